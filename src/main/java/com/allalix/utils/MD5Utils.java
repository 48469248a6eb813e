/*
 * Computes MD5 digests of UTF-8 strings or raw bytes and returns them as hex text, lowercase by
 * default. The string overloads feed the byte overload, which hashes the input and hands the
 * 16-byte digest to bytesToHex.
 */
package com.allalix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * MD5加密，字符串
     * @param string 需要加密的字符串
     * @return md5字符串
     */
    public static String md5(String string) {
        return md5(string,false);
    }

    /**
     * MD5加密，字符串
     * @param string 需要加密的字符串
     * @return md5字符串
     */
    public static String md5(String string,boolean isUpper) {
        byte[] hash = null;
        try {
            // A Java platform must support UTF-8, so this null return is not reached in practice.
            hash = string.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.verbose(MD5Utils.class.getSimpleName(), e);
            return null;
        }
        return md5(hash,isUpper);
    }

    /**
     * MD5加密，二进制字符(byte数组)
     * @param hash 需要加密的二进制字符
     * @return md5二进制字符串
     */
    public static String md5(byte[] hash,boolean isUpper) {
        try {
            // A fresh MessageDigest is obtained on each call, so concurrent calls share no digest
            // state.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(hash);
            hash = md.digest();
            return bytesToHex(hash, "", isUpper);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);//这不可能永远抛出
        }
    }

    private static String bytesToHex(byte[] bytes, String join, boolean isUpper) {
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns signed bytes into 0-255. Single-digit values get a leading
            // zero, so 0x0A becomes "0a" and each byte yields two characters, 32 for an MD5
            // digest; join is appended after every byte, including the last.
            digital = bytes[i] & 0xFF;
            String tempStr = Integer.toHexString(digital);
            if(isUpper){
                tempStr = tempStr.toUpperCase();
            }
            if (tempStr.length() == 1) {
                md5str.append("0");
            }
            md5str.append(tempStr).append(join);
        }
        return md5str.toString();
    }
}
