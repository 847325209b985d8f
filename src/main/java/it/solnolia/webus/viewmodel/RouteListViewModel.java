/*
 * Holds two observable lists, one of BusStop and one of TrainStop items, each starting as an empty
 * list rather than no value so that first observers never receive null. The constructor throws if
 * applicazione is null.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.TrainStop;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RouteListViewModel extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<List<BusStop>> routes;
    private final MutableLiveData<List<TrainStop>> stops;

    public RouteListViewModel(Application applicazione) {
        super(applicazione);
        Intrinsics.checkNotNullParameter(applicazione, "applicazione");
        application = applicazione;
        routes = new MutableLiveData<>(new ArrayList());
        stops = new MutableLiveData<>(new ArrayList());
    }

}
