/*
 * Counts null, empty and whitespace-only strings, such as "  ", as empty.
 */
package com.lanvelor.fnsdk.core.util;

public class StringUtil {

	public static boolean isStringEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
