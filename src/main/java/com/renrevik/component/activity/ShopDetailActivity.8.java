package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.core.widget.PopupWindowCompat;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.VideoImageBannerAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.FollowRxBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.dialog.CorporatCultureDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop detail page. Every clickable view registered with this activity is dispatched through
 * onClick by view id.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_detail_phone:
                try {
                    // isAd forces the tracked flag to 1. Nothing in this class sets mIsAd back to
                    // 0.
                    if (isAd) {
                        mIsAd = 1;
                    }
                    // longToString may throw ParseException. It is caught, so a tracking failure
                    // never blocks the click's real action.
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A logged-out user goes to quick login carrying the page and merchant as
                // SourceInfo JSON, and no call is attempted.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页拨打电话.getPageFlag());
                    return;
                }
                PhoneUtils.CallSecretPhone(merchantInfoBean.getMerchantName(), context, merchantCode, tag, pageId, pageName);
                // Dialing happens only when PhoneUtils hands back a secret number through this
                // callback, not directly from the tap.
                PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                    @Override
                    public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                        CallPhone(secretPhone);
                    }
                });
                break;
            // The normal and white title bar follow icons share one handler.
            case R.id.img_follow:
            case R.id.img_follow_white:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.关注点击.getPageFlag(), ClickFlag.关注点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (Utils.isLogin()) {
                    // isFollow picks between unfollow and follow. It changes only after the server
                    // confirms, in the callbacks below.
                    if (isFollow) { // 取消关注
                        delFollowShopData();
                    } else {
                        followShopData();
                    }
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.店铺关注.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页关注.getPageFlag());
                }
                break;
            // All four back buttons behave like the system back key.
            case R.id.img_back_white:
            case R.id.img_back:
            case R.id.img_empty_back:
            case R.id.img_back_shop:
                onBackPressed();
                break;
            case R.id.tv_shop_detail_online_ask:
                onlineAsk(0);
                break;
            case R.id.img_shop_detail_title_more_white:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(imgShopDetailTitleMoreWhite);
                break;
            case R.id.img_shop_detail_title_more:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.更多点击.getPageFlag(), ClickFlag.更多点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                initPopup(imgShopDetailTitleMore);
                break;
            case R.id.img_shop_detail_title_share_white:
            case R.id.img_shop_detail_title_share:
                // The share link is built by plain concatenation, so SHOP_SHARE_LINKURL must
                // already end where a query parameter can follow. For merchant M1 in city C1 the
                // tail is "merchantCode=M1&cityCode=C1&isAppShare=1".
                ShareHelper.shareDialog(ShopDetailActivity.this, shopName, shareDesc,
                        shareImage, Constants.SHOP_SHARE_LINKURL + "merchantCode=" + merchantCode + "&cityCode=" + Utils.getLookCityId() + "&isAppShare=1",
                        isAd, "", merchantCode, businessCode, planId, promotionId, renderId);
                break;
            case R.id.ll_team_introduction:
                SourceInfo teamSourceInfo = new SourceInfo();
                teamSourceInfo.setPageId(pageId);
                teamSourceInfo.setPageName(pageName);
                teamSourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/convertional/shop/team")
                        .withString("merchantCode", merchantCode)
                        .withString("sourceInfo", new Gson().toJson(teamSourceInfo))
                        .navigation();
                break;
            case R.id.ll_corporate_culture:
                new CorporatCultureDialog(context, companyCultureBasisDTO).show();
                break;
            case R.id.rl_business_qualification:
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", merchantCode, pageId,
                            pageName, ClickFlag.查看经营资质点击.getPageFlag(), ClickFlag.查看经营资质点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/convertional/shop/business/qualification")
                        .withString("merchantCode", merchantCode)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
                break;
        }
    }

    /**
     * Logs the consult click by type, then either starts quick login or loads merchant data with
     * the welcome flag set.
     */
    private void onlineAsk(int type) {
        try {
            if (isAd) {
                mIsAd = 1;
            }
            // Type 0 is the chat button and type 1 the guided consult. Any other value logs
            // nothing but still continues to login or the merchant load.
            if (type == 0) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", merchantCode, pageId,
                        pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } else if (type == 1) {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", merchantCode, pageId,
                        pageName, ClickFlag.引导咨询点击.getPageFlag(), ClickFlag.引导咨询点击.name(),
                        Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!Utils.isLogin()) {
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
            sourceInfo.setMerchantCode(merchantCode);
            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页在线咨询.getPageFlag());
        } else {
            // Set before loadHasNormalMerchant(true) so the value is already in place when that
            // call runs.
            isSendWelcome = 1;
            loadHasNormalMerchant(true);
        }
    }

    /**
     * Posts a price request for this merchant in the city being viewed. The server reply decides
     * whether the success page opens.
     */
    private void askPriceData(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("demandContent", content);
        map.put("demandType", 2);
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "clues/withFloorPrice", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        BaseBodyBoolean bbb = new Gson().fromJson(obj.toString(), BaseBodyBoolean.class);
                        // isSuccess means the request was handled, and content decides whether to
                        // open the success page. A handled request with false content shows
                        // nothing.
                        if (bbb.isIsSuccess()) {
                            if (bbb.isContent()) {
                                SourceInfo sourceInfo = new SourceInfo();
                                sourceInfo.setPageId(pageId);
                                sourceInfo.setPageName(pageName);
                                sourceInfo.setMerchantCode(merchantCode);
                                ARouter.getInstance()
                                        .build("/qddapp/ask/success")
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            }
                        } else {
                            showTs("服务异常，暂时无法使用");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    private PopupWindow window;

    /**
     * A new popup is inflated on every call, and window always points to the latest one. That is
     * the one the collection entry and onDestroy dismiss.
     */
    private void initPopup(View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_popup, null, false);
        View tvHome = view.findViewById(R.id.tv_home_quick);
        View tvSearch = view.findViewById(R.id.tv_search_quick);
        View tvCollection = view.findViewById(R.id.tv_collection_quick);
        View tvAttention = view.findViewById(R.id.tv_attention_quick);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTime();
                // Sticky post, so a main screen that subscribes after this call still receives tab
                // 0.
                RxBus.getDefault().postSticky(new MainTab(0, pageId, pageName, ""));
                // With more than two activities open, everything except the main activity is
                // finished. Otherwise only this page closes.
                if (AppActivityManager.getAppManager().getActivityCount() > 2){
                    MainActivityNew instance = (MainActivityNew) MainActivityNew.instance;
                    if (instance != null && !Utils.isDestroy(instance)) {
                        AppActivityManager.getAppManager().finishAllExceptActivity(instance);
                    }
                    AppActivityManager.getAppManager().finishAllExceptActivity(instance);
                } else {
                    finish();
                }

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is stopped before leaving for search.
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance()
                        .build("/qddapp/search")
                        .withString("sourceType", "6")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before either navigating or starting login.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance()
                            .build("/qddapp/mine/collection")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.收藏页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The collection route is sent as linkUrl in the third quickLogin
                        // argument. A JSONException here leaves the object empty and login still
                        // starts.
                        jsonObject.put("linkUrl", "/qddapp/mine/collection");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), jsonObject.toString(), LoginType.店铺详情页去收藏列表.getPageFlag());
                }
            }
        });
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isLogin()) {
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance()
                            .build("/qddapp/mine/follow")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation(ShopDetailActivity.this, 3215);
                } else {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.关注页.getPageFlag());
                    sourceInfo.setMerchantCode(merchantCode);
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.店铺详情页去关注列表.getPageFlag());
                }
            }
        });
        // The popup is 94dp by 172dp, e.g. 282 by 516 px on a 3.0 density screen. The last
        // argument makes it focusable so it takes touches ahead of the page. The transparent
        // background drawable is what lets an outside touch dismiss it.
        window = new PopupWindow(view, DisplayUtil.dip2px(context, 94), DisplayUtil.dip2px(context, 172), true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // The popup drops below whichever "more" icon was tapped and lines up with that icon's end
        // edge. The compat call applies the gravity on older API levels as well.
        PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, Gravity.END);
    }

    private boolean isStartService;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3215 matches the request code used when opening the follow list from the popup.
        // Returning from it reloads the page, since the follow state may have changed there.
        // isStartService is set before loadData runs.
        if (requestCode == 3215) {
            isStartService = true;
            loadData();
        }
    }

    //拨打商户电话
    private void CallPhone(String phone) {
        // The page timer is stopped before the dialer takes over.
        stopTime();
        if (Utils.isLogin()) {
            // Points are requested only for a logged-in user, though dialing goes ahead either
            // way.
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user. It needs no call permission.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void followShopData() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/follow", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            // getBoolean throws JSONException if isSuccess is absent. It is
                            // caught, leaving the follow state and icons untouched.
                            if (obj.getBoolean("isSuccess")) {
                                // Both follow icons, normal and white title bar, are kept in the
                                // same selected state. FollowRxBean is posted sticky so other
                                // screens can refresh their follow data.
                                isFollow = true;
                                imgFollow.setSelected(true);
                                imgFollowWhite.setSelected(true);
                                Map umMaps = new HashMap();
                                umMaps.put("item", "merchantCode_" + merchantCode);
                                MobclickAgent.onEvent(context, "__collect", umMaps);
                                showTs("关注成功");
                                RxBus.getDefault().postSticky(new FollowRxBean());
                            } else {
                                showTs(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    private void delFollowShopData() {
        Map<String, Object> map = new HashMap<>();
        JSONArray array = new JSONArray();
        array.put(merchantCode);
        // The delete endpoint takes a list of merchant codes, so the single code is wrapped in an
        // array.
        map.put("merchantCodes", array);
        map.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            if (obj.getBoolean("isSuccess")) {
                                // Cleared only on confirmed success, mirroring followShopData.
                                isFollow = false;
                                imgFollow.setSelected(false);
                                imgFollowWhite.setSelected(false);
                                showTs("取消关注成功");
                                RxBus.getDefault().postSticky(new FollowRxBean());
                            } else {
                                showTs(obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showTs(message);
                    }
                }
        );
    }

    private int isSendWelcome;
    private boolean isFollow;
    private ImageView imgFollow, imgShopDetailTitleMore;
    private ImageView imgFollowWhite, imgShopDetailTitleMoreWhite;
    private String shopName, shareImage, shareDesc;
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;

    public String businessCode;
    public String merchantCode;
    public boolean isAd;
    private int mIsAd;
    public String promotionId;
    public String renderId;
    public String planId;
    private String pageId, pageName;
    String fromName;

    private Disposable subscribe, subscribe1, subscribe2;
    /**
     * 存放有关计时器的状态信息
     */
    private int seconds;
    private boolean running;
    private boolean wasRunning;
    private String message;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //把计时器所需要的所有变量保存到Bundle中
        super.onSaveInstanceState(savedInstanceState);
        // All three timer values are saved so the timer state can survive the activity being
        // recreated.
        savedInstanceState.putInt("seconds", seconds);
        savedInstanceState.putBoolean("running", running);
        savedInstanceState.putBoolean("wasRunning", wasRunning);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // wasRunning keeps the timer state from the moment of pausing. running is cleared so no
        // time is counted while the page is not visible.
        wasRunning = running;
        running = false;
        // Video playback in the banner is stopped whenever the page leaves the foreground.
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoStop();
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped here only when fromName is "list" or "list1". For other sources
        // this method leaves it running.
        if (!TextUtils.isEmpty(fromName)) {
            if (fromName.equals("list") || fromName.equals("list1")) {
                stopTime();
            }
        }
        // Bus subscriptions are removed before super.onDestroy, so events stop reaching this
        // destroyed activity.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (null != subscribe1) {
            RxSubscriptions.remove(subscribe1);
        }
        if (null != subscribe2) {
            RxSubscriptions.remove(subscribe2);
        }
        // A popup still showing is dismissed so it does not outlive the activity window.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // Video player resources are released before the activity is torn down.
        if (videoImageBannerAdapter != null) {
            videoImageBannerAdapter.setVideoDestroy();
        }
        super.onDestroy();
    }

    private VideoImageBannerAdapterNew videoImageBannerAdapter;
}
