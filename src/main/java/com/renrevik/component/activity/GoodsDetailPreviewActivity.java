/*
 * Shows a read-only preview of one goods item. initData binds the views, sizes the banner and
 * covers the page with a skeleton, then starts two separate POST requests: loadData for the item
 * detail and loadLikeGoodsData for a recommendation list. The detail callback fills the banner,
 * explain WebView, price, after-sales, shop and tag views. It converts the rich-text detail HTML
 * to spans on a background thread, where the img handler downloads and scales each image, and
 * hands the result back to the main thread through handler1. goodCode and isOrderview go with
 * every detail request. Pull-to-refresh and the retry button run both requests again, and an RxBus
 * subscription keeps the recommendation heading in step with a stored preference until onDestroy
 * removes it.
 */
package com.renrevik.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.base.TagsBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.ClickableImageSpan;
import com.renrevik.component.ClickableMovementMethod;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CommentAdapter;
import com.renrevik.component.adapter.ImageBannerAdapter;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.adapter.ShopGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.GoodsDetailBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.utils.ImageUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.RoundImageView;
import com.renrevik.component.view.TypefaceTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.SpanStack;
import net.nightwhistler.htmlspanner.TagNodeHandler;

import org.htmlcleaner.TagNode;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 商品详情预览
 */
@Route(path = RouterActivityPath.PAGER_GOODS_DETAIL_PREVIEW)
public class GoodsDetailPreviewActivity extends BaseActivity {
    private LinearLayout llGoodsDetailEmpty;
    private LinearLayout llGoodsDetailContent;
    private FrameLayout flGoodsDetailBannerBg;
    private Banner bannerDetail;
    private TextView tvGoodsBannerPicsCount;
    private TypefaceTextView tvGoodsPrice;
    private TextView tvGoodsOriginPrice, tvGoodsTitle;
    private FlowLayoutNew flDetail;
    private LinearLayout llGoodsDetailService;
    private LinearLayout llGoodsDetailServiceProcess;
    private LinearLayout llGoodsDetailValidity;
    private LinearLayout llLookShop;
    private RoundImageView imgShop;
    private TextView tvShopName;
    private RecyclerView rvCustomerEvaluation;
    private LinearLayout llGoodsDetail;
    private TextView tvGoodsDetail, tvCrossedPrice;
    private TextView tvYouMaybeLike;
    private RecyclerView rvUserMaybeLike;
    private SmartRefreshLayout srlGoodDetail;
    private LinearLayout llDetailCustomerEvaluation;
    private FlowLayoutNew flCustomerEvaluation;
    private TextView tvCustomerEvaluation;
    private RelativeLayout rlGoodsDetailTitle;
    private TextView tvServiceOne, tvServiceTwo, tvGoodsDetailTitle, tvShopDesc;
    private RelativeLayout rlShopCustomer;
    private View viewService;
    private ImageView imgGoodsDetailService, imgGoodsDetailBanner,
            imgBack, imgBackDetail, imgRight;
    private TextView tvTermValidity, tvGoodsDetailDiscount, tvGoodsSubtitle;
    private NestedScrollView nsvService;
    private LinearLayout rlGoodsExplain;
    private WebView wvGoodsExplain;
    private LinearLayout llGoodsPrice;
    private TextView tvGoodsDetailNoPrice;
    private TextView tvGoodsOffShelf;
    private LinearLayout llIntegral;
    private TextView tvIntegral;
    private TypefaceTextView tvGoodsPriceDecimal;
    private FiveStarView fsvGoodsDetailShopScore;
    private TextView tvGoodsDetailShopScore, tvGoodsDetailShopPhone;
    private LinearLayout llGoodsDetailShopScore;
    private LinearLayout llHaveNet, llNoNet;
    private TextView tvTitleName, tvRight;
    private View viewBar;

    private List<Integer> images = new ArrayList<Integer>();
    private LayoutInflater mInflater;
    private ImageBannerAdapter imageBannerAdapter;
    private ShopGoodsAdapter mShopGoodsAdapter;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments = new ArrayList<>();

    /**
     * Page index sent to the recommend endpoint. When it is 1, the callback replaces the list and
     * closes the refresh header; any other value appends to the list and closes the load-more
     * footer. Pull-to-refresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * One recommend request asks for up to 100 items.
     */
    private int goodPageSize = 100;

