/*
 * A tip dialog shown during payment that turns each button into an answer for the pay callback.
 * Later and cancel answer at once, allowing or blocking payment. Confirm opens the real-name
 * dialog again with the stored type, tag and amount. Each press is also reported as a realname
 * event.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.TipDialog;

class PayRealNameDialog2 extends TipDialog {
    final RealNameManager manager;
    final int realNameType;
    final RealNameCallback callback;

    /**
     * The tag and amount are kept only so that confirm can repeat the same request.
     */
    final String tag;
    final int amount;

    PayRealNameDialog2(RealNameManager manager, Context context, int realNameType, RealNameCallback callback, String tag, int amount) {
        super(context);
        this.manager = manager;
        this.realNameType = realNameType;
        this.callback = callback;

        this.tag = tag;
        this.amount = amount;
    }

    @Override
    public void onLaterClick() {
        super.onLaterClick();
        // Later and cancel share one rule. Type 2, or a pay limit type of 1, blocks payment;
        // otherwise payment is allowed.
        if (realNameType == 2 || SdkController.getInstance().getConfig().payLimitType == 1) {
            // Example: type 1 with payLimitType 0 gives STATE_ALLOW_PAY; type 2 gives
            // STATE_AGE_NOT_ALLOW_PAY whatever payLimitType is.
            callback.onResult(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        // Same rule as onLaterClick; only the reported event action differs.
        if (realNameType == 2 || SdkController.getInstance().getConfig().payLimitType == 1) {
            callback.onResult(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
        // The event is sent after the callback has received its answer.
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.CANCEL_CLICK, "");
    }

    @Override
    public void onConfirmClick() {
        // Confirm does not answer the callback directly; the answer comes only from the reopened
        // dialog.
        super.onConfirmClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.AUTH_CLICK, "");
        // Reopens the real-name dialog with the same type, tag and amount, so the eventual result
        // reaches the original pay callback.
        manager.showRealNameDialog(context, realNameType, tag, amount, callback);
    }
}
