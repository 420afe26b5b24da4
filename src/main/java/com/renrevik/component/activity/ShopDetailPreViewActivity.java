/*
 * Shows a merchant's decorated shop page in preview form, built from four independent POST
 * requests that initData fires after it binds views and sets up adapters. Each section has a list
 * field that its adapter also receives. A request callback clears and refills that list, calls
 * setData, and shows or hides the section. The merchant-info response drives the header, the brand
 * modules through initBrand, and a follow-up request for recommended merchants in the same first
 * category. merchantCode, hasPreview and merchantId are read by every request builder, so they
 * must be set before the loads in initData start. The sort tabs change type and reload only the
 * goods section.
 */
package com.renrevik.component.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.ChildRecycleView;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.adapter.AdvantagesAdapter;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.CommentShopAdapter;
import com.renrevik.component.adapter.CompanyCultureAdapter;
import com.renrevik.component.adapter.CompanyHonorAdapter;
import com.renrevik.component.adapter.CooperativePartnerAdapter;
import com.renrevik.component.adapter.ProfessionalAdapter;
import com.renrevik.component.adapter.ShopDeatilBgAdapter;
import com.renrevik.component.adapter.ShopDetailListAdapterNew;
import com.renrevik.component.adapter.ShopGoodsMerchantAdapter;
import com.renrevik.component.adapter.SuccessfulCasesAdapter;
import com.renrevik.component.adapter.TeamIntroductionAdapter;
import com.renrevik.component.adapter.VideoImageBannerAdapterNew;
import com.renrevik.component.adapter.VipShopAdvantagesAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AdvantageBean;
import com.renrevik.component.bean.BrandingBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CommentKeysBean;
import com.renrevik.component.bean.CommentListBean;
import com.renrevik.component.bean.CompanyHistoryBean;
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.ProfessionalBean;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomLinearLayout;
import com.renrevik.component.view.DividerGridItemDecoration;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.GridItemDecoration;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 店铺详情旗舰版预览
 */
@Route(path = RouterActivityPath.PAGER_SHOP_DETAIL_PREVIEW)
public class ShopDetailPreViewActivity extends BaseActivity implements View.OnClickListener {

    private MyNestedScrollView nsvShopDetail;
    private Banner bannerShopDetail;
    private LinearLayout llBrandIntroduction;
    private TextView tvBrandIntroduce;
    private ImageView rivBrand;
    private TextView tvBrand;
    private Banner bannerVipShopAd;
    private LinearLayout llShopGoodsScreen;
    private TextView tvShopGoodsRecommend, tvShopGoodsSale, tvShopGoodsLate;
    private LinearLayout llShopGoodsPrice;
    private TextView tvShopGoodsPrice;
    private ImageView imgShopScreenPrice;
    private RecyclerView rvShopDetailGoods;
    private LinearLayout llShopAllGoods, llDetailCustomerEvaluation;
    private TextView tvCustomerEvaluation, imgCommentList;
    private FlowLayoutNew flCustomerEvaluation;
    private RecyclerView rvCustomerEvaluation;
    private RelativeLayout rlMerchantJoin;

    private View viewBar;
    private ImageView imgBack;
    private LayoutInflater mInflater;

    private ShopGoodsMerchantAdapter mShopGoodsAdapter;

    private LinearLayout llShopService;
    /**
     * Full goods page from the last successful goods response. It is cleared and refilled on every
     * success, and it is the source that mHideList copies from.
     */
    private List<GoodsBean.ContentBean.DataBean> mList = new ArrayList<>();
    /**
     * Goods actually handed to the adapter when more than five goods exist. It holds the first
     * five entries of mList, or mirrors mList when there are five or fewer.
     */
    private List<GoodsBean.ContentBean.DataBean> mHideList = new ArrayList<>();
    /**
     * Becomes true the first time the expand row is tapped and is never reset, so the brand
     * introduction can only be expanded once per screen instance.
     */
    private boolean isExpand = false;
    private int allVolley = 2;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments = new ArrayList<>();
    private CommentShopAdapter commentAdapter;
    private String totalNum = "0";
    /**
     * Value sent as "order" in the goods request. The tabs set it to 1 (recommend tab), 4 (sale
     * tab) and 0 (late tab); the price tab alternates between 2 and 5. The default of 1 matches
     * the recommend tab highlighted in initData.
     */
    private int type = 1;
    /**
     * Forwarded to the merchant, goods and comment-key requests only when non-empty; otherwise the
     * key is left out of the parameters.
     */
    String hasPreview;
    private int tab = 0;
    /**
     * True while the price tab is the active sort. It decides whether a price tap selects price
     * sorting or flips its direction, and the other three tabs reset it to false.
     */
    private boolean isSelPrice = false;
    /**
     * Direction of the active price sort. It is true after type 5 is chosen and false after type
     * 2.
     */
    private boolean isHighToLow = false;
    private RelativeLayout rlShopDetail;
    private View emptyViewBar, viewExpandMore;
    private ImageView imgEmptyBack;
    private LinearLayout llShopEmpty;
    private ImageView imgShopEmpty;
    private FrameLayout flShopBanner;
    private TextView tvShopBannerPicsCount;

    /**
     * Placeholder layout laid over rlShopDetail while the merchant info loads. Only loadData's
     * callbacks hide it.
     */
    private ViewSkeletonScreen viewSkeletonScreen;


    /**
     * Scratch list of image URLs for the brand-advantage preview. It is cleared at the start of
     * every click so that images from an earlier entry are not carried over.
     */
    private List<String> imageList = new ArrayList<>();
    private LinearLayout llShopInfo;
    private RoundImageView imgShopDetail;
    private TextView tvShopDetailName;
    private FlowLayoutNew flShopTags;
    private LinearLayout llShopScore;
    private FiveStarView fsvShopDetail;
    private View viewAddressTop;
    private LinearLayout llShopDetailAddress;
    private TextView tvShopAddress;
    private TextView tvShopAddressDistance;
    private TextView tvShopNavigation;
    private View viewAddressBottom;
    private LinearLayout llTeamIntroduction;
    private View viewTeamIntroduction;
    private TextView tvTeamIntroduction;
    private RecyclerView rvTeamIntroduction;

    private TextView tvCorporateCulture;
    private RecyclerView rvCorporateCulture;
    private TextView tvCorporateCultureDesc;

    private LinearLayout llShopUp;
    private TextView tvShopUpDown;
    private ImageView imgShopUpDown;
    private TextView tvShopGoods;
    private View viewShopAllGoods;//查看全部视图
    private ImageView imgShopAllGoodsMore;
    private TextView tvShopAllGoods;

    private LinearLayout llProfessional;
    private TextView tvProfessionalTitle;
    private RecyclerView rvProfessional;

    private LinearLayout llCooperativePartner;
    private TextView tvCooperativePartner;

    private RelativeLayout rlBusinessQualification;//资质证照
    private RecyclerView gvCooperativePartner;
    private LinearLayout llRecommendMerchant;
    private RecyclerView rvRecommendMerchant;
    private PopupWindow window;

    private TextView tvShopScore;
    private LinearLayout llShopBg;

    private TextView tvShopDetailPhone;
    private TextView tvPhoneAsk;
    private LinearLayout llShopGoods;

    private LinearLayout llProfessionalAdvantages;
    private TextView tvProfessionalAdvantages;
    private RecyclerView rvProfessionalAdvantages;

    private TextView tvCompanyHonor;
    private RecyclerView rvCompanyHonor;


    private RelativeLayout rlCorporateCulture;
    private LinearLayout llCompanyHonor;

    private CustomLinearLayout llCorporateCulture;

    private ChildRecycleView rvShopInfoBg;

    private TextView tvTitleName;
    private ImageView imgRight;

