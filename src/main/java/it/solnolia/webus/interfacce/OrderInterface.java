/*
 * Callbacks for two favourites lists, BusStopOld and TrainStation: remove one entry or replace the
 * whole list, each answering with a boolean, and hide a section chosen by an int type.
 */
package it.solnolia.webus.interfacce;

import it.solnolia.webus.model.BusStopOld;
import it.solnolia.webus.model.TrainStation;

import java.util.ArrayList;

public interface OrderInterface {
    boolean eliminaFermataPreferita(BusStopOld bs);
    boolean eliminaStazionePreferita(TrainStation ts);
    boolean sostituisciFermatePreferite(ArrayList<BusStopOld> favourites);
    boolean sostituisciStazioniPreferite(ArrayList<TrainStation> favourites);
    void hideSection(int type);
}
