/*
 * Runs checkUpdateInfo and checkUpdateInfo000 against a local UpdateServer, then clicks the
 * resulting dialogs. It records each listener call in heard as text, so that calls from background
 * threads and the main looper can be asserted in order. The await helpers poll for up to five
 * seconds, idling the main looper between polls so that posted messages run.
 */
package com.lanvelor.fnsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.server.UpdateServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SsjjFNUpdateManagerTest {

	/**
	 * The served APK body; the installed file must match it byte for byte.
	 */
	private static final byte[] APK = "the new version's APK".getBytes();

	/** The listener's calls, as "name[arguments]". */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * A proxy for the listener, so every callback is recorded without writing each one; null works
	 * as the result because all methods return void.
	 */
	private final SsjjFNUpdateListener listener = (SsjjFNUpdateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SsjjFNUpdateListener.class }, (proxy, method, args) -> {
				heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
				return null;
			});
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private UpdateServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void serve(String versionName, boolean force) throws Exception {
		// Mounted storage gives getExternalFilesDir a directory to download into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new UpdateServer(0, versionName, "Faster maps", force, APK);
		// Points the fetch at the test server; static, so it stays set for later checks in the
		// same test.
		SsjjFNLang.URL_UPDATE = server.url("/update");
	}

	/** Idles the main looper until the condition holds, five seconds at most. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Background threads only post messages, and Robolectric runs them when the main
			// looper is idled.
			ShadowLooper.idleMainLooper();
		}
	}

	private static AlertDialog awaitDialog(String title) throws Exception {
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Matching the title tells the new version dialog apart from the download finished
			// one.
			return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String awaitHeard() throws Exception {
		await(() -> !heard.isEmpty());
		// Removes the oldest call, so successive reads follow the order the calls came in.
		return heard.remove(0);
	}

	/** The progress dialog came and went at 100%, and the installer got the downloaded file. */
	private void assertDownloadedAndInstalled(SsjjFNUpdateManager manager) throws Exception {
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda hand back the intent it found.
		await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(SsjjFNLang.MSG_VERSION_UPDATE, shadowOf(manager.progressDialog).getTitle().toString());
		assertFalse(manager.progressDialog.isShowing());
		assertEquals(100, manager.progressBar.getProgress());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void normalUpdateDownloadsAndInstallsOrWaitsForNextTime() throws Exception {
		serve("2.0", false);
		SsjjFNUpdateManager manager = new SsjjFNUpdateManager();
		manager.checkUpdateInfo(activity, "4399", "", listener);
		AlertDialog dialog = awaitDialog(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": 2.0");
		assertEquals("Faster maps", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertDownloadedAndInstalled(manager);
		// A full normal update makes exactly one listener call.
		assertEquals(Arrays.asList("onNormalUpdateLoading"), heard);

		heard.clear();
		// A fresh manager for the same version 2.0 finds the APK downloaded and shows the download
		// finished dialog.
		new SsjjFNUpdateManager().checkUpdateInfo(activity, "4399", "", listener);
		awaitDialog(SsjjFNLang.MSG_DOWNLOAD_FINISH).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("onNextTime", awaitHeard());
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsOrExits() throws Exception {
		serve("1.1", true);
		SsjjFNUpdateManager manager = new SsjjFNUpdateManager();
		manager.checkUpdateInfo000(activity, "4399", "", listener);
		AlertDialog dialog = awaitDialog(SsjjFNLang.MSG_FOUND_NEW_VERSION + ": 1.1");
		assertEquals(SsjjFNLang.MSG_EXIT, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertDownloadedAndInstalled(manager);
		assertEquals(Arrays.asList("onForceUpdateLoading"), heard);

		heard.clear();
		new SsjjFNUpdateManager().checkUpdateInfo000(activity, "4399", "", listener);
		awaitDialog(SsjjFNLang.MSG_DOWNLOAD_FINISH).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("onExitForceUpdate", awaitHeard());
	}

	@Test
	public void listenerHearsWhenThereIsNothingToInstall() throws Exception {
		serve("1.0", false);
		new SsjjFNUpdateManager().checkUpdateInfo(activity, "4399", "", listener);
		assertEquals("onNotNewVersion", awaitHeard());

		// The /apk path serves APK bytes, not JSON, so the version info cannot be read.
		SsjjFNLang.URL_UPDATE = server.url("/apk");
		new SsjjFNUpdateManager().checkUpdateInfo(activity, "4399", "", listener);
		assertEquals("onException[version info unreadable]", awaitHeard());

		// An Application where an Activity is needed fails with a ClassCastException, and its
		// message reaches onException.
		new SsjjFNUpdateManager().checkUpdateInfo(RuntimeEnvironment.getApplication(), "4399", "", listener);
		assertTrue(awaitHeard().matches("onException\\[.*cannot be cast to .*android.app.Activity.*"));

		// With no active network the check stops, and the test expects only the no network call.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new SsjjFNUpdateManager().checkUpdateInfo000(activity, "4399", "", listener);
		assertEquals("onException[no network]", awaitHeard());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void isVersionOlderComparesPartsAsNumbers() {
		SsjjFNUpdateManager manager = new SsjjFNUpdateManager();
		// Parts compare as numbers, so 9 < 10 makes 1.9 older than 1.10, unlike a text comparison.
		assertTrue(manager.isVersionOlder("1.9", "1.10"));
		assertFalse(manager.isVersionOlder("1.10", "1.9"));
		assertFalse(manager.isVersionOlder("1.2", "1.2"));
		// A version with an extra part, 1.2.1, counts as newer than 1.2.
		assertTrue(manager.isVersionOlder("1.2", "1.2.1"));
		assertFalse(manager.isVersionOlder("1.2.1", "1.2"));
		assertFalse(manager.isVersionOlder("1.3", "1.2.9"));
		assertTrue(manager.isVersionOlder("1.2.9", "1.3"));
		assertThrows(NumberFormatException.class, () -> manager.isVersionOlder("1.x", "1.2"));
	}
}
