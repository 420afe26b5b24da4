/*
 * Shows one tab of a paged order list and turns the buttons on each order row into navigation,
 * payment, cancel or delete actions. initData reads the fragment arguments, finds the views and
 * wires pull-to-refresh and load-more to loadData. It then builds the adapter and a skeleton
 * placeholder and requests page 1. loadData posts a search for the current pageNo and its callback
 * merges the rows into mOrderBeanList, which the adapter also holds, then updates the empty view,
 * footer and refresh state. Cancelling or deleting an order, a matching RxBus event, or the tab
 * becoming visible again each reload the list.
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

public class OrderListFragment2 extends BaseFragment {
    /**
     * Order status filter read from the "status" argument; it stays 0 if the fragment has no
     * arguments.
     */
    private int mOrderStatus;
    private SmartRefreshLayout rlOrder;
    private RecyclerView rvOrder;
    private LinearLayout llEmptyGoods;
    private OrderListAdapter mOrderListAdapter;
    private MyFooterView mfvOrder;
    /**
     * The adapter is built with this list instance and is handed it again through setData after
     * every load, so rows are merged in place: cleared on page 1 and appended on later pages.
     */
    private List<OrderBean.ContentBean.DataBean> mOrderBeanList = new ArrayList<>();
    /**
     * One-based page index sent as pageIndex. Refresh resets it to 1 and load-more increments it
     * before the request; a failed load of a later page decrements it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set at the start of initData, so setUserVisibleHint only reloads once the views and adapter
     * exist.
     */
    private boolean isPrepared = false;
    private OrderBean orderBean;
    /**
     * RxBus subscription for OrderListRxBean; it is registered with RxSubscriptions in initData
     * and removed in onDestroy.
     */
    private Disposable subscribe;
    private String pageName;
    private String pageId;
    /**
     * Bound in initAdapter and hidden by the first page-1 response, whether it succeeds or fails.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initData has run, when rlOrder and the adapter
        // are still null; the isPrepared check keeps loadData from touching them in that case.
        if (this.isPrepared && isVisibleToUser) {
            if (skeletonScreen != null) {
                skeletonScreen.show();
            }
            pageNo = 1;
            loadData();
        }
    }

    /**
     * Without arguments, mOrderStatus stays 0 and pageId and pageName stay null, so every
     * SourceInfo built later carries null page fields.
     */
    public void initArguments(){
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOrderStatus = arguments.getInt("status");
            pageId = arguments.getString("pageId");
            pageName = arguments.getString("pageName");
        }
    }

    /**
     * Builds the paged search request for pageNo (sorted by id, descending, pageSize rows) and
     * applies the response to the list, footer and refresh layout. Callers set pageNo before
     * calling; the callbacks read it again when the reply arrives.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("userId", Utils.getUserId());
            // Tab status 3 also asks for status 4, and tab status 6 also asks for status 7,
            // through orderStatusList. Every other tab sends a single orderStatus value.
            if (mOrderStatus == 3) {

                JSONArray array = new JSONArray();
                array.put(3);
                array.put(4);
                search.put("orderStatusList", array);
            } else if (mOrderStatus == 6) {
                JSONArray array = new JSONArray();
                array.put(6);
                array.put(7);
                search.put("orderStatusList", array);
            } else {
                search.put("orderStatus", mOrderStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", search);
        // Records the page this request was made for, so the callbacks can tell whether pageNo has
        // moved on in the meantime.
        final int requestPage = pageNo;
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderList", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Drops a reply whose page no longer matches pageNo. For example, a load-more sets
                // pageNo to 2 and a refresh then sets it back to 1. When the page-2 reply arrives,
                // requestPage 2 differs from pageNo 1, so only the load-more spinner is stopped
                // and no rows are touched.
                if (requestPage != pageNo) {
                    if (requestPage > 1) {
                        rlOrder.finishLoadMore(true);
                    }
                    return;
                }
                // Refresh and load-more are finished before the body is parsed, so the spinners
                // stop even when the body reports a failure.
                if (pageNo == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                } else {
                    rlOrder.finishLoadMore(true);
                }
                OrderBean orderBean = new Gson().fromJson(json.toString(), OrderBean.class);
                if (orderBean != null) {
                    if (orderBean.isIsSuccess()) {
                        if (orderBean.getContent() != null) {
                            List<OrderBean.ContentBean.DataBean> data = orderBean.getContent().getData();
                            // Page 1 replaces the whole list. An empty first page shows the empty
                            // view and turns off load-more, so no page 2 can be asked for.
                            if (pageNo == 1) {
                                mOrderBeanList.clear();
                                if (data != null && data.size() > 0) {
                                    rlOrder.setEnableLoadMore(true);
                                    mOrderBeanList.addAll(data);
                                    llEmptyGoods.setVisibility(View.GONE);
                                    rvOrder.setVisibility(View.VISIBLE);
                                    // After clear() the list holds only this page, so its size
                                    // equals the number of rows returned. For example, 12 rows
                                    // against pageSize 20 sets the footer to its end state, while
                                    // exactly 20 leaves more to load.
                                    if (mOrderBeanList.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    llEmptyGoods.setVisibility(View.VISIBLE);
                                    rvOrder.setVisibility(View.GONE);
                                    rlOrder.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty later page appends nothing and marks the footer as at
                                // its end.
                                if (data != null && data.size() > 0) {
                                    for (OrderBean.ContentBean.DataBean dataBean : data) {
                                        mOrderBeanList.add(dataBean);
                                    }
                                    // A later page counts only its own rows. A short page such as
                                    // 7 of 20 means there is nothing further to load.
                                    if (data.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    mfvOrder.isMax(true);
                                }
                            }
                            // The adapter is refreshed only when content is present. With null
                            // content the list keeps its current rows.
                            mOrderListAdapter.setData(mOrderBeanList);
                        } else {
                            // A successful reply with no content body is treated as an empty first
                            // page, or as the end of the list on a later page.
                            if (pageNo == 1) {
                                llEmptyGoods.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                                rlOrder.setEnableLoadMore(false);
                            } else {
                                mfvOrder.isMax(true);
                            }
                        }
                        // Reports a successful load to the footer even when no rows came back,
                        // after any failed load-more had reported false.
                        mfvOrder.isSuccess(true);
                    } else {
                        // A rejected later page decrements pageNo so the next load-more asks for
                        // the same page again. For example, a failed page 3 puts pageNo back to 2,
                        // and the next load-more increments it to 3 once more.
                        if (pageNo > 1) {
                            pageNo--;
                            mfvOrder.isSuccess(false);
                        } else {
                            showTs(orderBean.getMsg());
                            llEmptyGoods.setVisibility(View.VISIBLE);
                            rvOrder.setVisibility(View.GONE);
                            rlOrder.setEnableLoadMore(false);
                        }

                    }
                } else {
                    // An unparseable body is shown as an empty list with load-more turned off,
                    // whatever page was requested.
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                }

            }

            @Override
            public void onError(int code, String message) {
                // Applies the same stale-page check as onSuccess before any message is shown.
                if (requestPage != pageNo) {
                    if (requestPage > 1) {
                        rlOrder.finishLoadMore(true);
                    }
                    return;
                }
                showTs(message);
                // A failed first page hides the skeleton and falls back to the empty view. A
                // failed later page rolls pageNo back as in the rejected-reply path.
                if (pageNo == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                } else {
                    pageNo--;
                    mfvOrder.isSuccess(false);
                    rlOrder.finishLoadMore(true);
                }
            }
        });


    }

    /**
     * Creates the adapter over mOrderListAdapter's shared list and routes each row callback to a
     * screen by order status. It then attaches the adapter to rvOrder and covers it with the
     * skeleton. It needs initView to have set rvOrder first.
     */
    private void initAdapter() {

        mOrderListAdapter = new OrderListAdapter(getContext(), mOrderBeanList);

        mOrderListAdapter.setItemListener(new OrderListAdapter.ItemListener() {
            @Override
            public void childClick(String orderId, String goodCode) {
                // Each handler serializes the hosting page's id and name into a sourceInfo extra
                // for the target screen.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName( pageName);
                ARouter.getInstance().build("/qddapp/mine/order/detail")
                        .withString("goodCode", goodCode)
                        .withString("orderId", orderId)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void btnClick(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName( pageName);
                // Statuses not listed here do nothing on this button.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 6://再次购买 跳转至商品详情页购买
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();

                        break;
                    case 5://申请售后
                        ARouter.getInstance().build("/qddapp/mine/order/refund")
                                .withString("orderId", orderBean.getOrderInfo().getId())
                                .withBoolean("edit", false)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 2://删除订单
                        // Deletion only runs after the user confirms in the dialog. Dismissing the
                        // dialog sends no request.
                        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(getContext(), getString(R.string.del_order), getString(R.string.del_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        commonTitleDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                delOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        commonTitleDialog.show();

                        break;
                }
            }

            @Override
            public void btnClick1(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName( pageName);
                // The same status is handled differently here than in btnClick, so a row's buttons
                // map to different actions through their callback.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 2://再次购买 跳转至商品详情页购买
                    case 5:
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();

                        break;
                    case 1://取消订单

                        // As with deletion, the cancel request is only posted from the dialog's
                        // confirm callback.
                        CommonTitleDialog commonTitleDialog = new CommonTitleDialog(getContext(), getString(R.string.cancel_order), getString(R.string.cancel_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        commonTitleDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                cancelOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        commonTitleDialog.show();


                        break;
                    case 3:
                    case 4://查看售后

                        ARouter.getInstance().build("/qddapp/mine/order/refund/detail")
                                .withString("orderId", orderBean.getOrderInfo().getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();


                        break;

                    case 6:
                        // Each extra is added only when its nested bean exists, so a row missing
                        // order, good or merchant info still navigates, without those keys.
                        Postcard postcard = ARouter.getInstance().build("/qddapp/mine/order/publishcomment");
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

                        //发布评价
                        postcard
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();


                        break;


                }


            }

            @Override
            public void btnClick2(OrderBean.ContentBean.DataBean.OrderInfoBean orderInfoBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName( pageName);
                // btnClick2 receives only the order info bean, so its branches can only pass the
                // order id, code and pay type on.
                switch (orderInfoBean.getOrderStatus()) {
                    case 1://去支付

                        // An empty pay type and any value other than "3" both open the general
                        // payment route with the order code. "3" opens a separate route that gets
                        // only the order id.
                        if (TextUtils.isEmpty(orderInfoBean.getPayType())) {
                            ARouter.getInstance().build("/qddapp/convertional/pay")
                                    .withString("orderCode", orderInfoBean.getOrderCode())
                                    .withString("orderId", orderInfoBean.getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();

                        } else {
                            if (orderInfoBean.getPayType().equals("3")) {
                                //银行卡支付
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
                    case 5://去消费

                        ARouter.getInstance().build("/qddapp/mine/order/checkCouponCode")
                                .withString("orderId", orderInfoBean.getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;

                }


            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(layoutManager);
        // The layout manager stacks the rows vertically, top to bottom.
        rvOrder.setHasFixedSize(true);
        rvOrder.setAdapter(mOrderListAdapter);
        // Shows 10 placeholder rows from skeleton_item_order over the adapter right away;
        // loadData's first-page callbacks hide it.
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
     * Posts the cancel request. On confirmed success it shows a message, posts a sticky
     * OrderListRxBean on RxBus and reloads the list with the current pageNo.
     */
    private void cancelOrder(String orderId) {
        //取消订单
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A null parse result produces no message at all. A reply that succeeds but
                // carries false content shows the failure text instead.
                BaseBodyBoolean orderRefundBean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (orderRefundBean != null) {
                    if (orderRefundBean.isIsSuccess()) {
                        if (orderRefundBean.isContent()) {
                            showTs("\u53d6\u6d88\u8ba2\u5355\u6210\u529f");
                            RxBus.getDefault().postSticky(new OrderListRxBean());
                            loadData();
                        } else {
                            showTs("\u53d6\u6d88\u8ba2\u5355\u5931\u8d25");

                        }
                    } else {
                        showTs(orderRefundBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Posts the delete request. Its reply is handled the same way as cancelOrder's, except for the
     * event posted and the page reset that follow.
     */
    private void delOrder(String orderId) {
        //删除订单
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean orderRefundBean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (orderRefundBean != null) {
                    if (orderRefundBean.isIsSuccess()) {
                        if (orderRefundBean.isContent()) {
                            showTs("\u5220\u9664\u8ba2\u5355\u6210\u529f");
                            // After deletion a RefundRxBean is posted instead of an
                            // OrderListRxBean, and this fragment reloads the list from page 1.
                            RxBus.getDefault().postSticky(new RefundRxBean());
                            pageNo = 1;
                            loadData();
                        } else {
                            showTs("\u5220\u9664\u8ba2\u5355\u5931\u8d25");

                        }
                    } else {
                        showTs(orderRefundBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Looks up the views in rootView. Every other method that touches rlOrder, rvOrder,
     * llEmptyGoods or mfvOrder relies on this having run.
     */
    private void initView() {
        rlOrder = rootView.findViewById(R.id.rl_order);
        rvOrder = rootView.findViewById(R.id.rv_order);
        llEmptyGoods = rootView.findViewById(R.id.ll_empty_goods);
        mfvOrder = rootView.findViewById(R.id.mfv_order);
    }

    /**
     * The order matters: arguments before any request so the filter is set, views before the
     * listeners and adapter, and the adapter and skeleton before the first loadData, whose
     * callback calls mOrderListAdapter.setData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        this.isPrepared = true;
        initArguments();
        initView();
        rlOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        // pageNo is incremented before the request. A failed or rejected reply undoes the
        // increment.
        rlOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });
        initAdapter();
        loadData();

        // Every OrderListRxBean received on RxBus resets to page 1 and reloads this tab.
        subscribe = RxBus.getDefault().toObservable(OrderListRxBean.class)
                .subscribe(new Consumer<OrderListRxBean>() {
                    @Override
                    public void accept(OrderListRxBean l) throws Exception {
                        pageNo = 1;
                        loadData();
                    }
                });
        // Registers the subscription with RxSubscriptions; onDestroy removes it again.
        RxSubscriptions.add(subscribe);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fm_order;
    }


    @Override
    public Object newP() {
        return null;
    }

    /**
     * Removing the subscription stops RxBus events from reloading a fragment that has been
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.subscribe != null) {
            //RxJava取消订阅
            RxSubscriptions.remove(this.subscribe);
        }

    }
}
