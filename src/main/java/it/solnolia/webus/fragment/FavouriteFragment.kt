/*
 * Fragment, built on the platform android.app.Fragment, that lists favourite stops and favourite
 * stations as two sections of one vertical RecyclerView. onViewCreated creates both sections over
 * the two backing lists and loads them through the activity's getFermatePreferite and
 * getStazioniPreferite. It then adds the sections to the sectioned adapter, flags each as empty or
 * not, and attaches the adapter. Every StopCardInterface callback has an empty body, so taps, long
 * presses and star clicks do nothing here.
 */
package it.solnolia.webus.fragment

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import it.solnolia.webus.R
import it.solnolia.webus.getFermatePreferite
import it.solnolia.webus.getStazioniPreferite
import it.solnolia.webus.adapter.sections.GenericStopFavouriteCardSection
import it.solnolia.webus.interfacce.adapterinterfaces.StopCardInterface
import it.solnolia.webus.model.fermate.GenericStop

class FavouriteFragment : Fragment(), StopCardInterface {

    /**
     * Backing lists for the two sections. After loading, their sizes decide which section is
     * flagged empty.
     */
    val fermatePreferite = ArrayList<GenericStop>()
    val stazioniPreferite = ArrayList<GenericStop>()

    val sectionedRecyclerViewAdapter = SectionedRecyclerViewAdapter()
    var sezioneFermatePreferite: GenericStopFavouriteCardSection? = null
    var sezioneStazioniPreferite: GenericStopFavouriteCardSection? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favourite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<RecyclerView>(R.id.stops_list).apply {
            this.layoutManager = LinearLayoutManager(this@FavouriteFragment.activity, LinearLayoutManager.VERTICAL, false)
        }

        // The stops section is created and added before the stations section, so favourite stops
        // are listed first.
        sezioneFermatePreferite = GenericStopFavouriteCardSection(activity, fermatePreferite, getString(R.string.favourite_stops), this, 0)

        sezioneStazioniPreferite = GenericStopFavouriteCardSection(activity, stazioniPreferite, getString(R.string.favourite_stations), this, 1)


        // If the fragment has no activity, nothing is loaded, and both sections are then flagged
        // empty.
        getActivity()?.let {activity ->
            sezioneFermatePreferite?.addAll(activity.getFermatePreferite())

            sezioneStazioniPreferite?.addAll(activity.getStazioniPreferite())
        }

        sectionedRecyclerViewAdapter.addSection(sezioneFermatePreferite)
        sectionedRecyclerViewAdapter.addSection(sezioneStazioniPreferite)

        // Empty flags are set after loading, so they reflect what addAll put into the backing
        // lists.
        sezioneFermatePreferite?.setIsEmpty(fermatePreferite.isEmpty())
        sezioneStazioniPreferite?.setIsEmpty(stazioniPreferite.isEmpty())

        sectionedRecyclerViewAdapter.notifyDataSetChanged()


        // The adapter is attached only after both sections exist, are filled and carry their empty
        // flags.
        this.view!!.findViewById<RecyclerView>(R.id.stops_list).adapter = sectionedRecyclerViewAdapter

    }

    /**
     * StopCardInterface
     */
    override val customActivity: Activity
        get() = this.activity!!

    override fun rowClickListener(genericStop: GenericStop) {

    }

    override fun rowLongPress(genericStop: GenericStop) {
    }

    override fun stellaClickListener(genericStop: GenericStop) {
    }

    override fun onTouchUp() {

    }

    override fun databaseCheck() {

    }
}
