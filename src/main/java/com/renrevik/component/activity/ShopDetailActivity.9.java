package com.renrevik.component.activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hyphenate.easeui.ChildRecycleView;
import com.renrevik.component.R;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.AGVideo;
import com.renrevik.component.view.CustomLinearLayout;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.youth.banner.Banner;

import java.text.ParseException;

/**
 * @ClassName: ShopDetailActivity
 * @Description: 店铺详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    //外层滚动
    private MyNestedScrollView nsvShopDetail;
    //圆角图片
    private RoundImageView imgShopDetail;
    //banner
    private Banner bannerShopDetail, bannerVipShopAd;
    private FrameLayout flShopBanner;
    private TextView tvShopBannerPicsCount;
    //店铺详情名字
    private TextView tvShopDetailName;
    //服务选项
    private FlowLayoutNew flShopTags;
    //评分
    private TextView tvShopScore;
    private LinearLayout llShopScore;
    //评分
    private FiveStarView fsvShopDetail;

    //地址
    private View viewAddressTop;
    private LinearLayout llShopDetailAddress;
    private TextView tvShopAddress;
    private TextView tvShopAddressDistance;

    //客户评价flowlayout
    private FlowLayoutNew flCustomerEvaluation;

    /**
     * These two codes are sent with the back-click point; this class never assigns them itself.
     */
    public String businessCode;
    public String merchantCode;

    //标题栏
    private LinearLayout llShopTitle;
    private LinearLayout llShopDetailTitleTop;
    private RelativeLayout rlShopDetailTitleTop;

    private RoundImageView rivShopDetailTitleTop;
    private TextView tvShopDetailTitleTop;
    private ImageView imgShopDetailTitleMore, imgFollow, imgShopScreenPrice;
    private LinearLayout llShopService;
    private LinearLayout llShopDetailModule,llBrandIntro;
    private ImageView imgShopDetailTitleShare;


    //品牌简介
    private LinearLayout llBrandIntroduction;
    private RecyclerView rvQ;
    private ImageView ivQBtn;
    private RelativeLayout rlQBg;
    private ImageView rivBrand;
    private TextView tvBrand;

    //客户评价
    private TextView tvCustomerEvaluation, imgCommentList;
    private LinearLayout llDetailCustomerEvaluation;
    private RecyclerView rvCustomerEvaluation, rvShopDetailGoods;

    private RelativeLayout rlMerchantJoin;
    //没有图片时显示
    private LinearLayout llShopEmpty;
    private ImageView imgEmptyBack, imgShopEmpty;

    /**
     * When true, the back-click point is sent with an ad flag of 1.
     */
    public boolean isAd;

    /**
     * tvShopDetailPhone and tvShopDetailOnlineAsk are ImageViews; the layout views must match that
     * type.
     */
    private ImageView imgBack, imgBackWhite, imgBackShop, tvShopDetailPhone,
            tvShopDetailOnlineAsk;

    private TextView tvShopGoods, tvShopGoodsRecommend, tvShopGoodsSale, tvShopGoodsLate, tvCorporateCultureDesc;

    private LinearLayout llShopGoodsPrice;

    private View viewBar, emptyViewBar, viewShopAllGoods;
    private LinearLayout llShopAllGoods, llShopBg, llShopGoods;

    private TextView tvCooperativePartner, tvProfessionalAdvantages,
            tvSuccessfulCases, tvProfessionalTitle;
    private RecyclerView rvTeamIntroduction, rvProfessionalAdvantages,
            rvCompanyHonor, rvCorporateCulture, rvProfessional, rvSuccessfulCases;
    private RecyclerView gvCooperativePartner;
    private LinearLayout llTeamIntroduction,
            llCompanyHonor, llProfessionalAdvantages, llProfessional,
            llCooperativePartner, llSuccessfulCases;
    private RelativeLayout rlBusinessQualification;
    private RecyclerView rvRecommendMerchant;
    private View viewTeamIntroduction, viewExpandMore;
    private CustomLinearLayout llCorporateCulture;

    /**
     * A second title bar with its own back, follow, share and more views, kept separately from the
     * llShopDetailTitleTop set.
     */
    private LinearLayout llShopTitleWhite;
    private LinearLayout llShopDetailTitleWhite;
    private ImageView imgFollowWhite;
    private RoundImageView rivShopDetailTitleWhite;
    private TextView tvShopDetailTitleWhite;
    private ImageView imgShopDetailTitleShareWhite, imgShopDetailTitleMoreWhite;

    private RelativeLayout rlShopDetail, rlHotGoods;

    private LinearLayout llRecommendMerchant;
    private ChildRecycleView rvShopInfoBg;

    /**
     * llNoNet has its own retry button and spacer view, separate from the empty state.
     */
    private LinearLayout llNoNet, llShopInfo, llShopUp, llShopDetailBottom;
    //重新加载按钮
    private TextView tvRequestAgain;
    //无网空白view
    private View noNetViewBar;
    /**
     * Sent unchanged with the back-click point.
     */
    public String planId, promotionId, renderId;
    //页面名称
    private String pageName;
    private String pageId;
    /**
     * Int form of isAd, sent with the back-click point; it is written only in onBackPressed.
     */
    private int mIsAd;

    @Override
    public Object newP() {
        // Returns null, so this screen gets nothing from this factory.
        return null;
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in initView must exist in this layout.
        return R.layout.act_shop_detail;
    }

    /**
     * Binds every view field to R.layout.act_shop_detail. It has to run after that layout is set
     * as the content view, or findViewById returns null. The explicit casts must match the view
     * types in the layout, or they throw ClassCastException at that line.
     */
    private void initView() {
        nsvShopDetail = (MyNestedScrollView) findViewById(R.id.nsv_shop_detail);
        bannerShopDetail = (Banner) findViewById(R.id.banner_shop_detail);
        rivBrand = (ImageView) findViewById(R.id.riv_brand);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        bannerVipShopAd = (Banner) findViewById(R.id.banner_vip_shop_ad);
        tvShopGoodsSale = (TextView) findViewById(R.id.tv_shop_goods_sale);
        tvShopGoodsLate = (TextView) findViewById(R.id.tv_shop_goods_late);
        llShopGoodsPrice = (LinearLayout) findViewById(R.id.ll_shop_goods_price);
        imgShopScreenPrice = (ImageView) findViewById(R.id.img_shop_screen_price);
        rvShopDetailGoods = (RecyclerView) findViewById(R.id.rv_shop_detail_goods);
        llShopAllGoods = (LinearLayout) findViewById(R.id.ll_shop_all_goods); //全部商品
        llDetailCustomerEvaluation = (LinearLayout) findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = (TextView) findViewById(R.id.tv_customer_evaluation);
        // Despite its name this is bound as a TextView, so the view with this id must be a
        // TextView.
        imgCommentList = (TextView) findViewById(R.id.img_comment_list);
        flCustomerEvaluation = (FlowLayoutNew) findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = (RecyclerView) findViewById(R.id.rv_customer_evaluation);
        rlMerchantJoin = (RelativeLayout) findViewById(R.id.rl_merchant_join);
        viewBar = (View) findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        llShopDetailTitleTop = (LinearLayout) findViewById(R.id.ll_shop_detail_title_top);
        rlShopDetailTitleTop = (RelativeLayout) findViewById(R.id.rl_shop_detail_title_top);
        rivShopDetailTitleTop = (RoundImageView) findViewById(R.id.riv_shop_detail_title_top);
        tvShopDetailTitleTop = (TextView) findViewById(R.id.tv_shop_detail_title_top);
        imgShopDetailTitleMore = (ImageView) findViewById(R.id.img_shop_detail_title_more);
        imgFollow = (ImageView) findViewById(R.id.img_follow);
        llShopService = (LinearLayout) findViewById(R.id.ll_shop_service);
        llBrandIntro = findViewById(R.id.ll_brand_intro); //品牌简介
        llShopDetailModule = (LinearLayout) findViewById(R.id.ll_shop_detail_module);
        imgShopDetailTitleShare = (ImageView) findViewById(R.id.img_shop_detail_title_share);

        rlShopDetail = (RelativeLayout) findViewById(R.id.rl_shop_detail);
        llShopEmpty = (LinearLayout) findViewById(R.id.ll_shop_empty);
        imgEmptyBack = (ImageView) findViewById(R.id.img_empty_back);
        emptyViewBar = findViewById(R.id.empty_view_bar);
        imgShopEmpty = (ImageView) findViewById(R.id.img_shop_empty);


        flShopBanner = (FrameLayout) findViewById(R.id.fl_shop_banner);
        tvShopBannerPicsCount = (TextView) findViewById(R.id.tv_shop_banner_pics_count);
        llShopInfo = (LinearLayout) findViewById(R.id.ll_shop_info);
        imgShopDetail = (RoundImageView) findViewById(R.id.img_shop_detail);
        tvShopDetailName = (TextView) findViewById(R.id.tv_shop_detail_name);
        flShopTags = (FlowLayoutNew) findViewById(R.id.fl_shop_tags);
        llShopScore = findViewById(R.id.ll_shop_score);
        fsvShopDetail = (FiveStarView) findViewById(R.id.fsv_shop_detail);
        viewAddressTop = (View) findViewById(R.id.view_address_top);
        llShopDetailAddress = (LinearLayout) findViewById(R.id.ll_shop_detail_address); //地址
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvShopAddressDistance = (TextView) findViewById(R.id.tv_shop_address_distance);
        llTeamIntroduction = (LinearLayout) findViewById(R.id.ll_team_introduction);
        viewTeamIntroduction = (View) findViewById(R.id.view_team_introduction);
        rvTeamIntroduction = (RecyclerView) findViewById(R.id.rv_team_introduction);

        //品牌简介
        llBrandIntroduction = (LinearLayout) findViewById(R.id.ll_brand_introduction); //品牌
        viewExpandMore = (View) findViewById(R.id.view_expand_more);
        rvCompanyHonor = (RecyclerView) findViewById(R.id.rv_company_honor);
        rvCorporateCulture = (RecyclerView) findViewById(R.id.rv_corporate_culture);
        tvCorporateCultureDesc = findViewById(R.id.tv_corporate_culture_desc);
        tvShopGoodsRecommend = findViewById(R.id.tv_shop_goods_recommend);
        llShopUp = findViewById(R.id.ll_shop_up);
        tvShopGoods = findViewById(R.id.tv_shop_goods);
        viewShopAllGoods = findViewById(R.id.view_shop_all_goods);
        tvProfessionalTitle = (TextView) findViewById(R.id.tv_professional_title);
        rvProfessional = (RecyclerView) findViewById(R.id.rv_professional);
        tvCooperativePartner = findViewById(R.id.tv_cooperative_partner);
        gvCooperativePartner = findViewById(R.id.gv_cooperative_partner);
        rlBusinessQualification = findViewById(R.id.rl_business_qualification);
        rvRecommendMerchant = findViewById(R.id.rv_recommend_merchant);
        tvShopScore = findViewById(R.id.tv_shop_score);
        llShopBg = findViewById(R.id.ll_shop_bg);
        llShopTitle = findViewById(R.id.ll_shop_title);
        // Bound as an ImageView, as declared in the field list, even though the name starts with
        // tv; the same goes for tvShopDetailOnlineAsk.
        tvShopDetailPhone = findViewById(R.id.tv_shop_detail_phone);
        llShopGoods = findViewById(R.id.ll_shop_goods);
        tvProfessionalAdvantages = findViewById(R.id.tv_professional_advantages);
        rvProfessionalAdvantages = findViewById(R.id.rv_professional_advantages);
        llCompanyHonor = findViewById(R.id.ll_company_honor);
        llCorporateCulture = findViewById(R.id.ll_corporate_culture);
        llProfessional = findViewById(R.id.ll_professional);
        llProfessionalAdvantages = findViewById(R.id.ll_professional_advantages);
        llCooperativePartner = findViewById(R.id.ll_cooperative_partner);
        llSuccessfulCases = findViewById(R.id.ll_successful_cases);
        tvSuccessfulCases = findViewById(R.id.tv_successful_cases);
        rvSuccessfulCases = findViewById(R.id.rv_successful_cases);
        llShopTitleWhite = findViewById(R.id.ll_shop_title_white);
        imgBackWhite = findViewById(R.id.img_back_white);
        llShopDetailTitleWhite = findViewById(R.id.ll_shop_detail_title_white);
        rivShopDetailTitleWhite = findViewById(R.id.riv_shop_detail_title_white);
        tvShopDetailTitleWhite = findViewById(R.id.tv_shop_detail_title_white);
        imgFollowWhite = findViewById(R.id.img_follow_white);
        imgShopDetailTitleShareWhite = findViewById(R.id.img_shop_detail_title_share_white);
        imgShopDetailTitleMoreWhite = findViewById(R.id.img_shop_detail_title_more_white);
        llRecommendMerchant = findViewById(R.id.ll_recommend_merchant);
        rlHotGoods = findViewById(R.id.rl_hot_goods);
        rvShopInfoBg = findViewById(R.id.rv_shop_info_bg);
        llNoNet = findViewById(R.id.ll_no_net);
        tvRequestAgain = findViewById(R.id.tv_request_again);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        imgBackShop = findViewById(R.id.img_back_shop);
        tvShopDetailOnlineAsk = findViewById(R.id.tv_shop_detail_online_ask);
        rlQBg = findViewById(R.id.rl_q_bg);
        rvQ = findViewById(R.id.rv_q);
        ivQBtn = findViewById(R.id.iv_q_btn);
        llShopDetailBottom = findViewById(R.id.ll_shop_detail_bottom);

    }

    @Override
    public void onBackPressed() {
        // AGVideo.backPress() returning true means the press was consumed, so the method returns
        // before anything else: no back-click point is recorded and the activity is not closed on
        // that press.
        if (AGVideo.backPress()) {
            return;
        }
        // Utils.longToString declares ParseException, which is why the whole point call is
        // wrapped; the exception is only printed, never rethrown.
        try {
            // mIsAd is set to 1 only when isAd is true and is never set back here, so otherwise it
            // keeps its previous value, which is 0 for a fresh activity.
            if (isAd) {
                mIsAd = 1;
            }

            // One "Click" point per back press, carrying the stored traceId, the current user id,
            // merchantCode, page id and name, the flag of ClickFlag.返回点击, a second-precision
            // timestamp, businessCode, planId, promotionId, renderId and the int ad flag. Null
            // fields are passed on as they are.
            PointDao.getInstance(context).addPointClick(
                    "Click",
                    SpUtils.getString("traceId"),
                    Utils.getUserId(),
                    "",
                    merchantCode,
                    pageId,
                    pageName,
                    ClickFlag.返回点击.getPageFlag(),
                    ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                    businessCode,
                    planId,
                    promotionId,
                    renderId, mIsAd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This sits outside the try block, so a ParseException from building the timestamp still
        // lets the activity close; the click point is only lost in that case.
        super.onBackPressed();
    }
}
