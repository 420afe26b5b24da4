/*
 * Shows a package page whose detail images, share data and buy-button artwork all come from a
 * TabInfoBean.ContentDTO parsed out of JSON stored under Constants.CONFIG_DATA. The bottom buy
 * area takes one of three looks: guest, logged in without the "haveEnterPrise" flag, or logged in
 * with it. changeBuyView chooses the look on creation and on every resume, and initAdapter follows
 * the same choice when sizing the button. Tapping the button starts a quick login tagged with
 * LoginType.企服套餐购买, opens the "/qddapp/combo" route, or calls buyCombo, which posts an order and
 * routes to a pay or success page. A login event on RxBus carrying that same flag resumes the
 * purchase after login, and the subscription is dropped in onDestroy.
 */
package com.renrevik.component.activity;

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
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 创业大礼包页面
 */
@Route(path = RouterActivityPath.PAGER_ENTER_PRISE)
public class PackageActivity extends BaseActivity {

    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private RelativeLayout rlTitleAll;
    private RecyclerView rvPackageDetail;
    private RelativeLayout llPackageBuy;
    private NestedScrollView nsvPackage;
    private ImageView ivPackageBuy;
    private Intent intent;
    private ImageView ivPackageBuyBottom;
    private LinearLayout llBuyProtocol;
    private ImageView imgCbBuyProtocol;
    private TextView cbBuyProtocol;
    /**
     * Set here and again in initData; pageId is also sent as the pageSource of the order and used
     * as the page id in each SourceInfo handed to the next page.
     */
    private String pageId = PageFlag.企服顾问套餐页.getPageFlag();
    private String pageName = PageFlag.企服顾问套餐页.name();
    private ImageView ivQfCustomer;
    /**
     * Holds the RxBus login subscription made in initData so that onDestroy can remove it from
     * RxSubscriptions.
     */
    private Disposable disposable;
    private ImageView imgRight;
    private TextView tvRight;

    private PackageAdapterNew mPackageAdapterNew;
    /**
     * Backing list handed to PackageAdapterNew; initAdapter clears and refills this same instance
     * rather than replacing it.
     */
    private List<TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO> mData = new ArrayList<>();
    /**
     * Forwarded to SensorsDataPrivate.setPageInfo on each resume.
     */
    String sourceInfo;
    /**
     * Page configuration parsed from the JSON under Constants.CONFIG_DATA. changeBuyView and the
     * post-login handler parse it again, and an empty stored string leaves it unchanged, so it
     * stays null until some JSON has been stored.
     */
    private TabInfoBean.ContentDTO contentDTO;
    /**
     * Whether the purchase agreement is accepted. It starts true to match the checkbox image
     * selected in initData. While it is false the buy button will not start a login or create an
     * order, though the already-purchased route still opens.
     */
    private boolean isAgreeRule = true;

