/*
 * A single method carries a state code, a description and an untyped parameter map to the game.
 */
package com.lanvelor.common.realname;

import java.util.Map;

/**
 * The game's listener: the real-name state (1 verified, -1 not) and, in custom UI mode, event 100
 * with the state in params.
 */
public interface RealNameCallBack {
    void onCallback(int state, String desc, Map params);
}
