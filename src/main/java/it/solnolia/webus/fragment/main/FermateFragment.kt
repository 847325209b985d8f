/*
 * Shows a list of stops in two sections: favourites and nearby. Each card is a bus stop or a train
 * station, depending on the page number passed in the arguments. On resume the fragment registers
 * with MainActivity for location, database and favourites events, and it unregisters on pause.
 * MainActivity sends data back by calling loadNearbyStops and loadFavouriteStops, which refill the
 * fragment's lists in place and then refresh the adapter. Tapping the star or bin on a card
 * toggles that stop as a favourite and offers undo in a snackbar. Tapping a row opens a detail
 * activity. On page 1 a long press opens a RouteInStopDialog, and the list ignores touches until
 * that dialog closes.
 */
package it.solnolia.webus.fragment.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.Gson

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import it.solnolia.webus.R
import it.solnolia.webus.SnackbarCallback
import it.solnolia.webus.logd
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.isDatabaseAvailable
import it.solnolia.webus.removeFermataFromPreferiti
import it.solnolia.webus.removeStazioneFromPreferiti
import it.solnolia.webus.salvaFermataPreferita
import it.solnolia.webus.salvaStazionePreferita
import it.solnolia.webus.showLongSnackbar
import it.solnolia.webus.activity.LineeActivity
import it.solnolia.webus.activity.MainActivity
import it.solnolia.webus.activity.TrainActivity
import it.solnolia.webus.adapter.sections.GenericStopCardSection
import it.solnolia.webus.adapter.sections.GenericStopCardSectionStateless
import it.solnolia.webus.customviews.RecyclerviewDisabler
import it.solnolia.webus.customviews.RouteInStopDialog
import it.solnolia.webus.interfacce.adapterinterfaces.StopCardInterface
import it.solnolia.webus.model.fermate.BusStop
import it.solnolia.webus.model.fermate.GenericStop
import it.solnolia.webus.model.fermate.TrainStop

import kotlinx.android.synthetic.main.fragment_ricerca_fermate.*

class FermateFragment : Fragment(), MainActivity.MainFragmentListener, StopCardInterface, SwipeRevealLayout.SwipeListener {
    // Created in onViewCreated and null before then, so the loaders and onResume reach it only
    // through safe calls.
    var sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter? = null

    // Both sections are built in onViewCreated around the two lists below and stay null until
    // then.
    var sezioneVicine: GenericStopCardSection? = null
    var sezionePreferite: GenericStopCardSectionStateless? = null

    // Both lists are vals. The loaders clear and refill them and never replace them, so the
    // sections keep receiving the same list objects.
    val fermatePreferite = ArrayList<GenericStop>()
    val fermateVicine = ArrayList<GenericStop>()

    // Read from the arguments in onCreate. It is -1 if the key is missing and null if there are no
    // arguments. Page 0 picks the station titles, and only page 1 allows the long-press dialog.
    var page: Int? = null
    var title:String? = null

    // Added to stops_list as an item touch listener while the route dialog is showing, and removed
    // when the dialog is dismissed or cancelled.
    val disabler: RecyclerviewDisabler = RecyclerviewDisabler()

    var routeInStopDialog: RouteInStopDialog? = null

    // Returns an empty string when no title was supplied.
    override fun getFragmentTitle() = title ?: ""

    // Dismissing the dialog fires the dismiss listener set in rowLongPress, which turns list
    // touches back on before the reference is cleared.
    override fun onTouchUp() {
        routeInStopDialog?.dismiss()
        routeInStopDialog = null
    }

    // Hands the check to MainActivity.checkUser. rowClickListener also calls this when the
    // database is missing.
    override fun databaseCheck() {
        (activity as? MainActivity)?.checkUser()
    }

