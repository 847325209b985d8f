package it.solnolia.webus.adapter;

/**
 * Interfaccia utilizzata per la gestione del drag-and-drop
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Chiamata quando l'utente seleziona una posizione.
     */
    void onItemSelected();

    /**
     * Chiamata quando l'utente rilascia un item
     */
    void onItemClear();
}
