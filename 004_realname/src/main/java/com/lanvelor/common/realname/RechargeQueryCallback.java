/*
 * Handles the recharge limit query and turns it into a pay answer for the wrapped callback. Code 0
 * picks a tip by reason, fills in the allowed amount and shows the manager's addiction tip dialog
 * titled 充值失败, passing it the same callback. Any other code allows payment.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.CheckResult;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.util.LogUtil;

class RechargeQueryCallback implements RealNameCallback {
    final RealNameManager manager;
    final RealNameCallback callback;
    final Context context;
    final int type;
    final int amount;

    RechargeQueryCallback(RealNameManager manager, RealNameCallback callback, Context context, int type, int amount) {
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void onFinish() {

    }

    void handleRechargeResult(CheckResult.PayInfo result) {
        if (result.code == 1) {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        } else if (result.code == 0) {
            // The text stays empty for a reason with no tip mapped, so the dialog is shown without
            // text.
            String content = "";
            if (result.reason == 1) {
                content = SdkController.getInstance().getTip(10);
            } else if (result.reason == 2) {
                content = SdkController.getInstance().getTip(11);
            } else if (result.reason == -2) {
                content = SdkController.getInstance().getTip(7);
            } else if (result.reason == 3) {
                content = SdkController.getInstance().getTip(9);
            }
            // Negative amounts are clamped before being put into the tip, so -5 becomes 0 and 30
            // stays 30. This writes back into the result object.
            result.amount = result.amount < 0 ? 0 : result.amount;
            // Only the {charge_money} placeholder is filled; a tip without it is used as is.
            if (content.contains("{charge_money}")) {
                content = content.replace("{charge_money}", result.amount + "");
            }
            // The request's own type and amount are passed here, not the queried amount shown in
            // the text.
            manager.showAddictionTipDialog(context, type, amount, "充值失败", content, callback);
        } else {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onResult(Object o) {
        handleRechargeResult((CheckResult.PayInfo) o);
    }

    @Override
    public void onError(String msg) {
        // The failure is logged and then forwarded, so the pay flow still gets an answer.
        LogUtil.e("====请求充值查询接口返回失败===");
        callback.onError(msg);
    }
}