    private TextView tvRight;
    private LinearLayout llShopDetailModule;
    private RelativeLayout rlHotGoods;

    private CompanyHonorAdapter companyHonorAdapter;

    private AdvantagesAdapter advantagesAdapter;
    private ProfessionalAdapter professionalAdapter;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private CompanyCultureAdapter companyCultureAdapter;

    private LinearLayout llSuccessfulCases;
    private TextView tvSuccessfulCases;
    private RecyclerView rvSuccessfulCases;

    /**
     * The team, honor, advantage, professional, partner and case lists below are handed to their
     * adapters at construction. initBrand clears and refills them in place, so the adapters and
     * this activity keep pointing at the same list objects.
     */
    private List<TeamIntroductionBean> teamIntroductionBeanList = new ArrayList<>();
    private List<CompanyHonorBean> companyHonorBeanList = new ArrayList<>();

    private List<AdvantageBean> advantageBeanList = new ArrayList<>();
    private List<ProfessionalBean> professionalBeanList = new ArrayList<>();
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList = new ArrayList<>();

    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList = new ArrayList<>();

    private CooperativePartnerAdapter cooperativePartnerAdapter;
    /**
     * Recommended merchants shown in rvRecommendMerchant, filled by loadMerchantData.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list = new ArrayList<>();
    private ShopDetailListAdapterNew shopDetailListAdapterNew;

    private List<CompanyHistoryBean> companyHistoryBeanList = new ArrayList<>();
    /**
     * Merchant info and offline shop info are kept from the last merchant response; loadData
     * writes both fields, and phone is resolved from them.
     */
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    private String easeIm;
    /**
     * Contact number resolved in loadData. The order is the shop telephone, then the shop phone,
     * then the merchant's external phone, then the external telephone. Each later source is used
     * only when the earlier choice is empty.
     */
    private String phone;

    /**
     * True when the merchant response has chat turned off, in which case the ask button is
     * labelled for phone contact.
     */
    private boolean isPhone = false;
    /**
     * haveAddress and haveService together decide, in changeTopView, whether the divider above the
     * address row is shown.
     */
    private boolean haveAddress = false;
    private boolean haveService = false;
    private boolean haveBanner = false;
    /**
     * Set to true by initBrand when a brand image, introduction text, team list, honor list or
     * culture list is present. It decides whether the expand row llShopUp is visible. initBrand
     * never sets it back to false.
     */
    private boolean haveUpDown = false;

    String merchantId;

    private boolean haveHome = false;

    /**
     * The goods request always asks for page 1 with 5 items. The five-item fold in loadGoodsData
     * relies on this page size.
     */
    private int pageIndex = 1;
    private int pageSize = 5;

    private VipShopAdvantagesAdapter vipShopAdvantagesAdapter;
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mBrands = new ArrayList<>();

    private VideoImageBannerAdapterNew videoImageBannerAdapter;
    private BannerRoundImageAdapter bannerImageAdapter;
    private LinearLayout llBrandIntro;


    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;

    private String pageName = "店铺详情旗舰版预览";

