package cn.m4399.login.union.telecom;

import java.util.ArrayList;
import java.util.List;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.ResultListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.ResultCallback;

/**
 * CtAuth's pre-login: await answers at once from a valid status, joins one in flight, or starts
 * a new one.
 */
class TelecomSession {
    private final List<ResultCallback<TelecomPreLoginStatus>> waiting
            = new ArrayList<ResultCallback<TelecomPreLoginStatus>>();
    private TelecomPreLoginStatus status;
    private boolean inFlight;

    void preLogin(final OnResultListener listener) {
        request(new ResultCallback<TelecomPreLoginStatus>() {
            @Override
            public void onResult(CallbackResult<TelecomPreLoginStatus> result) {
                listener.onResult(result.getCode(), result.getMessage());
            }
        });
    }

    void await(ResultCallback<TelecomPreLoginStatus> callback) {
        TelecomPreLoginStatus valid;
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

    private void request(ResultCallback<TelecomPreLoginStatus> callback) {
        synchronized (this) {
            waiting.add(callback);
            if (inFlight) {
                return;
            }
            inFlight = true;
        }
        Logger.info("====== 2.1 PreLogin-Ct start ======");
        CtAuth.getInstance().requestPreLogin(new ResultListener() {
            @Override
            public void onResult(String ret) {
                Logger.verbose("****** 2.2 PreLogin-Ct callback: %s", ret);
                TelecomPreLoginStatus parsed = TelecomPreLoginStatus.parse(ret);
                List<ResultCallback<TelecomPreLoginStatus>> callbacks;
                synchronized (TelecomSession.this) {
                    status = parsed;
                    inFlight = false;
                    callbacks = new ArrayList<ResultCallback<TelecomPreLoginStatus>>(waiting);
                    waiting.clear();
                }
                for (ResultCallback<TelecomPreLoginStatus> each : callbacks) {
                    each.onResult(toResult(parsed));
                }
            }
        });
    }

    private static CallbackResult<TelecomPreLoginStatus> toResult(TelecomPreLoginStatus status) {
        return new CallbackResult<TelecomPreLoginStatus>(status.resultCode, status.isValid(),
                status.resultMsg, status);
    }
}
