/*
 * Shows one merchant's goods in a paged, sortable list, and opens the goods detail or search page
 * from it. initData reads the intent extras through ARouter injection, binds the views, wires
 * pull-to-refresh and load-more, sets up the adapter behind a skeleton and selects the recommended
 * sort. After that, every tab tap or scroll reaches loadGoodsData through setType or the
 * listeners. loadGoodsData posts the merchant code, page and sort, then merges the reply into
 * mList, which the adapter shares. pageIndex and type are the shared state: each reply is checked
 * against the values it was sent with, so a late reply cannot overwrite a newer list.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.adapter.LikeGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.view.MyFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 功能：店铺商品界面
 */
@Route(path = RouterActivityPath.PAGER_SHOP_GOODS)
public class ShopGoodsActivity extends BaseActivity {
    /**
     * 商户编码
     */
    @Autowired
    String merchantCode;
    /**
     * When isAd is true, item clicks pass this flag and the plan, promotion, render and event ids
     * below on to the goods detail page; otherwise these fields are only read from the intent.
     */
    @Autowired
    public boolean isAd;
    @Autowired
    public String planId;
    @Autowired
    public String promotionId;
    @Autowired
    public String renderId;
    @Autowired
    public String adEventId;
    /**
     * The incoming sourceInfo string is handed to the page tracker on each resume. Item and search
     * clicks send a fresh SourceInfo naming this page instead.
     */
    @Autowired
    String sourceInfo;
    private View viewBar;
    private ImageView imgBack;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private LinearLayout llShopGoodsScreen;
    private LinearLayout llShopGoodsRecommend;
    private TextView tvShopGoodsRecommend;
    private View viewShopGoodsRecommend;
    private LinearLayout llShopGoodsSale;
    private TextView tvShopGoodsSale;
    private View viewShopGoodsSale;
    private LinearLayout llShopGoodsLate;
    private TextView tvShopGoodsLate;
    private View viewShopGoodsLate;
    private LinearLayout llShopGoodsPrice;
    private TextView tvShopGoodsPrice;
    private View viewShopGoodsPrice;
    private ImageView imgShopGoodsPriceTop;
    private ImageView imgShopGoodsPriceBottom;
    private RecyclerView rvShopDetailGoods;
    private SmartRefreshLayout srlShopGoods;
    private MyFooterView mfvShopGoods;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Current sort, sent as "order" in each request. It starts at 1, the recommended tab, and only
     * setType changes it.
     */
    private int type = 1;
    /**
     * isSelPrice and isHighToLow hold the price tab's state. Both are false after initDefaultView,
     * isSelPrice is true for types 2 and 5, and isHighToLow is true only for 5. The price tab's
     * click handler reads them to choose the next order.
     */
    private boolean isSelPrice = false;
    private boolean isHighToLow = false;
    private LikeGoodsAdapter likeGoodsAdapter;
    /**
     * Backing list shared with likeGoodsAdapter. A page-1 reply clears it and later pages append
     * to it; item clicks index into it by adapter position.
     */
    private List<GoodsBean.ContentBean.DataBean> mList = new ArrayList<>();
    /**
     * One-based page sent with each request. Refresh and tab taps reset it to 1, load-more raises
     * it, and a failed later page steps it back.
     */
    private int pageIndex = 1;//当前页
    private int pageSize = 10000;//每页条数
    //页面id
    private String pageId;
    //页面名称
    private String pageName;

