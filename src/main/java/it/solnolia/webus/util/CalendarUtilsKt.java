/*
 * Converts between GregorianCalendar values, yyyyMMdd date keys and HH:mm time strings, and
 * answers calendar questions such as leap years, month lengths and whether a date counts as today.
 * Field reads go straight to Calendar.get, and the zero-based month is shifted to 1–12 wherever it
 * is exposed or formatted. formatDateKey and parseDate work on the same eight-digit key in
 * opposite directions. The today checks read the clock on each call, and isEffectivelyToday treats
 * the hours before 02:00 as part of the previous day.
 */
package it.solnolia.webus.util;

import android.content.Context;
import android.text.format.DateFormat;

import org.joda.time.DateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Classe di utility per la gestione delle date.
// Lavoriamo con i comuni oggetti GregorianCalendar, da cui otteniamo campo per campo
// le informazioni su anno, mese, giorno, ora, minuto tramite GregorianCalendar.get(Calendar.YEAR)...
//
// Le convertiamo in stringhe formattate dove e quando serve.
public final class CalendarUtilsKt {
    /**
     * For example, 1900 is divisible by 100 but not by 400, so it returns false; 2000 returns
     * true, and 2024 returns true through the divisible-by-4 branch.
     */
    public static final boolean isLeapYear(int year) {
        // Standard algorithm for leap year determination
        return year % 100 != 0 ? year % 4 == 0 : year % 400 == 0;
    }

    /**
     * Only hours 0 and 1 qualify, so the window runs from 00:00 to 01:59.
     */
    public static final boolean isEarlyMorning(GregorianCalendar gregorianCalendar) {
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 0 && hour < 2;
    }

    /**
     * Only year, month and day are copied, so the result sits at midnight in the default zone and
     * the argument is left unchanged. Calendar.add rolls over month ends, so 31 January plus 1
     * gives 1 February.
     */
    public static final GregorianCalendar addDays(GregorianCalendar gregorianCalendar, int days) {
        GregorianCalendar newCalendar = new GregorianCalendar(
                gregorianCalendar.get(Calendar.YEAR),
                gregorianCalendar.get(Calendar.MONTH),
                gregorianCalendar.get(Calendar.DAY_OF_MONTH)
        );
        newCalendar.add(Calendar.DAY_OF_MONTH, days);
        return newCalendar;
    }

    /**
     * Builds the key that parseDate reads back; for example, 5 March 2024 becomes "20240305".
     */
    public static final String formatDateKey(GregorianCalendar gregorianCalendar) {
        return formatYear(gregorianCalendar) + formatMonth(gregorianCalendar) + formatDay(gregorianCalendar);
    }

    public static final int getDayOfMonth(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final int getHourOfDay(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Calendar.MONTH counts from 0, so the +1 gives 1 for January.
     */
    public static final int getMonth(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.MONTH) + 1;
    }

    public static final int getYear(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.YEAR);
    }

    public static final int getMinute(GregorianCalendar gregorianCalendar) {
        return gregorianCalendar.get(Calendar.MINUTE);
    }

