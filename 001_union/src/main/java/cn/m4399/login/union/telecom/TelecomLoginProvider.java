/*
 * Implements the telecom one-tap login. preLogin initialises the CtAuth SDK and starts a pre-login
 * in a TelecomSession. login waits on that session's result, opens the SDK's auth page styled from
 * the LoginUiModel, and on success trades the returned codes for a user through TokenExchanger
 * before telling the OnLoginFinishedListener. The initialized flag is shared state: preLogin and
 * login set it, and fetchPreLoginStatus will not wait on the session until it is set. Every
 * failure here is passed on through SdkManager.notifyResult with its own code and message.
 */
package cn.m4399.login.union.telecom;

import android.app.Activity;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.m4399.login.union.R;
import cn.m4399.login.union.core.AppSigner;
import cn.m4399.login.union.core.LoginConfig;
import cn.m4399.login.union.core.LoginProvider;
import cn.m4399.login.union.core.ProviderType;
import cn.m4399.login.union.core.SdkManager;
import cn.m4399.login.union.core.TokenExchanger;
import cn.m4399.login.union.core.UserInfo;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.ResultCallback;
import cn.m4399.login.union.util.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class TelecomLoginProvider implements LoginProvider {
    /**
     * Fixed at construction from ProviderType.current(), so getName reports whichever type was
     * current when this provider was created.
     */
    private String providerName;
    /**
     * Holds the pending or finished pre-login. login and fetchPreLoginStatus both wait on it, and
     * startAuthActivity resets it once the auth page has answered.
     */
    private final TelecomSession session;

    /**
     * Set by initSdk and never cleared here; it records that init was called, not what the SDK
     * made of it.
     */
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public TelecomLoginProvider() {
        providerName = ProviderType.current().name();
        session = new TelecomSession();
    }

    @Override
    public String getName() {
        return providerName;
    }

    @Override
    public void preLogin(LoginConfig config, OnResultListener listener) {
        // The SDK is initialised on every preLogin call, even when already initialised, before the
        // session starts its pre-login.
        initSdk(config);

        session.preLogin(listener);
    }

    private void initSdk(LoginConfig config) {
        // init sdk
        CtAuth.getInstance().init(SdkContext.getContext(),
                config.getTelecomAppId(), config.getTelecomAppKey(),
                SdkContext.isDebug());

        initialized = true;
        Logger.info("====== 1.2 Init 3rd service: %s ======", getName() + ", "
                + isInitialized());

    }

    @Override
    public void fetchPreLoginStatus(final OnResultListener listener) {
        // Before init the session may never have been started, so the caller gets code 80103 at
        // once instead of waiting.
        if (isInitialized()) {
            session.await(new ResultCallback<TelecomPreLoginStatus>() {
                @Override
                public void onResult(CallbackResult<TelecomPreLoginStatus> result) {
                    listener.onResult(result.getCode(), result.getMessage());
                }
            });
        } else {
            listener.onResult(80103L, SdkContext.getString(
                    R.string.m4399_login_error_not_inited));
        }
    }

    @Override
    public void login(final Activity activity, final LoginConfig config, final LoginUiModel uiModel,
                      final OnLoginFinishedListener listener) {
        // Covers a login call made without preLogin: the SDK is initialised here, but the session
        // still has to answer the await below.
        if (!initialized) {
            initSdk(config);
            Logger.info("====== 3.1 Login-Ct: 3rd service OK: %s", initialized);
        }

        session.await(new ResultCallback<TelecomPreLoginStatus>() {
            @Override
            public void onResult(CallbackResult<TelecomPreLoginStatus> result) {
                // The auth page opens only after a successful pre-login; otherwise the pre-login's
                // own code and message go to the listener.
                if (result.isSuccess()) {
                    startAuthActivity(activity, uiModel, config.getTelecomPhone(), listener);
                } else {
                    SdkManager.notifyResult(listener, result.getCode(), result.getMessage());
                }
            }
        });
    }

    private void startAuthActivity(Activity activity, final LoginUiModel uiModel,
                                   final String phone, final OnLoginFinishedListener listener) {
        AuthViewBuilder builder = new AuthViewBuilder(activity.getLayoutInflater());

        // start telecom auth activity
        Logger.debug("====== 3.2 Login-Ct use 3rd service...");
        CtAuth.getInstance().openAuthActivity(activity,
                builder.buildAuthConfig(uiModel), builder.buildPageConfig(uiModel),
                new ResultListener() {
                    @Override
                    public void onResult(String ret) {
                        // The SDK's auth page is closed first, so it goes away on both success and
                        // failure.
                        CtAuth.getInstance().finishAuthActivity();

                        TelecomAuthResult result = TelecomAuthResult.parse(ret);
                        Logger.info("====== 3.3 Login-Ct callback: %s", result.isSuccess());
                        Logger.verbose("****** 3.3 Login-Wo callback: %s", ret);
                        if (result.isSuccess()) {
                            // The phone from the config and the signed codes go to the exchange; a
                            // success reaches the listener as code 0 with a User built from the
                            // returned info.
                            TokenExchanger.exchange(phone, buildExchangeParams(result),
                                    new ResultCallback<UserInfo>() {
                                        @Override
                                        public void onResult(CallbackResult<UserInfo> res) {
                                            Logger.verbose("====== 4.0 Login-Exchange token: %s ======",
                                                    res.isSuccess());
                                            if (res.isSuccess()) {
                                                listener.onLoginFinished(0L,
                                                        res.getMessage(),
                                                        User.fromUserInfo(res.getData()));
                                            } else {
                                                SdkManager.notifyResult(listener, res.getCode(), res.getMessage());
                                            }
                                        }
                                    });
                        } else {
                            SdkManager.notifyResult(listener, result.getCode(), result.getMessage());
                        }
                        // Runs after either branch, so the next login has to wait on a fresh
                        // pre-login in the session.
                        session.reset();
                    }
                });
    }

    private Map<String, String> buildExchangeParams(TelecomAuthResult result) {
        final String clientId = SdkManager.getInstance().getClientId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("authCode", result.getAuthCode());
        params.put("accessCode", result.getAccessCode());
        params.put("clientId", clientId);
        params.put("packageName", AppSigner.getPackageName());
        // Signs accessCode, authCode and clientId in that order; the same values are also sent as
        // plain params, together with the package name.
        params.put("sign", AppSigner.sign(result.getAccessCode(), result.getAuthCode(),
                clientId));

        return params;
    }
}
