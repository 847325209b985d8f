/*
 * Lists a trip's stops as alternating header and routes rows and keeps the routes rows
 * collapsible. The first onCreateViewHolder loads each stop's routes from DatabaseAccess and
 * builds one expanded flag per stop; both lists stay aligned with dataSet by index. Every holder
 * creation also finds the stop flagged current, and the header pipes are then painted grey,
 * gradient or red relative to that stop. A header click calls toggleExpanded, which builds the new
 * flag list, and updateExpanded diffs it against the old one so RecyclerView rebinds only the
 * affected rows. In realtime mode, tapping a route chip calls lineaOnClick, which opens
 * RealtimeBusDialogFragment.
 */
package it.solnolia.webus.adapter

import android.app.Activity
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import it.solnolia.webus.R
import it.solnolia.webus.customviews.PaintableRichPath.PaintableRichPath
import it.solnolia.webus.customviews.PaintableRichPath.PaintableRichPathView
import it.solnolia.webus.customviews.SubRoutesPipe
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.fragment.RealtimeBusDialogFragment
import it.solnolia.webus.px
import it.solnolia.webus.logd
import it.solnolia.webus.model.Linea
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteStop
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.util.QuickUtils

import java.util.Calendar

import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Match getRowType's results: 0 for even header positions, 1 for odd routes positions.
 */
private const val HEADER = 0
private const val LINEE = 1

/**
 * INFORMAZIONI
 *
 * L'adapter utilizza 2 ViewHolder:
 *  - Header: contiene l'informazione della fermata (nome, id, orario) e un cerchio disegnato
 *            a sinistra del contenuto con le pipe del percorso
 *  - Routes: contiene il recyclerView delle linee passanti per la fermata, dentro un layout espandibile
 *
 * L'adapter lavora sull'ArrayList di fermate (dataSet) e per ogni fermata ne prende tutte le linee relative
 * (subItems); al dataAdapter delle linee passo la subItemDataSet[i] per la riga i. Nelle 2
 * viewHolder si possono recuperare i dati relativi alla fermata e alle linee grazie al dataSetIndex =
 * position / 2 (header) oppure (position - 1) / 2 (linee), perche' ogni fermata occupa 2 posizioni.
 */

