/*
 * Drives a fixed three-page pager: a train stop list, the map, and a bus stop list, in that order,
 * with titles "Treno", "Mappa" and "Bus". Stop lists are created with their position, a label and
 * a transport type, while the map page receives the parent's callbacks. Only the visible fragment
 * is resumed.
 */
package it.solnolia.webus.lists.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.solnolia.webus.callbacks.MainFragmentParent;
import it.solnolia.webus.fragment.main.MappaFragment;
import it.solnolia.webus.fragment.main.StopListFragment;
import it.solnolia.webus.model.TransportType2;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    public static final Companion Companion = new Companion();

    /**
     * Handed only to the map page; the stop-list pages do not receive it.
     */
    private final MainFragmentParent mapCallbacks;

    public MainPagerAdapter(FragmentManager fragmentManager, MainFragmentParent mapCallbacks) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.mapCallbacks = mapCallbacks;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        switch (position) {
            // The page position is passed on as well, alongside the label and transport type.
            case 0: return StopListFragment.Companion.newInstance(position, "Treni", TransportType2.TYPE_TRAIN);
            case 1: return MappaFragment.Companion.newInstance(mapCallbacks);
            case 2: return StopListFragment.Companion.newInstance(position, "Bus", TransportType2.TYPE_BUS);
        }

        // Positions outside 0 to 2 fall back to the map page; getCount keeps the pager within 0 to
        // 2.
        return MappaFragment.Companion.newInstance(mapCallbacks);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return "Treno";
            case 1: return "Mappa";
            case 2: return "Bus";
        }
        // Fallback title for a position outside 0 to 2.
        return "MissingNo";
    }

    public static final class Companion {
        private Companion() {}
    }
}
