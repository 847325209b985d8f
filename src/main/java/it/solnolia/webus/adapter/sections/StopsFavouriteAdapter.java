/*
 * Feeds a RecyclerView list of favourite stops, optionally preceded by a title header, or shows a
 * header slot plus a single message row when the list is marked empty. getItemCount and
 * getItemViewType work out the rows from the hasHeader and isEmpty flags. onCreateViewHolder
 * inflates one of three layouts from the view type, and onBindViewHolder fills each holder,
 * shifting positions past the header to index dataSet. Touching a row's drag handle reports that
 * row's holder to the click listener. The flags and the list are shared state read on every count
 * and bind, so the RecyclerView must be refreshed after changing them.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.ViewBinderHelper;

import it.solnolia.webus.R;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.model.fermate.GenericStop;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class StopsFavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * This is the caller's own list object, not a copy; getDataSet hands back this same object.
     */
    private ArrayList<GenericStop> dataSet;
    private Context context;
    private String title;
    private boolean hasHeader = true;
    private boolean isEmpty = false;
    private boolean isOnlyFavourite = false;
    /**
     * MODE_TRAIN picks the station wording for the empty message; any other value, MODE_BUS
     * included, gets the stop wording.
     */
    private int mode;
    public StopsFavouriteAdapterClickListener stopsAdapterClickListener;
    public static final int MODE_BUS = 0;
    public static final int MODE_TRAIN = 1;

    public StopsFavouriteAdapter(Context c, ArrayList<GenericStop> dataSet, String title, StopsFavouriteAdapterClickListener clickListener, int mode) {
        this.dataSet = dataSet;
        this.context = c;
        this.title = title;
        stopsAdapterClickListener = clickListener;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types come from getItemViewType: -1 for the empty message, 0 for the header and 10
        // for stop rows. Any type other than -1 and 0 falls to the stop layout. Inflating against
        // the parent without attaching keeps its layout params and leaves attaching to the
        // RecyclerView.
        switch (viewType) {
            case -1:
                View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_results_layout, viewGroup, false);
                return new EmptyViewHolder(v1);
            case 0:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_card_section, viewGroup, false);
                return new HeaderViewHolder(v);
            default:
                View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bus_favourite_stops, viewGroup, false);
                return new StopViewHolder(v2);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // With a header, position 0 is the header, so position 1 reads dataSet index 0.
        int int_position = hasHeader ? position-1 : position;
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).headerTitle.setText(title);
        } else if (viewHolder instanceof StopViewHolder) {
            final StopViewHolder StopViewHolder = (StopViewHolder) viewHolder;
            GenericStop currentObj = dataSet.get(int_position);
            StopViewHolder.codice.setText(String.valueOf(currentObj.getId()));
            StopViewHolder.nome.setText(currentObj.getName());
            StopViewHolder.location.setText(QuickUtils.capitalizeString(currentObj.getLocation()));
            // Marking the name selected lets it scroll when the layout uses marquee ellipsizing.
            StopViewHolder.nome.setSelected(true);
            // Visibility is set in both branches because holders are recycled. Without it, a row
            // with no location would keep the VISIBLE state of an earlier stop. GONE also removes
            // the space the line would take.
            if (currentObj.getLocation() != null && !currentObj.getLocation().equals("")) {
                StopViewHolder.location.setVisibility(View.VISIBLE);
                StopViewHolder.location.setSelected(true);
            } else {
                StopViewHolder.location.setVisibility(View.GONE);
            }
            // Handler per eseguire il drag and drop della View
            StopViewHolder.handlerImageView.setOnTouchListener((v, event) -> {
                int eventType = event.getActionMasked();
                if (eventType == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN notifies the listener, so each press reaches it once, at
                    // the start of the gesture.
                    stopsAdapterClickListener.handlerPressed(StopViewHolder);
                }
                // Returning false leaves the event unconsumed, so the row's other touch handling
                // still sees it.
                return false;
            });
            UtilsKt.getFermatePreferite(context);
        } else if (viewHolder instanceof EmptyViewHolder) {
            if (mode == MODE_TRAIN) {
                ((EmptyViewHolder) viewHolder).messageTextView.setText(R.string.no_fav_stations);
            } else {
                ((EmptyViewHolder) viewHolder).messageTextView.setText(R.string.no_fav_stops);
            }
        }
    }

    @Override
    public int getItemCount() {
        // In empty mode there are always two rows, the header slot and the message, whatever
        // dataSet holds. Otherwise the header adds one row, so three stops with a header give four
        // rows.
        if (isEmpty) {
            return 2;
        } else if (hasHeader) {
            return dataSet.size() + 1;
        } else {
            return dataSet.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the message row only in empty mode; position 0 there still follows
        // hasHeader.
        if (isEmpty && position == 1) {
            return -1;
        }
        // With a header, position 0 gives type 0 and every later position gives 10; without one,
        // every position gives 10.
        return hasHeader ? ((position == 0) ? 0 : 10) : 10;
    }



    /**
     * This only stores the flag. Counts, types and the position offset in onBindViewHolder change
     * on the next refresh of the list.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * As with hasHeader, the row count switches to 2 only once the list is refreshed.
     */
    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
    public void setIsOnlyFavourite(boolean isOnlyFavourite) {
        this.isOnlyFavourite = isOnlyFavourite;
    }

    /**
     * Returns the live list the adapter binds from, so edits made through it change what the rows
     * show.
     */
    public ArrayList<GenericStop> getDataSet() {
        return dataSet;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView messageTextView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            messageTextView = (TextView) itemView.findViewById(R.id.empty_message_textview);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle;

        public HeaderViewHolder(View v) {
            super(v);
            headerTitle = v.findViewById(R.id.header_title);
        }
    }

    /** View Holder di una fermata preferita */
    public class StopViewHolder extends RecyclerView.ViewHolder {

        public TextView codice = null;
        public TextView nome = null;
        public TextView location = null;
        public ConstraintLayout rowLayout;
        public ImageView handlerImageView;

        public StopViewHolder(View view) {
            super(view);
            codice = (TextView) view.findViewById(R.id.txt_stopId);
            nome = (TextView) view.findViewById(R.id.txt_stopName);
            location = (TextView) view.findViewById(R.id.txt_stopLocation);
            rowLayout = (ConstraintLayout) view.findViewById(R.id.row_constraintLayout);
            handlerImageView = view.findViewById(R.id.dragHandler_imageView);
        }
    }

    /**
     * Called with the row's holder as soon as its drag handle is pressed.
     */
    public interface StopsFavouriteAdapterClickListener {
        void handlerPressed(RecyclerView.ViewHolder holder);
    }
}
