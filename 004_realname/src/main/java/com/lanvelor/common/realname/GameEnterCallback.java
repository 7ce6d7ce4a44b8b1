/*
 * Listener for the auth request screen. Entering the game passes the login result kept in the SDK
 * config to the manager's anti-addiction handling. The no-warn toggle is saved through the
 * manager.
 */
package com.lanvelor.common.realname;

import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.ui.AuthRequest;
import com.lanvelor.common.realname.util.LogUtil;

class GameEnterCallback implements AuthRequest.Listener {
    final RealNameManager manager;

    GameEnterCallback(RealNameManager manager) {
        this.manager = manager;
    }

    //进入游戏回调
    @Override
    public void onEnterGame() {
        LogUtil.i("=点击了进入游戏=");
        manager.handleAddictionState(SdkController.getInstance().getConfig().loginResult);
    }

    @Override
    public void onNoWarn(boolean noWarn) {
        //不再提醒
        LogUtil.i("点击了不再提醒" + noWarn);
        RealNameManager.saveIsNoWarn(manager.context, noWarn);
    }
}
