package com.talvavia.rhsdk.real;

/**
 * Signs a text that already ends with the app key, for example "a=1&b=2" + appKey.
 */
public class Signer {

    private final SignDigest digest;

    public Signer(SignDigest digest) {
        this.digest = digest;
    }

    public String sign(String text) {
        return digest.digest(text);
    }
}
