/*
 * Encrypts text with AES/CBC under a fixed key and IV. The UTF-8 bytes are zero-padded here
 * because the cipher runs without padding. Bytes are rendered as lowercase hex.
 */
package com.obdatia.utility;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC encryption readable by PHP's mcrypt: the text is zero-padded to the block size
 */

public class MCrypt {

    private static final String IV = "a7Kq2mZx9LpR4tWc";
    private static final String SECRET_KEY = "Vn0gDj4QgK8qSy3s";
    private static final int BLOCK_SIZE = 16;

    private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
    private final SecretKeySpec keySpec = new SecretKeySpec(SECRET_KEY.getBytes(), "AES");

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] bytes = text.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // Rounds the length up to a multiple of 16: 5 bytes become 16, 16 stay 16, and 17 become
        // 32; Arrays.copyOf fills the added bytes with zeros.
        return cipher.doFinal(Arrays.copyOf(bytes, (bytes.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE));
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff keeps each byte at two digits: -1 gives "ff" rather than a
            // sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
