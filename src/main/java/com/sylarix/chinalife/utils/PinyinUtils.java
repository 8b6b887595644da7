/*
 * Turns text into an uppercase, toneless pinyin key. Chinese characters become pinyin, letters are
 * uppercased, whitespace is dropped, and anything else becomes "#". For example, "中 a1" gives
 * "ZHONGA#". One static output format is created on first use and reconfigured on every call.
 */
package com.sylarix.chinalife.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    private static HanyuPinyinOutputFormat formatter;

    // 汉字转拼音，字母转大写，其他字符记为#，空白字符忽略
    public static String toPinyin(String hanzi) {
        char[] input = hanzi.toCharArray();
        if (formatter == null) {
            formatter = new HanyuPinyinOutputFormat();
        }
        formatter.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        formatter.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        StringBuilder pinyinBuilder = new StringBuilder();

        for (char origin : input) {
            if (Character.isWhitespace(origin)) {
                continue;
            }
            // Tests one character at a time against the CJK unified ideograph range.
            if (Character.toString(origin).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    String[] strArgs = PinyinHelper.toHanyuPinyinStringArray(origin, formatter);

                    // For a character with several readings, only the first reading is kept. If
                    // the format is rejected, the character adds nothing.
                    pinyinBuilder.append(strArgs[0]);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if (Character.isLetter(origin)) {
                char upperChar = Character.toUpperCase(origin);
                pinyinBuilder.append(upperChar);
            } else {
                pinyinBuilder.append("#");
            }
        }
        // Every result is written to the Android info log under the tag "test".
        Log.i("test", pinyinBuilder.toString());
        return pinyinBuilder.toString();
    }
}
