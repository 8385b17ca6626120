package com.talvavia.rhsdk.real;

import java.security.MessageDigest;

/**
 * The one digest behind every sign: MD5 of the UTF-8 bytes, as 32 lowercase hex characters.
 */
public class SignDigest {

    public String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 exist on every Java platform, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