    /**
     * Unlike addDays, this changes the calendar that is passed in and returns that same object.
     */
    public static final GregorianCalendar minusOneDay(GregorianCalendar gregorianCalendar) {
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -1);
        return gregorianCalendar;
    }

    /**
     * The month itself is not range-checked here, because daysInMonth gives 31 for any month
     * outside 1–12. parseDate checks the range before calling this.
     */
    public static final boolean isValidDate(int day, int month, int year) {
        int lastDayOfMonth = daysInMonth(month, year);
        return day >= 1 && day <= lastDayOfMonth;
    }

    public static final int daysInMonth(int month, int year) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * For example, 14:30 gives 14 × 60 + 30 = 870.
     */
    public static final int minutesOfDay(GregorianCalendar gregorianCalendar) {
        return getHourOfDay(gregorianCalendar) * 60 + getMinute(gregorianCalendar);
    }

    /**
     * A null string gives null, but a string that is not in HH:mm form gives 0 because both parts
     * fall back to 0. For example, "08:15" gives 8 × 60 + 15 = 495.
     */
    public static final Integer parseTimeToMinutes(String hour) {
        return hour != null ? Integer.valueOf(((parseHour(hour) != null ? parseHour(hour) : 0) * 60) + (parseMinute(hour) != null ? parseMinute(hour) : 0)) : null;
    }

    /**
     * Compares only the calendar fields, so the time of day is ignored and each calendar is read
     * in its own zone.
     */
    public static final boolean isSameDay(GregorianCalendar gregorianCalendar, GregorianCalendar otherDay) {
        return gregorianCalendar.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR) &&
                gregorianCalendar.get(Calendar.MONTH) == otherDay.get(Calendar.MONTH) &&
                gregorianCalendar.get(Calendar.DAY_OF_MONTH) == otherDay.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Takes tomorrow from the current Joda clock and matches year, month and day; areEqual
     * compares the boxed ints by value.
     */
    public static final boolean isTomorrow(DateTime calendarDate) {
        DateTime date = DateTime.now().plusDays(1);
        return Intrinsics.areEqual(calendarDate.getYear(), date.getYear()) && Intrinsics.areEqual(calendarDate.getMonthOfYear(), date.getMonthOfYear()) && Intrinsics.areEqual(calendarDate.getDayOfMonth(), date.getDayOfMonth());
    }

    public static final boolean isSameDate(DateTime calendarDate) {
        DateTime date = DateTime.now();
        return Intrinsics.areEqual(calendarDate.getYear(), date.getYear()) && Intrinsics.areEqual(calendarDate.getMonthOfYear(), date.getMonthOfYear()) && Intrinsics.areEqual(calendarDate.getDayOfMonth(), date.getDayOfMonth());
    }

    public static final boolean isNowEarlyMorning() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        return isEarlyMorning(gregorianCalendar);
    }

    /**
     * Before 02:00 the previous day counts as today: at 01:30 on 6 March, a date of 5 March
     * returns true. minusOneDay changes the local now, so nothing outside this method is affected.
     */
    public static final boolean isEffectivelyToday(GregorianCalendar gregorianCalendar) {
        GregorianCalendar now = new GregorianCalendar();
        return isEarlyMorning(now) ? isSameDay(gregorianCalendar, minusOneDay(now)) : isToday(gregorianCalendar);
    }

    public static final boolean isToday(GregorianCalendar gregorianCalendar) {
        GregorianCalendar today = new GregorianCalendar();
        return isSameDay(gregorianCalendar, today);
    }

    /**
     * Pads the year to four digits, so year 987 becomes "0987". This keeps the date key eight
     * characters long.
     */
    public static final String formatYear(GregorianCalendar gregorianCalendar) {
        int year = gregorianCalendar.get(Calendar.YEAR);
        return StringsKt.padStart(String.valueOf(year), 4, '0');
    }

    public static final String formatMonth(GregorianCalendar gregorianCalendar) {
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        return StringsKt.padStart(String.valueOf(month), 2, '0');
    }

    public static final String formatDay(GregorianCalendar gregorianCalendar) {
        int day = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        return StringsKt.padStart(String.valueOf(day), 2, '0');
    }

    public static final String formatHour(GregorianCalendar gregorianCalendar) {
        int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        return StringsKt.padStart(String.valueOf(hour), 2, '0');
    }

    public static final String formatMinute(GregorianCalendar gregorianCalendar) {
        int minute = gregorianCalendar.get(Calendar.MINUTE);
        return StringsKt.padStart(String.valueOf(minute), 2, '0');
    }

    /**
     * Uses the device's short date format from android.text.format.DateFormat, so the output
     * changes with the locale.
     */
    public static final String formatDate(GregorianCalendar gregorianCalendar, Context context) {
        return DateFormat.getDateFormat(context).format(gregorianCalendar.getTime());
    }

    /**
     * The input must be exactly eight digits, because matchEntire rejects anything longer or
     * shorter. The month is checked against 1–12 first, since daysInMonth would otherwise accept
     * it. For example, "20240230" is rejected because February 2024 has 29 days. A valid key gives
     * a calendar at midnight, with the month shifted back to zero-based.
     */
    public static final GregorianCalendar parseDate(String input) {
        Regex regex = new Regex("(\\d{4})(\\d{2})(\\d{2})");
        MatchResult match = regex.matchEntire(input);
        if (match == null || match.getGroupValues().size() != 4) return null;

        Integer day = StringsKt.toIntOrNull(match.getGroupValues().get(3));
        Integer month = StringsKt.toIntOrNull(match.getGroupValues().get(2));
        Integer year = StringsKt.toIntOrNull(match.getGroupValues().get(1));
        List<Integer> fields = CollectionsKt.arrayListOf(day, month, year);
        if (fields.contains(null) || !(new IntRange(1, 12)).contains(month.intValue())) {
            return null;
        }

        int validDay = day;
        int validMonth = month;
        int validYear = year;

        if (!isValidDate(validDay, validMonth, validYear)) {
            return null;
        }

        return new GregorianCalendar(validYear, month - 1, day);
    }

    /**
     * matches requires the whole string to be two digits, a colon and two digits, so "8:15" gives
     * null. The values are not range-checked, so "99:99" gives 99. find then reads group 1.
     */
    public static final Integer parseHour(String hour) {
        Regex regex = new Regex("(\\d{2}):(\\d{2})");
        return !regex.matches(hour) ? null : StringsKt.toIntOrNull(regex.find(hour, 0).getGroupValues().get(1));
    }

    /**
     * Follows the same pattern as parseHour but reads group 2, so "08:15" gives 15.
     */
    public static final Integer parseMinute(String hour) {
        Regex regex = new Regex("(\\d{2}):(\\d{2})");
        return !regex.matches(hour) ? null : StringsKt.toIntOrNull(regex.find(hour, 0).getGroupValues().get(2));
    }
}
