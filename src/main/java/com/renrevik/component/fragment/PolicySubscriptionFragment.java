/*
 * Shows a paged list of policy items in a pull-to-refresh RecyclerView, in one of two modes chosen
 * by the isSubscribe argument: the user's subscribed policies or general recommendations. initData
 * finds the views, reads the arguments and builds the adapter in that order, then loads page 1. In
 * subscribed mode the getById endpoint is asked first and the list is fetched only when it returns
 * content; recommendation mode fetches the list directly. Both list requests share pageIndex,
 * which refresh resets to 1 and load-more increments, and handleDataAdapter merges each response
 * into mList and switches between the list and the empty-state views. RxBus events reload page 1,
 * and the chat and go-subscribe buttons record a tracking point before logging in or routing
 * onward.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.PolicySubscriptionAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.PolicySubscriptionBean;
import com.renrevik.component.bean.SubscriptionClassfiyBean;
import com.renrevik.component.bean.UpdateSubscribeBean;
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
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicySubscriptionFragment extends BaseFragment {

    /**
     * 1-based page number shared by every list request and by handleDataAdapter, which reads it to
     * tell a refresh (1) from a load-more (greater than 1); a failed load-more steps it back so
     * the next attempt asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize with every list request in both modes.
     */
    private int pageSize = 20;
    /**
     * Copied from the arguments Bundle by initArguments; pageId, pageName and categoryId go into
     * tracking points and SourceInfo payloads, and policyClassifyCode filters the list queries
     * when it is not empty.
     */
    private String pageId, pageName, policyClassifyCode, categoryId;
    /**
     * Also picks the list endpoint, the search key name and which of the two empty-state layouts
     * is shown.
     */
    private boolean isSubscribe;//判断是政策订阅还是政策推荐
    private RecyclerView rvPolicySubscription;
    private SmartRefreshLayout srlPolicySubscription;
    /**
     * Handle for the _Login bus subscription; it is registered with RxSubscriptions in initData
     * and removed in onDestroy.
     */
    private Disposable subscribe;
    /**
     * Handle for the UpdateSubscribeBean bus subscription, managed the same way as subscribe.
     */
    private Disposable subscribe1;
    private PolicySubscriptionAdapter policySubscriptionAdapter;
    /**
     * Rows accumulated across all loaded pages; the adapter is given this same list and item
     * clicks index into it by position, so it must stay in step with what the adapter shows.
     */
    private List<PolicySubscriptionBean.ContentBean.DataBean> mList = new ArrayList<>();
    private MyFooterView mfvPolicySubscription;
    private TextView tvGoSubscription, tvPolicyInterpretationChat;
    /**
     * Chat bar that the scroll listener shows and hides together with the refresh layout's bottom
     * margin.
     */
    private FrameLayout rlPolicyInterpretationChat;
    private RelativeLayout rlPolicySubscription;
    /**
     * Empty-state container shown instead of rlPolicySubscription; it holds two alternative
     * layouts, one per mode, and exactly one of them is made visible next to it.
     */
    private NestedScrollView nsvNoSubscriptionData;
    private LinearLayout llPolicySubscriptionNoData, llPolicyRecommendNoData;

    /**
     * Packs the five values into the arguments Bundle under keys that initArguments reads back, so
     * both places must use the same key strings.
     */
    public static PolicySubscriptionFragment newInstance(String pageId, String pageName, String policyClassifyCode, boolean isSubscribe, String categoryId) {
        PolicySubscriptionFragment fragment = new PolicySubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageId", pageId);
        bundle.putString("pageName", pageName);
        bundle.putString("policyClassifyCode", policyClassifyCode);
        bundle.putBoolean("isSubscribe", isSubscribe);
        bundle.putString("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no Bundle every field keeps its default (null strings, isSubscribe false), so the
     * fragment then behaves as the recommendation list.
     */
    public void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageId = arguments.getString("pageId");
            pageName = arguments.getString("pageName");
            policyClassifyCode = arguments.getString("policyClassifyCode");
            isSubscribe = arguments.getBoolean("isSubscribe");
            categoryId = arguments.getString("categoryId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_policy_subscription;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        initArguments();
        initAdapter();
        // Pre-selects which empty-state layout sits inside nsvNoSubscriptionData before any
        // request finishes.
        if (isSubscribe) {
            llPolicySubscriptionNoData.setVisibility(View.VISIBLE);
            llPolicyRecommendNoData.setVisibility(View.GONE);
        } else {
            llPolicySubscriptionNoData.setVisibility(View.GONE);
            llPolicyRecommendNoData.setVisibility(View.VISIBLE);
        }
        // A logged-out user in subscribed mode gets the empty state with no request at all;
        // recommendation mode loads whether or not the user is logged in.
        if (Utils.isLogin() || !isSubscribe) {
            pageIndex = 1;
            if (isSubscribe) {
                loadGetById(false);
            } else {
                loadData(false);
            }
        } else {
            rlPolicySubscription.setVisibility(View.GONE);
            nsvNoSubscriptionData.setVisibility(View.VISIBLE);
        }
        // Refresh and load-more go straight to loadData, so the getById check only runs on the
        // first load and on bus events.
        srlPolicySubscription.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 has loaded, load-more requests page 3; if that request
                // fails, onError or handleDataAdapter puts pageIndex back to 2.
                pageIndex = pageIndex + 1;
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadData(false);
            }
        });
        // Reacts to _Login events posted on RxBus; events with isClose or isOut set are ignored.
        subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(new Consumer<_Login>() {
            @Override
            public void accept(_Login loginBus) throws Exception {
                if (!(loginBus.isClose() || loginBus.isOut())) {
                    switch (loginBus.getLoginType()) {
                        // Login type 58 reloads page 1 with isSkip true, so an empty result in
                        // this path also opens the subscribe page.
                        case 58:
                            pageIndex = 1;
                            if (isSubscribe) {
                                loadGetById(true);
                            } else {
                                loadData(true);
                            }
                            break;
                        // Login type 67 opens the chat with the stored corp id and link, and only
                        // when both are non-empty, the same check the chat button uses.
                        case 67:
                            String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                            String customerLinkUrl = SpUtils.getString(Constants.POLICY_CUSTOMER_LINK_URL);
                            if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                                new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                            }
                            break;
                    }
                }
            }
        });
        RxSubscriptions.add(subscribe);
        // Any UpdateSubscribeBean event runs the getById check and reloads from page 1 without the
        // subscribe-page jump.
        subscribe1 = RxBus.getDefault().toObservable(UpdateSubscribeBean.class).subscribe(new Consumer<UpdateSubscribeBean>() {
            @Override
            public void accept(UpdateSubscribeBean updateBean) throws Exception {
                pageIndex = 1;
                loadGetById(false);
            }
        });
        RxSubscriptions.add(subscribe1);

        // The tracking point is written first; a ParseException from formatting the timestamp is
        // only printed, so the login or chat step below still runs.
        tvPolicyInterpretationChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), categoryId, "", pageId, pageName, ClickFlag.惠企政策企微客服点击.getPageFlag(), ClickFlag.惠企政策企微客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Logged-out users are sent to quick login with a SourceInfo JSON whose
                // triggerModule is "customer" and with this button's login page flag.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.惠企政策企微客服订阅.getPageFlag());
                } else {
                    // Logged-in users get the chat opened at once, but only when both stored
                    // values are non-empty; otherwise the click does nothing more.
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String customerLinkUrl = SpUtils.getString(Constants.POLICY_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(customerLinkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, customerLinkUrl);
                    }
                }
            }
        });
        // Go-subscribe button: records a tracking point, then sends logged-out users to quick
        // login and logged-in users to the subscribe H5 page.
        tvGoSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName, ClickFlag.惠企政策去订阅点击.getPageFlag(), ClickFlag.惠企政策去订阅点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The same SourceInfo (page id, name and first category) is passed to either the
                // login flow or the H5 page.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                if (!Utils.isLogin()) {
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.惠企政策去订阅.getPageFlag());
                } else {
                    // Opens the full-screen H5 bridge route with the subscribe URL and a visible
                    // progress bar.
                    ARouter.getInstance().build("/qddapp/h5/bridge/full")
                            .withString("url", Constants.POLICY_SUBSCRIBE)
                            .withBoolean("isShowProgressbar", true)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });
    }

    /**
     * Builds the adapter, layout manager, divider and scroll listener for the list; it reads
     * rvPolicySubscription, so initView must have run.
     */
    private void initAdapter() {
        policySubscriptionAdapter = new PolicySubscriptionAdapter(context);
        policySubscriptionAdapter.setOnItemClickListener(new PolicySubscriptionAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setFirstCategory(categoryId);
                ARouter.getInstance().build("/qddapp/h5/bridge/full")
                        .withString("url", Constants.POLICY_DETAIL
                                + "?id=" + mList.get(pos).getId() + "&contentType=" + mList.get(pos).getContentType())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        rvPolicySubscription.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvPolicySubscription.setLayoutManager(linearLayoutManager);
        rvPolicySubscription.setAdapter(policySubscriptionAdapter);
        MyItemDecoration decoration = new MyItemDecoration(context, DividerItemDecoration.VERTICAL, R.drawable.divider);
        // The count check keeps a second divider from stacking onto the list if this setup runs
        // again on the same RecyclerView.
        if (rvPolicySubscription.getItemDecorationCount() == 0) {
            rvPolicySubscription.addItemDecoration(decoration);
        }
        rvPolicySubscription.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the first completely visible row, so a row that is only partly on screen
                // does not count.
                int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {
                    // Scrolling down shows the chat bar only at the moment row 5 becomes the first
                    // fully visible row; a scroll that passes row 5 without stopping on it does
                    // not show it.
                    if (firstVisibleItemPosition == 5) {
                        //向下滑动
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) srlPolicySubscription.getLayoutParams();
                        // The refresh layout is lifted by 68dp while the chat bar is visible, and
                        // the margin goes back to 0 when the bar is hidden.
                        layoutParams.bottomMargin = DisplayUtil.dip2px(context, 68);
                        srlPolicySubscription.setLayoutParams(layoutParams);
                        rlPolicyInterpretationChat.setVisibility(View.VISIBLE);
                    }
                } else if (dy < 0 && firstVisibleItemPosition == 0) {
                    //向上滑动
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) srlPolicySubscription.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    srlPolicySubscription.setLayoutParams(layoutParams);
                    rlPolicyInterpretationChat.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts an empty map to getById; only a successful response with non-null content goes on to
     * loadData(isSkip). A null content, isSuccess false, an unparsable (null) bean and a network
     * error all show the subscribed empty state, and with isSkip true they also open the subscribe
     * page.
     */
    private void loadGetById(boolean isSkip) {
        Map map = new HashMap();
        HttpHelper.post(Constants.BASE_URL + "policy/policySub/getById", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Gson maps the whole response JSON onto SubscriptionClassfiyBean; a null result
                // is handled by the outer else branch.
                SubscriptionClassfiyBean subscriptionClassfiyBean = new Gson().fromJson(response.toString(), SubscriptionClassfiyBean.class);
                if (subscriptionClassfiyBean != null) {
                    if (subscriptionClassfiyBean.getIsSuccess()) {
                        if (subscriptionClassfiyBean.getContent() != null) {
                            loadData(isSkip);
                        } else {
                            rlPolicySubscription.setVisibility(View.GONE);
                            nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                            llPolicySubscriptionNoData.setVisibility(View.VISIBLE);
                            llPolicyRecommendNoData.setVisibility(View.GONE);
                            if (isSkip) {
                                SourceInfo sourceInfo = new SourceInfo();
                                sourceInfo.setPageId(pageId);
                                sourceInfo.setPageName(pageName);
                                sourceInfo.setFirstCategory(categoryId);
                                ARouter.getInstance().build("/qddapp/h5/bridge/full")
                                        .withString("url", Constants.POLICY_SUBSCRIBE)
                                        .withBoolean("isShowProgressbar", true)
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            }
                        }
                    } else {
                        rlPolicySubscription.setVisibility(View.GONE);
                        nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                        llPolicySubscriptionNoData.setVisibility(View.VISIBLE);
                        llPolicyRecommendNoData.setVisibility(View.GONE);
                        if (isSkip) {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId);
                            sourceInfo.setPageName(pageName);
                            sourceInfo.setFirstCategory(categoryId);
                            ARouter.getInstance().build("/qddapp/h5/bridge/full")
                                    .withString("url", Constants.POLICY_SUBSCRIBE)
                                    .withBoolean("isShowProgressbar", true)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        }
                        showLog(subscriptionClassfiyBean.getMsg());
                    }
                } else {
                    rlPolicySubscription.setVisibility(View.GONE);
                    nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                    llPolicySubscriptionNoData.setVisibility(View.VISIBLE);
                    llPolicyRecommendNoData.setVisibility(View.GONE);
                    if (isSkip) {
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setFirstCategory(categoryId);
                        ARouter.getInstance().build("/qddapp/h5/bridge/full")
                                .withString("url", Constants.POLICY_SUBSCRIBE)
                                .withBoolean("isShowProgressbar", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showLog(message);
                rlPolicySubscription.setVisibility(View.GONE);
                nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                llPolicySubscriptionNoData.setVisibility(View.VISIBLE);
                llPolicyRecommendNoData.setVisibility(View.GONE);
                if (isSkip) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setFirstCategory(categoryId);
                    ARouter.getInstance().build("/qddapp/h5/bridge/full")
                            .withString("url", Constants.POLICY_SUBSCRIBE)
                            .withBoolean("isShowProgressbar", true)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });
    }

    /**
     * Both modes send the same pageIndex, pageSize and search map; they differ in endpoint and in
     * the search key, policyClassifyCode for subscribed and policyClassifyCodes for
     * recommendations. An empty code leaves search as an empty JSON object.
     */
    private void loadData(boolean isSkip) {
        Map map;
        if (isSubscribe) {
            map = new HashMap();
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);
            JSONObject searchParams = new JSONObject();
            if (!TextUtils.isEmpty(policyClassifyCode)) {
                try {
                    // JSONObject.put only throws JSONException for a null key or a non-finite
                    // number, neither of which happens here, so the catch only prints.
                    searchParams.put("policyClassifyCode", policyClassifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.put("search", searchParams);
            HttpHelper.post(Constants.BASE_URL + "policy/policySub/getSubList", map, tag, new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Success of either endpoint goes through handleDataAdapter, which reads the
                    // current pageIndex to choose between replacing and appending.
                    handleDataAdapter(response, isSkip);
                }

                @Override
                public void onError(int code, String message) {
                    showLog(message);
                    // A failed first page ends the refresh and swaps the list for the
                    // recommendation empty view. A failed later page ends load-more and steps the
                    // page number back, and rows already shown stay.
                    if (pageIndex == 1) {
                        srlPolicySubscription.finishRefresh();
                        rlPolicySubscription.setVisibility(View.GONE);
                        nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                        llPolicySubscriptionNoData.setVisibility(View.GONE);
                        llPolicyRecommendNoData.setVisibility(View.VISIBLE);
                    } else {
                        srlPolicySubscription.finishLoadMore();
                        pageIndex = pageIndex - 1;
                    }
                }
            });
        } else {
            map = new HashMap();
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);
            JSONObject searchParams = new JSONObject();
            if (!TextUtils.isEmpty(policyClassifyCode)) {
                try {
                    searchParams.put("policyClassifyCodes", policyClassifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.put("search", searchParams);
            HttpHelper.post(Constants.BASE_URL + "policy/getListPage", map, tag, new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    handleDataAdapter(response, isSkip);
                }

                @Override
                public void onError(int code, String message) {
                    showLog(message);
                    // Same failure handling as the subscribed branch: the recommendation empty
                    // state on page 1, a step back of the page number on later pages.
                    if (pageIndex == 1) {
                        srlPolicySubscription.finishRefresh();
                        rlPolicySubscription.setVisibility(View.GONE);
                        nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                        llPolicySubscriptionNoData.setVisibility(View.GONE);
                        llPolicyRecommendNoData.setVisibility(View.VISIBLE);
                    } else {
                        srlPolicySubscription.finishLoadMore();
                        pageIndex = pageIndex - 1;
                    }
                }
            });
        }
    }

    /**
     * Stops the refresh or load-more animation first, chosen by pageIndex, so the spinner ends
     * whatever the response holds.
     */
    private void handleDataAdapter(JSONObject response, boolean isSkip) {
        if (pageIndex == 1) {
            srlPolicySubscription.finishRefresh();
        } else {
            srlPolicySubscription.finishLoadMore();
        }
        // A null bean from Gson skips every step below, including the visibility switch.
        PolicySubscriptionBean policySubscriptionBean = new Gson().fromJson(response.toString(), PolicySubscriptionBean.class);
        if (policySubscriptionBean != null) {
            if (policySubscriptionBean.getIsSuccess()) {
                // Page 1 replaces mList; when content or data is null or empty the list ends up
                // empty, which leads to the empty state below.
                if (pageIndex == 1) {
                    mList.clear();
                    if (policySubscriptionBean.getContent() != null
                            && policySubscriptionBean.getContent().getData() != null
                            && policySubscriptionBean.getContent().getData().size() > 0) {
                        mList.addAll(policySubscriptionBean.getContent().getData());
                    }
                    policySubscriptionAdapter.setData(mList);
                } else {
                    if (policySubscriptionBean.getContent() != null
                            && policySubscriptionBean.getContent().getData() != null
                            && policySubscriptionBean.getContent().getData().size() > 0) {
                        for (PolicySubscriptionBean.ContentBean.DataBean dataBean : policySubscriptionBean.getContent().getData()) {
                            mList.add(dataBean);
                        }
                        policySubscriptionAdapter.setData(mList);
                    }
                }
                // The footer is told there are no more pages when content is null or hasNext is
                // false.
                if (policySubscriptionBean.getContent() == null || !policySubscriptionBean.getContent().getHasNext()) {
                    mfvPolicySubscription.isMax(true);
                } else {
                    mfvPolicySubscription.isMax(false);
                }
                mfvPolicySubscription.isSuccess(true);
            } else {
                // Server-reported failure: on a later page the footer shows failure and pageIndex
                // goes back one; on page 1 only the toast appears and rows from before stay in
                // mList.
                if (pageIndex > 1) {
                    mfvPolicySubscription.isSuccess(false);
                    pageIndex = pageIndex - 1;
                }
                showTs(policySubscriptionBean.getMsg());
            }

            // The view is chosen from mList after merging; for example, page 1 returning 0 rows
            // leaves mList empty, so the recommendation empty layout is shown and, with isSkip
            // true, the subscribe page opens.
            if (mList != null && mList.size() > 0) {
                rlPolicySubscription.setVisibility(View.VISIBLE);
                nsvNoSubscriptionData.setVisibility(View.GONE);
            } else {
                rlPolicySubscription.setVisibility(View.GONE);
                nsvNoSubscriptionData.setVisibility(View.VISIBLE);
                llPolicySubscriptionNoData.setVisibility(View.GONE);
                llPolicyRecommendNoData.setVisibility(View.VISIBLE);
                if (isSkip) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setFirstCategory(categoryId);
                    ARouter.getInstance().build("/qddapp/h5/bridge/full")
                            .withString("url", Constants.POLICY_SUBSCRIBE)
                            .withBoolean("isShowProgressbar", true)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
    }

    /**
     * Looks up every view field in rootView; the other methods assume these lookups have already
     * run.
     */
    private void initView() {
        srlPolicySubscription = rootView.findViewById(R.id.srl_policy_subscription);
        rvPolicySubscription = rootView.findViewById(R.id.rv_policy_subscription);
        mfvPolicySubscription = rootView.findViewById(R.id.mfv_policy_subscription);
        tvGoSubscription = rootView.findViewById(R.id.tv_go_subscription);
        rlPolicyInterpretationChat = rootView.findViewById(R.id.rl_policy_interpretation_chat);
        tvPolicyInterpretationChat = rootView.findViewById(R.id.tv_policy_interpretation_chat);
        rlPolicySubscription = rootView.findViewById(R.id.rl_policy_subscription);
        nsvNoSubscriptionData = rootView.findViewById(R.id.nsv_no_subscription_data);
        llPolicySubscriptionNoData = rootView.findViewById(R.id.ll_policy_subscription_no_data);
        llPolicyRecommendNoData = rootView.findViewById(R.id.ll_policy_recommend_no_data);
    }
}
