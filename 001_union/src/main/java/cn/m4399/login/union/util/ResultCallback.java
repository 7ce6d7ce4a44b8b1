/*
 * A callback that receives a CallbackResult; PreLoginSession and TokenExchanger deliver their
 * answers through it.
 */
package cn.m4399.login.union.util;

public interface ResultCallback<T> {
    void onResult(CallbackResult<T> result);
}
