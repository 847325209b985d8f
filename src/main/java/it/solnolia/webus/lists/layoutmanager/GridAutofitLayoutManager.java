package it.solnolia.webus.lists.layoutmanager;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import it.solnolia.webus.model.Linea;

import java.util.ArrayList;

/**
 * Manager per la griglia auto-adattiva delle linee nella sezione 'Linee'
 */
public class GridAutofitLayoutManager extends GridLayoutManager {
    private ArrayList<Linea> linee;
    private RecyclerView recyclerView;

    public interface OnSpanCountChangeListener {
        void onSpanCountChanged(int spancount);
    }

    private Context context;

    /**
     * mColumnWidth is in pixels. mColumnWidthChanged starts true so the first measured layout
     * computes the span count.
     */
    private int mColumnWidth;
    private boolean mColumnWidthChanged = true;
    private int minDpSpaceBetweenColumns = 0;
    private OnSpanCountChangeListener onSpanCountChangeListener;

    /**
     * Initializes the GridAutofitLayoutManager
     *
     * @param context     contesto
     * @param columnWidth larghezza della colonna espressa in dp o negativo per impostare la dimensione predefinita ( 48dp)
     */
    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // Uses 5 columns until the first measured layout replaces them.
        super(context, 5);
        setColumnWidth(checkedColumnWidth(context, columnWidth));
        this.context = context;
    }

    /**
     * Initializes the GridAutofitLayoutManager
     *
     * @param context                  contesto
     * @param columnWidth              larghezza della colonna in dp
     * @param minDpSpaceBetweenColumns minimo spazio permesso tra le colonne expresso in dp
     */
    public GridAutofitLayoutManager(Context context, int columnWidth, int minDpSpaceBetweenColumns) {
        /* Inizialmente impostiamo il numero di colonne a 1 */
        super(context, 1);
        setColumnWidth(checkedColumnWidth(context, columnWidth));
        this.minDpSpaceBetweenColumns = minDpSpaceBetweenColumns;
        this.context = context;
    }

    /**
     * Initializes the GridAutofitLayoutManager
     *
     * @param context      contesto
     * @param columnWidth  larghezza della colonna espressa in dp
     * @param orientation  orientamento
     * @param reverseLayout layout invertito
     */
    public GridAutofitLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
        /* Inizialmente impostiamo il numero di colonne a 1 */
        super(context, 1, orientation, reverseLayout);
        setColumnWidth(checkedColumnWidth(context, columnWidth));
        this.context = context;
    }

    /**
     * Initializes the GridAutofitLayoutManager
     *
     * @param context     contesto
     * @param columnWidth larghezza della colonna expressa in dp
     * @param linee elenco di Linee
     * @param recyclerView RecyclerView nella quale importare la griglia
     */
    public GridAutofitLayoutManager(Context context, int columnWidth, ArrayList<Linea> linee, RecyclerView recyclerView) {
        super(context, 5);
        setColumnWidth(checkedColumnWidth(context, columnWidth));
        this.context = context;
        this.linee = linee;
        this.recyclerView = recyclerView;
    }

    private static int pxFromDp(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSpanCountChangeListener(OnSpanCountChangeListener onSpanCountChangeListener) {
        this.onSpanCountChangeListener = onSpanCountChangeListener;
    }

    public void removeOnSpanCountChangeListener() {
        this.onSpanCountChangeListener = null;
    }

    /**
     * Determina la larghezza delle colonne
     *
     * @param context     contesto
     * @param columnWidth larghezza della colonna espressa in dp
     * @return la larghezza delle colonne
     */
    private int checkedColumnWidth(Context context, int columnWidth) {
        // Both branches convert dp to pixels. A non-positive width falls back to 48dp, which
        // becomes 96px at density 2.0.
        if (columnWidth <= 0) {
            /* Imposta la dimensione predefinita in dp */
            columnWidth = 48;
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidth, context.getResources().getDisplayMetrics());
        } else {
            /* Imposta la dimensione personalizzata */
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidth, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Setta la larghezza della colonna espressa in pixel. Se la colonna è diversa da quella corrente si attiva il calcolo della colonna
     *
     * @param newColumnWidth la nuova larghezza della colonna espressa in pixel
     */
    public void setColumnWidth(int newColumnWidth) {
        // Non-positive or unchanged widths are ignored, so the span count is only recomputed after
        // a real change.
        if (newColumnWidth > 0 && newColumnWidth != mColumnWidth) {
            mColumnWidth = newColumnWidth;
            mColumnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 0 counts as unset and becomes a 5dp minimum gap, so a zero gap cannot be requested.
        if (minDpSpaceBetweenColumns == 0)
            minDpSpaceBetweenColumns = 5;
        int width = getWidth();
        int height = getHeight();
        // Runs only after measurement, when width and height are above 0, and only once per column
        // width change. A later resize alone does not recompute the span count.
        if (mColumnWidthChanged && mColumnWidth > 0 && width > 0 && height > 0) {
            int totalSpace;
            // In a vertical grid the spans lie across the width; in a horizontal grid they lie
            // across the height.
            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                totalSpace = width - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = height - getPaddingTop() - getPaddingBottom();
            }
            Log.d("GRID", "Total Space = " + totalSpace);
            Log.d("GRID", "Column Width = " + mColumnWidth);
            Log.d("GRID", "Total Space / Column Width = " + totalSpace / mColumnWidth);
            Log.d("GRID", "MinDpSpaceBetweenColumns = " + minDpSpaceBetweenColumns);
            Log.d("GRID", "MinPxSpaceBetweenColumns = " + pxFromDp(context, minDpSpaceBetweenColumns));
            // For example, 1000px of space with 96px columns gives 10 spans and 40px left over.
            // The result is never below 1.
            int spanCount = Math.max(1, totalSpace / mColumnWidth);
            Log.d("GRID", "Tmp Span Count = " + spanCount);
            // The leftover must be at least the minimum gap in pixels. With 5dp at density 2.0,
            // 40px ≥ 10px keeps 10 spans; otherwise one column is dropped.
            if (totalSpace - (mColumnWidth * spanCount) >= pxFromDp(context, minDpSpaceBetweenColumns)) {
                setSpanCount(spanCount);
                if (onSpanCountChangeListener != null)
                    onSpanCountChangeListener.onSpanCountChanged(spanCount);
            } else {
                // Dropping a column never goes below 1.
                int reducedSpanCount = spanCount - 1;
                if (reducedSpanCount > 0) {
                    setSpanCount(reducedSpanCount);
                    if (onSpanCountChangeListener != null)
                        onSpanCountChangeListener.onSpanCountChanged(reducedSpanCount);
                } else {
                    setSpanCount(1);
                    if (onSpanCountChangeListener != null)
                        onSpanCountChangeListener.onSpanCountChanged(1);
                }
            }
            Log.d("GRID", "Span Count = " + getSpanCount());
            // Cleared so later layouts keep the current span count until the column width changes
            // again.
            mColumnWidthChanged = false;
            if (recyclerView != null && linee != null) {
                int numeroLinee = linee.size();
                // Ceiling of the line count over spanCount: 23 lines with spanCount 10 give 2 + 1
                // = 3 rows.
                int righe = numeroLinee / getSpanCount();
                righe += ((numeroLinee - (getSpanCount() * righe)) > 0) ? 1 : 0;
                int minSize = 35;
                /* Adatta l'altezza della RecyclerView al numero di righe */
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                // Each row gets 35dp, so 3 rows set the height to 105dp converted to pixels.
                params.height = pxFromDp(context, righe * minSize);
            }
        }
        // setSpanCount must come before this call so the children are laid out with the new count.
        super.onLayoutChildren(recycler, state);
    }
}
