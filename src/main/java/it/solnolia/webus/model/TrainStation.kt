/*
 * Holds station data; @JvmOverloads lets Java callers omit city, left null.
 */
package it.solnolia.webus.model

class TrainStation @JvmOverloads constructor(val id: Int, val name: String, val location: String?, val latitude: Double, val longitude: Double, val city: String? = null)
