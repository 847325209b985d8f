/*
 * Puts vertical space below list items and none on the other sides. With a
 * GridAutofitLayoutManager it finds the item's row through the span-size lookup and leaves the
 * last row without space. With any other layout manager, every item gets the same space below.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import it.solnolia.webus.util.QuickUtils;
import it.solnolia.webus.lists.layoutmanager.GridAutofitLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int halfSpace;

    public SpacesItemDecoration(Context context, int space) {
        // Integer division: a space of 15 gives a halfSpace of 7.
        this.halfSpace = space / 2;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Turning off clip-to-padding lets items draw into the RecyclerView's padding; it is set
        // again on every offset query.
        parent.setClipToPadding(false);

        RecyclerView.LayoutManager lm = parent.getLayoutManager();

        if(lm instanceof GridAutofitLayoutManager){
            GridAutofitLayoutManager gAtLm = (GridAutofitLayoutManager) lm;

            Log.d("OFFSET", "Child position: "+parent.getChildAdapterPosition(view));
            Log.d("OFFSET", "Span Count: "+gAtLm.getSpanCount());

            GridLayoutManager.SpanSizeLookup sSizeLookup = gAtLm.getSpanSizeLookup();

            // Row count as count / spans, rounded up. For example, 7 items in 3 spans gives
            // 3 rows.
            int tot = (parent.getAdapter().getItemCount() + gAtLm.getSpanCount() - 1) / gAtLm.getSpanCount();

            Log.d("OFFSET", "SpanGroupIndex: "+ sSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), gAtLm.getSpanCount()));
            Log.d("OFFSET", "SpanIndex: "+ sSizeLookup.getSpanIndex(parent.getChildAdapterPosition(view), gAtLm.getSpanCount()));
            Log.d("OFFSET", "SpanSize: "+ sSizeLookup.getSpanSize(parent.getChildAdapterPosition(view)));
            Log.d("OFFSET", "NumRighe: "+ tot );

            // getSpanGroupIndex gives the row of this adapter position. Example with 7 items of
            // one span each and 3 spans: tot is 3, so position 6 (row 2) gets no bottom space,
            // while positions 0 to 5 get halfSpace.
            if(sSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), gAtLm.getSpanCount()) == (tot - 1)){
                // E' nell'ultima riga
                outRect.bottom = QuickUtils.pxFromDp(context, 0);
                Log.d("OFFSET", "Posizione maggiore o uguale, quindi nell'ultima riga");
            }
            else{
                // halfSpace is handed to QuickUtils.pxFromDp, so it is treated as a dp value.
                outRect.bottom = QuickUtils.pxFromDp(context, halfSpace);
                Log.d("OFFSET", "Posizione minore, quindi non nell'ultima riga");
            }

        }
        else{
            outRect.bottom = QuickUtils.pxFromDp(context, halfSpace);
        }

        // Only the bottom edge ever carries space; the other three sides are zeroed on every call.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
    }
}
