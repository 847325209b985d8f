/*
 * Holds result counts for treni, fermate and bus, each zero by default.
 */
package it.solnolia.webus.model.RealTime.Avvisi

class NumResults {
    var treni: Int = 0
        private set
    var fermate: Int = 0
        private set
    var bus: Int = 0
        private set
}
