/*
 * Presents a list of favourite stops or stations as one card inside a sectioned RecyclerView. The
 * section reports a single item, and binding it fills an inner vertical RecyclerView with a
 * StopsFavouriteAdapter built from the fermate list. An ItemTouchHelper on that inner list removes
 * an entry on a horizontal swipe and reorders entries on a vertical drag, which starts only
 * through the adapter's handlerPressed callback. Both paths write the change back to preferences,
 * using the stop store when mode is 0 and the station store otherwise. notifica compares the
 * adapter's current data set with a previously registered list and sends per-item change
 * notifications.
 */
package it.solnolia.webus.adapter.sections;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import it.solnolia.webus.R;
import it.solnolia.webus.UtilsKt;
import it.solnolia.webus.interfacce.adapterinterfaces.StopCardInterface;
import it.solnolia.webus.model.fermate.GenericStop;

import java.util.ArrayList;
import java.util.Collections;

public class GenericStopFavouriteCardSection extends io.github.luizgrp.sectionedrecyclerviewadapter.Section implements StopsFavouriteAdapter.StopsFavouriteAdapterClickListener {


    /**
     * Backing list of favourites. List index i appears at inner adapter position i + 1, because
     * the code subtracts one from every adapter position before indexing this list.
     */
    private ArrayList<GenericStop> fermate;
    private String title;
    private Context context;
    StopsFavouriteAdapter adapter;
    StopCardInterface stopCardInterface;
    /**
     * 0 selects the stop favourites store and any other value selects stations, both when a swipe
     * removes an entry and after a drag.
     */
    private int mode;
    /**
     * Handed to each new adapter on bind, and set to true once a swipe empties the list.
     */
    private boolean isEmpty = false;
    private SwipeRevealLayout.SwipeListener swipeListener;


