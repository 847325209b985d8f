package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.markers.DatabaseBusStopsUtilsKt;
import it.solnolia.webus.model.Action;
import it.solnolia.webus.model.TimeMode;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;
import it.solnolia.webus.openapi.client.model.Place;
import it.solnolia.webus.search.SearchItem;
import it.solnolia.webus.util.CalendarUtilsKt;
import it.solnolia.webus.util.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;

/**
 * Utility class for getting specific text messages from a trip object.
 *
 */
public final class TripTextKt {

    /**
     * Gets the origin icon: a checked radio button for the current position, else an unchecked one.
     */
    public static final Drawable getOriginIcon(@NotNull Context context, @Nullable SearchItem item) {
        // A null item, or any source other than CurrentPosition, gives the unchecked icon.
        return ContextCompat.getDrawable(context,
                (item == null ? null : item.getSearchElementType()) instanceof Action.PositionAction.SetPositionAction ? R.drawable.ic_radio_button_checked
                : R.drawable.ic_radio_button_unchecked);
    }

    /**
     * Gets the origin icon's color.
     */
    @ColorInt
    public static final int getOriginColor(@NotNull Context context, @Nullable SearchItem item) {
        return ContextCompat.getColor(context,
                (item == null ? null : item.getSearchElementType()) instanceof Action.PositionAction.SetPositionAction ? R.color.info : R.color.dark_gray);
    }

