/*
 * Tip dialog for the pay flow whose three buttons each run the TipDialog handler first and then
 * report a realname click event. Only confirm goes further: it picks the event by whether the
 * manager still needs auth, then reopens the real-name input for source "pay" with the stored
 * type, amount and callback.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.TipDialog;

class PayRealNameDialog extends TipDialog {
    final RealNameManager manager;
    final int type;
    final int amount;
    final RealNameCallback callback;

    PayRealNameDialog(RealNameManager manager, Context context, int type, int amount, RealNameCallback callback) {
        super(context);
        this.manager = manager;
        this.type = type;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void onLaterClick() {
        // 稍后绑定
        super.onLaterClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.CANCEL_CLICK, "");
    }

    @Override
    public void onConfirmClick() {
        // 去修改
        super.onConfirmClick();
        // needAuth is read at click time, so the same button reports AUTH_CLICK before
        // verification and MODIFY_CLICK afterwards.
        if (manager.needAuth(manager.context)) {
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.AUTH_CLICK, "");
        } else {
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.MODIFY_CLICK, "");
        }
        manager.showRealNameDialog(context, type, "pay", amount, callback);
    }
}
