/*
 * Holds the shared constants of the real-name module: display style ids, request parameter keys,
 * default values kept as strings, event names, time spans in seconds, result codes and stored-data
 * keys.
 */
package com.lanvelor.common.realname;

public class RealNameConstant {
    public static final int SSJJ_PLAT_STYLE = 0;
    public static final int SSJJ_FN_STYLE = 1;

    public static final String RECORD_SERVER_TIME = "server_time";
    public static final String RECORD_ONLINE_TIME = "online_time";

    public static final String REAL_NAME_VERSION = "1.0.8";

    public static final String PARAM_PLAYER_UID = "uid";
    public static final String PARAM_PLAYER_START_TIME = "start";
    public static final String PARAM_PLAYER_END_TIME = "end";
    public static final String PARAM_PLAYER_VISIT_GAP = "visitorGap";
    public static final String PARAM_PLAYER_PLAY_TIME = "playTime";
    public static final String PARAM_AGE = "age";

    public static final String DEFAULT_REAL_NAME_TYPE = "0";
    public static final String DEFAULT_RECORD_SERVER_TIME = "1440";
    public static final int DEFAULT_RECORD_LOCAL_TIME = 2 * 60;//默认 2分钟 记录一次在线时长
    /**
     * Same seconds unit as the line above: 5 * 60 = 300, five minutes.
     */
    public static final int DEFAULT_REPORT_GAME_TIME = 5 * 60;
    public static final String DEFAULT_SERVER_TIME = "0";
    public static final String DEFAULT_GAME_TIME = "90";
    /**
     * Two clock times joined by a pipe, so a parser must split on "|" and then on ":", allowing
     * single-digit hours as in "8:00".
     */
    public static final String DEFAULT_BAN_TIME = "22:00|8:00";
    public static final String DEFAULT_IS_ANTI_ADDICTION = "0";
    public static final int GUEST_PLAY_DEFAULT_DAY = 15;

    public static final String LOGIN_TYPE_NORMAL = "normal";
    public static final String LOGIN_TYPE_GUEST = "guest";

    public static final String AUTHENTICATION = "authentication";
    public static final String GET_REAL_NAME_INFO = "authentication_examine";
    public static final String CHECK_CHARGE = "check_charge";
    public static final String RECORD_ONLINE_TIME_EVENT = "record_online_time";
    public static final String SUMBIE_REAL_DATA_EVENT = "submit_data";
    public static final String LOGIN_INIT_EVENT = "login_init";


    public static final int ONE_MINUTE = 60;
    /**
     * ONE_DAY is 24 * 60 * 60 = 86400 seconds, and REMAIN_MINUTE_TIP_TIME below is 10 * 60 = 600,
     * ten times ONE_MINUTE.
     */
    public static final int ONE_DAY = 24 * 60 * 60;
    public static final int REMAIN_MINUTE_TIP_TIME = 10 * 60;

    public static final int TIMER_SCHEDULE_TIME = 5000;
    /**
     * -13 and -14 sit beside 13 and 14 with different meanings, so the sign matters when matching
     * a result code.
     */
    public static final int CODE_PLAYER_EXIT_GAME = -13;
    public static final int CODE_PLAYER_REAL_NAME_SUC = 13;
    public static final int CODE_PLAYER_REAL_NAME_LATER = 14;
    public static final int CODE_PLAYER_GUEST_REAL_LATER = -14;

    public static final int CODE_PLAY_OUT_OF_DURATION = 12;

    public static final int CODE_PLAY_IN_BAN_TIME = 10;


    public static final String SP_REAL_NAME_FILE_NAME = "ssjj_rn";
    public static final String SP_IS_CLEAN_BEFORE_CACHE = "before_cache";

    // 上次的服务器时间
    public static final String SP_CUR_SERVER_TIME = "cur_server_time";
    // 剩余游戏时间
    public static final String SP_REMAIN_PLAY_TIME = "remain_play_time";

    /**
     * Stored keys differ from their constant names in places; this one is "oneline_time". Saved
     * data depends on the string values, so changing a string loses what was already stored.
     */
    public static final String SP_PLAY_ONLINE_TINE = "oneline_time";

    public static final String SP_FIRST_GUEST_PLAY_TIME = "guest_first_play_time";

    public static final String SP_REPORT_FAILED_COUNT = "report_failed_count";
    public static final String SP_THE_DAY_PLAY_TIME = "the_day_play_time";
    public static final String SP_REPORT_TIME = "report_time";

}
