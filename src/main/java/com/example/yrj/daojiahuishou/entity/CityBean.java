/*
 * Holds a region name with its pinyin forms for search matching. The constructor converts the name
 * one character at a time and keeps each character's pinyin, their concatenation and the string of
 * their first letters. getPinyinFirst returns the first of those letters upper-cased.
 */
package com.example.yrj.daojiahuishou.entity;

import com.example.yrj.daojiahuishou.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个地区名及其拼音：整体拼音、每个字的拼音和首字母，供搜索匹配
 */
public class CityBean {
    private String regionName;
    private String namePinYin;
    /**
     * One entry per character of the name, in order, so its size equals regionName.length().
     */
    private List<String> namePinyinList = new ArrayList<>();
    private String matchPin;

    public CityBean(String regionName) {
        this.regionName = regionName;
        StringBuilder pin = new StringBuilder();
        StringBuilder match = new StringBuilder();
        for (int i = 0; i < regionName.length(); i++) {
            // For example 北京 gives the units "bei" and "jing", so namePinYin becomes "beijing" and
            // matchPin "bj"; a non-Chinese character such as 'A' gives "a".
            String unit = PinYinUtil.transformPinYin(regionName.substring(i, i + 1));
            namePinyinList.add(unit);
            pin.append(unit);
            if (unit.length() > 0) {
                match.append(unit.charAt(0));
            }
        }
        namePinYin = pin.toString();
        matchPin = match.toString();
    }

    public String getRegionName() {
        return regionName;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public String getPinyinFirst() {
        // An empty name gives an empty matchPin; the check returns "" there instead of calling
        // substring(0, 1), which would throw.
        return matchPin.length() > 0 ? matchPin.substring(0, 1).toUpperCase() : "";
    }

    /**
     * 没有代码创建字母标题行，所以每个条目都是地区名
     */
    public boolean isTitle() {
        return false;
    }
}
