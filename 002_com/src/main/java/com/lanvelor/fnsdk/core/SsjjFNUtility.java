/*
 * Small Android helpers: dd returns its argument as is, dp2px converts density-independent pixels
 * to rounded device pixels, and checkNet reports whether a connected network exists.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SsjjFNUtility {

	/**
	 * The code's own hidden strings pass through here; nothing is decoded, the argument is returned.
	 */
	public static String dd(String s) {
		return s;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
		// + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network, not as an error.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
