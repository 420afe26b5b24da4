/*
 * Tests that drive the buy flow on Robolectric: a goods detail page, the confirm-order page with
 * its pay-method dialog, remark and address, and the pay page. Each test taps through real screens
 * with AppDriver and then checks two things: what the screens show, and the order that the
 * backend, reached through Backend.get().state(), recorded for that test's phone number. None of
 * the pay methods completes a payment here. So every order created ends with status 1, and the
 * tests check that the chosen method was recorded on the order or its pay attempts.
 */
package com.renrevik.component.jobs.buy;

import static com.renrevik.component.testing.OrderSteps.next;
import static com.renrevik.component.testing.OrderSteps.status;
import static com.renrevik.component.testing.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.ConfirmOrderActivity;
import com.renrevik.component.activity.GoodsDetailNewActivity;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.activity.PaySelActivity;
import com.renrevik.component.testing.AppDriver;
import com.renrevik.component.testing.AppStart;
import com.renrevik.component.testing.Backend;
import com.renrevik.component.testing.DetailPages;
import com.renrevik.component.testing.Lists;
import com.renrevik.component.testing.OrderSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Buying a service (goods detail → confirm order → pay page); payment never succeeds here. */
@RunWith(RobolectricTestRunner.class)
public class BuyServiceTest {
    private final AppDriver app = new AppDriver();

    @After
    public void closeScreens() {
        // Closes what this test's driver opened, so screens and dialogs do not carry over into the
        // next test.
        app.close();
    }


    /** From the start: Me → all orders → buy a finished order's service again, pay online with Alipay: the order stays unpaid. */
    @Test
    public void buyAgainFromAnOrderCreatesAnOrderThatAlipayLeavesUnpaid() {
        // Each test here uses a different phone number, so lookups by phone see only the orders
        // and addresses that test created.
        String phone = "13912000001";
        MainActivityNew main = AppStart.startLoggedIn(app, phone);
        // A paid order for G3001 is placed first so that the all-orders list has a 已完成 row to
        // reorder from.
        OrderSteps.buyPaid(app, phone, "G3001", 7);
        AppStart.tapMeTab(app, main);
        app.click(main.findViewById(R.id.ll_look_all));
        Activity orders = next(app);
        // Only the 已完成 row is searched, so the 再来一单 button tapped next belongs to that finished
        // order.
        View finished = Lists.rowWithText(app, orders.findViewById(R.id.rv_order), "已完成");
        app.click(AppDriver.viewWithText(finished, "再来一单"));
        Activity goods = next(app);
        assertTrue(goods instanceof GoodsDetailNewActivity);

        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals("公司注册全程代办", text(confirm, R.id.tv_order_goods_title));
        assertEquals("¥499.00", text(confirm, R.id.tv_order_price));
        assertEquals(phone, text(confirm, R.id.tv_order_phone_number));
        // This goods needs no delivery address, so the address block stays hidden; the G3006 test
        // below relies on that block being shown.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_add_order_address).getVisibility());

        // Bank transfer is chosen first and online pay second, so the dialog is checked both ways
        // and the last confirmed choice is the one the order gets.
        app.click(confirm.findViewById(R.id.tv_transaction_mode));
        app.click(app.latestDialog().findViewById(R.id.rl_pay_bank));
        app.click(app.latestDialog().findViewById(R.id.tv_sure_pay_dialog));
        assertEquals("银行转账", text(confirm, R.id.tv_transaction_mode));
        app.click(confirm.findViewById(R.id.tv_transaction_mode));
        app.click(app.latestDialog().findViewById(R.id.rl_pay_online));
        app.click(app.latestDialog().findViewById(R.id.tv_sure_pay_dialog));
        assertEquals("在线支付", text(confirm, R.id.tv_transaction_mode));
        ((EditText) confirm.findViewById(R.id.et_order_remark)).setText("工作日上午联系");
        app.click(confirm.findViewById(R.id.tv_confirm_order));

        Activity pay = next(app);
        assertTrue(pay instanceof PaySelActivity);
        // Creating the order replaces the confirm page with the pay page, so going back does not
        // return to an order that was already submitted.
        assertTrue(confirm.isFinishing());
        // Index 0 must be the order just created, not the paid one from buyPaid; the status-1 and
        // remark checks below depend on that.
        JsonObject order = Backend.get().state().orders(phone).get(0);
        assertEquals("G3001", order.get("goodCode").getAsString());
        assertEquals(1, status(order));
        assertEquals("工作日上午联系", order.get("orderRemark").getAsString());
        // Online pay leaves payType empty, whereas bank transfer stores "3" (see
        // bankTransferIsRecordedOnTheOrder).
        assertEquals("", order.get("payType").getAsString());
        assertEquals("¥499.00", text(pay, R.id.tv_order_price));
        assertEquals(order.get("orderCode").getAsString(), text(pay, R.id.tv_order_number));
        assertEquals("公司注册全程代办", text(pay, R.id.tv_order_name));
        // The pattern accepts only times from 00:20:00 to 00:39:59, for example 00:29:58, so the
        // exact seconds elapsed during the test do not matter.
        assertTrue(text(pay, R.id.tv_order_pay_time), text(pay, R.id.tv_order_pay_time).matches("00:[23]\\d:\\d\\d"));
        String methods = Lists.listText(pay.findViewById(R.id.rv_payment));
        assertTrue(methods, methods.contains("支付宝支付") && methods.contains("微信支付"));

        OrderSteps.inFront(pay);
        app.click(pay.findViewById(R.id.tv_sure_pay));
        // The cancel toast is the only signal of the payment result; settle then lets any
        // follow-up work finish before the checks run.
        AppStart.waitForToast(app, "支付取消");
        app.settle();
        // After a cancel the pay page stays open and no other screen is started, so the user can
        // try again.
        assertFalse(pay.isFinishing());
        assertNull(app.nextStartedIntent());
        order = OrderSteps.order(phone, "G3001");
        assertEquals(1, status(order));
        // The attempt is still logged with payCode "1" even though the order stays unpaid; the
        // WeChat test expects "2" for its method.
        assertEquals("1", order.getAsJsonArray("payAttempts").get(0).getAsJsonObject().get("payCode").getAsString());
    }

