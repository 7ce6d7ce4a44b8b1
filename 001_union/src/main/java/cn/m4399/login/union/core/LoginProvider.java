/*
 * The contract each operator provider fulfils: preLogin runs the operator's pre-login,
 * fetchPreLoginStatus answers from what the provider already has, and login ends through
 * OnLoginFinishedListener.
 */
package cn.m4399.login.union.core;

import android.app.Activity;

import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;

/**
 * One-tap login through one operator's SDK, as SdkManager creates it for the SIM's operator.
 */
public interface LoginProvider {

    /**
     * The operator's name, as "Telecom" in the tests.
     */
    String getName();

    void preLogin(LoginConfig config, OnResultListener listener);

    void fetchPreLoginStatus(OnResultListener listener);

    void login(Activity activity, LoginConfig config, LoginUiModel uiModel,
               OnLoginFinishedListener listener);
}
