/*
 * Parses the JSON the Unicom SDK returns from getLoginToken into a result code, a message and the
 * access token, which WoLoginActivity passes to the provider's callback.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class UnicomLoginResult {
    private UnicomLoginResult() {
    }

    /**
     * 80104 stays only when the string is not valid JSON; otherwise the parsed resultCode replaces
     * it.
     */
    long resultCode = 80104L;
    private String resultMsg;

    String accessToken;
    private String traceId;
    private long expiresIn;

    static UnicomLoginResult parse(String result) {
        UnicomLoginResult login = new UnicomLoginResult();
        try {
            JSONObject jo = new JSONObject(result);
            login.resultCode = jo.optLong("resultCode");
            login.resultMsg = jo.optString("resultMsg");

            // A missing or non-object resultData leaves accessToken, traceId and expiresIn at
            // their defaults.
            JSONObject data = jo.optJSONObject("resultData");
            if (data != null) {
                login.accessToken = data.optString("access_token");
                login.traceId = data.optString("traceId");
                login.expiresIn = data.optLong("expires_in");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On bad JSON the parser's message becomes resultMsg, and the code stays at 80104.
            login.resultMsg = e.getMessage();
        }
        return login;
    }

    @NonNull
    @Override
    public String toString() {
        return "WoLoginResult{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", traceId='" + traceId + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
