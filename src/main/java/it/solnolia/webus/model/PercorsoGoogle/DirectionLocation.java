package it.solnolia.webus.model.PercorsoGoogle;

/**
 * A point of a route; no caller reads its coordinates.
 */
public class DirectionLocation
{
}
