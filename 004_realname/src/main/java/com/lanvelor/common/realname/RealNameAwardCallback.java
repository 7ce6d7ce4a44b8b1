/*
 * Finishes a successful auth once the real-name info arrives. It shows a result dialog, stores the
 * verified flags through the manager, and sets anti-addiction handling from the returned age and
 * flag. It then answers the original caller according to source.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.model.RealNameInfo;
import com.lanvelor.common.realname.core.record.RealNameRecorder;
import com.lanvelor.common.realname.core.ui.TipDialog;
import com.lanvelor.common.realname.util.LogUtil;

class RealNameAwardCallback implements RealNameCallback<RealNameInfo> {
    final RealNameAuthCallback parent;

    RealNameAwardCallback(RealNameAuthCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailed(String str) {
        // "assi" was already answered with success in RealNameAuthCallback.
        if (!parent.source.equalsIgnoreCase("assi")) {
            parent.callback.onFailed(str);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(RealNameInfo award) {
        TipDialog dialog = new RealNameAwardDialog(this, parent.manager.context);
        dialog.setStyle(1);
        String tip = "您的实名认证信息已认证成功！";
        // The configured award tips are appended on a new line only when the manager says to show
        // them.
        if (parent.manager.isShowAwardTips()) {
            tip = tip + "\n" + SdkController.getInstance().getConfig().awardConfig.tips;
        }
        // Age 17 adds the red-marked minor line; age 18 does not, since the check is strictly
        // below 18.
        if (award.age < 18) {
            tip = tip + "\n由于您的身份为：<font color='#ff0000'>未成年人</font>，会受到防沉迷相关限制";
        }
        dialog.setTitle("实名认证").setMessage(tip);
        dialog.show();

        // These writes run on every success before the age branch, so afterwards the stored
        // need-auth and temp flags are false whatever the age.
        parent.manager.notifyRealNameStatus(1);
        RealNameManager.saveNeedAuth(parent.manager.context, false);//需要验证修改为false
        RealNameManager.saveIsTemp(parent.manager.context, false);
        if (award.age >= 18) {
            RealNameManager.saveIsAdult(parent.manager.context, true);
            RealNameRecorder.getInstance().stop();
        } else {
            if (parent.manager.shouldShowBanShuWarn(parent.manager.context)) {
                parent.manager.openRealNameAuth();//显示抗沉迷信息
            }

            //如果需要防沉迷
            if (award.antiAddiction == 1) {
                parent.manager.reportRealNameState();
                parent.manager.flushReport();
            } else if (award.antiAddiction == 0) {
                LogUtil.log("===用户不受防沉迷限制===");
                RealNameRecorder.getInstance().stop();
            }
        }
        // Pay resumes the payment check with the original type and amount; chenmi and login get 7;
        // other sources get nothing here.
        if (parent.source.equalsIgnoreCase("pay")) {
            parent.manager.handlePayState(parent.manager.context, parent.type, parent.amount, parent.callback, SdkController.getInstance().getConfig().payLimitType);
        } else if (parent.source.equalsIgnoreCase("chenmi")) {
            parent.callback.onSuccess(7);
        } else if (parent.source.equalsIgnoreCase("login")) {
            parent.callback.onSuccess(7);
        }
    }
}
