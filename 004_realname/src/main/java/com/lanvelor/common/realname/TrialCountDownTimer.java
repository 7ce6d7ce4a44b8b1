package com.lanvelor.common.realname;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

class TrialCountDownTimer extends CountDownTimer {
    final RealNameManager outer;

    TrialCountDownTimer(RealNameManager outer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onFinish() {
        // Cancels explicitly before notifying the dialog.
        cancel();
        // The dialog may be gone by the time the timer fires, so every use is null-checked.
        if (outer.addictionDialog != null) {
            outer.addictionDialog.onCountDownFinish();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates; for example, 4999 ms shows 4 seconds.
        long second = millisUntilFinished / 1000;
        if (outer.addictionDialog != null) {
            outer.addictionDialog.setCountDownText(String.format("进入游戏试玩(%d秒)", second));
        }
    }
}
