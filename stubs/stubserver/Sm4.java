/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. SM4 (GB/T 32907-2016) block cipher, written from the standard because the JDK has
 * no SM4: ECB mode with PKCS#7 padding, which is what the stand-in expects the app's Sm4Encryptor to produce.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

final class Sm4 {

    /** The key the stand-in decrypts with; the app's Sm4Encryptor must encrypt with the same 16 bytes. */
    static final String KEY = "allalixHfsSm4Key";

    private static final int[] FK = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};

    private static final String SBOX_HEX =
            "d690e9fecce13db716b614c228fb2c052b679a762abe04c3aa441326498606999c4250f491ef987a33540b43edcfac62"
            + "e4b31ca9c908e89580df94fa758f3fa64707a7fcf37317ba83593c19e6854fa8686b81b27164da8bf8eb0f4b70569d35"
            + "1e240e5e6358d1a225227c3b01217887d40046579fd327524c3602e7a0c4c89eeabf8ad240c738b5a3f7f2cef96115a1"
            + "e0ae5da49b341a55ad933230f58cb1e31df6e22e8266ca60c02923ab0d534e6fd5db3745defd8e2f03ff6a726d6c5b51"
            + "8d1baf92bbddbc7f11d95c411f105ad80ac13188a5cd7bbd2d74d012b8e5b4b08969974a0c96777e65b9f109c56ec684"
            + "18f07dec3adc4d2079ee5f3ed7cb3948";

    private static final int[] SBOX = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            SBOX[i] = Integer.parseInt(SBOX_HEX.substring(2 * i, 2 * i + 2), 16);
        }
    }

    private Sm4() {
    }

    private static int tau(int a) {
        return (SBOX[(a >>> 24) & 0xff] << 24) | (SBOX[(a >>> 16) & 0xff] << 16)
                | (SBOX[(a >>> 8) & 0xff] << 8) | SBOX[a & 0xff];
    }

    private static int[] roundKeys(byte[] key) {
        int[] k = new int[36];
        for (int i = 0; i < 4; i++) {
            k[i] = word(key, 4 * i) ^ FK[i];
        }
        int[] rk = new int[32];
        for (int i = 0; i < 32; i++) {
            int ck = 0;
            for (int j = 0; j < 4; j++) {
                ck = (ck << 8) | (((4 * i + j) * 7) & 0xff);
            }
            int b = tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
            k[i + 4] = k[i] ^ b ^ Integer.rotateLeft(b, 13) ^ Integer.rotateLeft(b, 23);
            rk[i] = k[i + 4];
        }
        return rk;
    }

    private static int word(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void block(int[] rk, boolean decrypt, byte[] in, int off, byte[] out) {
        int[] x = new int[36];
        for (int i = 0; i < 4; i++) {
            x[i] = word(in, off + 4 * i);
        }
        for (int i = 0; i < 32; i++) {
            int b = tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ rk[decrypt ? 31 - i : i]);
            x[i + 4] = x[i] ^ b ^ Integer.rotateLeft(b, 2) ^ Integer.rotateLeft(b, 10)
                    ^ Integer.rotateLeft(b, 18) ^ Integer.rotateLeft(b, 24);
        }
        for (int i = 0; i < 4; i++) {
            int w = x[35 - i];
            out[off + 4 * i] = (byte) (w >>> 24);
            out[off + 4 * i + 1] = (byte) (w >>> 16);
            out[off + 4 * i + 2] = (byte) (w >>> 8);
            out[off + 4 * i + 3] = (byte) w;
        }
    }

    static byte[] ecb(byte[] key, boolean decrypt, byte[] data) {
        int[] rk = roundKeys(key);
        byte[] out = new byte[data.length];
        for (int off = 0; off + 16 <= data.length; off += 16) {
            block(rk, decrypt, data, off, out);
        }
        return out;
    }

    /** SM4/ECB/PKCS7 of the UTF-8 text, as lower-case hex. */
    static String encrypt(String plain) {
        byte[] p = plain.getBytes(StandardCharsets.UTF_8);
        int pad = 16 - p.length % 16;
        byte[] padded = Arrays.copyOf(p, p.length + pad);
        Arrays.fill(padded, p.length, padded.length, (byte) pad);
        StringBuilder sb = new StringBuilder();
        for (byte b : ecb(KEY.getBytes(StandardCharsets.UTF_8), false, padded)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Reverses {@link #encrypt}; takes the cipher text as hex or Base64. Null when it is not a valid cipher text. */
    static String decrypt(String cipher) {
        if (cipher == null) {
            return null;
        }
        String c = cipher.trim();
        byte[] data;
        try {
            if (c.matches("(?i)([0-9a-f]{32})+")) {
                data = new byte[c.length() / 2];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(c.substring(2 * i, 2 * i + 2), 16);
                }
            } else {
                data = Base64.getMimeDecoder().decode(c);
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (data.length == 0 || data.length % 16 != 0) {
            return null;
        }
        byte[] p = ecb(KEY.getBytes(StandardCharsets.UTF_8), true, data);
        int pad = p[p.length - 1] & 0xff;
        if (pad < 1 || pad > 16) {
            return null;
        }
        for (int i = p.length - pad; i < p.length; i++) {
            if ((p[i] & 0xff) != pad) {
                return null;
            }
        }
        return new String(p, 0, p.length - pad, StandardCharsets.UTF_8);
    }
}
