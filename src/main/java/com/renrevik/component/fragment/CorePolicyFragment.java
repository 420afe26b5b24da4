/*
 * Shows a horizontal strip of industry tabs above a paged, pull-to-refresh list of policy items,
 * and fills both from HTTP POST calls parsed with Gson. initData sets the order of work: read
 * arguments, find views, build adapters, request the tabs, show a skeleton placeholder, then
 * request the first page. The refresh listener, the load-more listener and the tab click each set
 * pageNo and call loadData again. loadData reads the shared pageNo and firstIndustryCategory
 * fields, and its callbacks check requestCount so that only the newest response changes the list,
 * footer and empty view.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CorePolicyTabAdapter;
import com.renrevik.component.adapter.HotPolicyAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.CoreLabelBean;
import com.renrevik.component.bean.HotPolicyBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CorePolicyFragment extends BaseFragment {

    private LinearLayout llEmptyHomeGoods;
    private RecyclerView rvCoreTab;
    private SmartRefreshLayout srlCorePolicy;
    private RecyclerView rvCorePolicy;
    private MyFooterView mfvCorePolicy;
    private HotPolicyAdapter hotPolicyAdapter;
    private LinearLayout llCorePolicy;
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Backing list shared with hotPolicyAdapter; page 1 replaces its contents and later pages
     * append to it.
     */
    private List<HotPolicyBean.ContentDTO.DataDTO> hotPolicyList = new ArrayList<>();
    private CorePolicyTabAdapter corePolicyTabAdapter;
    private List<CoreLabelBean.ContentDTO> coreTabList=new ArrayList<>();
    /**
     * Index of the tapped tab, used to scroll the tab strip so that tab is centred.
     */
    private int mTabSel = 0;
    private CenterLayoutManager centerLayoutManager;
    /**
     * 1-based page index sent as pageIndex; it is also read inside the callbacks to tell a refresh
     * from a load-more.
     */
    private int pageNo = 1;
    /**
     * Incremented by each loadData call; a callback whose captured id differs from it belongs to a
     * superseded request.
     */
    private int requestCount = 0;
    private int pageSize = 20;
    /**
     * Category filter sent with every page request; this initial value is used until a tab is
     * tapped.
     */
    private String firstIndustryCategory="0";

    private String pageId;
    private String pageName;

    /**
     * Stores type and typeName under the keys "pageId" and "pageName", which initArguments reads
     * back.
     */
    public static CorePolicyFragment newInstance(String type, String typeName) {
        CorePolicyFragment fragment = new CorePolicyFragment();
        Bundle args = new Bundle();
        args.putString("pageId", type);
        args.putString("pageName", typeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_core_policy;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * If there are no arguments, pageId and pageName stay null and are passed on as null to click
     * tracking and routing.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getString("pageId");//页面id
            pageName = bundle.getString("pageName");//页面标识
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView must run before initAdapter and loadData, because both use the view fields it
        // assigns.
        initArguments();
        initView();
        initAdapter();
        loadLabel();
        // The skeleton is bound before the first loadData call, so the page-1 success or error
        // callback can hide it.
        viewSkeletonScreen = Skeleton.bind(llCorePolicy)//骨架屏
                .load(R.layout.skeleton_policy)
                .shimmer(false)
                .show();
        loadData();
        srlCorePolicy.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1, so the next success clears the list
                // rather than appending.
                pageNo = 1;
                loadData();
            }
        });
        srlCorePolicy.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is increased before loadData because loadData reads it. For example, after
            // page 2 a pull-up requests page 3.
            pageNo++;
            loadData();
        });
    }

    private void initAdapter() {
        corePolicyTabAdapter = new CorePolicyTabAdapter(context, coreTabList);
        corePolicyTabAdapter.setClickListener(new CorePolicyTabAdapter.onAllItemClickListener() {
            @Override
            public void itemClick(int pos) {
                // Tapping a tab records a tracking click with the tab name and current time,
                // switches the category filter, and reloads from page 1.
                mTabSel = pos;
                centerLayoutManager.smoothScrollToPosition(rvCoreTab, new RecyclerView.State(), mTabSel);
                try {
                    PointDao.getInstance(context).addPointClickTag("Click",
                            SpUtils.getString("traceId"), Utils.getUserId(),
                            "", pageId, pageName,
                            ClickFlag.核心行业标签点击.getPageFlag(), coreTabList.get(pos).getIndustryCategoryName(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                firstIndustryCategory=coreTabList.get(pos).getIndustryCategoryId();
                pageNo = 1;
                loadData();
            }
        });
        rvCoreTab.setHasFixedSize(true);

        centerLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvCoreTab.setLayoutManager(centerLayoutManager);
        centerLayoutManager.smoothScrollToPosition(rvCoreTab, new RecyclerView.State(), mTabSel);
        MyItemDecorationAll myDiv = new MyItemDecorationAll(context,
                RecyclerView.HORIZONTAL, R.drawable.divider_null_10);
        // The count check means this code adds at most one divider to the tab strip, even if the
        // method runs again on the same RecyclerView.
        if (rvCoreTab.getItemDecorationCount() == 0) {
            rvCoreTab.addItemDecoration(myDiv);
        }
        rvCoreTab.setAdapter(corePolicyTabAdapter);

        hotPolicyAdapter = new HotPolicyAdapter(context, hotPolicyList);
        hotPolicyAdapter.setClickListener(new HotPolicyAdapter.onAllItemClickListener() {
            @Override
            public void itemClick(int pos) {
                // The current page id and name are serialized to JSON and handed to the router
                // together with the tapped item's attach info.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, hotPolicyList.get(pos).getAttachInfo(), tag, new Gson().toJson(sourceInfo), "");
            }
        });
        rvCorePolicy.setHasFixedSize(true);
        rvCorePolicy.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecorationAll myDiv2 = new MyItemDecorationAll(context,
                RecyclerView.VERTICAL, R.drawable.divider_10);
        if (rvCorePolicy.getItemDecorationCount() == 0) {
            rvCorePolicy.addItemDecoration(myDiv2);
        }
        rvCorePolicy.setAdapter(hotPolicyAdapter);
    }

    private void loadLabel() {
        // The tab request sends no parameters.
        Map<String, Object> params = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "essay/essayPolicy/getFirstIndustryCategory", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                CoreLabelBean coreLabelBean = new Gson().fromJson(object.toString(), CoreLabelBean.class);
                if (coreLabelBean != null) {
                    if (coreLabelBean.isIsSuccess()) {
                        // An empty or missing content list leaves the current tabs unchanged.
                        // Otherwise the tabs are replaced and only the first is flagged as
                        // selected.
                        if (coreLabelBean.getContent() != null && coreLabelBean.getContent().size()>0) {
                            coreTabList.clear();
                            coreTabList.addAll(coreLabelBean.getContent());
                            for(int i=0;i<coreTabList.size();i++){
                                if(i==0){
                                    coreTabList.get(i).setSel(true);
                                }
                            }
                            corePolicyTabAdapter.setData(coreTabList);
                        }
                    } else {
                        // A response with a failure flag shows its message; a null parse result is
                        // ignored with no message.
                        showTs(coreLabelBean.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String error) {
                showTs(error);
            }
        });
    }

    /**
     * 拉取数据
     */
    private void loadData() {
        // The page number and request id are captured now, so the callbacks can tell which page
        // this call asked for and whether a newer call has started since.
        final int requestPage = pageNo;
        final int requestId = ++requestCount;
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", "233");
            jsonObject.put("firstIndustryCategory", firstIndustryCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject);
        HttpHelper.post(Constants.BASE_URL + "essay/essayPolicy/getEssayPolicyPage", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // Only the latest request is handled, so pageNo still matches the page it asked
                // for; an older response only stops its load-more indicator.
                if (requestId != requestCount) {
                    if (requestPage > 1) {
                        srlCorePolicy.finishLoadMore(true);
                    }
                    return;
                }
                // Whichever indicator this request started, the refresh for page 1 or the
                // load-more otherwise, is stopped before parsing.
                if (pageNo == 1) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlCorePolicy.finishRefresh(true);
                } else {
                    srlCorePolicy.finishLoadMore(true);
                }
                HotPolicyBean hotPolicyBean = new Gson().fromJson(object.toString(), HotPolicyBean.class);
                if (hotPolicyBean != null) {
                    if (hotPolicyBean.isIsSuccess()) {
                        if (hotPolicyBean.getContent() != null) {
                            List<HotPolicyBean.ContentDTO.DataDTO> hotPolicyBeanList = hotPolicyBean.getContent().getData();
                            // On page 1 the old items are dropped, and the list or the empty view
                            // is shown depending on whether this page has any items.
                            if (pageNo == 1) {
                                hotPolicyList.clear();
                                if (hotPolicyBeanList != null && hotPolicyBeanList.size() > 0) {
                                    srlCorePolicy.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);
                                } else {
                                    srlCorePolicy.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            }
                            if (hotPolicyBeanList != null && hotPolicyBeanList.size() > 0) {
                                hotPolicyList.addAll(hotPolicyBeanList);
                            }
                            // The footer is told whether more pages exist, using the response's
                            // hasNext flag.
                            if (!hotPolicyBean.getContent().isHasNext())
                                mfvCorePolicy.isMax(true);
                            else
                                mfvCorePolicy.isMax(false);
                            hotPolicyAdapter.setData(hotPolicyList);
                        } else {
                            // With no content block at all, page 1 shows the empty view, while a
                            // later page only marks the footer as at its end.
                            if (pageNo == 1) {
                                srlCorePolicy.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            } else
                                mfvCorePolicy.isMax(true);
                        }
                        mfvCorePolicy.isSuccess(true);
                    } else {
                        // A failure flag on a later page steps pageNo back. For example, a failed
                        // page 3 leaves pageNo at 2, so the next pull-up asks for page 3 again.
                        if (pageNo > 1) {
                            mfvCorePolicy.isSuccess(false);
                            pageNo--;
                        } else {
                            showTs(hotPolicyBean.getMsg());
                            srlCorePolicy.setVisibility(View.GONE);
                            llEmptyHomeGoods.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A null parse result shows the empty view whatever the page.
                    srlCorePolicy.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (requestId != requestCount) {
                    if (requestPage > 1) {
                        srlCorePolicy.finishLoadMore(true);
                    }
                    return;
                }
                // The error text is shown as a toast only for the newest request.
                showTs(error);
                if (pageNo == 1) {
                    if (viewSkeletonScreen != null) {
                        viewSkeletonScreen.hide();
                    }
                    srlCorePolicy.finishRefresh(false);
                    // For code Utils.TOKEN_ERROR_CODE on the first page only the skeleton is hidden,
                    // the refresh stopped and the toast shown; list and empty views keep whatever
                    // visibility they had.
                    if (code == Utils.TOKEN_ERROR_CODE) {
                        return;
                    }
                    srlCorePolicy.setVisibility(View.GONE);
                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                } else {
                    // A failed load-more stops the footer indicator and steps pageNo back so the
                    // same page is requested again.
                    pageNo--;
                    dissDialog();
                    mfvCorePolicy.isSuccess(false);
                    srlCorePolicy.finishLoadMore(true);
                }
            }
        });
    }

    private void initView() {
        llEmptyHomeGoods = (LinearLayout) rootView.findViewById(R.id.ll_empty_home_goods);
        rvCoreTab = (RecyclerView) rootView.findViewById(R.id.rv_core_tab);
        srlCorePolicy = (SmartRefreshLayout) rootView.findViewById(R.id.srl_core_policy);
        rvCorePolicy = (RecyclerView) rootView.findViewById(R.id.rv_core_policy);
        mfvCorePolicy = (MyFooterView) rootView.findViewById(R.id.mfv_core_policy);
        llCorePolicy = rootView.findViewById(R.id.ll_core_policy);
    }
}
