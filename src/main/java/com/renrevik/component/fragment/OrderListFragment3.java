/*
 * Shows one user's orders for a single status as a paged list inside a pull-to-refresh layout,
 * with a skeleton placeholder until the first page arrives. initData reads the arguments, binds
 * the views, sets the refresh listener to reload page 1 and the load-more listener to move to the
 * next page, builds the adapter, loads page 1 and subscribes to OrderListRxBean so that each event
 * reloads from page 1. Every request reads the shared pageNo field, and a later page that fails
 * moves it back. The adapter callbacks branch on each order's status to open ARouter routes, or to
 * confirm and post a cancel or delete request that then reloads the list.
 */
package com.renrevik.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.Gson;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.OrderListAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.OrderBean;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.OrderListRxBean;
import com.renrevik.component.rxBean.RefundRxBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderListFragment3 extends BaseFragment {
    private SmartRefreshLayout rlOrder;
    private RecyclerView rvOrder;
    private LinearLayout llEmptyGoods;
    private OrderListAdapter mOrderListAdapter;
    /**
     * Backing list handed to the adapter in initAdapter; a page 1 reply clears it and a later page
     * appends to it.
     */
    private List<OrderBean.ContentBean.DataBean> mOrderBeanList = new ArrayList<>();
    /**
     * 1-based page sent as pageIndex; load-more raises it before the request, refresh and reload
     * events set it to 1, and a failed later page lowers it again.
     */
    private int pageNo = 1;
    /**
     * A page with fewer rows than this marks the footer as having no more data.
     */
    private int pageSize = 20;
    /**
     * Read from the "status" argument; 3 makes loadData send the list [3,4], and any other value
     * is sent as a single orderStatus.
     */
    private int mOrderStatus;
    /**
     * Subscription to OrderListRxBean created in initData and removed from RxSubscriptions in
     * onDestroy.
     */
    private Disposable subscribe;
    private MyFooterView mfvOrder;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Set in initData so setUserVisibleHint only reloads after the views, adapter and skeleton
     * exist; before that rlOrder and skeletonScreen are still null.
     */
    private boolean isPrepared = false;
    /**
     * pageId and pageName are copied into every SourceInfo that is sent as JSON when navigating
     * away.
     */
    private String pageId;
    private String pageName;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after setup, the skeleton is shown again and the
        // list restarts from page 1.
        if (isPrepared && isVisibleToUser) {
            if (skeletonScreen != null) skeletonScreen.show();
            pageNo = 1;
            loadData();
        }
    }

    public void initArguments() {
        Bundle bundle = getArguments();
        // With no arguments, the status stays 0 and pageId and pageName stay null.
        if (bundle != null) {
            mOrderStatus = bundle.getInt("status");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_order;
    }

    /**
     * Posts the list request sorted by id in descending order with paging values, plus a search
     * object holding userId and the status filter; for status 3 that is
     * {"userId":…,"orderStatusList":[3,4]}, and for status 1 it is {"userId":…,"orderStatus":1}.
     */
    private void loadData() {
        Map formData = new HashMap();
        formData.put("asc", false);
        formData.put("field", "id");
        formData.put("pageIndex", pageNo);
        formData.put("pageSize", pageSize);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", Utils.getUserId());
            if (mOrderStatus == 3) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(3);
                jsonArray.put(4);
                json.put("orderStatusList", jsonArray);
            } else {
                json.put("orderStatus", mOrderStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        formData.put("search", json);
        // pageNo is shared and can change before the reply arrives, so the page sent is kept here
        // and both callbacks compare it with the current value; replies for page 1 are never
        // dropped.
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderList", formData, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A later page answered after the list restarted from page 1 is dropped.
                if (requestPage > 1 && requestPage != pageNo) {
                    rlOrder.finishLoadMore(true);
                    return;
                }
                // Ends whichever animation started this request: refresh for page 1, load-more for
                // later pages; the skeleton is hidden only by a page 1 reply.
                if (pageNo == 1) {
                    if (skeletonScreen != null) skeletonScreen.hide();
                    rlOrder.finishRefresh(true);
                } else {
                    rlOrder.finishLoadMore(true);
                }
                // A response that Gson parses to null falls through to the empty view at the
                // bottom.
                OrderBean data = new Gson().fromJson(json.toString(), OrderBean.class);
                if (data != null) {
                    if (data.isIsSuccess()) {
                        if (data.getContent() != null) {
                            List<OrderBean.ContentBean.DataBean> list = data.getContent().getData();
                            // Because the list was just cleared, its size equals the page size
                            // returned; for example 12 rows (< 20) marks the footer as at its end,
                            // and 20 rows leaves it open.
                            if (pageNo == 1) {//刷新
                                mOrderBeanList.clear();
                                if (list != null && list.size() > 0) {
                                    rlOrder.setEnableLoadMore(true);
                                    mOrderBeanList.addAll(list);
                                    llEmptyGoods.setVisibility(View.GONE);
                                    rvOrder.setVisibility(View.VISIBLE);
                                    if (mOrderBeanList.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    // An empty first page shows the empty view and turns load-more
                                    // off; the next page 1 reply that has rows turns it back on.
                                    llEmptyGoods.setVisibility(View.VISIBLE);
                                    rvOrder.setVisibility(View.GONE);
                                    rlOrder.setEnableLoadMore(false);
                                }
                            } else {//加载更多
                                // A later page appends its rows; 20 rows keep the footer open,
                                // while 7 rows or none mark it at its end, and the earlier rows
                                // stay in place.
                                if (list != null && list.size() > 0) {
                                    for (OrderBean.ContentBean.DataBean bean : list) {
                                        mOrderBeanList.add(bean);
                                    }
                                    if (list.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {//没有更多数据
                                    mfvOrder.isMax(true);
                                }
                            }
                            // The same list object is passed back each time, so the adapter always
                            // sees the accumulated rows.
                            mOrderListAdapter.setData(mOrderBeanList);
                        } else {//一开始请求无数据
                            // A successful reply with no content counts as empty on page 1 and as
                            // no more data on later pages.
                            if (pageNo == 1) {
                                llEmptyGoods.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                                rlOrder.setEnableLoadMore(false);
                            } else {//没有更多数据
                                mfvOrder.isMax(true);
                            }
                        }
                        // Reached for every reply with isSuccess true, whether it held rows or
                        // not.
                        mfvOrder.isSuccess(true);
                    } else {
                        // When the server reports failure on a later page, the footer shows an
                        // error and pageNo goes back one step, so that the next load-more asks for
                        // the same page; for example, page 3 fails, pageNo goes from 3 to 2, and
                        // the next load-more requests page 3 again.
                        if (pageNo > 1) {//请求失败
                            mfvOrder.isSuccess(false);
                            pageNo -= 1;
                        } else {//返回无数据
                            showTs(data.getMsg());
                            llEmptyGoods.setVisibility(View.VISIBLE);
                            rvOrder.setVisibility(View.GONE);
                            rlOrder.setEnableLoadMore(false);
                        }
                    }
                } else {
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                // Same stale-reply check as onSuccess; only the load-more animation is ended and
                // the list is left unchanged.
                if (requestPage > 1 && requestPage != pageNo) {
                    rlOrder.finishLoadMore(true);
                    return;
                }
                showTs(msg);
                // A failed first page shows the message and the empty view, while a failed later
                // page keeps the rows and rolls pageNo back as in onSuccess.
                if (pageNo == 1) {
                    if (skeletonScreen != null) skeletonScreen.hide();
                    rlOrder.finishRefresh(true);
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                } else {
                    mfvOrder.isSuccess(false);
                    rlOrder.finishLoadMore(true);
                    pageNo -= 1;
                }
            }
        });
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Each of the four item callbacks builds a SourceInfo from pageId and pageName and passes it
     * as Gson JSON in the "sourceInfo" extra of the route it opens.
     */
    private void initAdapter() {
        mOrderListAdapter = new OrderListAdapter(getContext(), mOrderBeanList);
        mOrderListAdapter.setItemListener(new OrderListAdapter.ItemListener() {
            @Override
            public void childClick(String orderId, String goodCode) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/mine/order/detail")
                        .withString("goodCode", goodCode)
                        .withString("orderId", orderId)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void btnClick(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // For status 2, a confirm dialog runs delOrder; for 3, 4, 6, 7 and 8 the goods
                // detail opens with isOrderview true; for 5 the refund page opens with edit false;
                // any other status does nothing.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 2:
                        CommonTitleDialog dialog = new CommonTitleDialog(
                                getContext(),
                                getString(R.string.del_order),
                                getString(R.string.del_order_dialog),
                                getString(R.string.sure),
                                getString(R.string.cancel));
                        dialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                // The order id is read when the dialog is confirmed, from the row
                                // that was clicked.
                                delOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        dialog.show();
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 8:
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 5:
                        ARouter.getInstance().build("/qddapp/mine/order/refund")
                                .withString("orderId", orderBean.getOrderInfo().getId())
                                .withBoolean("edit", false)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                }
            }

            @Override
            public void btnClick1(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // For status 1, a confirm dialog runs cancelOrder; for 2 and 5 the goods detail
                // opens; for 3 and 4 the refund detail opens; for 6 the comment page opens; any
                // other status does nothing.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 1:
                        CommonTitleDialog dialog = new CommonTitleDialog(
                                getContext(),
                                getString(R.string.cancel_order),
                                getString(R.string.cancel_order_dialog),
                                getString(R.string.sure),
                                getString(R.string.cancel));
                        dialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                cancelOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        dialog.show();
                        break;
                    case 2:
                    case 5:
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 3:
                    case 4:
                        ARouter.getInstance().build("/qddapp/mine/order/refund/detail")
                                .withString("orderId", orderBean.getOrderInfo().getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 6:
                        Postcard postcard = ARouter.getInstance().build("/qddapp/mine/order/publishcomment");
                        // Each extra is added only when its part of the order is present, but
                        // sourceInfo is always added before navigating.
                        if (orderBean != null) {
                            if (orderBean.getOrderInfo() != null) {
                                postcard.withString("orderId", orderBean.getOrderInfo().getId());
                                postcard.withString("orderCode", orderBean.getOrderInfo().getOrderCode());
                            }
                            if (orderBean.getGoodInfo() != null) {
                                postcard.withString("goodCode", orderBean.getGoodInfo().getGoodCode());
                            }
                            if (orderBean.getMerchantInfo() != null) {
                                postcard.withString("merchantCode", orderBean.getMerchantInfo().getMerchantCode());
                            }
                        }
                        postcard.withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                }
            }

            @Override
            public void btnClick2(OrderBean.ContentBean.DataBean.OrderInfoBean orderInfoBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Only statuses 1 and 5 react; status 1 picks a payment route from payType, and
                // status 5 opens the coupon code check.
                switch (orderInfoBean.getOrderStatus()) {
                    case 1:
                        // An empty or null payType and any payType other than "3" open the general
                        // pay route with orderCode and orderId; "3" opens the bank route with
                        // orderId only.
                        if (TextUtils.isEmpty(orderInfoBean.getPayType())) {
                            ARouter.getInstance().build("/qddapp/convertional/pay")
                                    .withString("orderCode", orderInfoBean.getOrderCode())
                                    .withString("orderId", orderInfoBean.getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        } else {
                            if (orderInfoBean.getPayType().equals("3")) {
                                ARouter.getInstance().build("/qddapp/convertional/pay/bank")
                                        .withString("orderId", orderInfoBean.getId())
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            } else {
                                ARouter.getInstance().build("/qddapp/convertional/pay")
                                        .withString("orderCode", orderInfoBean.getOrderCode())
                                        .withString("orderId", orderInfoBean.getId())
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            }
                        }
                        break;
                    case 5:
                        ARouter.getInstance().build("/qddapp/mine/order/checkCouponCode")
                                .withString("orderId", orderInfoBean.getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                }
            }
        });
        // Rows are laid out in a vertical list that is not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvOrder.setLayoutManager(manager);
        rvOrder.setHasFixedSize(true);
        rvOrder.setAdapter(mOrderListAdapter);
        // The skeleton wraps the same adapter and shows 10 rows of skeleton_item_order at once;
        // the first page 1 reply from loadData hides it.
        skeletonScreen = Skeleton.bind(rvOrder)
                .adapter(mOrderListAdapter)
                .shimmer(false)
                .count(10)
                .load(R.layout.skeleton_item_order)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the order id to the cancel endpoint; only a reply with isSuccess and content both true
     * shows the success toast, posts a sticky OrderListRxBean and calls loadData with the current
     * pageNo.
     */
    private void cancelOrder(String orderId) {
        Map formData = new HashMap();
        formData.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", formData, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply that parses to null shows nothing, and a reply with isSuccess false
                // shows the server message.
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("取消订单成功");
                            RxBus.getDefault().postSticky(new OrderListRxBean());
                            loadData();
                        } else {
                            showTs("取消订单失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Same reply handling as cancelOrder against the delete endpoint, except that the success path
     * posts RefundRxBean and sets pageNo to 1 before reloading.
     */
    private void delOrder(String orderId) {
        Map formData = new HashMap();
        formData.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", formData, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("删除订单成功");
                            // A successful delete posts RefundRxBean and reloads this list from
                            // the first page.
                            RxBus.getDefault().postSticky(new RefundRxBean());
                            pageNo = 1;
                            loadData();
                        } else {
                            showTs("删除订单失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Looks up the views from rootView; initData calls this before wiring the listeners or the
     * adapter, which use these fields.
     */
    private void initView() {
        rlOrder = rootView.findViewById(R.id.rl_order);
        rvOrder = rootView.findViewById(R.id.rv_order);
        llEmptyGoods = rootView.findViewById(R.id.ll_empty_goods);
        mfvOrder = rootView.findViewById(R.id.mfv_order);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus subscription so that OrderListRxBean events no longer reach this
        // fragment after it is destroyed.
        if (subscribe != null) RxSubscriptions.remove(subscribe);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the arguments must be read before loadData so the status filter is set,
        // and the views and adapter must exist before the first request and its callbacks use
        // them.
        isPrepared = true;
        initArguments();
        initView();
        rlOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        rlOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, and a failed reply lowers it again.
                pageNo += 1;
                loadData();
            }
        });
        initAdapter();
        loadData();
        // Every OrderListRxBean event restarts the list from page 1, including the one posted by
        // cancelOrder.
        subscribe = RxBus.getDefault().toObservable(OrderListRxBean.class)
                .subscribe(new Consumer<OrderListRxBean>() {
                    @Override
                    public void accept(OrderListRxBean l) throws Exception {
                        pageNo = 1;
                        loadData();
                    }
                });
        RxSubscriptions.add(subscribe);
    }
}
