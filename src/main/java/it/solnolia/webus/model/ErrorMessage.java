/*
 * Turns a server error code, plus the kind of request that failed, into an object that can later
 * produce a localized message. ErrorFactory.create picks a concrete class by switching first on
 * the request kind and then on the code string, and returns it as a MessageProvider. Callers later
 * pass a Context to getText, which builds the final text from string resources. Codes with no
 * extra detail come back as shared singletons. Codes that describe a stop, route or date wrap the
 * DataError and read its stop id, route id or date only when text is requested. Stop labels use
 * the id plus, when the local database has a matching bus or train stop, its name.
 */
package it.solnolia.webus.model;

import android.content.Context;

import it.solnolia.webus.R;
import it.solnolia.webus.database.room.data.model.BusStop;
import it.solnolia.webus.database.room.data.model.TrainStop;
import it.solnolia.webus.database.room.data.markers.DatabaseBusStopsUtilsKt;
import it.solnolia.webus.database.room.data.markers.DatabaseTrainStopsUtilsKt;
import it.solnolia.webus.model2.DataError;
import it.solnolia.webus.util.CalendarUtilsKt;

import java.util.GregorianCalendar;

/**
 * Closed family: the private constructor lets only classes nested in ErrorMessage extend it, so
 * every error kind the factory can return is one of the nested classes below.
 */
public abstract class ErrorMessage {

    /**
     * Text is built on demand from the Context passed in, so resource lookup happens when the
     * message is shown rather than when the error object is created.
     */
    public interface MessageProvider {
        String getText(Context context);
    }

    /**
     * Single shared factory; ErrorFactory has a private constructor, so this field is how code
     * outside ErrorMessage reaches create.
     */
    public static final ErrorFactory factory = new ErrorFactory();

    private ErrorMessage() {
    }


    /**
     * Fallback that the factory returns for any code it does not recognise within a known request
     * kind; it carries no error data and its text never names a stop or route.
     */
    public static final class WebusError extends ErrorMessage implements MessageProvider {
        /**
         * Created once when the class initialises and reused for every unrecognised code, so
         * identity comparison against INSTANCE distinguishes the fallback.
         */
        public static final WebusError INSTANCE = new WebusError();

        private WebusError() { }


        @Override
        public String getText(Context context) {
            String text = context.getString(R.string.webus_error);
            return text;
        }
    }


    /**
     * Holds no fields, so the one shared instance gives the same mapping to every caller.
     */
    public static final class ErrorFactory {

        private ErrorFactory() {
        }

