package it.solnolia.webus.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import it.solnolia.webus.R
import it.solnolia.webus.activity.OrariActivity
import it.solnolia.webus.adapter.DataAdapter
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager
import it.solnolia.webus.database.DatabaseAccess
import it.solnolia.webus.decorators.GridSpacesItemDecoration
import it.solnolia.webus.model.Linea

import java.text.DateFormat
import java.util.Calendar

import org.joda.time.LocalDate

class DateCalendar : Fragment() {
    companion object {
        /**
         * The month is stored as given and fed straight to Joda LocalDate, which counts months
         * from 1.
         */
        fun newInstance(stopId: Int, year: Int, month: Int, day: Int): DateCalendar {
            val myFragment = DateCalendar()

            val args = Bundle()
            args.putInt("stop_id", stopId)
            args.putInt("day", day)
            args.putInt("month", month)
            args.putInt("year", year)
            myFragment.arguments = args

            return myFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v  = inflater.inflate(R.layout.fragment_calendar_date, container, false)
        return v
    }

    var dateFragmentInterface: DateFragmentInterface? = null

    lateinit var fragmentDate: LocalDate
    var stopId = -1
    lateinit var orariPrevistiAdapter: DataAdapter

    var linee = ArrayList<Linea>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments fragmentDate is never set, and reading it below throws. Create this
        // fragment through newInstance.
        val args = arguments
        if(args != null){
            fragmentDate = LocalDate(
                args.getInt("year"),
                args.getInt("month"),
                args.getInt("day")
            )
            stopId = args.getInt("stop_id")
        }

        this.view!!.findViewById<TextView>(R.id.txt_clickData).apply{
            this.text = DateFormat.getDateInstance(DateFormat.FULL).format(fragmentDate.toDate())
        }

        orariPrevistiAdapter = DataAdapter(context, linee, object: DataAdapter.LineeClickListener{
            override fun lineaOnClick(view: View?, clickedItemIndex: Int, nuovoStato: Int) {
                val intent = Intent(context, OrariActivity::class.java)
                intent.putExtra("stop_id", stopId)
                intent.putExtra("day", fragmentDate.dayOfMonth)
                // OrariActivity gets a zero-based month, the Calendar convention, so July (7) is
                // sent as 6.
                intent.putExtra("month", fragmentDate.monthOfYear - 1)
                intent.putExtra("year", fragmentDate.year)
                intent.putExtra("route_id", linee[clickedItemIndex].id)
                startActivity(intent)
            }

        })

        this.view!!.findViewById<RecyclerView>(R.id.calendar_stops_list).apply{
            this.setHasFixedSize(true)

            val gridLayoutManager = GridAutofitLayoutManager(this@DateCalendar.context, 54)
            val itemDecoration = GridSpacesItemDecoration(8, true)
            itemDecoration.sidesPaddingDp = 0
            this.addItemDecoration(itemDecoration)


            this.layoutManager = gridLayoutManager
            this.adapter = orariPrevistiAdapter

            this.addOnScrollListener(object: RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only the vertical delta is forwarded. Nothing is sent when the host does not
                    // implement DateFragmentInterface.
                    dateFragmentInterface?.onListScroll(dy)
                }

            })

        }

        updateOrariPrevisti()
    }

    /**
     * The list is cleared and refilled in place because the adapter holds this same list.
     * notifyDataSetChanged must follow the refill.
     */
    fun updateOrariPrevisti(){
        val dbAccess = DatabaseAccess.getInstance(context)

        dbAccess.open()
        linee.clear()

        // Only the date fields are set, so the time of day stays at the moment of the call.
        // Calendar months are zero-based, hence the minus one.
        var calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, fragmentDate.year)
        calendar.set(Calendar.MONTH, fragmentDate.monthOfYear - 1)
        calendar.set(Calendar.DAY_OF_MONTH, fragmentDate.dayOfMonth)

        val queryResult = dbAccess.getRoutesInStopByDate(stopId, calendar, 0)
        linee.addAll(queryResult)
        dbAccess.close()
        orariPrevistiAdapter.notifyDataSetChanged()
    }

    interface DateFragmentInterface{
        fun onListScroll(dy: Int)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A safe cast: a host that does not implement the interface leaves this null instead of
        // throwing.
        dateFragmentInterface = context as? DateFragmentInterface
    }
}
