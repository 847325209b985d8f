/*
 * Shows each route as a summary card with the first leg's duration, its departure and arrival
 * times, and a horizontal strip of icons built from that leg's steps. onBindViewHolder turns each
 * step into a RouteDirectionDetails entry, puts arrow entries between them, and hands the list to
 * a new DirectionRouteDetailsAdapter on the card's nested RecyclerView. The working values for
 * each bind are held in fields that the next bind overwrites.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.solnolia.webus.R;
import it.solnolia.webus.enumeratori.TipiViaggio;
import it.solnolia.webus.model.PercorsoGoogle.DirectionLeg;
import it.solnolia.webus.model.PercorsoGoogle.DirectionRoute;
import it.solnolia.webus.model.PercorsoGoogle.DirectionStep;
import it.solnolia.webus.model.PercorsoGoogle.RouteDirectionDetails;

import java.util.ArrayList;

public class DirectionRouteAdapter extends RecyclerView.Adapter<DirectionRouteAdapter.ViewHolder> {
    private ArrayList<DirectionRoute> routes;

    private Context context;
    private DirectionLeg firstLeg;
    private String duration;
    private String oraPartenza;
    private String oraArrivo;
    private ArrayList<TipiViaggio> tipiViaggio;
    private ArrayList<DirectionStep> steps;
    private ArrayList<RouteDirectionDetails> routeDirectionDetails;
    private DirectionRouteDetailsAdapter routeDetailsAdapter;

    public DirectionRouteAdapter(Context context, ArrayList<DirectionRoute> routes) {
        this.routes = routes;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_percorso_overview, parent, false);
        ViewHolder viewHolder = new ViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first leg of each route is read here; any later legs are not shown.
        firstLeg = (DirectionLeg) routes.get(position).getLegs().get(0);
        tipiViaggio = new ArrayList<>();
        routeDirectionDetails = new ArrayList<>();
        steps = new ArrayList<>();
        for(DirectionStep step : firstLeg.getSteps())
            steps.add(step);
        for(DirectionStep step : steps){
            if (step.getTravel_mode().equals("WALKING"))
                tipiViaggio.add(TipiViaggio.WALKING);
            else
                tipiViaggio.add(TipiViaggio.TRANSIT);
        }
        duration = firstLeg.getDuration().getText();
        oraPartenza = firstLeg.getDeparture_time().getText();
        oraArrivo = firstLeg.getArrival_time().getText();
        // Each step becomes one entry. WALKING keeps the step's duration text, TRANSIT keeps the
        // line's short name with a fixed red fill and border and white text, and any other mode
        // keeps the no-argument entry.
        for(DirectionStep step : firstLeg.getSteps()){
            RouteDirectionDetails details = new RouteDirectionDetails();
            if (step.getTravel_mode().equals("WALKING")) {
                details = new RouteDirectionDetails(step.getDuration().getText());
            }
            else if (step.getTravel_mode().equals("TRANSIT")) {
                details = new RouteDirectionDetails(step.getTransit_details().getLine().getShort_name(), "#ac0202", "#ac0202", "#ffffff");
            }

            routeDirectionDetails.add(details);
            // elemento freccia tra un passo e il successivo
            RouteDirectionDetails arrow = new RouteDirectionDetails();
            routeDirectionDetails.add(arrow);
        }
        // Every step appends an entry and then an arrow, so the trailing arrow is dropped here.
        // For example, 3 steps give 6 entries, trimmed to step, arrow, step, arrow, step. This
        // relies on the leg having at least one step.
        routeDirectionDetails.remove(routeDirectionDetails.size() - 1);
        holder.durata.setText(duration);
        holder.oraPartenzaArrivo.setText(oraPartenza + " - " + oraArrivo);
        // A new details adapter is built on each bind and replaces the one the holder attached
        // when it was created.
        routeDetailsAdapter = new DirectionRouteDetailsAdapter(context, routeDirectionDetails);
        holder.detailsRecyclerView.setAdapter(routeDetailsAdapter);
    }

    @Override
    public int getItemCount() {
        return routes != null ? routes.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView durata;
        private TextView oraPartenzaArrivo;
        private RecyclerView detailsRecyclerView;
        private RecyclerView.LayoutManager mLayoutManager;


        public ViewHolder(View view) {
            super(view);
            durata = (TextView) view.findViewById(R.id.direction_durata);
            oraPartenzaArrivo = (TextView) view.findViewById(R.id.direction_orari);
            detailsRecyclerView = (RecyclerView) view.findViewById(R.id.details_recyclerView);
            // With HORIZONTAL orientation the 7 spans run along the vertical axis, so icons fill
            // columns of up to 7 and the strip scrolls sideways.
            mLayoutManager = new GridLayoutManager(context, 7, GridLayoutManager.HORIZONTAL, false);
            // An empty adapter is attached at creation, so the nested list already has one before
            // its first bind.
            routeDetailsAdapter = new DirectionRouteDetailsAdapter(context, new ArrayList<RouteDirectionDetails>());
            detailsRecyclerView.setAdapter(routeDetailsAdapter);
            detailsRecyclerView.setLayoutManager(mLayoutManager);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
