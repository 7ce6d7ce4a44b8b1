/*
 * Result dialog shown by RealNameAwardCallback after a successful auth; cancel just runs the
 * TipDialog default handler.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.ui.TipDialog;

class RealNameAwardDialog extends TipDialog {
    final RealNameAwardCallback parent;

    RealNameAwardDialog(RealNameAwardCallback parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onCancelClick() {
        //已知晓
        super.onCancelClick();
    }
}
