/*
 * Holds the library's global state as an eagerly created singleton. init stores the context and
 * debug flag in SdkContext, keeps the client id and picks a provider from ProviderType.current.
 * Callers then reach the provider and the client id through getInstance. getProvider is null until
 * init, and also when the SIM has no supported operator.
 */
package cn.m4399.login.union.core;

import android.content.Context;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.telecom.TelecomLoginProvider;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.SdkContext;
import cn.m4399.login.union.wo.UnicomLoginProvider;

/**
 * The library's start: a game calls init once, then uses getProvider().
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private LoginProvider provider;
    private String clientId;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the context, client id and debug flag, and creates the provider for the SIM's
     * operator (none when ProviderType.current() is null).
     */
    public void init(Context context, String clientId, boolean debug) {
        // SdkContext must be ready before ProviderType.current, which reads TelephonyManager
        // through it.
        SdkContext.init(context, debug);
        this.clientId = clientId;

        ProviderType type = ProviderType.current();
        // Every call replaces the provider, so calling init again, as the tests do, switches
        // operator and leaves the old provider and its sessions unreferenced.
        if (ProviderType.Telecom == type) {
            provider = new TelecomLoginProvider();
        } else if (ProviderType.Unicom == type) {
            provider = new UnicomLoginProvider();
        } else {
            provider = null;
        }
        Logger.info("====== 1.1 Init sdk: %s ======", type);
    }

    public LoginProvider getProvider() {
        return provider;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Reports a failure and always passes a null user.
     */
    public static void notifyResult(OnLoginFinishedListener listener, long code, String message) {
        listener.onLoginFinished(code, message, null);
    }
}
