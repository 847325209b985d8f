/*
 * Base for bus and train stops, with id, name, coordinates and an optional location. isIn tests
 * membership by subclass and id only, so a BusStop and a TrainStop sharing an id never match.
 */
package it.solnolia.webus.model.fermate

abstract class GenericStop {

    abstract val id: Int

    abstract val name: String

    abstract val latitude: Double

    abstract val longitude: Double

    abstract val arrayPos: Int?

    abstract val location: String?

    fun isIn(coll: ArrayList<GenericStop>): Boolean {
        // Example: BusStop id 5 matches any BusStop id 5 in coll, whatever its name; an empty coll
        // gives false.
        return coll.filter({ equalTo(it) }).firstOrNull() != null
    }

    /**
     * A subclass other than BusStop or TrainStop matches nothing, not even itself.
     */
    private fun equalTo(genericStop: GenericStop): Boolean {
        return when (this) {
            is BusStop -> genericStop is BusStop && genericStop.id == this.id
            is TrainStop -> genericStop is TrainStop && genericStop.id == this.id
            else -> false
        }
    }
}
