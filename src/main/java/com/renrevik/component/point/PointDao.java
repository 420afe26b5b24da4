/*
 * Stores analytics events in a local SQLite database, point_event.db, across four tables: page
 * views (point_event), clicks (point_click), ad exposures (ad_exposure_event) and dialog shows
 * (event_show_dialog). Each add method fills a ContentValues row and inserts it. Optional codes
 * that arrive empty are left out, so SQLite gives those columns their default or NULL. View rows
 * are returned by getAllPointNum only after updatePoint or updateStatus has set their status to 1.
 * Every reader copies the SQLite _id into each EventTrackLogList, and the matching delete method
 * removes rows by those ids. Exposure inserts are skipped while an unsent status-0 row for the
 * same merchantCode exists, and updateExposureStatus marks every exposure row as 1.
 */
package com.renrevik.component.point;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renrevik.component.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the four event tables. All reads and writes go through one helper. The only
 * state kept between calls is in the database itself, so callers can mix instances without losing
 * data.
 */
public class PointDao {
    /**
     * Lazily created shared instance. It keeps the Context from the first getInstance call for the
     * life of the process.
     */
    private static PointDao instance;
    /**
     * Opens point_event.db. Each method asks it for a database on every call instead of holding a
     * handle, so no method depends on another having opened the database first.
     */
    private PointNumDbHelper dbHelper;
    /**
     * The point_event table. addPoint, addPointOther, addPointOnlyCategory, deletePoint,
     * updatePoint*, updateLoadData, updateStatus and getAllPointNum all work on it.
     */
    private String table_point_event = "point_event";
    /**
     * Click rows. The addPointClick* and addBannerPointClick writers fill it, getAllPointClickNum
     * reads it, and deleteAllPointClick clears it. It has no status column in use, so clicks are
     * eligible to send as soon as they are inserted.
     */
    private String table_click = "point_click";
    /**
     * Exposure rows. addExposure writes them, updateExposureStatus marks them, getAllExposureNum
     * reads them and deleteAllExposure removes them.
     */
    private String table_ad_exposure = "ad_exposure_event";
    /**
     * Dialog-show rows, written by addShowDialog and read back by getAllShowDialogNum.
     */
    private String table_show_dialog = "event_show_dialog";
    private Context context;