        // Maps an error code returned by the server to its message, depending on the kind of request
        public MessageProvider create(String errorString, DataView requestType, DataError data) {
            // Every branch of each inner switch assigns this, so it is definitely set by the time
            // the outer switch breaks.
            MessageProvider result;

            // A null requestType here, or a null errorString in the inner switches, throws
            // NullPointerException, as Java switch does for enums and strings.
            switch (requestType) {
                case ORARI_BUS: {
                    // The same code string maps differently per request kind; for example
                    // "stopNotFound" becomes OrariStopNotFound here, while under REALTIME_TRAIN it
                    // becomes StationNotFound, which looks the id up among train stops instead of
                    // bus stops.
                    switch (errorString) {
                        case "stopNotFound":
                            result = new OrariError.OrariStopNotFound(data);
                            break;
                        case "routeNotFound":
                            result = new OrariError.OrariRouteNotFound(data);
                            break;
                        case "routeNotDepartingFromStopOnDay":
                            result = new OrariError.RouteNotDepartingFromStopOnDay(data);
                            break;
                        case "noRouteForStopOnDay":
                            result = new OrariError.NoRouteForStopOnDay(data);
                            break;
                        // Maintenance and bad-date codes carry no request detail, so the shared
                        // singleton is reused and the DataError is dropped.
                        case "downForMaintenance":
                            result = OrariError.OrariDownForMaintenance.INSTANCE;
                            break;
                        case "dateNotProperlyFormatted":
                            result = OrariError.DateNotProperlyFormatted.INSTANCE;
                            break;
                        // Codes that exist only for other request kinds, such as "tripNotFound",
                        // also land here and show the generic webus text.
                        default:
                            result = WebusError.INSTANCE;
                    }
                }
                // This break sits after the inner block; without it control would fall into the
                // PERCORSI_BUS case and overwrite result with that kind's mapping.
                break;
                case PERCORSI_BUS: {
                    switch (errorString) {
                        case "stopNotFound":
                            result = new PercorsiError.PercorsiStopNotFound(data);
                            break;
                        // Trip-related codes return singletons, so whatever the DataError holds is
                        // not shown for them.
                        case "tripNotFound":
                            result = PercorsiError.TripNotFound.INSTANCE;
                            break;
                        case "stopNotInTrip":
                            result = PercorsiError.StopNotInTrip.INSTANCE;
                            break;
                        case "downForMaintenance":
                            result = PercorsiError.PercorsiDownForMaintenance.INSTANCE;
                            break;
                        default:
                            result = WebusError.INSTANCE;
                    }
                }
                break;
                // Largest mapping: codes that name a stop or route keep the DataError, while the
                // network, service, unknown and maintenance codes reuse singletons.
                case REALTIME_BUS: {
                    switch (errorString) {
                        case "stopNotFound":
                            result = new BusError.StopNotFound(data);
                            break;
                        case "routeNotFound":
                            result = new BusError.RouteNotFound(data);
                            break;
                        case "noRouteForStop":
                            result = new BusError.NoRouteForStop(data);
                            break;
                        case "noRouteForStopToday":
                            result = new BusError.NoRouteForStopToday(data);
                            break;
                        case "realTimeDataUnavailableForRouteAtStop":
                            result = new BusError.RealTimeDataUnavailableForRouteAtStop(data);
                            break;
                        case "realTimeDataUnavailableForRoute":
                            result = new BusError.RealTimeDataUnavailableForRoute(data);
                            break;
                        case "realTimeDataUnavailableForStop":
                            result = new BusError.RealTimeDataUnavailableForStop(data);
                            break;
                        // Both this route-specific code and plain "noMoreTripsAtStop" build
                        // NoMoreTripsAtStop, whose text takes only the stop label, so the route id
                        // is not shown for either code.
                        case "noMoreTripsForRouteAtStop":
                            result = new BusError.NoMoreTripsAtStop(data);
                            break;
                        case "noMoreTripsAtStop":
                            result = new BusError.NoMoreTripsAtStop(data);
                            break;
                        case "noTripsAtStop":
                            result = new BusError.NoTripsAtStop(data);
                            break;
                        case "noTripsAtStopToday":
                            result = new BusError.NoTripsAtStopToday(data);
                            break;
                        // Service-level failures carry no stop or route, so singletons are
                        // returned and the DataError passed in is not kept.
                        case "tperNetworkError":
                            result = BusError.TperNetworkError.INSTANCE;
                            break;
                        case "tperInfoUnavailable":
                            result = BusError.TperInfoUnavailable.INSTANCE;
                            break;
                        case "tperServiceUnavailable":
                            result = BusError.TperServiceUnavailable.INSTANCE;
                            break;
                        case "realTimeUnknownError":
                            result = BusError.RealTimeUnknownError.INSTANCE;
                            break;
                        case "downForMaintenance":
                            result = BusError.DownForMaintenance.INSTANCE;
                            break;
                        default:
                            result = WebusError.INSTANCE;
                    }
                }
                break;
                // Train requests resolve stop ids through the train stop table; the other three
                // request kinds use the bus stop table.
                case REALTIME_TRAIN: {
                    switch (errorString) {
                        case "stopNotFound":
                            result = new TrainError.StationNotFound(data);
                            break;
                        case "realTimeUnknownError":
                            result = TrainError.TrainRealTimeUnknownError.INSTANCE;
                            break;
                        case "realTimeDataTemporarilyUnavailableForStop":
                            result = new TrainError.RealTimeDataTemporarilyUnavailableForStop(data);
                            break;
                        case "realTimeDataUnavailableForStop":
                            result = new TrainError.RealTimeDataUnavailableForStop(data);
                            break;
                        case "noTripsAtStopInNextHour":
                            result = new TrainError.NoTripsAtStopInNextHour(data);
                            break;
                        case "tperServiceUnavailable":
                            result = TrainError.TrainTperServiceUnavailable.INSTANCE;
                            break;
                        case "tperNetworkError":
                            result = TrainError.TrainTperNetworkError.INSTANCE;
                            break;
                        case "downForMaintenance":
                            result = TrainError.TrainDownForMaintenance.INSTANCE;
                            break;
                        default:
                            result = WebusError.INSTANCE;
                    }
                }
                break;
                // Reached for any DataView constant without a case above; throwing the Kotlin
                // runtime exception mirrors an exhaustive when and requires the Kotlin standard
                // library at runtime.
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            // Never null: each path either assigns a provider or throws.
            return result;
        }
    }


    /**
     * Messages for ORARI_BUS requests; each member is either a shared singleton or a holder of the
     * failing request's DataError.
     */
    public static abstract class OrariError extends ErrorMessage implements MessageProvider {
        private OrariError() {
        }

