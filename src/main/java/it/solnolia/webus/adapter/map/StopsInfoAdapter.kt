/*
 * Builds the info-window content for single-stop map markers and returns null for clusters or a
 * null marker. getInfoWindow returns null, so the map keeps its default frame around this content.
 * The marker's data is read as an Int stop id and compared with the favourites list picked by
 * mode, to show a gold star. Title, capitalised snippet (hidden when blank) and the id fill the
 * layout, and the info icon is hidden in trip mode.
 */
package it.solnolia.webus.adapter.map

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.joanzapata.iconify.widget.IconTextView

import it.solnolia.webus.R
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.activity.MappaActivity
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.util.QuickUtils

class StopsInfoAdapter(val context: Context,
                       val mode: Int) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun getInfoContents(marker: Marker?): View? {
        // A marker without data gives null, which matches no favourite, and the id line then shows
        // the text "#null".
        val data = marker?.data as Int?


        if (marker != null) {
            if (!marker.isCluster) {
                val view = LayoutInflater.from(context).inflate(R.layout.info_window, null)
                val percorsi = mutableListOf<GenericStop>()
                // Bus and trip modes read the favourite stops and train mode the favourite
                // stations; any other mode leaves the list empty, so no star is shown.
                if (mode == MappaActivity.MODE_BUS) {
                    percorsi.addAll(context.getFermatePreferite())
                } else if (mode == MappaActivity.MODE_TRAIN) {
                    percorsi.addAll(context.getStazioniPreferite())
                } else if (mode == MappaActivity.MODE_TRIP) {
                    percorsi.addAll(context.getFermatePreferite())
                }
                // Every match sets the same star, so a favourite listed twice changes nothing.
                percorsi.filter { data != null && data == it.id }.forEach {
                    val star_i = view.findViewById<IconTextView>(R.id.stellina_info)
                    star_i.text = "{fa-star 10sp}"
                    star_i.setTextColor(ContextCompat.getColor(star_i.context, R.color.oroWeBus))
                    star_i.visibility = View.VISIBLE
                }
                val title = view.findViewById<TextView>(R.id.infoWindowName)
                title.text = marker.title
                // A blank snippet removes its view with GONE, so it takes up no space in the
                // window.
                if (!marker.snippet.isBlank()) {
                    val snippet = view.findViewById<TextView>(R.id.infoWindowSnippet)
                    snippet.text = QuickUtils.capitalizeString(marker.snippet)
                } else {
                    view.findViewById<TextView>(R.id.infoWindowSnippet).visibility = View.GONE
                }
                val info_id = view.findViewById<TextView>(R.id.info_id)
                info_id.text = "#${data}"
                if (mode == MappaActivity.MODE_TRIP) {
                    val infoBtn = view.findViewById<IconTextView>(R.id.icon_i)
                    infoBtn.visibility = View.GONE
                } else {
                    val infoBtn = view.findViewById<IconTextView>(R.id.icon_i)
                    infoBtn.text = "{fa-info-circle 20sp}"
                    infoBtn.setTextColor(ContextCompat.getColor(infoBtn.context, R.color.info))
                }
                return view
            }

        }
        return null

    }

}
