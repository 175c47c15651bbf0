/*
 * Builds three equal-width NumberPicker wheels for a Persian year, month and day, and keeps the
 * day wheel's maximum matched to the chosen month and year. One shared change listener recomputes
 * the day range and then reports the date to the optional OnDateChangedListener. Dates come in
 * through setDisplayPersianDate and go out through getDisplayPersianDate, both by way of
 * PersianCalendar.
 */
package ir.quanoren.quanorenApp.ui.persioncalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Year, month and day wheels for a Persian date, showing today at first. The day wheel follows
 * the month's length (31 days in months 1..6, 30 in 7..11, and 29 or 30 in month 12).
 */
public class PersianDatePicker extends LinearLayout {
    private static final int MIN_YEAR = 1300;
    private static final int MAX_YEAR = 1450;

    private Context context;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private OnDateChangedListener listener;

    public PersianDatePicker(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PersianDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(MIN_YEAR, MAX_YEAR);
        monthPicker = addPicker(1, 12);
        dayPicker = addPicker(1, 31);

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The range is fixed before the date is reported, so a day cut down by a shorter
                // month (31 to 30, say) is reported at its new value.
                updateDayRange();
                if (listener != null)
                    listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);

        setDisplayPersianDate(new PersianCalendar());
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus on the picker's inner views, so its text field never takes focus.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void updateDayRange() {
        int month = monthPicker.getValue();
        // Example: month 12 of a year that isPersianLeapYear rejects gives 29; month 8 gives 30
        // whatever the year.
        int days = month <= 6 ? 31 : (month <= 11 || PersianCalendarUtils.isPersianLeapYear(yearPicker.getValue())) ? 30 : 29;
        dayPicker.setMaxValue(days);
    }

    public void setDisplayPersianDate(PersianCalendar displayPersianDate) {
        yearPicker.setValue(displayPersianDate.getPersianYear());
        monthPicker.setValue(displayPersianDate.getPersianMonth());
        // The range is set after year and month but before the day, so day 30 in month 12 of a
        // leap year is not cut to an older maximum of 29.
        updateDayRange();
        dayPicker.setValue(displayPersianDate.getPersianDay());
    }

    /**
     * The result keeps the current time of day, since setPersianDate changes only the date.
     */
    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar displayPersianDate = new PersianCalendar();
        displayPersianDate.setPersianDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        return displayPersianDate;
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.listener = onDateChangedListener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(int newYear, int newMonth, int newDay);
    }
}
