/*
 * Shows train passages in a RecyclerView. Each row holds the train code, the departure time, a
 * colored real-time status and, when known, the final stop after an arrow. The list is held by
 * reference and can be swapped whole with updateResults, which redraws every row. Status strings,
 * colors and unit words come from the Context's resources.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.model.RealTime.Treni.TrainPassage;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class TrainPassageAdapter extends RecyclerView.Adapter<TrainPassageAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private ArrayList<TrainPassage> passages;
    private Context context;

    /**
     * Holds the row's five views so onBindViewHolder does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView trainId;
        private TextView time;
        private TextView realTime;
        private TextView lastStop;
        private ImageView rightArrow;

        public ViewHolder(View itemView) {
            super(itemView);

            trainId = itemView.findViewById(R.id.codice_treno);
            time = itemView.findViewById(R.id.orario_treno);
            realTime = itemView.findViewById(R.id.stato_treno);
            lastStop = itemView.findViewById(R.id.destinazione_treno);
            rightArrow = itemView.findViewById(R.id.treno_freccia_destra);
        }
    }

    public TrainPassageAdapter(Context context, ArrayList<TrainPassage> passages){
        this.passages = passages;
        this.context = context;
    }

    @Override
    public TrainPassageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_row_layout, parent, false);
        TrainPassageAdapter.ViewHolder vh = new TrainPassageAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TrainPassageAdapter.ViewHolder holder, int position) {
        TrainPassage passage = passages.get(position);

        holder.trainId.setText(passage.getTrain_id());
        // The departure time is formatted by the passage itself, using the Context passed in.
        holder.time.setText(passage.getDeparture_time(context));

        String realTimeStatus = "";

        // getStatus() must not be null, because switching on a null String throws
        // NullPointerException. A status not listed below leaves realTime with whatever text and
        // color the reused view had.
        switch(passage.getStatus()){
            case "onTime":
                holder.realTime.setTextColor(context.getResources().getColor(R.color.success));
                holder.realTime.setText(context.getString(R.string.onTime).toLowerCase());
                break;
            case "delayed":
                // Example: a delay of 5 gives the lowercased delayed string, a colon and 5,
                // followed by the plural minute word. A delay of 1 takes the singular word
                // instead, and 0 or less adds no word.
                realTimeStatus = context.getString(R.string.delayed).toLowerCase()+": "+passage.getDelay();

                if(passage.getDelay() == 1){
                    realTimeStatus += " "+context.getString(R.string.singularMinute).toLowerCase();
                }
                else if(passage.getDelay() > 1){
                    realTimeStatus += " "+context.getString(R.string.pluralMinute).toLowerCase();
                }

                holder.realTime.setTextColor(context.getResources().getColor(R.color.warning));
                holder.realTime.setText(realTimeStatus);
                break;
            case "cancelled":
                holder.realTime.setTextColor(context.getResources().getColor(R.color.error));
                holder.realTime.setText(context.getString(R.string.cancelled));
                break;
            case "infoNotAvailable":
                holder.realTime.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.realTime.setText(context.getString(R.string.infoNotAvailable));
                break;
            case "operatedByBus":
                holder.realTime.setTextColor(context.getResources().getColor(R.color.arancioneWeBus));
                holder.realTime.setText(context.getString(R.string.operatedByBus));
                break;
        }

        // A missing or empty final stop hides both the arrow and the text. Otherwise both are made
        // visible again, which matters for rows reused from a hidden state.
        if(passage.getLast_stop() == null || passage.getLast_stop().equals("")){
            holder.rightArrow.setVisibility(View.GONE);
            holder.lastStop.setVisibility(View.GONE);
        }
        else{
            holder.rightArrow.setVisibility(View.VISIBLE);
            holder.lastStop.setVisibility(View.VISIBLE);
            holder.lastStop.setText(QuickUtils.capitalizeString(passage.getLast_stop()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        if(passages != null){
            return passages.size();
        }
        else{
            return 0;
        }
    }

    /**
     * Replaces the list reference rather than copying the items; notifyDataSetChanged then rebinds
     * every row, since no finer change is known.
     */
    public void updateResults(ArrayList<TrainPassage> passages) {
        this.passages = passages;
        notifyDataSetChanged();
    }
}
