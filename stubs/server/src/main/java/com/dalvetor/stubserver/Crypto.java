// Part of the stand-in for the app's server: the AES, MD5 and signature rules the app's model layer uses.
package com.dalvetor.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mirrors model/http/AesUtil (AES with a key cut or padded to 24 characters with the seed) and the
 * request signature: lower-case hex MD5 of "k1=v1&k2=v2..." over every parameter except
 * "signature", keys in ascending order, the access token included as "accessToken".
 */
final class Crypto {
    static final String SEED = "dalvetor_wjzp_gz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    private static SecretKeySpec key(String key) {
        String k;
        if (key.length() > 24) {
            k = key.substring(0, 24);
        } else if (key.length() == 10) {
            k = key + SEED.substring(0, 14);
        } else if (key.length() > 10 && key.length() < 24) {
            k = key + SEED.substring(0, 24 - key.length());
        } else if (key.length() < 10) {
            throw new IllegalArgumentException("key shorter than 10");
        } else {
            k = key;
        }
        return new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES");
    }

    static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] d) {
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The stored form of a password: the app sends MD5(plain); the server keeps SHA-256(salt:that). */
    static String passwordHash(String salt, String md5OfPlain) {
        return sha256(salt + ":" + md5OfPlain.toLowerCase());
    }

    static String signature(Map<String, String> params, String accessToken) {
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        sorted.put("accessToken", accessToken);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb.toString());
    }
}
