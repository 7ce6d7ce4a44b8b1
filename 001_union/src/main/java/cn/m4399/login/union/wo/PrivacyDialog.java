/*
 * Shows a dialog whose message links to the privacy protocol by name; a subclass decides what
 * agreeing and opening the link do, through onAgree and onViewPrivacy. show builds the message
 * view, makes the protocol's name clickable and offers agree and cancel buttons.
 */
package cn.m4399.login.union.wo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.m4399.login.union.R;

/**
 * Asks for the privacy protocol's consent when the login button is pressed with the box unticked.
 */
abstract class PrivacyDialog {
    private final Activity activity;

    PrivacyDialog(Activity activity) {
        this.activity = activity;
    }

    void show() {
        TextView message = new TextView(activity);
        // This is 24 dp in pixels: at density 2.0 it is 48 px, applied left, top and right, with
        // no bottom padding.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, 0);
        String privacyName = activity.getString(R.string.unicom_link_privacy_name);
        // The name appears inside the formatted message and is passed again as the link text.
        new PrivacySpanHelper(message).setLinkText(
                activity.getString(R.string.m4399_login_privacy_dialog_message, privacyName),
                privacyName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onViewPrivacy();
                    }
                });

        // Cancel has no listener, so it only dismisses the dialog; only the positive button calls
        // onAgree.
        new AlertDialog.Builder(activity)
                .setView(message)
                .setPositiveButton(R.string.m4399_login_privacy_agree,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onAgree();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    abstract void onAgree();

    abstract void onViewPrivacy();
}
