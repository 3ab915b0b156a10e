package com.lormebex.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash for the app lock of the mobile sync.
 */
public final class LockHelper {

    private LockHelper() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of password + salt (a null salt counts as ""), as the phone app keeps
     * its lock code (MobileSync.isUnlockCodeValid: MD5 of the code, no salt).
     */
    public static String createHash(String password, String salt) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        String text = (password == null ? "" : password) + (salt == null ? "" : salt);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
