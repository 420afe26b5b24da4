package com.renrevik.component.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.AdvantagesAdapter;
import com.renrevik.component.adapter.CompanyCultureAdapter;
import com.renrevik.component.adapter.CompanyHonorAdapter;
import com.renrevik.component.adapter.CooperativePartnerAdapter;
import com.renrevik.component.adapter.ProfessionalAdapter;
import com.renrevik.component.adapter.ShopDetailListAdapterNew;
import com.renrevik.component.adapter.SuccessfulCasesAdapter;
import com.renrevik.component.adapter.TeamIntroductionAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AdvantageBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CommentKeysBean;
import com.renrevik.component.bean.CompanyHistoryBean;
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.bean.ProfessionalBean;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomLinearLayout;
import com.youth.banner.Banner;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llShopUp, llCooperativePartner, llSuccessfulCases, llProfessionalAdvantages, llCompanyHonor, llProfessional, llTeamIntroduction, llShopService, llBrandIntroduction, llRecommendMerchant, llShopTitleWhite, llShopDetailTitleWhite, llNoNet;
    private TextView tvSuccessfulCases, tvCooperativePartner, tvProfessionalAdvantages, tvBrand, tvCorporateCultureDesc, tvShopBannerPicsCount, tvProfessionalTitle;
    private CustomLinearLayout llCorporateCulture;
    private LayoutInflater mInflater;
    private Banner bannerVipShopAd;
    private RelativeLayout rlBusinessQualification;
    private ImageView rivBrand;
    private FlowLayoutNew flShopTags, flCustomerEvaluation;
    private FrameLayout flShopBanner;
    private ShopDetailListAdapterNew shopDetailListAdapterNew;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private CompanyHonorAdapter companyHonorAdapter;
    private SuccessfulCasesAdapter successfulCasesAdapter;
    private CooperativePartnerAdapter cooperativePartnerAdapter;
    private ProfessionalAdapter professionalAdapter;
    private AdvantagesAdapter advantagesAdapter;
    private CompanyCultureAdapter companyCultureAdapter;
    private List<TeamIntroductionBean> teamIntroductionBeanList;
    private List<CompanyHonorBean> companyHonorBeanList;

    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList;
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList;
    private List<ProfessionalBean> professionalBeanList;
    private List<AdvantageBean> advantageBeanList;
    private List<CompanyHistoryBean> companyHistoryBeanList;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list;
    private LinearLayout llShopInfo, llShopTitle;
    private LinearLayout llBrandIntro;
    private BrandingBeanNew.ContentDTO.CompanyCultureBasisDTO companyCultureBasisDTO;
    private String pageId;
    private String pageName;
    public String merchantCode;
    private String message;
    private RelativeLayout rlShopDetail;
    private boolean haveService;
    private boolean haveUpDown;
    private int topHeight;

    private View viewBar, viewExpandMore, viewTeamIntroduction;
    private List<String> honorImages;

    private void loadCommentKeys() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantCode", merchantCode);
        paramsMap.put("needCal", true);
        paramsMap.put("scene", "1");
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", paramsMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CommentKeysBean bean = new Gson().fromJson(response.toString(), CommentKeysBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        // A successful response with no keys leaves any chips already in the
                        // layout unchanged.
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            initFlowLayout(bean.getContent());
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {
                // An error code of -1 shows no message. Any other code is shown to the user.
                if (error != -1) {
                    showTs(msg);
                }
            }
        });
    }


    private void initFlowLayout(final List<CommentKeysBean.ContentDTO> list) {
        // Clears old chips first so a reload does not add the keys twice.
        flCustomerEvaluation.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Keys with an empty count or a count of "0" get no chip. The label joins the name and
            // the count with no separator.
            if (TextUtils.isEmpty(list.get(i).getCommentKeyCal()) || list.get(i).getCommentKeyCal().equals("0")) {
            } else {
                TextView textView = (TextView) mInflater.inflate(R.layout.flow_goods_comment_item, flCustomerEvaluation, false);
                textView.setText(list.get(i).getCommentKeyName() + list.get(i).getCommentKeyCal());
                // finalI is an index into the full list, not a count of chips added, so keys
                // skipped above do not shift which id is opened.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopTime();
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setMerchantCode(merchantCode);

                        // Passes the same scene "1" that loadCommentKeys sent, so the list matches
                        // the counts shown on the chips.
                        ARouter.getInstance().build("/qddapp/convertional/comment/list")
                                .withString("merchantCode", merchantCode)
                                .withString("commentKeyId", list.get(finalI).getId())
                                .withString("scene", "1")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();

                    }
                });
                flCustomerEvaluation.addView(textView);
            }
        }
    }

    private void initBrand(BrandingBeanNew.ContentDTO contentDTO) {
        llNoNet.setVisibility(View.GONE);
        rlShopDetail.setVisibility(View.VISIBLE);
        // This sets a transparent status bar. noBannerTitle runs later and sets up the bar again
        // with a white colour behind viewBar, so when there is no banner its setting wins.
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        llShopInfo.setVisibility(View.VISIBLE);
        if (contentDTO.getImageVideoDeriveList() != null && contentDTO.getImageVideoDeriveList().size() > 0) {
            llShopTitle.setVisibility(View.VISIBLE);
            llShopTitleWhite.setVisibility(View.GONE);
            // With a banner, topHeight is 236dp; noBannerTitle uses 90dp instead. changeTopView at
            // the end of this block reads the value set here.
            topHeight = DisplayUtil.dip2px(context, 236);
            initBanner(contentDTO.getImageVideoDeriveList());
            // The counter always starts at the first picture, for example "1/5" for five items.
            tvShopBannerPicsCount.setText("1/" + contentDTO.getImageVideoDeriveList().size());
        } else {
            noBannerTitle();
            flShopBanner.setVisibility(View.GONE);
        }
        // With no background images, a fixed drawable is used. Otherwise the images are loaded and
        // a 60% black colour is set on top.
        if (TextUtils.isEmpty(contentDTO.getBackgroundImgMos())) {

            llShopInfo.setBackgroundResource(R.mipmap.icon_shop_color_bg);
        } else {
            initBgAdapter(contentDTO.getBackgroundImgMos());
            llShopInfo.setBackgroundColor(getResources().getColor(R.color.black_60));
        }
        //企业介绍
        if (contentDTO.getCompanyIntroductionBasis() != null) {
            BrandingBeanNew.ContentDTO.CompanyIntroductionBasisDTO companyIntroductionBasisDTO = contentDTO.getCompanyIntroductionBasis();
            if (TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl()) && TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {
                llBrandIntro.setVisibility(View.GONE);
            } else {
                llBrandIntro.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(companyIntroductionBasisDTO.getImgUrl())) {

                } else {
                    // haveUpDown becomes true when there is an intro image, intro text, team
                    // members, honors or culture entries. Nothing in this method sets it back to
                    // false.
                    haveUpDown = true;
                    // Glide.with throws on an Activity that is already destroyed, so the load is
                    // skipped if the response arrives after the page is closed.
                    if (!Utils.isDestroy(context))
                        Glide.with((Activity) context).asBitmap().load(companyIntroductionBasisDTO.getImgUrl()).placeholder(R.mipmap.icon_brand_default).error(R.mipmap.icon_brand_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The cast only works while rivBrand sits directly inside a
                                // LinearLayout; with any other parent it throws
                                // ClassCastException.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rivBrand.getLayoutParams();
                                layoutParams.width = DisplayUtil.getDisplayWidth(getApplicationContext()) - DisplayUtil.dip2px(context, 32);
                                // Keeps the brand image at a 343:190 ratio across the screen width
                                // minus 32dp. For example, a 1080px-wide screen at density 3 gives
                                // a width of 1080 - 96 = 984px, and a height of 984 * 190 / 343 =
                                // 545px after integer truncation.
                                layoutParams.height = layoutParams.width * 190 / 343;
                                rivBrand.setLayoutParams(layoutParams);
                                rivBrand.setImageBitmap(resource);
                            }
                        });
                }
                if (TextUtils.isEmpty(companyIntroductionBasisDTO.getIntroduction())) {

                } else {
                    haveUpDown = true;
                    // Leading and trailing whitespace from the server is trimmed before display.
                    tvBrand.setText(companyIntroductionBasisDTO.getIntroduction().trim());
                }
            }
        } else {
            llBrandIntro.setVisibility(View.GONE);
        }
        //服务保证
        if (contentDTO.isHasShowServiceGuarantee()) {
            llShopService.setVisibility(View.VISIBLE);
        } else {
            llShopService.setVisibility(View.GONE);
        }

        // Keeps the service guarantee flag so it can be read after this method returns.
        haveService = contentDTO.isHasShowServiceGuarantee();
        //底部广告
        if (contentDTO.getBannerList() == null) {
            bannerVipShopAd.setVisibility(View.GONE);
            llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));
        } else {
            if (contentDTO.getBannerList().size() > 0) {
                bannerVipShopAd.setVisibility(View.VISIBLE);
                initBottomBanner(contentDTO.getBannerList());
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 40));
            } else {
                bannerVipShopAd.setVisibility(View.GONE);
                llShopInfo.setPadding(0, DisplayUtil.dip2px(context, 16), 0, DisplayUtil.dip2px(context, 16));

            }
        }
        // Runs after topHeight and the top padding are set for the banner or no-banner case.
        changeTopView();
        //团队介绍
        if (contentDTO.getTeamIntroductionBasis() != null) {
            if (contentDTO.getTeamIntroductionBasis().getDeriveList() != null) {
                if (contentDTO.getTeamIntroductionBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llTeamIntroduction.setVisibility(View.VISIBLE);
                    viewTeamIntroduction.setVisibility(View.VISIBLE);
                    teamIntroductionBeanList.clear();
                    teamIntroductionBeanList.addAll(contentDTO.getTeamIntroductionBasis().getDeriveList());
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

        //公司荣誉
        if (contentDTO.getCompanyHonorBasis() != null) {
            if (contentDTO.getCompanyHonorBasis().getDeriveList() != null) {
                if (contentDTO.getCompanyHonorBasis().getDeriveList().size() > 0) {
                    haveUpDown = true;
                    llCompanyHonor.setVisibility(View.VISIBLE);
                    companyHonorBeanList.clear();
                    companyHonorBeanList.addAll(contentDTO.getCompanyHonorBasis().getDeriveList());
                    for (int i = 0; i < companyHonorBeanList.size(); i++) {
                        // Collects honor image URLs in the same order as companyHonorBeanList.
                        honorImages.add(companyHonorBeanList.get(i).getImgUrl());
                    }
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

        //企业文化
        boolean haveExpand = false;
        if (contentDTO.getCompanyCultureBasis() != null) {
            companyCultureBasisDTO = contentDTO.getCompanyCultureBasis();
            if (contentDTO.getCompanyCultureBasis().getDeriveList() != null) {
                if (contentDTO.getCompanyCultureBasis().getDeriveList().size() > 0) {
                    haveExpand = true;
                    haveUpDown = true;
                    llCorporateCulture.setVisibility(View.VISIBLE);
                    companyHistoryBeanList.clear();
                    companyHistoryBeanList.addAll(contentDTO.getCompanyCultureBasis().getDeriveList());
                    companyCultureAdapter.setData(companyHistoryBeanList);
                } else {
                    llCorporateCulture.setVisibility(View.GONE);
                }
            } else {
                llCorporateCulture.setVisibility(View.GONE);
            }

            // The values text is set whenever it is non-empty, even if the culture section is
            // hidden. An empty value leaves the previous text in place.
            if (!TextUtils.isEmpty(contentDTO.getCompanyCultureBasis().getCulturalValues())) {
                tvCorporateCultureDesc.setText(contentDTO.getCompanyCultureBasis().getCulturalValues());
            }
        } else {
            llCorporateCulture.setVisibility(View.GONE);
        }

        if (haveExpand) {
            viewExpandMore.setVisibility(View.VISIBLE);
        } else {
            viewExpandMore.setVisibility(View.GONE);
        }

        // When any up/down content exists, the separate brand introduction view is hidden. The
        // else branch leaves that view as it was.
        if (haveUpDown) {
            llShopUp.setVisibility(View.VISIBLE);
            llBrandIntroduction.setVisibility(View.GONE);
        } else {
            llShopUp.setVisibility(View.GONE);
        }
        //专业团队
        if (contentDTO.getProfessionalTeamBasis() != null) {
            if (contentDTO.getProfessionalTeamBasis().getDeriveList() != null) {
                if (contentDTO.getProfessionalTeamBasis().getDeriveList().size() > 0) {
                    llProfessional.setVisibility(View.VISIBLE);
                    // The count in brackets comes from getSize() in the response, not from the
                    // length of the list shown. For example, "Team(12)" can appear above a shorter
                    // list.
                    tvProfessionalTitle.setText(contentDTO.getProfessionalTeamBasis().getTitle() + "(" + contentDTO.getProfessionalTeamBasis().getSize() + ")");
                    professionalBeanList.clear();
                    professionalBeanList.addAll(contentDTO.getProfessionalTeamBasis().getDeriveList());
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
        //专业优势
        if (contentDTO.getProfessionalAdvantageBasis() != null) {
            if (contentDTO.getProfessionalAdvantageBasis().getDeriveList() != null) {
                if (contentDTO.getProfessionalAdvantageBasis().getDeriveList().size() > 0) {
                    llProfessionalAdvantages.setVisibility(View.VISIBLE);
                    // getSize() is turned into a string to fill the format argument of the
                    // resource string.
                    tvProfessionalAdvantages.setText(getString(R.string.professional_advantages, contentDTO.getProfessionalAdvantageBasis().getSize() + ""));
                    advantageBeanList.clear();
                    advantageBeanList.addAll(contentDTO.getProfessionalAdvantageBasis().getDeriveList());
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
        //合作伙伴
        if (contentDTO.getCooperativePartnerBasis() != null) {
            if (contentDTO.getCooperativePartnerBasis().getDeriveList() != null) {
                if (contentDTO.getCooperativePartnerBasis().getDeriveList().size() > 0) {
                    llCooperativePartner.setVisibility(View.VISIBLE);
                    tvCooperativePartner.setText(getString(R.string.cooperative_partner, contentDTO.getCooperativePartnerBasis().getSize() + ""));
                    cooperativePartnerList.clear();
                    cooperativePartnerList.addAll(contentDTO.getCooperativePartnerBasis().getDeriveList());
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
        //成功案例
        if (contentDTO.getSuccessfulCasesBasis() != null) {
            if (contentDTO.getSuccessfulCasesBasis().getDeriveList() != null) {
                if (contentDTO.getSuccessfulCasesBasis().getDeriveList().size() > 0) {
                    llSuccessfulCases.setVisibility(View.VISIBLE);
                    tvSuccessfulCases.setText(getString(R.string.successful_cases, contentDTO.getSuccessfulCasesBasis().getSize() + ""));
                    successfulCasesList.clear();
                    successfulCasesList.addAll(contentDTO.getSuccessfulCasesBasis().getDeriveList());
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
        if (contentDTO.isHasShowBusinessQualification()) {
            rlBusinessQualification.setVisibility(View.VISIBLE);
        } else {
            rlBusinessQualification.setVisibility(View.GONE);
        }
    }

    /**
     * Used when there are no banner pictures. It switches to the white title bar and a 90dp
     * topHeight.
     */
    private void noBannerTitle() {
        topHeight = DisplayUtil.dip2px(context, 90);
        llShopTitle.setVisibility(View.GONE);
        llShopTitleWhite.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so this title still takes up its space in the layout.
        llShopDetailTitleWhite.setVisibility(View.INVISIBLE);
        ImmersionBar.with(context).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
    }

    /**
     * Always asks for the first page of 10 merchants in the same first category. Location and city
     * are sent inside a nested search object.
     */
    private void loadMerchantData(String firstCategory) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", 1);
        paramsMap.put("pageSize", 10);
        JSONObject searchJSONObject = new JSONObject();
        try {
            searchJSONObject.put("cityCode", Utils.getLookCityId());
            searchJSONObject.put("latitude", SpUtils.getString("latitude"));
            searchJSONObject.put("longitude", SpUtils.getString("longitude"));
            searchJSONObject.put("hasFilter", true);
            searchJSONObject.put("merchantCode", merchantCode);
            searchJSONObject.put("firstCategoryId", firstCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsMap.put("search", searchJSONObject);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", paramsMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                CategoryIIShopListBean bean = new Gson().fromJson(response.toString(), CategoryIIShopListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO contentDTO = bean.getContent();
                            // The list is cleared before the data check. An empty result hides the
                            // section but does not pass an empty list to the adapter.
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
                        showTs(bean.getMsg());
                    }
                } else {
                    llRecommendMerchant.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // With code -1 the recommend section keeps its current visibility and no message
                // is shown.
                if (error != -1) {
                    llRecommendMerchant.setVisibility(View.GONE);
                    showTs(msg);
                }
            }
        });
    }

    private void initTagsFlowLayout(List<TagsBean> labelList) {
        // Tags are limited to one line. Labels with empty names are skipped.
        flShopTags.setMaxLine(1);
        flShopTags.removeAllViews();
        for (int i = 0; i < labelList.size(); i++) {
            if (TextUtils.isEmpty(labelList.get(i).getLabelName())) {
            } else {
                TextView tvInsuranceDiscount = (TextView) mInflater.inflate(R.layout.flow_vip_shop_advance, flShopTags, false);
                tvInsuranceDiscount.setText(labelList.get(i).getLabelName());
                flShopTags.addView(tvInsuranceDiscount);
            }
        }
    }
}
