/*
 * Shows a paged list of shops for one first-level category, with pull-to-refresh and load-more,
 * and splices question cards into the list starting after the third shop. loadData fetches a page
 * by city, category and stored coordinates. It either replaces or extends the shared list, and
 * after a first page of four or more shops it calls loadCouponData to insert the cards. Taps on
 * rows record a click through PointDao and route through ARouter to a shop, goods-detail or chat
 * page. Answering a question card posts the answer and, two seconds later, has the handler drop
 * that card. A free-consult tap from a logged-out user goes through quick login, and the matching
 * RxBus login event resumes onlineAsk for the remembered row; onDestroy removes the bus
 * subscriptions, releases the exposure reporter and unbinds the static ad service.
 */
package com.renrevik.component.fragment;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CategoryShopListAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CouponBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.AdTimeService;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.rxBean.UnbindBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.exposure.ItemViewReporterFactory;
import com.renrevik.exposure.model.ItemViewReporterApi;
import com.renrevik.exposure.model.OnExposeCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sxu.shadowdrawable.ShadowDrawable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * +----------------------------------------------------------------------
 * | 一级类目--店铺列表
 * +----------------------------------------------------------------------
 */

public class CategoryShopListFragment extends BaseFragment {
    /**
     * Public, so it can be reached from outside the fragment. It is toggled against nsvHomeGoods
     * so that the list shows when the first page has rows and the empty-state scroll view shows
     * otherwise.
     */
    public SmartRefreshLayout srlHomeGoods;
    private NestedScrollView nsvHomeGoods;
    private String categoryId;
    private int appbarHeight = 0;
    private RecyclerView rvLike;
    private ImageView imgEmpty;
    private TextView tvEmpty;
    /**
     * A 1-based page index sent as pageIndex. Refresh resets it to 1 and load-more increments it
     * before the request; failed later pages step it back so the same page is asked for again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Backing list shared with the adapter: shop rows from the server plus type-1 question cards
     * inserted from index 3. Positions passed to the click and exposure callbacks index straight
     * into this list, so they count the cards too.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> list = new ArrayList<>();
    private CategoryShopListAdapterNew categoryShopListAdapter;
    private ViewSkeletonScreen viewSkeletonScreen;
    private boolean isLoad = false;
    /**
     * Set once page 1 has answered, whether with success or an error; onResume reads it to decide
     * whether a loading skeleton is still needed.
     */
    private boolean loadDataFinish = false;
    private RelativeLayout llCategoryGoodsShopBg;
    /**
     * RxBus subscriptions created in initData and removed in onDestroy.
     */
    private Disposable subscribe, subscribe1, subscribe2;
    private ItemViewReporterApi itemViewReporter;
    private MyFooterView mfvHomeGoods;
    private LinearLayout llCategoryBottom;
    private TextView tvCategoryBottom;
    private RelativeLayout rlCategoryBottom;
    private LinearLayout llEmptyHomeGoods;
    private String pageId;
    private String pageName;
    /**
     * A first page supplied through notifyData. When it is non-null at initData, it is shown in
     * place of a page-1 request.
     */
    private CategoryIIShopListBean categoryIIShopListBean;
    private Handler handler;
    /**
     * Content of the last successful question request, kept after its cards are inserted.
     */
    private CouponBean.ContentDTO contentDTO;
    /**
     * Row of the last free-consult tap. onlineAsk reads it, possibly only after a login round
     * trip, so it is set before the login flow starts.
     */
    private int shopClickPos;
    private String phone;

