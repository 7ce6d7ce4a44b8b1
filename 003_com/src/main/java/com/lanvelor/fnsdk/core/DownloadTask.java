/*
 * Streams the APK from updateUrl into tempApkPath on the calling thread. It shares the downloading
 * flag and the byte and progress counters with the manager and the cancel listeners, and reports
 * through the handler's PROGRESS, DOWNLOADED and DOWNLOAD_FAILED messages. A cancel clears
 * downloading, which stops the loop and suppresses both final messages.
 */
package com.lanvelor.fnsdk.core;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the APK from the manager's updateUrl to tempApkPath, posting the progress, until done
 * or until downloading goes false.
 */
class DownloadTask implements Runnable {

	private final SsjjFNUpdateManager manager;

	DownloadTask(SsjjFNUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Set before reading, so a cancel that clears it later stops the loop at its next check.
		manager.downloading = true;
		manager.downloadedBytes = 0;
		manager.progress = 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(manager.updateUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			// A server that sends no length gives -1, and progress then stays at 0.
			manager.totalBytes = conn.getContentLength();
			OutputStream out = new FileOutputStream(SsjjFNUpdateManager.tempApkPath);
			byte[] buf = new byte[8192];
			int n;
			try {
				while (manager.downloading && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					manager.downloadedBytes += n;
					if (manager.totalBytes > 0) {
						// For example, 4096 of 8192 bytes gives 50.
						manager.progress = (int) (manager.downloadedBytes * 100 / manager.totalBytes);
					}
					manager.handler.sendEmptyMessage(UpdateHandler.PROGRESS);
				}
			} finally {
				out.close();
				in.close();
			}
			// After a cancel, nothing is posted, so neither the installer nor the failure callback
			// runs.
			if (manager.downloading) {
				manager.downloading = false;
				manager.handler.sendEmptyMessage(UpdateHandler.DOWNLOADED);
			}
		} catch (Exception e) {
			LogUtil.e("download err: " + e.getMessage());
			// A failure after a cancel stays silent as well.
			if (manager.downloading) {
				manager.downloading = false;
				manager.handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_FAILED);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
