/*
 * Drives a RecyclerView list of stops that may start with a header card; when flagged empty, it
 * shows the header plus a message row instead of stops. View types are derived from positions: 0
 * is the header, -1 the empty message and anything else a swipeable stop row, so list indexes
 * shift by one whenever hasHeader is set. Each stop row reveals a star or delete button under its
 * surface, and taps, long presses and touch-up are forwarded to StopsAdapterClickListener. The
 * header icon and the empty message both come from the same ordered checks through UtilsKt: local
 * database, location permission, GPS, Play services.
 */
package it.solnolia.webus.adapter.sections;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import it.solnolia.webus.R;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.customviews.DialogStarterLayout;
import it.solnolia.webus.model.fermate.GenericStop;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class StopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Icon codes stored in currentImage by the setter methods at the end; IMAGE_NONE is the
     * starting value.
     */
    private static final int IMAGE_LOCATION_ON = 0;
    private static final int IMAGE_LOCATION_OFF = 1;
    private static final int IMAGE_LOCATION_BLINK = 2;
    private static final int IMAGE_DATABASE_DOWNLOAD = 3;
    private static final int IMAGE_NONE = -1;

    private ArrayList<GenericStop> dataSet;
    private Context context;
    private String title;

    /**
     * hasHeader shifts every stop index by one, isEmpty overrides the count with header plus
     * message, and isOnlyFavourite turns the swipe button into delete.
     */
    private boolean hasHeader = true;
    private boolean isEmpty = false;
    private boolean isOnlyFavourite = false;

    private int currentImage = IMAGE_NONE;

    /**
     * Binds each SwipeRevealLayout to its stop id, so a row's open or closed state follows the
     * stop rather than the recycled view.
     */
    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private SwipeRevealLayout.SwipeListener swipeListener;
    public StopsAdapterClickListener stopsAdapterClickListener;

    public StopsAdapter(final Context context, ArrayList<GenericStop> dataSet, String title,
                        StopsAdapterClickListener stopsAdapterClickListener,
                        SwipeRevealLayout.SwipeListener swipeListener) {
        this.dataSet = dataSet;
        this.context = context;
        this.title = title;
        this.stopsAdapterClickListener = stopsAdapterClickListener;
        this.swipeListener = swipeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Before Lollipop, AppCompat needs this flag to load vector drawables from resources; it
        // is set again on every holder creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // viewType comes from getItemViewType: 0 is the header, -1 the empty message, and any
        // other value a stop row.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_card_section, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;

            case -1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_results_layout, parent, false);
                viewHolder = new EmptyViewHolder(v);
                break;

            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bus_stops, parent, false);
                viewHolder = new StopsAdapter.StopViewHolder(v);
                break;
        }

        return viewHolder;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle = null;
        private ImageView locationImageView = null;

        public HeaderViewHolder(View v) {
            super(v);
            headerTitle = v.findViewById(R.id.stops_card_title);
            locationImageView = v.findViewById(R.id.stops_card_header_imageView);
        }

    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView messageTextView;
        private ConstraintLayout containerConstraintLayout;

        public EmptyViewHolder(View v) {
            super(v);
            messageTextView = v.findViewById(R.id.empty_message_textview);
            containerConstraintLayout = v.findViewById(R.id.no_results_parent_constraintLayout);
        }

    }

    /**
     * All listeners are wired once at creation. Positions are read from getAdapterPosition when an
     * event fires, so they follow the row after moves.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {

        public TextView codice = null;
        public TextView nome = null;
        public TextView location = null;
        public DialogStarterLayout surfaceLayout;
        public ConstraintLayout bottomLayout;
        public LinearLayout starLayout;

        public float rowWidth;
        public float starLayoutWidth;

        public ImageView starImageView;
        public SwipeRevealLayout swipeRevealLayout;

        public StopViewHolder(View v) {

            super(v);

            codice = (TextView) v.findViewById(R.id.txt_stopId);
            nome = (TextView) v.findViewById(R.id.txt_stopName);
            location = (TextView) v.findViewById(R.id.txt_stopLocation);
            surfaceLayout = (DialogStarterLayout) v.findViewById(R.id.swipe_reveal_middle_layout);
            bottomLayout = (ConstraintLayout) v.findViewById(R.id.swipe_reveal_bottom_layout);
            starLayout = (LinearLayout) v.findViewById(R.id.element_stop_star_layout);
            starImageView = (ImageView) v.findViewById(R.id.element_stop_star_imageView);
            swipeRevealLayout = (SwipeRevealLayout) v.findViewById(R.id.swipe_reveal_stop_layout);
            swipeRevealLayout.setSwipeListener(swipeListener);

            final StopViewHolder holder = this;

            // rowWidth and starLayoutWidth track the latest laid-out widths of the bottom and star
            // layouts and are refreshed on every layout change.
            bottomLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    rowWidth = bottomLayout.getWidth());

            starLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    starLayoutWidth = starLayout.getWidth());

            // Tasto stella preferiti
            bottomLayout.setOnClickListener(view -> {
                // Flips the star before the callback runs: a stop already in favourites shows the
                // outline, otherwise the filled star. In favourites-only mode the delete icon is
                // left alone. The header slot is subtracted to index dataSet.
                if (!isOnlyFavourite) {
                    if (dataSet.get(holder.getAdapterPosition() - (hasHeader ? 1 : 0)).isIn(UtilsKt.getFermatePreferite(context)))
                        holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_o));
                    else
                        holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star));
                }
                // The position is captured before closing and passed without subtracting the
                // header, unlike the row callbacks below. close(true) animates the row shut, and
                // the callback runs 200 ms later through a Handler on the main thread's looper.
                final int position = holder.getAdapterPosition();
                holder.swipeRevealLayout.close(true);
                new Handler().postDelayed(() -> stopsAdapterClickListener.stellaClickListener(view, position), 200);
            });

            // Closes the swipe row, then posts the click so it runs after the current event. The
            // header-adjusted index is computed when the post runs.
            surfaceLayout.setOnClickListener(view -> {
                holder.swipeRevealLayout.close(true);
                new Handler().post(() -> stopsAdapterClickListener.rowClickListener(view, holder.getAdapterPosition() - (hasHeader ? 1 : 0)));
            });

            // The long touch comes from DialogStarterLayout's own listener, and the view argument
            // is always null here.
            surfaceLayout.setCustomOnLongTouchListener(() -> {
                Log.d("DIALOG", "CustomLongTouch chiamato in StopsAdapter");
                stopsAdapterClickListener.rowLongPress(null, holder.getAdapterPosition() - (hasHeader ? 1 : 0));
            });

            //Callback ad Activity
            surfaceLayout.setDialogStarterInterface(() -> stopsAdapterClickListener.onTouchUp());
        }
    }

    /**
     * correctPosition is the dataSet index; with a header, adapter position 3 becomes 2. Each
     * branch is chosen by holder class, not by position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int position) {

        int correctPosition = hasHeader ? position - 1 : position;

        if (rawHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder = (HeaderViewHolder) rawHolder;

            holder.headerTitle.setText(title);

            // Only the nearby lists get a status icon, and the first failing check wins. A missing
            // database shows the download icon. Missing permission, GPS off or no Play services
            // each show the red location-off icon, and passing every check shows location-on. The
            // favourite titles set nothing here.
            if (title.equals(context.getString(R.string.nearby_stops)) || title.equals(context.getString(R.string.nearby_stations))) {
                if (!UtilsKt.isDatabaseAvailable(context))
                    holder.locationImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_download));

                else if (!UtilsKt.checkLocationPermission())
                    holder.locationImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_off_red));

                else if (!UtilsKt.checkGpsEnabled(context))
                    holder.locationImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_off_red));

                else if (!UtilsKt.checkPlayServicesAvailable(context))
                    holder.locationImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_off_red));

                else holder.locationImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_on_red));
            }
            else if (title.equals(context.getString(R.string.favourite_stops))) {

            }
            else if (title.equals(context.getString(R.string.favourite_stations))) {

            }

        }

        else if(rawHolder instanceof StopViewHolder) {

            final StopViewHolder holder = (StopViewHolder) rawHolder;

            final GenericStop stop = dataSet.get(correctPosition);

            //Setto l'associazione tra elemento è il suo swipe reveal layout (string è l'id)
            viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(stop.getId()));

            holder.codice.setText(String.valueOf(stop.getId()));
            holder.nome.setText(stop.getName());

            holder.location.setText(QuickUtils.capitalizeString(stop.getLocation()));

            holder.nome.setSelected(true);

            // A null or empty location hides the field; otherwise it is shown and selected.
            if (stop.getLocation() == null || stop.getLocation().equals(""))
                holder.location.setVisibility(View.GONE);
            else {
                holder.location.setVisibility(View.VISIBLE);
                holder.location.setSelected(true);
            }


            // Favourites are fetched once per bind and tested with GenericStop.isIn.
            ArrayList<GenericStop> preferite = UtilsKt.getFermatePreferite(context);

            // Favourites-only lists swap the star for a delete icon on the error colour. Elsewhere
            // the icon shows whether the stop is already a favourite.
            if (isOnlyFavourite) {
                holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete));
                holder.bottomLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.error));
            } else {
                if (dataSet.get(correctPosition).isIn(preferite))
                    holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star));
                else
                    holder.starImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_o));
            }

        }

        else if (rawHolder instanceof EmptyViewHolder) {

            EmptyViewHolder holder = (EmptyViewHolder) rawHolder;

            // Shows the first failing requirement, in the same order as the header icon. A missing
            // database taps into databaseCheck and a missing permission taps into the permission
            // request. GPS off and missing Play services clear the tap.
            if (!UtilsKt.isDatabaseAvailable(context)) {
                holder.messageTextView.setText(context.getString(R.string.missing_data_message));

                holder.containerConstraintLayout.setOnClickListener(view -> stopsAdapterClickListener.databaseCheck());

            } else if (!UtilsKt.checkLocationPermission()) {
                holder.messageTextView.setText(context.getString(R.string.no_results_nearby_stops_gps_permission));

                holder.containerConstraintLayout.setOnClickListener(view -> UtilsKt.chiediPermessiLocation(stopsAdapterClickListener.getActivity()));
            } else if (!UtilsKt.checkGpsEnabled(context)) {
                holder.messageTextView.setText(context.getString(R.string.no_results_nearby_stops_gps));

                // From ICE_CREAM_SANDWICH_MR1, hasOnClickListeners exists and lets the clear be
                // skipped when nothing is set. Older versions clear without checking, because that
                // method is not available there.
                if (UtilsKt.checkAtLeastSdkVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
                    if (holder.containerConstraintLayout.hasOnClickListeners()) {
                        holder.containerConstraintLayout.setOnClickListener(null);
                    }

                } else
                    holder.containerConstraintLayout.setOnClickListener(null);
            } else if (!UtilsKt.checkPlayServicesAvailable(context)) {
                holder.messageTextView.setText(context.getString(R.string.services_required_for_feature));
                holder.containerConstraintLayout.setOnClickListener(null);
            } else {
                // Every requirement is met but there are still no results, so the message names
                // stations or stops depending on the title.
                if (title.equals(context.getString(R.string.nearby_stations)))
                    holder.messageTextView.setText(context.getString(R.string.no_results_nearby_stations));
                else
                    holder.messageTextView.setText(context.getString(R.string.no_results_nearby_stops));
                if (holder.containerConstraintLayout.hasOnClickListeners()) {
                    holder.containerConstraintLayout.setOnClickListener(null);
                }
            }
        }


    }

    /**
     * isEmpty always gives 2 (header and message), whatever hasHeader or the data hold. Otherwise
     * the count is the data size plus one header row, or the data alone. Example: 5 stops with a
     * header give 6.
     */
    @Override
    public int getItemCount() {
        if (isEmpty)
            return 2;
        else if(hasHeader)
            return dataSet.size() + 1; //è un hack x far visualizzare l'header, dovrebbe ritornare datasize compreso di header
        else
            return dataSet.size();
    }

    //Implementato x avere l'header
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only at the same position.
        // Without a header, positions shift up by one so no stop row gets type 0. Example: isEmpty
        // gives types 0 then -1; 3 stops give 0,1,2,3 with a header and 1,2,3 without.
        if(isEmpty && position == 1)
            return -1;
        else if(hasHeader || isEmpty)
            return position;
        else
            return position + 1;
    }

    /**
     * These setters change only the flag and issue no notify, so counts and view types update only
     * after the caller notifies the adapter.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setIsOnlyFavourite(boolean isOnlyFavourite) {
        this.isOnlyFavourite = isOnlyFavourite;
    }

    /**
     * Callbacks for row and empty-state events; getActivity supplies the Activity used for the
     * location permission request.
     */
    public interface StopsAdapterClickListener {

        void stellaClickListener(View v, int position);
        void rowClickListener(View v, int position);
        void rowLongPress(View v, int position);
        void onTouchUp();
        void databaseCheck();
        Activity getActivity();

    }

    /**
     * Returns the live list the adapter reads from, not a copy.
     */
    public ArrayList<GenericStop> getDataSet() {
        return dataSet;
    }

    /**
     * Each of these setters stores an icon code and asks for the header at position 0 to be
     * rebound. notifyItemChanged throws IllegalStateException while RecyclerView is computing a
     * layout or scrolling; in that case the trace is printed and the rebind request is dropped.
     */
    public void setLocationOn() {
        currentImage = IMAGE_LOCATION_ON;
        try {
            notifyItemChanged(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setLocationOff() {
        currentImage = IMAGE_LOCATION_OFF;
        try {
            notifyItemChanged(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setLocationBlinking() {
        currentImage = IMAGE_LOCATION_BLINK;
        try {
            notifyItemChanged(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void hideLocation() {
        currentImage = IMAGE_NONE;
        try {
            notifyItemChanged(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setDatabaseDownload() {
        currentImage = IMAGE_DATABASE_DOWNLOAD;
        try {
            notifyItemChanged(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
