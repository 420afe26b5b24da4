/*
 * Shows the signed-in user's followed merchants as a paged, pull-to-refresh list, and a
 * recommended-goods list when that list comes back empty or fails. initData binds the views,
 * builds both adapters, subscribes to two RxBus events and starts the first follow-list load.
 * loadData and loadLikeGoodsData post JSON requests through HttpHelper and update the lists in
 * their callbacks. An edit mode adds per-row checkboxes; the checked merchant codes go to
 * delFollowShopData, which reloads page one when the delete succeeds. The lists mFollowList and
 * listCheck are shared with FollowShopAdapter and must stay the same length with matching indexes,
 * while selNum counts the checked rows.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.adapter.FollowShopAdapter;
import com.renrevik.component.adapter.LikeGoodsAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.FollowBean;
import com.renrevik.component.bean.FollowRxBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.PolicyRxBean;
import com.renrevik.component.utils.SpUtils;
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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/*
关注页面
 */
@Route(path = RouterActivityPath.PAGER_SHOP_FOLLOW)
public class FollowActivity extends BaseActivity {

    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight,tvEmpty;
    private SmartRefreshLayout srlFollow;
    private RecyclerView rvFollow;
    private LinearLayout llFollow;
    private TextView tvDelSelect;
    private ImageView imgEmpty;
    private NestedScrollView nsvEmptyFollow;
    private RecyclerView rvUserMaybeLike;
    private SmartRefreshLayout srlFollowLikeGoods;
    private MyFooterView mfvFollow,mfvFollowLike;
    private TextView tvYouMaybeLike;
    /**
     * Rows of the recommended-goods list; the adapter receives this same list instance, and
     * loadLikeGoodsData clears it or appends to it.
     */
    private List<GoodsBean.ContentBean.DataBean> mLikeGoodsList = new ArrayList<>();
    /**
     * Followed merchants loaded so far across all fetched pages; index i here pairs with index i
     * in listCheck.
     */
    private List<FollowBean.ContentBean.DataBean> mFollowList = new ArrayList<>();
    /**
     * Checked state per followed merchant, kept index-aligned with mFollowList; every time rows
     * are added, one false is added for each row.
     */
    private List<Boolean> listCheck = new ArrayList<>();
    private FollowShopAdapter mFollowShopAdapter;
    private LikeGoodsAdapter mLikeGoodsAdapter;
    /**
     * Number of true entries in listCheck, kept by imgClick; it decides whether the delete button
     * is enabled and what number its label shows.
     */
    private int selNum = 0;
    /**
     * 1-based page of the follow list that was requested last; load-more raises it before the
     * request, and a failed page beyond 1 lowers it again so the same page is asked for on retry.
     */
    private int pageNo = 1;
    /**
     * Rows per follow-list page; a page returning fewer rows than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * 1-based page of the recommended-goods list, with the same step-back-on-failure rule as
     * pageNo.
     */
    private int likePageNo = 1;
    private int likePageSize = 20;

    /**
     * RxBus subscriptions for FollowRxBean and PolicyRxBean, registered in RxSubscriptions and
     * removed again in onDestroy.
     */
    private Disposable subscribe,subscribe1;

