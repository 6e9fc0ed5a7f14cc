/*
 * Converts text to lowercase pinyin without tones using pinyin4j, one character at a time, and
 * keeps any character pinyin4j has no reading for.
 */
package com.example.yrj.daojiahuishou.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
    /**
     * 汉字转为小写拼音（无声调），其他字符原样保留，字母转小写
     */
    public static String transformPinYin(String s) {
        // A fresh format is built on each call: lowercase, no tone marks, and ü written as v, so 绿
        // gives "lv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // With the fixed format set above this is not expected; if it is thrown, pinyins
                // stays null and the character is kept as it is.
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings gets only the first one pinyin4j lists.
                sb.append(pinyins[0]);
            } else {
                // pinyin4j returns null for a non-Chinese character, so digits and punctuation
                // pass through and letters are lower-cased: "A1" gives "a1".
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
