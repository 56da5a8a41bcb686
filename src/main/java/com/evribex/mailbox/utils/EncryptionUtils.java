/*
 * Encrypts and decrypts strings with AES, using a key taken directly from a string's UTF-8 bytes.
 */
package com.evribex.mailbox.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values Preferences stores encrypted. The key is built from a 16, 24 or
 * 32 character string.
 */
public class EncryptionUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The key is the raw UTF-8 bytes, so its length in bytes, not in characters, must be 16, 24 or
     * 32; any other length fails when a cipher is initialized with it.
     */
    public static SecretKey generateKey(String password) {
        return new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public static byte[] encrypt(String message, SecretKey secret) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        // PKCS5 padding rounds the output up to whole 16-byte blocks: a 5-byte message gives 16
        // bytes, and a 16-byte message gives 32.
        return cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(byte[] cipherText, SecretKey secret) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secret);
        return new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
    }
}
