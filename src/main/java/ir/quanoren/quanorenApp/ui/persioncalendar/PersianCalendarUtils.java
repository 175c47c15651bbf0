package ir.quanoren.quanorenApp.ui.persioncalendar;

/**
 * Convert dates between Solar Hijri (Persian) and Julian Day Count (JDC).
 * Persian dates are packed into a long as (year << 16) | (month << 8) | day, with months counted from 0.
 */
public class PersianCalendarUtils {
    /**
     * Converts a date in the Persian calendar (month counted from 0) to the corresponding date in the Julian Day Count.
     */
    public static long persianToJulian(long year, int month, int day) {
        // Worked example: persianToJulian(475, 0, 1) gives epbase 1, epoch 475 and 1 + 0 + 115 +
        // 173010 + 0 + 1948320 = 2121446, the day julianToPersian counts from.
        long julianDayNo;
        long epbase;
        long epoch;
        epbase = year - 474;
        // mod is the floored modulo below, so epoch stays in 474..3293 even for years before
        // 474 (year 473 gives epbase -1 and epoch 474 + 2819).
        epoch = 474 + mod(epbase, 2820);
        // Months 0..6 start at month * 31 days and later months at month * 30 + 6, so month 6
        // starts at day offset 186 and month 7 at 216.
        julianDayNo =
                day
                        + (month < 7 ? month * 31 : (month * 30) + 6)
                        + (long) Math.floor(((epoch * 682) - 110) / 2816.0)
                        + (epoch - 1) * 365
                        + (long) Math.floor(epbase / 2820.0) * 1029983
                        + 1948320;

        return julianDayNo;
    }

    /**
     * Test if the given Persian year is leap or not.
     */
    public static boolean isPersianLeapYear(int year) {
        long epbase;
        long epoch;

        epbase = year - 474;
        epoch = 474 + mod(epbase, 2820);
        // The 682/2816 ratio is the same one persianToJulian uses to count leap days within the
        // 2820-year cycle.
        return mod((epoch + 38) * 682.0, 2816) < 682;
    }

    /**
     * Converts a date of the Julian Day Count to the corresponding packed date in the Persian calendar.
     */
    public static long julianToPersian(long julianDayNo) {
        long year, month, day, depoch, cycle;
        long ycycle, dayOfYear;

        // depoch counts days from the first day of year 475, the start of a 2820-year cycle of
        // 1029983 days.
        depoch = julianDayNo - persianToJulian(475, 0, 1);
        cycle = mod(depoch, 1029983);
        // The last day of a cycle (offset 1029982) is handled apart and maps to the cycle's final
        // year, 2820.
        ycycle = cycle == 1029982 ? 2820 : (long) Math.floor(((cycle * 2816) + 1031337) / 1028522.0);

        year = 474 + (2820 * (long) Math.floor(depoch / 1029983.0)) + ycycle;
        dayOfYear = 1 + julianDayNo - persianToJulian(year, 0, 1);
        // dayOfYear counts from 1. Past day 186 the months have 30 days after a 6-day
        // shift: day 187 gives ceil(181 / 30) - 1 = 6, and day 186 gives ceil(186 / 31) - 1 = 5.
        month = dayOfYear > 186 ? (long) Math.ceil((dayOfYear - 6) / 30.0) - 1 : (long) Math.ceil(dayOfYear / 31.0) - 1;
        day = (int) (julianDayNo - (persianToJulian(year, (int) month, 1) - 1));
        // Month and day are below 256, so adding the shifted fields gives the same result as
        // OR-ing them.
        return ((year << 16) + (month << 8)) + day;
    }

    /**
     * Floored modulo: a - floor(a / b) * b.
     */
    public static long mod(double a, double b) {
        // Unlike %, the result takes the sign of b. mod(-1, 2820) is 2819, not -1. The cast drops
        // any fraction.
        return (long) ((a - (Math.floor(a / b) * b)));
    }
}
