/*
 * Hosts a full-screen JsBridge web page and acts as the native side of its bridge. initData builds
 * the views, reads the launch extras, configures the WebView, loads the url and registers named
 * handlers. The page calls these handlers for device and user data, click tracking, phone calls,
 * chat, login, sharing and routing. Several flows pass through a login: a handler stores the
 * parsed request in a field (bridgeCallPhoneBean, bridgeChatBean) and starts quick login, then an
 * RxBus subscriber from pageInit reads that field when the matching event arrives and finishes the
 * call or opens chat. Back presses are reported to the page before history is stepped or the
 * activity finishes, and onDestroy releases the subscriptions and the WebView.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.renrevik.component.app.PolicyShareBean;
import com.renrevik.component.bean.BridgeBannerBean;
import com.renrevik.component.bean.BridgeCallPhoneBean;
import com.renrevik.component.bean.BridgeChatBean;
import com.renrevik.component.bean.BridgePointBean;
import com.renrevik.component.bean.BridgeTagBean;
import com.renrevik.component.bean.ToolsDemandBean;
import com.renrevik.component.bean.UpdateSubscribeBean;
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
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.ShareHelper;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * Registered with ARouter under PAGER_H5_BRIDGE_FULL. Callers pass url, isShowProgressbar,
 * labelIds, kindCompany, sourceInfo and attachInfo as extras, which receiveInit reads.
 */
@Route(path = RouterActivityPath.PAGER_H5_BRIDGE_FULL)
public class WebViewBridgeFullActivity extends BaseActivity {
    private View viewBar;
    private RelativeLayout rlTitleAll;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private BridgeWebView contentWebview;
    private Intent intentNew;
    private Intent t;
    /**
     * Set only when onBackPressed finishes the activity, so onDestroy stops the two service
     * intents only on that path.
     */
    private boolean isFinish = false;
    private Intent intentTimeNew;
    /**
     * Last payload from the callPhone handler, kept so the _Login subscriber can resume the call
     * once a login started by that handler completes.
     */
    private BridgeCallPhoneBean bridgeCallPhoneBean;
    /**
     * Default tracking page identity: PageFlag.聚合页 at start, replaceable by the getSourceInfo
     * handler, and overridden per call by the ids inside each bridge payload.
     */
    private String pageId, pageName;
    private RelativeLayout rlLoading;
    private ImageView ivLoadingBack;
    /**
     * Last payload from the h5chat handler, reused by the EaseMobRxPageBean subscriber to open
     * chat after login.
     */
    private BridgeChatBean bridgeChatBean;
    /**
     * Passed to the chat screen. It is 0 when sendQMessage has just sent the merchant's language
     * text, and 1 when that text or the chat id was missing.
     */
    private int isSendWelcome;
    public boolean isTools = false;//是否是小工具点击逻辑
    /**
     * Only ever 0 in this class. goToChat awards integral only when it is 0.
     */
    private int type = 0;//0 点击聊天
    /**
     * Tag for the login started by h5chat, re-rolled to 100..199 before each such login. The chat
     * subscriber opens chat only for a login event carrying this same value.
     */
    private int loginType = 100;
    /**
     * The three subscriptions are added to RxSubscriptions in pageInit and removed in onDestroy.
     */
    private Disposable subscribe;
    private ImageView imgLoading;
    private Disposable subscribe1;
    private Disposable subscribe2;
    String mUrl;
    /**
     * JSON text of a single LabelListDTO, parsed on each getLabelData call.
     */
    private String labelIds;
    private int kindCompany;
    /**
     * attachInfo is added to both data payloads when it is non-empty. sourceInfo is converted with
     * Utils.jsonToMap into the sourceInfo key of getEventBaseData.
     */
    private String sourceInfo, attachInfo;
    /**
     * Read from the extra with a default of true, so the loading overlay shows unless the caller
     * passes false.
     */
    boolean isShowProgressbar;

    @Override
    public void initData(Bundle savedInstanceState) {
        // All setup is delegated to pageInit.
        pageInit();
    }

