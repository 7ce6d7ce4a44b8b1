package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Install" or "Update" on the forced update dialog: installs the APK already downloaded, else downloads it.
 */
class ForceInstallClickListener implements DialogInterface.OnClickListener {

	private final SsjjFNUpdateManager manager;
	private final boolean installable;
	private final SsjjFNUpdateListener updateListener;

	ForceInstallClickListener(SsjjFNUpdateManager manager, boolean installable, SsjjFNUpdateListener updateListener) {
		this.manager = manager;
		this.installable = installable;
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (installable) {
			manager.installDownloadedApk();
		} else {
			manager.showForceProgressDialog(updateListener);
		}
	}
}