    /**
     * The constructor is public, so getInstance is not the only way to get an instance, and each
     * instance builds its own helper. The helper is given schema version 13. Every column named in
     * this class must exist in the tables it creates, because the readers use
     * getColumnIndexOrThrow, which throws IllegalArgumentException when a column is missing.
     */
    public PointDao(Context context) {
        this.context = context;
        dbHelper = new PointNumDbHelper(context, "point_event.db", null, 13);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     * Once the instance exists, the Context argument of later calls is ignored.
     */
    public static synchronized PointDao getInstance(Context context) {
        if (instance == null) {
            instance = new PointDao(context);
        }
        return instance;
    }

    /**
     * Writes one full page-view row, including ad fields and the optional source page. The row is
     * not sent until its status is 1. A caller that passes 0 must later call updatePoint or
     * updateStatus, or getAllPointNum will never return it.
     */
    public void addPoint(String eventType, String traceId, String userId, String goodCode
            , String merchantCode, String firstCategory, String secondCategory, String pageId, String pageName, int status, String pointId,
                         String eventTime, long beginTime, long endTime,
                         String businessCode, String planId, String promotionId, String renderId, int isAd, SourceInfo sourceInfoDTO) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventTime", eventTime);
        values.put("eventType", eventType);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("beginTime", beginTime);
        values.put("endTime", endTime);
        // Optional codes are written only when non-empty. For example, goodCode "" leaves the
        // column unset, and the reader then gets null instead of "".
        if (!TextUtils.isEmpty(goodCode)) {
            values.put("goodCode", goodCode);
        }
        if (!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode", merchantCode);
        }
        if (!TextUtils.isEmpty(businessCode)) {
            values.put("businessCode", businessCode);
        }
        if (!TextUtils.isEmpty(firstCategory)) {
            values.put("firstCategory", firstCategory);
        }
        if (!TextUtils.isEmpty(secondCategory)) {
            values.put("secondCategory", secondCategory);
        }
        // These columns are written as given, even when null or empty. ContentValues stores a null
        // as SQL NULL.
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("status", status);
        values.put("pointId", pointId);
        values.put("planId", planId);
        values.put("promotionId", promotionId);
        values.put("renderId", renderId);
        // getAllPointNum attaches an Advertiser to the row only when this value is exactly 1. Any
        // other number, such as 2, is treated as not an ad.
        values.put("isAd", isAd);
        // With no SourceInfo, every pre* column plus triggerModule, dialogId, dialogName and
        // pushInfo stays unset. The reader still attaches a SourceInfo, with those fields null.
        if (sourceInfoDTO != null) {
            // Inside the block, triggerModule and the previous page id and name are written even
            // when null. Only the category, code, dialog and push fields below are filtered for
            // emptiness.
            values.put("triggerModule", sourceInfoDTO.getTriggerModule());
            values.put("prePageId", sourceInfoDTO.getPageId());
            values.put("prePageName", sourceInfoDTO.getPageName());
            if (!TextUtils.isEmpty(sourceInfoDTO.getFirstCategory())) {
                values.put("preFirstCategory", sourceInfoDTO.getFirstCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getSecondCategory())) {
                values.put("preSecondCategory", sourceInfoDTO.getSecondCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getMerchantCode())) {
                values.put("preMerchantCode", sourceInfoDTO.getMerchantCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getGoodCode())) {
                values.put("preGoodCode", sourceInfoDTO.getGoodCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogId())) {
                values.put("dialogId", sourceInfoDTO.getDialogId());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogName())) {
                values.put("dialogName", sourceInfoDTO.getDialogName());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getPushInfo())) {
                values.put("pushInfo", sourceInfoDTO.getPushInfo());
            }
        }
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be stored. That
        // result is not checked here or in any other add method in this class.
        db.insert(table_point_event, null, values);
    }

    /**
     * Writes a page-view row without goods, merchant, business, category or ad columns. isAd is
     * not written, so when the row is read back, its Advertiser depends on the column's stored
     * default.
     */
    public void addPointOther(String eventType, String traceId, String userId, String pageId
            , String pageName, int status, String pointId, String eventTime,
                              long beginTime, long endTime, SourceInfo sourceInfoDTO) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventTime", eventTime);
        values.put("eventType", eventType);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("beginTime", beginTime);
        values.put("endTime", endTime);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("status", status);
        values.put("pointId", pointId);
        if (sourceInfoDTO != null) {
            values.put("triggerModule", sourceInfoDTO.getTriggerModule());
            values.put("prePageId", sourceInfoDTO.getPageId());
            values.put("prePageName", sourceInfoDTO.getPageName());
            if (!TextUtils.isEmpty(sourceInfoDTO.getFirstCategory())) {
                values.put("preFirstCategory", sourceInfoDTO.getFirstCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getSecondCategory())) {
                values.put("preSecondCategory", sourceInfoDTO.getSecondCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getMerchantCode())) {
                values.put("preMerchantCode", sourceInfoDTO.getMerchantCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getGoodCode())) {
                values.put("preGoodCode", sourceInfoDTO.getGoodCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogId())) {
                values.put("dialogId", sourceInfoDTO.getDialogId());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogName())) {
                values.put("dialogName", sourceInfoDTO.getDialogName());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getPushInfo())) {
                values.put("pushInfo", sourceInfoDTO.getPushInfo());
            }
        }
        db.insert(table_point_event, null, values);
    }

    /**
     * Like addPointOther, but also stores the two categories when they are non-empty. It is used
     * for views tied to a category but no merchant or goods.
     */
    public void addPointOnlyCategory(String eventType, String traceId, String userId, String firstCategory, String secondCategory,
                                     String pageId
            , String pageName, int status, String pointId, String eventTime,
                                     long beginTime, long endTime, SourceInfo sourceInfoDTO) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventTime", eventTime);
        values.put("eventType", eventType);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("beginTime", beginTime);
        values.put("endTime", endTime);
        if (!TextUtils.isEmpty(firstCategory)) {
            values.put("firstCategory", firstCategory);
        }
        if (!TextUtils.isEmpty(secondCategory)) {
            values.put("secondCategory", secondCategory);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("status", status);
        values.put("pointId", pointId);
        if (sourceInfoDTO != null) {
            values.put("triggerModule", sourceInfoDTO.getTriggerModule());
            values.put("prePageId", sourceInfoDTO.getPageId());
            values.put("prePageName", sourceInfoDTO.getPageName());
            if (!TextUtils.isEmpty(sourceInfoDTO.getFirstCategory())) {
                values.put("preFirstCategory", sourceInfoDTO.getFirstCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getSecondCategory())) {
                values.put("preSecondCategory", sourceInfoDTO.getSecondCategory());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getMerchantCode())) {
                values.put("preMerchantCode", sourceInfoDTO.getMerchantCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getGoodCode())) {
                values.put("preGoodCode", sourceInfoDTO.getGoodCode());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogId())) {
                values.put("dialogId", sourceInfoDTO.getDialogId());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getDialogName())) {
                values.put("dialogName", sourceInfoDTO.getDialogName());
            }
            if (!TextUtils.isEmpty(sourceInfoDTO.getPushInfo())) {
                values.put("pushInfo", sourceInfoDTO.getPushInfo());
            }
        }
        db.insert(table_point_event, null, values);
    }
    /**
     * Writes a click row that may carry ad fields. The click is eligible for sending immediately,
     * since getAllPointClickNum only checks that eventTime is non-empty.
     */
    public void addPointClick(String eventType, String traceId, String userId, String goodCode
            , String merchantCode, String pageId, String pageName, String clickId,String clickName,
                              String eventTime, String businessCode,String planId, String promotionId, String renderId, int isAd) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        if (!TextUtils.isEmpty(businessCode)) {
            values.put("businessCode", businessCode);
        }
        if (!TextUtils.isEmpty(goodCode)) {
            values.put("goodCode", goodCode);
        }
        if (!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode", merchantCode);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("planId", planId);
        values.put("promotionId", promotionId);
        values.put("renderId", renderId);
        values.put("isAd", isAd);
        // -1 means no banner position. getAllPointClickNum leaves bannerIndex unset on the
        // EventClick when it reads -1, so every non-banner writer stores it.
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row with a position string plus optional goods, merchant and business codes. pos is
     * written even when empty. Ad columns are not touched.
     */
    public void addPointClickCodePos(String eventType, String traceId, String userId, String pos,
                             String merchantCode, String goodCode, String pageId, String pageName,
                             String clickId, String clickName, String eventTime, String businessCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        if (!TextUtils.isEmpty(businessCode)) {
            values.put("businessCode", businessCode);
        }
        if (!TextUtils.isEmpty(goodCode)) {
            values.put("goodCode", goodCode);
        }
        if (!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode", merchantCode);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("pos", pos);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row that carries only categories besides the common click fields. Empty categories are
     * skipped.
     */
    public void addPointClickOther(String eventType, String traceId, String userId, String firstCategory, String secondCategory,
                                   String pageId, String pageName, String clickId, String clickName,
                                   String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        if (!TextUtils.isEmpty(firstCategory)) {
            values.put("firstCategory", firstCategory);
        }
        if (!TextUtils.isEmpty(secondCategory)) {
            values.put("secondCategory", secondCategory);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row with a position and question text, both written as given. The reader copies
     * questionContent onto the EventClick only when it is non-empty.
     */
    public void addPointClickPos(String eventType, String traceId, String userId,
                             String pos,String questionContent, String pageId,
                             String pageName,
                             String clickId, String clickName, String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("pos", pos);
        values.put("questionContent", questionContent);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }
    /**
     * Like addPointClickPos, but the second value goes to firstCategory. Unlike the other writers,
     * this one writes firstCategory even when it is empty.
     */
    public void addPointClickPosFirst(String eventType, String traceId, String userId,
                                 String pos,String firstCategory, String pageId,
                                 String pageName,
                                 String clickId, String clickName, String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("pos", pos);
        values.put("firstCategory", firstCategory);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Combines addPointClickPos with addPointClick: position and question text plus goods,
     * merchant, business and ad columns. isAd decides whether the reader builds an Advertiser.
     */
    public void addPointClickPosAll(String eventType, String traceId, String userId,
                             String pos,String questionContent,String goodCode
            , String merchantCode, String pageId, String pageName, String clickId,String clickName,
                              String eventTime, String businessCode,String planId, String promotionId, String renderId, int isAd) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("pos", pos);
        values.put("questionContent", questionContent);
        if (!TextUtils.isEmpty(businessCode)) {
            values.put("businessCode", businessCode);
        }
        if (!TextUtils.isEmpty(goodCode)) {
            values.put("goodCode", goodCode);
        }
        if (!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode", merchantCode);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("planId", planId);
        values.put("promotionId", promotionId);
        values.put("renderId", renderId);
        values.put("isAd", isAd);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row with a city code and name, written as given. The reader skips each of them on the
     * EventClick when it is empty.
     */
    public void addPointClickCity(String eventType, String traceId, String userId, String cityCode,
                             String cityName, String pageId, String pageName,
                             String clickId, String clickName, String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("cityCode", cityCode);
        values.put("cityName", cityName);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row with categories and merchant and goods codes, each stored only when non-empty. No
     * ad fields are written.
     */
    public void addPointClickHome(String eventType, String traceId, String userId, String firstCategory,
                                    String secondCategory, String merchantCode, String goodCode,
                                    String pageId, String pageName, String clickId, String clickName,
                                    String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        if (!TextUtils.isEmpty(firstCategory)) {
            values.put("firstCategory", firstCategory);
        }
        if (!TextUtils.isEmpty(secondCategory)) {
            values.put("secondCategory", secondCategory);
        }
        if(!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode", merchantCode);
        }
        if(!TextUtils.isEmpty(goodCode)) {
            values.put("goodCode", goodCode);
        }
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Click row tagged with a tagId, written as given alongside the common click fields.
     */
    public void addPointClickTag(String eventType, String traceId, String userId, String tagId,
                                 String pageId, String pageName, String clickId, String clickName, String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("tagId", tagId);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        db.insert(table_click, null, values);
    }

    /**
     * Tag click that also stores a keyword id and name. Both are written even when null.
     */
    public void addPointClickKeyWord(String eventType, String traceId, String userId, String tagId,
                                 String pageId, String pageName, String clickId, String clickName, String eventTime, String keywordId, String keywordName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("tagId", tagId);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        values.put("keywordId", keywordId);
        values.put("keywordName", keywordName);
        db.insert(table_click, null, values);
    }
    /**
     * Tag click that also stores kindCompany and businessLabels as given.
     */
    public void addPointClickNeed(String eventType, String traceId, String userId, String tagId,
                                 String pageId, String pageName, String clickId,String clickName, String eventTime, String kindCompany, String businessLabels) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("tagId", tagId);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("clickName", clickName);
        values.put("bannerIndex", -1);
        values.put("kindCompany", kindCompany);
        values.put("businessLabels", businessLabels);
        db.insert(table_click, null, values);
    }

    /**
     * The only click writer that stores a caller-chosen bannerIndex. Passing -1 makes the reader
     * omit the index, while 0 is kept and sent as "0". bannerNextPageId and merchantCode are
     * stored only when non-empty.
     */
    public void addBannerPointClick(String eventType, String traceId, String userId, String pageId
            , String pageName, String clickId,String clickName, String eventTime, String bannerCode, String bannerNextPageId, int bannerIndex, String merchantCode) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventType", eventType);
        values.put("clickId", clickId);
        values.put("clickName", clickName);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("eventTime", eventTime);
        values.put("bannerCode",bannerCode);
        if(!TextUtils.isEmpty(bannerNextPageId)) {
            values.put("bannerNextPageId",bannerNextPageId);
        }
        if(!TextUtils.isEmpty(merchantCode)) {
            values.put("merchantCode",merchantCode);
        }
        values.put("bannerIndex",bannerIndex);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        db.insert(table_click, null, values);
    }

    /**
     * Inserts at most one unsent exposure per merchantCode. If a row with status 0 and the same
     * merchantCode exists, the call does nothing. For example, two calls for "M1" before
     * updateExposureStatus store one row, and a third call after it stores a second row.
     */
    public void addExposure(String traceId, String userId, String businessCode, String merchantCode, String position,
                            String pageId
            , String pageName, int status, String planId, String promotionId, String renderId, String eventTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(table_ad_exposure, null, "status=? and merchantCode=?", new String[]{"0", merchantCode}, null, null, null); //查找曝光表是否已经存在未上传的曝光数据
        // Only rows with status 0 block the insert. If the caller passes status 1, that row will
        // not block later exposures for the same merchant.
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("eventTime", eventTime);
            // The event type is fixed here rather than taken from the caller, so every exposure
            // row reads back as "Exposure".
            values.put("eventType", "Exposure");
            values.put("traceId", traceId);
            values.put("userId", userId);
            values.put("businessCode", businessCode);
            if (!TextUtils.isEmpty(merchantCode)) {
                values.put("merchantCode", merchantCode);
            }
            values.put("pageId", pageId);
            values.put("pageName", pageName);
            values.put("status", status);
            values.put("position", position);
            values.put("planId", planId);
            values.put("promotionId", promotionId);
            values.put("renderId", renderId);
            db.insert(table_ad_exposure, null, values);
        }
        // The cursor is closed on both paths, whether or not a row was inserted.
        cursor.close();
    }

    /**
     * Sets status to 1 on every exposure row, with no WHERE clause. This lifts the addExposure
     * block for all merchants at once. getAllExposureNum does not filter on status, so this does
     * not decide what is sent.
     */
    public void updateExposureStatus() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("update ad_exposure_event set status=?", new String[]{"1"});
    }

    /**
     * Deletes point_event rows whose id column matches the argument. It matches on id, not the _id
     * used by deleteRows.
     */
    public void deletePoint(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_point_event, "id = ?", new String[]{id});
    }

    /**
     * Writes a dialog-show row. status and pointId are stored, but getAllShowDialogNum neither
     * filters on nor returns them, so every stored row is sent.
     */
    public void addShowDialog(String eventType, String traceId, String userId, String pageId
            , String pageName, int status, String pointId, String eventTime, String dialogId, String dialogName,String pos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("eventTime", eventTime);
        values.put("eventType", eventType);
        values.put("traceId", traceId);
        values.put("userId", userId);
        values.put("dialogId", dialogId);
        values.put("dialogName", dialogName);
        values.put("pageId", pageId);
        values.put("pageName", pageName);
        values.put("status", status);
        values.put("pointId", pointId);
        values.put("pos", pos);
        db.insert(table_show_dialog, null, values);
    }
    /**
     * Removes the view rows that were sent, as getAllPointNum returned them. Rows stored or moved
     * to status 1 while the batch was on its way stay for the next one.
     */
    public void deleteAllPoint(List<EventTrackLogList> sent) {
        deleteRows(table_point_event, sent);
    }

    /**
     * Removes the click rows that were sent.
     */
    public void deleteAllPointClick(List<EventTrackLogList> sent) {
        deleteRows(table_click, sent);
    }

    /**
     * Removes the exposure rows that were sent.
     */
    public void deleteAllExposure(List<EventTrackLogList> sent) {
        deleteRows(table_ad_exposure, sent);
    }

    /**
     * Removes the dialog-show rows that were sent.
     */
    public void deleteShowDialogPoint(List<EventTrackLogList> sent) {
        deleteRows(table_show_dialog, sent);
    }

    /**
     * Deletes one row per item by the _id the reader stored in it. An empty list deletes nothing,
     * and an id already gone deletes zero rows without error. The deletes run one by one with no
     * transaction, so if one fails, the earlier ones stay applied.
     */
    private void deleteRows(String table, List<EventTrackLogList> sent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (EventTrackLogList row : sent) {
            db.delete(table, "_id = ?", new String[]{String.valueOf(row.getRowId())});
        }
    }

    /**
     * Closes a page view by pointId. Every row sharing that pointId gets the new endTime and
     * status. Passing status 1 makes those rows eligible for getAllPointNum.
     */
    public void updatePoint(String pointId,  long endTime, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("endTime", endTime);
        values.put("status", status);
        db.update(table_point_event, values, "pointId = ?", new String[]{pointId});
    }

    /**
     * Sets only endTime. Status is unchanged, so a row still at 0 stays out of getAllPointNum
     * until updatePoint or updateStatus moves it.
     */
    public void updatePointNew(String pointId,  long endTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("endTime", endTime);
        db.update(table_point_event, values, "pointId = ?", new String[]{pointId});
    }

    //修改已有的数据，补上
    public void updateLoadData(String pointId ,String merchantCode,
                               String businessCode,
                               String firstCategory, String secondCategory) {
        // Unlike the add methods, all four values are written even when null or empty. For
        // example, calling this with firstCategory null on a row that had "A" overwrites it with
        // NULL. Every row with the given pointId is changed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("merchantCode", merchantCode);
        values.put("businessCode", businessCode);
        values.put("firstCategory", firstCategory);
        values.put("secondCategory", secondCategory);
        db.update(table_point_event, values, "pointId = ?", new String[]{pointId});
    }

    /**
     * Promotes every status-0 view row to status 1 so the next getAllPointNum includes it. The
     * rows are found through a read cursor and updated one pointId at a time, so rows sharing a
     * pointId are rewritten more than once with the same value.
     */
    public void updateStatus() {
        SpUtils.getLong("defaultPageDuration", 5L);
        SQLiteDatabase dbRead = dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor cursor = dbRead.query(table_point_event, null, "status=?", new String[]{"0"}, null, null, null);
        while (cursor.moveToNext()) {
            String pointId = cursor.getString(cursor.getColumnIndexOrThrow("pointId"));
            // The same ContentValues is reused for every row. It only ever holds status=1, so
            // putting it again each loop changes nothing.
            values.put("status", 1);
            db.update(table_point_event, values, "pointId = ?", new String[]{pointId});
        }
        cursor.close();
    }

    /**
     * Builds the page-view batch to send. It scans the whole table and keeps only rows with a
     * non-empty eventTime and status 1. Each kept row becomes an EventTrackLogList carrying an
     * EventView and a SourceInfo, plus an Advertiser when isAd is 1. If the table does not exist,
     * an empty list is returned.
     */
    public List<EventTrackLogList> getAllPointNum() {
        List<EventTrackLogList> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Guards the query. Without it, querying a missing table would throw instead of yielding
        // an empty batch.
        if(isTableExist(db, table_point_event)){
            Cursor cursor = db.query(table_point_event, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Both conditions must hold. For example, a row with status 0 or with eventTime ""
                // is left in the table and not returned.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("eventTime"))) && cursor.getInt(cursor.getColumnIndexOrThrow("status")) == 1) {
                    String eventTime = cursor.getString(cursor.getColumnIndexOrThrow("eventTime"));
                    String eventType = cursor.getString(cursor.getColumnIndexOrThrow("eventType"));
                    String traceId = cursor.getString(cursor.getColumnIndexOrThrow("traceId"));
                    String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                    long beginTime = cursor.getLong(cursor.getColumnIndexOrThrow("beginTime"));
                    long endTime = cursor.getLong(cursor.getColumnIndexOrThrow("endTime"));
                    String goodCode = cursor.getString(cursor.getColumnIndexOrThrow("goodCode"));
                    String merchantCode = cursor.getString(cursor.getColumnIndexOrThrow("merchantCode"));
                    String pageId = cursor.getString(cursor.getColumnIndexOrThrow("pageId"));
                    String pageName = cursor.getString(cursor.getColumnIndexOrThrow("pageName"));
                    int isAd = cursor.getInt(cursor.getColumnIndexOrThrow("isAd"));
                    String businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                    String planId = cursor.getString(cursor.getColumnIndexOrThrow("planId"));
                    String promotionId = cursor.getString(cursor.getColumnIndexOrThrow("promotionId"));
                    String renderId = cursor.getString(cursor.getColumnIndexOrThrow("renderId"));
                    String firstCategory = cursor.getString(cursor.getColumnIndexOrThrow("firstCategory"));
                    String secondCategory = cursor.getString(cursor.getColumnIndexOrThrow("secondCategory"));

                    String prePageId = cursor.getString(cursor.getColumnIndexOrThrow("prePageId"));
                    String prePageName = cursor.getString(cursor.getColumnIndexOrThrow("prePageName"));
                    String triggerModule = cursor.getString(cursor.getColumnIndexOrThrow("triggerModule"));
                    String pushInfo = cursor.getString(cursor.getColumnIndexOrThrow("pushInfo"));
                    String dialogId = cursor.getString(cursor.getColumnIndexOrThrow("dialogId"));
                    String dialogName = cursor.getString(cursor.getColumnIndexOrThrow("dialogName"));
                    String preFirstCategory = cursor.getString(cursor.getColumnIndexOrThrow("preFirstCategory"));
                    String preSecondCategory = cursor.getString(cursor.getColumnIndexOrThrow("preSecondCategory"));
                    String preGoodCode = cursor.getString(cursor.getColumnIndexOrThrow("preGoodCode"));
                    String preMerchantCode = cursor.getString(cursor.getColumnIndexOrThrow("preMerchantCode"));

                    EventTrackLogList eventTrackLogList = new EventTrackLogList();
                    // The row id lets deleteAllPoint remove exactly the rows in this batch.
                    eventTrackLogList.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    eventTrackLogList.setEventTime(eventTime);
                    eventTrackLogList.setEventType(eventType);
                    eventTrackLogList.setTraceId(traceId);
                    eventTrackLogList.setUserId(userId);
                    EventView eventView = new EventView();
                    eventView.setBeginTime(beginTime);
                    eventView.setEndTime(endTime);
                    eventView.setGoodCode(goodCode);
                    eventView.setMerchantCode(merchantCode);
                    eventView.setPageId(pageId);
                    eventView.setPageName(pageName);
                    eventView.setFirstCategory(firstCategory);
                    eventView.setSecondCategory(secondCategory);
                    // A SourceInfo is always attached, even when the row had no source info. In
                    // that case every field is null.
                    SourceInfo sourceInfoDTO = new SourceInfo();
                    sourceInfoDTO.setPageId(prePageId);
                    sourceInfoDTO.setPageName(prePageName);
                    sourceInfoDTO.setTriggerModule(triggerModule);
                    sourceInfoDTO.setPushInfo(pushInfo);
                    sourceInfoDTO.setDialogId(dialogId);
                    sourceInfoDTO.setDialogName(dialogName);
                    sourceInfoDTO.setFirstCategory(preFirstCategory);
                    sourceInfoDTO.setSecondCategory(preSecondCategory);
                    sourceInfoDTO.setGoodCode(preGoodCode);
                    sourceInfoDTO.setMerchantCode(preMerchantCode);
                    eventView.setSourceInfo(sourceInfoDTO);
                    //只有广告才有广告的参数
                    if(isAd == 1){
                        // merchantCode is copied into both the EventView and the Advertiser. Ad
                        // rows therefore carry it twice.
                        Advertiser advertiser = new Advertiser();
                        advertiser.setPlanId(planId);
                        advertiser.setRenderId(renderId);
                        advertiser.setPromotionId(promotionId);
                        advertiser.setBusinessCode(businessCode);
                        advertiser.setMerchantCode(merchantCode);
                        eventTrackLogList.setAdvertiser(advertiser);
                    }
                    eventTrackLogList.setEventView(eventView);
                    list.add(eventTrackLogList);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Builds the exposure batch. Unlike getAllPointNum, it does not filter on status, so rows
     * already marked 1 are returned as well. Every item gets an Advertiser, since all exposures
     * carry ad fields. If the table is missing, an empty list is returned.
     */
    public List<EventTrackLogList> getAllExposureNum() {
        List<EventTrackLogList> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(isTableExist(db, table_ad_exposure)){
            Cursor cursor = db.query(table_ad_exposure, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String eventTime = cursor.getString(cursor.getColumnIndexOrThrow("eventTime"));
                String eventType = cursor.getString(cursor.getColumnIndexOrThrow("eventType"));
                String traceId = cursor.getString(cursor.getColumnIndexOrThrow("traceId"));
                String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));

                String planId = cursor.getString(cursor.getColumnIndexOrThrow("planId"));
                String promotionId = cursor.getString(cursor.getColumnIndexOrThrow("promotionId"));
                String renderId = cursor.getString(cursor.getColumnIndexOrThrow("renderId"));

                String businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));
                String merchantCode = cursor.getString(cursor.getColumnIndexOrThrow("merchantCode"));
                String position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
                String pageId = cursor.getString(cursor.getColumnIndexOrThrow("pageId"));
                String pageName = cursor.getString(cursor.getColumnIndexOrThrow("pageName"));
                EventTrackLogList eventTrackLogList = new EventTrackLogList();
                // Used by deleteAllExposure to remove only the rows returned here.
                eventTrackLogList.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                eventTrackLogList.setEventTime(eventTime);
                eventTrackLogList.setEventType(eventType);
                eventTrackLogList.setTraceId(traceId);
                eventTrackLogList.setUserId(userId);
                EventExposure eventExposure = new EventExposure();
                eventExposure.setPageId(pageId);
                eventExposure.setPageName(pageName);
                eventExposure.setPosition(position);
                eventTrackLogList.setEventExposure(eventExposure);
                Advertiser advertiser = new Advertiser();
                advertiser.setBusinessCode(businessCode);
                advertiser.setMerchantCode(merchantCode);
                advertiser.setPlanId(planId);
                advertiser.setPromotionId(promotionId);
                advertiser.setRenderId(renderId);
                eventTrackLogList.setAdvertiser(advertiser);
                list.add(eventTrackLogList);
            }
            cursor.close();
        }
        return list;
    }
    //判断表是否存在
    private boolean isTableExist(SQLiteDatabase db,  String tableName){
        // Counts sqlite_master entries of type table with the given name. The name is bound as a
        // parameter rather than concatenated into the SQL.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
        Cursor cursor = db.rawQuery(sql, new String[]{tableName});
        // An empty cursor or a count of 0 both give false.
        boolean result = cursor.moveToNext() && cursor.getInt(0) > 0;
        cursor.close();
        return result;
    }

    /**
     * Builds the click batch from every row with a non-empty eventTime. There is no status check.
     * Each item carries an EventClick, plus an Advertiser when isAd is 1. If the table is missing,
     * an empty list is returned.
     */
    public List<EventTrackLogList> getAllPointClickNum() {
        List<EventTrackLogList> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(isTableExist(db, table_click)) {
            Cursor cursor = db.query(table_click, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Example: a click stored with eventTime "" is skipped.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("eventTime")))) {
                    String eventTime = cursor.getString(cursor.getColumnIndexOrThrow("eventTime"));
                    String eventType = cursor.getString(cursor.getColumnIndexOrThrow("eventType"));
                    String traceId = cursor.getString(cursor.getColumnIndexOrThrow("traceId"));
                    String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                    String clickId = cursor.getString(cursor.getColumnIndexOrThrow("clickId"));
                    String goodCode = cursor.getString(cursor.getColumnIndexOrThrow("goodCode"));
                    String merchantCode = cursor.getString(cursor.getColumnIndexOrThrow("merchantCode"));

                    String pageId = cursor.getString(cursor.getColumnIndexOrThrow("pageId"));
                    String pageName = cursor.getString(cursor.getColumnIndexOrThrow("pageName"));
                    String bannerCode = cursor.getString(cursor.getColumnIndexOrThrow("bannerCode"));
                    String bannerNextPageId = cursor.getString(cursor.getColumnIndexOrThrow("bannerNextPageId"));
                    int bannerIndex = cursor.getInt(cursor.getColumnIndexOrThrow("bannerIndex"));
                    String clickName = cursor.getString(cursor.getColumnIndexOrThrow("clickName"));
                    String businessCode = cursor.getString(cursor.getColumnIndexOrThrow("businessCode"));

                    String planId = cursor.getString(cursor.getColumnIndexOrThrow("planId"));
                    String promotionId = cursor.getString(cursor.getColumnIndexOrThrow("promotionId"));
                    String renderId = cursor.getString(cursor.getColumnIndexOrThrow("renderId"));
                    int isAd = cursor.getInt(cursor.getColumnIndexOrThrow("isAd"));
                    String firstCategory = cursor.getString(cursor.getColumnIndexOrThrow("firstCategory"));
                    String secondCategory = cursor.getString(cursor.getColumnIndexOrThrow("secondCategory"));
                    String tagId = cursor.getString(cursor.getColumnIndexOrThrow("tagId"));
                    String keywordId = cursor.getString(cursor.getColumnIndexOrThrow("keywordId"));
                    String keywordName = cursor.getString(cursor.getColumnIndexOrThrow("keywordName"));
                    String kindCompany = cursor.getString(cursor.getColumnIndexOrThrow("kindCompany"));
                    String businessLabels = cursor.getString(cursor.getColumnIndexOrThrow("businessLabels"));
                    String pos = cursor.getString(cursor.getColumnIndexOrThrow("pos"));
                    String questionContent = cursor.getString(cursor.getColumnIndexOrThrow("questionContent"));
                    String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("cityCode"));
                    String cityName = cursor.getString(cursor.getColumnIndexOrThrow("cityName"));
                    EventTrackLogList eventTrackLogList = new EventTrackLogList();
                    // deleteAllPointClick deletes by this id, so clicks inserted after this read
                    // are kept.
                    eventTrackLogList.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    eventTrackLogList.setEventTime(eventTime);
                    eventTrackLogList.setEventType(eventType);
                    eventTrackLogList.setTraceId(traceId);
                    eventTrackLogList.setUserId(userId);
                    EventClick eventClick = new EventClick();
                    eventClick.setClickId(clickId);
                    eventClick.setClickName(clickName);
                    eventClick.setGoodCode(goodCode);
                    eventClick.setMerchantCode(merchantCode);
                    eventClick.setPageId(pageId);
                    eventClick.setPageName(pageName);
                    eventClick.setBannerCode(bannerCode);
                    // -1 is the no-banner value written by every non-banner click writer. For
                    // example, a stored 2 becomes "2" on the EventClick, while -1 leaves
                    // bannerIndex unset.
                    if (bannerIndex != -1) {
                        eventClick.setBannerIndex(bannerIndex +"");
                    }
                    eventClick.setBannerNextPageId(bannerNextPageId);
                    eventClick.setFirstCategory(firstCategory);
                    eventClick.setSecondCategory(secondCategory);
                    eventClick.setTagId(tagId);
                    eventClick.setKeywordId(keywordId);
                    eventClick.setKeywordName(keywordName);
                    eventClick.setKindCompany(kindCompany);
                    eventClick.setBusinessLabels(businessLabels);
                    eventClick.setPos(pos);
                    // These three fields are copied only when non-empty. The other text fields
                    // above are copied even when null.
                    if(!TextUtils.isEmpty(questionContent)) {
                        eventClick.setQuestionContent(questionContent);
                    }
                    if(!TextUtils.isEmpty(cityCode)) {
                        eventClick.setCityCode(cityCode);
                    }
                    if(!TextUtils.isEmpty(cityName)) {
                        eventClick.setCityName(cityName);
                    }
                    //只有广告才有广告的参数
                    if(isAd == 1){
                        Advertiser advertiser = new Advertiser();
                        advertiser.setBusinessCode(businessCode);
                        advertiser.setMerchantCode(merchantCode);
                        advertiser.setPlanId(planId);
                        advertiser.setPromotionId(promotionId);
                        advertiser.setRenderId(renderId);
                        eventTrackLogList.setAdvertiser(advertiser);
                    }
                    eventTrackLogList.setEventClick(eventClick);
                    list.add(eventTrackLogList);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns every dialog-show row unfiltered; deleteShowDialogPoint removes those sent.
     */
    public List<EventTrackLogList> getAllShowDialogNum() {
        // Each item gets the row's dialog, page and position fields in an EventShowDialog. status
        // and pointId are not read.
        List<EventTrackLogList> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(isTableExist(db, table_show_dialog)) {
            Cursor cursor = db.query(table_show_dialog, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String eventTime = cursor.getString(cursor.getColumnIndexOrThrow("eventTime"));
                String eventType = cursor.getString(cursor.getColumnIndexOrThrow("eventType"));
                String traceId = cursor.getString(cursor.getColumnIndexOrThrow("traceId"));
                String userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                String dialogId = cursor.getString(cursor.getColumnIndexOrThrow("dialogId"));
                String dialogName = cursor.getString(cursor.getColumnIndexOrThrow("dialogName"));
                String pageId = cursor.getString(cursor.getColumnIndexOrThrow("pageId"));
                String pageName = cursor.getString(cursor.getColumnIndexOrThrow("pageName"));
                String pos = cursor.getString(cursor.getColumnIndexOrThrow("pos"));
                EventTrackLogList eventTrackLogList = new EventTrackLogList();
                // deleteShowDialogPoint relies on this id to delete only the rows sent in this
                // batch.
                eventTrackLogList.setRowId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                eventTrackLogList.setEventTime(eventTime);
                eventTrackLogList.setEventType(eventType);
                eventTrackLogList.setTraceId(traceId);
                eventTrackLogList.setUserId(userId);
                EventShowDialog eventShowDialog = new EventShowDialog();
                eventShowDialog.setDialogId(dialogId);
                eventShowDialog.setDialogName(dialogName);
                eventShowDialog.setPageId(pageId);
                eventShowDialog.setPageName(pageName);
                eventShowDialog.setPos(pos);
                eventTrackLogList.setEventShowDialog(eventShowDialog);
                list.add(eventTrackLogList);
            }
            cursor.close();
        }
        return list;
    }
}
