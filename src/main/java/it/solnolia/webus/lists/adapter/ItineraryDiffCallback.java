/*
 * Tells DiffUtil whether two itineraries are the same by value, since they carry no identifier
 * checked here: duration, leg count, start time and end time must all match, and then
 * RouteComparison.haveSameLegs must agree. The same test is used for both item identity and
 * content equality.
 */
package it.solnolia.webus.lists.adapter;

import androidx.recyclerview.widget.DiffUtil;

import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.walkstep.RouteComparison;

import java.util.List;
import java.util.Objects;

public final class ItineraryDiffCallback extends DiffUtil.Callback  {

    final List<Itinerary> oldItems;
    final List<Itinerary> newItems;

    ItineraryDiffCallback(List<? extends Itinerary> oldItems, List<? extends Itinerary> newItems) {
        // Unchecked casts; the lists are only read by this callback, never written.
        this.oldItems = (List<Itinerary>) oldItems;
        this.newItems = (List<Itinerary>) newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Itinerary oldItem = oldItems.get(oldItemPosition);
        Itinerary newItem = newItems.get(newItemPosition);

        // Objects.equals treats two null values as equal; the cheap field and size checks run
        // first so haveSameLegs is reached only when they all pass.
        return Objects.equals(oldItem.getDuration(), newItem.getDuration())
                && oldItem.getLegs().size() == newItem.getLegs().size()
                && Objects.equals(oldItem.getStartTime(), newItem.getStartTime())
                && Objects.equals(oldItem.getEndTime(), newItem.getEndTime())
                && RouteComparison.haveSameLegs(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Because contents match whenever identity does, a changed itinerary shows up in DiffUtil
        // as a removal plus an insertion instead of an in-place change.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
