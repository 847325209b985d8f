package it.solnolia.webus.customviews

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.joanzapata.iconify.widget.IconTextView
import it.solnolia.webus.R
import it.solnolia.webus.adapter.DataAdapter
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager
import it.solnolia.webus.adapter.SpacesItemDecoration
import it.solnolia.webus.database.DatabaseAccessOld
import it.solnolia.webus.model.fermate.GenericStop
import java.util.Calendar

/**
 * Shows the routes serving the given stop on the current date, or a message naming the stop when
 * there are none.
 */
class RouteInStopDialog(context: Context, val stop: GenericStop) : AlertDialog(context){

    private var routeInStopDialogInterface : RouteInStopDialogInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_route_in_stop, null)
        // The view must be set before super.onCreate at the end of this method, which builds the
        // dialog content from it.
        setView(view)

        //Recupero linee ferme ad una determinata fermata

        val calendar = Calendar.getInstance()
        // The database is opened only for this one query and closed before any view work.
        val dataSource = DatabaseAccessOld.getInstance(context)
        dataSource.open()
        val routesInStop = dataSource.getRoutesInStopByDate(stop.id, calendar, 1)
        dataSource.close()
        Log.d("DIALOG", "Linee: ${routesInStop.map { it.shortName }.joinToString() }")
        if (routesInStop.size > 0) {
            val dataAdapter = DataAdapter(context, routesInStop, object : DataAdapter.LineeClickListener{
                override fun lineaOnClick(view: View, position: Int, id: Int) {
                }
            })
            view.findViewById<RecyclerView>(R.id.stops_list).addItemDecoration(
                SpacesItemDecoration(
                    context,
                    24
                )
            )
            view.findViewById<RecyclerView>(R.id.stops_list).layoutManager =
                GridAutofitLayoutManager(
                    context,
                    52
                )
            view.findViewById<RecyclerView>(R.id.stops_list).adapter = dataAdapter
            view.findViewById<RecyclerView>(R.id.stops_list).setHasFixedSize(true)

            // Exactly one of the list and the empty message is visible.
            view.findViewById<IconTextView>(R.id.no_route_in_stop_textView).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.stops_list).visibility = View.VISIBLE

        } else {

            if (Build.VERSION.SDK_INT <= 19){
                view.findViewById<IconTextView>(R.id.no_route_in_stop_textView).text =  context.getString(R.string.error_bus_noTripsAtStopToday, stop.name)
            } else {
                view.findViewById<IconTextView>(R.id.no_route_in_stop_textView).text =  context.getString(R.string.error_bus_noTripsAtStopToday, stop.name)
            }

            view.findViewById<IconTextView>(R.id.no_route_in_stop_textView).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.stops_list).visibility = View.GONE
        }

        super.onCreate(savedInstanceState)
    }

    /**
     * Every touch is passed to the listener first; the listener cannot change the value returned
     * by the default dialog handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        routeInStopDialogInterface?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun setRouteInStopDialogInterface(routeInStopDialogInterface: RouteInStopDialogInterface){
        this.routeInStopDialogInterface = routeInStopDialogInterface
    }

    interface RouteInStopDialogInterface{
        fun onTouchEvent(event: MotionEvent?)
    }
}
