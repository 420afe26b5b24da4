/*
 * Runs the personal-center tab: it binds the views in the inflated layout and shows the user's
 * name and avatar, three order counters, a points balance and a two-column recommendation grid,
 * and it routes taps on each entry to another screen through ARouter. When the user is logged out,
 * most entries call LoginUtils.quickLogin with a JSON holding the route to open afterwards. Setup
 * runs once through initData, which must bind views before anything else touches them. From then
 * on, four RxBus subscriptions and the visibility callbacks (onResume, onPause,
 * setUserVisibleHint) keep the counters, the labels and the page-view timing current. Shared state
 * ties these paths together: pageNo for paging, isHidden and mPointId for page-view timing, and
 * goodsBean for resuming a chat after login.
 */
package com.renrevik.component.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.PermissionDialog;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.AppApplication;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.adapter.MeLikeGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.ConfigsBean;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.IntegralBean;
import com.renrevik.component.bean.NoReadNumBean;
import com.renrevik.component.bean.OrderNumberBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AllNoReadNumBean;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.rxBean.UserInfoRcxBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.ImageUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FullyStaggeredGridLayoutManager;
import com.renrevik.component.view.HeadZoomScrollView;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.StaggeredDividerItemDecorationNew;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionHelper;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.EasyTopAlertStyle;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, rootView, tag, showTs and GET_PERMISSION are used here but not declared in this class,
 * so they are inherited from BaseFragment. The HTTP callbacks below call view methods directly, so
 * they rely on HttpHelper delivering results on the UI thread.
 */
public class MeFragment extends BaseFragment {

    /**
     * The same list object is handed to the adapter and passed back through setData after every
     * change. Item clicks read from it by adapter position, so its order must match what is on
     * screen.
     */
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    private MeLikeGoodsAdapter meLikeGoodsAdapter;
    /**
     * One-based page index sent as pageIndex. Load-more raises it before the request, while
     * refresh and noLoginUpdate reset it to 1. loadRecommendData lowers it again when a later page
     * fails, so the next load-more asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Sent as pageSize with every recommendation request, so each page asks the server for up to
     * 20 items.
     */
    private int goodPageSize = 20;
    private boolean isUp = false;
    private boolean mInRequestListPlayerDatas;
    private String mListPlayerDatasJson;
    private RoundImageView imgUserAvatar;
    private LinearLayout llGoodsLike;
    private TextView tvLoginInfo;
    private TextView tvOrderNoPay;
    private TextView tvOrderNoUse;
    private TextView tvOrderNoEvaluate;
    private TextView tvAfterSales;
    private RecyclerView rvUserMaybeLike;
    private HeadZoomScrollView nsvMe;
    private ImageView imgTitleSetting;
    private RelativeLayout rlMyTitle;
    private TextView tvMyTitle;
    private LinearLayout llShopFollow;
    private SmartRefreshLayout srlMine;
    private MyFooterView mfvMine;
    private LinearLayout llMe;
    private LinearLayout llMeBg;
    private ImageView imgBackTop;
    private TextView tvOrderNoPayNumber;
    private TextView tvOrderNoUseNumber;
    private TextView tvOrderNoEvaluateNumber;
    private LinearLayout llNoPay;
    private LinearLayout llNoUse;
    private LinearLayout llNoEvaluate;
    private LinearLayout llAfterSales;
    private TextView tvYouMaybeLike;
    private LinearLayout llMyFootMark;
    private LinearLayout llMeIntegral;
    private TextView tvMeIntegral;
    private ImageView imgTitleScan;
    /**
     * Scroll distance at which the title bar becomes fully opaque, set in initData to 108dp minus
     * the status bar height. At density 3 with a 72px status bar this is 324 - 72 = 252px.
     */
    private int titleHeight;
    private LinearLayout llMyInvoice;
    private LinearLayout llBusinessCooperation;
    private LinearLayout llHotline;
    private LinearLayout llShareToFriend;
    private LinearLayout llLinkCustomerService;
    private LinearLayout llHelpCenter;
    private ImageView imgMeShare;
    private LinearLayout llFeedback;
    /**
     * Remark of the first AppPersonalCenterImage config entry. The share-image click reads it:
     * null or empty does nothing, text containing /qddapp/share opens the app share flow, and
     * anything else is passed to ARouterUtils.linkARouter as a link.
     */
    private String remark;
    /**
     * Number shown in the hotline dialog and passed to the dialer by CallPhone, which shows a
     * toast instead when it is empty.
     */
    private String phone = "0000-00000000";
    /**
     * Tracks whether the page currently counts as shown; it starts true. onResume and
     * setUserVisibleHint clear it when they open a page view, and onPause and hiding set it again
     * when they close one. The checks on it keep begin and end events paired, so a second onResume
     * or onPause in a row sends nothing.
     */
    private boolean isHidden = true;

    private ConstraintLayout clQf;
    private ImageView ivQf;
    private TextView tvQfContent;
    private ImageView imgNoPay;
    private ImageView imgNoUse;
    private ImageView imgNoEvaluate;
    private TextView tvQfBtn;
    private ImageView ivQfVip;
    private LinearLayout llLookAll;
    private TextView tvLookAll;
    private boolean isLoad = false;
    private EasyPermission easyPermission;
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    private PermissionDialog permissionDialog;
    /**
     * Default share title and description for ShareHelper.shareDialog, replaced by the mainTitle
     * and viceTitle entries when loadAppShareCard succeeds.
     */
    private String title = "我在示例平台发现了优质的企业服务";
    private String desc = "企业找服务，就上示例平台";
    /**
     * The four RxBus subscriptions created in initData are registered with RxSubscriptions there
     * and removed in onDestroy.
     */
    private Disposable subscribe;
    private Disposable subscribe1;
    private Disposable subscribe2;
    private Disposable subscribe3;
    /**
     * Bitmap of the share-card icon, filled in only through the handler below once
     * ImageUtils.getBitmap delivers it.
     */
    private Bitmap shareBitmap;
    private static final String USER_TOKEN_KEY = "user_token_key";
    private String mUserToken;
    /**
     * Message code passed to ImageUtils.getBitmap together with the handler. The handler accepts a
     * bitmap only from messages carrying this code.
     */
    public final int GOODS_IMAGE_CODE = 1224;
    private Intent intent;
    /**
     * Receives the icon fetched in loadAppShareCard. Messages with any other what value are
     * ignored, and msg.obj is cast to Bitmap without a check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GOODS_IMAGE_CODE) {
                shareBitmap = (Bitmap) msg.obj;
            }
        }
    };


    /**
     * Id of the page view currently open for analytics. beginPoint sets a fresh UUID and endPoint
     * clears it to empty, so an end without an open view sends nothing.
     */
    private String mPointId;
    /**
     * Last recommended item the user asked about. askOnline stores it so that the type-54
     * EaseMobRxPageBean handler can call loadHasNormalGoods with it once login completes.
     */
    private GoodsBean.ContentBean.DataBean goodsBean;
    private String pageId = PageFlag.个人中心.getPageFlag();
    private String pageName = PageFlag.个人中心.name();
    /**
     * Starts true and is cleared in initData. Until it is cleared, setUserVisibleHint never
     * reloads the counters.
     */
    private boolean isFresh = true;

