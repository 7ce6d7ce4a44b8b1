// Stand-in for the game platform SDK's WeChat login handler, which can't be had: it takes the
// intent WeChat started it with and finishes.
package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXEventHandlerActivity extends Activity {

    protected Intent handledIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handledIntent = getIntent();
        finish();
    }
}
