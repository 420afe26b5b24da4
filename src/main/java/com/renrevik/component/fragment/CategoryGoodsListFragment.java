/*
 * Shows a paged, vertically scrolling list of goods for one first-level category, with
 * pull-to-refresh and load-more. initData wires it up: it reads the arguments, binds the views,
 * subscribes to a bus event that scrolls back to the top, sets the refresh and load-more
 * listeners, builds the adapter, starts the first request and covers the content with a skeleton.
 * loadData and its callback share pageNo and mList. Page one replaces the list and switches
 * between the list and an empty view, later pages append, and failures step pageNo back. Tapping
 * an item or its shop records a click point and then opens a route.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGoodsListFragment extends BaseFragment {


    private RecyclerView rvLike;
    private ImageView imgEmpty;
    private TextView tvEmpty;
    public SmartRefreshLayout srlHomeGoods;
    private MyFooterView mfvHomeGoods;
    /**
     * Shared with the adapter, which is built on this same list; positions passed to the click
     * callbacks index into it.
     */
    private List<GoodsBean.ContentBean.DataBean> mList = new ArrayList<>();
    /**
     * One-based page index sent as pageIndex; the value 1 marks a first load or refresh, which the
     * callback treats as replacing the list.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private LikeGoodsCategoryAdapter likeGoodsHomeAdapter;
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Scroll view holding the empty-state image and text; it is shown instead of the refresh
     * layout when page one has no goods.
     */
    private NestedScrollView nsvHomeGoods;
    private RelativeLayout llCategoryGoodsShopBg;

    private String pageId;

    private String pageName;

    private String categoryId;

    /**
     * Stores the three values in the arguments bundle so they can be read back in initArguments;
     * the keys here must match the ones read there.
     */
    public static CategoryGoodsListFragment newInstance(String categoryId,String pageId,String pageName) {
        Bundle args = new Bundle();
        CategoryGoodsListFragment fragment = new CategoryGoodsListFragment();
        args.putString("categoryId", categoryId);
        args.putString("pageId", pageId);
        args.putString("pageName", pageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If no bundle was set, categoryId, pageId and pageName stay null.
     */
    public void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getString("categoryId");
            pageId = arguments.getString("pageId");
            pageName = arguments.getString("pageName");
        }
    }

    /**
     * Builds a request sorted by id descending for page pageNo of size pageSize, with a nested
     * search object of city code, category and order 1. The outcome is handled by the callback
     * below.
     */
    private void loadData() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("asc", false);
        hashMap.put("field", "id");
        hashMap.put("pageIndex", pageNo);
        hashMap.put("pageSize", pageSize);
        JSONObject searchJO = new JSONObject();
        try {
            searchJO.put("cityCode", Utils.getLookCityId());
            searchJO.put("firstCategory", categoryId);
            searchJO.put("order", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("search", searchJO);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", hashMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The refresh or load-more indicator is stopped before the body is parsed, so it
                // ends even when the response reports failure.
                if (pageNo == 1) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlHomeGoods.finishRefresh(true);
                } else {
                    srlHomeGoods.finishLoadMore(true);
                }
                GoodsBean goodsBean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        if (pageNo == 1) {
                            // Page one starts from an empty list, so a refresh replaces the old
                            // goods rather than appending to them.
                            mList.clear();
                            if (goodsBean.getContent() != null) {
                                if (goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                    srlHomeGoods.setVisibility(View.VISIBLE);
                                    nsvHomeGoods.setVisibility(View.GONE);
                                    mList.addAll(goodsBean.getContent().getData());
                                    // The footer's end-of-data state follows hasNext, so load-more
                                    // shows no further pages once the server reports the last one.
                                    if (!goodsBean.getContent().isHasNext()) {
                                        mfvHomeGoods.isMax(true);
                                    } else {
                                        mfvHomeGoods.isMax(false);
                                    }
                                    likeGoodsHomeAdapter.setData(mList);
                                } else {
                                    // An empty first page hides the list and shows the empty view
                                    // instead.
                                    srlHomeGoods.setVisibility(View.GONE);
                                    nsvHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                srlHomeGoods.setVisibility(View.GONE);
                                nsvHomeGoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (goodsBean.getContent() != null) {
                                if (goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                                    // The old size is the index where the new rows start. For
                                    // example, with 20 rows shown and 20 more arriving, the
                                    // adapter gets setData(20, list of 40).
                                    int size = mList.size();
                                    mList.addAll(goodsBean.getContent().getData());
                                    likeGoodsHomeAdapter.setData(size, mList);
                                }
                                // hasNext is applied even when this page returned no rows.
                                if (!goodsBean.getContent().isHasNext()) {
                                    mfvHomeGoods.isMax(true);
                                } else {
                                    mfvHomeGoods.isMax(false);
                                }
                            }
                        }
                        // Any successful response clears a failed state left on the footer by an
                        // earlier error.
                        mfvHomeGoods.isSuccess(true);
                    } else {
                        // Only later pages are stepped back; a failed page one leaves pageNo at 1
                        // and keeps the current list.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On a failed first load, only the skeleton and refresh indicator are cleared. The
                // list and the list or empty-view visibility stay as they were.
                if (pageNo == 1) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlHomeGoods.finishRefresh(true);
                } else {
                    // Marks the footer failed, then rewinds the page as the success path does for
                    // a rejected page.
                    mfvHomeGoods.isSuccess(false);
                    srlHomeGoods.finishLoadMore(true);
                    pageNo--;
                }
                showTs(msg);
            }
        });
    }

    private void initAdapter() {
        // The adapter is given mList itself, so the callbacks in loadData change the data it was
        // built on.
        likeGoodsHomeAdapter = new LikeGoodsCategoryAdapter(getContext(), mList);
        likeGoodsHomeAdapter.setHasStableIds(true);
        likeGoodsHomeAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Falls back to an empty merchant code when the goods row has no merchant config.
                String merchantCode="";
                MerchantCfgBean merchantCfgBean = mList.get(position).getQddMerchantCfgDto();
                if(merchantCfgBean!=null){
                    merchantCode = merchantCfgBean.getMerchantCode();
                }
                try {
                    // Records a click point with the trace id from preferences, the user, goods
                    // and merchant codes, this page's id and name, the click flag and a formatted
                    // timestamp. A ParseException is only logged and navigation still follows.
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            mList.get(position).getGoodCode(),merchantCode,pageId,pageName, ClickFlag.一级类目商品点击.getPageFlag(),
                            ClickFlag.一级类目商品点击.name(), Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),"","","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // The trigger module is added to the source info only when the user is not logged
                // in.
                if(!Utils.isLogin()){
                    sourceInfo.setTriggerModule(PageFlag.一级类目.getPageFlag());
                }
                // Opens goods detail with the goods code, image and the source info serialized as
                // JSON.
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mList.get(position).getGoodCode())
                        .withString("goodImage", mList.get(position).getImgSrc())
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void shopClick(int position) {
                String merchantCode="";
                MerchantCfgBean merchantCfgBean = mList.get(position).getQddMerchantCfgDto();
                if(merchantCfgBean!=null){
                    merchantCode = merchantCfgBean.getMerchantCode();
                }
                try {
                    // The shop tap records the same click flag as an item tap.
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            mList.get(position).getGoodCode(),merchantCode,pageId,pageName, ClickFlag.一级类目商品点击.getPageFlag(),
                            ClickFlag.一级类目商品点击.name(), Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),"","","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // Rows with the subsidy label open the tagged shop route; all others open the
                // plain shop route. Both get the same merchant code and source info.
                if(mList.get(position).isHasSubsidyLabel()){
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", merchantCode)
                            .withString("sourceInfo",new Gson().toJson(sourceInfo))
                            .navigation();
                }else {
                    ARouter.getInstance().build("/qddapp/convertional/shop")
                            .withString("merchantCode", merchantCode)
                            .withString("sourceInfo",new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }

        });
        // Fixed size and a vertical linear layout give a single-column list.
        rvLike.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvLike.setLayoutManager(layoutManager);
        rvLike.setAdapter(likeGoodsHomeAdapter);
    }

    /**
     * Must run before the listeners, adapter or loadData touch these fields; rootView comes from
     * the base class.
     */
    private void initView() {
        rvLike = rootView.findViewById(R.id.rv_like);
        imgEmpty = rootView.findViewById(R.id.img_empty);
        tvEmpty = rootView.findViewById(R.id.tv_empty);
        srlHomeGoods = rootView.findViewById(R.id.srl_home_goods);
        mfvHomeGoods = rootView.findViewById(R.id.mfv_home_goods);
        nsvHomeGoods = rootView.findViewById(R.id.nsv_home_goods);
        llCategoryGoodsShopBg = rootView.findViewById(R.id.ll_category_goods_shop_bg);
    }

    /**
     * Kept so onDestroy can remove this subscription again.
     */
    private Disposable subscribe;

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initArguments();
        initView();
        // Any HomeTopRxBean event scrolls the list to its first row; the event's contents are not
        // read.
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean homeTopRxBean) throws Exception {
                        rvLike.scrollToPosition(0);
                    }
                });
        RxSubscriptions.add(subscribe);
        srlHomeGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page one makes the callback clear and reload the list.
                pageNo = 1;
                loadData();
            }
        });
        srlHomeGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back if it fails, so the
                // next load-more asks for the same page again.
                pageNo++;
                loadData();
            }
        });
        // The adapter is built before the first request because the success callback calls
        // likeGoodsHomeAdapter.setData. The skeleton is bound after the request starts, so the
        // callback's null checks cover it not being set yet.
        initAdapter();
        loadData();
        // Shows a static, non-shimmering skeleton over the content area until the first-page
        // callback hides it.
        viewSkeletonScreen = Skeleton.bind(llCategoryGoodsShopBg)
                .load(R.layout.skeleton_category_goods)
                .shimmer(false)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bus subscription registered in initData so scroll events stop reaching this
        // fragment after it is destroyed.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_home_goods_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