    @Override
    protected void onResume() {
        // A fresh UUID is made on every resume, so each return to the page is reported as a new
        // page view with the same id and name.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        // Reading the login state and the "haveEnterPrise" flag again here lets the buy area
        // change its look after the user comes back from another page.
        changeBuyView();
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_package;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection runs before pageId and pageName are reset and before any view is touched.
        ARouter.getInstance().inject(PackageActivity.this);
        pageId = PageFlag.企服顾问套餐页.getPageFlag();
        pageName = PageFlag.企服顾问套餐页.name();
        // Must run first: every view field used below stays null until findViewById has been
        // called.
        initView();
        // Uses viewBar as the status bar area, colored white, with dark status bar icons.
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.icon_goods_detail_share_white);
        tvTitleName.setText(getString(R.string.entrepreneurship_package));
        // The span from getSpanText only reacts to taps once the TextView has LinkMovementMethod
        // set.
        cbBuyProtocol.setText(getSpanText());
        cbBuyProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs before initAdapter because this is where contentDTO is loaded from storage. Without
        // this call initAdapter would find contentDTO null and the detail list would stay empty.
        changeBuyView();
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both the config and its share block; a tap before any config is
                // stored does nothing.
                if (contentDTO != null && contentDTO.getShareInfo() != null) {
                    ShareHelper.shareDialog(PackageActivity.this, contentDTO.getShareInfo().getShareTitle(), contentDTO.getShareInfo().getShareDetail(), contentDTO.getShareInfo().getShareImage(), contentDTO.getShareInfo().getLinkUrl(), false, "", "", "", "", "", "", 2);
                }
            }
        });
        // The initial selected state must match isAgreeRule, which starts true; the click handler
        // below keeps the two in step.
        imgCbBuyProtocol.setSelected(true);

        initAdapter();
        // Listens for login results; RxSubscriptions.add keeps the Disposable so that onDestroy
        // can remove it.
        RxSubscriptions.add(disposable = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login event) throws Exception {
                        // Only a completed login (not closed, not logged out) whose type matches
                        // LoginType.企服套餐购买 counts. That is the flag passed to
                        // LoginUtils.quickLogin by the buy button, so logins tagged with any other
                        // type are ignored.
                        if (!event.isClose() && !event.isOut() && event.getLoginType() == LoginType.企服套餐购买.getPageFlag()) {
                            // If the account already owns the package, the page switches to the
                            // purchased look instead of ordering again.
                            if (SpUtils.getBoolean("haveEnterPrise", false)) {
                                showTs("您已购买过此商品");
                                // Shrinks the buy area to 101dp. When changeBuyView next runs, it
                                // replaces this with a height scaled from the screen width.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPackageBuy.getLayoutParams();
                                layoutParams.height = (int) DisplayUtil.dp2px(101);
                                llPackageBuy.setLayoutParams(layoutParams);
                                llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);
                                // Parses the stored config again; an empty stored value keeps the
                                // previous contentDTO.
                                if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
                                    contentDTO = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
                                }
                                if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getMyButtonImage() != null) {
                                    // The width-to-height ratio is applied only when both stored
                                    // dimensions are numeric; otherwise the image loads at the
                                    // view's current size.
                                    if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight())) {
                                        setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight()));
                                    }

                                    Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                                }


                            } else {
                                // Not yet purchased, so ordering starts at once. The agreement was
                                // already checked before quickLogin was called.
                                buyCombo();
                            }
                        }
                    }
                }));
        ivQfCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the stored ids are checked, so it is recorded even
                // when nothing opens.
                try {
                    PointDao.getInstance(PackageActivity.this).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.企服顾问客服点击.getPageFlag(), ClickFlag.企服顾问客服点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                String customerLinkUrl = SpUtils.getString(Constants.CUSTOMER_LINK_URL);
                // Both stored values must be non-empty; otherwise the tap only logs.
                if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                    // The builder is created with the app id from ExampleUtil and the two stored
                    // values, and no reference to it is kept.
                    new WxChatBuilder(ExampleUtil.getWxAppId(context), qddCorpId,
                            customerLinkUrl);
                }

            }
        });
        imgCbBuyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement flag and the checkbox image together.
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
                // Logging comes first and picks the click tag from the same state as the action
                // below: ClickFlag.套餐购买点击 for guests and for users without the flag, and
                // ClickFlag.我的权益点击 for users with "haveEnterPrise". It runs before the agreement
                // check, so blocked taps are still logged.
                try {
                    if (!Utils.isLogin()) {
                        PointDao.getInstance(PackageActivity.this).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.套餐购买点击.getPageFlag(), ClickFlag.套餐购买点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else if (SpUtils.getBoolean("haveEnterPrise", false)) {
                        PointDao.getInstance(PackageActivity.this).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.我的权益点击.getPageFlag(), ClickFlag.我的权益点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        PointDao.getInstance(PackageActivity.this).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                                pageId, pageName, ClickFlag.套餐购买点击.getPageFlag(), ClickFlag.套餐购买点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!Utils.isLogin()) {
                    // Guests must accept the agreement before logging in, because a successful
                    // login with this flag goes straight to buyCombo in the RxBus handler.
                    if (!isAgreeRule) {
                        ToastUtils.show(getString(R.string.buy_no_agree));
                        return;
                    }
                    // Tells the login flow which page and module started it. The LoginType flag
                    // passed with it is what the RxBus handler matches on return.
                    SourceInfo lastPageInfo = new SourceInfo();
                    lastPageInfo.setPageId(pageId);
                    lastPageInfo.setPageName(pageName);
                    lastPageInfo.setTriggerModule(PageFlag.购买创业大礼包.getPageFlag());
                    LoginUtils.quickLogin(PackageActivity.this, new Gson().toJson(lastPageInfo), "", LoginType.企服套餐购买.getPageFlag());
                } else {
                    // Users who already own the package skip the agreement check and go to
                    // "/qddapp/combo"; no trigger module is set on this SourceInfo.
                    if (SpUtils.getBoolean("haveEnterPrise", false)) {
                        SourceInfo lastPageInfo = new SourceInfo();
                        lastPageInfo.setPageId(pageId);
                        lastPageInfo.setPageName(pageName);
                        ARouter.getInstance()
                                .build("/qddapp/combo")
                                .withString("sourceInfo", new Gson().toJson(lastPageInfo))
                                .navigation();

                    } else {
                        // Logged-in users without the package still need the agreement before an
                        // order is created.
                        if (!isAgreeRule) {
                            ToastUtils.show(getString(R.string.buy_no_agree));
                            return;
                        }
                        buyCombo();
                    }

                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Back presses are logged before the activity closes, and the title bar arrow calls this same
     * method.
     */
    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                    pageId, pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Builds the agreement line from R.string.buy_tip and makes one range of it a colored link
     * with no underline. Tapping the link logs a click and opens Constants.QF_LAW_URL in the
     * "/h5/Web" route, with a back button and no share button.
     */
    private SpannableString getSpanText() {
        String registerString = getString(R.string.buy_tip);
        SpannableString spanString = new SpannableString(registerString);
        ClickableSpan protocol1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    PointDao.getInstance(PackageActivity.this).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.企服顾问协议点击.getPageFlag(), ClickFlag.企服顾问协议点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ARouter.getInstance().build("/h5/Web")
                        .withString("url", Constants.QF_LAW_URL)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the color after super so that the default link color and underline are
                // replaced.
                ds.setColor(context.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };

        // The span covers characters 2 to 14 of buy_tip (the end index 15 is exclusive), so the
        // string must hold at least 15 characters or setSpan throws. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the link.
        spanString.setSpan(protocol1, 2, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Creates an order for the package and, once the server accepts it, routes to the next page
     * according to the price.
     */
    private void buyCombo() {
        Map<String, String> param = new HashMap<>();
        param.put("pageSource", pageId);
        // comboId is added only when the config names one; pageSource is always sent.
        if (contentDTO != null && contentDTO.getCombo() != null && !TextUtils.isEmpty(contentDTO.getCombo().getComboId())) {
            param.put("comboId", contentDTO.getCombo().getComboId());
        }
        HttpHelper.post(Constants.BASE_URL + "privilege/QddUserOrder/createUserOrder", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                ConfirmOrderBean mConfirmOrderBean = new Gson().fromJson(data.toString(), ConfirmOrderBean.class);
                // A null bean leaves the page as it is; otherwise isIsSuccess decides between
                // routing on and showing the server's message.
                if (mConfirmOrderBean != null) {
                    if (mConfirmOrderBean.isIsSuccess()) {
                        SourceInfo lastPageInfo = new SourceInfo();
                        lastPageInfo.setPageId(pageId);
                        lastPageInfo.setPageName(pageName);
                        // The price decides the next page. A numeric price above zero opens the
                        // pay page with orderCode and orderId; a zero, negative, non-numeric or
                        // absent price goes straight to the success route. For example "99.9"
                        // opens "/qddapp/convertional/pay", while "0" opens the success route.
                        if (contentDTO != null && contentDTO.getCombo() != null && NumberUtils.isNum(contentDTO.getCombo().getComboPrice())) {
                            if (Float.parseFloat(contentDTO.getCombo().getComboPrice()) > 0) {
                                ARouter.getInstance().build("/qddapp/convertional/pay")
                                        .withString("orderCode", mConfirmOrderBean.getContent().getOrderCode())
                                        .withString("orderId", mConfirmOrderBean.getContent().getOrderId())
                                        .withString("sourceInfo", new Gson().toJson(lastPageInfo))
                                        .withString("orderSource", "1")
                                        .navigation();
                            } else {
                                // No payment step here, so orderCode is not passed, only orderId.
                                ARouter.getInstance().build("/qddapp/convertional/pay/result/success")
                                        .withString("orderId", mConfirmOrderBean.getContent().getOrderId())
                                        .withString("orderSource", "1")
                                        .withString("sourceInfo", new Gson().toJson(lastPageInfo))
                                        .navigation();
                            }
                        } else {
                            // Without a usable price or combo, the order is routed the same way as
                            // a free one.
                            ARouter.getInstance().build("/qddapp/convertional/pay/result/success")
                                    .withString("orderId", mConfirmOrderBean.getContent().getOrderId())
                                    .withString("orderSource", "1")
                                    .withString("sourceInfo", new Gson().toJson(lastPageInfo))
                                    .navigation();
                        }

                    } else {
                        // The server rejected the order; its message is shown and the page stays
                        // as it is.
                        showTs(mConfirmOrderBean.getMsg());
                    }
                }
            }

            // Request failures leave the page unchanged.
            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }

    /**
     * Chooses one of three looks for the bottom buy area from the login state and the stored
     * "haveEnterPrise" flag. It sizes the area from the screen width and loads the matching button
     * image. The cast to LinearLayout.LayoutParams depends on the parent that holds llPackageBuy
     * in the layout.
     */
    private void changeBuyView() {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPackageBuy.getLayoutParams();
        // This is also where contentDTO is loaded for the whole page; initAdapter, buyCombo and
        // the share button read what is set here.
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
            contentDTO = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
        }
        // Guest look: agreement row shown, area height 122/375 of the screen width, buy button
        // image.
        if (!Utils.isLogin()) {
            llBuyProtocol.setVisibility(View.VISIBLE);
            // Integer arithmetic truncates: on a screen 1080 px wide, 1080 * 122 / 375 = 131760 /
            // 375 = 351 px.
            layoutParams.height = DisplayUtil.getResolutionX(context) * 122 / 375;
            llPackageBuy.setLayoutParams(layoutParams);
            llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);
            if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getBuyButtonImage() != null) {
                if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                    setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight()));
                }
                Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
            }
        } else {
            // Purchased look: no agreement row, a shorter area (1080 * 101 / 375 = 290 px on a
            // 1080 px screen) and the "my" button image.
            if (SpUtils.getBoolean("haveEnterPrise", false)) {
                llBuyProtocol.setVisibility(View.GONE);
                layoutParams.height = DisplayUtil.getResolutionX(context) * 101 / 375;
                llPackageBuy.setLayoutParams(layoutParams);
                llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_no_buy_bottom);
                if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getMyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight())) {
                        setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight()));
                    }
                    Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                }
            } else {
                // Logged in but not purchased: same height and agreement row as the guest look,
                // but with the icon_qf_buy_bottom background.
                llBuyProtocol.setVisibility(View.VISIBLE);
                layoutParams.height = DisplayUtil.getResolutionX(context) * 122 / 375;
                llPackageBuy.setLayoutParams(layoutParams);
                llPackageBuy.setBackgroundResource(R.mipmap.icon_qf_buy_bottom);
                if (contentDTO != null && contentDTO.getBackground() != null && contentDTO.getBackground().getBuyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth()) && NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                        setWidthHeightRatio(context, ivPackageBuy, Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight()));
                    }
                    Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                }
            }
        }
    }

    /**
     * Once a layout pass has happened, sets view's width to the display width minus 70dp and
     * derives its height from the given width:height ratio. Example: a 1080 px display with 70dp =
     * 210 px at density 3 gives width 870, and a 600x120 image gives height 870 * 120 / 600 = 174
     * px.
     */
    public static void setWidthHeightRatio(final Context context, final View view, final int width, final int height) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int viewWidth = DisplayUtil.getDisplayWidth(context);
                // While the display width reads as zero the listener stays registered and tries
                // again on the next layout pass.
                if (viewWidth > 0) {
                    view.getLayoutParams().width = (int) ((viewWidth - DisplayUtil.dp2px(70)));
                    view.getLayoutParams().height = (int) ((viewWidth - DisplayUtil.dp2px(70)) * height / width);
                    view.requestLayout();

                    // 保证回调只执行一次
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Like setWidthHeightRatio, but keeps the view's own laid-out width and sets only the height,
     * in int arithmetic. A view 200 px wide with a 150x300 image gets 200 * 300 / 150 = 400 px. A
     * zero width waits for a later layout pass.
     */
    public static void setWidthHeightRatioWidth(final View view, final int width, final int height) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int viewWidth = view.getWidth();
                if (viewWidth > 0) {
                    view.getLayoutParams().height = viewWidth * height / width;
                    view.requestLayout();

                    // 保证回调只执行一次
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Uses the contentDTO that changeBuyView loaded just before. With no config, or no background
     * in it, the adapter is still created over an empty list.
     */
    private void initAdapter() {
        if (contentDTO != null && contentDTO.getBackground() != null) {
            if (contentDTO.getBackground().getRightHoverImage() != null) {
                // Places the floating customer image 340dip from the top and scales its height
                // from the configured image ratio.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivQfCustomer.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dip2px(context, 340);
                ivQfCustomer.setLayoutParams(layoutParams);
                setWidthHeightRatioWidth(ivQfCustomer, Integer.parseInt(contentDTO.getBackground().getRightHoverImage().getWidth()), Integer.parseInt(contentDTO.getBackground().getRightHoverImage().getHeight()));
                Glide.with(context).load(contentDTO.getBackground().getRightHoverImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivQfCustomer);
            }
            // Sets the buy button to the configured image's raw pixel width and height, each only
            // when numeric, using the same three-way choice as changeBuyView. When both numbers
            // are valid, the layout listener that changeBuyView registered earlier resets the size
            // from the screen width at the next layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPackageBuy.getLayoutParams();
            if (!Utils.isLogin()) {
                if (contentDTO.getBackground().getBuyButtonImage() != null) {
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth())) {
                        layoutParams.width = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth());
                    }
                    if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                        layoutParams.height = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight());
                    }
                    ivPackageBuy.setLayoutParams(layoutParams);
                    Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                }
            } else {
                if (SpUtils.getBoolean("haveEnterPrise", false)) {
                    if (contentDTO.getBackground().getMyButtonImage() != null) {
                        if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getWidth())) {
                            layoutParams.width = Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getWidth());
                        }
                        if (NumberUtils.isNum(contentDTO.getBackground().getMyButtonImage().getHeight())) {
                            layoutParams.height = Integer.parseInt(contentDTO.getBackground().getMyButtonImage().getHeight());
                        }

                        ivPackageBuy.setLayoutParams(layoutParams);
                        Glide.with(context).load(contentDTO.getBackground().getMyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                    }
                } else {
                    if (contentDTO.getBackground().getBuyButtonImage() != null) {
                        if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getWidth())) {
                            layoutParams.width = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getWidth());
                        }
                        if (NumberUtils.isNum(contentDTO.getBackground().getBuyButtonImage().getHeight())) {
                            layoutParams.height = Integer.parseInt(contentDTO.getBackground().getBuyButtonImage().getHeight());
                        }

                        ivPackageBuy.setLayoutParams(layoutParams);
                        Glide.with(context).load(contentDTO.getBackground().getBuyButtonImage().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPackageBuy);
                    }
                }
            }


            // Replaces the contents in place, so mData and the adapter built below share the same
            // items.
            mData.clear();
            mData.addAll(contentDTO.getBackground().getBackImages());
        }

        // Created even without config, in which case it shows nothing.
        mPackageAdapterNew = new PackageAdapterNew(context, mData);
        rvPackageDetail.setHasFixedSize(true);
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll by
        // itself; setHasFixedSize tells the RecyclerView that item changes do not alter its own
        // size.
        rvPackageDetail.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPackageDetail.setAdapter(mPackageAdapterNew);
    }


    /**
     * Binds the view fields from R.layout.fragment_package; initData calls it before any of those
     * fields are used.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        rvPackageDetail = (RecyclerView) findViewById(R.id.rv_package_detail);
        llPackageBuy = (RelativeLayout) findViewById(R.id.ll_package_buy);
        nsvPackage = (NestedScrollView) findViewById(R.id.nsv_package);
        ivPackageBuy = (ImageView) findViewById(R.id.iv_package_buy);
        ivPackageBuyBottom = (ImageView) findViewById(R.id.iv_package_buy_bottom);
        llBuyProtocol = (LinearLayout) findViewById(R.id.ll_buy_protocol);
        imgCbBuyProtocol = (ImageView) findViewById(R.id.img_cb_buy_protocol);
        cbBuyProtocol = (TextView) findViewById(R.id.cb_buy_protocol);
        ivQfCustomer = (ImageView) findViewById(R.id.iv_qf_customer);
        imgRight = (ImageView) findViewById(R.id.img_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the Disposable stops login events from reaching this destroyed page; the null
        // check covers the case where no subscription was ever made.
        if (disposable != null) {
            RxSubscriptions.remove(disposable);
        }
    }
}
