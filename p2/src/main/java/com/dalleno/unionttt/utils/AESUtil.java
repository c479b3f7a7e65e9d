/*
 * Encrypts and decrypts strings with AES, using the key from Utils.aesKey.
 */
package com.dalleno.unionttt.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key Utils.aesKey; cipher text travels as Base64.
 */
public class AESUtil {

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 bytes of the key must be 16, 24 or 32 long, or init throws and Encrypt/Decrypt
        // pass the exception on.
        cipher.init(mode, new SecretKeySpec(Utils.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String Encrypt(String text) throws Exception {
        // PKCS5 pads to whole 16-byte blocks. For example, a 5-byte text gives 16 bytes of cipher
        // text, which encode to 24 Base64 characters.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String Decrypt(String text) throws Exception {
        // Expects Base64 without line breaks, as Encrypt produces; a wrong key or changed text
        // makes doFinal throw.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