    public GenericStopFavouriteCardSection(Context context, ArrayList<GenericStop> fermate, String title, StopCardInterface stopCardInterface, int mode) {

        // Only the item layout is given, so the section has no header of its own; the title goes
        // to the inner adapter instead.
        super(SectionParameters.builder().itemResourceId(R.layout.item_card_section).build());
        this.fermate = fermate;
        this.title = title;
        this.context = context;
        this.stopCardInterface = stopCardInterface;
        this.mode = mode;

    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CardViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CardViewHolder cardViewHolder = (CardViewHolder) holder;


        // A fresh adapter replaces the field on every bind, so the touch callbacks and notifica
        // always work on the most recently bound one.
        adapter = new StopsFavouriteAdapter(context,fermate,title,this,mode);
        adapter.setIsEmpty(isEmpty);


        LinearLayoutManager horizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        cardViewHolder.recyclerView.setLayoutManager(horizontalLayout);
        cardViewHolder.recyclerView.setAdapter(adapter);
        // Drag is allowed up and down and swipe left and right; getMovementFlags below limits both
        // to stop rows.
        ItemTouchHelper.SimpleCallback simpleItemTouchHelper = new ItemTouchHelper.SimpleCallback((ItemTouchHelper.UP | ItemTouchHelper.DOWN), ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Adapter position minus one gives the list index. For example, a swipe on adapter
                // position 3 removes fermate.get(2) from the store chosen by mode.
                if (mode == 0) {
                    UtilsKt.removeFermataFromPreferiti(context, fermate.get(viewHolder.getAdapterPosition() - 1));
                }
                else{
                    UtilsKt.removeStazioneFromPreferiti(context, fermate.get(viewHolder.getAdapterPosition() - 1));
                }
                // The entry is dropped from the list only after the preference removal above,
                // because that lookup needs the entry still in place.
                fermate.remove(viewHolder.getAdapterPosition() - 1);
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());


                // When the last entry goes, the adapter is fully refreshed and both this section
                // and the adapter are marked empty, so later binds keep the empty state.
                if (adapter.getDataSet().size() == 0) {
                    Log.d("ADAPTER", "Zero Elementi!");
                    adapter.notifyDataSetChanged();
                    setIsEmpty(true);
                    adapter.setIsEmpty(isEmpty);

                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolderFrom, RecyclerView.ViewHolder viewHolderTo) {
                if (viewHolderTo.getAdapterPosition() - 1 >= 0 || viewHolderTo.getAdapterPosition() < fermate.size()) {
                    Log.d("SWAP", "Posizioni: " + (viewHolderFrom.getAdapterPosition() - 1) + " a " + (viewHolderTo.getAdapterPosition() - 1));
                    // Swaps the two rows in the backing list using the same minus-one offset.
                    // ItemTouchHelper calls onMove each time the dragged row passes over another,
                    // so a long drag becomes a series of swaps.
                    Collections.swap(fermate, viewHolderFrom.getAdapterPosition() - 1, viewHolderTo.getAdapterPosition() - 1);
                    Log.d("SWAP", "Collection swap da " + (viewHolderFrom.getAdapterPosition() - 1) + " a " + (viewHolderTo.getAdapterPosition() - 1));

                }
                Log.d("SWAP", "ItemMoved da " + (viewHolderFrom.getAdapterPosition()) + " a " + (viewHolderTo.getAdapterPosition()));
                adapter.notifyItemMoved(viewHolderFrom.getAdapterPosition(), viewHolderTo.getAdapterPosition());

                // Returning true tells ItemTouchHelper the move was applied, which leads it to
                // call onMoved.
                return true;
            }

            @Override
            public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                if (mode == 0) {

                    // Stores the whole reordered list after each accepted move, overwriting the
                    // saved order.
                    UtilsKt.overrideFermatePreferite(context, fermate);
                }
                else{
                    UtilsKt.overrideStazioniPreferite(context, fermate);
                }
            }




            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // Rows can't be dropped on the inner header or on a row that has no adapter
                // position yet.
                return !(target instanceof StopsFavouriteAdapter.HeaderViewHolder) && target.getAdapterPosition() != RecyclerView.NO_POSITION;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press does not start a drag; drags begin only through handlerPressed.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The header and any other non-stop row get 0, so they can be neither dragged nor
                // swiped.
                if (viewHolder instanceof StopsFavouriteAdapter.StopViewHolder) {
                    return super.getMovementFlags(recyclerView, viewHolder);
                }
                return 0;
            }

        };
        // Detaches the helper left from the previous bind, so a rebound card doesn't end up with
        // two helpers reacting to the same gestures.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(simpleItemTouchHelper);
        itemTouchHelper.attachToRecyclerView(cardViewHolder.recyclerView);
    }

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void handlerPressed(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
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

    /**
     * Allocates the list when it is null, so this also works if the section was built with a null
     * list.
     */
    public void addAll(ArrayList<GenericStop> fermate) {
        if (this.fermate != null) {
            this.fermate.addAll(fermate);
        } else {
            this.fermate = new ArrayList<GenericStop>();
            this.fermate.addAll(fermate);
        }
    }

    public void removeAllItems() {
        fermate.clear();
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the section's
     * list.
     */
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

    /**
     * Clears and refills the existing list instead of replacing it, so the list object stays the
     * same.
     */
    public void updateItems(ArrayList<GenericStop> fermate) {
        this.fermate.clear();
        this.fermate.addAll(fermate);

    }

    @Override
    public int getContentItemsTotal() {
        // The section always shows exactly one item, the card hosting the inner list, whatever the
        // number of favourites.
        return 1;
    }

    /**
     * Only stores the flag. The adapter sees it on the next bind unless it is also set on the
     * adapter directly, as onSwiped does.
     */
    public void setIsEmpty(boolean b) {
        isEmpty = b;
    }


    /**
     * Returns the live list, unlike getAllItems.
     */
    public ArrayList<GenericStop> getFermate() {
        return this.fermate;
    }


    class CardViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CardViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.section_inner_recyclerview);
            // The decoration is added here, once per holder, so rebinding the same holder doesn't
            // stack dividers.
            recyclerView.addItemDecoration(new TestDividerDecoration(context, Color.parseColor("#e2e2e2"), 1));
        }

    }


    /**
     * Matches entries by equals through contains and indexOf, with every position shifted by one
     * for the inner header row. Only two cases send notifications: an empty current set triggers a
     * full refresh, and a current set larger than fermateRegistrate runs the loops below. Equal or
     * smaller sizes send nothing.
     */
    public void notifica(ArrayList<GenericStop> fermateRegistrate) {

        Log.d("NOTIFY", "Notifica di GenericStopCardSection");

        if (adapter != null) {
            ArrayList<GenericStop> currentItems = adapter.getDataSet();

            if (currentItems.size() == 0) {
                adapter.notifyDataSetChanged();
            } else if (currentItems.size() > fermateRegistrate.size()) {
                Log.d("NOTIFY", "Il nuovo adapter ha più elementi del vecchio");


                //Controllo se sono stati rimossi oggetti
                for (GenericStop fermata : fermateRegistrate) {
                    // Entries found only in fermateRegistrate are reported removed at their old
                    // index plus one.
                    if (!currentItems.contains(fermata)) {
                        Log.d("NOTIFY", "Rimosso elemento alla posizione " + (fermateRegistrate.indexOf(fermata) + 1) + " dell'adapter");
                        adapter.notifyItemRemoved(fermateRegistrate.indexOf(fermata) + 1);
                    }
                }

                //Controllo se sono stati aggiunti oggetti
                for (GenericStop fermata : currentItems) {
                    // Entries found only in the current set are reported inserted at their new
                    // index plus one. Entries in both lists at different indexes are reported
                    // moved; for example, index 0 moving to index 2 becomes an adapter move from 1
                    // to 3.
                    if (!fermateRegistrate.contains(fermata)) {
                        Log.d("NOTIFY", "Aggiunto elemento alla posizione " + (fermateRegistrate.indexOf(fermata) + 1)+ " dell'adapter");
                        adapter.notifyItemInserted(currentItems.indexOf(fermata) + 1);
                    } else if (fermateRegistrate.indexOf(fermata) != currentItems.indexOf(fermata)) {
                        Log.d("NOTIFY", "Spostato elemento dalla posizione " + (fermateRegistrate.indexOf(fermata) +1) + " alla posizione " + currentItems.indexOf(fermata) + "1 dell'adapter");
                        int startPosition = fermateRegistrate.indexOf(fermata) + 1;
                        adapter.notifyItemMoved(startPosition, currentItems.indexOf(fermata) + 1);
                    }

                }


            }
        } else {

            Log.d("NOTIFY", "Adapter == null");
        }



    }




}
