/*
 * Turns an itinerary's legs into pager pages and builds the navigation fragment for each page. The
 * constructor walks the legs once and records, per page, a pair of page kind and leg index.
 * getCount and getItem read only that list, and getItem fetches the leg again by its index. A
 * walking leg yields one page, a bus leg two consecutive pages, and a leg of any other mode none.
 */
package it.solnolia.webus.lists.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.solnolia.webus.fragment.navigation.NavigationBusTimesFragment;
import it.solnolia.webus.fragment.navigation.NavigationBusTripFragment;
import it.solnolia.webus.fragment.navigation.NavigationWalkFragment;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.Leg;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
 */
public final class ItineraryPagerAdapter extends FragmentPagerAdapter
{
    public static  final Companion companion = new Companion(null);
    private final Itinerary itinerary;
    /**
     * Pages in the order the pager shows them; each pair's second value indexes
     * itinerary.getLegs(), so several pages can share one leg.
     */
    private ArrayList<Pair<Companion.LegType,Integer>> pages;

    public ItineraryPagerAdapter(FragmentManager fragmentManager,Itinerary itinerary)
    {
        // Only the selected page's fragment is resumed; the others go no further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages = new ArrayList<>();
        this.itinerary = itinerary;
        Iterator legs = itinerary.getLegs().iterator();
        int index = 0;

        // A walking leg gives one page, a bus leg gives a times page and a trip page
        while(legs.hasNext())
        {
            Object item = legs.next();
            // Counted for every leg, including those that make no page, so stored indices stay
            // aligned with the itinerary. For modes WALK, BUS, WALK the pages are (TYPE_WALK,0),
            // (TYPE_BUS_TIMES,1), (TYPE_BUS_TRIP,1), (TYPE_WALK,2).
            int legIndex = index++;

            Leg l = (Leg)item;
            if("WALK".equals(l.getMode()))
            {
                pages.add(new Pair<>(Companion.LegType.TYPE_WALK, legIndex));
            }
            else if("BUS".equals(l.getMode()))
            {
                pages.add(new Pair<>(Companion.LegType.TYPE_BUS_TIMES, legIndex));
                pages.add(new Pair<>(Companion.LegType.TYPE_BUS_TRIP, legIndex));
            }
        }
    }

    public final Itinerary getItinerary()
    {
        return this.itinerary;
    }

    public final ArrayList<Pair<Companion.LegType,Integer>> getPages()
    {
        return this.pages;
    }

    @Override
    public int getCount()
    {
        return this.pages.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        Pair<Companion.LegType,Integer> page = (Pair)this.pages.get(position);
        Leg leg = (Leg)this.itinerary.getLegs().get((Integer)page.getSecond());
        Object fragment;
        // Ordinals follow LegType's declaration order: 0 walk, 1 bus times, 2 bus trip.
        switch(((Companion.LegType)((Pair)this.pages.get(position)).getFirst()).ordinal())
        {
            case 0:
                fragment = NavigationWalkFragment.Companion.newInstance(leg);
                break;
            case 1:
                fragment = NavigationBusTimesFragment.Companion.newInstance(leg);
                break;
            case 2:
                fragment = NavigationBusTripFragment.Companion.newInstance(leg);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return (Fragment)fragment;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static enum LegType
        {
            TYPE_WALK,
            TYPE_BUS_TIMES,
            TYPE_BUS_TRIP;
        }
    }
}
