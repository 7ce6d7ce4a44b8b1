/*
 * Result dialog opened by RealNameSaveAwardCallback after a save; its cancel, the acknowledge
 * button, only runs the TipDialog default.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.ui.TipDialog;

class RealNameSaveAwardDialog extends TipDialog
{
    final RealNameSaveAwardCallback parent;

    RealNameSaveAwardDialog(RealNameSaveAwardCallback parent, Context context)
    {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onCancelClick()
    {
        // 已知晓
        super.onCancelClick();
    }
}
