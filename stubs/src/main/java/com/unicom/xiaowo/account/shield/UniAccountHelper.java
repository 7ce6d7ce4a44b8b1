// Stand-in for China Unicom's one-tap login SDK (a carrier sign-in service that can't be had).
// It answers on the main thread from the phone number that a test or a try gives setPhone (the
// SIM's number): the masked number, an access code, and a token derived from the number that the
// login server stand-in reads back; with code 1 when it has none, 2 for an access code it didn't
// issue.
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;

public class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private static String phone;

    private String accessCode;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    /** The SIM's number, or null for none. */
    public static void setPhone(String number) {
        phone = number;
    }

    public void init(Context context, String appId, String appKey) {
        // Nothing to set up: the stand-in answers from the number it was given.
    }

    public void requestPreLogin(ResultListener listener) {
        String number = phone;
        if (null == number) {
            answer(listener, 1, "no phone number", null);
            return;
        }
        accessCode = derive(number);
        answer(listener, 0, "success", "{\"accessCode\":\"" + accessCode + "\",\"mobile\":\""
                + number.substring(0, 3) + "****" + number.substring(number.length() - 4)
                + "\",\"traceId\":\"" + derive("trace") + "\",\"operatorType\":\"CU\"}");
    }

    public void getLoginToken(Context context, String code, ResultListener listener) {
        String number = phone;
        if (null == number) {
            answer(listener, 1, "no phone number", null);
        } else if (null == code || !code.equals(accessCode)) {
            answer(listener, 2, "unknown access code", null);
        } else {
            answer(listener, 0, "success", "{\"access_token\":\"" + derive(number)
                    + "\",\"traceId\":\"" + derive("trace") + "\",\"expires_in\":3600}");
        }
    }

    private static void answer(final ResultListener listener, long code, String message, String data) {
        final String json = "{\"resultCode\":" + code + ",\"resultMsg\":\"" + message + "\""
                + (null == data ? "" : ",\"resultData\":" + data) + "}";
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(json));
    }

    /** The number, URL-safe Base64, then a random part: the login server stand-in reads it back. */
    private static String derive(String number) {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(number.getBytes(), flags) + "." + Base64.encodeToString(random, flags);
    }
}
