/*
 * Computes MD5 digests of byte arrays, strings and streams and formats them as lowercase hex. Each
 * public method fixes the algorithm to MD5 and passes it to private helpers that take the
 * algorithm name. Byte input is digested in one call, while streams are read in 2048-byte chunks
 * until their end. Hex output comes from toHexChars, which turns the 16 digest bytes into 32
 * characters.
 */
package com.allalix.luti;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    private static final String ALGORITHM_MD5 = "MD5";
    /**
     * Indexed by a 4-bit value from 0 to 15 to give its lowercase hex digit.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static byte[] digestStream(InputStream inputStream)
            throws IOException {
        return digestStreamWith(ALGORITHM_MD5, inputStream);
    }

    public static byte[] digestString(String inputString) {
        // getBytes uses the platform's default charset, so the same text can hash differently
        // where that charset differs.
        return digestBytes(inputString.getBytes());
    }

    public static String md5HexOfString(String inputString) {
        return md5Hex(inputString.getBytes());
    }

    public static StringBuilder appendMd5Hex(byte[] input, StringBuilder sb) {
        return appendHexDigest(ALGORITHM_MD5, input, sb);
    }

    public static byte[] digestBytes(byte[] bytes) {
        return digestWith(ALGORITHM_MD5, bytes);
    }

    public static String md5Hex(byte[] bytes) {
        return hexDigestOf(ALGORITHM_MD5, bytes);
    }

    public static StringBuilder appendMd5HexOfStream(InputStream inputStream,
                                                     StringBuilder sb) throws IOException {
        return appendHexDigestOfStream(ALGORITHM_MD5, inputStream, sb);
    }

    public static String md5HexOfStream(InputStream inputStream)
            throws IOException {
        return hexDigestOfStream(ALGORITHM_MD5, inputStream);
    }

    private static String hexDigestOf(String algorithm, byte[] bytes) {
        char[] hexChars = hexCharsOf(algorithm, bytes);
        return new String(hexChars);
    }

    /**
     * Gets a new MessageDigest on every call, so no digest state is shared between calls or
     * threads. A missing algorithm is rethrown as an unchecked IllegalStateException.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(
                    "Could not find MessageDigest with algorithm \""
                            + algorithm + "\"", error);
        }
    }

    private static char[] hexCharsOf(String algorithm, byte[] bytes) {
        return toHexChars(digestWith(algorithm, bytes));
    }

    private static String hexDigestOfStream(String algorithm,
                                            InputStream inputStream) throws IOException {
        char[] hexChars = hexCharsOfStream(algorithm, inputStream);
        return new String(hexChars);
    }

    private static byte[] digestWith(String algorithm, byte[] bytes) {
        MessageDigest messageDigest = getDigest(algorithm);
        return messageDigest.digest(bytes);
    }

    private static char[] hexCharsOfStream(String algorithm,
                                           InputStream inputStream) throws IOException {
        return toHexChars(digestStreamWith(algorithm, inputStream));
    }

    /**
     * Reads until read returns -1 and does not close the stream, which stays with the caller.
     */
    private static byte[] digestStreamWith(String algorithm,
                                           InputStream inputStream) throws IOException {
        MessageDigest messageDigest = getDigest(algorithm);
        byte[] buffer = new byte[2048];
        int numRead = 0;
        while ((numRead = inputStream.read(buffer)) != -1) {
            messageDigest.update(buffer, 0, numRead);
        }
        return messageDigest.digest();
    }

    private static StringBuilder appendHexDigest(String algorithm,
                                                 byte[] input, StringBuilder sb) {
        char[] hexChars = hexCharsOf(algorithm, input);
        return sb.append(hexChars);
    }

    private static StringBuilder appendHexDigestOfStream(String algorithm,
                                                         InputStream inputStream, StringBuilder sb) throws IOException {
        char[] hexChars = hexCharsOfStream(algorithm, inputStream);
        return sb.append(hexChars);
    }

    /**
     * Always produces 32 characters from the first 16 digest bytes, which matches the length of an
     * MD5 digest. A shorter digest would throw ArrayIndexOutOfBoundsException.
     */
    private static char[] toHexChars(byte[] digestBytes) {
        char[] hexChars = new char[32];
        for (int i = 0; i < hexChars.length; i += 2) {
            byte b = digestBytes[i / 2];
            // The byte is sign-extended to an int before the shift, and masking with 0xf drops the
            // extra bits. For example, byte -89 (0xA7) gives a high nibble of 10, which is 'a',
            // and a low nibble of 7, which is '7'.
            hexChars[i] = HEX_DIGITS[(b >>> 0x4) & 0xf];
            hexChars[i + 1] = HEX_DIGITS[b & 0xf];
        }
        return hexChars;
    }
}
