/*
 * Shows a package-purchase tab whose bottom buy button, floating customer-service image, share
 * action and list of background images all come from a config object stored in SpUtils under
 * Constants.CONFIG_DATA. initData binds the views, loads that config through changeBuyView, builds
 * the list in initAdapter and wires the click handlers. changeBuyView runs again when the page
 * becomes visible, so the button matches the current login and haveEnterPrise state. A buy click
 * starts a quick login, opens the rights page, or calls buyCombo, which creates an order on the
 * server and routes to a payment or success page according to the configured price. An RxBus
 * subscription resumes the purchase after a login started from this page, and the visibility
 * callbacks pair beginPoint with endPoint to record page-view spans.
 */
package com.renrevik.component.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.adapter.PackageAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ConfirmOrderBean;
import com.renrevik.component.bean.TabInfoBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.wxapi.WxChatBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Uses rootView, context and tag inherited from BaseFragment. initView reads rootView, so the
 * layout from getLayoutId must already be inflated when initData runs. The share handler casts
 * context to MainActivityNew, so that activity must be the host.
 */
public class PackageFragment extends BaseFragment {

    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private RecyclerView rvPackageDetail;
    private RelativeLayout llPackageBuy;
    private NestedScrollView nsvPackage;
    private ImageView ivPackageBuy;
    private ImageView ivPackageBuyBottom;
    private LinearLayout llBuyProtocol;
    private ImageView imgCbBuyProtocol;
    private TextView cbBuyProtocol;
    private PackageAdapterNew mPackageAdapterNew;
    private RelativeLayout rlTitleAll;
    private ImageView imgRight;
    private TextView tvRight;
    /**
     * Parsed config shared by every handler. Each changeBuyView call replaces it, and it stays
     * null while no config string is stored; in that case sharing, the button images and the list
     * of background images all do nothing.
     */
    private TabInfoBean.ContentDTO contentDTO;
    private ImageView ivQfCustomer;
    private Intent t;
    /**
     * Login subscription made in initData and removed from RxSubscriptions in onDestroy.
     */
    private Disposable disposable;
    /**
     * Page id and name sent with every click tag, order request and page-view record; initData
     * assigns the same enum entry again.
     */
    private String pageId = PageFlag.企服顾问套餐tab页.getPageFlag();
    private String pageName = PageFlag.企服顾问套餐tab页.name();
    /**
     * Id of the page-view span that is currently open. Empty or null means no span is open, which
     * is what turns a second endPoint call into a no-op.
     */
    private String mPointId;
    /**
     * Backing list handed to PackageAdapterNew. initAdapter clears and refills this same list
     * object before the adapter is built.
     */
    private List<TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO> mData = new ArrayList<>();
    /**
     * True while the page is not counted as shown. setUserVisibleHint, onResume and onPause flip
     * it so that beginPoint and endPoint alternate and neither runs twice in a row.
     */
    private boolean isHidden = true;
    /**
     * Starts true. initData clears it only when the page is already shown at that moment, and from
     * then on a visible hint also refreshes the buy view.
     */
    private boolean isFresh = true;//页面生命周期刷新买套餐
    private boolean isAgreeRule = true;//是否阅读并同意规则

