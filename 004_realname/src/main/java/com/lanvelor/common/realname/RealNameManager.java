/*
 * Singleton that runs real-name verification and anti-addiction checks for a game. It caches
 * per-game verification flags in SharedPreferences and asks SdkController for login, payment and
 * anti-addiction status. From the answers it shows input, gate, limit and addiction dialogs or
 * returns a result code. Query answers come back through callback objects constructed with this
 * manager, and package-private steps such as handlePayState, handleAddictionState and
 * checkAdultAndRequest pick the next dialog or result. State is shared through the stored context,
 * the type chosen at init, the static key suffix and the SdkController session.
 * setRealNameProvider should run before init, because init hands the provider it holds at that
 * moment to RealNameRecorder.
 */
package com.lanvelor.common.realname;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.SdkController;
import com.lanvelor.common.realname.core.SessionData;
import com.lanvelor.common.realname.core.event.EventReporter;
import com.lanvelor.common.realname.core.record.RealNameRecorder;
import com.lanvelor.common.realname.core.ui.RealNameInputDialog;
import com.lanvelor.common.realname.core.ui.AuthRequest;
import com.lanvelor.common.realname.core.ui.TipDialog;
import com.lanvelor.common.realname.util.LogUtil;
import com.lanvelor.common.realname.util.ToastUtil;
import com.lanvelor.common.realname.util.IdCardUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RealNameManager {

    /**
     * Result codes passed to RealNameCallback.onResult by the pay and cancel flows below;
     * STATE_ALLOW_PAY lets the payment proceed.
     */
    public static int STATE_ALLOW_PAY = 1;
    public static int STATE_AGE_NOT_ALLOW_PAY = 2;
    public static int LOGIN_REAL_NAME_CACEL = 3;
    public static int CHEN_MI_CANCEL_REAL_NAME = 4;
    public static int STATE_OPEN_ADTI_ADDICTION = 5;

    /**
     * Each preference key below is joined with keySuffix, so each customId from init reads and
     * writes its own set of flags in the one preferences file.
     */
    private static String PREF_FILE_NAME = "realname_file";
    private static String PREF_KEY_NEED_AUTH = " realname_file_key";
    private static String PREF_KEY_IS_TEMP = "realname_is_temp";
    private static String PREF_KEY_IS_ADULT = "realname_is_ADULT";
    private static String PREF_KEY_NO_WARN = "ban_shu_no_warn";
    private static String PREF_KEY_INFO = "realname_info";

    /**
     * Static so the static preference helpers can use it; init replaces it with the customId, and
     * flags saved under one suffix are not read under another.
     */
    private static String keySuffix = "";

    /**
     * Set from the bDebug argument of init.
     */
    static boolean debugEnabled = false;

    /**
     * Stored by init and used by most flows instead of their own context argument; it stays null
     * until init runs.
     */
    Context context;

    TipDialog addictionDialog;

    RealNameInputDialog realNameDialog;

    /**
     * Holds one gate or limit dialog; each show method dismisses the previous one before building
     * a new one.
     */
    private TipDialog currentDialog;

    /**
     * Snapshot of the last showCustomRealNameUI arguments, read back by cancelCustomRealName and
     * submitCustomRealNameInfo; it is never cleared, so later calls act on the most recent
     * request.
     */
    private Map customParams;

    /**
     * The postId given to init, compared against RealNameConstant.SSJJ_PLAT_STYLE and
     * SSJJ_FN_STYLE to choose dialog styles and callback rules.
     */
    int type = 0;

    private IRealNameDataProvider dataProvider;

    /**
     * Host-level listener that receives status pushes and custom-UI requests through onCallback,
     * separate from the per-call RealNameCallback arguments.
     */
    private RealNameCallBack callback;

    private boolean customRealName = false;

    /**
     * Enum-based singleton: the JVM creates INSTANCE, and with it the one manager, when the enum
     * is first used, so creation is lazy and thread-safe without locking.
     */
    private enum SingletonHolder {
        INSTANCE;
        private RealNameManager manager;

        private SingletonHolder() {
            manager = new RealNameManager();
        }

        public RealNameManager getManager() {
            return manager;
        }
    }

    private RealNameManager(){
    }

    public static RealNameManager getInstance(){
        return SingletonHolder.INSTANCE.getManager();
    }

    /**二次封装接口**/
    /**
     * 账号设置-提交实名信息
     * @param context
     */
    public static void realNameFormAccountSet(Context context,RealNameCallback callback){
        // Opens the built-in dialog in mode 1 with no amount; the tag only picks the event type,
        // and "assi" falls into the generic branch of setYDEventTag.
        RealNameManager.getInstance().showRealNameDialog(context,1,"assi",0,callback);
    }

    /**
     * 账号设置-打开实名制窗口
     */
    public void showRealNameDialogFromAccountSet(Context context, RealNameCallback callback){
        // Same as the static helper but tagged "accountset", which is also reported under the
        // generic event type.
        RealNameManager.getInstance().showRealNameDialog(context,1,"accountset",0,callback);
    }

    /**
     * Pushes the verification state to the host callback with age, login_mode and pay_mode as
     * strings; nothing is sent while callback is null or when type matches neither style.
     */
    void notifyRealNameStatus(int state){
        // The platform style forwards every state. When state is 1 and the session age is still
        // -1, the cached info string is parsed into the session first, so the reported age comes
        // from the last saved record.
        if (type == RealNameConstant.SSJJ_PLAT_STYLE) {
            if (callback != null) {
                if (state == 1) {
                    SessionData.UserInfo userInfo = SdkController.getInstance().getSession().userInfo;
                    if (userInfo.age == -1) {
                        LogUtil.print("从缓存中获取用户实名制信息");
                        String info = getRealNameInfo(context);
                        SdkController.getInstance().getSession().parseUserInfo(info);
                    }
                }
                SessionData.UserInfo userInfo = SdkController.getInstance().getSession().userInfo;
                Map params = new HashMap();
                params.put("age", userInfo.age + "");//玩家年龄
                params.put("login_mode", SdkController.getInstance().getSession().loginMode+"");
                params.put("pay_mode", SdkController.getInstance().getSession().payMode + "");
                String desc = state == 1?"玩家已实名":"玩家未实名";
                callback.onCallback(state, desc, params);
            }
        } else if (type == RealNameConstant.SSJJ_FN_STYLE) {
            if (callback != null) {
                // The fn style forwards only when loginMode is 1 or 2; any other login mode sends
                // nothing, even for state 1.
                if (SdkController.getInstance().getSession().loginMode == 2 || SdkController.getInstance().getSession().loginMode == 1) {
                    if (state == 1) {
                        SessionData.UserInfo userInfo = SdkController.getInstance().getSession().userInfo;
                        if (userInfo.age == -1) {
                            LogUtil.print("从缓存中获取用户实名制信息");
                            String info = getRealNameInfo(context);
                            SdkController.getInstance().getSession().parseUserInfo(info);
                        }
                    }
                    SessionData.UserInfo userInfo = SdkController.getInstance().getSession().userInfo;
                    Map params = new HashMap();
                    params.put("age", userInfo.age + "");//玩家年龄
                    params.put("login_mode", SdkController.getInstance().getSession().loginMode + "");
                    params.put("pay_mode", SdkController.getInstance().getSession().payMode + "");
                    String desc = state == 1 ? "玩家已实名" : "玩家未实名";
                    callback.onCallback(state, desc, params);
                }
            }
        }
    }

    /**
     * Sends fixed code 100 with the given state boxed as an Integer under "state", e.g. state 103
     * with "name is null" from the custom-form checks.
     */
    void notifyCallbackState(int state,String des){
        Map params = new HashMap();
        params.put("state", state);
        if(callback!=null){
            callback.onCallback(100, des, params);
        }
    }

    /**
     * 初始化实名制模块
     * @param context
     * @param postId        接入类型
     * @param customId      游戏的customId，用作本地缓存key后缀
     * @param bDebug
     * @param extra         其他参数
     */
    public void init(Context context,int postId,String customId,boolean bDebug,String extra){
        // LogUtil must be set up before the first print; release() then dismisses dialogs bound to
        // an earlier context and stops the recorder before the new context and type are stored.
        LogUtil.init(context);
        LogUtil.print("初始化实名制库。版本号：" + RealNameConstant.REAL_NAME_VERSION);
        release();
        this.context = context;
        this.type = postId;
		// From here on all preference helpers read and write under this suffix.
		keySuffix = customId;
        debugEnabled = bDebug;
        SdkController.getInstance().init(context,postId,extra);
        // Receives whatever setRealNameProvider stored before this call; a provider set later
        // reaches SdkController but not the recorder.
        RealNameRecorder.getInstance().init(context, dataProvider);
    }

    /**
     * 释放实名制模块
     */
    public void release(){
        // Closes and clears every dialog field, reporting auto-dismiss for those still visible,
        // then stops the recorder; init calls this before rebinding.
        dimissAllDialog();
        RealNameRecorder.getInstance().stop();
    }

    public void onPause(){
        RealNameRecorder.getInstance().pause();
    }

    public void onResume(){
        RealNameRecorder.getInstance().resume();
    }

    /**
     * 设置RealNameSdk对应的回调
     * @param callback
     */
    public void setIRealNameCallBack(RealNameCallBack callback){
        this.callback = callback;
        // Once init has stored a context, the current state is pushed at once: a cached needAuth
        // of false reports 1, anything else, including a missing entry that defaults to true,
        // reports -1.
        if(context!=null){
            if (!RealNameManager.needAuth(context)) {
                notifyRealNameStatus(1);
            } else {
                notifyRealNameStatus(-1);
            }
        }
    }

    public void setRealNameProvider(IRealNameDataProvider dataProvider){
        this.dataProvider = dataProvider;
        // SdkController gets the provider right away, while RealNameRecorder only receives it at
        // init.
        SdkController.getInstance().setDataProvider(dataProvider);
    }


    /**
     * 查询当前玩家的实名制状态
     * @param cb
     */
    public void checkLoginRealName(final RealNameCallback cb){
        // Uses the context stored by init; the answer is delivered to RealNameCheckCallback, built
        // with this manager and the caller's callback.
        SdkController.getInstance().queryLoginRealName(context,new RealNameCheckCallback(this,cb));
    }

    /**
     * 查询当前玩家是否可以支付
     * @param amount
     * @param cb
     */
    public void checkPayRealName(final int amount, final RealNameCallback cb){
        // The amount travels inside RealNameStateCallback so the follow-up pay decision can use
        // it.
        SdkController.getInstance().queryPayRealName(context,new RealNameStateCallback(this,amount,cb));
    }

    /**
     * 打开游戏内实名制窗口
     */
    public void showRealNameDialog(Context ctx,int mode,String tag,int amount,RealNameCallback cb){
        // With custom UI enabled nothing is drawn here; the request goes to the host callback as
        // code 100.
        if(isCustomRealName()){
            showCustomRealNameUI( ctx, mode, tag, amount, cb);
        }else{
            // The event type is set before the SHOW report so the report is filed under it; tag
            // must not be null because setYDEventTag calls equals on it.
            setYDEventTag(tag,mode);
            EventReporter.getInstance().report(
                    "realname", EventReporter.ReportAction.SHOW, "");
            // With a null cb the SHOW event is still reported, but no dialog opens.
            if (cb != null) {
                // Only one input dialog exists at a time; an earlier one is closed and replaced.
                if (realNameDialog != null) {
                    realNameDialog.close();
                    realNameDialog = null;
                }
                realNameDialog = new RealNameDialogCloseListener(this,ctx);
                realNameDialog.setMode(mode);
                realNameDialog.setFrom(tag);
                // A "pay" tag, matched ignoring case, overrides the caller's mode with 1, so mode
                // 2 from handlePayState still opens in mode 1.
                if(tag.equalsIgnoreCase("pay")){
                    realNameDialog.setMode(1);
                }
                if(type==RealNameConstant.SSJJ_PLAT_STYLE){
                    realNameDialog.setShowClose(true);
                }
                // The listener carries tag, mode, amount and cb so a submission can resume the
                // flow that opened the dialog.
                realNameDialog.setInputListener(new RealNameInputListener(this,ctx,tag,mode,amount,cb));
                realNameDialog.open();
            }
        }
    }

    /**
     * 设置实名制框上报点
     * @param from
     * @param mode
     */
    public void setYDEventTag(String from, int mode) {
        //上报标签
        if (from.equals("login")) {
            // Tags are matched case-sensitively here, unlike the pay check in showRealNameDialog,
            // so "PAY" is reported under the generic type. For login, mode 2 is the forced variant
            // and any other mode the unforced one.
            if (mode == 2) {
                EventReporter.getInstance().setEventType(
                        "realname",
                        EventReporter.EventType.REALNAME_LOGIN_FORCE);
            } else {
                EventReporter.getInstance()
                        .setEventType("realname",
                                EventReporter.EventType.REALNAME_LOGIN_UNFORCE);
            }
        } else if (from.equals("chenmi")) {
            // For "chenmi" and "pay", a player who no longer needs auth is reported as a modify
            // event; otherwise forced or unforced follows loginMode 2 or payMode 2 respectively.
            if (RealNameManager.needAuth(context)) {
                if (SdkController.getInstance().getSession().loginMode == 2) {
                    EventReporter
                            .getInstance()
                            .setEventType("realname",
                                    EventReporter.EventType.REALNAME_ADDICTION_FORCE);
                } else {
                    EventReporter
                            .getInstance()
                            .setEventType("realname",
                                    EventReporter.EventType.REALNAME_ADDICTION_UNFORCE);
                }
            } else {
                EventReporter.getInstance().setEventType(
                        "realname",
                        EventReporter.EventType.REALNAME_MODIFY);
            }
        } else if (from.equals("pay")) {
            if (RealNameManager.needAuth(context)) {
                if (SdkController.getInstance().getSession().payMode == 2) {
                    EventReporter.getInstance().setEventType(
                            "realname",
                            EventReporter.EventType.REALNAME_PAY_FORCE);
                } else {
                    EventReporter.getInstance().setEventType(
                            "realname",
                            EventReporter.EventType.REALNAME_PAY_UNFORCE);
                }
            } else {
                EventReporter.getInstance().setEventType(
                        "realname",
                        EventReporter.EventType.REALNAME_MODIFY);
            }
        } else {
            // Any other tag, including the account-settings tags, lands here.
            EventReporter.getInstance().setEventType("realname",
                    EventReporter.EventType.REALNAME_ATHOR);
        }
    }

    /**
     * 查询玩家防沉迷信息
     */
    public void fetchRealNameInfo(){
        // Does nothing before init; the result goes to NoopRealNameCallback.
        if(context!=null){
            SdkController.getInstance().queryAntiAddiction(context,new NoopRealNameCallback(this));
        }
    }

    /**
     * 判断是否为版署包
     */
    public boolean isBanShuVer(final Context context) {
        ApplicationInfo info;
        try {
            // Reads the boolean FN_IS_BAN_SHU from application meta-data. A missing key yields
            // false, the inner catch turns an exception from absent meta-data into false, and a
            // failed package lookup also returns false.
            info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            boolean isBanshu = false;
            try {
                isBanshu = info.metaData.getBoolean("FN_IS_BAN_SHU", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isBanshu;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 版署包且未提示过、非游客、未成年时需要提示
     */
    boolean shouldShowBanShuWarn(Context context) {
        // Evaluated left to right, so the manifest is read first and the three cached flags only
        // when it says true.
        return isBanShuVer(context) && !getIsNoWarn(context) && !getIsTemp(context) && !getIsAdult(context);
    }

    /**
     * 防沉迷生效，通知游戏退出
     */
    public void logoutFromFN() {
        try {
            LogUtil.d("chenMi", "防沉迷生效，调用蜂鸟logout接口");

            // The fn SDK is reached only through reflection; if a class or method is absent, the
            // exception is logged and nothing else happens.
            Class<?> fn = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
            Method getInstance = fn.getDeclaredMethod("getInstance");
            Object fnObj = getInstance.invoke(null);

            Class<?> listenFn = Class
                    .forName("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener");
            Method onLogout = listenFn.getDeclaredMethod("onLogout");

            // The listener field is searched in the superclass of the SDK class, not the class
            // itself, and only the first field whose declared type is the listener interface is
            // used; if it holds null, invoke throws and the catch logs it.
            Field[] f = fn.getSuperclass().getDeclaredFields();
            for (Field field : f) {
                if (field
                        .getType()
                        .getName()
                        .equals("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener")) {
                    field.setAccessible(true);
                    Object listen = field.get(fnObj);
                    onLogout.invoke(listen);
                    LogUtil.d("chenMi", "反射回到游戏界面");
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("chenMi", "反射出错:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 是否显示奖励提示
     */
    public boolean isShowAwardTips(){
        // True only when the session award flag is exactly the string "1".
        return SdkController.getInstance().getSession().awardInfo.flag.equals("1");
    }

    /**
     * 防沉迷接口切换用户
     */
    final void switchSdkUser(){
        // Only the platform style switches users; other types do nothing. The switch uses
        // reflection on the public getInstance and switchUser(Context), and failures are only
        // printed.
        if(type==RealNameConstant.SSJJ_PLAT_STYLE){
            try {
                Class sdkClass = Class.forName("com.ssjjsy.sdk.SsjjsySDK");
                Method getInstance = sdkClass .getMethod("getInstance");
                Object sdkObj=getInstance.invoke(sdkClass);

                Method switchUser = sdkClass.getMethod("switchUser", Context.class);
                if (switchUser!=null) {
                    switchUser.invoke(sdkObj,context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setChenMiListener(final IPlayChenMiListener cb) {
        RealNameRecorder.getInstance().setListener(cb);
    }

    /**
     * 刷新上报数据
     */
    final void flushReport(){
        RealNameRecorder.getInstance().flush();
    }

    /**
     * 状态上报
     */
    final void reportRealNameState(){
        // Stopping first means start below begins from a stopped recorder with the new state,
        // suffix and user id.
        RealNameRecorder.getInstance().stop();
        long timestamp = SdkController.getInstance().getSession().serverTime;
        // When the session has no server time (0), the device clock is used, converted to seconds:
        // 1700000000123 ms becomes 1700000000.
        if (0 == timestamp) {
            timestamp = System.currentTimeMillis() / 1000;
        }
        String nameState = "normal";
        // Guests are recorded as "guest", everyone else as "normal".
        if (RealNameManager.getIsTemp(context)) {
            nameState = "guest";
        }
        RealNameRecorder.getInstance().start(nameState, keySuffix,
                SdkController.getInstance().getSession().userId, timestamp);
    }

    /**
     * 执行游戏内开启防沉迷功能
     * @param info
     * @param state
     */
    private void showAddictionDialog(SessionData.UserInfo info, int state){
        // Forced or unforced follows loginMode 2, and the type is set before the SHOW report.
        if (SdkController.getInstance().getSession().loginMode == 2) {
            EventReporter.getInstance().setEventType("realname",
                    EventReporter.EventType.ADDICTION_FORCE);
        } else {
            EventReporter.getInstance().setEventType("realname",
                    EventReporter.EventType.ADDICTION_UNFORCE);
        }

        EventReporter.getInstance().report("realname",
                EventReporter.ReportAction.SHOW, "");
        addictionDialog = new ChenmiAuthDialog(this,context);
        addictionDialog.setTitle("实名认证");
        addictionDialog.setMessage(SdkController.getInstance().getTip(2));
        addictionDialog.setCancelText("进入游戏试玩(3秒)");
        addictionDialog.setConfirmText("立即实名认证");
        // Show type 2 by default; the fn style drops to type 1 when SdkController does not allow
        // deferral.
        addictionDialog.setShowType(2);
        if (getInstance().getType() == RealNameConstant.SSJJ_FN_STYLE
                && !SdkController.getInstance().isDeferAllowed()) {
            addictionDialog.setShowType(1);
        }
        addictionDialog.show();
        //倒计时
        TrialCountDownTimer timer = new TrialCountDownTimer(this, 3 * 1000, 1000);
        timer.start();

    }

    /**
     * 防沉迷强实名弹框
     */
    final void showRealNameAuthDialog(Context context, final int mode, int amount, String title, String msg, final RealNameCallback cb) {
        // Only one currentDialog at a time: the old one is dismissed before the gate dialog is
        // built, and the event is reported before it shows.
        if(currentDialog!=null){
            currentDialog.dismiss();
            currentDialog = null;
        }
        {
            EventReporter.getInstance().setEventType("realname",
                    EventReporter.EventType.CZ_LIMIT);
            EventReporter.getInstance().report("realname",
                    EventReporter.ReportAction.SHOW, "");
            currentDialog = new RealNameGateDialog(this, context, mode, cb, amount);

            currentDialog.setShowType(2);
            currentDialog.setTitle(title).setMessage(msg).setCancelText("我知道了")
                    .setConfirmText("立即实名认证");
            currentDialog.show();
        }
    }

    /**
     * 发起实名认证请求
     */
    final void openRealNameAuth(){
        // Uses the stored context and the per-game suffix; the result goes to GameEnterCallback.
        AuthRequest auth = new AuthRequest(this.context);
        auth.setCustomId(keySuffix);
        auth.setCallback(new GameEnterCallback(this));
        auth.request();
    }

    /**
     * 显示实名制引导框
     * @param mode
     * @param amount
     * @param from
     * @param cb
     */
    void showPayLimitDialog(Context context, final int mode,int amount, String from, final RealNameCallback cb) {
        // The show event is reported before the dialog exists, and the dialog is built on the
        // stored context rather than the context argument.
        EventReporter.getInstance().setEventType("realname",
                EventReporter.EventType.CZ_LIMIT);
        EventReporter.getInstance().report("realname",
                EventReporter.ReportAction.SHOW, "");

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        {
            currentDialog = new PayRealNameDialog2(this, this.context, mode, cb, from, amount);

            String content = "";
            // Only a "pay" origin gets a message (tip 8); any other origin shows an empty message.
            if (from.equalsIgnoreCase("pay")) {
                //访客充值拦截提示
                content = SdkController.getInstance().getTip(8);
            }
            currentDialog.setShowType(2);
            // In loginMode 1 the dialog is made non-cancelable.
            if( SdkController.getInstance().getSession().loginMode == 1){
                currentDialog.setCancelable(false);
            }
            currentDialog.setTitle("充值失败").setMessage(content).setCancelText("我知道了")
                    .setConfirmText("立即身份认证");
            currentDialog.show();
        }

    }


    final void showAddictionTipDialog(Context context, final int mode,int amount, String title, String msg, final RealNameCallback cb) {
        EventReporter.getInstance().setEventType("realname",
                EventReporter.EventType.CZ_LIMIT);
        EventReporter.getInstance().report("realname",
                EventReporter.ReportAction.SHOW, "");

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        {
            currentDialog = new PayRealNameDialog(this,context, mode, amount,cb);

            SessionData.UserInfo info = SdkController.getInstance().getSession().userInfo;
            // Show type follows limitType: 1 gives type 2, while 0 and any other value give type
            // 1.
            if (info.limitType == 0) {
                currentDialog.setShowType(1);
            } else if (info.limitType == 1) {
                currentDialog.setShowType(2);
            } else {
                currentDialog.setShowType(1);
            }
            // The fn style overrides that choice: type 2 only when deferral is allowed and auth is
            // still needed, otherwise type 1; e.g. limitType 1 without deferral ends as type 1.
            if (getInstance().getType() == RealNameConstant.SSJJ_FN_STYLE) {
                if (SdkController.getInstance().isDeferAllowed() && RealNameManager.needAuth(this.context)) {
                    currentDialog.setShowType(2);
                } else {
                    currentDialog.setShowType(1);
                }
            }
            currentDialog.setTitle(title).setMessage(msg).setCancelText("我知道了");
            if(needAuth(this.context)){
                currentDialog.setConfirmText("立即身份认证");
            }else{
                currentDialog.setConfirmText("完善身份信息");
            }
            currentDialog.show();
        }

    }

    /**
     * 成年直接通知已实名，否则查询防沉迷信息
     * @param context
     * @param mode
     * @param cb
     */
    final void checkAdultAndRequest(Context context, final int mode,final RealNameCallback cb){
        // A cached adult flag ends the check with status 1 and no query; otherwise
        // LoginAuthCallback continues with mode and context, but cb is not passed on.
        if (getIsAdult(context)) {
            LogUtil.print("============已经成年不需要实名认证和防沉迷==========");
            notifyRealNameStatus(1);
        } else {
            SdkController.getInstance().queryAntiAddiction(context, new LoginAuthCallback(this,mode,context));
        }
    }

    /**
     * 按金额查询是否允许支付
     */
    void requestPayCheck(Context context, int mode, int amount, RealNameCallback cb) {
        // RechargeQueryCallback carries cb, mode and amount so the answer can allow the payment or
        // show a limit.
        SdkController.getInstance().checkPayAmount(context, amount,
                new RechargeQueryCallback(this, cb, context, mode, amount));
    }

    /**
     * 根据支付查询结果决定放行或弹出实名、限制框
     */
    void handlePayState(Context context, int mode, int amount, RealNameCallback cb, int payState) {
        // Decision table, where paid mode means mode 1 or 2. Adults who need no auth pass at once.
        // payState 0 passes outside paid modes; in paid modes it passes unless auth is needed with
        // realNameState 4, which opens the input dialog. payState 1 outside paid modes goes to
        // guest or per-type handling; in paid modes it opens the input dialog on realNameState 4
        // and otherwise checks anti-addiction. cb must not be null.
        if (!needAuth(this.context) && getIsAdult(context)) {
            cb.onResult(STATE_ALLOW_PAY);
        } else if (mode != 1 && mode != 2 && payState == 0) {
            cb.onResult(STATE_ALLOW_PAY);
        } else if (mode != 1 && mode != 2 || payState != 0) {
            if (mode != 1 && mode != 2 || payState != 1) {
                if (mode != 1 && mode != 2 && payState == 1) {
                    // Example: mode 0, payState 1, a guest on the platform style gets the pay
                    // limit dialog with mode 1; a guest on the other style gets the addiction tip
                    // with tip 10.
                    if (getIsTemp(this.context)) {
                        if (getInstance().getType() == RealNameConstant.SSJJ_PLAT_STYLE) {
                            showPayLimitDialog(this.context, 1, amount, "pay", cb);
                        } else {
                            showAddictionTipDialog(context, mode, amount, "充值失败",
                                    SdkController.getInstance().getTip(10), cb);
                        }
                    } else if (type == RealNameConstant.SSJJ_PLAT_STYLE) {
                        checkPayAddiction(this.context, mode, amount, cb);
                    } else if (type == RealNameConstant.SSJJ_FN_STYLE) {
                        // For type 1 this asks for the amount check, whose answer
                        // (RechargeQueryCallback) allows the payment or shows the limit tip.
                        requestPayCheck(context, mode, amount, cb);
                    }
                } else {
                    // payState values other than 0 and 1 reach this branch and pass, e.g. payState
                    // 2 in mode 2.
                    cb.onResult(STATE_ALLOW_PAY);
                }
            } else {
                LogUtil.print(needAuth(this.context) + "==============================="
                        + SdkController.getInstance().getSession().userInfo.realNameState);
                // realNameState 4 with auth still needed opens the built-in input dialog tagged
                // "pay"; any other state goes on to the anti-addiction check.
                if (needAuth(this.context) && SdkController.getInstance().getSession().userInfo.realNameState == 4) {
                    showRealNameDialog(context, mode, "pay", amount, cb);
                } else {
                    checkPayAddiction(this.context, mode, amount, cb);
                }
            }
        } else if (needAuth(this.context) && SdkController.getInstance().getSession().userInfo.realNameState == 4) {
            showRealNameDialog(context, mode, "pay", amount, cb);
        } else {
            // A paid mode with payState 0 and no pending auth passes.
            cb.onResult(STATE_ALLOW_PAY);
        }
    }

    /**
     * 支付前检查防沉迷状态
     */
    private void checkPayAddiction(Context context, int mode, int amount, RealNameCallback cb) {
        // An antiAddiction of 1 already in the session skips the query and goes straight to the
        // amount check; otherwise PayAntiAddictionCallback gets the fresh answer with the same
        // mode and amount.
        if (SdkController.getInstance().getSession().userInfo.antiAddiction == 1) {
            requestPayCheck(context, mode, amount, cb);
        } else {
            SdkController.getInstance().queryAntiAddiction(context,
                    new PayAntiAddictionCallback(this, context, cb, mode, amount));
        }
    }

    void handleAddictionState( SessionData.UserInfo info){
        // The first branch takes players whose antiAddiction is not 1 and who are either not
        // guests or are guests outside login modes 1 and 2; of those, only antiAddiction 0 stops
        // the recorder. Everyone else, e.g. a guest in loginMode 2, restarts recording, and first
        // sees the addiction dialog if the session reports the trial time is up.
        if (info.antiAddiction != 1 && (!getIsTemp(context)
                || SdkController.getInstance().getSession().loginMode != 1
                        && SdkController.getInstance().getSession().loginMode != 2)) {
            if (info.antiAddiction == 0) {
                LogUtil.print("===用户不受防沉迷限制===");
                RealNameRecorder.getInstance().stop();
            }
        } else {
            if (getIsTemp(context) && SdkController.getInstance().getSession().isTrialTimeUp()) {
                showAddictionDialog(info, 1);
            }
            reportRealNameState();
        }
    }

    public void showCustomRealNameUI(Context context, int mode, String from, int amount,final RealNameCallback cb) {
        // The host receives state 101 plus mode, from, money, the per-call callback and the
        // context in one map, with callback code 100.
        HashMap<String,Object> temp = new HashMap<String, Object>();
                temp.put("state", 101);
                temp.put("mode", mode);
                temp.put("from", from);
                temp.put("money", amount);
                temp.put("callBack", cb);
                temp.put("context", context);
                // The copy is taken before the pay override below, so customParams keeps the
                // caller's mode (e.g. 2) while the host is told mode 1 for "pay";
                // cancelCustomRealName reads the stored original.
                customParams = new HashMap<String, Object>(temp);
                if("pay".equals(from)){
                    temp.put("mode", 1);
                }
                if(RealNameManager.getInstance().callback!=null){
                    RealNameManager.getInstance().callback.onCallback(100, "自定义实现实名认证ui", temp);
                }
            }

    /**
     * 取消实名认证
     */
    public void cancelCustomRealName() {
        // Does nothing unless showCustomRealNameUI ran first; mode and money are unboxed, so they
        // must be Integers. LATER_CLICK is reported for every origin.
        if(customParams!=null){
            String from = (String) customParams.get("from");
            final int mode = (Integer) customParams.get("mode");
            final int amount = (Integer) customParams.get("money");
            final RealNameCallback cb = (RealNameCallback) customParams.get("callBack");

            LogUtil.d("chenmi", "from:" + from);
            EventReporter.getInstance().report(
                    "realname", EventReporter.ReportAction.LATER_CLICK, "");

            if ("pay".equalsIgnoreCase(from)) {
                // For pay, a mode other than 2 with antiAddiction not 1 lets the payment through;
                // otherwise a player still needing auth gets the guest limit dialog or the auth
                // gate with tip 7, and a verified player is refused with STATE_AGE_NOT_ALLOW_PAY.
                if (mode != 2 && SdkController.getInstance().getSession().userInfo.antiAddiction != 1) {
                    cb.onResult(RealNameManager.STATE_ALLOW_PAY);
                } else {
                    if (RealNameManager.needAuth(context)) {
                        // 如果当前是游客充值拦截
                        if (RealNameManager.getIsTemp(context)) {
                            RealNameManager.getInstance()
                                    .showPayLimitDialog(
                                            context, mode, amount,
                                            "pay", cb);
                        } else {
                            String content = SdkController.getInstance().getTip(7);
                            RealNameManager.getInstance()
                                    .showRealNameAuthDialog(context,
                                            mode, amount,  "充值失败",
                                            content,cb);
                        }
                    } else {
                        cb.onResult(RealNameManager.STATE_AGE_NOT_ALLOW_PAY);
                    }
                }
            } else if ("chenmi".equalsIgnoreCase(from)) {
                // chenmi yields result 4 and login result 3; any other origin gets no result.
                cb.onResult(RealNameManager.CHEN_MI_CANCEL_REAL_NAME);
            } else if ("login".equalsIgnoreCase(from)) {
                cb.onResult(RealNameManager.LOGIN_REAL_NAME_CACEL);
            }
        }
    }


    /**
     * 自定义实名制校验数据提交
     */
    public void submitCustomRealNameInfo(final String name,final String idnumber){
        // Checks run in a fixed order and stop at the first failure, each shown as a toast and
        // reported as state 103: empty name, empty id, name format, the checkIdNumber message,
        // then isInvalidIdNumber.
        if(customParams!=null){
            final String from = (String) customParams.get("from");
            final int mode = (Integer) customParams.get("mode");
            final int amount = (Integer) customParams.get("money");
            final RealNameCallback cb = (RealNameCallback) customParams.get("callBack");

            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(context, "请输入姓名");
                notifyCallbackState(103,"name is null");
                return;
            }
            if (TextUtils.isEmpty(idnumber)) {
                ToastUtil.show(context, "请输入身份证号");
                notifyCallbackState(103,"idnumber is null");
                return;
            }
            if(!IdCardUtil.isValidName(name)){
                ToastUtil.show(context, "请输入正确格式的姓名");
                notifyCallbackState(103,"name format is err ");
                return;
            }

            // A non-empty string from checkIdNumber is treated as the error message and shown as
            // is.
            String code = IdCardUtil.checkIdNumber(idnumber);
            if (!TextUtils.isEmpty(code)) {
                ToastUtil.show(context, code);
                notifyCallbackState(103,code);
                return;
            }
            if(IdCardUtil.isInvalidIdNumber(idnumber)){
                ToastUtil.show(context, "请输入正确的身份证号");
                notifyCallbackState(103,"请输入正确的身份证号");
                return;
            }
            // RealNameAuthCallback gets the stored origin, mode, amount and callback so the server
            // answer resumes the flow that opened the form.
            SdkController.getInstance().submitRealName(context, name, idnumber, new RealNameAuthCallback(this,from,mode,amount,cb));
        }
    }

    /**
     * 获取Context
     * @return
     */
    public Context getContext(){
        return context;
    }

    /**
     * 获取当前app类型
     * @return
     */
    public int getType(){
        return type;
    }

    public static boolean needAuth(Context context) {
        // With no stored value, auth is assumed needed (default true); the other flags default to
        // false and the info string to empty.
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(
                PREF_KEY_NEED_AUTH + keySuffix, true);
    }

    public static void saveNeedAuth(Context context, boolean needAuth) {
        // commit writes synchronously and its result is dropped here, while the boolean savers
        // below return it.
        context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_KEY_NEED_AUTH + keySuffix, needAuth).commit();
    }

    public static boolean getIsTemp(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(
                PREF_KEY_IS_TEMP + keySuffix, false);
    }

    public static boolean saveIsTemp(Context context, boolean isTemp) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_KEY_IS_TEMP + keySuffix, isTemp).commit();
    }

    public static boolean getIsAdult(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(
                PREF_KEY_IS_ADULT + keySuffix, false);
    }

    public static boolean saveIsAdult(Context context, boolean isAdult) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_KEY_IS_ADULT + keySuffix, isAdult).commit();
    }

    public static boolean getIsNoWarn(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(
                PREF_KEY_NO_WARN + keySuffix, false);
    }

    public static boolean saveIsNoWarn(Context context, boolean isNoWarn) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_KEY_NO_WARN + keySuffix, isNoWarn).commit();
    }

    public static String getRealNameInfo(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getString(
                PREF_KEY_INFO + keySuffix, "");
    }

    public static void saveRealNameInfo(Context context, String realNameInfo) {
        // apply writes to disk asynchronously, unlike the commit-based savers, though an immediate
        // read still sees the new in-memory value.
        context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREF_KEY_INFO + keySuffix, realNameInfo).apply();
    }

    /**
     * 移除当前信息框
     */
    public void dimissAllDialog() {
        // Each dialog field is closed and cleared; the auto-dismiss event is reported only for a
        // dialog that is still visible.
        if(realNameDialog!=null){
            if(realNameDialog.isOpen()){
                EventReporter.getInstance().report("realname", EventReporter.ReportAction.DISMISS_AUTO,"程序关闭，非用户操作关闭");
            }
            realNameDialog.close();
            realNameDialog = null;
        }
        if (currentDialog != null){
            if(currentDialog.isShowing()){
                EventReporter.getInstance().reportWithType("realname", EventReporter.EventType.CZ_LIMIT, EventReporter.ReportAction.DISMISS_AUTO,"程序关闭，非用户操作关闭");
            }
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (addictionDialog != null){
            if(addictionDialog.isShowing()){
                // The addiction dialog's event type follows loginMode 2, as when it was shown.
                if (SdkController.getInstance().getSession().loginMode == 2) {
                    EventReporter.getInstance().reportWithType("realname", EventReporter.EventType.ADDICTION_FORCE, EventReporter.ReportAction.DISMISS_AUTO,"程序关闭，非用户操作关闭");
                }
                else{
                    EventReporter.getInstance().reportWithType("realname", EventReporter.EventType.ADDICTION_UNFORCE, EventReporter.ReportAction.DISMISS_AUTO,"程序关闭，非用户操作关闭");
                }
            }
            addictionDialog.dismiss();
            addictionDialog = null;
        }
    }

    public boolean isCustomRealName() {
        return customRealName;
    }

    /**
     * When true, showRealNameDialog hands requests to the host through showCustomRealNameUI
     * instead of drawing its own dialog.
     */
    public void setCuntomRealName(boolean customRealName) {
        this.customRealName = customRealName;
    }
}
