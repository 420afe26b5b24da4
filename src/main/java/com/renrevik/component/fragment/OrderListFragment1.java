/*
 * Shows a paged list of the signed-in user's orders, filtered by the status passed in the fragment
 * arguments, and fetched from the order list endpoint through HttpHelper. initData finds the
 * views, wires pull-to-refresh and load-more, builds the adapter and its skeleton placeholder,
 * does the first load and subscribes to OrderListRxBean events; after that, setUserVisibleHint
 * reloads page 1 each time the fragment becomes visible. loadData sends pageNo, pageSize and the
 * status filter, and its callback either replaces the list (page 1) or appends to it, while
 * toggling the empty view, the footer's end marker and the refresh layout. Adapter button
 * callbacks branch on each order's own status to open routes or to confirm cancel and delete
 * requests, which reload the list when they succeed.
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
 * rootView, tag and showTs are used here without being declared, so they come from BaseFragment;
 * getLayoutId, initData and newP override its methods.
 */
public class OrderListFragment1 extends BaseFragment {

    private int mOrderStatus;//订单状态
    /**
     * The one list instance handed to the adapter and to setData; page 1 clears and refills it,
     * and later pages append to it.
     */
    private List<OrderBean.ContentBean.DataBean> mOrderBeanList = new ArrayList<>();//列表数据
    private SmartRefreshLayout rlOrder;
    private RecyclerView rvOrder;
    private OrderListAdapter mOrderListAdapter;
    private LinearLayout llEmptyGoods;
    private MyFooterView mfvOrder;
    /**
     * Starts at 1; refresh and reload paths reset it to 1, load-more adds 1, and restorePage steps
     * it back after a failed later page.
     */
    private int pageNo = 1;// 当前页
    private int pageSize = 20;// 每页条数
    /**
     * Kept so onDestroy can remove the OrderListRxBean subscription registered in initData.
     */
    private Disposable subscribe;
    private OrderBean orderBean;
    private String pageId;
    private String pageName;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * Set at the start of initData; until then the views are null, so visibility changes must not
     * trigger a load.
     */
    private boolean isPrepared = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: the hint can arrive before initData has run, and loading
        // while hidden is skipped.
        if (isPrepared && isVisibleToUser) {
            if (skeletonScreen != null) {
                skeletonScreen.show();
            }
            // Reset before loading so the callback takes the page-1 path, which replaces the list
            // instead of appending to it.
            pageNo = 1;
            loadData();
        }
    }

    public void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing keys leave the fields at their defaults: 0 for status and null for pageId
            // and pageName.
            mOrderStatus = bundle.getInt("status");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    private void loadData() {
        // The page this request is for; the callbacks use it rather than the shared field.
        final int pageNo = this.pageNo;
        // Results are sorted by id in descending order, pageSize at a time; pageIndex is the
        // captured local page, not the field.
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("userId", Utils.getUserId());
            // Statuses 3 and 6 each ask for two statuses through orderStatusList, so status 3
            // returns orders in 3 or 4 and status 6 returns 6 or 7. Any other value is sent as a
            // single orderStatus.
            if (mOrderStatus == 3) {
                JSONArray array = new JSONArray();
                array.put(3);
                array.put(4);
                search.put("orderStatusList",array);
            }else if (mOrderStatus == 6) {
                JSONArray array = new JSONArray();
                array.put(6);
                array.put(7);
                search.put("orderStatusList",array);
            }else {
                search.put("orderStatus", mOrderStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", search);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderList", params,  tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The refresh or load-more spinner is stopped before the stale check below, so
                // even a dropped response ends the spinner it started.
                if (pageNo == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                } else {
                    rlOrder.finishLoadMore(true);
                }
                // A later page answered after the list restarted from page 1 is dropped.
                if (pageNo > 1 && pageNo != OrderListFragment1.this.pageNo) {
                    return;
                }
                // Parses the whole response again with Gson; this local shadows the unused
                // orderBean field.
                OrderBean orderBean = new Gson().fromJson(json.toString(), OrderBean.class);
                if (orderBean != null) {
                    if (orderBean.isIsSuccess()) {
                        if  (orderBean.getContent() !=null) {
                            List<OrderBean.ContentBean.DataBean> data = orderBean.getContent().getData();
                            if (pageNo == 1) {
                                mOrderBeanList.clear();
                                // With a non-empty first page, load-more is enabled and the list
                                // is shown; with an empty one, the empty view replaces it and
                                // load-more is turned off.
                                if (data != null && data.size() > 0) {
                                    rlOrder.setEnableLoadMore(true);
                                    for (OrderBean.ContentBean.DataBean bankBean : data) {
                                        mOrderBeanList.add(bankBean);
                                    }
                                    llEmptyGoods.setVisibility(View.GONE);
                                    rvOrder.setVisibility(View.VISIBLE);
                                    // After clear, the list size equals the first page size, so 12
                                    // results with pageSize 20 mark the footer as at its end, and
                                    // 20 results leave more to load.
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
                                // An empty later page leaves the list unchanged and marks the
                                // footer as at its end.
                                if (data != null && data.size() > 0) {
                                    for (OrderBean.ContentBean.DataBean bankBean : data) {
                                        mOrderBeanList.add(bankBean);
                                    }
                                    // A full later page of 20 keeps load-more open; 7 results mean
                                    // the server has no further page.
                                    if (data.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    mfvOrder.isMax(true);
                                }
                            }
                            // Called whenever content is present, including for an empty later
                            // page, so the adapter always receives the current shared list.
                            mOrderListAdapter.setData(mOrderBeanList);
                        }else{
                            // No content object is treated as no data: an empty screen for page 1,
                            // and the end of the list for later pages.
                            if (pageNo == 1) {
                                llEmptyGoods.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                                rlOrder.setEnableLoadMore(false);
                            }else {
                                mfvOrder.isMax(true);
                            }
                        }
                        // Reached for every response the server marks as a success, whether data
                        // came back or not.
                        mfvOrder.isSuccess(true);
                    } else {
                        // A failed later page undoes the increment made by load-more, so the next
                        // pull asks for the same page again; a failed first page shows the server
                        // message and the empty view.
                        if (pageNo > 1) {
                            restorePage(pageNo);
                            mfvOrder.isSuccess(false);
                        } else {
                            showTs(orderBean.getMsg());
                            llEmptyGoods.setVisibility(View.VISIBLE);
                            rvOrder.setVisibility(View.GONE);
                            rlOrder.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // If Gson yields null, the empty view is shown whatever the page, but the
                    // footer's end and success flags are not changed.
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The message is shown for every error; the rest mirrors the success path,
                // stopping the matching spinner.
                showTs(errorMsg);
                if (pageNo == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                } else {
                    restorePage(pageNo);
                    mfvOrder.isSuccess(false);
                    rlOrder.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Only steps back if no other load has moved the counter since. Example: page 3 fails while
     * pageNo is 3, so it becomes 2; if a refresh already set it to 1, it stays 1.
     */
    private void restorePage(int page) {
        if (pageNo == page) {
            pageNo = page - 1;
        }
    }

    private void initAdapter(){
        // The adapter keeps a reference to the shared mOrderBeanList, which loadData later
        // refreshes through setData.
        mOrderListAdapter = new OrderListAdapter(getContext(),mOrderBeanList);
        mOrderListAdapter.setItemListener(new OrderListAdapter.ItemListener() {
            @Override
            public void childClick(String orderId, String goodCode) {
                // Every navigation from this list carries the page id and name from the arguments,
                // as JSON, under sourceInfo.
                SourceInfo sourceInfo=new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/mine/order/detail").withString("goodCode", goodCode).withString("orderId", orderId)
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void btnClick(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo=new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The same order status maps to a different action for each of the three buttons;
                // this first button deletes at 2, opens goods detail at 3, 4, 6, 7 and 8, and
                // edits the refund at 5.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 2://删除订单
                        CommonTitleDialog delOrderDialog = new CommonTitleDialog(getContext(), getString(R.string.del_order), getString(R.string.del_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        delOrderDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                // The request is sent only after the user confirms in the dialog;
                                // closing it does nothing.
                                delOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        delOrderDialog.show();
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7://跳商品详情
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", orderBean.getGoodInfo().getGoodCode()).withString("goodImage",orderBean.getGoodInfo().getGoodHeadImage()).withBoolean("isOrderview",true).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    case 5://修改退款申请
                        ARouter.getInstance().build("/qddapp/mine/order/refund").withString("orderId", orderBean.getOrderInfo().getId()).withBoolean("edit", false).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    case 8://跳商品详情
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", orderBean.getGoodInfo().getGoodCode()).withString("goodImage",orderBean.getGoodInfo().getGoodHeadImage()).withBoolean("isOrderview",true).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void btnClick1(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo=new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // On the second button, status 1 cancels after confirmation, 2 and 5 open goods
                // detail, 3 and 4 open refund detail, and 6 opens the comment page.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 1://取消订单
                        CommonTitleDialog cancelOrderDialog = new CommonTitleDialog(getContext(), getString(R.string.cancel_order), getString(R.string.cancel_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        cancelOrderDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                cancelOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        cancelOrderDialog.show();
                        break;
                    case 2:
                    case 5://跳商品详情
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", orderBean.getGoodInfo().getGoodCode()).withString("goodImage",orderBean.getGoodInfo().getGoodHeadImage()).withBoolean("isOrderview",true).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    case 3:
                    case 4://退款详情
                        ARouter.getInstance().build("/qddapp/mine/order/refund/detail").withString("orderId", orderBean.getOrderInfo().getId()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    case 6://评价
                        // Unlike the other branches, this one checks the order and each nested
                        // part for null, so missing parts only drop their extras.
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
                        postcard.withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void btnClick2(OrderBean.ContentBean.DataBean.OrderInfoBean orderInfoBean) {
                    SourceInfo sourceInfo=new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    switch (orderInfoBean.getOrderStatus()) {
                        case 1://支付
                            // An empty pay type, or any value other than "3", opens the general
                            // pay page with orderCode and orderId; "3" opens the bank page with
                            // only orderId.
                            if (TextUtils.isEmpty(orderInfoBean.getPayType())) {
                                ARouter.getInstance().build("/qddapp/convertional/pay").withString("orderCode", orderInfoBean.getOrderCode()).withString("orderId", orderInfoBean.getId()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                            } else {
                                if (orderInfoBean.getPayType().equals("3")) {//支付方式为3时跳转银行支付页
                                    ARouter.getInstance().build("/qddapp/convertional/pay/bank").withString("orderId", orderInfoBean.getId()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                                } else {
                                    ARouter.getInstance().build("/qddapp/convertional/pay").withString("orderCode", orderInfoBean.getOrderCode()).withString("orderId", orderInfoBean.getId()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                                }
                            }
                            break;
                        // Status 5 on this button opens the coupon code page; other statuses do
                        // nothing.
                        case 5://查看券码
                            ARouter.getInstance().build("/qddapp/mine/order/checkCouponCode").withString("orderId", orderInfoBean.getId()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                            break;
                        default:
                            break;
                    }
            }
        });
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(linearLayout);
        // Fixed size tells the RecyclerView that item changes do not resize the view itself.
        rvOrder.setHasFixedSize(true);
        rvOrder.setAdapter(mOrderListAdapter);

        // Shows 10 placeholder rows from skeleton_item_order until the first page response,
        // success or error, calls hide; setUserVisibleHint shows it again before reloading.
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

    private void cancelOrder(String orderId){
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", params,  tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Success needs both isSuccess and a true content flag; a false flag shows a
                // failure toast, and a failed response shows the server message.
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        if (baseBodyBoolean.isContent()) {
                            showTs("取消订单成功");
                            // After a cancel, an OrderListRxBean event is posted and this list
                            // reloads at the current pageNo, which is not reset here.
                            RxBus.getDefault().postSticky(new OrderListRxBean());
                            loadData();
                        }else{
                            showTs("取消订单失败");
                        }
                    }else{
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    private void delOrder(String orderId){
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", params,  tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean != null) {
                    if (baseBodyBoolean.isIsSuccess()) {
                        if (baseBodyBoolean.isContent()) {
                            showTs("删除订单成功");
                            // Deletion posts RefundRxBean and reloads this list from page 1.
                            RxBus.getDefault().postSticky(new RefundRxBean());
                            // Unlike cancel, the page is reset first, so the callback replaces the
                            // list instead of appending.
                            pageNo = 1;
                            loadData();
                        }else{
                            showTs("删除订单失败");
                        }
                    }else{
                        showTs(baseBodyBoolean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showTs(errorMsg);
            }
        });
    }

    private void initView() {
        // Must run before any listener or adapter setup, since those use rlOrder and rvOrder.
        rlOrder = rootView.findViewById(R.id.rl_order);
        rvOrder = rootView.findViewById(R.id.rv_order);
        llEmptyGoods = rootView.findViewById(R.id.ll_empty_goods);
        mfvOrder = rootView.findViewById(R.id.mfv_order);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initData never ran, so there is nothing to remove.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first, so any later visibility change can reload; initView must run before the
        // listeners, and initAdapter before loadData, because the load callback uses the adapter,
        // the views and the skeleton.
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
                // Incremented before the request; restorePage undoes this if the page fails.
                pageNo = pageNo + 1;
                loadData();
            }
        });
        initAdapter();
        loadData();
        // Any OrderListRxBean event, including the one this fragment posts after a cancel, reloads
        // the list from page 1.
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

    @Override
    public int getLayoutId() {
        return R.layout.fm_order;
    }

    @Override
    public Object newP() {
        // No presenter is supplied for this fragment.
        return null;
    }
}
