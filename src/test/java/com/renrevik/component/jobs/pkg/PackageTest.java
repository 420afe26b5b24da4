/*
 * Checks buying the enterprise package from the Me tab's entry, from the main screen's package
 * tab, and as a logged-out user. The static helpers are shared by all three tests. openFromMe
 * reaches the package screen, and packageOrders keeps only the phone's package orders.
 * assertOrderedAndOnThePaymentPage checks for one unpaid order for combo C01 and that the payment
 * screen opened for that order code. The teardown also puts the backend's video-tab switch back to
 * true after any test that turned it off.
 */
package com.renrevik.component.jobs.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.LoginActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PackageActivity;
import com.renrevik.component.activity.PaySelActivity;
import com.renrevik.component.fragment.PackageFragment;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.Session;
import com.renrevik.component.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The enterprise package: agree to the terms, buy (an unpaid package order), on to payment; share. */
@RunWith(RobolectricTestRunner.class)
public class PackageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
        // Restores the flag that thePackageTabBuysTheSame sets to false, so the next test starts
        // with it true.
        Backend.get().setComboVideoTab(true);
    }

    /** The user's package orders (orderSource 2). */
    static List<JsonObject> packageOrders(String phone) {
        // Keeps orders in the backend's order; comparing as strings matches orderSource whether
        // the JSON holds the number 2 or the string "2", since getAsString gives "2" for both.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Backend.get().state().orders(phone)) {
            if ("2".equals(o.get("orderSource").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    static Activity openFromMe(AppDriver app, MainActivityNew main) {
        AppStart.tapMeTab(app, main);
        // cl_qf is the entry on the Me tab that leads to the package screen.
        app.click(main.findViewById(R.id.cl_qf));
        Activity page = app.follow();
        assertTrue(page instanceof PackageActivity);
        app.settle();
        return page;
    }

    /** The order was made unpaid, and the payment page opened for it. */
    static void assertOrderedAndOnThePaymentPage(AppDriver app, String phone) {
        // Must run right after the buy, because it takes the next started screen and that must be
        // the payment screen.
        Activity pay = app.follow();
        assertTrue(pay instanceof PaySelActivity);
        List<JsonObject> orders = packageOrders(phone);
        // Exactly one package order: a second order, for example from the login repeating the buy,
        // fails here.
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("C01", order.get("comboId").getAsString());
        // orderStatus 1 is the unpaid state named in the helper's comment.
        assertEquals(1, order.get("orderStatus").getAsInt());
        // Ties the payment screen to this order: its orderCode extra must equal the stored order's
        // code.
        assertEquals(order.get("orderCode").getAsString(), pay.getIntent().getStringExtra("orderCode"));
    }

    @Test
    public void theUserAgreesBuysAndGoesOnToPayment() {
        String phone = "13913000051";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        Activity page = openFromMe(app, main);
        assertEquals("创业礼包", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        // The terms box starts ticked, so the first tap below unticks it.
        assertTrue(page.findViewById(R.id.img_cb_buy_protocol).isSelected());

        // without the terms agreed there is no order
        app.click(page.findViewById(R.id.img_cb_buy_protocol));
        app.click(page.findViewById(R.id.iv_package_buy));
        app.settle();
        // With the box unticked the buy only shows this toast, and the empty order list confirms
        // no order was made.
        assertEquals("请先阅读并同意服务协议", AppStart.toast());
        assertEquals(List.of(), packageOrders(phone));

        // agreed: the order is made and the payment page opens for it
        app.click(page.findViewById(R.id.img_cb_buy_protocol));
        app.click(page.findViewById(R.id.iv_package_buy));
        app.settle();
        assertOrderedAndOnThePaymentPage(app, phone);

        // share: the share choices open
        app.click(page.findViewById(R.id.img_right));
        Dialog share = app.latestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInAndTheOrderFollows() {
        String phone = "13913000052";
        MainActivityNew main = AppStart.startMain(app);
        Activity page = openFromMe(app, main);
        // A logged-out buy goes to login first; after login the buy continues without a second
        // tap, so the same single-order check applies.
        app.click(page.findViewById(R.id.iv_package_buy));
        Activity login = app.follow();
        assertTrue(login instanceof LoginActivity);
        Session.logInOn(app, login, phone);
        assertTrue(Utils.isLogin());
        assertOrderedAndOnThePaymentPage(app, phone);
    }

    @Test
    public void thePackageTabBuysTheSame() {
        // With the video tab switched off, the main screen shows the package page as a tab; the
        // teardown switches it back on.
        Backend.get().setComboVideoTab(false);
        String phone = "13913000053";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        // Tab index 2 is the one the assertion message below calls the middle tab.
        AppStart.tapTab(app, main, 2);
        PackageFragment tab = AppDriver.fragment(main, PackageFragment.class);
        assertNotNull("the middle tab is the package page", tab);
        // Accepts either sign of visibility, because a fragment inside tabs can report it through
        // the user-visible hint rather than through isShown.
        assertTrue(tab.getView().isShown() || tab.getUserVisibleHint());
        app.click(tab.getView().findViewById(R.id.iv_package_buy));
        app.settle();
        assertOrderedAndOnThePaymentPage(app, phone);
    }
}
