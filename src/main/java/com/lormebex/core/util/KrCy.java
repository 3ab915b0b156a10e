/*
 * Encrypts strings reversibly with AES in CBC mode and writes the result as Base64 text. The key
 * is derived once from a fixed seed. The single instance is reached through getInstance. encrypt
 * and decrypt each create their own Cipher and share only the key and the SecureRandom. decrypt
 * hands back unchanged any input it cannot decrypt, so plain values pass through it.
 */
package com.lormebex.core.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible obfuscation of secrets stored in settings and preferences (AES with a key built into
 * the program; the cipher text is Base64 of IV + encrypted bytes).
 */
public final class KrCy {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "LormeBex.KrCy.1";
    private static final int IV_LENGTH = 16;

    private static final KrCy INSTANCE = new KrCy();

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private KrCy() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            // SHA-256 gives 32 bytes; the first 16 of them form an AES-128 key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static KrCy getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on each call gives equal inputs different outputs. The IV is
            // written in front of the encrypted bytes because decrypt needs it.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            // Example: a 5-byte input pads to 16 bytes, and with the 16-byte IV this makes 32
            // bytes, which Base64 writes as 44 characters.
            return Base64.getEncoder().encodeToString(result);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the plain text, or the argument unchanged if it is null, empty or no cipher text.
     */
    public String decrypt(String encrypted) {
        if (encrypted == null || encrypted.length() == 0) {
            return encrypted;
        }
        try {
            byte[] data = Base64.getDecoder().decode(encrypted);
            // CBC with PKCS5 padding always yields whole 16-byte blocks, so any other length after
            // the IV cannot be cipher text.
            if (data.length <= IV_LENGTH || (data.length - IV_LENGTH) % 16 != 0) {
                return encrypted;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // Invalid Base64 throws IllegalArgumentException and bad padding throws a
            // GeneralSecurityException; in both cases the input is returned.
            return encrypted;
        }
    }
}
