/*
 * Same completion as RealNameAwardCallback, but for info queried after a save from the input
 * dialog; it reaches source, type, amount, caller and context through parent.parent, the
 * RealNameInputListener. It shows the result dialog, clears the stored need-auth and temp flags,
 * applies age and anti-addiction handling, and answers the caller by source.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.model.RealNameInfo;
import com.lanvelor.common.realname.core.record.RealNameRecorder;
import com.lanvelor.common.realname.core.ui.TipDialog;
import com.lanvelor.common.realname.util.LogUtil;

class RealNameSaveAwardCallback implements RealNameCallback<RealNameInfo>
{
    final RealNameSaveCallback parent;

    RealNameSaveAwardCallback(RealNameSaveCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onFailed(String str)
    {
        // "assi" was already answered with success in RealNameSaveCallback.
        if (!parent.parent.source.equalsIgnoreCase("assi")) {
            parent.parent.callback.onFailed(str);
        }
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onSuccess(RealNameInfo award)
    {
        // The dialog and the ban warning check use the listener's context, while the stored flags
        // use manager.context.
        TipDialog dialog = new RealNameSaveAwardDialog(this, parent.parent.context);
        dialog.setStyle(1);
        String tip = "您的实名认证信息已认证成功！";
        if (parent.parent.manager.isShowAwardTips()) {
            tip = tip + "\n" + SdkController.getInstance().getConfig().awardConfig.tips;
        }
        // The minor line and the adult branch split at 18: age 17 gets the warning and
        // anti-addiction handling, while age 18 is saved as adult and the recorder stops.
        if (award.age < 18) {
            tip = tip + "\n由于您的身份为：<font color='#ff0000'>未成年人</font>，会受到防沉迷相关限制";
        }
        dialog.setTitle("实名认证").setMessage(tip);
        dialog.show();

        parent.parent.manager.notifyRealNameStatus(1);
        RealNameManager.saveNeedAuth(parent.parent.manager.context, false);//需要验证修改为false
        RealNameManager.saveIsTemp(parent.parent.manager.context, false);
        if (award.age >= 18) {
            RealNameManager.saveIsAdult(parent.parent.manager.context, true);
            RealNameRecorder.getInstance().stop();
        } else {
            if (parent.parent.manager.shouldShowBanShuWarn(parent.parent.context)) {
                parent.parent.manager.openRealNameAuth();//显示抗沉迷信息
            }

            //如果需要防沉迷
            if (award.antiAddiction == 1) {
                parent.parent.manager.reportRealNameState();
                parent.parent.manager.flushReport();
            } else if (award.antiAddiction == 0) {
                LogUtil.log("===用户不受防沉迷限制===");
                RealNameRecorder.getInstance().stop();
            }
        }
        // Pay re-runs the pay check with the listener's type and amount and the current
        // payLimitType; chenmi and login receive 7.
        if (parent.parent.source.equalsIgnoreCase("pay")) {
            parent.parent.manager.handlePayState(parent.parent.manager.context, parent.parent.type, parent.parent.amount, parent.parent.callback, SdkController.getInstance().getConfig().payLimitType);
        } else if (parent.parent.source.equalsIgnoreCase("chenmi")) {
            parent.parent.callback.onSuccess(7);
        } else if (parent.parent.source.equalsIgnoreCase("login")) {
            parent.parent.callback.onSuccess(7);
        }
    }
}
