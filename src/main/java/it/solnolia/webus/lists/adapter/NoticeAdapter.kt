/*
 * Shows a list of notices in a RecyclerView, each row able to expand, plus a single empty-state
 * row when no notice passes the current filters. A toggle coming from a row is forwarded to the
 * outer listener, then rebuilds the list from copies made by mapItem and hands it to applyUpdate
 * on the main thread, one update at a time. calculateDiff3 compares only the visible items,
 * matching them by notice id and then by expanded state and text fields. Binding a notice row also
 * builds a nested route list, with its own adapter, layout manager and spacing decoration, from
 * the notice's route references.
 */
package it.solnolia.webus.lists.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.window.DisplayUtils
import it.solnolia.webus.R
import it.solnolia.webus.callbacks.RouteAdapterListener
import it.solnolia.webus.callbacks2.NoticeCallbacks
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.getRouteByRouteIdAndAgencyId
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.NoticeRoute
import it.solnolia.webus.database.room.extra.entity.NoticeStop
import it.solnolia.webus.databinding.ItemEmptyBinding
import it.solnolia.webus.databinding.NoticeItemBinding
import it.solnolia.webus.lists.layoutmanager.RouteLayoutManager
import it.solnolia.webus.ui.decoration.RouteSpacingDecoration
import it.mellania.improvedadapter.ImprovedAdapter
import it.mellania.improvedadapter.ImprovedAttribute
import it.mellania.improvedadapter.ImprovedFilter
import it.mellania.improvedadapter.applyUpdate
import it.mellania.improvedadapter.mapToArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The listener is optional, so the toggle and remove callbacks still work without one. When
 * showEmptyView is false, a list with nothing visible shows zero rows instead of the empty-state
 * row.
 */
