package com.allalix.yj.search;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * 汉字转拼音（小写、无声调、无分隔），非汉字原样保留
 */
public class HanziToPinyin {

    private static Transliterator transliterator;

    public static String toPinyin(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.append(hanToLatin(String.valueOf(c)));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static synchronized String hanToLatin(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
