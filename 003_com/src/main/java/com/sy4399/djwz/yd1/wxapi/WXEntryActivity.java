package com.sy4399.djwz.yd1.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

/**
 * 微信回调
 *
 */
public class WXEntryActivity extends WXEventHandlerActivity {
}
