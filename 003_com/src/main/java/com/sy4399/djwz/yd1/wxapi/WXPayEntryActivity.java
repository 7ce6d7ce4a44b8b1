package com.sy4399.djwz.yd1.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 微信支付回调
 *
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