    /** WeChat pay: the backend's pay parameters go to the WeChat SDK, which refuses (no WeChat here): the failure shows, the order stays unpaid. */
    @Test
    public void weChatPayFailsWithoutWeChatAndTheOrderStaysUnpaid() {
        String phone = "13912000002";
        AppStart.startLoggedIn(app, phone);
        Activity goods = DetailPages.openGoods(app, "G3009");
        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        app.click(confirm.findViewById(R.id.tv_confirm_order));
        Activity pay = next(app);

        RecyclerView methods = pay.findViewById(R.id.rv_payment);
        // The WeChat row is tapped explicitly; the Alipay test passes without choosing a row.
        app.click(Lists.rowWithText(app, methods, "微信支付"));
        app.click(pay.findViewById(R.id.tv_sure_pay));
        AppStart.waitForToast(app, "微信支付不可用，订单未支付");
        app.settle();
        JsonObject order = OrderSteps.order(phone, "G3009");
        assertEquals(1, status(order));
        // The failed WeChat attempt is recorded with payCode "2", while the status stays 1.
        assertEquals("2", order.getAsJsonArray("payAttempts").get(0).getAsJsonObject().get("payCode").getAsString());
    }

    /** Bank transfer (对公转账) is recorded on the order as pay type 3 and leaves it unpaid. */
    @Test
    public void bankTransferIsRecordedOnTheOrder() {
        String phone = "13912000003";
        AppStart.startLoggedIn(app, phone);
        Activity goods = DetailPages.openGoods(app, "G3009");
        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        app.click(confirm.findViewById(R.id.tv_transaction_mode));
        app.click(app.latestDialog().findViewById(R.id.rl_pay_bank));
        // The bank-transfer note appears in the dialog once that option is selected, before it is
        // confirmed.
        assertEquals(View.VISIBLE, app.latestDialog().findViewById(R.id.tv_pay_bank_note).getVisibility());
        app.click(app.latestDialog().findViewById(R.id.tv_sure_pay_dialog));
        app.click(confirm.findViewById(R.id.tv_confirm_order));
        // No pay page is awaited here; the confirm page finishing is what shows the order exists,
        // and the wait avoids reading the backend too early.
        app.waitUntil("the order to be created", confirm::isFinishing);

        JsonObject order = OrderSteps.order(phone, "G3009");
        assertEquals(1, status(order));
        // Unlike online pay, bank transfer is stored in payType, not in payAttempts.
        assertEquals("3", order.get("payType").getAsString());
    }

