package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.Callback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.report.Tracker;
import com.lanvelor.common.realname.core.ui.BaseAuthDialog;

class PayRealNameDialog2 extends BaseAuthDialog {
    final RealNameManager outer;
    final int realNameType;
    final Callback callback;

    final String tag;
    final int extra;

    PayRealNameDialog2(RealNameManager outer, Context context, int realNameType, Callback callback, String tag, int extra) {
        super(context);
        this.outer = outer;
        this.realNameType = realNameType;
        this.callback = callback;

        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public void onLater() {
        super.onLater();
        // Later and cancel share one rule. Type 2, or a config limitFlag of 1, blocks payment;
        // otherwise payment is allowed.
        if (realNameType == 2 || SdkController.getInstance().getConfig().limitFlag == 1) {
            callback.onResult(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
        // Tracking runs after the callback, so the event is still recorded even if the caller
        // reacts synchronously.
        Tracker.getInstance().track("realname", Tracker.Event.LATER_CLICK, "");
    }

    @Override
    public void onSecondary() {
        super.onSecondary();
        if (realNameType == 2 || SdkController.getInstance().getConfig().limitFlag == 1) {
            callback.onResult(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
        } else {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
        Tracker.getInstance().track("realname", Tracker.Event.CANCEL_CLICK, "");
    }

    @Override
    public void onAuth() {
        super.onAuth();
        Tracker.getInstance().track("realname", Tracker.Event.AUTH_CLICK, "");
        // Reopens the real-name dialog with the same type, tag and extra, so the eventual result
        // reaches the original pay callback.
        outer.showRealNameDialog(context, realNameType, tag, extra, callback);
    }
}
