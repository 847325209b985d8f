package it.solnolia.webus;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} that makes adjacent views
 * overlap by one pixel at the top and bottom.
 */
public class NoSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpaceHeight;
    private Context context;

    public NoSpaceItemDecoration(Context context, int spaceHeightInDP) {
        mSpaceHeight = spaceHeightInDP;
        this.context = context;
    }

    @Override public void getItemOffsets(Rect outRect, View view,
                                         RecyclerView parent, RecyclerView.State state) {
        // Negative one-pixel offsets make each item overlap its neighbours above and below.
        outRect.bottom = -1;
        outRect.top = -1;
    }
}
