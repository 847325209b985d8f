/*
 * Shows notices as collapsible cards. Each bind sets the title, text, icon and background colour
 * from the notice type, then collapses the card; tapping the card toggles it. Expanding reveals
 * the text, a link row when the link is non-empty, and a chip grid of the lines the notice
 * concerns. Those lines are read from the local database only when the stored database version is
 * not "0", and are shown through DataAdapter with clicks disabled. The host interface supplies the
 * Context and opens links.
 */
package it.solnolia.webus.adapter

import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import it.solnolia.webus.R
import it.solnolia.webus.SharedPreferenceUtils
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.interfacce.adapterinterfaces.GenericAdapterInterface
import it.solnolia.webus.model.Linea
import it.solnolia.webus.model.RealTime.Notice

import org.jetbrains.anko.dip

class AvvisiFermataAdapter (val genericAdapterInterface: AvvisiFermataAdapterInterface, val dataSet: ArrayList<Notice>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Database helper that initLinee opens and closes around each batch of lookups.
     */
    private val acc = DatabaseAccess.getInstance(genericAdapterInterface.getContext())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_avviso_fermata, parent, false)
        return NoticeViewHolder(v)
    }

    override fun getItemCount() = dataSet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val avviso = dataSet.get(position)
        if (holder is NoticeViewHolder){
            with (holder){
                titoloTextView.text = avviso.title
                testoTextView.text = avviso.text
                // Unknown types fall back to the warning icon, which "success" also uses.
                iconImageView.setImageResource(when(avviso.type){
                    "info" -> R.drawable.ic_info_white
                    "error" -> R.drawable.ic_error_white
                    "success" -> R.drawable.ic_warning_white
                    "warning" -> R.drawable.ic_warning_white
                    else -> R.drawable.ic_warning_white
                })
                card.setCardBackgroundColor(when(avviso.type){
                    "info" -> ContextCompat.getColor(genericAdapterInterface.getContext(), R.color.info)
                    "error" -> ContextCompat.getColor(genericAdapterInterface.getContext(), R.color.error)
                    "success" -> ContextCompat.getColor(genericAdapterInterface.getContext(), R.color.success)
                    "warning" -> ContextCompat.getColor(genericAdapterInterface.getContext(), R.color.warning)
                    else -> ContextCompat.getColor(genericAdapterInterface.getContext(), R.color.warning)
                })
                // Recycled holders may have been left expanded, so each bind resets the card to
                // collapsed before attaching the toggle.
                collapse(this)
                card.setOnClickListener {
                    // The text's visibility serves as the expanded state and is read again on
                    // every tap.
                    if (testoTextView.visibility == View.GONE) expand(this, avviso)
                    else collapse(this)
                }
                initLinee(this, avviso)
            }
        }
    }

    fun initLinee(holder: NoticeViewHolder, avviso: Notice){
        val linee = ArrayList(avviso.routes.orEmpty())
        val lineeOut = ArrayList<Linea?>()
        // A stored version of "0", which is also the default when the key is missing, skips the
        // database, so lineeOut stays empty.
        val dbCurrentVersion = PreferenceManager.getDefaultSharedPreferences(genericAdapterInterface.getContext()).getString(SharedPreferenceUtils.databaseCurrentVersionKey, "0")

        if (dbCurrentVersion != "0"){
            acc.open()

            for (l in linee)
                // One entry per notice route is added, in order; the Linea? element type admits
                // null lookup results.
                lineeOut.add(acc.getRouteByIdandAgencyId(l.route_id, l.agency_id))

            acc.close()
        }

        val adapter = DataAdapter(genericAdapterInterface.getContext(),
                lineeOut, R.layout.route_cell_layout_small, object : DataAdapter.LineeClickListener {
            override fun lineaOnClick(view: View, i: Int, length: Int) {

            }
        }, true)

        with (holder.lineeRecyclerView){
            setHasFixedSize(true)
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
            adapter.setClickable(false)
            setAdapter(adapter)

            val itemDecoration = SpacingItemDecoration(genericAdapterInterface.getContext().dip(2), genericAdapterInterface.getContext().dip(2))

            // The holder's inner RecyclerView persists across binds, so the spacing decoration and
            // the touch listener are added only on the first bind; adding them on every bind would
            // stack the spacing.
            val primoBind = itemDecorationCount==0
            if (primoBind)
                addItemDecoration(itemDecoration)

            // A new non-scrolling chips layout manager replaces the old one on every bind.
            layoutManager = ChipsLayoutManager.newBuilder(genericAdapterInterface.getContext()).setScrollingEnabled(false).build()

            setLayoutFrozen(true)
            // This listener never intercepts and ignores every event.
            if (primoBind) addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    return false
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            })
        }
    }

    /**
     * Hides everything but the title row and clears the link handler, so a collapsed card's link
     * area cannot fire.
     */
    fun collapse(holder: NoticeViewHolder){
        with (holder){
            testoTextView.visibility = View.GONE
            linkClickArea.visibility = View.GONE
            frecciaLink.visibility = View.GONE
            lineeRecyclerView.visibility = View.GONE
            linkClickArea.setOnClickListener(null)
        }
    }

    fun expand(holder: NoticeViewHolder, avviso: Notice){
        with (holder){
            testoTextView.visibility = View.VISIBLE
            // A null link and an empty link are handled the same way: the link row is hidden and
            // its handler cleared.
            avviso.link?.let {
                if (it.length>0) {
                    linkClickArea.visibility = View.VISIBLE
                    frecciaLink.visibility = View.VISIBLE
                    linkClickArea.setOnClickListener {
                        genericAdapterInterface.openLink(Uri.parse(avviso.link))
                    }
                } else {
                    linkClickArea.visibility = View.GONE
                    frecciaLink.visibility = View.GONE
                    linkClickArea.setOnClickListener(null)
                }
            } ?: {
                linkClickArea.visibility = View.GONE
                frecciaLink.visibility = View.GONE
                linkClickArea.setOnClickListener(null)
            }()
            // The lines row shows whenever the notice lists routes, even if the database lookup
            // was skipped and no chips exist.
            if (avviso.routes != null && avviso.routes.size>0){
                lineeRecyclerView.visibility = View.VISIBLE
            } else {
                lineeRecyclerView.visibility = View.GONE
            }
        }
    }

    class NoticeViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val titoloTextView: TextView = view.findViewById(R.id.avviso_titolo_textView)
        val testoTextView: TextView = view.findViewById(R.id.avviso_testo_textView)
        val iconImageView: ImageView = view.findViewById(R.id.avviso_icon_imageView)
        val frecciaImageView: ImageView = view.findViewById(R.id.avviso_freccia_imageView)
        val card: CardView = view.findViewById(R.id.avviso_cardView)
        val frecciaLink: ImageView = view.findViewById(R.id.avviso_freccia_link_imageView)
        val linkClickArea: LinearLayout = view.findViewById(R.id.avviso_link_click_area_linearLayout)
        val lineeRecyclerView: RecyclerView = view.findViewById(R.id.avviso_linee_recyclerView)
    }

    interface AvvisiFermataAdapterInterface : GenericAdapterInterface {
        fun openLink(uri: Uri)
    }
}
