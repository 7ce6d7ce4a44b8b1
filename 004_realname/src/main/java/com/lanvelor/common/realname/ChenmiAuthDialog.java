package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.TipDialog;

class ChenmiAuthDialog extends TipDialog {
    final RealNameManager outer;

    ChenmiAuthDialog(RealNameManager outer, Context context) {
        super(context);
        this.outer = outer;
    }

    @Override
    public void onLaterClick() {
        super.onLaterClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        // The secondary button is tracked as an enter-game click here, unlike the pay dialog.
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.ENTER_CLICK, "");
    }

    @Override
    public void onConfirmClick() {
        super.onConfirmClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.AUTH_CLICK, "");
        // Type 1 with tag "chenmi" and extra 0. The result only reaches ChenmiDialogCallback, not
        // any outer caller.
        outer.showRealNameDialog(outer.context, 1, "chenmi", 0,
                new ChenmiDialogCallback(this));
    }
}
