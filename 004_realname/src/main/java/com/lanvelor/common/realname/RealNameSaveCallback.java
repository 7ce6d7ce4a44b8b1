/*
 * Tracks one submit from the input dialog: onStart shows the dialog's loading, and both outcomes
 * hide it before acting. Failures are reported, forwarded and toasted. Status 7 closes the dialog
 * and queries the info with a RealNameSaveAwardCallback, while status 8 leaves the dialog open for
 * correction.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.RealNameInputDialog;
import com.lanvelor.common.realname.util.ToastUtil;

class RealNameSaveCallback implements RealNameCallback<Integer>
{
    final RealNameInputListener parent;
    final RealNameInputDialog dialog;

    RealNameSaveCallback(RealNameInputListener parent, RealNameInputDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onFailed(String str)
    {
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "errMsg:" + str);
        // The dialog may be null, so every use of it is guarded.
        if (dialog != null)
        {
            dialog.hideLoading();
        }
        parent.callback.onFailed(str);
        ToastUtil.show(parent.context, str);//展示错误信息
    }

    @Override
    public void onSuccess(Integer status)
    {
        if (dialog != null)
        {
            dialog.hideLoading();
        }
        // Status 8 does not call the caller back, so the user can fix the fields and save again.
        if (status == 8)
        {
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "实名制认证失败");
            ToastUtil.show(parent.context, "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登");//展示错误信息
        }
        else if (status == 7)
        {
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_SUCC, "");
            if (dialog != null)
            {
                dialog.close();
            }
            SdkController.getInstance().queryRealNameInfo(parent.context,
        new RealNameSaveAwardCallback(this));
            // Source "assi" is answered with 7 here; other sources wait for
            // RealNameSaveAwardCallback.
            if (parent.source.equalsIgnoreCase("assi"))
            {
                parent.callback.onSuccess(7);
            }
        }
    }

    @Override
    public void onStart()
    {
        if (dialog != null)
        {
            dialog.showLoading();
        }
    }
}
