/*
 * Receives the result of the real-name dialog opened from ChenmiAuthDialog and compares it with
 * the manager's cancel code.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;

class ChenmiDialogCallback implements RealNameCallback {
    final ChenmiAuthDialog dialog;

    ChenmiDialogCallback(ChenmiAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {

    }

    void onDialogResult(Integer i) {
        if (i != null && i == RealNameManager.LOGIN_REAL_NAME_CACEL) {

        }
    }

    @Override
    public void onResult(Object o) {
        // The result must be an Integer or the cast throws; a null passes the cast and the null
        // check then skips it.
        onDialogResult((Integer) o);
    }

    @Override
    public void onError(String msg) {

    }
}
