package com.lanvelor.common.realname;

/**
 * What the play-time recorder tells the game.
 */
public interface IPlayChenMiListener {
    /**
     * Play must stop: code is RealNameConstant.CODE_PLAY_OUT_OF_DURATION or CODE_PLAY_IN_BAN_TIME.
     */
    void onPlayLimit(int code, String msg);

    /**
     * Play time is nearly up: the seconds left.
     */
    void onRemainTime(int seconds);
}
