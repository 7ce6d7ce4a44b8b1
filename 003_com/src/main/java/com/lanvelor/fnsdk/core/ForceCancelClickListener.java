/*
 * Handles Cancel during the forced download by stopping the download, then telling the listener
 * that the game is to close.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Cancel" on the forced download: stops it, and the game is to close.
 */
class ForceCancelClickListener implements DialogInterface.OnClickListener {

	private final SsjjFNUpdateManager manager;
	private final SsjjFNUpdateListener updateListener;

	ForceCancelClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener updateListener) {
		this.manager = manager;
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing the flag ends DownloadTask's read loop at its next check and keeps it from
		// posting DOWNLOADED or DOWNLOAD_FAILED.
		manager.downloading = false;
		if (updateListener != null) {
			updateListener.onExitForceUpdate();
		}
	}
}
