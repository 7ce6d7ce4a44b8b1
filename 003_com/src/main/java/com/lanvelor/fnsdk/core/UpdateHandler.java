/*
 * Turns the check's and the download's messages into dialogs, progress bar updates and listener
 * calls. It is bound to the main looper, so this all runs on the main thread whichever thread
 * posted the message. Message codes that match no case are ignored.
 */
package com.lanvelor.fnsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;

/**
 * Brings the check's and the download's results to the main thread: dialogs, progress and the
 * listener.
 */
class UpdateHandler extends Handler {

	static final int NORMAL_UPDATE = 1;
	static final int FORCE_UPDATE = 2;
	static final int NO_NEW_VERSION = 3;
	static final int PROGRESS = 4;
	static final int DOWNLOADED = 5;
	static final int DOWNLOAD_FAILED = 6;
	static final int VERSION_UNREADABLE = 14;
	static final int NO_NETWORK = 17;

	private final SsjjFNUpdateManager manager;

	UpdateHandler(SsjjFNUpdateManager manager) {
		// The main looper is needed because DownloadTask and the version callbacks post from
		// background threads.
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Read on every message, so the listener stored by onStart is the one used.
		SsjjFNUpdateListener updateListener = manager.updateListener;
		switch (msg.what) {
		case NORMAL_UPDATE:
			manager.showNormalUpdateDialog(updateListener);
			break;
		case FORCE_UPDATE:
			manager.showForceUpdateDialog(updateListener);
			break;
		case PROGRESS:
			// Reads the latest progress when handled, so several queued messages can show the same
			// value.
			manager.progressBar.setProgress(manager.progress);
			break;
		case DOWNLOADED:
			// The progress dialog must already exist, created when the download began.
			manager.progressDialog.dismiss();
			manager.installDownloadedApk();
			break;
		case DOWNLOAD_FAILED:
			manager.progressDialog.dismiss();
			if (updateListener != null) {
				updateListener.onException("download failed");
			}
			break;
		case NO_NEW_VERSION:
			if (updateListener != null) {
				updateListener.onNotNewVersion();
			}
			break;
		case VERSION_UNREADABLE:
			if (updateListener != null) {
				updateListener.onException("version info unreadable");
			}
			break;
		case NO_NETWORK:
			if (updateListener != null) {
				updateListener.onException("no network");
			}
			break;
		}
	}
}
