/*
 * Checks that the app's WeChat callback entry points resolve to exported activities that are, or
 * extend, the SDK's handler activities, and that each finishes itself after receiving a
 * WeChat-style intent. start does the resolving, launching and shared assertions, and each test
 * only checks the resulting type.
 */
package com.sy4399.djwz.yd1.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;
import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

	/** Resolves the entry as WeChat names it, starts it with WeChat's intent, and returns it. */
	private Activity start(String name) throws Exception {
		Intent intent = new Intent().setComponent(new ComponentName("com.sy4399.djwz.yd1", "com.sy4399.djwz.yd1.wxapi." + name))
				.putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", 0);
		// The lookup goes through the manifest; if the entry is not declared, info is null and the
		// next line throws, failing the test.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		ActivityInfo activity = info.activityInfo;
		// WeChat starts these entries from another app, so they must be exported.
		assertTrue(activity.exported);
		// The class comes from the resolved name, so the test launches what the manifest declares.
		Activity started = Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class), intent).create().get();
		assertEquals(1, started.getIntent().getIntExtra("_wxapi_command_type", 0));
		// The activity must have finished itself within create.
		assertTrue(started.isFinishing());
		return started;
	}

	@Test
	public void loginEntryHandsTheIntentToTheWeChatHandlerAndFinishes() throws Exception {
		assertTrue(start("WXEntryActivity") instanceof WXEventHandlerActivity);
	}

	@Test
	public void payEntryHandsTheIntentToTheWeChatPayHandlerAndFinishes() throws Exception {
		assertTrue(start("WXPayEntryActivity") instanceof WXPayEventHandlerActivity);
	}
}
