/*
 * Unpacks five bits of a byte into booleans: bits 16, 32, 64 and 128 give indexes 0 to 3, and bit
 * 8 gives index 4.
 */
package com.tordano.tordano_api;

abstract class ByteFlags {
    public static boolean[] decodeFlags(byte bits) {
        boolean[] flags = new boolean[5];
        flags[4] = (bits & 8) == 8;
        flags[0] = (bits & 16) == 16;
        flags[1] = (bits & 32) == 32;
        flags[2] = (bits & 64) == 64;
        flags[3] = (bits & 128) == 128;
        return flags;
    }
}
