package com.lanvelor.common.realname;

/**
 * What the module needs from the game.
 */
public interface IRealNameDataProvider {
    /**
     * The logged-in player's user id.
     */
    String getUid();
}
