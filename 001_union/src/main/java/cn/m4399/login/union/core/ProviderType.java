/*
 * Maps the SIM's operator code to a provider type and holds each type's brand logo. current reads
 * TelephonyManager through SdkContext, so SdkContext.init must run first; SdkManager.init calls it
 * right after doing so.
 */
package cn.m4399.login.union.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import cn.m4399.login.union.R;
import cn.m4399.login.union.util.SdkContext;

/**
 * The operators with one-tap login, known by the SIM operator's MCC+MNC.
 */
public enum ProviderType {
    Telecom(R.drawable.ct_account_brand_logo, "46003", "46005", "46011"),
    Unicom(R.drawable.unicom_account_brand_logo, "46001", "46006", "46009");

    private final int logoResId;
    private final List<String> operators;

    /**
     * The codes are kept as a fixed-size list that is only searched with contains.
     */
    ProviderType(int logoResId, String... operators) {
        this.logoResId = logoResId;
        this.operators = Arrays.asList(operators);
    }

    public int logoResId() {
        return logoResId;
    }

    /**
     * The SIM operator's type, or null when the SIM belongs to no operator with one-tap login.
     */
    public static ProviderType current() {
        TelephonyManager manager = (TelephonyManager) SdkContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        // Types are tried in declaration order; an empty or unlisted operator string matches none,
        // so the result is null.
        for (ProviderType type : values()) {
            if (type.operators.contains(operator)) {
                return type;
            }
        }
        return null;
    }
}
