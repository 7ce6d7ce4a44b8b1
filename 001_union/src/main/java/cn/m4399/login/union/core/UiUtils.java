/*
 * Small helpers for the login pages' text: a link colour and the app's display label.
 */
package cn.m4399.login.union.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.util.SdkContext;

public class UiUtils {

    /**
     * The text view's link colour, or its text colour when it has none.
     */
    public static int getLinkColor(TextView view) {
        ColorStateList links = view.getLinkTextColors();
        return null != links ? links.getDefaultColor() : view.getCurrentTextColor();
    }

    /**
     * The name the privacy text gives the app: its label.
     */
    public static String getBrandName(LoginUiModel model) {
        // Uses the application context held by SdkContext, so SdkManager.init must have run; the
        // label is loaded through the package manager.
        Context context = SdkContext.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
