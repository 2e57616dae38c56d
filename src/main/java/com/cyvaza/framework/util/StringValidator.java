/*
 * String checks built on PathUtils.isEmpty.
 */
package com.cyvaza.framework.util;

import syvelio.mage.utils.PathUtils;

/**
 * 关于字符串合法性判断的库
 */

public class StringValidator {


    public static boolean isNotEmpty(String str) {

        return !PathUtils.isEmpty(str);

    }


    public static boolean isValidAccount(String str) {

        // 判断非空
        if (PathUtils.isEmpty(str))
            return false;

        // 验证是字母或者数字
        String pattern = "^[0-9A-Za-z]{6,20}$";

        // Accepts exactly 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12" and
        // "abc_123" fail.
        return str.matches(pattern);

    }


}
