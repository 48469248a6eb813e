/*
 * Helpers for pinyin search: one finds every place a keyword occurs in a text, and the other maps
 * such a place back to the source characters it covers.
 */
package com.allalix.yj.search;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Description：搜索工具
 */
public final class SearchUtil {
    private SearchUtil() {
    }

    /**
     * Description：在text种查询keyword所有的下标
     *
     * @param text    源文字
     * @param keyword 查询关键字
     * @return ArrayList<Integer>
     */
    public static ArrayList<Integer> findAllIndexes(String text, String keyword) {
        // Returns null, not an empty list, when either string is empty.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) return null;
        ArrayList<Integer> indexes = new ArrayList<>();
        int index = text.indexOf(keyword);
        while (index != -1) {
            indexes.add(index);
            // Searching again from index + 1 also finds overlapping matches: "aaa" with "aa" gives
            // [0, 1].
            index = text.indexOf(keyword, index + 1);
        }
        return indexes;
    }

    /**
     * Description：比较拼音记录到结果
     *
     * @param indexList  下标集合
     * @param pinyinFull 源文字
     * @param item       源对象item
     * @param items      结果集
     * @param keys       结果关键字集
     * @param query      查询项
     * @param <T>        result参数化类型
     * @return int
     */
    public static <T> int recordPinyinMatch(ArrayList<Integer> indexList, String pinyinFull, T item, ArrayList<T> items, ArrayList<String> keys, String query) {
        // pinyinFull receives the source text itself, not its pinyin; each character's pinyin
        // length is computed here. The loop stops at the first index that lands on a character
        // boundary, so the result is 0 or 1.
        int count = 0;
        int i = 0;
        String[] chs;
        int sk;
        boolean flag = false;
        if (indexList != null && indexList.size() > 0) {
            while (!flag && i < indexList.size()) {

                int index = indexList.get(i);
                if (index != -1) {
                    chs = new String[pinyinFull.length()];
                    sk = 0;
                    for (int ic = 0; ic < pinyinFull.length(); ic++) {
                        chs[ic] = String.valueOf(pinyinFull.charAt(ic));
                        // sk is the pinyin length of all characters before ic. A match counts only
                        // where it starts exactly at a character. For example, with pinyin lengths
                        // 3, 2 and 4, index 3 starts at the second character, while index 4 falls
                        // inside its syllable and is skipped.
                        if (index == sk) {
                            items.add(item);
                            int length = query.length();
                            // step back so the matched character itself is collected first
                            ic--;
                            int s = 0;
                            StringBuilder stringBuilder = new StringBuilder();
                            // Collects characters until their pinyin lengths reach the query
                            // length. With the lengths above and a query of length 4, the second
                            // character (2) and the third (4) are taken, since 6 is at least 4.
                            while (s < length && ic < pinyinFull.length()) {
                                stringBuilder.append(String.valueOf(pinyinFull.charAt(ic + 1)));
                                s += HanziToPinyin.toPinyin(String.valueOf(pinyinFull.charAt(ic + 1))).length();
                                ic += 1;
                            }
                            keys.add(stringBuilder.toString());
                            count++;
                            // The flag ends the outer loop, so later match positions in the same
                            // text are ignored.
                            flag = true;
                            break;
                        }
                        sk += HanziToPinyin.toPinyin(chs[ic]).length();
                    }
                }
                i++;
            }
        }
        return count;
    }
}
