package it.solnolia.webus.model.PercorsoGoogle;

/**
 * An agency running a line; no caller reads it.
 */
public class DirectionAgency
{
}
