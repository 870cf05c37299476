/*
 * Fills the forms of four services as a user would, with user 1 logged in by ServiceSteps, and
 * checks what the store receives. Each form is reached through fromHome with the same introduction
 * id as in ServiceIntroTest: 490 for quick sign-up, and 496 to 498 for bid writing, company
 * registration and tax. Orders go on to SubmitOrderActivity, where pay checks the total and the
 * payment screen's saved order data. Then myOrders opens the Me tab's list of that kind of order
 * to check its rows.
 */
package com.garvolix.activity;

import static com.garvolix.fragment.HomeScreens.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garvolix.Backend;
import com.garvolix.R;
import com.garvolix.activity.mine.MineBidingActivity;
import com.garvolix.activity.mine.MineCompanyRegisterActivity;
import com.garvolix.activity.mine.MineTaxActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;


/**
 * Quick sign-up; service orders (company registration, tax, bid writing) up to the payment screen, and
 * the same orders in my lists with their state.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest extends ServiceSteps {
    @Test
    public void quickSignUpIsStored() throws Exception {
        QuickSignActivity sign = fromHome(1, 5, "490", QuickSignActivity.class);
        View v = root(sign);
        click(v, R.id.ay_sign_type_rl);
        pick(0);
        assertEquals("一级建造师", text(v, R.id.ay_sign_type_tv));
        // Ten digits, so the screen refuses the phone; the eleven-digit number below passes.
        type(v, R.id.ay_sign_phone_et, "1381234567");
        type(v, R.id.ay_sign_content_et, "周末班");
        // A bad phone, then no name: the screen's own messages, nothing posted.
        click(v, R.id.ay_sign_commit_tv);
        assertTrue(toasted("请输入正确的手机号码"));
        // Without this wait, the name toast coming right after the phone toast could be dropped,
        // and toasted would fail.
        quietToasts();
        type(v, R.id.ay_sign_phone_et, "13812345678");
        click(v, R.id.ay_sign_commit_tv);
        assertTrue(toasted("姓名不能为空"));
        // Both refusals come from the screen itself, so no quicksign row was written.
        assertNull(last("quicksign"));

        type(v, R.id.ay_sign_name_et, "王小二");
        click(v, R.id.ay_sign_commit_tv);
        assertTrue(Backend.waitFor(() -> last("quicksign") != null));
        JsonObject row = last("quicksign");
        assertEquals("1", row.get("sign_id").getAsString());
        assertEquals("王小二", row.get("name").getAsString());
        assertEquals("1", row.get("uid").getAsString());
        Backend.settle();
        // The success dialog says the sign-up waits for review; the message view's root gives
        // text() a view to search from.
        assertEquals("已经提交后台等待审核", text(ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_message_tv).getRootView(), R.id.item_dialog_message_tv));
        // Confirming the dialog closes the sign-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_dialog_positive_tv).performClick();
        assertTrue(sign.isFinishing());
    }

    @Test
    public void bidWritingOrderOpensSubmitOrderThenPayment() throws Exception {
        TenderWriteActivity form = fromHome(2, 1, "496", TenderWriteActivity.class);
        View v = root(form);
        click(v, R.id.ay_tender_type_rl);
        pick(2);
        assertEquals("工程类", text(v, R.id.ay_tender_type_tv));
        click(v, R.id.ay_tender_form_rl);
        pick(1);
        // Picking the second form fills in its unit price.
        assertEquals("￥300/套", text(v, R.id.ay_tender_price_et));
        type(v, R.id.ay_tender_count_et, "2");
        type(v, R.id.ay_tender_phone_et, "13812345678");
        type(v, R.id.ay_tender_content_et, "市政道路");
        click(v, R.id.ay_tender_commit_tv);

        JsonObject order = last("orders");
        assertEquals("biaoshu", order.get("kind").getAsString());
        // The form prices at 300 a set, and with a count of 2 the stored amount is 300 × 2 =
        // 600.00.
        assertEquals("600.00", order.get("amount").getAsString());
        // A new order is stored unpaid.
        assertEquals("0", order.get("paid").getAsString());
        pay(next(form, SubmitOrderActivity.class), order, "￥600.00");

        // My bid-writing orders show it unpaid, and paid once the store says so.
        ListView mine = myOrders(R.id.ft_mine_biding_ll, MineBidingActivity.class);
        assertEquals(Collections.singletonList("工程类"), rows(mine, R.id.item_biding_name_tv));
        // The unpaid order shows the plain biding_ icon.
        assertEquals(R.mipmap.biding_, icon(mine, 0, R.id.item_biding_img_iv));
        order.addProperty("paid", "1");
        // The list is opened again after the order is marked paid, and it now shows the selected
        // icon.
        mine = myOrders(R.id.ft_mine_biding_ll, MineBidingActivity.class);
        assertEquals(R.mipmap.biding_select, icon(mine, 0, R.id.item_biding_img_iv));
    }

    /** The tax form kept at its default kind (general taxpayer) orders at that kind's price. */
    @Test
    public void taxOrderAtTheDefaultKind() throws Exception {
        TaxServicesActivity form = fromHome(2, 3, "498", TaxServicesActivity.class);
        View v = root(form);
        // The general-taxpayer price is shown before anything is picked.
        assertEquals("￥2400", text(v, R.id.ay_tax_one_tv));
        JsonObject order = orderTax(v);
        assertEquals("tax", order.get("kind").getAsString());
        assertEquals("一般纳税人", order.get("guimo").getAsString());
        pay(next(form, SubmitOrderActivity.class), order, "￥2400.00");
        ListView mine = myOrders(R.id.ft_mine_tax_ll, MineTaxActivity.class);
        assertEquals(Collections.singletonList("一般纳税人"), rows(mine, R.id.item_tax_big_tv));
    }

    /** The monthly option, then the small-scale kind: the order takes that kind's monthly price. */
    @Test
    public void taxOrderMonthlyAtTheSmallScaleKind() throws Exception {
        TaxServicesActivity form = fromHome(2, 3, "498", TaxServicesActivity.class);
        View v = root(form);
        // The monthly option first, then the second kind in the kind picker; its monthly price of
        // 100 becomes the amount 100.00.
        click(v, R.id.ay_tax_two_rl);
        click(v, R.id.ay_tax_choose_ll);
        pick(1);
        assertEquals("￥100", text(v, R.id.ay_tax_two_tv));
        JsonObject order = orderTax(v);
        assertEquals("小规模", order.get("guimo").getAsString());
        assertEquals("100.00", order.get("amount").getAsString());
    }

    /** Fills the tax form's company, name and phone, commits, and returns the stored order. */
    private JsonObject orderTax(View v) throws InterruptedException {
        // click settles after the commit, so when the commit went through, the last orders row is
        // this form's order.
        type(v, R.id.ay_tax_company_et, "合肥宏建建设有限公司");
        type(v, R.id.ay_tax_name_et, "王小二");
        type(v, R.id.ay_tax_phone_et, "13812345678");
        click(v, R.id.ay_tax_commit_tv);
        return last("orders");
    }

    @Test
    public void companyRegistrationOrderAndItsEmptyField() throws Exception {
        FirmRegisterActivity form = fromHome(2, 2, "497", FirmRegisterActivity.class);
        View v = root(form);
        assertEquals("￥100", text(v, R.id.ay_firm_price_tv));
        type(v, R.id.ay_firm_type_et, "有限责任公司");
        type(v, R.id.ay_firm_price_et, "100万");
        type(v, R.id.ay_firm_address_et, "合肥市蜀山区");
        type(v, R.id.ay_firm_range_et, "建筑工程");
        type(v, R.id.ay_firm_contact_et, "王小二");
        type(v, R.id.ay_firm_phone_et, "13812345678");
        // Row count before the first commit, to show that the refused commit stored nothing.
        int orders = backend.store.table("orders").size();
        click(v, R.id.ay_firm_commit_tv);
        // The company field is still empty, so the screen refuses with the company-check toast.
        assertTrue(toasted("企业核实不能为空"));
        assertEquals(orders, backend.store.table("orders").size());

        type(v, R.id.ay_firm_company_et, "合肥新建设有限公司");
        click(v, R.id.ay_firm_commit_tv);
        JsonObject order = last("orders");
        assertEquals("companyreg", order.get("kind").getAsString());
        assertEquals("合肥新建设有限公司", order.get("companyname").getAsString());
        pay(next(form, SubmitOrderActivity.class), order, "￥100.00");
        ListView mine = myOrders(R.id.ft_mine_company_ll, MineCompanyRegisterActivity.class);
        assertEquals(Collections.singletonList("合肥新建设有限公司"), rows(mine, R.id.item_company_name_tv));
    }

    /** The list of my orders that the Me tab's entry opens. */
    private ListView myOrders(int entry, Class<? extends Activity> screen) throws Exception {
        // mineTab waits until the Me tab shows the user's name; all three order screens use the
        // list id ay_biding_list_lv.
        MainActivity main = mineTab();
        main.findViewById(entry).performClick();
        return next(main, screen).findViewById(R.id.ay_biding_list_lv);
    }
}
