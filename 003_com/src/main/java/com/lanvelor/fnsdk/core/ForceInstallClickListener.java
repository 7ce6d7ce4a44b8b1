/*
 * Keeps InstallClickListener's choice between installing and downloading, and overrides only the
 * download step so it opens the forced progress dialog instead of the normal one.
 */
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Install" or "Update" on the forced update dialog: as on the normal one, with the forced download.
 */
class ForceInstallClickListener extends InstallClickListener {

	ForceInstallClickListener(SsjjFNUpdateManager manager, boolean installable, SsjjFNUpdateListener updateListener) {
		super(manager, installable, updateListener);
	}

	@Override
	void download() {
		manager.showForceProgressDialog(updateListener);
	}
}