    @Override
    public int getLayoutId() {
        return R.layout.fragment_package;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * 埋点开始时间
     */
    private void beginPoint() {
        // A fresh UUID per span lets endPoint close exactly the span opened here.
        mPointId = UUID.randomUUID().toString();
        long pageStartTime = System.currentTimeMillis();
        try {
            String timeToString = Utils.longToString(pageStartTime, "yyyy-MM-dd HH:mm:ss");
            // The stored duration is in seconds, with a default of 5. For example, 5 becomes 5000
            // ms, so the estimated end sent with the begin event is start + 5000 ms; endPoint
            // later sends the real end time.
            long durationTime = SpUtils.getLong("defaultPageDuration", 5) * 1000;
            long pageEndTime = pageStartTime + durationTime;

            // Source info describes the page shown before this one. It is read from static fields
            // on MainActivityNew and sent as JSON.
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(MainActivityNew.prePageId);
            sourceInfo.setPageName(MainActivityNew.prePageName);
            sourceInfo.setTriggerModule(MainActivityNew.triggerModule);
            sourceInfo.setPushInfo(MainActivityNew.prePushInfo);

            //神策浏览页面开始
            SensorsDataPrivate.trackAppViewScreenBegin(context, pageStartTime, pageEndTime, timeToString, mPointId, pageId, pageName, new Gson().toJson(sourceInfo));

        } catch (ParseException e) {
            // If the start time cannot be formatted, no begin event is sent. mPointId is already
            // set by then, so a later endPoint still sends an end event for that id.
            e.printStackTrace();
        }
    }

    /**
     * 埋点结束时间
     */
    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long pageEndTime = System.currentTimeMillis();
            //神策浏览页面结束
            SensorsDataPrivate.trackAppViewScreenEnd(context, pageEndTime, mPointId);
            // Clearing the id closes the span, so a pause followed by a hidden hint sends only one
            // end event.
            mPointId = "";
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.企服顾问套餐tab页.getPageFlag();
        pageName = PageFlag.企服顾问套餐tab页.name();

        // Must run first, because every line below uses the views that initView finds.
        initView();

        changeViewBar(true);
        imgBack.setVisibility(View.GONE);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.icon_goods_detail_share_white);
        tvTitleName.setText(getString(R.string.entrepreneurship_package));

        cbBuyProtocol.setText(getSpanText());
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan from getSpanText.
        // Without it the link is drawn but does not respond.
        cbBuyProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // When the page is already shown here, isFresh is cleared so that later visible hints
        // refresh the button as well.
        if (!isHidden) {
            isFresh = false;
            changeBuyView();
        }

        // Starts checked, matching the initial true value of isAgreeRule.
        imgCbBuyProtocol.setSelected(true);

