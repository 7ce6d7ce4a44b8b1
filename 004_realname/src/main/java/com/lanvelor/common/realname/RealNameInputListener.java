/*
 * Listens to the real-name input dialog and turns its three actions into results for one request,
 * keyed by source ("pay", "chenmi", "login" or "assi"). Later either answers the caller directly
 * or routes pay to a limit or auth dialog. Save checks the fields locally and only then submits to
 * SdkController with a RealNameSaveCallback. Switch user hands off to the manager.
 */
package com.lanvelor.common.realname;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.ui.RealNameInputDialog;
import com.lanvelor.common.realname.util.IdCardUtil;
import com.lanvelor.common.realname.util.LogUtil;
import com.lanvelor.common.realname.util.ToastUtil;

class RealNameInputListener implements RealNameInputDialog.Listener {
    final RealNameManager manager;
    final Context context;
    final String source;
    final int type;
    final int amount;
    final RealNameCallback callback;

    RealNameInputListener(RealNameManager manager, Context context, String source, int type, int amount, RealNameCallback callback) {
        this.manager = manager;
        this.context = context;
        this.source = source;
        this.type = type;
        this.amount = amount;
        this.callback = callback;
    }

    /**
     * Source is compared without case; a source matching none of the three branches, such as
     * "assi", gets no callback on later.
     */
    @Override
    public void onLater() {
        // 稍后绑定
        LogUtil.log("chenmi", "from:" + source);

        EventReporter.getInstance().report("realname", EventReporter.ReportAction.LATER_CLICK, "");
        if ("pay".equalsIgnoreCase(source)) {
            LogUtil.log(type + "============1================" + SdkController.getInstance().getConfig().payLimitType);
            // Pay is allowed after "later" unless type is 2 or the pay limit type is 1.
            if (type != 2 && SdkController.getInstance().getConfig().payLimitType != 1) {
//                充值被允许
                callback.onSuccess(RealNameManager.STATE_ALLOW_PAY);
            } else {
                // Pay was refused by the rule above. If auth is still needed, temp users see the
                // pay limit dialog and others see the auth dialog built with SDK tip 7, so the
                // user gets another chance to verify. If auth is not needed, the refusal state is
                // sent directly.
                if (manager.needAuth(manager.context))
                {
                    if (manager.getIsTemp(manager.context))
                    {
                        manager.showPayLimitDialog(manager.context, type, amount, "pay", callback);
                    }
                    else
                    {
                        String chargeStr = SdkController.getInstance().getTip(7);
                        manager.showRealNameAuthDialog(context, type, amount, "充值失败", chargeStr,
                                callback);
                    }

                }
                else
                {
//                    充值不被允许
                    callback.onSuccess(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
                }

            }
        } else if ("chenmi".equalsIgnoreCase(source)) {
            callback.onSuccess(RealNameManager.CHEN_MI_CANCEL_REAL_NAME);
        } else if ("login".equalsIgnoreCase(source)) {
            callback.onSuccess(RealNameManager.LOGIN_REAL_NAME_CACEL);
        }
    }

    /**
     * Checks run in order: empty name, empty id, name format, id error text, id validity. The
     * first failure toasts, focuses its field and reports SAVE_FAIL, so nothing is submitted until
     * all pass.
     */
    @Override
    public void onSave(RealNameInputDialog dialog, String name, String id) {
        EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_CLICK, "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入姓名");
            dialog.nameInput.requestFocus();
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "输入姓名为空");
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入身份证号");
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "输入身份证为空");
            dialog.idInput.requestFocus();
        } else if (!IdCardUtil.isValidName(name)) {
            ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入正确格式的姓名");
            dialog.nameInput.requestFocus();
            EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "姓名格式错误");
        } else {
            // checkIdNumber returns an error message; an empty or null result means the number
            // passed, and any message is shown to the user as is.
            String identityError = IdCardUtil.checkIdNumber(id);

            if (!TextUtils.isEmpty(identityError)) {
                ToastUtil.show(dialog.getContext().getApplicationContext(), identityError);
                dialog.idInput.requestFocus();
                EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "身份证无效");
            } else if (IdCardUtil.isInvalidIdNumber(id)) {
                ToastUtil.show(dialog.getContext().getApplicationContext(), "请输入正确的身份证号");
                dialog.idInput.requestFocus();
                EventReporter.getInstance().report("realname", EventReporter.ReportAction.SAVE_FAIL, "身份证无效");
            } else {
                // The save callback gets this listener and the dialog, so it can reach the source,
                // caller and context and drive the dialog's loading and close.
                SdkController.getInstance().submitRealName(context, name, id, new RealNameSaveCallback(this, dialog));
            }
        }
    }

    @Override
    public void onSwitchUser() {
        // 切换账号
        manager.switchSdkUser();
    }
}