class NoticeAdapter(
    private val listener: NoticeClickListener? = null,
    private val showEmptyView: Boolean = true
) : ImprovedAdapter<NoticeAdapter.ExpandableNotice>(),
    NoticeCallbacks {

    /**
     * The view type that getItemViewType returns when no item is visible. onCreateViewHolder
     * builds an EmptyViewHolder for it, since any type other than defaultViewType gets that
     * holder.
     */
    private val noticeViewType = 1

    /**
     * Serializes toggle updates so each rebuilt list starts from the items left by the previous
     * update.
     */
    private val updateMutex = Mutex()

    // Definisci un'interfaccia per gestire il click sull'elemento
    interface NoticeClickListener {
        fun onNoticeToggled(notice: Notice2, isExpanded: Boolean?)
        fun onNoticeRemoved(notice: Notice2)
    }

    /**
     * isExpanded is forwarded and stored as given, null included. This adapter is the
     * NoticeCallbacks that every NoticeViewHolder receives in bind.
     */
    override fun onNoticeToggled(avviso: Notice2, isExpanded: Boolean?) {
        listener?.onNoticeToggled(avviso, isExpanded)

        // Aggiorna la lista sul thread principale, un aggiornamento alla volta
        GlobalScope.launch(Dispatchers.Main) {
            updateMutex.withLock {
            // Each item is rebuilt through mapItem, so the new list holds no ExpandableNotice
            // from the old one. Only the notice with the clicked id takes the new expanded value;
            // the rest keep theirs. The diff then sees the expanded change and rebinds that row.
            val newList = items.mapToArrayList { i -> mapItem(i) }.map {
                // Example: the items have ids 1, 2 and 3, and id 2 is toggled with true. The
                // result is 1 and 3 with their old expanded values and 2 with true.
                ExpandableNotice(it.notice, if(it.notice.id == avviso.id) isExpanded else it.expanded)
            }
            applyUpdate(newList)
            }
        }
    }

    /**
     * Only forwards the removal. The adapter's own items are not changed here, so the row stays
     * until new items arrive.
     */
    override fun onNoticeRemoved(avviso: Notice2) {
        listener?.onNoticeRemoved(avviso)
    }

    // Metodo per copiare un ExpandableNotice
    override fun mapItem(item: ExpandableNotice): ExpandableNotice {
        // Builds a new Notice2 from its constructor fields. Stops and routes are not constructor
        // arguments, so they are copied afterwards.
        val copy = ExpandableNotice(
            Notice2(
                item.notice.id,
                item.notice.title,
                item.notice.text,
                item.notice.link,
                item.notice.type,
                item.notice.icon,
                item.notice.bus,
                item.notice.train,
                item.notice.stop,
                item.notice.order
            ), item.expanded
        )
        // Without these two copies the new notice would have empty stops and routes lists. The
        // bound row would then show no routes, because onBindViewHolder builds the route list from
        // notice.routes.
        copy.notice.stops.addAll(item.notice.stops.mapToArrayList { ns ->
            NoticeStop(
                ns.stopId,
                ns.noticeId
            )
        })
        copy.notice.routes.addAll(item.notice.routes.mapToArrayList { nr ->
            NoticeRoute(
                nr.noticeId,
                nr.routeId,
                nr.agencyId
            )
        })
        return copy
    }

    /**
     * The binding is public so that onBindViewHolder can set up the nested recyclerView inside the
     * row.
     */
    class NoticeViewHolder(
        val itemAvvisiBinding: NoticeItemBinding
    ) : RecyclerView.ViewHolder(itemAvvisiBinding.root) {

        /**
         * Hands the notice, the callbacks and the expanded flag to the layout's data binding,
         * which is what reacts to clicks and expansion.
         */
        fun bind(avviso: Notice2, expanded: Boolean?, itemAvvisiListener: NoticeCallbacks) {
            itemAvvisiBinding.setNotice(avviso)
            itemAvvisiBinding.setNoticeItem(itemAvvisiListener)
            itemAvvisiBinding.setExpanded(expanded)
        }
    }

    class EmptyViewHolder(
        private val itemEmptyBinding: ItemEmptyBinding
    ) : RecyclerView.ViewHolder(itemEmptyBinding.root) {

        fun bind(text: String?, icon: Drawable?) {
            itemEmptyBinding.text = text
            itemEmptyBinding.icon = icon
        }

    }

    // Gestisci i due tipi di ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both view types come from getItemViewType, which gives every row the same type for a
        // given state of items and filters.
        return if (viewType == defaultViewType) {
            val binding = NoticeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            NoticeViewHolder(binding)
        } else {
            val binding = ItemEmptyBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            EmptyViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        // Example: 5 items with 2 passing the filters gives 2. With 0 passing, the count is 1 if
        // showEmptyView is true and 0 if it is false.
        val visibleItems = items.count { item ->
            isItemVisible(item, filters)
        }
        return if (visibleItems == 0) if (showEmptyView) 1 else 0 else visibleItems
    }

    override fun getItemViewType(position: Int): Int {
        // The position is ignored. If any item is visible, every row is a notice row; if none is,
        // the only row is the empty row.
        return if (items.any { isItemVisible(it, filters) }) {
            defaultViewType
        } else {
            noticeViewType
        }
    }

    // Binda i dati alla vista
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is EmptyViewHolder){

            holder.bind(
                holder.itemView.context.getString(R.string.notices_noNotice),
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_undraw_news_go0e)
            )

        }else if(holder is NoticeViewHolder){

            // holder.adapterPosition is used rather than the position argument.
            val item = getItem(holder.adapterPosition) as ExpandableNotice
            // Binding dei dati e gestione dell'espansione
            holder.bind(
                item.notice,
                item.expanded,
                this
            )
            // A new RouteListAdapter and a new layout manager are created on every bind, so a
            // recycled holder gets fresh ones each time. Selecting a route has no effect.
            val adapter = RouteListAdapter(arrayListOf(), null, object :
                RouteAdapterListener {
                override fun onRouteSelected(route: Route) {
                }
            }, RouteListAdapter.RouteSize.SMALL)
            holder.itemAvvisiBinding.recyclerView.suppressLayout(true)
            holder.itemAvvisiBinding.recyclerView.adapter = adapter
            val context = holder.itemView.context
            // These pixel values are passed to RouteLayoutManager as the row height and the
            // maximum column width.
            val rowHeightPx = DisplayUtils.dpToPx(context, 32) // 32dp -> px
            val maxColumnWidthPx = DisplayUtils.dpToPx(context, 8) // 8dp -> px

            class SpacingListener : RouteLayoutManager.SpanCountListener {
                override fun onSpanCountResolved(
                    spanCount: Int,
                    horizontalSpacing: Int,
                    verticalSpacing: Int,
                    screenWidthPx: Int
                ) {
                    // Aggiungi la decorazione solo se non esiste
                    val recyclerView = (holder as NoticeViewHolder).itemAvvisiBinding.recyclerView

                    // Holders are reused, so without this check every rebind would stack one more
                    // RouteSpacingDecoration and add the spacing again. The add is posted because
                    // RecyclerView rejects adding a decoration while a layout or scroll is
                    // running.
                    if (recyclerView.itemDecorationCount == 0) {
                        recyclerView.post {
                            addDecoration(
                                spanCount,
                                horizontalSpacing,
                                verticalSpacing,
                                screenWidthPx
                            )
                        }
                    }
                }

                private fun addDecoration(
                    spanCount: Int,
                    horizontalSpacing: Int,
                    verticalSpacing: Int,
                    screenWidthPx: Int
                ) {
                    val _holder = (holder as NoticeViewHolder)

                    _holder.itemAvvisiBinding.recyclerView.addItemDecoration(
                        RouteSpacingDecoration(
                            horizontalSpacing,
                            spanCount,
                            verticalSpacing,
                            screenWidthPx
                        )
                    )
                }
            }

            // The layout manager reports the resolved span count and spacing through
            // SpacingListener, and that is what adds the decoration.
            val layoutManager = RouteLayoutManager(
                context,
                rowHeightPx,
                maxColumnWidthPx,
                SpacingListener()
            )
            holder.itemAvvisiBinding.recyclerView.layoutManager = layoutManager
            val routes: MutableList<Route> = mutableListOf()
            item.notice.routes.forEach{
                // A null agencyId is looked up as an empty string. References with no matching
                // route are dropped.
                val route = context.getRouteByRouteIdAndAgencyId(it.routeId, it.agencyId ?: "")
                if(route != null) routes.add(route)
            }
            // Short names that are not numbers get key -1 and sort first; numbers get 0. Int and
            // String keys never meet in one group, so the second key only compares like with like.
            // Example: "10", "2", "N1" and "A" sort as "A", "N1", "2", "10".
            val sortedRoutes = routes.sortedWith(
                compareBy(
                    { if (it.shortName.toIntOrNull() == null) -1 else 0 }, // -1 se NON è un numero (il testo viene prima dei numeri)
                    { it.shortName.toIntOrNull() ?: it.shortName } // Numeri ordinati numericamente, testo alfabeticamente
                )
            )
            adapter.updateRoutes(sortedRoutes)
        }

    }

    /**
     * As a data class, equality covers both the notice and the expanded flag.
     */
    data class ExpandableNotice(
        val notice: Notice2,
        val expanded: Boolean?

    )

    /**
     * Of the parameters, only the item lists, the filters and showEmptyView affect the result.
     */
    override fun calculateDiff3(
        oldItems: List<ExpandableNotice>,
        newItems: List<ExpandableNotice>,
        oldFilters: ArrayList<ImprovedFilter<ExpandableNotice>>,
        newFilters: ArrayList<ImprovedFilter<ExpandableNotice>>,
        oldAttributes: ArrayList<ImprovedAttribute<*>>,
        newAttributes: ArrayList<ImprovedAttribute<*>>,
        oldLoading: Boolean,
        newLoading: Boolean
    ): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                // Sizes count the rows shown, as getItemCount: the items that pass the filters, or
                // the one empty row. Positions given to the callbacks below are positions among
                // those visible items and are mapped back to the full list with getRealIndex.
                return oldItems.count {
                    isItemVisible(
                        it,
                        oldFilters
                    )
                }.let { if (it == 0 && showEmptyView) 1 else it }
            }

            override fun getNewListSize(): Int {
                return newItems.count {
                    isItemVisible(
                        it,
                        newFilters
                    )
                }.let { if (it == 0 && showEmptyView) 1 else it }
            }

            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {

                // These filtered lists serve only to detect the empty-row case. When either side
                // has no visible item, its single row is the empty row.
                val oldFilteredItem = oldItems.filter { isItemVisible(it, oldFilters) }
                val newFilteredItem = newItems.filter { isItemVisible(it, newFilters) }

                // Example: old has no visible item and new has 3. The sizes are 1 and 3, this
                // returns false, and the diff removes the empty row and inserts three notice rows.
                return if (oldFilteredItem.isNotEmpty() && newFilteredItem.isNotEmpty()) {
                    // getRealIndex turns a position among visible items into an index in the full
                    // list.
                    val oldItem = oldItems[getRealIndex(oldItemPosition, oldItems, oldFilters)]
                    val newItem = newItems[getRealIndex(newItemPosition, newItems, newFilters)]
                    // Confronta per identità (id) se l'elemento è lo stesso
                    oldItem.notice.id == newItem.notice.id
                } else {
                    false // Se una delle liste è vuota, non si contano come stessi elementi
                }

            }

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {

                val oldFilteredItem = oldItems.filter { isItemVisible(it, oldFilters) }
                val newFilteredItem = newItems.filter { isItemVisible(it, newFilters) }

                return if (oldFilteredItem.isNotEmpty() && newFilteredItem.isNotEmpty()) {
                    val oldItem = oldItems[getRealIndex(oldItemPosition, oldItems, oldFilters)]
                    val newItem = newItems[getRealIndex(newItemPosition, newItems, newFilters)]
                    // Checked first so that a toggle rebinds the row even when the text is
                    // unchanged. Changes only to bus, train, stop, order, stops or routes do not
                    // count as content changes.
                    if (oldItem.expanded != newItem.expanded) return false
                    // Confronta i dati del contenuto
                    oldItem.notice.title == newItem.notice.title &&
                            oldItem.notice.text == newItem.notice.text &&
                            oldItem.notice.link == newItem.notice.link &&
                            oldItem.notice.icon == newItem.notice.icon &&
                            oldItem.notice.type == newItem.notice.type
                } else {
                    false // Se una delle liste è vuota, non si contano come stessi elementi
                }

            }
        })
    }

}
