// Part of the stand-in of the app's server (see StandInServer): Persian (solar hijri) dates for
// the replies, written as the app shows them, yyyy/MM/dd-HH:mm with Latin digits.
package standin;

import java.time.LocalDateTime;
import java.time.ZoneId;

final class PersianDate {

    private PersianDate() {
    }

    static String format(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        int[] d = fromGregorian(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        return String.format("%04d/%02d/%02d-%02d:%02d", d[0], d[1], d[2], t.getHour(), t.getMinute());
    }

    /** Day count from a fixed epoch, then 33-year cycles, 4-year runs, and the month lengths 6x31, 5x30, 29/30. */
    static int[] fromGregorian(int gy, int gm, int gd) {
        int[] monthStarts = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStarts[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }
}
