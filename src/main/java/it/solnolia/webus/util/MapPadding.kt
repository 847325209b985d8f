package it.solnolia.webus.util

/**
 * Padding of the map, in pixels, one value per side in the order GoogleMap.setPadding takes them.
 */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
