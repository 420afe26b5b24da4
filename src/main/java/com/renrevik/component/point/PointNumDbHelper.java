/*
 * Creates and migrates a local SQLite database holding four tables: point_event, point_click,
 * ad_exposure_event and event_show_dialog. Android's SQLiteOpenHelper calls onCreate when the
 * database file is new, which builds every table in its newest shape. It calls onUpgrade when the
 * stored version is below the one passed to the constructor, and onUpgrade then adds columns step
 * by step according to the old version and creates any missing table. isTableExist decides which
 * alterations apply, and the column lists in onCreate and in onUpgrade's create statements repeat
 * each other, so they have to change together.
 */
package com.renrevik.component.point;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps no state of its own; callers get handles through the inherited getWritableDatabase or
 * getReadableDatabase, whose first open triggers onCreate or onUpgrade.
 */
public class PointNumDbHelper extends SQLiteOpenHelper {

    /**
     * version is the schema version the code expects. Raising it above the value stored in an
     * existing file makes the framework call onUpgrade with the stored value as oldVersion, so
     * each new column needs both an onCreate change and a guarded alter in onUpgrade.
     */
    public PointNumDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an autoincrement _id, so ids are not reused after deletes. No other
        // column has NOT NULL or a default, so inserts may leave any of them out.
        db.execSQL("create table point_event(_id integer primary key autoincrement, eventTime varchar," +
                "eventType varchar," +
                "reportTime varchar," +
                "pageDuration integer," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "beginTime long," +
                "endTime long," +
                "goodCode varchar," +
                "merchantCode varchar," +
                "pageId varchar," +
                "pageName varchar," +
                "status integer," +
                "pointId varchar," +
                "planId varchar," +
                "promotionId varchar," +
                "renderId varchar," +
                "businessCode vachar," +
                "isAd integer," +
                "firstCategory varchar," +
                "secondCategory varchar," +
                "triggerModule varchar," +
                "prePageId varchar," +
                "prePageName varchar," +
                "preFirstCategory varchar," +
                "preSecondCategory varchar," +
                "preGoodCode varchar," +
                "preMerchantCode varchar," +
                "dialogId varchar," +
                "dialogName varchar," +
                "pushInfo varchar" +
                ");");
        // point_click here already has every column that onUpgrade adds one by one, which is why
        // onUpgrade skips its point_click alters when it creates this table itself.
        db.execSQL("create table point_click(_id integer primary key autoincrement, eventTime varchar," +
                "eventType varchar," +
                "reportTime varchar," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "clickId varchar," +
                "clickName varchar," +
                "goodCode varchar," +
                "merchantCode varchar," +
                "pageId varchar," +
                "pageName varchar," +
                "bannerCode varchar," +
                "bannerIndex integer," +
                "bannerNextPageId varchar," +
                "planId varchar," +
                "promotionId varchar," +
                "renderId varchar," +
                "businessCode vachar," +
                "isAd integer," +
                "firstCategory varchar," +
                "secondCategory varchar," +
                "triggerModule varchar," +
                "tagId varchar," +
                "keywordId varchar," +
                "keywordName varchar," +
                "kindCompany varchar," +
                "businessLabels varchar," +
                "pos varchar," +
                "questionContent varchar," +
                "cityCode varchar," +
                "cityName varchar," +
                "pushInfo varchar" +
                ");");
        // No alter in onUpgrade targets ad_exposure_event; it is only created there when absent. A
        // column added here would therefore be missing wherever the table already exists unless a
        // matching alter is added too.
        db.execSQL("create table ad_exposure_event(_id integer primary key autoincrement, " +
                "pageId varchar," +
                "pageName varchar," +
                "status integer," +
                "position varchar," +
                "businessCode varchar," +
                "merchantCode varchar," +
                "planId varchar," +
                "promotionId varchar," +
                "renderId varchar," +
                "createTime varchar," +
                "eventTime varchar," +
                "reportTime varchar," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "eventType varchar" +
                ");");
        // Created with pos already present; onUpgrade adds pos only to an existing copy older than
        // version 12.
        db.execSQL("create table event_show_dialog(_id integer primary key autoincrement, " +
                "eventTime varchar," +
                "eventType varchar," +
                "reportTime varchar," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "beginTime long," +
                "endTime long," +
                "pageId varchar," +
                "pageName varchar," +
                "status integer," +
                "pointId varchar," +
                "triggerModule varchar," +
                "dialogId varchar," +
                "dialogName varchar," +
                "pos varchar," +
                "pushInfo varchar" +
                ");");
    }

    /**
     * Runs every guarded block whose version condition holds, so a database several versions
     * behind gets all intermediate changes in one call. For example, oldVersion 5 with all tables
     * present skips the <=3 and <=4 blocks. It then adds the firstCategory group to both tables,
     * tagId, the keyword group, pos, questionContent, dialogId and dialogName, cityCode and
     * cityName, event_show_dialog.pos and pushInfo. If any statement throws, the transaction the
     * framework opens around onUpgrade rolls back and the stored version stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Checked once, before the else branch can create point_click. A table built here with the
        // full column list is then still treated as absent and every later point_click alter is
        // skipped; re-checking would re-add existing columns and fail with a duplicate column
        // error.
        boolean clickTableExisted = isTableExist(db, "point_click");
        // Versions up to 3 lack the banner columns and tagId, so all four are added here.
        if (clickTableExisted && oldVersion <= 3) {
            db.execSQL("alter table point_click add column bannerCode varchar;");
            db.execSQL("alter table point_click add column bannerIndex integer;");
            db.execSQL("alter table point_click add column bannerNextPageId varchar;");
            db.execSQL("alter table point_click add column tagId varchar;");
        } else {
            // Reached either when point_click is missing, which creates it in its newest shape, or
            // when it exists and oldVersion is above 3, where if not exists turns the statement
            // into a no-op.
            db.execSQL("create table if not exists point_click(_id integer primary key autoincrement, eventTime varchar," +
                    "eventType varchar," +
                    "reportTime varchar," +
                    "requestId varchar," +
                    "traceId varchar," +
                    "userId varchar," +
                    "clickId varchar," +
                    "clickName varchar," +
                    "goodCode varchar," +
                    "merchantCode varchar," +
                    "pageId varchar," +
                    "pageName varchar," +
                    "bannerCode varchar," +
                    "bannerIndex integer," +
                    "bannerNextPageId varchar," +
                    "planId varchar," +
                    "promotionId varchar," +
                    "renderId varchar," +
                    "businessCode varchar," +
                    "isAd integer," +
                    "firstCategory varchar," +
                    "secondCategory varchar," +
                    "triggerModule varchar," +
                    "tagId varchar," +
                    "keywordId varchar," +
                    "keywordName varchar," +
                    "kindCompany varchar," +
                    "businessLabels varchar," +
                    "pos varchar," +
                    "questionContent varchar," +
                    "cityCode varchar," +
                    "cityName varchar," +
                    "pushInfo varchar" +
                    ");");
        }

        // No statement in onUpgrade creates point_event, so each of its blocks applies only to a
        // table already present.
        if (isTableExist(db, "point_event") && oldVersion <= 4) {
            db.execSQL("alter table point_event add column planId varchar;");
            db.execSQL("alter table point_event add column promotionId varchar;");
            db.execSQL("alter table point_event add column renderId varchar;");
            db.execSQL("alter table point_event add column businessCode varchar;");
            db.execSQL("alter table point_event add column isAd integer;");
        }

        if (isTableExist(db, "point_event") && oldVersion < 6) {
            db.execSQL("alter table point_event add column firstCategory varchar;");
            db.execSQL("alter table point_event add column secondCategory varchar;");
            db.execSQL("alter table point_event add column triggerModule varchar;");
            db.execSQL("alter table point_event add column prePageId varchar;");
            db.execSQL("alter table point_event add column prePageName varchar;");
            db.execSQL("alter table point_event add column preFirstCategory varchar;");
            db.execSQL("alter table point_event add column preSecondCategory varchar;");
            db.execSQL("alter table point_event add column preGoodCode varchar;");
            db.execSQL("alter table point_event add column preMerchantCode varchar;");
        }

        if (clickTableExisted && oldVersion <= 4) {
            db.execSQL("alter table point_click add column clickName varchar;");
            db.execSQL("alter table point_click add column planId varchar;");
            db.execSQL("alter table point_click add column promotionId varchar;");
            db.execSQL("alter table point_click add column renderId varchar;");
            db.execSQL("alter table point_click add column businessCode varchar;");
            db.execSQL("alter table point_click add column isAd integer;");
        }
        if (clickTableExisted && oldVersion < 6) {
            db.execSQL("alter table point_click add column firstCategory varchar;");
            db.execSQL("alter table point_click add column secondCategory varchar;");
            db.execSQL("alter table point_click add column triggerModule varchar;");
        }
        // The lower bound keeps versions 3 and below out, since they received tagId in the first
        // block; adding it twice would raise a duplicate column error and abort the upgrade.
        if (clickTableExisted && oldVersion > 3 && oldVersion < 7) {
            db.execSQL("alter table point_click add column tagId varchar;");
        }
        if (clickTableExisted && oldVersion < 8) {
            db.execSQL("alter table point_click add column keywordId varchar;");
            db.execSQL("alter table point_click add column keywordName varchar;");
            db.execSQL("alter table point_click add column kindCompany varchar;");
            db.execSQL("alter table point_click add column businessLabels varchar;");
        }
        if (clickTableExisted && oldVersion < 10) {
            db.execSQL("alter table point_click add column pos varchar;");
        }
        if (clickTableExisted && oldVersion < 11) {
            db.execSQL("alter table point_click add column questionContent varchar;");
        }
        // Blocks are not in version order (this < 9 block follows a < 11 one). That is harmless
        // because each block adds distinct columns, and SQLite appends each one at the end in the
        // order the statements run.
        if (isTableExist(db, "point_event") && oldVersion < 9) {
            db.execSQL("alter table point_event add column dialogId varchar;");
            db.execSQL("alter table point_event add column dialogName varchar;");
        }
        if (clickTableExisted && oldVersion < 12) {
            db.execSQL("alter table point_click add column cityCode varchar;");
            db.execSQL("alter table point_click add column cityName varchar;");
        }
        // This alter must stay before the trailing create if not exists. A missing table is
        // created there with pos already present, and altering it afterwards would fail.
        if (isTableExist(db, "event_show_dialog") && oldVersion < 12) {
            db.execSQL("alter table event_show_dialog add column pos varchar;");
        }

        if (isTableExist(db, "point_event") && oldVersion < 13) {
            db.execSQL("alter table point_event add column pushInfo varchar;");
        }
        // Both trailing statements run on every upgrade whatever oldVersion is; if not exists
        // leaves an existing table untouched, so they only fill in a table absent from an older
        // database.
        db.execSQL("create table if not exists ad_exposure_event(_id integer primary key autoincrement, " +
                "pageId varchar," +
                "pageName varchar," +
                "status integer," +
                "position varchar," +
                "businessCode varchar," +
                "merchantCode varchar," +
                "planId varchar," +
                "promotionId varchar," +
                "renderId varchar," +
                "createTime varchar," +
                "eventTime varchar," +
                "reportTime varchar," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "eventType varchar" +
                ");");
        db.execSQL("create table if not exists event_show_dialog(_id integer primary key autoincrement, " +
                "eventTime varchar," +
                "eventType varchar," +
                "reportTime varchar," +
                "requestId varchar," +
                "traceId varchar," +
                "userId varchar," +
                "beginTime long," +
                "endTime long," +
                "pageId varchar," +
                "pageName varchar," +
                "status integer," +
                "pointId varchar," +
                "triggerModule varchar," +
                "dialogId varchar," +
                "dialogName varchar," +
                "pos varchar," +
                "pushInfo varchar" +
                ");");
    }

    /**
     * Counts sqlite_master rows of type table with exactly this name, binding the name as an
     * argument rather than concatenating it. A count query returns one row, so moveToNext only
     * guards the read, and the cursor is closed on both return paths.
     */
    private boolean isTableExist(SQLiteDatabase database, String tableName) {

        Cursor cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?", new String[]{tableName});
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

}
