/*
 * Draws a thin horizontal divider under every RecyclerView row whose adapter view type is zero or
 * more, and none under rows with negative types. getItemOffsets reserves the divider's height as
 * bottom space for those rows. onDraw then paints a filled rectangle into exactly that gap below
 * each visible child, so both methods must use the same type test.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class TestDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    /**
     * Holds the divider thickness in pixels, converted from dp once and truncated. For example, 1
     * dp at density 2.0 gives 2 px, while any density below 1.0 gives 0.
     */
    private int mHeightDp;

    public TestDividerDecoration(Context context) {
        // An alpha of 51 out of 255 gives 20% opaque black, one dp high.
        this(context, Color.argb(51, 0, 0, 0), 1);
    }

    public TestDividerDecoration(Context context, int color, float heightDp) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mHeightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemViewType = parent.getAdapter().getItemViewType(position);

        if (itemViewType >= 0) {
            outRect.set(0, 0, 0, mHeightDp);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(view);

            int itemViewType = parent.getAdapter().getItemViewType(position);

            if (itemViewType >= 0) {
                canvas.drawRect(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom() + mHeightDp, mPaint);
            }

        }
    }
}
