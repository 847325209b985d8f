/*
 * Shows timetable sections as shortcut rows and replaces them through updateItems. That method
 * diffs the old and new lists by section name on a background dispatcher and applies the result on
 * the main thread. A generation counter shared by all calls lets only the newest update land, and
 * an older diff that finishes late is dropped. Until the main-thread step runs, the adapter keeps
 * showing the old items.
 */
package it.solnolia.webus.lists.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import it.solnolia.webus.databinding.ItemOrarioShortcutBinding
import it.solnolia.webus.timetable.TimetableSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrariPrevistiShortcutAdapter(val dataset:ArrayList<TimetableSection> = arrayListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var updateGeneration = 0

    /**
     * Snapshots the current rows so the diff compares a fixed old list even if dataset changes
     * while the diff is running.
     */
    fun updateItems(newItems: ArrayList<TimetableSection>) {
        val oldItems = ArrayList(dataset)
        // Example: two quick calls take generations 1 and 2. If call 1's diff finishes after call
        // 2 began, 1 != 2 and its result is discarded.
        val generation = ++updateGeneration
        GlobalScope.launch {
            withContext(Dispatchers.Default) {
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    // Sections match by name only. A renamed section becomes a removal plus an
                    // insertion.
                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        return oldItems[oldItemPosition].name == newItems[newItemPosition].name
                    }

                    override fun getOldListSize(): Int {
                        return oldItems.size
                    }

                    override fun getNewListSize(): Int {
                        return newItems.size
                    }

                    // Contents are also compared by name, so a section whose name is unchanged
                    // counts as unchanged and is not rebound.
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        return oldItems[oldItemPosition].name == newItems[newItemPosition].name
                    }
                })

                withContext(Dispatchers.Main) {
                    if (generation != updateGeneration) return@withContext
                    diffResult.dispatchUpdatesTo(this@OrariPrevistiShortcutAdapter)
                    // The lists are refilled in place, so dataset stays the same object the
                    // adapter was built with.
                    dataset.clear()
                    dataset.addAll(newItems)
                }
            }
        }
    }

    class ShortcutViewHolder(private val itemOrarioShortcutBinding: ItemOrarioShortcutBinding) : RecyclerView.ViewHolder(itemOrarioShortcutBinding.root) {
        fun bind(timeContainer: TimetableSection) {
            itemOrarioShortcutBinding.setShortcutViewModel(timeContainer)
        }
    }


    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = ItemOrarioShortcutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShortcutViewHolder(binding)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShortcutViewHolder -> {
                // The row is read through holder.adapterPosition, the holder's current position in
                // the adapter.
                val timeContainer = dataset[holder.adapterPosition]
                holder.bind(timeContainer)
            }
        }
    }

}
