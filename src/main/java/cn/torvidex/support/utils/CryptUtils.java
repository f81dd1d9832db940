/*
 * Hashes text one way with SHA-1 over its UTF-8 bytes into 40 lowercase hex characters. equal
 * hashes the plain text again and compares the result.
 */
package cn.torvidex.support.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 单向加密（SHA-1，十六进制小写）
 */
public class CryptUtils {

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(plain.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // OR-ing with 0x100 forces three hex digits and substring(1) keeps the last two,
                // so byte 0x0a becomes "0a" rather than "a".
                sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * @param plain 明文
     * @param encrypted 已加密的文本
     */
    public static boolean equal(String plain, String encrypted) {
        return encrypted != null && encrypted.equals(encrypt(plain));
    }
}
