/*
 * Handles the auth check made before a payment and passes the final answer to the wrapped
 * callback. State 5 first saves that auth is done, and from age 18 that the user is an adult. Then
 * payType picks the route. 0 allows payment. 1 shows the real-name dialog in state 4 and otherwise
 * asks the manager for a pay check. Any other value also allows payment.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.CheckResult;
import com.lanvelor.common.realname.util.LogUtil;

class PayAntiAddictionCallback implements RealNameCallback {
    final RealNameManager manager;
    final Context context;
    final RealNameCallback callback;
    final int type;
    final int amount;

    PayAntiAddictionCallback(RealNameManager manager, Context context, RealNameCallback callback, int type, int amount) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void onFinish() {

    }

    void handlePayResult(CheckResult.AuthInfo result) {
        if (result.state == 5) {
            RealNameManager.saveNeedAuth(manager.context, false);
            RealNameManager.saveIsTemp(manager.context, false);
            if (result.age >= 18) {
                RealNameManager.saveIsAdult(context, true);
            }
        }
        if (result.payType == 0) {
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        } else if (result.payType == 1) {
            if (result.state == 4) {
                // The same type, amount and callback are passed on, so the dialog's answer reaches
                // the original caller.
                manager.showRealNameDialog(context, type, "pay", amount, callback);
            } else {
                manager.requestPayCheck(context, type, amount, callback);
            }
        } else {
            LogUtil.i("==没有防沉迷配置，直接充值==");
            callback.onResult(RealNameManager.STATE_ALLOW_PAY);
        }
    }

    @Override
    public void onResult(Object o) {
        handlePayResult((CheckResult.AuthInfo) o);
    }

    @Override
    public void onError(String msg) {
        // Errors are forwarded, so the caller's payment flow still gets an answer.
        callback.onError(msg);
    }
}
