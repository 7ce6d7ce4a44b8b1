/*
 * A singleton controlled through start, stop, pause and resume, with run rescheduling itself on
 * the main looper while running. played and unreported grow on each tick. unreported is persisted
 * so seconds survive a restart, and flush sends it. remain comes back from the server and is
 * counted down locally. The time of day is the server time given to start plus elapsed realtime,
 * so device clock changes do not shift the ban window. init must precede start, because start
 * reads prefs through the context.
 */
package com.lanvelor.common.realname.core.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.RealNameConstant;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Records a player's play time: a tick every TIMER_SCHEDULE_TIME ms on the main looper counts the
 * seconds played (none while paused), keeps those not yet reported in the SP_REAL_NAME_FILE_NAME
 * prefs, per game and player, every DEFAULT_RECORD_LOCAL_TIME seconds, and reports them to the
 * server every DEFAULT_REPORT_GAME_TIME seconds, which answers the seconds left. The game's
 * listener hears when REMAIN_MINUTE_TIP_TIME is reached, and when play must stop: no time left, or
 * the banned hours.
 */
public class RealNameRecorder implements Runnable {
    /**
     * Whole seconds per tick, by integer division, so a fraction is dropped: 1500 ms counts as 1
     * second.
     */
    private static final int TICK_SECONDS = RealNameConstant.TIMER_SCHEDULE_TIME / 1000;

    private static final RealNameRecorder instance = new RealNameRecorder();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private IPlayChenMiListener listener;
    /**
     * running gates run and flush. When paused, ticks keep being posted but count nothing.
     */
    private boolean running;
    private boolean paused;
    /**
     * Ensures the time-left warning fires only once per start.
     */
    private boolean warned;
    private String nameState;
    private String customId = "";
    private String userId;
    private long serverTime;
    private long startRealtime;
    private int played;
    /**
     * Seconds not yet accepted by the server; this is the value saved in prefs.
     */
    private int unreported;
    /**
     * -1 means unlimited, or not yet known before the first answer.
     */
    private int remain = -1;

    public static RealNameRecorder getInstance() {
        return instance;
    }

    public void init(Context context, IRealNameDataProvider dataProvider) {
        this.context = context;
    }

