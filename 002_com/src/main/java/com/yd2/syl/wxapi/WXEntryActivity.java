package com.yd2.syl.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

/**
 * 微信登陆回调入口
 */
public class WXEntryActivity extends WXEventHandlerActivity
{

}
