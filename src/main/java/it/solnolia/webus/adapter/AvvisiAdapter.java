/*
 * Binds service notices to card rows. Each card gets a color and icon from the notice type, its
 * title and text, an arrow when it has a link, and a nested chip list of affected routes. The
 * routes are looked up in the local database through DatabaseAccess. The host supplies the Context
 * and receives link taps through AvvisiAdapterInterface. Each bind opens and closes the database
 * around its lookups and builds a fresh DataAdapter for the nested list.
 */
package it.solnolia.webus.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.joanzapata.iconify.widget.IconTextView;

import it.solnolia.webus.R;
import it.solnolia.webus.SharedPreferenceUtils;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.database.DatabaseAccess;
import it.solnolia.webus.model.Linea;
import it.solnolia.webus.model.RealTime.Notice;
import it.solnolia.webus.model.RealTime.NoticeRoute;
import it.solnolia.webus.util.QuickUtils;

import java.util.ArrayList;

public class AvvisiAdapter extends RecyclerView.Adapter<AvvisiAdapter.ViewHolder> {

    /**
     * Implemented by the host. getContesto supplies the Context used for resources, preferences
     * and the database. openLink receives the parsed link when a card with a non-empty link is
     * tapped.
     */
    public interface AvvisiAdapterInterface{
        Context getContesto();
        void openLink(Uri link);
    }

    private AvvisiAdapterInterface avvisiAdapterInterface;
    private ArrayList<Notice> notices;
    private DatabaseAccess acc;
    private String databaseVersion;
    /**
     * Static, so a value stored through setB is shared by every AvvisiAdapter instance.
     */
    private static Integer staticValue = 0;
    private DataAdapter adapter;
    private SharedPreferences sharedPref;

