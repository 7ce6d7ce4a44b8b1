/*
 * Handles Cancel during the normal download by stopping it and calling onCancelLoading, so the
 * game goes on without the update.
 */
package com.lanvelor.fnsdk.core;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * "Cancel" on the normal download: stops it.
 */
class NormalCancelClickListener implements DialogInterface.OnClickListener {

	private final SsjjFNUpdateManager manager;
	private final SsjjFNUpdateListener updateListener;

	NormalCancelClickListener(SsjjFNUpdateManager manager, SsjjFNUpdateListener updateListener) {
		this.manager = manager;
		this.updateListener = updateListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing the flag stops DownloadTask's loop and keeps it from posting a final message.
		manager.downloading = false;
		if (updateListener != null) {
			updateListener.onCancelLoading();
		}
	}
}
