package it.solnolia.webus.database.room.extra.favourite

import android.content.Context

import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop
import it.solnolia.webus.util.withIOContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val favouriteAppendMutex = Mutex()

fun Context.addBusStopToFavourite(stopId : Int, order : Int? = null): Job {
    return if(order == null){
        // The insert runs in the background: this function returns before it ends, so a read made
        // right after sees the new stop only once the returned job is joined. UNDISPATCHED asks for
        // the lock on the caller's thread, so appends take their orders in call order.
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) {
            favouriteAppendMutex.withLock {
                withIOContext {
                    val lastOrder = getLastFavouriteBusStopOrderIndex()
                    // Appends after the current highest order. With an empty table the index is 0, so the first
                    // stop gets order 1.
                    val stop = FavouriteBusStop(stopId, lastOrder + 1)
                    WeBusExtraDatabase.getDatabase(this@addBusStopToFavourite)?.getFavStopDao()?.insert(stop)
                }
            }
        }
    }
    else{
        GlobalScope.launch {
            withIOContext {
                WeBusExtraDatabase.getDatabase(this@addBusStopToFavourite)?.getFavStopDao()?.insertAtOrder(stopId, order)
            }
        }
    }

}

fun Context.getAllFavouriteBusStops() : List<FavouriteBusStop> {
    // Blocks the calling thread until the read finishes. A missing database yields an empty list.
    return runBlocking {
        withIOContext {
            WeBusExtraDatabase.getDatabase(this@getAllFavouriteBusStops)?.getFavStopDao()?.getAllStops() ?: mutableListOf()
        }
    }
}

fun Context.getFavouriteBusStopByStopId(stopId : Int) : FavouriteBusStop? {
    return runBlocking {
        withIOContext {
            WeBusExtraDatabase.getDatabase(this@getFavouriteBusStopByStopId)?.getFavStopDao()?.findByStopId(stopId)
        }
    }
}

fun Context.getLastFavouriteBusStopOrderIndex() : Int {
    return runBlocking {
        withIOContext {
            WeBusExtraDatabase.getDatabase(this@getLastFavouriteBusStopOrderIndex)?.getFavStopDao()?.findLastStop()?.order ?: 0
            //Se è vuota ritorna 0 perchè dovrà essere aggiunta la prima
        }
    }
}

fun Context.removeBusStopFromFavourite(stopId: Int){
    runBlocking {
        withIOContext {
            WeBusExtraDatabase.getDatabase(this@removeBusStopFromFavourite)?.getFavStopDao()?.closeGapAt(stopId)
        }
    }
}
