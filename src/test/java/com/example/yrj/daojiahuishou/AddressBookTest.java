/*
 * Tests the address book end to end through the real activities: adding from both add screens,
 * refusing a form with an empty field, listing from the 我的 tab, editing, deleting after a
 * confirmation dialog, and picking an address on the home page from the bottom sheet. The helpers
 * fill a form and press add, force a RecyclerView to lay out so that its rows exist, and answer
 * the delete dialog. Stored state is checked directly in LitePal with findFirst and findAll. The
 * navigation helpers started, opened, mine and customerLoggedIn are inherited.
 */
package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddressBookTest extends RobolectricBase {

    /**
     * Types into the three fields and clicks add. It serves the add, add-home and change screens
     * alike, so all three layouts must share these ids.
     */
    private static void fill(Activity a, String name, String phone, String address) {
        ((EditText) a.findViewById(R.id.edit_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_location)).setText(address);
        a.findViewById(R.id.add).performClick();
    }

    /**
     * A RecyclerView creates no child views until it is measured and laid out, so this forces a
     * 1000 by 2000 layout first. Only rows that fit become children. It returns the rows joined by
     * "; ", each as name, phone and address separated by single spaces, for example "张三
     * 13900000001 华府西区1号".
     */
    private static String rows(View root) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recy_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            shown.append(i == 0 ? "" : "; ");
            for (int id : new int[]{R.id.address_name, R.id.address_phone, R.id.address_address}) {
                shown.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.address_address ? "" : " ");
            }
        }
        return shown.toString();
    }

    /**
     * Calls rows only to force the layout, so that the child at index i exists.
     */
    private static View row(Activity a, int i) {
        rows(a.getWindow().getDecorView());
        return ((RecyclerView) a.findViewById(R.id.recy_list)).getChildAt(i);
    }

    /**
     * Clicks row i's delete button and presses the given button of the newest AlertDialog. It then
     * advances the main looper by one second, so that work posted after the click runs before the
     * caller checks.
     */
    private static void answer(Activity a, int i, int button) {
        row(a, i).findViewById(R.id.dele).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    // job 6: add, list from 我的 → 地址管理, edit, delete after 是 and pick an address; a form with an empty field is refused
    @Test
    public void addressBook() throws Exception {
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        // The phone is empty, so the toast appears and nothing is saved, as the null from
        // findFirst shows.
        fill(add, "张三", "", "华府西区1号");
        assertEquals("请输入完整地址", ShadowToast.getTextOfLatestToast());
        assertNull(LitePal.findFirst(AddressDetails.class));
        fill(add, "张三", "13900000001", "华府西区1号");
        // Saving from AddressAddActivity leads to AddressActivity, while saving from
        // AddressAddHomeActivity leads back to MainActivity.
        started(add, AddressActivity.class);
        AddressAddHomeActivity addHome = Robolectric.buildActivity(AddressAddHomeActivity.class).setup().get();
        // The reset makes the next assertion see a new toast rather than the one from the first
        // refusal.
        ShadowToast.reset();
        fill(addHome, "", "13900000002", "华府西区2号");
        assertEquals("请输入完整地址", ShadowToast.getTextOfLatestToast());
        fill(addHome, "李四", "13900000002", "华府西区2号");
        started(addHome, MainActivity.class);

        customerLoggedIn("13900000001", "pw");
        AddressActivity list = mine(R.id.mine_address, AddressActivity.class);
        // Rows are listed in the order they were saved.
        assertEquals("张三 13900000001 华府西区1号; 李四 13900000002 华府西区2号", rows(list.getWindow().getDecorView()));
        row(list, 0).findViewById(R.id.change).performClick();
        AddressChangeActivity change = opened(list, AddressChangeActivity.class);
        assertEquals("华府西区1号", ((EditText) change.findViewById(R.id.edit_location)).getText().toString());
        fill(change, "王五", "13900000003", "华府西区3号");
        // The edit changes row 0 in place: 王五 replaces 张三 at the head of the list instead of being
        // appended.
        list = opened(change, AddressActivity.class);
        assertEquals("王五 13900000003 华府西区3号; 李四 13900000002 华府西区2号", rows(list.getWindow().getDecorView()));
        // The negative button keeps both rows; the positive button below deletes row 1, 李四, from
        // the screen and the database.
        answer(list, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, LitePal.findAll(AddressDetails.class).size());
        answer(list, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("王五 13900000003 华府西区3号", rows(list.getWindow().getDecorView()));
        assertEquals(1, LitePal.findAll(AddressDetails.class).size());
        // Saved directly through LitePal, without a form, so the sheet below lists 王五 and then 赵六.
        new AddressDetails("赵六", "13900000004", "华府西区4号").save();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.select).performClick();
        // idle runs the pending fragment transaction so the bottom sheet can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        // Laid out so that row 1, 赵六, exists and can be clicked.
        rows(sheet.getView());
        ((RecyclerView) sheet.getView().findViewById(R.id.recy_list)).getChildAt(1).performClick();
        // Picking reopens MainActivity, whose name, phone and address views show the picked entry.
        home = opened(home, MainActivity.class);
        assertEquals("赵六 13900000004 华府西区4号", ((TextView) home.findViewById(R.id.Tname)).getText() + " "
                + ((TextView) home.findViewById(R.id.Tphone)).getText() + " " + ((TextView) home.findViewById(R.id.Taddress)).getText());
    }
}
