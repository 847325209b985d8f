/*
 * BusStop adds a zone to GenericStop, and GenericStop.isIn matches it with other BusStops by id
 * alone.
 */
package it.solnolia.webus.model.fermate

data class BusStop(override val id: Int,

                   override val name: String,

                   override val location: String?,

                   override val latitude: Double,

                   override val longitude: Double,

                   val zone: Int,

                   override val arrayPos: Int? = -1) : GenericStop()
