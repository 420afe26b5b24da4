/*
 * Shows a pageable goods list for one activity type, with a horizontal row of label tabs and a
 * drop-down grid of child labels that filter the list. newInstance stores the activity type and
 * page id and name as arguments. initData finds the views, wires the listeners and adapters,
 * starts the tab-config request and the first goods page, and covers the page with a skeleton
 * until both have answered. Every filter or refresh action sets labelId and pageNo and then calls
 * loadData. loadData in turn shares mList, pageNo and loadSeq with the refresh and load-more
 * handlers. Tab selection lives in flags on the tabList entries, which are pushed to the tab
 * adapter after each change, and item taps log a click point and navigate through ARouter.
 */
package com.renrevik.component.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.LikeGoodsCategoryAdapter;
import com.renrevik.component.adapter.SpecialGoodsTabAdapter;
import com.renrevik.component.adapter.SpecialLabelGridViewAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.SpecialGoodsTabBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AppbarTopBean;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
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
 * context, rootView, tag and showTs are not declared here, so they come from BaseFragment or its
 * ancestors; initData relies on rootView already being inflated.
 */
public class SpecialGoodsListFragment extends BaseFragment {

    private RelativeLayout llSpecialGoodsShopBg;
    private RecyclerView rvSpecialGoodsTab;
    private SmartRefreshLayout srlSpecialGoods;
    private RecyclerView rvSpecialGoods;
    private MyFooterView mfvSpecialGoods;
    private RelativeLayout rlCategoryBottom;
    private LinearLayout llCategoryBottom;
    private TextView tvCategoryBottom;
    private LinearLayout llEmptyHomeGoods;
    private LikeGoodsCategoryAdapter likeGoodsHomeAdapter;
    /**
     * The list adapter is built on this same list and is handed it again after each change, so
     * mList is what the screen shows; it is cleared only when a page-1 response is applied.
     */
    private List<GoodsBean.ContentBean.DataBean> mList = new ArrayList<>();
    /**
     * Page number of the newest request, 1-based: reset to 1 before every reload, raised by
     * load-more, and lowered again when a load-more fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Incremented by every loadData call; a response whose captured number no longer matches is
     * stale and must not touch mList.
     */
    private int loadSeq = 0;
    private String activityType;
    private SpecialGoodsTabAdapter specialGoodsTabAdapter;
    /**
     * Shared with the tab adapter; each entry carries a sel flag (highlighted) and an upDown flag
     * (popup open for that tab).
     */
    private List<SpecialGoodsTabBean.ContentDTO> tabList = new ArrayList<>();
    private Disposable subscribe;
    /**
     * Empty or null means loadData sends no labelId, so the list is unfiltered.
     */
    private String labelId;
    /**
     * The tab-config response and every page-1 goods response each add one; the skeleton hides
     * only when the count equals volleySize (2). Example: tabs answer (1), first page answers (2),
     * so the skeleton hides. A later refresh makes it 3, and no second hide is attempted.
     */
    private int count=0;
    private int volleySize=2;
    private CenterLayoutManager centerLayoutManager;
    private ViewSkeletonScreen viewSkeletonScreen;
    private String pageId;
    private String pageName;

    /**
     * Values travel in the fragment arguments so they are restored when the system recreates the
     * fragment; initArguments reads them back under the same keys.
     */
    public static SpecialGoodsListFragment newInstance(String activityType,String pageId,String pageName) {
        SpecialGoodsListFragment fragment = new SpecialGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activityType", activityType);
        bundle.putString("pageId",pageId);
        bundle.putString("pageName",pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a bundle the fields stay null; loadTabData calls equals on activityType, so it must
     * be set.
     */
    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityType = bundle.getString("activityType");
            pageId = bundle.getString("pageId");
            pageName = bundle.getString("pageName");

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be looked up before the adapters and listeners below use them.
        initArguments();
        initView();
        // Any HomeTopRxBean on the bus jumps the goods list back to its first item; the Disposable
        // is kept in subscribe so onDestroy can remove it from RxSubscriptions.
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class)
                 .subscribe(new Consumer<HomeTopRxBean>() {
                     @Override
                     public void accept(HomeTopRxBean homeTopRxBean) throws Exception {
                         rvSpecialGoods.scrollToPosition(0);
                     }
                 }));

        srlSpecialGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1 and keeps the current labelId filter.
                pageNo=1;
                loadData();
            }
        });

        srlSpecialGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is raised before the request is sent. Both callbacks use the value that
                // was sent.
                pageNo++;
                loadData();
            }
        });

        // Both adapters exist before any request starts, so the callbacks can always push data to
        // them.
        initTabAdapter();
        initAdapter();
        loadTabData();
        loadData();
        // The skeleton is shown over the page background with shimmer off; whichever callback
        // brings count to 2 hides it, and the null checks there cover a response arriving before
        // this assignment.
        viewSkeletonScreen = Skeleton.bind(llSpecialGoodsShopBg).load(R.layout.skeleton_category_goods).shimmer(false).show();

    }

    /**
     * Creates a fresh popup holding the child labels of tab pos, stores it in window and drops it
     * below view. Its three exits (the clear view, a grid pick, a touch above it) each dismiss it,
     * rewrite the tab flags and reload page 1.
     */
    private void initPopup(View view, List<SpecialGoodsTabBean.ContentDTO.ChildrenDTO> childrenDTOList, int pos) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_special_label, null,false);
        View viewSpecialLabel =inflate.findViewById(R.id.view_special_label);
        // The clear view removes the filter: no tab stays highlighted, the arrow on tab pos goes
        // down, and labelId becomes empty.
        viewSpecialLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window!=null && window.isShowing()){
                    window.dismiss();
                }
                for (int i = 0; i < tabList.size(); i++) {
                    tabList.get(i).setSel(false);
                }
                tabList.get(pos).setUpDown(false);

                specialGoodsTabAdapter.setData(tabList);
                labelId = "";
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo=1;
                loadData();
            }
        });

        GridView gsvSpecialLabel =inflate.findViewById(R.id.gsv_special_label);
        SpecialLabelGridViewAdapter specialLabelGridViewAdapter = new SpecialLabelGridViewAdapter(context, childrenDTOList);
        specialLabelGridViewAdapter.setItemClickListener(new SpecialLabelGridViewAdapter.ItemClickListener() {
            @Override
            public void click(int position) {

                try {
                    // Logs the picked child's labelId with a formatted timestamp; a ParseException
                    // is only printed, so a failed log never blocks the filter change.
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), childrenDTOList.get(position).getLabelId(), pageId, pageName, ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (window!=null && window.isShowing()){
                    window.dismiss();
                }
                // Tab pos becomes the only highlighted tab and takes the child's name and id, so
                // the tab row now shows the chosen child label.
                for (int i = 0; i < tabList.size(); i++) {
                    if (pos==i){
                        tabList.get(i).setSel(true);
                    }else {
                        tabList.get(i).setSel(false);
                    }
                }
                tabList.get(pos).setUpDown(false);
                tabList.get(pos).setLabelName(childrenDTOList.get(position).getLabelName());
                tabList.get(pos).setLabelId(childrenDTOList.get(position).getLabelId());
                specialGoodsTabAdapter.setData(tabList);
                // The filter sent by loadData becomes the child label, not the parent tab's label
                // set in onExpandClick.
                labelId=childrenDTOList.get(position).getLabelId();
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo=1;
                loadData();
            }
        });
        gsvSpecialLabel.setAdapter(specialLabelGridViewAdapter);
        // Focusable popup, full width and as tall as its content; the transparent background
        // together with setOutsideTouchable lets touches outside it dismiss it.
        window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // A touch with y > 0 is handled normally by returning false. A touch at or above the
        // popup's top edge, such as on the tab row, closes it, clears every highlight and the
        // filter, reloads page 1, and is consumed by returning true.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getY() > 0) {
                    return false;
                }
                if (window.isShowing()) {
                    window.dismiss();
                    for (int i = 0; i < tabList.size(); i++) {
                        tabList.get(i).setSel(false);
                    }
                    tabList.get(pos).setUpDown(false);
                    specialGoodsTabAdapter.setData(tabList);
                    labelId="";
                    srlSpecialGoods.autoRefreshAnimationOnly();
                    pageNo=1;
                    loadData();
                }
                return true;
            }
        });
        if (!window.isShowing()) {
            // Anchored below view, shifted 14dp down and aligned to the end edge.
            PopupWindowCompat.showAsDropDown(window, view, 0, DisplayUtil.dip2px(context, 14), Gravity.END);
            // While the popup is up, tab pos is highlighted with its arrow up, and every other tab
            // has both flags cleared.
            for (int i = 0; i < tabList.size(); i++) {
                if (pos==i){
                    if (!tabList.get(i).isSel()){
                        tabList.get(i).setSel(true);
                    }
                    tabList.get(i).setUpDown(true);
                }else {
                    tabList.get(i).setUpDown(false);
                    tabList.get(i).setSel(false);
                }
            }
            specialGoodsTabAdapter.setData(tabList);
        }
    }

    /**
     * Builds the tab adapter on tabList with its two click paths, then sets up the horizontal tab
     * row.
     */
    private void initTabAdapter() {
        specialGoodsTabAdapter = new SpecialGoodsTabAdapter(context, tabList);
        specialGoodsTabAdapter.setOnLabelClickListener(new SpecialGoodsTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                // Cleared first so that deselecting leaves no filter. Example: tab 2 highlighted
                // and tapped again gives no highlight and labelId "" (unfiltered list); tapping
                // tab 3 instead highlights only tab 3 and filters by its labelId.
                labelId="";
                for (int i = 0; i < tabList.size(); i++) {
                    if (i==position){
                        if (tabList.get(i).isSel()){
                            tabList.get(i).setSel(false);
                        }else {
                            tabList.get(i).setSel(true);
                            labelId=tabList.get(i).getLabelId();
                        }
                    }else {
                        tabList.get(i).setSel(false);
                    }
                    tabList.get(i).setUpDown(false);
                }
                try {
                    // The logged labelId is the one just chosen, empty when the tap deselected the
                    // tab.
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), labelId, pageId, pageName, ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scrolls the tab row toward the tapped tab through centerLayoutManager.
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), position);
                specialGoodsTabAdapter.setData(tabList);
                // autoRefreshAnimationOnly plays the header animation without firing onRefresh, so
                // loadData is called directly here and runs once per tap.
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo=1;
                loadData();
            }

            @Override
            public void onExpandClick(int position) {
                // Posts AppbarTopBean(false) as a sticky event on RxBus before the popup opens.
                RxBus.getDefault().postSticky(new AppbarTopBean(false));
                centerLayoutManager.smoothScrollToPosition(rvSpecialGoodsTab, new RecyclerView.State(), position);
                // While the popup is open the list is filtered by the parent tab's label; picking
                // a child later replaces this id.
                labelId=tabList.get(position).getLabelId();
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), labelId, pageId, pageName, ClickFlag.标签点击.getPageFlag(), ClickFlag.标签点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The popup is anchored to the whole tab row, not to the tapped tab.
                initPopup(rvSpecialGoodsTab, tabList.get(position).getChildren(), position);
                srlSpecialGoods.autoRefreshAnimationOnly();
                pageNo=1;
                loadData();
            }
        });

        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvSpecialGoodsTab.setLayoutManager(centerLayoutManager);
        rvSpecialGoodsTab.setHasFixedSize(true);
        MyItemDecorationAll myItemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.HORIZONTAL, R.drawable.divider_null_6);
        // The decoration is added only when none exists, so re-running this setup does not stack
        // spacing.
        if (rvSpecialGoodsTab.getItemDecorationCount() == 0) {
            rvSpecialGoodsTab.addItemDecoration(myItemDecorationAll);
        }
        rvSpecialGoodsTab.setAdapter(specialGoodsTabAdapter);

    }

    /**
     * Popup created by the latest initPopup; its own listeners read this field, and onDestroy
     * dismisses it.
     */
    private PopupWindow window;

    private void loadTabData() {
        // labelClass is 0 for the lawyer-online and headhunting-group-chat activity types, else 1.
        int labelClass=1;
        if (activityType.equals(Constants.LAWYER_ONLINE_TYPE) || activityType.equals(Constants.HEADHUNTING_GROUP_CHAT_TYPE)){
            labelClass=0;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", activityType);
        params.put("labelClass",labelClass);
        HttpHelper.post(Constants.BASE_URL + "special/config/getSpecialLabelConfig", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Counted toward the skeleton before the body is parsed.
                count++;
                if (count==volleySize){
                    if (viewSkeletonScreen !=null) {
                        viewSkeletonScreen.hide();
                    }
                }
                SpecialGoodsTabBean specialGoodsTabBean = new Gson().fromJson(jsonObject.toString(), SpecialGoodsTabBean.class);
                if (specialGoodsTabBean != null) {
                    if (specialGoodsTabBean.isIsSuccess()) {
                        if (specialGoodsTabBean.getContent() != null) {
                            if (specialGoodsTabBean.getContent() != null && specialGoodsTabBean.getContent().size() > 0) {
                                rvSpecialGoodsTab.setVisibility(View.VISIBLE);
                                // Tabs are appended, not replaced; the only call is from initData.
                                tabList.addAll(specialGoodsTabBean.getContent());
                                specialGoodsTabAdapter.setData(tabList);
                            } else {
                                rvSpecialGoodsTab.setVisibility(View.GONE);
                            }
                        } else {
                            rvSpecialGoodsTab.setVisibility(View.GONE);
                        }
                    } else {
                        // A server-reported failure hides the tab row and shows the server's
                        // message.
                        rvSpecialGoodsTab.setVisibility(View.GONE);
                        showTs(specialGoodsTabBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                count++;
                if (count==volleySize){
                    if (viewSkeletonScreen !=null) {
                        viewSkeletonScreen.hide();
                    }
                }
                rvSpecialGoodsTab.setVisibility(View.GONE);

                // Network errors also hide the tab row, so the page falls back to the plain list.
                showTs(strMsg);
            }
        });
    }


    private void loadData() {
        // The page and sequence are captured now because pageNo and loadSeq may change before the
        // response arrives.
        final int requestPageNo = pageNo;
        final int requestSeq = ++loadSeq;
        Map<String, Object> params = new HashMap<>();
        // Newest first by id (asc false), pageSize items per page, pageIndex 1-based; the filters
        // ride in the nested search object.
        params.put("asc", false);
        params.put("field", "id");
        params.put("pageIndex", pageNo);
        params.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("activityType", activityType);
            // Without a labelId the server is asked for the whole activity type.
            if (!TextUtils.isEmpty(labelId)) {
                jsonObject.put("labelId", labelId);
            }
            jsonObject.put("order", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("search", jsonObject);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Page-1 responses count toward the skeleton and end the refresh animation, while
                // later pages end load-more. This runs even for stale responses so no spinner is
                // left running.
                if (requestPageNo == 1) {
                    count++;
                    if (count==volleySize){
                        if (viewSkeletonScreen !=null) {
                            viewSkeletonScreen.hide();
                        }
                    }
                    srlSpecialGoods.finishRefresh(true);
                } else {
                    srlSpecialGoods.finishLoadMore(true);
                }
                // Stale: a newer loadData started (for example a tab tap during a load-more), so
                // this result is dropped to avoid mixing pages of different filters.
                if (requestSeq != loadSeq) {
                    return;
                }
                GoodsBean homeGoodsBean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (homeGoodsBean != null) {
                    if (homeGoodsBean.isSuccess()) {
                        // The first page replaces the whole list; an empty or missing data array
                        // shows the empty view instead of the list.
                        if (pageNo == 1) {
                            mList.clear();
                            if (homeGoodsBean.getContent() != null) {
                                if (homeGoodsBean.getContent().getData() != null && homeGoodsBean.getContent().getData().size() > 0) {
                                    rvSpecialGoods.setVisibility(View.VISIBLE);
                                    llEmptyHomeGoods.setVisibility(View.GONE);
                                    mList.addAll(homeGoodsBean.getContent().getData());

                                    // hasNext false marks the footer as reaching the end.
                                    if (!homeGoodsBean.getContent().isHasNext()) {
                                        mfvSpecialGoods.isMax(true);
                                    } else {
                                        mfvSpecialGoods.isMax(false);
                                    }
                                    likeGoodsHomeAdapter.setData(mList);
                                } else {
                                    rvSpecialGoods.setVisibility(View.GONE);
                                    llEmptyHomeGoods.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rvSpecialGoods.setVisibility(View.GONE);
                                llEmptyHomeGoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages append to the list.
                            if (homeGoodsBean.getContent() != null) {
                                if (homeGoodsBean.getContent().getData() != null && homeGoodsBean.getContent().getData().size() > 0) {
                                    int size = mList.size();
                                    mList.addAll(homeGoodsBean.getContent().getData());
                                    // setData gets the index where new items start. Example: 20
                                    // items shown and 20 arrive, so size is 20 and the list grows
                                    // to 40.
                                    likeGoodsHomeAdapter.setData(size, mList);
                                }
                                // The end marker is updated even when the page came back empty.
                                if (!homeGoodsBean.getContent().isHasNext()) {
                                    mfvSpecialGoods.isMax(true);
                                } else {
                                    mfvSpecialGoods.isMax(false);
                                }
                            }
                        }
                        mfvSpecialGoods.isSuccess(true);
                    } else {
                        // A server-side refusal steps pageNo back so the next load-more asks for
                        // the same page again; pageNo never drops below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        showTs(homeGoodsBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (requestPageNo == 1) {
                    count++;
                    if (count==volleySize){
                        if (viewSkeletonScreen !=null) {
                            viewSkeletonScreen.hide();
                        }
                    }
                    srlSpecialGoods.finishRefresh(true);
                } else {
                    // Only the newest request rolls pageNo back. Example: load-more sends page 3
                    // and fails, so pageNo returns to 2. If a refresh has meanwhile set pageNo to
                    // 1, the old failure leaves it at 1.
                    if (requestSeq == loadSeq) {
                        pageNo--;
                    }
                    // The footer shows the failed state; the list keeps what it had.
                    mfvSpecialGoods.isSuccess(false);
                    srlSpecialGoods.finishLoadMore(true);
                }
                showTs(strMsg);
            }
        });
    }

    private void initAdapter() {

        // The adapter reads mList directly, so positions in the click callbacks index into mList.
        likeGoodsHomeAdapter = new LikeGoodsCategoryAdapter(getContext(), mList);
        likeGoodsHomeAdapter.setHasStableIds(true);// 设置item复用
        likeGoodsHomeAdapter.setItemClickListener(new LikeGoodsCategoryAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // merchantCode stays "" when the item has no merchant config, and that empty code
                // is what gets logged and routed.
                MerchantCfgBean merchantCfgBean = mList.get(position).getQddMerchantCfgDto();
                String merchantCode="";
                if (merchantCfgBean!=null){
                    merchantCode= merchantCfgBean.getMerchantCode();
                }
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), mList.get(position).getGoodCode(), merchantCode, pageId, pageName, ClickFlag.专题商品点击.getPageFlag(), ClickFlag.专题商品点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "","","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName(pageName);
                // triggerModule is filled only for users who are not logged in.
                if (!Utils.isLogin()){
                    sourceInfo.setTriggerModule(PageFlag.专题页.getPageFlag());
                }

                // Opens goods detail with the goods code, image and the source info serialized to
                // JSON by Gson.
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail").withString("goodCode", mList.get(position).getGoodCode())
                        .withString("goodImage", mList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void shopClick(int position) {
                MerchantCfgBean merchantCfgBean = mList.get(position).getQddMerchantCfgDto();
                String merchantCode="";
                if (merchantCfgBean!=null){
                    merchantCode= merchantCfgBean.getMerchantCode();
                }
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), mList.get(position).getGoodCode(), merchantCode, pageId, pageName, ClickFlag.专题商品点击.getPageFlag(), ClickFlag.专题商品点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "","","","",0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId( pageId);
                sourceInfo.setPageName(pageName);
                // Items with a subsidy label open the tag variant of the shop page; all others
                // open the plain shop page, both with the same merchantCode and source info.
                if (mList.get(position).isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag").withString("merchantCode", merchantCode)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop").withString("merchantCode", merchantCode)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            }
        });
        rvSpecialGoods.setHasFixedSize(true);
        // Goods are laid out in a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSpecialGoods.setLayoutManager(layoutManager);
        rvSpecialGoods.setAdapter(likeGoodsHomeAdapter);

    }

    private void initView() {
        // Finds every view from rootView; fields not used elsewhere in this class are still looked
        // up here.
        llSpecialGoodsShopBg = (RelativeLayout) rootView.findViewById(R.id.ll_special_goods_shop_bg);

        rvSpecialGoodsTab = (RecyclerView) rootView.findViewById(R.id.rv_special_goods_tab);
        srlSpecialGoods = (SmartRefreshLayout) rootView.findViewById(R.id.srl_special_goods);
        rvSpecialGoods = (RecyclerView) rootView.findViewById(R.id.rv_special_goods);
        mfvSpecialGoods = (MyFooterView) rootView.findViewById(R.id.mfv_special_goods);
        rlCategoryBottom = (RelativeLayout) rootView.findViewById(R.id.rl_category_bottom);
        llCategoryBottom = (LinearLayout) rootView.findViewById(R.id.ll_category_bottom);
        tvCategoryBottom = (TextView) rootView.findViewById(R.id.tv_category_bottom);
        llEmptyHomeGoods = (LinearLayout) rootView.findViewById(R.id.ll_empty_home_goods);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the subscription stops the scroll-to-top callback from touching the destroyed
        // list; an open popup is dismissed so it does not outlive the fragment.
        if (subscribe!=null){
            RxSubscriptions.remove(subscribe);
        }
        if (window!=null){
            window.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_special_goods_list;
    }
}
