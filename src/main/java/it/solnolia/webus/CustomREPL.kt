/*
 * Builds two BusStop values with identical arguments and one TrainStop, fills three lists from
 * them, and returns without using the lists.
 */
package it.solnolia.webus

fun pseudoMain() {
    val busPref1 = BusStop("uno","due",3,4)
    val busPref3 = BusStop("uno","due",3,4)
    val busPref2 = TrainStop("uno","due",3, "quattro")
    val busStopList: ArrayList<BusStop> = ArrayList()
    val allStopList = ArrayList<TrainStop>()
    val allStopList2 = ArrayList<BusStop>()
    busStopList.add(busPref1)
    allStopList.add(busPref2)
    busStopList.add(busPref3)
    allStopList2.addAll(busStopList)
}
