/*
 * Wraps an AlertDialog built from fields set beforehand. show reads those fields once, so setters
 * called afterwards do not change the visible dialog. Clicks and back go to hooks (onConfirmClick,
 * onCancelClick, onLaterClick) that only dismiss by default and that subclasses can override. A
 * countdown can relabel and disable the cancel button, and onCountDownFinish restores it.
 */
package com.lanvelor.common.realname.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Button;

/**
 * The module's notice dialog: a title, a message, a cancel and a confirm button. Show type 1 has
 * the confirm button only, show type 2 both; style 1 is an acknowledgement with one button and its
 * message in HTML. Back, where allowed, is "later".
 */
public class TipDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    protected Context context;
    private AlertDialog dialog;
    private String title;
    private String message = "";
    private String cancelText;
    private String confirmText;
    private int showType = 2;
    private int style;
    private boolean cancelable = true;

    public TipDialog(Context context) {
        this.context = context;
    }

    public TipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipDialog setMessage(String message) {
        this.message = message == null ? "" : message;
        return this;
    }

    public TipDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TipDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(style == 1 ? Html.fromHtml(message.replace("\n", "<br>")) : message)
                .setCancelable(cancelable).setOnCancelListener(this);
        // Show type 1 with style 0 has no cancel button, while type 2 has one. The label falls
        // back to a default when cancelText is null.
        if (style == 1 || showType != 1) {
            builder.setNegativeButton(cancelText == null ? "我知道了" : cancelText, this);
        }
        // Without confirmText, even show type 2 has only the cancel button.
        if (style != 1 && confirmText != null) {
            builder.setPositiveButton(confirmText, this);
        }
        dialog = builder.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the countdown on the cancel button, which waits until it ends.
     */
    public void setCountDownText(String text) {
        // Does nothing before show, while dialog is still null.
        Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            button.setText(text);
            button.setEnabled(false);
        }
    }

    public void onCountDownFinish() {
        Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            // Removes a parenthesised part, so "later(5s)" becomes "later". This needs cancelText
            // to be set, because the default label is not stored in the field.
            button.setText(cancelText.replaceAll("\\(.*\\)", ""));
            button.setEnabled(true);
        }
    }

    public void onLaterClick() {
        dismiss();
    }

    public void onCancelClick() {
        dismiss();
    }

    public void onConfirmClick() {
        dismiss();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Any button other than the positive one counts as cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onConfirmClick();
        } else {
            onCancelClick();
        }
    }

    @Override
    public void onCancel(DialogInterface d) {
        // Back reaches this only when cancelable, and it counts as "later", not cancel.
        onLaterClick();
    }
}
