/*
 * A plain holder filled by chained setters and read by the operator providers. Each setter
 * replaces all three values for its operator at once, and any of them may be null, as the tests
 * pass a null phone.
 */
package cn.m4399.login.union.core;

/**
 * The game's app id, app key and phone for each operator's SDK; the phone goes with the token
 * exchange.
 */
public class LoginConfig {
    private String telecomAppId;
    private String telecomAppKey;
    private String telecomPhone;
    private String unicomAppId;
    private String unicomAppKey;
    private String unicomPhone;

    /**
     * Returns this, so calls chain, as in new LoginConfig().setTelecom(...).setUnicom(...).
     */
    public LoginConfig setTelecom(String appId, String appKey, String phone) {
        telecomAppId = appId;
        telecomAppKey = appKey;
        telecomPhone = phone;
        return this;
    }

    public LoginConfig setUnicom(String appId, String appKey, String phone) {
        unicomAppId = appId;
        unicomAppKey = appKey;
        unicomPhone = phone;
        return this;
    }

    public String getTelecomAppId() {
        return telecomAppId;
    }

    public String getTelecomAppKey() {
        return telecomAppKey;
    }

    /**
     * If this is null, TokenExchanger's encode sends the phone as an empty value.
     */
    public String getTelecomPhone() {
        return telecomPhone;
    }

    public String getUnicomAppId() {
        return unicomAppId;
    }

    public String getUnicomAppKey() {
        return unicomAppKey;
    }

    public String getUnicomPhone() {
        return unicomPhone;
    }
}
