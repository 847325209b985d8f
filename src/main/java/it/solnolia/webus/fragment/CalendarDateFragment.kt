/*
 * Shows, as a grid, the routes that serve one stop on one date, and lets the user pick one.
 * newInstance stores the stop id and date in the arguments. onViewCreated reads them into
 * fragmentDate and stopId, shows the date, sets up the grid and sends scroll deltas to
 * viewModel.selectedStop. It then calls reloadEntries, which refills the items list the adapter
 * shares and shows a message naming the stop when no route is found. Tapping a route sends its
 * route id, agency id and the date to selectedStop.
 */
package it.solnolia.webus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.LocalDate
import it.solnolia.webus.R
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.markers.getBusStopById
import it.solnolia.webus.database.room.data.markers.getRoutesInStop
import it.solnolia.webus.database.room.data.markers.getTrainStopById
import it.solnolia.webus.lists.adapter.RouteAdapter
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager
import it.solnolia.webus.viewmodel.TimetableViewModel
import it.solnolia.webus.util.makeVisible
import it.solnolia.webus.decoration.GridSpacingDecoration
import java.text.DateFormat
import java.util.GregorianCalendar
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

class CalendarDateFragment : Fragment() {
    lateinit var fragmentDate: LocalDate

    companion object Factory {
        /**
         * These bundle keys must match the keys read in onViewCreated. Year, month and day are
         * stored as given and handed to LocalDate unchanged.
         */
        fun newInstance(stopId: Int, year: Int, month: Int, day: Int): CalendarDateFragment {
            val f = CalendarDateFragment()
            val bundle = Bundle()

            bundle.putInt("stop_id", stopId)
            bundle.putInt("day", day)
            bundle.putInt("month", month)
            bundle.putInt("year", year)

            f.arguments = bundle
            return f
        }
    }

    lateinit var orariPrevistiAdapter: RouteAdapter

    val viewModel: TimetableViewModel by activityViewModels()

    val items = ArrayList<Route>()

    /**
     * Looks up the tapped route in items by its position in the adapter. GregorianCalendar counts
     * months from zero while Joda's monthOfYear counts from one, hence the minus one: monthOfYear
     * 3 becomes month index 2.
     */
    private fun onItemClicked(view: View, position: Int, id: Int) {
        viewModel.selectedStop?.onTimetableSelected(
            items[position].routeId,
            items[position].agencyId,
            GregorianCalendar(
                fragmentDate.year,
                fragmentDate.monthOfYear - 1,
                fragmentDate.dayOfMonth
            )
        )
    }

    /**
     * Callbacks this fragment calls on viewModel.selectedStop: vertical scroll deltas from the
     * grid, and the route, agency and date the user chose.
     */
    interface CalendarListener {
        fun onScrolled2(dy: Int)
        fun onTimetableSelected(routeId: String, agencyId: String, date: GregorianCalendar)
    }

    /**
     * Stays -1 until onViewCreated reads the stop id from the arguments.
     */
    var stopId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calendar_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fragmentDate must be set here, before the date text and reloadEntries below read it.
        arguments?.let { args ->
            fragmentDate = LocalDate(
                args.getInt("year"),
                args.getInt("month"),
                args.getInt("day")
            )
            stopId = args.getInt("stop_id")
        }

        // Uses the FULL date style of the default locale, so the weekday and month are written
        // out.
        this.view!!.findViewById<TextView>(ResourceIds.dateText).text =
            DateFormat.getDateInstance(DateFormat.FULL).format(fragmentDate.toDate())

        // The adapter holds the same items list, so reloadEntries only has to change that list and
        // notify the adapter.
        orariPrevistiAdapter = RouteAdapter(context, items) { view1, position, id -> onItemClicked(view1, position, id) }

        this.view!!.findViewById<RecyclerView>(ResourceIds.routesList).setHasFixedSize(true)

        val mLayoutManager = GridAutofitLayoutManager(context, 54)
        // The last argument is 64 dp converted to pixels, or 0 when the fragment has no context.
        val itemDecoration = GridSpacingDecoration(
            8,
            true,
            0,
            context?.let { it.dip(64) } ?: 0
        )
        this.view!!.findViewById<RecyclerView>(ResourceIds.routesList).addItemDecoration(itemDecoration)

        this.view!!.findViewById<RecyclerView>(ResourceIds.routesList).layoutManager = mLayoutManager
        this.view!!.findViewById<RecyclerView>(ResourceIds.routesList).adapter = orariPrevistiAdapter

       // Each scroll passes its vertical delta to selectedStop; nothing is sent when no stop is
       // selected.
       this.view!!.findViewById<RecyclerView>(ResourceIds.routesList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    viewModel.selectedStop?.onScrolled2(dy)
                }
            })

        reloadEntries()
    }

    /**
     * Clears items first, so calling this again replaces the routes instead of adding them twice.
     * The query uses the same zero-based month as onItemClicked. Without a context the list stays
     * empty and the adapter is not notified.
     */
    public fun reloadEntries() {
        items.clear()
        context?.let {
            items.addAll(
                it.getRoutesInStop(
                    stopId,
                    GregorianCalendar(
                        fragmentDate.year,
                        fragmentDate.monthOfYear - 1,
                        fragmentDate.dayOfMonth
                    ),
                    true
                )
            )
            orariPrevistiAdapter.notifyDataSetChanged()
        }

        // The message shows "#" and the stop id, plus " - name" when a name is found. The bus stop
        // lookup comes first and the train stop lookup is used only when it finds no name. Stop 42
        // named X gives "#42 - X"; a stop with no name gives "#42".
        if (items.size == 0) {
            context?.let {
                // runs the block on the UI thread
                it.runOnUiThread {
                    view!!.findViewById<TextView>(ResourceIds.emptyView).text = getString(R.string.errors_noTripsAtStop,
                        "#" + stopId + ((it.getBusStopById(stopId)?.name ?: it.getTrainStopById(stopId)?.name)?.let { name -> " - $name" } ?: ""))
                    view!!.findViewById<View>(ResourceIds.emptyView).makeVisible()
                }
            }
        }
    }
}