    private CommentAdapter commentAdapter;
    /**
     * Backing list for likeGoodsCategoryAdapter. The same instance is passed to its constructor
     * and again to each setData call, so it must be changed in place rather than replaced.
     */
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    private LikeGoodsCategoryAdapter likeGoodsCategoryAdapter;
    private PopupWindow window;
    private RelativeLayout rlGoodsDetailBg;
    private ViewSkeletonScreen viewSkeletonScreen;
    private int allVolley = 2;
    private boolean isFirst = true;
    private boolean isUp = false;
    private TextView tvRequestAgain;
    private boolean isShowRefund = true;
    private Map<String, String> mapList = new HashMap<>();
    private Disposable subscribe1;
    private String totalNum = "0";
    /**
     * Last parsed detail response, overwritten on every successful detail callback.
     */
    private GoodsDetailBean detailBean;
    private int bannerHeight = 0;
    /**
     * Cleared before addAll on each successful detail load, so a reload replaces the services
     * instead of appending to them.
     */
    private List<GoodsContentBean.QddGoodsServiceDto> goodsServiceList = new ArrayList<>();
    private ImageView ivGoodsPreview;
    private View noNetViewBar;
    private RelativeLayout rlTitleAll, rlGoodsDetailBannerBg;
    /**
     * Sent unchanged as the isOrderview parameter of every detail request.
     */
    boolean isOrderview;
    /**
     * shareTitle and shareDesc come from the goods info of the latest detail response. shareImage
     * is set from the return value of ImageUtils.getBitmap and is written again by handler when a
     * GOODS_IMAGE_CODE message arrives.
     */
    private String shareTitle;
    private String shareDesc;
    private Bitmap shareImage;
    private String shopName;

    private static final String[] MAP_PACKAGES = {
            "com.baidu.BaiduMap", //百度地图
            "com.autonavi.minimap", //高德地图
            "com.tencent.map", //腾讯地图
            "com.google.android.maps.MapActivity"
    };
    private View viewShopPhone;

