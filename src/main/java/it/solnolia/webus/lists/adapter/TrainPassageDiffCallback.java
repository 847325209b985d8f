/*
 * Tells DiffUtil how two TrainPassage lists differ: passages with the same train id count as the
 * same item, and a row is redrawn when its delay, last stop, status or raw departure time changes.
 * List sizes are reported as they are, so an empty list gives no rows.
 */
package it.solnolia.webus.lists.adapter;

import androidx.recyclerview.widget.DiffUtil;

import it.solnolia.webus.network.response.train.TrainPassage;

import java.util.List;
import java.util.Objects;

public final class TrainPassageDiffCallback extends DiffUtil.Callback {


  final List<TrainPassage> oldItems;
  final List<TrainPassage> newItems;

  TrainPassageDiffCallback(List<TrainPassage> oldItems, List<TrainPassage> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override
  public int getOldListSize() {
    return oldItems.size();
  }

  @Override
  public int getNewListSize() {
    return newItems.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    TrainPassage oldItem = oldItems.get(oldItemPosition);
    TrainPassage newItem = newItems.get(newItemPosition);

    // Objects.equals treats two null train ids as equal, so passages without an id all match one
    // another.
    return Objects.equals(oldItem.getTrainId(), newItem.getTrainId());
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    TrainPassage oldItem = oldItems.get(oldItemPosition);
    TrainPassage newItem = newItems.get(newItemPosition);

    // The train id is checked again so that this method also gives the right answer when called on
    // its own; any one differing field causes a redraw, for example the same train going from a 0
    // to a 5 minute delay.
    return Objects.equals(oldItem.getTrainId(), newItem.getTrainId()) &&
        oldItem.getDelay() == newItem.getDelay() &&
        Objects.equals(oldItem.getLastStop(), newItem.getLastStop()) &&
        Objects.equals(oldItem.getStatus(), newItem.getStatus()) &&
        Objects.equals(oldItem.getRawDepartureTime(), newItem.getRawDepartureTime());
  }

}
