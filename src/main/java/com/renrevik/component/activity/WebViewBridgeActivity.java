/*
 * Hosts a JsBridge WebView page opened through ARouter. It loads the URL passed in the intent and
 * exposes native handlers the page can call for user and device data, click tracking, phone calls,
 * chat, login, routing and tool-demand upload. initData runs pageInit, which reads the intent
 * extras, binds the views, registers every handler and subscribes to three RxBus events. Those
 * events push fresh user data into the page after a login or payment, and finish a call or chat
 * that was waiting on login. The callPhone and h5chat handlers keep their parsed beans in fields
 * so the login subscribers can read them later.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BridgeBannerBean;
import com.renrevik.component.bean.BridgeCallPhoneBean;
import com.renrevik.component.bean.BridgeChatBean;
import com.renrevik.component.bean.BridgePointBean;
import com.renrevik.component.bean.BridgeTagBean;
import com.renrevik.component.bean.ToolsDemandBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.bean.UserLabelFormBean;
import com.renrevik.component.bean.WxChatParamsBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.PaySuccessBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.ImageUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.utils.WebViewInitUtil;
import com.renrevik.component.view.AndroidBug5497Workaround;
import com.renrevik.component.wxapi.WxChatBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * ARouter registers this activity under RouterActivityPath.PAGER_H5_BRIDGE; callers supply the
 * extras that receiveInit reads, with url as the page to load.
 */
@Route(path = RouterActivityPath.PAGER_H5_BRIDGE)
public class WebViewBridgeActivity extends BaseActivity {


    /**
     * Cached intent, only read inside receiveInit.
     */
    private Intent intent;

    /**
     * Set by the callPhone handler and read again by the _Login subscriber when a login started
     * for a call completes; null until the page calls callPhone.
     */
    private BridgeCallPhoneBean bridgeCallPhoneBean;

    /**
     * Set by the h5chat handler; the EaseMobRxPageBean subscriber and goChat read it to resume the
     * chat after login, so it holds the most recent h5chat payload.
     */
    private BridgeChatBean bridgeChatBean;

    /**
     * Page address from the intent; cusInit loads it only when it is non-empty.
     */
    String mUrl;
    /**
     * Defaults to true; it can only make the back icon visible and never hides it.
     */
    boolean isShowBackBtn;
    boolean isShowShareBtn;
    String mShareTitle;
    String mShareContent;
    String mShareTargetUrl;
    String mShareImageUrl;
    boolean isCount;
    String mActivityId;


    /**
     * Subscription for EaseMob login results, kept so onDestroy can remove it.
     */
    private Disposable subscribe;

    /**
     * Subscription for _Login events.
     */
    private Disposable subscribe1;
    /**
     * Subscription for payment-success events.
     */
    private Disposable subscribe2;
    private RelativeLayout rlTitleAll;

    private ImageView imgBack;

    private TextView tvTitleName;

    private ImageView imgRight;
    private TextView tvRight;
    private BridgeWebView contentWebview;

    private View viewBar;
    /**
     * Parsed from the isShare key of attachInfo; controls whether the right-hand share icon is
     * shown.
     */
    private boolean isShare;
    private String shareTitle;
    private String shareDetail;
    private String shareImage;
    /**
     * Filled either by the return value of ImageUtils.getBitmap or later by handler when a message
     * with _H5_IMAGE_CODE arrives.
     */
    private Bitmap shareImageBitmap;

    private String linkUrl;
    /**
     * Raw JSON string from the intent; receiveInit parses it for share settings, and getUserData
     * and getEventBaseData forward it unchanged when it is non-empty.
     */
    private String attachInfo;
    /**
     * Defaults to true; when false the loading animation stays hidden at every progress value.
     */
    boolean isShowProgressbar;

    /**
     * Set to true only before a login started by oneKeyLogin, and to false before logins started
     * by callPhone or h5chat.
     */
    public boolean isTools = false;

    /**
     * Defaults to the PageFlag.H5页 flag in pageInit, can be replaced by the getSourceInfo handler,
     * and serves as the fallback page id for tracking and routing whenever a bridge payload omits
     * one.
     */
    private String pageId;
    private String pageName;
    private String pointId;

    /**
     * Expected to be JSON for a single UserLabelBean.ContentDTO.LabelListDTO, parsed by the
     * getLabelData handler.
     */
    private String labelIds;//用户标签的ids
    /**
     * Defaults to 0 when the extra is missing and is passed to the page unchanged.
     */
    private int kindCompany;

    private ImageView imgLoading;