    /** With addresses on file the default one is filled in; another is picked from the address list. */
    @Test
    public void theDefaultAddressIsFilledInAndAnotherCanBePicked() {
        String phone = "13912000005";
        AppStart.startLoggedIn(app, phone);
        Activity goods = DetailPages.openGoods(app, "G3006");
        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        // With no address on file the confirm page offers ll_add_order_address, which opens the
        // address form directly.
        app.click(confirm.findViewById(R.id.ll_add_order_address));
        Activity form = next(app);
        OrderSteps.fillAddress(app, form, "王芳", "13800138000", 0, "星湖街328号");
        app.click(form.findViewById(R.id.tv_save_receiving_address));
        AppStart.waitForToast(app, "保存成功");
        // The form's result is handed back to the confirm page, which fills in the address just
        // saved.
        OrderSteps.returnResult(app, confirm, form);

        // a second address, added from the list the order opens
        app.click(confirm.findViewById(R.id.ll_order_address));
        Activity addresses = next(app);
        app.click(addresses.findViewById(R.id.ll_add_address));
        form = next(app);
        OrderSteps.fillAddress(app, form, "李雷", "13700137000", 3, "人民路1号");
        app.click(form.findViewById(R.id.tv_save_receiving_address));
        AppStart.waitForToast(app, "保存成功");
        OrderSteps.returnResult(app, addresses, form);
        // Saving from the list's form closes the list as well, carrying the new address back to
        // the order.
        assertTrue(addresses.isFinishing());
        OrderSteps.returnResult(app, confirm, addresses);
        assertEquals("人民路1号", text(confirm, R.id.tv_order_address));

        // a new order starts from the default address; the other one is picked from the list
        app.click(confirm.findViewById(R.id.img_back));
        app.click(goods.findViewById(R.id.tv_buy_now));
        confirm = next(app);
        assertEquals("星湖街328号", text(confirm, R.id.tv_order_address));
        app.click(confirm.findViewById(R.id.ll_order_address));
        addresses = next(app);
        app.click(Lists.rowWithText(app, addresses.findViewById(R.id.rv_receiving_address), "人民路1号"));
        // Picking a row in the list returns it to the confirm page, which then shows that
        // address's area and receiver.
        OrderSteps.returnResult(app, confirm, addresses);
        assertEquals("江苏省 苏州市 姑苏区", text(confirm, R.id.tv_order_area));
        assertEquals("李雷", text(confirm, R.id.tv_order_receiving_name));
        app.click(confirm.findViewById(R.id.tv_confirm_order));
        next(app);
        List<JsonObject> all = Backend.get().state().orders(phone);
        // The created order carries the picked address, not the default one.
        assertEquals("人民路1号", all.get(0).getAsJsonObject("address").get("receiverAddress").getAsString());
        // Two addresses are stored: picking an address for the order neither copies nor replaces
        // one.
        assertEquals(2, Backend.get().state().addresses(phone).size());
    }
}
