/*
 * Provides a one-row section for a sectioned RecyclerView that shows a search field and a map
 * icon. Binding connects both to the SearchBarRequester passed to the constructor, so each text
 * change and each icon tap goes to it. The view holder stores its SearchView in the section, which
 * lets clearSearchBarFocus reach the field later from outside the binding path.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.View;

import com.joanzapata.iconify.widget.IconTextView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import it.solnolia.webus.R;
import it.solnolia.webus.util.QuickUtils;

public class SearchBarSection extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection {

    SearchBarRequester requester;
    /**
     * Set by every SearchBarViewHolder constructor, so it holds the SearchView of the most
     * recently created holder. It stays null until the first holder exists.
     */
    SearchView globalSearchView;
    Context context;

    public SearchBarSection(Context context, SearchBarRequester requester) {
        super(new SectionParameters.Builder(R.layout.item_searchbar).build());
        this.requester = requester;
        this.context = context;
    }

    public interface SearchBarRequester {
        void onSearchBarTextChanged(String text);
        void onMapClick();
    }

    /**
     * The section always has exactly one content row, the bar itself.
     */
    @Override
    public int getContentItemsTotal() {
        return 1;
    }



    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchBarViewHolder itemHolder = (SearchBarViewHolder) holder;

        // Iconify turns this markup into the map glyph when it draws the IconTextView.
        itemHolder.mappaTextView.setText("{fa-map}");
        itemHolder.mappaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requester.onMapClick();
            }
        });

        itemHolder.searchView.setQueryHint(context.getString(R.string.searchview_stop_hint));

        // Keeps the field expanded instead of collapsed to a search icon, then drops focus so
        // binding the row does not leave the field focused.
        itemHolder.searchView.setIconified(false);
        itemHolder.searchView.setIconifiedByDefault(false);
        itemHolder.searchView.clearFocus();

        itemHolder.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, because the
                // requester is already told about every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Sent on every change to the query, not only on submit, so the requester can
                // filter as the user types.
                requester.onSearchBarTextChanged(s);
                return false;
            }
        });

    }

    @Override
    public SearchBarViewHolder getItemViewHolder(View view) {
        return new SearchBarViewHolder(view);
    }

    class SearchBarViewHolder extends RecyclerView.ViewHolder {

        SearchView searchView;
        IconTextView mappaTextView;

        public SearchBarViewHolder(View itemView) {
            super(itemView);
            this.searchView = (SearchView) itemView.findViewById(R.id.search_view);
            mappaTextView = (IconTextView)itemView.findViewById(R.id.txtMappa);

            globalSearchView = searchView;
        }
    }

    /**
     * Focus is only cleared when a holder has been created. The scroll request always runs, asking
     * for a vertical offset of 48 dp converted to pixels for this device.
     */
    public void clearSearchBarFocus(RecyclerView sostegniContainer) {
        if (globalSearchView != null) {
            globalSearchView.clearFocus();
        }

        sostegniContainer.scrollTo(0, QuickUtils.pxFromDp(context, 48));
    }
}
