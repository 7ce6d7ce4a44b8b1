/*
 * Built only inside this package, from the result object of the login server's answer.
 */
package cn.m4399.login.union.core;

import org.json.JSONObject;

/**
 * The user that the login server answers for the exchanged token.
 */
public class UserInfo {
    public final String uid;
    public final String phone;

    /**
     * optString yields an empty string for a missing key, so neither field is ever null.
     */
    UserInfo(JSONObject result) {
        uid = result.optString("uid");
        phone = result.optString("phone");
    }
}