        /**
         * Reads errors_network_503, as do the maintenance singletons of the other three request
         * kinds, so a maintenance code shows the same text whatever was requested.
         */
        public static final class OrariDownForMaintenance extends OrariError {

            public static final OrariDownForMaintenance INSTANCE = new OrariDownForMaintenance();

            private OrariDownForMaintenance() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_network_503);
                return string;
            }
        }


        /**
         * Fills three format arguments in order: route id, stop label and formatted date.
         */
        public static final class RouteNotDepartingFromStopOnDay extends OrariError {

            /**
             * May be null; getText then falls back to the generic network message instead of
             * reading any ids.
             */
            private final DataError request;

            public RouteNotDepartingFromStopOnDay(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    // A stop missing from the local database leaves the label as just the hash
                    // sign and the id.
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    // Localized date, or null when missing or not parseable
                    String date = request.getDate();
                    // Starting at null matters: String.valueOf below turns a null String into the
                    // four letters null, which is what the date argument receives when the date is
                    // absent or parseDate returns null.
                    String formattedDate = null;
                    if (date != null) {
                        GregorianCalendar calendar = CalendarUtilsKt.parseDate(date);
                        if (calendar != null) {
                            formattedDate = CalendarUtilsKt.formatDate(calendar, context);
                        }
                    }
                    // Example: route 27, stop 1234 stored as Central, date parsed, gives arguments
                    // "27", "#1234 - Central" and the formatted date; with no stored stop the
                    // second argument is "#1234".
                    String string2 = context.getString(R.string.error_orari_routeNotDepartingFromStopOnDay,
                            String.valueOf(request.getRouteId()),
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""),
                            String.valueOf(formattedDate));
                    string = string2;

                } else {
                    // Without a request there are no ids, so the text cannot name a route, stop or
                    // date and the generic network message is used.
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Same argument layout and date handling as RouteNotDepartingFromStopOnDay, but rendered
         * with its own string resource.
         */
        public static final class NoRouteForStopOnDay extends OrariError {

            private final DataError request;


            public NoRouteForStopOnDay(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    // Localized date, or null when missing or not parseable
                    String date = request.getDate();
                    String formattedDate = null;
                    if (date != null) {
                        GregorianCalendar calendar = CalendarUtilsKt.parseDate(date);
                        if (calendar != null) {
                            formattedDate = CalendarUtilsKt.formatDate(calendar, context);
                        }
                    }
                    // Positional arguments: route id first, then stop label, then date; reordering
                    // them here would put values in the wrong places of the shown text.
                    String string2 = context.getString(R.string.error_orari_noRouteForStopOnDay,
                            String.valueOf(request.getRouteId()),
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""),
                            String.valueOf(formattedDate));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Singleton for a date the server could not read; the text does not echo the rejected
         * date.
         */
        public static final class DateNotProperlyFormatted extends OrariError {

            public static final DateNotProperlyFormatted INSTANCE = new DateNotProperlyFormatted();


            private DateNotProperlyFormatted() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_dateNotProperlyFormatted);
                return string;
            }
        }


        /**
         * Needs only the route id, so unlike the stop messages it makes no database lookup.
         */
        public static final class OrariRouteNotFound extends OrariError {

            private final DataError request;


            public OrariRouteNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    // Uses errors_routeNotFound, the same resource as BusError.RouteNotFound, so
                    // both request kinds show identical text for the same route.
                    String string2 = context.getString(R.string.errors_routeNotFound, String.valueOf(request.getRouteId()));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Same stop label rules as the other stop messages; a null request gives the generic
         * network text.
         */
        public static final class OrariStopNotFound extends OrariError {

            private final DataError request;


            public OrariStopNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_stopNotFound,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }
    }


    /**
     * Messages for REALTIME_BUS requests; every stop lookup in this family goes to the bus stop
     * table.
     */
    public static abstract class BusError extends ErrorMessage implements MessageProvider {
        private BusError() {
        }

        /**
         * Two format arguments: route id, then the stop label built from the id and the stored
         * name.
         */
        public static final class RealTimeDataUnavailableForRouteAtStop extends BusError {
            private final DataError request;

            public RealTimeDataUnavailableForRouteAtStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_realTimeDataUnavailableForRouteAtStop,
                            String.valueOf(request.getRouteId()),
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Route-only message, so no stop lookup is done and the stop id in the DataError is
         * ignored.
         */
        public static final class RealTimeDataUnavailableForRoute extends BusError {
            private final DataError request;


            public RealTimeDataUnavailableForRoute(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    String string2 = context.getString(R.string.errors_realTimeDataUnavailableForRoute, String.valueOf(request.getRouteId()));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }

