/*
 * Supplies one section of search results to a sectioned RecyclerView adapter, showing an item
 * layout per result or an empty layout when there are none. The section reads from the list handed
 * to its constructor. update replaces that list's contents, and computeState switches the section
 * between LOADED and EMPTY, which decides whether the library asks for item holders or the empty
 * holder. Binding fills the name, address, code and icon views from the SearchItem at the given
 * index.
 */
package it.solnolia.webus.adapter.sections.search;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import it.solnolia.webus.R;
import it.solnolia.webus.model.SearchItem;

import java.util.ArrayList;

public class SearchSection extends Section {

    /**
     * This is the same list object the constructor receives. update rewrites its contents in place
     * rather than swapping the reference, so the caller's list changes too.
     */
    ArrayList<SearchItem> dataSet;

    public SearchSection(ArrayList<SearchItem> data) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.element_search)
                .emptyResourceId(R.layout.element_search_empty)
                .build());
        dataSet = data;
    }

    @Override
    public int getContentItemsTotal() {
        return dataSet.size();
    }

    @Override
    public SearchItemViewHolder getItemViewHolder(View view) {
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItemViewHolder searchItemViewHolder = (SearchItemViewHolder) holder;
        // position is used directly as an index into dataSet, this section's own results.
        searchItemViewHolder.nameTextView.setText(dataSet.get(position).getNome());
        searchItemViewHolder.locationTextView.setText(dataSet.get(position).getVia());
        searchItemViewHolder.codeTextView.setText(dataSet.get(position).getCode());
        // The icon is set when the item has one, and cleared otherwise.
        if (dataSet.get(position).getIcona() != null) {
            searchItemViewHolder.iconTextView.setImageDrawable(dataSet.get(position).getIcona());
        } else {
            // Clearing matters because holders are recycled; without it, a result with no icon
            // would show the previous row's icon.
            searchItemViewHolder.iconTextView.setImageDrawable(null);
        }
    }

    @Override
    public SearchEmptyViewHolder getEmptyViewHolder(View view) {
        return new SearchEmptyViewHolder(view);
    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        // Nothing is bound, so the empty row shows whatever its layout defines.
        SearchEmptyViewHolder searchEmptyViewHolder = (SearchEmptyViewHolder) holder;
    }

    public void computeState() {
        // A null list and an empty list both give EMPTY; only a list with at least one element
        // gives LOADED.
        if (dataSet != null && dataSet.size() == 0) {
            setState(State.EMPTY);
        } else if (dataSet != null && dataSet.size() > 0) {
            setState(State.LOADED);
        } else {
            setState(State.EMPTY);
        }
    }

    public void update(ArrayList<SearchItem> newDataSet) {
        // Requires the list from the constructor to be non-null. Only the section's state changes
        // here; the RecyclerView adapter still has to be notified to redraw.
        dataSet.clear();
        dataSet.addAll(newDataSet);
        computeState();
    }

    class SearchItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView locationTextView;
        TextView codeTextView;
        ImageView iconTextView;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            iconTextView = itemView.findViewById(R.id.search_item_icon);
            nameTextView = itemView.findViewById(R.id.search_name_textview);
            locationTextView = itemView.findViewById(R.id.search_address_textview);
            codeTextView = itemView.findViewById(R.id.search_id_textview);
        }
    }

    class SearchEmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyTextView;

        public SearchEmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = itemView.findViewById(R.id.empty_textView);
        }
    }
}
