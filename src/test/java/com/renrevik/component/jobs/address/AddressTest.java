/*
 * Robolectric tests that drive the receiving-address screens through the app's own views and check
 * each result both on screen and in the test backend's stored state. The first test starts from an
 * order of delivered goods that is refused without an address, then adds an address, edits it from
 * the list and deletes it, following each change back to the order page. The second test saves the
 * form again and again, fixing one field at a time, and checks which message each missing or wrong
 * value produces. Each test logs in with its own phone number, so the addresses and orders of one
 * test never show up in the other.
 */
package com.renrevik.component.jobs.address;

import static com.renrevik.component.testing.OrderSteps.next;
import static com.renrevik.component.testing.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.renrevik.component.R;
import com.renrevik.component.activity.AddEditAddressActivity;
import com.renrevik.component.activity.ReceivingAddressActivity;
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

/** Receiving addresses — add, edit and delete them while ordering; the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void closeScreens() {
        app.close();
    }

    /**
     * While ordering goods that are delivered: with no address the order is refused; add an address, edit it from
     * the list, delete it (after confirming).
     */
    @Test
    public void addEditAndDeleteAnAddressWhileOrdering() {
        String phone = "13912000041";
        AppStart.startLoggedIn(app, phone);
        Activity goods = DetailPages.openGoods(app, "G3006");
        app.click(goods.findViewById(R.id.tv_buy_now));
        Activity confirm = next(app);
        app.click(confirm.findViewById(R.id.tv_confirm_order));
        // The refusal stays on the client side: a message is shown and, as the next line checks,
        // no order is stored.
        AppStart.waitForToast(app, "请先填写收货地址");
        assertTrue(Backend.get().state().orders(phone).isEmpty());
        app.click(confirm.findViewById(R.id.ll_add_order_address));
        Activity form = next(app);
        assertEquals("新增收货地址", text(form, R.id.tv_title_name));
        // A new address has no delete action; the same view is used as the delete button in edit
        // mode further down.
        assertEquals(View.GONE, form.findViewById(R.id.tv_right).getVisibility());
        // The region picked here must read back as the location text and as area code 320505 in
        // the stored address.
        OrderSteps.fillAddress(app, form, "赵敏", "13600136000", 1, "狮山路18号");
        assertEquals("江苏省苏州市虎丘区", text(form, R.id.tv_receiving_location));
        app.click(form.findViewById(R.id.tv_save_receiving_address));
        AppStart.waitForToast(app, "保存成功");
        OrderSteps.returnResult(app, confirm, form);
        assertEquals("狮山路18号", text(confirm, R.id.tv_order_address));
        JsonObject saved = Backend.get().state().addresses(phone).get(0);
        assertEquals("320505", saved.get("areaCode").getAsString());
        // The first address saved is stored as the default, and the list row below shows the
        // default mark.
        assertEquals(1, saved.get("hasDefault").getAsInt());

        // edit from the list: the form comes filled in, the change goes back to the order
        app.click(confirm.findViewById(R.id.ll_order_address));
        Activity list = next(app);
        assertTrue(list instanceof ReceivingAddressActivity);
        View row = Lists.rowWithText(app, list.findViewById(R.id.rv_receiving_address), "狮山路18号");
        assertTrue(AppDriver.textOf(row).contains("默认"));
        app.click(row.findViewById(R.id.img_edit_address));
        // The same form opens in edit mode, filled in with the stored values.
        form = next(app);
        assertEquals("编辑收货地址", text(form, R.id.tv_title_name));
        assertEquals("赵敏", ((EditText) form.findViewById(R.id.et_receiving_name)).getText().toString());
        assertEquals("13600136000", ((EditText) form.findViewById(R.id.et_receiving_phone)).getText().toString());
        assertEquals("江苏省苏州市虎丘区", text(form, R.id.tv_receiving_location));
        ((EditText) form.findViewById(R.id.et_receiving_address)).setText("狮山路18号3幢");
        app.click(form.findViewById(R.id.tv_save_receiving_address));
        // The result is passed on from the form to the list and then from the list to the order
        // page, so the edited detail reaches the order.
        OrderSteps.returnResult(app, list, form);
        OrderSteps.returnResult(app, confirm, list);
        assertEquals("狮山路18号3幢", text(confirm, R.id.tv_order_address));
        assertEquals("狮山路18号3幢", Backend.get().state().addresses(phone).get(0).get("address").getAsString());

        // delete: cancelling the question keeps it, confirming removes it and the order asks for an address again
        app.click(confirm.findViewById(R.id.ll_order_address));
        list = next(app);
        app.click(Lists.rowWithText(app, list.findViewById(R.id.rv_receiving_address), "狮山路18号3幢")
                .findViewById(R.id.img_edit_address));
        form = next(app);
        // In edit mode the title's right-hand view asks for confirmation before deleting.
        app.click(form.findViewById(R.id.tv_right));
        TextView question = app.latestDialog().findViewById(R.id.tv_common_content);
        assertEquals("确定要删除该收货地址吗？", question.getText().toString());
        AppStart.tapInDialog(app, "取消");
        // Cancelling leaves the one stored address in place.
        assertEquals(1, Backend.get().state().addresses(phone).size());
        app.click(form.findViewById(R.id.tv_right));
        AppStart.tapInDialog(app, "确定");
        AppStart.waitForToast(app, "删除成功");
        OrderSteps.returnResult(app, list, form);
        // After the delete the list shows its empty view; back on the order page, the add-address
        // row replaces the address row.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_receiving_address_empty).getVisibility());
        assertEquals(0, Backend.get().state().addresses(phone).size());
        app.click(list.findViewById(R.id.img_back));
        OrderSteps.returnResult(app, confirm, list);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_add_order_address).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_order_address).getVisibility());
    }

    /** The form checks, in order: name, phone, region, detail, then the phone's form and the detail's length. */
    @Test
    public void theFormChecksEachFieldBeforeSaving() {
        String phone = "13912000042";
        AppStart.startLoggedIn(app, phone);
        // The form is opened directly through its route with isAdd set, not from an order.
        ARouter.getInstance().build("/qddapp/add/receivingAddress").withBoolean("isAdd", true).navigation();
        Activity form = next(app);
        assertTrue(form instanceof AddEditAddressActivity);
        View save = form.findViewById(R.id.tv_save_receiving_address);
        EditText name = form.findViewById(R.id.et_receiving_name);
        EditText mobile = form.findViewById(R.id.et_receiving_phone);
        EditText detail = form.findViewById(R.id.et_receiving_address);

        app.click(save);
        AppStart.waitForToast(app, "请输入收货人姓名");
        // A name made only of spaces counts as missing.
        name.setText("  ");
        app.click(save);
        AppStart.waitForToast(app, "请输入收货人姓名");
        name.setText("周杰");
        app.click(save);
        AppStart.waitForToast(app, "请输入手机号码");
        // A 7-digit number passes the presence check; its format is only checked after the detail,
        // so the checks run: name, phone present, region, detail present, phone format, detail
        // length.
        mobile.setText("1391200");
        app.click(save);
        AppStart.waitForToast(app, "请选择所在地区");
        // Region index 0 is picked and the detail is left empty, so the detail prompt comes next.
        OrderSteps.fillAddress(app, form, "周杰", "1391200", 0, "");
        app.click(save);
        AppStart.waitForToast(app, "请输入详细地址");
        detail.setText("1号楼");
        app.click(save);
        AppStart.waitForToast(app, "请输入正确的手机号");
        // Eleven digits are not enough; a number starting with 12 is still refused.
        mobile.setText("12912000042");
        app.click(save);
        AppStart.waitForToast(app, "请输入正确的手机号");
        mobile.setText("13912000042");
        app.click(save);
        // The 3-character detail is below the 4-character minimum; the 7-character detail below
        // falls within 4 to 50 and is saved.
        AppStart.waitForToast(app, "详细地址长度应为4至50个字");
        // None of the refused saves stored anything.
        assertEquals(0, Backend.get().state().addresses(phone).size());

        detail.setText("现代大道1号楼");
        app.click(save);
        AppStart.waitForToast(app, "保存成功");
        // A successful save closes the form.
        app.waitUntil("the form to close", form::isFinishing);
        assertEquals("现代大道1号楼", Backend.get().state().addresses(phone).get(0).get("address").getAsString());
    }
}
