/*
 * Shows one order's detail screen. loadData fetches the order by orderId and fills in the shop,
 * goods, address, time and payment views. It then uses the order status to decide which of the
 * three action buttons show and what they say. loadLikeGoodsData fetches a paged recommendation
 * list shown below, and the refresh layout's load-more pulls further pages. The first request of
 * each kind shares the volleySize counter, so the loading dialog closes only after both have
 * answered. Click handlers read the contentBean from the last successful detail load and open
 * other screens through ARouter, or cancel and delete the order over HTTP. Two RxBus subscriptions
 * reload the screen when an order changes and relabel the recommendation header when the policy
 * setting changes.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.LikeGoodsAdapter;
import com.renrevik.component.adapter.ProblemAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.OrderDetailBean;
import com.renrevik.component.bean.ProblemBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.OrderListRxBean;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.GridViewForScrollView;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_ORDER_DETAIL)
public class OrderDetailActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private View viewBar;
    private TextView tvOrderShopName;
    private TextView tvOrderStatus;
    private RoundImageView imgOrder;
    private TextView tvOrderGoodsTitle;
    private TextView tvOrderGoodsContent;
    private TextView tvOrderGoodsPrice;
    private TextView tvOrderGoodsNum;
    private TextView tvOrderPrice;
    private TextView tvOrderNumber;
    private TextView tvPayType;
    private TextView tvOrderTime;
    private TextView tvPayTime;
    private TextView tvConsumptionTime;
    private TextView tvKnowMore;
    private GridViewForScrollView gvCommonProblem;
    private LinearLayout llContactSeller;
    private LinearLayout llCallPhone;
    private RecyclerView rvUserMaybeLike;
    /**
     * Entries for the common-problems grid. initGridAdapter rebuilds them, and a click looks up
     * its entry by grid position.
     */
    private List<ProblemBean> dataList = new ArrayList<ProblemBean>();
    /**
     * Nothing in this class assigns orderId, goodCode or sourceInfo. The detail request sends
     * orderId, the recommendation search sends goodCode, and onResume passes sourceInfo to page
     * tracking, so each holds whatever value it carries when those calls run.
     */
    String orderId;
    private TextView tvOrderBtn;
    private TextView tvOrderBtn1;
    private TextView tvOrderBtn2;

    /**
     * The page of recommendations last requested, starting at 1. Load-more raises it before the
     * request, and a failed later page lowers it again so a retry asks for the same page. The
     * order-change event resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Page size sent with every recommendation request.
     */
    private int goodPageSize = 20;

    private LikeGoodsAdapter mLikeGoodsAdapter;

    /**
     * Backing list for the recommendation adapter. Page 1 replaces its contents and later pages
     * append to it, and item clicks index into it by adapter position.
     */
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();

    private SmartRefreshLayout srlOrderDetailLike;
    private MyFooterView mfvOrderDetailLike;
    String goodCode;
    /**
     * Number of requests in an initial load: order detail plus recommendations. While isFirst is
     * true, each callback, success or error, raises volleySize, and the dialog is dismissed when
     * the count reaches this value. For example, the detail answers first and the count is 1; the
     * recommendations answer, the count is 2, 2 equals 2, and the dialog closes.
     */
    private int allVolley = 2;
    /**
     * True while the current requests belong to an initial load that counts toward volleySize.
     * Load-more sets it to false, so those callbacks end the footer's loading instead of touching
     * the counter. The order-change event sets it back to true before reloading.
     */
    private boolean isFirst = true;
    /**
     * Number offered by the call button: the merchant's external tel, or its external phone when
     * the tel is empty. It stays null until a detail load with merchant info succeeds.
     */
    private String shopPhone;
    private TextView tvYouMaybeLike;

    /**
     * Order-change and policy-change subscriptions. initData registers them with RxSubscriptions
     * and onDestroy removes them; subscribe is also removed early when the order is deleted.
     */
    private Disposable subscribe;
    private Disposable policySubscribe;

    String sourceInfo;
    /**
     * Page id and name are set in initData. They are reused for page tracking and as the source
     * page in every SourceInfo passed to the next screen.
     */
    private String pageId;
    private String pageName;

    @Override
    protected void onResume() {
        // Registers the page with tracking each time the screen comes to the foreground, using a
        // fresh random UUID per visit. This runs before the base class's onResume.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    public Object newP() {
        // No presenter: the screen makes its HTTP calls directly through HttpHelper.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Router injection runs first. initView must come straight after, because the status bar
        // setup and every later step use the views it looks up.
        ARouter.getInstance().inject(this);
        // pageId and pageName come from the PageFlag entry for this screen.
        pageId = PageFlag.订单详情页.getPageFlag();
        pageName = PageFlag.订单详情页.name();
        initView();

        // Makes the status bar white with dark icons and uses viewBar as the status bar view,
        // which is why viewBar has to be found first.
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        tvTitleName.setText(getString(R.string.order_detail));

        // The header over the recommendation list depends on the stored policySettingOpen flag,
        // which defaults to true when it was never saved. The PolicyRxBean handler repeats this
        // check so the label follows later changes without reopening the screen.
        if (SpUtils.getBoolean("policySettingOpen", true)) {
            tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
        } else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }

        /*订单状态改变后*/
        subscribe = RxBus.getDefault().toObservable(OrderListRxBean.class)
                .subscribe(new Consumer<OrderListRxBean>() {
                    @Override
                    public void accept(OrderListRxBean rxBean) throws Exception {
                        // An order change starts a new initial load. Resetting the counter and
                        // isFirst lets the dialog that loadData opens close once both requests
                        // answer again. Putting pageNo back to 1 makes the recommendation list be
                        // replaced rather than appended.
                        volleySize = 0;
                        isFirst = true;
                        pageNo = 1;
                        loadData();
                        loadLikeGoodsData();
                    }
                });

        // Registered so that onDestroy or a successful delete can remove the subscription.
        RxSubscriptions.add(subscribe);
        /*商户政策信息改变后*/
        policySubscribe = RxBus.getDefault().toObservable(PolicyRxBean.class)
                .subscribe(new Consumer<PolicyRxBean>() {
                    @Override
                    public void accept(PolicyRxBean policyRxBean) throws Exception {
                        // Same label choice as at start-up, rerun whenever a PolicyRxBean arrives
                        // on the bus.
                        if (SpUtils.getBoolean("policySettingOpen", true)) {
                            tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
                        } else {
                            tvYouMaybeLike.setText(getString(R.string.selected_products));
                        }
                    }
                });
        RxSubscriptions.add(policySubscribe);


        // Listeners and adapters are set up before the two requests start, so the responses always
        // find the adapters they update.
        initListener();
        initGridAdapter();
        initAdapter();
        loadData();
        loadLikeGoodsData();
    }

    /**
     * Titles and URLs are parallel arrays: entry i of each forms one grid item, so both need at
     * least the four entries that initGridAdapter reads.
     */
    private String[] titles = {"如何取消订单", "如何开具发票", "未消费退款", "如何修改发票"};

    /**
     * Each URL is H5_BASE_URL plus a path with kind and tab query parameters.
     */
    private String[] urls = {Constants.H5_BASE_URL + "appfile/commonProblem?kind=order&tab=4",
            Constants.H5_BASE_URL + "appfile/commonProblem?kind=invoice&tab=1",
            Constants.H5_BASE_URL + "appfile/commonProblem?kind=aftersales&tab=3",
            Constants.H5_BASE_URL + "appfile/commonProblem?kind=invoice&tab=2"};

    private void initGridAdapter() {

        // Cleared first so that calling this again does not duplicate the four fixed entries.
        dataList.clear();
        for (int i = 0; i < 4; i++) {
            ProblemBean problemBean = new ProblemBean();
            problemBean.setTitle(titles[i]);
            problemBean.setUrl(urls[i]);
            dataList.add(problemBean);
        }

        ProblemAdapter mProblemAdapter = new ProblemAdapter(context, dataList);
        mProblemAdapter.setItemClickListener(new ProblemAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Opens the web screen on the clicked entry's URL, with the share button hidden.
                ARouter.getInstance()
                        .build("/h5/Web")
                        .withString("url", dataList.get(position).getUrl())//问题地址
                        .withBoolean("isShowBackBtn", true)//显示关闭按钮
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });
        gvCommonProblem.setAdapter(mProblemAdapter);
    }

    private void initAdapter() {
        // The adapter gets the same list object that loadLikeGoodsData fills, and setData is
        // called after each change to it.
        mLikeGoodsAdapter = new LikeGoodsAdapter(context, mLikeGoodsList);
        mLikeGoodsAdapter.setItemClickListener(new LikeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // Marks this page as the source for the goods detail screen, serialized to JSON
                // with Gson.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", mLikeGoodsList.get(position).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        // The list lays out every loaded item at full height. Scrolling is left to the enclosing
        // refresh layout, whose load-more pulls the next page.
        rvUserMaybeLike.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滚动
                return false;
            }
        });
        // Turning off nested scrolling, giving a fixed-size hint and making the list non-focusable
        // keep it out of the parent's scrolling and stop it taking focus when items arrive.
        rvUserMaybeLike.setNestedScrollingEnabled(false);
        rvUserMaybeLike.setHasFixedSize(true);
        rvUserMaybeLike.setFocusable(false);
        rvUserMaybeLike.setAdapter(mLikeGoodsAdapter);
    }

    /**
     * Last order detail returned by the server. The click handlers read its order, goods and
     * merchant parts, so they depend on a detail load having succeeded.
     */
    private OrderDetailBean.ContentBean contentBean;

    /**
     * Merchant and goods values copied out of the detail response for the shop row and goods row
     * click handlers.
     */
    private MerchantCfgBean merchantCfgBean;
    private String merchantCode;
    private String easeMobId;
    private String goodImage;
    private String goodsCode;
    private int shelfStatus;

    private LinearLayout llOrderDetailShop, llOrderDetailGoods;
    private TextView tvRight;
    /**
     * The address block is shown or hidden on each detail load, depending on whether the order
     * carries address info.
     */
    private LinearLayout llOrderDetailAddress;
    private TextView tvOrderDetailConsignee;
    private TextView tvOrderDetailPhone;
    private TextView tvOrderDetailAddress;

    /**
     * Fetches the order by orderId and redraws the screen from it. Each call shows the loading
     * dialog. The dialog is closed through the shared counter only while isFirst is true, and that
     * holds for both callers: initData and the order-change event.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        showDialog();
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderDetail", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Counted before parsing, so the dialog closes even when the body reports failure
                // or has no content.
                if (isFirst) {
                    volleySize++;
                    if (volleySize == allVolley) {
                        dissDialog();
                    }
                }
                // The whole JSON body is mapped with Gson. A false success flag only shows the
                // server message, and missing content leaves the views as they were.
                OrderDetailBean bean = new Gson().fromJson(jsonObject.toString(), OrderDetailBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            contentBean = bean.getContent();

                            // The address block appears only when the order carries address info,
                            // and the receiver's phone is masked by Utils.telEncryption.
                            if (contentBean.getOrderAddressInfo() != null) {
                                llOrderDetailAddress.setVisibility(View.VISIBLE);
                                tvOrderDetailConsignee.setText(contentBean.getOrderAddressInfo().getReceiverName());
                                tvOrderDetailPhone.setText(Utils.telEncryption(contentBean.getOrderAddressInfo().getReceiverTelphone()));
                                // Province, city and area are joined with no separator, each
                                // skipped when empty, and the street address is always added last.
                                // For example, province "A", an empty city, area "C" and address
                                // "D" give "ACD".
                                StringBuilder builder = new StringBuilder();
                                if (!TextUtils.isEmpty(contentBean.getOrderAddressInfo().getProvinceName())) {
                                    builder.append(contentBean.getOrderAddressInfo().getProvinceName());
                                }
                                if (!TextUtils.isEmpty(contentBean.getOrderAddressInfo().getCityName())) {
                                    builder.append(contentBean.getOrderAddressInfo().getCityName());
                                }
                                if (!TextUtils.isEmpty(contentBean.getOrderAddressInfo().getAreaName())) {
                                    builder.append(contentBean.getOrderAddressInfo().getAreaName());
                                }
                                builder.append(contentBean.getOrderAddressInfo().getReceiverAddress());
                                tvOrderDetailAddress.setText(builder.toString());
                            } else {
                                llOrderDetailAddress.setVisibility(View.GONE);
                            }

                            if (contentBean.getMerchantInfo() != null) {
                                // Merchant code and chat id are stored for the shop row and chat
                                // click handlers.
                                merchantCfgBean = contentBean.getMerchantInfo().getMerchantCfg();
                                merchantCode = contentBean.getMerchantInfo().getMerchantCode();
                                easeMobId = contentBean.getMerchantInfo().getEaseMobId();

                                tvOrderShopName.setText(contentBean.getMerchantInfo().getMerchantName());
                                // The external tel wins when present. An empty tel falls back to
                                // the external phone, which may itself be empty, in which case the
                                // call button shows a notice instead.
                                if (TextUtils.isEmpty(contentBean.getMerchantInfo().getExternalTel())) {
                                    shopPhone = contentBean.getMerchantInfo().getExternalPhone();
                                } else {
                                    shopPhone = contentBean.getMerchantInfo().getExternalTel();
                                }
                            }

                            if (contentBean.getGoodInfo() != null) {
                                // Goods code and image are kept for the goods row click.
                                goodsCode = contentBean.getGoodInfo().getGoodCode();
                                goodImage = contentBean.getGoodInfo().getGoodHeadImage();
                                shelfStatus = contentBean.getGoodInfo().getShelfStatus();

                                tvOrderGoodsTitle.setText(contentBean.getGoodInfo().getGoodTitle());
                                tvOrderGoodsContent.setText(contentBean.getGoodInfo().getGoodDesc());
                                tvOrderGoodsPrice.setText("¥" + contentBean.getGoodInfo().getDiscountPrice());
                                // The callback can arrive after the screen is gone, and Glide
                                // refuses to load into a destroyed activity, so the load is
                                // skipped then. The shop default icon serves as both placeholder
                                // and error image.
                                if (!Utils.isDestroy(context)) {
                                    Glide.with(context)
                                            .load(contentBean.getGoodInfo().getGoodHeadImage())
                                            .apply(new RequestOptions().error(R.mipmap.icon_shop_default).placeholder(R.mipmap.icon_shop_default))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(imgOrder);
                                }
                            }

                            if (contentBean.getOrderInfo() != null) {
                                OrderDetailBean.ContentBean.OrderInfoBean orderInfo = contentBean.getOrderInfo();

                                // Quantity and payable amount are shown as the server sends them,
                                // with only a prefix added.
                                tvOrderGoodsNum.setText("×" + orderInfo.getOrderQty());
                                tvOrderPrice.setText("应付：¥" + orderInfo.getPayAmount());
                                tvOrderStatus.setText(orderInfo.getOrderStatusDesc());
                                tvOrderNumber.setText(getString(R.string.order_number, orderInfo.getOrderCode()));
                                tvOrderTime.setText(getString(R.string.order_time, orderInfo.getCreateTime()));

                                // The pay type, pay time and verify time rows are each hidden when
                                // empty, so an order without those values shows only its number
                                // and creation time.
                                if (TextUtils.isEmpty(orderInfo.getPayTypeDesc())) {
                                    tvPayType.setVisibility(View.GONE);
                                } else {
                                    tvPayType.setVisibility(View.VISIBLE);
                                    tvPayType.setText(getString(R.string.pay_type, orderInfo.getPayTypeDesc()));
                                }

                                if (TextUtils.isEmpty(orderInfo.getPayTime())) {
                                    tvPayTime.setVisibility(View.GONE);
                                } else {
                                    tvPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(getString(R.string.pay_time, orderInfo.getPayTime()));
                                }

                                if (TextUtils.isEmpty(orderInfo.getVerifyTime())) {
                                    tvConsumptionTime.setVisibility(View.GONE);
                                } else {
                                    tvConsumptionTime.setVisibility(View.VISIBLE);
                                    tvConsumptionTime.setText(getString(R.string.consumption_time, orderInfo.getVerifyTime()));
                                }

                                // The status decides which of the three buttons show and what they
                                // say. The three click handlers switch on the same status, so a
                                // change here needs the matching case there. Any status outside 1
                                // to 8 leaves the buttons as they were.
                                switch (orderInfo.getOrderStatus()) {
                                    // Status 1: only the second and third buttons show, labelled
                                    // cancel and pay.
                                    case 1:
                                        tvOrderBtn.setVisibility(View.GONE);
                                        tvOrderBtn1.setVisibility(View.VISIBLE);
                                        tvOrderBtn2.setVisibility(View.VISIBLE);

                                        tvOrderBtn1.setText(context.getText(R.string.cancel_order));
                                        tvOrderBtn2.setText(context.getText(R.string.now_pay));
                                        break;
                                    // Status 2: delete plus buy again; the third button is hidden.
                                    case 2:
                                        tvOrderBtn.setVisibility(View.VISIBLE);
                                        tvOrderBtn1.setVisibility(View.VISIBLE);
                                        tvOrderBtn2.setVisibility(View.GONE);

                                        tvOrderBtn.setText(context.getText(R.string.del_order));
                                        tvOrderBtn1.setText(context.getText(R.string.buy_again));
                                        break;
                                    // Statuses 3 and 4 share one layout: buy again plus refund
                                    // progress.
                                    case 3:
                                    case 4:
                                        tvOrderBtn.setVisibility(View.VISIBLE);
                                        tvOrderBtn1.setVisibility(View.VISIBLE);
                                        tvOrderBtn2.setVisibility(View.GONE);

                                        tvOrderBtn.setText(context.getText(R.string.buy_again));
                                        tvOrderBtn1.setText(context.getText(R.string.refund_progress));
                                        break;
                                    // Status 5 is the only one that uses all three buttons: refund
                                    // request, buy again and coupon code.
                                    case 5:
                                        tvOrderBtn.setVisibility(View.VISIBLE);
                                        tvOrderBtn1.setVisibility(View.VISIBLE);
                                        tvOrderBtn2.setVisibility(View.VISIBLE);

                                        tvOrderBtn.setText(context.getText(R.string.apply_refund));
                                        tvOrderBtn1.setText(context.getText(R.string.buy_again));

                                        tvOrderBtn2.setText(context.getText(R.string.check_coupon_code));
                                        break;
                                    // Status 6: buy again plus comment.
                                    case 6:
                                        tvOrderBtn.setVisibility(View.VISIBLE);
                                        tvOrderBtn1.setVisibility(View.VISIBLE);
                                        tvOrderBtn2.setVisibility(View.GONE);

                                        tvOrderBtn.setText(context.getText(R.string.buy_again));
                                        tvOrderBtn1.setText(context.getText(R.string.comment_title));
                                        break;
                                    // Statuses 7 and 8 keep only the first button, buy again.
                                    case 7:
                                    case 8:
                                        tvOrderBtn.setVisibility(View.VISIBLE);
                                        tvOrderBtn1.setVisibility(View.GONE);
                                        tvOrderBtn2.setVisibility(View.GONE);

                                        tvOrderBtn.setText(context.getText(R.string.buy_again));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        // The server rejected the request: its message is shown and the screen
                        // keeps the previous data.
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed detail request still counts toward the total, because the dialog of an
                // initial load closes only when the count reaches allVolley.
                if (isFirst) {
                    volleySize++;
                    if (volleySize == allVolley) {
                        dissDialog();
                    }
                }
                showTs(message);
            }
        });
    }


    /**
     * Requests page pageNo of the recommendation list for this goods code and city. During an
     * initial load its callbacks feed the shared volleySize counter. On load-more they end the
     * footer's loading instead and, on failure, step pageNo back.
     */
    private void loadLikeGoodsData() {
        Map<String, Object> map = new HashMap<>();
        // Sorted by id descending with pageSize items per page. The search object is sent nested
        // as a JSONObject inside the map.
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageNo);
        map.put("pageSize", goodPageSize);
        JSONObject search = new JSONObject();
        try {
            search.put("cityCode", Utils.getLookCityId());
            // The search carries the viewed city from Utils.getLookCityId, a fixed scene value and
            // this screen's goodCode.
            search.put("scene", 4);
            search.put("goodCode", goodCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", search);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/recommend", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (isFirst) {
                    volleySize++;
                    if (volleySize == allVolley) {
                        dissDialog();
                    }
                } else {
                    // A load-more response ends the footer's loading state before the body is
                    // parsed, whatever it contains.
                    srlOrderDetailLike.finishLoadMore(true);
                }
                GoodsBean bean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (bean != null) {
                    if (bean.isSuccess()) {
                        // Page 1 replaces the list, even with an empty result. The footer is
                        // marked as at its last page when content is missing or hasNext is false;
                        // for example, 20 items with hasNext true leave load-more open.
                        if (pageNo == 1) {
                            mLikeGoodsList.clear();
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                mLikeGoodsList.addAll(bean.getContent().getData());
                            }
                            if (bean.getContent() == null || !bean.getContent().isHasNext()) {
                                //最大页
                                mfvOrderDetailLike.isMax(true);
                            } else {
                                mfvOrderDetailLike.isMax(false);
                            }
                            mLikeGoodsAdapter.setData(mLikeGoodsList);
                        } else {
                            // Later pages only append. For example, 20 items on page 1 and 5 on
                            // page 2 with hasNext false give 25 items and a footer at its last
                            // page. An empty later page changes neither the list nor the footer's
                            // last-page state.
                            if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                for (GoodsBean.ContentBean.DataBean item : bean.getContent().getData()
                                ) {
                                    mLikeGoodsList.add(item);
                                }

                                if (!bean.getContent().isHasNext()) {
                                    //最大页
                                    mfvOrderDetailLike.isMax(true);
                                } else {
                                    mfvOrderDetailLike.isMax(false);
                                }
                                mLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        // The footer is marked successful for any accepted response, whether first
                        // page or later.
                        mfvOrderDetailLike.isSuccess(true);
                    } else {
                        // A rejected later page steps pageNo back, so the next load-more asks for
                        // the same page again. A rejected first page leaves pageNo at 1.
                        if (pageNo > 1) {
                            pageNo--;
                            mfvOrderDetailLike.isSuccess(false);
                        }
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure during the initial load only counts toward closing the dialog; the
                // list keeps what it had.
                if (isFirst) {
                    volleySize++;
                    if (volleySize == allVolley) {
                        dissDialog();
                    }
                } else {
                    // A failed later page is undone and the footer's loading ends. For example, if
                    // page 3 fails, pageNo goes back to 2, so the next load-more asks for 3 again.
                    if (pageNo != 1) {
                        pageNo--;
                        mfvOrderDetailLike.isSuccess(false);
                        srlOrderDetailLike.finishLoadMore(true);
                    }
                }
                showTs(message);
            }
        });
    }

    /**
     * Wires every click on the screen. The shop, goods, chat and order-button handlers read
     * contentBean or values copied from it, so they act on the data from the last successful
     * detail load.
     */
    private void initListener() {

        llOrderDetailShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Shops with the subsidy label open a separate route. Both routes take the
                // merchant code and this page as the source.
                if (contentBean.getMerchantInfo().isHasSubsidyLabel()) {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop/tag")
                            .withString("merchantCode", merchantCode)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/qddapp/convertional/shop")
                            .withString("merchantCode", merchantCode)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });

        llOrderDetailGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The goods row opens goods detail with isOrderview set, using the code and image
                // copied from the detail response.
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", goodsCode)
                        .withString("goodImage", goodImage)
                        .withBoolean("isOrderview", true)
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        tvKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/h5/Web")
                        .withString("url", Constants.HELP_URL)//问题地址
                        .withBoolean("isShowBackBtn", true)//显示关闭按钮
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            }
        });


        srlOrderDetailLike.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is raised before the request and isFirst cleared, so the callbacks treat
                // this as load-more rather than part of the initial load.
                pageNo++;
                isFirst = false;
                loadLikeGoodsData();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llContactSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a chat id from the merchant info, only a notice is shown and no chat
                // opens.
                if (TextUtils.isEmpty(easeMobId)) {
                    showTs("暂无客服在线");
                    return;
                }
                Bundle bundle = new Bundle();
                // The id is trimmed and lowercased the same way for the conversation id and the
                // receiver id, so the two values match.
                bundle.putString("conversationId", easeMobId.trim().toLowerCase());
                bundle.putInt("chatType", 1);
                ExtraBean newBean = new ExtraBean();
                newBean.setToHXId(easeMobId.trim().toLowerCase());

                // The merchant side of the chat comes from the detail response, and the user side
                // from the values Utils returns for the current user.
                newBean.setToHeadUrl(contentBean.getMerchantInfo().getShopLogo());
                newBean.setToNickName(contentBean.getMerchantInfo().getMerchantName());
                newBean.setFromHeadUrl(Utils.getUserAvatar());
                newBean.setFromNickName(Utils.getNickName());
                newBean.setFromHXId(Utils.getEaseIMId());

                bundle.putSerializable("extra", newBean);
                bundle.putString("shopName", contentBean.getMerchantInfo().getMerchantName());

                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Here the source info also carries the order's merchant and goods codes.
                sourceInfo.setMerchantCode(contentBean.getMerchantInfo().getMerchantCode());
                sourceInfo.setGoodCode(contentBean.getGoodInfo().getGoodCode());
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));

                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance()
                        .build("/qddapp/chat")
                        .with(bundle)
                        .navigation();
            }
        });

        llCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone means neither merchant number was set, so a notice replaces the
                // dialog.
                if (TextUtils.isEmpty(shopPhone)) {
                    showTs("该店铺无联系电话");
                    return;
                }
                CommonDialog dialog = new CommonDialog(context, shopPhone, getString(R.string.button_call),
                        getString(R.string.cancel));
                dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                    @Override
                    public void onClick() {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
                        startActivity(intent);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                dialog.show();
            }
        });

        tvOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);

                // Actions follow the labels loadData set for the same status: delete for 2, buy
                // again for 3, 4, 6, 7 and 8, and refund request for 5. Other statuses do nothing.
                switch (contentBean.getOrderInfo().getOrderStatus()) {
                    case 2: //删除订单
                        CommonTitleDialog dialog = new CommonTitleDialog(context, getString(R.string.del_order),
                                getString(R.string.del_order_dialog),
                                getString(R.string.sure),
                                getString(R.string.cancel));
                        dialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                // Deletion runs only after the user confirms, and delOrder closes
                                // the screen when the server reports success.
                                delOrder(contentBean.getOrderInfo().getId());
                            }
                        });
                        dialog.show();
                        break;
                    case 3: //再次购买
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        // Buy again reopens goods detail from the order's goods info, with
                        // isOrderview set.
                        ARouter.getInstance()
                                .build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", contentBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", contentBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 5: //申请退款
                        // Opens the refund request screen for this order id with edit set to
                        // false.
                        ARouter.getInstance()
                                .build("/qddapp/mine/order/refund")
                                .withString("orderId", contentBean.getOrderInfo().getId())
                                .withBoolean("edit", false)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();

                        break;
                    default:
                        break;
                }
            }
        });

        tvOrderBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);

                // Second button: cancel for 1, refund progress for 3 and 4, comment for 6, and buy
                // again for 2 and 5, matching the labels from loadData.
                switch (contentBean.getOrderInfo().getOrderStatus()) {

                    case 1: //取消订单
                        CommonTitleDialog dialog = new CommonTitleDialog(context, getString(R.string.cancel_order),
                                getString(R.string.cancel_order_dialog),
                                getString(R.string.sure),
                                getString(R.string.cancel));
                        dialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                            @Override
                            public void onClick() {
                                cancelOrder(contentBean.getOrderInfo().getId());
                            }
                        });
                        dialog.show();
                        break;
                    case 3://退款进度
                    case 4:
                        ARouter.getInstance()
                                .build("/qddapp/mine/order/refund/detail")
                                .withString("orderId", contentBean.getOrderInfo().getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    case 6:    //评价
                        Postcard mPostcard = ARouter.getInstance()
                                .build("/qddapp/mine/order/publishcomment");
                        // The comment screen gets the order, goods and merchant codes only for the
                        // parts present in the detail response; the route opens either way.
                        if (contentBean != null) {
                            if (contentBean.getOrderInfo() != null) {
                                mPostcard.withString("orderId", contentBean.getOrderInfo().getId());
                                mPostcard.withString("orderCode", contentBean.getOrderInfo().getOrderCode());
                            }
                            if (contentBean.getGoodInfo() != null)
                                mPostcard.withString("goodCode", contentBean.getGoodInfo().getGoodCode());
                            if (contentBean.getMerchantInfo() != null)
                                mPostcard.withString("merchantCode", contentBean.getMerchantInfo().getMerchantCode());
                        }
                        mPostcard.withString("sourceInfo", new Gson().toJson(sourceInfo));
                        mPostcard.navigation();
                        break;
                    case 5:
                    case 2: //再次购买
                        ARouter.getInstance()
                                .build("/qddapp/convertional/goodsDetail")
                                .withString("goodCode", contentBean.getGoodInfo().getGoodCode())
                                .withString("goodImage", contentBean.getGoodInfo().getGoodHeadImage())
                                .withBoolean("isOrderview", true)
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });

        tvOrderBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The third button is shown only for statuses 1 and 5: pay, or view the coupon
                // code.
                switch (contentBean.getOrderInfo().getOrderStatus()) {

                    case 1: //去支付
                        // With no pay type on the order, the generic pay screen opens with the
                        // order code and id. Pay type "3" opens the bank pay screen with the id
                        // only, and any other pay type falls back to the generic screen.
                        if (TextUtils.isEmpty(contentBean.getOrderInfo().getPayType())) {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/pay")
                                    .withString("orderCode", contentBean.getOrderInfo().getOrderCode())
                                    .withString("orderId", contentBean.getOrderInfo().getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                            return;
                        }
                        if (contentBean.getOrderInfo().getPayType().equals("3")) {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/pay/bank")
                                    .withString("orderId", contentBean.getOrderInfo().getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/pay")
                                    .withString("orderCode", contentBean.getOrderInfo().getOrderCode())
                                    .withString("orderId", contentBean.getOrderInfo().getId())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        }

                        break;
                    case 5: //查看券码
                        // The coupon code screen needs only the order id.
                        ARouter.getInstance()
                                .build("/qddapp/mine/order/checkCouponCode")
                                .withString("orderId", contentBean.getOrderInfo().getId())
                                .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*取消订单*/
    private void cancelOrder(String orderId) {
        // Sends only the order id. isIsSuccess reports whether the request was accepted and
        // isContent whether the cancel was done. If either is false, a message is shown and
        // nothing is reloaded.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/cancelOrder", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBodyBoolean bbb = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("取消订单成功");
                            // The order lists reload on the event, and so does this screen: its
                            // status-change handler resets the counters and reloads.
                            RxBus.getDefault().postSticky(new OrderListRxBean());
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

    /*删除订单*/
    private void delOrder(String orderId) {
        // Same request shape as cancelOrder, sent to the delete endpoint. Nothing on screen
        // changes on failure.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/deleteOrder", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseBodyBoolean bbb = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            showTs("删除订单成功");
                            // This screen stops listening (there is no order left to show),
                            // every order list on the bus is told the order is gone, then the
                            // screen closes.
                            RxSubscriptions.remove(subscribe);
                            RxBus.getDefault().postSticky(new OrderListRxBean());
                            finish();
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
     * Looks up every view once, from initData, before anything else touches a view.
     */
    private void initView() {
        srlOrderDetailLike = findViewById(R.id.srl_order_detail_like);
        mfvOrderDetailLike = findViewById(R.id.mfv_order_detail_like);
        tvYouMaybeLike = findViewById(R.id.tv_you_maybe_like);
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvOrderShopName = findViewById(R.id.tv_order_shop_name);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        imgOrder = findViewById(R.id.img_order);
        tvOrderGoodsTitle = findViewById(R.id.tv_order_goods_title);
        tvOrderGoodsContent = findViewById(R.id.tv_order_goods_content);
        tvOrderGoodsPrice = findViewById(R.id.tv_order_goods_price);
        tvOrderGoodsNum = findViewById(R.id.tv_order_goods_num);
        tvOrderPrice = findViewById(R.id.tv_order_price);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvPayType = findViewById(R.id.tv_pay_type);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvConsumptionTime = findViewById(R.id.tv_consumption_time);
        tvKnowMore = findViewById(R.id.tv_know_more);
        gvCommonProblem = findViewById(R.id.gv_common_problem);
        llContactSeller = findViewById(R.id.ll_contact_seller);
        llCallPhone = findViewById(R.id.ll_call_phone);
        rvUserMaybeLike = findViewById(R.id.rv_user_maybe_like);
        tvOrderBtn = findViewById(R.id.tv_order_btn);
        tvOrderBtn1 = findViewById(R.id.tv_order_btn1);
        tvOrderBtn2 = findViewById(R.id.tv_order_btn2);
        // The goods image gets rounded corners of radius 4 through RoundImageView.
        imgOrder.setRadius(4);
        llOrderDetailShop = findViewById(R.id.ll_order_detail_shop);
        llOrderDetailGoods = findViewById(R.id.ll_order_detail_goods);
        tvRight = findViewById(R.id.tv_right);
        llOrderDetailAddress = findViewById(R.id.ll_order_detail_address);
        tvOrderDetailConsignee = findViewById(R.id.tv_order_detail_consignee);
        tvOrderDetailPhone = findViewById(R.id.tv_order_detail_phone);
        tvOrderDetailAddress = findViewById(R.id.tv_order_detail_address);
    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the base class.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a screen destroyed before initData created the subscriptions.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (policySubscribe != null) {
            RxSubscriptions.remove(policySubscribe);
        }
    }
}
