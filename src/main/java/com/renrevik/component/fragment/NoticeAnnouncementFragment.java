/*
 * Shows a paged list of notice articles for one category, fetched by POST and rendered through an
 * adapter inside a pull-to-refresh layout with an empty-state view. initData reads the arguments,
 * binds the views, subscribes to a bus event that scrolls the list to the top, and wires refresh
 * and load-more to loadData. It then builds the adapter and requests the first page. The list and
 * pageNo fields are shared between the network callbacks and the item click handler. The bus
 * subscription made in initData is removed in onDestroy.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.NoticeAnnouncementAdapter;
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
 * The category arguments decide both the request filter and which click flag is recorded, so a
 * single fragment class serves first- and second-level category pages.
 */
public class NoticeAnnouncementFragment extends BaseFragment {
    private RelativeLayout llNoticeAnnouncementBg;
    private SmartRefreshLayout srlNoticeAnnouncement;
    private RecyclerView rvNoticeAnnouncement;
    private MyFooterView mfvNoticeAnnouncement;
    private NestedScrollView nsvNoticeAnnouncement;
    private LinearLayout llEmptyChamber;
    private ViewSkeletonScreen viewSkeletonScreen;
    private Disposable subscribe;
    private String categoryId;
    private String pageId;
    private String pageName;
    /**
     * Also selects whether categoryId is sent as firstCategory or secondCategory, and which
     * ClickFlag is logged on a tap.
     */
    private boolean isFirst;//true-一级类目 false-二级类目
    /**
     * A 1-based page index sent as pageIndex; the value 1 means replace the list, and any larger
     * value means append to it. It is moved forward before a load-more request and moved back when
     * that request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private NoticeAnnouncementAdapter noticeAnnouncementAdapter;
    /**
     * The same instance is handed to the adapter, cleared on a page-1 success, and appended to on
     * later pages; the click handler reads articles from it by adapter position.
     */
    private List<CommerceArticleBean.ContentBean.DataBean> list = new ArrayList<>();
    private String phone;
    private boolean isLoad = false;
    /**
     * Set to true once any page-1 request finishes, whether it succeeded or failed.
     */
    private boolean loadDataFinish = false;
    private int shopClickPos;

    /**
     * The bundle keys written here must match the keys read back in initArguments.
     */
    public static NoticeAnnouncementFragment newInstance(String categoryId,String pageId,String pageName,boolean isFirst) {
        NoticeAnnouncementFragment fragment = new NoticeAnnouncementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        bundle.putBoolean("isFirst", isFirst);
        fragment.setArguments(bundle);
        return  fragment;
    }