    private void pageInit() {
        pageId = PageFlag.聚合页.getPageFlag();
        pageName = PageFlag.聚合页.name();
        // Order matters. initView must run first because receiveInit touches rlTitleAll and
        // cusInit touches contentWebview, and both would be null before it. receiveInit must run
        // before cusInit, which loads mUrl.
        initView();
        receiveInit();
        cusInit();
        // The status bar is made transparent in cusInit, so the overlay's back button is pushed
        // down by the status bar height to stay tappable.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLoadingBack.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context);
        ivLoadingBack.setLayoutParams(layoutParams);
        // Goes through onBackPressed so the page is notified and WebView history is used, exactly
        // as with the system back key.
        ivLoadingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //在线咨询页
        subscribe = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean l) throws Exception {
                        // Reacts only to successful events whose login type equals the loginType
                        // chosen by h5chat, so logins started elsewhere do not open this chat.
                        if (l.isSuccess()) {
                            if (l.getLoginType() == loginType) {
                                if (bridgeChatBean != null) {
                                    // The merchant's language text is sent as a first message only
                                    // when both it and the chat id are present. isSendWelcome
                                    // records which case happened for the chat screen.
                                    if (!TextUtils.isEmpty(bridgeChatBean.getMerchantLanguage()) && !TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
                                        isSendWelcome = 0;
                                        sendQMessage(bridgeChatBean.getMerchantLanguage(), bridgeChatBean.getToNickName(),
                                                bridgeChatBean.getToHeadUrl(),
                                                bridgeChatBean.getEaseMobId());
                                    } else {
                                        isSendWelcome = 1;
                                    }
                                    // Reads the same stored bridgeChatBean, so a second h5chat
                                    // before login completes replaces the target.
                                    goToChat(bridgeChatBean, type);
                                }
                            }
                        }
                    }
                });
        // Added so the subscription can be removed in onDestroy.
        RxSubscriptions.add(subscribe);
        //拨打电话
        subscribe1 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login l) throws Exception {
                        // Close and logout events are ignored. Any other login event pushes fresh
                        // user data into the page through its getUserData handler.
                        if (!l.isClose() && !l.isOut()) {
                            // A positive login type is forwarded so getUserData adds it as
                            // loginEventType. For example, 5 gives "loginEventType":5, while 0 or
                            // a negative value is sent as 0, which getUserData omits.
                            if (l.getLoginType() > 0) {
                                contentWebview.callHandler("getUserData", getUserData(l.getLoginType()), new CallBackFunction() {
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
                            // Only a login started by the callPhone handler, tagged with
                            // LoginType.全屏H5拨打电话, resumes the call here.
                            if (l.getLoginType() == LoginType.全屏H5拨打电话.getPageFlag()) {
                                if (bridgeCallPhoneBean!=null) {
                                    // Unlike the logged-in path, this passes an empty content
                                    // string and the class-level pageId and pageName rather than
                                    // the payload's overrides.
                                    PhoneUtils.CallSecretPhone("", context, bridgeCallPhoneBean.getMerchantCode(),
                                        tag, pageId, pageName);
                                    // When PhoneUtils invokes click, the secret number and the
                                    // stored payload are handed to CallPhone, which opens the
                                    // dialer.
                                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                        @Override
                                        public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                            CallPhone(secretPhone, bridgeCallPhoneBean);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe1);
        //支付成功
        subscribe2 = RxBus.getDefault().toObservable(PaySuccessBean.class)
                .subscribe(new Consumer<PaySuccessBean>() {
                    @Override
                    public void accept(PaySuccessBean l) throws Exception {
                        // After a successful payment, the page is given refreshed user data
                        // without a loginEventType.
                        if (l.isSuccess()) {
                            contentWebview.callHandler("getUserData", getUserData(0), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    }
                });
        RxSubscriptions.add(subscribe2);
    }

    private void receiveInit() {
        // Full-screen mode: the native title bar is hidden and the page draws its own.
        rlTitleAll.setVisibility(View.GONE);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        isShowProgressbar = intent.getBooleanExtra("isShowProgressbar", true);
        labelIds = intent.getStringExtra("labelIds");
        kindCompany = intent.getIntExtra("kindCompany", 0);
        sourceInfo = intent.getStringExtra("sourceInfo");
        attachInfo = intent.getStringExtra("attachInfo");
    }

    private void cusInit() {
        //可以断点页面
        WebView.setWebContentsDebuggingEnabled(true);
        // 状态栏透明和间距处理
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
        AndroidBug5497Workaround.assistActivity(this);
        WebViewInitUtil.init(contentWebview);
        // Cookie 同步
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(contentWebview, true);
        }
        // Answers bridge messages sent without a handler name registered below.
        contentWebview.setDefaultHandler(new DefaultHandler());
        // An empty or missing url extra leaves the WebView blank, while the handlers are still
        // registered.
        if (!TextUtils.isEmpty(mUrl) && contentWebview != null) {
            contentWebview.loadUrl(mUrl);
        }
        // Returns the combined payload with userData, eventBaseData and sourceInfo keys. The
        // request data is ignored.
        contentWebview.registerHandler("getEventBaseData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getEventBaseData());
            }

        });
        // Always passes 0, so a page-initiated request never carries loginEventType. Only the
        // _Login subscriber supplies one.
        contentWebview.registerHandler("getUserData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(getUserData(0));
            }
        });
        // Replies with kindCompany (0 when the extra was absent) and, when labelIds is non-empty,
        // the label id parsed from it.
        contentWebview.registerHandler("getLabelData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserLabelFormBean bean = new UserLabelFormBean();
                if (!TextUtils.isEmpty(labelIds)) {
                    UserLabelBean.ContentDTO.LabelListDTO labelListDTO = new Gson().fromJson(labelIds, UserLabelBean.ContentDTO.LabelListDTO.class);
                    bean.setLabelIds(labelListDTO.getLabelId());
                }
                bean.setKindCompany(kindCompany);
                function.onCallBack(new Gson().toJson(bean));
            }
        });
        // A page-initiated back runs the same path as the system key, which also calls the page's
        // own back handler.
        contentWebview.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onBackPressed();
            }
        });
        //标签点击埋点
        contentWebview.registerHandler("tagClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data records nothing. Otherwise the payload's pageId and pageName, when
                // non-empty, replace the defaults for this one record only.
                if (!TextUtils.isEmpty(data)) {
                    String pageId1 = pageId;
                    String pageName1 = pageName;
                    BridgeTagBean bridgeTagBean = new Gson().fromJson(data, BridgeTagBean.class);
                    if (bridgeTagBean != null) {
                        if (!TextUtils.isEmpty(bridgeTagBean.getPageId())) {
                            pageId1 = bridgeTagBean.getPageId();
                        }
                        if (!TextUtils.isEmpty(bridgeTagBean.getPageName())) {
                            pageName1 = bridgeTagBean.getPageName();
                        }
                    }
                    // Utils.longToString declares ParseException. It is only logged, so the click
                    // record is dropped and the handler carries on.
                    try {
                        // Saved with the fixed event id "activityTagClick", the tag id and name
                        // from the page, and a timestamp in yyyy-MM-dd HH:mm:ss form.
                        PointDao.getInstance(context).addPointClickTag("Click",
                                SpUtils.getString("traceId"), Utils.getUserId(),
                                bridgeTagBean.getTagId(), pageId1, pageName1,
                                "activityTagClick", bridgeTagBean.getTagName(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //banner点击
        contentWebview.registerHandler("bannerClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // Records a banner click and then routes to the banner's attachInfo target.
                    // The page ids, overridden or not, become the destination's source, with
                    // PageFlag.聚合页banner as the trigger module.
                    BridgeBannerBean bridgeBannerBean = new Gson().fromJson(data, BridgeBannerBean.class);
                    if (bridgeBannerBean != null) {
                        String pageId2 = pageId;
                        String pageName2 = pageName;
                        if (!TextUtils.isEmpty(bridgeBannerBean.getPageId())) {
                            pageId2 = bridgeBannerBean.getPageId();
                        }
                        if (!TextUtils.isEmpty(bridgeBannerBean.getPageName())) {
                            pageName2 = bridgeBannerBean.getPageName();
                        }
                        try {
                            PointDao.getInstance(context).addBannerPointClick("Click",
                                    SpUtils.getString("traceId"), Utils.getUserId(),
                                    pageId2, pageName2, ClickFlag.banner点击.getPageFlag(),
                                    ClickFlag.banner点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    bridgeBannerBean.getBannerCode(), "", bridgeBannerBean.getBannerIndex(),
                                    "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //跳转
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId2);
                        sourceInfo.setPageName(pageName2);
                        ARouterUtils.linkARouter(context, bridgeBannerBean.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.聚合页banner.getPageFlag());
                    }
                }
            }
        });
        //通用点击埋点
        contentWebview.registerHandler("clickPoint", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Generic click record. The tag id is empty, and the click id and name come
                // straight from the payload.
                if (!TextUtils.isEmpty(data)) {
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
                            PointDao.getInstance(context).addPointClickTag("Click",
                                    SpUtils.getString("traceId"), Utils.getUserId(),
                                    "", pageId1, pageName1,
                                    bridgePointBean.getClickId(), bridgePointBean.getClickName(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        //h5跳转app拨打电话
        contentWebview.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // Kept in the field, not a local, because the _Login subscriber needs it after
                    // login.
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
                            PointDao.getInstance(context).addPointClick("Click",
                                    SpUtils.getString("traceId"), Utils.getUserId(),
                                    bridgeCallPhoneBean.getGoodCode(), bridgeCallPhoneBean.getMerchantCode(),
                                    pageId1, pageName1, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    "", "", "", "", 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When logged out, quick login is tagged with LoginType.全屏H5拨打电话 so the
                        // _Login subscriber can resume the call afterwards.
                        if (!Utils.isLogin()) {//未登录
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId1);
                            sourceInfo.setPageName(pageName1);
                            sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.全屏H5拨打电话.getPageFlag());
                        } else {//已登录直接调用拨打电话
                            // When logged in, the call starts at once with the payload's content
                            // and the overridden page ids.
                            PhoneUtils.CallSecretPhone(bridgeCallPhoneBean.getContent(), context,
                                    bridgeCallPhoneBean.getMerchantCode(), tag, pageId1, pageName1);
                            PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                @Override
                                public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                    CallPhone(secretPhone, bridgeCallPhoneBean);
                                }
                            });
                        }
                    }
                }
            }
        });
        contentWebview.registerHandler("h5chat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    // Stored in the field so the chat subscriber can finish this request after
                    // login.
                    bridgeChatBean = new Gson().fromJson(data, BridgeChatBean.class);
                    if (bridgeChatBean != null) {
                        // These locals shadow the fields for tracking and login source only.
                        // goToChat still reads the fields, so the chat screen's sourceInfo carries
                        // the class-level page ids.
                        String pageId = WebViewBridgeFullActivity.this.pageId;
                        String pageName = WebViewBridgeFullActivity.this.pageName;
                        if (!TextUtils.isEmpty(bridgeChatBean.getPageId())) {
                            pageId = bridgeChatBean.getPageId();
                        }
                        if (!TextUtils.isEmpty(bridgeChatBean.getPageName())) {
                            pageName = bridgeChatBean.getPageName();
                        }
                        // Defaults to PageFlag.在线咨询页 unless the payload names its own trigger
                        // module for the login source.
                        String triggerModule = PageFlag.在线咨询页.getPageFlag();
                        if (!TextUtils.isEmpty(bridgeChatBean.getTriggerModule())) {
                            triggerModule = bridgeChatBean.getTriggerModule();
                        }
                        try {
                            PointDao.getInstance(context).addPointClick("Click",
                                    SpUtils.getString("traceId"), Utils.getUserId(),
                                    bridgeChatBean.getGoodCode(), bridgeChatBean.getMerchantCode(),
                                    pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                    "", "", "", "", 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When logged in, the optional merchant text is sent first and then chat
                        // opens. When logged out, the subscriber does the same after login.
                        if (Utils.isLogin()) {
                            type = 0;
                            if (!TextUtils.isEmpty(bridgeChatBean.getMerchantLanguage()) && !TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
                                isSendWelcome = 0;
                                sendQMessage(bridgeChatBean.getMerchantLanguage(), bridgeChatBean.getToNickName(),
                                        bridgeChatBean.getToHeadUrl(),
                                        bridgeChatBean.getEaseMobId());
                            } else {
                                isSendWelcome = 1;
                            }
                            goToChat(bridgeChatBean, type);
                        } else {
                            // nextInt(100) yields 0..99, so the tag is 100..199. For example, a
                            // draw of 37 gives 137, and the subscriber opens chat only for login
                            // type 137.
                            loginType = new Random().nextInt(100) + 100;
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId);
                            sourceInfo.setPageName(pageName);
                            sourceInfo.setTriggerModule(triggerModule);
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", loginType);
                        }
                    }
                }
            }
        });
        // yinqiChat, wxChat and policyWxChat differ only in the SpUtils key of the customer link.
        // Each does nothing unless both the corp id and the link are stored.
        contentWebview.registerHandler("yinqiChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                String customerLinkUrl = SpUtils.getString(Constants.BANK_CUSTOMER_LINK_URL);
                if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                    // Building the WxChatBuilder is the whole action. The instance is not kept.
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                }
            }
        });
        // Uses the page's SourceInfo JSON when data is sent, otherwise this page's ids with
        // PageFlag.H5页 as the trigger.
        contentWebview.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SourceInfo sourceInfo = new SourceInfo();
                if (!TextUtils.isEmpty(data)) {
                    sourceInfo = new Gson().fromJson(data, SourceInfo.class);
                } else {
                    sourceInfo.setPageId(WebViewBridgeFullActivity.this.pageId);
                    sourceInfo.setPageName(WebViewBridgeFullActivity.this.pageName);
                    sourceInfo.setTriggerModule(PageFlag.H5页.getPageFlag());
                }
                // A logged-in user gets the reply "1" at once. Otherwise there is no reply, and
                // the page learns of the login through the getUserData push from the _Login
                // subscriber.
                if (!Utils.isLogin()) {
                    if (!TextUtils.isEmpty(sourceInfo.getLoginEventType())) {
                        // loginEventType arrives as a string and is parsed with Integer.valueOf.
                        // Non-numeric text throws NumberFormatException out of this handler.
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", Integer.valueOf(sourceInfo.getLoginEventType()));
                    } else {
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", 0);
                    }
                } else {
                    function.onCallBack("1");
                }
            }
        });
        // Saves a tools demand. A logged-out user is first sent to quick login with the bean
        // attached, tagged LoginType.全屏H5小工具. A logged-in user's bean is posted directly by
        // saveToolsDemand.
        contentWebview.registerHandler("oneKeyLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ToolsDemandBean bean = new Gson().fromJson(data, ToolsDemandBean.class);
                    if (bean != null) {
                        String pageId1 = pageId;
                        String pageName1 = pageName;
                        if (!TextUtils.isEmpty(bean.getPageId())) {
                            pageId1 = bean.getPageId();
                        }
                        if (!TextUtils.isEmpty(bean.getPageName())) {
                            pageName1 = bean.getPageName();
                        }
                        if (!Utils.isLogin()) {
                            isTools = true;
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId1);
                            sourceInfo.setPageName(pageName1);
                            sourceInfo.setTriggerModule(bean.getTriggerModule());
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), bean, LoginType.全屏H5小工具.getPageFlag());
                        } else {
                            saveToolsDemand(bean);
                        }
                    }
                }
            }
        });
        // data is passed to ARouterUtils unchanged as the link, with this page's current ids as
        // the source and an empty trigger module.
        contentWebview.registerHandler("goPager", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, data, tag, new Gson().toJson(sourceInfo), "");
            }
        });
        contentWebview.registerHandler("wxChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                String customerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                }
            }
        });
        contentWebview.registerHandler("policyWxChat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                String customerLinkUrl = SpUtils.getString(Constants.POLICY_CUSTOMER_LINK_URL);
                if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                }
            }
        });
        // Same as wxChat, except that the corp id and link come from the page's JSON instead of
        // stored values.
        contentWebview.registerHandler("wxChatParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                WxChatParamsBean bean = new Gson().fromJson(data, WxChatParamsBean.class);
                if (!TextUtils.isEmpty(bean.getCorpId()) && !TextUtils.isEmpty(bean.getUrl())) {
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), bean.getCorpId(), bean.getUrl());
                }
            }
        });
        // Permanently replaces the class-level page ids used as defaults by every later handler
        // and record. Empty fields leave the current value in place.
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
        // Shares a policy detail link built from the payload. For example, id 42 and contentType 2
        // append "?isAppShare=1&id=42&contentType=2" to Constants.POLICY_DETAIL.
        contentWebview.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PolicyShareBean policyShareBean = new Gson().fromJson(data, PolicyShareBean.class);
                if (policyShareBean != null) {
                    String title = "", desc = "", imageUrl = "";
                    if (!TextUtils.isEmpty(policyShareBean.getShareTitle())) {
                        title = policyShareBean.getShareTitle();
                    }
                    if (!TextUtils.isEmpty(policyShareBean.getShareDesc())) {
                        desc = policyShareBean.getShareDesc();
                    }
                    if (!TextUtils.isEmpty(policyShareBean.getShareImage())) {
                        // shareImage may be a comma-separated list, and only the first entry is
                        // used. For example, "a.png,b.png" gives "a.png".
                        if (!policyShareBean.getShareImage().contains(",")) {
                            imageUrl = policyShareBean.getShareImage();
                        } else {
                            imageUrl = policyShareBean.getShareImage().split(",")[0];
                        }
                    }
                    // With no usable image, the app logo resource is shared instead of a url.
                    if (TextUtils.isEmpty(imageUrl)) {
                        ShareHelper.shareDialog(WebViewBridgeFullActivity.this, title,
                                desc, R.mipmap.ic_logo, Constants.POLICY_DETAIL
                                        + "?isAppShare=1&id=" + policyShareBean.getId() + "&contentType=" + policyShareBean.getContentType(),
                                false, "", "", "", "", "", "");
                    } else {
                        ShareHelper.shareDialog(WebViewBridgeFullActivity.this, title,
                                desc, imageUrl, Constants.POLICY_DETAIL
                                        + "?isAppShare=1&id=" + policyShareBean.getId() + "&contentType=" + policyShareBean.getContentType(),
                                false, "", "", "", "", "", "");
                    }
                } else {
                    // A null parse, such as from empty data, shares a fixed title with the logo
                    // and an empty link.
                    ShareHelper.shareDialog(WebViewBridgeFullActivity.this, "示例应用",
                            "", R.mipmap.ic_logo, "", false, "", "", "", "", "", "");
                }
            }
        });
        contentWebview.registerHandler("updateSubscribe", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is ignored. It only posts a sticky UpdateSubscribeBean on the RxBus.
                RxBus.getDefault().postSticky(new UpdateSubscribeBean());
            }
        });
        // The client extends BridgeWebViewClient, and the super call keeps the bridge's own URL
        // handling. A plain WebViewClient here would stop bridge messages from arriving.
        contentWebview.setWebViewClient(new BridgeWebViewClient(contentWebview) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the system dialer with the number filled in. Returning true
                // stops the WebView from trying to load them.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so such a page never renders.
                handler.cancel();
            }
        });
        // The overlay's animated image is decoded from the APNG asset loading_apng.png.
        AssetStreamLoader loader = new AssetStreamLoader(context, "loading_apng.png");
        APNGDrawable apngDrawable = new APNGDrawable(loader);
        imgLoading.setImageDrawable(apngDrawable);
        contentWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // With progress shown, the overlay is visible for 1..99 and hidden at 0 and at 100
                // or above. For example, 30 shows it and 100 hides it. With the extra set to
                // false, it stays hidden.
                if (isShowProgressbar) {
                    if (newProgress > 0) {
                        rlLoading.setVisibility(View.VISIBLE);
                        if (newProgress >= 100) {
                            rlLoading.setVisibility(View.GONE);
                        }
                    } else {
                        rlLoading.setVisibility(View.GONE);
                    }
                } else {
                    rlLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends text to toHXId as a one-to-one text message. The sender's and receiver's names,
     * avatars and chat ids travel as message attributes.
     */
    private void sendQMessage(String text, String toNickName, String toHeadUrl, String toHXId) {
        //构造消息体
        EMMessage message = EMMessage.createTxtSendMessage(text, toHXId.trim().toLowerCase());
        message.setChatType(EMMessage.ChatType.Chat);
        message.setAttribute("FromNickName", Utils.getNickName());
        message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        message.setAttribute("FromHXId", Utils.getEaseIMId());
        message.setAttribute("ToNickName", toNickName);
        message.setAttribute("ToHeadUrl", toHeadUrl);
        message.setAttribute("ToHXId", toHXId.trim().toLowerCase());
        // The status callback only logs success or failure, and the caller is not told either way.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                showLog("发送消息成功");
            }

            @Override
            public void onError(int code, String error) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        message.setAttribute("cityCode", Utils.getLookCityId());
        // Sending is handed to the chat SDK, and goToChat runs right after without waiting for the
        // result.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 保存需求
     */
    private void saveToolsDemand(ToolsDemandBean bean) {
        // A null bean posts an empty params map. A JSONException is only logged, and the partly
        // filled object is still sent.
        Map<String, Object> params = new HashMap<>();
        if (bean != null) {
            JSONObject qddUserInfoSeoReqDto = new JSONObject();
            try {
                qddUserInfoSeoReqDto.put("cityCode", bean.getCityCode());
                qddUserInfoSeoReqDto.put("companyName", bean.getCompanyName());
                qddUserInfoSeoReqDto.put("industryName", bean.getIndustryName());
                qddUserInfoSeoReqDto.put("platform", bean.getPlatform());
                qddUserInfoSeoReqDto.put("qualificationName", bean.getQualificationName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("qddUserInfoSeoReqDto", qddUserInfoSeoReqDto);
        }
        // Both callbacks are empty, so the server's answer is ignored.
        HttpHelper.post(Constants.BASE_URL + "user/saveToolsDemand", params, "saveToolsDemand", new HttpJsonCallback() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(JSONObject response) {

            }
        });
    }

    /**
     * Opens the chat screen for the payload's chat id, or shows a toast when the id is empty.
     * Integral is requested first only when type is 0.
     */
    private void goToChat(BridgeChatBean bridgeChatBean, int type) {
        if (!TextUtils.isEmpty(bridgeChatBean.getEaseMobId())) {
            if (type == 0) {
                IntegralHelper.getIntegral("", bridgeChatBean.getGoodCode(),
                        bridgeChatBean.getMerchantCode(), "ChatService");
            }
            Bundle bundle = new Bundle();
            // Lowercased and trimmed like the recipient in sendQMessage so both refer to the same
            // conversation.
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
            if (!TextUtils.isEmpty(bridgeChatBean.getMerchantCode())) {
                bundle.putString("merchantCode", bridgeChatBean.getMerchantCode());
            }
            if (!TextUtils.isEmpty(bridgeChatBean.getGoodCode())) {
                bundle.putString("goodCode", bridgeChatBean.getGoodCode());
            }
            bundle.putString("shopName", bridgeChatBean.getToNickName());
            // Built from the class-level pageId and pageName, not the payload overrides used for
            // tracking in h5chat.
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            if (!TextUtils.isEmpty(bridgeChatBean.getMerchantCode())) {
                sourceInfo.setMerchantCode(bridgeChatBean.getMerchantCode());
            }
            bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
            bundle.putInt("isSendWelcome", isSendWelcome);
            // The chat screen is reached by the ARouter path "/qddapp/chat" with every value in
            // this bundle.
            ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
        } else {
            showTs("暂无客服在线");
        }
    }

    /**
     * 拨打电话
     */
    private void CallPhone(String phoneNum, BridgeCallPhoneBean bridgeCallPhoneBean) {
        // An empty number shows a toast and nothing else. Otherwise ACTION_DIAL only opens the
        // dialer with the number filled in and does not place the call.
        if (TextUtils.isEmpty(phoneNum)) {
            showTs("该店铺无联系电话");
        } else {
            // Integral for the call is requested only for logged-in users, before the dialer
            // opens.
            if (Utils.isLogin()) {
                IntegralHelper.getIntegral(bridgeCallPhoneBean.getBusinessCode(),
                        bridgeCallPhoneBean.getGoodCode(),
                        bridgeCallPhoneBean.getMerchantCode(),
                        "CallPhone");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }

    /**
     * Builds the device and session JSON given to the page. loginType 0 leaves out loginEventType.
     * For example, 7 adds "loginEventType":7. appType is always the string "1".
     */
    public String getUserData(int loginType) {
        // A page from another host is handed none of the user's data.
        if (!WebViewInitUtil.isAppPage(contentWebview)) {
            return "{}";
        }
        // A LinkedHashMap is used so the keys are inserted in the order listed.
        Map<String, Object> userDataMap = new LinkedHashMap<>();
        userDataMap.put("channel", Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"));
        userDataMap.put("appType", "1");
        userDataMap.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        userDataMap.put("deviceType", SystemUtil.getDeviceBrand());
        userDataMap.put("osVersion", SystemUtil.getSystemVersion());
        userDataMap.put("token", Utils.getToken());
        userDataMap.put("version", Utils.GetVersion(AppApplication.getInstance()));
        userDataMap.put("cityCode", Utils.getLookCityId());
        userDataMap.put("statusBarHeight", DisplayUtil.getStatusBarHeight(context));
        userDataMap.put("density", DisplayUtil.getDensity(context));
        if (loginType != 0) {
            userDataMap.put("loginEventType", loginType);
        }
        if (!TextUtils.isEmpty(attachInfo)) {
            userDataMap.put("attachInfo", attachInfo);
        }
        JSONObject userData = new JSONObject(userDataMap);
        return userData.toString();
    }

    /**
     * Returns one JSON object with up to three keys: userData, which matches getUserData's fields
     * apart from screen metrics and loginEventType; eventBaseData, with tracking fields; and
     * sourceInfo, from the launch extra.
     */
    public String getEventBaseData() {
        // A page from another host is handed none of the user's data.
        if (!WebViewInitUtil.isAppPage(contentWebview)) {
            return "{}";
        }
        Map<String, Object> dataMap = new LinkedHashMap<>();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("channel", Utils.getAppMetaData(AppApplication.getInstance(), "CHANNEL_NAME"));
        map.put("appType", "1");
        map.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        map.put("deviceType", SystemUtil.getDeviceBrand());
        map.put("osVersion", SystemUtil.getSystemVersion());
        map.put("token", Utils.getToken());
        map.put("version", Utils.GetVersion(AppApplication.getInstance()));
        map.put("cityCode", Utils.getLookCityId());
        if (!TextUtils.isEmpty(attachInfo)) {
            map.put("attachInfo", attachInfo);
        }
        dataMap.put("userData", new JSONObject(map));
        Map<String, Object> map1 = new LinkedHashMap<>();
        // This channel comes from SystemUtil, unlike the manifest CHANNEL_NAME value used inside
        // userData.
        map1.put("channel", SystemUtil.getChannelName(getApplicationContext()));
        map1.put("longitude", SpUtils.getString("longitude"));
        map1.put("latitude", SpUtils.getString("latitude"));
        map1.put("deviceId", SpUtils.getDeviceId(AppApplication.getInstance()));
        map1.put("deviceType", SystemUtil.getDeviceBrand());
        map1.put("deviceModel", SystemUtil.getSystemModel());
        map1.put("osVersion", SystemUtil.getSystemVersion());
        // Joins the two resolutions with "x", for example 1080 and 2340 give "1080x2340".
        map1.put("deviceRatio", DisplayUtil.getResolutionX(this) + "x" + DisplayUtil.getResolutionY(this));
        map1.put("version", Utils.GetVersion(AppApplication.getInstance()));
        map1.put("cityCode", Utils.getLookCityId());
        map1.put("netType", SystemUtil.getNetworkState(getApplicationContext()));
        map1.put("os", "1");
        map1.put("deviceToken", Utils.getRegisterId());
        map1.put("traceId", SpUtils.getString("traceId"));
        map1.put("statusBarHeight", DisplayUtil.getStatusBarHeight(context));
        map1.put("density", DisplayUtil.getDensity(context));
        dataMap.put("eventBaseData", new JSONObject(map1));
        // A JSONException while converting the sourceInfo extra is only logged, and the sourceInfo
        // key is then left out.
        try {
            dataMap.put("sourceInfo", Utils.jsonToMap(sourceInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject(dataMap).toString();
    }

    @Override
    public int getLayoutId() {
        // The same layout supplies every view looked up in initView.
        return R.layout.act_webview_bridge;
    }

    @Override
    public Object newP() {
        // No presenter is used.
        return null;
    }

    private void initView() {
        contentWebview = findViewById(R.id.content_webview);
        rlTitleAll = findViewById(R.id.rl_title_all);
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);
        imgLoading = findViewById(R.id.img_loading);
        rlLoading = findViewById(R.id.rl_loading);
        ivLoadingBack = findViewById(R.id.iv_loading_back);
    }

    /**
     * Every back, whether from the key, the overlay button or the page's own back handler, first
     * calls the page's "back" handler and records a back click. Then it steps WebView history or
     * finishes.
     */
    @Override
    public void onBackPressed() {
        //与js交互返回
        contentWebview.callHandler("back", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
        try {
            PointDao.getInstance(context).addPointClickOther("Click",
                    SpUtils.getString("traceId"), Utils.getUserId(),
                    "", "", pageId, pageName, ClickFlag.H5返回点击.getPageFlag(), ClickFlag.H5返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (contentWebview.canGoBack()) {
            // Previous pages are then served from cache when available. The cache mode stays set
            // for all later loads in this WebView.
            contentWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            contentWebview.goBack();
        } else {
            // Marks a back-out finish so onDestroy also stops the service intents.
            isFinish = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinish) {
            if (intentNew != null) {
                stopService(intentNew);
            }
            if (intentTimeNew != null) {
                stopService(intentTimeNew);
            }
        }
        // Removing the three subscriptions keeps bus events from reaching this destroyed activity
        // and its WebView.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        // The WebView is destroyed before super.onDestroy, and only if initView ever found it.
        if (contentWebview != null) {
            contentWebview.destroy();
        }
        super.onDestroy();
    }
}
