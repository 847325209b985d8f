/*
 * Lists the steps of a walking leg beneath one warning header row. Row 0 always shows a warning
 * view bound with Severity.WARNING and the plan_walkStep_warning string; rows from 1 on show the
 * item at position minus one, read as a WalkStepItemStep. Items pass through mapItem, which copies
 * them, and list changes are diffed by WalkStepDiffCallback, which applies the same one-row offset
 * so header and steps stay aligned.
 */
package it.solnolia.webus.lists.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.databinding.ItemExtendedWalkLegStepBaseBinding;
import it.solnolia.webus.databinding.WarningBinding;
import it.solnolia.webus.model.Severity;
import it.solnolia.webus.openapi.client.model.Step;
import it.mellania.improvedadapter.ImprovedAdapter;
import it.mellania.improvedadapter.ImprovedAttribute;
import it.mellania.improvedadapter.ImprovedFilter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class WalkStepAdapter extends ImprovedAdapter<WalkStepItem> {

    /**
     * View type codes: 1 for the header row, 0 for step rows; getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private final int warningViewType = 1;
    private int stepViewType = 0;

    public static final class WalkStepWarningViewHolder extends RecyclerView.ViewHolder {

        private final WarningBinding binding;

        public WalkStepWarningViewHolder(WarningBinding itemExtendedWalkLegStepWarningBinding) {
            super(itemExtendedWalkLegStepWarningBinding.getRoot());

            binding = itemExtendedWalkLegStepWarningBinding;
        }

        /**
         * Shows the given severity style and message text through the warning layout's binding
         * variables.
         */
        public void bindWarning(Severity bootstrapMessageType, String message) {

            binding.setWarningViewModel(bootstrapMessageType);
            binding.setWarningText(message);
        }
    }

    public static final class WalkStepViewHolder extends RecyclerView.ViewHolder {

        private final ItemExtendedWalkLegStepBaseBinding binding;

        public WalkStepViewHolder(ItemExtendedWalkLegStepBaseBinding itemExtendedWalkLegStepBinding) {
            super(itemExtendedWalkLegStepBinding.getRoot());

            binding = itemExtendedWalkLegStepBinding;
        }

        /**
         * Only the Step is bound; the item's index is not shown.
         */
        public void bindStep(Step step) {

            binding.setStep(step);
        }
    }

    public WalkStepAdapter() {
        super();
    }

    /**
     * copy() builds a new step item, so the caller gets a separate object.
     */
    @Override
    public WalkStepItem mapItem(WalkStepItem walkStepItem) {
        return walkStepItem.copy();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than the two known codes falls back to a warning holder rather than
        // returning null.
        if(viewType == warningViewType) {
            WarningBinding itemExtendedWalkLegStepWarningBinding = WarningBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new WalkStepWarningViewHolder(itemExtendedWalkLegStepWarningBinding);
        } else if(viewType == stepViewType) {
            ItemExtendedWalkLegStepBaseBinding itemExtendedWalkLegStepBaseBinding = ItemExtendedWalkLegStepBaseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            viewHolder = new WalkStepViewHolder(itemExtendedWalkLegStepBaseBinding);
        } else {
            WarningBinding itemExtendedWalkLegStepWarningBinding = WarningBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new WalkStepWarningViewHolder(itemExtendedWalkLegStepWarningBinding);
        }

        return viewHolder;
    }

    // the first row is the warning header, followed by the steps
    @Override
    public int getItemCount() {
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 steps there are 4 rows, row 0 is the warning and rows 1 to 3 are steps;
        // an empty list still shows the header alone.
        return (position == 0) ? warningViewType : stepViewType;
    }

    @Override
    public DiffUtil.DiffResult calculateDiff3(@NotNull List<? extends WalkStepItem> oldItems, @NotNull List<? extends WalkStepItem> newItems, @NotNull ArrayList<ImprovedFilter<WalkStepItem>> oldFilters, @NotNull ArrayList<ImprovedFilter<WalkStepItem>> newFilters, @NotNull ArrayList<ImprovedAttribute<?>> oldAttributes, @NotNull ArrayList<ImprovedAttribute<?>> newAttributes, boolean oldError, boolean newError) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new WalkStepDiffCallback(oldItems, newItems));
        return diffResult;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof WalkStepWarningViewHolder) {
            WalkStepWarningViewHolder warningViewHolder = (WalkStepWarningViewHolder) holder;
            Severity messageType = Severity.WARNING;
            // The header text is the same for every list and is re-read from resources on each
            // bind.
            CharSequence walkWarning = holder.itemView.getContext().getString(R.string.plan_walkStep_warning);
            warningViewHolder.bindWarning(messageType, walkWarning.toString());
        } else if(holder instanceof WalkStepViewHolder) {
            ArrayList<WalkStepItem> items = getItems();

            WalkStepViewHolder walkStepViewHolder = (WalkStepViewHolder) holder;
            // Adapter position 1 maps to items index 0. The cast relies on WalkStepItemStep being
            // the only WalkStepItem subclass, which the private base constructor restricts to
            // nested classes.
            WalkStepItem.WalkStepItemStep walkStepItemStep = (WalkStepItem.WalkStepItemStep) items.get(walkStepViewHolder.getAdapterPosition() - 1);
            walkStepViewHolder.bindStep(walkStepItemStep.getStep());
        }
    }
}
