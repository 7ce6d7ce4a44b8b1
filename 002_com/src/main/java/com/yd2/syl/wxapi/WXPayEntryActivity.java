package com.yd2.syl.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 微信支付回调入口
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity
{

}
