/*
 * Either installs the APK or starts its download, depending on a flag fixed when the dialog was
 * built. The download step is a hook that ForceInstallClickListener overrides.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Install" or "Update" on the normal update dialog: installs the APK already downloaded, else downloads it.
 */
class InstallClickListener implements DialogInterface.OnClickListener {

	final SsjjFNUpdateManager manager;
	/**
	 * Fixed at construction, so the click acts on whether the APK was ready when the dialog was
	 * made.
	 */
	private final boolean installable;
	final SsjjFNUpdateListener updateListener;

	InstallClickListener(SsjjFNUpdateManager manager, boolean installable, SsjjFNUpdateListener updateListener) {
		this.manager = manager;
		this.installable = installable;
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (installable) {
			manager.installDownloadedApk();
		} else {
			download();
		}
	}

	/**
	 * Package-private so the forced variant can swap in its own progress dialog.
	 */
	void download() {
		manager.showNormalProgressDialog(updateListener);
	}
}
