/*
 * Builds a plain form in code: a tip line, name and id fields, and buttons chosen by mode and
 * showClose, all handled by this one click listener. The setters must be called before open, which
 * reads mode, from and showClose while building. The listener decides what a save does.
 * showLoading and hideLoading toggle the submit button while it waits, and close dismisses the
 * dialog and runs onDismiss.
 */
package com.lanvelor.common.realname.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The name and id input. Mode 2 (forced) has no "later" button; the close button, where shown, is
 * "later" too.
 */
public class RealNameInputDialog implements View.OnClickListener {

    public interface Listener {
        void onLater();

        void onSave(RealNameInputDialog dialog, String name, String id);

        void onSwitchUser();
    }

    public EditText nameInput;
    public EditText idInput;
    private final Context context;
    private Dialog dialog;
    private Listener listener;
    private int mode;
    /**
     * "pay", in any case, picks the pay wording; any other value, null included, picks the game
     * wording.
     */
    private String from;
    private boolean showClose;
    private Button saveButton;
    private Button laterButton;
    private Button switchButton;
    private Button closeButton;

    public RealNameInputDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setInputListener(Listener listener) {
        this.listener = listener;
    }

    public void open() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView tip = new TextView(context);
        tip.setText("pay".equalsIgnoreCase(from) ? "根据国家规定，充值前需完成实名认证" : "根据国家规定，游戏用户需完成实名认证");
        layout.addView(tip);
        nameInput = new EditText(context);
        nameInput.setHint("请输入真实姓名");
        layout.addView(nameInput);
        idInput = new EditText(context);
        idInput.setHint("请输入身份证号");
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(idInput);
        saveButton = addButton(layout, "提交认证");
        // In mode 2 laterButton stays null, so no view can match it in onClick.
        if (mode != 2) {
            laterButton = addButton(layout, "稍后认证");
        }
        switchButton = addButton(layout, "切换账号");
        if (showClose) {
            closeButton = addButton(layout, "关闭");
        }
        dialog = new Dialog(context);
        dialog.setTitle("实名认证");
        // Back does not dismiss the dialog; only the later or close buttons, or close(), do.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    public void close() {
        if (isOpen()) {
            dialog.dismiss();
            // The hook runs only through close(), not when the dialog is dismissed any other way.
            onDismiss();
        }
    }

    public boolean isOpen() {
        return dialog != null && dialog.isShowing();
    }

    protected void onDismiss() {
    }

    /**
     * Needs open to have run first, since saveButton is created there.
     */
    public void showLoading() {
        saveButton.setEnabled(false);
        saveButton.setText("提交中…");
    }

    public void hideLoading() {
        saveButton.setEnabled(true);
        saveButton.setText("提交认证");
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Values are trimmed but not checked, so empty fields reach the listener as empty
            // strings. A listener must be set before any click.
            listener.onSave(this, nameInput.getText().toString().trim(), idInput.getText().toString().trim());
        } else if (v == switchButton) {
            listener.onSwitchUser();
        } else if (v == laterButton || v == closeButton) {
            close();
            listener.onLater();
        }
    }
}
