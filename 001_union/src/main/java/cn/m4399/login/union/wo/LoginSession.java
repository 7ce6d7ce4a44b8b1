/*
 * Binds PreLoginSession to UnicomLoginProvider's SDK and lets callers read fields of the last
 * stored status under the session's lock.
 */
package cn.m4399.login.union.wo;

import cn.m4399.login.union.core.PreLoginSession;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;

import com.unicom.xiaowo.account.shield.ResultListener;

/**
 * UniAccountHelper's pre-login. The masked number and access code are the last status's.
 */
class LoginSession extends PreLoginSession<UnicomPreLoginStatus> {

    /**
     * Reads status, so a pre-login answer must have arrived and no reset may have come after it.
     */
    synchronized String getDesensitisedPhone() {
        return status.mobile;
    }

    synchronized String getAccessCode() {
        return status.accessCode;
    }

    @Override
    protected void start() {
        Logger.info("====== 2.1 PreLogin-Wo start ======");
        UnicomLoginProvider.getSdk().requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String ret) {
                // Every callback is parsed and passed on, so queued callbacks always get an
                // answer.
                Logger.verbose("****** 2.2 PreLogin-Wo callback: %s", ret);
                onAnswer(UnicomPreLoginStatus.parse(ret));
            }
        });
    }

    @Override
    protected CallbackResult<UnicomPreLoginStatus> toResult(UnicomPreLoginStatus status) {
        return new CallbackResult<UnicomPreLoginStatus>(status.resultCode, status.isValid(),
                status.resultMsg, status);
    }
}
