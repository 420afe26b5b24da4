/*
 * Checks where a link lands when a bridge page hands it to the goPager handler. A web link opens
 * WebViewBridgeActivity, or WebViewBridgeFullActivity when the link asks for it or is the
 * aggregate page. A route opens its screen with the link's fields as extras, and a link marked
 * isLogin sends a visitor to login. The tab route returns to the main screen on the given tab.
 * Pages are opened with WebBridgeHandlersTest.open.
 */
package com.renrevik.component.jobs.web;

import static com.renrevik.component.testing.ContentJobs.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SearchActivity;
import com.renrevik.component.activity.WebViewBridgeActivity;
import com.renrevik.component.activity.WebViewBridgeFullActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ARouterUtils.linkARouter, as a page's goPager hands it the link: web pages, the main tabs, routes, login first. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }


    @Test
    public void webLinksOpenTheBridgeTheLinkAsksFor() {
        ContentJobs.toMain(app);
        // the need the user picked on the need page, which the aggregate (jhy) page is given
        SpUtils.setString(Constants.NEED_SERVICE_SECOND, "{\"labelId\":\"601\",\"labelVal\":\"商标注册\",\"sel\":true}");
        // The starting page is a bridge page on the app's own H5 host.
        Activity page = WebBridgeHandlersTest.open(app, WebBridgeHandlersTest.BRIDGE, Constants.H5_BASE_URL + "appfile/special?type=lawyer");

        String plain = Constants.H5_BASE_URL + "appfile/project?id=law1";
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"" + plain + "\"}");
        // Without isFull, the plain link gets the bridge screen with its back button shown.
        Intent next = app.awaitStartedIntent();
        assertEquals(WebViewBridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plain, next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isShowBackBtn", false));

        // The same link with isFull set to the string "true" switches to the full screen.
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"" + plain + "\",\"isFull\":\"true\"}");
        next = app.awaitStartedIntent();
        assertEquals(WebViewBridgeFullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plain, next.getStringExtra("url"));

        String jhy = Constants.H5_BASE_URL + "appfile/jhy?c=6";
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"" + jhy + "\"}");
        // A jhy link opens the full screen even without isFull, and that page's getLabelData
        // answers the labelId 601 stored above as "labelIds":"601".
        Activity aggregate = app.follow();
        assertTrue(aggregate instanceof WebViewBridgeFullActivity);
        assertEquals(jhy, ContentJobs.loadedUrl(aggregate));
        assertTrue(pageCalls(app, aggregate, "getLabelData", "").contains("\"labelIds\":\"601\""));
    }

    @Test
    public void tabRouteAndLoginLinks() {
        MainActivityNew main = ContentJobs.toMain(app);
        Activity page = WebBridgeHandlersTest.open(app, WebBridgeHandlersTest.BRIDGE, Constants.H5_BASE_URL + "appfile/tool?id=1");

        // a route with its parameters
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"/qddapp/search\",\"searchContent\":\"代理记账\",\"sourceType\":\"1\"}");
        // searchContent and sourceType are copied from the link's JSON into extras, and a
        // sourceInfo with a pageId is added.
        Intent search = app.awaitStartedIntent();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("代理记账", search.getStringExtra("searchContent"));
        assertEquals("1", search.getStringExtra("sourceType"));
        assertTrue(search.getStringExtra("sourceInfo").contains("\"pageId\""));

        // a link that needs a user sends a visitor to the login first
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"/qddapp/online/matching\",\"isLogin\":\"true\"}");
        // isLogin "true" with no user logged in stops at the login screen.
        assertEquals(LoginActivity.class.getName(), app.awaitStartedIntent().getComponent().getClassName());

        // a main tab: back on the main screen, on that tab, with the page closed
        pageCalls(app, page, "goPager", "{\"linkUrl\":\"/qddapp/tab\",\"index\":\"2\"}");
        // Idling lets the tab switch run before the pager is read; index "2" in the link becomes
        // pager item 2.
        app.idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(page.isFinishing());
    }
}
