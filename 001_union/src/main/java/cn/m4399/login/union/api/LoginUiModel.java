/*
 * Supplies the resource ids and extra views that the login pages are built from, each method
 * returning a fixed default of this library's own. A subclass overrides only what it changes, and
 * AuthViewBuilder falls back to a plain instance when it is given null.
 */
package cn.m4399.login.union.api;

import android.view.View;

import cn.m4399.login.union.R;

/**
 * The login pages' layouts, transitions, logo and extra views. The defaults are this library's
 * own; a game overrides the methods it wants to change.
 */
public class LoginUiModel {

    public int loginActivityLayout() {
        return R.layout.m4399_login_activity_login;
    }

    public int privacyContentActivityLayout() {
        return R.layout.m4399_login_activity_privacy;
    }

    public int startEnterAnimation() {
        return R.anim.m4399_login_slide_in_right;
    }

    public int startExitAnimation() {
        return R.anim.m4399_login_slide_out_left;
    }

    public int finishEnterAnimation() {
        return R.anim.m4399_login_slide_in_left;
    }

    public int finishExitAnimation() {
        return R.anim.m4399_login_slide_out_right;
    }

    /**
     * The app's logo on the login page; 0 keeps the layout's own, or the operator's logo.
     */
    public int appLogo() {
        return 0;
    }

    /**
     * Returns null by default, so any caller must allow for having no holders at all.
     */
    public ExtendViewHolder[] extendViewHolders() {
        return null;
    }

    /**
     * A view of the login layout, by id, and what a click on it does.
     */
    public static class ExtendViewHolder {
        /**
         * A resource id of a view inside the login layout, not a View object.
         */
        public int view;
        public View.OnClickListener listener;
    }
}
