/*
 * Parses the JSON that CtAuth hands back from its auth page into a code, a message and the two
 * codes passed on to the exchange.
 */
package cn.m4399.login.union.telecom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of CtAuth's auth page: the codes that the token exchange sends on.
 */
class TelecomAuthResult {
    /**
     * Stays 80104 when the text isn't JSON, since parse leaves it untouched on a JSONException;
     * the test checks this with an empty string.
     */
    private long code = 80104L;
    private String message;
    private String accessCode;
    private String authCode;

    static TelecomAuthResult parse(String result) {
        TelecomAuthResult auth = new TelecomAuthResult();
        try {
            JSONObject jo = new JSONObject(result);
            auth.code = jo.optLong("result");
            auth.message = jo.optString("msg");

            // Without a data object, both codes stay null, even on success.
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                auth.accessCode = data.optString("accessCode");
                auth.authCode = data.optString("authCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            auth.message = e.getMessage();
        }
        return auth;
    }

    /**
     * Only code 0 counts as success.
     */
    boolean isSuccess() {
        return code == 0L;
    }

    long getCode() {
        return code;
    }

    String getMessage() {
        return message;
    }

    String getAccessCode() {
        return accessCode;
    }

    String getAuthCode() {
        return authCode;
    }
}
