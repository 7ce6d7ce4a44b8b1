/*
 * Counts down the trial period and drives the manager's addiction dialog. Each tick writes the
 * whole seconds left into the dialog's countdown text, and the end is reported to the dialog. Both
 * steps do nothing while no dialog is set.
 */
package com.lanvelor.common.realname;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

class TrialCountDownTimer extends CountDownTimer {
    final RealNameManager manager;

    TrialCountDownTimer(RealNameManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onFinish() {
        cancel();
        if (manager.addictionDialog != null) {
            manager.addictionDialog.onCountDownFinish();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 2999 ms shows as 2 seconds.
        long second = millisUntilFinished / 1000;
        if (manager.addictionDialog != null) {
            manager.addictionDialog.setCountDownText(String.format("进入游戏试玩(%d秒)", second));
        }
    }
}
