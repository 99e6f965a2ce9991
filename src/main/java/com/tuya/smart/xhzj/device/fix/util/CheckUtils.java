/*
 * Checks whether a string is an optional minus sign followed by digits.
 */
package com.tuya.smart.xhzj.device.fix.util;

import java.util.regex.Pattern;

public class CheckUtils {
    public static Pattern pattern = Pattern.compile("^-?[0-9]\\d*$"); // 判断是否是整数

    /**
     * 判断是不是整数
     */
    public static boolean isPhone(String moneyStr) {
        // For example, "-12" and "007" match, while "" and "1.5" do not.
        return pattern.matcher(moneyStr).matches();
    }
}