    /**
     * Without an arguments bundle, every field keeps its default value: null strings and isFirst
     * false.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            categoryId = bundle.getString("categoryId");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
            isFirst = bundle.getBoolean("isFirst");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_notice_announcement_list;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initArguments();

        initView();

        //滚动到首位
        subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                .subscribe(new Consumer<HomeTopRxBean>() {
                    @Override
                    public void accept(HomeTopRxBean l) throws Exception {
                        rvNoticeAnnouncement.scrollToPosition(0);
                    }
                });

        // Registering the subscription here lets onDestroy remove it again.
        RxSubscriptions.add(subscribe);

        srlNoticeAnnouncement.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the list and rebuild it from the
                // response.
                pageNo = 1;
                loadData();
            }
        });

        srlNoticeAnnouncement.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If this page fails, the failure paths undo the increment. For example, when page
                // 3 fails, pageNo returns to 2 and the next load-more asks for page 3 again.
                pageNo += 1;
                loadData();
            }
        });

        initAdapter();
        loadData();
    }

    /**
     * The body holds pageIndex, pageSize and a search object. That object carries categoryId under
     * firstCategory or secondCategory, depending on isFirst, along with a fixed type of 2.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            if (isFirst) {
                jsonObject.put("firstCategory", categoryId);
            } else {
                jsonObject.put("secondCategory", categoryId);
            }
            jsonObject.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("search", jsonObject);

        HttpHelper.post(Constants.BASE_URL + "commerce/commerceArticle/getListByAccountIdAndType", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // pageNo is read when the response arrives to decide whether the refresh spinner
                // or the load-more footer gets finished; this happens before the body is parsed.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    srlNoticeAnnouncement.finishRefresh(true);
                } else {
                    srlNoticeAnnouncement.finishLoadMore(true);
                }

                // If parsing yields null, the callback ends here, so only the spinner or footer
                // has been updated.
                CommerceArticleBean commerceArticleBean = new Gson().fromJson(response.toString(), CommerceArticleBean.class);
                if (commerceArticleBean != null) {
                    if (commerceArticleBean.getIsSuccess()) {
                        mfvNoticeAnnouncement.isSuccess(true);
                        if (commerceArticleBean.getContent() != null) {
                            CommerceArticleBean.ContentBean content = commerceArticleBean.getContent();
                            // A page-1 response always clears the list. With data, the refresh
                            // layout is shown and the empty-state scroll view hidden; with no
                            // data, the opposite happens.
                            if (pageNo == 1) {
                                list.clear();
                                if (content.getData() != null && content.getData().size() > 0) {
                                    srlNoticeAnnouncement.setVisibility(View.VISIBLE);
                                    nsvNoticeAnnouncement.setVisibility(View.GONE);

                                    list.addAll(content.getData());
                                    // The footer is set to its max state when the server reports
                                    // no further page.
                                    if (!content.getHasNext()) {
                                        mfvNoticeAnnouncement.isMax(true);
                                    } else {
                                        mfvNoticeAnnouncement.isMax(false);
                                    }
                                    noticeAnnouncementAdapter.setData(list);
                                } else {
                                    srlNoticeAnnouncement.setVisibility(View.GONE);
                                    nsvNoticeAnnouncement.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (content.getData() != null && content.getData().size() > 0) {
                                    // The old size is captured before appending, so the adapter
                                    // receives the start index of the new items. For example, with
                                    // 20 items and 20 more arriving, the call becomes setData(20,
                                    // list) on a list of 40.
                                    int totalCount = list.size();
                                    list.addAll(content.getData());
                                    noticeAnnouncementAdapter.setData(totalCount, list);
                                }
                                // The footer's max state is updated even when a later page returns
                                // no items.
                                if (!content.getHasNext()) {
                                    mfvNoticeAnnouncement.isMax(true);
                                } else {
                                    mfvNoticeAnnouncement.isMax(false);
                                }
                            }
                        }
                    } else {
                        // When the server reports failure, the load-more increment is undone so
                        // the same page is requested again; page 1 stays at 1. The server message
                        // is then shown.
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                        showTs(commerceArticleBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed page-1 request shows the empty state without clearing the list. A
                // failed later page marks the footer as failed and moves pageNo back by one.
                if (pageNo == 1) {
                    loadDataFinish = true;
                    srlNoticeAnnouncement.finishRefresh(true);
                    srlNoticeAnnouncement.setVisibility(View.GONE);
                    nsvNoticeAnnouncement.setVisibility(View.VISIBLE);
                } else {
                    mfvNoticeAnnouncement.isSuccess(false);
                    srlNoticeAnnouncement.finishLoadMore(true);
                    pageNo -= 1;
                }
                showTs(msg);
            }
        });
    }

    private void initAdapter() {
        // The adapter is built on the list field, which loadData then mutates in place.
        noticeAnnouncementAdapter = new NoticeAnnouncementAdapter(getContext(), list);
        noticeAnnouncementAdapter.setHasStableIds(true);
        noticeAnnouncementAdapter.setOnViewClickListener(new NoticeAnnouncementAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                if (isFirst) {
                    sourceInfo.setFirstCategory(categoryId);
                    //一级类目通知公告点击
                    try {
                        // Records a Click point with the trace id from SpUtils, the user id, the
                        // article id, page data, the first-level flag and the current time. A
                        // ParseException is only printed, and navigation still goes ahead.
                        PointDao.getInstance(context).addPointClickTag(
                                "Click",
                                SpUtils.getString("traceId"),
                                Utils.getUserId(),
                                list.get(position).getId(),
                                pageId,
                                pageName,
                                ClickFlag.一级类目通知公告点击.getPageFlag(),
                                ClickFlag.一级类目通知公告点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                        );
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    sourceInfo.setSecondCategory(categoryId);
                    //二级类目通知公告点击
                    try {
                        // Same record as the first-level branch, but with the second-level click
                        // flag.
                        PointDao.getInstance(context).addPointClickTag(
                                "Click",
                                SpUtils.getString("traceId"),
                                Utils.getUserId(),
                                list.get(position).getId(),
                                pageId,
                                pageName,
                                ClickFlag.二级类目通知公告点击.getPageFlag(),
                                ClickFlag.二级类目通知公告点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                        );
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Opens the full-screen H5 bridge route. The article URL is
                // Constants.COMMERCE_ARTICLE followed by the tapped article's id.
                ARouter.getInstance().build("/qddapp/h5/bridge/full")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .withString("url", Constants.COMMERCE_ARTICLE + list.get(position).getId())
                            .navigation();
            }
        });
        rvNoticeAnnouncement.setHasFixedSize(true);
        // The list uses a vertical, non-reversed linear layout.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvNoticeAnnouncement.setLayoutManager(linearLayoutManager);
        rvNoticeAnnouncement.setAdapter(noticeAnnouncementAdapter);

        initListener();
    }

    private void initView() {
        // Relies on rootView having been inflated from fm_notice_announcement_list before initData
        // runs.
        llNoticeAnnouncementBg = rootView.findViewById(R.id.ll_notice_announcement_bg);
        srlNoticeAnnouncement = rootView.findViewById(R.id.srl_notice_announcement);
        rvNoticeAnnouncement = rootView.findViewById(R.id.rv_notice_announcement);
        mfvNoticeAnnouncement = rootView.findViewById(R.id.mfv_notice_announcement);
        nsvNoticeAnnouncement = rootView.findViewById(R.id.nsv_notice_announcement);
        llEmptyChamber = rootView.findViewById(R.id.ll_empty_chamber);
    }

    private void initListener() {
        
    }

	@Override
    public void onResume(){
        super.onResume();
    }
    

	@Override
    public void onDestroy() {
        super.onDestroy();
        // subscribe stays null if initData never ran, so the null check skips the removal in that
        // case.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }
    
    
}
