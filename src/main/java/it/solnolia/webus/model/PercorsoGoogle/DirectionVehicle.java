package it.solnolia.webus.model.PercorsoGoogle;

/**
 * The vehicle of a line; no caller reads it.
 */
public class DirectionVehicle
{
}
