/*
 * Binds PreLoginSession to CtAuth: start asks CtAuth for a pre-login and feeds the parsed answer
 * to onAnswer, which fans it out to all waiting callbacks.
 */
package cn.m4399.login.union.telecom;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.m4399.login.union.core.PreLoginSession;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;

/**
 * CtAuth's pre-login.
 */
class TelecomSession extends PreLoginSession<TelecomPreLoginStatus> {

    @Override
    protected void start() {
        Logger.info("====== 2.1 PreLogin-Ct start ======");
        CtAuth.getInstance().requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String ret) {
                Logger.verbose("****** 2.2 PreLogin-Ct callback: %s", ret);
                // A parse failure still answers, with 80104, so queued callbacks are never left
                // waiting once CtAuth calls back.
                onAnswer(TelecomPreLoginStatus.parse(ret));
            }
        });
    }

    @Override
    protected CallbackResult<TelecomPreLoginStatus> toResult(TelecomPreLoginStatus status) {
        // Carries CtAuth's code even when the status has expired, with success then false.
        return new CallbackResult<TelecomPreLoginStatus>(status.resultCode, status.isValid(),
                status.resultMsg, status);
    }
}