    @Override
    protected void onResume() {
        // Every resume creates a new random id and passes it with the same page id, page name and
        // incoming sourceInfo.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),
                pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection runs first so that merchantCode, isAd and the other extras are set before any
        // request or click reads them.
        ARouter.getInstance().inject(this);
        //页面id
        pageId = PageFlag.店铺商品列表页.getPageFlag();
        //页面名称
        pageName = PageFlag.店铺商品列表页.name();
        // Views are bound before the status bar setup, the listeners, initAdapter and setType
        // touch them.
        initView();
        ImmersionBar.with(context).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
        srlShopGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes the reply replace mList instead of
                // appending to it.
                pageIndex = 1;
                loadGoodsData();
            }
        });
        srlShopGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request. If the request fails, the callbacks lower
                // it again so the next load-more asks for the same page.
                pageIndex++;
                loadGoodsData();
            }
        });
        // initAdapter must come before setType, because setType calls show on the skeleton that
        // initAdapter creates.
        initAdapter();
        setType(1);
        loadGoodsData();
        initListener();
    }

    /**
     * 设置查询条件，0：最新，1：推荐，2：价格从低到高，4：销量，5：价格从高到低
     */
    public void setType(int type) {
        this.type = type;
        if (skeletonScreen != null) {
            // Each sort change shows the skeleton again; the next page-1 reply hides it.
            skeletonScreen.show();
        }
        // Every tab is reset to the unselected look and the price flags are cleared before the
        // chosen tab is highlighted, so only one tab appears selected.
        initDefaultView();
        switch (type) {
            case 0:
                tvShopGoodsLate.setTextColor(getResources().getColor(R.color.color_33));
                tvShopGoodsLate.getPaint().setFakeBoldText(true);
                viewShopGoodsLate.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvShopGoodsRecommend.setTextColor(getResources().getColor(R.color.color_33));
                tvShopGoodsRecommend.getPaint().setFakeBoldText(true);
                viewShopGoodsRecommend.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Type 2 lights the up arrow and records ascending price, so the next tap on the
                // price tab switches to type 5.
                isSelPrice = true;
                isHighToLow = false;
                imgShopGoodsPriceTop.setImageResource(R.mipmap.icon_screen_up_sel);
                imgShopGoodsPriceBottom.setImageResource(R.mipmap.icon_screen_down);
                tvShopGoodsPrice.setTextColor(getResources().getColor(R.color.color_33));
                tvShopGoodsPrice.getPaint().setFakeBoldText(true);
                viewShopGoodsPrice.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;
            case 4:
                tvShopGoodsSale.setTextColor(getResources().getColor(R.color.color_33));
                tvShopGoodsSale.getPaint().setFakeBoldText(true);
                viewShopGoodsSale.setVisibility(View.VISIBLE);
                break;
            case 5:
                isSelPrice = true;
                // Type 5 lights the down arrow and records descending price, so the next tap on
                // the price tab goes back to type 2.
                isHighToLow = true;
                imgShopGoodsPriceTop.setImageResource(R.mipmap.icon_screen_up);
                imgShopGoodsPriceBottom.setImageResource(R.mipmap.icon_screen_down_sel);
                tvShopGoodsPrice.setTextColor(getResources().getColor(R.color.color_33));
                tvShopGoodsPrice.getPaint().setFakeBoldText(true);
                viewShopGoodsPrice.setVisibility(View.VISIBLE);
                break;
        }
        // Every call requests data. Callers set pageIndex to 1 first, so the reply replaces the
        // list under the new order.
        loadGoodsData();
    }

    /**
     * 默认
     */
    private void initDefaultView() {
        tvShopGoodsRecommend.setTextColor(getResources().getColor(R.color.color_66));
        tvShopGoodsRecommend.getPaint().setFakeBoldText(false);
        viewShopGoodsRecommend.setVisibility(View.INVISIBLE);
        tvShopGoodsSale.setTextColor(getResources().getColor(R.color.color_66));
        tvShopGoodsSale.getPaint().setFakeBoldText(false);
        viewShopGoodsSale.setVisibility(View.INVISIBLE);
        tvShopGoodsLate.setTextColor(getResources().getColor(R.color.color_66));
        tvShopGoodsLate.getPaint().setFakeBoldText(false);
        viewShopGoodsLate.setVisibility(View.INVISIBLE);
        tvShopGoodsPrice.setTextColor(getResources().getColor(R.color.color_66));
        tvShopGoodsPrice.getPaint().setFakeBoldText(false);
        viewShopGoodsPrice.setVisibility(View.INVISIBLE);
        imgShopGoodsPriceTop.setImageResource(R.mipmap.icon_screen_up);
        imgShopGoodsPriceBottom.setImageResource(R.mipmap.icon_screen_down);
        // Clearing the flags here means the price tab starts at ascending again after any other
        // tab has been chosen.
        isSelPrice = false;
        isHighToLow = false;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        likeGoodsAdapter = new LikeGoodsAdapter(context, mList);
        likeGoodsAdapter.setItemClickListener(new LikeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // SourceInfo names this page as the origin and is serialised with Gson into a
                // string extra for the next page.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Ad visits also forward isAd and the plan, promotion, render and event ids;
                // ordinary visits send only the goods code, image and source.
                if (isAd) {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                            .withString("goodCode", mList.get(position).getGoodCode())
                            .withString("goodImage", mList.get(position).getImgSrc())
                            .withBoolean("isAd", isAd)
                            .withString("planId", planId)
                            .withString("promotionId", promotionId)
                            .withString("renderId", renderId)
                            .withString("adEventId", adEventId)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                            .withString("goodCode", mList.get(position).getGoodCode())
                            .withString("goodImage", mList.get(position).getImgSrc())
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });
        rvShopDetailGoods.setLayoutManager(new LinearLayoutManager(this));
        rvShopDetailGoods.setHasFixedSize(true);
        rvShopDetailGoods.setAdapter(likeGoodsAdapter);
        // The skeleton shows placeholder rows over the list until the page-1 callback hides it.
        skeletonScreen = Skeleton.bind(rvShopDetailGoods)
                .adapter(likeGoodsAdapter)
                .shimmer(false)
                .show(); //显示骨架屏
    }

    private void loadGoodsData() {
        Map<String, Object> params = new HashMap<>();
        // Fixed paging fields plus a search object that holds the single merchant code in an
        // array, scene 1 and the current type as order. For example, page 2 under high-to-low
        // price sends pageIndex 2 and order 5.
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(merchantCode);
        try {
            object.put("merchantCodes", array);
            object.put("scene", 1);
            object.put("order", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", object);
        // Snapshot of the page and sort at send time; the callbacks compare them with the live
        // fields.
        final int requestPage = pageIndex;
        final int requestType = type;
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The callbacks use the page and sort the request was sent with. Page 1 ends the
                // pull-to-refresh and removes the skeleton, and later pages end the load-more.
                if (requestPage == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    srlShopGoods.finishRefresh(true);
                } else {
                    srlShopGoods.finishLoadMore(true);
                }
                // Replies are dropped when the sort has changed, or when a refresh has moved
                // pageIndex below the requested page. For example, a reply for page 3 that arrives
                // after a tab tap reset pageIndex to 1 and type to 4 is ignored.
                if (requestType != type || requestPage > pageIndex) {
                    return;
                }
                GoodsBean goodsBean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // A page-1 reply replaces the list even when it is empty, so old rows
                        // never remain under a new sort. Later pages append only non-empty data.
                        if (pageIndex == 1) {
                            mList.clear();
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null &&
                                    goodsBean.getContent().getData().size() > 0) {
                                mList.addAll(goodsBean.getContent().getData());
                            }
                            likeGoodsAdapter.setData(mList);
                        } else {
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null &&
                                    goodsBean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean dataBean : goodsBean.getContent().getData()) {
                                    mList.add(dataBean);
                                }
                                likeGoodsAdapter.setData(mList);
                            }
                        }
                        // A missing content block, or hasNext being false, passes true to isMax;
                        // otherwise it passes false.
                        if (goodsBean.getContent() == null || !goodsBean.getContent().isHasNext()) {
                            mfvShopGoods.isMax(true);
                        } else {
                            mfvShopGoods.isMax(false);
                        }
                        mfvShopGoods.isSuccess(true);
                    } else {
                        // A refused later page marks the footer failed. It steps pageIndex back
                        // only if no newer load-more has moved it on, so page 3 refused with
                        // pageIndex 3 leaves it at 2. A refused page 1 only shows the message.
                        if (pageIndex > 1) {
                            mfvShopGoods.isSuccess(false);
                            if (requestPage == pageIndex) {
                                pageIndex--;
                            }
                        }
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Errors end the refresh or load-more the same way a success does. Only later
                // pages roll pageIndex back, and only when both the page and the sort still match.
                if (requestPage == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    srlShopGoods.finishRefresh(true);
                } else {
                    mfvShopGoods.isSuccess(false);
                    srlShopGoods.finishLoadMore(true);
                    if (requestPage == pageIndex && requestType == type) {
                        pageIndex--;
                    }
                }
                // The error message is shown in every error case.
                showTs(msg);
            }
        });
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The search page is opened with sourceType "6" and this page as the source.
                ARouter.getInstance().build("/qddapp/search")
                        .withString("sourceType", "6")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        llShopGoodsRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets to page 1 before setType, so its request replaces the list.
                pageIndex = 1;
                setType(1);
            }
        });
        llShopGoodsSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                setType(4);
            }
        });
        llShopGoodsLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                setType(0);
            }
        });
        llShopGoodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                // Price tab toggle: when the tab is unselected it goes to 2, from 2 (ascending) it
                // goes to 5, and from 5 (descending) it goes back to 2.
                if (!isSelPrice) {
                    setType(2);
                } else {
                    if (isHighToLow) {
                        setType(2);
                    } else {
                        setType(5);
                    }
                }
            }
        });
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llShopGoodsScreen = (LinearLayout) findViewById(R.id.ll_shop_goods_screen);
        llShopGoodsRecommend = (LinearLayout) findViewById(R.id.ll_shop_goods_recommend);
        tvShopGoodsRecommend = (TextView) findViewById(R.id.tv_shop_goods_recommend);
        viewShopGoodsRecommend = findViewById(R.id.view_shop_goods_recommend);
        llShopGoodsSale = (LinearLayout) findViewById(R.id.ll_shop_goods_sale);
        tvShopGoodsSale = (TextView) findViewById(R.id.tv_shop_goods_sale);
        viewShopGoodsSale = findViewById(R.id.view_shop_goods_sale);
        llShopGoodsLate = (LinearLayout) findViewById(R.id.ll_shop_goods_late);
        tvShopGoodsLate = (TextView) findViewById(R.id.tv_shop_goods_late);
        viewShopGoodsLate = findViewById(R.id.view_shop_goods_late);
        llShopGoodsPrice = (LinearLayout) findViewById(R.id.ll_shop_goods_price);
        tvShopGoodsPrice = (TextView) findViewById(R.id.tv_shop_goods_price);
        viewShopGoodsPrice = findViewById(R.id.view_shop_goods_price);
        imgShopGoodsPriceTop = (ImageView) findViewById(R.id.img_shop_goods_price_top);
        imgShopGoodsPriceBottom = (ImageView) findViewById(R.id.img_shop_goods_price_bottom);
        rvShopDetailGoods = (RecyclerView) findViewById(R.id.rv_shop_detail_goods);
        srlShopGoods = (SmartRefreshLayout) findViewById(R.id.srl_shop_goods);
        mfvShopGoods = (MyFooterView) findViewById(R.id.mfv_shop_goods);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_shop_goods;
    }

    @Override
    public Object newP() {
        return null;
    }
}
