/*
 * A singleton through which every module request reaches the real-name server, and through which
 * server settings reach the recorder and the UI. init must run first: it stores the context, post
 * id and extra, and reads the server address. setDataProvider supplies the uid sent with each
 * request. Each public query picks an action and a result kind. post adds the common parameters
 * and sends the request on a new thread. answer then runs on the main looper, updates the shared
 * session and config, and calls the callback with a result type that depends on the kind.
 */
package com.lanvelor.common.realname.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.realname.IRealNameDataProvider;
import com.lanvelor.common.realname.RealNameConstant;
import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The module's client of the real-name server: each request is a form POST to the server's address
 * plus the action name, sent on a background thread; the JSON answer ({code, msg, data}) is read
 * into the session and handed to the callback on the main thread. The address is the app's
 * meta-data REALNAME_SERVER_URL.
 */
public class SdkController {
    public static final String META_SERVER_URL = "REALNAME_SERVER_URL";

    /**
     * These kinds are only used in answer, where they choose which data fields are read and what
     * type the callback receives; they are not sent to the server.
     */
    private static final int LOGIN = 0;
    private static final int PAY = 1;
    private static final int USER = 2;
    private static final int SUBMIT = 3;
    private static final int CHARGE = 4;
    private static final int RECORD = 5;

    private static final SdkController instance = new SdkController();

    /**
     * Tied to the main looper, so answer and all callbacks run on the UI thread whichever worker
     * thread made the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SessionData session = new SessionData();
    private final Config config = new Config();
    private Context context;
    private IRealNameDataProvider dataProvider;
    /**
     * The address is empty until init reads it. Without it the URL is just the action name, new
     * URL throws, and the request ends in onFailed.
     */
    private String serverUrl = "";
    private int postId;
    private String extra = "";

    /**
     * The settings the server gives at login.
     */
    public static class Config {
        /**
         * After each USER answer this is replaced by the parsed record.
         */
        public SessionData.UserInfo loginResult = new SessionData.UserInfo();
        public int payLimitType;
        public SessionData.AwardInfo awardConfig;
        public String banTime = RealNameConstant.DEFAULT_BAN_TIME;
        /**
         * Package-private and set only by answer; outside code reads them through isRegardVisitor
         * and isDeferAllowed.
         */
        int regardVisitor;
        int defer;
        /**
         * Maps a tip id, as a string, to its text. It keeps its old value when an answer has no
         * tips.
         */
        JSONObject tips = new JSONObject();

        public boolean isRegardVisitor() {
            return regardVisitor == 1;
        }
    }

    private SdkController() {
        // Both fields point at one AwardInfo. answer writes the award fields into it in place, so
        // the config sees them without any copy.
        config.awardConfig = session.awardInfo;
    }

    public static SdkController getInstance() {
        return instance;
    }

    public void init(Context context, int postId, String extra) {
        this.context = context;
        this.postId = postId;
        this.extra = extra == null ? "" : extra;
        try {
            // metaData is null when the app declares none; getString then throws, the catch below
            // logs, and serverUrl keeps its earlier value.
            serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(META_SERVER_URL, "");
        } catch (Exception e) {
            LogUtil.e("未配置实名制服务器地址 " + META_SERVER_URL);
        }
    }

