/*
 * Robolectric tests of the Telecom path, from init through pre-login, the auth page and the
 * exchange, against the in-process server. They also unit-check the status and auth parsers and
 * TelecomSession's sharing of one pre-login. CtAuth.setPhone sets the number CtAuth answers with.
 * support starts the server for client-1, so a library given another client id is refused. Each
 * test stops the server afterwards.
 */
package cn.m4399.login.union.telecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.m4399.login.union.LoginTestSupport;
import cn.m4399.login.union.LoginTestSupport.Answer;
import cn.m4399.login.union.R;
import cn.m4399.login.union.core.LoginConfig;
import cn.m4399.login.union.core.LoginProvider;
import cn.m4399.login.union.core.SdkManager;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TelecomLoginTest {
    private final LoginTestSupport support = new LoginTestSupport();
    /**
     * The phone is null, so the exchange sends it as an empty value.
     */
    private final LoginConfig config = new LoginConfig().setTelecom("ct-app", "ct-key", null);

    @After
    public void stop() {
        support.stop();
    }

    /** Logs in on a Telecom SIM: the auth page's login button, then the exchange. */
    private Answer login() throws Exception {
        Answer finished = new Answer();
        // A freshly set-up Robolectric activity hosts the login, and no UI model is given.
        SdkManager.getInstance().getProvider().login(
                Robolectric.buildActivity(Activity.class).setup().get(), config, null, finished);
        // Lets posted work run so the auth page can appear before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        // When pre-login fails no page shows, and the listener is simply awaited. Otherwise the
        // masked number is checked and the login button clicked, which must close the page.
        if (null != page && page.isShowing()) {
            assertEquals("133****1111", ((TextView) page.findViewById(R.id.ct_account_insensitive_phone)).getText().toString());
            page.findViewById(R.id.ct_account_login_btn).performClick();
            assertFalse(page.isShowing());
        }
        return finished.await();
    }

    @Test
    public void telecomLoginRunsFromInitToTheExchangedUser() throws Exception {
        CtAuth.setPhone("13300001111");
        support.start("46011", "client-1");
        LoginProvider provider = SdkManager.getInstance().getProvider();
        assertEquals("Telecom", provider.getName());

        Answer status = new Answer();
        provider.fetchPreLoginStatus(status);
        // Before any pre-login, the status answers 80103 at once, without idling the looper.
        assertEquals(80103L, (long) status.code);

        Answer preLogin = new Answer();
        provider.preLogin(config, preLogin);
        // preLogin answers through the main looper, so await is needed; the fetch after it answers
        // at once with 0.
        assertEquals(0L, (long) preLogin.await().code);
        Answer fetched = new Answer();
        provider.fetchPreLoginStatus(fetched);
        assertEquals(0L, (long) fetched.code);

        Answer finished = login();
        assertEquals(0L, (long) finished.code);
        assertEquals("133****1111", finished.user.getPhone());
        // Only the length of the server's uid is checked: 16 characters.
        assertEquals(16, finished.user.getUid().length());
    }

    @Test
    public void failedPreLoginOrExchangeReachesTheListener() throws Exception {
        // With no number, pre-login fails, no page shows and login ends with code 1 and no user.
        CtAuth.setPhone(null);
        support.start("46003", "client-1");
        Answer noNumber = login();
        assertEquals(1L, (long) noNumber.code);
        assertNull(noNumber.user);

        // Restarting puts up a server that still accepts only client-1, while init now uses
        // another client id, so the exchange ends with 403 and no user.
        support.stop();
        CtAuth.setPhone("13300001111");
        support.start("46003", "another-client");
        Answer refused = login();
        assertEquals(403L, (long) refused.code);
        assertNull(refused.user);
    }

    @Test
    public void preLoginStatusHoldsOnlyASuccessUntilItExpires() {
        TelecomPreLoginStatus status = TelecomPreLoginStatus.parse("{\"result\":0,\"msg\":\"success\"}");
        assertTrue(status.isValid());
        // An expiry equal to now already counts as expired.
        status.expiryTime = System.currentTimeMillis();
        assertFalse(status.isValid());
        assertFalse(TelecomPreLoginStatus.parse("{\"result\":1,\"msg\":\"no\"}").isValid());
        // Non-JSON keeps the default 80104 and stays invalid.
        TelecomPreLoginStatus unreadable = TelecomPreLoginStatus.parse("<html>");
        assertEquals(80104L, unreadable.resultCode);
        assertFalse(unreadable.isValid());
    }

    @Test
    public void authResultReadsItsCodesOrKeeps80104() {
        TelecomAuthResult result = TelecomAuthResult.parse(
                "{\"result\":0,\"msg\":\"success\",\"data\":{\"accessCode\":\"a\",\"authCode\":\"b\"}}");
        assertTrue(result.isSuccess());
        assertEquals("a", result.getAccessCode());
        assertEquals("b", result.getAuthCode());
        // An empty string isn't JSON, so the default 80104 stands.
        TelecomAuthResult unreadable = TelecomAuthResult.parse("");
        assertFalse(unreadable.isSuccess());
        assertEquals(80104L, unreadable.getCode());
    }

    /** Status holder for the session's answers. */
    private static class Got implements ResultCallback<TelecomPreLoginStatus> {
        /**
         * Keeps only the last result, null until one arrives.
         */
        CallbackResult<TelecomPreLoginStatus> result;

        @Override
        public void onResult(CallbackResult<TelecomPreLoginStatus> result) {
            this.result = result;
        }
    }

    @Test
    public void sessionAwaitJoinsOnePreLoginAnswersAtOnceAndRenewsAnExpiredOne() {
        CtAuth.setPhone("13300001111");
        TelecomSession session = new TelecomSession();
        Got first = new Got();
        Got joined = new Got();
        // Two awaits come before any answer: the first starts one pre-login and the second joins
        // it, so neither has a result until the looper idles.
        session.await(first);
        session.await(joined);
        assertNull(first.result);
        ShadowLooper.idleMainLooper();
        assertTrue(first.result.isSuccess());
        // Both callbacks got the same parsed status from the single answer.
        assertSame(first.result.getData(), joined.result.getData());

        Got atOnce = new Got();
        // A valid stored status answers synchronously with that same object.
        session.await(atOnce);
        assertSame(first.result.getData(), atOnce.result.getData());

        // Zeroing the expiry makes toResult report failure, so the next await starts a new
        // pre-login and gets a new status after idling.
        first.result.getData().expiryTime = 0;
        Got renewed = new Got();
        session.await(renewed);
        assertNull(renewed.result);
        ShadowLooper.idleMainLooper();
        assertNotNull(renewed.result.getData());
        assertTrue(renewed.result.getData() != first.result.getData());

        // reset drops the stored status, so even a fresh one can't answer at once, and the next
        // await waits for a new pre-login.
        session.reset();
        Got afterReset = new Got();
        session.await(afterReset);
        assertNull(afterReset.result);
    }
}
