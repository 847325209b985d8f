/*
 * Pages one fragment per calendar day, from firstDate to lastDate inclusive, for the route in
 * routeId, and only the visible page is resumed. getCount, getItem and dateKeyAt each turn a page
 * position into a day by adding that many days to firstDate, so position 0 is firstDate.
 * positionOf goes the other way and maps a date back to a page index. The calendar fields are read
 * on every call and never copied.
 */
package it.solnolia.webus.lists.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.joda.time.Days;

import it.solnolia.webus.fragment.CalendarDateFragment;

import java.util.GregorianCalendar;
import java.util.Objects;

public final class DatePagerAdapter extends FragmentStatePagerAdapter {

    private final int routeId;
    private final GregorianCalendar firstDate, lastDate;

    public DatePagerAdapter(FragmentManager fm, int routeId, GregorianCalendar firstDate, GregorianCalendar lastDate) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.routeId = routeId;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
    }

    /**
     * Dates on or before firstDate give 0, and dates on or after lastDate give getCount(), which
     * is one past the last page index. Any other date is found by stepping day offsets from
     * firstDate. If no day matches, index stays 0.
     */
    public int positionOf(org.joda.time.LocalDate localDate) {
        org.joda.time.LocalTime now = new org.joda.time.LocalTime();
        org.joda.time.LocalDate startDate = org.joda.time.LocalDate.fromCalendarFields(firstDate);
        org.joda.time.LocalDate endDate = org.joda.time.LocalDate.fromCalendarFields(lastDate);

        int position = 0;

        if(localDate.compareTo(startDate) > 0) {
            // A date equal to lastDate also lands here, so it gets getCount() and not the index of
            // its own page.
            if (localDate.compareTo(endDate) >= 0) {
                position = getCount();
            } else {
                int index = 0;

                for(int i = 0, count = getCount(); i <= count; i++) {
                    org.joda.time.LocalDate current = startDate.plusDays(i);

                    if(Objects.equals(current, localDate)) {
                        index = i;
                        break;
                    }
                }

                // The current local hour is read at call time. For example, a match at offset 3
                // returns 2 at 01:30 and 3 at 02:00. A matched offset is at least 1 here, so the
                // result is never negative.
                int value = now.getHourOfDay();
                // For a value of 0 or 1 the page before the matching one is used
                position = (value >= 0 && value <= 1) ? index - 1 : index;
            }
        }

        return position;
    }

    /**
     * Joins getYear(), getMonthOfYear() and getDayOfMonth() with no separator, after passing them through padStart with widths 4, 2 and
     * 2.
     */
    public String dateKeyAt(int at) {
        // Uses the same day offset as getItem, so a key matches the page at that position. For
        // example, month 3 pads to "03".
        org.joda.time.LocalDate date = org.joda.time.LocalDate.fromCalendarFields(firstDate).plusDays(at);

        String y = String.valueOf(date.getYear());
        String m = String.valueOf(date.getMonthOfYear());
        String d = String.valueOf(date.getDayOfMonth());

        y = kotlin.text.StringsKt.padStart(y, 4, '0');
        m = kotlin.text.StringsKt.padStart(m, 2, '0');
        d = kotlin.text.StringsKt.padStart(d, 2, '0');

        return y + m + d;
    }

    @Override
    public int getCount() {
        // Calendar days are counted inclusively, and time of day is ignored. Equal first and last
        // dates give 1 page.
        return Days.daysBetween(org.joda.time.LocalDate.fromCalendarFields(firstDate), org.joda.time.LocalDate.fromCalendarFields(lastDate)).getDays() + 1;
    }

    @Override
    public Fragment getItem(int position) {
        org.joda.time.LocalDate date = org.joda.time.LocalDate.fromCalendarFields(firstDate).plusDays(position);

        return CalendarDateFragment.Factory.newInstance(routeId, date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }
}
