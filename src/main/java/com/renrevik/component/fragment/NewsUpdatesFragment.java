/*
 * Shows a paged list of commerce articles for one category in a pull-to-refresh layout, and
 * switches to an empty-state scroll view when the first page has no items or fails. initData reads
 * the arguments and binds the views. It subscribes to a bus event that scrolls the list back to
 * the top, and wires refresh and load-more listeners that set pageNo before calling loadData. It
 * then builds the adapter and loads page one. The loadData callbacks replace or extend the list
 * the adapter was built with, and they step pageNo back when a later page fails.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.NewsUpdatesAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.CommerceArticleBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecoration;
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

/**
 * 新闻动态
 */
public class NewsUpdatesFragment extends BaseFragment {

    private RelativeLayout llNewsUpdatesBg;
    private SmartRefreshLayout srlNewsUpdates;
    private RecyclerView rvNewsUpdates;
    private MyFooterView mfvNewsUpdates;//加载更多状态
    private NewsUpdatesAdapter newsUpdatesAdapter;
    /**
     * Page counter starting at 1: refresh resets it, load-more raises it before the request, and
     * failed later pages lower it again so the next load-more asks for the same page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * categoryId is sent as the first or second category filter depending on isFirst.
     */
    private String categoryId,pageId,pageName,phone;
    private boolean isFirst = false;//是否为一级类目
    private NestedScrollView nsvNewsUpdates;
    /**
     * Owned by the fragment and handed to the adapter by reference; page one clears it, later
     * pages append to it.
     */
    private List<CommerceArticleBean.ContentBean.DataBean> list = new ArrayList<>();
    /**
     * Kept so onDestroy can take the same subscription back out of RxSubscriptions.
     */
    private Disposable subscribe;
    private ViewSkeletonScreen viewSkeletonScreen;
    private LinearLayout llEmptyChamber;
    private boolean isLoad = false;
    private boolean loadDataFinish = false;
    private int shopClickPos;

    public NewsUpdatesFragment () {
    }

