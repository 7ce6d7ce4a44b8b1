/*
 * Starts a version check from checkUpdateInfo by storing the activity and listener on the manager
 * and reading the running app's version name. The inherited onSuccess then compares the server's
 * version against that name, as it does for checkUpdateInfo000.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager;

/**
 * checkUpdateInfo's callback: gives the manager the activity and the listener, then makes the
 * same version decision as checkUpdateInfo000.
 */
class CheckUpdateCallback extends VersionCheckCallback implements FNUpdateManager.Callback {

	private final SsjjFNUpdateListener updateListener;

	CheckUpdateCallback(SsjjFNUpdateManager manager, SsjjFNUpdateListener updateListener) {
		// The version name is left null here and filled in by onStart, which FNUpdateManager calls
		// before the fetch thread starts.
		super(manager, null, null);
		this.updateListener = updateListener;
	}

	@Override
	public void onStart(Activity activity) throws Exception {
		manager.context = activity;
		manager.updateListener = updateListener;
		// Trimmed so a version name with stray spaces still parses in isVersionOlder; a missing
		// package makes onStart throw.
		currentVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName.trim();
	}
}
