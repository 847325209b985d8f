/*
 * Shows an empty-favourites message inside a sectioned list: a header with the title, then one
 * placeholder row per element of dataSet. The message text depends on mode, reading stops for
 * MODE_BUS and stations otherwise. The list helpers edit dataSet directly, so the row count
 * follows them. The class also has a helper that shrinks a TextView's font to fit a measured
 * width, and a reader for favourite stops saved as JSON in the default shared preferences.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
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
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.util.QuickUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoItemsSection extends StatelessSection {

    /**
     * Values for mode; any value other than MODE_BUS shows the stations message.
     */
    public static final int MODE_BUS = 0;
    public static final int MODE_TRAIN = 1;
    String title;
    List<BusStopOld> dataSet;
    Context context;
    /**
     * Width available to the text, set by the layout listener in regolaTestoSearchView.
     */
    int textViewSearchWidth;

    int mode;

    public NoItemsSection(String title, Context context) {

        // The header is bound through HeaderViewHolder and the items through NoItemsViewHolder.
        super(R.layout.section_header, R.layout.no_fav);
        this.title = title;
        this.context = context;
        dataSet = new ArrayList<>();
        mode = MODE_BUS;

    }

    /**
     * This constructor leaves context unset. correctWidth and regolaTestoSearchView read context,
     * so they need a section made with the other constructor.
     */
    public NoItemsSection(String title, ArrayList<BusStopOld> fermate, int mode) {

        super(R.layout.section_header, R.layout.no_fav);
        this.title = title;
        dataSet = fermate;
        this.mode = mode;


    }


    public void addItem(int position, BusStopOld fermata){
        dataSet.add(position,fermata);
    }
    public void removeItem(int position){
        dataSet.remove(position);
    }
    public void add(BusStopOld fermata){
        dataSet.add(fermata);
    }
    /**
     * Creates the list when it is null, so this works even if the list given to the constructor
     * was null.
     */
    public void addAll(ArrayList<BusStopOld> fermate){
        if(dataSet!=null){
            dataSet.addAll(fermate);
        }else{
            dataSet = new ArrayList<BusStopOld>();
            dataSet.addAll(fermate);
        }

    }
    public void removeAllItems(){
        dataSet.clear();
    }

    /**
     * Returns a new list, so changes to it don't reach dataSet.
     */
    public ArrayList<BusStopOld> getAllItems(){
        ArrayList<BusStopOld> fermate = new ArrayList<>();
        if (dataSet.size()>0){
            fermate.addAll(dataSet);
        }
        return fermate;
    }
    public String getTitle(){
        return title;
    }
    public void updateItems(ArrayList<BusStopOld> fermate){
        dataSet.clear();
        dataSet.addAll(fermate);

    }



    @Override
    public int getContentItemsTotal() {
        // One placeholder row per element, so an empty dataSet gives no placeholder row.
        return dataSet.size();
    }

    public BusStopOld getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new NoItemsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final NoItemsViewHolder itemHolder = (NoItemsViewHolder) holder;
        final BusStopOld itemAtPosition = dataSet.get(position);


        // The row text depends only on mode; the element at this position is not displayed.
        if(mode == MODE_BUS) {

            itemHolder.testo.setText(R.string.no_fav_stops);
        }
        else{
            itemHolder.testo.setText(R.string.no_fav_stations);
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        headerHolder.getHeaderTitle().setText(title);

    }

    /**
     * Waits for the first global layout, when viewGroup has a measured width, and removes the
     * listener at once so the fit runs only once. The usable width is the measured width minus
     * twice the pixel size of 10dp; for example, 1080 − 2 × 30 = 1020 where 10dp is 30px. The text
     * is then shrunk with a 10sp floor.
     */
    public void regolaTestoSearchView(final ViewGroup viewGroup, final TextView testo) {
        ViewTreeObserver vto = viewGroup.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                textViewSearchWidth = viewGroup.getMeasuredWidth() - (QuickUtils.pxFromDp(context, 10))*2;
                correctWidth(testo,textViewSearchWidth, 10);

            }
        });
    }

    /**
     * Steps the font down one pixel at a time while the measured text is wider than width, never
     * going below startTextSizeDP converted with the SP unit. For example, starting at 48px with a
     * 30px floor, the loop can stop at 30px. The result is applied in pixels, and text that
     * already fits keeps its size.
     */
    public void correctWidth(TextView testo, int width, int startTextSizeDP){
        // Get the maximum fitting text size for our label TextView.
        Paint paint = new Paint();
        Rect bounds = new Rect();

        int minTextSizeDP = startTextSizeDP;
        int minTextSizePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSizeDP, context.getResources().getDisplayMetrics());

        paint.setTypeface(testo.getTypeface());
        float lblTextSize = testo.getTextSize();
        paint.setTextSize(lblTextSize);
        String text = testo.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        boolean stop = false;
        while (bounds.width() > width && !stop) {
            if (lblTextSize - 1 >= minTextSizePixels) {

                lblTextSize--;

                paint.setTextSize(lblTextSize);
                paint.getTextBounds(text, 0, text.length(), bounds);
            } else {
                stop = true;
            }
        }
        testo.setTextSize(TypedValue.COMPLEX_UNIT_PX,lblTextSize);
    }

    /**
     * Parses the JSON string stored under "Fermate Preferite" into a BusStopOld list; the
     * anonymous TypeToken subclass keeps the generic element type that erasure would lose. A
     * missing key gives an empty string, which Gson parses to null, so an empty list is returned
     * instead.
     */
    public ArrayList<BusStopOld> leggiFermatePreferite(Context context){
        ArrayList<BusStopOld> stopsList;
        Gson gson = new Gson();
        String json;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Type type = new TypeToken<ArrayList<BusStopOld>>(){}.getType();
        json = settings.getString("Fermate Preferite","");
        stopsList = gson.fromJson(json,type);
        if(stopsList!=null){
            return stopsList;
        }else {
            return new ArrayList<>();
        }
    }



}