        //监听登录结果，登录后购买套餐
        RxSubscriptions.add(disposable = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login login) throws Exception {
                // Only a completed login (not closed, not a logout) whose login type is 购买创业大礼包
                // goes on from here. Every other login event on the bus is ignored by this page.
                if (!login.isClose() && !login.isOut() && login.getLoginType() == LoginType.购买创业大礼包.getPageFlag()) {
                    // An existing enterprise means no order is placed. The bar shrinks to the
                    // 101/375 height and the button switches to myButtonImage. For example, a
                    // value of 1080 from getResolutionX gives 1080*101/375 = 290 after integer
                    // division.
                    if (SpUtils.getBoolean("haveEnterPrise", false)) {//已有购买企业

                        showTs("您已购买过此商品");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPackageBuy.getLayoutParams();
                        layoutParams.height = (DisplayUtil.getResolutionX(context) * 101 / 375);
                        llPackageBuy.setLayoutParams(layoutParams);
                        llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);

                        // The config is re-read here so the button image reflects the latest
                        // stored config, not the copy parsed earlier.
                        if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
                            contentDTO = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
                        }
                        if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getMyButtonImage() != null) {
                            if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight())) {
                                setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight()));
                            }
                            Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivPackageBuy);
                        }


                    } else {
                        // The agreement check was already made before quickLogin was started from
                        // the buy click, so the order is placed straight away.
                        buyCombo();
                    }
                }
            }
        }));
        // Loads contentDTO from storage and sets the button for the current login state. It must
        // run before initAdapter, which reads contentDTO. When both run, the ratio size scheduled
        // here through setWidthHeightRatio is applied on a later layout pass, so it replaces the
        // raw pixel size that initAdapter sets just after.
        changeBuyView();

        initAdapter();

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                if (contentDTO != null && contentDTO.getShareInfo() != null) {
                    ShareHelper.shareDialog((MainActivityNew) context, contentDTO.getShareInfo().getShareTitle(), contentDTO.getShareInfo().getShareDetail(), contentDTO.getShareInfo().getShareImage(),
                            contentDTO.getShareInfo().getLinkUrl(), false, "", "", "", "", "",
                            "", 2);
                }
            }
        });

        ivQfCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click tag is recorded before the chat is opened; a formatting failure only
                // skips the tag.
                try {  //客服点击标识
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.企服顾问客服点击.getPageFlag(), ClickFlag.企服顾问客服点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                String customerLinkUrl = SpUtils.getString(Constants.CUSTOMER_LINK_URL);

                // Both the corp id and the link url from SpUtils must be non-empty; otherwise the
                // tap only records the click.
                if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                    // The instance is not kept. Constructing it with the app id, corp id and link
                    // url is the whole action of this tap.
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), qddCorpId, customerLinkUrl);
                }

            }
        });

        imgCbBuyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the checkbox's selected state are kept in step. The flag gates both
                // the quick login and buyCombo below.
                if (isAgreeRule) {
                    isAgreeRule = false;
                    imgCbBuyProtocol.setSelected(false);
                } else {
                    isAgreeRule = true;
                    imgCbBuyProtocol.setSelected(true);
                }
            }
        });

        ivPackageBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag mirrors the action taken below. A logged-out user, or a logged-in user
                // without an enterprise, records 套餐购买点击; a logged-in user with an enterprise
                // records 我的权益点击.
                try {
                    //套餐购买点击标识
                    if (!Utils.isLogin())
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.套餐购买点击.getPageFlag(), ClickFlag.套餐购买点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    else if (SpUtils.getBoolean("haveEnterPrise", false))
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.我的权益点击.getPageFlag(), ClickFlag.我的权益点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    else
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.套餐购买点击.getPageFlag(), ClickFlag.套餐购买点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Three outcomes follow: a logged-out user gets a quick login, an enterprise owner
                // gets the rights page, and anyone else gets an order. Each purchase path first
                // requires isAgreeRule, otherwise only the buy_no_agree toast is shown.
                if (!Utils.isLogin()) {
                    //登录
                    if (isAgreeRule) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setTriggerModule(PageFlag.购买创业大礼包.getPageFlag());
                        // The login type passed here is the one the RxBus subscriber filters on,
                        // which is how the purchase resumes after login.
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.购买创业大礼包.getPageFlag());
                    } else {
                        ToastUtils.show(getString(R.string.buy_no_agree));
                    }

                } else {
                    //判断企业信息
                    if (SpUtils.getBoolean("haveEnterPrise", false)) {//有企业信息
                        //查看我的权益
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        // Enterprise owners go to the rights page, with this page as the source,
                        // instead of placing a new order.
                        ARouter.getInstance().build("/qddapp/combo")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else {
                        if (isAgreeRule)
                            buyCombo();
                        else
                            ToastUtils.show(getString(R.string.buy_no_agree));

                    }

                }
            }
        });

    }

    /**
     * Builds the agreement text. A ClickableSpan covering characters 2 to 14 of R.string.buy_tip
     * records a click tag and opens Constants.QF_LAW_URL in /h5/Web. The string must be at least
     * 15 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private SpannableString getSpanText() {
        String str = getString(R.string.buy_tip);
        final SpannableString ss = new SpannableString(str);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in main_color with no underline.
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                try {  //服务协议点击标识
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.企服顾问协议点击.getPageFlag(), ClickFlag.企服顾问协议点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The web page shows a back button and no share button.
                ARouter.getInstance().build("/h5/Web").withString("url", Constants.QF_LAW_URL).withBoolean("isShowBackBtn", true).withBoolean("isShowShareBtn", false).navigation();

            }

        }, 2, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Posts an order request. pageSource is always sent; comboId is sent only when the config
     * holds a non-empty one. Routing happens only in the success callback, after the response
     * reports isSuccess.
     */
    private void buyCombo() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSource", pageId);
        if (contentDTO != null && contentDTO.getCombo() != null && !TextUtils.isEmpty(contentDTO.getCombo().getComboId()))
            params.put("comboId", contentDTO.getCombo().getComboId());

        HttpHelper.post(Constants.BASE_URL + "privilege/QddUserOrder/createUserOrder", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject t) {
                // The whole response body is parsed into ConfirmOrderBean. When isSuccess is
                // false, the server message is shown as a toast and no page opens.
                ConfirmOrderBean confirmOrderBean = new Gson().fromJson(t.toString(), ConfirmOrderBean.class);
                if (confirmOrderBean != null) {
                    if (confirmOrderBean.isIsSuccess()) {

                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        //根据支付金额调用支付结果页面：0元为支付成功页面，大于0为确认支付页面
                        if (contentDTO != null && contentDTO.getCombo() != null) {
                            // The route depends on the configured price. "9.9" parses to 9.9 > 0
                            // and opens the pay page with orderCode and orderId. "0" opens the
                            // success page directly. A price rejected by NumberUtils.isNum, or a
                            // missing combo config, also opens the success page.
                            if (NumberUtils.isNum(contentDTO.getCombo().getComboPrice())) {
                                if (Float.parseFloat(contentDTO.getCombo().getComboPrice()) > 0) {
                                    // orderSource "1" and the JSON source info are sent on every
                                    // route taken from this page.
                                    ARouter.getInstance().build("/qddapp/convertional/pay")
                                            .withString("orderCode", confirmOrderBean.getContent().getOrderCode())
                                            .withString("orderId", confirmOrderBean.getContent().getOrderId())
                                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                            .withString("orderSource", "1")
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/qddapp/convertional/pay/result/success")
                                            .withString("orderId", confirmOrderBean.getContent().getOrderId())
                                            .withString("orderSource", "1")
                                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                            .navigation();
                                }
                            } else
                                ARouter.getInstance().build("/qddapp/convertional/pay/result/success")
                                        .withString("orderId", confirmOrderBean.getContent().getOrderId())
                                        .withString("orderSource", "1")
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();

                        } else
                            ARouter.getInstance().build("/qddapp/convertional/pay/result/success")
                                    .withString("orderId", confirmOrderBean.getContent().getOrderId())
                                    .withString("orderSource", "1")
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                    } else {
                        showTs(confirmOrderBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }


    /**
     * Sets the bottom bar for one of three states: logged out, logged in with an enterprise, or
     * logged in without one. It re-parses CONFIG_DATA on each call, so the result follows the
     * latest stored config and login state.
     */
    private void changeBuyView() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPackageBuy.getLayoutParams();

        if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
            contentDTO = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
        }

        if (!Utils.isLogin()) {
            llBuyProtocol.setVisibility(View.VISIBLE);
            // Logged out: the protocol row is shown and the bar height is 122/375 of the
            // getResolutionX value. For example, 1080*122/375 = 351 after integer division, with
            // buyButtonImage used on the button.
            layoutParams.height = (DisplayUtil.getResolutionX(context) * 122 / 375);
            llPackageBuy.setLayoutParams(layoutParams);
            llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);

            if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getBuyButtonImage() != null) {
                // The image is sized by ratio only when both width and height pass
                // NumberUtils.isNum; the image URL is loaded either way.
                if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                    setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight()));
                }
                Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivPackageBuy);
            }
        } else {
            if (SpUtils.getBoolean("haveEnterPrise", false)) {

                // Logged in with an enterprise: the protocol row is hidden because nothing will be
                // bought, the height uses 101/375, and myButtonImage is shown.
                llBuyProtocol.setVisibility(View.GONE);

                layoutParams.height = (DisplayUtil.getResolutionX(context) * 101 / 375);
                llPackageBuy.setLayoutParams(layoutParams);
                llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);

                if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getMyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight())) {
                        setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight()));
                    }
                    Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPackageBuy);
                }

            } else {
                // Logged in without an enterprise: same as logged out, except the bar uses the
                // icon_qf_buy_bottom background instead of icon_qf_no_buy_bottom.
                llBuyProtocol.setVisibility(View.VISIBLE);

                layoutParams.height = (DisplayUtil.getResolutionX(context) * 122 / 375);
                llPackageBuy.setLayoutParams(layoutParams);
                llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_buy_bottom);

                if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getBuyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                        setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight()));
                    }
                    Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPackageBuy);
                }
            }
        }
    }


    /**
     * Once layout has happened, sets the view's width to availableWidth - dp2px(70) and its height
     * in the given ratio. For example, with availableWidth 1080, dp2px(70) equal to 210 and an
     * image of 600x150, the width becomes 870 and the height 870*150/600 = 217.
     */
    public static void setWidthHeightRatio(Context context, final View view, final int width, final int hight) {

        //组件初始化完成回调
        ViewTreeObserver vto2 = view.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取屏幕宽度
                int availableWidth = DisplayUtil.getDisplayWidth(context);
                // A width of 0 leaves the listener attached, so it retries on the next layout
                // pass. After the first success it removes itself, so each call sets the size
                // once.
                if (availableWidth > 0) {
                    //按比例计算设置高度
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = (int) (availableWidth - DisplayUtil.dp2px(70));
                    // The multiplication by hight happens before the division by width, which
                    // keeps integer precision.
                    view.getLayoutParams().height = (int) ((availableWidth - DisplayUtil.dp2px(70)) * hight / width);
                    view.requestLayout();
                    //移除监听
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        vto2.addOnGlobalLayoutListener(listener);
    }

    /**
     * Uses the same once-only listener, but keeps the view's own width and sets only its height.
     * For example, a view 150 px wide with a 100x120 ratio gets 150*120/100 = 180.
     */
    public static void setWidthHeightRatioWidth(final View view, final int width, final int hight) {

        //组件初始化完成回调
        ViewTreeObserver vto2 = view.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取组件当前宽度
                int availableWidth = view.getWidth();
                if (availableWidth > 0) {
                    //按比例计算设置高度
                    view.getLayoutParams().height = (availableWidth * hight) / width;
                    view.requestLayout();
                    //移除监听
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        };
        vto2.addOnGlobalLayoutListener(listener);
    }

    /**
     * isDark true gives dark status-bar text on a white bar. false gives light text, a main_color
     * status bar and a white navigation bar. Nothing happens when the layout has no view_bar.
     */
    public void changeViewBar(boolean isDark) {
        if (viewBar != null)
            if (isDark) {
                ImmersionBar.with(context)
                        .statusBarView(viewBar)
                        .statusBarDarkFont(true)
                        .barColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(context)
                        .statusBarView(viewBar)
                        .statusBarDarkFont(false)
                        .statusBarColor(R.color.main_color)
                        .navigationBarColor(R.color.white)
                        .init();
            }
    }


    private void initAdapter() {
        if (contentDTO != null && contentDTO.getBackground() != null) {
            if (contentDTO.getBackground().getRightHoverImage() != null) {
                // The cast requires ivQfCustomer's parent to be a FrameLayout. The hover image is
                // placed 340 dp from the top.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivQfCustomer.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dip2px(context, 340);
                ivQfCustomer.setLayoutParams(layoutParams);
                // The ratio is applied only when width and height of rightHoverImage are numeric
                // and the width is nonzero.
                if (NumberUtils.isNum(contentDTO.getBackground().getRightHoverImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getRightHoverImage().getHeight())
                        && Integer.parseInt(contentDTO.getBackground().getRightHoverImage().getWidth()) != 0)
                    setWidthHeightRatioWidth(ivQfCustomer, Integer.parseInt(contentDTO.getBackground().getRightHoverImage().getWidth()),
                            Integer.parseInt(contentDTO.getBackground().getRightHoverImage().getHeight()));

                Glide.with(context).load(contentDTO.getBackground().getRightHoverImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivQfCustomer);
            }

            // Config numbers are used directly as pixel width and height here, and a value that
            // fails NumberUtils.isNum leaves that dimension as the layout set it. The same three
            // login states as changeBuyView choose between buyButtonImage and myButtonImage.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPackageBuy.getLayoutParams();
            if (!Utils.isLogin()) {
                if (contentDTO.getBackground().getBuyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()))
                        layoutParams.width = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth());
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight()))
                        layoutParams.height = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight());

                    ivPackageBuy.setLayoutParams(layoutParams);

                    Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPackageBuy);
                }
            } else {
                if (SpUtils.getBoolean("haveEnterPrise", false)) {
                    if (contentDTO.getBackground().getMyButtonImage() != null) {
                        if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth()))
                            layoutParams.width = Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth());
                        if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight()))
                            layoutParams.height = Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight());

                        ivPackageBuy.setLayoutParams(layoutParams);

                        Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivPackageBuy);
                    }

                } else {
                    if (contentDTO.getBackground().getBuyButtonImage() != null) {
                        if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()))
                            layoutParams.width = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth());
                        if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight()))
                            layoutParams.height = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight());

                        ivPackageBuy.setLayoutParams(layoutParams);

                        Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(ivPackageBuy);
                    }
                }
            }

            // The list is refilled in place from the config's background images.
            mData.clear();
            mData.addAll(contentDTO.getBackground().getBackImages());
        }


        mPackageAdapterNew = new PackageAdapterNew(context, mData);
        rvPackageDetail.setHasFixedSize(true);
        // Vertical scrolling is turned off on the list's layout manager, so the list does not
        // scroll on its own.
        rvPackageDetail.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPackageDetail.setAdapter(mPackageAdapterNew);

    }

    /**
     * Every id looked up here must exist in fragment_package. findViewById returns null for a
     * missing id, and later calls on that field would then fail.
     */
    private void initView() {
        viewBar = rootView.findViewById(R.id.view_bar);
        imgBack = rootView.findViewById(R.id.img_back);
        tvTitleName = rootView.findViewById(R.id.tv_title_name);
        rlTitleAll = rootView.findViewById(R.id.rl_title_all);

        rvPackageDetail = rootView.findViewById(R.id.rv_package_detail);
        llPackageBuy = rootView.findViewById(R.id.ll_package_buy);
        nsvPackage = rootView.findViewById(R.id.nsv_package);
        ivPackageBuy = rootView.findViewById(R.id.iv_package_buy);
        ivPackageBuyBottom = rootView.findViewById(R.id.iv_package_buy_bottom);
        llBuyProtocol = rootView.findViewById(R.id.ll_buy_protocol);
        imgCbBuyProtocol = rootView.findViewById(R.id.img_cb_buy_protocol);
        cbBuyProtocol = rootView.findViewById(R.id.cb_buy_protocol);
        ivQfCustomer = rootView.findViewById(R.id.iv_qf_customer);
        imgRight = rootView.findViewById(R.id.img_right);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes shown, the status bar is reset and a page-view span starts. The
        // button is refreshed here only after isFresh has been cleared. When the page is hidden
        // while still attached and visible, it is marked hidden and its span ends.
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar(true);
            beginPoint();
            if (!isFresh)
                changeBuyView();
        } else {
            if (isVisible()) {
                isHidden = true;
                endPoint();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // On resume with the hint set, a page counted as hidden starts a new span and refreshes
        // the button, so login or purchase state changed on another screen shows on return.
        if (getUserVisibleHint()) {
            if (isHidden) {
                isHidden = false;
                beginPoint();
                changeBuyView();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing closes any open span, so a span never outlives the foreground.
        if (!isHidden) {
            isHidden = true;
            endPoint();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the login subscription so that no later login event reaches this destroyed
        // fragment's views.
        if (disposable != null)
            RxSubscriptions.remove(disposable);
    }
}
