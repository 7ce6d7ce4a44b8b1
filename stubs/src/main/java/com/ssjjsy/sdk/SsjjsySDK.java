// Stand-in for the game platform host SDK, which can't be had: switchUser counts the requests
// (the host's login screen isn't here).
package com.ssjjsy.sdk;

import android.content.Context;

public class SsjjsySDK {

    private static final SsjjsySDK instance = new SsjjsySDK();

    public int switchUserCount;

    public static SsjjsySDK getInstance() {
        return instance;
    }

    public void switchUser(Context context) {
        switchUserCount++;
    }
}
