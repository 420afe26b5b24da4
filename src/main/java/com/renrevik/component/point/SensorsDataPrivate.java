/*
 * Records page-view start and end events for the app's activities, and keeps a background service
 * running while a tracked page is on screen. A caller stores the current page's point id, page id,
 * name and source with setPageInfo. registerActivityLifecycleCallbacks, called on the singleton,
 * then handles resume by sending a begin event through SensorsDataAPI.instance and starting
 * UpdateServiceNew with the point id. It handles pause by stopping that service, sending the end
 * event and clearing the page info. All page state lives in static fields shared by every
 * activity, so one page view is open at a time and setPageInfo must supply a new point id before
 * the next resume is tracked.
 */
package com.renrevik.component.point;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renrevik.component.AppApplication;
import com.renrevik.component.activity.CategoryIActivityNew;
import com.renrevik.component.activity.CategoryIIActivityNew;
import com.renrevik.component.activity.ChamberCommerceActivity;
import com.renrevik.component.activity.ChamberCommerceIIActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.GoodsDetailPreviewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PersonalDetailActivity;
import com.renrevik.component.activity.PersonalDetailHardCoverActivity;
import com.renrevik.component.activity.PersonalDetailHardCoverActivityNew;
import com.renrevik.component.activity.PolicyHomeActivity;
import com.renrevik.component.activity.ShopDetailActivity;
import com.renrevik.component.activity.ShopDetailPreViewActivity;
import com.renrevik.component.activity.ShopDetailTagActivity;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SensorsDataPrivate {

    /**
     * Created lazily by getInstance; it is needed to call registerActivityLifecycleCallbacks,
     * because that method keeps the started service intent in an instance field.
     */
    private static SensorsDataPrivate instance;
    /**
     * Canonical class names of activities that both trackAppViewScreenBegin and
     * trackAppViewScreenEnd skip; the list starts empty, so every activity is tracked unless its
     * name is added here.
     */
    private static List<String> mIgnoredActivities = new ArrayList<>();
    private static long beginTime = 0;
    private static long endTime = 0;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance and therefore
     * one serviceIntent.
     */
    public static synchronized SensorsDataPrivate getInstance() {
        if (instance == null) {
            instance = new SensorsDataPrivate();
        }
        return instance;
    }


    /**
     * Sends the begin event for a page view and picks the SensorsDataAPI call by the activity's
     * concrete type. Detail pages send merchant, business and category fields, category-style
     * pages send only the two category ids, and any other activity sends only page data.
     * millsBegin is the resume time and millsEnd a provisional end: a resume at 1000000 ms with
     * the default 5 s gives 1005000. Any exception, such as a cast or null-field failure, is
     * printed and swallowed, so the lifecycle callback never throws.
     */
    public static void trackAppViewScreenBegin(@NonNull Activity activity, long millsBegin, long millsEnd, String time, String pointId, String pageId, String pageName, String source) {
        try {
            // Listed activities send no begin event; the end method checks the same list, so begin
            // and end stay paired.
            if (mIgnoredActivities.contains(activity.getClass().getCanonicalName())) {
                return;
            }

            SensorsDataAPI sensorsDataAPI = SensorsDataAPI.instance;
            // If the SDK object has not been set up, the event is dropped without any error.
            if (sensorsDataAPI != null) {
                String first_category_id, second_category_id;
                // The first matching instanceof wins, so a new page type that extends one of these
                // classes must go above its parent's branch.
                if (activity instanceof GoodsDetailNewActivity) {
                    // Values are copied into the shared static fields, which keep the last detail
                    // page's values until the next detail page overwrites them.
                    merchantCode = ((GoodsDetailNewActivity) activity).merchantCode;
                    goodCode = ((GoodsDetailNewActivity) activity).goodCode;
                    businessCode = ((GoodsDetailNewActivity) activity).businessCode;
                    planId = ((GoodsDetailNewActivity) activity).planId;
                    promotionId = ((GoodsDetailNewActivity) activity).promotionId;
                    renderId = ((GoodsDetailNewActivity) activity).renderId;
                    isAd = ((GoodsDetailNewActivity) activity).isAd;
                    first_category_id = ((GoodsDetailNewActivity) activity).firstCategory;
                    second_category_id = ((GoodsDetailNewActivity) activity).secondCategory;
                    // isAd travels as an int flag: 1 for ad traffic, 0 otherwise.
                    sensorsDataAPI.trackBegin(millsEnd, goodCode, merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, planId, promotionId, renderId, isAd ? 1 : 0,source);
                } else if (activity instanceof ShopDetailActivity) {
                    merchantCode = ((ShopDetailActivity) activity).merchantCode;
                    // Shop pages carry no good, so the good code is sent as an empty string.
                    goodCode = "";
                    businessCode = ((ShopDetailActivity) activity).businessCode;
                    planId = ((ShopDetailActivity) activity).planId;
                    promotionId = ((ShopDetailActivity) activity).promotionId;
                    renderId = ((ShopDetailActivity) activity).renderId;
                    isAd = ((ShopDetailActivity) activity).isAd;
                    first_category_id = ((ShopDetailActivity) activity).firstCategory;
                    second_category_id = ((ShopDetailActivity) activity).secondCategory;
                    sensorsDataAPI.trackBegin(millsEnd, goodCode, merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, planId, promotionId, renderId, isAd ? 1 : 0,source);
                } else if (activity instanceof ShopDetailTagActivity) {
                    merchantCode = ((ShopDetailTagActivity) activity).merchantCode;
                    goodCode = "";
                    businessCode = ((ShopDetailTagActivity) activity).businessCode;
                    planId = ((ShopDetailTagActivity) activity).planId;
                    promotionId = ((ShopDetailTagActivity) activity).promotionId;
                    renderId = ((ShopDetailTagActivity) activity).renderId;
                    isAd = ((ShopDetailTagActivity) activity).isAd;
                    first_category_id = ((ShopDetailTagActivity) activity).firstCategory;
                    second_category_id = ((ShopDetailTagActivity) activity).secondCategory;
                    sensorsDataAPI.trackBegin(millsEnd, goodCode, merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, planId, promotionId, renderId, isAd ? 1 : 0,source);
                } else if (activity instanceof PersonalDetailActivity) {
                    // Personal detail pages have no good or ad data. The call passes empty strings
                    // and 0 directly rather than the static fields, so leftovers from an earlier
                    // goods page are not sent.
                    merchantCode = ((PersonalDetailActivity) activity).merchantCode;
                    businessCode = ((PersonalDetailActivity) activity).businessCode;
                    first_category_id = ((PersonalDetailActivity) activity).firstCategory;
                    second_category_id = ((PersonalDetailActivity) activity).secondCategory;
                    sensorsDataAPI.trackBegin(millsEnd, "", merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, "", "", "", 0,source);
                } else if (activity instanceof PersonalDetailHardCoverActivity) {
                    merchantCode = ((PersonalDetailHardCoverActivity) activity).merchantCode;
                    businessCode = ((PersonalDetailHardCoverActivity) activity).businessCode;
                    first_category_id = ((PersonalDetailHardCoverActivity) activity).firstCategory;
                    second_category_id = ((PersonalDetailHardCoverActivity) activity).secondCategory;
                    sensorsDataAPI.trackBegin(millsEnd, "", merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, "", "", "", 0,source);
                } else if (activity instanceof PersonalDetailHardCoverActivityNew) {
                    merchantCode = ((PersonalDetailHardCoverActivityNew) activity).merchantCode;
                    businessCode = ((PersonalDetailHardCoverActivityNew) activity).businessCode;
                    first_category_id = ((PersonalDetailHardCoverActivityNew) activity).firstCategory;
                    second_category_id = ((PersonalDetailHardCoverActivityNew) activity).secondCategory;
                    sensorsDataAPI.trackBegin(millsEnd, "", merchantCode, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin, businessCode, "", "", "", 0,source);
                } else if (activity instanceof CategoryIActivityNew) {
                    // Category-style pages send only category ids, and a level the page does not
                    // have is sent as an empty string.
                    first_category_id = ((CategoryIActivityNew) activity).firstCategoryId;
                    second_category_id = "";
                    sensorsDataAPI.trackBeginOnlyCategory(millsEnd, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin,source);
                } else if (activity instanceof CategoryIIActivityNew) {
                    first_category_id = ((CategoryIIActivityNew) activity).firstCategoryId;
                    second_category_id = ((CategoryIIActivityNew) activity).secondCategoryId;
                    sensorsDataAPI.trackBeginOnlyCategory(millsEnd, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin,source);
                } else if (activity instanceof ChamberCommerceActivity) {
                    first_category_id = ((ChamberCommerceActivity) activity).firstCategoryId;
                    second_category_id = "";
                    sensorsDataAPI.trackBeginOnlyCategory(millsEnd, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin,source);
                } else if (activity instanceof ChamberCommerceIIActivity) {
                    first_category_id = "";
                    second_category_id = ((ChamberCommerceIIActivity) activity).secondCategoryId;
                    sensorsDataAPI.trackBeginOnlyCategory(millsEnd, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin,source);
                } else if (activity instanceof PolicyHomeActivity) {
                    // This page's single categoryId is sent as the first-level id.
                    first_category_id = ((PolicyHomeActivity) activity).categoryId;
                    second_category_id = "";
                    sensorsDataAPI.trackBeginOnlyCategory(millsEnd, first_category_id, second_category_id, pageId, pageName, pointId, time, millsBegin,source);
                } else {
                    // Any activity not matched above still gets a begin event, carrying page data
                    // only.
                    sensorsDataAPI.trackBeginOther(millsEnd, pageId, pageName, pointId, time, millsBegin,source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the end event for pointId at time mills. Like the begin method, it skips ignored
     * activities and a missing SDK object, and it swallows any exception.
     */
    public static void trackAppViewScreenEnd(@NonNull Activity activity, long mills, String pointId) {
        try {
            if (mIgnoredActivities.contains(activity.getClass().getCanonicalName())) {
                return;
            }

            SensorsDataAPI sensorsDataAPI = SensorsDataAPI.instance;
            if (sensorsDataAPI != null) {
                sensorsDataAPI.trackEnd(pointId, mills);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String businessCode;
    private static String promotionId;
    private static String planId;
    private static String renderId;
    private static boolean isAd;
    private static String merchantCode;
    private static String goodCode;
    /**
     * Intent of the UpdateServiceNew started on the last tracked resume; a non-null value means a
     * page view is open and the pause handler must close it.
     */
    private Intent serviceIntent;
    /**
     * Point id of the last resume that passed the emptiness check; a resume carrying the same id
     * again is ignored.
     */
    private static String pointIdBefore = "";

    /**
     * Hooks only resume and pause of every activity in the app; the other callbacks are empty.
     */
    public void registerActivityLifecycleCallbacks() {
        AppApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Nothing is tracked until setPageInfo supplies a point id, or after clearInfo has
                // emptied it on pause. The same id twice in a row is tracked only once:
                // setPageInfo("p1"), then a resume tracks p1 and the pause clears it; a later
                // setPageInfo("p1") is skipped because pointIdBefore is still p1.
                if (TextUtils.isEmpty(mPointId) || pointIdBefore.equals(mPointId)) {
                    return;
                }

                // Stored before the activity-type check, so a resume of an excluded activity still
                // uses up this point id.
                pointIdBefore = mPointId;

                // These activities never open a page view, and the pause handler excludes the same
                // three, so no page view is left half open by them.
                if (activity instanceof MainActivityNew || activity instanceof GoodsDetailPreviewActivity || activity instanceof ShopDetailPreViewActivity) {
                    return;
                }

                long currentTimeMillis = System.currentTimeMillis();
                String currentTime;
                try {
                    currentTime = Utils.longToString(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
                    // The provisional end is the resume time plus the stored default page duration
                    // in seconds; for example, 5 gives now + 5000 ms.
                    trackAppViewScreenBegin(activity, currentTimeMillis, currentTimeMillis + SpUtils.getLong("defaultPageDuration", 5) * 1000, currentTime, mPointId, mPageId, mPageName, mSourceInfo);
                    // The service receives the point id with its start intent. The intent is kept
                    // so the pause handler can stop the same service.
                    serviceIntent = new Intent(activity, UpdateServiceNew.class);
                    serviceIntent.putExtra("pointId", mPointId);
                    activity.startService(serviceIntent);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof MainActivityNew || activity instanceof GoodsDetailPreviewActivity || activity instanceof ShopDetailPreViewActivity) {
                    return;
                }

                // Only a page view opened by a tracked resume is closed. The activity being paused
                // is not compared with the one that opened it.
                if (TextUtils.isEmpty(mPointId) || serviceIntent == null)
                    return;

                activity.stopService(serviceIntent);
                // Cleared so that a second pause before the next tracked resume does nothing.
                serviceIntent = null;
                long systemTimeMillis = System.currentTimeMillis();
                endTime = systemTimeMillis;
                trackAppViewScreenEnd(activity, systemTimeMillis, mPointId);
                // Page info is emptied, so the next page must call setPageInfo again before its
                // resume is tracked.
                clearInfo();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Must be called before the page resumes for that resume to be tracked; a point id equal to
     * the previously tracked one is ignored by the resume handler.
     */
    public static void setPageInfo(String pointIdStr, String pageIdStr, String pageNameStr, String sourceInfo) {
        mPointId = pointIdStr;
        mPageId = pageIdStr;
        mPageName = pageNameStr;
        mSourceInfo = sourceInfo;
    }

    private static String mPointId;
    private static String mPageId;
    private static String mPageName;
    private static String mSourceInfo;

    /**
     * Returns null before any setPageInfo call and an empty string after clearInfo.
     */
    public static String getPageId() {
        return mPageId;
    }

    public static String getPageName() {
        return mPageName;
    }

    /**
     * Runs after every closed page view; a caller can also use it to keep the next resume from
     * being tracked.
     */
    public static void clearInfo() {
        mPointId = "";
        mPageId = "";
        mPageName = "";
        mSourceInfo = "";
    }

    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    public static boolean isBackGround = true;
}
