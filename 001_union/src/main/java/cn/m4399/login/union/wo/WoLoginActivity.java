/*
 * Shows the Unicom one-tap login page: the masked phone, the app logo, the service-provider brand
 * and a privacy agreement line. It takes the masked phone and access code from the launching
 * intent, and the ui model and result callback from the current UnicomLoginProvider, so that
 * provider must have started the login. Pressing login with the box ticked, or agreeing in the
 * privacy dialog, asks UniAccountHelper for a login token with the access code. A zero code sends
 * the access token to the callback and closes the page; a failure shows a toast and keeps the page
 * open. Back reports 80200 and the other-way link 80201 through the same callback.
 */
package cn.m4399.login.union.wo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.login.union.R;
import cn.m4399.login.union.core.ProviderType;
import cn.m4399.login.union.core.SdkManager;
import cn.m4399.login.union.core.UiUtils;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.util.CallbackResult;
import cn.m4399.login.union.util.Logger;
import cn.m4399.login.union.util.ResultCallback;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

public class WoLoginActivity extends AppCompatActivity {

    private LoginUiModel uiModel;
    /**
     * Copied once in readIntent. The provider later nulls its own field, but this reference stays,
     * so back and other-way can still report.
     */
    private ResultCallback<String> loginCallback;
    private String desensitisedPhone;
    private String accessCode;

    @Override
    public void finish() {
        super.finish();
        // Uses the model's finish animations; uiModel has been loaded because onCreate calls
        // readIntent first.
        overridePendingTransition(uiModel.finishEnterAnimation(),
                uiModel.finishExitAnimation());
    }

    @Override
    public void onBackPressed() {
        // The callback is told after super has finished the page, so a later token reaches
        // handleLoginResult on a finishing page and is ignored.
        super.onBackPressed();

        notifyCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();

        // readIntent has to run first because the layout id comes from the ui model it loads.
        setContentView(uiModel.loginActivityLayout());

        bindViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            desensitisedPhone = intent.getStringExtra(UnicomLoginProvider.KEY_DESENSITISED_PHONE_NO);
            accessCode = intent.getStringExtra(UnicomLoginProvider.KEY_DESENSITISED_ACCESS_CODE);
        }

        if (TextUtils.isEmpty(desensitisedPhone)) {
            // An absent or empty masked phone shows a default label instead of a blank line.
            desensitisedPhone = getString(R.string.ct_account_label_desensitise_phone_no_default);
        }

