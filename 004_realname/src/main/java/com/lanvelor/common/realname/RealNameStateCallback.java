package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;

/**
 * Forwards a real-name status result into the pay check, using the configured pay limit type.
 */
class RealNameStateCallback implements RealNameCallback<Integer> {
    final RealNameManager manager;
    final int type;
    final RealNameCallback callback;

    RealNameStateCallback(RealNameManager manager, int type, RealNameCallback callback) {
        this.manager = manager;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errMsg) {
        callback.onFailed(errMsg);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Integer realNameStatus) {
        // The status is passed where handlePayState receives type and amount in other callers, so
        // the argument order must match that overload.
        manager.handlePayState(manager.context, realNameStatus, type, callback, SdkController.getInstance().getConfig().payLimitType);
    }
}
