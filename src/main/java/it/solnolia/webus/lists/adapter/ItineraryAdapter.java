/*
 * Shows a list of itineraries, each row binding one Itinerary plus this adapter to a data-binding
 * layout and filling a nested horizontal list with that itinerary's legs. Passing the adapter into
 * the binding lets the row layout call selectItinerary, which forwards the choice to the listener.
 * When the item set changes, calculateDiff3 compares old and new lists through
 * ItineraryDiffCallback, and onItemsUpdated then tells the same listener that the list was
 * refreshed.
 */
package it.solnolia.webus.lists.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.databinding.ItemItineraryBinding;
import it.solnolia.webus.openapi.client.model.Itinerary;
import it.mellania.improvedadapter.ImprovedAdapter;
import it.mellania.improvedadapter.ImprovedAttribute;
import it.mellania.improvedadapter.ImprovedFilter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class ItineraryAdapter extends ImprovedAdapter<Itinerary> {

    /**
     * Receives both selection and refresh events; it must be non-null, since both callbacks
     * dereference it without a check.
     */
    private final ItineraryAdapterListener listener;

    public ItineraryAdapter(ItineraryAdapterListener itineraryAdapterListener) {
        super();
        this.listener = itineraryAdapterListener;
    }

    public interface ItineraryAdapterListener {
        void onItinerarySelected(Itinerary itinerary);
        void onItemsUpdated();
    }

    @Override
    public void onItemsUpdated(@NonNull List<? extends Itinerary> newItems, @NotNull ArrayList<ImprovedFilter<Itinerary>> newFilters, @NotNull ArrayList<ImprovedAttribute<?>> newAttributes, boolean error) {
        listener.onItemsUpdated();
    }

    @Override
    public Itinerary mapItem(Itinerary item) {
        // Identity mapping: the same Itinerary instance is returned and no copy is made.
        return item;
    }

    public void selectItinerary(Itinerary itinerary) {
        listener.onItinerarySelected(itinerary);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemItineraryBinding itemItineraryBinding = ItemItineraryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ItineraryViewHolder(itemItineraryBinding);
    }

    @Override
    public int getItemCount() {
        // One row per itinerary, with no header or footer rows.
        return getItems().size();
    }

    @Override
    public DiffUtil.DiffResult calculateDiff3(@NotNull List<? extends Itinerary> oldItems, @NotNull List<? extends Itinerary> newItems, @NotNull ArrayList<ImprovedFilter<Itinerary>> oldFilters, @NotNull ArrayList<ImprovedFilter<Itinerary>> newFilters, @NotNull ArrayList<ImprovedAttribute<?>> oldAttributes, @NotNull ArrayList<ImprovedAttribute<?>> newAttributes, boolean oldError, boolean newError) {
        // Only the item lists feed the diff; filter, attribute and error arguments play no part in
        // the result.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItineraryDiffCallback(oldItems, newItems));
        return diffResult;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ItineraryViewHolder) {
            ItineraryViewHolder itineraryViewHolder = (ItineraryViewHolder) viewHolder;
            // The row's itinerary is looked up by the holder's current adapter position rather
            // than the position argument.
            itineraryViewHolder.bind(getItems().get(itineraryViewHolder.getAdapterPosition()), this);

            // The legs are copied into a new list so the nested adapter holds its own list; a null
            // leg list would throw here.
            ArrayList legs = new ArrayList<>(getItems().get(itineraryViewHolder.getAdapterPosition()).getLegs());

            // A fresh leg adapter is built on every bind, so a recycled row replaces the nested
            // adapter it showed before.
            ItineraryLegAdapter itineraryLegAdapter = new ItineraryLegAdapter();

            // connect to RecyclerView
            itineraryViewHolder.getBinding().stepsList.setAdapter(itineraryLegAdapter);
            // Legs scroll sideways inside the row, hence the horizontal, non-reversed layout
            // manager.
            itineraryViewHolder.getBinding().stepsList.setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Items are pushed only after the adapter and layout manager are attached to the
            // nested list.
            itineraryLegAdapter.updateItems(legs);
        }
    }

    public static final class ItineraryViewHolder extends RecyclerView.ViewHolder {

        private final ItemItineraryBinding binding;

        public ItineraryViewHolder(ItemItineraryBinding itemItineraryBinding) {
            super(itemItineraryBinding.getRoot());

            binding = itemItineraryBinding;
        }

        public void bind(Itinerary itinerary, ItineraryAdapter itineraryListener) {
            binding.setItinerary(itinerary);
            binding.setAdapter(itineraryListener);
        }

        public ItemItineraryBinding getBinding() {
            return binding;
        }
    }
}
