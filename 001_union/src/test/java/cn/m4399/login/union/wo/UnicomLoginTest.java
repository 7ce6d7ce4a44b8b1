/*
 * Drives the Unicom login provider end to end under Robolectric: pre-login, the login page it
 * starts, the privacy page, and parsing of Unicom's JSON answers. Each test opens a fresh login
 * page through openLoginPage, which also replaces the shared Answer in finished. Assertions then
 * read the code, message and user from that Answer. The phone number given to UniAccountHelper in
 * start() is what the page shows masked: 18600002222 keeps its first three and last four digits
 * and becomes 186****2222.
 */
package cn.m4399.login.union.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.login.union.LoginTestSupport;
import cn.m4399.login.union.LoginTestSupport.Answer;
import cn.m4399.login.union.R;
import cn.m4399.login.union.core.LoginConfig;
import cn.m4399.login.union.core.LoginProvider;
import cn.m4399.login.union.core.SdkManager;

import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnicomLoginTest {
    private final LoginTestSupport support = new LoginTestSupport();
    /**
     * One config serves preLogin and every login in these tests.
     */
    private final LoginConfig config = new LoginConfig().setUnicom("cu-app", "cu-key", null);
    /**
     * Replaced on each openLoginPage, so assertions always read the latest login's answer, never
     * an earlier one.
     */
    private Answer finished;

    @Before
    public void start() throws Exception {
        UniAccountHelper.setPhone("18600002222");
        // The tests rely on this setup making SdkManager hand out the provider named "Unicom", as
        // the first test asserts.
        support.start("46001", "client-1");
    }

    @After
    public void stop() {
        support.stop();
    }

    /** Logs in from a game's page and answers the login page that the provider starts. */
    private WoLoginActivity openLoginPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        finished = new Answer();
        SdkManager.getInstance().getProvider().login(game, config, null, finished);
        // Runs the work posted to the main looper, so the provider has started its page before the
        // next line reads it.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The page is built from the provider's own intent, so it sees the extras the provider put
        // there.
        return Robolectric.buildActivity(WoLoginActivity.class, started).setup().get();
    }

    @Test
    public void unicomLoginRunsFromInitThroughThePageToTheExchangedUser() throws Exception {
        LoginProvider provider = SdkManager.getInstance().getProvider();
        assertEquals("Unicom", provider.getName());
        Answer preLogin = new Answer();
        provider.preLogin(config, preLogin);
        // Pre-login must answer code 0 before the page is opened.
        assertEquals(0L, (long) preLogin.await().code);

        WoLoginActivity page = openLoginPage();
        assertEquals("186****2222", ((TextView) page.findViewById(R.id.ct_account_insensitive_phone)).getText().toString());
        assertTrue(((ImageView) page.findViewById(R.id.ct_account_app_logo)).getDrawable() instanceof BitmapDrawable);
        page.findViewById(R.id.ct_account_login_btn).performClick();
        // With the privacy box left unticked, the click brings up a dialog whose positive button
        // lets the login go on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0L, (long) finished.await().code);
        assertEquals("186****2222", finished.user.getPhone());
        // A finished login closes the page.
        assertTrue(page.isFinishing());

        WoLoginActivity again = openLoginPage();
        ((CheckBox) again.findViewById(R.id.ct_auth_privacy_checkbox)).setChecked(true);
        // The phone is cleared after the page opened, so it must be read again at login, and that
        // read fails.
        UniAccountHelper.setPhone(null);
        again.findViewById(R.id.ct_account_login_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.m4399_login_error_normal), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // finished is a new Answer from the second openLoginPage, and the failed login never
        // answered it.
        assertNull(finished.code);
    }

    @Test
    public void loginPageReportsBackAndOtherWayAndOpensThePrivacyPage() throws Exception {
        WoLoginActivity page = openLoginPage();
        TextView privacy = (TextView) page.findViewById(R.id.ct_auth_privacy_text);
        ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class)[0].onClick(privacy);
        Intent started = shadowOf(page).getNextStartedActivity();
        WoPrivacyContentActivity content = Robolectric.buildActivity(WoPrivacyContentActivity.class, started).setup().get();
        assertEquals(page.getString(R.string.m4399_login_privacy_protocol_unicom),
                shadowOf((WebView) content.findViewById(R.id.ct_account_webview)).getLastLoadedUrl());
        content.findViewById(R.id.ct_account_webview_return).performClick();
        assertTrue(content.isFinishing());

        page.findViewById(R.id.ct_account_nav_return).performClick();
        // Back on the login page answers 80200 with the matching Unicom message and closes the
        // page.
        assertEquals(80200L, (long) finished.code);
        assertEquals(page.getString(R.string.unicom_message_80200), finished.message);
        assertTrue(page.isFinishing());

        page = openLoginPage();
        page.findViewById(R.id.ct_account_other_login_way).performClick();
        // "Other login way" answers 80201.
        assertEquals(80201L, (long) finished.code);
        assertTrue(page.isFinishing());

        // Back while the token is on its way: the cancel is the only answer.
        page = openLoginPage();
        ((CheckBox) page.findViewById(R.id.ct_auth_privacy_checkbox)).setChecked(true);
        page.findViewById(R.id.ct_account_login_btn).performClick();
        page.findViewById(R.id.ct_account_nav_return).performClick();
        assertEquals(80200L, (long) finished.code);
        // Cleared so that any answer arriving after the cancel would show up as non-null.
        finished.code = null;
        ShadowLooper.idleMainLooper();
        // Leaves time for the token request already in flight to come back before the looper runs
        // again.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(finished.code);
    }

    @Test
    public void unicomAnswersAreReadOrKeep80104() {
        UnicomPreLoginStatus status = UnicomPreLoginStatus.parse("{\"resultCode\":0,\"resultMsg\":\"success\","
                + "\"resultData\":{\"accessCode\":\"a\",\"mobile\":\"186****2222\"}}");
        assertTrue(status.isValid());
        assertEquals("a", status.accessCode);
        // Any non-zero resultCode makes the status invalid.
        assertFalse(UnicomPreLoginStatus.parse("{\"resultCode\":1}").isValid());
        UnicomLoginResult token = UnicomLoginResult.parse("{\"resultCode\":0,\"resultData\":{\"access_token\":\"t\"}}");
        assertEquals("t", token.accessToken);
        UnicomLoginResult unreadable = UnicomLoginResult.parse("oops");
        // Text that is not JSON still gives a result, with code 80104 and no token.
        assertEquals(80104L, unreadable.resultCode);
        assertNull(unreadable.accessToken);
    }
}
