/*
 * Tip dialog offering real-name auth on the pay path. Later and cancel answer the callback with a
 * pay decision at once. Confirm reports AUTH_CLICK and opens the input dialog for source "pay",
 * passing type, amount and callback on.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.TipDialog;

class RealNameGateDialog extends TipDialog {
    final RealNameManager manager;
    final int type;
    final RealNameCallback callback;
    final int amount;

    RealNameGateDialog(RealNameManager manager, Context context, int type, RealNameCallback callback, int amount) {
        super(context);
        this.manager = manager;
        this.type = type;
        this.callback = callback;
        this.amount = amount;
    }

    @Override
    public void onLaterClick() {
        super.onLaterClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
        // Pay is refused when type is 2 or the configured payLimitType is 1; for example, type 1
        // with payLimitType 0 gives STATE_ALLOW_PAY. A refusal is still delivered through
        // onSuccess as a state code.
        if (type == 2 || SdkController.getInstance().getConfig().payLimitType == 1) {
            //充值不被允许
            callback.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            //充值被允许
            callback.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.CANCEL_CLICK, "");
        // Cancel applies the same rule as later, reading payLimitType again at click time.
        if (type == 2 || SdkController.getInstance().getConfig().payLimitType == 1) {
            //充值不被允许
            callback.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            //充值被允许
            callback.onSuccess(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onConfirmClick() {
        super.onConfirmClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.AUTH_CLICK, "");
        //提示去认证
        manager.showRealNameDialog(context, type, "pay", amount, callback);
    }
}
