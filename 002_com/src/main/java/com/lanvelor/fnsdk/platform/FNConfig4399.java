/*
 * Holds this channel's settings as public static non-final fields, so other code can overwrite
 * them at runtime before reading them.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399 {

    public static  String fn_gameId = "YOUR_CLIENT_ID";                 //游戏id
    public static  String fn_platformId = "1";                          //平台id
    public static  String fn_platformTag = "4399";                //渠道标签

    public static  String CLIENT_ID = "YOUR_CLIENT_ID";                   //客户端id
    public static  String CLIENT_KEY = "YOUR_CLIENT_KEY";                 //客户端密钥

    public static  String SWITCH_BTN_POSTION = "2";   //切换按钮位置
    public static  String BAN_SHOW_ASSI = "";                      //禁止显示小助手的类型

    public static  String HIDE_LOGO_CHANNELS = "all";                   //小助手LOGO的渠道设置

    /**
     * The only boolean here; the other settings stay strings even when numeric, such as the
     * platform id and button position.
     */
    public static  boolean SHOW_LOGIN_TOAST = true;            // 是否显示登陆成功toast

    public static  String VALUE_ASSISTANT_LOGO = "4399";

}
