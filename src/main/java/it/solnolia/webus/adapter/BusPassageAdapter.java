/*
 * Binds bus passages to rows showing a colored route badge, the time, a realtime or scheduled
 * label, the last stop, the bus id, a notice count and a wheelchair icon with a status mark. Route
 * colors are read from the local database on each bind through DatabaseAccess.getRouteColor. Taps
 * on the route badge or on the whole row go to MyAdapterListener with the holder's current adapter
 * position. Callers swap lists through updateResults and updateNotices, which redraw every row.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.RealTime.Bus.BusPassage;
import it.solnolia.webus.model.RealTime.Notice;
import it.solnolia.webus.model.RouteColor;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class BusPassageAdapter extends RecyclerView.Adapter<BusPassageAdapter.ViewHolder> {



    @Override
    public int getItemCount() {
        if(passages != null) {
            return passages.size();
        }else {
            return -1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView routeId,time,realTime,lastStop,busId,warning;
        private ImageView rightArrow;
        private IconTextView wheelchair, wheelSignal;
        private ConstraintLayout layoutRow;

        public ViewHolder(View v) {
            super(v);
            routeId = v.findViewById(R.id.txt_routeId);
            time = v.findViewById(R.id.txt_time);
            realTime = v.findViewById(R.id.txt_realTime);
            lastStop = v.findViewById(R.id.txt_lastStop);
            busId = v.findViewById(R.id.txt_busId);
            warning = v.findViewById(R.id.ico_routeWarning);
            wheelchair = v.findViewById(R.id.ico_wheelchair);
            wheelSignal = v.findViewById(R.id.ico_wheelSignal);
            rightArrow = v.findViewById(R.id.right_arrow);
            layoutRow = v.findViewById(R.id.bus_row_passage_constraintLayout);

            ViewHolder holder = this;
            // getAdapterPosition is read when the tap happens, so the listener gets the row's
            // current position. RecyclerView returns NO_POSITION (-1) while the item is being
            // removed or a data change is still pending layout.
            routeId.setOnClickListener( v1 -> onClickListener.lineaOnClick(v1,holder.getAdapterPosition()));
            layoutRow.setOnClickListener(v1 -> onClickListener.passageOnClick(v1,holder.getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
        }
    }

    private Context context;
    private ArrayList<BusPassage> passages;
    private ArrayList<Notice> notices;
    private DatabaseAccess acc;
    /**
     * Public, and read by the holders' click lambdas at tap time, so replacing it redirects later
     * taps.
     */
    public BusPassageAdapter.MyAdapterListener onClickListener;

    // Constructor
    public BusPassageAdapter(Context context, ArrayList<BusPassage> data, ArrayList<Notice> noticeList, BusPassageAdapter.MyAdapterListener listener) {
        this.passages = data;
        this.context = context;
        this.onClickListener = listener;
        this.notices = noticeList;
    }

    // onCreateViewHolder
    @Override
    public BusPassageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_row_layout, parent, false);
        return new ViewHolder(v);
    }

    // onBindViewHolder
    @Override
    public void onBindViewHolder(BusPassageAdapter.ViewHolder holder, int position) {
        BusPassage pass = passages.get(position);
        String route_id = pass.getRoute_id();
        String agency_id = pass.getAgency_id();
        int warnings = pass.getNumNotices();
        // The database is opened only for the color lookup and is closed right after it.
        acc = DatabaseAccess.getInstance(this.context);

        acc.open();
        RouteColor colors = acc.getRouteColor(pass.getRoute_id(), pass.getAgency_id());
        acc.close();

        holder.routeId.setText(pass.getRoute_short_name());
        // A fresh badge drawable is set on each bind and then mutated. Setting this route's fill
        // color and its 1dp border therefore doesn't alter other views' drawables.
        holder.routeId.setBackground(ContextCompat.getDrawable(context,R.drawable.codice_bus));
        GradientDrawable drawable = (GradientDrawable) holder.routeId.getBackground().mutate();
        // Color.parseColor throws IllegalArgumentException on a string it can't read. For the text
        // color below, that is caught: black is used and the value is logged.
        drawable.setColor(Color.parseColor(colors.getRouteBGColor()));
        drawable.setStroke(QuickUtils.pxFromDp(this.context,1),Color.parseColor(colors.getRouteBorderColor()));
        drawable.invalidateSelf();
        try{
            holder.routeId.setTextColor(Color.parseColor(colors.getRouteTextColor()));
        }catch (Exception e){
            holder.routeId.setTextColor(Color.BLACK);
            Log.e("WeBus", "eccezione", e);
            Log.e("WeBus","Colore Sconosciuto: " + colors.getRouteTextColor());
        }

        holder.time.setText(pass.getStop_time(context));
        // Realtime passages get the realTime string in the success color; all others get the
        // scheduled string in the warning color.
        if (pass.getRealtime()){
            holder.realTime.setText(R.string.realTime);
            holder.realTime.setTextColor(context.getResources().getColor(R.color.success));
        } else {
            holder.realTime.setText(R.string.scheduled);
            holder.realTime.setTextColor(context.getResources().getColor(R.color.warning));
        }
        // Without a last stop, both its text and the arrow are removed from the layout.
        // setSelected(true) is what lets a marquee ellipsize on this TextView scroll.
        if(pass.getLast_stop() != null) {
            holder.lastStop.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.VISIBLE);
            if(pass.getLast_stop().getArrival_time(context) != null) {
                holder.lastStop.setText(pass.getLast_stop().getStop_name());
                holder.lastStop.setSelected(true);
            }else {
                holder.lastStop.setText(pass.getLast_stop().getStop_name());
                holder.lastStop.setSelected(true);
            }
        } else {
            holder.lastStop.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.GONE);
        }
        // The bus id is shown only when the passage has one.
        if(pass.getBus_id() == null) {
            holder.busId.setVisibility(View.GONE);
        } else {
            holder.busId.setVisibility(View.VISIBLE);
            holder.busId.setText(pass.getBus_id());
        }
        // Notice count badge. INVISIBLE rather than GONE keeps its space, so the row layout
        // doesn't shift between rows.
        if(warnings > 0){
            holder.warning.setVisibility(View.VISIBLE);
            holder.warning.setText(String.valueOf(warnings));
            holder.warning.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        } else {
            holder.warning.setVisibility(View.INVISIBLE);
        }

        holder.wheelchair.setText("{fa-wheelchair}");
        // Iconify tokens at 32dp: a circle in the success color when getPedana is true, otherwise
        // a ban sign in the error color.
        if(pass.getPedana()){
            holder.wheelSignal.setText("{fa-circle-o 32dp}");
            holder.wheelSignal.setTextColor(context.getResources().getColor(R.color.success));
        }else {
            holder.wheelSignal.setText("{fa-ban 32dp}");
            holder.wheelSignal.setTextColor(context.getResources().getColor(R.color.error));
        }

        String inTempoReale;
        if (pass.getRealtime()){
            inTempoReale = context.getString(R.string.realTime);
        } else {
            inTempoReale = context.getString(R.string.scheduled);
        }

        holder.lastStop.requestFocus();
        holder.lastStop.findFocus();

    }

    /**
     * Uses the given list directly, not a copy, and redraws all rows.
     */
    public void updateResults(ArrayList<BusPassage> results) {
        passages = results;
        //Triggers the update processes
        notifyDataSetChanged();
    }

    /**
     * Replaces the notice list reference and redraws all rows.
     */
    public void updateNotices(ArrayList<Notice> results) {
        notices = results;
        //Triggers the update processes
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to handle taps: lineaOnClick for the route badge, passageOnClick for
     * the rest of the row.
     */
    public interface MyAdapterListener {
        void lineaOnClick(View v, int position);
        void passageOnClick(View v, int position);
    }
}
