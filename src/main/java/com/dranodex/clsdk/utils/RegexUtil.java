/*
 * Checks a real name and an 18-character ID number against fixed patterns; null input gives false.
 */
package com.dranodex.clsdk.utils;

import java.util.regex.Pattern;

public final class RegexUtil {
    // 汉字姓名，少数民族姓名可用间隔号分隔，共2到20个字符
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    // 18位身份证的格式：地区码、出生日期、顺序码和校验位，校验位不在这里计算
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

    private RegexUtil() {
    }

    public static boolean isValidRealName(String name) {
        // Length is tested apart from the pattern, so a 25-character name fails even when every
        // character matches.
        return null != name && name.length() >= 2 && name.length() <= 20 && REAL_NAME.matcher(name).matches();
    }

    /**
     * Only the shape is checked: month 13 or day 32 fails, but 0231 passes.
     */
    public static boolean isValidIDCard(String idCard) {
        return null != idCard && ID_CARD.matcher(idCard).matches();
    }
}
