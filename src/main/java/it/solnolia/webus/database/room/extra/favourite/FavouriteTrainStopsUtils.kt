package it.solnolia.webus.database.room.extra.favourite

import android.content.Context
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop
import it.solnolia.webus.util.withIOContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val favouriteTrainAppendMutex = Mutex()

/**
 * Extension function to add a stop to the list of favourite stops
 *
 * @param stopId **Int** The stop id of the stop to add to favourites
 * @param order **Int** The order in which the stop must be inserted
 */
fun Context.addTrainStopToFavourite(stopId: Int, order: Int? = null): Job {
    return if(order==null){
        // The insert is launched in the background, so this returns before the stop is stored and
        // a read made right after sees it only once the returned job is joined. UNDISPATCHED asks
        // for the lock on the caller's thread, so appends take their orders in call order.
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) {
            favouriteTrainAppendMutex.withLock {
                withIOContext {
                    // New stops go one past the current highest order, so with an empty table the
                    // first stop gets order 1.
                    val stop = FavouriteTrainStop(stopId, getLastFavouriteTrainStopOrderIndex() + 1)
                    WeBusExtraDatabase.getDatabase(this@addTrainStopToFavourite)?.getRouteDao()?.insert(stop)
                }
            }
        }
    }else{
        GlobalScope.launch {
            withIOContext {
                WeBusExtraDatabase.getDatabase(this@addTrainStopToFavourite)?.getRouteDao()?.insertFavouriteStopAtOrder(stopId, order)
            }
        }
    }
}

/**
 * Extension function to get all the favourite train stops
 *
 * @return **List<FavouriteTrainStop>** The list of all the favourite train stops, empty if the database is not available
 */
fun Context.getAllFavouriteTrainStops(): List<FavouriteTrainStop> = runBlocking {
    withIOContext {
        // A missing database gives an empty list rather than null.
        WeBusExtraDatabase.getDatabase(this@getAllFavouriteTrainStops)?.getRouteDao()?.getAll()
            ?: ArrayList<FavouriteTrainStop>()
    }
}

/**
 * Extension function to get a favourite train stop given its stopId
 *
 * @param stopId The stop id of the stop we want to retrieve
 * @return **FavouriteTrainStop?** returns a favourite train stop if it is in the database, else null
 */
fun Context.getFavouriteTrainStopByStopId(stopId: Int): FavouriteTrainStop? = runBlocking {
    withIOContext {
        WeBusExtraDatabase.getDatabase(this@getFavouriteTrainStopByStopId)?.getRouteDao()?.getStopById(stopId)
    }
}

/**
 * Extension function to get the last index of the list of favourite train stops
 *
 * @return **Int** returns the last index of the list of favourite train stops
 */
fun Context.getLastFavouriteTrainStopOrderIndex(): Int = runBlocking {
    withIOContext {
        val stop = WeBusExtraDatabase.getDatabase(this@getLastFavouriteTrainStopOrderIndex)?.getRouteDao()?.getLastStopByOrder()
        // Yields 0 when there are no stops or no database.
        stop?.order ?: 0
    }
}

/**
 * Extension function to remove a train stop from the list of favourite train stops
 *
 * @param stopId **Int** The stop id of the stop we want to remove
 */
fun Context.removeTrainStopFromFavourite(stopId: Int) {
    // Unlike adding, removal blocks the calling thread until the delete has finished.
    runBlocking {
        withIOContext {
            WeBusExtraDatabase.getDatabase(this@removeTrainStopFromFavourite)?.getRouteDao()?.deleteFavouriteTrainStopAndAdjustOrder(stopId)
        }
    }
}
