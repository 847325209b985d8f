/*
 * Binds the stops of one bus trip to RecyclerView rows, showing each stop's name, hash-prefixed id
 * and time, and colouring each row by where it sits relative to the stop flagged as current. A row
 * can be expanded to show a nested grid of the routes that serve that stop on a given date, read
 * from DatabaseAccessOld during binding. Expansion state lives in a list of booleans kept parallel
 * to the stops. updateResults replaces the stops, rebuilds that list through initBools and redraws
 * everything, while updateShowRoutes flips one entry and refreshes only the rows that changed.
 * Until updateResults has run, that list is empty and no row expands.
 */
package it.solnolia.webus.adapter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.model.RealTime.Percorsi.BusRouteStop;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TripAdapterOld extends RecyclerView.Adapter<TripAdapterOld.ViewHolder> {

    /**
     * Static, so one list is shared by every instance of the adapter; each expanded bind replaces
     * it with the routes for that row's stop.
     */
    private static ArrayList<Linea> linee;
    private ArrayList<BusRouteStop> busRouteStops;
    private boolean fromRealtime = false;
    /**
     * Database access obtained through getInstance; it is opened and closed around each routes
     * query in onBindViewHolder.
     */
    private DatabaseAccessOld acc;
    private boolean showSubItems;
    /**
     * One entry per stop, true where that row's route list is expanded; after updateShowRoutes at
     * most one entry is true. Once filled it must match busRouteStops in size, because binding
     * reads it by position.
     */
    private ArrayList<Boolean> toShowSubItemsIndex;
    private Context context;
    private DataAdapter adapter;
    private int stopId;
    private FragmentManager fragmentManager;
    /**
     * Date used for the routes query; when null, the first expanded bind fills it with the current
     * time and keeps it for later binds.
     */
    private Calendar calendarDate;
    /**
     * Column count for the nested routes grid; a layout manager is set only when it is positive,
     * and the constructor sets it to 0.
     */
    private int numPerRiga;

    /**
     * Leaves the expansion list empty, so rows cannot expand until updateResults or initBools
     * fills it.
     */
    public TripAdapterOld(Context context, FragmentManager fragmentManager, ArrayList<BusRouteStop> busRouteStops, int stopId, Calendar calendarDate, boolean fromRealtime) {
        this.context = context;
        this.busRouteStops = busRouteStops;

        toShowSubItemsIndex = new ArrayList<Boolean>();

        acc = DatabaseAccessOld.getInstance(context);

        this.calendarDate = calendarDate;

        this.stopId = stopId;

        this.fragmentManager = fragmentManager;

        numPerRiga = 0;

        this.fromRealtime = fromRealtime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_stop, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Fills one row in three stages: locate the row against the current stop, optionally load and
     * show the routes at the stop, then pick one of seven styling cases. Each case is chosen from
     * flags of this stop and of the next one.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String stopIdTxt = context.getString(R.string.hash);

        BusRouteStop busRouteStop = busRouteStops.get(position);

        BusRouteStop nextBusRoute;

        // The last row has no next stop, which keeps it out of every case that tests nextBusRoute.
        if (position != busRouteStops.size() - 1) {
            nextBusRoute = busRouteStops.get(position + 1);
        } else {
            nextBusRoute = null;
        }

        boolean isFirst = false;
        boolean isLastIndex = false;
        boolean isCurrent = false;

        if (busRouteStop != null) {
            isFirst = busRouteStop.isFirst();
            isLastIndex = busRouteStop.isLast();
            isCurrent = busRouteStop.isCurrent();
        }

        // Index of the current stop, left at 0 when this row is itself current or no stop is
        // flagged; the loop keeps the last match. Example: current stop at index 3 and bound row 1
        // gives prevOver true, while bound row 3 gives false.
        int indexCurrent = 0;

        if (!isCurrent) {
            for (BusRouteStop busRouteStop1 : busRouteStops) {
                if (busRouteStop1.isCurrent()) {
                    indexCurrent = busRouteStops.indexOf(busRouteStop1);
                }
            }
        }

        // True for rows that come before the current stop; these are the rows the styling cases
        // below draw in grey.
        boolean prevOver;
        if (position < indexCurrent)
            prevOver = true;
        else
            prevOver = false;

        // 1 when this row is expanded and 0 otherwise; it splits the styling cases for the stop
        // just before the current one.
        int showCurr = 0;

        if (toShowSubItemsIndex.size() > 0)
            showCurr = (toShowSubItemsIndex.get(position)) ? 1 : 0;

        // Skipped entirely while the expansion list is empty, so the nested list is left as
        // inflated.
        if (toShowSubItemsIndex.size() > 0) {
            if (toShowSubItemsIndex.get(position)) {
                linee = new ArrayList<>();

                int stop_id = busRouteStop.getStop_id();

                if (calendarDate == null) {
                    Date now = new Date();
                    calendarDate = new GregorianCalendar();
                    calendarDate.setTime(now);
                }

                // The query runs during binding, on the main thread, between open and close on the
                // shared database access.
                acc.open();

                linee = acc.getRoutesInStopByDate(stop_id, calendarDate, 1);
                acc.close();

                adapter = new DataAdapter(context, linee, new DataAdapter.LineeClickListener() {
                    @Override
                    public void lineaOnClick(View view, int position, int pos2) {

                    }
                });

                holder.routes.setHasFixedSize(true);
                // Holders are reused, so the spacing decoration is added only the first time;
                // otherwise spacing would stack up on each bind.
                if (holder.routes.getItemDecorationCount() == 0) {
                    holder.routes.addItemDecoration(new SpacesItemDecoration(context, 24));
                }
                holder.routes.setAdapter(adapter);

                if (numPerRiga > 0) {
                    holder.routes.setLayoutManager(new StaggeredGridLayoutManager(numPerRiga, StaggeredGridLayoutManager.VERTICAL));
                }

                if (!isFirst && !isCurrent && prevOver && nextBusRoute != null && nextBusRoute.isCurrent()) {
                    holder.txtIcon.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
                }
                holder.routes.setVisibility(View.VISIBLE);
                holder.pipe.setVisibility(View.VISIBLE);
            } else {
                // Detaching the adapter when collapsed drops the nested rows left over from an
                // earlier expanded bind.
                holder.routes.setAdapter(null);
                holder.routes.setVisibility(View.GONE);
                holder.pipe.setVisibility(View.GONE);
            }
        }

        stopIdTxt = stopIdTxt + String.valueOf(busRouteStop.getStop_id());
        holder.txtName.setText(busRouteStop.getStop_name());
        // Selecting the name lets a long name scroll as a marquee, if the layout sets marquee
        // ellipsizing.
        holder.txtName.setSelected(true);
        holder.txtId.setText(stopIdTxt);
        holder.txtTime.setText(busRouteStop.getStop_time());

        boolean isToday = busRouteStops.get(0).isFirst();
        // Default style, reset on every bind: red icon text with no shader. Clearing the shader
        // matters because the paint keeps any gradient set by an earlier bind of the same holder.
        holder.txtIcon.setTextColor(ContextCompat.getColor(context, R.color.rossoWeBus));
        holder.txtIcon.setText("O");
        holder.txtIcon.getPaint().setShader(null);

        // Case one: the current stop, except at the first row. The icon is shaded vertically from
        // medium_inf_grey_shade at the top to red at 26 dp down; CLAMP keeps it red below that.
        if (isCurrent && position > 0) {
            Log.d("TRIP", "Pos: " + position +"| UNO");
            int[] colors;
            colors = new int[]{ContextCompat.getColor(context, R.color.medium_inf_grey_shade), ContextCompat.getColor(context, R.color.rossoWeBus)};
            LinearGradient linearGradient = new LinearGradient(0.f, 0.f, 0.f, QuickUtils.pxFromDp(context, 26), colors, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            holder.txtIcon.getPaint().setShader(linearGradient);

        } else if (!isFirst && !isCurrent && prevOver && nextBusRoute != null && nextBusRoute.isCurrent() && showCurr == 0) {
            // Case two: the stop right before the current one, not the first, collapsed. The
            // gradient's start at 52 dp lies below its end at 39 dp, so with CLAMP the icon is
            // grey_shade above 39 dp and medium_inf_grey_shade below 52 dp. The pipe takes the
            // rett_rosso_gradient drawable and the texts turn grey.
            Log.d("TRIP", "Pos: " + position +"| DUE");
            int[] colors;
            colors = new int[]{ContextCompat.getColor(context, R.color.medium_inf_grey_shade), ContextCompat.getColor(context, R.color.grey_shade)};
            LinearGradient linearGradient = new LinearGradient(0.f, QuickUtils.pxFromDp(context, 52), 0.f, QuickUtils.pxFromDp(context, 39), colors, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            holder.txtIcon.setTextColor(Color.BLACK);
            holder.txtIcon.getPaint().setShader(linearGradient);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rett_rosso_gradient);
            holder.pipe.setBackground(drawable);
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtId.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
        } else if (!isFirst && !isCurrent && prevOver && nextBusRoute != null && nextBusRoute.isCurrent() && showCurr != 0) {
            // Case three: the same stop but expanded, so the icon is plain grey with no gradient;
            // the pipe and texts match case two.
            Log.d("TRIP", "Pos: " + position +"| TRE");
            holder.txtIcon.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rett_rosso_gradient);
            holder.pipe.setBackground(drawable);
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtId.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
        } else if (prevOver && nextBusRoute != null && !nextBusRoute.isCurrent()) {
            // Case four: any other stop before the current one whose next stop is not current.
            // Everything turns grey, and the pipe gets a flat colour.
            Log.d("TRIP", "Pos: " + position +"| QUATTRO");
            holder.txtIcon.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtId.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.pipe.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_shade));
        } else if (isFirst && !isCurrent && prevOver && nextBusRoute != null && nextBusRoute.isCurrent() && showCurr != 0) {
            // Case five: the first stop, directly before the current one, expanded. It is styled
            // like case three, which excludes first stops through !isFirst.
            Log.d("TRIP", "Pos: " + position +"| CINQUE");
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rett_rosso_gradient);
            holder.pipe.setBackground(drawable);
            holder.txtIcon.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtId.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
        } else if (isFirst && !isCurrent && prevOver && nextBusRoute != null && nextBusRoute.isCurrent() && showCurr == 0) {
            // Case six: the first stop, directly before the current one, collapsed. Its gradient
            // runs downward from grey_shade at 28 dp to medium_sup_grey_shade at 39 dp, a
            // different band from case two.
            Log.d("TRIP", "Pos: " + position +"| SEI");
            int[] colors;
            colors = new int[]{ContextCompat.getColor(context, R.color.grey_shade), ContextCompat.getColor(context, R.color.medium_sup_grey_shade)};
            LinearGradient linearGradient = new LinearGradient(0.f, QuickUtils.pxFromDp(context, 28), 0.f, QuickUtils.pxFromDp(context, 39), colors, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rett_rosso_gradient);
            holder.pipe.setBackground(drawable);
            holder.txtIcon.setTextColor(Color.BLACK);
            holder.txtIcon.getPaint().setShader(linearGradient);
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtId.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
            holder.txtTime.setTextColor(ContextCompat.getColor(context, R.color.grey_shade));
        } else if (isLastIndex) {
            // Case seven: the last stop when no earlier case applied. INVISIBLE hides the pipe but
            // keeps its space in the layout.
            Log.d("TRIP", "Pos: " + position +"| SETTE");
            holder.pipe.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // A null stop list counts as empty.
        return busRouteStops != null ? busRouteStops.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the same
        // position. That is why onBindViewHolder can set grey colours without
        // resetting them for other rows.
        return position;
    }

    /**
     * Replaces the stop list, collapses every row by rebuilding the expansion flags, then redraws
     * all rows; the new list must be non-null for initBools.
     */
    public void updateResults(ArrayList<BusRouteStop> busRouteStops) {
        this.busRouteStops = busRouteStops;
        initBools();
        notifyDataSetChanged();
    }

    // Toggles the sub-item list at pos and collapses any other open one.
    public void updateShowRoutes(int pos) {
        // Last expanded row, or -1 if none.
        int prevShow = -1;
        for (int i = 0; i < toShowSubItemsIndex.size(); i++) {
            if (toShowSubItemsIndex.get(i))
                prevShow = i;
        }

        int currPositionChanged = -1;
        int newPositionChanged = -1;

        // Rewrites every flag in place by removing and re-adding at the same index.
        // currPositionChanged ends as pos when pos is being collapsed, otherwise as the previously
        // open row. Example: row 2 open and row 5 tapped gives 2 and 5, so both refresh; tapping 5
        // again gives 5 and -1. An out-of-range pos only collapses the open row.
        for (int i = 0; i < toShowSubItemsIndex.size(); i++) {
            if (i == pos) {
                if (!toShowSubItemsIndex.get(i)) {
                    toShowSubItemsIndex.remove(i);
                    toShowSubItemsIndex.add(i, true);
                    newPositionChanged = i;
                } else {
                    toShowSubItemsIndex.remove(i);
                    toShowSubItemsIndex.add(i, false);
                    currPositionChanged = i;
                }
            } else {
                toShowSubItemsIndex.remove(i);
                toShowSubItemsIndex.add(i, false);
                if (i == prevShow)
                    currPositionChanged = i;
            }
        }

        updateAllRoutes(currPositionChanged, newPositionChanged);
    }

    /**
     * A negative index means that side did not change and is skipped, so at most two rows rebind.
     */
    public void updateAllRoutes(int currPositionChanged, int newPositionChanged) {
        if (currPositionChanged >= 0)
            notifyItemChanged(currPositionChanged);

        if (newPositionChanged >= 0)
            notifyItemChanged(newPositionChanged);
    }

    /**
     * Adds one false per stop, so every row starts collapsed and the list length matches
     * busRouteStops, which binding relies on when indexing by position.
     */
    public void initBools() {
        toShowSubItemsIndex.clear();
        for (BusRouteStop busRouteStop : busRouteStops) {
            toShowSubItemsIndex.add(false);
        }
    }

    /**
     * Static helper that detaches a global layout listener from the view's tree observer.
     */
    public static void removeOnGlobalLayoutListener(View v,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }


    /**
     * Holds the views of one item_trip_stop row, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Nested list of routes serving the stop, visible only while the row is expanded.
         */
        private RecyclerView routes;
        private IconTextView verticalBar;
        private IconTextView txtIcon;
        private TextView txtName;
        private TextView txtId;
        private TextView txtTime;
        /**
         * Connector image between stops; its background and visibility change with the styling
         * case and the expansion state.
         */
        private ImageView pipe;


        public ViewHolder(View itemView) {
            super(itemView);
            txtIcon = (IconTextView) itemView.findViewById(R.id.ico_tripStop);
            txtName = (TextView) itemView.findViewById(R.id.stop_name_textView);
            txtId = (TextView) itemView.findViewById(R.id.txt_trip_stopId);
            txtTime = (TextView) itemView.findViewById(R.id.stop_time_textView);
            routes = (RecyclerView) itemView.findViewById(R.id.trip_subitems_recyclerView);
            pipe = (ImageView) itemView.findViewById(R.id.trip_image_pipe);
        }
    }

}
