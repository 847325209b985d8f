/*
 * Lists TrainPassage items in a RecyclerView built on ImprovedAdapter, with one row layout per
 * passage that is filled through data binding. Updates are diffed with TrainPassageDiffCallback
 * using only the old and new item lists. Unlike the search results adapter, it has no empty-state
 * row, so an empty list shows nothing.
 */
package it.solnolia.webus.lists.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.databinding.ItemTrainPassageBinding;
import it.solnolia.webus.network.response.train.TrainPassage;
import it.mellania.improvedadapter.ImprovedAdapter;
import it.mellania.improvedadapter.QueueUpdateMethod;

import java.util.ArrayList;
import java.util.List;

public final class TrainPassageAdapter extends ImprovedAdapter {
  public TrainPassageAdapter() {
    super(new ArrayList<>(), QueueUpdateMethod.APPLY_IN_ORDER, new ArrayList<>(), new ArrayList<>());
  }

  public TrainPassage mapItem(TrainPassage trainPassage) {
    return trainPassage;
  }

  @Override
  public Object mapItem(Object item) {
    return mapItem((TrainPassage) item);
  }

  @Override
  public DiffUtil.DiffResult calculateDiff3(List oldItems, List newItems, ArrayList oldFilters, ArrayList newFilters, ArrayList oldAttributes, ArrayList newAttributes, boolean oldLoading, boolean newLoading) {

    // The filter, attribute and loading arguments are ignored; only the two item lists are
    // compared.
    return DiffUtil.calculateDiff(new TrainPassageDiffCallback(oldItems, newItems));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
    // Every holder created below is a TrainPassageViewHolder, so this check always passes for
    // holders from this adapter.
    if (holder instanceof TrainPassageViewHolder) {
      TrainPassageViewHolder viewHolder = (TrainPassageViewHolder) holder;
      // Reads the item at the holder's current adapter position rather than the position
      // parameter.
      TrainPassage trainPassage = (TrainPassage) this.getItems().get(viewHolder.getAdapterPosition());
      viewHolder.bind(trainPassage);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // There is a single view type, so every row inflates the same passage layout.
    ItemTrainPassageBinding trainPassageBinding = ItemTrainPassageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new TrainPassageViewHolder(trainPassageBinding);
  }

  public static final class TrainPassageViewHolder extends RecyclerView.ViewHolder {

    private final ItemTrainPassageBinding binding;

    public TrainPassageViewHolder(ItemTrainPassageBinding itemTrainPassageBinding) {
      super(itemTrainPassageBinding.getRoot());
      this.binding = itemTrainPassageBinding;
    }

    public void bind(TrainPassage trainPassage) {
      // The layout's bindings read their values from the passage set here.
      this.binding.setPassage(trainPassage);
    }

  }
}
