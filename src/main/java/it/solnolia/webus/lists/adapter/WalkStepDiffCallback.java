/*
 * Compares walk-step lists for DiffUtil while counting the warning header as position 0, matching
 * WalkStepAdapter's row layout. Sizes are the item counts plus one, and every real item is read at
 * position minus one. The header matches only the header, and step rows are matched by their
 * stored index rather than by their Step.
 */
package it.solnolia.webus.lists.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class WalkStepDiffCallback extends DiffUtil.Callback {

    final List<WalkStepItem> oldItems;
    final List<WalkStepItem> newItems;

    WalkStepDiffCallback(List<? extends WalkStepItem> oldItems, List<? extends WalkStepItem> newItems) {
        // Unchecked casts; the lists are only read here.
        this.oldItems = (List<WalkStepItem>) oldItems;
        this.newItems = (List<WalkStepItem>) newItems;
    }

    // position 0 is the warning header, so list positions are shifted by one
    @Override
    public int getOldListSize() {
        return oldItems.size() + 1;
    }

    @Override
    public int getNewListSize() {
        return newItems.size() + 1;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The header pairs only with the header: old 0 and new 0 match, while old 0 against new 2
        // does not.
        if(oldItemPosition == 0 || newItemPosition == 0) {
            return oldItemPosition == newItemPosition;
        } else {
            // Undo the header offset: list position 3 reads item index 2.
            WalkStepItem oldItem = oldItems.get(oldItemPosition - 1);
            WalkStepItem newItem = newItems.get(newItemPosition - 1);

            // Any item that is not a WalkStepItemStep never matches.
            if(oldItem instanceof WalkStepItem.WalkStepItemStep) {
                if(newItem instanceof WalkStepItem.WalkStepItemStep) {
                    WalkStepItem.WalkStepItemStep oldItemStep = (WalkStepItem.WalkStepItemStep) oldItem;
                    WalkStepItem.WalkStepItemStep newItemStep = (WalkStepItem.WalkStepItemStep) newItem;

                    // Identity is the step's index, so two lists rebuilt with the same numbering
                    // match row for row even when their Step objects differ.
                    return oldItemStep.getIndex() == newItemStep.getIndex();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if(oldItemPosition == 0) {
            // The header's content is fixed, so it is always reported unchanged.
            return true;
        } else {
            WalkStepItem oldItem = oldItems.get(oldItemPosition - 1);
            WalkStepItem newItem = newItems.get(newItemPosition - 1);

            if(oldItem instanceof WalkStepItem.WalkStepItemStep) {
                if(newItem instanceof WalkStepItem.WalkStepItemStep) {
                    WalkStepItem.WalkStepItemStep oldItemStep = (WalkStepItem.WalkStepItemStep) oldItem;
                    WalkStepItem.WalkStepItemStep newItemStep = (WalkStepItem.WalkStepItemStep) newItem;

                    return false; // TODO
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