    @Override
    public int getLayoutId() {
        return R.layout.act_goods_detail_preview;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * goodCode keys both requests and is replaced from the intent extra in onNewIntent.
     * merchantCode and businessCode are copied from the merchant info of the last successful
     * detail response.
     */
    public String goodCode;
    public String businessCode;
    public String merchantCode;


    /**
     * Only the goodCode extra is read from the new intent. initData then runs again with an empty
     * Bundle, which rebinds the views, shows the skeleton again, resets listeners and adapters,
     * and starts both requests for the new code.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            goodCode = intent.getStringExtra("goodCode");
            Bundle bundle = new Bundle();
            initData(bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void initData(Bundle isSavedInstanceState) {
        // initView must run before any later step, because every step below reads the view fields
        // it assigns.
        ARouter.getInstance().inject(this);
        mInflater = LayoutInflater.from(context);
        initView();
        //初始化 StatusBarUtil
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        //设置状态栏
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llGoodsDetailEmpty.getLayoutParams();
        // Pushes the empty-state layout down by the status bar height so it is not drawn under the
        // bar.
        linearParams.topMargin = DisplayUtil.getStatusBarHeight(context);
        llGoodsDetailEmpty.setLayoutParams(linearParams);

        getIntent();

        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) flGoodsDetailBannerBg.getLayoutParams();
        // The banner frame is screen width minus 30dp wide, with height kept at the 195:347 ratio.
        // Example: a 1080px screen at density 3 gives 1080 − 90 = 990 wide and 990 × 195 / 347 =
        // 556 high after integer division. A detail response with imageSizeType 1 overrides this
        // to a square.
        flParams.height = (DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30)) * 195 / 347;
        flParams.width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30);
        flParams.bottomMargin = DisplayUtil.dip2px(context, 7);
        // Gives the banner background a drawn shadow. The arguments are background color, 8dp
        // corner radius, black_70 shadow color, 5dp shadow radius, and x/y offsets of 0 and 2dp.
        ShadowDrawable.setShadowDrawable(rlGoodsDetailBannerBg, context.getResources().getColor(R.color.white)
                , DisplayUtil.dip2px(context, 8)
                , context.getResources().getColor(R.color.black_70),
                DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 2));
        // Reads the stored "policySettingOpen" flag, defaulting to true, to choose the heading
        // text. The RxBus consumer below repeats the same choice so the heading follows later
        // changes of the flag.
        boolean policySettingOpen = SpUtils.getBoolean("policySettingOpen", true);
        if (policySettingOpen) {
            tvYouMaybeLike.setText("你可能还喜欢");
        } else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }
        // setPaintFlags replaces all paint flags, leaving only strike-through set on the original
        // price.
        tvGoodsOriginPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线


        // The skeleton covers rlGoodsDetailBg until the detail callback hides it in either
        // onSuccess or onError. The recommendation callbacks never hide it.
        viewSkeletonScreen = Skeleton.bind(rlGoodsDetailBg)
                .load(R.layout.skeleton_detail)
                .shimmer(false)
                .show();

        // Supplies the empty, full and half star images for the shop score stars.
        fsvGoodsDetailShopScore.setImage(false, R.mipmap.icon_home_red_star_no_small,
                R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 2);
        // Both requests start before initAdapter creates likeGoodsCategoryAdapter. The recommend
        // success callback calls setData on that adapter, so it must already exist by the time the
        // response is delivered.
        loadData();
        loadLikeGoodsData();
        initAdapter();
        initListener();
        //接受策划更改推荐
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        // Reacts to any PolicyRxBean event by re-reading the stored flag; the event's own content
        // is not used.
        subscribe1 = RxBus.getDefault().toObservable(PolicyRxBean.class).subscribe(new Consumer<PolicyRxBean>() {
            @Override
            public void accept(PolicyRxBean policyRxBean) throws Exception {
                boolean policySettingOpen = SpUtils.getBoolean("policySettingOpen", true);
                if (policySettingOpen) {
                    tvYouMaybeLike.setText("你可能还喜欢");
                } else {
                    tvYouMaybeLike.setText(getString(R.string.selected_products));
                }
            }
        });
        RxSubscriptions.add(subscribe1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3214 reloads only the detail section; the recommendations are
        // left as they are.
        if (requestCode == 3214) {
            loadData();
        }
    }

    /**
     * Posts the detail request with the viewed city, goodCode, isOrderview and a fixed isPreview
     * of true.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", Utils.getLookCityId());
        params.put("goodCode", goodCode);
        params.put("isPreview", true);
        params.put("isOrderview", isOrderview);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/goodsDetailVersionOne", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Both callbacks hide the skeleton and the rlTitleAll bar before showing either
                // content or an error state.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                rlTitleAll.setVisibility(View.GONE);
                llNoNet.setVisibility(View.GONE);
                // Any successful response switches from the no-network layout back to the content
                // layout and shows the preview marker.
                llHaveNet.setVisibility(View.VISIBLE);
                ivGoodsPreview.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                detailBean = gson.fromJson(json.toString(), GoodsDetailBean.class);
                if (detailBean != null) {
                    // The response leads to one of three outcomes. Success fills the page. Code -1
                    // or -2 swaps the content for the empty layout. Any other code keeps the
                    // content visible and shows the server message as a toast.
                    if (detailBean.isSuccess()) {
                        llGoodsDetailContent.setVisibility(View.VISIBLE);
                        llGoodsDetailEmpty.setVisibility(View.GONE);
                        GoodsContentBean content = detailBean.getContent();
                        if (content != null) {
                            //商品详情轮播图
                            if (content.getGoodExtendInfo() != null) {
                                //轮播的高度
                                if (content.getGoodExtendInfo().getImageSizeType() == 1) {
                                    RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) flGoodsDetailBannerBg.getLayoutParams();
                                    flParams.width = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30);
                                    flParams.height = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 30);
                                    initBanner(content.getGoodExtendInfo().getGoodImagesList(), content.getGoodExtendInfo().getImageSizeType());
                                } else {
                                    initBanner(content.getGoodExtendInfo().getGoodImagesNewList(), content.getGoodExtendInfo().getImageSizeType());
                                }
                                // The explain section appears only when the server sends non-empty
                                // explain HTML.
                                if (TextUtils.isEmpty(content.getGoodExtendInfo().getExplainDetail())) {
                                    rlGoodsExplain.setVisibility(View.GONE);
                                } else {
                                    rlGoodsExplain.setVisibility(View.VISIBLE);
                                    initWebView(content.getGoodExtendInfo().getExplainDetail());
                                }

                                // Rewrites every "/><img" as "/><br><img" so consecutive images
                                // each start on a new line. Example: "<img a/><img b/>" becomes
                                // "<img a/><br><img b/>".
                                String[] split = content.getGoodExtendInfo().getGoodDetailAndroid().split("/><img");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < split.length; i++) {
                                    stringBuilder.append(split[i]);
                                    if (i < split.length - 1) {
                                        stringBuilder.append("/><br><img");
                                    }
                                }
                                HtmlSpanner htmlSpanner = new HtmlSpanner();
                                // Registering tagNodeHandler for "img" replaces HtmlSpanner's own
                                // image handling with the download-and-scale logic below.
                                htmlSpanner.registerHandler("img", tagNodeHandler);

                                // fromHtml runs off the main thread because tagNodeHandler
                                // downloads each image synchronously while the HTML is parsed. The
                                // finished Spannable is posted to handler1, which sets it on
                                // tvGoodsDetail on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Spannable htmlSpanned = htmlSpanner.fromHtml(stringBuilder.toString());
                                        Message msg = new Message();
                                        msg.what = GOODS_DETAIL_CODE;
                                        msg.obj = htmlSpanned;
                                        handler1.sendMessage(msg);
                                    }
                                }).start();
                            }

                            //商品特色服务
                            if (content.getGoodsServices() != null && content.getGoodsServices().size() > 0) {
                                llGoodsDetailServiceProcess.setVisibility(View.VISIBLE);
                                goodsServiceList.clear();
                                goodsServiceList.addAll(content.getGoodsServices());
                            } else {
                                llGoodsDetailServiceProcess.setVisibility(View.GONE);
                            }
                            //商品信息信息
                            if (content.getQddGoodsInfo() != null) {
                                shareTitle = content.getQddGoodsInfo().getGoodTitle();
                                shareDesc = content.getQddGoodsInfo().getGoodDesc();
                                // The head image is fetched for sharing only when its URL is
                                // non-empty; otherwise shareImage keeps whatever value it already
                                // held.
                                if (!TextUtils.isEmpty(content.getQddGoodsInfo().getGoodHeadImage())) {
                                    shareImage = ImageUtils.getBitmap(handler, content.getQddGoodsInfo().getGoodHeadImage(), GOODS_IMAGE_CODE);
                                }
                                tvGoodsTitle.setText(shareTitle);
                                if (!TextUtils.isEmpty(shareDesc)) {
                                    tvGoodsSubtitle.setVisibility(View.VISIBLE);
                                    tvGoodsSubtitle.setText(shareDesc);
                                } else {
                                    tvGoodsSubtitle.setVisibility(View.GONE);
                                }
                                // shelfStatus 1 shows the off-shelf label and the no-price text in
                                // place of the price row. Any other status shows the price.
                                if (content.getQddGoodsInfo().getShelfStatus() == 1) {
                                    tvGoodsOffShelf.setVisibility(View.VISIBLE);
                                    llGoodsPrice.setVisibility(View.GONE);
                                    tvGoodsDetailNoPrice.setVisibility(View.VISIBLE);
                                } else {
                                    llGoodsPrice.setVisibility(View.VISIBLE);
                                    tvGoodsDetailNoPrice.setVisibility(View.GONE);
                                    tvGoodsOffShelf.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(content.getQddGoodsInfo().getDiscountPrice())) {
                                        String price = content.getQddGoodsInfo().getDiscountPrice();
                                        // Splits on a literal dot (the regex is escaped because
                                        // "." alone matches any character). The integer part and
                                        // the decimals go to separate text views. Example: "99.50"
                                        // shows "99." and "50"; "99" shows "99" and an empty
                                        // decimal part; for "1.2.3" only "1." and "2" are shown.
                                        String[] priceSplit = price.split("\\.");
                                        if (priceSplit.length > 1) {
                                            tvGoodsPrice.setText(priceSplit[0] + ".");
                                            tvGoodsPriceDecimal.setText(priceSplit[1]);
                                        } else {
                                            tvGoodsPrice.setText(priceSplit[0]);
                                            tvGoodsPriceDecimal.setText("");
                                        }

                                        // The struck-through original price and the discount tag
                                        // appear only when an original price exists and differs
                                        // from the discount price as a string. So "99.0" and
                                        // "99.00" count as different.
                                        if (TextUtils.isEmpty(content.getQddGoodsInfo().getOriginalPrice())) {
                                            tvGoodsOriginPrice.setVisibility(View.GONE);
                                            tvGoodsDetailDiscount.setVisibility(View.GONE);
                                        } else {
                                            //原价
                                            if (content.getQddGoodsInfo().getDiscountPrice()
                                                    .equals(content.getQddGoodsInfo().getOriginalPrice())) {
                                                tvGoodsOriginPrice.setVisibility(View.GONE);
                                                tvGoodsDetailDiscount.setVisibility(View.GONE);
                                            } else {
                                                tvGoodsOriginPrice.setVisibility(View.VISIBLE);
                                                tvGoodsDetailDiscount.setVisibility(View.VISIBLE);
                                                tvGoodsOriginPrice.setText("¥ " + content.getQddGoodsInfo().getOriginalPrice());
                                            }
                                        }
                                    } else {
                                        // A missing discount price shows "0" and hides the
                                        // original price and the discount tag.
                                        tvGoodsPrice.setText("0");
                                        tvGoodsOriginPrice.setVisibility(View.GONE);
                                        tvGoodsDetailDiscount.setVisibility(View.GONE);
                                    }
                                }
                                //是否有售后服务
                                if (content.getQddGoodsInfo().getRefundType() == 1
                                        && content.getQddGoodsInfo().getExpireRefundType() == 0) {
                                    tvServiceOne.setText("无");
                                    viewService.setVisibility(View.GONE);
                                    tvServiceTwo.setVisibility(View.GONE);
                                } else {
                                    boolean showRefundType = false;
                                    if (content.getQddGoodsInfo().getRefundType() == 0) {
                                        tvServiceOne.setVisibility(View.VISIBLE);
                                        tvServiceOne.setText("随时退");
                                        showRefundType = true;
                                    } else {
                                        tvServiceOne.setVisibility(View.GONE);
                                    }
                                    if (content.getQddGoodsInfo().getExpireRefundType() == 1) {
                                        if (showRefundType) {
                                            viewService.setVisibility(View.VISIBLE);
                                        } else {
                                            viewService.setVisibility(View.GONE);
                                        }
                                        tvServiceTwo.setVisibility(View.VISIBLE);
                                    } else {
                                        viewService.setVisibility(View.GONE);
                                        tvServiceTwo.setVisibility(View.GONE);
                                    }
                                }
                                // The validity text comes from the server as ready-formatted text.
                                tvTermValidity.setText(content.getQddGoodsInfo().getExpireTypeString());
                            }
                            //店铺信息
                            if (content.getMerchantInfo() != null) {
                                // The service-guarantee badge follows the merchant's
                                // isHasShowServiceGuarantee flag.
                                if (content.getMerchantInfo().isHasShowServiceGuarantee()) {
                                    imgGoodsDetailService.setVisibility(View.VISIBLE);
                                } else {
                                    imgGoodsDetailService.setVisibility(View.GONE);
                                }
                                if (content.getMerchantInfo().getMerchantInfo() != null) {
                                    GoodsContentBean.MerchantInfoBeanX.MerchantInfoBean merchantInfo = content.getMerchantInfo().getMerchantInfo();
                                    merchantCode = merchantInfo.getMerchantCode();
                                    businessCode = merchantInfo.getBusinessCode();
                                    // Glide refuses to start a load for a destroyed activity, so
                                    // the logo is loaded only while the context is still alive.
                                    // The default category icon serves as both placeholder and
                                    // error image.
                                    if (!Utils.isDestroy(context)) {
                                        imgShop.setRadius(4);
                                        Glide.with(context)
                                                .load(merchantInfo.getShopLogo())
                                                .apply(new RequestOptions().placeholder(R.mipmap.icon_category_default)
                                                        .error(R.mipmap.icon_category_default))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(imgShop);
                                    }
                                    shopName = merchantInfo.getMerchantName();
                                    tvShopName.setText(merchantInfo.getMerchantName());
                                    tvShopDesc.setText(merchantInfo.getCompanyIntro());
                                    // An empty or non-numeric score hides the score row. A numeric
                                    // score below 0.3 shows "暂无评分" (no rating yet) as text, but
                                    // the stars still get the real value. Example: "4.5" shows
                                    // text 4.5 and 4.5 stars; "0.2" shows the no-rating text with
                                    // 0.2 stars.
                                    if (TextUtils.isEmpty(merchantInfo.getMerchantScore())) {
                                        llGoodsDetailShopScore.setVisibility(View.GONE);
                                    } else {
                                        if (NumberUtils.isNum(merchantInfo.getMerchantScore())) {
                                            float merchantScore = Float.parseFloat(merchantInfo.getMerchantScore());
                                            //低于0.3分显示暂无评分
                                            if (merchantScore >= 0.3) {
                                                tvGoodsDetailShopScore.setText(merchantInfo.getMerchantScore());
                                            } else {
                                                tvGoodsDetailShopScore.setText("暂无评分");
                                            }
                                            fsvGoodsDetailShopScore.setStar(merchantScore);
                                        } else {
                                            llGoodsDetailShopScore.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // Phone lookup order: offline shop tel, then offline shop phone,
                                // then merchant external phone, then external tel. The merchant
                                // fields are consulted only when phone is still empty. phone is a
                                // field and is not cleared here, so a value from an earlier load
                                // stays when a later response has none.
                                if (content.getMerchantInfo().getOfflineShopInfoDto() != null) {
                                    if (!TextUtils.isEmpty(content.getMerchantInfo().getOfflineShopInfoDto().getShopTel())) {
                                        phone = content.getMerchantInfo().getOfflineShopInfoDto().getShopTel();
                                    } else {
                                        phone = content.getMerchantInfo().getOfflineShopInfoDto().getShopPhone();
                                    }
                                }
                                if (TextUtils.isEmpty(phone) && content.getMerchantInfo().getMerchantInfo() != null) {
                                    if (!TextUtils.isEmpty(content.getMerchantInfo().getMerchantInfo().getExternalPhone())) {
                                        phone = content.getMerchantInfo().getMerchantInfo().getExternalPhone();
                                    } else {
                                        phone = content.getMerchantInfo().getMerchantInfo().getExternalTel();
                                    }
                                }
                            }
                            //产品标签
                            initFlowLayout(content.getFullGoodTags());
                        }
                    } else if (detailBean.getCode() == -1 || detailBean.getCode() == -2) {
                        // Codes -1 and -2 replace the page with the empty layout and hide the
                        // off-shelf label.
                        llGoodsDetailContent.setVisibility(View.GONE);
                        tvGoodsOffShelf.setVisibility(View.GONE);
                        llGoodsDetailEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llGoodsDetailContent.setVisibility(View.VISIBLE);
                        llGoodsDetailEmpty.setVisibility(View.GONE);
                        showTs(detailBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                rlTitleAll.setVisibility(View.GONE);
                // Error code -1 shows the no-network layout, hides the preview marker and
                // re-applies the status bar styling. Any other code keeps the content layout and
                // shows the error text as a toast.
                if (code == -1) {
                    //初始化 StatusBarUtil
                    ImmersionBar.with(context)
                            .statusBarView(viewBar)
                            .statusBarDarkFont(true)
                            .barColor(R.color.white)
                            .init();

                    llHaveNet.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                    ivGoodsPreview.setVisibility(View.GONE);
                } else {
                    llHaveNet.setVisibility(View.VISIBLE);
                    llNoNet.setVisibility(View.GONE);
                    ivGoodsPreview.setVisibility(View.VISIBLE);
                    showTs(errorMsg);
                }
            }
        });
    }

    /**
     * Renders the server's explain HTML in a WebView with JavaScript and file access disabled, a
     * single-column layout and a fixed 100% text zoom, so system font scaling does not change the
     * layout.
     */
    private void initWebView(String content) {
        WebSettings settings = wvGoodsExplain.getSettings();
        settings.setJavaScriptEnabled(false);
        wvGoodsExplain.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持内容重新布局
        settings.setLoadWithOverviewMode(true);
        //设置不可访问文件
        settings.setAllowFileAccess(false);
        //设置支持多窗口
        settings.setSupportMultipleWindows(true);
        //启用或禁用使用Web存储。默认情况下为false。注意，这个设置被应用到所有的在同一处理后者创建的WebView。
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);

        // On API 21 and above, compatibility mode lets some http resources load inside an https
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上混合内容采用兼容模式加载
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Returning true consumes every touch before the WebView handles it, so the explain
        // content cannot be scrolled, zoomed or clicked.
        wvGoodsExplain.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //   Disable touch
                return true;
            }
        });
        // With a null base URL, the HTML has no base to resolve relative links against.
        wvGoodsExplain.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Requests recommendations related to goodCode, sorted by id in descending order. The filters
     * travel as a nested JSON object: city, fixed scene 3 and goodCode.
     */
    private void loadLikeGoodsData() {
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", goodPageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("cityCode", Utils.getLookCityId());
            search.put("scene", 3);
            search.put("goodCode", goodCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", search);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/recommend", params, tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                // The refresh header or load-more footer is closed before parsing, so the
                // indicator stops even if the response reports failure.
                if (pageNo == 1) {
                    srlGoodDetail.finishRefresh(true);
                } else {
                    srlGoodDetail.finishLoadMore(true);
                }
                Gson gson = new Gson();
                GoodsBean goodsBean = gson.fromJson(json.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // On page 1 the list is cleared first, so an empty response empties the
                        // section. On later pages an empty response leaves the list and the
                        // adapter untouched.
                        if (pageNo == 1) {//下拉刷新
                            mLikeGoodsList.clear();
                            if ((goodsBean.getContent() != null) && (goodsBean.getContent().getData() != null) && (goodsBean.getContent().getData().size() > 0)) {
                                mLikeGoodsList.addAll(goodsBean.getContent().getData());
                            }
                            likeGoodsCategoryAdapter.setData(mLikeGoodsList);
                        } else {
                            if ((goodsBean.getContent() != null) && (goodsBean.getContent().getData() != null) && (goodsBean.getContent().getData().size() > 0)) {
                                for (GoodsBean.ContentBean.DataBean dataBean : goodsBean.getContent().getData()) {
                                    mLikeGoodsList.add(dataBean);
                                }
                                likeGoodsCategoryAdapter.setData(mLikeGoodsList);
                            }
                        }
                    } else {
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (pageNo != 1) {
                    srlGoodDetail.finishLoadMore(true);
                } else {
                    srlGoodDetail.finishRefresh(true);
                }
                // Code -1 gets no toast here because the detail request's onError already switches
                // to the no-network layout for that code.
                if (errorCode != -1) {
                    showTs(errorMsg);
                }
            }
        });
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRequestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                loadLikeGoodsData();
            }
        });
        // Load-more is turned off, so only pull-down refresh triggers reloads. It resets pageNo
        // and reruns both requests. The retry button reruns them without resetting pageNo.
        srlGoodDetail.setEnableLoadMore(false);
        srlGoodDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
                loadLikeGoodsData();
            }
        });

        imgBackDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initBanner(List<String> detailList, int imageSizeType) {
        // The counter starts at "1/N" and onPageSelected shows position + 1. Example: the third of
        // five images reads "3/5"; an empty list reads "1/0".
        tvGoodsBannerPicsCount.setText("1/" + detailList.size());
        // A new adapter is built on every load. The banner is tied to the activity lifecycle,
        // starts at the first image, and neither loops endlessly nor turns pages by itself.
        imageBannerAdapter = new ImageBannerAdapter(GoodsDetailPreviewActivity.this, detailList, imageSizeType);
        bannerDetail.addBannerLifecycleObserver(this).setStartPosition(0)
                .setAdapter(imageBannerAdapter, false).isAutoLoop(false);
        bannerDetail.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvGoodsBannerPicsCount.setText((position + 1) + "/" + detailList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFlowLayout(List<TagsBean> list) {
        // Limits the tags to two lines and clears the old ones, so a reload never stacks tags. A
        // null or empty list leaves the layout empty.
        flDetail.setMaxLine(2);
        flDetail.removeAllViews();
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                // Inflating with the parent but without attaching gives the tag the flow layout's
                // layout params; addView attaches it afterwards.
                TextView tvDetail = (TextView) mInflater.inflate(R.layout.flow_category_tags, flDetail, false);
                tvDetail.setText(list.get(i).getLabelName());
                // The enabled state carries isHasHighlighted, so the tag layout's resources can
                // style highlighted tags differently.
                tvDetail.setEnabled(list.get(i).isHasHighlighted());
                flDetail.addView(tvDetail);
            }
        }
    }

    private void initAdapter() {
        // Both click callbacks are empty, so tapping a recommended item or its shop does nothing
        // on this screen.
        likeGoodsCategoryAdapter = new LikeGoodsCategoryAdapter(context, mLikeGoodsList);
        likeGoodsCategoryAdapter.setHasStableIds(true);
        likeGoodsCategoryAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
            }

            @Override
            public void shopClick(int position) {
            }
        });
        // Items are listed vertically. Stable ids require the adapter to return a consistent id
        // for each item.
        rvUserMaybeLike.setHasFixedSize(true);
        LinearLayoutManager likeLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvUserMaybeLike.setLayoutManager(likeLayout);
        rvUserMaybeLike.setAdapter(likeGoodsCategoryAdapter);
    }


    /**
     * Binds every view field from act_goods_detail_preview. Each cast must match the view type
     * declared in that layout, or it throws ClassCastException at startup.
     */
    private void initView() {
        rlGoodsDetailBg = (RelativeLayout) findViewById(R.id.rl_goods_detail_bg);
        viewBar = findViewById(R.id.view_bar);
        srlGoodDetail = (SmartRefreshLayout) findViewById(R.id.srl_good_detail);
        nsvService = (NestedScrollView) findViewById(R.id.nsv_service);
        llGoodsDetailEmpty = (LinearLayout) findViewById(R.id.ll_goods_detail_empty);
        llGoodsDetailContent = (LinearLayout) findViewById(R.id.ll_goods_detail_content);
        flGoodsDetailBannerBg = (FrameLayout) findViewById(R.id.fl_goods_detail_banner_bg);
        bannerDetail = (Banner) findViewById(R.id.banner_detail);
        tvGoodsBannerPicsCount = (TextView) findViewById(R.id.tv_goods_banner_pics_count);
        tvGoodsPrice = (TypefaceTextView) findViewById(R.id.tv_goods_price);
        tvGoodsOriginPrice = (TextView) findViewById(R.id.tv_goods_origin_price);
        tvGoodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        flDetail = (FlowLayoutNew) findViewById(R.id.fl_detail);
        imgGoodsDetailService = (ImageView) findViewById(R.id.img_goods_detail_service);
        llGoodsDetailService = (LinearLayout) findViewById(R.id.ll_goods_detail_service);
        llGoodsDetailServiceProcess = (LinearLayout) findViewById(R.id.ll_goods_detail_service_process);
        tvServiceOne = (TextView) findViewById(R.id.tv_service_one);
        llGoodsDetailValidity = (LinearLayout) findViewById(R.id.ll_goods_detail_validity);
        tvTermValidity = (TextView) findViewById(R.id.tv_term_validity);
        llLookShop = (LinearLayout) findViewById(R.id.ll_look_shop);
        imgShop = (RoundImageView) findViewById(R.id.img_shop);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        llDetailCustomerEvaluation = (LinearLayout) findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = (TextView) findViewById(R.id.tv_customer_evaluation);
        flCustomerEvaluation = (FlowLayoutNew) findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = (RecyclerView) findViewById(R.id.rv_customer_evaluation);
        llGoodsDetail = (LinearLayout) findViewById(R.id.ll_goods_detail);
        tvGoodsDetail = (TextView) findViewById(R.id.tv_goods_detail);
        tvCrossedPrice = (TextView) findViewById(R.id.tv_crossed_price);
        tvYouMaybeLike = (TextView) findViewById(R.id.tv_you_maybe_like);
        rvUserMaybeLike = (RecyclerView) findViewById(R.id.rv_user_maybe_like);
        rlGoodsDetailTitle = (RelativeLayout) findViewById(R.id.rl_goods_detail_title);
        imgBackDetail = (ImageView) findViewById(R.id.img_back_detail);
        viewService = findViewById(R.id.view_service);
        tvServiceTwo = (TextView) findViewById(R.id.tv_service_two);
        tvGoodsDetailTitle = (TextView) findViewById(R.id.tv_goods_detail_title);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        rlShopCustomer = (RelativeLayout) findViewById(R.id.rl_shop_customer);
        imgGoodsDetailBanner = (ImageView) findViewById(R.id.img_goods_detail_banner);
        tvGoodsDetailDiscount = (TextView) findViewById(R.id.tv_goods_detail_discount);
        tvGoodsSubtitle = (TextView) findViewById(R.id.tv_goods_subtitle);
        rlGoodsExplain = (LinearLayout) findViewById(R.id.rl_goods_explain);
        wvGoodsExplain = (WebView) findViewById(R.id.wv_goods_explain);
        llGoodsPrice = (LinearLayout) findViewById(R.id.ll_goods_price);
        tvGoodsDetailNoPrice = (TextView) findViewById(R.id.tv_goods_detail_no_price);
        tvGoodsOffShelf = (TextView) findViewById(R.id.tv_goods_off_shelf);
        llIntegral = (LinearLayout) findViewById(R.id.ll_integral);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvGoodsPriceDecimal = (TypefaceTextView) findViewById(R.id.tv_goods_price_decimal);
        fsvGoodsDetailShopScore = (FiveStarView) findViewById(R.id.fsv_goods_detail_shop_score);
        tvGoodsDetailShopScore = (TextView) findViewById(R.id.tv_goods_detail_shop_score);
        tvGoodsDetailShopPhone = (TextView) findViewById(R.id.tv_goods_detail_shop_phone);
        llGoodsDetailShopScore = (LinearLayout) findViewById(R.id.ll_goods_detail_shop_score);
        llHaveNet = (LinearLayout) findViewById(R.id.ll_have_net);
        llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRequestAgain = (TextView) findViewById(R.id.tv_request_again);
        ivGoodsPreview = (ImageView) findViewById(R.id.iv_goods_preview);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        rlGoodsDetailBannerBg = (RelativeLayout) findViewById(R.id.rl_goods_detail_banner_bg);
        viewShopPhone = findViewById(R.id.view_shop_phone);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (wvGoodsExplain != null) {
            wvGoodsExplain.destroy();
        }
        if (window != null) {
            window.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread when the activity is constructed, so messages run there. It
     * accepts only GOODS_IMAGE_CODE, storing the Bitmap from msg.obj as the share image.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GOODS_IMAGE_CODE) {
                shareImage = (Bitmap) msg.obj;
            }
        }
    };
    /**
     * The two codes keep the handlers apart: handler reacts only to GOODS_IMAGE_CODE and handler1
     * only to GOODS_DETAIL_CODE.
     */
    public final int GOODS_IMAGE_CODE = 1004;
    public final int GOODS_DETAIL_CODE = 1005;
    private int mIsAd = 0;
    private String phone;

    /**
     * Receives the Spannable built on the background thread in loadData. It sets the text on the
     * main thread and installs ClickableMovementMethod so ClickableImageSpan entries can receive
     * taps.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GOODS_DETAIL_CODE) {
                tvGoodsDetail.setText((Spannable) msg.obj);
                tvGoodsDetail.setMovementMethod(new ClickableMovementMethod());
            }
        }
    };


    /**
     * Runs on the background thread started in loadData, once per img tag. It appends U+FFFC (the
     * object replacement character) as a placeholder and downloads the image synchronously. If the
     * download returns null, the placeholder stays without a span.
     */
    private TagNodeHandler tagNodeHandler = new TagNodeHandler() {
        @Override
        public void handleTagNode(TagNode node, SpannableStringBuilder builder, int start, int end, final SpanStack spanStack) {
            String imgUrl = node.getAttributeByName("src");
            builder.append("\uFFFC");
            Bitmap bitmap = ImageUtils.loadImage(imgUrl);
            if (bitmap != null) {
                // Scales the image to the full screen width while keeping its aspect ratio.
                // Example: a 600×400 image on a 1080px screen becomes 1080 × 400 / 600 = 720px
                // high.
                int height = DisplayUtil.getDisplayWidth(context) * bitmap.getHeight() / bitmap.getWidth();
                Bitmap map = Bitmap.createScaledBitmap(bitmap, DisplayUtil.getDisplayWidth(context), height, true);
                if (map != null) {
                    Drawable drawable = new BitmapDrawable(map);
                    // The bounds cover the scaled bitmap, one pixel short on each side. The span
                    // runs from the tag's start to the end of the builder, which includes the
                    // placeholder just appended; its click handler is empty.
                    drawable.setBounds(0, 0, map.getWidth() - 1, map.getHeight() - 1);
                    spanStack.pushSpan(new ClickableImageSpan(drawable) {
                        @Override
                        public void onClick(View widget) {
                        }
                    }, start, builder.length());

                }
            }
        }
    };

}
