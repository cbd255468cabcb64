package com.qualerel.cn.view.fragment;

import static com.qualerel.cn.AppTestSupport.idleUntil;
import static com.qualerel.cn.AppTestSupport.row;
import static com.qualerel.cn.AppTestSupport.server;
import static com.qualerel.cn.AppTestSupport.shownDialog;
import static com.qualerel.cn.AppTestSupport.tap;
import static com.qualerel.cn.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.qualerel.cn.AppTestSupport;
import com.qualerel.cn.R;
import com.qualerel.cn.entity.water.WaterMeterNumReq;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.CommUtils;
import com.qualerel.cn.utils.MD5Utils;
import com.qualerel.cn.view.activity.MainActivity;
import com.qualerel.cn.view.custom.AddWaterMeterDialog;
import com.qualerel.cn.view.custom.AlertButtonDialog;
import com.qualerel.cn.view.custom.PayPassDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaterFragmentTest {
    /**
     * The WaterFragment found after the tab tap; its view holds the list, the add button and the
     * refresh layout.
     */
    private Fragment water;
    private RecyclerView list;
    private String phone;

    @After
    public void tearDown() {
        AppTestSupport.resetSession();
    }

    /** A new user on the water tab, once the list and the prefixes have come. */
    private void openWaterTab() throws Exception {
        phone = AppTestSupport.newPhone();
        AppTestSupport.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_water_tab));
        // get() throws if no WaterFragment was added by the tap.
        water = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WaterFragment).findFirst().get();
        list = water.getView().findViewById(R.id.rv_water);
        // The empty-list toast shows that the first list load has finished, and gives the later
        // checks a clean start.
        idleUntil("the empty list", () -> "水表列表为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps 添加 (again while the prefixes are still on their way) and returns the dialog. */
    private AddWaterMeterDialog add(String number) {
        // idleUntil runs the lambda on each poll, so the button is clicked again every time until
        // a dialog of that type is showing.
        idleUntil("the add dialog", () -> {
            water.getView().findViewById(R.id.tv_right).performClick();
            return shownDialog(AddWaterMeterDialog.class) != null;
        });
        // Idling once more lets the dialog finish setting up before its number field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        AddWaterMeterDialog dialog = shownDialog(AddWaterMeterDialog.class);
        ((EditText) dialog.findViewById(R.id.et_ammeter_num)).setText(number);
        return dialog;
    }

    /**
     * Builds the text visibleTexts gives for one row: name, the 余额 label, the balance in
     * hundredths as two decimals, then the delete and buy labels, each line ending in a newline. A
     * balance of 500 shows as ¥5.00.
     */
    private static String shown(String name, String number) {
        return name + "\n余额：\n" + String.format("¥%.2f", server().meterBalance(number) / 100d) + "\n删除\n购买\n";
    }

    @Test
    public void addEditDeleteAndPullWaterMeters() throws Exception {
        openWaterTab();
        // 50002 with the default prefix is stored as SW50002.
        AddWaterMeterDialog dialog = add("50002");
        tap(dialog.findViewById(R.id.btn_save));
        idleUntil("the first meter", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        dialog = add("60001");
        Spinner prefixes = dialog.findViewById(R.id.sp_address);
        // Two prefixes are offered; position 1 makes 60001 into ZW60001.
        assertEquals(2, prefixes.getCount());
        prefixes.setSelection(1);
        tap(dialog.findViewById(R.id.btn_save));
        idleUntil("the second meter", () -> list.getAdapter().getItemCount() == 2);
        // Fetching row 1 lets both rows bind before the list's text is read.
        row(list, 1);
        assertEquals(shown("阳光小区1-102水表", "SW50002") + shown("东风商铺A12水表", "ZW60001"), visibleTexts(list));

        tap(row(list, 0).findViewById(R.id.iv_edit));
        dialog = shownDialog(AddWaterMeterDialog.class);
        EditText number = dialog.findViewById(R.id.et_ammeter_num);
        // Unlike the electricity dialog, the edit field here holds the number with its prefix, and
        // it is locked.
        assertEquals("SW50002", number.getText().toString());
        assertFalse(number.isEnabled());
        tap(dialog.findViewById(R.id.btn_save));
        // An effectively final copy, so the lambda below can capture it.
        AddWaterMeterDialog edited = dialog;
        idleUntil("the edit", () -> !edited.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        tap(row(list, 1).findViewById(R.id.btn_delete));
        AlertButtonDialog confirm = shownDialog(AlertButtonDialog.class);
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("确定删除该水表？"));
        tap(confirm.findViewById(R.id.btn_ok));
        idleUntil("the deletion", () -> list.getAdapter().getItemCount() == 1);
        // The server record must agree with the list at one water meter.
        assertEquals(1, server().user(phone).getAsJsonArray("waters").size());

        // Bound elsewhere, then a pull brings it in.
        WaterMeterNumReq other = new WaterMeterNumReq();
        // The number is sent already prefixed, and is pulled in through the refresh layout as the
        // second row.
        other.setWaterNumber("ZW60001");
        OkHttpClientUtils.getInstance().getRequestClient().addUserWater(CommUtils.getBaseReqeustEntity(other)).execute();
        AppTestSupport.pullDown(water.getView().findViewById(R.id.refreshLayout));
        idleUntil("the pulled list", () -> list.getAdapter().getItemCount() == 2);

        // No pay password yet: buying asks for one, and 去设置 sets it.
        tap(row(list, 0).findViewById(R.id.btn_buy));
        tap(shownDialog(AlertButtonDialog.class).findViewById(R.id.btn_ok));
        EditText cells = shownDialog(PayPassDialog.class).findViewById(R.id.et_pass_index_0);
        // The same six digits are typed twice: once as the entry and once as its confirmation.
        cells.setText("135790");
        cells.setText("135790");
        idleUntil("the pay password", () -> "设置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5Utils.getMD5String("135790"), server().user(phone).get("payPassword").getAsString());
    }

    @Test
    public void emptyNumberIsRefused() throws Exception {
        openWaterTab();
        // An empty number is sent to the server and refused there; the dialog stays open and
        // nothing is stored on either side.
        AddWaterMeterDialog dialog = add("");
        tap(dialog.findViewById(R.id.btn_save));
        idleUntil("the refusal", () -> "水表编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, server().user(phone).getAsJsonArray("waters").size());
    }
}
