/*
 * Writes error messages to the Android log under the tag "fnsdk".
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

class LogUtil {

	static void e(String msg) {
		Log.e("fnsdk", msg);
	}
}
