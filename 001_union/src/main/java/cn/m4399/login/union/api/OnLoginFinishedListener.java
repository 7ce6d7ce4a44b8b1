/*
 * A single callback for a login's outcome; SdkManager.notifyResult calls it with a null user.
 */
package cn.m4399.login.union.api;

/**
 * Gets the login's end: code 0 with the user, or an error code and message with no user.
 */
public interface OnLoginFinishedListener {
    void onLoginFinished(long code, String message, User user);
}
