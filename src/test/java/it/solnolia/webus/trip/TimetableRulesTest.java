/*
 * Checks three pieces the timetable screen relies on, each in its own test with no server running:
 * DatePagerAdapter's mapping between page positions and yyyyMMdd date keys, the strict time and
 * date parsers in CalendarUtilsKt, and TimetableAdapter's choice of the hour section to show next.
 */
package it.solnolia.webus.trip;

import androidx.fragment.app.FragmentActivity;

import it.solnolia.webus.lists.adapter.DatePagerAdapter;
import it.solnolia.webus.lists.adapter.TimetableAdapter;
import it.solnolia.webus.timetable.TimetableSection;
import it.solnolia.webus.util.CalendarUtilsKt;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the timetable rests on: its date pages, the times and dates it reads, its hour sections. */
@RunWith(RobolectricTestRunner.class)
public class TimetableRulesTest {

    @Test
    public void datePagesRunFromTheFirstToTheLastDateOfTheDatabase() {
        // A bare FragmentActivity is built only to supply the fragment manager the adapter takes.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DatePagerAdapter pages = new DatePagerAdapter(activity.getSupportFragmentManager(), 102,
                new GregorianCalendar(2025, 0, 1), new GregorianCalendar(2025, 11, 31));
        // GregorianCalendar months count from 0, so the bounds are 1 January and 31 December 2025;
        // 2025 is not a leap year, which gives 365 pages.
        assertEquals(365, pages.getCount());
        assertEquals("20250101", pages.dateKeyAt(0));
        assertEquals("20251231", pages.dateKeyAt(364));
        // Dates outside the range clamp: a date before the first gives position 0, and a date
        // after the last gives 365, which is the page count rather than the last index 364.
        assertEquals(0, pages.positionOf(new LocalDate(2024, 6, 1)));
        assertEquals(365, pages.positionOf(new LocalDate(2026, 6, 1)));
    }

    @Test
    public void timesAndDatesAreReadStrictly() {
        // 08:15 is 8 × 60 + 15 = 495 minutes, while the unpadded 8:15 yields 0 rather than null.
        assertEquals(Integer.valueOf(495), CalendarUtilsKt.parseTimeToMinutes("08:15"));
        assertEquals(Integer.valueOf(0), CalendarUtilsKt.parseTimeToMinutes("8:15"));
        assertNull(CalendarUtilsKt.parseHour("8"));
        assertEquals(new GregorianCalendar(2024, 1, 29), CalendarUtilsKt.parseDate("20240229"));
        assertNull(CalendarUtilsKt.parseDate("20250229"));
        assertNull(CalendarUtilsKt.parseDate("2025-03-04"));
    }

    @Test
    public void theNextSectionIsTheCurrentHours() {
        ArrayList<TimetableSection> sections = new ArrayList<>();
        // Twenty-four empty sections named 00:00 to 23:00, so whatever the current hour, a section
        // carries its name.
        for (int h = 0; h < 24; h++) sections.add(new TimetableSection(String.format("%02d:00", h), Collections.emptyList()));
        int hour = new GregorianCalendar().get(GregorianCalendar.HOUR_OF_DAY);
        assertEquals(String.format("%02d:00", hour), new TimetableAdapter(sections, null).getNextContainer(null).getName());
    }
}