    // Announces readiness to the activity again once the database exists, just as onViewCreated
    // does.
    override fun databaseDownloaded() {
        logd("From Fragment: Database Downloaded")
        (activity as? MainActivity)?.onStopFragmentReady(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment made by newInstance always has both keys. The defaults apply only to
        // instances built another way.
        page = arguments?.getInt("page_number", -1)
        title = arguments?.getString("fragment_title", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_ricerca_fermate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.onStopFragmentReady(this)
        stops_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The title check means page 0 gets the station titles and any other page, including null,
        // gets the stop titles.
        sezionePreferite = GenericStopCardSectionStateless(
            context,
            fermatePreferite,
            getString(if(page == null || page != 0) R.string.favourite_stops else R.string.favourite_stations),
            this,
            this
        )
        sezioneVicine = GenericStopCardSection(
            context,
            fermateVicine,
            getString(if(page == null || page != 0) R.string.nearby_stops else R.string.nearby_stations),
            this,
            this
        )
        sectionedRecyclerViewAdapter = SectionedRecyclerViewAdapter()
        sectionedRecyclerViewAdapter!!.addSection(sezionePreferite)
        sectionedRecyclerViewAdapter!!.addSection(sezioneVicine)

        // An empty favourites section is hidden completely, while the nearby section stays visible
        // and shows its empty state.
        sezionePreferite!!.setVisible(fermatePreferite.size > 0)
        sezioneVicine!!.setIsEmpty(fermateVicine.isEmpty())

        sectionedRecyclerViewAdapter!!.notifyDataSetChanged()
        stops_list.adapter = sectionedRecyclerViewAdapter
    }

    // Unregisters from all three activity event sources, so no loads are requested for this
    // fragment while it is paused. onResume registers again.
    override fun onPause() {
        super.onPause()
        (activity as? MainActivity)?.locationInterestedDetach(this)
        (activity as? MainActivity)?.databaseInterestedDetach(this)
        (activity as? MainActivity)?.favouritesInterestedDetach(this)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the list on resume in case the lists changed while the fragment was not visible.
        sectionedRecyclerViewAdapter?.notifyDataSetChanged()
        (activity as? MainActivity)?.locationInterestedAttach(this)
        (activity as? MainActivity)?.databaseInterestedAttach(this)
        (activity as? MainActivity)?.favouritesInterestedAttach(this)
        (activity as? MainActivity)?.onStopFragmentResume(this)
    }

    // Passes itself along with the location, which may be null, so the activity knows which
    // fragment made the request.
    override fun onLocationChanged(location: Location?) {
        (activity as? MainActivity)?.nearbyRequest(this, location)
    }

    fun loadNearbyStops(nearbyStops: ArrayList<GenericStop>) {
        sezioneVicine?.fermate
        logd("LoadNearbyStops con arrayList di " + nearbyStops.size + " elementi")
        // Replaces the contents but keeps the same list object for the section. For example,
        // loading 0 stops empties the list and puts the section into its empty state without
        // hiding it.
        fermateVicine.clear()
        fermateVicine.addAll(nearbyStops)
        sezioneVicine?.setIsEmpty(fermateVicine.isEmpty())
        sectionedRecyclerViewAdapter?.notifyDataSetChanged()
    }

    fun loadFavouriteStops(favouriteStops: ArrayList<GenericStop>) {
        // Snapshots the section's current favourites into a new list before fermatePreferite is
        // cleared. The snapshot survives even if the section's list is the one being cleared, and
        // notifica compares it against the new contents.
        val vecchie = ArrayList<GenericStop>()
        for (vecchia in sezionePreferite?.fermate
            ?: ArrayList<GenericStop>()) vecchie.add(vecchia)
        fermatePreferite.clear()
        fermatePreferite.addAll(favouriteStops)
        // The section also stays hidden when the database is unavailable, even if favourites
        // exist.
        sezionePreferite?.setVisible(fermatePreferite.size > 0 && isDatabaseAvailable(context))
        Log.d("NOTIFY", "FermatePreferite.size = " + fermatePreferite.size)
        Log.d("NOTIFY", "Sezione preferite is visible: " + sezionePreferite?.isVisible())
        Log.d("NOTIFY", "Notifica da loadFavouriteStops")
        // With exactly one favourite the whole adapter is redrawn. Any other count goes through
        // the section's notifica. For example, adding the first favourite (0 to 1) triggers a full
        // refresh, while going from 3 to 2 uses notifica.
        if (fermatePreferite.size != 1) {
            sezionePreferite?.notifica(vecchie)
        } else {
            sectionedRecyclerViewAdapter?.notifyDataSetChanged()
        }
    }

    override fun stellaClickListener(genericStop: GenericStop) {
        Log.d("NOTIFY", "Click sulla stella (o sul cestino)")
        // The snackbar is anchored to the activity's coordinator layout if there is one, otherwise
        // to this fragment's root view. The unchecked casts assume the host is MainActivity.
        val view: View? =
            if ((activity as MainActivity).findViewById<CoordinatorLayout>(R.id.coordinator_layout) != null) {
                logd("Is coordinator layout")
                (activity as MainActivity).findViewById<CoordinatorLayout>(R.id.coordinator_layout)
            } else {
                logd("Is view")
                this.view
            }
        if (genericStop is BusStop) {
            Log.d("NOTIFY", "La fermata è un bus")
            // Membership is checked against the stored favourites, not the list on screen, so the
            // stored state decides whether this is a removal or an addition.
            if (genericStop.isIn(getFermatePreferite(context!!))) {
                Log.d("NOTIFY", "La fermata è già nei preferiti, va rimossa")
                removeFermataFromPreferiti(context!!, genericStop)
                showLongSnackbar(view!!, getString(R.string.stopRemovedFromFav, genericStop.name), getString(R.string.annulla), object : SnackbarCallback {
                    override fun invoca() {
                        // The undo action runs later, from the snackbar, so it takes its context
                        // from customActivity. It reverses the change and then reloads the
                        // favourites.
                        salvaFermataPreferita(customActivity.applicationContext, genericStop)
                        Snackbar.make(view, R.string.stop_restored, Snackbar.LENGTH_SHORT).show()
                        loadFavouriteStops(getFermatePreferite(context!!))
                    }
                })
            } else {
                Log.d("NOTIFY", "La fermata non è nei preferiti, va aggiunta")
                salvaFermataPreferita(context!!, genericStop)
                showLongSnackbar(view!!, getString(R.string.stopAddedToFav, genericStop.name), getString(R.string.annulla), object : SnackbarCallback {
                    override fun invoca() {
                        removeFermataFromPreferiti(customActivity.applicationContext, genericStop)
                        Snackbar.make(view, R.string.stop_deleted, Snackbar.LENGTH_SHORT).show()
                        loadFavouriteStops(getFermatePreferite(context!!))
                    }
                })
            }
            // Reloads straight after the change so the section reflects it before any undo. The
            // undo action reloads again.
            loadFavouriteStops(getFermatePreferite(context!!))
        } else if (genericStop is TrainStop) {
            Log.d("NOTIFY", "La fermata è un treno")
            if (genericStop.isIn(getStazioniPreferite(context!!))) {
                Log.d("NOTIFY", "La fermata è già nei preferiti, va rimossa")
                removeStazioneFromPreferiti(context!!, genericStop)
                showLongSnackbar(view!!, getString(R.string.stationRemovedFromFav, genericStop.name), getString(R.string.annulla), object :
                    SnackbarCallback {
                    override fun invoca() {
                        salvaStazionePreferita(customActivity.applicationContext, genericStop)
                        Snackbar.make(view, R.string.station_restored, Snackbar.LENGTH_SHORT)
                            .show()
                        loadFavouriteStops(getStazioniPreferite(context!!))
                    }
                })
            } else {
                Log.d("NOTIFY", "La fermata non è nei preferiti, va aggiunta")
                salvaStazionePreferita(context!!, genericStop)
                showLongSnackbar(view!!, getString(R.string.stationAddedToFav, genericStop.name), getString(R.string.annulla), object :
                    SnackbarCallback {
                    override fun invoca() {
                        removeStazioneFromPreferiti(customActivity.applicationContext, genericStop)
                        Snackbar.make(view, R.string.station_deleted, Snackbar.LENGTH_SHORT)
                            .show()
                        loadFavouriteStops(getStazioniPreferite(context!!))
                    }
                })
            }
            loadFavouriteStops(getStazioniPreferite(context!!))
        }
    }

    override fun rowClickListener(genericStop: GenericStop) {
        // Rows open only when the database is available. The target activity receives the stop id
        // and the whole stop serialised to JSON by Gson under backupInformation. A stop that is
        // neither a BusStop nor a TrainStop does nothing.
        if (isDatabaseAvailable(activity!!)) {
            if (genericStop is BusStop) {
                val intent = Intent(context!!, LineeActivity::class.java)
                intent.putExtra("stop_id", genericStop.id)
                intent.putExtra(
                    "backupInformation",
                    Gson().toJson(genericStop)
                )
                startActivity(intent)
            } else if (genericStop is TrainStop) {
                val intent = Intent(context!!, TrainActivity::class.java)
                intent.putExtra("stop_id", genericStop.id)
                intent.putExtra(
                    "backupInformation",
                    Gson().toJson(genericStop)
                )
                startActivity(intent)
            }
        } else {
            // Without the database, a tap only starts the activity's user or database check.
            databaseCheck()
        }
    }

    override fun rowLongPress(genericStop: GenericStop) {
        // The dialog is offered only on page 1 and only when the database is available. Otherwise
        // a long press does nothing.
        if (page == 1) {
            if (isDatabaseAvailable(activity!!)) {
                routeInStopDialog = RouteInStopDialog(context!!, genericStop)
                // Touch events the dialog itself receives are only logged and never change any
                // state.
                routeInStopDialog!!.setRouteInStopDialogInterface(object : RouteInStopDialog.RouteInStopDialogInterface {
                    override fun onTouchEvent(event: MotionEvent?) {
                        when (event?.actionMasked) {
                            MotionEvent.ACTION_DOWN -> Log.d("DIALOG", "Dialog Action Down")
                            MotionEvent.ACTION_MOVE -> Log.d("DIALOG", "Dialog Action Move")
                            MotionEvent.ACTION_UP -> Log.d("DIALOG", "Dialog Action Up")
                            else -> {
                                Log.d("DIALOG", "Dialog other Action")
                            }
                        }
                    }
                })
                routeInStopDialog!!.setCanceledOnTouchOutside(true)
                // When the dialog is shown, the list is blocked and the activity is told the
                // dialog is up. The activity also gets a handler whose ACTION_UP dismisses the
                // dialog, so lifting the finger anywhere in the activity closes it.
                routeInStopDialog!!.setOnShowListener(object : DialogInterface.OnShowListener {
                    override fun onShow(dialogInterface: DialogInterface?) {
                        // Blocks list touches while the dialog is shown
                        stops_list.addOnItemTouchListener(disabler)
                        (activity as MainActivity).setRouteInStopDialogShowing(true)
                        (activity as MainActivity).setRouteInStopDialogShower(
                            object : MainActivity.RouteInStopDialogShower {
                                override fun onTouchEvent(event: MotionEvent?) {
                                    when (event?.actionMasked) {
                                        MotionEvent.ACTION_DOWN -> Log.d(
                                            "DIALOG",
                                            "Dialog Action Down from Activity"
                                        )
                                        MotionEvent.ACTION_MOVE -> Log.d(
                                            "DIALOG",
                                            "Dialog Action Move from Activity"
                                        )
                                        MotionEvent.ACTION_UP -> {
                                            routeInStopDialog?.dismiss()
                                            Log.d("DIALOG", "Dialog Action Up from Activity")
                                        }
                                        else -> {
                                            Log.d("DIALOG", "Dialog other Action from Activity")
                                        }
                                    }
                                }
                            })
                    }
                })
                // Dismissal and cancellation run the same three steps, so list touches and the
                // activity's dialog flags are restored however the dialog closes.
                routeInStopDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialogInterface: DialogInterface?) {
                        stops_list.removeOnItemTouchListener(disabler)
                        (activity as MainActivity).setRouteInStopDialogShowing(false)
                        (activity as MainActivity).setRouteInStopDialogShower(null)
                    }
                })
                routeInStopDialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialogInterface: DialogInterface?) {
                        stops_list.removeOnItemTouchListener(disabler)
                        (activity as MainActivity).setRouteInStopDialogShowing(false)
                        (activity as MainActivity).setRouteInStopDialogShower(null)
                    }
                })
                // All the listeners are attached before show, so the onShow steps always run for
                // this dialog.
                routeInStopDialog!!.show()
            }
        }
    }

    // Location updates stop while a card is swiped open or sliding, so no nearby request is made
    // mid-swipe. onClosed registers for them again.
    override fun onOpened(view: SwipeRevealLayout?) {
        (activity as? MainActivity)?.locationInterestedDetach(this)
    }

    override fun onClosed(view: SwipeRevealLayout?) {
        (activity as? MainActivity)?.locationInterestedAttach(this)
    }

    override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {
        (activity as? MainActivity)?.locationInterestedDetach(this)
    }

    // Throws if the fragment is no longer attached to an activity. The undo actions in
    // stellaClickListener depend on this.
    override val customActivity: Activity
        get() = activity!!

    companion object {
        /**
         * Stores page and title in the arguments, where onCreate reads them back.
         */
        fun newInstance(page: Int, title: String) =
            FermateFragment().apply {
                arguments = Bundle().apply {
                    putInt("page_number", page)
                    putString("fragment_title", title)
                }
            }
    }
}
