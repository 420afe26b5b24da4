/*
 * Runs the app's main tabbed screen: a bottom tab layout and a pager of four or five fragments,
 * where the count depends on a stored flag and the third slot holds either a video or a package
 * fragment, chosen by stored config. On start it routes any deep-link data from the intent,
 * preloads an exit survey, a keyword list and an order flag, and subscribes to RxBus events that
 * switch tabs, toggle the message red dot, rebuild the tabs or react to chat and app login. The
 * static pageId/pageName and prePageId/prePageName pairs hold the current and previous page for
 * analytics, and setRadioTab updates them before moving both the tab layout and the pager. Back
 * presses go through exit(), which allows a second press within two seconds to end the process.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.manager.EaseThreadManager;
import com.hyphenate.exceptions.HyphenateException;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.ChatList;
import com.renrevik.component.bean.CouponBean;
import com.renrevik.component.bean.KeyWordBean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.ShowRedCircleBean;
import com.renrevik.component.bean.TabBean;
import com.renrevik.component.bean.TabInfoBean;
import com.renrevik.component.dialog.ExitAskDialog;
import com.renrevik.component.fragment.CategoryFragment;
import com.renrevik.component.fragment.HomeNewFragmentNew;
import com.renrevik.component.fragment.MeFragment;
import com.renrevik.component.fragment.MsgFragment;
import com.renrevik.component.fragment.PackageFragment;
import com.renrevik.component.fragment.QVideoFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.hx.ChatPresenter;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.PointService;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.point.TimeServiceNew;
import com.renrevik.component.rxBean.AllNoReadNumBean;
import com.renrevik.component.rxBean.ChangeCityBean;
import com.renrevik.component.rxBean.EaseMobRxBean;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.rxBean.MainIconRxBean;
import com.renrevik.component.rxBean.MainTabBean;
import com.renrevik.component.rxBean.QfBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.LocateGDUtil;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.SystemUtil;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomizeTabLayout;
import com.renrevik.component.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_MAIN)
public class MainActivityNew extends BaseActivity {
    /**
     * Static, so these values outlive a single activity instance; setRadioTab and changeSelTab
     * overwrite them, and setRadioTab first copies them into prePageId/prePageName.
     */
    public static String pageId = PageFlag.首页.getPageFlag();
    public static String pageName = PageFlag.首页.name();
    /**
     * Previous-page values used before any tab switch; openSourceInfo, login events and
     * AddNeedBean events can also replace them.
     */
    public static String prePageId = "StartApp";
    public static String prePageName = "打开APP";
    /**
     * Filled from a deep link's "pushInfo" key or a MainTab event; setRadioTab clears it unless
     * isChangePageInfo is true.
     */
    public static String prePushInfo = "";//推送入口参数
    public static boolean isPackage = false;//是否跳转至企服顾问套餐
    //是否跳转至消息
    public static boolean isMsg = false;
    public static String triggerModule = "";//上一页翻牌触发模块
    /**
     * Set to this activity's context at the end of initData.
     */
    public static Activity instance;//唯一Activity
    /**
     * Tag
     */
    private static String TAG = MainActivityNew.class.getSimpleName();
    public Fragment cacheFrag = null;
    /**
     * Injected from the "data" extra; initData parses it as a JSON map and also hands the raw
     * string to ARouterUtils.linkARouter.
     */
    String data;//安卓主页启动跳转URI数据
    String attachInfo;
    int index;
    /**
     * Raw list of TabBean, rebuilt by initFragment in the same order as mTitles and passed to the
     * tab layout by initFragmentViewpager.
     */
    private ArrayList mTabbeans = new ArrayList<>();
    String openSourceInfo;
    /**
     * When true, setRadioTab leaves prePushInfo as it is; both setRadioTab(int, boolean) and
     * changeSelTab set it only for one switch and then reset it to false.
     */
    boolean isChangePageInfo;
    private NoScrollViewPager vpMain;
    private CustomizeTabLayout ctlMain;
    /**
     * Kept so that onDestroy can remove every RxBus subscription made in initData.
     */
    private Disposable subscribe, subscribe1, subscribe2, subscribe3, subscribe4, subscribe5, subscribe6, subscribe7, subscribe8, subscribe9;
    private int beforeCheckPos = 0;//默认显示选中首页
    /**
     * Set from MainIconRxBean events; reselecting the home tab while it is true posts
     * HomeTopRxBean and clears it.
     */
    private boolean isTop = false;
    private boolean isHome = true;
    /**
     * Last tab requested through setRadioTab, stored even when that call stops to ask for login,
     * so the _Login handler can open it after a successful login.
     */
    private int cacheCheckPos = 0;//默认显示选中首页
    /**
     * Tab actually shown; passed to updateHomeTabIcon when the home icon state changes.
     */
    private int realCheckPos = 0;//实际显示定位
    private Handler handler = null;
    private boolean isClick = true;//首页更多默认可以点击跳转
    private TabInfoBean.ContentDTO tabBean = null;
    /**
     * Read from the stored config's switch flag; when true and the five-tab layout is used, slot 2
     * shows QVideoFragment with remote icon URLs and no title, otherwise PackageFragment with
     * local icons.
     */
    private boolean isComboTab = false;//是否显示视频tab
    /**
     * Fragment 集合
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * 标题集合
     */
    private String[] mTitles = new String[0];
    /**
     * 未选中 图标集合
     */
    private int[] mUnSelectIcons = new int[0];
    /**
     * 选中 图标集合
     */
    private int[] mSelectIcons = new int[0];
    private int mSelectColor = R.color.main_color;
    private int mUnSelectColor = R.color.color_05;
    /**
     * 是否已经短暂提醒一次再点一次退出
     */
    private static boolean isExit = false;
    /**
     * Exit survey that saveCoupon indexes; set by loadCouponData on success and re-read from
     * storage by exit() just before the dialog is built.
     */
    private CouponBean.ContentDTO contentDTO;
    /**
     * Keeps the survey dialog to one showing per activity instance; later first presses only show
     * the toast.
     */
    private boolean isShowDialog = false;
    private String mSelectUrls;
    private String mUnSelectUrls;
    /**
     * Any message it receives resets isExit, ending the double-press window that exit() opened.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Read from SharedPreferences in initData; when true there are four tabs and the message and
     * me tabs move from indexes 3 and 4 to 2 and 3.
     */
    private boolean isHideQddTab;//是否隐藏企服顾问tab
    /**
     * Message 0 reports the process kill to the analytics SDK, finishes and exits; saveCoupon
     * sends it two seconds after a successful survey save.
     */
    private Handler exitHandler;
    /**
     * Kept so that a tab rebuild can remove the previous listener before adding a new one, so the
     * pager does not collect duplicate listeners.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: it fills data, attachInfo, index, openSourceInfo and isChangePageInfo,
        // which the rest of this method reads.
        ARouter.getInstance().inject(this);
        isHideQddTab = SpUtils.getBoolean("AppBankEnterpriseTabClose", false);
        // Titles and both icon arrays are built with equal lengths here; initFragment indexes all
        // three with the same i and builds the same number of fragments.
        if (isHideQddTab) {
            mTitles = new String[]{"首页", "分类", "消息", "我的"};
            mUnSelectIcons = new int[]{R.mipmap.icon_home, R.mipmap.icon_classify, R.mipmap.icon_msg, R.mipmap.icon_me};
            mSelectIcons = new int[]{R.mipmap.icon_home_sel, R.mipmap.icon_classify_sel, R.mipmap.icon_msg_sel, R.mipmap.icon_me_sel};
        } else {
            mTitles = new String[]{"首页", "分类", "", "消息", "我的"};
            mUnSelectIcons = new int[]{R.mipmap.icon_home, R.mipmap.icon_classify, R.mipmap.icon_qf_customer, R.mipmap.icon_msg, R.mipmap.icon_me};
            mSelectIcons = new int[]{R.mipmap.icon_home_sel, R.mipmap.icon_classify_sel, R.mipmap.icon_qf_customer_sel, R.mipmap.icon_msg_sel, R.mipmap.icon_me_sel};
        }
        // Looks up vpMain and ctlMain; every later use of the pager or tab layout depends on this
        // running first.
        initView();
        // Deep-link data takes priority over attachInfo; only one of the two is routed.
        if (!TextUtils.isEmpty(data)) {
            try {
                // Each "noticeId" key marks that notice read on the server, and a "pushInfo" key
                // becomes prePushInfo; a JSONException or an empty map skips both.
                Map<String, String> map = Utils.jsonToMap(data);
                if (map != null && map.size() > 0) {
                    for (String s : map.keySet()) {
                        if (s.equals("noticeId")) {
                            updateMsgStatus(map.get(s));
                        }
                        if (s.equals("pushInfo")) {
                            prePushInfo = map.get(s);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no source info passed in, this screen is reported as the source, with
            // prePushInfo attached; otherwise the passed page id and name become the previous
            // page, each only when non-empty.
            if (TextUtils.isEmpty(openSourceInfo)) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setPushInfo(prePushInfo);
                openSourceInfo = new Gson().toJson(info);
            } else {
                SourceInfo info = new Gson().fromJson(openSourceInfo, SourceInfo.class);
                if (!TextUtils.isEmpty(info.getPageId())) {
                    prePageId = info.getPageId();
                }
                if (!TextUtils.isEmpty(info.getPageName())) {
                    prePageName = info.getPageName();
                }
            }
            ARouterUtils.linkARouter(context, data, tag, openSourceInfo, "");
        } else if (!TextUtils.isEmpty(attachInfo)) {
            SourceInfo info = new SourceInfo();
            info.setPageId(pageId);
            info.setPageName(pageName);
            ARouterUtils.linkARouter(context, attachInfo, tag, new Gson().toJson(info), "");
        }

        // Without stored config, mSelectUrls and mUnSelectUrls stay null and isComboTab stays
        // false, so slot 2 holds PackageFragment.
        if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
            tabBean = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
            mSelectUrls = tabBean.getTabIconSel();
            mUnSelectUrls = tabBean.getTabIcon();
            isComboTab = tabBean.isSwitchFlag();
        }

        // Order matters: initFragment fills mFragments before the adapter reads it, and
        // initFragmentViewpager binds the tab data initFragment has just rebuilt.
        initFragment();
        vpMain.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 5 covers every page in either layout, so no fragment is dropped when the user
        // moves between tabs.
        vpMain.setOffscreenPageLimit(5);
        vpMain.setNoScroll(false);
        initFragmentViewpager();
        loadCouponData();
        getKeyWordList();
        // Logged-out users never see the message red dot at start.
        if (Utils.isLogin()) {
            isHasUserOrder();
        } else {
            ctlMain.updateMsgCircle(false);
        }

        // Each handler below wraps view and state changes in runOnUiThread so they run on the main
        // thread; a city change refetches the exit survey.
        RxSubscriptions.add(subscribe9 = RxBus.getDefault().toObservable(ChangeCityBean.class)
                .subscribe(new Consumer<ChangeCityBean>() {
                    @Override
                    public void accept(ChangeCityBean bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCouponData();
                            }
                        });

                    }
                }));
        // A MainTab event switches tabs on request from elsewhere in the app, carrying page and
        // push info through changeSelTab.
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(MainTab.class)
                .subscribe(new Consumer<MainTab>() {
                    @Override
                    public void accept(MainTab mainTab) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeSelTab(mainTab);
                            }
                        });
                    }
                }));
        RxSubscriptions.add(subscribe4 = RxBus.getDefault().toObservable(MainIconRxBean.class)
                .subscribe(new Consumer<MainIconRxBean>() {
                    @Override
                    public void accept(MainIconRxBean bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isTop = bean.isTop();
                                ctlMain.updateHomeTabIcon(realCheckPos, isTop);
                            }
                        });
                    }
                }));
        //环信登录
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(EaseMobRxBean.class)
                .subscribe(new Consumer<EaseMobRxBean>() {
                    @Override
                    public void accept(EaseMobRxBean bean) throws Exception {
                        // Success enables offline push, loads groups and conversations and posts a
                        // sticky success EaseMobRxPageBean; failure posts a failed
                        // EaseMobRxPageBean and a sticky _Login marked out and from main, then
                        // clears login state. This handler touches no views, so it runs without
                        // runOnUiThread.
                        if (bean.isSuccess()) {
                            try {
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            showLog("登录聊天服务器成功！");
                            RxBus.getDefault().postSticky(new EaseMobRxPageBean(bean.getLoginType(), true));
                        } else {
                            showLog("登录环信聊天服务器失败！");
                            RxBus.getDefault().postSticky(new EaseMobRxPageBean(bean.getLoginType(), false));
                            _Login login = new _Login();
                            login.setPageId(prePageId);
                            login.setPageName(prePageName);
                            login.setOut(true);
                            login.setFromMain(true);
                            RxBus.getDefault().postSticky(login);
                            Utils.outClear();
                        }
                    }
                }));
        RxSubscriptions.add(subscribe2 = RxBus.getDefault().toObservable(ChatList.class)
                .subscribe(new Consumer<ChatList>() {
                    @Override
                    public void accept(ChatList bean) throws Exception {
                        // Can only turn the red dot on; it is turned off by the AllNoReadNumBean,
                        // ShowRedCircleBean and logout handlers.
                        if (EMClient.getInstance().chatManager().getUnreadMessageCount() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ctlMain.updateMsgCircle(true);
                                }
                            });
                        }
                    }
                }));
        RxSubscriptions.add(subscribe3 = RxBus.getDefault().toObservable(_Login.class)
                .subscribe(new Consumer<_Login>() {
                    @Override
                    public void accept(_Login bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Events from main adopt the given previous page when both fields
                                // are non-empty. A logout clears login state and hides the dot. A
                                // login shows the tab cached by setRadioTab if it is the message
                                // tab: with five tabs, tapping index 3 while logged out stores
                                // cacheCheckPos 3, and on success this branch sets the message
                                // page and selects tab 3. Other cached indexes only update
                                // realCheckPos.
                                if (bean.isFromMain()) {
                                    if (!TextUtils.isEmpty(bean.getPageId()) && !TextUtils.isEmpty(bean.getPageName())) {
                                        prePageId = bean.getPageId();
                                        prePageName = bean.getPageName();
                                    }
                                    if (!bean.isClose()) {
                                        if (bean.isOut()) {
                                            isClick = false;
                                            Utils.outClear();
                                            Utils.loginOutMI();
                                            ctlMain.updateMsgCircle(false);
                                        } else {
                                            realCheckPos = cacheCheckPos;
                                            isClick = true;
                                            if (!isHideQddTab && cacheCheckPos == 3) {
                                                pageId = PageFlag.消息页.getPageFlag();
                                                pageName = PageFlag.消息页.name();
                                                ctlMain.setCurrentTab(cacheCheckPos);
                                                vpMain.setCurrentItem(cacheCheckPos, false);
                                            } else if (isHideQddTab && cacheCheckPos == 2) {
                                                pageId = PageFlag.消息页.getPageFlag();
                                                pageName = PageFlag.消息页.name();
                                                ctlMain.setCurrentTab(cacheCheckPos);
                                                vpMain.setCurrentItem(cacheCheckPos, false);
                                            }
                                        }
                                    }
                                } else if (!bean.isClose()) {
                                    if (bean.isOut()) {
                                        ctlMain.updateMsgCircle(false);
                                    }
                                }
                            }
                        });
                    }
                }));
        //登录后 跳转主页发后台需要 前台更新跳转详情页面
        RxSubscriptions.add(subscribe6 = RxBus.getDefault().toObservable(AddNeedBean.class)
                .subscribe(new Consumer<AddNeedBean>() {
                    @Override
                    public void accept(AddNeedBean addNeedBean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only events without the update flag are handled: they may
                                // replace the previous page, and they re-enable isClick when the
                                // need button was not updated and a second-step need service value
                                // is stored.
                                if (!addNeedBean.isUpdate()) {
                                    if (!TextUtils.isEmpty(addNeedBean.getPageId()) && !TextUtils.isEmpty(addNeedBean.getPageName())) {
                                        prePageId = addNeedBean.getPageId();
                                        prePageName = addNeedBean.getPageName();
                                    }
                                    if (!addNeedBean.isUpdateNeedBtn() && !TextUtils.isEmpty(SpUtils.getString(Constants.NEED_SERVICE_SECOND))) {
                                        //发布需求返回到主页tab  且执行了发布需求回调 主页页面显示内容如同常规 isClick=true
                                        isClick = true;
                                    }
                                }
                            }
                        });
                    }
                }));

        //统一红点
        RxSubscriptions.add(subscribe5 = RxBus.getDefault().toObservable(AllNoReadNumBean.class)
                .subscribe(new Consumer<AllNoReadNumBean>() {
                    @Override
                    public void accept(AllNoReadNumBean bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Zero or a negative total both hide the dot.
                                if (bean.getTotal() > 0) {
                                    ctlMain.updateMsgCircle(true);
                                } else {
                                    ctlMain.updateMsgCircle(false);
                                }
                            }
                        });
                    }
                }));
        //添加/减少消息红点
        RxSubscriptions.add(subscribe7 = RxBus.getDefault().toObservable(ShowRedCircleBean.class)
                .subscribe(new Consumer<ShowRedCircleBean>() {
                    @Override
                    public void accept(ShowRedCircleBean bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ctlMain.updateMsgCircle(bean.isShow());
                            }
                        });
                    }
                }));
        //更新tab显示状态切换
        RxSubscriptions.add(subscribe8 = RxBus.getDefault().toObservable(MainTabBean.class)
                .subscribe(new Consumer<MainTabBean>() {
                    @Override
                    public void accept(MainTabBean bean) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilds the tabs with the same steps as initData, after
                                // re-reading the config, so a changed switch flag swaps the slot 2
                                // fragment and icons.
                                if (!TextUtils.isEmpty(SpUtils.getString(Constants.CONFIG_DATA))) {
                                    tabBean = new Gson().fromJson(SpUtils.getString(Constants.CONFIG_DATA), TabInfoBean.ContentDTO.class);
                                    mSelectUrls = tabBean.getTabIconSel();
                                    mUnSelectUrls = tabBean.getTabIcon();
                                    isComboTab = tabBean.isSwitchFlag();
                                }
                                initFragment();
                                vpMain.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                                vpMain.setOffscreenPageLimit(5);
                                vpMain.setNoScroll(false);
                                initFragmentViewpager();
                            }
                        });
                    }
                }));
        exitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 0 is acted on; it does the same shutdown as a second back press in
                // exit().
                if (msg.what == 0) {
                    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                    MobclickAgent.onKillProcess(context);
                    finish();
                    System.exit(0);
                }
            }
        };
        instance = context;
        showLog(getTestDeviceInfo(context).toString());
    }

    /**
     * Returns a two-element array with the general device id and the MAC address; an entry stays
     * null when context is null or the lookup throws.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                // ignore
            }
        }
        return deviceInfo;
    }

    /**
     * The message tab (index 3 with five tabs, 2 with four) requires login: a logged-out user gets
     * quick login with this page as source and the message page as trigger, and the method returns
     * without switching. cacheCheckPos is still recorded so the _Login handler can finish the
     * switch.
     */
    public void setRadioTab(int position) {
        cacheCheckPos = position;
        if (!isHideQddTab && position == 3) {
            if (!Utils.isLogin()) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setTriggerModule(PageFlag.消息页.getPageFlag());
                LoginUtils.quickLogin(context, new Gson().toJson(info), "", 0);
                return;
            }
        } else if (isHideQddTab && position == 2) {
            if (!Utils.isLogin()) {
                SourceInfo info = new SourceInfo();
                info.setPageId(pageId);
                info.setPageName(pageName);
                info.setTriggerModule(PageFlag.消息页.getPageFlag());
                LoginUtils.quickLogin(context, new Gson().toJson(info), "", 0);
                return;
            }
        }
        // The current page becomes the previous page before the switch below replaces it.
        prePageId = pageId;
        prePageName = pageName;
        if (!isChangePageInfo)
            prePushInfo = "";//已使用跳转参数，初始化
        realCheckPos = position;
        // Maps the index to a page flag for each layout. For example, with five tabs and
        // isComboTab true, index 2 gives the video tab page. Index 4 with four tabs leaves pageId
        // and pageName unchanged.
        switch (position) {
            case 0:
                //首页
                pageId = PageFlag.首页.getPageFlag();
                pageName = PageFlag.首页.name();
                break;
            case 1:
                //类目列表页
                pageId = PageFlag.类目列表页.getPageFlag();
                pageName = PageFlag.类目列表页.name();
                break;
            case 2:
                if (isHideQddTab) {
                    //消息页
                    pageId = PageFlag.消息页.getPageFlag();
                    pageName = PageFlag.消息页.name();
                } else {
                    if (!isComboTab) {
                        //企服顾问套餐tab页
                        pageId = PageFlag.企服顾问套餐tab页.getPageFlag();
                        pageName = PageFlag.企服顾问套餐tab页.name();
                    } else {
                        //视频
                        pageId = PageFlag.企视频tab页.getPageFlag();
                        pageName = PageFlag.企视频tab页.name();
                    }
                }
                break;
            case 3:
                if (isHideQddTab) {
                    //个人中心
                    pageId = PageFlag.个人中心.getPageFlag();
                    pageName = PageFlag.个人中心.name();
                } else {
                    //消息页
                    pageId = PageFlag.消息页.getPageFlag();
                    pageName = PageFlag.消息页.name();
                }
                break;
            case 4:
                if (!isHideQddTab) {
                    //个人中心
                    pageId = PageFlag.个人中心.getPageFlag();
                    pageName = PageFlag.个人中心.name();
                }
                break;
        }
        // Tab and pager are set directly on the main thread and posted to it otherwise, since
        // changeSelTab and other callers may run elsewhere.
        if (EaseThreadManager.getInstance().isMainThread()) {
            ctlMain.setCurrentTab(position);
            vpMain.setCurrentItem(position, false);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ctlMain.setCurrentTab(position);
                    vpMain.setCurrentItem(position, false);
                }
            });
        }
    }

    /**
     * The flag is set only for this one switch and then reset, so later switches clear prePushInfo
     * again.
     */
    public void setRadioTab(int position, boolean isChangePageInfo) {
        this.isChangePageInfo = isChangePageInfo;
        setRadioTab(position);
        this.isChangePageInfo = false;
    }

    /**
     * Tab taps log a click point and then go through setRadioTab. Reselecting the home tab posts a
     * scroll-to-top event when isTop is set. Swiping the pager only moves the tab indicator.
     */
    private void initFragmentViewpager() {
        ctlMain.setTabDate(mTabbeans);
        ctlMain.setmListener(new CustomizeTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                String clickPageId, clickPageName;
                // Uses the same index-to-tab mapping as setRadioTab; with four tabs, index 4 and
                // any unknown index give empty ids.
                switch (position) {
                    case 0:
                        clickPageId = ClickFlag.首页tab点击.getPageFlag();
                        clickPageName = ClickFlag.首页tab点击.name();
                        break;
                    case 1:
                        clickPageId = ClickFlag.分类tab点击.getPageFlag();
                        clickPageName = ClickFlag.分类tab点击.name();
                        break;
                    case 2:
                        if (isHideQddTab) {
                            clickPageId = ClickFlag.消息tab点击.getPageFlag();
                            clickPageName = ClickFlag.消息tab点击.name();
                        } else {
                            if (!isComboTab) {
                                clickPageId = ClickFlag.企服顾问套餐tab点击.getPageFlag();
                                clickPageName = ClickFlag.企服顾问套餐tab点击.name();
                            } else {
                                clickPageId = ClickFlag.视频tab点击.getPageFlag();
                                clickPageName = ClickFlag.视频tab点击.name();
                            }
                        }
                        break;
                    case 3:
                        if (isHideQddTab) {
                            clickPageId = ClickFlag.我的tab点击.getPageFlag();
                            clickPageName = ClickFlag.我的tab点击.name();
                        } else {
                            clickPageId = ClickFlag.消息tab点击.getPageFlag();
                            clickPageName = ClickFlag.消息tab点击.name();
                        }
                        break;
                    case 4:
                        if (!isHideQddTab) {
                            clickPageId = ClickFlag.我的tab点击.getPageFlag();
                            clickPageName = ClickFlag.我的tab点击.name();
                        } else {
                            clickPageId = "";
                            clickPageName = "";
                        }
                        break;
                    default:
                        clickPageId = "";
                        clickPageName = "";
                        break;
                }
                try {
                    // Logged before setRadioTab runs, so pageId and pageName still name the page
                    // the click came from; a ParseException from the timestamp formatting is only
                    // printed.
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "",
                            pageId, pageName, clickPageId, clickPageName, Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                isHome = false;
                setRadioTab(position);
            }

            @Override
            public void onTabReselect(int position) {
                if (position == 0) {
                    if (isTop) {
                        RxBus.getDefault().postSticky(new HomeTopRxBean());
                        isTop = false;
                    }
                }
            }
        });
        // Rebuilds call this again, so the old listener is removed before a new one is added.
        if (pageChangeListener != null) {
            vpMain.removeOnPageChangeListener(pageChangeListener);
        }
        vpMain.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctlMain.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears and refills both lists so that rebuilds do not append. Tab beans follow mTitles, and
     * fragments are added as home, category, optional slot 2, message and me, giving the same
     * count as mTitles in both layouts.
     */
    private void initFragment() {
        mFragments.clear();
        mTabbeans.clear();
        for (int i = 0; i < mTitles.length; i++) {
            if (i == 2 && !isHideQddTab) {
                // With the combo flag set, slot 2 uses the remote icon URLs from the config and no
                // title; otherwise it uses the local icons and its entry in mTitles.
                if (isComboTab) {
                    mTabbeans.add(new TabBean(mSelectColor, mUnSelectColor, mSelectUrls, mUnSelectUrls, mSelectIcons[i], mUnSelectIcons[i], 0, 0, "", false));
                } else {
                    mTabbeans.add(new TabBean(mSelectColor, mUnSelectColor, null, null, mSelectIcons[i], mUnSelectIcons[i], 0, 0, mTitles[i], false));
                }
            } else {
                if (i == 0) {
                    mTabbeans.add(new TabBean(mSelectColor, mUnSelectColor, null, null, mSelectIcons[i], mUnSelectIcons[i], 0, 10, mTitles[i], false));
                } else {
                    mTabbeans.add(new TabBean(mSelectColor, mUnSelectColor, null, null, mSelectIcons[i], mUnSelectIcons[i], 10, 10, mTitles[i], false));
                }
            }
        }
        mFragments.add(new HomeNewFragmentNew());
        mFragments.add(new CategoryFragment());
        // This brace-less if controls only the if/else below, so slot 2 is added only in the
        // five-tab layout.
        if (!isHideQddTab)
            if (isComboTab) {
                mFragments.add(new QVideoFragment());
            } else {
                mFragments.add(new PackageFragment());
            }
        mFragments.add(new MsgFragment());
        mFragments.add(new MeFragment());
    }

    /**
     * The event's page is written into pageId first, so setRadioTab copies it into prePageId and
     * then replaces pageId with the target tab's page. If the target needs login, setRadioTab
     * returns early and pageId keeps the event's value.
     */
    private void changeSelTab(MainTab l) {
        isClick = false;
        pageId = l.getPageId();
        pageName = l.getPageName();
        if (!TextUtils.isEmpty(l.getPushInfo())) {
            prePushInfo = l.getPushInfo();
            prePageId = l.getPageId();
            prePageName = l.getPageName();
        } else {
            prePushInfo = "";
        }
        // Passing isChangePage through keeps prePushInfo from being cleared inside setRadioTab
        // when the event asks to keep it.
        isChangePageInfo = l.isChangePage();
        setRadioTab(l.getIndex(), isChangePageInfo);
        isChangePageInfo = false;
    }

    @Override
    protected void onDestroy() {
        // Stops location and the chat listener, removes all ten subscriptions, then stops the
        // point and timer services unless the channel name equals the literal checked here.
        LocateGDUtil.closeLocation();
        ChatPresenter.getInstance().removeListener();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        if (subscribe2 != null) {
            RxSubscriptions.remove(subscribe2);
        }
        if (subscribe3 != null) {
            RxSubscriptions.remove(subscribe3);
        }
        if (subscribe4 != null) {
            RxSubscriptions.remove(subscribe4);
        }
        if (subscribe5 != null) {
            RxSubscriptions.remove(subscribe5);
        }
        if (subscribe6 != null) {
            RxSubscriptions.remove(subscribe6);
        }
        if (subscribe7 != null) {
            RxSubscriptions.remove(subscribe7);
        }
        if (subscribe8 != null) {
            RxSubscriptions.remove(subscribe8);
        }
        if (subscribe9 != null) {
            RxSubscriptions.remove(subscribe9);
        }

        if (!SystemUtil.getChannelName(getApplicationContext()).equals("yanshiping")) {
            final Intent intent = new Intent(this, PointService.class);
            // PointService is stopped only when found running; TimeServiceNew is stopped without a
            // check.
            boolean serviceRunning = SystemUtil.isServiceRunning(this, "com.renrevik.component.point.PointService");
            if (serviceRunning) {
                stopService(intent);
            }
            stopService(new Intent(MainActivityNew.this, TimeServiceNew.class));
        }
        super.onDestroy();
    }

    /**
     * Caches the keyword list only when the request succeeds with non-empty content; on error or
     * empty content the previous cached value stays.
     */
    private void getKeyWordList() {
        HttpHelper.post(Constants.BASE_URL + "im/emMessage/getKeyWordList", new HashMap<>(), tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                showLog(message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                KeyWordBean bean = new Gson().fromJson(json.toString(), KeyWordBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            SpUtils.setString(Constants.KEY_WORD_LIST, new Gson().toJson(bean));
                        }
                    } else {
                        showLog(bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取退出前的优惠券问卷
     */
    private void loadCouponData() {
        // Stores the survey only when it has at least one question; an error, a failed result or
        // an empty survey stores an empty string, so exit() falls back to the toast.
        Map<String, String> params = new HashMap<>();
        params.put("couponNo", Constants.EXIT_COUPON_NO);
        HttpHelper.post(Constants.BASE_URL + "coupon/invest/getCouponInvest", params, tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                SpUtils.setString(Constants.EXIT_DIALOG_DATA, "");
            }

            @Override
            public void onSuccess(JSONObject json) {
                CouponBean bean = new Gson().fromJson(json.toString(), CouponBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        contentDTO = bean.getContent();
                        if (contentDTO != null && contentDTO.getQuestions() != null && contentDTO.getQuestions().size() > 0) {
                            SpUtils.setString(Constants.EXIT_DIALOG_DATA, new Gson().toJson(contentDTO));
                        } else {
                            SpUtils.setString(Constants.EXIT_DIALOG_DATA, "");
                        }
                    } else {
                        SpUtils.setString(Constants.EXIT_DIALOG_DATA, "");
                        showLog(bean.getMsg());
                    }
                } else {
                    SpUtils.setString(Constants.EXIT_DIALOG_DATA, "");
                }
            }
        });
    }

    /**
     * On success stores whether the user has an enterprise order and posts a sticky QfBean;
     * failures are only logged and the stored flag keeps its old value.
     */
    private void isHasUserOrder() {
        HttpHelper.post(Constants.BASE_URL + "privilege/QddUserOrder/isHasEnterpriseOrder", new HashMap<>(), tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {
                showLog(message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        SpUtils.setBoolean("haveEnterPrise", bbb.isContent());
                        RxBus.getDefault().postSticky(new QfBean());
                    } else {
                        showLog(bbb.getMsg());
                    }
                }
            }
        });
    }

    private void updateMsgStatus(String noticeId) {
        // Does nothing without a user id; otherwise it sends a one-element array of notice ids and
        // ignores the result, tagging the request with its own name instead of this activity's
        // tag.
        if (!TextUtils.isEmpty(Utils.getUserId())) {
            Map<String, Object> params = new HashMap<>();
            JSONArray array = new JSONArray();
            array.put(noticeId);
            params.put("noticeIds", array);
            params.put("userId", Utils.getUserId());
            HttpHelper.post(Constants.BASE_URL + "userNotice/setNoticeRead", params, "setNoticeRead", new HttpJsonCallback() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onSuccess(JSONObject json) {

                }
            });
        }
    }

    private void initView() {
        vpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        ctlMain = (CustomizeTabLayout) findViewById(R.id.ctl_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always handled by exit() and super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * fragment-viewpager适配
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows mFragments; getPageTitle indexes mTitles with the same position,
            // relying on initFragment keeping both the same length.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Sends the answer to one question: position indexes contentDTO's questions, and selPos
     * indexes that question's options. contentDTO is the stored survey the dialog was built
     * from. On success the stored survey is cleared
     * so it is not asked again, and the process exits two seconds later.
     */
    private void saveCoupon(int position, int selPos) {
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("investCouponNo", Constants.EXIT_COUPON_NO);
        // Reads from contentDTO, which exit() sets from the same stored JSON the dialog was built
        // from, so the indexes refer to the questions shown.
        params.put("investQuestionNo", contentDTO.getQuestions().get(position).getQuestionNo());
        params.put("investQuestionResult", contentDTO.getQuestions().get(position).getSelectd().get(selPos));
        list.add(params);
        HttpHelper.postList(Constants.BASE_URL + "coupon/invest/saveBatchInvestRecord", list, tag, new HttpJsonCallback() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean bbb = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    if (bbb.isIsSuccess()) {
                        SpUtils.setString(Constants.EXIT_DIALOG_DATA, "");//点过保存 本地数据清空
                        showTs("感谢您的反馈");
                        // Exit goes through exitHandler's message 0, the same shutdown as a second
                        // back press.
                        exitHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        });
    }

    /**
     * The first press sets isExit, shows the survey dialog once if one is stored and otherwise the
     * toast, and schedules mHandler to clear isExit after two seconds. For example, a press at 0 s
     * shows the dialog, a press at 1.5 s ends the process, and a press at 3 s shows only the toast
     * because isShowDialog is already true.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            if (!TextUtils.isEmpty(SpUtils.getString(Constants.EXIT_DIALOG_DATA)) && !isShowDialog) {
                // The stored JSON is parsed again here, so the dialog shows the most recent survey
                // even if loadCouponData replaced it after start.
                CouponBean.ContentDTO dto = new Gson().fromJson(SpUtils.getString(Constants.EXIT_DIALOG_DATA), CouponBean.ContentDTO.class);
                contentDTO = dto;
                ExitAskDialog dialog = new ExitAskDialog(context, dto);
                dialog.setOnChangeCityClickListener(new ExitAskDialog.OnChangeCityClickListener() {
                    @Override
                    public void onClick(int position, int selPos) {
                        saveCoupon(position, selPos);
                    }
                });
                dialog.show();
                isShowDialog = true;
            } else {
                showTs("再按一次退出程序");
            }
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            MobclickAgent.onKillProcess(context);
            finish();
            System.exit(0);
        }
    }

}
