/*
 * Calls each handler a bridge page can invoke through ContentJobs.pageCalls and checks its answer
 * string or its effect: stored click rows, started intents, dialogs, toasts, chat messages and
 * Backend records. Most checks run on both routes, BRIDGE and FULL, so the two bridge screens must
 * behave alike. The static helpers are shared: LinkRoutingTest opens its pages with open, and
 * clicks reads the rows the click handlers write through PointDao.
 */
package com.renrevik.component.jobs.web;

import static com.renrevik.component.testing.ContentJobs.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renrevik.component.R;
import com.renrevik.component.activity.ChamberCommerceActivity;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.SearchActivity;
import com.renrevik.component.app.Constants;
import com.renrevik.component.point.EventTrackLogList;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.ContentJobs;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What each handler a page can call through the bridge answers or does, grouped by kind, on both bridge screens. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeHandlersTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Routes of the two bridge screens; the loops below run every check on each.
     */
    static final String BRIDGE = "/qddapp/h5/bridge";
    static final String FULL = "/qddapp/h5/bridge/full";
    /**
     * The sourceInfo every opened page starts with; its pageId "home" comes back from
     * getEventBaseData.
     */
    static final String HOME_SOURCE = "{\"pageId\":\"home\",\"pageName\":\"首页\"}";

    /** Opens a bridge screen by its route, with what ARouterUtils hands it. */
    static Activity open(AppDriver app, String route, String url) {
        // attachInfo is JSON that wraps the same url under linkUrl; getUserData hands attachInfo
        // back unchanged, as the data test shows.
        ARouter.getInstance().build(route).withString("url", url).withString("sourceInfo", HOME_SOURCE)
                .withString("attachInfo", "{\"linkUrl\":\"" + url + "\"}").navigation();
        return app.follow();
    }

    /** The click rows the app has stored for upload, as JSON. */
    static List<JsonObject> clicks() {
        List<JsonObject> out = new ArrayList<>();
        // Reads every stored click row in the order the DAO returns them and turns each row's
        // event into a JsonObject with Gson, so tests read fields by name.
        for (EventTrackLogList e : PointDao.getInstance(AppDriver.app()).getAllPointClickNum()) {
            out.add(new Gson().toJsonTree(e.getEventClick()).getAsJsonObject());
        }
        return out;
    }

    static JsonObject lastClick() {
        List<JsonObject> all = clicks();
        // Reads the whole store again on each call; on an empty store the index is -1 and get
        // throws.
        return all.get(all.size() - 1);
    }

    @Test
    public void dataHandlersAnswerThePage() {
        ContentJobs.toMain(app);
        for (String route : new String[]{BRIDGE, FULL}) {
            // Built by hand rather than with open, so it can add the labelIds and kindCompany
            // extras.
            ARouter.getInstance().build(route).withString("url", Constants.H5_BASE_URL + "appfile/tool?id=1")
                    .withString("sourceInfo", HOME_SOURCE).withString("attachInfo", "{\"linkUrl\":\"x\"}")
                    .withString("labelIds", "{\"labelId\":\"202\",\"labelVal\":\"代理记账\",\"sel\":true}")
                    .withInt("kindCompany", 2).navigation();
            Activity page = app.follow();

            JsonObject user = JsonParser.parseString(pageCalls(app, page, "getUserData", "")).getAsJsonObject();
            // The token is empty because no user is logged in; the route is the assertion message,
            // so a failure names the screen.
            assertEquals(route, "", user.get("token").getAsString());
            assertEquals("320500", user.get("cityCode").getAsString());
            assertEquals("1", user.get("appType").getAsString());
            assertEquals("{\"linkUrl\":\"x\"}", user.get("attachInfo").getAsString());

            // labelIds goes in as a JSON object string and the page receives only its labelId,
            // "202", while kindCompany stays the int 2.
            JsonObject labels = JsonParser.parseString(pageCalls(app, page, "getLabelData", "")).getAsJsonObject();
            assertEquals("202", labels.get("labelIds").getAsString());
            assertEquals(2, labels.get("kindCompany").getAsInt());

            JsonObject base = JsonParser.parseString(pageCalls(app, page, "getEventBaseData", "")).getAsJsonObject();
            assertEquals("320500", base.getAsJsonObject("eventBaseData").get("cityCode").getAsString());
            // traceId must equal the value stored under "traceId" in SpUtils.
            assertEquals(SpUtils.getString("traceId"), base.getAsJsonObject("eventBaseData").get("traceId").getAsString());
            assertEquals("home", base.getAsJsonObject("sourceInfo").get("pageId").getAsString());

            // the page names itself; what it reports next is recorded under that name
            pageCalls(app, page, "getSourceInfo", "{\"pageId\":\"toolPage\",\"pageName\":\"小工具页\"}");
            pageCalls(app, page, "clickPoint", "{\"clickId\":\"toolSubmit\",\"clickName\":\"提交\"}");
            // The row carries pageId "toolPage" from getSourceInfo, not "home" from the opening
            // sourceInfo.
            assertEquals("toolPage", lastClick().get("pageId").getAsString());
            assertEquals("toolSubmit", lastClick().get("clickId").getAsString());
            // Finished so the next open starts a fresh screen on the same route.
            page.finish();

            // a page from another host is handed none of the user's data
            Activity other = open(app, route, "https://pages.example.com/tool");
            // The answer is an empty JSON object, "{}", not an empty string or null.
            assertEquals(route, "{}", pageCalls(app, other, "getUserData", ""));
            assertEquals(route, "{}", pageCalls(app, other, "getEventBaseData", ""));
            other.finish();
        }
    }

    @Test
    public void trackingAndNavigationHandlers() {
        ContentJobs.toMain(app);
        for (String route : new String[]{BRIDGE, FULL}) {
            Activity page = open(app, route, Constants.H5_BASE_URL + "appfile/special?type=lawyer");

            // tagClick is stored with the fixed clickId activityTagClick next to the page's tagId.
            pageCalls(app, page, "tagClick", "{\"tagId\":\"T9\",\"tagName\":\"合同\",\"pageId\":\"special\",\"pageName\":\"专题\"}");
            assertEquals("T9", lastClick().get("tagId").getAsString());
            assertEquals("activityTagClick", lastClick().get("clickId").getAsString());

            // attachInfo is JSON inside a JSON string: \\\" in the Java source becomes \" in the
            // JSON, which decodes to a quote. The handler therefore gets a link JSON that it both
            // records and follows to SearchActivity.
            pageCalls(app, page, "bannerClick", "{\"bannerCode\":\"B7\",\"bannerIndex\":2,"
                    + "\"attachInfo\":\"{\\\"linkUrl\\\":\\\"/qddapp/search\\\",\\\"searchContent\\\":\\\"商标注册\\\"}\"}");
            assertEquals("B7", lastClick().get("bannerCode").getAsString());
            Intent search = app.awaitStartedIntent();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("商标注册", search.getStringExtra("searchContent"));

            // The chamber route receives categoryId "9" as an extra.
            pageCalls(app, page, "goPager", "{\"linkUrl\":\"/qddapp/convertional/chamber/commerce\",\"categoryId\":\"9\",\"titleStr\":\"商会服务\"}");
            Intent chamber = app.awaitStartedIntent();
            assertEquals(ChamberCommerceActivity.class.getName(), chamber.getComponent().getClassName());
            assertEquals("9", chamber.getStringExtra("categoryId"));

            pageCalls(app, page, "back", "");
            // back finishes the page on both screens.
            assertTrue(route, page.isFinishing());
        }
    }

    @Test
    public void loginAndContactHandlers() {
        String phone = "13914000401";
        ContentJobs.toMain(app);
        Activity page = open(app, BRIDGE, Constants.H5_BASE_URL + "appfile/special?type=taxPlanning");
        WebView web = page.findViewById(R.id.content_webview);
        // The shadow WebView never finishes a load by itself, so onPageFinished is called on the
        // screen's own client with the loaded url.
        shadowOf(web).getWebViewClient().onPageFinished(web, ContentJobs.loadedUrl(page));

        // a visitor's page asks for a login; afterwards the page is handed the user; asked again it is told "1"
        assertNull(pageCalls(app, page, "login", ""));
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, phone);
        // After the login the token shows up in the last JavaScript run in the WebView, which is
        // how the page is handed the user.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(Utils.getToken()));
        // Asked again once logged in, login answers "1".
        assertEquals("1", pageCalls(app, page, "login", ""));

        // a call goes through the merchant's relay number
        pageCalls(app, page, "callPhone", "{\"merchantCode\":\"M1002\"}");
        // The relay dialog appears some time after the call, so the test polls for a dialog
        // holding that view.
        app.waitUntil("the relay number", () -> AppStart.dialogWith(R.id.tv_call_secret_phone) != null);
        Dialog relay = AppStart.dialogWith(R.id.tv_call_secret_phone);
        app.click(relay.findViewById(R.id.tv_call_secret_phone));
        Intent dial = app.awaitStartedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the number opens the dialer rather than calling, and a secretPhone requirement
        // with the merchant code is stored for the phone.
        assertEquals("tel:400-000-1002", dial.getDataString());
        assertTrue(Backend.get().state().requirements(phone).stream()
                .anyMatch(r -> "secretPhone".equals(r.get("kind").getAsString()) && "M1002".equals(r.get("merchantCode").getAsString())));

        // a chat with a merchant sends the page's opening words, then opens the chat
        pageCalls(app, page, "h5chat", "{\"easeMobId\":\"M1002\",\"toNickName\":\"苏州恒信财税咨询有限公司\",\"merchantCode\":\"M1002\","
                + "\"merchantLanguage\":\"你好，想了解代理记账\"}");
        // Here easeMobId "M1002" shows up as conversation "m1002", the same id the chat screen is
        // given.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("m1002").getLastMessage();
        assertEquals("你好，想了解代理记账", ((EMTextMessageBody) sent.getBody()).getMessage());
        Intent chat = app.awaitStartedIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("m1002", chat.getStringExtra("conversationId"));

        // a tool's form is saved for the user
        pageCalls(app, page, "oneKeyLogin", "{\"companyName\":\"苏州示例科技有限公司\",\"industryName\":\"信息技术\",\"cityCode\":\"320500\","
                + "\"platform\":\"app\",\"qualificationName\":\"高新技术企业\"}");
        // The save is not done when pageCalls returns, so the test polls; findFirst then takes the
        // first toolsDemand record.
        app.waitUntil("the tool's form saved", () -> Backend.get().state().requirements(phone).stream()
                .anyMatch(r -> "toolsDemand".equals(r.get("kind").getAsString())));
        JsonObject form = Backend.get().state().requirements(phone).stream()
                .filter(r -> "toolsDemand".equals(r.get("kind").getAsString())).findFirst().get();
        assertEquals("苏州示例科技有限公司", form.get("companyName").getAsString());
    }

    @Test
    public void weChatServiceHandlersAndTheFullPagesShare() {
        ContentJobs.toMain(app);
        Activity full = open(app, FULL, Constants.POLICY_DETAIL + "?id=3007&contentType=1");
        // Without WeChat installed, each of the three handlers shows exactly one toast with the
        // same text, counted before and after each call.
        for (String handler : new String[]{"wxChat", "yinqiChat", "policyWxChat"}) {
            int before = ShadowToast.shownToastCount();
            pageCalls(app, full, handler, "");
            assertEquals(handler, before + 1, ShadowToast.shownToastCount());
            assertEquals("未安装微信，无法打开客服", ShadowToast.getTextOfLatestToast());
        }
        int before = ShadowToast.shownToastCount();
        // With a service url it toasts once; with an empty url nothing opens and no toast is
        // added.
        pageCalls(app, full, "wxChatParams", "{\"corpId\":\"corp-x\",\"url\":\"" + Constants.H5_BASE_URL + "appfile/customer?t=x\"}");
        assertEquals(before + 1, ShadowToast.shownToastCount());
        pageCalls(app, full, "wxChatParams", "{\"corpId\":\"corp-x\",\"url\":\"\"}");
        assertEquals("no service link, nothing opens", before + 1, ShadowToast.shownToastCount());

        // share on the full screen opens the share dialog; shareImage holds two image names joined
        // by a comma.
        pageCalls(app, full, "share", "{\"id\":\"3007\",\"contentType\":\"1\",\"shareTitle\":\"创业担保贷款贴息办法\","
                + "\"shareDesc\":\"市工业和信息化局\",\"shareImage\":\"" + Constants.H5_BASE_URL + "a.png,b.png\"}");
        Dialog share = app.latestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
        assertTrue(AppDriver.textOf(share.getWindow().getDecorView()).contains("微信好友"));
    }
}
