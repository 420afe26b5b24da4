/*
 * Tests that go through the Category tab on Robolectric. A returning user in Suzhou opens the 工商财税
 * group's first-level page, which has a service grid, a tool list and tabs for shops and goods.
 * From there the tests reach a second-level service page with a district filter. Each step is
 * driven with AppDriver, and what the pages show is checked against backend data: shops and goods
 * are filtered by category, city and district. Other tests cover publishing a need (only after a
 * login, and never without a chosen service), the survey cards mixed into shop lists, whose
 * answers are recorded per device, and the free-consultation chat.
 */
package com.renrevik.component.jobs.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renrevik.backend.BackendServer;
import com.renrevik.component.R;
import com.renrevik.component.activity.CategoryIActivityNew;
import com.renrevik.component.activity.CategoryIIActivityNew;
import com.renrevik.component.activity.ChatActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.fragment.CategoryGoodsListFragment;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Chats;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The Category tab → a first-level category page → a second-level page with its filters; publishing a need. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {
    private final AppDriver app = new AppDriver();
    /**
     * One backend instance shared with the app, used both to read what the app sent (needs, survey
     * answers) and to get SMS codes.
     */
    private final BackendServer backend = Backend.get();

    /** Returning user in Suzhou: the Category tab, then the title of the 工商财税 group. */
    private CategoryIActivityNew openBusinessAndTax() {
        // The city passed here is the one later checked as the need's cityCode and used to filter
        // shops by city.
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        // Child 1 of the bottom tab bar is the Category tab.
        app.click(((ViewGroup) main.findViewById(R.id.ctl_main)).getChildAt(1));
        ListView groups = main.findViewById(R.id.lv_category_home);
        // The group list loads asynchronously; tapping before 工商财税 appears would find no child to
        // click.
        app.waitUntil("categories", () -> AppDriver.textOf(groups).contains("工商财税"));
        // Child 0 is taken to be the 工商财税 group, whose title is the link to the first-level page.
        app.click(groups.getChildAt(0).findViewById(R.id.ll_blank));
        // follow() returns the page the tap started; settle lets its tabs and lists load before
        // any checks.
        CategoryIActivityNew first = (CategoryIActivityNew) app.follow();
        app.settle();
        return first;
    }

    /**
     * Returns the text of the first attached fragment of the given type, which makes the shop and
     * goods tabs checkable without knowing their view ids.
     */
    private static String tab(CategoryIActivityNew page, Class<? extends Fragment> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return AppDriver.textOf(f.getView());
            }
        }
        // With no such fragment the result is empty, so a test's contains checks fail with a
        // message instead of crashing.
        return "";
    }

    @Test
    public void categoryTabLeadsToFirstAndSecondLevelPagesWithTheirShops() {
        CategoryIActivityNew first = openBusinessAndTax();

        assertEquals("工商财税", ((TextView) first.findViewById(R.id.tv_category1_name)).getText().toString());
        ViewPager grid = first.findViewById(R.id.vp_category_new);
        assertTrue(AppDriver.textOf(grid).contains("公司注册") && AppDriver.textOf(grid).contains("代理记账"));
        assertTrue(AppDriver.textOf(first.findViewById(R.id.ll_tool_list)).contains("公司核名"));
        String shops = tab(first, CategoryShopListFragment.class);
        assertTrue(shops, shops.contains("苏州启航企业服务有限公司") && shops.contains("苏州恒信财税咨询有限公司"));
        // A shop of another category in the same city must be filtered out of the first-level shop
        // tab.
        assertFalse("only this category's shops", shops.contains("苏州智创知识产权代理有限公司"));
        // A shop of the same kind in another city must be filtered out too.
        assertFalse("only this city's shops", shops.contains("南京立达企业管理有限公司"));
        Lists.tapRow(app, first.findViewById(R.id.rv_category1_tab), "超值优品");
        app.settle();
        // Tapping 超值优品 moves the goods pager to page 1, which is the page the goods tab's text is
        // read from.
        assertEquals(1, ((ViewPager) first.findViewById(R.id.cvp_category1_goods_list)).getCurrentItem());
        String goods = tab(first, CategoryGoodsListFragment.class);
        assertTrue("the newest id first: " + goods, goods.startsWith("初创公司注册套餐"));
        assertFalse("another category's goods", goods.contains("商标注册（单类）"));

        // Child 0 of the grid pager is its first page, and 公司注册 is expected there.
        Lists.tapItem(app, (GridView) grid.getChildAt(0), "公司注册");
        CategoryIIActivityNew second = (CategoryIIActivityNew) app.follow();
        app.settle();
        RecyclerView list = second.findViewById(R.id.rv_category_goods);
        assertTrue(AppDriver.textOf(list).contains("苏州启航企业服务有限公司"));
        assertTrue(AppDriver.textOf(list).contains("苏州同创财税服务有限公司"));
        // A shop in the first-level list that does not offer 公司注册 must be absent at the second
        // level.
        assertFalse(AppDriver.textOf(list), AppDriver.textOf(list).contains("苏州恒信财税咨询有限公司"));

        // The tappable header is the parent of the 区域 label; tapping it opens the district
        // dropdown.
        app.click((View) AppDriver.findText(second.findViewById(R.id.ddm), "区域").getParent());
        app.settle();
        View row = AppDriver.findText(second.findViewById(R.id.ddm), "苏州工业园区");
        // The label sits inside a row layout, so the loop climbs up to the row that is a direct
        // child of the district ListView, which tapItem needs.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView districts = (ListView) row.getParent();
        Lists.tapItem(app, districts, "苏州工业园区");
        app.settle();

        assertTrue(AppDriver.textOf(list).contains("苏州启航企业服务有限公司"));
        // After the district filter only shops in 苏州工业园区 remain.
        assertFalse("another district", AppDriver.textOf(list).contains("苏州同创财税服务有限公司"));
    }

    @Test
    public void publishingANeedAsksToLogInAndThenSendsIt() {
        String phone = "13910000031";
        CategoryIActivityNew first = openBusinessAndTax();
        RecyclerView chips = first.findViewById(R.id.rv_second_category);
        // Tapping a service chip also sets the service the need will be published for.
        Lists.tapRow(app, chips, "代理记账");
        assertEquals("代理记账", ((TextView) first.findViewById(R.id.tv_publish_need_category)).getText().toString());

        // The user is not logged in, so publishing first opens the login page; the need is sent
        // after login.
        app.click(first.findViewById(R.id.img_publish_need));
        Activity login = app.follow();
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The protocol box is ticked before asking for a code.
        app.click(login.findViewById(R.id.img_cb_login_protocol));
        app.click(login.findViewById(R.id.btn_get_code));
        Activity next = app.follow();
        ((android.widget.EditText) next.findViewById(R.id.login_code)).setText(backend.lastSmsCode(phone));
        app.click(next.findViewById(R.id.btn_login));

        // The need is sent asynchronously after login, hence the wait.
        app.waitUntil("the need sent", () -> !needs(phone).isEmpty());
        JsonObject need = needs(phone).get(0);
        assertEquals("代理记账", need.get("demandContent").getAsString());
        // The need's cityCode matches the city opened in openBusinessAndTax.
        assertEquals("320500", need.get("cityCode").getAsString());
        // The first-level page stays open after publishing.
        assertFalse(first.isFinishing());
    }

    @Test
    public void publishingWithoutChoosingAServiceIsRefused() {
        CategoryIActivityNew first = openBusinessAndTax();
        // The count before tapping is kept so the test can show that nothing new reached the
        // backend.
        int before = backend.state().allRequirements().size();

        app.click(first.findViewById(R.id.img_publish_need));

        assertEquals("请录入需求内容", AppStart.toast());
        // A refused publish must not ask for a login.
        assertNull("no login asked", app.nextStartedIntent());
        assertEquals(before, backend.state().allRequirements().size());
    }

    /** The survey cards spliced after the third shop: each answer is recorded for the device, then its card goes away. */
    @Test
    public void answeringTheSurveyCardsInTheShopListRecordsTheAnswers() {
        CategoryIActivityNew first = openBusinessAndTax();
        RecyclerView shopTab = AppDriver.fragment(first, CategoryShopListFragment.class).getView().findViewById(R.id.rv_like);
        assertTrue("the first-level shop tab too", Lists.listText(shopTab).contains("您目前最需要哪类服务？"));
        CategoryIIActivityNew second = openSecondLevel(first, "代理记账");
        RecyclerView list = second.findViewById(R.id.rv_category_goods);
        View card = Lists.rowWithText(app, list, "您目前最需要哪类服务？");
        // Adapter position 3 follows shops at positions 0 to 2, so the card comes after the third
        // shop.
        assertEquals("after the third shop", 3, list.getChildAdapterPosition(card));
        assertTrue(AppDriver.textOf(card).contains("知识产权"));

        app.click((View) AppDriver.findText(card, "代理记账").getParent());
        AppStart.waitForToast(app, "感谢您的反馈");
        // The answered card disappears after a delay; 2000 ms of idle time lets it go before the
        // list is checked.
        app.idleFor(2000);
        assertFalse(Lists.listText(list).contains("您目前最需要哪类服务？"));
        card = Lists.rowWithText(app, list, "您更看重服务的哪一点？");
        assertEquals(3, list.getChildAdapterPosition(card));
        // The second card shows only its own options, not those of another question.
        assertFalse("only its own answers", AppDriver.textOf(card).contains("法律咨询"));
        assertFalse("none ticked", card.findViewById(R.id.iv_question_option_two).isSelected());
        // the user changes the answer before the card goes
        app.click((View) AppDriver.findText(card, "专业度").getParent());
        app.click((View) AppDriver.findText(card, "价格").getParent());
        app.waitUntil("the answers", () -> surveyAnswers().size() == 3);
        app.idleFor(2000);

        // The list is sorted, so the order in which answers arrive does not matter.
        assertEquals(List.of("Q1=代理记账", "Q2=专业度", "Q2=价格"), surveyAnswers());
        String shops = Lists.listText(list);
        assertFalse(shops, shops.contains("您更看重服务的哪一点？"));
        // Once the cards are gone the shops are still listed.
        assertTrue(shops, shops.contains("苏州明账财务服务有限公司") && shops.contains("苏州诚简会计服务有限公司"));
    }

    /** 免费咨询 on a shop row: a visitor logs in first, then the chat with that shop opens and the shop's welcome arrives. */
    @Test
    public void freeConsultationOfAShopRowLogsInAndOpensItsChat() {
        CategoryIIActivityNew second = openSecondLevel(openBusinessAndTax(), "代理记账");
        View row = Lists.rowWithText(app, second.findViewById(R.id.rv_category_goods), "苏州明账财务服务有限公司");
        app.click(row.findViewById(R.id.tv_hot_need_shop_free_ask));

        // A visitor's tap goes to the login page first; the IM login then has to run before the
        // chat can open.
        Session.logInOn(app, app.follow(), "13916000002");
        Session.runImLogin(app);
        Activity chat = app.follow();
        app.settle();

        assertTrue(chat instanceof ChatActivity);
        assertEquals("m1015", chat.getIntent().getStringExtra("conversationId"));
        assertTrue(AppDriver.textOf(chat.getWindow().getDecorView()).contains("苏州明账财务服务有限公司"));
        // The chat with M1015 holds the shop's card and then its welcome message.
        assertEquals(List.of("[商家名片]", "您好，请问有什么可以帮您？"), Chats.texts("m1015"));
    }

    /** From the first-level page, the second-level page of the service with this name. */
    private CategoryIIActivityNew openSecondLevel(CategoryIActivityNew first, String name) {
        // Child 0 of the grid pager is its first page, so the service named must be on that page.
        Lists.tapItem(app, (GridView) ((ViewPager) first.findViewById(R.id.vp_category_new)).getChildAt(0), name);
        CategoryIIActivityNew second = (CategoryIIActivityNew) app.follow();
        app.settle();
        return second;
    }

    /** This device's answers to the category survey that the backend holds, as question=answer, sorted (they may arrive in any order). */
    private List<String> surveyAnswers() {
        // Answers are matched by the device id the app stores, not by user, because survey answers
        // are recorded per device.
        String device = SpUtils.getDeviceId(AppDriver.app());
        // Only survey records for CategorySurvey from this device count, each turned into a
        // question=answer string.
        return backend.state().allRequirements().stream()
                .filter(r -> "survey".equals(r.get("kind").getAsString())
                        && "CategorySurvey".equals(r.get("investCouponNo").getAsString())
                        && device.equals(r.get("deviceId").getAsString()))
                .map(r -> r.get("investQuestionNo").getAsString() + "=" + r.get("investQuestionResult").getAsString())
                .sorted().collect(Collectors.toList());
    }

    /**
     * Keeps only this phone's requirements of kind releaseDemand, leaving out survey answers and
     * other records.
     */
    private List<JsonObject> needs(String phone) {
        return backend.state().requirements(phone).stream()
                .filter(r -> "releaseDemand".equals(r.get("kind").getAsString())).collect(Collectors.toList());
    }
}
