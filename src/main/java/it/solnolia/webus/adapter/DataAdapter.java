/*
 * Shows a list of Linea items as coloured cells in a RecyclerView, each cell a single TextView
 * whose text, text colour, fill and border come from the item. onCreateViewHolder inflates either
 * the default route cell layout or a caller-given one, and onBindViewHolder styles the TextView.
 * Each ViewHolder sends taps to the shared LineeClickListener together with the adapter's
 * stopIndex. The clickable flag is read when holders are created, so set it before rows are built.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter che mostra le linee in una RecyclerView
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private ArrayList<Linea> linee;
    /**
     * Passed unchanged to every click callback; stays -1 unless the first constructor supplies a
     * value.
     */
    private int stopIndex = -1;
    private Context context;
    /**
     * A layout resource id, or 0 for the default route cell layout; 0 also selects the default
     * border width in onBindViewHolder.
     */
    private int layout;
    public LineeClickListener lineeClickListener;
    public boolean ignoreAccessibility;
    /**
     * Read only in the ViewHolder constructor, so changing it affects only holders created
     * afterwards.
     */
    private boolean clickable;

    public DataAdapter(Context context, ArrayList<Linea> linee, int layout, LineeClickListener lineeClickListener, int stopIndex) {
        this.linee = linee;
        this.context = context;
        this.layout = layout;
        this.lineeClickListener = lineeClickListener;
        this.ignoreAccessibility = false;
        this.clickable = true;
        this.stopIndex = stopIndex;
    }

    public DataAdapter(Context context, ArrayList<Linea> linee, int layout, LineeClickListener lineeClickListener, boolean ignoreAccessibility) {
        this.linee = linee;
        this.context = context;
        this.layout = layout;
        this.lineeClickListener = lineeClickListener;
        this.ignoreAccessibility = ignoreAccessibility;
        this.clickable = true;
    }

    public DataAdapter(Context context, ArrayList<Linea> linee, LineeClickListener lineeClickListener){
        this.linee = linee;
        this.context = context;
        this.layout = 0;
        this.lineeClickListener = lineeClickListener;
        this.ignoreAccessibility = false;
        this.clickable = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        if(layout == 0)
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_cell_layout, parent, false);
        else
            layoutView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        Linea l = linee.get(holder.getAdapterPosition());
        if (l != null) {
            holder.fermataTest.setText(String.valueOf(l.getShortName()));
            String txtColor = QuickUtils.formatColor(l.getTxtColor());
            String backgroundColor = QuickUtils.formatColor(l.getBgColor());
            // mutate() gives this cell its own copy of the background, so recolouring it leaves
            // other cells that share the drawable resource unchanged; the layout's background must
            // be a GradientDrawable for the cast.
            GradientDrawable bg = (GradientDrawable) holder.fermataTest.getBackground().mutate();
            bg.setColor(Color.parseColor(backgroundColor));
            String borderColor = QuickUtils.formatColor(l.getBorderColor());
            // The default layout gets a 1dp border through one QuickUtils.pxFromDp overload, while
            // custom layouts use the three-argument overload.
            if (layout == 0) {
                bg.setStroke(QuickUtils.pxFromDp(context, 1), Color.parseColor(borderColor));
            } else {
                bg.setStroke(QuickUtils.pxFromDp(context, 1, 2), Color.parseColor(borderColor));
            }
            bg.invalidateSelf();
            // Color.parseColor throws IllegalArgumentException on an unrecognised string; for the
            // text colour this is caught and logged, and the previous colour stays.
            try {
                holder.fermataTest.setTextColor(Color.parseColor(txtColor));
            } catch (Exception e) {
                Log.e("WeBus", "eccezione", e);
                Log.e("WeBus", "Colore Sconosciuto: " + linee.get(position).getBgColor());
            }
        }
    }

    @Override
    public int getItemCount() {
        return linee != null ? linee.size() : 0;
    }

    /**
     * Metodo che aggiorna lo UI con il nuovo risultato della ricerca
     *
     * @param newEvents nuovo risultato della ricerca
     */
    public void updateResults(ArrayList<Linea> newEvents) {
        // Replaces the list reference and redraws every row; a null list shows zero items.
        linee = newEvents;
        notifyDataSetChanged();
    }

    public void setClickable(boolean answer) {
        clickable = answer;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fermataTest;

        public ViewHolder(View view) {
            super(view);
            fermataTest = (TextView) view.findViewById(R.id.fermataTest);
            // When clickable is false the touch listener returns false, so it consumes nothing,
            // and no click callback is attached.
            if (clickable) {
                fermataTest.setOnClickListener((View v) -> {
                    lineeClickListener.lineaOnClick(v, getAdapterPosition(), stopIndex);
                });
            } else {
                fermataTest.setOnTouchListener((View v, MotionEvent e) -> false);
            }
        }
    }

    public interface LineeClickListener {
        public void lineaOnClick(View v, int position, int stopIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder from one position at another.
        return position;
    }

}
