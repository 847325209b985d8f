/*
 * Supplies one titled section of train stations to a sectioned RecyclerView adapter built on
 * StatelessSection, either for browsing or for reordering. The constructor fixes the mode and item
 * layout, and TrainStationViewHolder reads that same mode to pick which child views to look up, so
 * holders and binding agree. In normal mode each bind fills the row, shrinks the location text to
 * fit once the row is laid out, and marks the star from the favourites list stored as JSON in
 * default shared preferences. In order mode, touching the bars icon starts a drag through
 * OnStartDragListener.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.adapter.OnStartDragListener;
import it.solnolia.webus.model.TrainStation;
import it.solnolia.webus.util.QuickUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StationSection extends StatelessSection{

    /**
     * MODE_NORMAL or MODE_ORDER. It is read both at bind time and by every TrainStationViewHolder
     * constructor, so changing it later would make new holders look up a different set of views
     * than the ones already created.
     */
    int mode;
    public static final int MODE_NORMAL = 0, MODE_ORDER = 1;


    String title;
    Context context;
    /**
     * Last usable width computed by regolaTestoSearchView; one field shared by all rows and
     * overwritten on each layout pass.
     */
    int textViewSearchWidth;
    List<TrainStation> dataSet;
    OnStartDragListener mDragStartListener;
    public MyAdapterListener onClickListener;


    /**
     * Normal-mode section that keeps the bus_stops item layout and leaves context null until the
     * first bind takes it from the row view.
     */
    public StationSection(String title, ArrayList<TrainStation> dataSet, MyAdapterListener onClickListener) {
        super(R.layout.section_header, R.layout.bus_stops);
        this.title = title;
        this.dataSet = dataSet;
        this.mode = MODE_NORMAL;
        this.onClickListener = onClickListener;
    }

    /**
     * Picks the item layout from mode: train_stations for MODE_NORMAL, train_stations_order for
     * any other value. No click listener is set by this constructor.
     */
    public StationSection(String title, ArrayList<TrainStation> dataSet, int mode) {
        super(R.layout.section_header, R.layout.bus_stops);
        if(mode == MODE_NORMAL) {
            super.setNewLayout(R.layout.train_stations);
        } else {
            super.setNewLayout(R.layout.train_stations_order);
        }
        this.title = title;
        this.dataSet = dataSet;
        this.mode = mode;
    }

    /**
     * Reorder section: mode is MODE_ORDER, and the drag listener is kept for the bars icon's touch
     * handler set at bind time.
     */
    public StationSection(String title, ArrayList<TrainStation> dataSet, OnStartDragListener dragListener) {
        super(R.layout.section_header, R.layout.bus_stops);
        this.mode = MODE_ORDER;
        super.setNewLayout(R.layout.bus_stops_order);
        this.title = title;
        this.dataSet = dataSet;
        this.mDragStartListener = dragListener;
    }

    /**
     * Starts with an empty list and an explicit context; rows arrive later through add, addAll or
     * updateItems.
     */
    public StationSection(String title, Context context, MyAdapterListener onClickListener) {
        super(R.layout.section_header, R.layout.train_stations);
        this.title = title;
        this.context = context;
        this.dataSet = new ArrayList<>();
        this.mode = MODE_NORMAL;
        this.onClickListener = onClickListener;
    }




    /**
     * Inserts at position and shifts later items; a position outside 0..size makes the list throw
     * IndexOutOfBoundsException.
     */
    public void addItem(int position, TrainStation temp){
        this.dataSet.add(position, temp);
    }

    public void removeItem(int position){
        this.dataSet.remove(position);
    }
    public void add(TrainStation temp){
        this.dataSet.add(temp);
    }

    /**
     * Creates the list when it is null, so this is the only mutator that still works on a section
     * built with a null dataSet.
     */
    public void addAll(ArrayList<TrainStation> data){
        if(this.dataSet != null) {
            this.dataSet.addAll(data);
        } else {
            this.dataSet = new ArrayList<>();
            this.dataSet.addAll(data);
        }
    }

    public void removeAllItems(){
        dataSet.clear();
    }

    /**
     * Returns a fresh copy, so changes to the result never reach the section's own list.
     */
    public ArrayList<TrainStation> getAllItems(){
        ArrayList<TrainStation> risultato = new ArrayList<>();

        if(dataSet.size() > 0){
            risultato.addAll(dataSet);
        }

        return risultato;
    }

    public String getTitle(){
        return title;
    }

    /**
     * Replaces the contents in place, keeping the same list object that was handed to the
     * constructor.
     */
    public void updateItems(ArrayList<TrainStation> data){

        this.dataSet.clear();
        this.dataSet.addAll(data);

    }


    @Override
    public int getContentItemsTotal() {
        return this.dataSet.size();
    }

    public TrainStation getItem(int position){return this.dataSet.get(position);}

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // return a custom instance of ViewHolder for the items of this section
        return new TrainStationViewHolder(view);
    }

    /**
     * Binds one station row; position indexes this section's own list, not the whole adapter.
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecyclerView.ViewHolder finalHolder = holder;
        TrainStationViewHolder trainStationViewHolder = (TrainStationViewHolder) holder;
        TrainStation temp = dataSet.get(position);

        if(mode == MODE_NORMAL) {
            // Sections built without a context take it from the row view here; correctWidth and
            // the star colour below both need it.
            if (context == null) context = holder.itemView.getContext();

            trainStationViewHolder.codice.setText(String.valueOf(temp.getId()));
            trainStationViewHolder.nome.setText(temp.getName());
            trainStationViewHolder.location.setText(QuickUtils.capitalizeString(temp.getLocation()));
            // Restores the size captured when the holder was created, because a recycled row may
            // still carry a size shrunk by an earlier correctWidth.
            trainStationViewHolder.location.setTextSize(TypedValue.COMPLEX_UNIT_PX, trainStationViewHolder.locationTextSize);
            regolaTestoSearchView(trainStationViewHolder.linearNomeLinea, trainStationViewHolder.location);
            trainStationViewHolder.nome.setSelected(true);


            // A null or empty location hides the field entirely, so no blank line is left under
            // the name.
            if (temp.getLocation() == null || temp.getLocation().equals("")) {
                trainStationViewHolder.location.setVisibility(View.GONE);
            } else {
                trainStationViewHolder.location.setVisibility(View.VISIBLE);
            }


            //CONTROLLO SE E' CONTENUTA NEI PREFERITI
            ArrayList<TrainStation> fermate = leggiStazioniPreferite(context);

            // Membership uses TrainStation's equals, and the stored JSON is re-read and parsed on
            // every bind. Both branches use the same gold colour; only the glyph differs, filled
            // for favourites and outline otherwise.
            if (fermate != null && fermate.contains(temp)) {
                trainStationViewHolder.iconaStella.setText("{fa-star}");
                trainStationViewHolder.iconaStella.setTextColor(context.getResources().getColor(R.color.oroWeBus));
            } else {
                trainStationViewHolder.iconaStella.setText("{fa-star-o}");
                trainStationViewHolder.iconaStella.setTextColor(context.getResources().getColor(R.color.oroWeBus));

            }
        } else {
            // CASO ORDINAMENTO

            trainStationViewHolder.codice.setText(String.valueOf(temp.getId()));
            trainStationViewHolder.nome.setText(temp.getName());
            trainStationViewHolder.location.setText(QuickUtils.capitalizeString(temp.getLocation()));
            trainStationViewHolder.iconaBarrette.setText("{fa-bars}");
            trainStationViewHolder.nome.setSelected(true);
            trainStationViewHolder.location.setSelected(true);

            if (temp.getLocation() == null || temp.getLocation().equals("")) {
                trainStationViewHolder.location.setVisibility(View.GONE);
            } else {
                trainStationViewHolder.location.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind and replaces the previous one; finalHolder is the
            // holder passed to this bind. Returning false leaves the event to other handlers.
            trainStationViewHolder.iconaBarrette.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts the drag, so dragging begins as soon as the bars are
                    // touched; sections built without a drag listener ignore the touch.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && mDragStartListener != null) {
                        mDragStartListener.onStartDrag(finalHolder);
                    }
                    return false;
                }
            });

        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.getHeaderTitle().setText(title);
    }


    /**
     * Waits for vG's layout, since a view that has not been measured reports width 0. The listener
     * removes itself on its first call, so each bind resizes at most once. Example: if vG measures
     * 400 px and pxFromDp(context, 10) returns 20, the text must fit in 400 - 40 = 360 px, with a
     * 10 sp floor.
     */
    public void regolaTestoSearchView(final ViewGroup vG, final TextView text){
        //Ottengo larghezza textview

        ViewTreeObserver vto = vG.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vG.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                StationSection.this.textViewSearchWidth = vG.getMeasuredWidth() - (QuickUtils.pxFromDp(context, 10) * 2);

                correctWidth(text, textViewSearchWidth, 10);
            }
        });
    }


    /**
     * Shrinks the text one pixel at a time until its bounds fit expectedWidth or the next step
     * would drop below minTextSize sp. Example: at 48 px, with a 30 px floor, text measuring 600
     * px against an expected 500 px steps down until roughly 40 px, where it measures about 500
     * px. The size is always reapplied in px, even when unchanged, and context must be non-null
     * for the sp conversion.
     */
    public void correctWidth(TextView textView, int expectedWidth, int minTextSize){

        // Get the text view's raw text size (PX)
        float textSize = textView.getTextSize();

        // Get the minimum text size in px
        int spPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                minTextSize, context.getResources().getDisplayMetrics());

        Paint textPaint = new Paint();

        //Rect containing the area of the text, see Paint#getTextBounds
        Rect bounds = new Rect();

        textPaint.setTypeface(textView.getTypeface());

        //Setting the text size
        textPaint.setTextSize(textSize);

        //Getting the bounding Rect (which is the area of the text, aka the covered pixels by the text)
        textPaint.getTextBounds(textView.getText().toString(),0, textView.getText().toString().length(), bounds);

        //Minimum size boundary
        boolean topReached = false;

        //While the width of the text is bigger than the expected with, and didn't reach the minimum text size
        while(bounds.width() > expectedWidth && !topReached){
            //Do not allow the the text size to be < spPx
            if(textSize - 1 >= spPx) {
                textSize--;
                //re-measure the bounds
                textPaint.setTextSize(textSize);
                textPaint.getTextBounds(textView.getText().toString(),0, textView.getText().toString().length(), bounds);
            } else {
                // Stops once another decrement would cross the floor; textSize keeps its last
                // value, which may still be wider than expected.
                topReached = true;
            }
        }

        //Setting the corrected text size, in PX
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    /**
     * Reads the favourites saved as a JSON list under the key from SharedPreferenceUtils. When
     * Gson yields null the result is an empty list, so callers never receive null; malformed JSON
     * makes Gson throw.
     */
    public  ArrayList<TrainStation> leggiStazioniPreferite(Context ctx){

        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // TypeToken keeps the generic element type, which Gson needs to build TrainStation objects
        // instead of generic maps.
        Type listType = new TypeToken<ArrayList<TrainStation>>(){}.getType();
        ArrayList<TrainStation> retValue;

        retValue = gson.fromJson(prefs.getString(SharedPreferenceUtils.Companion.getFavStationsKey(), ""), listType);

        if(retValue != null) return retValue; else return new ArrayList<>();

    }


    /**
     * Holds one row's views. The ids it looks up depend on the enclosing section's mode, and
     * fields that mode does not use stay null.
     */
    class TrainStationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView codice = null;
        private TextView nome = null;
        private TextView location = null;
        private LinearLayout linearNomeLinea = null;
        private LinearLayout layoutStella = null;
        private IconTextView iconaStella;
        private IconTextView iconaBarrette;
        private float locationTextSize;


        public TrainStationViewHolder(View v){
            super(v);
            if(mode == MODE_NORMAL) {
                codice = (TextView) v.findViewById(R.id.txt_stationId);
                nome = (TextView) v.findViewById(R.id.txt_stationName);
                location = (TextView) v.findViewById(R.id.txt_stationLocation);
                // Original location size, captured before any correctWidth call, so each bind can
                // reset it.
                locationTextSize = location.getTextSize();
                linearNomeLinea = (LinearLayout) v.findViewById(R.id.linear_nome_via);

                layoutStella = (LinearLayout) v.findViewById(R.id.layoutStella);
                iconaStella = (IconTextView) v.findViewById(R.id.treni_icona_stella);

                // The star area and the rest of the row report to separate callbacks. The position
                // passed is the adapter-wide one from getAdapterPosition, read at click time, not
                // an index into this section's list. onClickListener must be set for these clicks
                // to work.
                layoutStella.setClickable(true);
                layoutStella.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.layoutStellaOnClick(v, getAdapterPosition());
                    }
                });

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.nonLayoutOnClick(v, getAdapterPosition());
                    }
                });





            }else {
                codice = (TextView) v.findViewById(R.id.txt_stationId);
                nome = (TextView) v.findViewById(R.id.txt_stationName);
                iconaBarrette = (IconTextView) v.findViewById(R.id.order_barrette);
                location = (TextView) v.findViewById(R.id.txt_stationLocationOrder);
            }

        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Callbacks for normal-mode rows: one for the star area, one for the rest of the row.
     */
    public interface MyAdapterListener {

        void layoutStellaOnClick(View v, int position);
        void nonLayoutOnClick(View v, int position);
    }



}
