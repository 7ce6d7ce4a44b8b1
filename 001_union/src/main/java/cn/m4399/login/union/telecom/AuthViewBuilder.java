/*
 * Turns a LoginUiModel into CtAuth's view and page configs. The layout is inflated with the given
 * inflater, and the page config names the return, masked-phone and login-button ids that the
 * layout must contain.
 */
package cn.m4399.login.union.telecom;

import android.view.LayoutInflater;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.m4399.login.union.R;
import cn.m4399.login.union.api.LoginUiModel;

/**
 * Builds CtAuth's auth page from the login layout: its view, and the ids CtAuth drives.
 */
class AuthViewBuilder {
    private final LayoutInflater inflater;

    AuthViewBuilder(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    AuthViewConfig buildAuthConfig(LoginUiModel uiModel) {
        LoginUiModel model = null == uiModel ? new LoginUiModel() : uiModel;
        // Inflated with no parent view, so the root's layout attributes are not applied at this
        // point.
        return new AuthViewConfig(inflater.inflate(model.loginActivityLayout(), null));
    }

    /**
     * The ids are fixed, so a custom layout must keep views with these three ids; the test reads
     * two of them on the shown page.
     */
    AuthPageConfig buildPageConfig(LoginUiModel uiModel) {
        return new AuthPageConfig(R.id.ct_account_nav_return, R.id.ct_account_insensitive_phone,
                R.id.ct_account_login_btn);
    }
}
