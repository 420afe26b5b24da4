/*
 * Turns a routing description into ARouter navigation. linkARouter parses a JSON string, removes
 * linkUrl, isLogin and isFull from the resulting map, and then chooses a target. The targets are a
 * quick-login prompt, the H5 bridge for web links, a second-level category page, the home screen
 * or one of its tabs, a chat screen, or any path declared in RouterActivityPath. linkARouterShare
 * and linkARouterShareMap take a path plus parameters and go through routerActivity, which handles
 * a smaller set of targets. Category pages read the category list cached in SpUtils and fall back
 * to a network request. The static mLoginType carries a login type into LoginUtils.quickLogin for
 * one call.
 */
package com.renrevik.component.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.AppActivityManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.ExtraBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.AppApplication;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.router.RouterActivityPath;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ARouterUtils {

    /**
     * Login type handed to LoginUtils.quickLogin. It is non-zero only while the six-argument
     * linkARouter overload runs. Every other caller sees 0, which is both the field default and
     * the value restored afterwards.
     */
    private static int mLoginType;

    public static void linkARouter(Activity context, String attachInfo,
                                   String tag, String mSourceInfo, String mTriggerModulePage, int loginType) {
        // Set before delegating and cleared in the finally block, so a later call without a login
        // type never reuses this one, even if this call throws.
        mLoginType = loginType;
        try {
            linkARouter(context, attachInfo, tag, mSourceInfo, mTriggerModulePage);
        } finally {
            mLoginType = 0;
        }
    }

    /**
     * Core dispatcher. attachInfo must be a JSON object whose "linkUrl" names the target; every
     * other key is forwarded to the target, either as an extra or through the helpers below.
     * Nothing happens when the JSON parses to an empty map or linkUrl is empty. A JSONException is
     * printed and swallowed. mSourceInfo is expected to be SourceInfo JSON wherever it gets
     * parsed.
     */
    public static void linkARouter(Activity context, String attachInfo,
                                   String tag, String mSourceInfo, String mTriggerModulePage) {
        // The category cache is Gson JSON of a CategoryModel. When the preference is empty the
        // list stays empty, so category links go to the network.
        List<CategoryModel.ContentBean> allCategoryCache = new ArrayList<>();
        String getCategorData = SpUtils.getString("allCategoryCache");
        if (!TextUtils.isEmpty(getCategorData)) {
            allCategoryCache.addAll(new Gson().fromJson(getCategorData, CategoryModel.class).getContent());
        }
        // 获取到字符串，解析
        Map<String, String> mObj;
        try {
            // The map is mutated below by getObjContent, so later loops only see the remaining
            // target parameters.
            mObj = Utils.jsonToMap(attachInfo);
            if (null != mObj && mObj.size() > 0) {
                // getObjContent removes each of these three keys as it reads them. They therefore
                // never reach the target screen as extras, and a missing key yields "".
                String appRouter = getObjContent(mObj, "linkUrl");
                String appIsLogin = getObjContent(mObj, "isLogin");
                String appIsFull = getObjContent(mObj, "isFull");

                // Boolean.parseBoolean gives true only for "true" in any letter case. A missing or
                // other value leaves the flag false.
                boolean isLogin = false;
                if (!TextUtils.isEmpty(appIsLogin)) {
                    isLogin = Boolean.parseBoolean(appIsLogin);
                }
                boolean isFull = false;
                if (!TextUtils.isEmpty(appIsFull)) {
                    isFull = Boolean.parseBoolean(appIsFull);
                }
                if (!TextUtils.isEmpty(appRouter)) {
                    String firstCategoryName = "";
                    // A link flagged as needing login, opened while logged out, goes to quick
                    // login and returns without navigating. A chat link with no "merchantCode"
                    // text in attachInfo passes an empty attach string; any other link passes the
                    // full attachInfo.
                    if (isLogin && !Utils.isLogin()) {
                        // 登录状态
                        SourceInfo mLoginSourceInfo = new Gson().fromJson(mSourceInfo, SourceInfo.class);
                        mLoginSourceInfo.setTriggerModule(mTriggerModulePage);
                        if (Utils.splitStrUrl(appRouter).equals("/qddapp/chat")
                                && !attachInfo.contains("merchantCode")) {
                            LoginUtils.quickLogin(context, new Gson().toJson(mLoginSourceInfo), "", mLoginType);
                        } else
                            LoginUtils.quickLogin(context, new Gson().toJson(mLoginSourceInfo), attachInfo, mLoginType);
                        return;
                    }
                    // H5页面
                    if (appRouter.toLowerCase().startsWith("http") || appRouter.toLowerCase().startsWith("https")) {
                        // Links containing "/appfile/jhy" always use the full-screen bridge and
                        // also receive labelIds from the NEED_SERVICE_SECOND preference. Other web
                        // links pick the full or normal bridge from isFull and show a back button
                        // but no share button.
                        if (appRouter.contains("/appfile/jhy")) {
                            String needService = SpUtils.getString(Constants.NEED_SERVICE_SECOND);
                            ARouter.getInstance()
                                    .build("/qddapp/h5/bridge/full")
                                    .withString("labelIds", needService)
                                    .withString("url", appRouter)
                                    .withBoolean("isShowProgressbar", true)
                                    .withString("sourceInfo", mSourceInfo)
                                    .withString("attachInfo", attachInfo)
                                    .navigation();
                        } else {
                            (isFull ? ARouter.getInstance().build("/qddapp/h5/bridge/full")
                                    : ARouter.getInstance().build("/qddapp/h5/bridge"))
                                    .withString("url", appRouter)
                                    .withBoolean("isShowBackBtn", true)
                                    .withBoolean("isShowShareBtn", false)
                                    .withString("sourceInfo", mSourceInfo)
                                    .withString("attachInfo", attachInfo)
                                    .navigation();
                        }
                    } else {
                        // Native routes are compared after Utils.splitStrUrl, and the special
                        // paths are tested in this order before the generic RouterActivityPath
                        // lookup.
                        if (Utils.splitStrUrl(appRouter).equals("/qddapp/convertional/second")) {
                            Postcard mServiceParamsBundle = ARouter.getInstance()
                                    .build(Utils.splitStrUrl(appRouter));
                            if (mObj != null && mObj.size() > 0) {
                                List<CategoryModel.ContentBean> mSecondTypes = new ArrayList<>();
                                // Only a "categoryId" key triggers navigation. Without it this
                                // branch builds a Postcard but never navigates.
                                for (String key : mObj.keySet()) {
                                    if (key.equals("categoryId")) {
                                        if (allCategoryCache.size() > 0) {
                                            // One pass collects level "2" entries whose parent is
                                            // the requested id, and takes the name of the level
                                            // "1" entry with that id. Example: categoryId "12"
                                            // with cached {id 12, level 1, name "A"} and {id 30,
                                            // level 2, parent 12} gives one child and
                                            // firstCategoryName "A".
                                            for (int i = 0; i < allCategoryCache.size(); i++) {
                                                if (allCategoryCache.get(i).getCategoryLevel().equals("2")
                                                        && allCategoryCache.get(i).getParentId().equals(mObj.get(key))) {
                                                    mSecondTypes.add(allCategoryCache.get(i));
                                                }
                                                if (allCategoryCache.get(i).getCategoryLevel().equals("1")
                                                        && allCategoryCache.get(i).getCategoryId().equals(mObj.get(key))) {
                                                    firstCategoryName = allCategoryCache.get(i).getCategoryName();
                                                }
                                            }
                                            // Cached children open the page at once. With no
                                            // cached child, the children are fetched from the
                                            // server before navigating.
                                            if (mSecondTypes.size() > 0) {
                                                goToSecondCategory(mServiceParamsBundle, mSecondTypes,
                                                        firstCategoryName, mObj, mSourceInfo);
                                            } else {
                                                loadSecondCategoryData(mServiceParamsBundle, mObj,
                                                        mObj.get(key), tag, mSourceInfo);
                                            }
                                        } else {
                                            loadSecondCategoryData(mServiceParamsBundle, mObj,
                                                    mObj.get(key), tag, mSourceInfo);
                                        }
                                    }
                                }
                            }
                        } else if (Utils.splitStrUrl(appRouter).equals("/qddapp/index")) {
                            boolean isRefreshData = false;
                            // Push info from the source is copied into MainActivityNew's static
                            // fields, together with the page id and name, and requests a data
                            // refresh on the home screen.
                            SourceInfo mSourceBean = new Gson().fromJson(mSourceInfo, SourceInfo.class);
                            MainActivityNew mainActivity = (MainActivityNew) MainActivityNew.instance;
                            if (!TextUtils.isEmpty(mSourceBean.getPushInfo())) {
                                MainActivityNew.prePushInfo = mSourceBean.getPushInfo();
                                MainActivityNew.prePageId = mSourceBean.getPageId();
                                MainActivityNew.prePageName = mSourceBean.getPageName();
                                isRefreshData = true;
                            }
                            // A live home activity just switches to tab 0. Otherwise the
                            // application is initialised if needed and /qddapp/Main is opened at
                            // index 0 through greenChannel, which skips ARouter interceptors.
                            if (mainActivity != null && !Utils.isDestroy(mainActivity)) {
                                mainActivity.setRadioTab(0, isRefreshData);
                            } else {
                                Log.e("ARouterUtils", "首页为空");
                                if (!AppApplication.getInstance().isInit()) {
                                    AppApplication.getInstance().init();
                                }
                                ARouter.getInstance().build("/qddapp/Main")
                                        .withBoolean("isChangePageInfo", isRefreshData)
                                        .withInt("index", 0)
                                        .greenChannel()
                                        .navigation();
                            }
                            // Every other activity is then finished, leaving the home screen on
                            // top.
                            AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                        } else if (Utils.splitStrUrl(appRouter).equals("/qddapp/chat")) {
                            // The chat route checks login again because this branch is also
                            // reached when isLogin was false. The login split on "merchantCode"
                            // matches the one above.
                            if (!Utils.isLogin()) {
                                SourceInfo mLoginSourceInfo = new Gson().fromJson(mSourceInfo, SourceInfo.class);
                                mLoginSourceInfo.setTriggerModule(mTriggerModulePage);
                                if (!attachInfo.contains("merchantCode")) {
                                    LoginUtils.quickLogin(context, new Gson().toJson(mLoginSourceInfo), "", mLoginType);
                                } else
                                    LoginUtils.quickLogin(context, new Gson().toJson(mLoginSourceInfo), attachInfo, mLoginType);
                            } else {
                                // This is a substring test on the raw JSON text. The loop below
                                // only loads merchant data if a key named exactly "merchantCode"
                                // exists.
                                if (attachInfo.contains("merchantCode")) {
                                    for (String key : mObj.keySet()) {
                                        if (key.equals("merchantCode")) {
                                            loadMerchantData(mObj.get(key),
                                                    new Gson().fromJson(mSourceInfo, SourceInfo.class));
                                        }
                                    }
                                } else {
                                    // 去聊天
                                    goChat(mObj, mSourceInfo);
                                }
                            }
                        } else if (Utils.splitStrUrl(appRouter).equals("/tab")
                                || Utils.splitStrUrl(appRouter).equals("/qddapp/tab")) {
                            // The tab index defaults to 0 when no "index" key is present.
                            int index = 0;
                            for (String key : mObj.keySet()) {
                                if (key.equals("index")) {
                                    index = Integer.parseInt(mObj.get(key));
                                }
                            }
                            SourceInfo mainSourceInfo = new Gson().fromJson(mSourceInfo, SourceInfo.class);
                            // The foreground activity is identified by its class name. When the
                            // home screen is already showing, a sticky MainTab event on RxBus asks
                            // it to switch tabs, carrying the page id, page name and any push
                            // info.
                            if (AppActivityManager.getAppManager().currentActivity() != null
                                    && AppActivityManager.getAppManager().currentActivity().getComponentName().getClassName()
                                    .equals("com.renrevik.component.activity.MainActivityNew")) {
                                // 在首页
                                String mPushInfo = "";
                                boolean isRefreshData = false;
                                if (!TextUtils.isEmpty(mainSourceInfo.getPushInfo())) {
                                    mPushInfo = mainSourceInfo.getPushInfo();
                                    isRefreshData = true;
                                }
                                RxBus.getDefault().postSticky(new MainTab(index, mainSourceInfo.getPageId(),
                                        mainSourceInfo.getPageName(), "", mPushInfo, isRefreshData));
                            } else {
                                // When the home screen is not in front, only the push info is
                                // stored statically; the page id and name are not. The tab is then
                                // switched on the live instance, or /qddapp/Main is opened at the
                                // index, and the other activities are finished.
                                MainActivityNew mainActivity = (MainActivityNew) MainActivityNew.instance;
                                boolean isRefreshData = false;
                                if (!TextUtils.isEmpty(mainSourceInfo.getPushInfo())) {
                                    MainActivityNew.prePushInfo = mainSourceInfo.getPushInfo();
                                    isRefreshData = true;
                                }
                                if (mainActivity != null && !Utils.isDestroy(mainActivity)) {
                                    mainActivity.setRadioTab(index, isRefreshData);
                                } else {
                                    ARouter.getInstance().build("/qddapp/Main")
                                            .withBoolean("isChangePageInfo", isRefreshData)
                                            .withInt("index", index)
                                            .greenChannel()
                                            .navigation();
                                }
                                AppActivityManager.getAppManager().finishAllExceptActivity(mainActivity);
                            }
                        } else {
                            // Generic route: the path must equal, after trimming, the value of a
                            // constant declared in RouterActivityPath. Unknown paths are silently
                            // ignored. All remaining map entries become string extras, plus
                            // sourceInfo. One navigation happens per matching constant.
                            List<String> mRouterList = getNameList(RouterActivityPath.class);
                            for (String path : mRouterList) {
                                if (path.trim().equals(Utils.splitStrUrl(appRouter).trim())) {
                                    Postcard mServiceParamsBundle = ARouter.getInstance()
                                            .build(Utils.splitStrUrl(appRouter).trim());
                                    if (mObj != null && mObj.size() > 0) {
                                        for (String key : mObj.keySet()) {
                                            mServiceParamsBundle.withString(key, mObj.get(key));
                                        }
                                    }
                                    mServiceParamsBundle.withString("sourceInfo", mSourceInfo)
                                            .navigation();
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value for key, or "" when absent, and removes that entry from the caller's map.
     * The break right after the removal ends iteration over keySet before the iterator is used
     * again.
     */
    private static String getObjContent(Map<String, String> mObj, String key) {
        String content = "";
        for (String keys : mObj.keySet()) {
            if (keys.equals(key)) {
                content = mObj.get(keys);
                mObj.remove(keys);
                break;
            }
        }
        return content;
    }

    /**
     * Collects String.valueOf of every declared field's value. field.get(null) reads static
     * fields, so each declared field of cls is expected to be static and accessible. An
     * IllegalAccessException returns an empty list, which makes every generic route unmatched.
     */
    public static List<String> getNameList(Class cls) {
        try {
            ArrayList<String> list = new ArrayList<>();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                list.add(String.valueOf(field.get(null)));
            }
            return list;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Entry point for a path plus a query-style string. "a=1&b=x=y&c" becomes a→"1", b→"x=y"
     * (split on the first '=' only) and c→"". A repeated key keeps its last value. The
     * first-category name starts as "".
     */
    public static void linkARouterShare(String mPath, String mBundleStr, String tag,
                                        String mSourceInfo) {
        List<CategoryModel.ContentBean> mCatrgoryList = new ArrayList<>();
        String getCategorData = SpUtils.getString("allCategoryCache");
        if (!TextUtils.isEmpty(getCategorData)) {
            mCatrgoryList.addAll(new Gson().fromJson(getCategorData, CategoryModel.class).getContent());
        }
        HashMap<String, String> mParamsMap = new HashMap<>();
        if (!TextUtils.isEmpty(mBundleStr)) {
            String[] mArgumentArray = mBundleStr.split("&");
            for (int i = 0; i < mArgumentArray.length; i++) {
                String[] mPair = mArgumentArray[i].split("=", 2);
                String mValue = mPair.length > 1 ? mPair[1] : "";
                mParamsMap.put(mPair[0], mValue);
                Log.e("ParseDeepLinkActivity", "key=" + mPair[0]
                        + "&value=" + mValue);
            }
        }
        routerActivity(mPath, mParamsMap, tag, mSourceInfo, "", mCatrgoryList);
    }

    /**
     * Same as linkARouterShare, but the caller supplies the parameter map directly.
     */
    public static void linkARouterShareMap(String mPath, HashMap<String, String> mParamsMap,
                                           String tag, String mSourceInfo) {
        List<CategoryModel.ContentBean> mCatrgoryList = new ArrayList<>();
        String getCategorData = SpUtils.getString("allCategoryCache");
        if (!TextUtils.isEmpty(getCategorData)) {
            mCatrgoryList.addAll(new Gson().fromJson(getCategorData, CategoryModel.class).getContent());
        }
        Log.e("linkARouterShareMap", mParamsMap.toString());
        routerActivity(mPath, mParamsMap, tag, mSourceInfo, "", mCatrgoryList);
    }

    /**
     * Narrower dispatcher with no login checks, home, tab or chat handling. Web links always open
     * the normal bridge without sourceInfo or attach info. Unlike linkARouter, the second-category
     * path is compared as given, not through splitStrUrl.
     */
    private static void routerActivity(String mPath, HashMap<String, String> mParamsMap,
                                       String tag, String mSourceInfo, String mFirstCategoryName,
                                       List<CategoryModel.ContentBean> mCatrgoryList) {
        if (!TextUtils.isEmpty(mPath)) {
            if (mPath.toLowerCase().startsWith("http") || mPath.toLowerCase().startsWith("https")) {
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", mPath)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false)
                        .navigation();
            } else {
                // Second-category handling matches linkARouter, except that the parameter map is
                // not mutated beforehand, so every key is forwarded.
                if (mPath.equals("/qddapp/convertional/second")) {
                    Postcard mServiceParamsBundle = ARouter.getInstance()
                            .build(mPath);
                    if (mParamsMap != null && mParamsMap.size() > 0) {
                        List<CategoryModel.ContentBean> mSecondTypes = new ArrayList<>();
                        for (String key : mParamsMap.keySet()) {
                            if (key.equals("categoryId")) {
                                if (mCatrgoryList.size() > 0) {
                                    for (int i = 0; i < mCatrgoryList.size(); i++) {
                                        if (mCatrgoryList.get(i).getCategoryLevel().equals("2")
                                                && mCatrgoryList.get(i).getParentId().equals(mParamsMap.get(key))) {
                                            mSecondTypes.add(mCatrgoryList.get(i));
                                        }
                                        if (mCatrgoryList.get(i).getCategoryLevel().equals("1")
                                                && mCatrgoryList.get(i).getCategoryId().equals(mParamsMap.get(key))) {
                                            // The parameter is reused as a local. It keeps the
                                            // caller's value ("" from both entry points) unless a
                                            // matching level "1" entry is cached.
                                            mFirstCategoryName = mCatrgoryList.get(i).getCategoryName();
                                        }
                                    }
                                    if (mSecondTypes.size() > 0) {
                                        goToSecondCategory(mServiceParamsBundle, mSecondTypes,
                                                mFirstCategoryName, mParamsMap, mSourceInfo);
                                    } else {
                                        loadSecondCategoryData(mServiceParamsBundle, mParamsMap,
                                                mParamsMap.get(key), tag, mSourceInfo);
                                    }
                                } else {
                                    loadSecondCategoryData(mServiceParamsBundle, mParamsMap, mParamsMap.get(key), tag, mSourceInfo);
                                }
                            }
                        }
                    }
                } else if (Utils.splitStrUrl(mPath).equals("/qddapp/convertional/shop")) {
                    // Shop and shop-tag pages only need merchantCode. They navigate only when that
                    // key exists with a non-empty value; all other parameters are dropped.
                    if (mParamsMap != null && mParamsMap.size() > 0) {
                        for (String key : mParamsMap.keySet()) {
                            if (key.equals("merchantCode")) {
                                String mCode = mParamsMap.get(key);
                                if (!TextUtils.isEmpty(mCode)) {
                                    ARouter.getInstance()
                                            .build("/qddapp/convertional/shop")
                                            .withString("merchantCode", mCode)
                                            .withString("sourceInfo", mSourceInfo)
                                            .navigation();
                                }
                            }
                        }
                    }
                } else if (Utils.splitStrUrl(mPath).equals("/qddapp/convertional/shop/tag")) {
                    if (mParamsMap != null && mParamsMap.size() > 0) {
                        for (String key : mParamsMap.keySet()) {
                            if (key.equals("merchantCode")) {
                                String mCode = mParamsMap.get(key);
                                if (!TextUtils.isEmpty(mCode)) {
                                    ARouter.getInstance()
                                            .build("/qddapp/convertional/shop/tag")
                                            .withString("merchantCode", mCode)
                                            .withString("sourceInfo", mSourceInfo)
                                            .navigation();
                                }
                            }
                        }
                    }
                } else {
                    // The match uses the splitStrUrl form of mPath, but the Postcard is built from
                    // mPath exactly as given.
                    List<String> mRouterList = getNameList(RouterActivityPath.class);
                    for (String path : mRouterList) {
                        if (path.trim().equals(Utils.splitStrUrl(mPath).trim())) {
                            Postcard mServiceParamsBundle = ARouter.getInstance()
                                    .build(mPath);
                            if (mParamsMap.size() > 0) {
                                for (String key : mParamsMap.keySet()) {
                                    mServiceParamsBundle.withString(key, mParamsMap.get(key));
                                }
                            }
                            mServiceParamsBundle.withString("sourceInfo", mSourceInfo)
                                    .navigation();
                        }
                    }
                }
            }
        }
    }

    /**
     * 聊天界面
     */
    private static void goChat(Map<String, String> mObj, String mSourceInfo) {
        // Builds the chat Bundle from link parameters. "toHXid" is trimmed and lower-cased, then
        // used both as conversationId and as the recipient id in ExtraBean. A missing key leaves
        // its field unset. Sender details come from the logged-in user, and chatType and
        // isSendWelcome are both set to 1.
        Bundle mBundle = new Bundle();
        ExtraBean mExtraBean = new ExtraBean();
        for (String key : mObj.keySet()) {
            if (key.equals("toHXid")) {
                mBundle.putString("conversationId", mObj.get(key).trim().toLowerCase());
                mExtraBean.setToHXId(mObj.get(key).trim().toLowerCase());
            }
            if (key.equals("toHeadUrl")) {
                mExtraBean.setToHeadUrl(mObj.get(key));
            }
            if (key.equals("toNickName")) {
                mExtraBean.setToNickName(mObj.get(key));
                mBundle.putString("shopName", mObj.get(key));
            }
        }
        mBundle.putInt("chatType", 1);
        mExtraBean.setFromHeadUrl(Utils.getUserAvatar());
        mExtraBean.setFromNickName(Utils.getNickName());
        mExtraBean.setFromHXId(Utils.getEaseIMId());
        mBundle.putSerializable("extra", mExtraBean);
        mBundle.putString("sourceInfo", mSourceInfo);
        mBundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat")
                .with(mBundle)
                .navigation();
    }

    /**
     * 加载商家信息
     */
    private static void loadMerchantData(String mMerchantCode, SourceInfo mSourceInfo) {
        // Asks the server for the merchant's details using the viewed city and the stored latitude
        // and longitude, then opens chat with that merchant. A response without success or
        // merchant info does nothing. A transport error shows its message.
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", Utils.getLookCityId());
        params.put("merchantCode", mMerchantCode);
        params.put("latitude", SpUtils.getString("latitude"));
        params.put("longitude", SpUtils.getString("longitude"));
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantInfoVersionOne", params, "getMerchantInfoVersionOne",
                new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        ShopBean mDatas = new Gson().fromJson(json.toString(), ShopBean.class);
                        if (null != mDatas && mDatas.isIsSuccess()
                                && null != mDatas.getContent()
                                && null != mDatas.getContent().getMerchantInfo()) {
                            ShopBean.ContentDTO.MerchantInfoDTO mBean = mDatas.getContent().getMerchantInfo();
                            // The merchant code is recorded in the SourceInfo before it is
                            // serialised into the chat Bundle.
                            mSourceInfo.setMerchantCode(mMerchantCode);
                            Bundle mBundle = new Bundle();
                            ExtraBean mExtraBean = new ExtraBean();
                            // The recipient is built from the merchant's chat id (trimmed,
                            // lower-cased), logo and name. Otherwise this Bundle mirrors goChat
                            // and also carries merchantCode.
                            mBundle.putString("conversationId", mBean.getEaseMobId().trim().toLowerCase());
                            mExtraBean.setToHXId(mBean.getEaseMobId().trim().toLowerCase());
                            mExtraBean.setToHeadUrl(mBean.getShopLogo());
                            mExtraBean.setToNickName(mBean.getMerchantName());
                            mBundle.putString("shopName", mBean.getMerchantName());
                            mBundle.putInt("chatType", 1);
                            mExtraBean.setFromHeadUrl(Utils.getUserAvatar());
                            mExtraBean.setFromNickName(Utils.getNickName());
                            mExtraBean.setFromHXId(Utils.getEaseIMId());
                            mBundle.putSerializable("extra", mExtraBean);
                            mBundle.putString("merchantCode", mMerchantCode);
                            mBundle.putString("sourceInfo", new Gson().toJson(mSourceInfo));
                            mBundle.putInt("isSendWelcome", 1);
                            ARouter.getInstance().build("/qddapp/chat")
                                    .with(mBundle)
                                    .navigation();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        com.renrevik.base.utils.Utils.show(msg);
                    }
                });
    }

    /**
     * 获取二级品类
     */
    private static void loadSecondCategoryData(Postcard mParamsBundle, Map<String, String> mObj, String mCategoryId,
                                               String mTag, String mSourceInfo) {
        // Fetches the level-2 categories under mCategoryId for the viewed city. Navigation with
        // the given Postcard happens later, inside the success callback. A failed request or
        // success=false shows a message and does not navigate.
        Map<String, Object> params = new HashMap<>();
        params.put("categoryLevel", 2);
        params.put("categoryParentId", mCategoryId);
        params.put("cityCode", Utils.getLookCityId());
        HttpHelper.post(Constants.BASE_URL + "category/getCategoryList", params, mTag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CategoryModel mModel = new Gson().fromJson(json.toString(), CategoryModel.class);
                if (mModel != null) {
                    if (mModel.isSuccess()) {
                        List<CategoryModel.ContentBean> mData = new ArrayList<>();
                        CategoryModel.ContentBean mBean = new CategoryModel.ContentBean();
                        boolean isSend = false;
                        // Every entry except "categoryName" is forwarded as an extra. categoryName
                        // instead names the synthetic "全部" entry at index 0. When
                        // "secondCategoryId" is present, screenStr is set to the titleStr value
                        // (null if absent); otherwise it is set to "全部".
                        for (String key : mObj.keySet()) {
                            if (key.equals("secondCategoryId")) {
                                isSend = true;
                                mParamsBundle.withString("screenStr", mObj.get("titleStr"));
                            }
                            if (key.equals("categoryName")) {
                                mBean.setCategoryName(mObj.get(key));
                            } else {
                                mParamsBundle.withString(key, mObj.get(key));
                            }
                        }
                        if (!isSend) {
                            mParamsBundle.withString("screenStr", "全部");
                        }
                        mBean.setCategoryDesc("全部");
                        // The synthetic entry always comes first, so the target receives at least
                        // one type even when the server returns no children.
                        mData.add(0, mBean);
                        if (null != mModel.getContent() && mModel.getContent().size() > 0) {
                            mData.addAll(mModel.getContent());
                        }
                        mParamsBundle.withString("order", "1");
                        mParamsBundle.withSerializable("types", (Serializable) mData);
                        mParamsBundle.withString("sourceInfo", mSourceInfo)
                                .navigation();
                    } else {
                        com.renrevik.base.utils.Utils.show(mModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                com.renrevik.base.utils.Utils.show(msg);
            }
        });
    }

    /**
     * 跳转到二级品类页面
     */
    private static void goToSecondCategory(Postcard mParamsBundle, List<CategoryModel.ContentBean> mSecondTypes,
                                           String mFirstCategoryName, Map<String, String> mObj, String mSourceInfo) {
        // Offline counterpart of loadSecondCategoryData. It forwards every map entry including
        // categoryName, and names the leading "全部" entry after the first-level category found in
        // the cache.
        boolean isSend = false;
        for (String key : mObj.keySet()) {
            if (key.equals("secondCategoryId")) {
                isSend = true;
                mParamsBundle.withString("screenStr", mObj.get("titleStr"));
            }
            mParamsBundle.withString(key, mObj.get(key));
        }
        if (!isSend) {
            mParamsBundle.withString("screenStr", "全部");
        }
        CategoryModel.ContentBean allCategory = new CategoryModel.ContentBean();
        allCategory.setCategoryName(mFirstCategoryName);
        allCategory.setCategoryDesc("全部");
        // The leading entry is inserted into the caller's list, which linkARouter and
        // routerActivity each create fresh per call.
        mSecondTypes.add(0, allCategory);
        mParamsBundle.withString("order", "1");
        mParamsBundle.withSerializable("types", (Serializable) mSecondTypes);
        mParamsBundle.withString("sourceInfo", mSourceInfo)
                .navigation();
    }

}
