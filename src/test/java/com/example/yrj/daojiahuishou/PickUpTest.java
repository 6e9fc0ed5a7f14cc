/*
 * Tests the recycle-image tap on the home screen, which either opens Hujiao or shows a toast
 * depending on login, saved address, collectors online and working hours. Time is faked in two
 * ways. The default time zone is shifted so the real clock shows the wanted time of day, and
 * Robolectric's SystemClock is set to a day with the wanted weekday. Zone and locale are saved at
 * construction and restored after each test.
 */
package com.example.yrj.daojiahuishou;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import appservice.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@Config(instrumentedPackages = "com.example.yrj.daojiahuishou.HomePageFragment")
public class PickUpTest extends RobolectricBase {
    /**
     * Captured at construction, before any test changes the defaults, so restoreZone can put them
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private MainActivity home;
    /**
     * Counts at() calls. Each call moves one more week ahead, so each faked day lies in a later
     * week than the one before.
     */
    private int week;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    private void at(int weekday, int hour, int minute) throws Exception {
        // Waits out the last seconds of a minute, so the minute does not roll over between
        // computing the offset and the tap.
        while (new Date().getTime() / 1000 % 60 > 55) {
            Thread.sleep(500);
        }
        // Minutes to add to the UTC time of day to reach the target, kept in 0..1439 because
        // Java's % keeps the sign. At 14:20 UTC (860) with a 10:00 target (600): (600-860)%1440 =
        // -260, +1440 = 1180, so the zone is GMT+19:40.
        int off = ((hour * 60 + minute - (int) (new Date().getTime() / 60000 % 1440)) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", off / 60, off % 60)));
        Calendar day = Calendar.getInstance();
        // Moves ahead by whole weeks, then picks the weekday inside that week.
        day.add(Calendar.WEEK_OF_YEAR, ++week);
        day.set(Calendar.DAY_OF_WEEK, weekday);
        // Robolectric's SystemClock reports whether it took the new time, and the test fails if it
        // did not.
        assertTrue(SystemClock.setCurrentTimeMillis(day.getTimeInMillis()));
    }

    /** Taps the recycle image; returns the screen it opens or its Toast, once the collectors' state is back. */
    private String tap() throws Exception {
        // Clears old toasts so only a toast from this tap ends the wait.
        ShadowToast.reset();
        home.findViewById(R.id.imagehuishou).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(home).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        Intent started = shadowOf(home).getNextStartedActivity();
        // Returns the class name relative to the package, such as ".Hujiao", or else the toast
        // text.
        return started != null ? started.getComponent().getShortClassName() : ShadowToast.getTextOfLatestToast();
    }

    private void open() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void waitOnline(final String status) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Polls the collector preferences until the app has stored the expected online
                // count.
                return status.equals(getApplication().getSharedPreferences("BrotherPrefsFile", Context.MODE_PRIVATE)
                        .getString("onlinecount", ""));
            }
        });
    }

    private void text(android.app.Activity a, int id, String expected) {
        assertEquals(expected, ((TextView) a.findViewById(id)).getText().toString());
    }

    // job 7: book in working hours, on a phone in Chinese; the first tap waits for the collectors' state
    @Test
    public void bookInWorkingHours() throws Exception {
        customerLoggedIn("13900000001", "pw");
        new AddressDetails("张三", "13900000001", "华府西区1号").save();
        Locale.setDefault(Locale.CHINA);
        open();
        // The clock is set after open(), since only the time of the tap is checked.
        at(Calendar.MONDAY, 10, 0);
        home.findViewById(R.id.imagehuishou).performClick();
        Intent started = started(home, Hujiao.class);
        Hujiao hujiao = Robolectric.buildActivity(Hujiao.class, started).setup().get();
        text(hujiao, R.id.Tname2, "张三");
        text(hujiao, R.id.Tphone2, "13900000001");
        text(hujiao, R.id.Taddress2, "华府西区1号");
        // Hujiao's day view must repeat the time text shown on the home screen.
        text(hujiao, R.id.day, ((TextView) home.findViewById(R.id.time)).getText().toString());
    }

    // job 7: the working-hours rule, Mon-Fri 8:30-16:30 (weekday from SystemClock, time of day through the zone)
    @Test
    public void workingHoursAreMondayToFriday830To1630() throws Exception {
        customerLoggedIn("13900000001", "pw");
        new AddressDetails("张三", "13900000001", "华府西区1号").save();
        open();
        // The result of this first tap is ignored. The later checks run only after the online
        // count reads "1".
        tap();
        waitOnline("1");
        at(Calendar.SATURDAY, 12, 0);
        assertEquals("非工作时间暂时无法接单", tap());
        // The minutes around each end show both limits are inclusive: 8:29 is refused and 8:30
        // accepted, and 16:30 is accepted and 16:31 refused.
        at(Calendar.MONDAY, 8, 29);
        assertEquals("非工作时间暂时无法接单", tap());
        at(Calendar.MONDAY, 8, 30);
        assertEquals(".Hujiao", tap());
        at(Calendar.FRIDAY, 16, 30);
        assertEquals(".Hujiao", tap());
        at(Calendar.FRIDAY, 16, 31);
        assertEquals("非工作时间暂时无法接单", tap());
    }

    // job 7: not logged in, missing details, no collector free
    @Test
    public void refusedWithoutLoginDetailsOrCollector() throws Exception {
        Field brothers = AppService.class.getDeclaredField("brothers");
        brothers.setAccessible(true);
        ((List<?>) brothers.get(server)).clear();
        open();
        // Without a login, the tap opens the login screen and also shows a toast.
        assertEquals(".login_register.LoginnActivity", tap());
        assertEquals("还没有登录哦", ShadowToast.getTextOfLatestToast());
        customerLoggedIn("13900000001", "pw");
        // Logged in but with no saved address, the tap is refused for missing details.
        assertEquals("请输入完整信息", tap());
        new AddressDetails("张三", "13900000001", "华府西区1号").save();
        // Reopened so the home screen reads the address saved just before.
        open();
        at(Calendar.MONDAY, 10, 0);
        assertEquals("小哥繁忙无法接单", tap());
        waitOnline("0");
        // The refusal holds both before and after the app records zero collectors online.
        assertEquals("小哥繁忙无法接单", tap());
    }
}
