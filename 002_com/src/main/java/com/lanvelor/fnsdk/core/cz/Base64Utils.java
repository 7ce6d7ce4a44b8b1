/*
 * Thin wrappers over Android's Base64 in DEFAULT mode, whose encoded text is padded and wrapped
 * with newlines.
 */
package com.lanvelor.fnsdk.core.cz;

import android.util.Base64;

public class Base64Utils {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
