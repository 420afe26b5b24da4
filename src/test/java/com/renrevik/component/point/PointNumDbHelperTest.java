/*
 * Opens a new event store through PointNumDbHelper at version 13 and checks that each of its four
 * tables exists and takes a row with the columns named here.
 */
package com.renrevik.component.point;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            // Besides eventType, each table gets one column of its own, cityName, position or
            // pushInfo; insertOrThrow throws if the table or that column is missing.
            values.put(table.equals("point_click") ? "cityName" : table.equals("ad_exposure_event") ? "position" : "pushInfo", "x");
            db.insertOrThrow(table, null, values);
            try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
                c.moveToFirst();
                // A count of 1 shows the row landed in a table that started empty.
                assertEquals(table, 1, c.getInt(0));
            }
        }
    }
}
