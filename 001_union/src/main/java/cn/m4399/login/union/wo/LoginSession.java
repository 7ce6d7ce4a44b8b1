package cn.m4399.login.union.wo;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.ResultCallback;

import com.unicom.xiaowo.account.shield.ResultListener;

/**
 * UniAccountHelper's pre-login: await answers at once from a valid status, joins one in flight,
 * or starts a new one. The masked number and access code are the last status's.
 */
class LoginSession {
    private final List<ResultCallback<UnicomPreLoginStatus>> waiting
            = new ArrayList<ResultCallback<UnicomPreLoginStatus>>();
    private UnicomPreLoginStatus status;
    private boolean inFlight;

    void preLogin(final OnResultListener listener) {
        request(new ResultCallback<UnicomPreLoginStatus>() {
            @Override
            public void onResult(CallbackResult<UnicomPreLoginStatus> result) {
                listener.onResult(result.getCode(), result.getMessage());
            }
        });
    }

    void await(ResultCallback<UnicomPreLoginStatus> callback) {
        UnicomPreLoginStatus valid;
        synchronized (this) {
            valid = null != status && status.isValid() ? status : null;
        }
        if (null != valid) {
            callback.onResult(toResult(valid));
        } else {
            request(callback);
        }
    }

    synchronized void reset() {
        status = null;
    }

    synchronized String getDesensitisedPhone() {
        return status.mobile;
    }

    synchronized String getAccessCode() {
        return status.accessCode;
    }

    private void request(ResultCallback<UnicomPreLoginStatus> callback) {
        synchronized (this) {
            waiting.add(callback);
            if (inFlight) {
                return;
            }
            inFlight = true;
        }
        Logger.info("====== 2.1 PreLogin-Wo start ======");
        UnicomLoginProvider.getSdk().requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String ret) {
                Logger.verbose("****** 2.2 PreLogin-Wo callback: %s", ret);
                UnicomPreLoginStatus parsed = UnicomPreLoginStatus.parse(ret);
                List<ResultCallback<UnicomPreLoginStatus>> callbacks;
                synchronized (LoginSession.this) {
                    status = parsed;
                    inFlight = false;
                    callbacks = new ArrayList<ResultCallback<UnicomPreLoginStatus>>(waiting);
                    waiting.clear();
                }
                for (ResultCallback<UnicomPreLoginStatus> each : callbacks) {
                    each.onResult(toResult(parsed));
                }
            }
        });
    }

    private static CallbackResult<UnicomPreLoginStatus> toResult(UnicomPreLoginStatus status) {
        return new CallbackResult<UnicomPreLoginStatus>(status.resultCode, status.isValid(),
                status.resultMsg, status);
    }
}
