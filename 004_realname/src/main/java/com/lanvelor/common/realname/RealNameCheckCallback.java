/*
 * Handles the real-name status check and decides whether the manager's own real-name and
 * anti-addiction logic runs. The branch is entered when status is 1 or 2, anti-addiction is on, or
 * kind is 1 or 2. In that branch, plat style goes to checkAdultAndRequest. FN style does so only
 * for status 1 or 2, and otherwise reports STATE_OPEN_ADTI_ADDICTION when anti-addiction is on.
 * Errors go straight to the wrapped callback.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.CheckResult;
import com.lanvelor.common.realname.util.LogUtil;

//实名接口回调
class RealNameCheckCallback implements RealNameCallback {
    final RealNameManager manager;
    final RealNameCallback callback;

    RealNameCheckCallback(RealNameManager manager, RealNameCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish() {

    }

    void handleCheckResult(CheckResult result) {
        if (result.status == 2
                || result.status == 1
                || result.antiAddictionOn == 1
                || result.kind == 1
                || result.kind == 2){
            // The raw status is passed on unchanged as the real-name status.
            int realNameStatus = result.status;
            if (manager.type == RealNameConstant.SSJJ_PLAT_STYLE) {
                manager.checkAdultAndRequest(manager.context, realNameStatus, callback);
            } else if (manager.type == RealNameConstant.SSJJ_FN_STYLE) {
                if (result.status == 2
                        || result.status == 1) {
                    LogUtil.i("============开启了实名制走内部实名制防沉迷逻辑=============");
                    manager.checkAdultAndRequest(manager.context, realNameStatus, callback);
                } else if (result.antiAddictionOn == 1) {
                    LogUtil.i("============未实名制，开启了防沉迷，防沉迷外部开启=============");
                    callback.onResult(RealNameManager.STATE_OPEN_ADTI_ADDICTION);
                }
            }

        } else if (result.status == 0) {
            // 不做处理
        }
    }

    @Override
    public void onResult(Object o) {
        handleCheckResult((CheckResult) o);
    }

    @Override
    public void onError(String msg) {
        callback.onError(msg);
    }
}
