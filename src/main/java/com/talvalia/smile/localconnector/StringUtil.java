/*
 * Null-tolerant string tests: isEmpty counts whitespace as content and isNotBlank does not, so " "
 * is neither empty nor not-blank.
 */
package com.talvalia.smile.localconnector;

/**
 * 字符串判空
 */
public class StringUtil {

	/**
	 * null或长度为0
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 含有至少一个非空白字符
	 */
	public static boolean isNotBlank(CharSequence s) {
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (!Character.isWhitespace(s.charAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
