/*
 * Compares old and new stop lists for StopAdapter's DiffUtil pass. An empty list counts as one
 * placeholder row, just as the adapter's getItemCount does. Positions are turned into list indexes
 * with adapter.getRealIndex and an empty filter list before lookup. Items match by id, and
 * contents match by name and location.
 */
package it.solnolia.webus.lists.adapter;

import androidx.recyclerview.widget.DiffUtil;

import it.solnolia.webus.database.room.data.model.StopBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StopDiffCallback extends DiffUtil.Callback
{
    final List<StopBase> oldItems, newItems;
    final StopAdapter adapter;

    StopDiffCallback(final List<? extends StopBase> oldItems, final List<? extends StopBase> newItems, final StopAdapter adapter)
    {
        this.oldItems = (List<StopBase>)oldItems;
        this.newItems = (List<StopBase>)newItems;
        this.adapter = adapter;
    }

    @Override
    public int getOldListSize()
    {
        // An empty list reports 1, the placeholder row. So an empty list going to three stops is a
        // diff of 1 row against 3.
        return oldItems.isEmpty() ? 1 : oldItems.size();
    }

    @Override
    public int getNewListSize()
    {
        return newItems.isEmpty() ? 1 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition)
    {
        // The placeholder never matches a real stop, so DiffUtil removes the one and inserts the
        // others.
        if((oldItems.isEmpty() && !newItems.isEmpty()) || (!oldItems.isEmpty() && newItems.isEmpty()))
            return false;

        // Both lists are empty, so the placeholder is compared with itself and stays unchanged.
        if(oldItems.isEmpty() && newItems.isEmpty())
            return true;

        final StopBase oldItem = oldItems.get(adapter.getRealIndex(oldItemPosition, oldItems, new ArrayList<>()));
        final StopBase newItem = newItems.get(adapter.getRealIndex(newItemPosition, newItems, new ArrayList<>()));

        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition)
    {
        if((oldItems.isEmpty() && !newItems.isEmpty()) || (!oldItems.isEmpty() && newItems.isEmpty()))
            return false;

        if(oldItems.isEmpty() && newItems.isEmpty())
            return true;

        final StopBase oldItem = oldItems.get(adapter.getRealIndex(oldItemPosition, oldItems, new ArrayList<>()));
        final StopBase newItem = newItems.get(adapter.getRealIndex(newItemPosition, newItems, new ArrayList<>()));

        // Objects.equals treats two nulls as equal. Coordinates and zone are not compared, so a
        // change to those alone does not mark the row as changed.
        return Objects.equals(oldItem.getName(), newItem.getName()) && Objects.equals(oldItem.getLocation(), newItem.getLocation());
    }
}
