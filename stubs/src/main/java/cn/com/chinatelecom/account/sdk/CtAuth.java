// Stand-in for China Telecom's one-tap login SDK (a carrier sign-in service that can't be had).
// It answers from the phone number that a test or a try gives setPhone (the SIM's number): the
// masked number, and codes derived from it that the login server stand-in reads back; with code 1
// when it has none. Its auth page is a dialog with the caller's view on the caller's activity.
package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.security.SecureRandom;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static String phone;

    private String accessCode;
    private Dialog page;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    /** The SIM's number, or null for none. */
    public static void setPhone(String number) {
        phone = number;
    }

    public void init(Context context, String appId, String appKey, boolean debug) {
        // Nothing to set up: the stand-in answers from the number it was given.
    }

    /** Answers on the main thread, as the SDK's pre-login does after its network call. */
    public void requestPreLogin(final ResultListener listener) {
        final String number = phone;
        final String answer;
        if (null == number) {
            answer = noNumber();
        } else {
            accessCode = derive(number);
            answer = "{\"result\":0,\"msg\":\"success\",\"data\":{\"accessCode\":\"" + accessCode
                    + "\",\"number\":\"" + mask(number) + "\"}}";
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(answer));
    }

    /** Shows the page: the masked number; its login button answers the codes, its return cancels. */
    public void openAuthActivity(Activity activity, AuthViewConfig viewConfig, AuthPageConfig pageConfig,
                                 final ResultListener listener) {
        final String number = phone;
        if (null == number) {
            listener.onResult(noNumber());
            return;
        }
        View view = viewConfig.view;
        ((TextView) view.findViewById(pageConfig.phoneViewId)).setText(mask(number));
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnCancelListener(d -> listener.onResult("{\"result\":80200,\"msg\":\"user cancelled\"}"));
        view.findViewById(pageConfig.returnViewId).setOnClickListener(v -> dialog.cancel());
        view.findViewById(pageConfig.loginButtonId).setOnClickListener(v -> listener.onResult(
                "{\"result\":0,\"msg\":\"success\",\"data\":{\"accessCode\":\"" + accessCode
                        + "\",\"authCode\":\"" + derive(number) + "\"}}"));
        page = dialog;
        dialog.show();
    }

    public void finishAuthActivity() {
        if (null != page) {
            page.dismiss();
            page = null;
        }
    }

    private static String noNumber() {
        return "{\"result\":1,\"msg\":\"no phone number\"}";
    }

    /** The number, URL-safe Base64, then a random part: the login server stand-in reads it back. */
    private static String derive(String number) {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(number.getBytes(), flags) + "." + Base64.encodeToString(random, flags);
    }

    private static String mask(String number) {
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }
}
