/*
 * Shows the signed-in user's orders for one status as a paged, pull-to-refresh list, with buttons
 * on each row that open order, payment, refund, comment or goods screens, or cancel or delete the
 * order. initData reads the arguments, finds the views, wires refresh and load-more to loadData,
 * builds the adapter and skeleton, loads page 1 and subscribes to OrderListRxBean. All loads go
 * through loadData, which sends pageNo and handles the answer against the page it asked for.
 * pageNo and mOrderBeanList are shared by refresh, load-more, visibility changes, deletion and the
 * bus subscription, each of which resets or advances the page before calling loadData.
 */
package com.renrevik.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class OrderListFragment4 extends BaseFragment {

    /**
     * The same list instance is given to the adapter at construction and again through setData. It
     * is cleared when page 1 answers and appended to when a later page answers.
     */
    private List<OrderBean.ContentBean.DataBean> mOrderBeanList = new ArrayList<>();
    private OrderListAdapter mOrderListAdapter;
    /**
     * Comes from the "status" argument and stays 0 when there is no bundle. loadData sends 3 and 6
     * as two-status lists.
     */
    private int mOrderStatus;
    // 分页
    private int pageNo = 1;
    /**
     * A page with fewer rows than this marks the footer as having reached the end.
     */
    private int pageSize = 20;
    // 触点
    private String pageId;
    private String pageName;

    /**
     * Kept so onDestroy can remove the subscription made in initData.
     */
    private Disposable subscribe;
    private SmartRefreshLayout rlOrder;
    private RecyclerView rvOrder;
    private LinearLayout llEmptyGoods;
    private MyFooterView mfvOrder;
    /**
     * Set only by initData, so setUserVisibleHint does nothing until the views and adapter exist.
     */
    private boolean isPrepared = false;
    /**
     * Created already showing in initAdapter and hidden when page 1 answers, with success or
     * error.
     */
    private RecyclerViewSkeletonScreen skeletonScreen;
    private OrderBean orderBean;

    /**
     * After initData has run, each time the fragment becomes visible it shows the skeleton again
     * and reloads from page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPrepared && isVisibleToUser) {
            if (skeletonScreen != null) {
                skeletonScreen.show();
            }
            pageNo = 1;
            loadData();
        }
    }

    /**
     * Without a bundle the status stays 0 and both page ids stay null.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mOrderStatus = bundle.getInt("status");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");
        }
    }

    /**
     * Sorts by id with asc false and sends the page index and size, plus a search object. The
     * callbacks decide what to do from requestPage, not from the current pageNo.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Utils.getUserId());
            // For example, status 3 sends orderStatusList [3,4] and status 6 sends [6,7], while
            // status 1 sends orderStatus 1.
            if (mOrderStatus == 3) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(3);
                jsonArray.put(4);
                jsonObject.put("orderStatusList", jsonArray);
            } else if (mOrderStatus == 6) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(6);
                jsonArray.put(7);
                jsonObject.put("orderStatusList", jsonArray);
            } else {
                jsonObject.put("orderStatus", mOrderStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("search", jsonObject);
        // pageNo can change before the answer arrives, through refresh or another pull-up, so the
        // page this request asked for is captured here.
        final int requestPage = pageNo;

        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderList", map, tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                // The requested page decides which spinner to stop. It is stopped before
                // parsing, so it also ends when the body is unusable.
                if (requestPage == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                } else {
                    rlOrder.finishLoadMore(true);
                }
                // A later page answered after the list restarted is dropped.
                if (requestPage > 1 && requestPage != pageNo) {
                    return;
                }

                // A fresh Gson parses the whole body into OrderBean.
                OrderBean bean = new Gson().fromJson(json.toString(), OrderBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            List<OrderBean.ContentBean.DataBean> data = bean.getContent().getData();
                            if (requestPage == 1) {
                                // 清除之前的数据，加载新的数据
                                mOrderBeanList.clear();
                                // With 15 rows on page 1, the list holds 15 and 15 < 20, so the
                                // footer shows the end. With 20 rows, more may follow.
                                if (data != null && data.size() > 0) {
                                    // Load-more is switched back on here because an empty first
                                    // page switches it off.
                                    rlOrder.setEnableLoadMore(true);
                                    mOrderBeanList.addAll(data);
                                    llEmptyGoods.setVisibility(View.GONE);
                                    rvOrder.setVisibility(View.VISIBLE);
                                    if (mOrderBeanList.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    // 无数据
                                    llEmptyGoods.setVisibility(View.VISIBLE);
                                    rvOrder.setVisibility(View.GONE);
                                    // An empty first page hides the list and blocks pull-up until
                                    // a refresh returns rows.
                                    rlOrder.setEnableLoadMore(false);
                                }
                            } else {
                                if (data != null && data.size() > 0) {
                                    // 追加数据
                                    for (OrderBean.ContentBean.DataBean dataBean : data) {
                                        mOrderBeanList.add(dataBean);
                                    }
                                    // Only the new page's size is checked. For example, 40 loaded
                                    // rows plus a page of 7 gives 7 < 20, so the end is reached.
                                    if (data.size() < pageSize) {
                                        mfvOrder.isMax(true);
                                    } else {
                                        mfvOrder.isMax(false);
                                    }
                                } else {
                                    // An empty later page marks the end, and pageNo keeps the
                                    // number of that empty page.
                                    mfvOrder.isMax(true);
                                }
                            }
                            // The adapter gets the same list it was built with, now updated.
                            mOrderListAdapter.setData(mOrderBeanList);
                        } else {
                            // A successful answer without content is treated like an empty page
                            // for that page number.
                            if (requestPage == 1) {
                                llEmptyGoods.setVisibility(View.VISIBLE);
                                rvOrder.setVisibility(View.GONE);
                                rlOrder.setEnableLoadMore(false);
                            } else {
                                mfvOrder.isMax(true);
                            }
                        }
                        // Reached for every answer whose success flag is set, with or without
                        // content.
                        mfvOrder.isSuccess(true);
                    } else {
                        // A failed later page flags the footer, keeps the loaded rows and is asked
                        // for again on the next pull-up. A failed first page shows the server
                        // message and the empty view.
                        if (requestPage > 1) {
                            // For example, page 3 fails and pageNo becomes 2, so the next pull-up
                            // asks for page 3 again.
                            pageNo = requestPage - 1;
                            mfvOrder.isSuccess(false);
                        } else {
                            showTs(bean.getMsg());
                            llEmptyGoods.setVisibility(View.VISIBLE);
                            rvOrder.setVisibility(View.GONE);
                            rlOrder.setEnableLoadMore(false);
                        }
                    }

                } else {
                    // When parsing gives no bean, the empty view is shown whatever page was asked
                    // for.
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The message is shown for every transport error, on any page.
                showTs(message);
                // A failed first page stops the skeleton and refresh and shows the empty view.
                // Rows already in mOrderBeanList are not cleared, only hidden.
                if (requestPage == 1) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    rlOrder.finishRefresh(true);
                    llEmptyGoods.setVisibility(View.VISIBLE);
                    rvOrder.setVisibility(View.GONE);
                    rlOrder.setEnableLoadMore(false);
                } else {
                    // The page is rolled back only if no refresh has moved pageNo since. For
                    // example, page 2 is sent, a refresh sets pageNo to 1 and page 2 then fails,
                    // so pageNo stays 1.
                    if (requestPage == pageNo) {
                        pageNo = requestPage - 1;
                    }
                    mfvOrder.isSuccess(false);
                    rlOrder.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Uses rvOrder, so it must run after initView. Every row callback builds a SourceInfo from
     * pageId and pageName and passes it as the JSON string extra "sourceInfo".
     */
    private void initAdapter() {
        mOrderListAdapter = new OrderListAdapter(getContext(), mOrderBeanList);

        mOrderListAdapter.setItemListener(new OrderListAdapter.ItemListener() {
            @Override
            public void childClick(String orderId, String goodCode) {
                // 跳转详情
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
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 2: // 删除订单
                        CommonTitleDialog dialog = new CommonTitleDialog(getContext(), getString(R.string.del_order), getString(R.string.del_order_dialog), getString(R.string.sure), getString(R.string.cancel));
                        // delOrder is called only when the dialog's agree button is clicked.
                        dialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                // 调取删除订单接口
                                delOrder(orderBean.getOrderInfo().getId());
                            }
                        });
                        dialog.show();
                        break;
                    case 5:
                        ARouter.getInstance().build("/qddapp/mine/order/refund")
                                .withString("orderId", orderBean.getOrderInfo().getId())
                                .withBoolean("edit", false)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", orderBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", orderBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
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
                switch (orderBean.getOrderInfo().getOrderStatus()) {
                    case 1:// 取消
                        CommonTitleDialog dialog = new CommonTitleDialog(getContext(), getString(R.string.cancel_order), getString(R.string.cancel_order_dialog), getString(R.string.sure), getString(R.string.cancel));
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
                        // 跳转商品详情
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
                        // Each id extra is added only when the part it comes from is non-null,
                        // while sourceInfo is always added before navigating.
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
                switch (orderInfoBean.getOrderStatus()) {
                    case 1:// 待支付
                        // TextUtils.isEmpty is true for both null and "", so the equals call below
                        // never runs on null.
                        if (TextUtils.isEmpty(orderInfoBean.getPayType())) {
                            // 立即支付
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
                    case 2:
                        break;
                    case 5: // 查看核销码
                        ARouter.getInstance().build("/qddapp/mine/order/checkCouponCode")
                                .withString("orderId", orderInfoBean.getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(linearLayoutManager);
        // setHasFixedSize only tells the RecyclerView that adapter changes leave its own size
        // unchanged.
        rvOrder.setHasFixedSize(true);
        rvOrder.setAdapter(mOrderListAdapter);

        // 骨架屏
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
     * Counts as done only when the success flag and the boolean content are both true. Any other
     * answer shows a message, and a null parse does nothing. On success it posts a sticky
     * OrderListRxBean and reloads with the current pageNo.
     */
    private void cancelOrder(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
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
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Uses the same success checks as cancelOrder.
     */
    private void delOrder(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("删除订单成功");
                            // Deletion posts RefundRxBean, which this fragment does not subscribe
                            // to, so the list reloads from page 1 here.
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
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Looks the views up in rootView. Every other method that touches them needs this to have run
     * first.
     */
    private void initView() {
        rlOrder = rootView.findViewById(R.id.rl_order);
        rvOrder = rootView.findViewById(R.id.rv_order);
        llEmptyGoods = rootView.findViewById(R.id.ll_empty_goods);
        mfvOrder = rootView.findViewById(R.id.mfv_order);
    }

    /**
     * Removes the OrderListRxBean subscription registered at the end of initData, if there is one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isPrepared = true;
        initArguments();
        initView();
        rlOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always restarts at page 1, and the page-1 answer clears the old
                // rows.
                pageNo = 1;
                loadData();
            }
        });

        rlOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and loadData moves it back if that page
                // fails.
                pageNo++;
                loadData();
            }
        });
        initAdapter();
        loadData();

        // Each OrderListRxBean received sets pageNo to 1 and reloads the list.
        subscribe = RxBus.getDefault()
                .toObservable(OrderListRxBean.class)
                .subscribe(new Consumer<OrderListRxBean> () {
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
        // The layout must contain the rl_order, rv_order, ll_empty_goods and mfv_order ids that
        // initView looks up.
        return R.layout.fm_order;
    }

    @Override
    public Object newP() {
        return null;
    }
}
