/*
 * Drives an app update flow: checking for a newer version, prompting with dialogs, showing
 * download progress and installing the downloaded apk. checkUpdateInfo hands the check to
 * FNUpdateManager through a CheckUpdateCallback that holds this manager. checkUpdateInfo000
 * instead stores the context and listener, reads the installed version, and then either posts
 * NO_NETWORK to the handler or starts a DownloadThread with a VersionCheckCallback. The dialog
 * methods read the context field, which checkUpdateInfo000 assigns here, and each progress dialog
 * starts a thread running downloadTask once it is shown. The apk paths are static, so every
 * instance shares them.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.update.FNUpdateManager;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import java.io.File;

public class SsjjFNUpdateManager {

	/**
	 * Both progress dialog methods replace this bar and progressDialog each time they run, so
	 * these fields refer to the most recent dialog.
	 */
	ProgressBar progressBar;
	AlertDialog progressDialog;
	private AlertDialog alertDialog;

	/**
	 * Static, so one pair of paths is shared by every instance. installDownloadedApk renames the
	 * temp file onto apkPath, and the update dialogs offer install when a file exists at apkPath.
	 */
	static String tempApkPath = "";
	static String apkPath = "";

	Context context;

	String updateUrl = SsjjFNLang.URL_UPDATE;
	static String newVersionName = "";
	String downloadDirName = "download_for_update";
	String apkFileName = "name_apk";
	String tempApkFileName = "name_tempapk";
	String newVersionMsg = SsjjFNLang.MSG_NEW_UPDATE;
	String forceUpdateMsg = SsjjFNLang.MSG_FORCE_UPDATE;
	String updateInfo = "";

	private String apkSourceDir = "";

	private Thread downloadThread;
	boolean downloading = false;
	long totalBytes;
	long downloadedBytes;
	int progress;
	SsjjFNUpdateListener updateListener;
	/**
	 * Built during construction and given this manager; checkUpdateInfo000 posts NO_NETWORK or
	 * VERSION_UNREADABLE to it.
	 */
	Handler handler = new UpdateHandler(this);

	/**
	 * Only the force progress dialog uses this text. Concatenating with "" makes a null constant
	 * show as the text "null" instead of passing null.
	 */
	private String cancelText = "" + SsjjFNLang.MSG_CANCEL;

	private String formatSize(long size) {
		// Integer division truncates to whole kilobytes of 1024 bytes, and only above 1024 of them
		// is the size shown in megabytes with two decimals. Example: 3,500,000 bytes gives 3417,
		// then 3417 / 1024 ≈ 3.337, printed "3.34M". Exactly 1,048,576 bytes gives 1024 and prints
		// "1024k", because the test is strict.
		int i = (int) (size / 1024);
		if (i > 1024) {
			float f = ((float) i / 1024);
			return String.format("%.2fM", f);
		} else {
			return i + "k";
		}
	}

	/**
	 * Chooses between an update prompt and an install prompt by whether a file already exists at
	 * apkPath; the click listener gets the same flag, so one button serves both cases. Exit is the
	 * only alternative and the dialog is not cancelable, so back cannot dismiss it.
	 */
	void showForceUpdateDialog(SsjjFNUpdateListener updateListener) {
		boolean installable = false;
		if (new File(apkPath).exists()) {
			installable = true;
		}
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		if (!installable) {
			builder.setTitle(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": " + newVersionName);
			builder.setMessage("" + newVersionMsg);
		} else {
			builder.setTitle("" + SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage("" + SsjjFNLang.MSG_PLEASE_INSTALL);
		}
		builder.setPositiveButton(installable ? ("" + SsjjFNLang.MSG_INSTALL) : ("" + SsjjFNLang.MSG_UPDATE), new ForceInstallClickListener(
				this, installable, updateListener));

		builder.setNegativeButton("" + SsjjFNLang.MSG_EXIT, new ExitClickListener(this, updateListener));
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
	}

	private void startDownload(String platformTag, String tag, UpdateCallback updateCallback) {
		// The local DownloadThread shadows the downloadThread field, so the field is left
		// untouched here; the callback receives the outcome.
		DownloadThread downloadThread = new DownloadThread(this, platformTag, updateCallback);
		downloadThread.start();
	}

	/**
	 * Result contract that startDownload passes to DownloadThread: onSuccess carries the new
	 * version's data as a Bundle, and onFailure carries nothing.
	 */
	interface UpdateCallback {
		void onSuccess(Bundle newVersion);

		void onFailure();
	}

	/**
	 * Returns true only when oldVersion is strictly lower, comparing dot-separated parts as
	 * integers from left to right; a non-numeric part makes Integer.valueOf throw
	 * NumberFormatException. Example: "1.2.3" vs "1.2.4" returns true at the third part, and equal
	 * strings return false at the last part.
	 */
	final boolean isVersionOlder(String oldVersion, String newVersion) {
		final String[] oldVerArray = oldVersion.split("\\.");
		final String[] newVerArray = newVersion.split("\\.");
		final int oldVerArrayLength = oldVerArray.length;
		final int newVerArrayLength = newVerArray.length;
		if (oldVerArrayLength == newVerArrayLength) {
			for (int i = 0; i < oldVerArrayLength; i++) {
				if (Integer.valueOf(oldVerArray[i]) < Integer.valueOf(newVerArray[i])) {
					return true;
				}
				if (Integer.valueOf(oldVerArray[i]) > Integer.valueOf(newVerArray[i])) {
					return false;
				}
				if (i != oldVerArrayLength - 1) {
					continue;
				}
				return false;
			}
		} else {
			// With different lengths, only the common prefix is compared part by part.
			final int loopCount = oldVerArrayLength > newVerArrayLength ? newVerArrayLength : oldVerArrayLength;
			for (int i = 0; i < loopCount; i++) {
				if (Integer.valueOf(oldVerArray[i]) < Integer.valueOf(newVerArray[i])) {
					return true;
				}
				if (Integer.valueOf(oldVerArray[i]) > Integer.valueOf(newVerArray[i])) {
					return false;
				}
				if (i != loopCount - 1) {
					continue;
				}
				// Equal prefixes leave the length to decide: "1.2" vs "1.2.0" returns true, while
				// "1.2.0" vs "1.2" returns false.
				return oldVerArrayLength <= newVerArrayLength;
			}
		}
		return false;
	}

	/**
	 * Same layout as the force dialog, but the negative button postpones through
	 * NextTimeClickListener instead of exiting.
	 */
	final void showNormalUpdateDialog(SsjjFNUpdateListener updateListener) {
		boolean installable = false;
		if (new File(apkPath).exists()) {
			installable = true;
		}
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		if (!installable) {
			builder.setTitle(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": " + newVersionName);
			builder.setMessage(newVersionMsg);
		} else {
			builder.setTitle("" + SsjjFNLang.MSG_DOWNLOAD_FINISH);
			builder.setMessage("" + SsjjFNLang.MSG_PLEASE_INSTALL);
		}
		builder.setPositiveButton(installable ? ("" + SsjjFNLang.MSG_INSTALL) : ("" + SsjjFNLang.MSG_UPDATE), new InstallClickListener(this,
				installable, updateListener));
		builder.setNegativeButton("" + SsjjFNLang.MSG_NEXT_TIME, new NextTimeClickListener(this, updateListener));
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
	}

	private void startDownloadThread() {
		// Each call creates a new thread running the same downloadTask Runnable and keeps it in
		// the field.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	final void showNormalProgressDialog(SsjjFNUpdateListener updateListener) {
		// Without mounted external storage, the user gets a toast and the listener gets
		// onNotSDCard, and no dialog or download starts.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "" + SsjjFNLang.MSG_NOT_FOUND_SDCARD, Toast.LENGTH_SHORT).show();
			if (updateListener != null) {
				updateListener.onNotSDCard();
			}
			return;
		}
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		builder.setTitle("" + SsjjFNLang.MSG_VERSION_UPDATE);
		final FrameLayout container = new FrameLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Sets 10dp of padding at the sides and 20dp above and below, converted to pixels for the
		// screen density.
		int hor = SsjjFNUtility.dp2px(context, 10);
		int ver = SsjjFNUtility.dp2px(context, 20);
		container.setPadding(hor, ver, hor, ver);
		// The horizontal style attribute gives a bar rather than a spinner, and turning off
		// indeterminate mode makes it draw its progress value.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		container.addView(progressBar);
		builder.setView(container);
		builder.setNegativeButton("" + SsjjFNLang.MSG_CANCEL, new NormalCancelClickListener(this, updateListener));
		builder.setCancelable(false);
		progressDialog = builder.create();
		progressDialog.show();
		// The listener hears the loading state before the download thread starts.
		if (updateListener != null) {
			updateListener.onNormalUpdateLoading();
		}
		startDownloadThread();
	}

	final void installDownloadedApk() {
		// The result of renameTo is not checked. Install runs only if a file exists at apkPath
		// afterwards, whether it came from this rename or was already there.
		File tempFile = new File(tempApkPath);
		File file = new File(apkPath);
		tempFile.renameTo(file);
		if (file.exists()) {
			UpdateUtil.installApk(context, file.getAbsolutePath());
		}
	}

	/**
	 * Mirrors showNormalProgressDialog but uses cancelText, ForceCancelClickListener and
	 * onForceUpdateLoading.
	 */
	final void showForceProgressDialog(SsjjFNUpdateListener updateListener) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "" + SsjjFNLang.MSG_NOT_FOUND_SDCARD, Toast.LENGTH_SHORT).show();
			if (updateListener != null) {
				updateListener.onNotSDCard();
			}
			return;
		}
		AlertDialog.Builder builder = getAlertDialogBuilder(context);
		builder.setTitle("" + SsjjFNLang.MSG_VERSION_UPDATE);
		final FrameLayout container = new FrameLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		int hor = SsjjFNUtility.dp2px(context, 10);
		int ver = SsjjFNUtility.dp2px(context, 20);
		container.setPadding(hor, ver, hor, ver);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		container.addView(progressBar);
		builder.setView(container);
		builder.setNegativeButton(cancelText, new ForceCancelClickListener(this, updateListener));
		builder.setCancelable(false);
		progressDialog = builder.create();
		progressDialog.show();
		if (updateListener != null) {
			updateListener.onForceUpdateLoading();
		}
		startDownloadThread();
	}

	/**
	 * Created once with the instance, so every download thread runs this same Runnable.
	 */
	private Runnable downloadTask = new DownloadTask(this);

	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		AlertDialog.Builder builder = null;
		// The themed constructor is only tried on Honeycomb (API 11) and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Look up the themed Builder(Context, int) constructor by reflection
				for (Class<?> nestedClass : AlertDialog.class.getDeclaredClasses()) {
					// The first nested class whose name ends in "Builder" is used. If it lacks a
					// (Context, int) constructor or is not an AlertDialog.Builder, the exception
					// lands in the catch.
					if (nestedClass.getName().endsWith("Builder")) {
						builder = (AlertDialog.Builder) nestedClass.getConstructor(Context.class, Integer.TYPE).newInstance(
								context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						break;
					}
				}

			} catch (Exception e) {
				// Leaving null sends control to the plain-constructor fallback below.
				builder = null;
			}
		}
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		return builder;
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 *            上下文
	 * @param updateListener
	 *            更新状态监听器
	 */
	public void checkUpdateInfo(final Context context, String platFormTag, String tag, final SsjjFNUpdateListener updateListener) {
		try {
			// The cast throws ClassCastException for a non-Activity context, which the catch below
			// reports through onException. This path does not assign the context or updateListener
			// fields.
			FNUpdateManager.getInstance().checkUpdate((Activity) context, false, new CheckUpdateCallback(this, updateListener));
		} catch (Exception e) {
			e.printStackTrace();
			if (updateListener != null) {
				// Concatenating with "" turns a null message into the text "null".
				updateListener.onException("" + e.getMessage());
			}
		}
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 *            上下文
	 * @param updateListener
	 *            更新状态监听器
	 */
	public void checkUpdateInfo000(final Context context, String platFormTag, String tag, final SsjjFNUpdateListener updateListener) {

		// The dialog methods read the context field set here.
		this.context = context;
		this.updateListener = updateListener;

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
			// If the package lookup fails, apkSourceDir keeps its previous value and the check
			// continues.
			apkSourceDir = ai.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Without network, NO_NETWORK is posted and no version request is made.
		if (!SsjjFNUtility.checkNet(context)) {
			handler.sendEmptyMessage(UpdateHandler.NO_NETWORK);
		} else {
			try {
				// The installed versionName, trimmed, goes to VersionCheckCallback along with the
				// platform tag.
				String currentVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.trim();
				startDownload(platFormTag, tag, new VersionCheckCallback(this, platFormTag, currentVersionName));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				LogUtil.e("update err: " + e.getMessage());
				// A failed version lookup is reported to the handler as VERSION_UNREADABLE instead
				// of starting the request.
				handler.sendEmptyMessage(UpdateHandler.VERSION_UNREADABLE);
			}
		}

	}

}
