/*
 * Feeds a RecyclerView of stop rows in one of three modes: the search results; the history list
 * when there are no results; or a single "no results" row when both lists are empty. getItemCount
 * and getItemViewType choose the mode from the two list sizes alone, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills each stop row from whichever list is showing.
 * Each row has a star that saves or removes its stop in the bus-stop or the station favourites, by
 * the stop's type, and then rebinds that row. Taps, long touches, touch-ups and star toggles go to
 * the optional SearchElementListener. This adapter only reads the lists, so whoever changes them
 * must also call the adapter's notify methods.
 */
package it.solnolia.webus.adapter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import it.solnolia.webus.R
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.removeFermataFromPreferiti
import it.solnolia.webus.removeStazioneFromPreferiti
import it.solnolia.webus.salvaFermataPreferita
import it.solnolia.webus.salvaStazionePreferita
import it.solnolia.webus.customviews.DialogStarterLayout
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.model.fermate.GenericStop

/**
 * context supplies strings and the favourites store. dataSet holds the current results and
 * historyDataSet the stops shown when there are no results. When searchElementListener is null,
 * row taps get no click listener, and every other callback call here is null-safe.
 */
class SearchAdapter(val context : Context, val dataSet: ArrayList<GenericStop>, val historyDataSet: ArrayList<GenericStop>, var searchElementListener: SearchElementListener?=null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * View type of the placeholder row; onCreateViewHolder tells the two layouts apart by
         * comparing against this value, so it must differ from STOP_ITEM_TYPE.
         */
        val EMPTY_ITEM_TYPE = 0
        var STOP_ITEM_TYPE = 1
            private set
    }

    /**
     * Holds the views of one result or history row, each found by id in itemView; findViewById
     * gives null for an id the inflated layout lacks, which is why every use below goes through a
     * safe call.
     */
    class StopViewHolder : RecyclerView.ViewHolder {
        var iconImageView: ImageView? = null
        var nameTextView: TextView? = null
        var addressTextView: TextView? = null
        var idTextView: TextView? = null
        var layout: ConstraintLayout? = null
        var starterLayout: DialogStarterLayout? = null
        var favouriteConstraintLayout : ConstraintLayout? = null
        var favouriteImageView : ImageView? = null

        constructor(itemView: View, iconImageView:ImageView?=null, nameTextView: TextView?=null, addressTextView: TextView?=null, idTextView: TextView?=null, layout: ConstraintLayout?=null, starterLayout: DialogStarterLayout?=null, favouriteConstraintLayout: ConstraintLayout?=null, favouriteImageView: ImageView?=null) : super(itemView) {
            this.iconImageView = itemView.findViewById(R.id.search_item_icon)
            this.nameTextView = itemView.findViewById(R.id.search_name_textview)
            this.addressTextView = itemView.findViewById(R.id.search_address_textview)
            this.idTextView = itemView.findViewById(R.id.search_id_textview)
            this.layout = itemView.findViewById(R.id.search_element_layout)
            this.starterLayout = itemView.findViewById(R.id.search_element_starterLayout)
            this.favouriteConstraintLayout = itemView.findViewById(R.id.search_element_favourite_constraintLayout)
            this.favouriteImageView = itemView.findViewById(R.id.search_element_favourite_imageView)
        }
    }

    /**
     * Holds the message view of the placeholder row shown when both lists are empty.
     */
    class EmptyViewHolder: RecyclerView.ViewHolder {
        var messageTextView: TextView? = null
        constructor(itemView: View, messageTextView: TextView?=null) : super(itemView) {
            this.messageTextView = itemView.findViewById(R.id.empty_message_textview)
        }
    }
    /**
     * Callbacks out of the list: onElementClick gets the stop of a tapped row, rowLongPress the id
     * of a long-touched row, onTouchUp a finished touch on a row, and onFavouriteChanged a star
     * toggle.
     */
    interface SearchElementListener {
        fun onElementClick(busStop : GenericStop)
        fun rowLongPress(id : Int)
        fun onTouchUp()
        /**
         * This adapter passes 1 after a BusStop's favourite state changes and 0 after any other
         * stop's.
         */
        fun onFavouriteChanged(fragmentPos:Int)
    }
    /**
     * The mode test used below (no results and a non-empty history) must match getItemCount, so
     * that position indexes the list being counted; with 0 results and 4 history items, positions
     * 0 to 3 read historyDataSet.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is EmptyViewHolder) {
            (holder).messageTextView?.text = context.getString(R.string.no_results)
        } else if(holder is StopViewHolder) {
            val fermatePreferite: ArrayList<GenericStop>
            // The favourites list is chosen from the type of the stop in this row, so each row is
            // checked against the list that matches its own type.
            val rowStop = if(this.dataSet.size==0&&this.historyDataSet.size>0) this.historyDataSet[position] else this.dataSet[position]
            if( rowStop is BusStop )
                fermatePreferite = context.getFermatePreferite()
            else
                fermatePreferite = context.getStazioniPreferite()
            // History mode: every row comes from historyDataSet and shows the history icon.
            if(this.dataSet.size==0&&this.historyDataSet.size>0) {
                if(this.searchElementListener!=null) {
                    (holder).starterLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // adapterPosition is read when the tap happens rather than the
                                    // bound position, so a row that has moved since binding still
                                    // reports the stop it now shows.
                                    searchElementListener?.onElementClick(this@SearchAdapter.historyDataSet[holder.adapterPosition])
                                }
                            }
                    )
                }
                holder.iconImageView?.setImageResource(R.drawable.ic_history_24dp)
                holder.nameTextView?.text = this.historyDataSet[position].name
                holder.addressTextView?.text = this.historyDataSet[position].location
                // A missing or blank address hides the address line instead of leaving a gap; the
                // else branch makes it visible again because a recycled holder may have hidden it.
                if(this.historyDataSet[position].location == null || this.historyDataSet[position].location.isNullOrBlank()) {
                    holder.addressTextView?.visibility = View.GONE
                } else {
                    holder.addressTextView?.visibility = View.VISIBLE
                    holder.addressTextView?.text = this.historyDataSet[position].location
                }
                holder.idTextView?.text = this.historyDataSet[position].id.toString()
                // A filled star means the stop is already a favourite, so its click removes it; an
                // empty star's click saves it instead.
                if(this.historyDataSet[position].isIn(fermatePreferite)) {
                    holder.favouriteImageView?.setImageResource(R.drawable.ic_star)
                    holder.favouriteConstraintLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(this@SearchAdapter.historyDataSet[holder.adapterPosition] is BusStop) {
                                        removeFermataFromPreferiti(context, this@SearchAdapter.historyDataSet[holder.adapterPosition])
                                        // Rebinding re-reads the favourites, so the star and its
                                        // listener flip together; removing turns ic_star into
                                        // ic_star_o with a save listener.
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(1)

                                    } else {
                                        removeStazioneFromPreferiti(context, this@SearchAdapter.historyDataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(0)
                                    }
                                }
                            }
                    )
                } else {
                    // Not a favourite yet: the outline star is shown and the click below adds the
                    // stop.
                    holder.favouriteImageView?.setImageResource(R.drawable.ic_star_o)

                    holder.favouriteConstraintLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // The favourites store is chosen again at click time from the
                                    // stop's type, as it was when the row was bound.
                                    if(this@SearchAdapter.historyDataSet[holder.adapterPosition] is BusStop) {
                                        salvaFermataPreferita(context, this@SearchAdapter.historyDataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(1)

                                    } else {
                                        salvaStazionePreferita(context, this@SearchAdapter.historyDataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(0)
                                    }
                                }
                            }
                    )
                }

            } else {
                // Search mode: rows come from dataSet, and unlike the history branch, binding here
                // also indexes by holder.adapterPosition rather than position.
                if(this.searchElementListener!=null) {
                    (holder).starterLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    searchElementListener?.onElementClick(this@SearchAdapter.dataSet[holder.adapterPosition])
                                }
                            }
                    )
                }
                holder.nameTextView?.text = this.dataSet[holder.adapterPosition].name
                if( (this.dataSet[holder.adapterPosition].location == null) || (this.dataSet[holder.adapterPosition].location.isNullOrBlank()) )
                    holder.addressTextView?.visibility = View.GONE
                else {
                    holder.addressTextView?.visibility = View.VISIBLE
                    holder.addressTextView?.text = this.dataSet[holder.adapterPosition].location
                }
                holder.idTextView?.text = this.dataSet[holder.adapterPosition].id.toString()
                // A result that also appears in the history, as judged by the list's contains,
                // gets the history icon; any other result gets the search icon.
                if(this.historyDataSet.contains(this.dataSet[holder.adapterPosition])) {
                    holder.iconImageView?.setImageResource(R.drawable.ic_history_24dp)
                } else {
                    holder.iconImageView?.setImageResource(R.drawable.ic_search)
                }
                // Same toggle as in history mode, but it reads the stop from dataSet.
                if(this.dataSet[holder.adapterPosition].isIn(fermatePreferite)) {
                    holder.favouriteImageView?.setImageResource(R.drawable.ic_star)
                    holder.favouriteConstraintLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(this@SearchAdapter.dataSet[holder.adapterPosition] is BusStop) {
                                        removeFermataFromPreferiti(context, this@SearchAdapter.dataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(1)

                                    } else {
                                        removeStazioneFromPreferiti(context, this@SearchAdapter.dataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(0)
                                    }
                                }
                            }
                    )
                } else {
                    holder.favouriteImageView?.setImageResource(R.drawable.ic_star_o)

                    holder.favouriteConstraintLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if(this@SearchAdapter.dataSet[holder.adapterPosition] is BusStop) {
                                        salvaFermataPreferita(context, this@SearchAdapter.dataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(1)

                                    } else {
                                        salvaStazionePreferita(context, this@SearchAdapter.dataSet[holder.adapterPosition])
                                        notifyItemChanged(holder.adapterPosition)
                                        searchElementListener?.onFavouriteChanged(0)
                                    }
                                }
                            }
                    )
                }
            }
            // A TextView runs marquee scrolling only while it is selected, so long names and
            // addresses can scroll if the layout uses marquee ellipsizing.
            holder.nameTextView?.isSelected = true
            holder.addressTextView?.isSelected = true
            // A long touch reports the id of the row's stop, taken from the list chosen by the
            // same mode test as the rest of the row.
            holder.starterLayout?.setCustomOnLongTouchListener(object : DialogStarterLayout.CustomLongTouchListener {
                override fun onCustomLongTouch() {
                    if(this@SearchAdapter.dataSet.size==0&&this@SearchAdapter.historyDataSet.size>0)
                        searchElementListener?.rowLongPress(this@SearchAdapter.historyDataSet[holder.adapterPosition].id)
                    else
                        searchElementListener?.rowLongPress(this@SearchAdapter.dataSet[holder.adapterPosition].id)
                }
            })
            // Touch-ups are passed on only when a listener is set.
            holder.starterLayout?.setDialogStarterInterface(object : DialogStarterLayout.DialogStarterInterface {
                override fun onTouchUp() {
                    if(this@SearchAdapter.searchElementListener!=null)
                        searchElementListener?.onTouchUp()
                }
            })
        }
    }

    /**
     * Row count per mode: 3 results and 5 history items give 3; 0 results and 5 history items give
     * 5; both empty give 1 for the placeholder, so the list is never empty.
     */
    override fun getItemCount(): Int {
        if(this.dataSet.size>0)
            return this.dataSet.size
        else if(this.dataSet.size==0&&this.historyDataSet.size>0)
            return this.historyDataSet.size
        else
            return 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, decided from list sizes only, so it agrees with
        // getItemCount: STOP_ITEM_TYPE whenever either list has items, and EMPTY_ITEM_TYPE only
        // for the single placeholder row.
        return if(this.dataSet.size>0 || (this.dataSet.size==0&&this.historyDataSet.size>0)) STOP_ITEM_TYPE else EMPTY_ITEM_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than EMPTY_ITEM_TYPE gets a stop row, so onBindViewHolder can tell
        // the modes apart by the holder's class alone.
        if(viewType==EMPTY_ITEM_TYPE) {
            val cardView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.no_results_layout, parent, false)
            return EmptyViewHolder(cardView)
        } else {
            val cardView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_search, parent, false)
            return StopViewHolder(cardView)
        }
    }

}
