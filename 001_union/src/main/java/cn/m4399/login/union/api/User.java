/*
 * A read-only user handed to the game, built only through fromUserInfo from the exchange's
 * UserInfo.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.core.UserInfo;

/**
 * The logged-in user: the login server's user id and the masked phone number.
 */
public class User {
    private final String uid;
    private final String phone;

    private User(String uid, String phone) {
        this.uid = uid;
        this.phone = phone;
    }

    /**
     * Copies both fields as they are, so info must not be null.
     */
    public static User fromUserInfo(UserInfo info) {
        return new User(info.uid, info.phone);
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }
}
