/*
 * Bridges a pay real-name status query to the manager. Failures go straight to the caller; success
 * hands the status, the stored amount and callback, and the current payLimitType to
 * handlePayState.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.RealNameCallback;

class RealNameStateCallback implements RealNameCallback<Integer> {
    final RealNameManager manager;
    final int amount;
    final RealNameCallback callback;

    RealNameStateCallback(RealNameManager manager, int amount, RealNameCallback callback) {
        this.manager = manager;
        this.amount = amount;
        this.callback = callback;
    }

    /**
     * No toast or state notice here; the caller alone handles the failure message.
     */
    @Override
    public void onFailed(String errMsg) {
        callback.onFailed(errMsg);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Integer realNameStatus) {
        // The server's pay real-name status is the mode; the game's amount goes on to the amount check.
        manager.handlePayState(manager.context, realNameStatus, amount, callback, SdkController.getInstance().getConfig().payLimitType);
    }
}
