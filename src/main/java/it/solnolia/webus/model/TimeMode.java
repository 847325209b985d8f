/*
 * Holds a chosen date and time in one of three modes, ArrivalTime, DepartureTime or LastTime, and
 * lets a caller change the date, hour, minute or mode one step at a time. Each with method reads
 * the current calendar, sets fields on it and wraps it in a new TimeMode. The calendar object
 * therefore passes from one value to the next rather than being copied. The subclass is chosen by
 * instanceof checks, and an unknown subclass throws NoWhenBranchMatchedException.
 */
package it.solnolia.webus.model;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import it.solnolia.webus.util.CalendarUtilsKt;

public abstract class TimeMode {
    private TimeMode(){}

    public TimeMode(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ArrivalTime extends TimeMode {
        /**
         * Never null, because the constructor rejects null and nothing here reassigns it; the
         * object it points to is still changed in place by the with methods.
         */
        private GregorianCalendar calendar;

        public ArrivalTime(GregorianCalendar gregorianCalendar) {
            super(null);
            Intrinsics.checkNotNullParameter(gregorianCalendar, "_dateTime");
            this.calendar = gregorianCalendar;
        }

        // Default-arguments constructor: bit 1 of the mask selects the current time.
        public ArrivalTime(GregorianCalendar gregorianCalendar, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? new GregorianCalendar() : gregorianCalendar);
        }

        @Override
        public GregorianCalendar getCalendar() {
            return this.calendar;
        }
    }

    public static final class DepartureTime extends TimeMode {
        private GregorianCalendar calendar;

        public DepartureTime(GregorianCalendar gregorianCalendar) {
            super(null);
            Intrinsics.checkNotNullParameter(gregorianCalendar, "_dateTime");
            this.calendar = gregorianCalendar;
        }

        // Default-arguments constructor: bit 1 of the mask selects the current time.
        public DepartureTime(GregorianCalendar gregorianCalendar, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? new GregorianCalendar() : gregorianCalendar);
        }

        @Override
        public GregorianCalendar getCalendar() {
            return this.calendar;
        }
    }

    public static final class LastTime extends TimeMode {
        private GregorianCalendar calendar;

        public LastTime(GregorianCalendar gregorianCalendar) {
            super(null);
            Intrinsics.checkNotNullParameter(gregorianCalendar, "_dateTime");
            this.calendar = gregorianCalendar;
        }

        // Default-arguments constructor: bit 1 of the mask selects the current time.
        public LastTime(GregorianCalendar gregorianCalendar, int defaultsMask, DefaultConstructorMarker marker) {
            this((defaultsMask & 1) != 0 ? new GregorianCalendar() : gregorianCalendar);
        }

        @Override
        public GregorianCalendar getCalendar() {
            return this.calendar;
        }
    }

    /**
     * Each subclass returns its stored calendar itself, not a copy, which is what lets the with
     * methods set fields on it directly.
     */
    public abstract GregorianCalendar getCalendar();

    /**
     * Copies only the year, month and day from the given date into this value's calendar, leaving
     * hour and minute as they were. For example, a value at 08:15 combined with a date on another
     * day gives 08:15 on that other day.
     */
    public final TimeMode withDate(GregorianCalendar gregorianCalendar) {
        TimeMode departureTime;
        Intrinsics.checkNotNullParameter(gregorianCalendar, "date");
        // instanceof picks the branch, and a subclass other than these three reaches the throw.
        if (!(this instanceof DepartureTime)) {
            if (this instanceof ArrivalTime) {
                // The calendar fetched here is the receiver's own, so setting fields also changes
                // this TimeMode and any earlier value that shares the object.
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.YEAR, CalendarUtilsKt.getYear(gregorianCalendar));
                // Calendar.MONTH counts from 0, with January as 0, so the value from getMonth is
                // lowered by one before it is stored; a getMonth of 3 is set as 2.
                calendar.set(Calendar.MONTH, CalendarUtilsKt.getMonth(gregorianCalendar) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, CalendarUtilsKt.getDayOfMonth(gregorianCalendar));
                departureTime = new ArrivalTime(calendar);
            } else if (this instanceof LastTime) {
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.YEAR, CalendarUtilsKt.getYear(gregorianCalendar));
                calendar.set(Calendar.MONTH, CalendarUtilsKt.getMonth(gregorianCalendar) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, CalendarUtilsKt.getDayOfMonth(gregorianCalendar));
                departureTime = new LastTime(calendar);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            GregorianCalendar calendar = getCalendar();
            calendar.set(Calendar.YEAR, CalendarUtilsKt.getYear(gregorianCalendar));
            calendar.set(Calendar.MONTH, CalendarUtilsKt.getMonth(gregorianCalendar) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, CalendarUtilsKt.getDayOfMonth(gregorianCalendar));
            departureTime = new ArrivalTime(calendar);
        }
        return departureTime;
    }

    /**
     * Sets the 24-hour field, so 14 means 2 pm. Under GregorianCalendar's lenient default, an
     * out-of-range hour such as 25 rolls into the next day when fields are recomputed.
     */
    public final TimeMode withHour(int hour) {
        TimeMode departureTime;
        if (!(this instanceof DepartureTime)) {
            if (this instanceof ArrivalTime) {
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                departureTime = new ArrivalTime(calendar);
            } else if (this instanceof LastTime) {
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                departureTime = new LastTime(calendar);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            GregorianCalendar calendar = getCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            departureTime = new ArrivalTime(calendar);
        }
        return departureTime;
    }

    /**
     * Sets only the minute field, leaving date and hour unchanged; as with the hour, a value past
     * 59 rolls forward under lenient defaults.
     */
    public final TimeMode withMinute(int minute) {
        TimeMode departureTime;
        if (!(this instanceof DepartureTime)) {
            if (this instanceof ArrivalTime) {
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.MINUTE, minute);
                departureTime = new ArrivalTime(calendar);
            } else if (this instanceof LastTime) {
                GregorianCalendar calendar = getCalendar();
                calendar.set(Calendar.MINUTE, minute);
                departureTime = new LastTime(calendar);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            GregorianCalendar calendar = getCalendar();
            calendar.set(Calendar.MINUTE, minute);
            departureTime = new ArrivalTime(calendar);
        }
        return departureTime;
    }

    /**
     * Keeps this value's time and takes only the type of the given mode, whose own calendar is
     * ignored; the result shares this calendar object. For example, an ArrivalTime at 09:00 given
     * any DepartureTime yields a DepartureTime at 09:00.
     */
    public final TimeMode withMode(TimeMode timeMode) {
        TimeMode timeMode2;
        Intrinsics.checkNotNullParameter(timeMode, "mode");
        if (timeMode instanceof DepartureTime) {
            timeMode2 =  new DepartureTime(getCalendar());
        } else if (timeMode instanceof ArrivalTime) {
            timeMode2 =  new ArrivalTime(getCalendar());
        } else if (timeMode instanceof LastTime) {
            timeMode2 =  new LastTime(getCalendar());
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return timeMode2;
    }
}
