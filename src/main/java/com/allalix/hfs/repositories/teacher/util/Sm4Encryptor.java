package com.allalix.hfs.repositories.teacher.util;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * 登录密码加密：SM4/ECB/PKCS7，输出小写十六进制
 */
public class Sm4Encryptor {

    private static final byte[] KEY = "allalixHfsSm4Key".getBytes(StandardCharsets.UTF_8);

    private Sm4Encryptor() {
    }

    public static String encrypt(String plainText) {
        byte[] input = (plainText == null ? "" : plainText).getBytes(StandardCharsets.UTF_8);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(KEY));
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        try {
            length += cipher.doFinal(output, length);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
        return Hex.toHexString(output, 0, length);
    }
}
