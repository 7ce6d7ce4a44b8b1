package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.report.Tracker;
import com.lanvelor.common.realname.core.ui.BaseAuthDialog;

class ChenmiAuthDialog extends BaseAuthDialog {
    final RealNameManager outer;

    ChenmiAuthDialog(RealNameManager outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public void onLater() {
        super.onLater();
        Tracker.getInstance().track("realname", Tracker.Event.LATER_CLICK, "");
    }

    @Override
    public void onSecondary() {
        super.onSecondary();
        // The secondary button is tracked as an enter-game click here, unlike the pay dialog.
        Tracker.getInstance().track("realname", Tracker.Event.ENTER_CLICK, "");
    }

    @Override
    public void onAuth() {
        super.onAuth();
        Tracker.getInstance().track("realname", Tracker.Event.AUTH_CLICK, "");
        // Type 1 with tag "chenmi" and extra 0. The result only reaches ChenmiDialogCallback, not
        // any outer caller.
        outer.showRealNameDialog(outer.context, 1, "chenmi", 0,
                new ChenmiDialogCallback(this));
    }
}
