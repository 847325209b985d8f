/*
 * Fills the map info window of a single, non-cluster marker with the ticket layout: title, snippet
 * with its first letter upper-cased, and an info icon in the info colour. Clusters and null
 * markers get null, and getInfoWindow returns null, so the map draws its default frame around this
 * content.
 */
package it.solnolia.webus.adapter.map

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.androidmapsextensions.GoogleMap
import com.androidmapsextensions.Marker
import com.joanzapata.iconify.widget.IconTextView

import it.solnolia.webus.R

class TicketsInfoAdapter(val context: Context) : GoogleMap.InfoWindowAdapter {
    override fun getInfoContents(arg0: Marker?): View? {
        if (arg0 != null) {
            if (!arg0.isCluster) {
                val view = LayoutInflater.from(context).inflate(R.layout.ticket_info, null)
                val title = view.findViewById<TextView>(R.id.infoWindowName)
                title.text = arg0.title
                val snippet = view.findViewById<TextView>(R.id.infoWindowSnippet)
                // The safe call leaves the text null when the marker has no snippet.
                snippet.text = arg0.snippet?.capitalize()
                val infoBtn = view.findViewById<IconTextView>(R.id.ticket_i)
                infoBtn.text = "{fa-info-circle 20sp}"
                view.findViewById<IconTextView>(R.id.ticket_i).setTextColor(ContextCompat.getColor(context, R.color.info))
                return view
            }

        }
        return null

    }

    override fun getInfoWindow(arg0: Marker): View? {
        return null
    }
}
