/*
 * Checks three of the app's own views and helpers under Robolectric. The Persian calendar must
 * convert fixed dates in both directions. The number watcher must group digits while they are
 * typed. A tap on the ripple view must call its click listener and its completion listener once
 * each. Every test builds its own objects, so the tests share no state and may run in any order.
 */
package ir.quanoren.quanorenApp.ui;

import ir.quanoren.quanorenApp.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendar;
import ir.quanoren.quanorenApp.ui.persioncalendar.PersianCalendarUtils;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class OwnViewsTest extends AppTest {

    /**
     * Uses a fresh calendar for each direction, so a fault in either direction fails on its own.
     * pm counts Persian months from 1, while gm is a zero-based Calendar constant.
     */
    private static void assertBothWays(int py, int pm, int pd, int gy, int gm, int gd) {
        PersianCalendar toGregorian = new PersianCalendar();
        toGregorian.setPersianDate(py, pm, pd);
        assertEquals(gy, toGregorian.get(Calendar.YEAR));
        assertEquals(gm, toGregorian.get(Calendar.MONTH));
        assertEquals(gd, toGregorian.get(Calendar.DAY_OF_MONTH));

        PersianCalendar toPersian = new PersianCalendar();
        toPersian.set(gy, gm, gd);
        assertEquals(py, toPersian.getPersianYear());
        assertEquals(pm, toPersian.getPersianMonth());
        assertEquals(pd, toPersian.getPersianDay());
    }

    @Test
    public void persianCalendarConvertsKnownDatesBothWays() {
        assertBothWays(1403, 1, 1, 2024, Calendar.MARCH, 20);
        // Month 6 is the last of 31 days.
        assertBothWays(1403, 6, 31, 2024, Calendar.SEPTEMBER, 21);
        // This day follows 1403/6/31 by one day, which proves the 31-day months stop exactly at
        // month 6.
        assertBothWays(1403, 7, 1, 2024, Calendar.SEPTEMBER, 22);
        // 1399 is leap for PersianCalendarUtils: Esfand has a 30th day before the new year.
        assertTrue(PersianCalendarUtils.isPersianLeapYear(1399));
        // These two calls pin the leap day: 1399/12/30 and 1400/1/1 must be the consecutive days
        // 20 and 21 March 2021.
        assertBothWays(1399, 12, 30, 2021, Calendar.MARCH, 20);
        assertBothWays(1400, 1, 1, 2021, Calendar.MARCH, 21);
    }

    @Test
    public void numberTextWatcherGroupsTypedDigits() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Two watchers on one field, as DpEditTextPriceLayout has.
        field.addTextChangedListener(new NumberTextWatcher(field, "#,###"));
        field.addTextChangedListener(new NumberTextWatcher(field, "#,###"));
        // Digits go in one at a time at the cursor, as when typing, so after each insert both
        // watchers reformat text that is already grouped.
        for (char digit : "1234567".toCharArray())
            field.getText().insert(field.getSelectionEnd(), String.valueOf(digit));

        String text = field.getText().toString();
        assertEquals("1,234,567", text);
        assertEquals(text.length(), field.getSelectionEnd());
        assertEquals(1234567L, Long.parseLong(text.replace(",", "")));
    }

    @Test
    public void rippleViewTapRunsClickAndCompleteOnce() {
        Context context = RuntimeEnvironment.getApplication();
        final RippleView ripple = new RippleView(context);
        final int[] clicks = new int[1];
        final int[] completes = new int[1];
        ripple.setOnClickListener(v -> {
            assertSame(ripple, v);
            clicks[0]++;
        });
        ripple.setOnRippleCompleteListener(r -> {
            assertSame(ripple, r);
            completes[0]++;
        });

        ripple.performClick();
        // Runs every task posted to the main looper within one second, which the completion count
        // needs before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, clicks[0]);
        assertEquals(1, completes[0]);
    }
}
