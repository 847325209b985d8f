/*
 * Shows a list of string pairs in a RecyclerView, one ItemDevBinding row per pair, with the pair
 * handed to the binding. The adapter owns the list it holds. updateValues replaces the whole list
 * and then signals a full data change, so rows are never diffed.
 */
package it.solnolia.webus.lists.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.databinding.ItemDevBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<kotlin.Pair<String, String>> dataset;

    public PairListAdapter() {
        this((ArrayList)null, 1, (DefaultConstructorMarker)null);
    }

    /**
     * Bit 1 of mask means the dataset argument was left out. An empty list is then made and
     * dataset is ignored. The no-argument constructor passes mask 1.
     */
    public PairListAdapter(ArrayList dataset, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : dataset);
    }

    public PairListAdapter(ArrayList<kotlin.Pair<String, String>> dataset) {
        super();
        this.dataset = dataset;
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PairListAdapter.DevViewHolder) {
            PairListAdapter.DevViewHolder devHolder = (PairListAdapter.DevViewHolder) holder;
            // Looks the row up by the holder's current adapter position, not by the position
            // argument.
            Object data = this.dataset.get(devHolder.getAdapterPosition());
            devHolder.bindPair((kotlin.Pair) data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDevBinding binding = ItemDevBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PairListAdapter.DevViewHolder(binding);
    }

    public static final class DevViewHolder extends RecyclerView.ViewHolder {
        private final ItemDevBinding binding;

        public DevViewHolder(ItemDevBinding itemDevBinding) {
            super(itemDevBinding.getRoot());
            this.binding = itemDevBinding;
        }

        public final void bindPair(kotlin.Pair<String, String> value) {
            this.binding.setPair(value);
        }
    }

    /**
     * values is read twice, once for the message and once for the copy.
     */
    public final void updateValues(List<kotlin.Pair<String, String>> values) {
        // Builds an update message; the result is not used
        kotlin.jvm.internal.Intrinsics.stringPlus("Updated ", kotlin.collections.CollectionsKt.joinToString(values, ", ", "", "", -1, "...", PairFormatter.INSTANCE));
        this.dataset.clear();
        this.dataset.addAll(values);
        // Every row is redrawn because no per-item change is reported.
        this.notifyDataSetChanged();
    }
}
