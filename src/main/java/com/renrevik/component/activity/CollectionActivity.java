/*
 * Shows the signed-in user's favourited goods as a paged list with pull-to-refresh and load-more,
 * an edit mode for picking rows and deleting them in one request, and a recommended-goods list
 * that loads whenever the favourites come back empty or fail. initData finds the views, builds
 * both adapters, subscribes to two bus events and starts loadData. loadData's callback decides by
 * pageNo whether to replace or append, and falls back to loadLikeGoodsData when the first page has
 * nothing to show. The fields pageNo, likePageNo and selNum, plus the index-aligned lists
 * mCollectionList and listCheck, are shared by the network callbacks, the click listeners and the
 * bus handlers.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CollectionAdapter;
import com.renrevik.component.adapter.LikeGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CollectionBean;
import com.renrevik.component.bean.CollectionRxBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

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
 * The route annotation registers this activity under a router path, so other screens open it
 * through the router and not by class.
 */
@Route(path = RouterActivityPath.PAGER_GOODS_COLLECTION)
public class CollectionActivity extends BaseActivity {

    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private ImageView imgEmpty;
    private TextView tvEmpty;
    private LinearLayout llCollection;
    private SmartRefreshLayout srlCollection;
    private RecyclerView rvCollection;
    private TextView tvDelSelect;
    private CollectionAdapter mCollectionAdapter;
    private NestedScrollView nsvEmptyCollection;
    private SmartRefreshLayout srlCollectionLike;
    private MyFooterView mfvCollectionLike;
    private MyFooterView mfvCollection;
    private String pageId;
    private String pageName;
    String sourceInfo;
    private TextView tvYouMaybeLike;
    private LikeGoodsAdapter mLikeGoodsAdapter;
    /**
     * Every add or clear in loadData touches both lists together, so listCheck.get(i) always holds
     * the checked state of mCollectionList.get(i). The delete flow relies on that alignment.
     */
    private List<CollectionBean.ContentBean.DataBean> mCollectionList = new ArrayList<>();
    private List<Boolean> listCheck = new ArrayList<>();
    private RecyclerView rvUserMaybeLike;
    /**
     * Counts the rows whose listCheck entry is true. imgClick raises and lowers it, and it is
     * reset to 0 on refresh, on an edit toggle, after a deletion and on a bus reload.
     */
    private int selNum = 0;
    /**
     * The 1-based page of favourites last requested. Load-more raises it before the request, and
     * any failure lowers it again so the next attempt asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Same paging rule as pageNo, but for the recommendation list.
     */
    private int likePageNo = 1;
    private int likePageSize = 20;
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    /**
     * Both bus subscriptions are registered with RxSubscriptions in initData and removed from it
     * in onDestroy.
     */
    private Disposable subscribe;
    private Disposable subscribe1;

