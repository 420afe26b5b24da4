/*
 * Robolectric tests that drive the search screen end to end through one AppDriver. Each test
 * starts a returning user through AppStart and opens SearchActivity, either from the home search
 * bar or by routing to its path. It then types into the search field, taps search and checks the
 * texts the lists show. After every click or text change the tests call app.settle() before
 * reading views, so assertions see the screen after its pending work has run. Search history is
 * read back from SpUtils under the historySearch key, and an opened goods page is checked only
 * through the intent that started it.
 */
package com.renrevik.component.jobs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renrevik.component.R;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.SearchActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search for goods and shops — suggestions while typing, history, hot needs and tools, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * One driver per test instance; JUnit creates a new instance for each test method, so no
     * driver state is shared between tests.
     */
    private final AppDriver app = new AppDriver();

    /** A returning user in Suzhou opens the search screen the way the category pages do (no preset word). */
    private SearchActivity openSearch() {
        // Starts the app as a returning user with the same location arguments the first test uses;
        // the main screen it returns is not kept, only the state it sets up.
        AppStart.returning(app, "320500", "苏州");
        app.settle();
        // The route carries only sourceType, so the screen opens with an empty search field; the
        // cast after follow() fails with ClassCastException if another screen opened.
        ARouter.getInstance().build("/qddapp/search").withString("sourceType", "3").navigation();
        SearchActivity search = (SearchActivity) app.follow();
        app.settle();
        return search;
    }

    /**
     * Used on whole lists and layouts as well as single text views, which is why most checks use
     * contains rather than equality.
     */
    private static String shown(Activity a, int id) {
        return AppDriver.textOf(a.findViewById(id));
    }

    /**
     * The text is set in one go rather than typed, then the search button is tapped and the screen
     * settles so results are shown before the caller asserts.
     */
    private void search(SearchActivity s, String words) {
        ((EditText) s.findViewById(R.id.et_search)).setText(words);
        app.click(s.findViewById(R.id.tv_search));
        app.settle();
    }

    @Test
    public void searchFromHomeTypeChooseASuggestionAndOpenAGoodsResult() {
        MainActivityNew main = AppStart.returning(app, "320500", "苏州");
        // The search bar is tapped only once the hot-word view has text, because the next
        // assertion expects the search screen to open already showing results for that word.
        app.waitUntil("hot word", () -> !AppDriver.textOf(main.findViewById(R.id.stv_search_hot_keys)).isEmpty());
        app.click(main.findViewById(R.id.tv_home_search));
        SearchActivity s = (SearchActivity) app.follow();
        app.settle();
        assertTrue("results for the hot word", shown(s, R.id.rv_category_goods).contains("公司注册全程代办"));

        // Clearing the field brings back the start state, where the hot word just searched must
        // now appear in history.
        app.click(s.findViewById(R.id.img_del_search));
        assertTrue("history", shown(s, R.id.fl_search_history).contains("公司注册"));
        ((EditText) s.findViewById(R.id.et_search)).setText("代理");
        app.settle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.rv_search_association).getVisibility());
        assertTrue(shown(s, R.id.rv_search_association).contains("一般纳税人代理记账（季度）"));

        // Tapping a suggestion runs a search for it: the results must then hold both bookkeeping
        // goods and no longer contain the earlier hot-word result.
        Lists.tapRow(app, s.findViewById(R.id.rv_search_association), "代理记账");
        app.settle();
        String results = shown(s, R.id.rv_category_goods);
        assertTrue(results, results.contains("小规模纳税人代理记账（年度）") && results.contains("一般纳税人代理记账（季度）"));
        assertFalse(results.contains("公司注册全程代办"));
        // History is stored as a JSON array string with the newest word first, so the chosen
        // suggestion must open the array.
        assertTrue(SpUtils.getString("historySearch").startsWith("[\"代理记账\""));

        Lists.tapRow(app, s.findViewById(R.id.rv_category_goods), "一般纳税人代理记账（季度）");
        // The result tap is checked through the started intent's target class and a non-empty
        // goodCode extra.
        Intent open = app.awaitStartedIntent();
        assertEquals(GoodsDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getStringExtra("goodCode").isEmpty());
    }

    @Test
    public void shopSearchFindsShopsAndLawyersOfTheCity() {
        SearchActivity s = openSearch();
        // The type switch opens a PopupWindow; Robolectric's application shadow keeps the latest
        // one, which is how the test reaches the menu's views.
        app.click(s.findViewById(R.id.ll_search_type));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertNotNull("goods / shops menu", menu);
        app.click(menu.getContentView().findViewById(R.id.tv_shop_search_type));
        // The expected label ends in a newline, the form textOf returns for this view.
        assertEquals("店铺\n", shown(s, R.id.tv_search_type_name));

        search(s, "律师");

        String found = shown(s, R.id.rv_category_shop);
        assertTrue(found, found.contains("苏州明理律师事务所") && found.contains("林律师"));
        // A shop of another city must not appear, so the shop search stays within the city the
        // user was started in.
        assertFalse("another city", found.contains("上海正衡律师事务所"));
    }

    @Test
    public void historyIsKeptAndCanBeCleared() {
        SearchActivity s = openSearch();
        search(s, "商标");
        // Finishing and routing again gives a new SearchActivity, so the history seen next must
        // come from storage rather than from the old screen's views.
        s.finish();

        ARouter.getInstance().build("/qddapp/search").withString("sourceType", "3").navigation();
        SearchActivity again = (SearchActivity) app.follow();
        app.settle();
        assertTrue(shown(again, R.id.fl_search_history).contains("商标"));

        app.click(again.findViewById(R.id.img_del_history));
        // Clearing history asks for confirmation first; the test finds the dialog that holds the
        // confirm button and taps it.
        Dialog confirm = AppStart.dialogWith(R.id.tv_sure);
        app.click(confirm.findViewById(R.id.tv_sure));

        // Once cleared, the whole history block is hidden and the stored value is the empty
        // string, not an empty array.
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("", SpUtils.getString("historySearch"));
    }

    @Test
    public void hotNeedsOnTheSearchPageAndToolsWhenNothingIsFound() {
        SearchActivity s = openSearch();
        // Hot needs are shown as soon as the page opens, before any search.
        assertTrue(shown(s, R.id.fl_hot_need).contains("注册公司"));

        // A word that matches nothing must lead to the empty view with its tools list.
        search(s, "火星");

        assertEquals(View.VISIBLE, s.findViewById(R.id.nsv_search_empty).getVisibility());
        assertTrue(shown(s, R.id.rv_search_empty_tools).contains("工商财税工具"));
        assertTrue(shown(s, R.id.rv_search_empty_tools).contains("公司核名"));
    }

    @Test
    public void blankWordsAreNotSearched() {
        SearchActivity s = openSearch();

        // Whitespace-only input counts as blank: a toast is shown and the result block stays
        // hidden.
        search(s, "   ");

        assertEquals("搜索内容不能为空", AppStart.toast());
        assertEquals(View.GONE, s.findViewById(R.id.ll_search_result).getVisibility());
    }
}
