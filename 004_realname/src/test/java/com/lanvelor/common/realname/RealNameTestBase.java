/*
 * Each test gets a fresh RealNameServer on a free loopback port, with its URL in the app's
 * meta-data. The shared RealNameManager singleton is initialised with a new player uid and a
 * callback that records every state and the latest params. cb records every result and error.
 * await pumps the main looper until a condition holds, and verify and login wait on the server's
 * answer. stopGame releases the manager and stops the server, so nothing carries into the next
 * test.
 */
package com.lanvelor.common.realname;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.realname.server.RealNameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** A game on the real-name stand-in: init as a game does it, the game's callbacks recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class RealNameTestBase {
	RealNameServer server;
	Application app;
	final RealNameManager manager = RealNameManager.getInstance();
	final String uid = "player" + System.nanoTime();
	final List<Integer> states = new ArrayList<>();
	Map params;
	final List<Object> results = new ArrayList<>();
	final RealNameCallback cb = new RealNameCallback() {
		@Override
		public void onResult(Object o) {
			results.add(o);
		}

		@Override
		public void onError(String msg) {
			results.add(msg);
		}
	};

	@Before
	public void startGame() throws Exception {
		server = new RealNameServer(0);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString(SdkController.META_SERVER_URL, "http://127.0.0.1:" + server.getPort() + "/");
		// The manager is a singleton kept across tests, so its custom-UI flag and uid provider are
		// reset before each init.
		manager.setCuntomRealName(false);
		manager.setRealNameProvider(() -> uid);
		manager.init(app, 0, "game", false, "");
		manager.setIRealNameCallBack((state, desc, p) -> {
			states.add(state);
			params = p;
		});
	}

	@After
	public void stopGame() {
		manager.release();
		server.stop();
	}

	/** Runs the main looper until the condition holds, five seconds at most. */
	static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Sleeping first gives background network threads time to answer. Idling then runs
			// whatever they posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A valid id number of someone who is age years old. */
	static String id(int age) {
		// The birth date is 1 January of (the current year at UTC+8 minus age), so the person has
		// already reached that age for the whole year.
		String first = "110101" + (LocalDate.now(ZoneOffset.ofHours(8)).getYear() - age) + "0101123";
		// These are copied from IdCardUtil, whose WEIGHTS is private.
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first.charAt(i) - '0') * weights[i];
		}
		return first + "10X98765432".charAt(sum % 11);
	}

	/** The player verified earlier at this age. */
	void verify(int age) throws Exception {
		final int[] status = {0};
		SdkController.getInstance().submitRealName(app, "张三", id(age), new RealNameCallback<Integer>() {
			@Override
			public void onSuccess(Integer s) {
				status[0] = s;
			}
		});
		await(() -> status[0] == 7);
	}

	void login() throws Exception {
		// checkLoginRealName answers through the recorded callback, so login waits for one state
		// beyond those already heard.
		int heard = states.size();
		manager.checkLoginRealName(cb);
		await(() -> states.size() > heard);
	}

	/** Clicks the view with this text in the latest dialog. */
	static void click(String text) {
		assertTrue(text, click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
	}

	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// This returns performClick's result, which is false for a view without a click
			// listener. The parent then keeps searching its other children.
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (click(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
