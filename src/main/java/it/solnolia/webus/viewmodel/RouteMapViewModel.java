/*
 * Holds the observable state of a route map: an Itinerary, route points, title, stop indexes,
 * selected stop, route colour, combined map graphics, ordered stops and a loading flag. A plain
 * refreshing flag is set through setRefreshing. stopIndexes and orderedStops start as empty lists,
 * mapGraphics as an all-null MapGraphicsInfo and loading as false, while stopInfo and the rest
 * start with no value. MapGraphicsInfo groups points, stops and colour into one value that is
 * compared by content.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.database.room.data.model.StopBase;
import it.solnolia.webus.openapi.client.model.Itinerary;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RouteMapViewModel extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<Itinerary> stopInfo;
    private final MutableLiveData<List<LatLng>> routePoints;
    private final MutableLiveData<String> title;
    private final MutableLiveData<List<Integer>> stopIndexes;
    private final MutableLiveData<Integer> selectedStop;
    private final MutableLiveData<Integer> routeColor;
    /**
     * This is a plain field, not LiveData, so setRefreshing changes it without notifying any
     * observer.
     */
    private boolean refreshing;
    private final MutableLiveData<MapGraphicsInfo> mapGraphics;
    private final MutableLiveData<List<StopBase>> orderedStops;
    private final MutableLiveData<Boolean> loading;

    public RouteMapViewModel(Application applicazione) {
        super(applicazione);
        Intrinsics.checkNotNullParameter(applicazione, "applicazione");
        application = applicazione;
        stopInfo = new MutableLiveData<>();
        routePoints = new MutableLiveData<>();
        title = new MutableLiveData<>();
        stopIndexes = new MutableLiveData<>(new ArrayList());
        selectedStop = new MutableLiveData<>();
        routeColor = new MutableLiveData<>();
        // The holder gets a value rather than none, so the first observer receives an object whose
        // fields are each null.
        mapGraphics = new MutableLiveData<>(new MapGraphicsInfo(null, null, null));
        orderedStops = new MutableLiveData<>(new ArrayList());
        loading = new MutableLiveData<>(Boolean.FALSE);
    }

    public final MutableLiveData<Itinerary> getStopInfo() {
        return stopInfo;
    }

    public final MutableLiveData<Integer> getRouteColor() {
        return routeColor;
    }

    public final void setRefreshing(boolean flag) {
        refreshing = flag;
    }

    public static final class MapGraphicsInfo {
        private final List<LatLng> geoJson;
        private final List<StopBase> orderedStops;
        private final Integer routeColor;

        /**
         * The stop list is cast, not copied, so this object shares the caller's list and sees
         * later changes to it.
         */
        public MapGraphicsInfo(List<LatLng> geoJson, List<? extends StopBase> orderedStops, Integer routeColor) {
            this.geoJson = geoJson;
            this.orderedStops = (List<StopBase>) orderedStops;
            this.routeColor = routeColor;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MapGraphicsInfo)) {
                return false;
            }
            MapGraphicsInfo otherInfo = (MapGraphicsInfo) other;
            // Null-aware comparison: two null fields match; otherwise equals decides.
            if (!Intrinsics.areEqual(geoJson, otherInfo.geoJson)) {
                return false;
            }
            if (!Intrinsics.areEqual(orderedStops, otherInfo.orderedStops)) {
                return false;
            }
            if (!Intrinsics.areEqual(routeColor, otherInfo.routeColor)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            List<LatLng> list = geoJson;
            // Nulls count as 0 in this 31-based mix. With points null, stops an empty list (which
            // hashes to 1) and colour null, the result is (0 * 31 + 1) * 31 + 0 = 31.
            int result = (list == null) ? 0 : list.hashCode();
            result *= 31;
            List<StopBase> list_1 = orderedStops;
            result = result + ((list_1 == null) ? 0 : list_1.hashCode());
            result *= 31;
            Integer value = routeColor;
            result = result + ((value == null) ? 0 : value.hashCode());
            return result;
        }

        public String toString() {
            String result = "MapGraphicsInfo(geoJson=" + geoJson + ", orderedStops=" + orderedStops + ", routeColor=" + routeColor + ')';
            return result;
        }

    }

}
