/*
 * Shows a paged list of recommended policy items fetched by POST, with pull-to-refresh, load-more,
 * a no-data view and a customer-chat bar that appears after scrolling. initData must run in order:
 * look up views, read arguments, build the adapter, load page 1, then attach listeners. pageIndex
 * is the shared paging cursor. The refresh and load-more listeners move it before calling
 * loadData, and the failure paths move it back. A login event bus subscription repeats the chat
 * step of the chat button, and onDestroy removes that subscription.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.PolicyRecommendAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.PolicyRecommendBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyHeaderView;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PolicyRecommendFragment extends BaseFragment {

    private SmartRefreshLayout srlPolicyRecommend;
    private MyHeaderView mhvPolicyRecommend;
    private RecyclerView rvPolicyRecommend;
    private MyFooterView mfvPolicyRecommend;
    private FrameLayout rlPolicyInterpretationChat;
    private TextView tvPolicyInterpretationChat;
    /**
     * Page 1 means replace and any higher page means append. Load-more increments before the
     * request and failures roll back, so if page 3 fails the value returns to 2 and the next
     * load-more asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request. Whether more pages exist is decided by the response's hasNext flag,
     * not by comparing the returned count with this size.
     */
    private int pageSize = 20;
    /**
     * pageId, pageName and categoryId stay null when no arguments were set. They feed click
     * tracking and the SourceInfo JSON sent on login and navigation.
     */
    private String pageId;
    private String pageName;
    private String categoryId;
    private RelativeLayout rlPolicyRecommend;
    private NestedScrollView nsvPolicyRecommendNoData;
    private LinearLayout llPolicyRecommendNoData;
    /**
     * Holds every row loaded so far across pages. The item click callbacks index into it by
     * adapter position, so it must hold the same rows, in the same order, that the adapter was
     * last given.
     */
    private List<PolicyRecommendBean.ContentBean.DataBean> mList = new ArrayList<>();
    private PolicyRecommendAdapter policyRecommendAdapter;
    /**
     * Kept so onDestroy can take the login subscription back out of RxSubscriptions.
     */
    private Disposable subscribe;

    /**
     * The bundle keys written here must match the ones initArguments reads.
     */
    public static PolicyRecommendFragment newInstance(String pageId, String pageName, String categoryId) {
        PolicyRecommendFragment fragment = new PolicyRecommendFragment();
        Bundle args = new Bundle();
        args.putString("pageId", pageId);
        args.putString("pageName", pageName);
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
            categoryId = bundle.getString("categoryId");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must come first, because initAdapter and every listener below dereference the views it
        // looks up.
        initView();
        initArguments();
        initAdapter();
        // Forces the first load down the page-1 path, which clears mList and finishes the refresh
        // indicator rather than the load-more one.
        pageIndex = 1;
        loadData();
        //刷新与加载更多
        srlPolicyRecommend.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before loading because loadData and its callbacks read pageIndex to
                // decide between append and replace.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear mList and replace the rows instead of
                // appending.
                pageIndex = 1;
                loadData();
            }
        });
        //登录或注册成功回调
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> {
            // The handler is posted with runOnUiThread so it runs on the main thread whichever
            // thread the bus emits on.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Events flagged as close or out are ignored. Only login type 66 acts, and
                    // other types fall through the switch doing nothing.
                    if (!l.isClose() && !l.isOut()) {
                        switch (l.getLoginType()) {
                            case 66:
                                String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                String customerLinkUrl = SpUtils.getString(Constants.POLICY_CUSTOMER_LINK_URL);
                                // Both stored values must be non-empty. Otherwise the event is
                                // dropped without any message.
                                if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                                    new WxChatBuilder(
                                            ExampleUtil.getWxAppId(context),
                                            qddCorpId,
                                            customerLinkUrl
                                    );
                                }
                                break;
                        }
                    }
                }
            });
        }));
        //点击政策客服按钮
        tvPolicyInterpretationChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking call formats the current time as yyyy-MM-dd HH:mm:ss. A
                // ParseException is only printed, so the click still goes on to the login or chat
                // step.
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), categoryId, "",
                            pageId, pageName, ClickFlag.惠企政策企微客服点击.getPageFlag(),
                            ClickFlag.惠企政策企微客服点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A logged-out user is sent to quick login with SourceInfo JSON marked
                // triggerModule "customer". A later login event of type 66 reaches the same chat
                // step in the bus handler above.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.惠企政策企微客服推荐.getPageFlag());
                } else {
                    String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String customerLinkUrl = SpUtils.getString(Constants.POLICY_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                        //打开微信客服
                        new WxChatBuilder(
                                ExampleUtil.getWxAppId(context),
                                qddCorpId,
                                customerLinkUrl
                        );
                    }
                }
            }
        });

    }

    /**
     * Each of the three callbacks builds the same SourceInfo (page id, name, category), serializes
     * it with Gson and routes through ARouter. They differ only in the route and the id they pass.
     */
    private void initAdapter() {
        policyRecommendAdapter = new PolicyRecommendAdapter(context);
        policyRecommendAdapter.setOnItemClickListener(new PolicyRecommendAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // The query string is built by plain concatenation without URL encoding. For
                // example, id 12 and contentType 2 give POLICY_DETAIL + "?id=12&contentType=2".
                ARouter.getInstance().build("/qddapp/h5/bridge/full")
                        .withString("url", Constants.POLICY_DETAIL + "?id=" +
                                mList.get(position).getId() + "&contentType=" +
                                mList.get(position).getContentType())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void videoClick(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // The id is passed with withSerializable, so the type returned by getId has to be
                // Serializable for the route to receive it.
                ARouter.getInstance().build("/qddapp/policy/video/play")
                        .withSerializable("Id", mList.get(position).getId())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void videoListClick(int position, int pos) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                // Here position picks the row in mList and pos picks the entry in that row's nested
                // video list.
                ARouter.getInstance().build("/qddapp/policy/video/play")
                        .withSerializable("Id", mList.get(position).getPolicyRecommondDtoList().get(pos).getId())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        rvPolicyRecommend.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvPolicyRecommend.setLayoutManager(linearLayoutManager);
        rvPolicyRecommend.setAdapter(policyRecommendAdapter);
        MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_padding_16);
        // This guard stops a second divider from being stacked if initAdapter runs again on the
        // same RecyclerView. Each extra decoration would add its own spacing.
        if (rvPolicyRecommend.getItemDecorationCount() == 0) {
            rvPolicyRecommend.addItemDecoration(myItemDecoration);
        }
        // The bar is shown only on a downward scroll event where the first completely visible row
        // is exactly position 5. It is hidden only on an upward event where that position is
        // exactly 0.
        rvPolicyRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {
                    //向下滚动
                    if (findFirstCompletelyVisibleItemPosition == 5) {
                        // The cast assumes the refresh layout's parent is a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) srlPolicyRecommend.getLayoutParams();
                        // Reserves 68dp below the refresh layout while the chat bar is visible.
                        // The upward branch sets it back to 0 when the bar is hidden.
                        layoutParams.bottomMargin = DisplayUtil.dip2px(context, 68.0F);
                        srlPolicyRecommend.setLayoutParams(layoutParams);
                        rlPolicyInterpretationChat.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0) {
                    //向上滚动
                    if (findFirstCompletelyVisibleItemPosition == 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) srlPolicyRecommend.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        srlPolicyRecommend.setLayoutParams(layoutParams);
                        rlPolicyInterpretationChat.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_policy_recommend;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Only pageIndex and pageSize are sent. The callbacks read pageIndex again when the response
     * arrives, so it must not change between the request and its reply.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        HttpHelper.post(Constants.BASE_URL + "policy/getListManager", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The indicator is finished before parsing, so it stops even when the parsed bean
                // is null or reports failure.
                if (pageIndex == 1) {
                    srlPolicyRecommend.finishRefresh();
                } else {
                    srlPolicyRecommend.finishLoadMore();
                }
                Gson gson = new Gson();
                PolicyRecommendBean policyRecommendBean = gson.fromJson(response.toString(), PolicyRecommendBean.class);
                if (policyRecommendBean != null) {
                    if (policyRecommendBean.getIsSuccess()) {
                        // On page 1 the list is cleared even when the response carries no data. An
                        // empty first page therefore leaves mList empty and shows the no-data
                        // view.
                        if (pageIndex == 1) {
                            mList.clear();
                            if (policyRecommendBean.getContent() != null && policyRecommendBean.getContent().getData() != null &&
                                    policyRecommendBean.getContent().getData().size() > 0) {
                                mList.addAll(policyRecommendBean.getContent().getData());
                            }
                            policyRecommendAdapter.setData(mList);
                        } else {
                            // A later page with no data leaves mList as it was and skips setData.
                            // Only the footer state changes.
                            if (policyRecommendBean.getContent() != null && policyRecommendBean.getContent().getData() != null &&
                                    policyRecommendBean.getContent().getData().size() > 0) {
                                for (PolicyRecommendBean.ContentBean.DataBean value : policyRecommendBean.getContent().getData()) {
                                    mList.add(value);
                                }
                                policyRecommendAdapter.setData(mList);
                            }
                        }
                        // Null content is treated the same as hasNext false, so the footer is
                        // marked as having reached the end.
                        if (policyRecommendBean.getContent() == null || !policyRecommendBean.getContent().isHasNext()) {
                            mfvPolicyRecommend.isMax(true);
                        } else {
                            mfvPolicyRecommend.isMax(false);
                        }
                        mfvPolicyRecommend.isSuccess(true);
                    } else {
                        // A business failure on page 2 or later marks the footer failed and rolls
                        // pageIndex back. On page 1 only the message is shown and mList is not
                        // cleared, so earlier rows stay visible.
                        if (pageIndex > 1) {
                            mfvPolicyRecommend.isSuccess(false);
                            pageIndex--;
                        }
                        showTs(policyRecommendBean.getMsg());
                    }
                    // Evaluated after every parsed response, success or not, from mList alone. A
                    // null bean skips this and leaves visibility unchanged.
                    if (mList != null && mList.size() > 0) {
                        rlPolicyRecommend.setVisibility(View.VISIBLE);
                        nsvPolicyRecommendNoData.setVisibility(View.GONE);
                        llPolicyRecommendNoData.setVisibility(View.GONE);
                    } else {
                        rlPolicyRecommend.setVisibility(View.GONE);
                        nsvPolicyRecommendNoData.setVisibility(View.VISIBLE);
                        llPolicyRecommendNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A network or HTTP error on page 1 always switches to the no-data view, even if mList
            // still holds rows. On later pages only the indicator is finished and pageIndex rolls
            // back.
            @Override
            public void onError(int statusCode, String content) {
                showLog(content);
                if (pageIndex == 1) {
                    srlPolicyRecommend.finishRefresh();
                    rlPolicyRecommend.setVisibility(View.GONE);
                    nsvPolicyRecommendNoData.setVisibility(View.VISIBLE);
                    llPolicyRecommendNoData.setVisibility(View.VISIBLE);
                } else {
                    srlPolicyRecommend.finishLoadMore();
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Every lookup goes through rootView, which must already be inflated from getLayoutId's layout
     * before initData runs.
     */
    private void initView() {
        srlPolicyRecommend = rootView.findViewById(R.id.srl_policy_recommend);
        mhvPolicyRecommend = rootView.findViewById(R.id.mhv_policy_recommend);
        rvPolicyRecommend = rootView.findViewById(R.id.rv_policy_recommend);
        mfvPolicyRecommend = rootView.findViewById(R.id.mfv_policy_recommend);
        rlPolicyInterpretationChat = rootView.findViewById(R.id.rl_policy_interpretation_chat);
        tvPolicyInterpretationChat = rootView.findViewById(R.id.tv_policy_interpretation_chat);
        rlPolicyRecommend = rootView.findViewById(R.id.rl_policy_recommend);
        nsvPolicyRecommendNoData = rootView.findViewById(R.id.nsv_policy_recommend_no_data);
        llPolicyRecommendNoData = rootView.findViewById(R.id.ll_policy_recommend_no_data);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initData created the subscription.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        super.onDestroy();
    }
}