    private Handler handlerBg = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                if (msg.obj != null) {
                    llShopInfo.setBackgroundColor(getResources().getColor(R.color.black_60));
                } else {
                    llShopInfo.setBackgroundResource(R.mipmap.icon_shop_color_bg);
                }
            }
        }
    };


    /**
     * The order of steps matters. Views are bound first because every later step touches them.
     * mInflater is created before any response can build tag views. All adapters exist before the
     * requests start, so no callback finds a null adapter. The skeleton is shown before loadData
     * so that its callbacks have something to hide.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initView();
        // Binds the status bar spacing to viewBar with dark icons on white. loadData rebinds it to
        // other bar views when it shows the empty or no-network layouts.
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText("店铺装修预览");
        mInflater = LayoutInflater.from(context);
        // Clears all four sort tabs first, then highlights the recommend tab to match the initial
        // type of 1.
        initDefault();
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
        llShopGoodsScreen.setVisibility(View.VISIBLE);
        fsvShopDetail.setImage(false, R.mipmap.icon_home_red_star_no_small, R.mipmap.icon_home_red_star_small_all, R.mipmap.icon_home_red_star_half_small, 2);
        tvCustomerEvaluation.setTextColor(Color.BLACK);

        // Covers rlShopDetail with the skeleton_detail layout, without shimmer, until the merchant
        // response or error arrives.
        viewSkeletonScreen = Skeleton.bind(rlShopDetail)
                .load(R.layout.skeleton_detail)
                .shimmer(false)
                .show();
        initAdapter();
        initBrandAdapter();
        initCommentAdapter();
        initTeamIntroductionAdapter();
        initCompanyHonorAdapter();

        initCompanyCultureAdapter();
        initAdvantagesAdapter();
        initProfessionalAdapter();
        initCooperativePartnerAdapter();
        initSuccessfulCasesAdapter();
        initMerchantAdapter();
        // The four requests are independent and may finish in any order. Each one touches only its
        // own section, except loadData, which also starts loadMerchantData once merchant info is
        // known.
        loadData();

        loadGoodsData();
        loadCommentKeys();
        loadCommentList();
        initListener();
    }

    /**
     * 专业团队介绍
     */
    private void initTeamIntroductionAdapter() {
        // Horizontal list of team members. Nested scrolling is turned off so that the outer scroll
        // view handles vertical scrolling.
        teamIntroductionAdapter = new TeamIntroductionAdapter(context, teamIntroductionBeanList);
        rvTeamIntroduction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTeamIntroduction.setNestedScrollingEnabled(false);
        rvTeamIntroduction.setHasFixedSize(true);
        MyItemDecorationAll myItemDecorationAll = new MyItemDecorationAll(context, LinearLayout.HORIZONTAL, R.drawable.divider_18);
        // The decoration is added only when none exists yet. This keeps dividers from stacking if
        // this setup runs again on the same RecyclerView.
        if (rvTeamIntroduction.getItemDecorationCount() == 0) {
            rvTeamIntroduction.addItemDecoration(myItemDecorationAll);
        }
        rvTeamIntroduction.setAdapter(teamIntroductionAdapter);
    }

    /**
     * 公司荣誉
     */
    private void initCompanyHonorAdapter() {
        // Horizontal honor list with a divider_7 spacing decoration, guarded the same way against
        // duplicate decorations.
        companyHonorAdapter = new CompanyHonorAdapter(context, companyHonorBeanList);
        rvCompanyHonor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCompanyHonor.setNestedScrollingEnabled(false);
        rvCompanyHonor.setHasFixedSize(true);
        MyItemDecorationAll myItemDecorationAll = new MyItemDecorationAll(context, LinearLayout.HORIZONTAL, R.drawable.divider_7);
        if (rvCompanyHonor.getItemDecorationCount() == 0) {
            rvCompanyHonor.addItemDecoration(myItemDecorationAll);
        }
        rvCompanyHonor.setAdapter(companyHonorAdapter);
    }

    /**
     * 企业文化
     */
    private void initCompanyCultureAdapter() {
        // Vertical culture timeline fed from companyHistoryBeanList, which initBrand fills from
        // the culture basis.
        companyCultureAdapter = new CompanyCultureAdapter(context, companyHistoryBeanList);
        rvCorporateCulture.setHasFixedSize(true);
        rvCorporateCulture.setLayoutManager(new LinearLayoutManager(context));
        rvCorporateCulture.setAdapter(companyCultureAdapter);
    }

    private void initAdvantagesAdapter() {
        // Horizontal advantages list with a GridItemDecoration that uses the divider_5 drawable
        // between items.
        advantagesAdapter = new AdvantagesAdapter(context, advantageBeanList);
        rvProfessionalAdvantages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessionalAdvantages.setNestedScrollingEnabled(false);
        rvProfessionalAdvantages.setHasFixedSize(true);
        GridItemDecoration itemDecoration = new GridItemDecoration(context, LinearLayout.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessionalAdvantages.getItemDecorationCount() == 0) {
            rvProfessionalAdvantages.addItemDecoration(itemDecoration);
        }
        rvProfessionalAdvantages.setAdapter(advantagesAdapter);
    }

    private void initProfessionalAdapter() {
        // Horizontal professional-team list, set up with the same divider_5 spacing as the
        // advantages list.
        professionalAdapter = new ProfessionalAdapter(context, professionalBeanList);
        rvProfessional.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessional.setNestedScrollingEnabled(false);
        rvProfessional.setHasFixedSize(true);
        GridItemDecoration itemDecoration = new GridItemDecoration(context, LinearLayout.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessional.getItemDecorationCount() == 0) {
            rvProfessional.addItemDecoration(itemDecoration);
        }
        rvProfessional.setAdapter(professionalAdapter);
    }

    private void initCooperativePartnerAdapter() {
        cooperativePartnerAdapter = new CooperativePartnerAdapter(context, cooperativePartnerList);
        // Stable ids plus a null item animator mean setData refreshes the partner grid without
        // change animations.
        cooperativePartnerAdapter.setHasStableIds(true);
        // Lays partner logos out in four vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        gvCooperativePartner.setLayoutManager(staggeredGridLayoutManager);
        gvCooperativePartner.setHasFixedSize(true);
        gvCooperativePartner.setNestedScrollingEnabled(false);
        gvCooperativePartner.setItemAnimator(null);
        // Draws 1dp grid lines in color_edeeef between partner cells. The dp value is converted to
        // pixels for the current screen density.
        DividerGridItemDecoration gridItemDecoration = new DividerGridItemDecoration(context, getResources().getColor(R.color.color_edeeef), DisplayUtil.dip2px(context, 1));
        if (gvCooperativePartner.getItemDecorationCount() == 0) {
            gvCooperativePartner.addItemDecoration(gridItemDecoration);
        }
        gvCooperativePartner.setAdapter(cooperativePartnerAdapter);
    }

    private void initSuccessfulCasesAdapter() {
        // Horizontal successful-cases list backed by successfulCasesList.
        successfulCasesAdapter = new SuccessfulCasesAdapter(context, successfulCasesList);
        rvSuccessfulCases.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSuccessfulCases.setNestedScrollingEnabled(false);
        rvSuccessfulCases.setHasFixedSize(true);
        GridItemDecoration itemDecoration = new GridItemDecoration(context, LinearLayout.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvSuccessfulCases.getItemDecorationCount() == 0) {
            rvSuccessfulCases.addItemDecoration(itemDecoration);
        }
        rvSuccessfulCases.setAdapter(successfulCasesAdapter);
    }


    /**
     * Returns all four sort tabs to the plain bg_white_4 background and hides the price arrow.
     * Each tab handler calls this first and then highlights only itself, so exactly one tab
     * appears selected.
     */
    private void initDefault() {
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsSale.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsLate.setBackgroundResource(R.drawable.bg_white_4);
        llShopGoodsPrice.setBackgroundResource(R.drawable.bg_white_4);
        imgShopScreenPrice.setVisibility(View.GONE);
    }

    private SuccessfulCasesAdapter successfulCasesAdapter;

    /**
     * The advantage adapter reads mBrands. A click collects every image URL of the tapped entry
     * and opens the image viewer at the first one, with downloading turned off.
     */
    private void initBrandAdapter() {
        vipShopAdvantagesAdapter = new VipShopAdvantagesAdapter(this, mBrands);
        vipShopAdvantagesAdapter.setItemClickListener(new VipShopAdvantagesAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                imageList.clear();
                // An entry with a null or empty image list leaves imageList empty, and the viewer
                // is still started with that empty list.
                if (mBrands.get(position).getProAdvImgList() != null && mBrands.get(position).getProAdvImgList().size() > 0) {
                    for (BrandingBean.ContentDTO.ProAdvContentListDTO.ProAdvImgListDTO bean : mBrands.get(position).getProAdvImgList()) {
                        imageList.add(bean.getProAdvImg());
                    }
                }
                ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(0)
                        .setImageList(imageList).start();
            }
        });

    }

    private void initCommentAdapter() {
        commentAdapter = new CommentShopAdapter(this, mComments, true, true);
        // Turning off vertical scrolling in the layout manager makes the list lay out all its rows
        // inside the outer scroll view instead of scrolling on its own.
        rvCustomerEvaluation.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCustomerEvaluation.setNestedScrollingEnabled(false);
        rvCustomerEvaluation.setHasFixedSize(true);
        rvCustomerEvaluation.setFocusable(false);
        rvCustomerEvaluation.setAdapter(commentAdapter);
    }

    /**
     * Returns no presenter, because this screen makes its requests directly through HttpHelper.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_detail_preview;
    }

    private void initAdapter() {
        // Goods adapter starts with no data. loadGoodsData supplies either the folded or the full
        // list, and the item click handler does nothing in this preview.
        mShopGoodsAdapter = new ShopGoodsMerchantAdapter(context);
        mShopGoodsAdapter.setItemClickListener(new ShopGoodsMerchantAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
            }
        });

        rvShopDetailGoods.setHasFixedSize(true);
        // Same non-scrolling layout manager trick as the comment list, so every goods row is
        // measured inside the page scroll.
        rvShopDetailGoods.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayout.VERTICAL, R.drawable.divider_12);
        if (rvShopDetailGoods.getItemDecorationCount() == 0) {
            rvShopDetailGoods.addItemDecoration(myItemDecoration);
        }
        rvShopDetailGoods.setAdapter(mShopGoodsAdapter);

    }

    private void initMerchantAdapter() {
        // Recommended-merchant list with stable ids and no scrolling of its own. The list field is
        // filled later by loadMerchantData.
        shopDetailListAdapterNew = new ShopDetailListAdapterNew(context, list);
        shopDetailListAdapterNew.setHasStableIds(true);
        rvRecommendMerchant.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecommendMerchant.setLayoutManager(manager);
        rvRecommendMerchant.setAdapter(shopDetailListAdapterNew);
    }


    /**
     * Requests the first page of three comments for this merchant in scene "1". The filter sits in
     * a nested "search" object, and merchantCode is put there only when it is non-empty.
     */
    private void loadCommentList() {
        Map<String, Object> param = new HashMap<>();
        param.put("pageIndex", 1);
        param.put("pageSize", 3);
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(merchantCode)) {
                params.put("merchantCode", merchantCode);
            }
            params.put("scene", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("search", params);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if (bean != null) {
                    // On success with content, mComments is cleared before it is checked. An empty
                    // page therefore hides the section and leaves no stale comments. A missing
                    // content object or a failure flag also hides the section.
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            mComments.clear();
                            if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                llDetailCustomerEvaluation.setVisibility(View.VISIBLE);
                                // The header shows the server's total count, not the number of
                                // rows here. For example, a total of 27 shows 27 while only three
                                // comments are listed.
                                tvCustomerEvaluation.setText(getString(R.string.customer_evaluation_number, "" + bean.getContent().getTotalCount()));
                                mComments.addAll(bean.getContent().getData());
                                commentAdapter.setData(mComments);
                            } else {
                                llDetailCustomerEvaluation.setVisibility(View.GONE);
                            }
                        } else {
                            llDetailCustomerEvaluation.setVisibility(View.GONE);
                        }
                    } else {
                        showTs(bean.getMsg());
                        llDetailCustomerEvaluation.setVisibility(View.GONE);
                    }
                }
            }

            // A network error only shows a toast and leaves the section in its current visibility.
            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }


    /**
     * Builds the rounded advertisement banner from the brand's banner list. Each bind loads its
     * image with Glide, caches it on disk, and falls back to a default image on error. The load is
     * skipped when the context is already destroyed.
     */
    private void initBottomBanner(List<BrandingBeanNew.ContentDTO.BannerListDTO> bannerListDTOList) {
        bannerImageAdapter = new BannerRoundImageAdapter<BrandingBeanNew.ContentDTO.BannerListDTO>(bannerListDTOList) {
            @Override
            public void onBindView(BannerImageHolder holder, BrandingBeanNew.ContentDTO.BannerListDTO data, int position, int size) {
                if (!Utils.isDestroy(context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl())  //加载图片
                            .apply(new RequestOptions()
                                    .error(R.mipmap.icon_home_banner_default_new)
                                    .placeholder(R.mipmap.icon_home_banner_default_new))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            }
        };
        //裁剪
        bannerVipShopAd.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        bannerVipShopAd.setClipToOutline(true);
        // Attaches the adapter with the library's infinite-loop flag on and auto-loops. The
        // indicators are 4dp tall and spaced 4dp apart, 4dp wide when idle and 8dp wide when
        // selected. Clicks are ignored in this preview.
        bannerVipShopAd.setAdapter(bannerImageAdapter, true)
                .setIndicator(new RectangleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 4))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 8))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 4))
                .isAutoLoop(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                    }
                })
                .start();
    }

    /**
     * Requests the comment keyword tags for this merchant. Unlike the comment list, merchantCode
     * is put at the top level unconditionally, and hasPreview and merchantId are added only when
     * non-empty.
     */
    private void loadCommentKeys() {
        Map<String, Object> param = new HashMap<>();
        param.put("merchantCode", merchantCode);
        param.put("needCal", true);
        param.put("scene", "1");
        if (!TextUtils.isEmpty(hasPreview)) {
            param.put("hasPreview", hasPreview);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            param.put("merchantId", merchantId);
        }
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentKeysBean bean = new Gson().fromJson(json.toString(), CommentKeysBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        // An empty or missing tag list leaves the flow layout untouched, so no
                        // rebuild happens in that case.
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            initFlowLayout(bean.getContent());
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Rebuilds the keyword tags from scratch. Removing all views first means a repeated call
     * cannot duplicate tags.
     */
    private void initFlowLayout(List<CommentKeysBean.ContentDTO> tagsBeanList) {
        flCustomerEvaluation.removeAllViews();
        for (int i = 0; i < tagsBeanList.size(); i++) {
            // Tags whose count is empty or exactly "0" are skipped. The text is the key name
            // followed directly by its count; for example, name "Fast" with count "12" shows
            // "Fast12".
            if (TextUtils.isEmpty(tagsBeanList.get(i).getCommentKeyCal()) || tagsBeanList.get(i).getCommentKeyCal().equals("0")) {
                continue;
            }
            TextView mTvTags = (TextView) mInflater.inflate(R.layout.flow_goods_comment_item, flCustomerEvaluation, false);
            mTvTags.setText(tagsBeanList.get(i).getCommentKeyName() + tagsBeanList.get(i).getCommentKeyCal());
            flCustomerEvaluation.addView(mTvTags);
        }
    }

    /**
     * Applies the brand configuration section by section. Each module is shown only when its list
     * is non-null and non-empty, and it is hidden on null or empty. It also sets the haveUpDown,
     * haveService and haveBanner flags that other methods read.
     */
    private void initBrand(BrandingBeanNew.ContentDTO youhoBrandingBean) {
        llNoNet.setVisibility(View.GONE);
        rlShopDetail.setVisibility(View.VISIBLE);
        llShopInfo.setVisibility(View.VISIBLE);
        // Shows the media banner and starts its counter at "1/N"; for example, three items show
        // "1/3". The page listener in initBanner updates the counter after that.
        if (youhoBrandingBean.getImageVideoDeriveList() != null && youhoBrandingBean.getImageVideoDeriveList().size() > 0) {
            flShopBanner.setVisibility(View.VISIBLE);
            initBanner(youhoBrandingBean.getImageVideoDeriveList());
            tvShopBannerPicsCount.setText("1/" + youhoBrandingBean.getImageVideoDeriveList().size());
        } else {
            flShopBanner.setVisibility(View.GONE);
        }

        // With no background setting, the header uses the default colored image. Otherwise it
        // fills the background list and tints the header with the black_60 color.
        if (TextUtils.isEmpty(youhoBrandingBean.getBackgroundImgMos())) {
            llShopInfo.setBackgroundResource(R.mipmap.icon_shop_color_bg);
        } else {
            initBgAdapter(youhoBrandingBean.getBackgroundImgMos());
            llShopInfo.setBackgroundColor(getResources().getColor(R.color.black_60));
        }

        if (youhoBrandingBean.getCompanyIntroductionBasis() != null) {
            BrandingBeanNew.ContentDTO.CompanyIntroductionBasisDTO companyIntroductionBasisDTO = youhoBrandingBean.getCompanyIntroductionBasis();
            // The introduction block is hidden only when both the image URL and the text are
            // empty. Either one alone is enough to show it and to mark haveUpDown.
            if (TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl()) && TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {
                llBrandIntro.setVisibility(View.GONE);
            } else {
                llBrandIntro.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl())) {
                    haveUpDown = true;
                    if (!Utils.isDestroy(context)) {
                        Glide.with(context)
                                .asBitmap()
                                .load(companyIntroductionBasisDTO.getImgUrl())  //加载图片
                                .placeholder(R.mipmap.icon_brand_default)
                                .error(R.mipmap.icon_brand_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Sizes the brand image to the screen width minus 32dp and
                                        // keeps a 343:190 ratio using integer math. For example,
                                        // on a 1080px-wide screen at density 3, the width is 1080
                                        // - 96 = 984 and the height is 984 * 190 / 343 = 545.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivBrand.getLayoutParams();
                                        layoutParams.width = DisplayUtil.getDisplayWidth(getApplicationContext()) - DisplayUtil.dip2px(context, 32);
                                        layoutParams.height = layoutParams.width * 190 / 343;
                                        rivBrand.setLayoutParams(layoutParams);
                                        rivBrand.setImageBitmap(resource);
                                    }
                                });
                    }
                }
                if (!TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {
                    haveUpDown = true;
                    // The introduction text is trimmed before display, so leading and trailing
                    // whitespace from the server is dropped.
                    tvBrand.setText(companyIntroductionBasisDTO.getIntroduction().trim());
                }
            }
        } else {
            llBrandIntro.setVisibility(View.GONE);
        }
        if (youhoBrandingBean.isHasShowServiceGuarantee()) {
            llShopService.setVisibility(View.VISIBLE);
        } else {
            llShopService.setVisibility(View.GONE);
        }
        // Stored for changeTopView, which runs just below and again after loadData has resolved
        // the address.
        haveService = youhoBrandingBean.isHasShowServiceGuarantee();
        // A non-empty ad banner adds 40dp of bottom padding to the header, where it would
        // otherwise get 16dp.
        if (youhoBrandingBean.getBannerList() != null) {
            if (youhoBrandingBean.getBannerList().size() > 0) {
                haveBanner = true;
                bannerVipShopAd.setVisibility(View.VISIBLE);
                initBottomBanner(youhoBrandingBean.getBannerList());
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 40));
            } else {
                haveBanner = false;
                bannerVipShopAd.setVisibility(View.GONE);
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
            }

        } else {
            haveBanner = false;
            bannerVipShopAd.setVisibility(View.GONE);
            llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
        }
        // At this point haveAddress may still be false, because loadData sets it after initBrand
        // returns. loadData therefore calls changeTopView a second time.
        changeTopView();

        if (youhoBrandingBean.getTeamIntroductionBasis() != null) {
            if (youhoBrandingBean.getTeamIntroductionBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getTeamIntroductionBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llTeamIntroduction.setVisibility(View.VISIBLE);
                    viewTeamIntroduction.setVisibility(View.VISIBLE);
                    // Clearing and refilling the shared list, rather than replacing it, keeps the
                    // adapter's list reference valid.
                    teamIntroductionBeanList.clear();
                    teamIntroductionBeanList.addAll(youhoBrandingBean.getTeamIntroductionBasis().getDeriveList());
                    teamIntroductionAdapter.setData(teamIntroductionBeanList);
                } else {
                    llTeamIntroduction.setVisibility(View.GONE);
                    viewTeamIntroduction.setVisibility(View.GONE);
                }
            } else {
                llTeamIntroduction.setVisibility(View.GONE);
                viewTeamIntroduction.setVisibility(View.GONE);
            }
        } else {
            llTeamIntroduction.setVisibility(View.GONE);
            viewTeamIntroduction.setVisibility(View.GONE);
        }

        if (youhoBrandingBean.getCompanyHonorBasis() != null) {
            if (youhoBrandingBean.getCompanyHonorBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getCompanyHonorBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llCompanyHonor.setVisibility(View.VISIBLE);
                    companyHonorBeanList.clear();
                    companyHonorBeanList.addAll(youhoBrandingBean.getCompanyHonorBasis().getDeriveList());
                    companyHonorAdapter.setData(companyHonorBeanList);
                } else {
                    llCompanyHonor.setVisibility(View.GONE);
                }
            } else {
                llCompanyHonor.setVisibility(View.GONE);
            }
        } else {
            llCompanyHonor.setVisibility(View.GONE);
        }

        // 只有企业文化有内容时才显示分隔视图
        boolean isHasData = false;
        if (youhoBrandingBean.getCompanyCultureBasis() != null) {
            companyCultureBasisDTO = youhoBrandingBean.getCompanyCultureBasis();
            if (youhoBrandingBean.getCompanyCultureBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getCompanyCultureBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llCorporateCulture.setVisibility(View.VISIBLE);
                    companyHistoryBeanList.clear();
                    companyHistoryBeanList.addAll(youhoBrandingBean.getCompanyCultureBasis().getDeriveList());
                    companyCultureAdapter.setData(companyHistoryBeanList);
                    isHasData = true;
                } else {
                    llCorporateCulture.setVisibility(View.GONE);
                }
            } else {
                llCorporateCulture.setVisibility(View.GONE);
            }
            // The culture description is set only when non-empty, so an empty value leaves any
            // earlier text in place.
            if (!TextUtils.isEmpty(youhoBrandingBean.getCompanyCultureBasis().getCulturalValues())) {
                tvCorporateCultureDesc.setText(youhoBrandingBean.getCompanyCultureBasis().getCulturalValues());
            }
        } else {
            llCorporateCulture.setVisibility(View.GONE);
        }
        if (isHasData) {
            viewExpandMore.setVisibility(View.VISIBLE);
        } else {
            viewExpandMore.setVisibility(View.GONE);
        }
        // The expand row is shown when any of the folded brand modules has content. Tapping it
        // reveals llBrandIntroduction; see initListener.
        if (haveUpDown) {
            llShopUp.setVisibility(View.VISIBLE);
        } else {
            llShopUp.setVisibility(View.GONE);
        }

        if (youhoBrandingBean.getProfessionalTeamBasis() != null) {
            if (youhoBrandingBean.getProfessionalTeamBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getProfessionalTeamBasis().getDeriveList().size() > 0) {
                    llProfessional.setVisibility(View.VISIBLE);
                    // The title is formed as title plus size in parentheses. For example, title
                    // "Team" and size 6 give "Team(6)".
                    tvProfessionalTitle.setText(youhoBrandingBean.getProfessionalTeamBasis().getTitle() + "(" + youhoBrandingBean.getProfessionalTeamBasis().getSize() + ")");
                    professionalBeanList.clear();
                    professionalBeanList.addAll(youhoBrandingBean.getProfessionalTeamBasis().getDeriveList());
                    professionalAdapter.setData(professionalBeanList);
                } else {
                    llProfessional.setVisibility(View.GONE);
                }
            } else {
                llProfessional.setVisibility(View.GONE);
            }
        } else {
            llProfessional.setVisibility(View.GONE);
        }
        if (youhoBrandingBean.getProfessionalAdvantageBasis() != null) {
            if (youhoBrandingBean.getProfessionalAdvantageBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getProfessionalAdvantageBasis().getDeriveList().size() > 0) {
                    llProfessionalAdvantages.setVisibility(View.VISIBLE);
                    // The header counts come from the basis size reported by the server, not from
                    // the length of the derive list.
                    tvProfessionalAdvantages.setText(getString(R.string.professional_advantages, "" + youhoBrandingBean.getProfessionalAdvantageBasis().getSize()));
                    advantageBeanList.clear();
                    advantageBeanList.addAll(youhoBrandingBean.getProfessionalAdvantageBasis().getDeriveList());
                    advantagesAdapter.setData(advantageBeanList);
                } else {
                    llProfessionalAdvantages.setVisibility(View.GONE);
                }
            } else {
                llProfessionalAdvantages.setVisibility(View.GONE);
            }
        } else {
            llProfessionalAdvantages.setVisibility(View.GONE);
        }

        if (youhoBrandingBean.getCooperativePartnerBasis() != null) {
            if (youhoBrandingBean.getCooperativePartnerBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getCooperativePartnerBasis().getDeriveList().size() > 0) {
                    llCooperativePartner.setVisibility(View.VISIBLE);
                    tvCooperativePartner.setText(getString(R.string.cooperative_partner, "" + youhoBrandingBean.getCooperativePartnerBasis().getSize()));
                    cooperativePartnerList.clear();
                    cooperativePartnerList.addAll(youhoBrandingBean.getCooperativePartnerBasis().getDeriveList());
                    cooperativePartnerAdapter.setData(cooperativePartnerList);
                } else {
                    llCooperativePartner.setVisibility(View.GONE);
                }
            } else {
                llCooperativePartner.setVisibility(View.GONE);
            }
        } else {
            llCooperativePartner.setVisibility(View.GONE);
        }
        if (youhoBrandingBean.getSuccessfulCasesBasis() != null) {
            if (youhoBrandingBean.getSuccessfulCasesBasis().getDeriveList() != null) {
                if (youhoBrandingBean.getSuccessfulCasesBasis().getDeriveList().size() > 0) {
                    llSuccessfulCases.setVisibility(View.VISIBLE);
                    tvSuccessfulCases.setText(getString(R.string.successful_cases, "" + youhoBrandingBean.getSuccessfulCasesBasis().getSize()));
                    successfulCasesList.clear();
                    successfulCasesList.addAll(youhoBrandingBean.getSuccessfulCasesBasis().getDeriveList());
                    successfulCasesAdapter.setData(successfulCasesList);
                } else {
                    llSuccessfulCases.setVisibility(View.GONE);
                }
            } else {
                llSuccessfulCases.setVisibility(View.GONE);
            }
        } else {
            llSuccessfulCases.setVisibility(View.GONE);
        }

        // The business qualification row is shown or hidden from a single flag in the
        // configuration.
        if (youhoBrandingBean.isHasShowBusinessQualification()) {
            rlBusinessQualification.setVisibility(View.VISIBLE);
        } else {
            rlBusinessQualification.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the first 10 merchants in the given first category for the current city, using the
     * stored latitude and longitude and hasFilter set to true. The current merchantCode goes along
     * with the query.
     */
    private void loadMerchantData(String firstCategory) {
        Map<String, Object> param = new HashMap<>();
        param.put("pageIndex", 1);
        param.put("pageSize", 10);
        JSONObject params = new JSONObject();
        try {
            params.put("cityCode", Utils.getLookCityId());
            params.put("latitude", SpUtils.getString("latitude"));
            params.put("longitude", SpUtils.getString("longitude"));
            params.put("hasFilter", true);
            params.put("merchantCode", merchantCode);
            params.put("firstCategoryId", firstCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("search", params);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CategoryIIShopListBean bean1 = new Gson().fromJson(json.toString(), CategoryIIShopListBean.class);
                if (bean1 != null) {
                    if (bean1.isIsSuccess()) {
                        if (bean1.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO contentDTO = bean1.getContent();
                            // The old list is cleared as soon as content arrives, so an empty
                            // result hides the section without leaving stale rows.
                            list.clear();
                            if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                llRecommendMerchant.setVisibility(View.VISIBLE);
                                list.addAll(contentDTO.getData());
                                shopDetailListAdapterNew.setData(list);
                            } else {
                                llRecommendMerchant.setVisibility(View.GONE);
                            }
                        } else {
                            llRecommendMerchant.setVisibility(View.GONE);
                        }
                    } else {
                        llRecommendMerchant.setVisibility(View.GONE);
                        showTs(bean1.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Rebuilds the header tags with setMaxLine(1) applied, skipping labels with empty names.
     * Existing tag views are removed first so that a second response does not duplicate them.
     */
    private void initTagsFlowLayout(List<TagsBean> tagsBeanList) {
        flShopTags.setMaxLine(1);
        flShopTags.removeAllViews();
        for (int i = 0; i < tagsBeanList.size(); i++) {
            if (TextUtils.isEmpty(tagsBeanList.get(i).getLabelName())) {
                continue;
            }
            TextView mTvTags = (TextView) mInflater.inflate(R.layout.flow_vip_shop_advance, flShopTags, false);
            mTvTags.setText(tagsBeanList.get(i).getLabelName());
            flShopTags.addView(mTvTags);
        }
    }

    /**
     * Loads the merchant page configuration. The city, merchantCode and stored coordinates are
     * always sent, and hasPreview and merchantId are added only when non-empty.
     */
    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("cityCode", Utils.getLookCityId());
        param.put("merchantCode", merchantCode);
        if (!TextUtils.isEmpty(hasPreview)) {
            param.put("hasPreview", hasPreview);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            param.put("merchantId", merchantId);
        }
        param.put("latitude", SpUtils.getString("latitude"));
        param.put("longitude", SpUtils.getString("longitude"));
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantInfoVersionOne", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton is hidden before the body is parsed, so it disappears whether the
                // response succeeds or fails.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                ShopBean bean = new Gson().fromJson(json.toString(), ShopBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        rlShopDetail.setVisibility(View.VISIBLE);
                        llShopEmpty.setVisibility(View.GONE);
                        if (bean.getContent() != null) {
                            // Without a brand configuration, the media banner, the expand row and
                            // the brand introduction are all hidden directly.
                            if (bean.getContent().getBrandingCfgBasis() != null) {
                                initBrand(bean.getContent().getBrandingCfgBasis());
                            } else {
                                flShopBanner.setVisibility(View.GONE);
                                llShopUp.setVisibility(View.GONE);
                                llBrandIntroduction.setVisibility(View.GONE);
                            }
                            if (bean.getContent().getMerchantInfo() != null) {
                                merchantInfoBean = bean.getContent().getMerchantInfo();
                                // The recommended-merchant request can only start here, because it
                                // needs the first category from the merchant info.
                                loadMerchantData(merchantInfoBean.getFirstCategory());
                                easeIm = merchantInfoBean.getEaseMobId();

                                if (!Utils.isDestroy(context)) {
                                    // Sets the corner radius of the logo view before Glide loads
                                    // into it. The load is skipped if the context is already
                                    // destroyed.
                                    imgShopDetail.setRadius(44);
                                    Glide.with(context).load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.circle_logo)
                                                    .error(R.drawable.circle_logo))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(imgShopDetail);
                                }
                                tvShopDetailName.setText(merchantInfoBean.getMerchantName());

                                // An empty or non-numeric score hides the score row. A numeric
                                // score always drives the stars. Below 0.3 the text shows "暂无评分"
                                // instead of the number; for example, "0.2" shows that text with
                                // stars for 0.2, while "4.5" shows "4.5".
                                if (TextUtils.isEmpty(merchantInfoBean.getMerchantScore())) {
                                    llShopScore.setVisibility(View.GONE);
                                } else {
                                    if (NumberUtils.isNum(merchantInfoBean.getMerchantScore())) {
                                        float mer = Float.parseFloat(merchantInfoBean.getMerchantScore());
                                        if (mer >= 0.3) {
                                            tvShopScore.setText(merchantInfoBean.getMerchantScore());
                                        } else {
                                            tvShopScore.setText("暂无评分");
                                        }
                                        fsvShopDetail.setStar(mer);
                                    } else {
                                        llShopScore.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (bean.getContent().getFullMerchantLabelList() != null && bean.getContent().getFullMerchantLabelList().size() > 0) {
                                flShopTags.setVisibility(View.VISIBLE);
                                initTagsFlowLayout(bean.getContent().getFullMerchantLabelList());
                            } else {
                                flShopTags.setVisibility(View.GONE);
                            }
                            if (bean.getContent().getOfflineShopInfoDto() != null) {
                                offlineShopInfoDtoDTO = bean.getContent().getOfflineShopInfoDto();
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopTel())) {
                                    phone = offlineShopInfoDtoDTO.getShopTel();
                                } else {
                                    phone = offlineShopInfoDtoDTO.getShopPhone();
                                }
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopAddress())) {
                                    haveAddress = true;
                                    llShopDetailAddress.setVisibility(View.VISIBLE);
                                    tvShopAddress.setText(offlineShopInfoDtoDTO.getShopAddress());
                                    // Distance text is prefixed with "距离你" and hidden when the
                                    // server sends no distance.
                                    if (!TextUtils.isEmpty(bean.getContent().getDistanceDesc())) {
                                        tvShopAddressDistance.setVisibility(View.VISIBLE);
                                        tvShopAddressDistance.setText("距离你" + bean.getContent().getDistanceDesc());
                                    } else {
                                        tvShopAddressDistance.setVisibility(View.GONE);
                                    }
                                } else {
                                    llShopDetailAddress.setVisibility(View.GONE);
                                    haveAddress = false;
                                }
                            } else {
                                haveAddress = false;
                                llShopDetailAddress.setVisibility(View.GONE);
                            }
                            // Both haveAddress and haveService are final at this point, so this
                            // call settles the divider above the address row.
                            changeTopView();


                            // With chat turned off, the ask button is labelled for phone contact,
                            // isPhone is set and the separate phone view is hidden. With chat on,
                            // the button is labelled for online asking and the phone view is
                            // shown.
                            if (!bean.getContent().getMerchantCfg().isOpenChat()) {
                                tvPhoneAsk.setText(getString(R.string.phone_ask));
                                isPhone = true;
                                tvShopDetailPhone.setVisibility(View.GONE);
                            } else {
                                tvPhoneAsk.setText(getString(R.string.online_ask));
                                isPhone = false;
                                tvShopDetailPhone.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(phone)) {
                                if (bean.getContent().getMerchantInfo() != null) {
                                    if (!TextUtils.isEmpty(bean.getContent().getMerchantInfo().getExternalPhone())) {
                                        phone = bean.getContent().getMerchantInfo().getExternalPhone();
                                    } else {
                                        phone = bean.getContent().getMerchantInfo().getExternalTel();
                                    }
                                }
                            }

                        }
                    } else {
                        // Failure code -1 switches to the empty layout with the shop-empty image,
                        // and -2 uses the no-browse image. Both rebind the status bar to
                        // emptyViewBar because the main bar view is hidden. Any other failure
                        // keeps the page visible, hides the brand parts and shows the message.
                        if (bean.getCode() == -1) {
                            ImmersionBar.with(context)
                                    .statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true)
                                    .statusBarColor(R.color.white)
                                    .navigationBarColor(R.color.white)
                                    .init();
                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (bean.getCode() == -2) {
                            ImmersionBar.with(context)
                                    .statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true)
                                    .statusBarColor(R.color.white)
                                    .navigationBarColor(R.color.white)
                                    .init();
                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_no_browse);
                        } else {
                            rlShopDetail.setVisibility(View.VISIBLE);
                            llShopEmpty.setVisibility(View.GONE);
                            flShopBanner.setVisibility(View.GONE);
                            llShopUp.setVisibility(View.GONE);
                            llBrandIntroduction.setVisibility(View.GONE);
                            showTs(bean.getMsg());
                        }
                    }
                }
            }

            // A -1 error code switches to the no-network layout with its own status-bar view. Any
            // other code keeps the main page visible and only shows a toast.
            @Override
            public void onError(int code, String message) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                if (code != -1) {
                    rlShopDetail.setVisibility(View.VISIBLE);
                    llShopEmpty.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.GONE);
                    showTs(message);
                } else {
                    ImmersionBar.with(context)
                            .statusBarView(noNetViewBar)
                            .statusBarDarkFont(true)
                            .statusBarColor(R.color.white)
                            .navigationBarColor(R.color.white)
                            .init();
                    rlShopDetail.setVisibility(View.GONE);
                    llShopEmpty.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The divider above the address row is hidden only when neither an address nor the service
     * block is shown.
     */
    private void changeTopView() {
        if (!haveAddress && !haveService) {
            viewAddressTop.setVisibility(View.GONE);
        } else {
            viewAddressTop.setVisibility(View.VISIBLE);
        }
    }

    private void initBanner(List<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO> bannerList) {
        videoImageBannerAdapter = new VideoImageBannerAdapterNew(this, bannerList);
        videoImageBannerAdapter.setItemClickListener(new VideoImageBannerAdapterNew.ItemClickListener() {
            @Override
            public void click() {
            }
        });
        // Collects image URLs in banner order and skips entries that have a video. The click
        // handler indexes into this filtered list.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            if (TextUtils.isEmpty(bannerList.get(i).getVideo())) {
                stringList.add(bannerList.get(i).getImgUrl());
            }
        }

        // Looping and auto-play are turned off and the start position is 0, so a banner position
        // equals its index in bannerList. The click mapping and the counter both depend on that.
        bannerShopDetail.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setStartPosition(0)
                .setAdapter(this.videoImageBannerAdapter, false)
                .isAutoLoop(false)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Only image entries go into stringList. Video items open nothing, and an
                        // image opens at its index in stringList, which counts only the non-video
                        // items before it. For example, with [img1, video, img2], tapping position
                        // 2 opens the preview at index 1, which is img2.
                        if (TextUtils.isEmpty(bannerList.get(position).getVideo())) {
                            int index = 0;
                            for (int i = 0; i < position; i++) {
                                if (TextUtils.isEmpty(bannerList.get(i).getVideo())) {
                                    index++;
                                }
                            }
                            ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(index)
                                    .setImageList(stringList).start();
                        }
                    }
                });
        bannerShopDetail.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based; for example, position 1 of four items shows "2/4".
                tvShopBannerPicsCount.setText((position + 1) + "/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests one page of this merchant's goods sorted by id descending. The merchant filter is a
     * one-element merchantCodes array, scene is sent as the number 1, and type is sent as the
     * order. hasPreview and merchantId are optional, as in the other requests.
     */
    private void loadGoodsData() {
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JSONObject param = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(merchantCode);
        try {
            param.put("merchantCodes", jsonArray);
            param.put("scene", 1);
            param.put("order", type);
            if (!TextUtils.isEmpty(hasPreview)) {
                param.put("hasPreview", hasPreview);
            }
            if (!TextUtils.isEmpty(merchantId)) {
                param.put("merchantId", merchantId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", param);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                GoodsBean bean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // Both lists are cleared on every success, so a resort or an empty result
                        // never shows goods from a previous sort.
                        mList.clear();
                        mHideList.clear();

                        if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                            llShopGoods.setVisibility(View.VISIBLE);
                            mList.addAll(bean.getContent().getData());
                            // The section header shows the server's total count of goods, which
                            // can be larger than the page shown.
                            tvShopGoods.setText(getString(R.string.hot_goods,"" + bean.getContent().getTotalCount()));
                        } else {
                            llShopGoods.setVisibility(View.GONE);
                        }

                        // When the server reports more than five goods, exactly the first five
                        // rows go to the adapter and the "view all" row appears. This relies on
                        // the page holding five items, which is what pageSize 5 requests. For
                        // example, a total of 12 shows five rows plus "view all", while a total of
                        // 3 shows all three and hides it.
                        if (bean.getContent() != null && bean.getContent().getTotalCount() > 5) {
                            mHideList.add(mList.get(0));
                            mHideList.add(mList.get(1));
                            mHideList.add(mList.get(2));
                            mHideList.add(mList.get(3));
                            mHideList.add(mList.get(4));
                            viewShopAllGoods.setVisibility(View.VISIBLE);
                            llShopAllGoods.setVisibility(View.VISIBLE);
                            mShopGoodsAdapter.setData(mHideList);
                        } else {
                            // mHideList still mirrors mList here, so both lists describe what is
                            // on screen.
                            mHideList.addAll(mList);
                            viewShopAllGoods.setVisibility(View.GONE);
                            llShopAllGoods.setVisibility(View.GONE);
                            mShopGoodsAdapter.setData(mList);
                        }
                    } else {
                        llShopGoods.setVisibility(View.GONE);
                        showTs(bean.getMsg());
                    }
                } else {
                    llShopGoods.setVisibility(View.GONE);
                }

            }

            // A failed request hides the whole goods section and shows the error message.
            @Override
            public void onError(int code, String message) {
                llShopGoods.setVisibility(View.GONE);
                showTs(message);
            }
        });
    }

    private LinearLayout llNoNet;
    private View noNetViewBar;
    private TextView tvRequestAgain;
    /**
     * Merchant code read by all four requests and the merchant follow-up. It must be set before
     * initData starts the loads.
     */
    public String merchantCode;

    /**
     * Each plain sort tab sets its order code, clears the price state, resets every tab's look,
     * highlights itself and reloads the goods.
     */
    private void initListener() {
        imgBack.setOnClickListener(this);
        tvShopGoodsRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                isSelPrice = false;
                initDefault();
                tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        tvShopGoodsSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                isSelPrice = false;
                initDefault();
                tvShopGoodsSale.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        tvShopGoodsLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                isSelPrice = false;
                initDefault();
                tvShopGoodsLate.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        // Price taps cycle through the sorts. The first tap selects type 2 with the up arrow. The
        // next tap switches to type 5 with the down arrow, and the one after that goes back to 2.
        // Choosing another tab resets isSelPrice, so the next price tap starts again at type 2.
        llShopGoodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelPrice) {
                    type = 2;
                    isSelPrice = true;
                    isHighToLow = false;
                    initDefault();
                    llShopGoodsPrice.setBackgroundResource(R.drawable.bg_e7_20);
                    imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                    loadGoodsData();
                } else {
                    if (isHighToLow) {
                        type = 2;
                        isHighToLow = false;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                        loadGoodsData();
                    } else {
                        type = 5;
                        isHighToLow = true;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_down);
                        loadGoodsData();
                    }
                }
                // initDefault hid the arrow on the first price tap, so it is made visible again
                // after every price tap.
                imgShopScreenPrice.setVisibility(View.VISIBLE);
            }
        });

        // The expand row is one-way. It reveals the brand introduction, hides itself and sets
        // isExpand, and no code collapses it again.
        llShopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExpand) {
                    llBrandIntroduction.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    isExpand = true;
                }
            }
        });
    }

    /**
     * Only the back arrow is routed here; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Binds every view field by id from act_shop_detail_preview. It must run before any other
     * setup, because all later methods dereference these fields without null checks.
     */
    private void initView() {
        nsvShopDetail = findViewById(R.id.nsv_shop_detail);

        bannerShopDetail = findViewById(R.id.banner_shop_detail);

        llBrandIntroduction = findViewById(R.id.ll_brand_introduction);
        tvBrandIntroduce = findViewById(R.id.tv_brand_introduce);
        rivBrand = findViewById(R.id.riv_brand);
        tvBrand = findViewById(R.id.tv_brand);

        bannerVipShopAd = findViewById(R.id.banner_vip_shop_ad);
        llShopGoodsScreen = findViewById(R.id.ll_shop_goods_screen);
        tvShopGoodsRecommend = findViewById(R.id.tv_shop_goods_recommend);
        tvShopGoodsSale = findViewById(R.id.tv_shop_goods_sale);
        tvShopGoodsLate = findViewById(R.id.tv_shop_goods_late);
        llShopGoodsPrice = findViewById(R.id.ll_shop_goods_price);
        tvShopGoodsPrice = findViewById(R.id.tv_shop_goods_price);
        imgShopScreenPrice = findViewById(R.id.img_shop_screen_price);
        rvShopDetailGoods = findViewById(R.id.rv_shop_detail_goods);
        llShopAllGoods = findViewById(R.id.ll_shop_all_goods);
        llDetailCustomerEvaluation = findViewById(R.id.ll_detail_customer_evaluation);
        tvCustomerEvaluation = findViewById(R.id.tv_customer_evaluation);
        imgCommentList = findViewById(R.id.img_comment_list);
        flCustomerEvaluation = findViewById(R.id.fl_customer_evaluation);
        rvCustomerEvaluation = findViewById(R.id.rv_customer_evaluation);
        rlMerchantJoin = findViewById(R.id.rl_merchant_join);
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        llShopService = findViewById(R.id.ll_shop_service);
        rlShopDetail = findViewById(R.id.rl_shop_detail);
        llShopEmpty = findViewById(R.id.ll_shop_empty);
        emptyViewBar = findViewById(R.id.empty_view_bar);

        imgShopEmpty = findViewById(R.id.img_shop_empty);
        flShopBanner = findViewById(R.id.fl_shop_banner);
        tvShopBannerPicsCount = findViewById(R.id.tv_shop_banner_pics_count);


        llShopInfo = findViewById(R.id.ll_shop_info);
        imgShopDetail = findViewById(R.id.img_shop_detail);
        tvShopDetailName = findViewById(R.id.tv_shop_detail_name);
        flShopTags = findViewById(R.id.fl_shop_tags);
        llShopScore = findViewById(R.id.ll_shop_score);
        fsvShopDetail = findViewById(R.id.fsv_shop_detail);
        viewAddressTop = findViewById(R.id.view_address_top);
        llShopDetailAddress = findViewById(R.id.ll_shop_detail_address);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        tvShopAddressDistance = findViewById(R.id.tv_shop_address_distance);
        tvShopNavigation = findViewById(R.id.tv_shop_navigation);
        viewAddressBottom = findViewById(R.id.view_address_bottom);
        llTeamIntroduction = findViewById(R.id.ll_team_introduction);
        viewTeamIntroduction = findViewById(R.id.view_team_introduction);
        tvTeamIntroduction = findViewById(R.id.tv_team_introduction);
        rvTeamIntroduction = findViewById(R.id.rv_team_introduction);


        viewExpandMore = findViewById(R.id.view_expand_more);

        tvCompanyHonor = findViewById(R.id.tv_company_honor);
        rvCompanyHonor = findViewById(R.id.rv_company_honor);


        tvCorporateCulture = findViewById(R.id.tv_corporate_culture);
        rvCorporateCulture = findViewById(R.id.rv_corporate_culture);
        tvCorporateCultureDesc = findViewById(R.id.tv_corporate_culture_desc);
        llShopUp = findViewById(R.id.ll_shop_up);
        tvShopUpDown = findViewById(R.id.tv_shop_up_down);
        imgShopUpDown = findViewById(R.id.img_shop_up_down);

        tvShopGoods = findViewById(R.id.tv_shop_goods);
        viewShopAllGoods = findViewById(R.id.view_shop_all_goods);
        imgShopAllGoodsMore = findViewById(R.id.img_shop_all_goods_more);


        tvProfessionalTitle = findViewById(R.id.tv_professional_title);
        rvProfessional = findViewById(R.id.rv_professional);


        tvCooperativePartner = findViewById(R.id.tv_cooperative_partner);
        gvCooperativePartner = findViewById(R.id.gv_cooperative_partner);

        rlBusinessQualification = findViewById(R.id.rl_business_qualification);
        rvRecommendMerchant = findViewById(R.id.rv_recommend_merchant);
        tvShopScore = findViewById(R.id.tv_shop_score);
        llShopBg = findViewById(R.id.ll_shop_bg);
        tvShopDetailPhone = findViewById(R.id.tv_shop_detail_phone);
        tvPhoneAsk = findViewById(R.id.tv_phone_ask);
        llShopGoods = findViewById(R.id.ll_shop_goods);


        tvProfessionalAdvantages = findViewById(R.id.tv_professional_advantages);
        rvProfessionalAdvantages = findViewById(R.id.rv_professional_advantages);

        rlCorporateCulture = findViewById(R.id.rl_corporate_culture);
        llCompanyHonor = findViewById(R.id.ll_company_honor);
        llCorporateCulture = findViewById(R.id.ll_corporate_culture);

        llProfessional = findViewById(R.id.ll_professional);
        llProfessionalAdvantages = findViewById(R.id.ll_professional_advantages);

        llCooperativePartner = findViewById(R.id.ll_cooperative_partner);

        llSuccessfulCases = findViewById(R.id.ll_successful_cases);
        tvSuccessfulCases = findViewById(R.id.tv_successful_cases);
        rvSuccessfulCases = findViewById(R.id.rv_successful_cases);

        llRecommendMerchant = findViewById(R.id.ll_recommend_merchant);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);

        llShopDetailModule = findViewById(R.id.ll_shop_detail_module);
        llBrandIntro = findViewById(R.id.ll_brand_intro);

        tvShopAllGoods = findViewById(R.id.tv_shop_all_goods);
        imgEmptyBack = findViewById(R.id.img_empty_back);

        rlHotGoods = findViewById(R.id.rl_hot_goods);

        rvShopInfoBg = findViewById(R.id.rv_shop_info_bg);

        llNoNet = findViewById(R.id.ll_no_net);
        noNetViewBar = findViewById(R.id.no_net_view_bar);
        tvRequestAgain = findViewById(R.id.tv_request_again);
    }


    /**
     * Builds a new background adapter from the configured background string on each call and shows
     * it as a vertical list that does not scroll on its own.
     */
    private void initBgAdapter(String backgroundImgMos) {
        ShopDeatilBgAdapter shopDeatilBgAdapter = new ShopDeatilBgAdapter(context, backgroundImgMos);
        rvShopInfoBg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvShopInfoBg.setNestedScrollingEnabled(false);
        rvShopInfoBg.setHasFixedSize(true);
        rvShopInfoBg.setAdapter(shopDeatilBgAdapter);
    }

}
