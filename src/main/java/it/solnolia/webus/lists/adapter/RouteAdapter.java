/*
 * Shows routes as labels in a RecyclerView, with the label text, fill and border colours taken
 * from each route's colour strings after Utils.expandHexColor. The item layout is
 * route_cell_layout unless layoutResId is nonzero, and that same field also chooses the border
 * width. A click on a label goes to OnItemClickListener with the holder's adapter position and
 * selectedPosition. Whether labels take clicks is decided when each holder is built.
 */
package it.solnolia.webus.lists.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.Route;
import it.solnolia.webus.util.Utils;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.RouteViewHolder> {

    private ArrayList<Route> items;
    private Context context;
    /**
     * Starts at -1 and is passed unchanged to every click callback.
     */
    private int selectedPosition=-1;
    /**
     * 0 selects the default layout and a 1 dp stroke. Any other value is inflated as the layout,
     * with the stroke width from Utils.dpToPixelsDivided(context, 1, 2).
     */
    private int layoutResId;
    /**
     * Read only when a holder is constructed, so it affects only holders created after it is set.
     */
    private boolean clickable;
    public boolean selectable;
    public OnItemClickListener listener;

    public RouteAdapter(Context context, ArrayList<Route> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.layoutResId = 0;
        this.listener = listener;
        this.selectable=false;
        this.clickable=true;
    }

    @Override
    public int getItemCount() {
        // A null route list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        LayoutInflater inflater;
        View contactView;

        if (layoutResId == 0) {
            inflater = LayoutInflater.from(parent.getContext());
            contactView = inflater.inflate(R.layout.route_cell_layout, parent, false);
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            contactView = inflater.inflate(layoutResId, parent, false);
        }

        // Return a new holder instance
        RouteViewHolder viewHolder = new RouteViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is only reused at the
        // position it was made for.
        return position;
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, int position) {
        // Reads the route at the holder's adapter position. The catch block below logs using the
        // position argument.
        Route route = items.get(holder.getAdapterPosition());

        if (route!=null) {
            // Set item views based on your views and data model
            holder.label.setText(route.getShortName());

            String textColor = Utils.expandHexColor(route.getTextColor());
            String backgroundColor = Utils.expandHexColor(route.getBackgroundColor());

            // The label background must be a GradientDrawable. mutate() gives this view its own
            // drawable state, so colour changes don't leak into other views that share it.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.label.getBackground().mutate();
            // A null expanded colour leaves the layout's own fill in place, and the border below
            // follows the same rule.
            if (backgroundColor!=null)
                gradientDrawable.setColor(Color.parseColor(backgroundColor));

            String borderColor = Utils.expandHexColor(route.getBorderColor());
            if (borderColor!=null)
                gradientDrawable.setStroke(layoutResId == 0 ? Utils.dpToPixels(context,1) : Utils.dpToPixelsDivided(context,1,2), Color.parseColor(borderColor));
            gradientDrawable.invalidateSelf();

            // Color.parseColor fails on an unreadable or null text colour. The failure is logged
            // and the label keeps its current text colour.
            try {
                holder.label.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                Log.e("WeBus", "eccezione", e);
                Log.e("WeBus", "Colore Sconosciuto: " + items.get(position).getBackgroundColor());
            }
        }
    }

    public class RouteViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        public RouteViewHolder(final View itemView) {
            super(itemView);

            // The layout must contain R.id.fermataTest. When clicks are off, the touch listener
            // returns false, so touches pass through without being consumed.
            label = itemView.findViewById(R.id.fermataTest);

            if (clickable)
                label.setOnClickListener(view -> onItemClick(view));
            else
                label.setOnTouchListener((view, motionEvent) -> false);
        }

        private void onItemClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION if the holder has already been
            // removed.
            listener.onItemClick(view,getAdapterPosition(),selectedPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int selectedPosition);
    }

}
