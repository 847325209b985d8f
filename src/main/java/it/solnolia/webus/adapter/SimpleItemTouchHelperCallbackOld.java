/*
 * Lets the user reorder list rows by long-press drag and remove them by swiping, while header and
 * empty-list rows stay fixed. Each gesture is forwarded to the ItemTouchHelperAdapter as adapter
 * positions: a move as source and target, a swipe as the dismissed position.
 */
package it.solnolia.webus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import it.solnolia.webus.adapter.sections.HeaderViewHolder;
import it.solnolia.webus.adapter.sections.NoItemsViewHolder;

public class SimpleItemTouchHelperCallbackOld extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallbackOld(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;

        // Headers and the no-items placeholder get zero flags, so they can be neither dragged nor
        // swiped.
        if (viewHolder instanceof HeaderViewHolder){
            dragFlags = 0;
            swipeFlags = 0;
        }
        else if(viewHolder instanceof NoItemsViewHolder){
            dragFlags = 0;
            swipeFlags = 0;
        }
        else{
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START means left in left-to-right layouts and right in right-to-left ones.
            swipeFlags = ItemTouchHelper.START;
        }


        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move was done, so it keeps tracking the
        // drag from the new position.
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
