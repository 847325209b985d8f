/*
 * Lists departure times under one header in a sectioned list. Each row shows the time, the last
 * stop with its arrival time and the route short name, and the route badge is coloured from the
 * database when a context is present. The header turns the section title into a formatted time,
 * cut to the hour when the format uses AM or PM. Row taps go to an optional OnOrarioClickListener
 * with the title and position. The list helpers edit dataSet in place, and the row count always
 * equals its size.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import it.solnolia.webus.BubbleTextGetter;
import it.solnolia.webus.R;
import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.model.RealTime.Orari.Time;
import it.solnolia.webus.model.RouteColor;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OrariSection extends StatelessSection {

    String title;
    List<Time> dataSet;
    Context context;
    /**
     * Database handle, fetched again and opened and closed around each row's colour lookup.
     */
    DatabaseAccessOld acc;
    OnOrarioClickListener listener;


    public OrariSection(String title, Context context) {

        super(R.layout.section_orario_header, R.layout.item_orario);
        this.title = title;
        this.context = context;
        dataSet = new ArrayList<>();
    }

    /**
     * Leaves context and listener null, so rows skip the badge colouring and taps are ignored.
     */
    public OrariSection(String title, ArrayList<Time> orari) {

        super(R.layout.section_orario_header, R.layout.item_orario);
        this.title = title;
        dataSet = orari;
        context = null;
    }

    public OrariSection(Context context, String title, ArrayList<Time> orari, OnOrarioClickListener listener){
        super(R.layout.section_orario_header, R.layout.item_orario);
        this.title = title;
        this.context = context;
        dataSet = orari;
        this.listener = listener;
    }


    public void addItem(int position, Time time){
        dataSet.add(position,time);
    }
    public void removeItem(int position){
        dataSet.remove(position);
    }
    public void add(Time time){
        dataSet.add(time);
    }
    public void addAll(ArrayList<Time> times){
        if(dataSet!=null){
            dataSet.addAll(times);
        }else{
            dataSet = new ArrayList<Time>();
            dataSet.addAll(times);
        }

    }
    public void removeAllItems(){
        dataSet.clear();
    }

    /**
     * Returns a new list, so callers can change it without changing dataSet.
     */
    public ArrayList<Time> getAllItems(){
        ArrayList<Time> fermate = new ArrayList<>();
        if (dataSet.size()>0){
            fermate.addAll(dataSet);
        }
        return fermate;
    }
    public String getTitle(){
        return title;
    }
    /**
     * Clears and refills dataSet in place rather than replacing it.
     */
    public void updateItems(ArrayList<Time> fermate){
        dataSet.clear();
        dataSet.addAll(fermate);

    }



    @Override
    public int getContentItemsTotal() {
        return dataSet.size();
    }

    public Time getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final TimeViewHolder itemHolder = (TimeViewHolder) holder;
        final Time itemAtPosition = dataSet.get(position);

        // Badge colouring needs a context for both the database and the drawable lookups. Without
        // one, the badge is left as the layout or an earlier bind set it.
        if(context!=null){
            acc = DatabaseAccessOld.getInstance(context);
            // The database is opened only for this one lookup and closed right after it.
            acc.open();
            RouteColor routeColor = acc.getRouteColor(itemAtPosition.getRoute_id(), itemAtPosition.getRoute_agency_id());
            acc.close();

            itemHolder.routeName.setBackground(ContextCompat.getDrawable(context,R.drawable.codice_bus));
            // mutate() gives this view its own drawable state, so setting the colour doesn't
            // recolour other views built from the same drawable resource.
            Drawable codice = itemHolder.routeName.getBackground().mutate();
            // The cast requires codice_bus to inflate as a GradientDrawable, that is, a shape
            // drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) codice;
            gradientDrawable.setColor(Color.parseColor(routeColor.getRouteBGColor()));
            gradientDrawable.setStroke(QuickUtils.pxFromDp(context, 1), Color.parseColor(routeColor.getRouteBorderColor()));
            gradientDrawable.invalidateSelf();
            // Color.parseColor throws on an unknown colour string. Here the error is logged and
            // the text keeps its previous colour.
            try{
                itemHolder.routeName.setTextColor(Color.parseColor(routeColor.getRouteTextColor()));
            }catch(Exception e){
                Log.e("WeBus", "eccezione", e);
                Log.e("WeBus", "Colore Sconosciuto: " + routeColor.getRouteTextColor());
            }
        }


        // context may be null here and is passed as is to getStop_time and getArrival_time.
        itemHolder.time.setText(itemAtPosition.getStop_time(context));
        String testoLastStop = itemAtPosition.getLast_stop().getStop_name() + " ("+ itemAtPosition.getLast_stop().getArrival_time(context)+ ")";
        itemHolder.lastStop.setText(testoLastStop);
        itemHolder.routeName.setText(itemAtPosition.getRoute_short_name());

        // The lambda captures this section's title and the position within the section at bind
        // time; a null listener makes taps do nothing.
        itemHolder.linear.setOnClickListener(v-> {
            if (listener != null) listener.onClick(title,position);
        });

        itemHolder.lastStop.requestFocus();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        TextView timeOfTheDay = headerHolder.getHeaderTitle();

        String orario = QuickUtils.formatTimeAmPm(context,title);
        // Keeps the text before the first ':' and adds the AM or PM marker, so "8:30 AM" becomes
        // "8 AM". A format without AM or PM is shown whole.
        if(orario.contains("AM") || orario.contains("PM")){
            String ora = new StringTokenizer(orario, ":").nextToken();
            StringBuilder time = new StringBuilder(ora);
            time.append(" ");
            if(orario.contains("AM")){
                time.append("AM");
            }else if(orario.contains("PM")){
                time.append("PM");
            }
            timeOfTheDay.setText(time.toString());
        }
        else{
            timeOfTheDay.setText(orario);
        }



    }

    /**
     * Shrinks the font one pixel at a time while the text is wider than width, stopping at
     * startTextSizeDP converted with the SP unit, then applies the size in pixels.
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
     * Receives the section title and the row's position within this section.
     */
    public interface OnOrarioClickListener{
        void onClick(String timeOfTheDay, int position);
    }

    /**
     * Row holder for one departure; it finds its views once when created.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder implements BubbleTextGetter {


        private final TextView time;
        private final TextView lastStop;
        private ConstraintLayout linear;
        private TextView routeName;

        public TimeViewHolder(View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.orario_time);
            lastStop = (TextView) itemView.findViewById(R.id.orario_last_stop);
            linear = itemView.findViewById(R.id.orario_row);
            routeName = itemView.findViewById(R.id.orari_routeId);

        }


        /**
         * The position is ignored, so the bubble shows the same text for every row.
         */
        @Override
        public String getTextToShowInBubble(int position) {
            return "A";
        }
    }

}