    public void setDataProvider(IRealNameDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public SessionData getSession() {
        return session;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * The id is looked up as a string key, so getTip(1) reads "1". An id with no entry gives "".
     */
    public String getTip(int id) {
        return config.tips.optString(String.valueOf(id));
    }

    public boolean isDeferAllowed() {
        return config.defer == 1;
    }

    /**
     * The login check: a CheckResult.
     */
    public void queryLoginRealName(Context context, RealNameCallback cb) {
        // The login and pay queries use the same action; only the kind differs, and it decides
        // whether a CheckResult or the pay mode is handed back.
        post(RealNameConstant.LOGIN_INIT_EVENT, new HashMap<String, String>(), LOGIN, cb);
    }

    /**
     * The pay real-name mode: an Integer.
     */
    public void queryPayRealName(Context context, RealNameCallback cb) {
        post(RealNameConstant.LOGIN_INIT_EVENT, new HashMap<String, String>(), PAY, cb);
    }

    /**
     * The player's record: a CheckResult.AuthInfo.
     */
    public void queryAntiAddiction(Context context, RealNameCallback cb) {
        // This and queryRealNameInfo use different actions but parse the same way, as a player
        // record.
        post(RealNameConstant.AUTHENTICATION, new HashMap<String, String>(), USER, cb);
    }

    public void queryRealNameInfo(Context context, RealNameCallback cb) {
        post(RealNameConstant.GET_REAL_NAME_INFO, new HashMap<String, String>(), USER, cb);
    }

    /**
     * Submits a name and id: 7 verified, 8 refused.
     */
    public void submitRealName(Context context, String name, String idNumber, RealNameCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("idcard", idNumber);
        // The callback receives the integer status from data.
        post(RealNameConstant.SUMBIE_REAL_DATA_EVENT, params, SUBMIT, cb);
    }

    /**
     * Asks whether this amount may be paid: a CheckResult.PayInfo.
     */
    public void checkPayAmount(Context context, int amount, RealNameCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", String.valueOf(amount));
        post(RealNameConstant.CHECK_CHARGE, params, CHARGE, cb);
    }

    /**
     * Reports play time: the seconds of play left (-1 unlimited).
     */
    public void recordOnlineTime(Map<String, String> params, RealNameCallback cb) {
        // The recorder puts its own uid in params, and post keeps it.
        post(RealNameConstant.RECORD_ONLINE_TIME_EVENT, params, RECORD, cb);
    }

    private void post(final String action, final Map<String, String> params, final int kind, final RealNameCallback cb) {
        // The uid is read from the provider on every request, so a player switch is picked up.
        // Without a provider it is empty.
        session.userId = dataProvider == null ? "" : dataProvider.getUid();
        // A uid supplied by the caller takes precedence over the provider's.
        if (!params.containsKey(RealNameConstant.PARAM_PLAYER_UID)) {
            params.put(RealNameConstant.PARAM_PLAYER_UID, session.userId);
        }
        // postId, extra and version are always overwritten, whatever the caller passed.
        params.put("postId", String.valueOf(postId));
        params.put("extra", extra);
        params.put("version", RealNameConstant.REAL_NAME_VERSION);
        // Runs on the caller's thread before the request starts.
        cb.onStart();
        new Thread() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error = "";
                try {
                    StringBuilder form = new StringBuilder();
                    // The field order follows HashMap iteration, so it is unspecified. Values are
                    // URL-encoded and keys are not. A null value is sent as the text "null"
                    // through String.valueOf.
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    // The address and action are joined with no separator, so any slash between
                    // them must be in one of the two strings. setDoOutput below makes the request
                    // a POST.
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + action).openConnection();
                    // A connect or read timeout throws into the catch, so it ends in onFailed.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    // HttpURLConnection throws here for HTTP error statuses, so those also fail
                    // with a null answer.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // A body that is not JSON throws JSONException, which is caught like a network
                    // error.
                    answer = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    // The exception text is only logged; the callback gets a fixed network-error
                    // message.
                    error = e.toString();
                }
                final JSONObject result = answer;
                final String message = error;
                // Hops to the main thread, so every write to session and config happens there, in
                // sequence with the recorder's ticks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(kind, result, message, cb);
                    }
                });
            }
        }.start();
    }

    private void answer(int kind, JSONObject answer, String error, RealNameCallback cb) {
        // Anything other than code 1 is a failure, and the server's msg is passed on: for example,
        // {"code":0,"msg":"x"} calls onFailed("x").
        if (answer == null || answer.optInt("code") != 1) {
            LogUtil.e("实名制请求失败：" + (answer == null ? error : answer.optString("msg")));
            cb.onFailed(answer == null ? "网络错误，请稍后再试" : answer.optString("msg"));
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        // The old time is kept when time is absent. RealNameRecorder.now reads this value as
        // seconds.
        session.serverTime = data.optLong("time", session.serverTime);
        // Both kinds refresh the whole login config, so either call leaves session and config
        // current.
        if (kind == LOGIN || kind == PAY) {
            session.loginMode = data.optInt("status");
            session.payMode = data.optInt("payMode");
            config.payLimitType = data.optInt("payLimitType");
            config.regardVisitor = data.optInt("regardVisitor");
            config.defer = data.optInt("defer");
            // The value is kept as given; RealNameRecorder.inBanTime splits it into a "from|to"
            // pair of H:mm times.
            config.banTime = data.optString("banTime", RealNameConstant.DEFAULT_BAN_TIME);
            config.tips = data.optJSONObject("tips") != null ? data.optJSONObject("tips") : config.tips;
            JSONObject award = data.optJSONObject("award");
            if (award != null) {
                session.awardInfo.flag = award.optString("flag", "0");
                session.awardInfo.tips = award.optString("tips");
            }
            if (kind == PAY) {
                // PAY hands on only the pay mode, boxed as an Integer.
                cb.onSuccess(session.payMode);
            } else {
                CheckResult result = new CheckResult();
                result.status = session.loginMode;
                result.antiAddictionOn = data.optInt("antiAddiction");
                result.kind = data.optInt("kind");
                cb.onSuccess(result);
            }
        } else if (kind == USER) {
            // The record is stored in both session and config. Its raw JSON text is also cached
            // through RealNameManager, in the form parseUserInfo reads back.
            CheckResult.AuthInfo info = CheckResult.AuthInfo.parse(data);
            session.userInfo = info;
            config.loginResult = info;
            RealNameManager.saveRealNameInfo(context, data.toString());
            cb.onSuccess(info);
        } else if (kind == CHARGE) {
            // Any field missing from the answer stays 0.
            CheckResult.PayInfo info = new CheckResult.PayInfo();
            info.code = data.optInt("code");
            info.reason = data.optInt("reason");
            info.amount = data.optInt("amount");
            cb.onSuccess(info);
        } else {
            // SUBMIT receives status and RECORD receives remain, and both are 0 when the key is
            // missing. For example, a record answer without remain gives 0, and the recorder's
            // onSuccess makes remain max(0, 0 − unreported) = 0, which ends play on the next tick.
            cb.onSuccess(data.optInt(kind == SUBMIT ? "status" : "remain"));
        }
    }
}