    private String pageId;//页面标识id
    private String pageName;//页面标识
    String sourceInfo;//神策数据自定义属性

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity; initView looks its ids up.
        return R.layout.act_follow;
    }

    @Override
    public Object newP() {
        // No presenter is used on this page, so the base class gets null.
        return null;
    }



    @Override
    protected void onResume() {
        // Each resume records page info under a fresh random UUID together with pageId, pageName
        // and sourceInfo, before the base onResume runs.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),pageId,pageName,sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        //页面标识
        pageId = PageFlag.关注页.getPageFlag();
        pageName = PageFlag.关注页.name();
        // Views must be bound first, because the status-bar setup and every line after it use
        // them.
        initView();
        ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
        tvTitleName.setText(getString(R.string.store_attention));
        tvRight.setText(getString(R.string.edit));
        // The preference defaults to true, so if the key was never stored the heading reads "you
        // maybe like"; only a stored false switches it to "selected products".
        if (SpUtils.getBoolean("policySettingOpen",true)){
            tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
        }else {
            tvYouMaybeLike.setText(getString(R.string.selected_products));
        }
        // A FollowRxBean event reloads the follow list from page 1. It resets both page counters
        // and the selection count and disables the delete button; listCheck is rebuilt when the
        // page-1 result arrives.
        subscribe = RxBus.getDefault().toObservable(FollowRxBean.class).subscribe(new Consumer<FollowRxBean>() {
            @Override
            public void accept(FollowRxBean l) throws Exception {
                pageNo = 1;
                likePageNo = 1;
                selNum = 0;
                tvDelSelect.setText(getString(R.string.delete));
                tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                tvDelSelect.setEnabled(false);
                showDialog();
                loadData();
            }
        });
        RxSubscriptions.add(subscribe);
        // A PolicyRxBean event re-reads the same preference and applies the same heading rule as
        // the one used at start-up.
        subscribe1 = RxBus.getDefault().toObservable(PolicyRxBean.class).subscribe(new Consumer<PolicyRxBean>() {
            @Override
            public void accept(PolicyRxBean l) throws Exception {
                if (SpUtils.getBoolean("policySettingOpen",true)){
                    tvYouMaybeLike.setText(getString(R.string.you_maybe_like));
                }else {
                    tvYouMaybeLike.setText(getString(R.string.selected_products));
                }
            }
        });
        RxSubscriptions.add(subscribe1);
        // Both adapters are built before the first load, because the load callbacks call setData
        // on them.
        initAdapter();
        initLikeAdapter();
        showDialog();
        loadData();
        initRefresh();
        initListener();
    }

    /**
     * Builds the recommended-goods adapter. A tap opens the goods detail route with the row's
     * goodCode, its image and a Gson-serialized SourceInfo carrying this page's id and name.
     */
    private void initLikeAdapter() {
        mLikeGoodsAdapter = new LikeGoodsAdapter(context, mLikeGoodsList);
        mLikeGoodsAdapter.setItemClickListener(new LikeGoodsAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                //SourceInfo自定义属性
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mLikeGoodsList.get(position).getGoodCode())
                        .withString("goodImage", mLikeGoodsList.get(position).getImgSrc()).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
            }
        });
        // Vertical scrolling is turned off in the layout manager, so this list does not scroll on
        // its own; nested scrolling and focus are disabled below as well.
        rvUserMaybeLike.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvUserMaybeLike.setNestedScrollingEnabled(false);
        rvUserMaybeLike.setHasFixedSize(true);
        rvUserMaybeLike.setFocusable(false);
        rvUserMaybeLike.setAdapter(mLikeGoodsAdapter);
    }

    /**
     * Builds the followed-merchant adapter over the shared mFollowList and listCheck. A row tap
     * routes to a merchant page, and a checkbox tap updates the selection state.
     */
    private void initAdapter() {
        rvFollow.setLayoutManager(new LinearLayoutManager(this));
        rvFollow.setHasFixedSize(true);
        mFollowShopAdapter = new FollowShopAdapter(context, mFollowList, listCheck);
        mFollowShopAdapter.setItemClickListener(new FollowShopAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                //SourceInfo自定义属性
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Guards the get(position) call against an empty list.
                if (mFollowList != null && mFollowList.size() > 0){
                    FollowBean.ContentBean.DataBean dataBean = mFollowList.get(position);
                    if (dataBean != null){
                        String merchantCode = dataBean.getMerchantCode();
                        String merchantName = dataBean.getMerchantName();
                        String activityType = dataBean.getActivityType();
                        // Route choice: merchantType 0 opens the shop page, or its tag variant
                        // when the row has a subsidy label. Type 1 opens the simple page when
                        // hasDecorateCombo is 0. When hasDecorateCombo is 1, it opens the lawyer
                        // hardcover page if activityType equals LAWYER_ONLINE_TYPE and the
                        // personal hardcover page otherwise. Any other type or combo value does
                        // nothing.
                        if (dataBean.getMerchantType() == 0){
                            if (dataBean.isHasSubsidyLabel()){
                                ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", merchantCode).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                            }else {
                                ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", merchantCode).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                            }
                        }else if (dataBean.getMerchantType() == 1){
                            if (dataBean.getHasDecorateCombo() == 0){
                                ARouter.getInstance().build("/qddapp/personal/simple").withString("titleStr",merchantName).withString("merchantCode", merchantCode)
                                        .withString("activityType",activityType).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                            }else if (dataBean.getHasDecorateCombo() == 1){
                                if (dataBean.getActivityType().equals(Constants.LAWYER_ONLINE_TYPE)){
                                    ARouter.getInstance().build("/qddapp/lawyer/hardcover").withString("titleStr",merchantName).withString("merchantCode", merchantCode)
                                            .withString("activityType",activityType).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                                }else {
                                    ARouter.getInstance().build("/qddapp/personal/hardcover").withString("titleStr",merchantName).withString("merchantCode", merchantCode)
                                            .withString("activityType",activityType).withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void imgClick(int position, boolean iSelect) {
                // Stores the new check state at the tapped index and moves selNum by one. For
                // example, checking two rows gives selNum 2, a label built from delete_num with
                // "2", the main color and an enabled button. Unchecking both brings selNum back to
                // 0 and restores the plain, disabled label.
                listCheck.set(position,iSelect);
                if (iSelect){
                    selNum++;
                }else {
                    selNum--;
                }
                if (selNum > 0){
                    tvDelSelect.setText(getString(R.string.delete_num, selNum + ""));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.main_color));
                    tvDelSelect.setEnabled(true);
                }else {
                    tvDelSelect.setText(getString(R.string.delete));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                    tvDelSelect.setEnabled(false);
                }
            }
        });
        rvFollow.setAdapter(mFollowShopAdapter);
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles edit mode. Every toggle first clears all checks and selNum, so entering or
        // leaving edit mode always starts with nothing selected.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selNum = 0;
                for (int i = 0; i < listCheck.size(); i++) {
                    listCheck.set(i,false);
                }
                mFollowShopAdapter.notifyCheck(listCheck);
                // isShow is the adapter's public flag for edit mode; it is flipped here and the
                // rows are redrawn by the notifyDataSetChanged call below.
                if (mFollowShopAdapter.isShow){
                    mFollowShopAdapter.isShow = false;
                    tvRight.setText(getString(R.string.edit));
                    tvDelSelect.setVisibility(View.GONE);
                }else {
                    mFollowShopAdapter.isShow = true;
                    tvRight.setText(getString(R.string.complete));
                    tvDelSelect.setVisibility(View.VISIBLE);
                    tvDelSelect.setText(getString(R.string.delete));
                    tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                    tvDelSelect.setEnabled(false);
                }
                mFollowShopAdapter.notifyDataSetChanged();
            }
        });
        tvDelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only while selNum is above 0, so the confirmation dialog
                // appears only when at least one row is checked.
                if (v.isEnabled()){
                    CommonDialog commonDialog = new CommonDialog(context,getString(R.string.del_dialog),getString(R.string.sure),getString(R.string.cancel));
                    commonDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            // Gathers the merchant codes of checked rows by index; this depends on
                            // listCheck and mFollowList having the same size and order.
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < listCheck.size(); i++) {
                                if (listCheck.get(i)){
                                    jsonArray.put(mFollowList.get(i).getMerchantCode());
                                }
                            }
                            delFollowShopData(jsonArray);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    commonDialog.show();
                }
            }
        });
    }

    /**
     * Sends the selected merchant codes with the user id to the delete endpoint. The loading
     * dialog opened here stays open on full success and is closed later by the reload's callbacks;
     * on any other result it is closed here.
     */
    private void delFollowShopData(JSONArray jsonArray) {
        showDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("merchantCodes", jsonArray);
        param.put("userId", Utils.getUserId());
        HttpHelper.post(Constants.BASE_URL + "followMerchant/deleteFollow", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null){
                    if (bbb.isIsSuccess()){
                        // isContent being true means the delete took effect: the list reloads from
                        // page 1, which rebuilds listCheck, and the delete button goes back to
                        // disabled.
                        if (bbb.isContent()){
                            pageNo = 1;
                            selNum = 0;
                            loadData();
                            tvDelSelect.setText(getString(R.string.delete));
                            tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                            tvDelSelect.setEnabled(false);
                            showTs("删除成功");
                        }else {
                            dissDialog();
                            showTs("删除失败");
                        }
                    }else {
                        dissDialog();
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
            }
        });
    }

    /*
    加载关注列表数据
     */
    private void loadData() {
        // Requests page pageNo of pageSize rows, with field "id" and asc false, and with a search
        // object holding the current user id.
        Map<String, Object> param = new HashMap<>();
        param.put("asc", false);
        param.put("field", "id");
        param.put("pageIndex", pageNo);
        param.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Utils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("search",jsonObject);

        HttpHelper.post(Constants.BASE_URL + "followMerchant/getList", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The refresh or load-more indicator is stopped before the body is parsed, chosen
                // by whether this was page 1.
                if (pageNo == 1){
                    srlFollow.finishRefresh(true);
                }else {
                    srlFollow.finishLoadMore(true);
                }
                FollowBean followBean = new Gson().fromJson(json.toString(), FollowBean.class);
                if (followBean != null){
                    if (followBean.isSuccess()){
                        if (followBean.getContent() != null){
                            List<FollowBean.ContentBean.DataBean> data = followBean.getContent().getData();
                            // Page 1 replaces both shared lists. Each row gets one false check, so
                            // indexes stay aligned.
                            if (pageNo == 1){
                                mFollowList.clear();
                                listCheck.clear();
                                if (data != null && data.size() > 0){
                                    dissDialog();
                                    for (int i = 0; i < data.size(); i++) {
                                        listCheck.add(false);
                                    }
                                    mFollowList.addAll(data);
                                    nsvEmptyFollow.setVisibility(View.GONE);
                                    llFollow.setVisibility(View.VISIBLE);
                                    tvRight.setVisibility(View.VISIBLE);
                                    // End detection on page 1: for example, 7 rows against a
                                    // pageSize of 20 marks the footer as at its end, while exactly
                                    // 20 rows leaves load-more open.
                                    if (mFollowList.size() < pageSize) {
                                        mfvFollow.isMax(true);
                                    }else {
                                        mfvFollow.isMax(false);
                                    }
                                }else {
                                    //关注列表数据为空
                                    loadLikeGoodsData();
                                    nsvEmptyFollow.setVisibility(View.VISIBLE);
                                    llFollow.setVisibility(View.GONE);
                                    tvRight.setVisibility(View.GONE);
                                    tvEmpty.setText(getString(R.string.no_follow_shop));
                                    imgEmpty.setImageResource(R.mipmap.icon_empty_follow);
                                }
                            }else {
                                // Later pages also trigger a recommendation load, which is the
                                // callback that closes the dialog on this path. New rows are
                                // appended together with matching false checks.
                                loadLikeGoodsData();
                                if (data != null && data.size() > 0){
                                    for (FollowBean.ContentBean.DataBean dataBean : data) {
                                        listCheck.add(false);
                                        mFollowList.add(dataBean);
                                    }
                                    // Here the page's own size decides the end: for example, page
                                    // 2 returning 5 of 20 rows marks the footer as at its end.
                                    if (data.size() < pageSize) {
                                        mfvFollow.isMax(true);
                                    }else {
                                        mfvFollow.isMax(false);
                                    }
                                }
                            }
                            //刷新关注列表数据
                            mFollowShopAdapter.setData(mFollowList,listCheck);
                        }else {
                            // Content is missing: on page 1 this means the user follows nothing,
                            // and on a later page it means there are no more rows.
                            if (pageNo == 1){
                                //关注列表数据为空
                                loadLikeGoodsData();
                                nsvEmptyFollow.setVisibility(View.VISIBLE);
                                llFollow.setVisibility(View.GONE);
                                tvRight.setVisibility(View.GONE);
                                tvEmpty.setText(getString(R.string.no_follow_shop));
                                imgEmpty.setImageResource(R.mipmap.icon_empty_follow);
                            }else {
                                dissDialog();
                                //无更多数据
                                mfvFollow.isMax(true);
                            }
                        }
                        mfvFollow.isSuccess(true);
                    }else {
                        // A failed later page steps pageNo back: for example, if page 3 fails,
                        // pageNo returns to 2, so the next load-more asks for page 3 again.
                        if (pageNo > 1){
                            dissDialog();
                            mfvFollow.isSuccess(false);
                            pageNo -= 1;
                        }else {
                            //无法获取数据，加载失败：
                            showTs(followBean.getMsg());

                            //关注列表数据为空
                            loadLikeGoodsData();
                            nsvEmptyFollow.setVisibility(View.VISIBLE);
                            llFollow.setVisibility(View.GONE);
                            tvRight.setVisibility(View.GONE);
                            tvEmpty.setText(getString(R.string.no_follow_shop));
                            imgEmpty.setImageResource(R.mipmap.icon_empty_follow);

                        }
                    }
                }else {
                    //关注列表数据为空
                    loadLikeGoodsData();
                    nsvEmptyFollow.setVisibility(View.VISIBLE);
                    llFollow.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.no_follow_shop));
                    imgEmpty.setImageResource(R.mipmap.icon_empty_follow);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error message is shown on every path, including the early return below.
                showTs(message);

                if (pageNo == 1){
                    // On the first page, Utils.TOKEN_ERROR_CODE stops here right after the toast.
                    // The refresh indicator is not finished, the empty view is not shown,
                    // recommendations are not requested, and the loading dialog is not dismissed on
                    // this path.
                    if (code == Utils.TOKEN_ERROR_CODE) {
                        return;
                    }
                    //关注列表数据为空
                    loadLikeGoodsData();
                    // On page 1 the refresh indicator is finished here because this path shows the
                    // empty view instead of any list.
                    srlFollow.finishRefresh(true);
                    nsvEmptyFollow.setVisibility(View.VISIBLE);
                    llFollow.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    tvEmpty.setText(getString(R.string.no_follow_shop));
                    imgEmpty.setImageResource(R.mipmap.icon_empty_follow);
                }else {
                    dissDialog();
                    mfvFollow.isSuccess(false);
                    srlFollow.finishLoadMore(true);
                    // The same step-back as a failed success-body: the next load-more retries the
                    // page that failed.
                    pageNo -= 1;
                }
            }
        });
    }

    /*
    加载猜你喜欢数据
     */
    private void loadLikeGoodsData() {
        // Requests page likePageNo of likePageSize recommended goods, using the city from
        // Utils.getLookCityId and a fixed scene value in the search object.
        Map<String, Object> param = new HashMap<>();
        param.put("asc", false);
        param.put("field", "id");
        param.put("pageIndex", likePageNo);
        param.put("pageSize", likePageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("scene", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("search",jsonObject);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/recommend", param, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Closing the dialog here also ends the loading state begun by loadData on each
                // path that hands off to this method.
                dissDialog();
                if (likePageNo == 1){
                    srlFollowLikeGoods.finishRefresh(true);
                }else {
                    srlFollowLikeGoods.finishLoadMore(true);
                }
                GoodsBean goodsBean = new Gson().fromJson(json.toString(), GoodsBean.class);
                if (goodsBean != null){
                    if (goodsBean.isSuccess()){
                        // Page 1 replaces the list. The end is taken from content.hasNext, not
                        // from the row count, so a missing content also marks the footer as at its
                        // end.
                        if (likePageNo == 1){
                            mLikeGoodsList.clear();
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0){
                                mLikeGoodsList.addAll(goodsBean.getContent().getData());
                            }
                            if (goodsBean.getContent() == null || !goodsBean.getContent().isHasNext()) {
                                mfvFollowLike.isMax(true);
                            }else {
                                mfvFollowLike.isMax(false);
                            }
                            //刷新猜你喜欢列表数据
                            mLikeGoodsAdapter.setData(mLikeGoodsList);
                        }else {
                            // Later pages append rows and update the end flag only when rows came
                            // back; an empty page leaves the footer's end state as it was.
                            if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0){
                                for (GoodsBean.ContentBean.DataBean dataBean : goodsBean.getContent().getData()){
                                    mLikeGoodsList.add(dataBean);
                                }
                                if (!goodsBean.getContent().isHasNext()) {
                                    mfvFollowLike.isMax(true);
                                }else {
                                    mfvFollowLike.isMax(false);
                                }
                                //刷新猜你喜欢列表数据
                                mLikeGoodsAdapter.setData(mLikeGoodsList);
                            }
                        }
                        mfvFollowLike.isSuccess(true);
                    }else {
                        //无法获取数据，加载失败；
                        if (likePageNo > 1){
                            mfvFollowLike.isSuccess(false);
                            likePageNo -= 1;
                        }
                        showTs(goodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                // Only a later page steps back; a page-1 error just stops the refresh indicator
                // and shows the message.
                if (likePageNo == 1){
                    srlFollowLikeGoods.finishRefresh(true);
                }else {
                    mfvFollowLike.isSuccess(false);
                    srlFollowLikeGoods.finishLoadMore(true);
                    likePageNo -= 1;
                }
                showTs(message);
            }
        });
    }

    /**
     * Wires the follow list for pull-to-refresh and load-more, and the recommendation list for
     * load-more only.
     */
    private void initRefresh() {
        srlFollow.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the selection count; listCheck itself is
                // rebuilt by the page-1 result. likePageNo is left unchanged.
                pageNo = 1;
                selNum = 0;
                tvDelSelect.setText(getString(R.string.delete));
                tvDelSelect.setBackgroundColor(getResources().getColor(R.color.color_c4e2ff));
                tvDelSelect.setEnabled(false);
                loadData();
            }
        });
        srlFollow.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is raised before the request; loadData lowers it again if the
                // page fails.
                pageNo += 1;
                loadData();
            }
        });
        srlFollowLikeGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Same rule for recommendations: raised here, and lowered by loadLikeGoodsData on
                // failure.
                likePageNo += 1;
                loadLikeGoodsData();
            }
        });
    }

    /**
     * Looks up every view by id from the layout set in getLayoutId; it must run before any other
     * method touches these fields.
     */
    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);
        imgEmpty = findViewById(R.id.img_empty);
        tvEmpty = findViewById(R.id.tv_empty);
        rvUserMaybeLike = findViewById(R.id.rv_user_maybe_like);
        llFollow = findViewById(R.id.ll_follow);
        tvDelSelect = findViewById(R.id.tv_del_select);
        rvFollow = findViewById(R.id.rv_follow);
        srlFollow = findViewById(R.id.srl_follow);
        nsvEmptyFollow = findViewById(R.id.nsv_empty_follow);
        srlFollowLikeGoods = findViewById(R.id.srl_follow_like_goods);
        mfvFollow = findViewById(R.id.mfv_follow);
        mfvFollowLike = findViewById(R.id.mfv_follow_like);
        tvYouMaybeLike = findViewById(R.id.tv_you_maybe_like);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before initData has assigned the
        // subscriptions.
        if (subscribe != null)
            RxSubscriptions.remove(subscribe);
        if (subscribe1 != null)
            RxSubscriptions.remove(subscribe1);
    }
}
