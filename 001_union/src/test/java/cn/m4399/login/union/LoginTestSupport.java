/*
 * The test harness. start brings up TokenExchangeServer in-process, points
 * TokenExchanger.serverUrl at it, sets Robolectric's SIM operator and inits the library, and stop
 * shuts the server down. Answer collects whatever a listener receives, and await pumps the main
 * looper until something arrives.
 */
package cn.m4399.login.union;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.core.SdkManager;
import cn.m4399.login.union.core.TokenExchanger;
import cn.m4399.login.union.server.TokenExchangeServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the exchange server in-process for client "client-1", then the library as a game does,
 * on a SIM of the given operator, with the given client id.
 */
public class LoginTestSupport {
    private TokenExchangeServer server;

    public void start(String simOperator, String clientId) throws Exception {
        server = new TokenExchangeServer(0, "client-1");
        // serverUrl is static, so each start sends every later exchange to this server.
        TokenExchanger.serverUrl = server.start();
        Context app = RuntimeEnvironment.getApplication();
        // The SIM operator must be set before init, because init picks the provider from it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
        // Debug is on, so verbose logging runs.
        SdkManager.getInstance().init(app, clientId, true);
    }

    public void stop() {
        if (null != server) {
            server.stop();
        }
    }

    /** What a listener got. */
    public static class Answer implements OnLoginFinishedListener, OnResultListener {
        /**
         * Boxed, so null means no answer yet; await polls it.
         */
        public Long code;
        public String message;
        public User user;

        @Override
        public void onLoginFinished(long code, String message, User user) {
            // The user is stored before onResult sets the code, so once await sees a code the user
            // is already there.
            this.user = user;
            onResult(code, message);
        }

        @Override
        public void onResult(long code, String message) {
            this.code = code;
            this.message = message;
        }

        /** Idles the main looper until an answer comes, 5 s at most. */
        public Answer await() throws InterruptedException {
            // Idling runs Handler posts such as TokenExchanger's, and the sleep leaves time for
            // the exchange thread.
            for (long end = System.currentTimeMillis() + 5000; null == code && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertNotNull("no answer within 5 s", code);
            return this;
        }
    }
}
