/*
 * Live stop search: once the host SearchActivity is available, the fragment builds a sectioned
 * list and listens to the search field. Each change to text of two or more characters queries the
 * stop database by name or id, turns each match into a SearchItem carrying the search icon, and
 * refreshes the list; shorter text empties it. Results reach the screen by changing dataSet in
 * place, the same list the SearchSection was built on.
 */
package it.solnolia.webus.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import it.solnolia.webus.R;
import it.solnolia.webus.activity.SearchActivity;
import it.solnolia.webus.adapter.sections.search.SearchSection;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.model.SearchItem;

import java.util.ArrayList;

public class AutocompleteSearchFragment extends Fragment {

    private SearchView searchView;
    private RecyclerView recyclerView;

    private SectionedRecyclerViewAdapter sectionAdapter;
    private SearchSection section;

    /**
     * Shared by reference with the SearchSection, so it is cleared and refilled in place;
     * assigning a new list would leave the section on the old one.
     */
    ArrayList<SearchItem> dataSet;
    /**
     * Scratch buffer for one query's database results, emptied after conversion so matches do not
     * pile up across keystrokes.
     */
    ArrayList<BusStopOld> searchedStops;
    Drawable iconaHistory;
    Drawable iconaSearch;
    private SearchActivity searchActivity;


    public AutocompleteSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_autocomplete_search, container, false);
        searchView = (SearchView) view.findViewById(R.id.global_searchview_frag);

        recyclerView = view.findViewById(R.id.search_results);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iconaHistory = new IconDrawable(getContext(), FontAwesomeIcons.fa_clock_o).sizeDp(22).color(Color.parseColor("#767676"));
        // The search icon is loaded before any query can run, since convertFromStopToSearch
        // attaches it to every result.
        iconaSearch = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_search_category_default);

        // The cast requires the host to be a SearchActivity; mode 0 selects the stop hint, and any
        // other value selects the station hint.
        searchActivity = (SearchActivity) getActivity();

        if (searchActivity.getCurrentSearchMode() == 0) {
            searchView.setQueryHint(getString(R.string.searchview_stop_hint));
        } else {
            searchView.setQueryHint(getString(R.string.searchview_station_hint));
        }

        sectionAdapter = new SectionedRecyclerViewAdapter();
        dataSet = new ArrayList<>();
        searchedStops = new ArrayList<>();

        SearchSection searchSection = new SearchSection(dataSet);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Example: typing "a" empties the list, and typing "ab" runs the search.
                if (newText.length() >= 2 ) {

                    DatabaseAccessOld databaseAccess = DatabaseAccessOld.getInstance(getContext());
                    // The database is opened and closed around each query rather than held open
                    // between keystrokes.
                    databaseAccess.open();
                    searchedStops.addAll(databaseAccess.searchStopByNameOrId(newText));
                    databaseAccess.close();

                    dataSet.clear();
                    for (BusStopOld s: searchedStops) {
                        dataSet.add(convertFromStopToSearch(s));
                    }
                    searchedStops.clear();

                    sectionAdapter.notifyDataSetChanged();
                    searchSection.computeState();

                } else {
                    dataSet.clear();
                    sectionAdapter.notifyDataSetChanged();
                    searchSection.computeState();
                }
                // Returning false from both callbacks leaves the SearchView's default handling in
                // place.
                return false;
            }

        });

        sectionAdapter.addSection(searchSection);
        searchSection.computeState();
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * Turns a stop into a search row from its name, location and id, with the id as text (1234
     * becomes "1234"), plus the search icon loaded earlier.
     */
    public SearchItem convertFromStopToSearch(BusStopOld busStopOld) {
        return new SearchItem(busStopOld.getName(), busStopOld.getLocation(), String.valueOf(busStopOld.getId()), iconaSearch);
    }

}
