/*
 * Builds map marker option lists from bus stops, train stations and ticket resellers fetched
 * through the database helper functions, plus single pins for the current position and a
 * destination. Every list builder follows the same path: fetch rows for the given ids, keep only
 * rows whose latitude and longitude are both strictly positive, make one icon descriptor, then
 * turn each kept row into options paired with a record that identifies it. The builders returning
 * MarkerOptionsDataHolder use the Google Maps options type with a MarkerInfoHolder. The others use
 * the maps-extensions options type with a MapItem.StopMarker. The WithDefaults entry points only
 * resolve an omitted id list to null before delegating.
 */
package it.solnolia.webus.database.room.data.markers;

import android.content.Context;

import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.Reseller;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.model.MapItem;
import it.solnolia.webus.model.TransportType;
import it.solnolia.webus.util.MarkerBitmaps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MapMarkersKt {

    /**
     * Returns bus stops as Google Maps marker options tagged with TYPE_BUS and the stop id.
     * visibleStopIds goes straight to getBusStops, so how a null or empty list is treated is
     * decided there.
     */
    public static final ArrayList<MarkerOptionsDataHolder> createBusMarkerOptions(Context context, ArrayList<Integer> visibleStopIds) {
        // A null context fails this check with an exception before any database access.
        Intrinsics.checkNotNullParameter(context, "<this>");
        List<BusStop> busStops = DatabaseBusStopsUtilsKt.getBusStops(context, visibleStopIds);
        // One descriptor, built from the small bus bitmap in the rossoWeBus colour, is shared by
        // every marker in the result instead of being built once per stop.
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getSmallBusMarker(context, R.color.rossoWeBus));
        Collection validStops = new ArrayList();

        for (Object element : busStops) {
            BusStop stop = (BusStop) element;
            // The nested comparison amounts to latitude > 0. Together with longitude > 0 it drops
            // rows at (0, 0), rows with a negative coordinate, and NaN values, since any
            // comparison with NaN is false. Example: (45.07, 7.68) is kept, while (0.0, 7.68) and
            // (45.07, -3.7) are dropped.
            if (((stop.getLatitude() > 0.0 ? 1 : (stop.getLatitude() == 0.0 ? 0 : -1)) > 0) && (stop.getLongitude() > 0.0)) {
                validStops.add(element);
            }
        }
        // Presized to the number of kept stops, because collectionSizeOrDefault returns the real
        // size for a Collection and falls back to 10 only for other iterables.
        Collection holders = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        for (Object item : validStops) {
            BusStop stop = (BusStop) item;
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            // Title has the form #id - name, so id 42 and name Centrale give #42 - Centrale.
            markerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            markerOptions.position(position);
            markerOptions.icon(bicon);
            // The MarkerInfoHolder pairs TYPE_BUS with the stop id, and two holders are equal only
            // when both parts match.
            Object result = new MarkerOptionsDataHolder(markerOptions, new MarkerInfoHolder(TransportType.TYPE_BUS, stop.getId()));
            holders.add(result);
        }
        // Copied into a new ArrayList, so the caller gets a list separate from the working
        // collection.
        return new ArrayList<MarkerOptionsDataHolder>((List) holders);
    }

    /**
     * Builds markers only for the requested stops, in the order of visibleStopIds, with a coloured
     * icon from createCapolineaStopMarker centred on each stop. A null id list gives an empty
     * result even though the stops are still fetched.
     */
    public static final ArrayList<MarkerOptionsIndicatorWrapper> createSelectedBusMarkers(Context context, ArrayList<Integer> visibleStopIds, int color) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List list = DatabaseBusStopsUtilsKt.getBusStops(context, visibleStopIds);
        Collection selectedStops = new ArrayList();
        if (visibleStopIds != null) {
            Object found;
            Iterator<Integer> iterator = visibleStopIds.iterator();
            // Follows the order of the requested ids, skipping ids with no matching stop
            while (iterator.hasNext()) {
                int stopId = iterator.next();
                Iterator stopIterator = list.iterator();
                // found is reset to null on each step so that running out of stops leaves it null,
                // and the loop ends at the first stop whose id matches. The scan restarts for
                // every id, so the cost grows as ids times stops, and a repeated id adds the same
                // stop twice.
                do {
                    found = null;
                    if (!stopIterator.hasNext()) break;
                    found = stopIterator.next();
                } while (((BusStop) found).getId() != stopId);
                if (found == null) continue;
                selectedStops.add(found);
            }
        }
        // The color argument goes straight to the bitmap helper, and one descriptor is shared by
        // all selected markers.
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.createCapolineaStopMarker(context, color));
        Collection validStops = new ArrayList();
        for (Object element : selectedStops) {
            BusStop stop = (BusStop) element;
            // Same positive-coordinate rule as the other builders, applied after selection so the
            // requested order is kept.
            if (!(stop.getLatitude() > 0.0) || !(stop.getLongitude() > 0.0)) continue;
            validStops.add(element);
        }
        Collection wrappers = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        for (Object item : validStops) {
            BusStop stop = (BusStop) item;
            MarkerOptions gmsMarkerOptions = new MarkerOptions();
            gmsMarkerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            gmsMarkerOptions.position(position);
            gmsMarkerOptions.icon(bicon);
            // Anchor (0.5, 0.5) puts the centre of the icon on the stop coordinate.
            gmsMarkerOptions.anchor(0.5f, 0.5f);
            // The StopMarker gets its own LatLng with the same coordinates as the marker position.
            Object wrapper = new MarkerOptionsIndicatorWrapper(gmsMarkerOptions, new MapItem.StopMarker(stop.getId(), stop.getName(), new LatLng(stop.getLatitude(), stop.getLongitude()), TransportType.TYPE_BUS));
            wrappers.add(wrapper);
        }
        return new ArrayList((List) wrappers);
    }

    /**
     * Same as createSelectedBusMarkers except for the icon, which comes from
     * createIntermediateStopMarker. Selection order, duplicate handling and the null-list case are
     * identical.
     */
    public static final ArrayList<MarkerOptionsIndicatorWrapper> createSelectedBusStopMarkers(Context context, ArrayList<Integer> visibleStopIds, int color) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List list = DatabaseBusStopsUtilsKt.getBusStops(context, visibleStopIds);
        Collection selectedStops = new ArrayList();
        if (visibleStopIds != null) {
            Object found;
            Iterator<Integer> iterator = visibleStopIds.iterator();
            // Follows the order of the requested ids, skipping ids with no matching stop
            while (iterator.hasNext()) {
                int stopId = iterator.next();
                Iterator stopIterator = list.iterator();
                do {
                    found = null;
                    if (!stopIterator.hasNext()) break;
                    found = stopIterator.next();
                } while (((BusStop) found).getId() != stopId);
                if (found == null) continue;
                selectedStops.add(found);
            }
        }
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.createIntermediateStopMarker(context, color));
        Collection validStops = new ArrayList();
        for (Object element : selectedStops) {
            BusStop stop = (BusStop) element;
            if (!(stop.getLatitude() > 0.0) || !(stop.getLongitude() > 0.0)) continue;
            validStops.add(element);
        }
        Collection wrappers = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        for (Object item : validStops) {
            BusStop stop = (BusStop) item;
            MarkerOptions gmsMarkerOptions = new MarkerOptions();
            gmsMarkerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            gmsMarkerOptions.position(position);
            gmsMarkerOptions.icon(bicon);
            gmsMarkerOptions.anchor(0.5f, 0.5f);
            Object wrapper = new MarkerOptionsIndicatorWrapper(gmsMarkerOptions, new MapItem.StopMarker(stop.getId(), stop.getName(), new LatLng(stop.getLatitude(), stop.getLongitude()), TransportType.TYPE_BUS));
            wrappers.add(wrapper);
        }
        return new ArrayList((List) wrappers);
    }

    /**
     * Train counterpart of createBusMarkerOptions: stations come from getTrainStations, the icon
     * is the small train bitmap, and each MarkerInfoHolder is tagged TYPE_TRAIN.
     */
    public static final ArrayList<MarkerOptionsDataHolder> createTrainMarkerOptions(Context context, ArrayList<Integer> visibleStopIds) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List<TrainStop> busStops = DatabaseTrainStopsUtilsKt.getTrainStations(context, visibleStopIds);
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getSmallTrainMarker(context, R.color.rossoWeBus));
        Collection validStops = new ArrayList();

        for (Object element : busStops) {
            TrainStop stop = (TrainStop) element;
            // Same filter as the bus version: latitude and longitude must both be strictly
            // positive.
            if (((stop.getLatitude() > 0.0 ? 1 : (stop.getLatitude() == 0.0 ? 0 : -1)) > 0) && (stop.getLongitude() > 0.0)) {
                validStops.add(element);
            }
        }
        Collection holders = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        for (Object item : validStops) {
            TrainStop stop = (TrainStop) item;
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            markerOptions.position(position);
            markerOptions.icon(bicon);
            Object result = new MarkerOptionsDataHolder(markerOptions, new MarkerInfoHolder(TransportType.TYPE_TRAIN, stop.getId()));
            holders.add(result);
        }
        return new ArrayList<MarkerOptionsDataHolder>((List) holders);
    }

    /**
     * Turns ticket resellers into markers tagged TYPE_TICKET, with the id list passed to
     * getTicketResellers. Unlike the stop builders, these markers get no title, only a position
     * and an icon.
     */
    public static final ArrayList<MarkerOptionsIndicatorWrapper> createTicketMarkers(Context context, ArrayList<Integer> visibleStopIds) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List list = DatabaseResellersUtilsKt.getTicketResellers(context, visibleStopIds);
        Collection validResellers = new ArrayList();
        for (Object element : list) {
            Reseller reseller = (Reseller) element;
            if (!(reseller.getLatitude() > 0.0) || !(reseller.getLongitude() > 0.0)) continue;
            validResellers.add(element);
        }
        Collection wrappers = new ArrayList(CollectionsKt.collectionSizeOrDefault(validResellers, 10));
        // Built once, after filtering, and shared by all reseller markers.
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getSmallTicketMarker(context, R.color.rossoWeBus));
        for (Object item : validResellers) {
            Reseller reseller = (Reseller) item;
            MarkerOptions gmsMarkerOptions = new MarkerOptions();
            LatLng position = new LatLng(reseller.getLatitude(), reseller.getLongitude());
            gmsMarkerOptions.position(position);
            gmsMarkerOptions.icon(bicon);
            // A reseller is carried as a MapItem.StopMarker, with its id and name in the stop
            // fields and TYPE_TICKET as its type.
            Object wrapper = new MarkerOptionsIndicatorWrapper(gmsMarkerOptions, new MapItem.StopMarker(reseller.getId(), reseller.getName(), new LatLng(reseller.getLatitude(), reseller.getLongitude()), TransportType.TYPE_TICKET));
            wrappers.add(wrapper);
        }
        return new ArrayList((List) wrappers);
    }

    /**
     * Single pin at the given coordinates using the red pin bitmap. A null coordinates argument
     * fails the check below before anything is built.
     */
    public static final MarkerOptions createCurrentPositionMarker(Context context, LatLng coordinates) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(coordinates);
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinRedMarker(context));
        markerOptions.icon(bicon);
        return markerOptions;
    }

    /**
     * Same as createCurrentPositionMarker but with the green pin bitmap.
     */
    public static final MarkerOptions createDestinationMarker(Context context, LatLng coordinates) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(coordinates);
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getPinGreenMarker(context));
        markerOptions.icon(bicon);
        return markerOptions;
    }

    // Bit 0 of the mask means visibleStopIds was left out and defaults to null
    public static ArrayList createBusMarkersWithDefaults(Context context, ArrayList visibleStopIds, int i, Object unused) {
        // Only bit 0 is read; the other mask bits and the last argument have no effect, and an
        // explicit null with bit 0 clear also reaches the builder as null.
        visibleStopIds = (i & 1) != 0 ? null : visibleStopIds;
        return createBusMarkers(context, visibleStopIds);
    }

    /**
     * Bus stops as maps-extensions marker options paired with StopMarker entries of TYPE_BUS,
     * using the same small rossoWeBus icon as createBusMarkerOptions. Unlike the selected
     * builders, the output follows the order returned by getBusStops.
     */
    public static final ArrayList<MarkerOptionsIndicatorWrapper> createBusMarkers(Context context, ArrayList<Integer> visibleStopIds) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List list = DatabaseBusStopsUtilsKt.getBusStops(context, visibleStopIds);
        Collection validStops = new ArrayList();
        for (Object element : list) {
            BusStop stop = (BusStop) element;
            if (!(stop.getLatitude() > 0.0) || !(stop.getLongitude() > 0.0)) continue;
            validStops.add(element);
        }
        Collection wrappers = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getSmallBusMarker(context, R.color.rossoWeBus));
        for (Object item : validStops) {
            BusStop stop = (BusStop) item;
            MarkerOptions gmsMarkerOptions = new MarkerOptions();
            gmsMarkerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            gmsMarkerOptions.position(position);
            gmsMarkerOptions.icon(bicon);
            Object wrapper = new MarkerOptionsIndicatorWrapper(gmsMarkerOptions, new MapItem.StopMarker(stop.getId(), stop.getName(), new LatLng(stop.getLatitude(), stop.getLongitude()), TransportType.TYPE_BUS));
            wrappers.add(wrapper);
        }
        return new ArrayList((List) wrappers);
    }

    // Bit 0 of the mask means visibleStopIds was left out and defaults to null
    public static ArrayList createTrainMarkersWithDefaults(Context context, ArrayList visibleStopIds, int bitmap, Object unused) {
        visibleStopIds = (bitmap & 1) != 0 ? null : visibleStopIds;
        return createTrainMarkers(context, visibleStopIds);
    }

    /**
     * Train counterpart of createBusMarkers, tagging each StopMarker with TYPE_TRAIN and using the
     * small train icon.
     */
    public static final ArrayList<MarkerOptionsIndicatorWrapper> createTrainMarkers(Context context, ArrayList<Integer> visibleStopIds) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        List list = DatabaseTrainStopsUtilsKt.getTrainStations(context, visibleStopIds);
        Collection validStops = new ArrayList();
        for (Object element : list) {
            TrainStop stop = (TrainStop) element;
            if (!(stop.getLatitude() > 0.0) || !(stop.getLongitude() > 0.0)) continue;
            validStops.add(element);
        }
        Collection wrappers = new ArrayList(CollectionsKt.collectionSizeOrDefault(validStops, 10));
        BitmapDescriptor bicon = BitmapDescriptorFactory.fromBitmap(MarkerBitmaps.getSmallTrainMarker(context, R.color.rossoWeBus));
        for (Object item : validStops) {
            TrainStop stop = (TrainStop) item;
            MarkerOptions gmsMarkerOptions = new MarkerOptions();
            gmsMarkerOptions.title("#" + stop.getId() + " - " + stop.getName());
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            gmsMarkerOptions.position(position);
            gmsMarkerOptions.icon(bicon);
            Object wrapper = new MarkerOptionsIndicatorWrapper(gmsMarkerOptions, new MapItem.StopMarker(stop.getId(), stop.getName(), new LatLng(stop.getLatitude(), stop.getLongitude()), TransportType.TYPE_TRAIN));
            wrappers.add(wrapper);
        }
        return new ArrayList((List) wrappers);
    }

    // Bit 0 of the mask means visibleStopIds was left out and defaults to null
    public static ArrayList createTicketMarkersWithDefaults(Context context, ArrayList visibleStopIds, int i, Object unused) {
        visibleStopIds = (i & 1) != 0 ? null : visibleStopIds;
        return createTicketMarkers(context, visibleStopIds);
    }
}
