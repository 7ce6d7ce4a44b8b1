/*
 * Parses the Unicom pre-login JSON into a code, a message, an access code and a masked mobile. It
 * stamps the result with a five-minute expiry so isValid can tell whether the pre-login can still
 * be used.
 */
package cn.m4399.login.union.wo;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

class UnicomPreLoginStatus {
    /**
     * Stays at 80104 only when parsing throws, so a malformed response is never valid.
     */
    long resultCode = 80104L;
    String resultMsg;
    String accessCode;
    String mobile;
    private String traceId;
    private String operatorType;
    private long expiryTime;

    static UnicomPreLoginStatus parse(String result) {
        UnicomPreLoginStatus status = new UnicomPreLoginStatus();
        try {
            JSONObject jo = new JSONObject(result);
            status.resultCode = jo.optLong("resultCode");
            status.resultMsg = jo.optString("resultMsg");

            JSONObject data = jo.optJSONObject("resultData");
            if (data != null) {
                status.accessCode = data.optString("accessCode");
                status.mobile = data.optString("mobile");
                status.traceId = data.optString("traceId");
                status.operatorType = data.optString("operatorType");
            }
            // Expiry time (5 min from now) in millis.
            status.expiryTime = System.currentTimeMillis() + 300 * 1000;
        } catch (JSONException e) {
            e.printStackTrace();
            status.resultMsg = e.getMessage();
        }
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "WoPreLoginStatus{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", accessCode='" + accessCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", traceId='" + traceId + '\'' +
                ", operatorType='" + operatorType + '\'' +
                '}';
    }

    boolean isValid() {
        // Needs both a zero code and a current time before expiryTime. For example, parsed at 1000
        // ms, it is still valid at 300999 but not at 301000.
        return resultCode == 0 && System.currentTimeMillis() < expiryTime;
    }
}
