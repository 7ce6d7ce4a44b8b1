/*
 * Plain data holders for the server's JSON answers. The outer fields hold the login check,
 * AuthInfo holds a player record and PayInfo holds a pay check. SdkController.answer fills the
 * outer class and PayInfo; only AuthInfo parses itself.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.core.model.RealNameInfo;

import org.json.JSONObject;

/**
 * The server's answers: the login check (real-name mode, anti-addiction switch, kind), a player's
 * record and a pay check.
 */
public class CheckResult {
    public int status;
    public int antiAddictionOn;
    public int kind;

    public static class AuthInfo extends RealNameInfo {
        // 4 needs auth, 5 verified
        public int state;
        public int payType;

        /**
         * Missing keys become 0, except age and remain, which become -1 to match UserInfo's own
         * defaults.
         */
        static AuthInfo parse(JSONObject o) {
            AuthInfo info = new AuthInfo();
            info.state = o.optInt("state");
            // The state is copied into realNameState so that code reading the record as a UserInfo
            // sees it too.
            info.realNameState = info.state;
            info.age = o.optInt("age", -1);
            info.antiAddiction = o.optInt("antiAddiction");
            info.payType = o.optInt("payType");
            info.limitType = o.optInt("limitType");
            info.remain = o.optInt("remain", -1);
            return info;
        }
    }

    public static class PayInfo {
        // 1 allowed, 0 refused for reason
        public int code;
        public int reason;
        public int amount;
    }
}
