/*
 * Turns fetched version info into the manager's update state and posts the message that opens the
 * matching dialog. It runs on the fetch thread. A version that is not newer posts NO_NEW_VERSION,
 * while version info that is missing or cannot be parsed posts VERSION_UNREADABLE. A newer version
 * sets the static paths, the message and the URL before posting.
 */
package com.lanvelor.fnsdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.update.FNUpdateManager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.File;

/**
 * The version decision: a newer version on the server sets the download paths, its message and
 * the APK's address, then opens the forced or the normal update dialog.
 */
class VersionCheckCallback implements SsjjFNUpdateManager.UpdateCallback {

	final SsjjFNUpdateManager manager;
	String currentVersionName;

	VersionCheckCallback(SsjjFNUpdateManager manager, String platformTag, String currentVersionName) {
		this.manager = manager;
		this.currentVersionName = currentVersionName;
	}

	@Override
	public void onSuccess(Bundle newVersion) {
		String versionName = newVersion.getString(FNUpdateManager.VERSION_NAME);
		try {
			// isVersionOlder throws NumberFormatException on a part such as "x" in "1.x", and that
			// is treated as unreadable version info.
			if (!manager.isVersionOlder(currentVersionName, versionName)) {
				manager.handler.sendEmptyMessage(UpdateHandler.NO_NEW_VERSION);
				return;
			}
		} catch (NumberFormatException e) {
			onFailure();
			return;
		}
		boolean force = newVersion.getBoolean(FNUpdateManager.FORCE);
		String message = newVersion.getString(FNUpdateManager.MESSAGE);
		File dir = manager.context.getExternalFilesDir(manager.downloadDirName);
		SsjjFNUpdateManager.newVersionName = versionName;
		// Static, so later managers and DownloadTask read the same paths; version 2.0 gives
		// apkFileName followed by "_2.0.apk" in the download directory.
		SsjjFNUpdateManager.apkPath = new File(dir, manager.apkFileName + "_" + versionName + ".apk").getPath();
		SsjjFNUpdateManager.tempApkPath = new File(dir, manager.tempApkFileName).getPath();
		// An empty server message falls back to forceUpdateMsg for a forced update, or to
		// MSG_NEW_UPDATE otherwise.
		manager.newVersionMsg = TextUtils.isEmpty(message) ? (force ? manager.forceUpdateMsg : SsjjFNLang.MSG_NEW_UPDATE) : message;
		manager.updateUrl = newVersion.getString(FNUpdateManager.APK_URL);
		// Posted rather than shown directly, because this runs off the main thread.
		manager.handler.sendEmptyMessage(force ? UpdateHandler.FORCE_UPDATE : UpdateHandler.NORMAL_UPDATE);
	}

	@Override
	public void onFailure() {
		manager.handler.sendEmptyMessage(UpdateHandler.VERSION_UNREADABLE);
	}
}
