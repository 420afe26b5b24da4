/*
 * Lets the user pick exactly one business tag from three tag grids and saves that pick as their
 * requirement, logging in first if needed. initData injects the routed extras, restores the last
 * saved pick from SpUtils and subscribes to login events. It then wires three adapters and sends
 * two POST requests, one for the title count and one for the tag groups. Every selection path
 * clears tagListSel before adding, so it holds at most one label, and needServiceFirst holds that
 * label's group id. Saving either calls saveUserRequire directly or starts a quick login whose
 * success event calls it. Every save result posts an AddNeedBean and finishes; back navigation
 * ends through closePage instead.
 */
package com.renrevik.component.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.citypicker.adapter.decoration.GridItemDecoration;
import com.renrevik.component.R;
import com.renrevik.component.adapter.NeedServiceTagAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.BaseBodyString;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.sxu.shadowdrawable.ShadowDrawable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 添加需求信息界面
 */
@Route(path = RouterActivityPath.PAGER_ADD_NEED_INFO)
public class AddNeedInfoActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvSaveNeedInfo;
    private TextView tvAddNeedInfoTitle;
    /**
     * Each group pairs a header TextView with a grid; the header's selected state marks which
     * group holds the current pick, and initAllData, initHaveData and the click listeners keep it
     * in step.
     */
    private TextView tvNeedGscs;
    private RecyclerView rvNeedGscs;
    private TextView tvNeedZscq;
    private RecyclerView rvNeedZscq;
    private TextView tvNeedFlfw;
    private RecyclerView rvNeedFlfw;
    /**
     * Used only in initView, where it gets a background and shadow.
     */
    private LinearLayout llSaveNeedInfo;

    /**
     * Set in initData from PageFlag and reused by every click point, the page info sent in
     * onResume, and the AddNeedBean and _Login payloads.
     */
    private String pageId;
    private String pageName;

    /**
     * The login-event subscription from initData; it is added to RxSubscriptions and removed again
     * in onDestroy.
     */
    private Disposable disposable;

    /**
     * Filled by ARouter.inject. When false, back navigation shows the retention dialog and
     * closePage sends fromMain as true; the value is also copied into every AddNeedBean.
     */
    @Autowired
    boolean isUpdate;
    /**
     * Route extra that is passed through unchanged to SensorsDataPrivate.setPageInfo on every
     * resume.
     */
    @Autowired
    String sourceInfo;

    @Override
    protected void onResume() {
        // A new UUID is made on each resume, so every return to this page reports a fresh visit id
        // while keeping the same pageId and pageName.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName,
                sourceInfo);
        super.onResume();
    }

    /**
     * Each list holds the labels of one group, matched in loadTagData by group labelId "2", "6" or
     * "7". The same list instances are handed to the adapters, and later loads clear and refill
     * them instead of replacing them.
     */
    private List<UserLabelBean.ContentDTO.LabelListDTO> tagListGscs = new ArrayList<>();
    private List<UserLabelBean.ContentDTO.LabelListDTO> tagListZscq = new ArrayList<>();
    private List<UserLabelBean.ContentDTO.LabelListDTO> tagListFlfw = new ArrayList<>();
    /**
     * The current pick. Only the first entry is ever read, by the save click and saveUserRequire;
     * an empty list means nothing is picked.
     */
    private List<UserLabelBean.ContentDTO.LabelListDTO> tagListSel = new ArrayList<>();
    /**
     * Group id of the current pick: "2", "6" or "7" after a click, or whatever SpUtils returned on
     * start. It is written back to storage when saving.
     */
    private String needServiceFirst;
    /**
     * Label restored from the saved JSON; setSelData uses only its labelId to preselect the
     * matching tag after the tags load.
     */
    private UserLabelBean.ContentDTO.LabelListDTO needServiceSecond;
    private NeedServiceTagAdapter needServiceTagAdapterGscs;
    private NeedServiceTagAdapter needServiceTagAdapterZscq;
    private NeedServiceTagAdapter needServiceTagAdapterFlfw;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before isUpdate or sourceInfo are read, since it fills those @Autowired fields
        // from the route extras.
        ARouter.getInstance().inject(context);
        pageId = PageFlag.完善需求信息页.getPageFlag();
        pageName = PageFlag.完善需求信息页.name();
        // Binds the views first, because initHaveData, initAdapter and the listeners all use them.
        initView();
        ImmersionBar.with(context).transparentStatusBar().statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init();

        // Reads the keys that saveUserRequire writes only after a successful save, so a pick that
        // was stored before an unfinished login is not restored here.
        needServiceFirst = SpUtils.getString(Constants.NEED_SERVICE_FIRST);
        String needServiceSecondJson = SpUtils.getString(Constants.NEED_SERVICE_SECOND);
        // Empty or missing JSON leaves needServiceSecond null, and setSelData then preselects
        // nothing.
        if (!TextUtils.isEmpty(needServiceSecondJson)) {
            needServiceSecond = new Gson().fromJson(needServiceSecondJson, UserLabelBean.ContentDTO.LabelListDTO.class);
        }

        //登录成功监听
        disposable = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login login) throws Exception {
                        // Only a successful login of type 提交完善需求页 triggers the save; close and
                        // logout events, including the one closePage posts with type 0, are
                        // ignored. saveUserRequire reads tagListSel.get(0), so this relies on a tag
                        // having been picked before the save click started the login.
                        if (!login.isClose() && !login.isOut() && login.getLoginType() == LoginType.提交完善需求页.getPageFlag()) {
                            //登录成功后保存需求
                            saveUserRequire();
                        }
                    }
                });
        // Registered so the subscription can be removed in onDestroy.
        RxSubscriptions.add(disposable);

        // initHaveData only sets the headers. initAdapter must run before loadTagData because the
        // response callback calls setData on the adapters. The two requests finish asynchronously
        // and in any order.
        initHaveData();
        initAdapter();
        loadServiceCount();
        loadTagData();
        initListener();
    }

    /**
     * Builds the three adapters and grids. The three click listeners differ only in their list,
     * header view and group id.
     */
    private void initAdapter() {
        needServiceTagAdapterGscs = new NeedServiceTagAdapter(context, tagListGscs);
        needServiceTagAdapterGscs.setHasStableIds(true);
        needServiceTagAdapterGscs.setOnItemClickTagListener(new NeedServiceTagAdapter.onItemClickTagListener() {
            @Override
            public void click(int pos) {
                // Clicking a tag that is already selected does nothing, so a pick can move to
                // another tag but cannot be cleared.
                if (!tagListGscs.get(pos).isSel()) {
                    try {
                        // Logs the click with the tag's labelId. A ParseException from the time
                        // formatting is printed and swallowed, so the selection below still
                        // happens.
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), tagListGscs.get(pos).getLabelId(), pageId,
                                pageName, ClickFlag.业务标签点击.getPageFlag(), ClickFlag.业务标签点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // initAllData clears every header and tag in all three groups first, which
                    // keeps a single selection across the page. Then this group's header, id "2"
                    // and tag are set.
                    initAllData();
                    tvNeedGscs.setSelected(true);
                    needServiceFirst = "2";
                    tagListGscs.get(pos).setSel(true);
                    needServiceTagAdapterGscs.setData(tagListGscs);
                    // Replaces the previous pick rather than adding to it, keeping tagListSel at
                    // one entry.
                    tagListSel.clear();
                    tagListSel.add(tagListGscs.get(pos));
                }
            }
        });
        needServiceTagAdapterZscq = new NeedServiceTagAdapter(context, tagListZscq);
        needServiceTagAdapterZscq.setHasStableIds(true);
        needServiceTagAdapterZscq.setOnItemClickTagListener(new NeedServiceTagAdapter.onItemClickTagListener() {
            @Override
            public void click(int pos) {
                // Same steps as the first listener, for this group with id "6".
                if (!tagListZscq.get(pos).isSel()) {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), tagListZscq.get(pos).getLabelId(), pageId,
                                pageName, ClickFlag.业务标签点击.getPageFlag(), ClickFlag.业务标签点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    initAllData();
                    tvNeedZscq.setSelected(true);
                    needServiceFirst = "6";
                    tagListZscq.get(pos).setSel(true);
                    needServiceTagAdapterZscq.setData(tagListZscq);
                    tagListSel.clear();
                    tagListSel.add(tagListZscq.get(pos));
                }
            }
        });
        needServiceTagAdapterFlfw = new NeedServiceTagAdapter(context, tagListFlfw);
        needServiceTagAdapterFlfw.setHasStableIds(true);
        needServiceTagAdapterFlfw.setOnItemClickTagListener(new NeedServiceTagAdapter.onItemClickTagListener() {
            @Override
            public void click(int pos) {
                // Same steps as the first listener, for this group with id "7".
                if (!tagListFlfw.get(pos).isSel()) {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), tagListFlfw.get(pos).getLabelId(), pageId,
                                pageName, ClickFlag.业务标签点击.getPageFlag(), ClickFlag.业务标签点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    initAllData();
                    tvNeedFlfw.setSelected(true);
                    needServiceFirst = "7";
                    tagListFlfw.get(pos).setSel(true);
                    needServiceTagAdapterFlfw.setData(tagListFlfw);
                    tagListSel.clear();
                    tagListSel.add(tagListFlfw.get(pos));
                }
            }
        });
        // Vertical gap for the grid decorations: 18dp converted to pixels with DisplayUtil.dip2px.
        int topDecorationHeight = DisplayUtil.dip2px(context, 18);
        // Each RecyclerView gets its own 3-column manager, because a LayoutManager instance can be
        // attached to only one RecyclerView.
        GridLayoutManager gscsLinearLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        GridLayoutManager zscqLinearLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        GridLayoutManager flfwLinearLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        rvNeedGscs.setHasFixedSize(true);
        rvNeedGscs.setLayoutManager(gscsLinearLayoutManager);
        // Adds the decoration only when none is attached, so running this setup again does not
        // stack gaps.
        if (rvNeedGscs.getItemDecorationCount() == 0) {
            rvNeedGscs.addItemDecoration(new GridItemDecoration(3, topDecorationHeight));
        }
        rvNeedGscs.setAdapter(needServiceTagAdapterGscs);

        rvNeedZscq.setHasFixedSize(true);
        rvNeedZscq.setLayoutManager(zscqLinearLayoutManager);
        if (rvNeedZscq.getItemDecorationCount() == 0) {
            rvNeedZscq.addItemDecoration(new GridItemDecoration(3, topDecorationHeight));
        }
        rvNeedZscq.setAdapter(needServiceTagAdapterZscq);

        rvNeedFlfw.setHasFixedSize(true);
        rvNeedFlfw.setLayoutManager(flfwLinearLayoutManager);
        if (rvNeedFlfw.getItemDecorationCount() == 0) {
            rvNeedFlfw.addItemDecoration(new GridItemDecoration(3, topDecorationHeight));
        }
        rvNeedFlfw.setAdapter(needServiceTagAdapterFlfw);
    }

    /**
     * Resets all three headers and every tag's sel flag, then refreshes each adapter. It leaves
     * tagListSel and needServiceFirst alone; the click listeners set them right after.
     */
    private void initAllData() {
        tvNeedGscs.setSelected(false);
        tvNeedZscq.setSelected(false);
        tvNeedFlfw.setSelected(false);
        for (UserLabelBean.ContentDTO.LabelListDTO labelListDTO : tagListGscs) {
            labelListDTO.setSel(false);
        }
        needServiceTagAdapterGscs.setData(tagListGscs);
        for (UserLabelBean.ContentDTO.LabelListDTO labelListDTO : tagListZscq) {
            labelListDTO.setSel(false);
        }
        needServiceTagAdapterZscq.setData(tagListZscq);
        for (UserLabelBean.ContentDTO.LabelListDTO labelListDTO : tagListFlfw) {
            labelListDTO.setSel(false);
        }
        needServiceTagAdapterFlfw.setData(tagListFlfw);
    }

    /**
     * Shows the stored group id on the headers. A null value is skipped because switching on a
     * null String throws. Any value other than "2", "6" or "7" leaves all headers as they are.
     */
    private void initHaveData() {
        if (needServiceFirst != null) {
            switch (needServiceFirst) {
                case "2":
                    tvNeedGscs.setSelected(true);
                    tvNeedZscq.setSelected(false);
                    tvNeedFlfw.setSelected(false);
                    break;
                case "6":
                    tvNeedGscs.setSelected(false);
                    tvNeedZscq.setSelected(true);
                    tvNeedFlfw.setSelected(false);
                    break;
                case "7":
                    tvNeedGscs.setSelected(false);
                    tvNeedZscq.setSelected(false);
                    tvNeedFlfw.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Posts with no parameters. On success the response content is formatted into the
     * add_need_info_title string; a failed body shows its msg, and a null body is ignored.
     */
    private void loadServiceCount() {
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/getAggregateServiceCount",
                params, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        BaseBodyString baseBodyString = new
                                Gson().fromJson(jsonObject.toString(),
                                BaseBodyString.class);
                        if (baseBodyString != null) {
                            if (baseBodyString.isIsSuccess()) {
                                tvAddNeedInfoTitle.setText(getString(R.string.add_need_info_title, baseBodyString.getContent()));
                            } else {
                                showTs(baseBodyString.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String str) {
                        showTs(str);
                    }
                });
    }

    /**
     * The response content is a list of groups, each with a labelId and a labelList. Only the
     * groups with ids "2", "6" and "7" fill the three lists, and each filled list passes through
     * setSelData to restore the saved pick.
     */
    private void loadTagData() {
        Map<String, String> params = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "user/label/getUserLabelsVersionOne", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserLabelBean userLabelBean = new Gson().fromJson(jsonObject.toString(), UserLabelBean.class);
                if (userLabelBean != null) {
                    if (userLabelBean.isIsSuccess()) {
                        if (userLabelBean.getContent() != null) {
                            if (userLabelBean.getContent().size() > 0) {
                                // Streams need API 24, so older devices use the index loop. The
                                // stream path takes the first group per id and skips empty label
                                // lists. The loop handles every matching group, so a later
                                // duplicate id overwrites an earlier one and an empty list empties
                                // that grid. Example: content [{labelId "6", labelList [a, b]},
                                // {labelId "9", ...}] fills tagListZscq with [a, b] and leaves the
                                // other two lists as they were.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Optional<UserLabelBean.ContentDTO> gscs = userLabelBean.getContent().stream().filter(x -> x.getLabelId().equals("2")).findFirst();
                                    Optional<UserLabelBean.ContentDTO> zscq = userLabelBean.getContent().stream().filter(x -> x.getLabelId().equals("6")).findFirst();
                                    Optional<UserLabelBean.ContentDTO> flfw = userLabelBean.getContent().stream().filter(x -> x.getLabelId().equals("7")).findFirst();
                                    if (gscs.isPresent()) {
                                        if (gscs.get().getLabelList() != null) {
                                            if (gscs.get().getLabelList().size() > 0) {
                                                tagListGscs.clear();
                                                tagListGscs.addAll(setSelData(gscs.get().getLabelList()));
                                                needServiceTagAdapterGscs.setData(tagListGscs);
                                            }
                                        }
                                    }
                                    if (zscq.isPresent()) {
                                        if (zscq.get().getLabelList() != null) {
                                            if (zscq.get().getLabelList().size() > 0) {
                                                tagListZscq.clear();
                                                tagListZscq.addAll(setSelData(zscq.get().getLabelList()));
                                                needServiceTagAdapterZscq.setData(tagListZscq);
                                            }
                                        }
                                    }
                                    if (flfw.isPresent()) {
                                        if (flfw.get().getLabelList() != null) {
                                            if (flfw.get().getLabelList().size() > 0) {
                                                tagListFlfw.clear();
                                                tagListFlfw.addAll(setSelData(flfw.get().getLabelList()));
                                                needServiceTagAdapterFlfw.setData(tagListFlfw);
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < userLabelBean.getContent().size(); i++) {
                                        // Groups with a null labelList are skipped before their
                                        // labelId is compared.
                                        if (userLabelBean.getContent().get(i).getLabelList() == null) {
                                            continue;
                                        }
                                        if (userLabelBean.getContent().get(i).getLabelId().equals("2")) {
                                            tagListGscs.clear();
                                            tagListGscs.addAll(setSelData(userLabelBean.getContent().get(i).getLabelList()));
                                            needServiceTagAdapterGscs.setData(tagListGscs);
                                        } else if (userLabelBean.getContent().get(i).getLabelId().equals("6")) {
                                            tagListZscq.clear();
                                            tagListZscq.addAll(setSelData(userLabelBean.getContent().get(i).getLabelList()));
                                            needServiceTagAdapterZscq.setData(tagListZscq);
                                        } else if (userLabelBean.getContent().get(i).getLabelId().equals("7")) {
                                            tagListFlfw.clear();
                                            tagListFlfw.addAll(setSelData(userLabelBean.getContent().get(i).getLabelList()));
                                            needServiceTagAdapterFlfw.setData(tagListFlfw);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached only when isSuccess is false; a null body shows nothing.
                        showTs(userLabelBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String str) {
                showTs(str);
            }
        });
    }

    /**
     * Marks, in place, each label whose labelId equals the saved one, and makes it the only entry
     * of tagListSel; if several groups match, the last one processed ends up in tagListSel. It
     * returns the same list and leaves needServiceFirst unchanged, so the header comes from
     * initHaveData.
     */
    private List<UserLabelBean.ContentDTO.LabelListDTO> setSelData(List<UserLabelBean.ContentDTO.LabelListDTO>
                                                                           dataList) {
        if (needServiceSecond != null) {
            for (UserLabelBean.ContentDTO.LabelListDTO
                    dto : dataList) {
                if (dto.getLabelId().equals(needServiceSecond.getLabelId())) {
                    dto.setSel(true);
                    tagListSel.clear();
                    tagListSel.add(dto);
                }
            }
        }
        return dataList;
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvSaveNeedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked, only the prompt toast is shown; nothing is stored or sent.
                if (tagListSel != null) {
                    if (tagListSel.size() != 0) {
                        try {
                            PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                    Utils.getUserId(), "", pageId,
                                    pageName, ClickFlag.完成需求采集点击.getPageFlag(), ClickFlag.完成需求采集点击.name(),
                                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The pick goes into the _LOGIN keys before the login check, so it is
                        // already stored if the quick-login flow takes over. The plain keys are
                        // written only after the server accepts the save.
                        SpUtils.setString(Constants.NEED_SERVICE_SECOND_LOGIN, new Gson().toJson(tagListSel.get(0)));
                        SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, needServiceFirst);

                        // Logged in: save now. Otherwise quick login starts with the SourceInfo
                        // JSON and type 提交完善需求页, and the subscription in initData calls
                        // saveUserRequire when that login succeeds.
                        if (Utils.isLogin()) {
                            saveUserRequire();
                        } else {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId);
                            sourceInfo.setPageName(pageName);
                            sourceInfo.setTriggerModule(PageFlag.完善需求信息页.getPageFlag());

                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "",
                                    LoginType.提交完善需求页.getPageFlag());
                        }
                    } else {
                        showTs("亲，请勾选您的需求服务，以便多多更好的为您服务");
                    }
                } else {
                    showTs("亲，请勾选您的需求服务，以便多多更好的为您服务");
                }
            }
        });
    }


    //点击完成，保存或者登录成功保存
    private void saveUserRequire() {
        // Sends only the picked label's id as businessLabels. tagListSel must hold an entry,
        // because get(0) throws on an empty list.
        Map<String, String> params = new HashMap<>();
        params.put("businessLabels", tagListSel.get(0).getLabelId());
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/saveUserRequirement",
                params, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // After a successful save, both the _LOGIN and plain keys hold the group
                        // id and label JSON, which initData reads the next time the page opens. A
                        // failed body shows its msg, and a null body skips storage.
                        BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                        if (baseBodyBoolean != null) {
                            if (!baseBodyBoolean.isIsSuccess()) {
                                showTs(baseBodyBoolean.getMsg());
                            } else {
                                SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, needServiceFirst);
                                SpUtils.setString(Constants.NEED_SERVICE_FIRST, needServiceFirst);
                                SpUtils.setString(Constants.NEED_SERVICE_SECOND_LOGIN, new Gson().toJson(tagListSel.get(0)));
                                SpUtils.setString(Constants.NEED_SERVICE_SECOND, new Gson().toJson(tagListSel.get(0)));
                            }
                        }
                        // Reached for every parsed response, successful or not: the AddNeedBean is
                        // posted with postSticky and the page finishes.
                        AddNeedBean addNeedBean = new AddNeedBean();
                        addNeedBean.setPageId(pageId);
                        addNeedBean.setPageName(pageName);
                        addNeedBean.setUpdate(isUpdate);
                        RxBus.getDefault().postSticky(addNeedBean);
                        finish();
                    }

                    @Override
                    public void onError(int code, String str) {
                        showTs(str);
                        // A network error shows the message but still posts the same AddNeedBean
                        // and finishes, so a failed save also ends the page.
                        AddNeedBean addNeedBean = new AddNeedBean();
                        addNeedBean.setPageId(pageId);
                        addNeedBean.setPageName(pageName);
                        addNeedBean.setUpdate(isUpdate);
                        RxBus.getDefault().postSticky(addNeedBean);
                        finish();
                    }
                });
    }

    /**
     * Posts a _Login with close set and type 0; this page's own subscription ignores it because
     * isClose is true. fromMain is the inverse of isUpdate.
     */
    private void closePage() {
        _Login login = new _Login();
        login.setClose(true);
        login.setPageId(pageId);
        login.setPageName(pageName);
        login.setFromMain(!isUpdate);
        login.setLoginType(0);
        RxBus.getDefault().postSticky(login);
        finish();
    }

    /**
     * Also reached from the back arrow. super.onBackPressed is never called, so the page ends only
     * through closePage.
     */
    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                    Utils.getUserId(), "", pageId,
                    pageName, ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When not updating, a dialog appears. The agree button only logs a point and stays on the
        // page, while the cancel button logs a point and closes. In update mode the page closes at
        // once.
        if (!isUpdate) {
            CommonTitleDialog commonTitleDialog = new CommonTitleDialog(context,
                    getString(R.string.retention_tip),
                    getString(R.string.retention_content),
                    getString(R.string.continue_btn), getString(R.string.give_up));
            commonTitleDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                @Override
                public void onClick() {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), "", pageId,
                                pageName, ClickFlag.继续填写点击.getPageFlag(), ClickFlag.继续填写点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            commonTitleDialog.setOnCancelClickListener(new CommonTitleDialog.OnCancelClickListener() {
                @Override
                public void onClick() {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), "", pageId,
                                pageName, ClickFlag.放弃填写点击.getPageFlag(), ClickFlag.放弃填写点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    closePage();
                }
            });
            commonTitleDialog.show();
        } else {
            closePage();
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Every view that the other methods touch is bound here, so this must run before them.
        imgBack = findViewById(R.id.img_back);
        tvSaveNeedInfo = findViewById(R.id.tv_save_need_info);
        tvAddNeedInfoTitle = findViewById(R.id.tv_add_need_info_title);
        tvNeedGscs = findViewById(R.id.tv_need_gscs);
        rvNeedGscs = findViewById(R.id.rv_need_gscs);
        tvNeedZscq = findViewById(R.id.tv_need_zscq);
        rvNeedZscq = findViewById(R.id.rv_need_zscq);
        tvNeedFlfw = findViewById(R.id.tv_need_flfw);
        rvNeedFlfw = findViewById(R.id.rv_need_flfw);
        llSaveNeedInfo = findViewById(R.id.ll_save_need_info);
        // The first call sets the white rounded background. The second adds a shadow using 12dp
        // and 4dp sizes, zero offsets and a mostly transparent black.
        ShadowDrawable.setShadowDrawable(llSaveNeedInfo,
                getResources().getDrawable(R.drawable.bg_white_top_12));
        ShadowDrawable.setShadowDrawable(llSaveNeedInfo, DisplayUtil.dip2px(context, 12), Color.parseColor("#14000000"), DisplayUtil.dip2px(context, 4), 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the subscription stops later login events from calling saveUserRequire on this
        // finished page.
        if (disposable != null) {
            RxSubscriptions.remove(disposable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_need_info;
    }

    @Override
    public Object newP() {
        return null;
    }
}
