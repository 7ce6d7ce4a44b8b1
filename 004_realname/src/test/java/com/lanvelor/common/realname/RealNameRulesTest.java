/*
 * Checks the rules that the flows rest on. These are IdCardUtil's answers and handlePayState's
 * branches under two session real-name states and the saved flags. They also cover
 * RechargeQueryCallback's tip, or pass, for each PayInfo code and reason.
 */
package com.lanvelor.common.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelor.common.realname.core.CheckResult;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.util.IdCardUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The rules that RealNameManager's flows rest on. */
public class RealNameRulesTest extends RealNameTestBase {

	@Test
	public void idNumberAndNameChecks() {
		String good = id(20);
		assertEquals("", IdCardUtil.checkIdNumber(good));
		// Fourteen digits fail the format test before any date is read.
		assertEquals("身份证号应为18位数字或X", IdCardUtil.checkIdNumber("11010120000101"));
		// 2001-02-29 is not a real day and 3000 lies in the future. The date fails first, so the
		// trailing 1234 is never checked.
		assertEquals("身份证号中的出生日期有误", IdCardUtil.checkIdNumber("110101" + "20010229" + "1234"));
		assertEquals("身份证号中的出生日期有误", IdCardUtil.checkIdNumber("110101" + "30000101" + "1234"));
		assertEquals("身份证号校验位有误", IdCardUtil.checkIdNumber(good.substring(0, 17) + (good.endsWith("X") ? "0" : "X")));
		assertFalse(IdCardUtil.isInvalidIdNumber(good));
		// "99" is not in the province list; the rest of the valid id is unchanged.
		assertTrue(IdCardUtil.isInvalidIdNumber("99" + good.substring(2)));
		assertTrue(IdCardUtil.isValidName("阿依·买买提"));
		assertFalse(IdCardUtil.isValidName("张"));
		assertFalse(IdCardUtil.isValidName("张3"));
	}

	@Test
	public void handlePayStateAllowsOrOpensTheDialogForEachBranch() {
		SdkController.getInstance().getSession().userInfo.realNameState = 4;
		// With realNameState 4, calls whose second and last arguments are (0, 0) and (1, 2) pass 1
		// to cb. Calls with (1, 1) and (2, 0) open the input dialog instead.
		manager.handlePayState(app, 0, 30, cb, 0);
		manager.handlePayState(app, 1, 30, cb, 2);
		assertEquals(Arrays.asList(1, 1), results);
		manager.handlePayState(app, 1, 30, cb, 1);
		assertTrue(manager.realNameDialog.isOpen());
		manager.realNameDialog.close();
		manager.handlePayState(app, 2, 30, cb, 0);
		assertTrue(manager.realNameDialog.isOpen());
		// With state 5, the (2, 0) call passes 1. After saveIsTemp, a (0, 1) call shows a failure
		// dialog and adds no result. With needAuth cleared and isAdult saved, (2, 1) passes the
		// fourth 1.
		SdkController.getInstance().getSession().userInfo.realNameState = 5;
		manager.handlePayState(app, 2, 30, cb, 0);
		RealNameManager.saveIsTemp(app, true);
		manager.handlePayState(app, 0, 30, cb, 1);
		assertEquals("充值失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		RealNameManager.saveNeedAuth(app, false);
		RealNameManager.saveIsAdult(app, true);
		manager.handlePayState(app, 2, 30, cb, 1);
		assertEquals(Arrays.asList(1, 1, 1, 1), results);
	}

	@Test
	public void rechargeQueryShowsTheTipForEachReasonAndOtherwiseAllows() throws Exception {
		final boolean[] loaded = {false};
		SdkController.getInstance().queryLoginRealName(app, new RealNameCallback() {
			@Override
			public void onResult(Object o) {
				loaded[0] = true;
			}
		});
		// The recharge checks run only after queryLoginRealName has answered.
		await(() -> loaded[0]);
		RechargeQueryCallback check = new RechargeQueryCallback(manager, cb, app, 1, 0);
		String[] tips = {"您单笔充值不能超过20元", "您本月还可充值20元", "充值前需要完成实名认证", "未满8周岁的用户无法充值"};
		int[] reasons = {1, 2, -2, 3};
		for (int i = 0; i < reasons.length; i++) {
			// Code 0 with each reason shows a dialog whose message holds that reason's tip, with
			// the amount 20 filled in where the tip has one.
			check.onResult(payInfo(0, reasons[i], 20));
			assertTrue(tips[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(tips[i]));
		}
		// A negative amount of -5 appears as 0 in the tip.
		check.onResult(payInfo(0, 1, -5));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("超过0元"));
		// Reason 5 still shows a dialog, but with an empty message.
		check.onResult(payInfo(0, 5, 20));
		assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Codes 1 and 2 each pass 1 to cb, and onError passes its message through unchanged.
		check.onResult(payInfo(1, 0, 20));
		check.onResult(payInfo(2, 0, 20));
		check.onError("网络错误");
		assertEquals(Arrays.asList(1, 1, "网络错误"), results);
	}

	private static CheckResult.PayInfo payInfo(int code, int reason, int amount) {
		CheckResult.PayInfo info = new CheckResult.PayInfo();
		info.code = code;
		info.reason = reason;
		info.amount = amount;
		return info;
	}
}
