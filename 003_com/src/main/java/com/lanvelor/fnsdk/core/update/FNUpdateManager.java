/*
 * Fetches the version info once per check and passes it to a Callback. checkUpdate calls onStart
 * synchronously, then starts a new thread that calls exactly one of onSuccess or onFailure.
 * fetchVersionInfo can also be called directly on any background thread. The fetch needs
 * versionName and apkUrl, while message and force are optional.
 */
package com.lanvelor.fnsdk.core.update;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the version info from the game's update server (SsjjFNLang.URL_UPDATE), a JSON object
 * such as {"versionName":"2.0","message":"...","force":false,"apkUrl":"http://..."}.
 */
public class FNUpdateManager {

	/** Keys of the version info, in the JSON and in the Bundle. */
	public static final String VERSION_NAME = "versionName";
	public static final String MESSAGE = "message";
	public static final String FORCE = "force";
	public static final String APK_URL = "apkUrl";

	/**
	 * For each check, onStart runs first, then either onSuccess or onFailure, never both.
	 */
	public interface Callback {
		/** Called first, on the caller's thread, with the activity the check is for. */
		void onStart(Activity activity) throws Exception;

		/** Called on a background thread with the version info. */
		void onSuccess(Bundle newVersion);

		/** Called on a background thread when the version info can't be had or read. */
		void onFailure();
	}

	private static FNUpdateManager instance;

	/**
	 * Created lazily; synchronized so that concurrent callers share one instance.
	 */
	public static synchronized FNUpdateManager getInstance() {
		if (instance == null) {
			instance = new FNUpdateManager();
		}
		return instance;
	}

	/**
	 * The check is the same whether the player asked for it or not.
	 */
	public void checkUpdate(Activity activity, boolean manual, final Callback callback) throws Exception {
		// If onStart throws, the exception leaves checkUpdate and no fetch thread starts.
		callback.onStart(activity);
		new Thread() {
			@Override
			public void run() {
				Bundle newVersion = fetchVersionInfo();
				if (newVersion == null) {
					callback.onFailure();
				} else {
					callback.onSuccess(newVersion);
				}
			}
		}.start();
	}

	/**
	 * Blocking; returns null when the server can't be reached or its answer can't be read.
	 */
	public Bundle fetchVersionInfo() {
		HttpURLConnection conn = null;
		try {
			// URL_UPDATE is read on every call, so a value changed beforehand applies to the next
			// fetch.
			conn = (HttpURLConnection) new URL(SsjjFNLang.URL_UPDATE).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// A body that is not JSON, such as APK bytes, throws here and the method returns null.
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			Bundle newVersion = new Bundle();
			// getString throws when versionName or apkUrl is missing, which also gives null;
			// optString and optBoolean default to "" and false.
			newVersion.putString(VERSION_NAME, json.getString(VERSION_NAME));
			newVersion.putString(MESSAGE, json.optString(MESSAGE));
			newVersion.putBoolean(FORCE, json.optBoolean(FORCE));
			newVersion.putString(APK_URL, json.getString(APK_URL));
			return newVersion;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
