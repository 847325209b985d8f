/*
 * Renders Linea items as coloured text cells in the default route cell layout, with no click
 * handling. onBindViewHolder sets each cell's short name, text colour, fill and 1dp border
 * directly from the item's colour strings.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class DataCalendarAdapter extends RecyclerView.Adapter<DataCalendarAdapter.ViewHolder> {
    private ArrayList<Linea> linee;
    private Context context;

    public DataCalendarAdapter(Context context, ArrayList<Linea> linee) {
        this.linee = linee;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_cell_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fermataTest.setText(String.valueOf(linee.get(position).getShortName()));
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise; only this text colour call is wrapped, and the
        // failure is logged.
        try {
            holder.fermataTest.setTextColor(Color.parseColor(linee.get(position).getTxtColor()));
        } catch (Exception e) {
            Log.e("WeBus", "eccezione", e);
            Log.e("WeBus", "Colore Sconosciuto: " + linee.get(position).getBgColor());
        }
        // mutate() gives the cell its own background state, so recolouring it leaves other cells
        // sharing the drawable unchanged; the background must be a GradientDrawable for the cast.
        GradientDrawable bg = (GradientDrawable) holder.fermataTest.getBackground().mutate();
        bg.setColor(Color.parseColor(linee.get(position).getBgColor()));
        bg.setStroke(QuickUtils.pxFromDp(context, 1), Color.parseColor(linee.get(position).getBorderColor()));
        bg.invalidateSelf();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return linee != null ? linee.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fermataTest;

        public ViewHolder(View view) {
            super(view);
            fermataTest = (TextView) view.findViewById(R.id.fermataTest);
        }
    }

}
