/*
 * TrainStop adds comune to GenericStop; its arrayPos is non-null and defaults to -1.
 */
package it.solnolia.webus.model.fermate

data class TrainStop(override val id: Int,

                     override val name: String,

                     override val location: String?,

                     override val latitude: Double,

                     override val longitude: Double,

                     val comune: String,

                     override val arrayPos: Int = -1) : GenericStop()
