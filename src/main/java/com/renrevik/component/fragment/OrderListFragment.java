/*
 * Shows one tab of the current user's orders, filtered by a status read from the fragment
 * arguments, as a paged list with pull-to-refresh, load-more and a skeleton placeholder. initData
 * finds the views, sets the refresh and load-more listeners, builds the adapter, starts the first
 * load and subscribes to two RxBus events that reload page one. setUserVisibleHint reloads page
 * one again whenever the tab becomes visible after initData has run. loadData is the single fetch
 * path: pageNo picks the page and decides whether a reply replaces or appends, and loadSeq lets
 * only the newest request change the screen. Adapter button callbacks switch on the order status
 * to open detail, purchase, refund, comment or payment screens, or to confirm and call cancelOrder
 * or delOrder.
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
public class OrderListFragment extends BaseFragment {

    /**
     * 订单状态
     */
    private int mOrderStatus;
    /**
     * One-based page index; load-more increments it before loading, a failed later page rolls it
     * back, and refresh, events and becoming visible reset it to 1.
     */
    private int pageNo = 1;
    /**
     * Counts requests; each callback compares the value it captured with this field to detect that
     * a newer request has started.
     */
    private int loadSeq = 0;
    /**
     * A page shorter than this tells the footer that the end of the list is reached.
     */
    private int pageSize = 20;
    /**
     * Backing list given to the adapter at construction and again via setData; page one clears it,
     * later pages append to it.
     */
    private List<OrderBean.ContentBean.DataBean> mOrderBeanList = new ArrayList<>();
    private OrderBean mOrderBean;
    private OrderListAdapter mOrderListAdapter;
    /**
     * Set at the start of initData so setUserVisibleHint does not show the skeleton or load before
     * the views and adapter exist.
     */
    private boolean isPrepared = false;
    private SmartRefreshLayout rlOrder;
    private RecyclerView rvOrder;
    private LinearLayout llEmptyGoods;
    /**
     * Created in initAdapter, hidden when a page-one reply or error arrives, and shown again when
     * the tab becomes visible.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;
    private MyFooterView mfvOrder;
    /**
     * Read from the arguments and copied into a SourceInfo for every screen opened from this list.
     */
    private String pageId, pageName;
    /**
     * Handles of the two RxBus subscriptions made in initData, kept so onDestroy can remove them.
     */
    private Disposable subscribe;
    private Disposable subscribe1;

    /**
     * Without arguments the status stays 0 and pageId and pageName stay null; a missing "status"
     * key also reads as 0.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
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

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Requests one page sorted by id descending, with a search object holding the user id and a
     * status filter, and applies the reply to the list, footer, refresh layout and empty view.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Utils.getUserId());
            // Statuses 3 and 6 are sent as lists of two codes, so status 3 sends orderStatusList
            // [3,4], status 6 sends [6,7], and any other value, such as 1, sends orderStatus 1.
            if (mOrderStatus==3) {
                JSONArray array = new JSONArray();
                array.put(3);
                array.put(4);
                jsonObject.put("orderStatusList",array);
            } else if (mOrderStatus==6) {
                JSONArray array = new JSONArray();
                array.put(6);
                array.put(7);
                jsonObject.put("orderStatusList",array);
            }else {
                jsonObject.put("orderStatus", mOrderStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", jsonObject);
        // Both values are captured per request; for example, if page 2 is pending as request 4 and
        // a refresh starts request 5, the page 2 reply sees loadSeq 5 and is dropped.
        final int requestPage = pageNo;
        final int requestSeq = ++loadSeq;
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderList", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A stale reply changes nothing except ending its own load-more animation, since a
                // stale page-one reply's refresh is still tracked by the newer request.
                if (requestSeq != loadSeq) {
                    if (requestPage > 1) {
                        rlOrder.finishLoadMore(true);
                    }
                    return;
                }
                // Stale replies return above, and every change to pageNo is paired with a new load
                // or happens in the current callback, so pageNo here is the page this request
                // asked for.
                if (pageNo == 1) {
                    //隐藏骨架
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                } else {
                    rlOrder.finishLoadMore(true);
                }
                // The whole reply is mapped by Gson onto OrderBean; success flag, message and data
                // list are read from that object.
                mOrderBean = new Gson().fromJson(json.toString(), OrderBean.class);
                if (mOrderBean != null) {
                    if (mOrderBean.isIsSuccess()) {
                        if (mOrderBean.getContent() != null) {
                            List<OrderBean.ContentBean.DataBean> list = mOrderBean.getContent().getData();
                            //给列表加数据
                            if (pageNo == 1) {
                                // Page one replaces the list; a non-empty result enables load-more
                                // and shows the list, an empty one shows the empty view and
                                // disables load-more.
                                mOrderBeanList.clear();
                                if (list != null && list.size() > 0) {
                                    rlOrder.setEnableLoadMore(true);
                                    mOrderBeanList.addAll(list);
                                    llEmptyGoods.setVisibility(View.GONE);
                                    rvOrder.setVisibility(View.VISIBLE);
                                    // Example: 12 orders on page one is fewer than 20, so the
                                    // footer is marked as at the end; exactly 20 leaves it open
                                    // for another page.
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
                                // Later pages append; a short page such as 5 orders, or an empty
                                // page, marks the footer as at the end.
                                if (list != null && list.size() > 0) {
                                    for (OrderBean.ContentBean.DataBean dataBean : list) {
                                        mOrderBeanList.add(dataBean);
                                    }
                                    if (list.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    mfvOrder.isMax(true);
                                }
                            }
                            // The adapter is handed the same list instance after every successful
                            // reply, including when only the footer state changed.
                            mOrderListAdapter.setData(mOrderBeanList);

                        } else {
                            // A successful reply without content is treated like an empty page:
                            // empty view on page one, end of list on later pages.
                            if (pageNo == 1) {
                                llEmptyGoods.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                                rlOrder.setEnableLoadMore(false);
                            } else {
                                mfvOrder.isMax(true);
                            }
                        }
                        // Any successful reply clears the footer's failure state, even when no
                        // orders came back.
                        mfvOrder.isSuccess(true);
                    } else {
                        // On a failure flag a later page rolls pageNo back so the next load-more
                        // asks for the same page again; page one shows the server message and the
                        // empty view instead.
                        if (pageNo > 1) {
                            mfvOrder.isSuccess(false);
                            pageNo--;
                        } else {
                            showTs(mOrderBean.getMsg());
                            llEmptyGoods.setVisibility(View.VISIBLE);
                            rvOrder.setVisibility(View.GONE);
                            rlOrder.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // If parsing yields no object, the empty view is shown without a message and
                    // load-more is disabled.
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                }

            }

            @Override
            public void onError(int code, String message) {
                // Same staleness rule as in onSuccess, so errors of superseded requests show no
                // message.
                if (requestSeq != loadSeq) {
                    if (requestPage > 1) {
                        rlOrder.finishLoadMore(true);
                    }
                    return;
                }
                showTs(message);
                // A page-one error ends the refresh and falls back to the empty view; a later-page
                // error marks the footer failed and rolls pageNo back.
                if (pageNo == 1) {
                    //隐藏骨架
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                } else {
                    mfvOrder.isSuccess(false);
                    pageNo--;
                    rlOrder.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Builds the adapter over the shared list, installs the click routing, attaches it to the
     * RecyclerView and then binds the skeleton over it.
     */
    private void initAdapter() {
        mOrderListAdapter = new OrderListAdapter(getContext(), mOrderBeanList);
        mOrderListAdapter.setItemListener(new OrderListAdapter.ItemListener() {
            @Override
            public void childClick(String orderId, String goodCode) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/mine/order/detail").withString("goodCode", goodCode).withString("orderId", orderId).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
            }

            @Override
            public void btnClick(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Routes the first action button by order status: 2 asks to delete, 3, 4, 6, 7 and
                // 8 reopen the goods detail, 5 opens the refund screen in non-edit mode; other
                // statuses do nothing.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 2:
                        //删除订单
                        CommonTitleDialog commonTitileDialog = new CommonTitleDialog(getContext(), getString(R.string.del_order), getString(R.string.del_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        commonTitileDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                // Deletion is sent only after the user agrees in the dialog.
                                delOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        commonTitileDialog.show();
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        //再次购买
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 5:
                        //退款
                        ARouter.getInstance().build("/qddapp/mine/order/refund").withString("orderId", orderBean.getOrderInfo().getId()).withBoolean("edit", false).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();

                        break;
                }
                ;
            }

            @Override
            public void btnClick1(OrderBean.ContentBean.DataBean orderBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Routes the second action button by status: 1 asks to cancel, 2 and 5 reopen the
                // goods detail, 3 and 4 open the refund detail, 6 opens the comment screen; other
                // statuses do nothing.
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 1:
                        //取消订单
                        CommonTitleDialog commonTitileDialog = new CommonTitleDialog(getContext(), getString(R.string.cancel_order), getString(R.string.cancel_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        commonTitileDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                cancelOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        commonTitileDialog.show();
                        break;
                    case 2:
                    case 5:
                        //再来一份
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 3:
                    case 4:
                        ARouter.getInstance().build("/qddapp/mine/order/refund/detail").withString("orderId", orderBean.getOrderInfo().getId()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                        break;
                    case 6:
                        //评论
                        Postcard postcard = ARouter.getInstance().build("/qddapp/mine/order/publishcomment");
                        // Each id is added only when its section exists; sourceInfo is added and
                        // navigation happens either way.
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
                        postcard.withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
                        break;
                }
            }

            @Override
            public void btnClick2(OrderBean.ContentBean.DataBean.OrderInfoBean orderInfoBean) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Routes the third action button: status 1 opens a payment screen, status 5 opens
                // the consumption code screen, other statuses do nothing.
                switch (orderInfoBean.getOrderStatus()) {
                    case 1:
                        //按支付方式跳转支付页
                        if (TextUtils.isEmpty(orderInfoBean.getPayType())) {
                            ARouter.getInstance().build("/qddapp/convertional/pay")
                                    .withString("orderCode", orderInfoBean.getOrderCode())
                                    .withString("orderId", orderInfoBean.getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        } else {
                            // Pay type "3" opens the bank payment screen with only the order id;
                            // any other non-empty type, like an empty one, opens the general pay
                            // screen with order code and id.
                            if (orderInfoBean.getPayType().equals("3")) {
                                ARouter.getInstance().build("/qddapp/convertional/pay/bank").withString("orderId", orderInfoBean.getId()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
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
                        //消费码
                        ARouter.getInstance().build("/qddapp/mine/order/checkCouponCode")
                                .withString("orderId", orderInfoBean.getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                }
            }
        });
        // Vertical list in normal order, newest first as sorted by the request.
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvOrder.setLayoutManager(manager1);
        rvOrder.setHasFixedSize(true);
        rvOrder.setAdapter(mOrderListAdapter);
        // Shows 10 placeholder rows built from skeleton_item_order, without shimmer, until
        // loadData hides them on a page-one reply or error.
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
     * 取消订单
     */
    private void cancelOrder(String orderId) {
        // Cancels an order; only a success flag together with a true content counts as cancelled,
        // which posts an OrderListRxBean and also reloads the current page directly.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                // If parsing yields no object, nothing is shown.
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
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * 删除订单
     */
    private void delOrder(String orderId) {
        // Deletes an order; on success it posts a RefundRxBean, which this fragment's own
        // subscription answers by reloading page one, so no direct reload is made here.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("删除订单成功");
                            RxBus.getDefault().postSticky(new RefundRxBean());
                        } else {
                            showTs("删除订单失败");
                        }

                    } else {
                        showTs(bbb.getMsg());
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
     * Must run before the listeners, adapter and loadData, which all use these views.
     */
    private void initView() {
        rlOrder = rootView.findViewById(R.id.rl_order);
        rvOrder = rootView.findViewById(R.id.rv_order);
        llEmptyGoods = rootView.findViewById(R.id.ll_empty_goods);
        mfvOrder = rootView.findViewById(R.id.mfv_order);
    }

    /**
     * The null checks cover the case where initData never ran, so no subscription was created.
     */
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

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first so a visibility change arriving after this point may reload.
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
                // Incremented before loading; loadData's failure branches decrement it again.
                pageNo++;
                loadData();
            }
        });
        // The adapter and skeleton must exist before the first load, whose reply hides the
        // skeleton and passes data to the adapter.
        initAdapter();
        loadData();
        //收到订单列表事件后刷新
        subscribe = RxBus.getDefault().toObservable(OrderListRxBean.class)
                .subscribe(new Consumer<OrderListRxBean>() {
                    @Override
                    public void accept(OrderListRxBean o) throws Exception {
                        pageNo = 1;
                        loadData();
                    }
                });
        // Registered so onDestroy can remove it; the same applies to the refund subscription
        // below.
        RxSubscriptions.add(subscribe);
        // Refund events, including the one delOrder posts, reload page one in the same way.
        subscribe1 = RxBus.getDefault().toObservable(RefundRxBean.class)
                .subscribe(new Consumer<RefundRxBean>() {
                    @Override
                    public void accept(RefundRxBean o) throws Exception {
                        pageNo = 1;
                        loadData();
                    }
                });
        RxSubscriptions.add(subscribe1);
    }

    /**
     * May be called before initData, so isPrepared guards it; once ready, each time the tab
     * becomes visible it shows the skeleton again and reloads page one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared && isVisibleToUser) {
            pageNo = 1;
            if (skeletonScreen != null) {
                skeletonScreen.show();
            }
            loadData();
        }
    }
}
