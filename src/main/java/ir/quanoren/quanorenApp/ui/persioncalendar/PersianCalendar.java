package ir.quanoren.quanorenApp.ui.persioncalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A calendar, today by default, read and set as a Persian (Solar Hijri) date with months 1..12.
 * The Gregorian date it holds is converted through PersianCalendarUtils' Julian Day Count, where
 * months count from 0.
 */
public class PersianCalendar extends GregorianCalendar {
    // Julian Day Number of 1970-01-01.
    private static final long EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public PersianCalendar() {
        super();
    }

    /**
     * Moves to the given Persian date, month 1..12; the time of day stays.
     */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long julianDay = PersianCalendarUtils.persianToJulian(persianYear, persianMonth - 1, persianDay);
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis((julianDay - EPOCH_JULIAN_DAY) * DAY_MILLIS);
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    private long persianDate() {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        return PersianCalendarUtils.julianToPersian(utc.getTimeInMillis() / DAY_MILLIS + EPOCH_JULIAN_DAY);
    }

    public int getPersianYear() {
        return (int) (persianDate() >> 16);
    }

    public int getPersianMonth() {
        return (int) ((persianDate() >> 8) & 0xff) + 1;
    }

    public int getPersianDay() {
        return (int) (persianDate() & 0xff);
    }
}
