/*
 * Records page-view tracking points into the local database through PointDao, the same store the
 * point upload service reads, and exposes this through a process-wide singleton. init stores the
 * Application and builds the instance; the constructor reads that Application, so init must run
 * before getInstance creates one.
 */
package com.renrevik.component.point;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

public class SensorsDataAPI {
    //单例
    public static SensorsDataAPI instance;
    private static Application mApplication;
    private String TAG = "SensorsDataAPI";

    /**
     * Each construction registers the activity lifecycle callbacks and runs PointDao.updateStatus,
     * so a second init repeats both.
     */
    public SensorsDataAPI() {
        SensorsDataPrivate.getInstance().registerActivityLifecycleCallbacks();
        PointDao.getInstance(mApplication.getApplicationContext()).updateStatus();
    }



    /**
     * Closes a point by id with its end time and a fixed last argument of 1; any failure is logged
     * and swallowed.
     */
    public void trackEnd(String pointId, long endTime) {
        try {
            PointDao.getInstance(mApplication.getApplicationContext()).updatePoint(pointId, endTime, 1);
            Log.e("SensorsDataAPI", "updatePoint");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SensorsDataAPI", e.getMessage());
        }

    }


    /**
     * sourceInfo arrives as a JSON string parsed with Gson; malformed JSON throws inside the try,
     * so the point is not stored and only a log line remains. The point is written as View with 0,
     * the saved traceId and the current user id.
     */
    public void trackBegin(long endTime, String goodCode, String merchantCode, String firstCategory, String secondCategory, String pageId, String pageName, String pointId, String eventTime, long beginTime, String businessCode, String planId, String promotionId, String renderId, int isAd, String sourceInfo) {
        try {
            SourceInfo info = new Gson().fromJson(sourceInfo, SourceInfo.class);
            PointDao.getInstance(mApplication.getApplicationContext()).addPoint("View", SpUtils.getString("traceId"), Utils.getUserId(), goodCode, merchantCode, firstCategory,
                    secondCategory, pageId, pageName, 0, pointId, eventTime, beginTime, endTime,
                    businessCode, planId, promotionId, renderId, isAd, info);

            Log.e("SensorsDataAPI", "addPoint");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SensorsDataAPI", e.getMessage());

        }

    }

    /**
     * Same as trackBegin but stores only page fields, without goods, merchant, category or ad
     * data.
     */
    public void trackBeginOther(long endTime, String pageId, String pageName, String pointId, String eventTime, long beginTime, String sourceInfo) {
        try {
            SourceInfo info = new Gson().fromJson(sourceInfo, SourceInfo.class);
            PointDao.getInstance(mApplication.getApplicationContext()).addPointOther("View", SpUtils.getString("traceId"), Utils.getUserId(), pageId,
                    pageName, 0, pointId, eventTime, beginTime, endTime, info);
            Log.e("SensorsDataAPI", "addPoint");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SensorsDataAPI", e.getMessage());
        }

    }

    /**
     * Same as trackBegin but keeps only the two category fields besides the page fields.
     */
    public void trackBeginOnlyCategory(long endTime, String firstCategory, String secondCategory, String pageId, String pageName, String pointId, String eventTime, long beginTime, String sourceInfo) {
        try {
            SourceInfo info = new Gson().fromJson(sourceInfo, SourceInfo.class);
            PointDao.getInstance(mApplication.getApplicationContext()).addPointOnlyCategory("View", SpUtils.getString("traceId"), Utils.getUserId(), firstCategory,
                    secondCategory, pageId, pageName, 0, pointId, eventTime, beginTime, endTime, info);
            Log.e("SensorsDataAPI", "addPoint");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SensorsDataAPI", e.getMessage());
        }

    }

    /**
     * Overwrites any earlier instance, including one made by getInstance.
     */
    public static void init(Application application) {
        mApplication = application;
        instance = new SensorsDataAPI();
    }

    /**
     * Double-checked creation guarded by a lock on ARouter.class; without a prior init the
     * constructor fails, because mApplication is still null.
     */
    public static SensorsDataAPI getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new SensorsDataAPI();
                }
            }
        }
        return instance;
    }

}