        /**
         * Names the bus stop, as StopNotFound does; a null request gives the generic network message.
         */
        public static final class RealTimeDataUnavailableForStop extends BusError {
            private final DataError request;

            public RealTimeDataUnavailableForStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    string = context.getString(R.string.errors_realTimeDataUnavailableForStop,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        public static final class RouteNotFound extends BusError {
            private final DataError request;


            public RouteNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    String string2 = context.getString(R.string.errors_routeNotFound, String.valueOf(request.getRouteId()));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Singleton with fixed text; it reads the same resource as TrainError's
         * service-unavailable singleton, so bus and train requests show one message.
         */
        public static final class TperServiceUnavailable extends BusError {

            public static final TperServiceUnavailable INSTANCE = new TperServiceUnavailable();

            private TperServiceUnavailable() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_tperServiceUnavailable);
                return string;
            }
        }


        /**
         * Renders errors_realTimeUnknownError, the same resource RealTimeUnknownError uses, so the
         * two codes read identically to the user.
         */
        public static final class TperNetworkError extends BusError {

            public static final TperNetworkError INSTANCE = new TperNetworkError();

            private TperNetworkError() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_realTimeUnknownError);
                return string;
            }
        }


        /**
         * Fixed-text singleton; it holds no fields, so sharing one instance across callers carries
         * no state between them.
         */
        public static final class TperInfoUnavailable extends BusError {

            public static final TperInfoUnavailable INSTANCE = new TperInfoUnavailable();

            private TperInfoUnavailable() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_tperInfoUnavailable);
                return string;
            }
        }

        /**
         * Its resource is also read by the network-error singletons of both the bus and the train
         * families.
         */
        public static final class RealTimeUnknownError extends BusError {

            public static final RealTimeUnknownError INSTANCE = new RealTimeUnknownError();

