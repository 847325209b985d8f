/*
 * Grid RecyclerView that installs its own GridLayoutManager. On every measure it sets the span
 * count to as many columns of columnWidth as the measured width holds, never fewer than one.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import it.solnolia.webus.util.QuickUtils;

public class AutofitRecyclerView extends RecyclerView {

        private GridLayoutManager manager;
        /**
         * Column width in pixels that onMeasure divides by. It stays at a raw 52 when the view is
         * built in code without attributes.
         */
        private int columnWidth = 52;

        public AutofitRecyclerView(Context context) {
            super(context);
            init(context, null);
        }

        public AutofitRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        public AutofitRecyclerView(Context context, AttributeSet attrs, int i) {
            super(context, attrs, i);
            init(context, attrs);
        }

        private void init(Context context, AttributeSet attrs) {
            if (attrs != null) {
                int[] attrsArray = {
                        android.R.attr.columnWidth
                };
                TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
                // With attributes present, the width is 52 passed through QuickUtils.pxFromDp.
                columnWidth = toPx(52);
                array.recycle();
            }

            // Starts with a single span until onMeasure knows the width. Every constructor calls
            // init, so manager exists before the first measure.
            manager = new GridLayoutManager(getContext(), 1);
            setLayoutManager(manager);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
            if (columnWidth > 0) {
                // Integer division rounds down. If columnWidth is 156 and the measured width is
                // 1080, spanCount is 6. A width under 156 still gives 1.
                int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                manager.setSpanCount(spanCount);
            }
        }

        private int toPx(int i){
            return QuickUtils.pxFromDp(getContext(), i);
        }
}
