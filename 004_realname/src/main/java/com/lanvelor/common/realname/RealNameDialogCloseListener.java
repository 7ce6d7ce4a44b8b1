/*
 * Input dialog that, after the normal dismiss handling, clears manager.realNameDialog so the
 * manager stops pointing at a closed dialog.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.ui.RealNameInputDialog;

class RealNameDialogCloseListener extends RealNameInputDialog {
    final RealNameManager manager;

    RealNameDialogCloseListener(RealNameManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        manager.realNameDialog = null;
    }
}
