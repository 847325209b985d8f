/*
 * Feeds a sectioned RecyclerView with one header row showing the title and one row per bus stop
 * held in a mutable list. Callers edit that list through the add, remove and update methods, the
 * host adapter reads the row count from getContentItemsTotal, and the bind methods copy each
 * stop's id, name and location into the row views. The mode field decides which location view a
 * row holder looks up and whether a row click reaches onClickListener, so it has to be set before
 * rows are created. Helpers also shrink a TextView's text size to fit a measured width and read a
 * stop list stored as JSON in the default shared preferences.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.solnolia.webus.R;
import it.solnolia.webus.adapter.OnStartDragListener;
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.util.QuickUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BusSection extends StatelessSection {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ORDER = 1;


    String title;
    /**
     * The constructor keeps the list it is given without copying it, so the caller's list and this
     * section change together.
     */
    List<BusStopOld> dataSet;
    OnStartDragListener mDragStartListener;
    /**
     * Must be set before a MODE_NORMAL row is clicked, because the row click handler calls it
     * directly.
     */
    public MyAdapterListener onClickListener;

    Context context;
    /**
     * Written in pixels by the layout callback in regolaTestoSearchView.
     */
    int textViewSearchWidth;

    /**
     * Starts at 1, which equals MODE_ORDER, so rows use the order layout's location view and get
     * no click listener until mode is changed to MODE_NORMAL.
     */
    int mode = 1;

    public BusSection(String title, ArrayList<BusStopOld> dataSet,OnStartDragListener mDragStartListener) {
        super(R.layout.section_header, R.layout.bus_stops);

        this.title = title;
        this.dataSet = dataSet;
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * Inserts at position and shifts later stops down; position must be between 0 and the current
     * size, or List.add throws.
     */
    public void addItem(int position, BusStopOld busStop) {
        dataSet.add(position, busStop);
    }


    public void removeItem(int position) {
        dataSet.remove(position);
    }

    public void add(BusStopOld busStop) {
        dataSet.add(busStop);
    }

    /**
     * Creates the list when it is null before appending; the other mutators expect it to exist
     * already.
     */
    public void addAll(ArrayList<BusStopOld> dataSet) {
        if (this.dataSet != null) {
            this.dataSet.addAll(dataSet);
        } else {
            this.dataSet = new ArrayList<>();
            this.dataSet.addAll(dataSet);
        }
    }

    public void removeAllItems() {
        dataSet.clear();
    }

    /**
     * Returns a new list, so changes to the result never reach the section; the size check only
     * skips an addAll of nothing.
     */
    public ArrayList<BusStopOld> getAllItems() {
        ArrayList<BusStopOld> fermate = new ArrayList<>();
        if (dataSet.size() > 0) {
            fermate.addAll(dataSet);
        }
        return fermate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the contents in place, so anyone else holding the same list object sees the new
     * stops.
     */
    public void updateItems(ArrayList<BusStopOld> busStops){
        dataSet.clear();
        dataSet.addAll(busStops);
    }
    /**
     * Counts only stop rows; the header is handled by the section itself.
     */
    @Override
    public int getContentItemsTotal() {
        return dataSet.size();
    }
    public BusStopOld getItem(int id){
        return dataSet.get(id);
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new BusStopViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Fills a stop row with the id as text, the name, and the location passed through
     * QuickUtils.capitalizeString.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BusStopViewHolder itemHolder = (BusStopViewHolder) holder;

        BusStopOld fermata = dataSet.get(position);

        if (mode == MODE_NORMAL){
            itemHolder.codice.setText(String.valueOf(fermata.getId()));
            itemHolder.nome.setText(fermata.getName());
            itemHolder.location.setText(QuickUtils.capitalizeString(fermata.getLocation()));
            // setSelected(true) is what lets a TextView with marquee ellipsizing start scrolling
            // long text.
            itemHolder.nome.setSelected(true);
            // Location is hidden when it is null or empty, and shown otherwise.
            if (fermata.getLocation() == null || fermata.getLocation().equals("")){
                itemHolder.location.setVisibility(View.GONE);
            } else {
                itemHolder.location.setVisibility(View.VISIBLE);
            }

            ArrayList<BusStopOld> fermateEliminare = leggiFermatePreferite(context);
            if (fermateEliminare != null){
                fermateEliminare.contains(fermata);
            }
        }else {
            try {
                itemHolder.nome.setText(fermata.getName());
                itemHolder.codice.setText(String.valueOf(fermata.getId()));
                itemHolder.location.setText(QuickUtils.capitalizeString(fermata.getLocation()));
                itemHolder.nome.setSelected(true);
                itemHolder.location.setSelected(true);
                if (fermata.getLocation() == null || fermata.getLocation().equals("")) {
                    itemHolder.location.setVisibility(View.GONE);
                } else {
                    itemHolder.location.setVisibility(View.VISIBLE);
                }
            }catch (NullPointerException npe){

            }
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // The header always shows the title given to the constructor.
        headerHolder.headerTitle.setText(title);
    }


    /**
     * Row callbacks; only nonLayoutOnClick is called here, from MODE_NORMAL rows, with
     * getAdapterPosition, which RecyclerView reports as NO_POSITION (-1) while a row is being
     * removed.
     */
    public interface MyAdapterListener {
        void layoutStellaOnClick(View v, int position);

        void nonLayoutOnClick(View v, int position);
    }

    class BusStopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView codice = null;
        private TextView nome = null;
        private TextView location = null;

        public BusStopViewHolder(View itemView) {
            super(itemView);

            // mode is read once when the holder is built, so changing it later does not alter
            // holders that already exist.
            if (mode == MODE_NORMAL) {

                codice = (TextView) itemView.findViewById(R.id.txt_stopId);
                nome = (TextView) itemView.findViewById(R.id.txt_stopName);
                location = (TextView) itemView.findViewById(R.id.txt_stopLocation);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListener.nonLayoutOnClick(v, getAdapterPosition());
                    }
                });
            }else {
                codice = (TextView) itemView.findViewById(R.id.txt_stopId);
                nome = (TextView) itemView.findViewById(R.id.txt_stopName);
                // Order rows read the location from a different view id than normal rows.
                location = (TextView) itemView.findViewById(R.id.txt_stopLocationOrder);


            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerTitle;

        public HeaderViewHolder(View view) {
            super(view);

            headerTitle = (TextView) view.findViewById(R.id.textViewSectionTitle);

        }

    }


    /**
     * Waits for the next global layout pass, when viewGroup has a measured width, then sizes testo
     * to that width less 10 dp on each side.
     */
    public void regolaTestoSearchView(final ViewGroup viewGroup, final TextView testo) {


        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs a single time instead of on every later layout.
                viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // For example, with a measured width of 1080 px and pxFromDp returning 30 for 10
                // dp, the target width is 1080 - 60 = 1020 px.
                textViewSearchWidth = viewGroup.getMeasuredWidth() - (QuickUtils.pxFromDp(viewGroup.getContext(), 10) * 2);

                correctWidth(testo, textViewSearchWidth, 10);

            }
        });
    }

    /**
     * Starts from the view's current pixel size and measures the text with its own typeface;
     * sizeTextMin is in sp and becomes pixels, so with a scale of 2 a minimum of 10 gives 20 px.
     */
    public void correctWidth(TextView textView, int maxWidth, int sizeTextMin) {
        Paint textPaint = new Paint();
        Rect bounds = new Rect();


        int minimumSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeTextMin, textView.getContext().getResources().getDisplayMetrics()));

        Typeface tf = textView.getTypeface();
        textPaint.setTypeface(tf);

        boolean done = false;

        float currentSize = textView.getTextSize();
        textPaint.setTextSize(currentSize);
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);


        // shrink the text one pixel at a time until it fits or reaches the minimum size
        while (bounds.width() > maxWidth && !done) {
            // A step is only taken if it stays at or above the minimum; at 21 px with a 20 px
            // minimum one step to 20 is allowed, then done ends the loop even if the text is still
            // too wide.
            if (currentSize - 1 >= minimumSize) {
                currentSize--;
                textPaint.setTextSize(currentSize);
                textPaint.getTextBounds(text, 0, text.length(), bounds);
            } else {
                done = true;
            }
        }
        // Applied in pixels because currentSize came from getTextSize, which is in pixels; when
        // the text already fits, the size is set back unchanged.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
    }

    /**
     * Parses the JSON stored under "Fermate Preferite" into a list of BusStopOld with Gson, using
     * a TypeToken so the element type survives erasure; when Gson yields null, as for the empty
     * default, a new empty list is returned instead.
     */
    public ArrayList<BusStopOld> leggiFermatePreferite(Context context) {
        Gson gson = new Gson();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<ArrayList<BusStopOld>>() {
        }.getType();
        ArrayList<BusStopOld> fermateLette = gson.fromJson(prefs.getString("Fermate Preferite", ""), type);
        if (fermateLette != null) {
            return fermateLette;
        } else {
            fermateLette = new ArrayList<>();
            return fermateLette;
        }
    }
}
