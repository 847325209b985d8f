/*
 * Tells DiffUtil how two SearchItem lists differ, and counts an empty list as one placeholder row
 * so that the sizes match an adapter that draws a single "no results" row when it has no items.
 * Two items count as the same entry only when their position, id and title are all equal. Their
 * contents also have to match on element type and subtitle before the row is left alone.
 */
package it.solnolia.webus.lists.adapter;

import androidx.recyclerview.widget.DiffUtil;

import it.solnolia.webus.search.SearchItem;

import java.util.List;
import java.util.Objects;

public final class SearchItemDiffCallback extends DiffUtil.Callback {


  final List<SearchItem> oldItems;
  final List<SearchItem> newItems;

  SearchItemDiffCallback(List<SearchItem> oldItems, List<SearchItem> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override
  public int getOldListSize() {
    // An empty list reports size 1, so the placeholder takes position 0; for example, going from 0
    // results to 3 is diffed as 1 old row against 3 new rows.
    return oldItems.size() > 0 ? oldItems.size() : 1;
  }

  @Override
  public int getNewListSize() {
    return newItems.size() > 0 ? newItems.size() : 1;
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    // True only when both lists have items and position, id and title all match, so the
    // placeholder row never matches a real item.
    return oldItems.size() > 0 && newItems.size() > 0
        && ((!Objects.equals(oldItems.get(oldItemPosition).getPosition(), newItems.get(newItemPosition).getPosition())
        || !Objects.equals(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId())
        || !Objects.equals(oldItems.get(oldItemPosition).getTitle(), newItems.get(newItemPosition).getTitle())
    ) ? false : true);
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    // Also needs id, title, element type and subtitle to be equal, so a changed subtitle redraws
    // the row without treating it as a new item.
    return oldItems.size() > 0 && newItems.size() > 0
        && Objects.equals(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId())
        && Objects.equals(oldItems.get(oldItemPosition).getTitle(), newItems.get(newItemPosition).getTitle())
        && Objects.equals(oldItems.get(oldItemPosition).getSearchElementType(), newItems.get(newItemPosition).getSearchElementType())
        && Objects.equals(oldItems.get(oldItemPosition).getSubtitle(), newItems.get(newItemPosition).getSubtitle());
  }

}