            private RealTimeUnknownError() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_realTimeUnknownError);
                return string;
            }
        }


        /**
         * One format argument, the stop label; the route id in the DataError is not used.
         */
        public static final class NoTripsAtStopToday extends BusError {
            private final DataError request;


            public NoTripsAtStopToday(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noTripsAtStopToday,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;

            }
        }


        /**
         * Built by the factory for two codes, including the route-specific one, yet its text takes
         * only the stop label.
         */
        public static final class NoMoreTripsAtStop extends BusError {
            private final DataError request;


            public NoMoreTripsAtStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noMoreTripsAtStop,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Stop-only message like NoTripsAtStopToday, but rendered with the errors_noTripsAtStop
         * resource.
         */
        public static final class NoTripsAtStop extends BusError {

            private final DataError request;


            public NoTripsAtStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noTripsAtStop,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Two format arguments, route id then stop label, in the same order as NoRouteForStop.
         */
        public static final class NoRouteForStopToday extends BusError {

            private final DataError request;


            public NoRouteForStopToday(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noRouteForStopToday,
                            String.valueOf(request.getRouteId()),
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Repeating implements MessageProvider changes nothing, since BusError already implements
         * it.
         */
        public static final class NoRouteForStop extends BusError implements MessageProvider {

            private final DataError request;


            public NoRouteForStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noRouteForStop,
                            String.valueOf(request.getRouteId()),
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Uses errors_stopNotFound, like OrariStopNotFound and PercorsiStopNotFound; all three
         * look the id up in the bus stop table.
         */
        public static final class StopNotFound extends BusError {

            private final DataError request;


            public StopNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_stopNotFound,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Singleton; maintenance text comes from errors_network_503, as for the other request
         * kinds.
         */
        public static final class DownForMaintenance extends BusError implements MessageProvider {

            public static final DownForMaintenance INSTANCE = new DownForMaintenance();


            private DownForMaintenance() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_network_503);
                return string;
            }
        }
    }


    /**
     * Messages for PERCORSI_BUS requests; only the stop-not-found case keeps request data, the
     * others are singletons.
     */
    public static abstract class PercorsiError extends ErrorMessage implements MessageProvider {
        private PercorsiError() {
        }


        /**
         * Fixed maintenance text shared with the other families, returned as one instance.
         */
        public static final class PercorsiDownForMaintenance extends PercorsiError {

            public static final PercorsiDownForMaintenance INSTANCE = new PercorsiDownForMaintenance();


            private PercorsiDownForMaintenance() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_network_503);
                return string;
            }
        }


        /**
         * Produces the same text as OrariStopNotFound for the same DataError, since both use the
         * same resource and label rules.
         */
        public static final class PercorsiStopNotFound extends PercorsiError {

            private final DataError request;


            public PercorsiStopNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    BusStop busStop = DatabaseBusStopsUtilsKt.getBusStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_stopNotFound,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Singleton: no trip id is passed to the resource, so the text is the same for any missing
         * trip.
         */
        public static final class TripNotFound extends PercorsiError {

            public static final TripNotFound INSTANCE = new TripNotFound();


            private TripNotFound() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_tripNotFound);
                return string;
            }
        }

        /**
         * Singleton; neither the stop nor the trip is named in the text.
         */
        public static final class StopNotInTrip extends PercorsiError {

            public static final StopNotInTrip INSTANCE = new StopNotInTrip();


            private StopNotInTrip() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_stopNotInTrip);
                return string;
            }
        }
    }


    /**
     * Messages for REALTIME_TRAIN requests; stop lookups here go through getTrainStopById instead
     * of the bus stop table.
     */
    public static abstract class TrainError extends ErrorMessage implements MessageProvider {
        private TrainError() {
        }

        /**
         * Uses errors_realTimeDataUnavailableForStop, like the bus class of the same name, but
         * takes the stop name from the train table.
         */
        public static final class RealTimeDataUnavailableForStop extends TrainError {
            private final DataError request;

            public RealTimeDataUnavailableForStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    // The local is named busStop but holds a TrainStop; its name fills the label
                    // the same way as for bus stops.
                    TrainStop busStop = DatabaseTrainStopsUtilsKt.getTrainStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_realTimeDataUnavailableForStop,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }

        /**
         * Uses errors_stationNotFound, whereas the bus request kinds render the same server code
         * with errors_stopNotFound.
         */
        public static final class StationNotFound extends TrainError {

            private final DataError request;


            public StationNotFound(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    TrainStop busStop = DatabaseTrainStopsUtilsKt.getTrainStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_stationNotFound,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }

        /**
         * Same resource as the bus service-unavailable singleton; the explicit implements
         * MessageProvider is already inherited from TrainError.
         */
        public static final class TrainTperServiceUnavailable extends TrainError implements MessageProvider {

            public static final TrainTperServiceUnavailable INSTANCE = new TrainTperServiceUnavailable();


            private TrainTperServiceUnavailable() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_tperServiceUnavailable);
                return string;
            }
        }


        /**
         * Reads errors_realTimeUnknownError, so its text matches TrainRealTimeUnknownError.
         */
        public static final class TrainTperNetworkError extends TrainError implements MessageProvider {

            public static final TrainTperNetworkError INSTANCE = new TrainTperNetworkError();


            private TrainTperNetworkError() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_realTimeUnknownError);
                return string;
            }
        }


        /**
         * Fixed text for unclassified real-time train failures, returned as one shared instance.
         */
        public static final class TrainRealTimeUnknownError extends TrainError {

            public static final TrainRealTimeUnknownError INSTANCE = new TrainRealTimeUnknownError();


            private TrainRealTimeUnknownError() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_realTimeUnknownError);
                return string;
            }
        }


        /**
         * One format argument, the stop label; no time values are passed to the resource.
         */
        public static final class NoTripsAtStopInNextHour extends TrainError {
            private final DataError request;


            public NoTripsAtStopInNextHour(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    TrainStop busStop = DatabaseTrainStopsUtilsKt.getTrainStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_noTripsAtStopInNextHour,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * A separate resource from RealTimeDataUnavailableForStop, with the same single stop-label
         * argument built from the train table.
         */
        public static final class RealTimeDataTemporarilyUnavailableForStop extends TrainError {
            private final DataError request;

            public RealTimeDataTemporarilyUnavailableForStop(DataError data) {
                this.request = data;
            }

            @Override
            public String getText(Context context) {
                String string;
                if (request != null) {
                    TrainStop busStop = DatabaseTrainStopsUtilsKt.getTrainStopById(context, request.getStopId());
                    String string2 = context.getString(R.string.errors_realTimeDataTemporarilyUnavailableForStop,
                            "#" + request.getStopId() + (busStop != null ? " - " + busStop.getName() : ""));
                    string = string2;
                } else {
                    string = context.getString(R.string.errors_network_generic);
                }
                return string;
            }
        }


        /**
         * Singleton returning errors_network_503, matching the maintenance singletons of the other
         * three request kinds.
         */
        public static final class TrainDownForMaintenance extends TrainError {

            public static final TrainDownForMaintenance INSTANCE = new TrainDownForMaintenance();


            private TrainDownForMaintenance() {
            }

            @Override
            public String getText(Context context) {
                String string = context.getString(R.string.errors_network_503);
                return string;
            }
        }
    }
}
