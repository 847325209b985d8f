package it.solnolia.webus.walkstep;

import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;

import kotlin.jvm.internal.Intrinsics;

public final class RouteComparison {
    /**
     * True when both itineraries have the same number of legs and the compared legs match on mode,
     * duration, start time and end time.
     */
    public static final boolean haveSameLegs(Itinerary itinerary, Itinerary other) {
        Intrinsics.checkNotNullParameter(itinerary, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // This size check guarantees that other has as many legs as itinerary,
        // so get(i) below cannot go out of range.
        if (itinerary.getLegs().size() != other.getLegs().size()) {
            return false;
        }
        Iterable<Leg> legs = itinerary.getLegs();
        Intrinsics.checkNotNullExpressionValue(legs, "legs");
        // Each leg is compared with the leg at the same position in other.
        int i = 0;
        for (Leg leg : legs) {
            Leg leg2 = (Leg) other.getLegs().get(i++);
            if (!(Intrinsics.areEqual(leg.getMode(), leg2.getMode()) && Intrinsics.areEqual(leg.getDuration(), leg2.getDuration()) && Intrinsics.areEqual(leg.getStartTime(), leg2.getStartTime()) && Intrinsics.areEqual(leg.getEndTime(), leg2.getEndTime()))) {
                return false;
            }
        }
        // Reached when every leg matches, so two itineraries without legs also count as
        // equal.
        return true;
    }
}
