/*
 * Lists stops for a RecyclerView on top of ImprovedAdapter. When there are no stops it shows one
 * placeholder row with emptyMessage and a fixed icon. Stop rows are bound through data binding to
 * the stop and to the ViewHolderCallback, and pressing a row's drag handle passes that holder to
 * the same callback. Diffs come from StopDiffCallback, which also counts an empty list as one row,
 * so the placeholder lines up with getItemCount. mapItem makes field-by-field copies of BusStop
 * and TrainStop values.
 */
package it.solnolia.webus.lists.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.ViewIds;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.databinding.ItemEmptyBinding;
import it.solnolia.webus.databinding.ItemFavouriteStopBinding;
import it.solnolia.webus.callbacks2.ViewHolderCallback;
import it.mellania.improvedadapter.ImprovedAdapter;
import it.mellania.improvedadapter.QueueUpdateMethod;
import it.mellania.improvedadapter.ImprovedAttribute;
import it.mellania.improvedadapter.ImprovedFilter;

import java.util.ArrayList;
import java.util.List;

public final class StopAdapter extends ImprovedAdapter<StopBase> {
    private final String emptyMessage;
    private final ViewHolderCallback listener;
    /**
     * Fixed at 1. It is the view type of the placeholder row.
     */
    private final int emptyType;

    public StopAdapter(String emptyMessage, ViewHolderCallback listener) {
        super(new ArrayList<>(), QueueUpdateMethod.APPLY_IN_ORDER, new ArrayList<>(), new ArrayList<>());

        this.emptyMessage = emptyMessage;
        this.listener = listener;

        emptyType = 1;
    }

    public ViewHolderCallback getListener() {
        return listener;
    }

    @Override
    public StopBase mapItem(StopBase stop) {
        if (stop instanceof BusStop)
            return new BusStop(stop.getId(),stop.getName(),stop.getLocation(),stop.getLatitude(),stop.getLongitude(),stop.getZone());
        else if (stop instanceof TrainStop)
            return new TrainStop(stop.getId(),stop.getName(),stop.getLocation(),stop.getLatitude(),stop.getLongitude(), stop.getZone(), ((TrainStop) stop).getComune());
        else
            throw sneakyThrow(new Exception());

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder can be shown.
        return !getItems().isEmpty() ? getItems().size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // getDefaultViewType() must never equal emptyType (1), or the placeholder row would be created as a stop
        // row.
        return !getItems().isEmpty() ? getDefaultViewType() : emptyType;
    }

    @Override
    public DiffUtil.DiffResult calculateDiff3(List<? extends StopBase> oldItems, List<? extends StopBase> newItems, ArrayList<ImprovedFilter<StopBase>> oldFilters, ArrayList<ImprovedFilter<StopBase>> newFilters, ArrayList<ImprovedAttribute<?>> oldAttributes, ArrayList<ImprovedAttribute<?>> newAttributes, boolean oldLoading, boolean newLoading) {
        // The adapter is passed in so the callback can map positions with getRealIndex. The
        // filter, attribute and loading arguments play no part in this diff.
        final StopDiffCallback diffCallback = new StopDiffCallback(oldItems, newItems, StopAdapter.this);

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EmptyViewHolder)
            ((EmptyViewHolder) holder).bindEmpty(emptyMessage, ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_undraw_not_found_60pq));
        else if(holder instanceof StopViewHolder) {
            StopViewHolder stopViewHolder = (StopViewHolder)holder;

            // The item is taken at the holder's current adapter position.
            stopViewHolder.bind(getItem(stopViewHolder.getAdapterPosition()), getListener());

            ((ImageView) holder.itemView.findViewById(ViewIds.dragHandle)).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the first touch-down is reported. Returning false leaves the event
                    // unconsumed, so the view's other touch handling still runs.
                    if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        getListener().onViewHolderBound(holder);
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than getDefaultViewType() gets the empty placeholder holder.
        if(viewType == getDefaultViewType()) {
            ItemFavouriteStopBinding favouriteBinding = ItemFavouriteStopBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new StopViewHolder(favouriteBinding);
        } else {
            ItemEmptyBinding emptyBinding = ItemEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new EmptyViewHolder(emptyBinding);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a branch
        // that must return a value.
        throw (T) thrown;
    }

    public static final class StopViewHolder extends RecyclerView.ViewHolder {
        private final ItemFavouriteStopBinding binding;

        public StopViewHolder(ItemFavouriteStopBinding itemFavouriteStopBinding) {
            super(itemFavouriteStopBinding.getRoot());

            binding = itemFavouriteStopBinding;
        }

        public void bind(StopBase stop, ViewHolderCallback listener) {
            // The stop and the callback go to the layout's data-binding variables, and the binding
            // handles how they are shown.
            binding.setFavouriteStop(stop);
            binding.setViewModel(listener);
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final ItemEmptyBinding binding;

        public EmptyViewHolder(ItemEmptyBinding itemEmptyBinding) {
            super(itemEmptyBinding.getRoot());

            binding = itemEmptyBinding;
        }

        public void bindEmpty(String text, Drawable icon) {
            binding.setText(text);
            binding.setIcon(icon);
        }
    }
}
