/*
 * Lets DiffUtil compare two lists of stop groups as the adapter shows them. List sizes count only
 * the groups the adapter reports as visible, and each position is mapped back to its index in the
 * matching list through getRealIndex.
 */
package it.solnolia.webus.lists.adapter

import androidx.recyclerview.widget.DiffUtil
import it.solnolia.webus.data.stops.StopGroup

class StopGroupDiffCallback(
    private val oldItems: ArrayList<StopGroup>,
    private val adapter: StopGroupAdapter,
    private val newItems: ArrayList<StopGroup>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.filter{ f -> adapter.isVisible2(f) }.size

    override fun getNewListSize(): Int = newItems.filter{ f -> adapter.isVisible2(f) }.size

    /**
     * Identity is the group id, so a renamed group is reported as changed rather than removed and
     * added again.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[adapter.getRealIndex(oldItemPosition, oldItems)].id
        val new = newItems[adapter.getRealIndex(newItemPosition, newItems)].id
        return old == new
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldIndex = adapter.getRealIndex(oldItemPosition, oldItems)
        val old = oldItems[oldIndex]
        val newIndex = adapter.getRealIndex(newItemPosition, newItems)
        val new = newItems[newIndex]

        // Only the title is compared. Changes to a group's stops reach its inner adapter through
        // updateGroup.
        return old.title == new.title
    }
}
