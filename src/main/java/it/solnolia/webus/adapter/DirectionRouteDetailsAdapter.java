/*
 * Draws the icon strip for one route, where each RouteDirectionDetails entry becomes a cell
 * showing an arrow, a walking icon with its minutes, or a bus line badge. The item layout holds
 * all three sub-layouts, and onBindViewHolder picks which one is visible from the entry's type.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.model.PercorsoGoogle.RouteDirectionDetails;

import java.util.ArrayList;

public class DirectionRouteDetailsAdapter extends RecyclerView.Adapter<DirectionRouteDetailsAdapter.ViewHolder> {
    private ArrayList<RouteDirectionDetails> details;
    private Context context;
    private DatabaseAccessOld acc;

    public DirectionRouteDetailsAdapter(Context context, ArrayList<RouteDirectionDetails> details) {
        this.details = details;
        this.context = context;
        this.acc = DatabaseAccessOld.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icona_route_direction, parent, false);
        ViewHolder viewHolder = new ViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RouteDirectionDetails currentDetail = details.get(position);
        // Type 1 is the separator arrow, 2 a walking step and 0 a transit line. Each branch sets
        // all three visibilities because recycled holders may still show another kind. INVISIBLE
        // rather than GONE keeps the hidden layouts' space, so every cell keeps the same size. Any
        // other type value changes nothing in the holder.
        if (currentDetail.getType() == 1){
            holder.layoutArrow.setVisibility(View.VISIBLE);
            holder.layoutWalking.setVisibility(View.INVISIBLE);
            holder.layoutBus.setVisibility(View.INVISIBLE);
            // The braces name an icon, which IconTextView renders in place of plain text.
            holder.iconaArrow.setText("{wb-arrow-right}");
        }
        else if (currentDetail.getType() == 2){
            holder.layoutArrow.setVisibility(View.INVISIBLE);
            holder.layoutWalking.setVisibility(View.VISIBLE);
            holder.layoutBus.setVisibility(View.INVISIBLE);
            holder.iconaWalking.setText("Y");
            // The minutes string is shown exactly as the entry holds it.
            holder.minuti.setText(currentDetail.getMinutiWalking());
        }
        else if (currentDetail.getType() == 0){
            holder.layoutArrow.setVisibility(View.INVISIBLE);
            holder.layoutWalking.setVisibility(View.INVISIBLE);
            holder.layoutBus.setVisibility(View.VISIBLE);
            holder.bus.setText(currentDetail.getCodiceBus());
            // The badge colours are fixed here and are not read from the entry.
            holder.bus.setBackgroundColor(Color.parseColor("#ac0202"));
            holder.bus.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return details != null ? details.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IconTextView iconaWalking;
        private IconTextView iconaArrow;
        private RelativeLayout layoutWalking;
        private LinearLayout layoutArrow;
        private TextView bus;
        private LinearLayout layoutBus;
        private TextView minuti;

        public ViewHolder(View view) {
            super(view);
            layoutBus = (LinearLayout) view.findViewById(R.id.layout_route_bus);
            layoutArrow = (LinearLayout) view.findViewById(R.id.layout_route_arrow);
            layoutWalking = (RelativeLayout) view.findViewById(R.id.layout_route_walking);
            iconaWalking = (IconTextView) view.findViewById(R.id.icona_walking);
            iconaArrow = (IconTextView) view.findViewById(R.id.icona_arrow);
            minuti = (TextView) view.findViewById(R.id.walking_minuti);
            bus = (TextView) view.findViewById(R.id.codice_bus);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
