/*
 * A callback for a code and message with no data, as LoginProvider's pre-login and status calls
 * answer.
 */
package cn.m4399.login.union.api;

public interface OnResultListener {
    void onResult(long code, String message);
}