    /**
     * Packs the four values into the argument bundle under the same keys initArguments reads back,
     * so they survive re-creation of the fragment by the framework.
     */
    public static CategoryShopListFragment newInstance(String categoryId, int appbarHeight, String pageId, String pageName) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putInt("appbarHeight", appbarHeight);
        args.putString("pageId", pageId);
        args.putString("pageName", pageName);
        CategoryShopListFragment fragment = new CategoryShopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no bundle, the fields keep their defaults: null strings and a height of 0.
     */
    public void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString("categoryId");
            appbarHeight = args.getInt("appbarHeight");
            pageId = args.getString("pageId");
            pageName = args.getString("pageName");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_home_goods_list;
    }

    /**
     * No presenter object is supplied for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Takes effect only if called before initData, which reads the stored bean once; a later call
     * just overwrites the field without touching the list.
     */
    public void notifyData(CategoryIIShopListBean circulationGoodsBean) {
        this.categoryIIShopListBean = circulationGoodsBean;
    }

    /**
     * Fetches the questions for Constants.CATEGORY_COUPON_NO and inserts one type-1 card per
     * question from index 3 onward. Errors are ignored, so the list simply stays without cards.
     */
    private void loadCouponData() {
        Map map = new HashMap();
        map.put("couponNo", Constants.CATEGORY_COUPON_NO);

        HttpHelper.post(Constants.BASE_URL + "coupon/invest/getCouponInvest", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {
                CouponBean boolbean = new Gson().fromJson(content.toString(), CouponBean.class);
                if (boolbean != null) {
                    if (boolbean.isIsSuccess()) {
                        contentDTO = boolbean.getContent();
                        // Row 3 must exist and must not already carry a question, so a repeated
                        // response does not insert a second set. Example: with 20 shops and 2
                        // questions, cards land at rows 3 and 4, and the shops that were at 3..19
                        // move to 5..21.
                        if (contentDTO != null && contentDTO.getQuestions() != null && contentDTO.getQuestions().size() > 0
                                && list.size() > 3 && list.get(3).getQuestionsDTO() == null) {
                            for (int i = 0; i < contentDTO.getQuestions().size(); i++) {
                                CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = new CategoryIIShopListBean.ContentDTO.DataDTO();
                                dataDTO.setType(1);
                                dataDTO.setQuestionsDTO(contentDTO.getQuestions().get(i));
                                // Inserting at i + 3 keeps the questions in server order, each
                                // card right after the previous one.
                                list.add(i + 3, dataDTO);
                            }
                            categoryShopListAdapter.setData(list);
                        }
                    } else {
                        // A rejected question request is only logged, not shown to the user.
                        showLog(boolbean.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Requests page pageNo of merchants for this category; the stored latitude and longitude are
     * sent as strings. Only page 1 hides the skeleton and decides between the list and the empty
     * view.
     */
    private void loadData() {
        Map map = new HashMap();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject search = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever
        // search fields were added before it.
        try {
            search.put("cityCode", Utils.getLookCityId());
            search.put("firstCategoryId", categoryId);
            search.put("latitude", SpUtils.getString("latitude"));
            search.put("longitude", SpUtils.getString("longitude"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);

        HttpHelper.post(Constants.BASE_URL + "merchant/info/getCategoryMerchantList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {
                // Page 1 owns the refresh indicator and skeleton; later pages only close the
                // load-more footer. Both are closed before parsing, so the spinners stop even when
                // the body is unusable.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlHomeGoods.finishRefresh(true);
                } else {
                    srlHomeGoods.finishLoadMore(true);
                }
                CategoryIIShopListBean categoryIIShopListBean = new Gson().fromJson(content.toString(), CategoryIIShopListBean.class);
                if (categoryIIShopListBean != null) {
                    if (categoryIIShopListBean.isIsSuccess()) {
                        mfvHomeGoods.isSuccess(true);
                        if (categoryIIShopListBean.getContent() != null) {
                            CategoryIIShopListBean.ContentDTO contentDTO = categoryIIShopListBean.getContent();
                            if (pageNo == 1) {
                                // Page 1 replaces the whole list, which also drops question cards
                                // from a previous load; loadCouponData then inserts them again.
                                list.clear();
                                if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                    srlHomeGoods.setVisibility(View.VISIBLE);
                                    nsvHomeGoods.setVisibility(View.GONE);
                                    list.addAll(contentDTO.getData());
                                    // Cards are only requested when there are at least four shops,
                                    // so index 3 is a valid insertion point.
                                    if (list.size() > 3) {
                                        //调取优惠券数据
                                        loadCouponData();
                                    }
                                    // hasNext false tells the footer that the last page has been
                                    // reached.
                                    if (!contentDTO.isHasNext()) {
                                        mfvHomeGoods.isMax(true);
                                    } else {
                                        mfvHomeGoods.isMax(false);
                                    }
                                    categoryShopListAdapter.setData(list);
                                } else {
                                    // An empty first page swaps in the empty-state view.
                                    srlHomeGoods.setVisibility(View.GONE);
                                    nsvHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (contentDTO.getData() != null && contentDTO.getData().size() > 0) {
                                    // oldSize tells the adapter where the appended rows begin.
                                    // Example: 23 rows plus 20 new ones gives setData(23, list)
                                    // covering rows 23..42.
                                    int oldSize = list.size();
                                    list.addAll(contentDTO.getData());
                                    categoryShopListAdapter.setData(oldSize, list);
                                }
                                if (!contentDTO.isHasNext()) {
                                    mfvHomeGoods.isMax(true);
                                } else {
                                    mfvHomeGoods.isMax(false);
                                }
                            }
                        }
                    } else {
                        // A rejected load-more steps pageNo back so the next attempt asks for the
                        // same page; page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showTs(categoryIIShopListBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed first page shows the empty-state view. A failed later page marks the
                // footer as failed and steps pageNo back, for example from 3 to 2, so the next
                // load-more requests page 3 again.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlHomeGoods.finishRefresh(true);
                    srlHomeGoods.setVisibility(View.GONE);
                    nsvHomeGoods.setVisibility(View.VISIBLE);
                } else {
                    mfvHomeGoods.isSuccess(false);
                    pageNo--;
                    srlHomeGoods.finishLoadMore(true);
                }
                showTs(msg);
            }
        });
    }

    /**
     * Builds the adapter over the shared list, wires its four click callbacks and the scroll
     * listener, and then sets up exposure reporting through initListener. It runs before any
     * loadData response, since those responses call categoryShopListAdapter.setData.
     */
    private void initAdapter() {
        categoryShopListAdapter = new CategoryShopListAdapterNew(getContext(), list);
        categoryShopListAdapter.setHasStableIds(true);
        categoryShopListAdapter.setOnViewClickListener(new CategoryShopListAdapterNew.OnViewClickListener() {
            @Override
            public void onClick(int pos) {
                // Page, page name and category go into the source info, which is serialized with
                // Gson into the shop page's sourceInfo extra.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                if (list.get(pos).isAd()) {
                    // Each ad id falls back to an empty string when the promotion info is missing
                    // or the id is empty, so neither the click record nor the route extras receive
                    // null.
                    String adPlanId = "";
                    String adPromotionId = "";
                    String adRenderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            adPlanId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            adPromotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            adRenderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        // An ad tap is recorded with flag 1 and the three ad ids; the goods code
                        // is empty because the whole shop card was tapped.
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.一级类目店铺点击.getPageFlag(), ClickFlag.一级类目店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), adPlanId, adPromotionId, adRenderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A fresh random id for each ad tap, passed to the shop page as adEventId.
                    String adEventId = UUID.randomUUID().toString();
                    // Shops with a subsidy label open the "/tag" variant of the shop route. For ad
                    // rows, both variants also receive isAd, the business code, the ad ids,
                    // adEventId and fromName "list".
                    if (list.get(pos).getShopMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withBoolean("isAd", list.get(pos).isAd())
                                .withString("businessCode", list.get(pos).getShopMerchantInfo().getBusinessCode()).withString("planId", adPlanId)
                                .withString("promotionId", adPromotionId).withString("renderId", adRenderId).withString("adEventId", adEventId)
                                .withString("fromName", "list")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withBoolean("isAd", list.get(pos).isAd())
                                .withString("businessCode", list.get(pos).getShopMerchantInfo().getBusinessCode()).withString("planId", adPlanId)
                                .withString("promotionId", adPromotionId).withString("renderId", adRenderId).withString("adEventId", adEventId)
                                .withString("fromName", "list")
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                } else {
                    // A non-ad tap is recorded with empty ad ids and flag 0, and its route below
                    // carries only the merchant code and source info.
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.一级类目店铺点击.getPageFlag(), ClickFlag.一级类目店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (list.get(pos).getShopMerchantInfo().isHasSubsidyLabel()) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop")
                                .withString("merchantCode", list.get(pos).getShopMerchantInfo().getMerchantCode())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                }
            }

            @Override
            public void onItemClick(int pos, String goodsCode) {
                if (list.get(pos).isAd()) {
                    String adPlanId = "";
                    String adPromotionId = "";
                    String adRenderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            adPlanId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            adPromotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            adRenderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodsCode, list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.一级类目店铺点击.getPageFlag(), ClickFlag.一级类目店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), adPlanId, adPromotionId, adRenderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), goodsCode, list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.一级类目店铺点击.getPageFlag(), ClickFlag.一级类目店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // Only logged-out users get a trigger module in the source info.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.一级类目.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", goodsCode).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }

            @Override
            public void onPhoneChatClick(int pos) {
                if (list.get(pos).isAd()) {
                    String adPlanId = "";
                    String adPromotionId = "";
                    String adRenderId = "";
                    if (list.get(pos).getAdPromotionInfo() != null) {
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPlanId())) {
                            adPlanId = list.get(pos).getAdPromotionInfo().getAdPlanId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdPromotionId())) {
                            adPromotionId = list.get(pos).getAdPromotionInfo().getAdPromotionId();
                        }
                        if (!TextUtils.isEmpty(list.get(pos).getAdPromotionInfo().getAdRenderId())) {
                            adRenderId = list.get(pos).getAdPromotionInfo().getAdRenderId();
                        }
                    }
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.免费咨询点击.getPageFlag(), ClickFlag.免费咨询点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), adPlanId, adPromotionId, adRenderId, 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", list.get(pos).getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.免费咨询点击.getPageFlag(), ClickFlag.免费咨询点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), list.get(pos).getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                shopClickPos = pos;
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.免费咨询.getPageFlag());
                    sourceInfo.setFirstCategory(categoryId);
                    sourceInfo.setMerchantCode(list.get(pos).getShopMerchantInfo().getMerchantCode());
                    // This login type is the value the _Login subscriber compares against to
                    // resume the consultation.
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.一级类目页免费咨询.getPageFlag());
                } else {
                    onlineAsk();
                }
            }

            @Override
            public void onCouponClick(int pos, int pos1) {
                //这里直接做点击处理
                saveCoupon(pos, pos1);
            }
        });
        rvLike.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvLike.setLayoutManager(linearLayoutManager);
        rvLike.setAdapter(categoryShopListAdapter);
        rvLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Shows the bottom bar when a downward scroll brings row 5 to the first fully visible
            // slot, and hides it when an upward scroll reaches row 0. Both checks use exact
            // positions, so a scroll step that passes row 5 without stopping on it leaves the bar
            // as it was.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {//向下滑动
                    if (firstPos == 5) {
                        rlCategoryBottom.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0) {// 向上滑动
                    if (firstPos == 0) {
                        rlCategoryBottom.setVisibility(View.GONE);
                    }
                }
            }
        });
        initListener();
    }

    /**
     * Posts the chosen answer for one question card as a one-element list. On success it thanks
     * the user and, 2000 ms later, has the handler remove that card; errors are ignored.
     */
    private void saveCoupon(int pos, int pos1) {
        // This local list is the request body and shadows the field, which is why the card is read
        // through this.list.
        List list = new ArrayList();
        Map map = new HashMap();
        map.put("investCouponNo", Constants.CATEGORY_COUPON_NO);
        // The card sits at row pos + 3 (the adapter's bind-time position less 3), and pos1 indexes
        // the chosen option in its question's getSelectd() list.
        CategoryIIShopListBean.ContentDTO.DataDTO card = this.list.get(pos + 3);
        map.put("investQuestionNo", card.getQuestionsDTO().getQuestionNo());
        map.put("investQuestionResult", card.getQuestionsDTO().getSelectd().get(pos1));
        list.add(map);

        HttpHelper.postList(Constants.BASE_URL + "coupon/invest/saveBatchInvestRecord", list, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject content) {
                BaseBodyBoolean boolbean = new Gson().fromJson(content.toString(), BaseBodyBoolean.class);
                if (boolbean != null) {
                    if (boolbean.isIsSuccess()) {
                        showTs("感谢您的反馈");
                        // The card stays on screen during the 2000 ms delay. what 0 is the only
                        // code the handler acts on.
                        Message msg = new Message();
                        msg.obj = card;
                        msg.what = 0;
                        handler.sendMessageDelayed(msg, 2000);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Opens the chat page for the shop at shopClickPos after recording a chat click. Missing shop
     * info or an empty chat id shows a "no one online" toast instead.
     */
    private void onlineAsk() {
        CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = list.get(shopClickPos);
        if (dataDTO.getShopMerchantInfo() != null) {
            try {
                PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", dataDTO.getShopMerchantInfo().getMerchantCode(), pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), dataDTO.getShopMerchantInfo().getBusinessCode(), "", "", "", 0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(dataDTO.getShopMerchantInfo().getEaseMobId())) {
                ToastUtils.show("暂无客服在线");
            } else {
                Bundle bundle = new Bundle();
                // The chat id is trimmed and lower-cased the same way for both the conversation id
                // and the recipient id in the extra bean, so the two stay equal.
                bundle.putString("conversationId", dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                bundle.putInt("chatType", 1);

                ExtraBean extra = new ExtraBean();
                extra.setToHXId(dataDTO.getShopMerchantInfo().getEaseMobId().trim().toLowerCase());
                extra.setToHeadUrl(dataDTO.getShopMerchantInfo().getShopLogo());
                extra.setToNickName(dataDTO.getShopMerchantInfo().getMerchantName());
                extra.setFromHeadUrl(Utils.getUserAvatar());
                extra.setFromNickName(Utils.getNickName());
                extra.setFromHXId(Utils.getEaseIMId());
                bundle.putSerializable("extra", extra);

                // The merchant bean carries the shop's logo, name, code and intro into the chat
                // page alongside the extra bean and the source info.
                MerchantTxtBean merchantTxtBean = new MerchantTxtBean();
                merchantTxtBean.setEMCommunicateZidingyi("5");
                merchantTxtBean.setShopLogo(dataDTO.getShopMerchantInfo().getShopLogo());
                merchantTxtBean.setMerchantName(dataDTO.getShopMerchantInfo().getMerchantName());
                merchantTxtBean.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
                merchantTxtBean.setCompanyIntro(dataDTO.getShopMerchantInfo().getCompanyIntro());
                bundle.putSerializable("merchant", merchantTxtBean);
                bundle.putInt("from", 2);
                bundle.putString("shopName", dataDTO.getShopMerchantInfo().getMerchantName());
                bundle.putString("merchantCode", dataDTO.getShopMerchantInfo().getMerchantCode());
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(dataDTO.getShopMerchantInfo().getMerchantCode());
                sourceInfo.setFirstCategory(categoryId);
                sourceInfo.setSecondCategory("");
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
            }

        } else {
            ToastUtils.show("暂无客服在线");
        }
    }

    /**
     * Looks up every view from rootView. initData calls it before anything else touches these
     * fields.
     */
    private void initView() {
        rvLike = (RecyclerView) rootView.findViewById(R.id.rv_like);
        imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
        srlHomeGoods = (SmartRefreshLayout) rootView.findViewById(R.id.srl_home_goods);
        nsvHomeGoods = (NestedScrollView) rootView.findViewById(R.id.nsv_home_goods);
        llCategoryGoodsShopBg = (RelativeLayout) rootView.findViewById(R.id.ll_category_goods_shop_bg);
        mfvHomeGoods = (MyFooterView) rootView.findViewById(R.id.mfv_home_goods);
        rlCategoryBottom = (RelativeLayout) rootView.findViewById(R.id.rl_category_bottom);
        llCategoryBottom = (LinearLayout) rootView.findViewById(R.id.ll_category_bottom);
        tvCategoryBottom = (TextView) rootView.findViewById(R.id.tv_category_bottom);
        llEmptyHomeGoods = (LinearLayout) rootView.findViewById(R.id.ll_empty_home_goods);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initArguments();
        initView();
        // A HomeTopRxBean event scrolls the list back to row 0.
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean event) throws Exception {
                        rvLike.scrollToPosition(0);
                    }
                });
        RxSubscriptions.add(subscribe);

        // An UnbindBean event unbinds and stops the shared static ad service.
        subscribe1 = RxBus.getDefault().toObservable(UnbindBean.class)
                .subscribe(new Consumer<UnbindBean>() {
                    @Override
                    public void accept(UnbindBean event) throws Exception {
                        stopTime();

                    }
                });
        RxSubscriptions.add(subscribe1);
        subscribe2 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login event) throws Exception {
                        // Login results that were closed or that logged the user out are ignored.
                        if (event.isClose() || event.isOut()) {
                            return;
                        }
                        // A login event with type 一级类目页免费咨询 that is neither closed nor logged
                        // out resumes the consultation for the shop stored in shopClickPos.
                        if (event.getLoginType() == LoginType.一级类目页免费咨询.getPageFlag()) {
                            onlineAsk();
                        }

                    }
                });
        RxSubscriptions.add(subscribe2);

        srlHomeGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, whose response replaces the whole list.
                pageNo = 1;
                loadData();
            }
        });
        srlHomeGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; loadData's failure paths step it back.
                pageNo++;
                loadData();
            }
        });
        // Created without a Looper argument, so the Handler is tied to the Looper of the thread
        // running initData, and the delayed card removal runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    // Removes the answered card (msg.obj) wherever it sits by then.
                    list.remove(msg.obj);
                    categoryShopListAdapter.setData(list);
                }
            }
        };
        ShadowDrawable.setShadowDrawable(llCategoryBottom, context.getResources().getColor(R.color.white), 0, context.getResources().getColor(R.color.black_10), DisplayUtil.dip2px(context, 4), 0, 0);
        // The skeleton covers the list area until the first response, or the preset page below,
        // hides it.
        viewSkeletonScreen = Skeleton.bind(llCategoryGoodsShopBg)
                .load(R.layout.skeleton_category_shop)
                .shimmer(false)
                .show();

        initAdapter();
        if (categoryIIShopListBean == null) {
            loadData();
        } else {
            // The preset page follows loadData's first-page steps without a request. The card
            // inserted at row 3 here is a type-1 row with no question attached, and loadCouponData
            // is not called on this path.
            viewSkeletonScreen.hide();
            mfvHomeGoods.isSuccess(true);
            list.clear();
            if (categoryIIShopListBean.getContent().getData() != null && categoryIIShopListBean.getContent().getData().size() > 0) {
                srlHomeGoods.setVisibility(View.VISIBLE);
                nsvHomeGoods.setVisibility(View.GONE);
                list.addAll(categoryIIShopListBean.getContent().getData());
                if (list.size() > 3) {
                    CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = new CategoryIIShopListBean.ContentDTO.DataDTO();
                    dataDTO.setType(1);
                    list.add(3, dataDTO);
                }
                if (!categoryIIShopListBean.getContent().isHasNext()) {
                    mfvHomeGoods.isMax(true);
                } else {
                    mfvHomeGoods.isMax(false);
                }
                categoryShopListAdapter.setData(list);
            } else {
                srlHomeGoods.setVisibility(View.GONE);
                nsvHomeGoods.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        // The reporter watches rvLike and reports exposed rows by adapter position, and those
        // positions index this.list.
        itemViewReporter = ItemViewReporterFactory.getItemReporter(rvLike);
        itemViewReporter.setOnExposeCallback(new OnExposeCallback() {
            @Override
            public void onExpose(List<Integer> exposePosition, List<View> exposeView) {
                // SparseIntArray.get returns 0 for absent keys, so only positions the reporter
                // marked with 1 are considered, and only ad rows among them are logged. The
                // position is recorded as a string, for example "7".
                List<Integer> list1 = new ArrayList<>();
                SparseIntArray data = itemViewReporter.getData();
                for (int pos : exposePosition) {
                    if (data.get(pos) == 1) {
                        if (list.get(pos).isAd()) {
                            list1.add(pos);
                        }
                    }
                }
                if (list1.size() > 0) {
                    for (int i = 0; i < list1.size(); i++) {
                        CategoryIIShopListBean.ContentDTO.DataDTO dataDTO = list.get(list1.get(i));
                        String adPlanId = "";
                        String adPromotionId = "";
                        String adRenderId = "";
                        // Unlike the click handlers, these ids are taken as they come, without the
                        // empty-string fallback.
                        if (dataDTO.getAdPromotionInfo() != null) {
                            adPlanId = dataDTO.getAdPromotionInfo().getAdPlanId();
                            adPromotionId = dataDTO.getAdPromotionInfo().getAdPromotionId();
                            adRenderId = dataDTO.getAdPromotionInfo().getAdRenderId();
                        }
                        try {
                            PointDao.getInstance(context).addExposure(SpUtils.getString("traceId"), Utils.getUserId(), dataDTO.getShopMerchantInfo().getBusinessCode(), dataDTO.getShopMerchantInfo().getMerchantCode(), list1.get(i) + "", "primaryCategory", "一级类目", 0, adPlanId, adPromotionId, adRenderId, Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
        // Records a tap on the bottom bar together with categoryId. When no NEED_SERVICE_SECOND
        // value is stored, which TextUtils.isEmpty treats the same whether null or empty, it opens
        // the matching flow; otherwise it opens the recommend page.
        tvCategoryBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), categoryId, "", pageId, pageName, ClickFlag.需求确认卡片点击.getPageFlag(), ClickFlag.需求确认卡片点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (TextUtils.isEmpty(SpUtils.getString(Constants.NEED_SERVICE_SECOND))) {
                    ARouter.getInstance().build("/qddapp/online/matching").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/recommend").withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                }
            }
        });
    }

    /**
     * The skeleton is rebuilt only while page 1 is still pending and none exists yet. The exposure
     * reporter is reset and resumed each time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loadDataFinish) {
            if (llCategoryGoodsShopBg != null) {
                if (viewSkeletonScreen == null) {
                    viewSkeletonScreen = Skeleton.bind(llCategoryGoodsShopBg)
                            .load(R.layout.skeleton_category_shop)
                            .shimmer(false)
                            .show();
                }
            }
        }
        if (itemViewReporter != null) {
            itemViewReporter.reset();
            itemViewReporter.onResume();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure status is updated both on pause and on destroy.
        PointDao.getInstance(context).updateExposureStatus();

    }

    /**
     * Static, so every instance of this fragment shares one ad-service binding. stopTime and
     * onDestroy unbind only while isAdBind is true and then clear it, so a second call does not
     * unbind again.
     */
    public static AdTimeService adTimeService;
    public static ServiceConnection connectionAd;
    public static boolean isAdBind;
    public static Intent adT;

    /**
     * The same unbind-and-stop steps as the start of onDestroy, run here when an UnbindBean event
     * arrives.
     */
    private void stopTime() {
        if (isAdBind) {
            context.getApplicationContext().unbindService(connectionAd);
            isAdBind = false;
        }

        if (adT != null) {
            context.getApplicationContext().stopService(adT);
        }
    }

    /**
     * +----------------------------------------------------------------------
     * | 界面销毁时解绑服务
     * +----------------------------------------------------------------------
     */
    @Override
    public void onDestroy() {
        // Besides stopping the ad service, this removes all three bus subscriptions and releases
        // the exposure reporter unless it was already released.
        super.onDestroy();
        if (isAdBind) {
            context.getApplicationContext().unbindService(connectionAd);
            isAdBind = false;
        }

        if (adT != null) {
            context.getApplicationContext().stopService(adT);
        }
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (itemViewReporter != null) {
            if (!itemViewReporter.isReleased()) {
                itemViewReporter.release();
            }

        }
        PointDao.getInstance(context).updateExposureStatus();

    }
}
