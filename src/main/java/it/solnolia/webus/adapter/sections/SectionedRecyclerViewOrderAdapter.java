/*
 * Shows a series of Section objects in one RecyclerView, laid end to end in insertion order.
 * Hidden sections are skipped when counting rows. Each added section gets its own block of five
 * view types, so creating a holder can go from a view type back to the section and its row kind.
 * Every position lookup walks the visible sections and sums their row totals, and binding, view
 * types and touch handling all depend on that walk. As an ItemTouchHelperAdapter it handles swipes
 * and drags for StationSection rows and reports each removal and new order to the OrderInterface.
 */
package it.solnolia.webus.adapter.sections;

import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.solnolia.webus.adapter.ItemTouchHelperAdapter;
import it.solnolia.webus.interfacce.OrderInterface;
import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.model.TrainStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Iteration order here is the on-screen order of the sections.
     */
    private LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /**
     * Holds the base view type for each key. Bases grow by VIEW_TYPE_QTY per add, so the third
     * section added gets base 10 and its loaded content rows get type 12.
     */
    private HashMap<String, Integer> sectionViewTypeNumbers = new HashMap<>();
    private int viewTypeCount = 0;
    /**
     * The offsets inside each block are 0 header, 1 footer, 2 loaded item, 3 loading and 4 failed.
     * getItemViewType and onCreateViewHolder must use the same numbering.
     */
    private static final int VIEW_TYPE_QTY = 5;

    private OrderInterface user;
    private ArrayList<BusStopOld> total;

    /**
     * TRAIN is passed to OrderInterface.hideSection when the last favourite station is removed.
     */
    public static final int BUS = 0;
    public static final int TRAIN = 1;

    /**
     * Set by onItemDismiss to the StationSection that the swiped row belonged to.
     */
    StationSection currentStationSection;
    BusSection currentBusSection;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Blocks do not overlap, so at most one entry matches. For example, viewType 7 falls in
        // the block with base 5, gives index 2 and creates an item holder. If no block matches,
        // null is returned.
        for (Map.Entry<String, Integer> entry : sectionViewTypeNumbers.entrySet()) {

            int keyViewType = entry.getValue();

            if (viewType >= keyViewType && viewType < keyViewType + VIEW_TYPE_QTY) {
                Section section = sections.get(entry.getKey());
                int indexViewType = viewType - keyViewType;

                switch (indexViewType) {
                    case 0:
                        Integer headerResourceId = section.getHeaderResourceId();
                        // Header, footer, loading and failed layouts are optional on a Section, so
                        // a missing id fails here with a clear message. The item layout in case 2
                        // is inflated without a check.
                        if (headerResourceId == null) {
                            throw new NullPointerException("Missing 'header' resource id");
                        }
                        viewHolder = section.getHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerResourceId, parent, false));
                        break;

                    case 1:
                        Integer footerResourceId = section.getFooterResourceId();
                        if (footerResourceId == null) {
                            throw new NullPointerException("Missing 'footer' resource id");
                        }
                        viewHolder = section.getFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(footerResourceId, parent, false));
                        break;

                    case 2:
                        viewHolder = section.getItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(section.getItemResourceId(), parent, false));

                        break;

                    case 3:
                        Integer loadingResourceId = section.getLoadingResourceId();
                        if (loadingResourceId == null) {
                            throw new NullPointerException("Missing 'loading state' resource id");
                        }
                        viewHolder = section.getLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadingResourceId, parent, false));
                        break;

                    case 4:
                        Integer failedResourceId = section.getFailedResourceId();
                        if (failedResourceId == null) {
                            throw new NullPointerException("Missing 'failed state' resource id");
                        }
                        viewHolder = section.getFailedViewHolder(LayoutInflater.from(parent.getContext()).inflate(failedResourceId, parent, false));
                        break;

                    default:
                        throw new IllegalArgumentException("Invalid viewType");
                }
            }
        }

        return viewHolder;
    }

    /**
     * Adds Section with the accociated key.
     * The key can be used to get it back
     *
     * @param key     The key for the Section
     * @param section The Section to add
     */
    public void addSection(String key, Section section) {
        // Adding with an existing key replaces the section and gives it a fresh block of view
        // types. Neither add nor remove notifies the adapter, so the caller has to refresh the
        // RecyclerView.
        sections.put(key, section);
        sectionViewTypeNumbers.put(key, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    /**
     * @param section The Section to add
     * @return The added Section key
     */
    public String addSection(Section section) {
        // A random UUID gives a key that will not collide with keys already in the map.
        String key = UUID.randomUUID().toString();
        addSection(key, section);
        return key;
    }

    /**
     * @param key The Section's key
     * @return The associated Section
     */
    public Section getSection(String key) {
        return sections.get(key);
    }

    /**
     * @param key The Section's key
     */
    public void removeSection(String key) {
        // Only the section is dropped. Its view-type base stays in sectionViewTypeNumbers, so
        // later adds never reuse its numbers.
        sections.remove(key);
    }

    /**
     * Remove all Sections from this Adapter
     **/
    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Tracks the adapter position of the current visible section's first row. For example,
        // with a visible section of header plus 3 items (rows 0 to 3) followed by one with a
        // header, position 5 lands in the second section as content index 5-4-1=0.
        int sectionFirstPosition = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();

            if (!section.isVisible()) {
                continue;
            }

            int sectionItemsTotal = section.getSectionItemsTotal();
            // The range is inclusive, so a section with zero rows never matches and is passed
            // over.
            if (position >= sectionFirstPosition && position <= (sectionFirstPosition + sectionItemsTotal - 1)) {
                if (section.hasHeader() && position == sectionFirstPosition) {
                    // getSectionForPosition walks the map again and returns this same section. The
                    // header check has to come before the footer check, so a one-row section with
                    // both shows its header.
                    getSectionForPosition(position).onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && position == (sectionFirstPosition + sectionItemsTotal - 1)) {
                    getSectionForPosition(position).onBindFooterViewHolder(holder);
                } else {
                    getSectionForPosition(position).onBindContentViewHolder(holder, getSectionPosition(position));
                }

                return;
            }

            sectionFirstPosition += sectionItemsTotal;
        }

        // Reached when the position is past every visible row.
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();

            if (!section.isVisible()) {
                continue;
            }


            // getSectionItemsTotal counts header and footer rows as well as content, which matches
            // the ranges used by the other position walks.
            itemCount += section.getSectionItemsTotal();
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionFirstPosition = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();

            if (!section.isVisible()) {
                continue;
            }

            int sectionItemsTotal = section.getSectionItemsTotal();
            if (position >= sectionFirstPosition && position <= (sectionFirstPosition + sectionItemsTotal - 1)) {
                // The section's base view type. An offset is added below according to the kind of
                // row.
                int viewType = sectionViewTypeNumbers.get(entry.getKey());
                if (section.hasHeader() && position == sectionFirstPosition) {
                    return viewType;
                } else if (section.hasFooter() && position == (sectionFirstPosition + sectionItemsTotal - 1)) {
                    return viewType + 1;
                } else {
                    // Every content row of a section takes its view type from the section's
                    // current state, so loading and failed states swap all content rows at once.
                    switch (section.getState()) {
                        case LOADED:
                            return viewType + 2;
                        case LOADING:
                            return viewType + 3;
                        case FAILED:
                            return viewType + 4;
                        default:
                            throw new IllegalStateException("Invalid state");
                    }
                }
            }

            sectionFirstPosition += sectionItemsTotal;
        }

        throw new IndexOutOfBoundsException("Invalid position");
    }

    /**
     * @param position
     * @return The section that relates to the specified <code>position</code>
     */
    public Section getSectionForPosition(int position) {
        int sectionFirstPosition = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();

            if (!section.isVisible()) {
                continue;
            }

            int sectionItemsTotal = section.getSectionItemsTotal();
            if (position >= sectionFirstPosition && position <= (sectionFirstPosition + sectionItemsTotal - 1)) {
                return section;
            }

            sectionFirstPosition += sectionItemsTotal;
        }

        throw new IndexOutOfBoundsException("Invalid position");
    }

    /**
     * @param position
     * @return The relative position in section that relates to the specified <code>position</code>
     */
    public int getSectionPosition(int position) {
        int sectionFirstPosition = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();

            if (!section.isVisible()) {
                continue;
            }

            int sectionItemsTotal = section.getSectionItemsTotal();
            if (position >= sectionFirstPosition && position <= (sectionFirstPosition + sectionItemsTotal - 1)) {
                // Subtracting the header row gives a content index. On a header row itself this
                // gives -1, which isInBouds uses to reject drops onto a header.
                return position - sectionFirstPosition - (section.hasHeader() ? 1 : 0);
            }

            sectionFirstPosition += sectionItemsTotal;
        }

        throw new IndexOutOfBoundsException("Invalid position");
    }


    public SectionedRecyclerViewOrderAdapter(OrderInterface user) {
        super();

        this.user = user;
    }

    @Override
    public void onItemDismiss(int position) {

        // Only StationSection rows change data here. For every section kind the row is still
        // reported as removed below.
        Section section = getSectionForPosition(position);

        if (section instanceof StationSection) {

            int dismissPosition = getSectionPosition(position);
            currentStationSection = (StationSection) section;
            TrainStation stazione = currentStationSection.getItem(dismissPosition);

            // The user is told before the local list changes, and the index is computed again from
            // the position while the section still holds the item.
            user.eliminaStazionePreferita(stazione);
            currentStationSection.dataSet.remove(getSectionPosition(position));

            // The hide call is posted, so it runs after this method returns and notifyItemRemoved
            // has been issued. Handler() attaches to the current thread's looper.
            if (currentStationSection.getAllItems().size() == 0) {
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        user.hideSection(TRAIN);
                    }
                }, 100);

            }
        }

        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // The whole move, including notifyItemMoved, happens only when both ends are in
        // StationSections and the target index lands on a content row.
        if (isInSameSection(fromPosition, toPosition) && isInBouds(fromPosition, toPosition)) {

            Log.i("ItemTouchAdapter", "fromPosition: " + fromPosition);
            Log.i("ItemTouchAdapter", "toPosition: " + toPosition);

            Section section = getSectionForPosition(fromPosition);
            boolean isIstanceOf = section instanceof StationSection;

            if (isIstanceOf) {

                StationSection stationSection = (StationSection) section;
                // The section's own list is swapped (getAllItems returns a copy), so the new order
                // is what getAllItems hands to sostituisciStazioniPreferite below.
                java.util.List<TrainStation> items = stationSection.dataSet;

                int modFromPositionInSection = getSectionPosition(fromPosition);
                int modToPositionInSection = getSectionPosition(toPosition);

                // Repeated neighbour swaps carry the item to its target and shift the rows in
                // between. From 1 to 3, swap(1,2) then swap(2,3) puts the item at 3 and moves the
                // old items at 2 and 3 to 1 and 2.
                if (fromPosition < toPosition) {



                    try {

                        for (int i = modFromPositionInSection; i < modToPositionInSection; i++) {

                            Log.i("ItemTouchAdapter", "i: " + i + ", i+1: " + (i + 1));

                            Collections.swap(items, i, i + 1);

                        }

                    } catch (IndexOutOfBoundsException exc) {



                    }

                } else {

                    try {

                        for (int i = modFromPositionInSection; i > modToPositionInSection; i--) {

                            Log.i("ItemTouchAdapter", "i: " + i + ", i-1: " + (i - 1));

                            // The same stepping in reverse carries an item upward. From 3 to 1,
                            // the old items at 1 and 2 end up at 2 and 3.
                            Collections.swap(items, i, i - 1);

                        }

                    } catch (IndexOutOfBoundsException exc) {

                    }

                }
            }

            // Adapter positions are used here, not section indexes, because the RecyclerView
            // animates by adapter position.
            notifyItemMoved(fromPosition, toPosition);

            if (isIstanceOf) {

                StationSection stationSection = (StationSection) section;

                // The whole reordered list is sent so the user can store the new order of
                // favourite stations.
                ArrayList<TrainStation> items = stationSection.getAllItems();

                user.sostituisciStazioniPreferite(items);

            }
        }
    }



    /**
     * Returns true whenever both positions fall in StationSection objects, without checking they
     * are the same object. Positions outside every visible section throw from
     * getSectionForPosition instead of returning false.
     */
    public boolean isInSameSection(int fromPosition, int toPosition) {

        Section fromSection = getSectionForPosition(fromPosition);
        Section toSection = getSectionForPosition(toPosition);

        return (fromSection instanceof StationSection) && (toSection instanceof StationSection);

    }

    /**
     * Returns true only when the source row is in a StationSection and the target's
     * section-relative index is between 0 and that section's content count minus 1. A target on a
     * header gives -1 and fails. The checks are logged under the ItemTouchAdapter tag.
     */
    public boolean isInBouds(int fromPosition, int toPosition) {

        String TAG = "ItemTouchAdapter";

        boolean isInBouds = false;
        Log.i(TAG, "========= INIZIO =========");
        Section fromSection = getSectionForPosition(fromPosition);

        Log.i(TAG, "Sezione dell'indice " + fromPosition);

        int indexInSection = getSectionPosition(fromPosition);
        int arrivalIndexInSection = getSectionPosition(toPosition);

        Log.i(TAG, "Indice dell'elemento nella sezione: " + indexInSection);
        Log.i(TAG, "Indice di arrivo dell'elemento nella sezione: " + arrivalIndexInSection);
        
        if (fromSection instanceof StationSection) {

            StationSection stationSection = (StationSection) fromSection;

            Log.i(TAG, "Sezione (" + fromPosition + "): " + stationSection.getTitle());

            Log.i(TAG, "Numero di elementi nella sezione: " + stationSection.getContentItemsTotal());


            // The target index comes from the target's own section but is compared with the source
            // section's content count.
            if (arrivalIndexInSection < stationSection.getContentItemsTotal() && arrivalIndexInSection > -1) {
                isInBouds = true;
            } else {
                isInBouds = false;
            }

        }

        Log.i(TAG, "========= FINE =========");
        Log.i(TAG, "");

        return isInBouds;
    }

    /**
     * A holder that only wraps its view and keeps no references to child views.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
