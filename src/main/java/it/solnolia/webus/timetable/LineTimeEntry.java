/*
 * Represents one scheduled passage at a stop: its time, a label, the direction given as a stop,
 * and the route code, route name and line name. formatStopTime passes the raw time to
 * Utils.formatTimeLabel. toString builds an Italian debug line, for example "[C, R] Linea 12, ore
 * 08:15, direzione #40 - Centro (L)".
 */
package it.solnolia.webus.timetable;

import android.content.Context;

import androidx.annotation.NonNull;

import it.solnolia.webus.model2.RealtimeStop;
import it.solnolia.webus.util.Utils;

public final class LineTimeEntry {

    private final String stopTime;
    private final String label;
    /**
     * The direction is given as a stop; its id and name appear in toString.
     */
    private final RealtimeStop direction;
    private final String routeCode;
    private final String routeName;
    private final String lineName;

    public LineTimeEntry(String stopTime, String label, RealtimeStop direction, String routeCode, String routeName, String lineName) {
        this.stopTime = stopTime;
        this.label = label;
        this.direction = direction;
        this.routeCode = routeCode;
        this.routeName = routeName;
        this.lineName = lineName;
    }

    /**
     * Every field is null here; toString still works, because null values are appended as the text
     * "null".
     */
    public LineTimeEntry() {
        this(null, null, null, null, null, null);
    }

    public final String getRouteName() {
        return this.routeName;
    }

    public final String formatStopTime(Context context) {
        return Utils.formatTimeLabel(context, this.stopTime);
    }

    public final RealtimeStop getDirection() {
        return this.direction;
    }

    public final String getRouteCode() {
        return this.routeCode;
    }

    public final String getLineName() {
        return this.lineName;
    }

    public final String getStopTime() {
        return this.stopTime;
    }

    public final String getLabel() {
        return this.label;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append(this.routeCode);
        sb.append(", ");
        sb.append(this.routeName);
        sb.append("] Linea ");
        sb.append(this.lineName);
        sb.append(", ore ");
        sb.append(this.stopTime);
        sb.append(", direzione #");
        // With no direction, both the id and the name print as "null" instead of throwing.
        sb.append(this.direction == null ? null : Integer.valueOf(this.direction.getStopId()));
        sb.append(" - ");
        sb.append(this.direction == null ? null : this.direction.getStopName());
        sb.append(" (");
        sb.append(this.label);
        sb.append(')');
        return sb.toString();
    }


}
