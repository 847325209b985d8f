/*
 * Keeps a running count of open requests, reports each change to the listener, and makes a
 * separate callback when the count falls back to zero.
 */
package it.solnolia.webus.activity

class RequestsCounter (val requestsCounterInterface : RequestsCounterInterface) {

    private var counter = 0

    fun startRequest(){
        counter++
        requestsCounterInterface.onStartRequest(counter)
    }

    fun endRequest(){
        counter--
        requestsCounterInterface.onEndRequest(counter)
        if (counter == 0) requestsCounterInterface.onAllRequestsEnded()
    }

    interface RequestsCounterInterface {
        fun onStartRequest(currentCount : Int)
        fun onEndRequest(currentCount: Int)
        fun onAllRequestsEnded()
    }

}
