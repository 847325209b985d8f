/*
 * Shows a list of stops as one card row in a sectioned RecyclerView, binding that row to a nested
 * vertical RecyclerView driven by a single StopsAdapter that is created once and then reused. Row
 * events from the inner adapter come back through the StopsAdapterClickListener methods and reach
 * the StopCardInterface with the matching stop, except databaseCheck, which does nothing here. The
 * editing methods change the list given to the adapter, and notifica compares the adapter's data
 * with a new list and notifies at most one change.
 */
package it.solnolia.webus.adapter.sections;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import it.solnolia.webus.R;
import it.solnolia.webus.interfacce.adapterinterfaces.StopCardInterface;
import it.solnolia.webus.model.fermate.GenericStop;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class GenericStopCardSectionStateless extends StatelessSection implements StopsAdapter.StopsAdapterClickListener {

    private ArrayList<GenericStop> fermate;
    private String title;
    private Context context;
    /**
     * Created on the first bind, or by notifica while still null, then kept for the life of the
     * section.
     */
    private StopsAdapter adapter;
    StopCardInterface stopCardInterface;
    private SwipeRevealLayout.SwipeListener swipeListener;

    public GenericStopCardSectionStateless(Context context, ArrayList<GenericStop> fermate, String title, StopCardInterface stopCardInterface, SwipeRevealLayout.SwipeListener swipeListener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_card_section)
                .build());

        this.fermate = fermate;
        this.title = title;
        this.context = context;

        this.stopCardInterface = stopCardInterface;

        this.swipeListener = swipeListener;

    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {

        return new CardViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        // Reused across binds so the adapter and its data survive rebinding; only the layout
        // manager and item animator are new each time.
        if (adapter == null) {
            adapter = new StopsAdapter(context, fermate, title, this, swipeListener);
        }
        // Set on every bind, so the adapter is always put in favourites-only mode.
        adapter.setIsOnlyFavourite(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        cardViewHolder.recyclerView.setLayoutManager(layoutManager);
        cardViewHolder.recyclerView.setAdapter(adapter);
        // FadeInAnimator fades rows in and out when the adapter is notified of inserts and
        // removals.
        cardViewHolder.recyclerView.setItemAnimator(new FadeInAnimator());
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CardViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.section_inner_recyclerview);
            recyclerView.addItemDecoration(new TestDividerDecoration(context, Color.parseColor("#e2e2e2"), 1));

        }
    }

    @Override
    public void stellaClickListener(View v, int position) {
        try {
            // position - 1 maps click positions to list indexes, so position 1 is the first stop.
            stopCardInterface.stellaClickListener(fermate.get(position - 1));
        }catch (ArrayIndexOutOfBoundsException aoe){
            aoe.printStackTrace();
        }

    }

    @Override
    public void rowClickListener(View v, int position) {
        try {
            // Uses the position as the list index directly.
            stopCardInterface.rowClickListener(fermate.get(position ));
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for this section, whereas GenericStopCardSection forwards the call to
     * stopCardInterface.
     */
    @Override
    public void databaseCheck() {

    }

    @Override
    public void rowLongPress(View v, int position) {


        // The position must be a valid list index for ArrayList.get.
        stopCardInterface.rowLongPress(fermate.get(position ));
        Log.d("SECTION", "Stateless");

    }

    @Override
    public Activity getActivity() {
        return stopCardInterface.getCustomActivity();
    }

    @Override
    public void onTouchUp() {
        stopCardInterface.onTouchUp();
    }

    @Override
    public int getContentItemsTotal() {
        // One row whatever the stop count: the card holding the inner list.
        return 1; // number of items of this section
    }

   public void addItem(int position, GenericStop fermata) {
        fermate.add(position, fermata);
    }

    public void removeItem(int position) {
        fermate.remove(position);
    }


    public void add(GenericStop fermata) {
        fermate.add(fermata);
    }

    public void addAll(ArrayList<GenericStop> dataSet) {
        if (fermate != null) {
            this.fermate.addAll(dataSet);
        } else {
            this.fermate = new ArrayList<>();
            this.fermate.addAll(dataSet);
        }
    }

    public void removeAllItems() {
        fermate.clear();
    }

    public ArrayList<GenericStop> getAllItems() {
        ArrayList<GenericStop> fermate = new ArrayList<>();
        if (this.fermate.size() > 0) {
            fermate.addAll(this.fermate);
        }
        return fermate;
    }

    public String getTitle() {
        return title;
    }

    public void updateItems(ArrayList<GenericStop> dataSet){
        this.fermate.clear();
        fermate.addAll(dataSet);
    }

    public void showHeader(boolean bool){
        // Calls the adapter directly, so a bind or a notifica call must have created it first.
        adapter.setHasHeader(bool);
    }

    public ArrayList<GenericStop> getFermate() {
        return fermate;
    }

    /**
     * Unlike GenericStopCardSection, runs whatever the list sizes, but only the first difference
     * found gets a notice; later ones just keep firstChange false.
     */
    public void notifica(ArrayList<GenericStop> newItems) {
        Log.d("NOTIFY", "Notifica di GenericStopCardSectionStateless");

        ArrayList<GenericStop> old;

        if (adapter != null) {
            old = adapter.getDataSet();
            // only the first detected change is notified
            boolean firstChange = true;

            //rimozione
            for (GenericStop fermata : newItems) {
                // A stop in newItems but missing from the adapter's data is notified as removed at
                // its newItems index plus one.
                if (!old.contains(fermata)) {
                    if (firstChange){
                        Log.d("NOTIFY", "Rimosso elemento alla posizione " + (newItems.indexOf(fermata) + 1) + " dell'adapter");
                        adapter.notifyItemRemoved(newItems.indexOf(fermata) + 1);
                    }
                    firstChange = false;

                }
            }

            //aggiunta
            for (GenericStop fermata : old) {
                if (!newItems.contains(fermata)) {
                    if (firstChange){
                        Log.d("NOTIFY", "Aggiunto elemento alla posizione " + (old.indexOf(fermata) + 1) + " dell'adapter");
                        adapter.notifyItemInserted(old.indexOf(fermata) + 1);
                    }
                    firstChange = false;

                } else {

                    if (newItems.indexOf(fermata) != old.indexOf(fermata)) {
                        if (firstChange){
                            Log.d("NOTIFY", "Spostato elemento dalla posizione " + (newItems.indexOf(fermata) + 1) + " alla posizione " + (old.indexOf(fermata) + 1) + " dell'adapter");
                            adapter.notifyItemMoved(newItems.indexOf(fermata) + 1, old.indexOf(fermata) + 1);
                        }
                        firstChange = false;

                    }
                }
            }

        } else {
            Log.d("NOTIFY", "Adapter == null");

            // With no adapter yet, one is created over the current list and no change is notified.
            adapter = new StopsAdapter(context, fermate, title, this, swipeListener);
        }
    }

}
