package it.solnolia.webus.callbacks

/**
 * Map events of the map tab; MappaFragment implements it (no member of it is called).
 */
interface MapEventListener