    /**
     * 0 when a merchant greeting was just sent through sendQMessage, 1 when there was no greeting
     * text; goChat forwards it to the chat page.
     */
    private int isSendWelcome;//是否已经发送过了欢迎消息

    /**
     * JSON string from the intent, turned into a map inside getEventBaseData.
     */
    private String sourceInfo;

    /**
     * The order matters here: initView must bind the views before cusInit uses them, and
     * receiveInit must fill mUrl, isShowBackBtn and isShare before cusInit reads them. The
     * subscriptions come last, once the WebView exists for their callHandler calls.
     */
    private void pageInit() {
        pageId = PageFlag.H5页.getPageFlag();
        pageName = PageFlag.H5页.name();
        initView();
        receiveInit();
        cusInit();

        // When an EaseMob login succeeds, this repeats the logged-in branch of the h5chat handler
        // using the stored bridgeChatBean.
        RxSubscriptions.add(subscribe = RxBus.getDefault()
                .toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean event) throws Exception {
                        if (event.isSuccess()) {
                            // Matches only the login type that h5chat passed to quickLogin, so
                            // logins started elsewhere do not open a chat.
                            if (event.getLoginType() == LoginType.非全屏H5在线咨询.getPageFlag()) {
                                // With an EaseMob id, the merchant greeting is sent first when one
                                // exists and then the chat opens; without an id, only the no-agent
                                // toast is shown.
                                if (!TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
                                    if (!TextUtils.isEmpty(bridgeChatBean.getMerchantLanguage())) {
                                        isSendWelcome = 0;
                                        sendQMessage(bridgeChatBean.getMerchantLanguage(), bridgeChatBean.getToNickName(), bridgeChatBean.getToHeadUrl(), bridgeChatBean.getEaseMobId());
                                    } else {
                                        isSendWelcome = 1;
                                    }
                                    goChat(bridgeChatBean);
                                } else {
                                    showTs("暂无客服在线");
                                }

                            }
                        }
                    }
                }));
        // After any login that was neither closed nor a logout, the page receives fresh user data
        // through its getUserData JS handler, and a call that was waiting on login is completed.
        RxSubscriptions.add(subscribe1 = RxBus.getDefault()
                .toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login event) throws Exception {
                        if (!event.isClose() && !event.isOut()) {
                            // A positive login type is included, so a login started with
                            // loginEventType "3" gives the page loginEventType 3. Zero or negative
                            // types are sent as 0, and getUserData then leaves the key out.
                            if (event.getLoginType() > 0) {
                                contentWebview.callHandler("getUserData", getUserData(event.getLoginType()), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                            } else {
                                contentWebview.callHandler("getUserData", getUserData(0), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                            }
                            // Resumes a callPhone request after login. Unlike the handler path, it
                            // uses this activity's pageId and pageName, not the payload's
                            // overrides.
                            if (event.getLoginType() == LoginType.非全屏H5拨打电话.getPageFlag()) {
                                PhoneUtils.CallSecretPhone("", context, bridgeCallPhoneBean.getMerchantCode(),tag, pageId, pageName);
                                // The listener receives the secret number resolved by PhoneUtils
                                // and opens the dialer through CallPhone.
                                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                    @Override
                                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                        CallPhone(secretPhone, bridgeCallPhoneBean);
                                    }
                                });
                            }
                        }
                    }
                }));

        // After a successful payment the page gets refreshed user data with no login type.
        RxSubscriptions.add(subscribe2 = RxBus.getDefault()
                .toObservable(PaySuccessBean.class)
                .subscribe(new Consumer<PaySuccessBean>() {
                    @Override
                    public void accept(PaySuccessBean event) throws Exception {
                        if (event.isSuccess()) {
                            contentWebview.callHandler("getUserData", getUserData(0), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Missing string extras come back as null, and booleans and ints fall back to the defaults
     * given here.
     */
    private void receiveInit() {
        intent = getIntent();
        mUrl = intent.getStringExtra("url");
        isShowBackBtn = intent.getBooleanExtra("isShowBackBtn", true);
        isShowShareBtn = intent.getBooleanExtra("isShowShareBtn", false);
        mShareTitle = intent.getStringExtra("shareTitle");
        mShareContent = intent.getStringExtra("shareContent");
        mShareTargetUrl = intent.getStringExtra("shareTargetUrl");
        mShareImageUrl = intent.getStringExtra("shareImageUrl");
        isCount = intent.getBooleanExtra("isCount", false);
        mActivityId = intent.getStringExtra("activityId");
        isShowProgressbar = intent.getBooleanExtra("isShowProgressbar", true);
        attachInfo = intent.getStringExtra("attachInfo");
        sourceInfo = intent.getStringExtra("sourceInfo");

        labelIds = intent.getStringExtra("labelIds");//用户标签的ids
        kindCompany = intent.getIntExtra("kindCompany", 0);

        // Only the keys isShare, shareTitle, shareDetail, shareImage and linkUrl are used; all
        // other keys are ignored. A JSONException is only logged, so none of these fields are set.
        try {
            Map<String, String> map = Utils.jsonToMap(attachInfo);
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    if (key.equals("isShare")) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case; "1",
                        // "yes" or an empty value all give false.
                        isShare = Boolean.parseBoolean(map.get(key));
                    }
                    if (key.equals("shareTitle")) {
                        shareTitle = map.get(key);
                    }
                    if (key.equals("shareDetail")) {
                        shareDetail = map.get(key);
                    }
                    if (key.equals("shareImage")) {
                        shareImage = map.get(key);
                        if (!TextUtils.isEmpty(shareImage)) {
                            // The handler and _H5_IMAGE_CODE are passed along so that a message
                            // carrying the bitmap can also update shareImageBitmap through
                            // handler.
                            shareImageBitmap = ImageUtils.getBitmap(handler, shareImage, _H5_IMAGE_CODE);
                        }
                    }
                    if (key.equals("linkUrl")) {
                        linkUrl = map.get(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cusInit() {
        // Gives the status bar a white color with dark icons, using viewBar as the status bar
        // spacer.
        ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // The click listener below is attached even when the icon stays hidden.
        if (imgBack != null && isShowBackBtn) {
            imgBack.setVisibility(View.VISIBLE);
        }
        // The header back icon goes through the same onBackPressed logic as the system back key.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The share icon appears only when attachInfo set isShare to true.
        if (isShare) {
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageResource(R.mipmap.icon_goods_detail_share_white);
        } else {
            imgRight.setVisibility(View.GONE);
        }
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享按钮点击暂不做处理
            }
        });
        // AndroidBug5497Workaround.assistActivity is applied to this activity before the WebView
        // is configured.
        AndroidBug5497Workaround.assistActivity(this);
        // WebViewInitUtil.init configures the WebView before any URL is loaded.
        WebViewInitUtil.init(contentWebview);
        //解决第三方cookie问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from API 21 (Lollipop), which is why it is
            // behind the version check.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(contentWebview, true);
        }
        // JS messages that name no registered handler go to DefaultHandler.
        contentWebview.setDefaultHandler(new DefaultHandler());
        // Loading starts here; the handlers below are registered later in the same main-thread
        // call.
        if (!TextUtils.isEmpty(mUrl) && contentWebview != null) {
            contentWebview.loadUrl(mUrl);
        }

        //过滤标签相关的几个方法
        contentWebview.registerHandler("getLabelData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserLabelFormBean userLabelFormBean = new UserLabelFormBean();
                if (!TextUtils.isEmpty(labelIds)) {
                    UserLabelBean.ContentDTO.LabelListDTO labelListDTO = new Gson().fromJson(labelIds, UserLabelBean.ContentDTO.LabelListDTO.class);
                    userLabelFormBean.setLabelIds(labelListDTO.getLabelId());
                }
                userLabelFormBean.setKindCompany(kindCompany);
                function.onCallBack(new Gson().toJson(userLabelFormBean));
            }
        });
        // Page-initiated request for user data; it always uses type 0, so loginEventType is never
        // included.
        contentWebview.registerHandler("getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getUserData(0));
            }
        });
        // Replies with the combined userData, eventBaseData and sourceInfo JSON built by
        // getEventBaseData.
        contentWebview.registerHandler("getEventBaseData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getEventBaseData());
            }
        });
        // Lets the page trigger the same back handling as the hardware key, including the goBack
        // call back into the page.
        contentWebview.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onBackPressed();
            }
        });

        // Records a tag click in PointDao and sends no reply. A ParseException from the timestamp
        // formatting is only logged.
        contentWebview.registerHandler("tagClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BridgeTagBean bridgeTagBean = new Gson().fromJson(data, BridgeTagBean.class);
                if (bridgeTagBean != null) {

                    // Starts with the activity defaults; a non-empty pageId or pageName in the
                    // payload replaces them for this record only.
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    if (!TextUtils.isEmpty(bridgeTagBean.getPageId())) {
                        pageId1 = bridgeTagBean.getPageId();
                    }
                    if (!TextUtils.isEmpty(bridgeTagBean.getPageName())) {
                        pageName1 = bridgeTagBean.getPageName();
                    }

                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId")
                                , Utils.getUserId(), bridgeTagBean.getTagId(), pageId1, pageName1,
                                "activityTagClick", bridgeTagBean.getTagName(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Records a banner click, then routes to the banner's attachInfo target with the
        // PageFlag.聚合页banner flag.
        contentWebview.registerHandler("bannerClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BridgeBannerBean bridgeBannerBean = new Gson().fromJson(data, BridgeBannerBean.class);
                if (bridgeBannerBean != null) {
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    if (!TextUtils.isEmpty(bridgeBannerBean.getPageId())) {
                        pageId1 = bridgeBannerBean.getPageId();
                    }
                    if (!TextUtils.isEmpty(bridgeBannerBean.getPageName())) {
                        pageName1 = bridgeBannerBean.getPageName();
                    }
                    try {
                        PointDao.getInstance(context).addBannerPointClick("Click", SpUtils.getString("traceId")
                                , Utils.getUserId(), pageId1, pageName1, ClickFlag.banner点击.getPageFlag(),
                                ClickFlag.banner点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), bridgeBannerBean.getBannerCode(), "", bridgeBannerBean.getBannerIndex(), "");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The routing source uses the activity's pageId and pageName, not the payload
                    // overrides applied to the tracking record above.
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouterUtils.linkARouter(context, bridgeBannerBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.聚合页banner.getPageFlag());
                }

            }
        });
        // Replies "clickPoint" at once, before parsing, and then records a click with an empty tag
        // id.
        contentWebview.registerHandler("clickPoint", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("clickPoint");
                BridgePointBean bridgePointBean = new Gson().fromJson(data, BridgePointBean.class);
                if (bridgePointBean != null) {
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    if (!TextUtils.isEmpty(bridgePointBean.getPageId())) {
                        pageId1 = bridgePointBean.getPageId();
                    }
                    if (!TextUtils.isEmpty(bridgePointBean.getPageName())) {
                        pageName1 = bridgePointBean.getPageName();
                    }
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId")
                                , Utils.getUserId(), "", pageId1, pageName1, bridgePointBean.getClickId(), bridgePointBean.getClickName(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Stores the payload in bridgeCallPhoneBean and records a phone click. A logged-in user
        // goes straight to the secret-number lookup. Otherwise a quick login starts with type
        // 非全屏H5拨打电话, and the _Login subscriber resumes the call once login completes.
        contentWebview.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeCallPhoneBean = new Gson().fromJson(data, BridgeCallPhoneBean.class);
                if (bridgeCallPhoneBean != null) {
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    if (!TextUtils.isEmpty(bridgeCallPhoneBean.getPageId())) {
                        pageId1 = bridgeCallPhoneBean.getPageId();
                    }
                    if (!TextUtils.isEmpty(bridgeCallPhoneBean.getPageName())) {
                        pageName1 = bridgeCallPhoneBean.getPageName();
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId")
                                , Utils.getUserId(), bridgeCallPhoneBean.getGoodCode(), bridgeCallPhoneBean.getMerchantCode(), pageId1
                                , pageName1, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), bridgeCallPhoneBean.getBusinessCode(),
                                "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!Utils.isLogin()) {
                        // Marks this login as not coming from a tool page.
                        isTools = false;
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId1);
                        sourceInfo.setPageName(pageName1);
                        sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.非全屏H5拨打电话.getPageFlag());
                    } else {
                        PhoneUtils.CallSecretPhone("", context, bridgeCallPhoneBean.getMerchantCode(), tag, pageId1, pageName1);
                        PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                            @Override
                            public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                CallPhone(secretPhone, bridgeCallPhoneBean);
                            }
                        });
                    }
                }
            }
        });
        // Stores the payload in bridgeChatBean and records an activity-card click. It then opens
        // chat directly when logged in, or starts a quick login whose result the EaseMobRxPageBean
        // subscriber picks up.
        contentWebview.registerHandler("h5chat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeChatBean = new Gson().fromJson(data, BridgeChatBean.class);
                if (bridgeChatBean != null) {
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    // The page overrides are resolved inside the try block, so a ParseException
                    // from the timestamp still leaves pageId1 and pageName1 set for the login
                    // branch.
                    try {
                        if (!TextUtils.isEmpty(bridgeChatBean.getPageId())) {
                            pageId1 = bridgeChatBean.getPageId();
                        }
                        if (!TextUtils.isEmpty(bridgeChatBean.getPageName())) {
                            pageName1 = bridgeChatBean.getPageName();
                        }
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId")
                                , Utils.getUserId(), "", bridgeChatBean.getMerchantCode(), pageId1, pageName1,
                                ClickFlag.活动卡片点击.getPageFlag(), ClickFlag.活动卡片点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                bridgeChatBean.getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //没登陆的调登陆
                    if (Utils.isLogin()) {
                        // Same branch as the EaseMob subscriber: the greeting is sent first when
                        // the merchant has one, then the chat page opens; an empty EaseMob id only
                        // shows the no-agent toast.
                        if (!TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
                            if (!TextUtils.isEmpty(bridgeChatBean.getMerchantLanguage())) {
                                isSendWelcome = 0;
                                sendQMessage(bridgeChatBean.getMerchantLanguage(), bridgeChatBean.getToNickName(), bridgeChatBean.getToHeadUrl(), bridgeChatBean.getEaseMobId());
                            } else {
                                isSendWelcome = 1;
                            }
                            goChat(bridgeChatBean);
                        } else {
                            showTs("暂无客服在线");
                        }

                    } else {
                        isTools = false;
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId1);
                        sourceInfo.setPageName(pageName1);
                        sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());

                        // The login type marks this login so the EaseMobRxPageBean subscriber
                        // continues to the chat afterwards.
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.非全屏H5在线咨询.getPageFlag());
                    }
                }
            }
        });

        // Ignores the page data and sends no reply. It uses the stored corp id together with the
        // BANK_CUSTOMER_LINK_URL preference.
        contentWebview.registerHandler("yinqiChat", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                final String mQddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                final String mCustomerLinkUrl = SpUtils.getString(Constants.BANK_CUSTOMER_LINK_URL);
                if (!TextUtils.isEmpty(mQddCorpId) && !TextUtils.isEmpty(mCustomerLinkUrl)) {
                    // A WxChatBuilder is constructed only when both stored values are non-empty.
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), mQddCorpId, mCustomerLinkUrl);
                }
            }
        });


        // Payload JSON, when present, becomes the login SourceInfo; otherwise the current page and
        // the H5页 trigger module are used. A logged-in user gets the reply "1". Otherwise no reply
        // is sent, and the page learns of the login through the _Login subscriber's getUserData
        // push.
        contentWebview.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SourceInfo sourceInfo = new SourceInfo();
                if (!TextUtils.isEmpty(data)) {
                    sourceInfo = new Gson().fromJson(data, SourceInfo.class);
                } else {
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.H5页.getPageFlag());
                }

                if (!Utils.isLogin()) {
                    if (!TextUtils.isEmpty(sourceInfo.getLoginEventType())){
                        // The string is parsed with Integer.valueOf, so "5" becomes login type 5
                        // and a non-numeric value throws NumberFormatException.
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", Integer.valueOf(sourceInfo.getLoginEventType()));
                    }else {
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", 0);
                    }
                } else {
                    function.onCallBack("1");
                }
            }
        });

        // The page's data string is handed to ARouterUtils as the route description, with an empty
        // trigger module.
        contentWebview.registerHandler("goPager", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                //webview的页面路由
                ARouterUtils.linkARouter(context, data, tag, new Gson().toJson(sourceInfo), "");
            }
        });


        // Same flow as yinqiChat, except that it uses the QDD_OFFICIAL_CUSTOMER_LINK_URL
        // preference.
        contentWebview.registerHandler("wxChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                /**
                 * 微信客服
                 */
                final String mCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                final String mCustomerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                if (!TextUtils.isEmpty(mCorpId) && !TextUtils.isEmpty(mCustomerLinkUrl)) {
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), mCorpId, mCustomerLinkUrl);
                }
            }
        });


        // The corp id and link come from the page payload instead of stored preferences; nothing
        // is built unless both are non-empty.
        contentWebview.registerHandler("wxChatParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                WxChatParamsBean wxChatParamsBean = new Gson().fromJson(data, WxChatParamsBean.class);
                /**
                 * 微信客服
                 */
                final String mCorpId = wxChatParamsBean.getCorpId();
                final String mCustomerLinkUrl = wxChatParamsBean.getUrl();
                if (!TextUtils.isEmpty(mCorpId) && !TextUtils.isEmpty(mCustomerLinkUrl)) {
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), mCorpId, mCustomerLinkUrl);
                }
            }
        });


        // Submits the page's tool-demand form. A logged-in user uploads it at once; otherwise a
        // quick login starts with type 非全屏H5小工具, with the bean passed along.
        contentWebview.registerHandler("oneKeyLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToolsDemandBean toolsDemandBean = new Gson().fromJson(data, ToolsDemandBean.class);
                if (toolsDemandBean != null) {
                    if (!Utils.isLogin()) {
                        //基于当前页面登陆
                        isTools = true;
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(toolsDemandBean.getPageId());
                        sourceInfo.setPageName(toolsDemandBean.getPageName());
                        sourceInfo.setTriggerModule(toolsDemandBean.getTriggerModule());

                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), toolsDemandBean, LoginType.非全屏H5小工具.getPageFlag());
                    } else {
                        saveToolsDemand(toolsDemandBean);
                    }

                }
            }
        });

        // Lets the page change the default pageId and pageName used by later handlers, goChat and
        // onBackPressed. Empty fields keep their old values, and no reply is sent.
        contentWebview.registerHandler("getSourceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SourceInfo sourceInfo = new Gson().fromJson(data, SourceInfo.class);
                if (sourceInfo != null) {
                    if (!TextUtils.isEmpty(sourceInfo.getPageId())) {
                        pageId = sourceInfo.getPageId();
                    }
                    if (!TextUtils.isEmpty(sourceInfo.getPageName())) {
                        pageName = sourceInfo.getPageName();
                    }
                }
            }
        });

        // Extends BridgeWebViewClient so that bridge URLs still reach the library through the
        // super call.
        contentWebview.setWebViewClient(new BridgeWebViewClient(contentWebview) {
            private String preloadUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of loading; returning true stops the WebView
                // from navigating to them.
                if (url.startsWith("tel:")) {//如果链接前缀是tel：//则进行下面的处理
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load instead of continuing.
                handler.cancel();
            }
        });


        // The loading animation is an APNG read from assets.
        AssetStreamLoader loader = new AssetStreamLoader(context, "loading_apng.png");//注意后缀名
        APNGDrawable drawable = new APNGDrawable(loader);
        imgLoading.setImageDrawable(drawable);
        contentWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //onProgressChanged返回的newProgress值是0-100
                if (isShowProgressbar) {
                    // With the progress bar enabled, 40 shows the animation, 100 hides it and 0
                    // hides it. When it is disabled, every value hides it.
                    if (newProgress > 0) {
                        imgLoading.setVisibility(View.VISIBLE);
                        if (newProgress >= 100) {
                            imgLoading.setVisibility(View.GONE);
                        }
                    } else {
                        imgLoading.setVisibility(View.GONE);
                    }
                } else {
                    imgLoading.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A non-empty page title replaces the header text; an empty title keeps the
                // previous one.
                if (tvTitleName != null && !TextUtils.isEmpty(title)) {
                    tvTitleName.setText(title);
                }

            }


        });


    }

    /**
     * Posts the five tool-demand fields nested under qddUserInfoSeoReqDto. JSONObject.put with a
     * null value removes the key, so empty getters are left out. A null bean still posts an empty
     * map.
     */
    private void saveToolsDemand(ToolsDemandBean toolsDemandBean) {
        Map<String, Object> map = new HashMap<>();
        if (toolsDemandBean != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cityCode", toolsDemandBean.getCityCode());
                jsonObject.put("companyName", toolsDemandBean.getCompanyName());
                jsonObject.put("industryName", toolsDemandBean.getIndustryName());
                jsonObject.put("platform", toolsDemandBean.getPlatform());
                jsonObject.put("qualificationName", toolsDemandBean.getQualificationName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            map.put("qddUserInfoSeoReqDto", jsonObject);
        }


        // Both callbacks are empty, so success or failure is never reported back to the page.
        HttpHelper.post(Constants.BASE_URL + "user/saveToolsDemand", map, "saveToolsDemand", new HttpJsonCallback() {
            @Override
            public void onError(int resultCode, String errorMsg) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                //上传信息成功
            }
        });
    }

    /**
     * Sends the merchant greeting as a one-to-one EaseMob text message. The recipient id is
     * trimmed and lower-cased, so " Shop01 " becomes "shop01", the same form goChat uses for the
     * conversation id.
     */
    private void sendQMessage(String message, String toNickName, String toHeadUrl, String toHXId) {

        EMMessage eMMessage = EMMessage.createTxtSendMessage(message, toHXId.trim().toLowerCase());
        //会话类型
        eMMessage.setChatType(EMMessage.ChatType.Chat);
        eMMessage.setAttribute("FromNickName", Utils.getNickName());
        eMMessage.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        eMMessage.setAttribute("FromHXId", Utils.getEaseIMId());
        eMMessage.setAttribute("ToNickName", toNickName);
        eMMessage.setAttribute("ToHeadUrl", toHeadUrl);
        eMMessage.setAttribute("ToHXId", toHXId.trim().toLowerCase());
        // The status callback only logs the outcome; a failed send is not retried.
        eMMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                showLog("发送消息成功");
            }

            @Override
            public void onError(int i, String s) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });


        // The current browsing city is attached as an extra message attribute.
        eMMessage.setAttribute("cityCode", Utils.getLookCityId());


        EMClient.getInstance().chatManager().sendMessage(eMMessage);
    }

    /**
     * An empty number only shows a toast. Otherwise a logged-in user triggers
     * IntegralHelper.getIntegral for the codes, and ACTION_DIAL then opens the dialer with the
     * number filled in, without placing the call.
     */
    private void CallPhone(String secretPhone, BridgeCallPhoneBean bridgeCallPhoneBean) {
        if (TextUtils.isEmpty(secretPhone)) {
            showTs("该店铺无联系电话");
        } else {
            if (Utils.isLogin()) {//已经登陆了
                IntegralHelper.getIntegral(bridgeCallPhoneBean.getBusinessCode(),bridgeCallPhoneBean.getGoodCode(), bridgeCallPhoneBean.getMerchantCode(), "CallPhone");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + secretPhone));

            startActivity(intent);
        }
    }

    /**
     * Opens /qddapp/chat through ARouter with the lower-cased EaseMob id as the conversation, an
     * ExtraBean holding both sides' names, avatars and ids, the merchant code, a SourceInfo built
     * from the current page, and isSendWelcome. An empty id opens nothing.
     */
    private void goChat(BridgeChatBean bridgeChatBean) {
        if (!TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", bridgeChatBean.getEaseMobId().trim().toLowerCase());
            bundle.putInt("chatType", 1);
            ExtraBean extraBean = new ExtraBean();
            extraBean.setToHXId(bridgeChatBean.getEaseMobId().trim().toLowerCase());
            extraBean.setToHeadUrl(bridgeChatBean.getToHeadUrl());
            extraBean.setToNickName(bridgeChatBean.getToNickName());
            extraBean.setFromHeadUrl(Utils.getUserAvatar());
            extraBean.setFromNickName(Utils.getNickName());
            extraBean.setFromHXId(Utils.getEaseIMId());
            bundle.putSerializable("extra", extraBean);
            bundle.putInt("from", 2);
            bundle.putString("shopName", bridgeChatBean.getToNickName());
            bundle.putString("merchantCode", bridgeChatBean.getMerchantCode());
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setMerchantCode(bridgeChatBean.getMerchantCode());
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            bundle.putInt("isSendWelcome",isSendWelcome);
            ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
        }
    }

    /**
     * Message what-value that links the ImageUtils.getBitmap request in receiveInit to handler.
     */
    public final int _H5_IMAGE_CODE = 1018;
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == _H5_IMAGE_CODE) {
                shareImageBitmap = (Bitmap) msg.obj;
            }
        }
    };

    /**
     * Returns "{}" when WebViewInitUtil.isAppPage is false. Otherwise a LinkedHashMap keeps eight
     * keys in insertion order, from channel to cityCode, adds loginEventType for a nonzero type,
     * and adds attachInfo when it is non-empty.
     */
    public String getUserData(int type) {
        // A page from another host is handed none of the user's data.
        if (!WebViewInitUtil.isAppPage(contentWebview)) {
            return "{}";
        }
        LinkedHashMap<String, Object> userDatas = new LinkedHashMap<>();
        userDatas.put("channel", Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"));
        userDatas.put("appType", "1");
        userDatas.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        userDatas.put("deviceType", SystemUtil.getDeviceBrand());
        userDatas.put("osVersion", SystemUtil.getSystemVersion());
        userDatas.put("token", Utils.getToken());
        userDatas.put("version", Utils.GetVersion(AppApplication.getInstance()));
        userDatas.put("cityCode", Utils.getLookCityId());
        //loginType
        if (type != 0) {
            userDatas.put("loginEventType", type);

        }
        if (!TextUtils.isEmpty(attachInfo)) {
            userDatas.put("attachInfo", attachInfo);
        }
        JSONObject jsonObject = new JSONObject(userDatas);

        return jsonObject.toString();
    }

    /**
     * Builds three nested objects: userData with the same fields as getUserData(0), eventBaseData
     * with device, location and trace fields, and sourceInfo parsed from the intent extra.
     */
    public String getEventBaseData() {
        // A page from another host is handed none of the user's data.
        if (!WebViewInitUtil.isAppPage(contentWebview)) {
            return "{}";
        }
        LinkedHashMap<String, Object> jsonMap = new LinkedHashMap<>();
        //拼接userData
        LinkedHashMap<String, Object> userDatas = new LinkedHashMap<>();
        userDatas.put("channel", Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"));
        userDatas.put("appType", "1");
        userDatas.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        userDatas.put("deviceType", SystemUtil.getDeviceBrand());
        userDatas.put("osVersion", SystemUtil.getSystemVersion());
        userDatas.put("token", Utils.getToken());
        userDatas.put("version", Utils.GetVersion(AppApplication.getInstance()));
        userDatas.put("cityCode", Utils.getLookCityId());
        if (!TextUtils.isEmpty(attachInfo)) {
            userDatas.put("attachInfo", attachInfo);
        }
        JSONObject jsonObject = new JSONObject(userDatas);
        jsonMap.put("userData", jsonObject);

        //拼接EventBaseData
        LinkedHashMap<String, Object> baseDatas = new LinkedHashMap<>();
        // This channel comes from SystemUtil.getChannelName, while the userData channel comes from
        // the CHANNEL_NAME app metadata.
        baseDatas.put("channel", SystemUtil.getChannelName(getApplicationContext()));
        baseDatas.put("longitude", SpUtils.getString("longitude"));
        baseDatas.put("latitude", SpUtils.getString("latitude"));
        baseDatas.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        baseDatas.put("deviceType", SystemUtil.getDeviceBrand());
        baseDatas.put("deviceModel", SystemUtil.getSystemModel());
        baseDatas.put("osVersion", SystemUtil.getSystemVersion());
        // Width by height, so resolutions of 1080 and 2340 give "1080x2340".
        baseDatas.put("deviceRatio", DisplayUtil.getResolutionX(this) + "x" + DisplayUtil.getResolutionY(this));
        baseDatas.put("version", Utils.GetVersion(AppApplication.getInstance()));
        baseDatas.put("cityCode", Utils.getLookCityId());
        baseDatas.put("netType", SystemUtil.getNetworkState(getApplicationContext()));
        baseDatas.put("os", "1");
        baseDatas.put("deviceToken", Utils.getRegisterId());
        baseDatas.put("traceId", SpUtils.getString("traceId"));
        JSONObject jsonObject1 = new JSONObject(baseDatas);
        jsonMap.put("eventBaseData", jsonObject1);

        try {
            // A JSONException is only logged, and the sourceInfo key is then left out of the
            // result.
            Map<String, String> params = Utils.jsonToMap(sourceInfo);
            jsonMap.put("sourceInfo", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject2 = new JSONObject(jsonMap);

        return jsonObject2.toString();
    }

    /**
     * Entry point called by BaseActivity; all setup happens inside pageInit.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        this.pageInit();
    }

    /**
     * Binds every view field; cusInit and the RxBus subscribers dereference these, so it must run
     * first.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        contentWebview = (BridgeWebView) findViewById(R.id.content_webview);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        imgLoading = (ImageView) findViewById(R.id.img_loading);
    }


    @Override
    public Object newP() {
        return null;
    }

    /**
     * First tells the page through its goBack JS handler, ignoring the reply, and records an
     * H5返回点击 click. It then steps back in WebView history, or finishes when there is none.
     */
    @Override
    public void onBackPressed() {
        contentWebview.callHandler("goBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        try {
            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId")
                    , Utils.getUserId(), "", "", pageId, pageName,
                    ClickFlag.H5返回点击.getPageFlag(), ClickFlag.H5返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //可以通过返回键实现H5页面里 js详情页的返回
        if (contentWebview.canGoBack()) {
            // Switches to LOAD_CACHE_ELSE_NETWORK so the previous page is served from cache when
            // possible. Nothing here switches it back, so later loads in this WebView keep that
            // mode.
            contentWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            contentWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_webview_bridge;
    }

    @Override
    protected void onDestroy() {
        // Each subscription is removed only if it was created, so a page that failed before
        // pageInit finished does not pass null to RxSubscriptions.
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        // Destroyed after the subscriptions are removed, because their callbacks call callHandler
        // on this WebView.
        contentWebview.destroy();
    }
}
