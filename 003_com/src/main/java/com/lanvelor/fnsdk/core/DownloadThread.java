/*
 * Runs the blocking version fetch on its own thread. A null result is reported as onFailure and
 * anything else as onSuccess, both on this background thread.
 */
package com.lanvelor.fnsdk.core;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.update.FNUpdateManager;

/**
 * Fetches the version info off the main thread and hands it to the callback.
 */
class DownloadThread extends Thread {

	private final SsjjFNUpdateManager.UpdateCallback updateCallback;

	DownloadThread(SsjjFNUpdateManager manager, String platformTag, SsjjFNUpdateManager.UpdateCallback updateCallback) {
		this.updateCallback = updateCallback;
	}

	@Override
	public void run() {
		Bundle newVersion = FNUpdateManager.getInstance().fetchVersionInfo();
		if (newVersion == null) {
			updateCallback.onFailure();
		} else {
			updateCallback.onSuccess(newVersion);
		}
	}
}
