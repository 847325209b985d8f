package it.solnolia.webus.adapter;

/**
 * Interfaccia utilizzata per la gestione del drag-and-drop
 */
public interface ItemTouchHelperAdapter {

    /**
     * Chiamata quando un elemento viene spostato.
     *
     * @param fromPosition la posizione di partenza dello spostamento
     * @param toPosition la posizione di arrivo dello spostamento
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Chiamata quando un elemento si fa swipe
     * @param position la posizione dell'elemento che ha fatto swipe
     */
    void onItemDismiss(int position);
}
