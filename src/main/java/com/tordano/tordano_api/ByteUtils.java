/*
 * Converts shorts and ints to and from big-endian byte arrays.
 */
package com.tordano.tordano_api;

/**
 * Packs and unpacks the frames' numbers, most significant byte first.
 */
class ByteUtils {

    static byte[] shortToByteArr(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    static short byteArrToShort(byte[] data) {
        return byteArrToShort(data, 0);
    }

    static short byteArrToShort(byte[] data, int offset) {
        // Masking with 0xff stops sign extension: {0x01, 0xFF} gives 511, not -1.
        return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
    }

    static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
