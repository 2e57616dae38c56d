/*
 * Hashes a string with MD5 and returns the digest as a base-36 string of digits and lowercase
 * letters.
 */
package com.syvelio.ui.tint.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements Hasher {

    @Override
    public String hash(String string) {
        byte[] hash = md5Digest(string.getBytes());
        // BigInteger reads the 16 bytes as a signed two's-complement number and abs drops the
        // sign, so the text never starts with a minus sign.
        return new BigInteger(hash).abs().toString(36);
    }

    private byte[] md5Digest(byte[] bytes) {
        byte[] digest = null;
        try {
            // MessageDigest's standard MD5 algorithm.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            digest = md5.digest();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return digest;
    }
}
