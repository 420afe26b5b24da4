package com.renrevik.component.jobs.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.CategoryIActivityNew;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.PointService;
import com.renrevik.component.point.UpdateServiceNew;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.PhoneSteps;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomizeTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Event tracking: page views, clicks, exposures and dialog shows go into the app's SQLite store and are uploaded in
 * batches by PointService (on its alarm) to event/saveEventLog, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * From the start: the user opens a category from the category tab and swipes its list up; the tap, the page view
     * and the exposure of the advertised shop are stored, then uploaded on the service's alarm and deleted.
     */
    @Test
    public void aVisitIsUploadedInABatchAndThenDeleted() {
        AppDriver app = new AppDriver();
        ActivityController<CategoryIActivityNew> category = openCategory(app);
        collapse(category.get().getWindow().getDecorView());
        app.settle();
        category.pause();

        PointDao store = PointDao.getInstance(AppDriver.app());
        assertTrue(store.getAllPointNum().size() > 0);
        assertTrue(store.getAllPointClickNum().size() > 0);
        assertEquals(1, store.getAllExposureNum().size());

        upload(app, startPointService(app));

        List<JsonObject> received = received();
        JsonObject view = need(received, "View", "eventView", "firstCategory", "2");
        assertEquals("primaryCategory", view.getAsJsonObject("eventView").get("pageId").getAsString());
        JsonObject click = need(received, "Click", "eventClick", "clickId", "firstCategoryClick");
        assertEquals("2", click.getAsJsonObject("eventClick").get("firstCategory").getAsString());
        JsonObject exposure = need(received, "Exposure", "advertiser", "merchantCode", "M1001");
        assertEquals("AP01", exposure.getAsJsonObject("advertiser").get("planId").getAsString());
        assertEquals(Utils.getRegisterId(), exposure.getAsJsonObject("traceBase").get("deviceToken").getAsString());
        assertTrue(store.getAllPointNum().isEmpty());
        assertTrue(store.getAllPointClickNum().isEmpty());
        assertTrue(store.getAllExposureNum().isEmpty());
    }

    /** A page view still open (the page is on show) stays out of the batch and in the store; it goes once the page closes. */
    @Test
    public void anOpenPageViewWaitsUntilThePageCloses() {
        AppDriver app = new AppDriver();
        MainActivityNew main = PhoneSteps.startMain(app);
        AppStart.tapMeTab(app, main);
        ServiceController<PointService> service = startPointService(app);
        upload(app, service);
        assertTrue(find(received(), "View", "eventView", "pageId", "personalCenter") == null);

        CustomizeTabLayout tabs = main.findViewById(R.id.ctl_main);
        app.click(tabs.getChildAt(0));
        upload(app, service);
        JsonObject view = need(received(), "View", "eventView", "pageId", "personalCenter");
        JsonObject times = view.getAsJsonObject("eventView");
        assertTrue(times.get("endTime").getAsLong() >= times.get("beginTime").getAsLong());
    }

    /**
     * Dialog shows (written as the home page writes its activity popup) go in their own batch, with the dialog and its
     * position; one shown while a batch is on its way stays for the next batch.
     */
    @Test
    public void dialogShowsAreUploadedWithTheirDialog() throws Exception {
        AppDriver app = new AppDriver();
        PhoneSteps.startMain(app);
        PointDao store = PointDao.getInstance(AppDriver.app());
        showDialog(store, "activityRecommendDialog");
        ServiceController<PointService> service = startPointService(app);
        ring("UPDATE_POINT_DATA_ACTION", "PointService");
        app.idle();
        for (int i = 0; i < 750 && find(received(), "ShowDialog", "eventShowDialog", "dialogId", "activityRecommendDialog") == null; i++) {
            Thread.sleep(20); // the batch reaches the backend; its answer waits on the main looper
        }
        JsonObject shown = need(received(), "ShowDialog", "eventShowDialog", "dialogId", "activityRecommendDialog");
        assertEquals("3", shown.getAsJsonObject("eventShowDialog").get("pos").getAsString());
        showDialog(store, "couponDialog");
        app.settle();
        assertEquals(1, store.getAllShowDialogNum().size());
        upload(app, service);
        need(received(), "ShowDialog", "eventShowDialog", "dialogId", "couponDialog");
    }

    private static void showDialog(PointDao store, String dialogId) throws Exception {
        store.addShowDialog("ShowDialog", SpUtils.getString("traceId"), Utils.getUserId(), "home", "首页", 0, "dialog-1",
                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), dialogId, "活动推荐弹框", "3");
    }

    /** While a page stays open, its update alarm moves the stored view's end time from the provisional one to now. */
    @Test
    public void anOpenPagesEndTimeMovesOnItsUpdateAlarm() {
        AppDriver app = new AppDriver();
        openCategory(app);
        app.settle();
        Intent start = started(app, UpdateServiceNew.class);
        String pointId = start.getStringExtra("pointId");
        long provisional = endTime(pointId);
        Robolectric.buildService(UpdateServiceNew.class, start).create().startCommand(0, 1);
        ring("UPDATE_END_TIME_ACTION", "UpdateServiceNew");
        app.waitUntil("the open page's end time to move", () -> endTime(pointId) != provisional);
    }

    /** The stored view's end time, read from the store the app writes (PointDao's, kept across the app's runs). */
    private static long endTime(String pointId) {
        SQLiteDatabase db;
        try {
            Field helper = PointDao.class.getDeclaredField("dbHelper");
            helper.setAccessible(true);
            db = ((SQLiteOpenHelper) helper.get(PointDao.getInstance(AppDriver.app()))).getReadableDatabase();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try (Cursor c = db.rawQuery("select endTime from point_event where pointId = ?", new String[]{pointId})) {
            assertTrue("a stored view for the page", c.moveToFirst());
            return c.getLong(0);
        }
    }

    /** From the start: the user opens the first category from the category tab; its page stays open. */
    private static ActivityController<CategoryIActivityNew> openCategory(AppDriver app) {
        MainActivityNew main = PhoneSteps.startMain(app);
        AppStart.tapTab(app, main, 1);
        ListView groups = main.findViewById(R.id.lv_category_home);
        app.click(groups.getChildAt(0).findViewById(R.id.ll_blank));
        return PhoneSteps.startKept(app, CategoryIActivityNew.class);
    }

    /** The last start of the service the app asked for (waiting until it has asked). */
    private static Intent started(AppDriver app, Class<?> service) {
        Intent[] intent = new Intent[1];
        app.waitUntil("the app to start " + service.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(AppDriver.app()).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(service.getName())) {
                    intent[0] = i;
                }
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    /** The service the app started at its start (after the config came in), created as the system would. */
    private static ServiceController<PointService> startPointService(AppDriver app) {
        return Robolectric.buildService(PointService.class, started(app, PointService.class)).create().startCommand(0, 1);
    }

    /** The alarm a service armed for the action goes off. */
    private static void ring(String action, String service) {
        AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
        PendingIntent due = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                due = alarm.operation;
            }
        }
        assertFalse(service + " armed no alarm", due == null);
        try {
            due.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }

    /** The service's alarm goes off; waits until the store's uploaded kinds are gone (or nothing was due). */
    private static void upload(AppDriver app, ServiceController<PointService> service) {
        ring("UPDATE_POINT_DATA_ACTION", "PointService");
        PointDao store = PointDao.getInstance(AppDriver.app());
        app.waitUntil("the batch to be uploaded", () -> store.getAllPointNum().isEmpty() && store.getAllPointClickNum().isEmpty()
                && store.getAllExposureNum().isEmpty() && store.getAllShowDialogNum().isEmpty());
        app.settle();
    }

    /** What the backend received from this run of the app (its trace id). */
    private static List<JsonObject> received() {
        List<JsonObject> out = new ArrayList<>();
        String trace = SpUtils.getString("traceId");
        for (JsonObject e : Backend.get().state().events()) {
            if (e.has("traceId") && trace.equals(e.get("traceId").getAsString()) && e.has("requestId")) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject need(List<JsonObject> events, String type, String part, String key, String value) {
        JsonObject e = find(events, type, part, key, value);
        assertFalse("the backend received no " + type + " with " + key + " " + value, e == null);
        return e;
    }

    private static JsonObject find(List<JsonObject> events, String type, String part, String key, String value) {
        for (JsonObject e : events) {
            if (type.equals(e.get("eventType").getAsString()) && e.has(part) && e.getAsJsonObject(part).has(key)
                    && value.equals(e.getAsJsonObject(part).get(key).getAsString())) {
                return e;
            }
        }
        return null;
    }

    /** The user's swipe up: the header folds away and the list beneath moves into view. */
    private static void collapse(View v) {
        if (v instanceof AppBarLayout) {
            ((AppBarLayout) v).setExpanded(false, false);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collapse(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }
}
