package com.tordano.tordano_api;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over whole blocks: the plain frame is padded with zeros to a multiple of 16 bytes, and
 * the reader finds the frame's end from its own length field.
 */
class AESUtils {
    /**
     * ECB encrypts each 16-byte block on its own. NoPadding accepts only whole blocks.
     */
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    static byte[] encrypt(byte[] plain, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The length is rounded up to a multiple of 16 and padded with zeros: 20 bytes become
            // 32, 16 stay 16. Empty input gives empty output, which decrypt rejects.
            return cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /**
     * The plain blocks, or null when the data is not whole blocks or the key is unusable.
     */
    static byte[] decrypt(byte[] cipherText, byte[] key) {
        // Checked first, so bad lengths return null without a cipher.
        if (cipherText.length == 0 || cipherText.length % 16 != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            return null;
        }
    }
}
