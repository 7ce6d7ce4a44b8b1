/*
 * Handles the auth check made at login. It first saves flags from the state: 4 marks auth as
 * needed and 5 clears it. It then reports the real-name status to the manager and takes one path:
 * show the real-name dialog, stop the recorder for adults, open auth, or pass the result to
 * anti-addiction handling.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.CheckResult;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.record.RealNameRecorder;
import com.lanvelor.common.realname.util.LogUtil;

class LoginAuthCallback implements RealNameCallback {
    final RealNameManager manager;
    final int loginType;
    final Context context;

    LoginAuthCallback(RealNameManager manager, int loginType, Context context) {
        this.manager = manager;
        this.loginType = loginType;
        this.context = context;
    }

    @Override
    public void onFinish() {

    }

    void handleLoginResult(CheckResult.AuthInfo result) {
        LogUtil.i("帐号为游客模式isTemp：" + RealNameManager.debugEnabled
                + " isRegardVisitor" + SdkController.getInstance().getConfig().isRegardVisitor());
        if (result.state == 4) {
            RealNameManager.saveNeedAuth(manager.context, true);
            if (RealNameManager.debugEnabled || SdkController.getInstance().getConfig().isRegardVisitor()) {
                // The visitor flag is written only when debug is enabled or the config regards
                // visitors. The getIsTemp read below depends on this write coming first.
                RealNameManager.saveIsTemp(manager.context, true);
            }
        }

        // Only state 5 reports 1; every other state, including 4, reports -1.
        int realNameStatus = -1;
        if (result.state == 5) {
            realNameStatus = 1;
        }
        manager.notifyRealNameStatus(realNameStatus);

        // State 4 with a login type other than 1 or 2 goes to the final else.
        if (result.state == 4
                && (loginType == 1 || loginType == 2)) {
            boolean isTemp = RealNameManager.getIsTemp(manager.context);
            if (!isTemp) {
                // LoginCancelCallback keeps this result, so a cancelled dialog still reaches
                // anti-addiction handling.
                manager.showRealNameDialog(manager.context, loginType, "login", 0, new LoginCancelCallback(this, result));
            } else {
                LogUtil.i("===================游客模式吗===================");
                manager.handleAddictionState(result);
            }
        } else if (result.state == 5) {
            RealNameManager.saveNeedAuth(manager.context, false);
            RealNameManager.saveIsTemp(manager.context, false);

            // Adults stop the recorder and skip anti-addiction handling entirely.
            if (result.age >= 18) {
                RealNameManager.saveIsAdult(context, true);
                RealNameRecorder.getInstance().stop();
            } else if (manager.shouldShowBanShuWarn(context)) {
                manager.openRealNameAuth();
            } else {
                manager.handleAddictionState(result);
            }
        } else {
            manager.handleAddictionState(result);
        }
    }

    @Override
    public void onResult(Object o) {
        handleLoginResult((CheckResult.AuthInfo) o);
    }

    @Override
    public void onError(String msg) {

    }
}
