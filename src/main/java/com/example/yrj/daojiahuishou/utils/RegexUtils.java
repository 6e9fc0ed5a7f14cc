/*
 * isEnglishAlphabet is true only when the whole string is one or more ASCII letters, so an empty
 * string gives false.
 */
package com.example.yrj.daojiahuishou.utils;

public class RegexUtils {
    /**
     * 是否全是英文字母
     */
    public static boolean isEnglishAlphabet(String s) {
        return s.matches("[a-zA-Z]+");
    }
}