    /**
     * Gets the text message that explains the departure or arrival time of the trip, with the day
     * when it is not today. For the "now" mode, the current time is shown in brackets.
     *
     * @return the explanation message
     */
    public static final String getTripDateTimeModeText(@NotNull TimeMode tripDateTimeMode, @NotNull Context context) {
        // Departure and ArriveBy share one format: "<label>: <day><time>". Now returns early with
        // its own format.
        boolean isDeparture = tripDateTimeMode instanceof TimeMode.ArrivalTime;
        String day = "";
        String time;
        StringBuilder builder;
        int label;
        if (isDeparture) {
            time = Utils.formatTimeLabel(context,
                    CalendarUtilsKt.formatHour(tripDateTimeMode.getCalendar()) + ":" + CalendarUtilsKt.formatMinute(tripDateTimeMode.getCalendar()));
            if (!CalendarUtilsKt.isToday(tripDateTimeMode.getCalendar())) {
                // The day part (short weekday, day of month, short month, then ", ") is added only
                // when the calendar is not today, so today's times show the time alone.
                day = tripDateTimeMode.getCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()) + " " + tripDateTimeMode.getCalendar().get(Calendar.DAY_OF_MONTH)
                        + " " + tripDateTimeMode.getCalendar().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + ", ";
            }
            builder = new StringBuilder();
            label = R.string.planner_options_departure;
        } else {
            if (!(tripDateTimeMode instanceof TimeMode.LastTime)) {
                if (!(tripDateTimeMode instanceof TimeMode.DepartureTime)) {
                    // Only Departure, ArriveBy and Now are handled; any other TimeMode throws.
                    throw new NoWhenBranchMatchedException();
                }
                return context.getString(R.string.accessibility_planner_options_departure_now) + " ("
                        + Utils.formatTimeLabel(context,
                        CalendarUtilsKt.formatHour(tripDateTimeMode.getCalendar()) + ":"
                        + CalendarUtilsKt.formatMinute(tripDateTimeMode.getCalendar())) + ")";
            }
            time = Utils.formatTimeLabel(context,
                    CalendarUtilsKt.formatHour(tripDateTimeMode.getCalendar()) + ":" + CalendarUtilsKt.formatMinute(tripDateTimeMode.getCalendar()));
            if (!CalendarUtilsKt.isToday(tripDateTimeMode.getCalendar())) {
                day = tripDateTimeMode.getCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()) + " " + tripDateTimeMode.getCalendar().get(Calendar.DAY_OF_MONTH)
                        + " " + tripDateTimeMode.getCalendar().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + ", ";
            }
            builder = new StringBuilder();
            label = R.string.arrive_by;
        }
        return builder.append(context.getString(label)).append(": ").append(day).append(time).toString();
    }

    /**
     * Gets the destination icon: a checked radio button for the current position, else a location pin.
     */
    public static final Drawable getDestinationIcon(@NotNull Context context, @Nullable SearchItem item) {
        return ContextCompat.getDrawable(context,
                (item == null ? null : item.getSearchElementType()) instanceof Action.PositionAction.SetPositionAction ? R.drawable.ic_radio_button_checked
                : R.drawable.ic_location_on_red);
    }

    /**
     * Gets the destination icon's color.
     */
    @ColorInt
    public static final int getDestinationColor(@NotNull Context context, @Nullable SearchItem item) {
        return ContextCompat.getColor(context,
                (item == null ? null : item.getSearchElementType()) instanceof Action.PositionAction.SetPositionAction ? R.color.info : R.color.colorPrimary);
    }

    /**
     * Gets the text with the number of stops of the leg, followed by the leg's duration when it is
     * greater than zero.
     *
     * @return the stops message, or an empty string if there is no leg
     */
    public static final String getStopsText(@Nullable Leg leg, @NotNull Context context) {
        String resourceString = null;

        if (leg != null) {
            Double duration = leg.getDuration();
            // getDuration() is unboxed right away, so the leg must carry a duration. The " -
            // <duration>" suffix is added only when it is above zero.
            if (duration.doubleValue() > 0.0) {
                int pluralsRes = R.plurals.planner_itinerary_stops;
                Resources resources = context.getResources();
                int toIndex = leg.getTo().getStopIndex();
                Integer fromIndex = leg.getFrom().getStopIndex();
                // The stop count is the difference of the stop indexes, e.g. from 3 to 7 gives 4.
                // It picks the plural form and also fills the format argument.
                int stopCount = toIndex - fromIndex.intValue();
                int toIndex1 = leg.getTo().getStopIndex();
                Integer fromIndex1 = leg.getFrom().getStopIndex();
                int stopCount1 = toIndex1 - fromIndex1.intValue();
                resourceString = resources.getQuantityString(pluralsRes, stopCount, stopCount1) + " - " + formatDuration$default(leg.getDuration().doubleValue(), false, 1, null);
            } else {
                Resources resources1 = context.getResources();
                int pluralsRes1 = R.plurals.planner_itinerary_stops;
                int toIndex = leg.getTo().getStopIndex();
                Integer fromIndex = leg.getFrom().getStopIndex();
                int stopCount = toIndex - fromIndex.intValue();
                int toIndex1 = leg.getTo().getStopIndex();
                Integer fromIndex1 = leg.getFrom().getStopIndex();
                int stopCount1 = toIndex1 - fromIndex1.intValue();
                resourceString = resources1.getQuantityString(pluralsRes1, stopCount, stopCount1);
            }
        }
        String result = resourceString;

        if (result == null) result = "";
        return result;
    }

    /**
     * Gets the line name and the departure bus stop (name and id) of a leg.
     *
     * @param leg itinerary's leg
     * @return the formatted text, or an empty string if the departure stop code is missing or is
     * not a number
     */
    public static final String getScheduledPlaceText(@NotNull Context receiver, @Nullable Leg leg) {
        String string = null;
        if (leg != null) {
            Place from = leg.getFrom();
            if (from != null) {
                String stopCode = from.getStopCode();
                if (stopCode != null) {
                    // A stop code that is not a whole number, e.g. one with letters, produces no
                    // text at all.
                    Integer stopId = StringsKt.toIntOrNull(stopCode);
                    if (stopId != null) {
                        BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(receiver, stopId.intValue());
                        int i = R.string.planner_scheduled_time_place;
                        Object[] objArr = new Object[2];
                        // The line name falls back from tripShortName to routeShortName to route,
                        // then to an empty string.
                        String tripShortName = leg.getTripShortName();
                        if (tripShortName == null) {
                            String routeShortName = leg.getRouteShortName();
                            tripShortName = routeShortName == null ? leg.getRoute() : routeShortName;
                        }
                        if (tripShortName == null) tripShortName = "";
                        objArr[0] = tripShortName;
                        objArr[1] = (busStop == null ? null : busStop.getName()) + " - #" + (busStop == null ? null : busStop.getId());
                        string = receiver.getString(i, objArr);
                    }
                }
            }
        }

        if (string == null) string = "";
        return string;
    }

    /**
     * Gets the bus trip title of a leg: the line name and the arrival bus stop name. If no bus stop
     * is found, an empty stop name is used in the message.
     *
     * @param leg itinerary's leg
     * @return a message that explains the bus trip title, or an empty string if the arrival stop
     * code is missing or is not a number
     */
    public static final String getBusTripTitle(@NotNull Context receiver, @Nullable Leg leg) {
        String string = null;
        if (leg != null) {
            Place to = leg.getTo();
            if (to != null) {
                String stopCode = to.getStopCode();
                if (stopCode != null) {
                    Integer stopId = StringsKt.toIntOrNull(stopCode);
                    if (stopId != null) {
                        BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(receiver, stopId.intValue());
                        int i = R.string.tracking_guided_card_busTrip_title;
                        Object[] objArr = new Object[2];
                        String tripShortName = leg.getTripShortName();
                        if (tripShortName == null) {
                            String routeShortName = leg.getRouteShortName();
                            tripShortName = routeShortName == null ? leg.getRoute() : routeShortName;
                        }
                        if (tripShortName == null) tripShortName = "";
                        objArr[0] = tripShortName;
                        String busStopName;
                        // An unknown stop id still yields a title, with an empty stop name.
                        if (busStop == null || (busStopName = busStop.getName()) == null) {
                            busStopName = "";
                        }
                        objArr[1] = busStopName;
                        string = receiver.getString(i, objArr);
                    }
                }
            }
        }

        if (string == null) string = "";
        return string;
    }

    /**
     * Gets the departure time text of the first bus leg of the itinerary: minutes to or since the
     * departure when it is less than an hour away, else the departure time.
     *
     * @return the message, or null if the itinerary has no bus leg
     */
    @Nullable
    public static final String getBusLegTimeText(@NotNull Itinerary receiver, @NotNull Context context) {
        String fa;
        List<Leg> legs = receiver.getLegs();
        Iterator<Leg> it = legs.iterator();

        Leg busLeg;
        while (true) {
            if (!it.hasNext()) {
                busLeg = null;
                break;
            }

            busLeg = it.next();
            // Only the first leg whose mode is exactly "BUS" counts. The comparison is
            // case-sensitive, and a null mode never matches.
            if ("BUS".equals(busLeg.getMode())) {
                break;
            }
        }

        if (busLeg == null) return null; // no bus leg in the itinerary

        Long departureTime = busLeg.getFrom().getDeparture();
        long currentTime = System.currentTimeMillis();
        // A missing departure counts as 0 seconds away. The integer division truncates toward
        // zero, e.g. -1999 ms becomes -1 s.
        long timeToArrivalSeconds = (departureTime == null ? 0L : departureTime - currentTime) / 1000;
        // less than an hour away
        if (Math.abs(timeToArrivalSeconds) < 3600L) {
            if (timeToArrivalSeconds >= 0L) {
                // roundToInt rounds halves up: 150 s gives 2.5, which becomes 3 minutes. On the
                // past side, -150 s gives -2.5, which becomes -2, shown as 2. Up to 3599 s, the
                // rounding can show 60 minutes.
                int minutes = MathKt.roundToInt(timeToArrivalSeconds / 60.0);
                fa = context.getString(
                    R.string.planner_tra,
                    String.valueOf(Math.abs(minutes)),
                    busLeg.getFrom().getName());
            } else {
                int minutes = MathKt.roundToInt(timeToArrivalSeconds / 60.0);
                fa = context.getString(
                    R.string.planner_fa,
                    String.valueOf(Math.abs(minutes)),
                    busLeg.getFrom().getName());
            }
        } else {
            // departureTime is never null here. A missing departure gives 0 seconds and takes the
            // minutes branch above.
            String hours = String.valueOf(departureTime != null ? formatTime(departureTime, context, false) : null);
            fa = context.getString(R.string.planner_at, hours, busLeg.getFrom().getName());
        }
        return fa;
    }

    @ColorInt
    public static final int getNoticeColor(@NotNull Context context, @Nullable Boolean isValid, boolean hasConnection, @Nullable List<? extends Itinerary> itineraries) {
        // TRUE gives the info color. Otherwise, an available connection with no itineraries gives
        // the error color, even when isValid is null (unlike shouldShowNoticeError). Everything
        // else gives transparent.
        return ContextCompat.getColor(context,
            Boolean.TRUE.equals(isValid) ? R.color.item_notice_info_textColor : (hasConnection && (itineraries == null || itineraries.isEmpty())) ? R.color.item_notice_error_textColor : android.R.color.transparent
            );
    }

    /**
     * Converts meters to a String representing the distance formatted into KM or M. If the distance
     * is greater than 1000 meters the length will be in whole Kilometers
     *
     * @param meters the distance in meters
     * @return [String] representing the distance in Kilometers or Meters
     */
    public static final String formatDistance(double meters) {
        // Up to 1000 meters, the value is truncated to whole meters: 999.7 gives "999 m" and 1000
        // gives "1000 m". Above that, it is truncated to whole kilometers: 1550 gives 15 hundreds,
        // then "1 km".
        int kilometers = (int) meters;
        if (meters > 1000.0) {
            int pos = (int) (meters / 100);
            kilometers = (int) ((double) pos / 10);
        }

        return kilometers + " " + ((meters > 1000.0) ? "km" : "m");
    }

    /**
     * Converts a duration in seconds into a String with hours (when at least 60 minutes) and
     * minutes.
     *
     * @param hideZeroMinutes If set to true the String will be empty if the rounded minutes are 0.
     * @return [String] representing the duration
     */
    public static final String formatDuration(double seconds, boolean hideZeroMinutes) {
        // Seconds are rounded to the nearest minute, e.g. 3690 s is 61.5, which becomes 62.
        // roundToInt throws on NaN.
        int t = MathKt.roundToInt(seconds / 60.0);
        if (t == 0 && hideZeroMinutes) {
            return "";
        }
        StringBuilder builder;
        // From 60 minutes on, hours are split off: 62 gives "1 h 2 min" and 120 gives "2 h 0 min".
        // Below that the text is minutes only.
        if (t > 59) {
            builder = new StringBuilder();
            builder.append(t / 60);
            builder.append(" h ");
            t %= 60;
        } else {
            builder = new StringBuilder();
        }
        return builder.append(t).append(" min").toString();
    }

    /**
     * Converts a duration in seconds into a String with hours (when at least 60 minutes) and
     * minutes.
     *
     * @param hideZeroMinutes If set to true the String will be empty if the rounded minutes are 0.
     * @return [String] representing the duration
     */
    public static final String formatDuration(int seconds, boolean hideZeroMinutes) {
        int t = MathKt.roundToInt(seconds / 60.0);
        if (t == 0 && hideZeroMinutes) {
            return "";
        }
        StringBuilder builder;
        if (t > 59) {
            builder = new StringBuilder();
            builder.append(t / 60);
            builder.append(" h ");
            t %= 60;
        } else {
            builder = new StringBuilder();
        }
        return builder.append(t).append(" min").toString();
    }

    /**
     * Calls [formatDuration], with hideZeroMinutes false when bit 1 of the mask is set.
     */
    public static String formatDuration$default(double seconds, boolean hideZeroMinutes, int mask, Object marker) {
        // Bit 1 forces hideZeroMinutes to false. Every caller here passes 1, so a zero duration
        // prints "0 min" rather than "".
        return formatDuration(seconds, (mask & 1) != 0 ? false : hideZeroMinutes);
    }

    /**
     * Converts an epoch-millis timestamp to the time in Europe/Rome in the format hh:mm. If showDay
     * is true and the date is not today, the weekday is appended in brackets.
     *
     * @return [String] representing the time in format hh:mm
     */
    public static final String formatTime(long timestamp, Context context, boolean showDay) {
        // The time is always shown in Europe/Rome, whatever the device time zone.
        DateTime time = new Instant(timestamp).toDateTime(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));

        // Hours and minutes are padded to two digits, e.g. 9:05 becomes "09:05", before
        // Utils.formatTimeLabel adapts the label.
        String hours = (time.getHourOfDay() < 10 ? "0" : "") + time.getHourOfDay();
        String minutes = (time.getMinuteOfHour() < 10 ? "0" : "") + time.getMinuteOfHour();
        String dateToDisplay = hours + ":" + minutes;
        String date = Utils.formatTimeLabel(context, dateToDisplay);
        String weekDay = "";
        if (showDay) {
            GregorianCalendar actualDate = time.toGregorianCalendar();
            boolean isToday = CalendarUtilsKt.isToday(actualDate);
            if (!isToday) {
                weekDay = " (" + time.toGregorianCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ")";
            }
        }

        return date + weekDay;
    }

    /**
     * Converts an epoch-millis timestamp to the time in Europe/Rome in the format hh:mm. If the
     * date is not the same day as the other timestamp, the weekday is appended in brackets.
     *
     * @return [String] representing the time in format hh:mm
     */
    public static final String formatTimeWithDate(long timestamp, long timestamp2, Context context) {
        DateTime time = new Instant(timestamp).toDateTime(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome")));

        String hours = (time.getHourOfDay() < 10 ? "0" : "") + time.getHourOfDay();
        String minutes = (time.getMinuteOfHour() < 10 ? "0" : "") + time.getMinuteOfHour();
        String date = Utils.formatTimeLabel(context, hours + ":" + minutes);
        GregorianCalendar actualDate = time.toGregorianCalendar();
        // Both timestamps are converted to the same Europe/Rome zone, so the same-day check is not
        // thrown off by the device zone.
        GregorianCalendar otherDate = new Instant(timestamp2).toDateTime(DateTimeZone.forTimeZone(TimeZone.getTimeZone("Europe/Rome"))).toGregorianCalendar();
        return date + (!CalendarUtilsKt.isSameDay(actualDate, otherDate)
                ? " (" + time.toGregorianCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + ")" : "");
    }

    /**
     * Gets the walking text of a leg, with its duration and distance.
     */
    public static final String getWalkText(@NotNull Context receiver, @Nullable Leg leg) {
        Object[] objArr = new Object[2];
        // A null leg or missing duration shows "0 min". A missing distance leaves the second
        // argument empty.
        double duration = 0.0;
        if (leg != null) {
            Double legDuration = leg.getDuration();
            if (legDuration != null) {
                duration = legDuration;
            }
        }
        objArr[0] = formatDuration$default(duration, false, 1, null);
        String distance = "";
        if (leg != null) {
            Double legDistance = leg.getDistance();
            if (legDistance != null) {
                distance = formatDistance(legDistance);
            }
        }
        objArr[1] = distance;
        return receiver.getString(R.string.planner_walk_minutes_distance, objArr);
    }

    /**
     * Checks whether the itinerary contains a bus leg.
     */
    public static final boolean hasBusLeg(@NotNull Itinerary receiver) {
        List<Leg> legs = receiver.getLegs();
        // An empty leg list is simply false. The match rule is the same exact, case-sensitive
        // "BUS" test as in getBusLegTimeText.
        if (legs.isEmpty()) {
            return false;
        }
        for (Leg leg : legs) {
            if ("BUS".equals(leg.getMode())) {
                return true;
            }
        }
        return false;
    }

    public static final boolean shouldShowNoticeError(@Nullable Boolean isValid, boolean hasConnection, @Nullable List<? extends Itinerary> itineraries) {
        // Only an explicit FALSE counts here; a null isValid never shows the error.
        return Boolean.FALSE.equals(isValid) && hasConnection && (itineraries == null || itineraries.isEmpty());
    }
}
