/*
 * Shows a non-cancelable alert with the tip text and a checkbox. Its one button reports the
 * checkbox state and then that the game may be entered. setCallback must be called before that
 * button is pressed, since onClick dereferences the callback.
 */
package com.lanvelor.common.realname.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanvelor.common.realname.core.SdkController;

/**
 * The anti-addiction notice (the server's tip 1) with a "don't remind me again" box, shown before
 * a minor enters the game.
 */
public class AuthRequest implements DialogInterface.OnClickListener {

    public interface Listener {
        void onEnterGame();

        void onNoWarn(boolean noWarn);
    }

    private final Context context;
    private String customId;
    private Listener callback;
    private CheckBox noWarn;

    public AuthRequest(Context context) {
        this.context = context;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }

    public void request() {
        noWarn = new CheckBox(context);
        noWarn.setText("不再提醒");
        // Not cancelable, so back cannot close it; the one button is the only way forward.
        new AlertDialog.Builder(context).setTitle("防沉迷提示").setMessage(SdkController.getInstance().getTip(1))
                .setView(noWarn).setCancelable(false).setPositiveButton("进入游戏", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The no-warn choice is reported before entry, so it is known by the time the game
        // continues.
        callback.onNoWarn(noWarn.isChecked());
        callback.onEnterGame();
    }
}