    /**
     * The layout id returned here must contain every view id that initView looks up, because each
     * lookup result is dereferenced later without a null check.
     */
    @Override
    public int getLayoutId() {

        return R.layout.fragment_me;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.个人中心.getPageFlag();
        pageName = PageFlag.个人中心.name();
        // Must run first: every later step in this method, and every method it calls, dereferences
        // the view fields that initView assigns.
        initView();
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
        // The header background grows by the status bar height so its visible part stays 158dp
        // under a transparent status bar. At density 3 with a 72px bar: 474 + 72 = 546px.
        LinearLayout.LayoutParams llMeBgLayoutParams = (LinearLayout.LayoutParams) llMeBg.getLayoutParams();
        //重新设置view的高度值
        llMeBgLayoutParams.height = DisplayUtil.dip2px(context, 158) + DisplayUtil.getStatusBarHeight(context);
        llMeBg.setLayoutParams(llMeBgLayoutParams);
        // The title bar uses the same approach: 44dp plus the status bar, with top padding of the
        // status bar height so its content sits just below the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMyTitle.getLayoutParams();
        //重新设置view的高度值
        layoutParams.height = DisplayUtil.dip2px(context, 44) + DisplayUtil.getStatusBarHeight(context);
        rlMyTitle.setLayoutParams(layoutParams);
        rlMyTitle.setGravity(Gravity.CENTER_VERTICAL);
        //设置view的上内边距值，
        rlMyTitle.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);
        rlMyTitle.setBackgroundColor(getResources().getColor(R.color.white));
        // The white background starts fully transparent so the header shows through.
        // initScrollListener raises the alpha as the page scrolls.
        rlMyTitle.getBackground().setAlpha(0);
        tvQfContent.setText(SpUtils.getString(Constants.COMBO_TITLE));
        // When the policySettingOpen flag is unset it counts as true. The PolicyRxBean subscriber
        // below repeats this check so the label follows later changes.
        if (SpUtils.getBoolean("policySettingOpen", true)) {
            tvYouMaybeLike.setText("你可能还喜欢");
        } else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }

        // Only when the page is already shown at setup do the counters load here. isFresh is
        // cleared either way, so each later visibility change (a tab switch) reloads them.
        isFresh = false;
        // isHidden is false here only if onResume or setUserVisibleHint has already marked the
        // page shown before setup ran.
        if (!isHidden) {
            if (Utils.isLogin()) {
                loadOrderNumber();
                loadIntegralData();
                // total is zeroed before the request. loadMsgData overwrites it on success, and
                // after a failure it stays 0.
                total = 0;
                loadMsgData();
            } else {
                tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                tvOrderNoPayNumber.setVisibility(View.GONE);
                tvOrderNoUseNumber.setVisibility(View.GONE);
            }
            changeComboStatus();
        }
        // The no-argument overload fills the header texts and attaches every click listener,
        // including the refresh and load-more hooks that loadRecommendData depends on.
        initData();
        // The adapter is created before the first recommendation request so that the response has
        // an adapter to update.
        initAdapter();
        loadConfig();
        loadAppShareCard();
        loadRecommendData();
        initScrollListener();
        // Builds easyPermission, which the scan icon's listener (attached just above) uses only
        // when it is tapped.
        initPermission();
        // Computed after initScrollListener attaches, which is fine because titleHeight is read
        // only when a scroll event arrives.
        titleHeight = DisplayUtil.dip2px(context, 108) - DisplayUtil.getStatusBarHeight(context);
        // Login events can be posted from any thread, so the work hops to the UI thread. Events
        // marked close are ignored. A logout hides the counters. Any other event may trigger a
        // follow-up action chosen by its login type, and both logout and login end in
        // noLoginUpdate.
        subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!login.isClose()) {
                                    if (login.isOut()) {
                                        tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                                        tvOrderNoPayNumber.setVisibility(View.GONE);
                                        tvOrderNoUseNumber.setVisibility(View.GONE);
                                    } else {
                                        int loginType = login.getLoginType();
                                        switch (loginType) {
                                            // Login type 60 continues a share that started while
                                            // logged out. The cast requires the host activity to
                                            // be MainActivityNew, otherwise it throws
                                            // ClassCastException.
                                            case 60:
                                                ShareHelper.shareDialog((MainActivityNew) context, title, desc, R.mipmap.ic_logo,
                                                        Constants.SHARE_APP_LINKURL + Utils.getUserId() + "&um_from_appkey=YOUR_UMENG_APPKEY", false, "", "", "", "", "", "", 0);
                                                break;
                                            // Login type 69 continues the customer-service flow.
                                            // WxChatBuilder is constructed only when both the corp
                                            // id and the link are stored; otherwise nothing
                                            // happens.
                                            case 69:
                                                String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                                String customer_link = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                                if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customer_link)) {
                                                    new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customer_link);
                                                }
                                                break;
                                        }
                                    }
                                    noLoginUpdate();

                                }
                            }
                        });
                    }
                });
        // Refreshes the recommendation heading whenever a PolicyRxBean is posted, using the same
        // flag and default as initData.
        subscribe1 = RxBus.getDefault().toObservable(PolicyRxBean.class)
                .subscribe(new Consumer<PolicyRxBean>() {
                    @Override
                    public void accept(PolicyRxBean policyBean) throws Exception {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (SpUtils.getBoolean("policySettingOpen", true)) {
                                    tvYouMaybeLike.setText("你可能还喜欢");
                                } else {
                                    tvYouMaybeLike.setText(getString(R.string.selected_products));
                                }
                            }
                        });
                    }
                });

        // Refreshes the name and avatar after a user-info change. Glide is skipped when
        // Utils.isDestroy reports the context destroyed, because Glide refuses to start a load for
        // a destroyed activity.
        subscribe2 = RxBus.getDefault().toObservable(UserInfoRcxBean.class)
                .subscribe(new Consumer<UserInfoRcxBean>() {
                    @Override
                    public void accept(UserInfoRcxBean userInfoBean) throws Exception {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvLoginInfo.setText(Utils.getNickName());
                                if (!Utils.isDestroy(context))
                                    Glide.with(context).load(Utils.getUserAvatar())
                                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_avatar_default)
                                                    .error(R.mipmap.icon_avatar_default))
                                            .into(imgUserAvatar);
                            }
                        });
                    }
                });

        // Only successful events act. Type 28 opens the customer-service chat through
        // getCustomerInfo. Type 54 re-checks the goods saved by askOnline and then opens its chat;
        // that path needs goodsBean to be set, since loadHasNormalGoods reads its goods code.
        subscribe3 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean easeMobBean) throws Exception {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (easeMobBean.isSuccess()) {
                                    switch (easeMobBean.getLoginType()) {
                                        case 28: {
                                            getCustomerInfo();
                                        }
                                        break;
                                        case 54: {
                                            loadHasNormalGoods(true, goodsBean);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    }
                });
        // Registering the subscriptions lets onDestroy remove them, so these callbacks stop
        // touching the views of a destroyed fragment.
        RxSubscriptions.add(subscribe);
        RxSubscriptions.add(subscribe1);
        RxSubscriptions.add(subscribe2);
        RxSubscriptions.add(subscribe3);
    }

    /**
     * Requests the AppPersonalCenterImage config. Only the first entry in the response is used:
     * its remark becomes the share-image target, and a non-empty value is loaded into imgMeShare.
     * An empty content list leaves remark null and the image click inert.
     */
    private void loadConfig() {
        JSONArray array = new JSONArray();
        array.put("AppPersonalCenterImage");
        Map<String, Object> map = new HashMap<>();
        map.put("codes", array);
        HttpHelper.post(Constants.BASE_URL + "config/getConfigs", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                ConfigsBean configDict = new Gson().fromJson(json.toString(), ConfigsBean.class);
                if (configDict != null) {
                    if (configDict.getContent().size() > 0) {
                        remark = configDict.getContent().get(0).getRemark();
                        if (!TextUtils.isEmpty(configDict.getContent().get(0).getValue())) {
                            if (!Utils.isDestroy(context))
                                Glide.with(context).load(configDict.getContent().get(0).getValue())
                                        .placeholder(R.mipmap.icon_me_img_default)
                                        .error(R.mipmap.icon_me_img_default)
                                        .into(imgMeShare);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                showTs(errMsg);
            }
        });
    }

    /**
     * Reads the AppShareCard dictionary entries. mainTitle replaces title, viceTitle replaces
     * desc, and a non-empty icon URL is fetched as a bitmap that arrives later through the
     * handler. Entries with any other code are skipped, and a failed response only shows its
     * message.
     */
    private void loadAppShareCard() {
        Map<String, Object> map = new HashMap<>();
        JSONArray array = new JSONArray();
        array.put("AppShareCard");
        map.put("dicKeys", array);
        HttpHelper.post(Constants.BASE_URL + "dic/getDicListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                DicListBean dicList = new Gson().fromJson(json.toString(), DicListBean.class);
                if (dicList != null) {
                    if (dicList.isIsSuccess()) {
                        if (dicList.getContent() != null && dicList.getContent().size() > 0) {
                            for (int i = 0; i < dicList.getContent().size(); i++) {
                                if (dicList.getContent().get(i).getDicValCode().equals("mainTitle")) {
                                    title = dicList.getContent().get(i).getDescription();
                                } else if (dicList.getContent().get(i).getDicValCode().equals("viceTitle")) {
                                    desc = dicList.getContent().get(i).getDescription();
                                } else if (dicList.getContent().get(i).getDicValCode().equals("icon")) {
                                    if (!TextUtils.isEmpty(dicList.getContent().get(i).getDescription()))
                                        ImageUtils.getBitmap(handler, dicList.getContent().get(i).getDescription(), GOODS_IMAGE_CODE);
                                }
                            }
                        }
                    } else {
                        showTs(dicList.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                showTs(errMsg);
            }
        });
    }

    /**
     * Unread notice count from the last loadMsgData success; it is zeroed before each request.
     */
    private int total = 0;

    /**
     * 获取通知的未读数量
     */
    private void loadMsgData() {
        HashMap requestParams = new HashMap();
        HttpHelper.post(Constants.BASE_URL + "userNotice/getNoticeUnreadNum", requestParams, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                NoReadNumBean noReadNumBean = new Gson().fromJson(json.toString(), NoReadNumBean.class);
                if (noReadNumBean != null) {
                    if (noReadNumBean.isIsSuccess() && noReadNumBean.getContent() != null) {
                        total = noReadNumBean.getContent().getOrderNum() + noReadNumBean.getContent().getSystemNum() + noReadNumBean.getContent().getPolicyNum();
                        int number = EMClient.getInstance().chatManager().getUnreadMessageCount();
                        AllNoReadNumBean allNoReadNumBean = new AllNoReadNumBean();
                        allNoReadNumBean.setTotal(total + number);
                        // postSticky keeps the last count on the bus, so a subscriber that
                        // registers after this post still receives it.
                        RxBus.getDefault().postSticky(allNoReadNumBean);
                    }
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                showTs(errMsg);

            }
        });
    }

    /**
     * Shows the points balance, which the server returns as a string. A null or empty value is
     * shown as 0, and a failure response shows its message and leaves the old text.
     */
    private void loadIntegralData() {
        Map<String, Object> map = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "score/QddScoreFlow/getUserScore", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                IntegralBean integralBeanBase = new Gson().fromJson(json.toString(), IntegralBean.class);
                if (integralBeanBase != null) {
                    if (integralBeanBase.isIsSuccess()) {
                        if (TextUtils.isEmpty(integralBeanBase.getContent())) {
                            tvMeIntegral.setText("0");
                        } else {
                            tvMeIntegral.setText(integralBeanBase.getContent() + "");
                        }
                    } else {
                        showTs(integralBeanBase.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String errMsg) {
                showTs(errMsg);
            }
        });
    }

    /**
     * Fills the three order badges (waiting to pay, to use, to comment); after-sales has no badge.
     * A badge shows only for a non-empty count other than "0": for example "3" shows 3, while "0"
     * or "" hides it. Every failure path hides all three badges.
     */
    private void loadOrderNumber() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getUserOrderCountInfo", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                OrderNumberBean orderNumberBean = new Gson().fromJson(json.toString(), OrderNumberBean.class);
                if (orderNumberBean != null) {
                    if (orderNumberBean.isIsSuccess()) {
                        if (orderNumberBean.getContent() != null) {
                            //待支付数量
                            OrderNumberBean.ContentDTO content = orderNumberBean.getContent();
                            if (!TextUtils.isEmpty(content.getWaitPayCount()) && !content.getWaitPayCount().equals("0")) {
                                tvOrderNoPayNumber.setVisibility(View.VISIBLE);
                                tvOrderNoPayNumber.setText(content.getWaitPayCount());
                            } else {
                                tvOrderNoPayNumber.setVisibility(View.GONE);
                            }
                            //待使用数量
                            if (!TextUtils.isEmpty(content.getWaitUseCount()) && !content.getWaitUseCount().equals("0")) {
                                tvOrderNoUseNumber.setVisibility(View.VISIBLE);
                                tvOrderNoUseNumber.setText(content.getWaitUseCount());
                            } else {
                                tvOrderNoUseNumber.setVisibility(View.GONE);
                            }
                            //待评价数量
                            if (!TextUtils.isEmpty(content.getWaitCommentCount()) && !content.getWaitCommentCount().equals("0")) {
                                tvOrderNoEvaluateNumber.setVisibility(View.VISIBLE);
                                tvOrderNoEvaluateNumber.setText(content.getWaitCommentCount());
                            } else {
                                tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                            }
                        } else {
                            tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                            tvOrderNoPayNumber.setVisibility(View.GONE);
                            tvOrderNoUseNumber.setVisibility(View.GONE);
                        }
                    } else {
                        tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                        tvOrderNoPayNumber.setVisibility(View.GONE);
                        tvOrderNoUseNumber.setVisibility(View.GONE);
                        showTs(orderNumberBean.getMsg());
                    }
                } else {
                    tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                    tvOrderNoPayNumber.setVisibility(View.GONE);
                    tvOrderNoUseNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                tvOrderNoPayNumber.setVisibility(View.GONE);
                tvOrderNoUseNumber.setVisibility(View.GONE);
                showTs(errMsg);
            }
        });
    }

    /**
     * 调用系统的拨号功能呼叫工作人员
     */
    private void CallPhone() {
        if (TextUtils.isEmpty(phone)) {
            showTs("暂无热线电话");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 跳转到客服聊天页面
     */
    private void goChat() {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", SpUtils.getString("customerEaseImId"));
        bundle.putInt("chatType", 1);
        ExtraBean extra = new ExtraBean();
        extra.setToHXId(SpUtils.getString("customerEaseImId"));
        extra.setToHeadUrl(SpUtils.getString("customerEaseImAvatar"));
        extra.setToNickName(SpUtils.getString("customerEaseImName"));
        extra.setFromHeadUrl(Utils.getUserAvatar());
        extra.setFromNickName(Utils.getNickName());
        extra.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extra);
        bundle.putString("shopName", SpUtils.getString("customerEaseImName"));
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * nsv滑动事件监听
     */
    private void initScrollListener() {
        nsvMe.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= DisplayUtil.dip2px(context, 44)) {
                    rlMyTitle.getBackground().setAlpha(0);
                    tvMyTitle.setAlpha(0);
                } else if (scrollY < titleHeight && scrollY > DisplayUtil.dip2px(context, 44)) {
                    float alpha = (float) scrollY / titleHeight;
                    rlMyTitle.getBackground().setAlpha((int) (255 * alpha));
                    tvMyTitle.setAlpha(alpha);
                } else {
                    rlMyTitle.getBackground().setAlpha(255);
                    tvMyTitle.setAlpha(1);
                }
            }
        });
    }

    /**
     * 设置界面沉浸效果
     */
    public void changeViewBar() {
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * 列表和adapter初始化
     */
    private void initAdapter() {
        meLikeGoodsAdapter = new MeLikeGoodsAdapter(getContext(), mLikeGoodsList);
        meLikeGoodsAdapter.setHasStableIds(true);
        meLikeGoodsAdapter.setItemClickListener(new MeLikeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // triggerModule is filled only for logged-out users. The detail route gets the
                // goods code, image and source info either way.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.个人中心.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(position).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void chatClick(int position) {
                askOnline(mLikeGoodsList.get(position));
            }
        });
        // invalidateSpanAssignments on every scroll makes the staggered grid recompute which
        // column each item belongs to. This closes gaps that can open when items of different
        // heights are laid out again.
        final FullyStaggeredGridLayoutManager staggeredGridLayoutManager =
                new FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvUserMaybeLike.setLayoutManager(staggeredGridLayoutManager);
        rvUserMaybeLike.setHasFixedSize(true);
        rvUserMaybeLike.setItemAnimator(new DefaultItemAnimator());
        // The spacing decoration is added only when none exists, so running this setup again does
        // not stack the spacing.
        if (rvUserMaybeLike.getItemDecorationCount() == 0)
            rvUserMaybeLike.addItemDecoration(new StaggeredDividerItemDecorationNew(context, 8));
        rvUserMaybeLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        rvUserMaybeLike.setAdapter(meLikeGoodsAdapter);

    }

    /**
     * 猜你喜欢-在线咨询
     */
    private void askOnline(GoodsBean.ContentBean.DataBean goodsDTO) {
        goodsBean = goodsDTO;
        try {
            // longToString can throw ParseException. It is caught here so that a failed analytics
            // record still lets the chat flow continue.
            PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodsDTO.getGoodCode(), goodsDTO.getMerchantCode(), pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "", "", "", "", 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (Utils.isLogin()) {
            loadHasNormalGoods(true, goodsDTO);
        } else {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
            sourceInfo.setGoodCode(goodsDTO.getGoodCode());
            sourceInfo.setMerchantCode(goodsDTO.getMerchantCode());
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.我的猜你喜欢在线咨询.getPageFlag());
        }
    }

    /**
     * 判断商品是否有效
     */
    private void loadHasNormalGoods(boolean haveSave, GoodsBean.ContentBean.DataBean goodsDTO) {
        Map<String, Object> map = new HashMap<>();
        map.put("goodCode", goodsDTO.getGoodCode());
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/hasNormalGoods", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                //商品存在
                if (bodyBoolean.isContent()) {
                    goToChat(haveSave, goodsDTO);
                } else {
                    showTs("商品已下架");
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                showTs(errMsg);

            }
        });

    }

    /**
     * 跳转到聊天页面
     *
     */
    private void goToChat(boolean haveSave, GoodsBean.ContentBean.DataBean goodsDTO) {
        if (TextUtils.isEmpty(goodsDTO.getEaseMobId())) {
            showTs("暂无客服在线");
            return;
        }
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        sourceInfo.setGoodCode(goodsDTO.getGoodCode());
        sourceInfo.setMerchantCode(goodsDTO.getMerchantCode());
        IntegralHelper.getIntegral(goodsDTO.getBusinessCode(), goodsDTO.getGoodCode(), goodsDTO.getMerchantCode(), "ChatService");
        Bundle bundle = new Bundle();
        bundle.putString("conversationId",
                goodsDTO.getEaseMobId().trim().toLowerCase());
        bundle.putInt("chatType",
                1);
        ExtraBean extra = new ExtraBean();
        extra.setToHXId(goodsDTO.getEaseMobId().trim().toLowerCase());
        extra.setToHeadUrl(goodsDTO.getShopLogo());
        extra.setToNickName(goodsDTO.getMerchantName());
        extra.setFromHeadUrl(Utils.getUserAvatar());
        extra.setFromNickName(Utils.getNickName());
        extra.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extra);
        // When haveSave is set, a goods card goes with the chat. A numeric price of 0 or less is
        // replaced by zeroPriceTypeDesc, or by the free string when that is empty; a positive
        // price such as "12.5" is sent as is. A non-numeric price is also sent unchanged, which
        // keeps Float.parseFloat from ever seeing it.
        if (haveSave) {
            // 商品信息传递
            GoodsTxtBean goodsTxtBean = new GoodsTxtBean();
            goodsTxtBean.setGoodCode(goodsDTO.getGoodCode());
            if (NumberUtils.isNum(goodsDTO.getPrice())) {
                if (Float.parseFloat(goodsDTO.getPrice()) <= 0) {
                    if (!TextUtils.isEmpty(goodsDTO.getZeroPriceTypeDesc())) {
                        goodsTxtBean.setDiscountPrice(goodsDTO.getZeroPriceTypeDesc());
                    } else {
                        goodsTxtBean.setDiscountPrice(getString(R.string.free));// 免费
                    }
                } else {
                    goodsTxtBean.setDiscountPrice(goodsDTO.getPrice());
                }
            } else {
                goodsTxtBean.setDiscountPrice(goodsDTO.getPrice());
            }
            goodsTxtBean.setGoodHeadImage(goodsDTO.getImgSrc());
            goodsTxtBean.setGoodTitle(goodsDTO.getGoodTitle());
            goodsTxtBean.setMerchantCode(goodsDTO.getMerchantCode());
            goodsTxtBean.setEMCommunicateZidingyi("4");
            goodsTxtBean.setPhone(Utils.getUserPhone());
            bundle.putSerializable("goods", goodsTxtBean);
        }
        bundle.putInt("from", 1);
        bundle.putString("merchantCode", goodsDTO.getMerchantCode());
        bundle.putString("goodCode", goodsDTO.getGoodCode());
        bundle.putString("shopName", goodsDTO.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * 跳转到设置
     */
    private void initSetting() {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        ARouter.getInstance().build("/qddapp/mine/set").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
    }

    /**
     * 修改企服顾问的展示状态
     */
    private void changeComboStatus() {
        if (!Utils.isLogin()) {
            tvQfBtn.setText(getString(R.string.activate_now));
            ivQfVip.setVisibility(View.GONE);
        } else {
            if (SpUtils.getBoolean("haveEnterPrise")) {
                tvQfBtn.setText(getString(R.string.view_benefits));
                ivQfVip.setVisibility(View.VISIBLE);
            } else {
                tvQfBtn.setText(getString(R.string.activate_now));
                ivQfVip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 未登录修改数据
     */
    private void noLoginUpdate() {
        pageNo = 1;
        if (!Utils.isLogin()) {
            tvLoginInfo.setText(getString(R.string.login_register));
            imgUserAvatar.setImageResource(R.mipmap.icon_avatar_default);
            tvOrderNoEvaluateNumber.setVisibility(View.GONE);
            tvOrderNoPayNumber.setVisibility(View.GONE);
            tvOrderNoUseNumber.setVisibility(View.GONE);
            tvMeIntegral.setText("0");
        } else {
            tvLoginInfo.setText(Utils.getNickName());
            if (!Utils.isDestroy(context))
                Glide.with(context).load(Utils.getUserAvatar())
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_avatar_default)
                                .error(R.mipmap.icon_avatar_default))
                        .into(imgUserAvatar);
        }
        changeComboStatus();
        loadRecommendData();
    }

    /**
     * Closes the open page view only if one is open. onResume, which reopens it, checks the same
     * flag.
     */
    @Override
    public void onPause() {
        if (!isHidden) {
            isHidden = true;
            endPoint();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (getUserVisibleHint() && isHidden) {
            isHidden = false;
            beginPoint();
            if (Utils.isLogin()) {
                loadOrderNumber();
                loadIntegralData();
                total = 0;
                loadMsgData();
            } else {
                tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                tvOrderNoPayNumber.setVisibility(View.GONE);
                tvOrderNoUseNumber.setVisibility(View.GONE);
            }
            changeComboStatus();
        }
        super.onResume();
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        if (SystemUtil.getChannelName(AppApplication.getInstance()).equals("huawei")) {
            imgTitleScan.setVisibility(View.GONE);
        } else {
            imgTitleScan.setVisibility(View.VISIBLE);
        }
        imgUserAvatar.setRadius(25);
        // Sets the logged-out or logged-in header. For logged-in users the button text follows the
        // haveEnterPrise flag, though the VIP mark is left to changeComboStatus.
        if (!Utils.isLogin()) {
            tvLoginInfo.setText(getString(R.string.login_register));
            imgUserAvatar.setImageResource(R.mipmap.icon_avatar_default);
            tvOrderNoEvaluateNumber.setVisibility(View.GONE);
            tvOrderNoPayNumber.setVisibility(View.GONE);
            tvOrderNoUseNumber.setVisibility(View.GONE);
            tvQfBtn.setText(getString(R.string.activate_now));
        } else {
            tvLoginInfo.setText(Utils.getNickName());
            if (!Utils.isDestroy(context))
                Glide.with(context).load(Utils.getUserAvatar())
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_avatar_default)
                                .error(R.mipmap.icon_avatar_default))
                        .into(imgUserAvatar);
            if (SpUtils.getBoolean("haveEnterPrise")) {
                tvQfBtn.setText(getString(R.string.view_benefits));
            } else {
                tvQfBtn.setText(getString(R.string.activate_now));
            }
        }
        //加载更多设置
        srlMine.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo = pageNo + 1;
                loadRecommendData();
            }
        });
        //刷新设置
        nsvMe.setOnRefreshClick(new HeadZoomScrollView.onRefreshClick() {
            @Override
            public void refresh() {
                pageNo = 1;
                loadRecommendData();
            }
        });
        // Logged in, the avatar opens personal info. Logged out, it calls quickLogin with a JSON
        // whose linkUrl names the same route. The name label below uses the same two branches in
        // the opposite order.
        imgUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    goToPersonal();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.个人信息页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/personalInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });
        tvLoginInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.个人信息页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/personalInfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                } else {
                    goToPersonal();
                }
            }
        });
        imgTitleSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSetting();
            }
        });

        // With camera permission the scanner opens straight away. Without it, easyPermission asks
        // for the permission, and its access callback in initPermission opens the scanner.
        imgTitleScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermission.build().hasPermission(Manifest.permission.CAMERA)) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/scan")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    easyPermission.requestPermission();
                }
            }
        });
        // The follow, collection, footprint, invoice and feedback entries below all follow the
        // same pattern. Logged in, each opens its route; logged out, each calls quickLogin with a
        // triggerModule and a linkUrl naming that route.
        llShopFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/follow")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/follow");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llGoodsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/collection")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llMyFootMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/footprint")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.浏览记录页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/footprint");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        // The five order entries open the same order route and differ only in pos: look all "0",
        // waiting to pay "1", waiting to use "2", waiting to comment "3", after-sales "4". The
        // logged-out JSON carries the same pos next to linkUrl.
        llLookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/order")
                            .withString("pos", "0")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.订单列表页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/order");
                        jsonObject.put("pos", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llNoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/order")
                            .withString("pos", "1")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.订单列表页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/order");
                        jsonObject.put("pos", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/order")
                            .withString("pos", "2")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.订单列表页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/order");
                        jsonObject.put("pos", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llNoEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/order")
                            .withString("pos", "3")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.订单列表页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/order");
                        jsonObject.put("pos", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        llAfterSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/mine/order")
                            .withString("pos", "4")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.订单列表页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/mine/order");
                        jsonObject.put("pos", "4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });
        // A null or empty remark does nothing. A remark containing /qddapp/share starts the app
        // share flow (after login if needed); any other remark is treated as a link and passed to
        // ARouterUtils.linkARouter.
        imgMeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(remark)) {
                    if (remark.contains("/qddapp/share")) {
                        if (!Utils.isLogin()) {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId);
                            sourceInfo.setPageName(pageName);
                            sourceInfo.setTriggerModule(PageFlag.分享App.getPageFlag());
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.我的分享APP.getPageFlag());
                        } else {
                            // The share link is SHARE_APP_LINKURL followed by the user id and a
                            // fixed um_from_appkey parameter, so each shared link carries the
                            // sharer's id.
                            ShareHelper.shareDialog((MainActivityNew) context, title, desc, R.mipmap.ic_logo,
                                    Constants.SHARE_APP_LINKURL + Utils.getUserId() + "&um_from_appkey=YOUR_UMENG_APPKEY", false, "", "", "", "", "", "");
                        }
                    } else {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        ARouterUtils.linkARouter(context, remark, tag, new Gson().toJson(sourceInfo), "");
                    }
                }
            }
        });

        llMyInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/convertional/invoice/list")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.发票管理页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/convertional/invoice/list");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }

            }
        });
        // Opens the merchant-join page in the H5 bridge with the back button shown and the share
        // button hidden. No login is required.
        llBusinessCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", Constants.MERCHANT_JOIN)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });

        // A new dialog is built on each tap and shows the hotline number. Cancel does nothing, and
        // confirming calls CallPhone.
        llHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog commonDialog = new CommonDialog(context,
                        phone, getString(R.string.button_call),
                        getString(R.string.cancel));
                commonDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                    @Override
                    public void cancelClick() {
                    }

                    @Override
                    public void onClick() {
                        CallPhone();
                    }

                });
                commonDialog.show();
            }
        });

        llShareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.我的分享APP.getPageFlag());
                } else {
                    ShareHelper.shareDialog((MainActivityNew) context, title, desc, R.mipmap.ic_logo,
                            Constants.SHARE_APP_LINKURL + Utils.getUserId() + "&um_from_appkey=YOUR_UMENG_APPKEY", false, "", "", "", "", "", "", 0);
                }
            }
        });
        // The click is recorded before the login check, so taps by logged-out users are counted
        // too. Logged out, quickLogin gets triggerModule "customer"; the resulting login event of
        // type 69 repeats the corp-id check below.
        llLinkCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "", pageId, pageName, ClickFlag.个人中心企微客服点击.getPageFlag(), ClickFlag.个人中心企微客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.个人中心企微客服.getPageFlag());
                } else {
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String customer_link = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customer_link)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customer_link);
                    }
                }
            }
        });
        llHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.HELP_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });

        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance().build("/qddapp/feedback")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.意见反馈页.getPageFlag());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("linkUrl", "/qddapp/feedback");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), 0);
                }
            }
        });

        // The click is recorded first. The condition reduces to "logged out or haveEnterPrise not
        // set": both cases go to the enterPrise route, and everything else goes to the combo
        // route.
        clQf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.个人中心企服顾问套餐点击.getPageFlag(), ClickFlag.个人中心企服顾问套餐点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);

                if (!Utils.isLogin() || (Utils.isLogin() && !SpUtils.getBoolean("haveEnterPrise", false))) {
                    ARouter.getInstance().build("/qddapp/enterPrise")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/combo").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                }

            }
        });
    }

    /**
     * 跳转到客服聊天页面
     */
    private void getCustomerInfo() {
        if (!TextUtils.isEmpty(SpUtils.getString("customerEaseImId"))) {
            goChat();
        } else {
            showTs("暂无客服在线");
        }
    }

    /**
     * 初始化权限申请的弹窗
     */
    private void initPermission() {
        PermissionAlertInfo permissionAlertInfo = new PermissionAlertInfo("相机权限使用说明", "“示例平台”想使用您的相机，用于您主动拍照上传资料、或帮助您进行后续的扫码服务。");
        easyPermission = EasyPermission.build().mRequestCode(GET_PERMISSION).mAlertInfo(permissionAlertInfo).setAutoOpenAppDetails(true)
                .mPerms(Manifest.permission.CAMERA)
                .mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        ARouter.getInstance().build("/qddapp/mine/scan")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, @NotNull List<String> permissions) {
                        super.onPermissionsDismiss(requestCode, permissions);
                        showTs("请开启相机权限后重试");
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, @NotNull List<String> permissions) {
                        return super.onDismissAsk(requestCode, permissions);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                });
        // The alert style is set on the shared EasyPermissionHelper instance, so it also applies
        // to permission alerts shown elsewhere after this runs.
        EasyPermissionHelper.getInstance().setTopAlertStyle(new EasyTopAlertStyle(EasyTopAlertStyle.AlertStyle.STYLE_CUSTOM).setTitleGravity(Gravity.LEFT).setTitleSize(14).setTitleColor("#333333").setMessageSize(12).setMessageColor("#999999").setBackgroundColor("#FFFFFF").setBackgroundRadius(4).setBackgroundElevation(4).setTopMargin(10).setSideMargin(12));
    }

    /**
     * 去个人中心页面
     */
    private void goToPersonal() {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        //个人信息
        ARouter.getInstance().build("/qddapp/personalInfo")
                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                .navigation();

    }

    /**
     * 加载猜你喜欢的商品信息
     */
    private void loadRecommendData() {

        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        final int requestPage = pageNo;
        params.put("pageSize", goodPageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("firstCategory", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", jsonObject);
        HttpHelper.post(Constants.BASE_URL + "activity/recommendGoodFalls", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The refresh or load-more indicator is always stopped for the page that was
                // requested, even when the reply turns out to be stale, so neither spinner is left
                // running.
                if (requestPage == 1) {
                    srlMine.finishRefresh(true);

                } else {
                    srlMine.finishLoadMore(true);
                }
                // Drops stale replies. For example, load-more asks for page 3, then a refresh sets
                // pageNo to 1; when page 3 arrives, 3 != 1, so it is ignored and cannot mix into
                // the new list.
                if (requestPage != pageNo) {
                    return;
                }
                GoodsBean goodsBean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // Page 1 replaces the list even when it is empty. Missing content or
                        // hasNext false marks the footer as having no more items.
                        if (pageNo == 1) {
                            mLikeGoodsList.clear();
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(goodsBean.getContent().getData());
                            }
                            if (goodsBean.getContent() == null || !goodsBean.getContent().isHasNext()) {
                                mfvMine.isMax(true);
                            } else {
                                mfvMine.isMax(false);
                            }
                            meLikeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            // Later pages append to the list. An empty or missing page leaves the
                            // list and the footer's no-more state unchanged, while the footer is
                            // still marked as successful below.
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean dataDTO : goodsBean.getContent().getData()) {
                                    mLikeGoodsList.add(dataDTO);
                                }
                                if (!goodsBean.getContent().isHasNext()) {
                                    mfvMine.isMax(true);
                                } else {
                                    mfvMine.isMax(false);
                                }
                                meLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        mfvMine.isSuccess(true);
                    } else {
                        // When the server reports failure for a later page, pageNo rolls back so
                        // the next load-more retries it. For example, page 4 failing sets pageNo
                        // back to 3, and the next load-more asks for 4 again.
                        if (pageNo > 1) {
                            mfvMine.isSuccess(false);
                            pageNo = pageNo - 1;
                        }
                        showTs(goodsBean.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String errMsg) {
                // The rollback happens only if pageNo still equals the failed page. If a refresh
                // has reset it in the meantime, the rollback would otherwise undo that refresh.
                if (requestPage == 1) {
                    srlMine.finishRefresh(true);
                } else {
                    mfvMine.isSuccess(false);
                    srlMine.finishLoadMore(true);
                    if (requestPage == pageNo) {
                        pageNo = pageNo - 1;
                    }
                }
                showTs(errMsg);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        this.imgUserAvatar = (RoundImageView) this.rootView.findViewById(R.id.img_user_avatar);
        this.tvLoginInfo = (TextView) this.rootView.findViewById(R.id.tv_login_info);
        this.llGoodsLike = (LinearLayout) this.rootView.findViewById(R.id.ll_goods_like);
        this.tvOrderNoPay = (TextView) this.rootView.findViewById(R.id.tv_order_no_pay);
        this.tvOrderNoUse = (TextView) this.rootView.findViewById(R.id.tv_order_no_use);
        this.tvOrderNoEvaluate = (TextView) this.rootView.findViewById(R.id.tv_order_no_evaluate);
        this.tvAfterSales = (TextView) this.rootView.findViewById(R.id.tv_after_sales);
        this.rvUserMaybeLike = (RecyclerView) this.rootView.findViewById(R.id.rv_user_maybe_like);
        this.nsvMe = (HeadZoomScrollView) this.rootView.findViewById(R.id.nsv_me);
        this.imgTitleSetting = (ImageView) this.rootView.findViewById(R.id.img_title_setting);
        this.rlMyTitle = (RelativeLayout) this.rootView.findViewById(R.id.rl_my_title);
        this.tvMyTitle = (TextView) this.rootView.findViewById(R.id.tv_my_title);
        this.llShopFollow = (LinearLayout) this.rootView.findViewById(R.id.ll_shop_follow);
        this.srlMine = (SmartRefreshLayout) this.rootView.findViewById(R.id.srl_mine);
        this.mfvMine = (MyFooterView) this.rootView.findViewById(R.id.mfv_mine);
        this.llMeBg = (LinearLayout) this.rootView.findViewById(R.id.ll_me_bg);
        this.llMe = (LinearLayout) this.rootView.findViewById(R.id.ll_me);
        this.imgBackTop = (ImageView) this.rootView.findViewById(R.id.img_back_top);
        this.tvOrderNoPayNumber = (TextView) this.rootView.findViewById(R.id.tv_order_no_pay_number);
        this.tvOrderNoUseNumber = (TextView) this.rootView.findViewById(R.id.tv_order_no_use_number);
        this.tvOrderNoEvaluateNumber = (TextView) this.rootView.findViewById(R.id.tv_order_no_evaluate_number);
        this.llNoPay = (LinearLayout) this.rootView.findViewById(R.id.ll_no_pay);
        this.llNoUse = (LinearLayout) this.rootView.findViewById(R.id.ll_no_use);
        this.llNoEvaluate = (LinearLayout) this.rootView.findViewById(R.id.ll_no_evaluate);
        this.llAfterSales = (LinearLayout) this.rootView.findViewById(R.id.ll_after_sales);
        this.tvYouMaybeLike = (TextView) this.rootView.findViewById(R.id.tv_you_maybe_like);

        this.llMyFootMark = (LinearLayout) this.rootView.findViewById(R.id.ll_my_foot_mark);
        this.llMeIntegral = (LinearLayout) this.rootView.findViewById(R.id.ll_me_integral);
        this.tvMeIntegral = (TextView) this.rootView.findViewById(R.id.tv_me_integral);
        imgTitleScan = (ImageView) this.rootView.findViewById(R.id.img_title_scan);
        llMyInvoice = (LinearLayout) this.rootView.findViewById(R.id.ll_my_invoice);
        llBusinessCooperation = (LinearLayout) this.rootView.findViewById(R.id.ll_business_cooperation);
        llHotline = (LinearLayout) this.rootView.findViewById(R.id.ll_hotline);
        llShareToFriend = (LinearLayout) this.rootView.findViewById(R.id.ll_share_to_friend);
        llLinkCustomerService = (LinearLayout) this.rootView.findViewById(R.id.ll_link_customer_service);
        llHelpCenter = (LinearLayout) this.rootView.findViewById(R.id.ll_help_center);
        imgMeShare = (ImageView) this.rootView.findViewById(R.id.img_me_share);
        llFeedback = (LinearLayout) this.rootView.findViewById(R.id.ll_feedback);
        clQf = rootView.findViewById(R.id.cl_qf);
        ivQf = rootView.findViewById(R.id.iv_qf);
        tvQfContent = rootView.findViewById(R.id.tv_qf_content);
        tvQfBtn = rootView.findViewById(R.id.tv_qf_btn);
        imgNoPay = rootView.findViewById(R.id.img_no_pay);
        imgNoUse = rootView.findViewById(R.id.img_no_use);
        imgNoEvaluate = rootView.findViewById(R.id.img_no_evaluate);
        ivQfVip = rootView.findViewById(R.id.iv_qf_vip);


        llLookAll = rootView.findViewById(R.id.ll_look_all);
        tvLookAll = rootView.findViewById(R.id.tv_look_all);


    }

    /**
     * Removes the four RxBus subscriptions registered in initData. The null checks cover a destroy
     * that happens before initData has run.
     */
    @Override
    public void onDestroy() {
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
        if (subscribe3 != null) {
            RxSubscriptions.remove(subscribe3);
        }
    }


    /**
     * Returns null, so the base class gets no object from newP for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Called by pager-style hosts when the tab changes. isVisible() is false before the view is
     * attached, so early calls only reach super. When shown, the page reapplies the bars, opens a
     * page view and reloads the counters once isFresh is cleared. When hidden while still
     * attached, it closes the page view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar();
            beginPoint();
            if (!isFresh) {
                if (Utils.isLogin()) {
                    loadOrderNumber();
                    loadIntegralData();
                    total = 0;
                    loadMsgData();
                } else {
                    tvOrderNoEvaluateNumber.setVisibility(View.GONE);
                    tvOrderNoPayNumber.setVisibility(View.GONE);
                    tvOrderNoUseNumber.setVisibility(View.GONE);
                }
                changeComboStatus();
            }
        } else if (isVisible()) {
            isHidden = true;
            endPoint();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Opens a page view under a new UUID. The expected end is now plus defaultPageDuration
     * seconds, which defaults to 5, giving 5000 ms. The source info comes from the static
     * previous-page fields on MainActivityNew.
     */
    private void beginPoint() {
        mPointId = UUID.randomUUID().toString();
        long nowTime = System.currentTimeMillis();
        try {
            String nowDate = Utils.longToString(nowTime, "yyyy-MM-dd HH:mm:ss");
            long pageDuration = SpUtils.getLong("defaultPageDuration", 5) * 1000;
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(MainActivityNew.prePageId);
            sourceInfo.setPageName(MainActivityNew.prePageName);
            sourceInfo.setTriggerModule(MainActivityNew.triggerModule);
            sourceInfo.setPushInfo(MainActivityNew.prePushInfo);

            SensorsDataPrivate.trackAppViewScreenBegin(context, nowTime, nowTime + pageDuration, nowDate,
                    mPointId, pageId, pageName, new Gson().toJson(sourceInfo));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the end event with the id from beginPoint and then clears the id, so a second call
     * before the next beginPoint sends nothing.
     */
    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long nowTime = System.currentTimeMillis();
            SensorsDataPrivate.trackAppViewScreenEnd(context, nowTime, mPointId);
            mPointId = "";
        }
    }
}
