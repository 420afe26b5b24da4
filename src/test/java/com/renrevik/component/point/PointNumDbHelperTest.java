package com.renrevik.component.point;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The event store that page views, clicks, exposures and dialog shows are written to before upload. */
@RunWith(RobolectricTestRunner.class)
public class PointNumDbHelperTest {

    @Test
    public void newStoreHoldsTheFourEventTablesWithTheirCurrentColumns() {
        SQLiteDatabase db = new PointNumDbHelper(RuntimeEnvironment.getApplication(), "point_event.db", null, 13)
                .getWritableDatabase();
        for (String table : new String[]{"point_event", "point_click", "ad_exposure_event", "event_show_dialog"}) {
            ContentValues values = new ContentValues();
            values.put("eventType", "view");
            values.put(table.equals("point_click") ? "cityName" : table.equals("ad_exposure_event") ? "position" : "pushInfo", "x");
            db.insertOrThrow(table, null, values);
            try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
                c.moveToFirst();
                assertEquals(table, 1, c.getInt(0));
            }
        }
    }

    /**
     * A store left by an old app (version 3: page views and clicks only) is upgraded when the app opens it: the
     * rows it held are read back and uploaded like new ones, and every kind of event can be written again.
     */
    @Test
    public void storeFromVersion3IsUpgradedAndKeepsItsEvents() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("point_event.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table point_event(_id integer primary key autoincrement, eventTime varchar, eventType varchar,"
                + " reportTime varchar, pageDuration integer, requestId varchar, traceId varchar, userId varchar,"
                + " beginTime long, endTime long, goodCode varchar, merchantCode varchar, pageId varchar, pageName varchar,"
                + " status integer, pointId varchar)");
        old.execSQL("create table point_click(_id integer primary key autoincrement, eventTime varchar, eventType varchar,"
                + " reportTime varchar, requestId varchar, traceId varchar, userId varchar, clickId varchar,"
                + " goodCode varchar, merchantCode varchar, pageId varchar, pageName varchar)");
        old.execSQL("insert into point_event(eventTime, eventType, pageId, pageName, status, pointId, beginTime, endTime)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{"2024-01-02 10:00:00", "View", "home", "首页", 1, "p-old", 1000L, 2000L});
        old.execSQL("insert into point_click(eventTime, eventType, clickId, pageId, pageName) values (?, ?, ?, ?, ?)",
                new Object[]{"2024-01-02 10:00:01", "Click", "homeTagClick", "home", "首页"});
        old.setVersion(3);
        old.close();

        PointDao dao = new PointDao(context);

        List<EventTrackLogList> views = dao.getAllPointNum();
        assertEquals(1, views.size());
        assertEquals("home", field(views.get(0).getEventView(), "pageId"));
        List<EventTrackLogList> clicks = dao.getAllPointClickNum();
        assertEquals(1, clicks.size());
        assertEquals("homeTagClick", field(clicks.get(0).getEventClick(), "clickId"));

        dao.addPointClickTag("Click", "t", "u", "tag-7", "home", "首页", "tagClick", "标签点击", "2024-01-02 10:00:02");
        dao.addShowDialog("ShowDialog", "t", "u", "home", "首页", 0, "d-1", "2024-01-02 10:00:03", "dlg", "弹框", "1");
        dao.addExposure("t", "u", "B1", "M1", "0", "home", "首页", 0, "AP", "APR", "R", "2024-01-02 10:00:04");
        assertEquals("tag-7", field(dao.getAllPointClickNum().get(1).getEventClick(), "tagId"));
        assertEquals(1, dao.getAllShowDialogNum().size());
        assertEquals(1, dao.getAllExposureNum().size());
    }

    private static String field(Object event, String name) {
        return new Gson().toJsonTree(event).getAsJsonObject().get(name).getAsString();
    }
}
