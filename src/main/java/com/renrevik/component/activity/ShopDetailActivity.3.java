package com.renrevik.component.activity;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.easeui.ChildRecycleView;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.BannerRoundImageAdapter;
import com.renrevik.component.adapter.CommentShopAdapter;
import com.renrevik.component.adapter.ShopDeatilBgAdapter;
import com.renrevik.component.adapter.ShopDetailListAdapterNew;
import com.renrevik.component.adapter.ShopGoodsMerchantAdapter;
import com.renrevik.component.adapter.VipShopAdvantagesAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.BrandingBean;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CommentListBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private Banner bannerVipShopAd;
    private ImageView imgFollow;
    private ImageView imgFollowWhite;
    private RecyclerView rvRecommendMerchant;
    private RecyclerView rvShopDetailGoods;
    private ChildRecycleView rvShopInfoBg;
    private RecyclerView rvCustomerEvaluation;
    private LinearLayout llDetailCustomerEvaluation;
    private TextView tvCustomerEvaluation;
    public String planId;
    public String promotionId;
    public String renderId;
    public String adEventId;
    public boolean isAd;//是否开启计费广告 true是 false否
    private int mIsAd;//是否开启计费广告 1是 0否
    public String merchantCode;
    public String businessCode;
    private String message;
    private String shopName;//店铺名
    private int isSendWelcome;
    private List<BrandingBean.ContentDTO.ProAdvContentListDTO> mBrands;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mComments;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list;
    private ShopDetailListAdapterNew shopDetailListAdapterNew;
    private VipShopAdvantagesAdapter vipShopAdvantagesAdapter;
    private CommentShopAdapter commentAdapter;
    private List<GoodsBean.ContentBean.DataBean> mHideList;
    private boolean isFollow;
    private List<String> imageList;
    private String easeIm;
    private BannerRoundImageAdapter bannerImageAdapter;
    private ShopGoodsMerchantAdapter mShopGoodsAdapter;
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private ShopBean shopBean;

    private String pageId;
    private String pageName;

    /**
     * Each click rebuilds the shared imageList from the tapped brand's own images, so a preview
     * never shows images left over from an earlier click.
     */
    private void initBrandAdapter() {
        vipShopAdvantagesAdapter = new VipShopAdvantagesAdapter(this, mBrands);
        vipShopAdvantagesAdapter.setItemClickListener(new VipShopAdvantagesAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                imageList.clear();
                // A brand with no image list leaves imageList empty and the preview is still
                // started with that empty list.
                if (mBrands.get(position).getProAdvImgList() != null && mBrands.get(position).getProAdvImgList().size() > 0)
                    for (BrandingBean.ContentDTO.ProAdvContentListDTO.ProAdvImgListDTO dto : mBrands.get(position).getProAdvImgList()) {
                        imageList.add(dto.getProAdvImg());
                    }

                // The preview always opens at the first image of the tapped brand, not at any
                // image matching the clicked position.
                ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(0).setImageList(imageList).start();
            }
        });
    }

    private void initCommentAdapter() {
        commentAdapter = new CommentShopAdapter(this, mComments, true, true);

        // Vertical scrolling is turned off so the comment list lays out all its rows and scrolls
        // with the page around it instead of on its own.
        LinearLayoutManager layout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCustomerEvaluation.setLayoutManager(layout);
        rvCustomerEvaluation.setNestedScrollingEnabled(false);
        rvCustomerEvaluation.setHasFixedSize(true);
        rvCustomerEvaluation.setFocusable(false);
        rvCustomerEvaluation.setAdapter(commentAdapter);
    }

    private void initBgAdapter(String url) {
        ShopDeatilBgAdapter shopDeatilBgAdapter = new ShopDeatilBgAdapter(context, url);
        rvShopInfoBg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvShopInfoBg.setNestedScrollingEnabled(false);
        rvShopInfoBg.setHasFixedSize(true);
        rvShopInfoBg.setAdapter(shopDeatilBgAdapter);
    }

    /**
     * Goods clicks read mHideList by adapter position, so mHideList must hold the same items in
     * the same order as mShopGoodsAdapter shows.
     */
    private void initAdapter() {
        mShopGoodsAdapter = new ShopGoodsMerchantAdapter(context);
        mShopGoodsAdapter.setItemClickListener(new ShopGoodsMerchantAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                // The ad fields (planId, promotionId, renderId, adEventId) go to the goods detail
                // page only for an ad-billed visit, so it can carry on the billing context.
                if (isAd) {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).
                            withString("goodImage", mHideList.get(position).getImgSrc()).withBoolean("isAd", isAd).
                            withString("planId", planId).withString("promotionId", promotionId).withString("renderId", renderId).
                            withString("adEventId", adEventId).withString("sourceInfo", new Gson().toJson(info)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mHideList.get(position).getGoodCode()).
                            withString("goodImage", mHideList.get(position).getImgSrc()).withString("sourceInfo", new Gson().toJson(info)).navigation();
                }
            }
        });
        rvShopDetailGoods.setHasFixedSize(true);
        rvShopDetailGoods.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecoration decor = new MyItemDecoration(context, 1, R.drawable.divider_12);
        // The divider is added only once; calling this again must not stack a second 12 divider
        // under every row.
        if (rvShopDetailGoods.getItemDecorationCount() == 0) {
            rvShopDetailGoods.addItemDecoration(decor);
        }
        rvShopDetailGoods.setAdapter(mShopGoodsAdapter);
    }

    private void initMerchantAdapter() {
        shopDetailListAdapterNew = new ShopDetailListAdapterNew(context, list);
        // Stable ids require the adapter's getItemId to return a distinct, unchanging id for each
        // merchant; otherwise rows are rebound wrongly after updates.
        shopDetailListAdapterNew.setHasStableIds(true);
        shopDetailListAdapterNew.setOnViewClickListener(new ShopDetailListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    // mIsAd is the 1/0 form of isAd that addPointClick takes; only the 1 case is
                    // set here.
                    if (isAd) {
                        mIsAd = 1;
                    }
                    // If formatting the time throws ParseException, the click point is not
                    // recorded, but navigation below still runs.
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,
                            ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                // Subsidy-labelled merchants open the tag version of the shop page. The route gets
                // the recommended merchant's code, while sourceInfo records this page's
                // merchantCode as the origin.
                if (list.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", list.get(position).getShopMerchantInfo().getMerchantCode())
                            .withString("sourceInfo", new Gson().toJson(info)).navigation();
                }

            }

            @Override
            public void onItemClick(String goodsCode) {
                // A goods tap inside a recommended merchant is recorded under the same 推荐商家点击 flag
                // as a tap on the merchant itself.
                try {
                    if (isAd) {
                        mIsAd = 1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,
                            ClickFlag.推荐商家点击.getPageFlag(), ClickFlag.推荐商家点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode, planId, promotionId, renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodsCode).withString("sourceInfo", new Gson().toJson(info)).navigation();
            }

            @Override
            public void onPhoneClick(String phoneNumber) {
            }
        });
        rvRecommendMerchant.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvRecommendMerchant.setLayoutManager(manager);
        rvRecommendMerchant.setAdapter(shopDetailListAdapterNew);
    }

    /**
     * Only the first page of 3 comments is requested, which is enough for the preview block;
     * merchantCode is left out of the search when empty.
     */
    private void loadCommentList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", 3);
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(merchantCode)) {
                object.put("merchantCode", merchantCode);
            }
            object.put("scene", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", object);

        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            // Old comments are cleared before the result is checked, so a refresh
                            // never appends to an earlier list.
                            mComments.clear();
                            if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                llDetailCustomerEvaluation.setVisibility(View.VISIBLE);
                                // The heading shows the server's total count, not the 3 comments
                                // loaded; for example, 27 comments in all still shows 27.
                                tvCustomerEvaluation.setText(getString(R.string.customer_evaluation_number, bean.getContent().getTotalCount() + ""));
                                mComments.addAll(bean.getContent().getData());
                                commentAdapter.setData(mComments);
                            } else {
                                // The evaluation block is hidden on an empty list, a null content
                                // or a failed response, and is shown only when at least one
                                // comment arrived.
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

            @Override
            public void onError(int code, String message) {
                // Errors with code -1 are not shown to the user; any other code shows its message.
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    private void initBottomBanner(final List<BrandingBeanNew.ContentDTO.BannerListDTO> images) {
        bannerImageAdapter = new BannerRoundImageAdapter<BrandingBeanNew.ContentDTO.BannerListDTO>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, BrandingBeanNew.ContentDTO.BannerListDTO data, int position, int size) {
                // Images are not loaded once the activity is destroyed, since Glide must not start
                // a load for a destroyed activity.
                if (!Utils.isDestroy(context)) {
                    Glide.with(holder.itemView)
                            .load(data.getImageUrl()).apply(new RequestOptions().error(R.mipmap.icon_home_banner_default_new).placeholder(R.mipmap.icon_home_banner_default_new))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imageView);
                }
            }
        };
        // The outline gives an 8dp rounded rectangle; it has no visible effect without
        // setClipToOutline(true) below, which does the actual corner clipping.
        bannerVipShopAd.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(context, 8));
            }
        });
        bannerVipShopAd.setClipToOutline(true);
        bannerVipShopAd.setAdapter(bannerImageAdapter, true)
                .setIndicator(new RectangleIndicator(context))
                .setIndicatorNormalColor(context.getResources().getColor(R.color.white_50))
                .setIndicatorSelectedColor(context.getResources().getColor(R.color.white))
                .setIndicatorHeight(DisplayUtil.dip2px(context, 4))
                .setIndicatorWidth(DisplayUtil.dip2px(context, 4), DisplayUtil.dip2px(context, 8))
                .setIndicatorSpace(DisplayUtil.dip2px(context, 4))
                .isAutoLoop(true).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // images is the same list handed to the adapter, so position indexes the banner
                // item that was tapped.
                ARouterUtils.linkARouter(context, images.get(position).getAttachInfo(), tag, new Gson().toJson(info), PageFlag.店铺详情banner.getPageFlag());
            }
        }).start();
    }

    /**
     * Both follow icons (normal and white) are set together so they always agree with isFollow; on
     * failure isFollow and the icons keep their previous state.
     */
    private void loadFollow() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "followMerchant/hasMerchantFollow", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            isFollow = true;
                            imgFollow.setSelected(true);
                            imgFollowWhite.setSelected(true);
                        } else {
                            isFollow = false;
                            imgFollow.setSelected(false);
                            imgFollowWhite.setSelected(false);
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code != -1) {
                    showTs(message);
                }
            }
        });
    }

    /**
     * Opens the chat only when the merchant is approved and has a chat id (easeIm); otherwise a
     * toast says the shop does not exist or no service is online. merchantInfoBean must be loaded
     * before this runs, and shopBean too when haveMerchant is true.
     */
    private void loadHasNormalMerchant(boolean haveMerchant) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/hasApproveMerchant", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb.isContent()) {
                    if (TextUtils.isEmpty(easeIm)) {
                        showTs("暂无客服在线");
                    } else {
                        // stopTime() runs before leaving for the chat page.
                        stopTime();
                        SourceInfo info = new SourceInfo();
                        info.setPageId(pageId);
                        info.setPageName(pageName);
                        info.setMerchantCode(merchantCode);
                        Bundle bundle = new Bundle();
                        // The conversation id and the target id in ExtraBean are built the same
                        // way (trimmed, lower case), so they name the same conversation; change
                        // both together.
                        bundle.putString("conversationId", easeIm.trim().toLowerCase());
                        bundle.putInt("chatType", 1);
                        ExtraBean bean = new ExtraBean();
                        bean.setToHXId(easeIm.trim().toLowerCase());
                        bean.setToHeadUrl(merchantInfoBean.getShopLogo());
                        bean.setToNickName(merchantInfoBean.getMerchantName());
                        bean.setFromHeadUrl(Utils.getUserAvatar());
                        bean.setFromNickName(Utils.getNickName());
                        bean.setFromHXId(Utils.getEaseIMId());
                        bundle.putSerializable("extra", bean);
                        // With haveMerchant, a merchant card (type "5") is attached for the chat
                        // page to use, built from shopBean's merchant info.
                        if (haveMerchant) {
                            MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
                            merchantTxtBean.setEMCommunicateZidingyi("5");
                            merchantTxtBean.setShopLogo(shopBean.getContent().getMerchantInfo().getShopLogo());
                            merchantTxtBean.setMerchantName(shopBean.getContent().getMerchantInfo().getMerchantName());
                            merchantTxtBean.setMerchantCode(merchantCode);
                            merchantTxtBean.setCompanyIntro(shopBean.getContent().getMerchantInfo().getCompanyIntro());
                            bundle.putSerializable("merchant", merchantTxtBean);
                        }
                        bundle.putInt("from", 2);
                        bundle.putString("shopName", shopName);
                        bundle.putString("merchantCode", merchantCode);
                        bundle.putString("sourceInfo", new Gson().toJson(info));
                        // isSendWelcome is passed through unchanged to the chat page.
                        bundle.putInt("isSendWelcome", isSendWelcome);
                        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
                    }

                } else {
                    showTs("店铺不存在");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the other requests here, every error message is shown, including code -1.
                showTs(message);
            }
        });
    }

}
