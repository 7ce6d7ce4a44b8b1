/*
 * Mutable state shared through SdkController's single instance. SdkController.answer writes the
 * login modes, server time, player record and award text, and the recorder and UI read them. The
 * record can also be restored from cached JSON through parseUserInfo.
 */
package com.lanvelor.common.realname.core;

import com.lanvelor.common.realname.util.LogUtil;

import org.json.JSONObject;

/**
 * What the real-name server last told about this player and this game.
 */
public class SessionData {
    public UserInfo userInfo = new UserInfo();
    public AwardInfo awardInfo = new AwardInfo();
    public int loginMode;
    public int payMode;
    public long serverTime;
    public String userId = "";

    public static class UserInfo {
        public int age = -1;
        public int realNameState;
        public int antiAddiction;
        public int limitType;
        // seconds of play left, -1 when unlimited
        public int remain = -1;
    }

    public static class AwardInfo {
        public String flag = "0";
        public String tips = "";
    }

    /**
     * Reads a player record in the server's JSON, as RealNameManager caches it.
     */
    public void parseUserInfo(String info) {
        try {
            // On invalid JSON the previous record is kept and the problem is only logged.
            userInfo = CheckResult.AuthInfo.parse(new JSONObject(info));
        } catch (Exception e) {
            LogUtil.e("实名制缓存信息无效");
        }
    }

    /**
     * A guest's trial is up when the server leaves no play time.
     */
    public boolean isTrialTimeUp() {
        // Both -1 (unlimited) and any positive value count as time remaining.
        return userInfo.remain == 0;
    }
}
