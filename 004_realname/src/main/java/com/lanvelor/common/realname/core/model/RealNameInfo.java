package com.lanvelor.common.realname.core.model;

import com.lanvelor.common.realname.core.SessionData;

/**
 * A player's real-name record as the server answers it.
 */
public class RealNameInfo extends SessionData.UserInfo {
}