    /**
     * Values go into the argument bundle rather than fields, so initArguments can read them back
     * when initData runs.
     */
    public static NewsUpdatesFragment newInstance(String categoryId,String pageId,String pageName,boolean isFirst) {
        NewsUpdatesFragment fragment = new NewsUpdatesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId",categoryId);
        bundle.putString("pageId",pageId);
        bundle.putString("pageName",pageName);
        bundle.putBoolean("isFirst",isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments the fields keep their defaults: null strings, and isFirst false, which
     * makes loadData send secondCategory.
     */
    public void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getString("categoryId");
            pageId = arguments.getString("pageId");
            pageName = arguments.getString("pageName");
            isFirst = arguments.getBoolean("isFirst");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initArguments();
        initView();
        // Each HomeTopRxBean posted on the bus scrolls the list back to the first item.
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(final HomeTopRxBean rxBean) throws Exception {
                        //这里去处理首页点击tab的监听事件
                        rvNewsUpdates.scrollToPosition(0);
                    }
                });
        RxSubscriptions.add(subscribe);
        srlNewsUpdates.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callbacks treat the result as a fresh first page, so
                // the list is cleared and the refresh spinner is closed.
                pageNo = 1;
                loadData();
            }
        });
        srlNewsUpdates.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onError, or a response with isSuccess false, lowers
                // it again.
                pageNo++;
                loadData();
            }
        });
        // Must follow initView because it uses rvNewsUpdates, and must precede loadData because
        // the success callback calls the adapter.
        initAdapter();
        loadData();
    }
    /**
     * Builds the body {pageIndex, pageSize, search:{firstCategory or secondCategory, type:1}}; for
     * example isFirst false on the second page gives pageIndex 2, pageSize 20, search
     * {secondCategory: categoryId, type: 1}.
     */
    private void loadData(){
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject object = new JSONObject();
        try {
            if ( isFirst ) {
                object.put("firstCategory",categoryId);
            }else{
                object.put("secondCategory",categoryId);
            }
            object.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", object);
        HttpHelper.post(Constants.BASE_URL + "commerce/commerceArticle/getListByAccountIdAndType", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The spinner for the matching gesture is closed before the body is parsed, so it
                // stops even when the response holds no usable content.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    srlNewsUpdates.finishRefresh(true);
                } else {
                    srlNewsUpdates.finishLoadMore(true);
                }
                Gson gson = new Gson();
                CommerceArticleBean commerceArticleBean = gson.fromJson(json.toString(), CommerceArticleBean.class);
                if ( commerceArticleBean != null ) {
                    // On a failed result the layout and list are left untouched; only the page
                    // counter is rolled back and the message is shown.
                    if (commerceArticleBean.getIsSuccess()){
                        mfvNewsUpdates.isSuccess(true);
                        if (commerceArticleBean.getContent() != null){
                            CommerceArticleBean.ContentBean content = commerceArticleBean.getContent();
                            // A first page replaces the whole list; with no items the refresh
                            // layout is hidden and the empty-state view shown instead.
                            if (pageNo == 1){
                                list.clear();
                                if (content.getData() != null && content.getData().size() > 0){
                                    srlNewsUpdates.setVisibility(View.VISIBLE);
                                    nsvNewsUpdates.setVisibility(View.GONE);
                                    list.addAll(content.getData());
                                    // A null hasNext counts as the last page, so the footer shows
                                    // its end state.
                                    if ( content.getHasNext() != null && content.getHasNext() ) {
                                        mfvNewsUpdates.isMax(false);
                                    } else {
                                        mfvNewsUpdates.isMax(true);
                                    }
                                    newsUpdatesAdapter.setData(list);
                                }else{
                                    srlNewsUpdates.setVisibility(View.GONE);
                                    nsvNewsUpdates.setVisibility(View.VISIBLE);
                                }
                            }else{
                                if (content.getData() != null && content.getData().size() > 0){
                                    // The old size marks where the new rows begin, so with 20 rows
                                    // loaded and 20 more received the adapter is told about
                                    // positions 20 to 39.
                                    int start = list.size();
                                    list.addAll(content.getData());
                                    newsUpdatesAdapter.setData(start,list);
                                }
                                // Checked even when the page had no items, so an empty later page
                                // with hasNext null or false still ends paging.
                                if ( content.getHasNext() == null || !content.getHasNext() ) {
                                    mfvNewsUpdates.isMax(true);
                                } else {
                                    mfvNewsUpdates.isMax(false);
                                }
                            }
                        }
                    }else {
                        // The guard keeps the counter from dropping below 1 when page one itself
                        // reports failure.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showTs(commerceArticleBean.getMsg());
                    }
                }
            }
            @Override
            public void onError(int code,String errorMsg) {
                // A failed first page hides the list behind the empty-state view, while a failed
                // later page puts the footer into its failure state and rolls the counter back.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    srlNewsUpdates.finishRefresh(true);
                    srlNewsUpdates.setVisibility(View.GONE);
                    nsvNewsUpdates.setVisibility(View.VISIBLE);
                } else {
                    pageNo--;
                    mfvNewsUpdates.isSuccess(false);
                    srlNewsUpdates.finishLoadMore(true);
                }
                showTs(errorMsg);
            }
        });
    }
    private void initAdapter(){
        // The adapter receives the same list object that loadData fills, so positions passed to
        // onClick index into this list.
        newsUpdatesAdapter = new NewsUpdatesAdapter(getContext(), list);
        //给adapter设置唯一标识key
        newsUpdatesAdapter.setHasStableIds(true);
        //给不同类型的view加点击事件
        newsUpdatesAdapter.setOnViewClickListener(new NewsUpdatesAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                // SourceInfo carries the page id and name plus the category in the first or second
                // field matching isFirst, and is sent to the route as JSON.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (isFirst){
                    sourceInfo.setFirstCategory(categoryId);
                    try {
                        // Records a click point with the stored traceId, the user id, the clicked
                        // article id and the first-level flag, stamped with the current time as
                        // yyyy-MM-dd HH:mm:ss; a ParseException is only printed, so navigation
                        // still happens.
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                list.get(position).getId(), pageId, pageName, ClickFlag.一级类目新闻动态点击.getPageFlag(),
                                ClickFlag.一级类目新闻动态点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    sourceInfo.setSecondCategory(categoryId);
                    try {
                        // Same point record as the first-level branch, but with the second-level
                        // category flag.
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                list.get(position).getId(), pageId, pageName, ClickFlag.二级类目新闻动态点击.getPageFlag(),
                                ClickFlag.二级类目新闻动态点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Opens the article page whose URL is COMMERCE_ARTICLE followed by the clicked
                // article id.
                ARouter.getInstance().build( "/qddapp/h5/bridge/full")
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .withString("url", Constants.COMMERCE_ARTICLE+list.get(position).getId())
                        .navigation();
            }
        });

        rvNewsUpdates.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        rvNewsUpdates.setLayoutManager(linearLayoutManager);
        MyItemDecoration decoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider);
        // The count check stops dividers from stacking if initAdapter runs again on the same
        // RecyclerView.
        if (rvNewsUpdates.getItemDecorationCount() == 0) {
            rvNewsUpdates.addItemDecoration(decoration);
        }
        rvNewsUpdates.setAdapter(newsUpdatesAdapter);
        initListener();
    }

    /**
     * Looks every view up in rootView; all later steps use these fields, so this runs first in
     * initData.
     */
    private void initView() {
        llNewsUpdatesBg = (RelativeLayout) rootView.findViewById(R.id.ll_news_updates_bg);
        srlNewsUpdates = (SmartRefreshLayout) rootView.findViewById(R.id.srl_news_updates);
        rvNewsUpdates = (RecyclerView) rootView.findViewById(R.id.rv_news_updates);
        mfvNewsUpdates = (MyFooterView) rootView.findViewById(R.id.mfv_news_updates);
        nsvNewsUpdates = (NestedScrollView) rootView.findViewById(R.id.nsv_news_updates);
        llEmptyChamber = (LinearLayout) rootView.findViewById(R.id.ll_empty_chamber);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    private void initListener(){

    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_news_updates_list;
    }



    /**
     * Drops the bus subscription so destroyed fragments no longer receive scroll-to-top events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( subscribe != null ) {
            RxSubscriptions.remove(subscribe);
        }
    }
}
