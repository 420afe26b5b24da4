/*
 * Runs the goods and shop search screen. Before a query it shows saved history, hot-need labels
 * and tool shortcuts; while the user types it asks the server for suggestions; on submit it
 * fetches paged results. The keyboard action, search button, history tag, suggestion row and type
 * popup all end in initSearch, which saves history, shows a skeleton and calls loadGoodsData or
 * loadShopData according to searchType. Those loaders share pageNo and isRefresh with the refresh
 * and load-more listeners, and they choose the visible panel through showControl. initData must
 * inject the extras and bind the views first; its RxBus subscriptions resume chat or calling after
 * login.
 */
package com.renrevik.component.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.ListDropDown1Adapter;
import com.renrevik.component.adapter.ListDropDownAreaAdapter;
import com.renrevik.component.adapter.ListDropDownScreenAdapter;
import com.renrevik.component.adapter.SearchAdapter;
import com.renrevik.component.adapter.SearchAssociationAdapter;
import com.renrevik.component.adapter.SearchResultAdapter;
import com.renrevik.component.adapter.SearchShopListAdapter;
import com.renrevik.component.adapter.SearchToolListAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AssociationBean;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.HotNeedBean;
import com.renrevik.component.bean.LevelAreaBean;
import com.renrevik.component.bean.ToolListBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.flow.ExpandFlowLayout;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.flow.SearchHistoryAdapter;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.model.CategoryAllModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
import com.renrevik.component.view.MyListView;
import com.renrevik.component.wxapi.WxChatBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_SEARCH)
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private EditText etSearch;
    private ImageView imgDelSearch;
    private TextView tvSearch;
    private ExpandFlowLayout flSearchHistory;
    private MyListView rvSearchFind;
    /**
     * Search history, newest first. It is stored as a JSON string array under the "historySearch"
     * preference. initFlow replaces this object when it reloads, so any code holding the old list
     * reference would stop seeing changes.
     */
    private List<String> list = new ArrayList<>();
    private SearchHistoryAdapter adapter;

    private ImageView imgBack;
    private View viewBar;
    /**
     * These four are filled by ARouter injection from the Intent extras. searchContent also holds
     * the last submitted query, which refresh and load-more send again. key is the hint keyword
     * that initSearch searches for when the box is empty.
     */
    String sourceType;
    String searchContent;
    String sourceInfo;
    String key;
    private LayoutInflater mInflater;
    /**
     * Backing list of mSearchAdapter. Both of its click handlers index into this list by position.
     */
    private List<CategoryAllModel> homeList = new ArrayList<>();
    private List<CategoryAllModel> typeList = new ArrayList<>();
    private SearchAdapter mSearchAdapter;
    private NestedScrollView nsvSearch;
    private LinearLayout llSearchResult;
    private LinearLayout llSearchHistory;
    private MyFooterView mfvCategoryGoods;
    private RecyclerView rvCategoryGoods;
    private SmartRefreshLayout srlCategoryGoods;
    private ImageView imgDelHistory;
    private RecyclerView rvSearchAssociation;
    private PopupWindow window;
    private ListView typeView;
    private ListView screenView;
    private ListView areaView;
    private ListDropDown1Adapter mListDropDownAdapter1;
    private ListDropDownScreenAdapter mListDropDownAdapter3;
    private List<DicListBean.ContentBean> screenList = new ArrayList<>();
    private List<LevelAreaBean.ContentBean> areaList = new ArrayList<>();
    private ListDropDownAreaAdapter mListDropDownAdapter2;
    private List<Integer> showTitle;
    /**
     * Page index of the current result list, starting at 1. initSearch and pull-to-refresh reset
     * it to 1 and load-more raises it. It is sent as pageIndex, and pageSize (20) is also the
     * threshold that decides whether the footer shows the end of the list.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * Goods results gathered across all pages loaded so far. Page 1 replaces the contents and
     * later pages append to it.
     */
    private List<GoodsBean.ContentBean.DataBean> searchList = new ArrayList<>();
    /**
     * Shared with searchAssociationAdapter. Each successful, non-empty suggestion response
     * replaces the whole contents, and the click handler reads the row text from it by position.
     */
    private List<AssociationBean.ContentDTO> associationList = new ArrayList<>();
    private SearchResultAdapter mSearchResultAdapter;
    private SearchAssociationAdapter searchAssociationAdapter;
    //智能工具
    private RecyclerView rvSearchEmptyTools;
    private SearchToolListAdapter mSearchToolAdapter;
    private List<ToolListBean.ContentDTO> toolList = new ArrayList<>();
    //热门需求数据
    private FlowLayoutNew flHotNeed;
    //热门需求标题
    private TextView tvHotNeed;
    //当前选中的分类id
    private String categoryId, order = "1", cityCode = Utils.getLookCityId(), districtCode, pageId, pageName;
    /**
     * isRefresh is true only for a pull-to-refresh request, so the callbacks know to finish the
     * refresh instead of the load-more or the skeleton. isNeedAssociation gates the text watcher:
     * it is false when the page opens on a given query, so the first setText triggers no
     * suggestions and no filter reset.
     */
    private boolean isRefresh = false, isNeedAssociation = true;
    private List<CategoryModel.ContentBean> allList = new ArrayList<>();
    private NestedScrollView nsvSearchEmpty;
    /**
     * Placeholder laid over the results area by initSearch. It is hidden by the first-page
     * callback of either loader, whether the request succeeds or fails.
     */
    private ViewSkeletonScreen viewSkeletonScreen;
    /**
     * Set to true around code that writes into etSearch, so the text watcher skips its suggestion
     * request for that change.
     */
    private boolean isCanAssociation = false;
    private RecyclerView rvCategoryShop;
    private int searchType = 0; //0:商品 1:店铺
    private LinearLayout llSearchType;
    private TextView tvSearchTypeName;
    private SearchShopListAdapter searchShopListAdapter;
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> shopList = new ArrayList<>();
    private TextView tvSearchEmptyCustomer;
    /**
     * Merchant of the most recent chat or phone tap. It is kept in a field because the RxBus login
     * callbacks read it later, after a login started by that tap has finished.
     */
    private CategoryIIShopListBean.ContentDTO.DataDTO.ShopMerchantInfoDTO shopBean;
    private int shopClickPos;
    private ImageView ivSearchEmptyCustomer;
    /**
     * Subscriptions to the login and chat-login events. They are added to RxSubscriptions in
     * initData and removed in onDestroy.
     */
    private Disposable subscribe, subscribe1;

    @Override
    public int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Registers a fresh random visit id with the page id, page name and sourceInfo each time the
     * screen comes to the foreground, before the superclass resume runs.
     */
    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    /**
     * Sets up the page in dependency order. Injection comes first so key and searchContent are
     * known. initView comes before any view access, and mInflater is set before the hot-need
     * callback can use it. Each adapter exists before the request that fills it. The last branch
     * either opens the keyboard for a new query or runs the injected query at once.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        pageId = PageFlag.搜索页.getPageFlag();
        pageName = PageFlag.搜索页.name();

        initView();
        mInflater = LayoutInflater.from(context);

        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        //设置空状态在线客服图片高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivSearchEmptyCustomer.getLayoutParams();
        // Sizes the customer-service image to the screen width minus 32dp and keeps a 343:87
        // aspect ratio. Example: on a 1080 px wide screen where 32dp is 96 px, the width is 984
        // and the height is 984 * 87 / 343 = 249.
        params.width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(32));
        params.height = params.width * 87 / 343;
        ivSearchEmptyCustomer.setLayoutParams(params);

        initAdapter();
        initToolAdapter();
        initListener();
        initFlow();
        loadHotNeedData();
        loadToolData();
        iniAssociationAdapter();
        initResultAdapter();
        initShopResultAdapter();
        initRefreshOrLoad();

        // With no injected query, the page opens focused with the keyboard up. The search button
        // starts enabled only when a key hint exists, because initSearch can fall back to that key
        // when the box is empty.
        if (TextUtils.isEmpty(searchContent)) {
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            if (!TextUtils.isEmpty(key)) {
                etSearch.setHint(key);
                tvSearch.setEnabled(true);
            } else {
                etSearch.setHint(getString(R.string.search_hint_tv));
                tvSearch.setEnabled(false);
            }
            isNeedAssociation = true;
        } else {
            isNeedAssociation = false;
            tvSearch.setEnabled(true);
            etSearch.setHint(key);
            etSearch.setText(searchContent);
            imgDelSearch.setVisibility(View.VISIBLE);
            initSearch();
        }

        // Reacts to login events only when the event is neither closed nor logged out. These
        // branches finish an action for shopBean that was started while the user was logged out.
        subscribe = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        if (!login.isClose() && !login.isOut()) {
                            switch (login.getLoginType()) {
                                // Looks up the secret number for shopBean's merchant, then dials
                                // it through CallPhone.
                                case 52:
                                    //1、获取加密天润id
                                    PhoneUtils.CallSecretPhone(shopBean.getMerchantName(), context, shopBean.getMerchantCode(), tag, pageId, pageName);
                                    // The callback ignores its business and merchant code
                                    // arguments and reads both from shopBean instead.
                                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                                        @Override
                                        public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                                            CallPhone(secretPhone, shopBean.getBusinessCode(), shopBean.getMerchantCode());
                                        }
                                    });
                                    break;
                                // Opens the WxChatBuilder customer chat only when both the corp id
                                // and the link URL are stored in preferences; otherwise it does
                                // nothing.
                                case 70:
                                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                    String officialCustomerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(officialCustomerLinkUrl)) {
                                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, officialCustomerLinkUrl);
                                    }
                                    break;
                            }
                        }
                    }
                });
        RxSubscriptions.add(subscribe);

        // A successful chat-server login with type 51 opens the chat for shopBean. A failed login
        // is only logged.
        subscribe1 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean bean) throws Exception {
                        if (bean.isSuccess()) {
                            switch (bean.getLoginType()) {
                                case 51:
                                    onlineAsk(shopBean);
                                    break;
                            }
                        } else {
                            showLog("登录环信聊天服务器失败！");
                        }
                    }
                });
        RxSubscriptions.add(subscribe1);
    }

    /**
     * Rebuilds the history section from preferences. An empty or missing value leaves the list
     * empty and hides the section. A non-empty list gets a new adapter over a fold that collapses
     * at 6 lines. showControl(0) and the delete dialog call this again, so a new search or a
     * cleared history shows up.
     */
    private void initFlow() {
        String json = SpUtils.getString("historySearch", "");
        list.clear();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        if (list.size() > 0) {
            llSearchHistory.setVisibility(View.VISIBLE);
            flSearchHistory.setFold(true);
            flSearchHistory.setMaxLine(6);
            adapter = new SearchHistoryAdapter();
            adapter.setNewData(list);
            adapter.setClickListener(new SearchHistoryAdapter.onItemClickListener() {
                @Override
                public void itemClick(String text) {
                    // The flag surrounds both the setText and the search, so selecting a history
                    // tag sends no suggestion request.
                    isCanAssociation = true;
                    etSearch.setText(text);
                    etSearch.setSelection(text.length());
                    initSearch();
                    isCanAssociation = false;
                }
            });
            flSearchHistory.setAdapter(adapter);
        } else {
            llSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 热门需求数据
     */
    private void loadHotNeedData() {
        String path = Constants.BASE_URL + "activity/QddHotDemand/getHotDemandLabelList";
        Map<String, Object> m = new HashMap<>();
        HttpHelper.post(path, m, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                HotNeedBean model = new Gson().fromJson(response.toString(), HotNeedBean.class);
                if (model != null) {
                    if (model.isIsSuccess()) {
                        if (model.getContent() != null && model.getContent().size() > 0) {
                            tvHotNeed.setVisibility(View.VISIBLE);
                            flHotNeed.setVisibility(View.VISIBLE);
                            initFlowLayout(flHotNeed, model.getContent());
                        } else {
                            tvHotNeed.setVisibility(View.GONE);
                            flHotNeed.setVisibility(View.GONE);
                        }
                    } else {
                        showTs(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * 智能工具
     */
    private void loadToolData() {
        String path = Constants.BASE_URL + "clues/getMiniTools";
        Map<String, Object> map = new HashMap<>();
        HttpHelper.post(path, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ToolListBean model = new Gson().fromJson(response.toString(), ToolListBean.class);
                if (model != null) {
                    if (model.isIsSuccess()) {
                        toolList.clear();
                        if (model.getContent() != null && model.getContent().size() > 0) {
                            toolList.addAll(model.getContent());
                        }
                        mSearchToolAdapter.setData(toolList);
                    } else {
                        showTs(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * 热门需求数据
     */
    private void initFlowLayout(FlowLayoutNew mFlowLayout, List<HotNeedBean.ContentDTO> list) {
        // Works on its own list parameter, not on the history field with the same name. It
        // inflates one label per entry, and only the first four (i = 0 to 3) show the hot icon:
        // with 6 labels, labels 5 and 6 have no icon.
        mFlowLayout.removeAllViews();  // 先移除所有view
        for (int i = 0; i < list.size(); i++) {
            String marketName = list.get(i).getLabelName();
            String labelId = list.get(i).getLabelCode();//主键id
            final View view = mInflater.inflate(R.layout.flow_hot_need, mFlowLayout, false);
            TextView tv = view.findViewById(R.id.tv_label_name);
            ImageView img = view.findViewById(R.id.img_label_hot);
            tv.setText(marketName);
            if (i < 4) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ParseException from formatting the timestamp is only printed, and the
                    // navigation below still runs.
                    try {
                        PointDao.getInstance(context).addPointClickKeyWord("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                                ClickFlag.热门需求点击.getPageFlag(), ClickFlag.热门需求点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                                labelId, marketName);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance()
                            .build("/qddapp/search/shop")
                            .withString("labelName", marketName)
                            .withString("labelCode", labelId)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            });
            mFlowLayout.addView(view);
        }
    }

    /**
     * Creates the adapter only on the first call, but attaches it to the list on every call.
     */
    private void initAdapter() {
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchAdapter(context, homeList);
            mSearchAdapter.setClickListener(new SearchAdapter.onAllClickListener() {
                @Override
                public void titleClick(int position) {
                    //更多
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance()
                            .build("/qddapp/convertional/first")
                            .withString("titleStr", homeList.get(position).getLevelBean1().getCategoryName())
                            .withString("categoryId", homeList.get(position).getLevelBean1().getCategoryId())
                            .withString("sourceType", "3")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }

                @Override
                public void itemClick(int titlePos, int position) {
                    // Builds the category tab list for the second-level page. Entry 0 is a
                    // synthetic bean with the group name and the description "全部", followed by
                    // every second-level category of the group. Example: a group with 3
                    // sub-categories sends 4 types. This local list hides the field of the same
                    // name.
                    List<CategoryModel.ContentBean> allList = new ArrayList<>();
                    CategoryModel.ContentBean contentBean = new CategoryModel.ContentBean();
                    contentBean.setCategoryName(homeList.get(titlePos).getLevelBean1().getCategoryName());
                    contentBean.setCategoryDesc("全部");
                    allList.add(0, contentBean);
                    allList.addAll(homeList.get(titlePos).getLevelBean2());
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance()
                            .build("/qddapp/convertional/second")
                            .withString("titleStr", homeList.get(titlePos).getLevelBean2().get(position).getCategoryName())
                            .withSerializable("types", (Serializable) allList)
                            .withString("order", "1")
                            .withString("screenStr", homeList.get(titlePos).getLevelBean2().get(position).getCategoryName())
                            .withString("categoryId", homeList.get(titlePos).getLevelBean1().getCategoryId())
                            .withString("sourceType", "3")
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                }
            });
        }
        rvSearchFind.setAdapter(mSearchAdapter);
    }

    /**
     * Shows the goods/shop chooser below the anchor. typeName is the label currently shown.
     * Picking the other type changes searchType and the label, and searches again when the box has
     * text. Picking the current type only closes the popup.
     */
    private void initPopup(View view, String typeName) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_search_popup, null, false);
        TextView tvGoods = popupView.findViewById(R.id.tv_goods_search_type);
        TextView tvShop = popupView.findViewById(R.id.tv_shop_search_type);
        if (typeName.equals("商品")) {
            tvGoods.setSelected(true);
            tvShop.setSelected(false);
        } else {
            tvGoods.setSelected(false);
            tvShop.setSelected(true);
        }
        tvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new type takes the raw box text as searchContent. initSearch then checks it
                // again and rejects text made only of spaces.
                if (!typeName.equals("商品")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                    searchType = 0;
                    tvSearchTypeName.setText("商品");
                    searchContent = etSearch.getText().toString();
                    if (!TextUtils.isEmpty(searchContent)) {
                        initSearch();
                    }
                }
                window.dismiss();
            }
        });
        tvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                if (!typeName.equals("店铺")) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                    searchType = 1;
                    tvSearchTypeName.setText("店铺");
                    searchContent = etSearch.getText().toString();
                    if (!TextUtils.isEmpty(searchContent)) {
                        initSearch();
                    }
                }
                window.dismiss();
            }
        });
        // The size is fixed at 78 x 96 dp. setFocusable(false) before update() overrides the true
        // passed to the constructor, so the popup does not take focus away from etSearch.
        window = new PopupWindow(popupView, DisplayUtil.dip2px(context, 78), DisplayUtil.dip2px(context, 96), true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(false);
        window.update();
        // Aligns the popup to the anchor's end edge, shifted by 14dp.
        PopupWindowCompat.showAsDropDown(window, view, DisplayUtil.dip2px(context, 14.0f), 0, Gravity.END);
    }

    private void initResultAdapter() {
        // Starts with the box text at creation time; loadGoodsData passes the submitted query
        // through setData on every load.
        mSearchResultAdapter = new SearchResultAdapter(context, searchList, etSearch.getText().toString());
        mSearchResultAdapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                //统一处理跳转登录
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.搜索页.getPageFlag());
                }
                ARouter.getInstance()
                        .build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", searchList.get(position).getGoodCode())
                        .withString("goodImage", searchList.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        rvCategoryGoods.setLayoutManager(new LinearLayoutManager(context));
        rvCategoryGoods.setHasFixedSize(true);
        rvCategoryGoods.setFocusable(false);
        rvCategoryGoods.setAdapter(mSearchResultAdapter);
    }

    private void initShopResultAdapter() {
        searchShopListAdapter = new SearchShopListAdapter(context, shopList);
        rvCategoryShop.setHasFixedSize(true);
        rvCategoryShop.setLayoutManager(new LinearLayoutManager(context));
        searchShopListAdapter.setOnViewClickListener(new SearchShopListAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                // Routing depends on the merchant info. Type 0 goes to the tagged shop page if it
                // has a subsidy label, and to the plain shop page otherwise. Any other type goes
                // to the simple page when hasDecorateCombo is 0. Otherwise it goes to the lawyer
                // page when activityType equals LAWYER_ONLINE_TYPE, and to the personal hardcover
                // page for any other activityType. Rows without merchant info do nothing.
                if (shopList.get(position) != null && shopList.get(position).getShopMerchantInfo() != null) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    if (shopList.get(position).getShopMerchantInfo().getMerchantType() == 0) {
                        if (shopList.get(position).getShopMerchantInfo().isHasSubsidyLabel()) {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/shop/tag")
                                    .withString("merchantCode", shopList.get(position).getShopMerchantInfo().getMerchantCode())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/shop")
                                    .withString("merchantCode", shopList.get(position).getShopMerchantInfo().getMerchantCode())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        }
                    } else {
                        if (shopList.get(position).getShopMerchantInfo().getHasDecorateCombo() == 0) {
                            ARouter.getInstance()
                                    .build("/qddapp/personal/simple")
                                    .withString("titleStr", shopList.get(position).getShopMerchantInfo().getMerchantName())
                                    .withString("merchantCode", shopList.get(position).getShopMerchantInfo().getMerchantCode())
                                    .withString("activityType", shopList.get(position).getShopMerchantInfo().getActivityType())
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        } else {
                            if (shopList.get(position).getShopMerchantInfo().getActivityType().equals(Constants.LAWYER_ONLINE_TYPE)) {
                                ARouter.getInstance()
                                        .build("/qddapp/lawyer/hardcover")
                                        .withString("titleStr", shopList.get(position).getShopMerchantInfo().getMerchantName())
                                        .withString("merchantCode", shopList.get(position).getShopMerchantInfo().getMerchantCode())
                                        .withString("activityType", shopList.get(position).getShopMerchantInfo().getActivityType())
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            } else {
                                ARouter.getInstance()
                                        .build("/qddapp/personal/hardcover")
                                        .withString("titleStr", shopList.get(position).getShopMerchantInfo().getMerchantName())
                                        .withString("merchantCode", shopList.get(position).getShopMerchantInfo().getMerchantCode())
                                        .withString("activityType", shopList.get(position).getShopMerchantInfo().getActivityType())
                                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                        .navigation();
                            }
                        }
                    }
                }
            }

            @Override
            public void onChatClick(int position) {
                // shopBean is saved before the login check, so the RxBus callback can open this
                // shop's chat after a quick login. A logged-in user goes straight to onlineAsk.
                shopBean = shopList.get(position).getShopMerchantInfo();
                //保存埋点
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            shopBean.getMerchantCode(), pageId, pageName, ClickFlag.聊天点击.getPageFlag(), ClickFlag.聊天点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), shopBean.getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //处理登录跳转
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
                    sourceInfo.setMerchantCode(shopBean.getMerchantCode());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.搜索页在线咨询.getPageFlag());
                } else {
                    onlineAsk(shopBean);
                }
            }

            @Override
            public void onPhoneClick(int position) {
                // shopBean is saved before the login check, so case 52 in the login subscription
                // can place this call after a quick login. A logged-in user gets the secret-number
                // lookup right away.
                shopBean = shopList.get(position).getShopMerchantInfo();
                //保存埋点
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            shopBean.getMerchantCode(), pageId, pageName, ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), shopBean.getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.拨打电话.getPageFlag());
                    sourceInfo.setMerchantCode(shopBean.getMerchantCode());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.搜索页拨打电话.getPageFlag());
                } else {
                    //1、获取加密天润id
                    PhoneUtils.CallSecretPhone(shopBean.getMerchantName(), context, shopBean.getMerchantCode(), tag, pageId, pageName);
                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                        @Override
                        public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                            CallPhone(secretPhone, shopBean.getBusinessCode(), shopBean.getMerchantCode());
                        }
                    });
                }
            }
        });
        rvCategoryShop.setAdapter(searchShopListAdapter);
    }

    private void initToolAdapter() {
        // The tool adapter is built over toolList, which loadToolData fills later.
        mSearchToolAdapter = new SearchToolListAdapter(context, toolList);
        mSearchToolAdapter.setItemClickListener(new SearchToolListAdapter.ItemClickListener() {
            @Override
            public void click(ToolListBean.ContentDTO.ListDTO listDTO) {
                try {
                    PointDao.getInstance(context).addPointClickPosFirst("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            listDTO.getSort(), categoryId, pageId, pageName, listDTO.getClickId(), listDTO.getClickName(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //点击跳转页面
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouterUtils.linkARouter(context, listDTO.getAttachInfo(), tag, new Gson().toJson(sourceInfo), PageFlag.搜索页智能工具.getPageFlag());
            }
        });
        // Turning off vertical scrolling and nested scrolling makes the list lay out every row
        // inside nsvSearchEmpty, which does the scrolling.
        rvSearchEmptyTools.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvSearchEmptyTools.setNestedScrollingEnabled(false);
        rvSearchEmptyTools.setHasFixedSize(true);
        rvSearchEmptyTools.setFocusable(false);
        rvSearchEmptyTools.setAdapter(mSearchToolAdapter);
    }

    private void initRefreshOrLoad() {
        // Both listeners resend searchContent, the last submitted query, not the live box text.
        // Refresh restarts at page 1 and sets isRefresh so the callback finishes the refresh
        // spinner.
        srlCategoryGoods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                isRefresh = true;
                if (searchType == 0) {
                    loadGoodsData(searchContent);
                } else {
                    loadShopData(searchContent);
                }
            }
        });
        srlCategoryGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo goes up before the request is sent. A failed page is rolled back in the
                // load callback, so the next load-more asks for the same page again.
                pageNo++;
                // Clearing isRefresh sends the callback to the load-more branch.
                isRefresh = false;
                if (searchType == 0) {
                    loadGoodsData(searchContent);
                } else {
                    loadShopData(searchContent);
                }
            }
        });
    }

    private void initListener() {
        etSearch.setOnEditorActionListener(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current label, trimmed, so the popup can mark which type is selected.
                initPopup(llSearchType, tvSearchTypeName.getText().toString().trim());
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The local searchContent hides the field, so typing never changes the query that
                // refresh and load-more resend.
                if (isNeedAssociation) {
                    String searchContent = s.toString();
                    // Non-empty text shows the clear icon, enables search, and asks for up to 8
                    // suggestions unless a flag-guarded setText made the change.
                    if (searchContent.length() > 0) {
                        imgDelSearch.setVisibility(View.VISIBLE);
                        tvSearch.setEnabled(true);
                        if (!isCanAssociation) {
                            loadSearchAssociation(searchContent, 8);
                        }
                    } else {
                        // Empty text returns to the history panel and resets the goods filters.
                        // The button stays enabled only when a key exists for initSearch to fall
                        // back on.
                        showControl(0);
                        imgDelSearch.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(key)) {
                            tvSearch.setEnabled(false);
                        } else {
                            tvSearch.setEnabled(true);
                        }
                        categoryId = "";
                        order = "1";
                        districtCode = "";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgDelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is disabled from initSearch until a loader callback runs. Here,
                // clearing the text resets the filters, the saved query and the panel, and keeps
                // the keyboard open.
                if (imgDelSearch.isEnabled()) {
                    categoryId = "";
                    etSearch.setText("");
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                    imgDelSearch.setVisibility(View.GONE);
                    showControl(0);
                    order = "1";
                    districtCode = "";
                    searchContent = "";
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enabled state is driven by the text watcher and initData, so a tap with no
                // text and no key does nothing.
                if (tvSearch.isEnabled()) {
                    initSearch();
                }
            }
        });
        imgDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(context,
                        getString(R.string.del_search_history),
                        getString(R.string.sure),
                        getString(R.string.cancel));
                dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                    @Override
                    public void onClick() {
                        // Writing an empty string makes initFlow find no history and hide the
                        // section.
                        SpUtils.setString("historySearch", "");
                        initFlow();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                dialog.show();
            }
        });
        // Records the tap. A logged-out user is sent to quick login with the trigger module
        // "customer". A logged-in user gets the WxChatBuilder chat, but only when both stored
        // values are present.
        tvSearchEmptyCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                            ClickFlag.搜索企微客服点击.getPageFlag(), ClickFlag.搜索企微客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //1、登录
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.搜索企微客服.getPageFlag());
                } else {
                    //2、打开企业微信客服
                    String corpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String officialCustomerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(corpId) && !TextUtils.isEmpty(officialCustomerLinkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), corpId, officialCustomerLinkUrl);
                    }
                }
            }
        });
    }

    /**
     * The divider is added only when the list has no decoration yet, so calling this again does
     * not stack dividers.
     */
    private void iniAssociationAdapter() {
        searchAssociationAdapter = new SearchAssociationAdapter(context, associationList, etSearch.getText().toString());
        searchAssociationAdapter.setItemClickListener(new SearchAssociationAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
                // The flag keeps setText from sending one more association request before
                // initSearch switches the view to results.
                isCanAssociation = true;
                etSearch.setText(associationList.get(position).getAssociateName());
                etSearch.setSelection(associationList.get(position).getAssociateName().length());
                initSearch();
                isCanAssociation = false;
            }
        });
        rvSearchAssociation.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecorationAll allDecoration = new MyItemDecorationAll(context, DividerItemDecoration.VERTICAL, R.drawable.divider_f1f1f2);
        if (rvSearchAssociation.getItemDecorationCount() == 0) {
            rvSearchAssociation.addItemDecoration(allDecoration);
        }
        rvSearchAssociation.setHasFixedSize(true);
        rvSearchAssociation.setFocusable(false);
        rvSearchAssociation.setAdapter(searchAssociationAdapter);
    }

    /**
     * 搜索联想
     *
     * @param goodTitle 搜索关键词
     */
    private void loadSearchAssociation(String goodTitle, int num) {
        String path = Constants.BASE_URL + "QddUserAssociateLexicon/getAssociate";
        Map<String, Object> map = new HashMap<>();
        map.put("keyWord", goodTitle);
        map.put("num", num);
        HttpHelper.post(path, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                AssociationBean model = new Gson().fromJson(response.toString(), AssociationBean.class);
                if (model != null) {
                    if (model.isIsSuccess()) {
                        if (model.getContent() != null && model.getContent().size() > 0) {
                            associationList.clear();
                            associationList.addAll(model.getContent());
                            searchAssociationAdapter.setData(associationList, goodTitle);
                            if (TextUtils.isEmpty(etSearch.getText().toString())) {
                                showControl(0);
                            } else {
                                showControl(3);
                            }
                        } else {
                            rvSearchAssociation.setVisibility(View.GONE);
                        }
                    } else {
                        rvSearchAssociation.setVisibility(View.GONE);
                    }
                } else {
                    rvSearchAssociation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                rvSearchAssociation.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载店铺数据
     */
    private void loadShopData(String shopTitle) {
        // The page index and size go at the top level of the body. The filters are nested under
        // "search": the city is read fresh on each call, the query is matched on merchantName, and
        // latitude and longitude come from preferences.
        String path = Constants.BASE_URL + "merchant/info/getCategoryMerchantList";
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityCode", Utils.getLookCityId());
            jsonObject.put("merchantName", shopTitle);
            jsonObject.put("latitude", SpUtils.getString("latitude"));
            jsonObject.put("longitude", SpUtils.getString("longitude"));
            jsonObject.put("hasPersonal", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject);
        HttpHelper.post(path, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Re-enables the clear icon that initSearch disabled, then closes whichever
                // indicator this request opened: the refresh spinner, the skeleton for a first
                // page, or the load-more footer.
                imgDelSearch.setEnabled(true);
                if (isRefresh) {
                    srlCategoryGoods.finishRefresh(true);
                } else {
                    if (pageNo == 1) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                    } else {
                        srlCategoryGoods.finishLoadMore(true);
                    }
                }
                CategoryIIShopListBean model = new Gson().fromJson(response.toString(), CategoryIIShopListBean.class);
                if (model != null) {
                    if (model.isIsSuccess()) {
                        // A first page replaces the list and picks the result or empty panel.
                        // Example: 12 shops, fewer than pageSize 20, mark the footer as the end.
                        // Exactly 20 leaves more to load.
                        if (pageNo == 1) {
                            shopList.clear();
                            if (model.getContent() != null && model.getContent().getData() != null && model.getContent().getData().size() > 0) {
                                showControl(2);
                                shopList.addAll(model.getContent().getData());
                            } else {
                                showControl(1);
                            }
                            if (shopList.size() < pageSize) {
                                mfvCategoryGoods.isMax(true);
                            } else {
                                mfvCategoryGoods.isMax(false);
                            }
                            searchShopListAdapter.setData(shopList);
                        } else {
                            // A later page is appended only when it has rows. The panel switches
                            // to results only when no category is chosen. An empty later page
                            // leaves both the list and the end flag unchanged.
                            if (model.getContent() != null && model.getContent().getData() != null && model.getContent().getData().size() > 0) {
                                if (TextUtils.isEmpty(categoryId)) {
                                    showControl(2);
                                }
                                for (CategoryIIShopListBean.ContentDTO.DataDTO shopBean : model.getContent().getData()) {
                                    shopList.add(shopBean);
                                }
                                if (model.getContent().getData().size() < pageSize) {
                                    mfvCategoryGoods.isMax(true);
                                } else {
                                    mfvCategoryGoods.isMax(false);
                                }
                                searchShopListAdapter.setData(shopList);
                            }
                        }
                        mfvCategoryGoods.isSuccess(true);
                    } else {
                        // A failed later page rolls pageNo back. A failed first page keeps pageNo
                        // at 1 and leaves the list as it was.
                        if (pageNo > 1) {
                            mfvCategoryGoods.isSuccess(false);
                            pageNo--;
                        }
                        showTs(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Uses the same branches as onSuccess. On a later page it also marks the footer as
                // failed and rolls pageNo back so the page is requested again.
                imgDelSearch.setEnabled(true);
                if (isRefresh) {
                    srlCategoryGoods.finishRefresh(true);
                } else {
                    if (pageNo == 1) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                    } else {
                        mfvCategoryGoods.isSuccess(false);
                        srlCategoryGoods.finishLoadMore(true);
                        pageNo--;
                    }
                }
                showTs(msg);
            }
        });
    }

    /**
     * 加载商品详细数据
     */
    private void loadGoodsData(String goodTitle) {
        // Sorts by id, descending. firstCategory is sent only when a category is chosen. Android's
        // JSONObject.put drops a key when its value is null, so districtCode is omitted until it
        // has been reset to "". cityCode is the value read when the activity was created.
        String path = Constants.BASE_URL + "goods/QddGoodsInfo/list";
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(categoryId)) {
                jsonObject.put("firstCategory", categoryId);
            }
            jsonObject.put("districtCode", districtCode);
            jsonObject.put("cityCode", cityCode);
            jsonObject.put("goodTitle", goodTitle);
            jsonObject.put("order", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject);
        HttpHelper.post(path, map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Works like the shop callback: it re-enables the clear icon, then closes the
                // refresh spinner, the first-page skeleton or the load-more footer.
                imgDelSearch.setEnabled(true);
                if (isRefresh) {
                    srlCategoryGoods.finishRefresh(true);
                } else {
                    if (pageNo == 1) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                    } else {
                        srlCategoryGoods.finishLoadMore(true);
                    }
                }
                GoodsBean model = new Gson().fromJson(response.toString(), GoodsBean.class);
                if (model != null) {
                    if (model.isSuccess()) {
                        // A first page replaces searchList and passes the query to the adapter
                        // with it. Example: page 1 returns 20, page 2 returns 7, so the list holds
                        // 27 and 7 < 20 marks the end.
                        if (pageNo == 1) {
                            searchList.clear();
                            if (model.getContent() != null && model.getContent().getData() != null && model.getContent().getData().size() > 0) {
                                showControl(2);
                                searchList.addAll(model.getContent().getData());
                            } else {
                                showControl(1);
                            }
                            if (searchList.size() < pageSize) {
                                mfvCategoryGoods.isMax(true);
                            } else {
                                mfvCategoryGoods.isMax(false);
                            }
                            mSearchResultAdapter.setData(searchList, goodTitle);
                        } else {
                            if (model.getContent() != null && model.getContent().getData() != null && model.getContent().getData().size() > 0) {
                                if (TextUtils.isEmpty(categoryId)) {
                                    showControl(2);
                                }
                                for (GoodsBean.ContentBean.DataBean dataBean : model.getContent().getData()) {
                                    searchList.add(dataBean);
                                }
                                if (model.getContent().getData().size() < pageSize) {
                                    mfvCategoryGoods.isMax(true);
                                } else {
                                    mfvCategoryGoods.isMax(false);
                                }
                                mSearchResultAdapter.setData(searchList, goodTitle);
                            }
                        }
                        mfvCategoryGoods.isSuccess(true);
                    } else {
                        // Only pages after the first are rolled back, so a failed first page is
                        // requested again as page 1.
                        if (pageNo > 1) {
                            mfvCategoryGoods.isSuccess(false);
                            pageNo--;
                        }
                        showTs(model.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                imgDelSearch.setEnabled(true);
                // On a later page it marks the footer as failed and decrements pageNo, so the next
                // load-more repeats that page.
                if (isRefresh) {
                    srlCategoryGoods.finishRefresh(true);
                } else {
                    if (pageNo == 1) {
                        if (viewSkeletonScreen != null) {
                            viewSkeletonScreen.hide();
                        }
                    } else {
                        mfvCategoryGoods.isSuccess(false);
                        srlCategoryGoods.finishLoadMore(true);
                        pageNo--;
                    }
                }
                showTs(msg);
            }
        });
    }


    /**
     * 展示列表状态
     * state 0:热词界面 1:为空界面 2:结果界面 3:联想界面
     */
    private void showControl(int state) {
        // Makes exactly one of the four panels visible. Any state other than 1, 2 or 3 behaves
        // like 0.
        switch (state) {
            case 1:
                nsvSearch.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.GONE);
                nsvSearchEmpty.setVisibility(View.VISIBLE);
                rvSearchAssociation.setVisibility(View.GONE);
                break;
            case 2:
                nsvSearch.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                nsvSearchEmpty.setVisibility(View.GONE);
                rvSearchAssociation.setVisibility(View.GONE);
                break;
            case 3:
                nsvSearch.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.GONE);
                nsvSearchEmpty.setVisibility(View.GONE);
                rvSearchAssociation.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                nsvSearch.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
                nsvSearchEmpty.setVisibility(View.GONE);
                rvSearchAssociation.setVisibility(View.GONE);

                // Folds the history again and reloads it from preferences, so the entry saved by
                // the latest search appears.
                flSearchHistory.setFoldState();
                initFlow();
                break;
        }
    }

    /**
     * 点击了搜索
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed, even when there is no text and no key to
        // search. Any other action returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(etSearch.getText().toString())
                    || !TextUtils.isEmpty(key)) {
                initSearch();
            }
            return true;
        }
        return false;
    }

    private void initSearch() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Text made only of spaces, for example "   ", shows a toast and stops before any request.
        // An empty box falls back to key and writes it into the box without triggering
        // suggestions. If both are empty, searchContent keeps its previous value.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            if (etSearch.getText().toString().trim().length() == 0) {
                showTs("搜索内容不能为空");
                return;
            } else {
                searchContent = etSearch.getText().toString();
            }
        } else if (!TextUtils.isEmpty(key)) {
            isCanAssociation = true;
            etSearch.setText(key);
            etSearch.setSelection(key.length());
            isCanAssociation = false;
            searchContent = key;
        }
        showControl(2);
        // Removes an earlier entry equal to the query, then puts the query at the front. Example:
        // [a, b, c] searched for b becomes [b, a, c], and it is saved at once.
        for (int i = 0; i < list.size(); i++) {
            if (searchContent.equals(list.get(i))) {
                list.remove(i);
            }
        }
        list.add(0, searchContent);
        SpUtils.setString("historySearch", new Gson().toJson(list));

        viewSkeletonScreen = Skeleton.bind(llSearchResult)
                .load(R.layout.skeleton_search_result)
                .shimmer(false)
                .show();
        // The clear icon stays disabled until a loader callback re-enables it. isNeedAssociation
        // returns to true so later typing produces suggestions again.
        imgDelSearch.setEnabled(false);
        isRefresh = false;
        isNeedAssociation = true;
        //保存埋点
        try {
            PointDao.getInstance(context).addPointClickKeyWord("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                    ClickFlag.搜索点击.getPageFlag(), ClickFlag.搜索点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                    "", searchContent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new search always starts at page 1. Only the list that matches searchType is shown
        // before its loader runs.
        pageNo = 1;
        if (searchType == 0) {
            rvCategoryGoods.setVisibility(View.VISIBLE);
            rvCategoryShop.setVisibility(View.GONE);
            loadGoodsData(searchContent);
        } else {
            rvCategoryGoods.setVisibility(View.GONE);
            rvCategoryShop.setVisibility(View.VISIBLE);
            loadShopData(searchContent);
        }
    }

    /**
     * A null merchant or a missing chat id shows the same toast. The chat id is trimmed and
     * lowercased before it becomes both the conversation id and the target id: " ABC " becomes
     * "abc".
     */
    private void onlineAsk(CategoryIIShopListBean.ContentDTO.DataDTO.ShopMerchantInfoDTO shopBean) {
        if (shopBean != null) {
            if (TextUtils.isEmpty(shopBean.getEaseMobId())) {
                showTs("暂无客服在线");
            } else {
                //传递参数
                Bundle bundle = new Bundle();
                bundle.putString("conversationId", shopBean.getEaseMobId().trim().toLowerCase());
                bundle.putInt("chatType", 1);
                //extra
                ExtraBean extra = new ExtraBean();
                extra.setToHXId(shopBean.getEaseMobId().trim().toLowerCase());
                extra.setToHeadUrl(shopBean.getShopLogo());
                extra.setToNickName(shopBean.getMerchantName());
                extra.setFromHeadUrl(Utils.getUserAvatar());
                extra.setFromNickName(Utils.getNickName());
                extra.setFromHXId(Utils.getEaseIMId());
                bundle.putSerializable("extra", extra);
                //merchant
                MerchantTxtBean txtBean = new MerchantTxtBean();
                txtBean.setEMCommunicateZidingyi("5");
                txtBean.setShopLogo(shopBean.getShopLogo());
                txtBean.setMerchantName(shopBean.getMerchantName());
                txtBean.setMerchantCode(shopBean.getMerchantCode());
                txtBean.setCompanyIntro(shopBean.getCompanyIntro());
                bundle.putSerializable("merchant", txtBean);
                bundle.putInt("from", 2);
                bundle.putString("shopName", shopBean.getMerchantName());
                bundle.putString("merchantCode", shopBean.getMerchantCode());
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(shopBean.getMerchantCode());
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance().build("/qddapp/chat")
                        .with(bundle)
                        .navigation();
            }
        } else {
            showTs("暂无客服在线");
        }
    }

    /**
     * Points are requested only for a logged-in user. ACTION_DIAL opens the dialer with the number
     * filled in; the user still has to place the call.
     */
    private void CallPhone(String secretPhone, String businessCode, String merchantCode) {
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, "", merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + secretPhone));
        startActivity(intent);
    }

    /**
     * Must run before any other setup in initData, since every view field is null until it is
     * bound here.
     */
    private void initView() {
        etSearch = findViewById(R.id.et_search);
        imgDelSearch = findViewById(R.id.img_del_search);
        tvSearch = findViewById(R.id.tv_search);
        flSearchHistory = findViewById(R.id.fl_search_history);
        rvSearchFind = findViewById(R.id.rv_search_find);
        imgBack = findViewById(R.id.img_back);
        viewBar = findViewById(R.id.view_bar);
        nsvSearch = findViewById(R.id.nsv_search);
        llSearchResult = findViewById(R.id.ll_search_result);
        llSearchHistory = findViewById(R.id.ll_search_history);
        imgDelHistory = findViewById(R.id.img_del_history);
        rvSearchAssociation = findViewById(R.id.rv_search_association);
        mfvCategoryGoods = findViewById(R.id.mfv_category_goods);
        rvCategoryGoods = findViewById(R.id.rv_category_goods);
        srlCategoryGoods = findViewById(R.id.srl_category_goods);
        flHotNeed = findViewById(R.id.fl_hot_need);
        tvHotNeed = findViewById(R.id.tv_hot_need);
        nsvSearchEmpty = findViewById(R.id.nsv_search_empty);
        rvSearchEmptyTools = findViewById(R.id.rv_search_empty_tools);
        llSearchType = findViewById(R.id.ll_search_type);
        tvSearchTypeName = findViewById(R.id.tv_search_type_name);
        rvCategoryShop = findViewById(R.id.rv_category_shop);
        tvSearchEmptyCustomer = findViewById(R.id.tv_search_empty_customer);
        ivSearchEmptyCustomer = findViewById(R.id.iv_search_empty_customer);
    }

    /**
     * The back arrow also comes through here, so every back action records the tracking click
     * before the screen closes.
     */
    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                    ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // These removals pair with the RxSubscriptions.add calls in initData. They stop the
        // callbacks that use this activity's views and shopBean.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }
}
