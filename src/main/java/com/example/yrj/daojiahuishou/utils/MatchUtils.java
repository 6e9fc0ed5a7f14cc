/*
 * Filters a list of CityBean into a caller-supplied result list by a search string, appending to
 * result without clearing it. Input that RegexUtils.isEnglishAlphabet accepts is converted to
 * pinyin and matched against the match string, the start of any single character's pinyin, or a
 * run of syllables joined from some character onward. Any other input is a plain substring test on
 * the region name.
 */
package com.example.yrj.daojiahuishou.utils;

import android.text.TextUtils;

import com.example.yrj.daojiahuishou.entity.CityBean;

import java.util.List;

public class MatchUtils {
    /**
     * 查找
     */
    public static void find(String s, List<CityBean> mAllCityList, List<CityBean> result) {
        // The input's type decides whether pinyin fields or the Chinese region name are searched.
        if (RegexUtils.isEnglishAlphabet(s)) {
            findByEN(s, mAllCityList, result);
        } else {
            findByCN(s, mAllCityList, result);
        }
    }

    private static void findByEN(String s, List<CityBean> mAllCityList, List<CityBean> result) {
        //对输入的字符串进行拼音转义 此操作不影响之前传递的keyword
        String keyWord = PinYinUtil.transformPinYin(s);

        int keyLen = keyWord.length();
        for (int i = 0; i < mAllCityList.size(); i++) {
            CityBean cityBean = mAllCityList.get(i);
            //直接与匹配字段匹配
            if (cityBean.getMatchPin().contains(keyWord)) {
                result.add(cityBean);
            } else {
                boolean matched = false;
                //与名字的每个字的拼音进行匹配
                for (int j = 0; j < cityBean.getNamePinyinList().size(); j++) {

                    String splitUnitPinyin = cityBean.getNamePinyinList().get(j);

                    if (TextUtils.isEmpty(splitUnitPinyin)) {
                        continue;
                    }
                    // A keyword that begins any one syllable matches, e.g. "zh" against a name
                    // whose list holds "zhou"; break keeps the city from being added twice.
                    if (splitUnitPinyin.startsWith(keyWord)) {
                        result.add(cityBean);
                        matched = true;
                        break;
                    }
                }

                //是否已经匹配到
                if (!matched) {
                    //根据NamePinYin 进行匹配
                    if (!TextUtils.isEmpty(cityBean.getNamePinYin()) && cityBean.getNamePinYin().contains(keyWord)) {
                        //设定一边b
                        for (int first = 0; first < cityBean.getNamePinyinList().size(); first++) {

                            //若a从当前下表起之后的拼音集合 包含b
                            StringBuilder pinyinBulider = new StringBuilder();
                            // Joins the syllables from index first to the end, so a keyword
                            // spanning syllables matches: with ["guang","zhou"] and "guangz",
                            // first = 0 gives "guangzhou", which starts with it.
                            for (int k = first; k < cityBean.getNamePinyinList().size(); k++) {
                                //将a拼起来
                                pinyinBulider.append(cityBean.getNamePinyinList().get(k));
                            }

                            //若a包含b
                            if (pinyinBulider.toString().startsWith(keyWord)) {
                                //逐项匹配 a 与 b
                                int temp = 0;
                                for (int j = first; j < cityBean.getNamePinyinList().size(); j++) {
                                    temp += cityBean.getNamePinyinList().get(j).length();
                                    if (temp >= keyLen) {
                                        break;
                                    }
                                }
                                // Several starting positions can match the same city, so this
                                // check keeps it in result only once.
                                if (!result.contains(cityBean)) {
                                    result.add(cityBean);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain substring search on the region name, skipping cities whose name is empty; e.g. "州"
     * matches every name that contains that character.
     */
    private static void findByCN(String s, List<CityBean> mAllCityList, List<CityBean> result) {
        for (int i = 0; i < mAllCityList.size(); i++) {
            CityBean cityBean = mAllCityList.get(i);
            if (TextUtils.isEmpty(cityBean.getRegionName())) {
                continue;
            }
            if (cityBean.getRegionName().contains(s)) {
                result.add(cityBean);
            }
        }
    }
}
