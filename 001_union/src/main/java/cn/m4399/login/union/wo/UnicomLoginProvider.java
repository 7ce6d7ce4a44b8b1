/*
 * Implements the Unicom one-tap login. preLogin initialises UniAccountHelper and starts a
 * pre-login in a LoginSession. login waits for that result and, on success, starts WoLoginActivity
 * with the masked phone and access code from the session. The activity reads the ui model and the
 * result callback back from this provider through getUiModel and getCallback. When the SDK's
 * access token reaches that callback, it exchanges the token for a user through TokenExchanger,
 * tells the listener, then clears itself and resets the session.
 */
package cn.m4399.login.union.wo;

import android.app.Activity;
import android.content.Intent;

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
import cn.m4399.login.union.R;

import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.HashMap;
import java.util.Map;

public class UnicomLoginProvider implements LoginProvider {

    /**
     * Holds the pre-login state that login waits on. It also supplies the masked phone and access
     * code passed to the login page.
     */
    private final LoginSession session;

    /**
     * Set on each login in startLoginActivity and never null after that. WoLoginActivity and
     * WoPrivacyContentActivity read it for layouts and transition animations.
     */
    private LoginUiModel uiModel;
    /**
     * The path from WoLoginActivity back to this provider. It is null before the first login and
     * again once a result has been handled.
     */
    private ResultCallback<String> callback;

    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Every SDK call here and in the login page goes through this one shared instance.
     */
    static UniAccountHelper getSdk() {
        return UniAccountHelper.getInstance();
    }

    ResultCallback<String> getCallback() {
        return callback;
    }

    LoginUiModel getUiModel() {
        return uiModel;
    }

    public UnicomLoginProvider() {
        session = new LoginSession();
    }

    @Override
    public String getName() {
        return ProviderType.Unicom.name();
    }

    @Override
    public void preLogin(LoginConfig config, OnResultListener listener) {
        initSdk(config);

        session.preLogin(listener);
    }

    private void initSdk(LoginConfig config) {
        getSdk().init(SdkContext.getContext(), config.getUnicomAppId(), config.getUnicomAppKey());

        initialized = true;
        Logger.info("====== 1.2 Init 3rd service: %s, %s ", getName(), isInitialized());
    }

    @Override
    public void fetchPreLoginStatus(final OnResultListener listener) {
        // Until initSdk has run, waiting on the session is skipped and 80103 is reported at once.
        if (isInitialized()) {
            session.await(new ResultCallback<UnicomPreLoginStatus>() {
                @Override
                public void onResult(CallbackResult<UnicomPreLoginStatus> result) {
                    listener.onResult(result.getCode(), result.getMessage());
                }
            });
        } else {
            listener.onResult(80103L, SdkContext.getString(
                    R.string.m4399_login_error_not_inited));
        }
    }

    @Override
    public void login(final Activity context, final LoginConfig config, final LoginUiModel model,
                      final OnLoginFinishedListener listener) {
        // Lets login work without a prior preLogin call by initialising the SDK here; the session
        // await below still decides whether the page opens.
        if (!initialized) {
            initSdk(config);
            Logger.info("====== 3.1 Login-Wo: 3rd service OK: %s", initialized);
        }

        session.await(new ResultCallback<UnicomPreLoginStatus>() {
            @Override
            public void onResult(CallbackResult<UnicomPreLoginStatus> result) {
                if (result.isSuccess()) {
                    startLoginActivity(context, model, config.getUnicomPhone(), listener);
                } else {
                    SdkManager.notifyResult(listener, result.getCode(), result.getMessage());
                }
            }
        });
    }

    private void startLoginActivity(final Activity activity, final LoginUiModel uiModel,
                                    final String mobile, final OnLoginFinishedListener listener) {
        // A null model falls back to defaults, so the layouts and animations read later by the
        // activities always have a model.
        this.uiModel = null == uiModel ? new LoginUiModel() : uiModel;

        // Must exist when WoLoginActivity's onCreate runs, since the page copies it then and does
        // not ask the provider again.
        callback = new ResultCallback<String>() {
            @Override
            public void onResult(CallbackResult<String> result) {
                Logger.info("====== 3.3 Login-Wo callback: %s", result.isSuccess());
                Logger.verbose("****** 3.3 Login-Wo callback: %s", result);
                if (result.isSuccess()) {
                    // The result data is the access token, which buildExchangeParams signs
                    // together with the client id.
                    TokenExchanger.exchange(mobile, buildExchangeParams(result.getData()),
                            new ResultCallback<UserInfo>() {
                                @Override
                                public void onResult(CallbackResult<UserInfo> res) {
                                    Logger.verbose("****** 4.0 Login-Exchange token: %s",
                                            res);
                                    Logger.info("====== 4.0 Login-Exchange token: %s", res.isSuccess());
                                    if (res.isSuccess()) {
                                        listener.onLoginFinished(0L, res.getMessage(),
                                                User.fromUserInfo(res.getData()));
                                    } else {
                                        SdkManager.notifyResult(listener, res.getCode(), res.getMessage());
                                    }
                                }
                            });
                } else {
                    SdkManager.notifyResult(listener, result.getCode(), result.getMessage());
                }
                // Cleared and the session reset after either branch, so getCallback returns null
                // and the next login waits on a fresh pre-login.
                callback = null;
                session.reset();
            }
        };

        Logger.debug("====== 3.2 Login-Wo start activity...");
        Intent intent = new Intent(activity, WoLoginActivity.class);
        intent.putExtra(KEY_DESENSITISED_PHONE_NO, session.getDesensitisedPhone());
        intent.putExtra(KEY_DESENSITISED_ACCESS_CODE, session.getAccessCode());
        activity.startActivity(intent);
        // Uses the defaulted field rather than the parameter, which may be null.
        activity.overridePendingTransition(this.uiModel.startEnterAnimation(),
                this.uiModel.startExitAnimation());
    }

    private Map<String, String> buildExchangeParams(String accessToken) {
        final String clientId = SdkManager.getInstance().getClientId();

        // Use `accessToken` to seek user info.
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        // The signature covers accessToken, then clientId.
        params.put("sign", AppSigner.sign(accessToken, clientId));
        params.put("clientId", clientId);
        params.put("packageName", AppSigner.getPackageName());

        return params;
    }

    /**
     * Intent extra keys shared with WoLoginActivity; the string values only have to match between
     * the two classes.
     */
    static final String KEY_DESENSITISED_PHONE_NO
            = "ct.control.UnicomLoginActivity.KEY_DESENSITISED_PHONE_NO";
    static final String KEY_DESENSITISED_ACCESS_CODE
            = "ct.control.UnicomLoginActivity.KEY_DESENSITISED_ACCESS_CODE";
}
