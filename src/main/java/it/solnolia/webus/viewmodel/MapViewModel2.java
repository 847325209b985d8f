/*
 * Holds the observable state of a map of a route. LiveData holders carry the route points, title,
 * stop indexes, selected stop, route colour, combined map graphics, ordered stops and a loading
 * flag, and four plain boolean flags sit beside them. The constructor gives stopIndexes and
 * orderedStops empty lists, mapGraphics an all-null MapGraphicsInfo and loading false. The other
 * holders start with no value, so their getValue returns null until something sets them.
 * MapGraphicsInfo bundles a point list, a stop list and a colour into one value that is compared
 * by content.
 */
package it.solnolia.webus.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.database.room.data.model.StopBase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MapViewModel2 extends AndroidViewModel {
    private final Application application;
    private final MutableLiveData<List<LatLng>> routePoints;
    private final MutableLiveData<String> title;
    private final MutableLiveData<List<Integer>> stopIndexes;
    private final MutableLiveData<Integer> selectedStop;
    /**
     * These flags are plain fields, not LiveData, so changing them through the setters notifies no
     * observer.
     */
    private boolean mapReady;
    private final MutableLiveData<Integer> routeColor;
    private final MutableLiveData<MapGraphicsInfo> mapGraphics;
    private final MutableLiveData<List<StopBase>> orderedStops;
    private boolean routeLoaded;
    private final MutableLiveData<Boolean> loading;
    private boolean followingRoute;
    private boolean locationEnabled;

    public MapViewModel2(Application applicazione) {
        super(applicazione);
        // Throws if applicazione is null; by then super has already been called with it.
        Intrinsics.checkNotNullParameter(applicazione, "applicazione");
        application = applicazione;
        routePoints = new MutableLiveData<>();
        title = new MutableLiveData<>();
        stopIndexes = new MutableLiveData<>(new ArrayList());
        selectedStop = new MutableLiveData<>();
        routeColor = new MutableLiveData<>();
        // The holder starts with an object rather than no value, so the first observer gets a
        // non-null MapGraphicsInfo whose three fields are each null and must be checked.
        mapGraphics = new MutableLiveData<>(new MapGraphicsInfo(null, null, null));
        orderedStops = new MutableLiveData<>(new ArrayList());
        loading = new MutableLiveData<>(Boolean.FALSE);
    }

    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public final boolean isFollowingRoute() {
        return followingRoute;
    }

    public final boolean isLocationEnabled() {
        return locationEnabled;
    }

    public final MutableLiveData<Integer> getRouteColor() {
        return routeColor;
    }

    public final MutableLiveData<List<Integer>> getStopIndexes() {
        return stopIndexes;
    }

    public final boolean isRouteLoaded() {
        return routeLoaded;
    }

    public final void setMapReady(boolean flag) {
        mapReady = flag;
    }

    public final void setFollowingRoute(boolean flag) {
        followingRoute = flag;
    }

    public final void setLocationEnabled(boolean flag) {
        locationEnabled = flag;
    }

    /**
     * Immutable value holder whose equals and hashCode both use all three fields, so two instances
     * built from equal lists and the same colour compare equal.
     */
    public static final class MapGraphicsInfo {
        private final List<LatLng> geoJson;
        private final List<StopBase> orderedStops;
        private final Integer routeColor;

        /**
         * The wildcard list is cast, not copied, so later changes to the caller's list show
         * through this object and change its hashCode.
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
            // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so the
            // lists are compared element by element, in order.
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
            // The fields are combined as (h(geoJson) * 31 + h(orderedStops)) * 31 + h(routeColor),
            // with 0 for a null field. Both lists null and routeColor 5 gives 5; all three null
            // gives 0.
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
