/*
 * Pages one ItineraryFragment per itinerary, each built with the itinerary and the shared
 * TripPlan. updateItineraries swaps the list and plan and calls notifyDataSetChanged; since
 * getItemPosition always answers POSITION_NONE, every existing page is then dropped and rebuilt
 * from the new data. Only the visible fragment is moved to the resumed state.
 */
package it.solnolia.webus.lists.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import it.solnolia.webus.fragment.ItineraryFragment;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.solnolia.webus.openapi.client.model.TripPlan;

import java.util.ArrayList;
import java.util.List;

public final class ItineraryPagerAdapter2 extends FragmentStatePagerAdapter {

    private List<? extends Itinerary> itineraries;
    private TripPlan plan;

    /**
     * The plan stays null until the first updateItineraries call, so pages created before it get a
     * null plan.
     */
    public ItineraryPagerAdapter2(FragmentManager fragmentManager, List<? extends Itinerary> itineraries) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.itineraries = itineraries;
    }

    public void updateItineraries(List<? extends Itinerary> itineraries, TripPlan plan) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        this.itineraries = (itineraries != null) ? itineraries : new ArrayList<>();
        this.plan = plan;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itineraries.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Treating every page as gone forces recreation after each notifyDataSetChanged, even for
        // unchanged itineraries.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ItineraryFragment(itineraries.get(position), plan);
    }
}
