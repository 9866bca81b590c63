package com.mitarel.mitarel;

import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire protocol's encryption: AES-GCM under a key derived from the password with PBKDF2.
 * The output is salt, IV and ciphertext with its tag; decrypt throws when the bytes were not
 * encrypted with the same password.
 */
public class Crypto {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int ITERATIONS = 1000;

    private static SecretKeySpec deriveKey(char[] password, byte[] salt, int offset) throws Exception {
        byte[] saltBytes = new byte[SALT_LENGTH];
        System.arraycopy(salt, offset, saltBytes, 0, SALT_LENGTH);
        KeySpec spec = new PBEKeySpec(password, saltBytes, ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] plain, char[] password) throws Exception {
        byte[] out = new byte[SALT_LENGTH + IV_LENGTH];
        new SecureRandom().nextBytes(out);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, out, 0),
                new GCMParameterSpec(128, out, SALT_LENGTH, IV_LENGTH));
        byte[] sealed = cipher.doFinal(plain);
        byte[] result = new byte[out.length + sealed.length];
        System.arraycopy(out, 0, result, 0, out.length);
        System.arraycopy(sealed, 0, result, out.length, sealed.length);
        return result;
    }

    public byte[] decrypt(byte[] data, char[] password) throws Exception {
        if (data.length < SALT_LENGTH + IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted message");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, data, 0),
                new GCMParameterSpec(128, data, SALT_LENGTH, IV_LENGTH));
        return cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
    }

    /** Encrypts text under the password as Base64; the text itself when encryption fails. */
    static String encryptToBase64(String text, String password) {
        try {
            return Base64Codec.encode(new Crypto().encrypt(text.getBytes(), password.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /** Falls back to plain Base64, then to the text itself, when decryption fails. */
    static String decryptBase64(String text, String password) {
        String clearText;
        try {
            clearText = new String(new Crypto().decrypt(Base64Codec.decode(text.toCharArray()), password.toCharArray()));
        } catch (Exception e) {
            try {
                clearText = new String(Base64Codec.decode(text.toCharArray()));
            } catch (Exception e2) {
                return text;
            }
        }
        return clearText.replace('\0', ' ').trim();
    }
}
