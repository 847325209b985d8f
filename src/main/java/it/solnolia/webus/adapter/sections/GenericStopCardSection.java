/*
 * Presents a whole list of stops as a single card row in a sectioned RecyclerView: the section
 * reports one item, and binding it sets up a nested vertical RecyclerView driven by a StopsAdapter
 * over the stop list. Clicks, long presses and touch events from the inner adapter come back
 * through the StopsAdapterClickListener methods and are forwarded to the StopCardInterface with
 * the matching stop. The editing methods change the list that was handed to the adapter, and
 * notifica compares the adapter's data with a new list to send item-level change notices.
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

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import it.solnolia.webus.R;
import it.solnolia.webus.interfacce.adapterinterfaces.StopCardInterface;
import it.solnolia.webus.model.fermate.GenericStop;

import java.util.ArrayList;

public class GenericStopCardSection extends Section implements StopsAdapter.StopsAdapterClickListener {
    /**
     * Passed to each new StopsAdapter at bind time, so setIsEmpty only takes effect on the next
     * bind.
     */
    private boolean isEmpty = false;
    private ArrayList<GenericStop> fermate;
    private String title;
    private Context context;
    /**
     * Replaced on every bind and null before the first one; notifica works on whichever adapter
     * was made last.
     */
    StopsAdapter adapter;
    StopCardInterface stopCardInterface;

    private SwipeRevealLayout.SwipeListener swipeListener;

    public GenericStopCardSection(Context context, ArrayList<GenericStop> fermate, String title,StopCardInterface stopCardInterface,SwipeRevealLayout.SwipeListener swipeListener) {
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

        // A fresh adapter and layout manager are built on each bind, so the previous adapter is
        // dropped along with its state.
        adapter = new StopsAdapter(context,fermate,title,this,swipeListener);
        adapter.setIsEmpty(isEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        cardViewHolder.recyclerView.setLayoutManager(layoutManager);
        cardViewHolder.recyclerView.setAdapter(adapter);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CardViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.section_inner_recyclerview);
            // Added once per holder in the constructor, so rebinding the same holder does not
            // stack dividers.
            recyclerView.addItemDecoration(new TestDividerDecoration(context, Color.parseColor("#e2e2e2"), 1));

        }
    }



    @Override
    public void stellaClickListener(View v, int position) {
        Log.d("GESTURE","stella cliccata in GenericStopCardSection");
        // The click position is one past the list index here, so position 1 maps to the first
        // stop.
        stopCardInterface.stellaClickListener(fermate.get(position-1));

    }

    @Override
    public void rowClickListener(View v, int position) {

        try {
            // Uses the position as the list index directly; an out-of-range index only prints a
            // stack trace.
            stopCardInterface.rowClickListener(fermate.get(position ));
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }



    }


    @Override
    public void rowLongPress(View v, int position) {
        // The position must be a valid list index for ArrayList.get.
        stopCardInterface.rowLongPress(fermate.get(position ));
        Log.d("SECTION", "Stateful");


    }

    @Override
    public Activity getActivity() {

        return stopCardInterface.getCustomActivity();
    }

    @Override
    public void databaseCheck() {
        stopCardInterface.databaseCheck();
    }

    @Override
    public void onTouchUp() {
        stopCardInterface.onTouchUp();
    }

    @Override
    public int getContentItemsTotal() {
        // One row whatever the stop count: the card that holds the inner list.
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
        // Returns a copy, so edits to the result leave the section's list alone.
        ArrayList<GenericStop> fermate = new ArrayList<>();
        if (this.fermate.size() > 0) {
            fermate.addAll(this.fermate);
        }
        return fermate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Clears and refills the same list object rather than replacing it.
     */
    public void updateItems(ArrayList<GenericStop> dataSet){
        this.fermate.clear();
        fermate.addAll(dataSet);
    }


    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public ArrayList<GenericStop> getFermate() {
        return fermate;
    }

    /**
     * Acts only when an adapter exists and its data is longer than newItems; adapter positions are
     * taken as list index plus one.
     */
    public void notifica(ArrayList<GenericStop> newItems) {
        Log.d("NOTIFY", "Notifica di GenericStopCardSection");

        ArrayList<GenericStop> old;
        if (adapter != null) {
            old = adapter.getDataSet();

            if (old.size() > newItems.size()) {
                Log.d("NOTIFY", "Il nuovo adapter ha più elementi del vecchio");

                //controllo cosa non hanno in comune le liste
                for (GenericStop fermata : newItems) {
                    // A stop in newItems but not in the adapter's data is notified as removed at
                    // its newItems index plus one.
                    if (!old.contains(fermata)) {
                        Log.d("NOTIFY", "Rimosso elemento alla posizione " + (newItems.indexOf(fermata) + 1) + " dell'adapter");
                        adapter.notifyItemRemoved(newItems.indexOf(fermata) + 1);
                    }
                }

                // For example, old [A, B, C] and newItems [A, C]: B is missing from newItems,
                // giving notifyItemInserted(2); C is at index 1 in newItems and 2 in old, giving
                // notifyItemMoved(2, 3).
                for (GenericStop fermata : old) { //cerca se lo stesso oggetto fermata si è spostato di posizione
                    if (!newItems.contains(fermata)) { //se i due oggetti non sono uguali si è aggiunta una fermata
                        Log.d("NOTIFY", "Aggiunto elemento alla posizione " + (old.indexOf(fermata) + 1) + " dell'adapter");
                        adapter.notifyItemInserted(old.indexOf(fermata) + 1);
                    } else {

                        if (newItems.indexOf(fermata) != old.indexOf(fermata)) {
                            Log.d("NOTIFY", "Spostato elemento dalla posizione " + (newItems.indexOf(fermata) + 1) + " alla posizione " + (old.indexOf(fermata) + 1) + " dell'adapter");

                            adapter.notifyItemMoved(newItems.indexOf(fermata) + 1, old.indexOf(fermata) + 1);
                        }
                    }
                }

            }

        } else {
            Log.d("NOTIFY", "Adapter == null");
        }
    }

}