        // The cast requires the current provider to be UnicomLoginProvider; the page reads the
        // same model and callback that startLoginActivity stored there.
        UnicomLoginProvider provider = (UnicomLoginProvider) SdkManager.getInstance().getProvider();
        uiModel = provider.getUiModel();
        loginCallback = provider.getCallback();
    }

    private void bindViews() {
        // return
        setClickListener(R.id.ct_account_nav_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // other login way
        setClickListener(R.id.ct_account_other_login_way, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyOtherLoginWay();
            }
        });
        // set app logo
        ImageView logo = (ImageView) findViewById(R.id.ct_account_app_logo);
        // A nonzero appLogo from the model wins; otherwise the provider logo is used only when the
        // layout set no image of its own.
        if (uiModel.appLogo() != 0) {
            logo.setImageResource(uiModel.appLogo());
        } else if (null == logo.getDrawable()) {
            logo.setImageResource(ProviderType.current().logoResId());
        }
        // desensitise phone
        TextView view = (TextView) findViewById(R.id.ct_account_insensitive_phone);
        view.setText(desensitisedPhone);

        // authentic service provider
        TextView serviceProvider = (TextView) findViewById(R.id.ct_account_brand_view);
        serviceProvider.setText(R.string.unicom_label_service_provider);
        // The brand text and logo are always the Unicom ones, whatever the layout holds.
        Drawable logoDrawable = getResources().getDrawable(R.drawable.unicom_account_brand_logo);
        serviceProvider.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null);

        // login
        setClickListener(R.id.ct_account_login_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) findViewById(R.id.ct_auth_privacy_checkbox);
                // Login starts straight away only when the privacy box is ticked; otherwise the
                // dialog asks, and agreeing there starts the same login.
                if (checkBox.isChecked()) {
                    startLogin();
                } else {
                    showPrivacyDialog();
                }
            }
        });

        // set the simulate link
        TextView privacyTextView = (TextView) findViewById(R.id.ct_auth_privacy_text);
        PrivacySpanHelper helper = new PrivacySpanHelper(privacyTextView);
        final String privacyName = getString(R.string.unicom_link_privacy_name);
        // The formatter fills the privacy name and the brand name into the sentence, and the
        // helper links the first occurrence of privacyName to the privacy page.
        helper.setLinkText(getString(
                R.string.unicom_formatter_privacy_protocol, privacyName,
                UiUtils.getBrandName(uiModel)), privacyName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPrivacyPage();
                    }
                });

        bindExtendViews(uiModel.extendViewHolders());
    }

    private void notifyOtherLoginWay() {
        // With no callback nothing is reported and the page stays open.
        if (null != loginCallback) {
            loginCallback.onResult(new CallbackResult<String>(80201L,
                    false, R.string.unicom_message_80201));
            finish();
        }
    }

    private void setClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(listener);
    }

    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this) {
            @Override
            void onAgree() {
                startLogin();
            }

            @Override
            void onViewPrivacy() {
                openPrivacyPage();
            }
        };
        dialog.show();
    }

    private void notifyCancelled() {
        if (null != loginCallback) {
            // Does not finish the page itself; onBackPressed has already done that through super.
            loginCallback.onResult(new CallbackResult<String>(80200L,
                    false, R.string.unicom_message_80200));
        }
    }

    private void openPrivacyPage() {
        Intent intent = new Intent(WoLoginActivity.this, WoPrivacyContentActivity.class);
        startActivity(intent);
        overridePendingTransition(uiModel.startEnterAnimation(),
                uiModel.startExitAnimation());
    }

    private void startLogin() {
        // Disables the button first, so repeated taps cannot start a second token request while
        // one is running.
        showLoading();

        UniAccountHelper.getInstance().getLoginToken(this, accessCode, new ResultListener() {
            @Override
            public void onResult(String result) {
                UnicomLoginResult ret = UnicomLoginResult.parse(result);
                handleLoginResult(ret);
                // Logged after handling, so a result that arrives on a finishing page is still
                // logged, though not acted on.
                Logger.info("====== 3.3 Login-Wo callback: %s", ret.resultCode == 0L);
                Logger.verbose("****** 3.3 Login-Wo callback: %s", ret);
            }
        });
    }

    private void showLoading() {
        findViewById(R.id.ct_account_login_btn).setEnabled(false);
        findViewById(R.id.ct_account_login_text).setVisibility(View.GONE);

        ImageView loading = (ImageView) findViewById(R.id.ct_account_login_loading);
        loading.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.ct_account_rotate_anim_iv);
        loading.startAnimation(anim);
    }

    private void handleLoginResult(UnicomLoginResult result) {
        // A page closed meanwhile (back, other login way) has already told the callback.
        if (isFinishing()) {
            return;
        }
        // Restores the button and hides the spinner so a failed attempt can be retried.
        findViewById(R.id.ct_account_login_btn).setEnabled(true);
        findViewById(R.id.ct_account_login_text).setVisibility(View.VISIBLE);

        ImageView loading = (ImageView) findViewById(R.id.ct_account_login_loading);
        loading.clearAnimation();
        loading.setVisibility(View.GONE);

        // Without a callback the token cannot be delivered, so the user only sees a toast and the
        // page stays.
        if (null == loginCallback) {
            Toast.makeText(this, R.string.m4399_login_error_no_login_listener,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (result.resultCode == 0L) {
            // The access token is sent as the result data; the provider's callback signs it and
            // exchanges it for a user.
            loginCallback.onResult(new CallbackResult<String>(0L,
                    true, "success", result.accessToken));
            finish();
        } else {
            // A nonzero code is not reported to the callback. The page stays open so the user can
            // retry, go back or choose another way.
            Toast.makeText(this, R.string.m4399_login_error_normal, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindExtendViews(LoginUiModel.ExtendViewHolder... holders) {
        // Null or empty holders leave the layout unchanged, and holders whose view id is not in
        // this layout are skipped.
        if (null == holders || holders.length <= 0) {
            return;
        }
        for (LoginUiModel.ExtendViewHolder holder : holders) {
            View view = findViewById(holder.view);
            if (null != view) {
                view.setOnClickListener(holder.listener);
            }
        }
    }
}
