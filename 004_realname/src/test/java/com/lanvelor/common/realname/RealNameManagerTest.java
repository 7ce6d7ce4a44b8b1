/*
 * Drives RealNameManager the way a game does, after the base class has already run init for a new
 * player. Each test checks what the game sees: the recorded callback states, cb results, dialogs,
 * toasts, saved flags and any task left on the main looper. report reads and adds play time on the
 * server directly through SdkController. message reads the latest alert's text.
 */
package com.lanvelor.common.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.ui.RealNameInputDialog;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.ssjjsy.sdk.SsjjsySDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What a game does through RealNameManager, against the real-name stand-in. */
public class RealNameManagerTest extends RealNameTestBase {

	static String message() {
		// Expects an AlertDialog to have been shown by then.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Reports these seconds of the player's play; the seconds the server leaves them. */
	static int report(String player, int seconds) throws Exception {
		Map<String, String> played = new HashMap<>();
		played.put(RealNameConstant.PARAM_PLAYER_UID, player);
		played.put(RealNameConstant.PARAM_PLAYER_PLAY_TIME, String.valueOf(seconds));
		final List<Integer> left = new ArrayList<>();
		SdkController.getInstance().recordOnlineTime(played, new RealNameCallback<Integer>() {
			@Override
			public void onSuccess(Integer remain) {
				left.add(remain);
			}
		});
		// Only onSuccess is overridden, so an error answer leaves left empty and await fails after
		// five seconds.
		await(() -> !left.isEmpty());
		return left.get(0);
	}

	@Test
	public void callbackHearsMinusOneForANewPlayerAndOneOnceVerified() throws Exception {
		// This -1 comes from the base class's init for the new player.
		assertEquals(Collections.singletonList(-1), states);
		verify(30);
		login();
		manager.init(app, 0, "game", false, "");
		manager.setIRealNameCallBack((state, desc, p) -> {
			states.add(state);
			params = p;
		});
		// Login adds one 1. Running init again and setting a new callback adds another 1, and its
		// params carry the age as the string "30".
		assertEquals(Arrays.asList(-1, 1, 1), states);
		assertEquals("30", params.get("age"));
	}

	@Test
	public void loginOfAnUnverifiedPlayerOpensTheInputDialog() throws Exception {
		login();
		// Login adds a second -1, and the input dialog opens asynchronously, hence the wait.
		assertEquals(Arrays.asList(-1, -1), states);
		await(() -> manager.realNameDialog != null && manager.realNameDialog.isOpen());
	}

	@Test
	public void loginOfAVerifiedAdultReportsVerifiedAndLeavesTheRecorderOff() throws Exception {
		verify(30);
		login();
		assertEquals(1, (int) states.get(1));
		assertTrue(RealNameManager.getIsAdult(app));
		// Duration.ZERO means no task is queued on the main looper, so nothing was scheduled for
		// an adult.
		assertEquals(Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());
	}

	@Test
	public void loginOfAVerifiedMinorStartsTheRecorder() throws Exception {
		verify(12);
		login();
		assertEquals(1, (int) states.get(1));
		assertNotEquals(Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());
	}

	@Test
	public void aGuestPastTheTrialSeesTheCountdownDialog() throws Exception {
		server.settings.put("regardVisitor", 1);
		// With regardVisitor set, reporting 3600 seconds leaves the guest 0 seconds before login.
		assertEquals(0, report(uid, 3600));
		login();
		assertTrue(RealNameManager.getIsTemp(app));
		assertEquals("您的游客体验时间已用完，完成实名认证后即可继续游戏。", message());
		shadowMainLooper().idleFor(Duration.ofMillis(1500));
		assertEquals("进入游戏试玩(1秒)", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void theInputDialogChecksSubmitsSavesTheFlagsAndResumesThePay() throws Exception {
		manager.showRealNameDialog(app, 1, "pay", 30, cb);
		RealNameInputDialog dialog = manager.realNameDialog;
		String good = id(30);
		// Each row is a name, an id and the expected toast. The last row keeps the format and date
		// valid but swaps the check char between '0' and '1', so only the check digit fails.
		String[][] bad = {{"", good, "请输入姓名"}, {"张三", "", "请输入身份证号"}, {"Tom", good, "请输入正确格式的姓名"},
				{"张三", good.substring(0, 17) + (good.endsWith("0") ? "1" : "0"), "身份证号校验位有误"}};
		for (String[] input : bad) {
			dialog.nameInput.setText(input[0]);
			dialog.idInput.setText(input[1]);
			click("提交认证");
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isOpen());
		}
		dialog.nameInput.setText("张三");
		dialog.idInput.setText(good);
		click("提交认证");
		await(() -> !results.isEmpty());
		// The accepted submit closes the dialog and resumes the pending pay, which answers
		// STATE_ALLOW_PAY exactly once. It also saves needAuth false and isAdult true.
		assertEquals(Collections.singletonList(RealNameManager.STATE_ALLOW_PAY), results);
		assertFalse(dialog.isOpen());
		assertTrue(message().startsWith("您的实名认证信息已认证成功！"));
		assertFalse(RealNameManager.needAuth(app));
		assertTrue(RealNameManager.getIsAdult(app));
	}

	@Test
	public void payOfAnAdultIsAllowed() throws Exception {
		verify(30);
		login();
		manager.checkPayRealName(600, cb);
		await(() -> !results.isEmpty());
		assertEquals(RealNameManager.STATE_ALLOW_PAY, results.get(0));
	}

	@Test
	public void aMinorOverTheAmountLimitSeesTheLimitDialogWithTheServersTip() throws Exception {
		server.settings.put("payLimitType", 1);
		verify(12);
		login();
		// With payLimitType 1, an amount of 100 is over the limit for a player aged 12. The tip
		// comes from the server, and cb hears nothing.
		manager.checkPayRealName(100, cb);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("根据国家规定，您单笔充值不能超过50元。", message());
		assertTrue(results.isEmpty());
	}

	@Test
	public void laterAtPayAllowsOrRefusesByThePayLimitSetting() throws Exception {
		login();
		RealNameInputDialog loginDialog = manager.realNameDialog;
		manager.checkPayRealName(30, cb);
		// The pay opens its own input dialog, distinct from the one the unverified login opened.
		await(() -> manager.realNameDialog != loginDialog);
		click("稍后认证");
		assertEquals(Collections.singletonList(RealNameManager.STATE_ALLOW_PAY), results);
		server.settings.put("payLimitType", 1);
		manager.checkPayRealName(30, cb);
		await(() -> manager.realNameDialog != null);
		click("稍后认证");
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("根据国家规定，充值前需要完成实名认证。", message());
		// With payLimitType 1, choosing later opens a gate instead of allowing the pay. Its
		// negative button refuses the pay, and the refusal arrives once the looper idles.
		gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowMainLooper().idle();
		assertEquals(Arrays.asList(RealNameManager.STATE_ALLOW_PAY, RealNameManager.STATE_AGE_NOT_ALLOW_PAY), results);
	}

	@Test
	public void customUiHearsEachStepAndCancelAnswersBySource() throws Exception {
		manager.setCuntomRealName(true);
		manager.showRealNameDialog(app, 1, "login", 0, cb);
		// In custom mode no dialog opens: the game's callback gets state 100, and params carry
		// state 101.
		assertEquals(100, (int) states.get(1));
		assertEquals(101, params.get("state"));
		manager.submitCustomRealNameInfo("", id(30));
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertEquals(103, params.get("state"));
		manager.submitCustomRealNameInfo("张三", id(30));
		await(() -> results.contains(7));
		assertTrue(states.contains(1));
		manager.cancelCustomRealName();
		// For a flow started with "login", cancel answers LOGIN_REAL_NAME_CACEL.
		assertEquals(RealNameManager.LOGIN_REAL_NAME_CACEL, results.get(results.size() - 1));
	}

	@Test
	public void playTimeCountsOnlyWhileResumedForItsOwnPlayerAndTheListenerHearsWhenPlayMustStop() throws Exception {
		final List<Integer> codes = new ArrayList<>();
		manager.setChenMiListener(new IPlayChenMiListener() {
			@Override
			public void onPlayLimit(int code, String msg) {
				codes.add(code);
			}

			@Override
			public void onRemainTime(int seconds) {
			}
		});
		server.settings.put("banTime", "0:00|0:00");
		verify(12);
		login();
		manager.onPause();
		// The three paused hours must not count; only the two resumed minutes below do.
		shadowMainLooper().idleFor(Duration.ofHours(3));
		manager.onResume();
		shadowMainLooper().idleFor(Duration.ofMinutes(2));
		manager.release();
		String next = "next" + uid;
		manager.setRealNameProvider(() -> next);
		verify(12);
		login();
		manager.release();
		manager.setRealNameProvider(() -> uid);
		login();
		// The limit is 90 minutes, and two were counted, which leaves 88 * 60 seconds for uid. The
		// next player was released right after its login, so it still has the full 90 * 60.
		await(() -> report(uid, 0) == 88 * 60);
		assertEquals(90 * 60, report(next, 0));
		assertTrue(codes.isEmpty());
		// Up to 24 steps of five minutes, 120 minutes in all, cover the 88 minutes left. Each step
		// sleeps so the recorder's server call can answer, then idles to deliver that answer.
		for (int i = 0; i < 24 && codes.isEmpty(); i++) {
			shadowMainLooper().idleFor(Duration.ofMinutes(5));
			Thread.sleep(100);
			shadowMainLooper().idle();
		}
		assertEquals(Collections.singletonList(RealNameConstant.CODE_PLAY_OUT_OF_DURATION), codes);
		manager.release();
		assertEquals(Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());
	}

	@Test
	public void fetchLogoutAndSwitchUserReachTheServerAndTheHosts() throws Exception {
		verify(41);
		manager.fetchRealNameInfo();
		// fetchRealNameInfo refreshes the session from the server asynchronously, so the age of 41
		// set by verify shows up only after a wait.
		await(() -> SdkController.getInstance().getSession().userInfo.age == 41);
		final boolean[] loggedOut = {false};
		SsjjFNSDK.getInstance().setUserListener(() -> loggedOut[0] = true);
		manager.logoutFromFN();
		assertTrue(loggedOut[0]);
		int switches = SsjjsySDK.getInstance().switchUserCount;
		manager.showRealNameDialog(app, 1, "login", 0, cb);
		click("切换账号");
		// One click on the switch-account button raises the SsjjsySDK host's switch count by
		// exactly one.
		assertEquals(switches + 1, SsjjsySDK.getInstance().switchUserCount);
	}
}
