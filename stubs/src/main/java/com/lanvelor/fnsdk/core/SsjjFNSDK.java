// Stand-in for the FN host SDK, which can't be had: its one instance.
package com.lanvelor.fnsdk.core;

public class SsjjFNSDK extends SsjjFNSDKBase {

    private static final SsjjFNSDK instance = new SsjjFNSDK();

    public static SsjjFNSDK getInstance() {
        return instance;
    }
}
