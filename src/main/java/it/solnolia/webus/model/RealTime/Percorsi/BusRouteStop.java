package it.solnolia.webus.model.RealTime.Percorsi;

/**
 * A stop of a bus route as the old route request gives it; no class in the build reads it.
 */
public class BusRouteStop {
}
