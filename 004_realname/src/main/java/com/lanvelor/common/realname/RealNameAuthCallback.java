/*
 * Handles the server answer to a real-name auth request. It toasts errors and pushes state codes
 * to the manager. On success it starts the info query, and that query's RealNameAwardCallback
 * finishes the flow for the original source.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.util.ToastUtil;

class RealNameAuthCallback implements RealNameCallback<Integer> {
    final RealNameManager manager;
    final String source;
    final int type;
    final int amount;
    final RealNameCallback callback;

    RealNameAuthCallback(RealNameManager manager, String source, int type, int amount, RealNameCallback callback) {
        this.manager = manager;
        this.source = source;
        this.type = type;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void onFailed(String str) {
        // A network failure is shown, forwarded to the caller, and sent to the manager as state
        // 103 with the message prefixed.
        ToastUtil.show(manager.context, str);
        callback.onFailed(str);
        manager.notifyCallbackState(103, "网络错误：" + str);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Integer status) {
        // Status 8 only toasts and sends 103 without calling the caller back; statuses other than
        // 7 or 8 match neither branch and do nothing.
        if (status == 8) {
            ToastUtil.show(manager.context, "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登");
            manager.notifyCallbackState(103, "实名制认证失败，请检查姓名或身份证是否正确，或尝试退出重登");
        } else if (status == 7) {
            manager.notifyCallbackState(102, "认证成功");
            SdkController.getInstance().queryRealNameInfo(manager.context, new RealNameAwardCallback(this));
            if (source.equalsIgnoreCase("assi")) {
                callback.onSuccess(7);
            }
        }
    }
}
