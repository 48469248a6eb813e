/*
 * Part of the stand-in for the app's backends (teacher API, marking API, login, config, upload): a local test
 * server, not the maker's code. Picture captchas: a random code of digits drawn with a tiny built-in font into a
 * PNG (own encoder on java.util.zip, so no AWT or fonts are needed on the host).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Captcha {

    /** 3x5 glyphs of 0-9, one bit a pixel, rows top to bottom, 3 bits a row. */
    private static final int[] DIGITS = {
            0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
            0b111100111001111, 0b111100111101111, 0b111001001010010, 0b111101111101111, 0b111101111001111};

    private static final int SCALE = 5;
    private static final Random RANDOM = new SecureRandom();

    private Captcha() {
    }

    static String newCode(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    /** The code drawn dark on a light background with some noise, as PNG bytes. */
    static byte[] png(String code) {
        int w = code.length() * (3 * SCALE + 8) + 8;
        int h = 5 * SCALE + 16;
        int[] rgb = new int[w * h];
        java.util.Arrays.fill(rgb, 0xf2f2ea);
        Random noise = new Random(code.hashCode());
        for (int i = 0; i < w * h / 12; i++) {
            rgb[noise.nextInt(w * h)] = 0xb0b0b0;
        }
        for (int c = 0; c < code.length(); c++) {
            int glyph = DIGITS[code.charAt(c) - '0'];
            int x0 = 8 + c * (3 * SCALE + 8);
            int y0 = 4 + noise.nextInt(8);
            int color = 0x202060 + noise.nextInt(0x60) * 0x10000;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph >> (14 - (row * 3 + col)) & 1) == 0) {
                        continue;
                    }
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) {
                            rgb[(y0 + row * SCALE + dy) * w + x0 + col * SCALE + dx] = color;
                        }
                    }
                }
            }
        }
        return encode(w, h, rgb);
    }

    /** A plain PNG of one colour. */
    static byte[] solid(int w, int h, int color) {
        int[] rgb = new int[w * h];
        java.util.Arrays.fill(rgb, color);
        return encode(w, h, rgb);
    }

    private static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        z.write(p >> 16);
                        z.write(p >> 8);
                        z.write(p);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
