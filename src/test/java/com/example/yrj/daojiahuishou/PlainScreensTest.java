/*
 * Runs smoke tests for screens and helpers with little logic. It decodes the Qrcode image with
 * ZXing and checks its content, reads the price text, opens several simple screens, checks the
 * cancel-reason radio buttons, and lays out History_order's rows. It also calls MatchUtils.find,
 * ClassifyDetailAdapter and AddressSearchHolder directly on CityBean lists.
 */
package com.example.yrj.daojiahuishou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yrj.daojiahuishou.adapter.ClassifyDetailAdapter;
import com.example.yrj.daojiahuishou.entity.CityBean;
import com.example.yrj.daojiahuishou.holder.AddressSearchHolder;
import com.example.yrj.daojiahuishou.utils.MatchUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class PlainScreensTest extends RobolectricBase {

    // job 10: Qrcode shows the customer's id as a QR code; PriceActivity lists the nine prices
    @Test
    public void qrcodeAndPrices() throws Exception {
        customerLoggedIn("13900000001", "pw");
        // A second login follows the first, so the QR code must carry the later customer's id,
        // "2".
        customerLoggedIn("13900000002", "pw");
        Activity qrcode = Robolectric.buildActivity(Qrcode.class).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qrcode.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads ARGB pixels row by row, with a stride equal to the width, which is the layout
        // RGBLuminanceSource expects. HybridBinarizer then turns them into black and white for the
        // decoder.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("2", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        Activity price = Robolectric.buildActivity(PriceActivity.class).setup().get();
        // The price text is split on line breaks. It must have exactly nine lines, and the first,
        // second and last are checked.
        String[] lines = ((TextView) price.findViewById(R.id.price_text)).getText().toString().split("\n");
        assertEquals(9, lines.length);
        assertEquals("纸板：1.5 积分/kg", lines[0]);
        assertEquals("玻璃：0.04 积分/kg", lines[1]);
        assertEquals("家电：5.0 积分/kg", lines[8]);
    }

    // job 12: AwardRecordingActivity (我的 → 奖励记录), LocationChooseActivity, CanclereasonActivity and History_order open
    @Test
    public void plainScreens() throws Exception {
        customerLoggedIn("13900000001", "pw");
        assertNotNull(mine(R.id.mine_award, AwardRecordingActivity.class).findViewById(R.id.awa_titlebar));
        assertFalse(Robolectric.buildActivity(LocationChooseActivity.class).setup().get().isFinishing());

        Activity reasons = Robolectric.buildActivity(CanclereasonActivity.class).setup().get();
        RadioButton first = (RadioButton) reasons.findViewById(R.id.radioButton);
        RadioButton third = (RadioButton) reasons.findViewById(R.id.radioButton3);
        // Clicking the third button after the first must leave only the third checked.
        first.performClick();
        third.performClick();
        assertTrue(third.isChecked());
        assertFalse(first.isChecked());

        Activity history = Robolectric.buildActivity(History_order.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        // The 4000-pixel height gives room for all seven rows. With a shorter list, fewer children
        // would be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            // Every row shows the same fixed text.
            assertEquals("25845 7:58 \u7b2c\u4e00\u7c7b\u5783\u573e",
                    ((TextView) list.getChildAt(i).findViewById(R.id.order_item)).getText().toString());
        }
    }

    // job 12: MatchUtils.find by Chinese, whole pinyin and initials; ClassifyDetailAdapter and AddressSearchHolder rows
    @Test
    public void citySearch() {
        List<CityBean> cities = Arrays.asList(new CityBean("北京"), new CityBean("南京"), new CityBean("上海"),
                new CityBean("北海"));
        // Chinese substring, full pinyin, initials and pinyin substring all match. Results keep
        // the input order ("hai" gives 上海 before 北海), and no match leaves the list empty.
        assertEquals("[北京, 南京]", found("京", cities));
        assertEquals("[北京]", found("beijing", cities));
        assertEquals("[北京]", found("bj", cities));
        assertEquals("[上海, 北海]", found("hai", cities));
        assertEquals("[]", found("广州", cities));

        // Overriding isTitle makes the adapter show the pinyin initial, "B" for 北京, instead of the
        // name.
        CityBean title = new CityBean("北京") {
            @Override
            public boolean isTitle() {
                return true;
            }
        };
        ClassifyDetailAdapter adapter = new ClassifyDetailAdapter(getApplication(),
                Arrays.asList(title, new CityBean("上海")), null);
        FrameLayout parent = new FrameLayout(getApplication());
        assertEquals("B", bound(adapter, parent, 0));
        assertEquals("上海", bound(adapter, parent, 1));

        // The row layout's root is itself the TextView, which is why the cast below works.
        View row = LayoutInflater.from(getApplication()).inflate(R.layout.item_classify_detail, parent, false);
        new AddressSearchHolder(row, 0, null).bindHolder(new CityBean("南京"), 0);
        assertEquals("南京", ((TextView) row).getText().toString());
    }

    /**
     * Runs the search and returns the region names in List.toString form, such as "[北京, 南京]", so
     * one string comparison checks both content and order.
     */
    private static String found(String keyword, List<CityBean> cities) {
        List<CityBean> result = new ArrayList<CityBean>();
        MatchUtils.find(keyword, cities, result);
        List<String> names = new ArrayList<String>();
        for (CityBean city : result) {
            names.add(city.getRegionName());
        }
        return names.toString();
    }

    private static String bound(ClassifyDetailAdapter adapter, FrameLayout parent, int position) {
        // Creates a holder for the view type of the given position, binds that item, and returns
        // the text of its root view. The cast to RvHolder matches the type onBindViewHolder takes.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder((com.example.yrj.daojiahuishou.base.RvHolder) holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }
}