    public AvvisiAdapter(AvvisiAdapterInterface avvisiAdapterInterface, ArrayList<Notice> notices) {
        this.avvisiAdapterInterface = avvisiAdapterInterface;
        this.notices = notices;
        // Preferences are fetched once here; each bind then reads the stored database version from
        // them.
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(avvisiAdapterInterface.getContesto());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_avvisi, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fetched on every bind; each lookup below opens and closes it around its query.
        acc = DatabaseAccess.getInstance(avvisiAdapterInterface.getContesto());
        //1.acquisisco i dati da inserire nelle righe
        Notice notice=notices.get(position);
        /**
         *
         * Colori in base al tipo dell'avviso
         *
         */
        int color;
        // Picks a color resource id, not a color value; ContextCompat.getColor resolves it later
        // for the strip and the title. Types other than the four listed fall back to black.
        switch (notice.getType()) {
            case "warning":
                color = R.color.warning;
                break;
            case "info":
                color = R.color.info;
                break;
            case "error":
                color = R.color.error;
                break;
            case "success":
                color = R.color.success;
                break;
            default:
                color = R.color.black;
                break;
        }
        StringBuilder content= new StringBuilder();
        // Runs only when the database is available and the notice lists at least one route. The
        // database is opened and closed around each single lookup, and routes that are not found
        // are skipped.
        if(UtilsKt.isDatabaseAvailable(avvisiAdapterInterface.getContesto()) && notice.getNumRoutes() > 0) {
            NoticeRoute noticeRoute;
            Linea route;
            for (int i = 0; i < notice.getNumRoutes(); i++) {
                noticeRoute = notice.getRoutes().get(i);
                acc.open();
                route = acc.getRouteByIdandAgencyId(noticeRoute.getRoute_id(), noticeRoute.getAgency_id());
                acc.close();
                if (route != null) {
                    String short_name = route.getShortName();
                    if (i < notice.getNumRoutes() - 1) {
                        content.append(short_name).append(", ");
                    } else if (i != notice.getNumRoutes() - 2) {
                        content.append(short_name).append(".");
                    }
                }

            }
            notice.getNumRoutes();
        }
        //2.assegno ad ogni componente i dati relativi

        //Icona
        if (notice.getType() != null && notice.getType().equals("info")) {
            holder.iconaAvviso.setImageResource(R.drawable.ic_info);
        }else if(notice.getType() != null && notice.getType().equals("warning")){
            holder.iconaAvviso.setImageResource(R.drawable.ic_warning);
        }else if(notice.getType() != null && notice.getType().equals("error")){
            holder.iconaAvviso.setImageResource(R.drawable.ic_error);
        }else if(notice.getType() != null && notice.getType().equals("success")){
            // A success notice uses the info icon. A null or unlisted type leaves the image view
            // unchanged.
            holder.iconaAvviso.setImageResource(R.drawable.ic_info);
        }

        //Topping della cardview
       GradientDrawable drawable = (GradientDrawable) holder.toppingLinearLayout.getBackground().mutate();
        // The background was mutated first, so recoloring this card's top strip does not change
        // other views that share the same drawable state.
        drawable.setColor(ContextCompat.getColor(avvisiAdapterInterface.getContesto(), color));
        drawable.invalidateSelf();

        //Titolo
        holder.titoloAvviso.setText(notice.getTitle());
        holder.titoloAvviso.setTextColor(ContextCompat.getColor(avvisiAdapterInterface.getContesto(), color));

        //Testo
        holder.testoAvviso.setText(notice.getText());
        holder.testoAvviso.setTextColor(Color.BLACK);

        holder.avvisoCard.setCardBackgroundColor(Color.WHITE);

        //Link - freccetta
        if(notice.getLink()==null || notice.getLink().equals("")){
            // The arrow is hidden when the link is null or empty, the same test the click handler
            // uses.
            holder.iconaFreccetta.setVisibility(View.GONE);
        }else {
            holder.iconaFreccetta.setVisibility(View.VISIBLE);
            // Iconify-style token that IconTextView renders as an icon rather than as literal
            // text.
            holder.iconaFreccetta.setText("{wb-arrow-right}");
        }

        // Copies the notice's routes so the loop below iterates a separate list.
        ArrayList<NoticeRoute> noticeRoutes = new ArrayList<>(notice.getRoutes());
        ArrayList<Linea> lineeList = new ArrayList<>();
        // "0" is the default when no version is stored; in that case lineeList stays empty and no
        // chips appear. Lookups that return null are added to lineeList as they are.
        databaseVersion = sharedPref.getString(SharedPreferenceUtils.Companion.getDatabaseCurrentVersionKey(), "0");
        if (!databaseVersion.equals("0")) {
            acc.open();
            Linea linea;
            for (NoticeRoute noticeRoute : noticeRoutes) {
                linea = acc.getRouteByIdandAgencyId(noticeRoute.getRoute_id(), noticeRoute.getAgency_id());

                lineeList.add(linea);
            }
            acc.close();
        }


        // A new DataAdapter is built on each bind with an empty click callback and clicking turned
        // off, so the chips only display routes.
        adapter = new DataAdapter(avvisiAdapterInterface.getContesto(), lineeList, R.layout.route_cell_layout_small, (view, position1, imagePath) -> {

        }, true);
        holder.lineeRecyclerView.setHasFixedSize(true);
        ViewCompat.setImportantForAccessibility(holder.lineeRecyclerView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        adapter.setClickable(false);
        holder.lineeRecyclerView.setAdapter(adapter);
        // A frozen layout ignores layout requests and scrolling. It is set again after the layout
        // manager is installed, so the chip list stays static inside the card.
        holder.lineeRecyclerView.setLayoutFrozen(true);
        holder.lineeRecyclerView.setLayoutManager(ChipsLayoutManager.newBuilder(avvisiAdapterInterface.getContesto())
                .setScrollingEnabled(false)
                .build());
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(QuickUtils.pxFromDp(avvisiAdapterInterface.getContesto(), 2), QuickUtils.pxFromDp(avvisiAdapterInterface.getContesto(), 2));
        // Added only once. A holder can be bound again, and each extra decoration would add
        // another 2dp of spacing around every chip.
        if (holder.lineeRecyclerView.getItemDecorationCount() == 0)
            holder.lineeRecyclerView.addItemDecoration(spacingDecoration);
        holder.lineeRecyclerView.setLayoutFrozen(true);
        // The chip list is shown whenever the notice lists routes, even if no route row was found
        // for them.
        if(notice.getNumRoutes()>0){
            holder.lineeRecyclerView.setVisibility(View.VISIBLE);
        }else {
            holder.lineeRecyclerView.setVisibility(View.GONE);
        }
        // At click time the listener reads notices.get(position), using the position captured when
        // the card was bound. If the list has since shrunk, the IndexOutOfBoundsException is
        // caught and printed.
        holder.avvisoItemOuter.setOnClickListener(view -> {
            try{
                String link = notices.get(position).getLink();
                if(link == null || link.equals("")){
                    Log.d("AVVISI","Link == " + link);

                }else {
                    avvisiAdapterInterface.openLink(Uri.parse(link));
                }
            }catch (IndexOutOfBoundsException e){
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        if(notices != null) {
            return notices.size();
        }else {
            return -1;
        }
    }

    /**
     * Holds the views of one item_avvisi card, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconaAvviso;
        private TextView titoloAvviso;
        private TextView testoAvviso;
        private RecyclerView lineeRecyclerView;
        private IconTextView iconaFreccetta;
        private ConstraintLayout avvisoItemOuter;
        private ConstraintLayout avvisoItemInner;
        private CardView avvisoCard;
        private LinearLayout toppingLinearLayout;

        public ViewHolder(View v) {
            super(v);

            iconaAvviso = v.findViewById(R.id.icona_avvisi);
            titoloAvviso = v.findViewById(R.id.titolo_avvisi);
            testoAvviso = v.findViewById(R.id.testo_avvisi);
            lineeRecyclerView = v.findViewById(R.id.avvisi_linee_recyclerView);
            iconaFreccetta = v.findViewById(R.id.avvisi_freccia);
            avvisoItemOuter = v.findViewById(R.id.avviso_item_outer_constraintLayout);
            avvisoItemInner = v.findViewById(R.id.avviso_item_inner_constraintLayout);
            avvisoCard = v.findViewById(R.id.avvisi_cardView);
            toppingLinearLayout = v.findViewById(R.id.avvisi_topping_linearLayout);
        }
    }

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Before Jelly Bean only removeGlobalOnLayoutListener exists, so the version check picks
        // the method available at run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Changes the height inside the existing layout params object; the new height applies when the
     * view is next laid out.
     */
    public static void altezzaRecyclerView(RecyclerView rv, int b) {
        ViewGroup.LayoutParams params = rv.getLayoutParams();
        params.height = b;
    }

    public static void setB(int b) {
        staticValue = b;
    }

    /**
     * Each position gets its own view type.
     */
    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so a holder is only reused for the same
        // position. Per-row state, such as the added item decoration, therefore stays with that
        // row.
        return position;
    }
}
