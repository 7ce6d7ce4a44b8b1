// Stand-in for the FN host SDK's base class, which can't be had: it holds the game's user
// listener.
package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public class SsjjFNSDKBase {

    protected SsjjFNUserListener userListener;

    public void setUserListener(SsjjFNUserListener userListener) {
        this.userListener = userListener;
    }
}
