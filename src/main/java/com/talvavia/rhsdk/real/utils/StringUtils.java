/*
 * Holds one static check that treats null and whitespace-only strings as blank.
 */
package com.talvavia.rhsdk.real.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {
    /**
     * 判断String是否为null，并且trim()之后的结果是否为""
     *
     * @return 空白返回true
     */
    public static boolean isBlank(String sStr) {
        return sStr == null || sStr.trim().isEmpty();
    }
}
