/*
 * Parses CtAuth's pre-login answer and decides whether it may still be reused; TelecomSession
 * turns it into a result through isValid.
 */
package cn.m4399.login.union.telecom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pre-login result from CtAuth, with an expiry stamped locally when it is parsed.
 */
class TelecomPreLoginStatus {
    long resultCode = 80104L;
    String resultMsg;
    /**
     * Milliseconds on the local clock; it stays 0 when parsing fails, which isValid treats as
     * expired.
     */
    long expiryTime;

    static TelecomPreLoginStatus parse(String result) {
        TelecomPreLoginStatus status = new TelecomPreLoginStatus();
        try {
            JSONObject jo = new JSONObject(result);
            status.resultCode = jo.optLong("result");
            status.resultMsg = jo.optString("msg");
            // Expiry time (5 min from now) in millis.
            status.expiryTime = System.currentTimeMillis() + 300 * 1000;
        } catch (JSONException e) {
            e.printStackTrace();
            status.resultMsg = e.getMessage();
        }
        return status;
    }

    boolean isValid() {
        // Needs both code 0 and an unexpired stamp. Parsed at t with result 0, it holds until
        // t+300000 ms; setting expiryTime to now already fails, because the comparison is strict.
        return resultCode == 0 && System.currentTimeMillis() < expiryTime;
    }
}
