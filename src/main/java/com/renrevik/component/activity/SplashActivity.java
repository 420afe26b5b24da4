/*
 * Runs the app's launch step: it shows a consent dialog if one is still due, then starts
 * background work and routes either to the guide page or to the main page. onCreate installs the
 * system splash unless the intent carries noFirst. On API 31 and above, either the splash exit
 * listener or a 200 ms handler message sets the layout and calls initView, and the
 * keepOnScreenCondition flag lets only the first of them do it. initView either shows a dialog
 * whose agree button calls next, or calls next directly. next clears the first-run flags, sends a
 * start event, fetches remote config and starts services on worker threads, then navigates with
 * ARouter and finishes. The Umeng link listener saves deep-link and install parameters to
 * preferences, registers for push, and may route to the linked page.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.analytics.HiAnalytics;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.AppApplication;
import com.renrevik.component.NoLoginService;
import com.renrevik.component.OneLoginService;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AppConfigBean;
import com.renrevik.component.dialog.TipsDialog;
import com.renrevik.component.dialog.TipsDialogNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointService;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.point.TimeServiceNew;
import com.renrevik.component.point.TraceBase;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.HookUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private static String TAG = "SplashActivity";

    /**
     * Only one of these dialogs is built per launch: tipsDialog while "is_first" is still true,
     * tipsDialogNew while "is_update_first_v2" is still true. Either stays null when its branch of
     * initView does not run.
     */
    private TipsDialog tipsDialog;
    private TipsDialogNew tipsDialogNew;

    /**
     * Assigned only when noFirst is false, and it is only read inside that same branch of
     * onCreate.
     */
    private SplashScreen splashScreen;

    /**
     * Taken from the launch intent's "noFirst" extra, which defaults to false. When true, onCreate
     * skips the system splash, and next also fetches install parameters for a launch that is not
     * the first.
     */
    private boolean noFirst;

    /**
     * Starts false and is set true by whichever of the handler message or the splash exit listener
     * runs first. The other one then sees true and skips setContentView and initView, so the
     * layout and dialog are set up once.
     */
    private boolean keepOnScreenCondition = false;

    /**
     * Set on every onCreate, before the task-root check. initView uses it as the context for both
     * consent dialogs.
     */
    public static Activity instance;

    /**
     * Created in onCreate with no Looper argument, so it posts to the looper of the creating
     * thread, which is the main thread here.
     */
    private Handler handler;

    /**
     * An uppercase random UUID made once per onCreate. next stores it under "traceId", and
     * loadSaveEvent adds it to the start event only when isAgree is true.
     */
    private String traceId;

    /**
     * These are assigned on the worker threads that startService and startNoLoginService create.
     */
    private Intent intentNew,intentTimeNew,intentNoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate because installSplashScreen must be called
        // before super.onCreate, as the AndroidX splash library requires.
        noFirst = getIntent().getBooleanExtra("noFirst",false);
        if (!noFirst){
            splashScreen = SplashScreen.installSplashScreen(this);
        }
        super.onCreate(savedInstanceState);
        // This is the fallback path on API 31 and above: 200 ms after onCreate it shows the layout
        // and runs initView, unless the exit listener has already done so.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Log.e(TAG,"Handler");
                if (keepOnScreenCondition == false){
                    keepOnScreenCondition = true;
                    setContentView(R.layout.act_splash);
                    initView();
                }
            }
        };
        instance = this;
        traceId = UUID.randomUUID().toString().toUpperCase();
        // If this activity is not the root of its task, it closes at once, and none of the splash,
        // dialog or routing work below runs for it.
        if(!isTaskRoot()){
            finish();
            return;
        }

        if (!noFirst){
            // On API 31 and above, the exit listener and the delayed message race each other.
            // Example: if the message fires at 200 ms, it sets the flag and shows the layout, so
            // the later exit callback only removes the splash view. If the exit callback comes
            // first, it does the setup and the message does nothing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
                splashScreen.setOnExitAnimationListener(new SplashScreen.OnExitAnimationListener() {
                    @Override
                    public void onSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
                        Log.e(TAG,"onSplashScreenExit");
                        // The old flag value is captured before the flag is set, so this callback
                        // can tell whether the handler already set up the layout. The splash view
                        // is removed in both cases.
                        boolean shown = keepOnScreenCondition;
                        keepOnScreenCondition = true;
                        splashScreenViewProvider.remove();
                        if (shown){
                            return;
                        }
                        setContentView(R.layout.act_splash);
                        initView();
                    }
                });
                // The message's what value is 0, and handleMessage does not check it.
                handler.sendEmptyMessageDelayed(0,200);
            }else {
                // Below API 31 no layout is set on this path, and initView is called directly,
                // without waiting for the splash to exit.
                initView();
            }
        }else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S){
                // When noFirst is true, API 31 and above switch to LaunchThemeNew. No layout is
                // set here either; initView only shows a dialog or navigates.
                setTheme(R.style.LaunchThemeNew);
            }
            initView();
        }

    }

    /**
     * Passed to MobclickLink.getInstallParams in next, and back to MobclickLink.handleUMLinkURI
     * from onInstall. Errors reported to onError are ignored.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {

        @Override
        public void onError(String error) {

        }

        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            Log.e(TAG,"umeng_onLink");
            //路由路径：path，查询参数：query_params，包含Scheme启动的情况。
            if (!path.isEmpty()){
                // The stored path is replaced only by a non-empty one, so an empty path keeps the
                // value saved by an earlier link.
                SpUtils.setString(Constants.LINK_PATH,path);
            }
            JSONObject jsonObjectParams = new JSONObject();
            if (!query_params.isEmpty()){
                for (Map.Entry<String, String> entry : query_params.entrySet()) {
                    // 处理每个条目
                    try {
                        jsonObjectParams.put(entry.getKey(),entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This is saved before regPush runs, so regPush can read an "inviterid" query
                // parameter from it and send that as inviteCode.
                SpUtils.setString(Constants.LINK_PARAMS,jsonObjectParams.toString());
                Log.e(TAG,"umeng_LINK_PARAMS="+jsonObjectParams.toString());
            }

            //注册推送
            regPush(SplashActivity.this);
            if (TextUtils.isEmpty(getIntent().getStringExtra("attachInfo")) && !path.isEmpty()){
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(PageFlag.外部.getPageFlag());
                sourceInfo.setPageName(PageFlag.外部.name());
                String url = path;
                if (path.contains("//umeng.com")){
                    url = path.split("//umeng.com")[1];
                }
                try {
                    jsonObjectParams.put("linkUrl",url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"umeng_onLink_attachInfo="+jsonObjectParams.toString());
                ARouterUtils.linkARouter(SplashActivity.this,jsonObjectParams.toString(),TAG,new Gson().toJson(sourceInfo),"");
            }
        }

        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            //安装参数：install_params，上下文：uri
            Log.e(TAG,"umeng_onInstall");
            // Install parameters are saved as one JSON string under INSTALL_PARAMS. regPush sends
            // that string unchanged as utmSource.
            if (!install_params.isEmpty()){
                JSONObject jsonObjectParams = new JSONObject();
                for (Map.Entry<String, String> entry : install_params.entrySet()) {
                    // 处理每个条目
                    try {
                        jsonObjectParams.put(entry.getKey(),entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SpUtils.setString(Constants.INSTALL_PARAMS,jsonObjectParams.toString());
                Log.e(TAG,"umeng_install_params="+jsonObjectParams);
            }
            // A non-empty install URI is passed back to Umeng with this same listener, which can
            // lead to onLink handling it as a deep link.
            if (!uri.toString().isEmpty()){
                Log.e(TAG,"umeng_uri="+uri.toString());
                MobclickLink.handleUMLinkURI(SplashActivity.this, uri, umlinkAdapter);
            }
        }
    };

    /**
     * Picks one of three paths. First run ("is_first" is absent or true): TipsDialog, whose agree
     * button calls next(false). Else, if "is_update_first_v2" is absent or true: TipsDialogNew,
     * whose agree button calls next(true). Otherwise it calls next(true) with no dialog. Both
     * flags default to true, so a fresh install gets the first dialog. next clears both flags, so
     * later launches take the direct path.
     */
    private void initView(){
        if (SpUtils.getBoolean("is_first",true)){
            // hookMacAddress is called before a consent dialog appears. next calls
            // HookUtils.closeHookMacAddress once the user agrees.
            HookUtils.hookMacAddress("Z-Activity", this);
            tipsDialog = new TipsDialog(instance);
            tipsDialog.setOnAgreeClickListener(new TipsDialog.OnAgreeClickListener() {
                @Override
                public void onClick() {
                    next(false);
                }
            });
            if (!tipsDialog.isShowing()){
                tipsDialog.show();
            }
        }else {
            if (SpUtils.getBoolean("is_update_first_v2",true)){
                HookUtils.hookMacAddress("Z-Activity", this);
                tipsDialogNew = new TipsDialogNew(instance);
                tipsDialogNew.setOnAgreeClickListener(new TipsDialogNew.OnAgreeClickListener() {
                    @Override
                    public void onClick() {
                        next(true);
                    }
                });
                if (!tipsDialogNew.isShowing()){
                    tipsDialogNew.show();
                }
            }else {
                next(true);
            }
        }
    }

    /**
     * Static, so it only uses the passed context. It collects the push registration id, OAID,
     * IMEI, "brand model" text, and the raw install-params string. It adds inviteCode only when
     * the saved link params hold a non-empty "inviterid". Example: LINK_PARAMS {"inviterid":"A1"}
     * gives inviteCode "A1". The success response is ignored, and error messages are shown as a
     * toast.
     */
    private static void regPush(Context context){
        Map<String, Object> params = new HashMap<>();
        params.put("deviceToken", Utils.getRegisterId());
        params.put("androidOaid", Utils.getOaid());
        params.put("imei", Utils.getImei(context));
        params.put("deviceModelName", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        params.put("utmSource",SpUtils.getString(Constants.INSTALL_PARAMS));
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.LINK_PARAMS))){
            String linkParams = SpUtils.getString(Constants.LINK_PARAMS);
            // contains() is a plain substring test. optString then yields an empty string when the
            // key itself is missing, and a JSONException here is rethrown unchecked.
            if (linkParams.contains("inviterid")){
                try {
                    JSONObject jsonObject = new JSONObject(linkParams);
                    String inviterid = jsonObject.optString("inviterid");
                    if (!TextUtils.isEmpty(inviterid)){
                        params.put("inviteCode",inviterid);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        HttpHelper.post(Constants.BASE_URL + "push/regPush", params, "PushHelper", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {

            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Posts an empty body. The response is not used, and errors are only logged. next calls this
     * from its worker thread.
     */
    private void addUserLogin(){
        Map<String, Object> parames = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "user/addUserLogin", parames, "addUserLogin", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("addUserLogin",msg);
            }
        });
    }

    /**
     * Sends the stored phone number. next calls this only when Utils.isLogin() is true, and errors
     * are only logged.
     */
    private void loadUserAuth(){
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", Utils.getUserPhone());
        HttpHelper.post(Constants.BASE_URL + "user/userAuth", params, "userAuth", new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {

            }

            @Override
            public void onError(int code, String msg) {
                Log.e("userAuth",msg);
            }
        });
    }

    /**
     * isAgree is false only after the first-run dialog, and true after the update dialog or with
     * no dialog at all. The old "is_first" and "guide_id" values are read before the flags are
     * cleared below, because the routing at the end depends on them. AppApplication's init runs
     * only here, after consent.
     */
    private void next(boolean isAgree){
        boolean is_first = SpUtils.getBoolean("is_first",true);
        int guide_id = SpUtils.getInt("guide_id",0);
        SpUtils.setBoolean("is_update_first_v2",false);
        SpUtils.setBoolean("is_first",false);
        SpUtils.setBoolean(Constants.IS_OPEN,false);

        HookUtils.closeHookMacAddress();

        AppApplication.getInstance().init();
        //存储traceId
        SpUtils.setString("traceId",traceId);
        // On a worker thread, in order: the start event, the config fetch, the login record, then
        // either (not logged in) OneLoginService or (logged in) the user-auth call and HiAnalytics
        // user id. A running OneLoginService is stopped first, so it is started again with a fresh
        // intent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSaveEvent(isAgree);
                //初始化接口
                getConfigs();
                //保存用户登录信息
                addUserLogin();
                if (!Utils.isLogin()){
                    //开启后台服务
                    Intent intent = new Intent(SplashActivity.this, OneLoginService.class);
                    //假如服务已启动，则先停掉此服务
                    if (SystemUtil.isServiceRunning(SplashActivity.this,"com.renrevik.component.OneLoginService")){
                        stopService(intent);
                    }
                    // API 26 and above use startForegroundService. Older versions use a plain
                    // startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplicationContext().startForegroundService(intent);
                    }else {
                        getApplicationContext().startService(intent);
                    }
                }else {
                    loadUserAuth();
                    HiAnalytics.getInstance(SplashActivity.this).setUserId(Utils.getUserId());
                }
            }
        }).start();
        // is_first holds the value from before the reset above. On the first run, guide_id becomes
        // 1 and the guide page opens with the attachInfo and data extras from the launch intent.
        if (is_first){
            SpUtils.setInt("guide_id",1);
            ARouter.getInstance().build("/qddapp/Guide").withString("attachInfo",getIntent().getStringExtra("attachInfo")).withString("data",getIntent().getStringExtra("data")).greenChannel().navigation();
            //没有attachInfo时才获取安装参数
            if (TextUtils.isEmpty(getIntent().getStringExtra("attachInfo"))){
                // When attachInfo is absent, the current thread waits 2000 ms before a new thread
                // asks Umeng for install parameters. The answer arrives in umlinkAdapter.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"首次安装-没有attachInfo");
                        MobclickLink.getInstallParams(SplashActivity.this, false,umlinkAdapter);
                    }
                }).start();
            }
        }else {
            // guide_id defaults to 0, so a launch that is not the first still goes to the guide
            // once if it was never set. Example: guide_id 0 opens the guide and stores 1, and the
            // next launch opens Main. Main also gets the openSourceInfo extra.
            if (guide_id < 1){
                SpUtils.setInt("guide_id",1);
                ARouter.getInstance().build("/qddapp/Guide").withString("attachInfo",getIntent().getStringExtra("attachInfo")).withString("data",getIntent().getStringExtra("data")).greenChannel().navigation();
            }else {
                ARouter.getInstance().build("/qddapp/Main").withString("attachInfo",getIntent().getStringExtra("attachInfo")).withString("data",getIntent().getStringExtra("data")).withString("openSourceInfo",getIntent().getStringExtra("openSourceInfo")).greenChannel().navigation();
            }
            // On launches that are not the first, install parameters are fetched only when the
            // intent set noFirst and carries no attachInfo.
            if (noFirst){
                if (TextUtils.isEmpty(getIntent().getStringExtra("attachInfo"))){
                    Log.e(TAG,"非首次安装-没有attachInfo");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MobclickLink.getInstallParams(SplashActivity.this, false,umlinkAdapter);
                        }
                    }).start();
                }
            }
        }
        // finish runs right after navigation is requested. The worker thread started above may
        // still be running and uses this activity as its context.
        finish();
    }

    /**
     * Builds one "StartApp" event and posts it as a one-element eventTrackLogList. isAgree
     * controls the optional fields: city, latitude and longitude in traceBase, and traceId and
     * userId in the event. It also resets "isInit" to false and saves the device id under
     * DEVICE_ID.
     */
    private void loadSaveEvent(boolean isAgree){

        SpUtils.setBoolean("isInit",false);

        String deviceId = Utils.getDeviceId(this);

        SpUtils.setString(Constants.DEVICE_ID,deviceId);

        // requestId is a separate random UUID for each call, unlike traceId, which belongs to the
        // activity.
        String requestId = UUID.randomUUID().toString().toUpperCase();
        JSONArray jsonArray = new JSONArray();

        TraceBase traceBase = new TraceBase();
        traceBase.setChannel(SystemUtil.getChannelName(getApplicationContext()));
        if (isAgree){
            traceBase.setCityCode(Utils.getLookCityId());
            traceBase.setLatitude(SpUtils.getString("latitude"));
            traceBase.setLongitude(SpUtils.getString("longitude"));
        }
        traceBase.setDeviceId(SpUtils.getDeviceId(this));
        traceBase.setDeviceModel(SystemUtil.getSystemModel());
        traceBase.setDeviceRatio(DisplayUtil.getResolutionX(this)+"x"+DisplayUtil.getResolutionY(this));
        traceBase.setDeviceType(SystemUtil.getDeviceBrand());
        traceBase.setDeviceToken(Utils.getRegisterId());
        traceBase.setNetType(SystemUtil.getNetworkState(getApplicationContext()));
        // os is always sent as 1 from this client.
        traceBase.setOs(1);
        traceBase.setOsVersion(SystemUtil.getSystemVersion());
        traceBase.setVersion(Utils.GetVersion(getApplicationContext()));

        // If convertToMap returns null, traceBase is sent as an empty JSON object.
        Map<String, Object> traceBaseMap = Utils.convertToMap(traceBase);

        JSONObject traceJson = new JSONObject();
        if (traceBaseMap != null) {
            for (Map.Entry<String, Object> entry : traceBaseMap.entrySet()) {
                // 处理每个条目
                try {
                    traceJson.put(entry.getKey(),entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("traceBase",traceJson);
            jsonObject.put("requestId",requestId);
            jsonObject.put("eventType","StartApp");
            // longToString can throw ParseException. If that or any put fails before
            // jsonArray.put, the array stays empty and the length check below skips the upload.
            jsonObject.put("eventTime",Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
            if (isAgree){
                jsonObject.put("traceId",traceId);
                jsonObject.put("userId",Utils.getUserId());
            }
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (jsonArray.length() > 0){
            Map<String, Object> parames = new HashMap<>();
            parames.put("eventTrackLogList", jsonArray);
            HttpHelper.post(Constants.BASE_URL + "event/saveEventLog", parames, "saveEventLog", new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject content) {
                    Log.e("saveEventLog","上传成功");
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("saveEventLog",msg);
                }
            });
        }
    }


    /**
     * Gson turns the response into AppConfigBean, and each section is null-checked on its own, so
     * a missing section skips only its own keys. A null top-level bean skips everything, including
     * the services.
     */
    private void getConfigs(){
        HashMap<String,Object> params = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL+"official/getAppCommonConfig", params, "getAppCommonConfig",new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject content) {
                AppConfigBean jsonBean = new Gson().fromJson(content.toString(), AppConfigBean.class);
                if (jsonBean != null){
                    if (jsonBean.getContent() != null){
                        AppConfigBean.ContentDTO contentDTO = jsonBean.getContent();
                        if (contentDTO.getSystemConfigs() != null){
                            List<AppConfigBean.ContentDTO.SystemConfigsDTO> systemConfigs = contentDTO.getSystemConfigs();
                            if (systemConfigs.size() > 0){
                                for (int i = 0; i < systemConfigs.size(); i++) {
                                    if (systemConfigs.get(i) != null){
                                        // EventReportIntervalTime and AdDeductFeeTime arrive in
                                        // seconds and are stored in milliseconds, so "30" is
                                        // stored as 30000. EventViewDefaultTime is stored as
                                        // received. A non-numeric value makes Long.parseLong throw
                                        // NumberFormatException out of onSuccess.
                                        if (systemConfigs.get(i).getCode().equals("EventReportIntervalTime")){
                                            SpUtils.setLong("reportIntervalTime",Long.parseLong(systemConfigs.get(i).getValue())*1000L);
                                        }else if (systemConfigs.get(i).getCode().equals("EventViewDefaultTime")){
                                            SpUtils.setLong("defaultPageDuration",Long.parseLong(systemConfigs.get(i).getValue()));
                                        }else if (systemConfigs.get(i).getCode().equals("AdDeductFeeTime")){
                                            SpUtils.setLong("reportAdDeductFeeTime",Long.parseLong(systemConfigs.get(i).getValue())*1000L);
                                        }else if (systemConfigs.get(i).getCode().equals("AppMerchantDetailHasLoginSwitch")){
                                            // Boolean.parseBoolean gives true only for "true", in
                                            // any letter case, and false for anything else,
                                            // including null.
                                            SpUtils.setBoolean("AppMerchantDetailHasLoginSwitch", Boolean.parseBoolean(systemConfigs.get(i).getValue()));
                                        }else if (systemConfigs.get(i).getCode().equals("AppBankEnterpriseTabClose")){
                                            SpUtils.setBoolean("AppBankEnterpriseTabClose", Boolean.parseBoolean(systemConfigs.get(i).getValue()));
                                        }
                                    }
                                }
                            }
                        }

                        if (contentDTO.getEnterpriseComboConfig() != null){
                            AppConfigBean.ContentDTO.EnterpriseComboConfigDTO enterpriseComboConfig = contentDTO.getEnterpriseComboConfig();
                            // The whole combo config is stored as JSON. Its switch flag and title
                            // are also stored separately, and the title only when combo is
                            // present.
                            SpUtils.setString(Constants.CONFIG_DATA,new Gson().toJson(enterpriseComboConfig));
                            SpUtils.setBoolean(Constants.TAB_IS_COMBO,enterpriseComboConfig.isSwitchFlag());
                            if (enterpriseComboConfig.getCombo() != null){
                                SpUtils.setString(Constants.COMBO_TITLE,enterpriseComboConfig.getCombo().getComboTitle());
                            }
                        }

                        //免登录弹窗
                        if (!Utils.isLogin()){
                            //每天仅显示一次
                            Calendar calendar = Calendar.getInstance();
                            // Shown at most once per day of the year. Example: stored 45 and today
                            // 46 means the service starts and 46 is stored, and a later launch on
                            // day 46 skips it. The day is saved only when the notification config
                            // exists, so without it the check runs again next launch.
                            int date = calendar.get(Calendar.DAY_OF_YEAR);
                            int time = SpUtils.getInt("showNoLoginTime",0);
                            if (date != time){
                                if (contentDTO.getUsersRegisteredUsersNotification() != null){
                                    AppConfigBean.ContentDTO.UsersRegisteredUsersNotificationDTO usersRegisteredUsersNotification = contentDTO.getUsersRegisteredUsersNotification();
                                    startNoLoginService(usersRegisteredUsersNotification);
                                    SpUtils.setInt("showNoLoginTime",date);
                                }
                            }
                        }

                        if (contentDTO.getCustomerInfo() != null){
                            AppConfigBean.ContentDTO.CustomerInfoDTO customerInfo = contentDTO.getCustomerInfo();
                            // IM ids are trimmed and lowercased before saving. Avatar and name are
                            // saved as given. An empty field leaves the previously stored value in
                            // place.
                            if (!TextUtils.isEmpty(customerInfo.getEaseMobId())){
                                SpUtils.setString("customerEaseImId",customerInfo.getEaseMobId().trim().toLowerCase());
                            }
                            if (!TextUtils.isEmpty(customerInfo.getAvatar())){
                                SpUtils.setString("customerEaseImAvatar",customerInfo.getAvatar());
                            }
                            if (!TextUtils.isEmpty(customerInfo.getNickName())){
                                SpUtils.setString("customerEaseImName",customerInfo.getNickName());
                            }
                        }

                        if (contentDTO.getBankCustomerInfo() != null){
                            AppConfigBean.ContentDTO.BankCustomerInfoDTO bankCustomerInfo = contentDTO.getBankCustomerInfo();
                            if (!TextUtils.isEmpty(bankCustomerInfo.getEaseMobId())){
                                SpUtils.setString("customerYqEaseImId",bankCustomerInfo.getEaseMobId().trim().toLowerCase());
                            }
                            if (!TextUtils.isEmpty(bankCustomerInfo.getAvatar())){
                                SpUtils.setString("customerYqEaseImAvatar",bankCustomerInfo.getAvatar());
                            }
                            if (!TextUtils.isEmpty(bankCustomerInfo.getNickName())){
                                SpUtils.setString("customerYqEaseImName",bankCustomerInfo.getNickName());
                            }
                            if (!TextUtils.isEmpty(bankCustomerInfo.getChatBgImage())){
                                SpUtils.setString("customerYqEaseImBg",bankCustomerInfo.getChatBgImage());
                            }
                        }

                        // Each dictionary entry whose code matches one of these constants has its
                        // description stored under that same constant as the key. Other codes are
                        // ignored.
                        if (contentDTO.getDicConfigs() != null && contentDTO.getDicConfigs().size() > 0){
                            List<AppConfigBean.ContentDTO.DicConfigsDTO> dicConfigs = contentDTO.getDicConfigs();
                            for (int i = 0; i < dicConfigs.size(); i++) {
                                if (dicConfigs.get(i).getDicValCode().equals(Constants.QDD_CORP_ID)){
                                    SpUtils.setString(Constants.QDD_CORP_ID,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.BANK_CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.BANK_CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.POLICY_CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.POLICY_CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.TAX_CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.TAX_CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }else if (dicConfigs.get(i).getDicValCode().equals(Constants.SCIENCE_CUSTOMER_LINK_URL)){
                                    SpUtils.setString(Constants.SCIENCE_CUSTOMER_LINK_URL,dicConfigs.get(i).getDescription());
                                }
                            }
                        }
                    }

                    // Services start after both success and error, but not for the channel named
                    // "yanshiping". On error, an empty server time means TimeServiceNew gets no
                    // beginTime.
                    if (!SystemUtil.getChannelName(getApplicationContext()).equals("yanshiping")){
                        startService(jsonBean.getServerTime());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(msg);
                if (!SystemUtil.getChannelName(getApplicationContext()).equals("yanshiping")){
                    startService("");
                }
            }
        });
    }

    /**
     * Runs on its own thread, and starts each service only when the service is not already
     * running. TimeServiceNew gets beginTime in epoch milliseconds, parsed from "yyyy-MM-dd
     * HH:mm:ss" server time. If parsing fails, the extra is left off and the service still starts.
     */
    private void startService(String serverTime){
        new Thread(new Runnable() {
            @Override
            public void run() {
                intentNew = new Intent(SplashActivity.this, PointService.class);
                if (!SystemUtil.isServiceRunning(SplashActivity.this,"com.renrevik.component.point.PointService")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplicationContext().startForegroundService(intentNew);
                    }else {
                        getApplicationContext().startService(intentNew);
                    }
                }

                intentTimeNew = new Intent(SplashActivity.this, TimeServiceNew.class);
                if (!SystemUtil.isServiceRunning(SplashActivity.this,"com.renrevik.component.point.TimeServiceNew")){
                    if (!TextUtils.isEmpty(serverTime)){
                        try {
                            long beginTime = Utils.stringToLong(serverTime,"yyyy-MM-dd HH:mm:ss");
                            intentTimeNew.putExtra("beginTime",beginTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplicationContext().startForegroundService(intentTimeNew);
                    }else {
                        getApplicationContext().startService(intentTimeNew);
                    }
                }
            }
        }).start();
    }

    /**
     * The notification config goes to NoLoginService as the "content" extra. A running instance is
     * stopped first so the new content is delivered. This uses plain startService on every API
     * level.
     */
    private void startNoLoginService(AppConfigBean.ContentDTO.UsersRegisteredUsersNotificationDTO contentDTO){
        new Thread(new Runnable() {
            @Override
            public void run() {
                intentNoLogin = new Intent(SplashActivity.this, NoLoginService.class);
                intentNoLogin.putExtra("content",contentDTO);
                if (SystemUtil.isServiceRunning(SplashActivity.this,"com.renrevik.component.NoLoginService")){
                    stopService(intentNoLogin);
                }
                getApplicationContext().startService(intentNoLogin);
            }
        }).start();
    }


    /**
     * Each dialog field is non-null only if initView built it in this instance, so activities that
     * finish early or skip the dialogs dismiss nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both consent dialogs are dismissed here.
        if (tipsDialog != null){
            tipsDialog.dismiss();
        }
        if (tipsDialogNew != null){
            tipsDialogNew.dismiss();
        }
    }
}
