/*
 * A tip dialog for the chenmi prompt that reports each button press as a realname event. Confirm
 * also opens the manager's real-name dialog, and its result goes to a ChenmiDialogCallback that
 * holds this dialog.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.TipDialog;

class ChenmiAuthDialog extends TipDialog {
    final RealNameManager manager;

    ChenmiAuthDialog(RealNameManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onLaterClick() {
        super.onLaterClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
    }

    @Override
    public void onCancelClick() {
        super.onCancelClick();
        // Cancel is reported with the ENTER_CLICK action, not CANCEL_CLICK.
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.ENTER_CLICK, "");
    }

    @Override
    public void onConfirmClick() {
        super.onConfirmClick();
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.AUTH_CLICK, "");
        // Type 1 with tag "chenmi" and amount 0. The result only reaches ChenmiDialogCallback, not
        // any outer caller.
        manager.showRealNameDialog(manager.context, 1, "chenmi", 0,
                new ChenmiDialogCallback(this));
    }
}
