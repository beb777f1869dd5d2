package com.genius.core.base.utils;

/**
 * Stand-in for the framework's string helper.
 */
public class StrUtil {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}
}
