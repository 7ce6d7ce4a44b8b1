/*
 * A process-wide singleton that logs real-name UI events. Callers bind a tag to an EventType with
 * setEventType, then report actions against that tag. Nothing leaves the device: each report is
 * one debug log line under its tag.
 */
package com.lanvelor.common.realname.core.event;

import com.lanvelor.common.realname.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's event points: each tag has its current event type, and each report goes to the log
 * with it.
 */
public class EventReporter {

    public enum EventType {
        REALNAME_LOGIN_FORCE, REALNAME_LOGIN_UNFORCE, REALNAME_ADDICTION_FORCE, REALNAME_ADDICTION_UNFORCE,
        REALNAME_PAY_FORCE, REALNAME_PAY_UNFORCE, REALNAME_MODIFY, REALNAME_ATHOR, CZ_LIMIT, ADDICTION_FORCE,
        ADDICTION_UNFORCE
    }

    public enum ReportAction {
        SHOW, DISMISS_AUTO, LATER_CLICK, CANCEL_CLICK, ENTER_CLICK, AUTH_CLICK, MODIFY_CLICK, SAVE_CLICK,
        SAVE_SUCC, SAVE_FAIL
    }

    private static final EventReporter instance = new EventReporter();

    /**
     * Each tag holds one type, and a later setEventType for the same tag replaces it.
     */
    private final Map<String, EventType> types = new HashMap<String, EventType>();

    public static EventReporter getInstance() {
        return instance;
    }

    public void setEventType(String tag, EventType type) {
        types.put(tag, type);
    }

    public void report(String tag, ReportAction action, String msg) {
        // A tag that was never set has a null type and logs as "null": report("x", SHOW, "m") logs
        // "null SHOW m".
        reportWithType(tag, types.get(tag), action, msg);
    }

    public void reportWithType(String tag, EventType type, ReportAction action, String msg) {
        LogUtil.d(tag, type + " " + action + " " + msg);
    }
}