class TripAdapter(val context: Context,
                  val calendarDate: Calendar?,
                  val dataSet: ArrayList<BusRouteStop>,
                  val fromRealTime: Boolean,
                  val stop: BusStop) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DataAdapter.LineeClickListener {

    /**
     * Resolved once from context: grey for passed stops, the two grey shades as gradient stops,
     * red for the current stop.
     */
    private val greyColor = ContextCompat.getColor(context, R.color.grey_shade)
    private val supGradient = ContextCompat.getColor(context, R.color.medium_sup_grey_shade)
    private val infGradient = ContextCompat.getColor(context, R.color.medium_inf_grey_shade)
    private val rossoWebus = ContextCompat.getColor(context, R.color.rossoWeBus)

    private var numPerRiga = 0
    /**
     * lateinit: these are set in onCreateViewHolder, which RecyclerView calls before binding any
     * holder, so onBindViewHolder can read them.
     */
    private lateinit var toCurrentPaint: Paint
    private lateinit var fromPreviousPaint: Paint
    private lateinit var toCurrentShader: LinearGradient
    private lateinit var fromPreviousShader: LinearGradient
    private var pipeShader: LinearGradient? = null

    private var toCurrentColors: IntArray? = null
    private var fromPreviousColors: IntArray? = null
    private var pipeColors: IntArray? = null

    /**
     * currentSequenceIndex is the stop_sequence of the stop flagged isCurrent and currentIndex its
     * index in dataSet; both stay 0 if no stop is flagged, and the last flagged stop wins if
     * several are.
     */
    private var currentSequenceIndex = 0
    private var currentIndex = 0

    private val subItemDataSet: ArrayList<ArrayList<Linea>> = ArrayList(dataSet.size) //subItemList = subItemDataSet[index]; index = adapterPosition/2
    /**
     * One flag per dataSet index, filled on the first onCreateViewHolder; the DiffUtil callback
     * and onBindViewHolder index it by adapter position / 2.
     */
    private val expandedIndexes: ArrayList<Boolean> = ArrayList(dataSet.size)

    /**
     * Makes the database load and flag setup run once, so later holder creations do not append
     * further entries to the per-stop lists.
     */
    private var done = false

    /**
     * Called by each DataAdapter: position is the tapped route within a stop's list and stopIndex
     * is the dataSet index that adapter was built with. It acts only in realtime mode, with a
     * stopIndex other than -1 and an Activity context.
     */
    override fun lineaOnClick(v: View?, position: Int, stopIndex: Int) {

        if (fromRealTime) {
            if (stopIndex != -1) {
                if (context is Activity) {
                    val stop_id = dataSet[stopIndex].stop_id
                    val linea = subItemDataSet[stopIndex][position]

                    val fragment = RealtimeBusDialogFragment.newInstance(stop_id, linea)
                    fragment.show(context.fragmentManager, "boh")
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Recomputed on every holder creation; stop_sequence and list index are kept separately
        // because pipe colours compare sequences while the expanded flags use indexes.
        for (stop in dataSet) {
            if (stop.isCurrent) currentSequenceIndex = stop.stop_sequence
        }

        for (i in 0 until dataSet.size) {
            if (dataSet[i].isCurrent) currentIndex = i
        }

        // New paints and shaders on each call; pipes bound earlier keep the paint objects they
        // were given.
        fromPreviousPaint = Paint()
        toCurrentPaint = Paint()

        toCurrentColors = intArrayOf(infGradient, rossoWebus)
        fromPreviousColors = intArrayOf(greyColor, supGradient)
        pipeColors = intArrayOf(greyColor, supGradient, infGradient, rossoWebus)

        // Both gradients run vertically over 12.6F.px. CLAMP holds the end colours past that
        // span, while MIRROR reflects the gradient back and forth.
        toCurrentShader = LinearGradient(0F, 0F.px, 0F, 12.6F.px, infGradient, rossoWebus, Shader.TileMode.CLAMP)
        // Both gradients run vertically over 12.6F.px. CLAMP holds the end colours past that span,
        // while MIRROR reflects the gradient back and forth.
        fromPreviousShader = LinearGradient(0F, 0F.px, 0F, 12.6F.px, supGradient, greyColor, Shader.TileMode.MIRROR)

        fromPreviousPaint.setShader(fromPreviousShader)
        toCurrentPaint.setShader(toCurrentShader)

        // After this block subItemDataSet and expandedIndexes hold one entry per stop present in
        // dataSet at that moment.
        if (!done) {
            for (i in 0 until dataSet.size) expandedIndexes.add(false)

            val dba = DatabaseAccess.getInstance(context)
            dba.open()

            for (stop in dataSet) {
                val linee = ArrayList<Linea>()

                // calendarDate selects which DatabaseAccess query supplies the stop's routes.
                linee.addAll(if (calendarDate != null) {
                    dba.getRoutesInStopByDate(stop.stop_id, calendarDate)
                } else {

                    dba.getRoutesInStop(stop.stop_id)
                })

                subItemDataSet.add(linee)
            }

            // Closed only after every stop has been queried on the same opened instance.
            dba.close()

            done = true
        }

        // viewType is the adapter position, because getItemViewType returns it, so its parity
        // picks the layout: even positions inflate the stop header, odd ones the routes row. Each
        // position being its own view type means a recycled holder only returns to the same
        // position.
        val item = if (getRowType(viewType) == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trip_stop, parent, false)
            TripViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_trip_stop, parent, false)
            TripRoutesViewHolder(view)
        }

        return item
    }

    /**
     * Two rows per stop; for example, 5 stops give positions 0 to 9.
     */
    override fun getItemCount(): Int = dataSet.size * 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Parts of the header's vector drawing, looked up by name; the null-safe calls skip any
        // part the drawing lacks.
        var path: PaintableRichPath? = null
        var selected: PaintableRichPath? = null
        var pipeTop: PaintableRichPath? = null
        var pipeBottom: PaintableRichPath? = null

        try {

            if (holder is TripViewHolder) {
                //deve vedere i dati relativi alla fermata

                //L'indice della fermata è la metà dell'adapterPosition (perchè per ogni fermata ci sono 2 item)
                val dataSetIndex = getIndexInDataSet(position)

                val currentItem = dataSet[dataSetIndex] // (position/2)

                val name = currentItem.stop_name
                holder.stopNameTextView.text = name
                holder.stopIdTextView.text = "#" + currentItem.stop_id
                holder.stopTimeTextView.text = currentItem.stop_time

                path = holder.circleRichPathView.findRichPathByName("circle")
                selected = holder.circleRichPathView.findRichPathByName("selected")
                pipeTop = holder.circleRichPathView.findRichPathByName("pipeTop")
                pipeBottom = holder.circleRichPathView.findRichPathByName("pipeBottom")

                // Parts are hidden by fill alpha: the selection mark on non-current stops, the top
                // pipe on the first stop and the bottom pipe on the last stop.
                if (!currentItem.isCurrent) selected?.setFillAlpha(0F)
                if (currentItem.isFirst) pipeTop?.setFillAlpha(0F)
                if (currentItem.isLast) pipeBottom?.setFillAlpha(0F)

                // With a current sequence of 5, stops with sequences 1 to 4 have circle, pipes and
                // mark painted grey.
                if (currentItem.stop_sequence < currentSequenceIndex) {
                    path?.fillColor = greyColor

                    //se la fermata e' passata setto la pipe a grigio
                    pipeBottom?.fillColor = greyColor

                    pipeTop?.fillColor = greyColor
                    selected?.fillColor = greyColor
                }

                //se le linee della fermata prima della corrente sono chiuse le pipe vicine alla corrente
                //usano i gradienti, altrimenti colori pieni
                if (!isBeforeCurrentExpanded()) {
                    // With a current sequence of 5, the stop with sequence 4 gets the grey
                    // gradient on its bottom pipe. isAfterCurrent is true on the current stop
                    // itself, which gets the red gradient on its top pipe, unless it is also the
                    // first stop and has no pipe above.
                    val isBeforeCurrent = currentItem.stop_sequence == currentSequenceIndex - 1
                    val isAfterCurrent = currentItem.stop_sequence == (currentSequenceIndex)

                    //Logica Pipe

                    if (isBeforeCurrent) pipeBottom?.setPaint(fromPreviousPaint)
                    if (isAfterCurrent && !(currentItem.isFirst && currentItem.isCurrent)) pipeTop?.setPaint(toCurrentPaint)
                } else {
                    // The same two stops are picked as above, but they get flat colours: grey at
                    // the bottom of the preceding stop and red at the top of the current one.
                    val isBeforeCurrent = currentItem.stop_sequence == currentSequenceIndex - 1
                    val isAfterCurrent = currentItem.stop_sequence == (currentSequenceIndex)

                    //Logica Pipe

                    if (isBeforeCurrent) pipeBottom?.setFillColor(greyColor)
                    if (isAfterCurrent && !(currentItem.isFirst && currentItem.isCurrent)) pipeTop?.setFillColor(rossoWebus)

                }

                // Redraws the vector view so the fill and paint changes above are shown.
                holder.circleRichPathView.invalidate()

                // Stops without routes ignore the click.
                holder.headerConstraintLayout.setOnClickListener {
                    if (subItemDataSet[dataSetIndex].size > 0) {
                        logd("Call toggleExpanded($dataSetIndex)", "DIFF")

                        //la fermata prima della corrente e' coinvolta se e' questa o se e' gia' espansa
                        if (currentIndex != 0) {
                            // beforeCurrentInvolved asks updateExpanded to rebind the current and
                            // preceding headers, because their pipe style depends on whether the
                            // preceding stop is expanded. That can change when this is the
                            // preceding stop, or when the preceding stop is open and will be
                            // closed by expanding this one.
                            val beforeCurrentInvolved = currentItem.stop_sequence == (currentSequenceIndex - 1) || expandedIndexes[currentIndex - 1]
                            toggleExpanded(dataSetIndex, beforeCurrentInvolved)
                        } else {
                            toggleExpanded(dataSetIndex)
                        }
                    }
                }
            } else if (holder is TripRoutesViewHolder) {
                //deve vedere i dati relativi alle linee

                val dataSetIndex = getIndexInDataSet(position)
                val currentItem = dataSet[dataSetIndex] // (position - 1)/2

                //modi della pipe: 2 = fermata prima della corrente, 1 = passata, 0 = da raggiungere
                if (currentItem.stop_sequence == (currentSequenceIndex - 1)) {
                    holder.pipeLinearLayout.setMode(2)
                } else if (currentItem.stop_sequence < (currentSequenceIndex)) {
                    holder.pipeLinearLayout.setMode(1)
                } else {
                    holder.pipeLinearLayout.setMode(0)
                }

                val layout = R.layout.route_cell_layout_small_routes
                // A new DataAdapter on every bind, given this adapter as click listener and the
                // stop's dataSet index so lineaOnClick can find the stop and route.
                val adap = DataAdapter(context, subItemDataSet[getIndexInDataSet(position)], layout, this, getIndexInDataSet(position))

                holder.subRoutesRecyclerView.adapter = adap
                // A new non-scrolling ChipsLayoutManager replaces the previous one on every bind.
                holder.subRoutesRecyclerView.layoutManager = ChipsLayoutManager.newBuilder(context).setScrollingEnabled(false).build()

                // Added only once, because holders are rebound in place and each call would stack
                // another 2dp spacing.
                if (holder.subRoutesRecyclerView.itemDecorationCount == 0)
                    holder.subRoutesRecyclerView.addItemDecoration(SpacingItemDecoration(QuickUtils.pxFromDp(context, 2), QuickUtils.pxFromDp(context, 2)))


                // Both branches animate the change; the expansion listener only logs. The pipe's
                // visibility is set only on expand, hidden on the last stop, which has nothing
                // below to connect to.
                if (expandedIndexes[getIndexInDataSet(position)]) {
                    holder.pipeLinearLayout.visibility = if (!currentItem.isLast) View.VISIBLE else View.INVISIBLE

                    holder.expandableLayout.setInterpolator(AccelerateDecelerateInterpolator())
                    holder.expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                            logd("Expansion Fraction: $expansionFraction, Stato: $state")
                        }
                    })
                    holder.expandableLayout.setExpanded(true, true)
                } else {
                    holder.expandableLayout.setInterpolator(AccelerateDecelerateInterpolator())
                    holder.expandableLayout.setExpanded(false, true)
                    holder.expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
                        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
                            logd("Expansion Fraction: $expansionFraction, Stato: $state")
                        }
                    })
                }
            }
        } catch (e: java.lang.IndexOutOfBoundsException) {
            // Index errors from the parallel lists are printed, and the row keeps whatever was
            // bound before the failure.
            e.printStackTrace()
        }

    }

    /**
     * Saves the old flags to diff against. Collapsing clears only the tapped flag; expanding sets
     * the tapped flag and clears every other one, e.g. [F,T,F] with a tap on 2 gives [F,F,T], so
     * routes rows 3 and 5 change.
     */
    private fun toggleExpanded(position: Int, isBeforeCurrentInvolved: Boolean = false) {

        val copyOfCurrentExpanded = ArrayList<Boolean>(expandedIndexes.size)
        copyOfCurrentExpanded.addAll(expandedIndexes)

        val tempExpanded = ArrayList<Boolean>(expandedIndexes.size)
        tempExpanded.addAll(expandedIndexes)

        //Qui tempExpanded avra' al massimo 1 solo true
        if (expandedIndexes[position]) {
            // Only this stop closes; no other flag is touched.
            tempExpanded[position] = false
        } else {
            for (i in 0 until expandedIndexes.size) tempExpanded[i] = i == position
        }

        expandedIndexes.clear()
        expandedIndexes.addAll(tempExpanded)

        updateExpanded(copyOfCurrentExpanded, tempExpanded, isBeforeCurrentInvolved)

    }

    /**
     * Diffs twice the stop count on each side, one entry per adapter row. Items match only by
     * equal position, so DiffUtil reports change notifications but no moves, inserts or removals,
     * and dispatchUpdatesTo makes RecyclerView rebind just those rows.
     */
    private fun updateExpanded(currentExpanded: ArrayList<Boolean>, referencesList: ArrayList<Boolean>, isBeforeCurrentInvolved: Boolean = false) {

        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = currentExpanded.size * 2
            override fun getNewListSize(): Int = referencesList.size * 2

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

                if (oldItemPosition == newItemPosition) {

                    // For example, with currentIndex 3, headers at positions 6 and 4 are reported
                    // changed so their pipes are repainted.
                    if (isBeforeCurrentInvolved) {
                        //la fermata corrente (header)
                        if (oldItemPosition == getHeaderAdapterPositionForDataSetIndex(currentIndex)) return false
                        //la fermata prima della corrente (header)
                        if (oldItemPosition == getHeaderAdapterPositionForDataSetIndex(currentIndex - 1)) return false
                    }

                    // Outside the case above, a header never changes; a routes row changes when
                    // its stop's flag differs between the old and new lists.
                    when (getRowType(oldItemPosition)) {
                        0 -> return true
                        else -> {
                            return if (currentExpanded[getIndexInDataSet(oldItemPosition)] == referencesList[getIndexInDataSet(newItemPosition)]) {
                                true
                            } else {
                                logd("($oldItemPosition, $newItemPosition) Old and new are NOT equal (${currentExpanded[getIndexInDataSet(oldItemPosition)]}, ${referencesList[getIndexInDataSet(newItemPosition)]}), therefore items are NOT the same [dataSetPosition == ${getIndexInDataSet(newItemPosition)}]", "DIFF")
                                false
                            }
                        }
                    }
                }
                // Positions that differ never hold the same content.
                return false
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItemPosition == newItemPosition

        }).dispatchUpdatesTo(this)
    }

    /**
     * One view type per position; onCreateViewHolder reads the position's parity back from this
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private fun getRowType(position: Int): Int {
        val rowType = if (position % 2 == 0) {
            0 //info fermata
        } else {
            1 //linee
        }

        return rowType
    }

    /**
     * For example, positions 6 and 7 both map to stop 3.
     */
    private fun getIndexInDataSet(position: Int) = if (getRowType(position) == 0) position / 2 else (position - 1)/2
    private fun isCurrentExpanded() = expandedIndexes[currentIndex]
    /**
     * A current stop at index 0 has no preceding stop, so this reads as not expanded.
     */
    private fun isBeforeCurrentExpanded() = if (currentIndex != 0) expandedIndexes[currentIndex - 1] else false

    /**
     * Shrinks the item view's height from full to zero about its vertical centre over 2500 ms; the
     * end listener assigns the sub layout its own params back.
     */
    private fun collapse(holder: TripRoutesViewHolder) {
        val anim = ScaleAnimation(1.0F, 1.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F)
        anim.duration = 2500L

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {
                val paramsSub = holder.subConstraintLayout.layoutParams as RecyclerView.LayoutParams

                holder.subConstraintLayout.layoutParams = paramsSub
            }

            override fun onAnimationStart(p0: Animation?) {}

        })

        holder.itemView.startAnimation(anim)
    }

    /**
     * Makes the sub layout's height wrap its content and reassigns the params so the change is
     * applied.
     */
    private fun expand(holder: TripRoutesViewHolder) {
        val paramsSub = holder.subConstraintLayout.layoutParams as RecyclerView.LayoutParams

        paramsSub.height = RecyclerView.LayoutParams.WRAP_CONTENT
        holder.subConstraintLayout.layoutParams = paramsSub
    }

    /**
     * Views found once per holder; !! throws at creation if the layout lacks any of them.
     */
    class TripViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val stopNameTextView = view.findViewById<TextView>(R.id.stop_name_textView)!!
        val stopIdTextView = view.findViewById<TextView>(R.id.stop_id_textView)!!
        val stopTimeTextView = view.findViewById<TextView>(R.id.stop_time_textView)!!
        val circleRichPathView = view.findViewById<PaintableRichPathView>(R.id.circle_vectorMasterView)!!
        val headerConstraintLayout = view.findViewById<ConstraintLayout>(R.id.tableLayout)!!
    }

    /**
     * Same lookup rule as the header holder: each view must be present in item_sub_trip_stop.
     */
    class TripRoutesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val pipeLinearLayout = view.findViewById<SubRoutesPipe>(R.id.sub_pipe_linearLayout)!!
        val subRoutesRecyclerView = view.findViewById<RecyclerView>(R.id.sub_routes_recyclerView)!!

        val subConstraintLayout = view.findViewById<ConstraintLayout>(R.id.subConstraintLayout)!!
        val expandableLayout = view.findViewById<ExpandableLayout>(R.id.expandable_layout)!!
    }

    fun removeOnGlobalLayoutListener(v: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Inverse of getIndexInDataSet: stop 3 gives header 6 and routes row 7.
     */
    private fun getHeaderAdapterPositionForDataSetIndex(position: Int) = position * 2
    private fun getLineeAdapterPositionForDataSetIndex(position: Int) = (position * 2) + 1
}
