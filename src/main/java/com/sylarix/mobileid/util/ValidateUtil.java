/*
 * Regex checks for phone-number and identifier input.
 */
package com.sylarix.mobileid.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    public static boolean isMobileNumber(String number) {
        // Requires exactly 11 digits: a listed three-digit prefix followed by eight more. For
        // example, 13812345678 passes, while 15412345678 fails because 154 is excluded.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-35-8])|(14[579]))\\d{8}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 字母数字验证（允许下划线和连字符）
     */
    public static boolean isAlphanumeric(String str) {
        // The * quantifier lets an empty string pass. The hyphen at the end of the class is a
        // literal.
        return str.matches("^[a-zA-Z0-9_-]*$");
    }
}
