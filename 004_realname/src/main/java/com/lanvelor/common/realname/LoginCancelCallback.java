/*
 * Receives the login real-name dialog's result for LoginAuthCallback and keeps the auth info from
 * that login. Only the cancel code moves the flow on, by passing the kept info to the manager's
 * anti-addiction handling.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.CheckResult;

class LoginCancelCallback implements RealNameCallback {
    final LoginAuthCallback parent;
    final CheckResult.AuthInfo result;

    LoginCancelCallback(LoginAuthCallback parent, CheckResult.AuthInfo result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onFinish() {

    }

    void onLoginDialogResult(Integer i) {
        if (i != null && i == RealNameManager.LOGIN_REAL_NAME_CACEL) {
            parent.manager.handleAddictionState(result);
        }
    }

    @Override
    public void onResult(Object o) {
        onLoginDialogResult((Integer) o);
    }

    @Override
    public void onError(String msg) {

    }
}