    public void setListener(IPlayChenMiListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the counters for the new session, while seconds left over under the same game and
     * player key are loaded and reported at once.
     */
    public void start(String nameState, String customId, String userId, long serverTime) {
        this.nameState = nameState;
        this.customId = customId;
        this.userId = userId;
        this.serverTime = serverTime;
        startRealtime = SystemClock.elapsedRealtime();
        played = 0;
        remain = -1;
        warned = false;
        paused = false;
        running = true;
        unreported = prefs().getInt(key(), 0);
        // Sends any carried-over seconds, possibly 0, and so learns the remaining time.
        flush();
        handler.postDelayed(this, RealNameConstant.TIMER_SCHEDULE_TIME);
    }

    /**
     * Removing the callbacks drops the pending tick, so run does not fire again. A stop while not
     * running does not save.
     */
    public void stop() {
        if (running) {
            save();
        }
        running = false;
        handler.removeCallbacks(this);
    }

    /**
     * Saving here keeps the unreported seconds if the process dies while in the background.
     */
    public void pause() {
        paused = true;
        if (running) {
            save();
        }
    }

    /**
     * No tick is reposted, because ticks continue while paused.
     */
    public void resume() {
        paused = false;
    }

    /**
     * Reports the play time not yet reported.
     */
    public void flush() {
        if (!running) {
            return;
        }
        // The seconds are taken out before sending and added back on failure. For example, 120 are
        // sent, 5 ticks pass during the request, and a failure leaves 125.
        final int sent = unreported;
        unreported = 0;
        save();
        long end = now();
        Map<String, String> params = new HashMap<String, String>();
        params.put(RealNameConstant.PARAM_PLAYER_UID, userId);
        params.put("type", nameState);
        // The start time is reckoned backwards in server seconds: end 1000 with 120 sent gives
        // 880.
        params.put(RealNameConstant.PARAM_PLAYER_START_TIME, String.valueOf(end - sent));
        params.put(RealNameConstant.PARAM_PLAYER_END_TIME, String.valueOf(end));
        params.put(RealNameConstant.PARAM_PLAYER_PLAY_TIME, String.valueOf(sent));
        SdkController.getInstance().recordOnlineTime(params, new RealNameCallback<Integer>() {
            @Override
            public void onSuccess(Integer left) {
                // The server counted at send time, so seconds played since then are taken off: 600
                // left with 5 new seconds gives 595. A negative answer means unlimited.
                remain = left < 0 ? -1 : Math.max(0, left - unreported);
            }

            @Override
            public void onFailed(String msg) {
                unreported += sent;
                save();
            }
        });
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // A paused player is neither counted nor checked against the ban window.
        if (!paused) {
            played += TICK_SECONDS;
            unreported += TICK_SECONDS;
            // Only a known, positive remain counts down; -1 stays unlimited.
            if (remain > 0) {
                remain = Math.max(0, remain - TICK_SECONDS);
            }
            // The ban window is checked first, so it takes precedence over running out of time.
            if (inBanTime()) {
                end(RealNameConstant.CODE_PLAY_IN_BAN_TIME, "根据国家规定，当前时段无法进行游戏");
                return;
            }
            if (remain == 0) {
                end(RealNameConstant.CODE_PLAY_OUT_OF_DURATION, "您今日的游戏时间已用完");
                return;
            }
            // Compared against remain in seconds.
            if (remain > 0 && remain <= RealNameConstant.REMAIN_MINUTE_TIP_TIME && !warned) {
                warned = true;
                if (listener != null) {
                    listener.onRemainTime(remain);
                }
            }
            // played steps by TICK_SECONDS, so these periods fire only when they are multiples of
            // it. With 1-second ticks and a 60-second period, that is every 60th tick.
            if (played % RealNameConstant.DEFAULT_RECORD_LOCAL_TIME == 0) {
                save();
            }
            if (played % RealNameConstant.DEFAULT_REPORT_GAME_TIME == 0) {
                flush();
            }
        }
        // Reached even while paused; end returns earlier, so a finished session is not
        // rescheduled.
        handler.postDelayed(this, RealNameConstant.TIMER_SCHEDULE_TIME);
    }

    private void end(int code, String msg) {
        LogUtil.i("防沉迷生效：" + msg);
        // flush must come before stop, because it returns early once running is false and the last
        // seconds would then not be sent.
        flush();
        stop();
        if (listener != null) {
            listener.onPlayLimit(code, msg);
        }
    }

    /**
     * Hours are compared in GMT+8. A banTime without the "|" separator means no ban.
     */
    private boolean inBanTime() {
        String[] span = SdkController.getInstance().getConfig().banTime.split("\\|");
        if (span.length < 2) {
            return false;
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        now.setTimeInMillis(now() * 1000);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = minutes(span[0]);
        int to = minutes(span[1]);
        // from > to means the window crosses midnight. With 22:00|08:00, from is 1320 and to is
        // 480: 23:30 (1410) and 07:59 (479) are banned, 08:00 is not. Equal ends ban nothing.
        return from > to ? minute >= from || minute < to : minute >= from && minute < to;
    }

    /**
     * "8:30" gives 510, and surrounding spaces are trimmed.
     */
    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Elapsed realtime in whole seconds added to the server time given to start.
     */
    private long now() {
        return serverTime + (SystemClock.elapsedRealtime() - startRealtime) / 1000;
    }

    private void save() {
        if (context != null) {
            prefs().edit().putInt(key(), unreported).apply();
        }
    }

    /** The prefs key of this game's and this player's unreported seconds. */
    private String key() {
        // The key combines game and player, so each pair keeps its own unreported count.
        return RealNameConstant.SP_PLAY_ONLINE_TINE + customId + "_" + userId;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(RealNameConstant.SP_REAL_NAME_FILE_NAME, Context.MODE_PRIVATE);
    }
}