    @Override
    public int getLayoutId() {
        return R.layout.act_collection;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        // A fresh random id is generated on every resume, so each return to this screen is
        // reported as a new page view carrying this page's id and name.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        pageId = PageFlag.收藏页.getPageFlag();
        pageName = PageFlag.收藏页.name();

        // Views must be looked up first, because the title, status bar, adapters and listeners
        // below all dereference these fields.
        initView();
        //设置标题
        tvTitleName.setText(getString(R.string.goods_like));
        tvRight.setText(getString(R.string.edit));
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // The preference defaults to true when it has never been stored, so the first label is
        // used unless the setting was explicitly turned off.
        if (SpUtils.getBoolean("policySettingOpen", true)) {
            tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
        } else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }
        // Any CollectionRxBean posted on the bus resets both page counters and the selection
        // count, disables the delete button and reloads from page 1. It does not leave edit mode.
        // loadData's page-1 branch then clears both aligned lists.
        subscribe = RxBus.getDefault().toObservable(CollectionRxBean.class)
                .subscribe(new Consumer<CollectionRxBean>() {
                    @Override
                    public void accept(CollectionRxBean rxBean) throws Exception {
                        pageNo = 1;
                        likePageNo = 1;
                        selNum = 0;
                        tvDelSelect.setText(getString(R.string.delete));
                        tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                        tvDelSelect.setEnabled(false);
                        showDialog();
                        loadData();
                    }
                });
        RxSubscriptions.add(subscribe);
        // Re-applies the same preference check as above whenever a PolicyRxBean arrives, so the
        // heading follows a setting changed elsewhere.
        subscribe1 = RxBus.getDefault().toObservable(PolicyRxBean.class)
                .subscribe(new Consumer<PolicyRxBean>() {
                    @Override
                    public void accept(PolicyRxBean rxBean) throws Exception {
                        if (SpUtils.getBoolean("policySettingOpen", true)) {
                            tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
                        } else {
                            tvYouMaybeLike.setText(getString(R.string.selected_products));
                        }
                    }
                });
        RxSubscriptions.add(subscribe1);
        // Both adapters are built before the first loadData, because its callbacks call setData on
        // them. Refresh and load-more listeners are attached only afterwards.
        initAdapter();
        initLikeAdapter();
        showDialog();
        loadData();
        initRefresh();
        initListener();
    }

    private void initLikeAdapter() {
        // The adapter is built over the same list object that loadLikeGoodsData clears and appends
        // to before calling setData.
        mLikeGoodsAdapter = new LikeGoodsAdapter(context, mLikeGoodsList);
        mLikeGoodsAdapter.setItemClickListener(new LikeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // Opens goods detail for the tapped recommendation. The position indexes
                // mLikeGoodsList, and the SourceInfo with this page's id and name is passed as a
                // JSON string.
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(position).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation();
            }
        });
        // This layout manager never scrolls vertically, and together with nested scrolling turned
        // off below it leaves all scrolling of this list to whatever parent holds it.
        rvUserMaybeLike.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvUserMaybeLike.setNestedScrollingEnabled(false);
        rvUserMaybeLike.setHasFixedSize(true);
        rvUserMaybeLike.setFocusable(false);
        rvUserMaybeLike.setAdapter(mLikeGoodsAdapter);
    }

    private void initAdapter() {
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        rvCollection.setHasFixedSize(true);
        // The adapter receives both aligned lists. loadData hands it the same two lists again
        // through setData after every page.
        mCollectionAdapter = new CollectionAdapter(context, mCollectionList, listCheck);
        mCollectionAdapter.setItemClickListener(new CollectionAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                // Favourite rows open the same detail route as recommendations, using the code and
                // image of mCollectionList at the tapped position.
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mCollectionList.get(position).getGoodCode())
                        .withString("goodImage", mCollectionList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(info))
                        .navigation();
            }

            @Override
            public void imgClick(int position, boolean isSelect) {
                // Stores the row's new state and then adjusts the count. For example, checking two
                // rows gives selNum 2, so the button reads the delete_num text with "2", takes the
                // main color and is enabled. Unchecking both brings it back to 0, the plain label
                // and the disabled state.
                listCheck.set(position, isSelect);
                if (isSelect) {
                    selNum++;
                } else {
                    selNum--;
                }
                if (selNum > 0) {
                    tvDelSelect.setText(getString(R.string.delete_num, "" + selNum));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    tvDelSelect.setEnabled(true);
                } else {
                    tvDelSelect.setText(getString(R.string.delete));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                    tvDelSelect.setEnabled(false);
                }
            }
        });
        rvCollection.setAdapter(mCollectionAdapter);
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggling edit mode first clears every checkbox and the count, so entering or leaving
        // edit mode always starts with nothing selected.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新删除
                selNum = 0;
                for (int i = 0; i < listCheck.size(); i++) {
                    listCheck.set(i, false);
                }
                mCollectionAdapter.notifyCheck(listCheck);
                // The adapter's isShow flag is the edit-mode switch. The delete bar is visible
                // only while it is true and always starts disabled.
                if (mCollectionAdapter.isShow) {
                    mCollectionAdapter.isShow = false;
                    tvRight.setText(getString(R.string.edit));
                    tvDelSelect.setVisibility(View.GONE);
                } else {
                    mCollectionAdapter.isShow = true;
                    tvRight.setText(getString(R.string.complete));
                    tvDelSelect.setVisibility(View.VISIBLE);
                    tvDelSelect.setText(getString(R.string.delete));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                    tvDelSelect.setEnabled(false);
                }
                // A full redraw is needed so every row shows or hides its checkbox under the new
                // isShow value.
                mCollectionAdapter.notifyDataSetChanged();
            }
        });
        tvDelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only while selNum is above 0, so the confirm dialog never
                // opens with nothing selected.
                if (v.isEnabled()) {
                    CommonDialog dialog = new CommonDialog(context,
                            getString(R.string.del_dialog),
                            getString(R.string.sure),
                            getString(R.string.cancel)
                    );
                    dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            // Collects the good codes of the checked rows in list order. Row i's
                            // code is taken at the same index i as its flag in listCheck.
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < listCheck.size(); i++) {
                                if (listCheck.get(i)) {
                                    array.put(mCollectionList.get(i).getGoodCode());
                                }
                            }
                            delCollectGoods(array);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Posts the collected codes under "codes" and shows the progress dialog until a reply arrives.
     * Only a successful response whose content is true reloads page 1 and resets the selection.
     * Edit mode stays on, and the recommendation page is not reset.
     */
    private void delCollectGoods(JSONArray array) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("codes", array);
        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/cancelCollect", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                dissDialog();
                // The reply is turned into a string and parsed with Gson. If parsing yields null,
                // only the dialog is dismissed and no message is shown.
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            //刷新数据
                            pageNo = 1;
                            selNum = 0;
                            loadData();
                            tvDelSelect.setText(getString(R.string.delete));
                            tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                            tvDelSelect.setEnabled(false);
                            showTs("删除成功");
                        } else {
                            showTs("删除失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
            }
        });
    }

    /**
     * Requests one page of the user's favourites, sorted by id with asc false, filtered by the
     * user id in "search". Every branch of the callback reads pageNo, so it must not change while
     * a request is in flight.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", object);

        HttpHelper.post(Constants.BASE_URL + "favouriteGoods/getList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Ends whichever gesture started this request: pull-to-refresh for page 1,
                // load-more for any later page.
                if (pageNo == 1) {
                    srlCollection.finishRefresh(true);
                } else {
                    srlCollection.finishLoadMore(true);
                }
                CollectionBean bean = new Gson().fromJson(json.toString(), CollectionBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            List<CollectionBean.ContentBean.DataBean> data = bean.getContent().getData();
                            // Page 1 replaces both lists. The dialog is dismissed here only when
                            // data came back. On the empty path it stays up until
                            // loadLikeGoodsData dismisses it in either of its callbacks.
                            if (pageNo == 1) {
                                mCollectionList.clear();
                                listCheck.clear();
                                if (data != null && data.size() > 0) {
                                    dissDialog();
                                    for (int i = 0; i < data.size(); i++) {
                                        listCheck.add(false);
                                    }
                                    mCollectionList.addAll(data);
                                    nsvEmptyCollection.setVisibility(View.GONE);
                                    llCollection.setVisibility(View.VISIBLE);
                                    tvRight.setVisibility(View.VISIBLE);
                                    // A short first page means nothing more to load. For example,
                                    // 13 items with pageSize 20 gives isMax(true), while exactly
                                    // 20 leaves load-more open.
                                    if (mCollectionList.size() < pageSize) {
                                        mfvCollection.isMax(true);
                                    } else {
                                        mfvCollection.isMax(false);
                                    }
                                } else {
                                    loadLikeGoodsData();
                                    nsvEmptyCollection.setVisibility(View.VISIBLE);
                                    llCollection.setVisibility(View.GONE);
                                    tvRight.setVisibility(View.GONE);
                                    tvEmpty.setText(getString(R.string.no_collection_goods));
                                    imgEmpty.setImageResource(R.mipmap.icon_empty_collection);
                                }
                            } else {
                                // Later pages append to both lists in step. An empty later page
                                // adds nothing and leaves the footer's max state as it was.
                                dissDialog();
                                if (data != null && data.size() > 0) {
                                    for (CollectionBean.ContentBean.DataBean bean1 : data) {
                                        listCheck.add(false);
                                        mCollectionList.add(bean1);
                                    }
                                    if (data.size() < pageSize) {
                                        mfvCollection.isMax(true);
                                    } else {
                                        mfvCollection.isMax(false);
                                    }
                                }
                            }
                            // The same list objects are passed back so the adapter redraws with
                            // the new rows and flags.
                            mCollectionAdapter.setData(mCollectionList, listCheck);
                        } else {
                            // Without content, page 1 shows the empty state and fetches
                            // recommendations, while a later page marks the footer as having
                            // reached the end.
                            if (pageNo == 1) {
                                loadLikeGoodsData();
                                nsvEmptyCollection.setVisibility(View.VISIBLE);
                                llCollection.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                tvEmpty.setText(getString(R.string.no_collection_goods));
                                imgEmpty.setImageResource(R.mipmap.icon_empty_collection);
                            } else {
                                dissDialog();
                                mfvCollection.isMax(true);
                            }
                        }
                        mfvCollection.isSuccess(true);
                    } else {
                        // When the server reports failure, a later page rolls pageNo back. For
                        // example, failing on page 3 restores 2, so the next load-more asks for 3
                        // again. Page 1 shows the server message and the empty state.
                        if (pageNo > 1) {
                            dissDialog();
                            mfvCollection.isSuccess(false);
                            pageNo--;
                        } else {
                            showTs(bean.getMsg());
                            loadLikeGoodsData();
                            nsvEmptyCollection.setVisibility(View.VISIBLE);
                            llCollection.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                            tvEmpty.setText(getString(R.string.no_collection_goods));
                            imgEmpty.setImageResource(R.mipmap.icon_empty_collection);
                        }
                    }
                } else {
                    // If Gson yields null, the response is handled like an empty first page,
                    // whatever pageNo is.
                    loadLikeGoodsData();
                    nsvEmptyCollection.setVisibility(View.VISIBLE);
                    llCollection.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.no_collection_goods));
                    imgEmpty.setImageResource(R.mipmap.icon_empty_collection);
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
                if (pageNo == 1) {
                    // For Utils.TOKEN_ERROR_CODE on the first page nothing else happens here: the
                    // current views are kept, the refresh is not finished and the progress dialog
                    // stays up.
                    if (code != Utils.TOKEN_ERROR_CODE) {
                        loadLikeGoodsData();
                        srlCollection.finishRefresh(true);
                        nsvEmptyCollection.setVisibility(View.VISIBLE);
                        llCollection.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                        tvEmpty.setText(getString(R.string.no_collection_goods));
                        imgEmpty.setImageResource(R.mipmap.icon_empty_collection);
                    }
                } else {
                    // A failed later page marks the footer unsuccessful, ends load-more and rolls
                    // pageNo back, as the unsuccessful-response branch does.
                    dissDialog();
                    mfvCollection.isSuccess(false);
                    srlCollection.finishLoadMore(true);
                    pageNo--;
                }
            }
        });
    }

    /**
     * Requests a page of recommended goods for the city from Utils.getLookCityId, with scene 5. It
     * is called only from loadData's empty or failure paths and from the recommendation load-more.
     */
    private void loadLikeGoodsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", likePageNo);
        map.put("pageSize", likePageSize);
        JSONObject object = new JSONObject();
        try {
            object.put("cityCode", Utils.getLookCityId());
            object.put("scene", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", object);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/recommend", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Dismissing first in both callbacks is what closes the dialog that loadData
                // leaves open on its empty paths.
                dissDialog();
                if (likePageNo == 1) {
                    srlCollectionLike.finishRefresh(true);
                } else {
                    srlCollectionLike.finishLoadMore(true);
                }
                GoodsBean bean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // Page 1 replaces the list even when the reply is empty. Whether more
                        // pages exist comes from hasNext and not from the page size, and missing
                        // content counts as the last page.
                        if (likePageNo == 1) {
                            mLikeGoodsList.clear();
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(bean.getContent().getData());
                            }
                            if (bean.getContent() == null || !bean.getContent().isHasNext()) {
                                mfvCollectionLike.isMax(true);
                            } else {
                                mfvCollectionLike.isMax(false);
                            }
                            mLikeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            // A later page that returns no data changes neither the list nor the
                            // footer's max state, and setData is not called.
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean dataBean : bean.getContent().getData()) {
                                    mLikeGoodsList.add(dataBean);
                                }
                                if (!bean.getContent().isHasNext()) {
                                    mfvCollectionLike.isMax(true);
                                } else {
                                    mfvCollectionLike.isMax(false);
                                }
                                mLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        mfvCollectionLike.isSuccess(true);
                    } else {
                        // The refresh or load-more gesture was already finished above, so only the
                        // footer state and the page rollback remain. The server message is shown
                        // for every page.
                        if (likePageNo > 1) {
                            mfvCollectionLike.isSuccess(false);
                            likePageNo--;
                        }
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                if (likePageNo == 1) {
                    srlCollectionLike.finishRefresh(true);
                } else {
                    // A failed later page is rolled back so the next load-more retries it. A
                    // failed first page only ends the refresh.
                    mfvCollectionLike.isSuccess(false);
                    srlCollectionLike.finishLoadMore(true);
                    likePageNo--;
                }
                showTs(message);
            }
        });
    }

    /**
     * The favourites list gets both refresh and load-more listeners, but the recommendation layout
     * gets only load-more, and refreshing favourites does not reset likePageNo.
     */
    private void initRefresh() {
        srlCollection.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the count and the delete button. The
                // page-1 branch of loadData then rebuilds listCheck with every entry false.
                pageNo = 1;
                selNum = 0;
                tvDelSelect.setText(getString(R.string.delete));
                tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                tvDelSelect.setEnabled(false);
                loadData();
            }
        });
        srlCollection.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The failure branches in loadData undo
                // this increment.
                pageNo++;
                loadData();
            }
        });
        srlCollectionLike.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                likePageNo++;
                loadLikeGoodsData();
            }
        });
    }

    /**
     * Each cast depends on act_collection declaring a view of that type under that id, otherwise
     * the cast fails at startup.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        imgEmpty = (ImageView) findViewById(R.id.img_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rvUserMaybeLike = (RecyclerView) findViewById(R.id.rv_user_maybe_like);
        llCollection = (LinearLayout) findViewById(R.id.ll_collection);
        srlCollection = (SmartRefreshLayout) findViewById(R.id.srl_collection);
        rvCollection = (RecyclerView) findViewById(R.id.rv_collection);
        tvDelSelect = (TextView) findViewById(R.id.tv_del_select);
        nsvEmptyCollection = (NestedScrollView) findViewById(R.id.nsv_empty_collection);
        srlCollectionLike = (SmartRefreshLayout) findViewById(R.id.srl_collection_like);
        mfvCollectionLike = (MyFooterView) findViewById(R.id.mfv_collection_like);
        mfvCollection = (MyFooterView) findViewById(R.id.mfv_collection);
        tvYouMaybeLike = (TextView) findViewById(R.id.tv_you_maybe_like);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each disposable is removed from RxSubscriptions only if it was assigned, so neither bus
        // handler keeps touching this activity's views after it is destroyed.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
    }
}
