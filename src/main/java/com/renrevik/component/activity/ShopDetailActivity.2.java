package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cc.shinichi.library.ImagePreview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.AdvantagesAdapter;
import com.renrevik.component.adapter.CompanyCultureAdapter;
import com.renrevik.component.adapter.CompanyHonorAdapter;
import com.renrevik.component.adapter.CooperativePartnerAdapter;
import com.renrevik.component.adapter.ProfessionalAdapter;
import com.renrevik.component.adapter.QAdapter;
import com.renrevik.component.adapter.SuccessfulCasesAdapter;
import com.renrevik.component.adapter.TeamIntroductionAdapter;
import com.renrevik.component.bean.AdvantageBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CompanyHistoryBean;
import com.renrevik.component.bean.CompanyHonorBean;
import com.renrevik.component.bean.ProfessionalBean;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.bean.TeamIntroductionBean;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.DividerGridItemDecoration;
import com.renrevik.component.view.GridItemDecoration;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.ParseException;
import java.util.List;

/**
 * desc : 商铺详情
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    public String merchantCode;
    private boolean running;
    private int seconds;
    private Handler chatHandler;
    private View contentView;
    private List<String> qList;
    private QAdapter qAdapter;
    private List<TeamIntroductionBean> teamIntroductionBeanList;
    private TeamIntroductionAdapter teamIntroductionAdapter;
    private List<CompanyHistoryBean> companyHistoryBeanList;
    private CompanyCultureAdapter companyCultureAdapter;
    private List<CompanyHonorBean> companyHonorBeanList;
    private CompanyHonorAdapter companyHonorAdapter;
    private List<AdvantageBean> advantageBeanList;
    private AdvantagesAdapter advantagesAdapter;
    private List<ProfessionalBean> professionalBeanList;
    private ProfessionalAdapter professionalAdapter;
    private List<BrandingBeanNew.ContentDTO.CooperativePartnerBasisDTO.DeriveListDTO> cooperativePartnerList;
    private CooperativePartnerAdapter cooperativePartnerAdapter;
    private List<BrandingBeanNew.ContentDTO.SuccessfulCasesBasisDTO.DeriveListDTO> successfulCasesList;
    private SuccessfulCasesAdapter successfulCasesAdapter;
    private List<String> honorImages;
    private String easeIm;
    private String message;
    private int isSendWelcome;
    private int mIsAd;
    private ShopBean shopBean;
    private String pageId;
    private String pageName;
    private MyNestedScrollView nsvShopDetail;
    private RecyclerView rvQ;
    private RelativeLayout rlQBg;
    private RecyclerView rvTeamIntroduction;
    private RecyclerView rvCompanyHonor;
    private RecyclerView rvCorporateCulture;
    private RecyclerView rvProfessionalAdvantages;
    private RecyclerView rvProfessional;
    private RecyclerView gvCooperativePartner;
    private RecyclerView rvSuccessfulCases;
    private TextView tvShopGoodsRecommend;
    private TextView tvShopGoodsSale;
    private TextView tvShopGoodsLate;
    private LinearLayout llShopGoodsPrice;
    private ImageView imgShopScreenPrice;
    String hasPreview;
    public String planId;
    public String promotionId;
    public String renderId;
    public String adEventId;
    public boolean isAd;
    String merchantId;
    public String businessCode;
    String sourceInfo;
    String fromName;

    /**
     * 计时，满 10 秒后弹出顶部咨询提示
     */
    private void runTime() {
        // This handler is not kept in a field, so nothing here removes its pending callback; the
        // loop ends only through the 10-second check.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Polls once a second on the handler's thread. Seconds only advance while running
                // is true, so paused time is not counted; the loop stops rescheduling itself once
                // seconds reaches exactly 10 and shows the banner.
                if (seconds == 10) {
                    showTopChat();
                    return;
                }
                if (running) {
                    seconds++;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Shows the consult banner only while this activity is in the foreground and the merchant has
     * a non-empty guide text; otherwise nothing happens and the timer does not retry.
     */
    private void showTopChat() {
        if (Utils.isForeground(context, getComponentName().getClassName())) {
            if (shopBean != null && shopBean.getContent() != null && shopBean.getContent().getMerchantInfo() != null && shopBean.getContent().getMerchantCfg() != null && !TextUtils.isEmpty(shopBean.getContent().getMerchantCfg().getGuideConsultLanguage())) {
                // Only one banner exists at a time. A banner still on screen is detached, and its
                // pending auto-dismiss message is cancelled before a new one is inflated.
                if (contentView != null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation);
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                        chatHandler.removeMessages(0);
                    }
                }
                contentView = LayoutInflater.from(context).inflate(R.layout.pop_ease_im, null, false);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_down_in);
                contentView.setAnimation(animation);
                LinearLayout llPopEaseIm = (LinearLayout) contentView.findViewById(R.id.ll_pop_ease_im);
                RoundImageView imgPopEaseIm = (RoundImageView) contentView.findViewById(R.id.img_pop_ease_im);
                TextView tvEaseImShopName = contentView.findViewById(R.id.tv_ease_im_shop_name);
                TextView tvEaseImContent = contentView.findViewById(R.id.tv_ease_im_content);

                llPopEaseIm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                        contentView.setAnimation(animation);
                        if (contentView.getParent() != null) {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                            chatHandler.removeMessages(0);
                        }
                       onlineAsk(1);
                    }
                });
                imgPopEaseIm.setRadius(4);
                ShadowDrawable.setShadowDrawable(llPopEaseIm, context.getResources().getColor(R.color.white), 8, context.getResources().getColor(R.color.black_16), 8, 0, 0);

                // This is already null-checked in the outer condition; the logo and name are
                // applied only when present, so the layout defaults stay otherwise.
                ShopBean.ContentDTO.MerchantInfoDTO merchantInfo = shopBean.getContent().getMerchantInfo();
                if (merchantInfo != null) {
                    if (!TextUtils.isEmpty(merchantInfo.getMerchantName())) {
                        tvEaseImShopName.setText(merchantInfo.getMerchantName());
                    }
                    if (!TextUtils.isEmpty(merchantInfo.getShopLogo())) {
                        Glide.with((Activity) context).load(merchantInfo.getShopLogo()).apply(new RequestOptions().placeholder(R.mipmap.icon_top_msg_default).error(R.mipmap.icon_top_msg_default)).into(imgPopEaseIm);
                    }
                }
                MerchantCfgBean merchantCfg = shopBean.getContent().getMerchantCfg();
                if (merchantCfg != null) {
                    tvEaseImContent.setText(merchantCfg.getGuideConsultLanguage());
                }
                // The width is 95% of the display and the left margin is half of the remaining 5%,
                // which centres it. For example, on a 1080px display the width is 1026 and the
                // margin is 27.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (0.95 * DisplayUtil.getDisplayWidth(context)), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) (0.05 * DisplayUtil.getDisplayWidth(context)) / 2;
                // Offsets the banner by the status bar height so it sits just below the status
                // bar.
                layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context);
                this.getWindow().addContentView(contentView, layoutParams);
                // Auto-dismisses the banner after 5 seconds. The click handler cancels message 0
                // when it removes the banner first, so this does not run on a detached view.
                chatHandler = new Handler(msg -> {
                    Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.custom_push_up_out);
                    contentView.setAnimation(animation1);
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                    return false;
                });
                chatHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    }

    private void getNewIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            merchantCode = intent.getStringExtra("merchantCode");
            hasPreview = intent.getStringExtra("hasPreview");
            planId = intent.getStringExtra("planId");
            promotionId = intent.getStringExtra("promotionId");
            renderId = intent.getStringExtra("renderId");
            adEventId = intent.getStringExtra("adEventId");
            // Without the extra, the request is treated as not coming from an ad.
            isAd = intent.getBooleanExtra("isAd", false);
            merchantId = intent.getStringExtra("merchantId");
            businessCode = intent.getStringExtra("businessCode");
            sourceInfo = intent.getStringExtra("sourceInfo");
            fromName = intent.getStringExtra("fromName");
            // Reset scroll to the top so a reused screen opened with new extras does not keep the
            // old position.
            nsvShopDetail.smoothScrollTo(0, 0);//默认滚动到顶部
        }
    }

    private void needLoginRefresh() {
        loadData();
        loadGoodsData(); //获取货品列表
        loadCommentKeys();
        loadCommentList();
        // Follow state is requested only for a logged-in user; the other loads run either way.
        if (Utils.isLogin()) {
            loadFollow(); //关注
        }
    }

    private void initQAdapter() {
        qAdapter = new QAdapter(context, qList);
        qAdapter.setOnLabelClickListener((pos, qName) -> {
            try {
                // mIsAd is only ever raised to 1 here and is never cleared, so later clicks keep
                // reporting ad traffic.
                if (isAd) {
                    mIsAd = 1;
                }
                PointDao.getInstance(context).addPointClickPosAll("Click", SpUtils.getString("traceId"), Utils.getUserId(), pos + "", qName, "", merchantCode, pageId, pageName, ClickFlag.提问问题点击.getPageFlag(), ClickFlag.提问问题点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), businessCode, planId, promotionId, renderId, mIsAd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The message is built before the login check and stored in a field, so it stays
            // available after the quick-login detour.
            message = "您好，我想咨询关于“" + qName + "”的相关服务";

            // A guest is sent to quick login with the page, module and merchant serialised as JSON
            // source info, and no message is sent.
            if (!Utils.isLogin()) {
                SourceInfo sInfo = new SourceInfo();
                sInfo.setPageId(pageId);
                sInfo.setPageName(pageName);
                sInfo.setTriggerModule(PageFlag.提问问题.getPageFlag());
                sInfo.setMerchantCode(merchantCode);
                LoginUtils.quickLogin(context, new Gson().toJson(sInfo), "", LoginType.店铺详情页提问问题.getPageFlag());
            } else {
                // With no customer service IM id, nothing is sent and the question list is hidden.
                if (TextUtils.isEmpty(easeIm)) {
                    showTs("暂无客服在线");
                    rvQ.setVisibility(View.GONE);
                    rlQBg.setVisibility(View.GONE);
                    return;
                }
                sendQMessage(message, shopBean.getContent().getMerchantInfo());
                rvQ.setVisibility(View.GONE);
                rlQBg.setVisibility(View.GONE);
            }
        });
        rvQ.setLayoutManager(new LinearLayoutManager(context));
        rvQ.setHasFixedSize(true);
        MyItemDecoration itemDecoration = new MyItemDecoration(context, RecyclerView.VERTICAL, R.drawable.divider_10);
        // Decorations are added only when none exist, so repeated initialisation does not stack
        // dividers. The other init methods follow the same rule.
        if (rvQ.getItemDecorationCount() == 0) {
            rvQ.addItemDecoration(itemDecoration);
        }
        rvQ.setAdapter(qAdapter);
    }

    /**
     * 发送问问题消息
     *
     * @param message           消息
     * @param merchantInfoBean 商铺详情
     */
    private void sendQMessage(String message, ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean) {
        // The receiver id is trimmed and lower-cased. ToHXId below uses the same normalised form
        // so the header and target match.
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, merchantInfoBean.getEaseMobId().trim().toLowerCase());
        emMessage.setChatType(EMMessage.ChatType.Chat);
        emMessage.setAttribute("FromNickName", Utils.getNickName());
        emMessage.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        emMessage.setAttribute("FromHXId", Utils.getEaseIMId());
        emMessage.setAttribute("ToNickName", merchantInfoBean.getMerchantName());
        emMessage.setAttribute("ToHeadUrl", merchantInfoBean.getShopLogo());
        emMessage.setAttribute("ToHXId", merchantInfoBean.getEaseMobId().trim().toLowerCase());
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                isSendWelcome = 0;
                loadHasNormalMerchant(false);
            }

            @Override
            public void onError(int code, String error) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // Attributes must be set before sendMessage, because they travel with the message as it is
        // sent.
        emMessage.setAttribute("cityCode", Utils.getLookCityId());
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
     * 初始化团队介绍
     */
    private void initTeamIntroductionAdapter() {
        teamIntroductionAdapter = new TeamIntroductionAdapter(context, teamIntroductionBeanList);
        rvTeamIntroduction.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off so vertical drags go to the outer MyNestedScrollView while this
        // list scrolls horizontally.
        rvTeamIntroduction.setNestedScrollingEnabled(false);
        rvTeamIntroduction.setHasFixedSize(true);
        MyItemDecorationAll itemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_18);
        if (rvTeamIntroduction.getItemDecorationCount() == 0) {
            rvTeamIntroduction.addItemDecoration(itemDecorationAll);
        }
        rvTeamIntroduction.setAdapter(teamIntroductionAdapter);
    }

    /**
     * 初始化公司荣誉
     */
    private void initCompanyHonorAdapter() {
        companyHonorAdapter = new CompanyHonorAdapter(context, companyHonorBeanList);
        companyHonorAdapter.setOnImageItemClickListener(new CompanyHonorAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes honorImages, so that list must stay in the same order and
                // length as companyHonorBeanList.
                ImagePreview.getInstance()
                        .setContext(context)

                        // 不显示下载按钮
                        .setShowDownButton(false)

                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)

                        .setImageList(honorImages)

                        .start();
            }
        });
        rvCompanyHonor.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCompanyHonor.setNestedScrollingEnabled(false);
        rvCompanyHonor.setHasFixedSize(true);
        MyItemDecorationAll itemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_7);
        if (rvCompanyHonor.getItemDecorationCount() == 0) {
            rvCompanyHonor.addItemDecoration(itemDecorationAll);
        }
        rvCompanyHonor.setAdapter(companyHonorAdapter);
    }

    private void initCompanyCultureAdapter() {
        companyCultureAdapter = new CompanyCultureAdapter(context, companyHistoryBeanList);
        rvCorporateCulture.setHasFixedSize(true);
        rvCorporateCulture.setLayoutManager(new LinearLayoutManager(context));
        rvCorporateCulture.setAdapter(companyCultureAdapter);
    }

    private void initAdvantagesAdapter() {
        advantagesAdapter = new AdvantagesAdapter(context, advantageBeanList);
        rvProfessionalAdvantages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessionalAdvantages.setNestedScrollingEnabled(false);
        rvProfessionalAdvantages.setHasFixedSize(true);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessionalAdvantages.getItemDecorationCount() == 0) {
            rvProfessionalAdvantages.addItemDecoration(gridItemDecoration);
        }
        rvProfessionalAdvantages.setAdapter(advantagesAdapter);
    }

    private void initProfessionalAdapter() {
        professionalAdapter = new ProfessionalAdapter(context, professionalBeanList);
        rvProfessional.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvProfessional.setNestedScrollingEnabled(false);
        rvProfessional.setHasFixedSize(true);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvProfessional.getItemDecorationCount() == 0) {
            rvProfessional.addItemDecoration(gridItemDecoration);
        }
        rvProfessional.setAdapter(professionalAdapter);
    }

    private void initCooperativePartnerAdapter() {
        cooperativePartnerAdapter = new CooperativePartnerAdapter(context, cooperativePartnerList);
        // RecyclerView rejects a change to stable ids once the adapter has observers, so this is
        // set before setAdapter.
        cooperativePartnerAdapter.setHasStableIds(true);
        // A grid of 4 columns with vertical scrolling disabled, so the outer scroll view moves the
        // page and this grid lays out all rows.
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                //禁止纵向滚动
                return false;
            }
        };
        gvCooperativePartner.setLayoutManager(layoutManager2);
        gvCooperativePartner.setHasFixedSize(true);
        gvCooperativePartner.setNestedScrollingEnabled(false);
        // With no item animator, items do not fade or cross-fade when the data is refreshed.
        gvCooperativePartner.setItemAnimator(null);
        // The divider thickness is 1dp converted to pixels, so its visual width is the same across
        // screen densities.
        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(context, getResources().getColor(R.color.color_edeeef), DisplayUtil.dip2px(context, 1));
        if (gvCooperativePartner.getItemDecorationCount() == 0) {
            gvCooperativePartner.addItemDecoration(itemDecoration);
        }
        gvCooperativePartner.setAdapter(cooperativePartnerAdapter);
    }

    private void initSuccessfulCasesAdapter() {
        successfulCasesAdapter = new SuccessfulCasesAdapter(context, successfulCasesList);
        rvSuccessfulCases.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSuccessfulCases.setNestedScrollingEnabled(false);
        rvSuccessfulCases.setHasFixedSize(true);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        gridItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_5));
        if (rvSuccessfulCases.getItemDecorationCount() == 0) {
            rvSuccessfulCases.addItemDecoration(gridItemDecoration);
        }
        rvSuccessfulCases.setAdapter(successfulCasesAdapter);
    }

    /**
     * 初始化商品的tab默认样式
     */
    private void initDefault() {
        // Puts all four goods sort tabs back to the plain background and hides the price sort
        // arrow. A selected state must be applied after this call.
        tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsSale.setBackgroundResource(R.drawable.bg_white_4);
        tvShopGoodsLate.setBackgroundResource(R.drawable.bg_white_4);
        llShopGoodsPrice.setBackgroundResource(R.drawable.bg_white_4);
        imgShopScreenPrice.setVisibility(View.GONE);
    }
}
