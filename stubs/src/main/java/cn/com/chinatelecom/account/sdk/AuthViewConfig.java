// Stand-in for China Telecom's one-tap login SDK: the auth page's view, built by the caller.
package cn.com.chinatelecom.account.sdk;

import android.view.View;

public class AuthViewConfig {
    final View view;

    public AuthViewConfig(View view) {
        this.view = view;
    }
}
