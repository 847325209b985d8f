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
        // This size check guarantees that other has at least one leg whenever the loop body runs,
        // so get(0) below cannot go out of range.
        if (itinerary.getLegs().size() != other.getLegs().size()) {
            return false;
        }
        Iterable<Leg> legs = itinerary.getLegs();
        Intrinsics.checkNotNullExpressionValue(legs, "legs");
        // Only the first leg of each itinerary is compared.
        for (Leg leg : legs) {
            Leg leg2 = (Leg) other.getLegs().get(0);
            return Intrinsics.areEqual(leg.getMode(), leg2.getMode()) && Intrinsics.areEqual(leg.getDuration(), leg2.getDuration()) && Intrinsics.areEqual(leg.getStartTime(), leg2.getStartTime()) && Intrinsics.areEqual(leg.getEndTime(), leg2.getEndTime());
        }
        // Reached only when both leg lists are empty, so two itineraries without legs count as
        // equal.
        return true;
    }
}
