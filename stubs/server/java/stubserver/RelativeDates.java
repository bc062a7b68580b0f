package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in server (stubs/server), not part of the app: dates that the seed gives relative to the
 * day the server runs (the points, packages, lottery, donation and attendance sections), so the
 * seeded data stays current whatever the date. Used by the points-area services and the
 * attendance list.
 */
final class RelativeDates {
    private RelativeDates() {
    }

    /** Midnight of today plus days (negative = in the past). */
    static Date dayStart(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The last second of today plus days. */
    static Date dayEnd(int days) {
        return new Date(dayStart(days + 1).getTime() - 1000L);
    }

    /**
     * "MM-dd" of the current year plus yearOffset, at 10:00; a day of this year that has not
     * come yet is taken as today (so "this year" rows never lie in the future).
     */
    static Date inYear(int yearOffset, String monthDay) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) + yearOffset;
        String[] md = monthDay.split("-");
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(year, Integer.parseInt(md[0]) - 1, Integer.parseInt(md[1]), 10, 0, 0);
        Date date = d.getTime();
        Date now = new Date();
        return date.after(now) ? dayStart(0) : date;
    }

    /** The last second of the current year. */
    static Date yearEnd() {
        Calendar c = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(c.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
        return d.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss", the text form the app compares with its own clock. */
    static String text(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** "yyyy-MM-dd" to a date, null when empty or not a date. */
    static Date parseDay(String day) {
        if (day == null || day.trim().isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(day.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
