// Stand-in for the FN host SDK's user listener, which can't be had: the game's listener that the
// host tells of a logout.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUserListener {
    void onLogout();
}
