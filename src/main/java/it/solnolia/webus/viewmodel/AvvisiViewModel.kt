/*
 * Fetches service notices from the server and mirrors them into the local Room database so each
 * notice appears once, with its routes, stops and read state. The loading LiveData is posted
 * around the network call, and visibility holds the current filter, which getVisibilityLabel turns
 * into display text. loadAvvisi runs on the IO dispatcher and merges the bus, train and stop lists
 * into one map keyed by notice id before writing. deleteOldNotices runs in its own coroutine,
 * which loadAvvisi starts but does not wait for.
 */
package it.solnolia.webus.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.solnolia.webus.R
import it.solnolia.webus.activity.ui.AvvisiFilter
import it.solnolia.webus.api.requests.getNotices
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.NoticeRead
import it.solnolia.webus.database.room.extra.entity.NoticeRoute
import it.solnolia.webus.database.room.extra.entity.NoticeStop
import it.solnolia.webus.openapi.client.model.NoticesAllResponse
import it.solnolia.webus.openapi.client.model.NoticesAllResponseAllOfNotices
import it.solnolia.webus.openapi.client.model.Notice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AvvisiViewModel(applicazione: Application) : AndroidViewModel(applicazione) {

    private val application: Application = applicazione

    val loading = MutableLiveData<Boolean?>()
    /**
     * Starts with every notice shown; observers get AllFilter until another filter is posted.
     */
    val visibility = MutableLiveData<AvvisiFilter?>(AvvisiFilter.AllFilter)

    val appContext: Application
        get() = application

    /**
     * Route and notices filters both give the line label plus the route short name, so a route
     * with short name "5" yields the line string, a space, then "5"; any other subtype throws
     * NoWhenBranchMatchedException.
     */
    fun getVisibilityLabel(avvisiVisibility: AvvisiFilter): String {
        return if (avvisiVisibility == AvvisiFilter.BusFilter)
            application.getString(R.string.webus_bus)
        else if (avvisiVisibility == AvvisiFilter.TrainFilter)
            application.getString(R.string.webus_train)
        else if (avvisiVisibility == AvvisiFilter.AllFilter)
            application.getString(R.string.all)
        else if (avvisiVisibility is AvvisiFilter.RouteFilter)
            application.getString(R.string.linea) + ' ' + avvisiVisibility.route.shortName
        else if (avvisiVisibility is AvvisiFilter.NoticesFilter)
            application.getString(R.string.linea) + ' ' + avvisiVisibility.route.shortName
        else throw NoWhenBranchMatchedException()
    }

    fun loadAvvisi() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread; false is posted once the
                // request returns, whatever its outcome.
                loading.postValue(true)
                val r = appContext.getNotices()
                loading.postValue(false)
                if (r.first != null) {
                    // Only the first element of the returned pair is read, cast to
                    // NoticesAllResponse; a null result or null notices skips the whole update.
                    val h = ((r.first as NoticesAllResponse?)?.notices)
                    if (h != null) {
                        // Removes locally stored notices whose ids do not appear in any of the
                        // three lists of this response.
                        deleteOldNotices(h)
                        try {
                            // Keyed by notice id so a notice listed under bus, train and stops
                            // becomes one record; a notice's order is the map size at the moment
                            // it is first added.
                            val avvisiMap: MutableMap<Int?, Notice2> = HashMap<Int?, Notice2>();
                            h.bus?.map { nb ->
                                val dbNotice = Notice2(nb.id, nb.title, nb.text, nb.link, nb.type?.value, nb.icon, true, false, false, 0)

                                // Reads the stored copy so its read state carries over to the new
                                // record.
                                val existingNotice = runBlocking {
                                    WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.getNoticeById(dbNotice.id)
                                }
                                // A route with no routeId is stored with an empty string id.
                                dbNotice.routes.addAll(nb.routes?.map { NoticeRoute(nb.id, it.routeId ?: "", it.agencyId) } ?: emptyList())
                                dbNotice.stops.addAll(nb.stops?.map { nbs -> NoticeStop(nbs, nb.id) } ?: emptyList())
                                // Keeps the previous read record, or starts the notice as unread.
                                dbNotice.noticeRead = existingNotice?.noticeRead ?: NoticeRead(dbNotice.id, false)
                                return@map dbNotice;
                            }?.forEach {
                                //if not already in map, generate order
                                if (!avvisiMap.containsKey(it.id)){
                                    // The map size before insertion gives positions 0, 1, 2 for
                                    // the first three distinct bus notices.
                                    it.order = avvisiMap.size
                                }
                                avvisiMap.set(it.id,it)
                            };
                            h.treni?.forEach { n ->
                                //check if already exist (train and bus), else generate order
                                if (avvisiMap.containsKey(n.id)){
                                    // A notice already taken from the bus list only gains the
                                    // train flag; for example id 7 in both lists ends as one
                                    // record with bus and train true and its bus order.
                                    val existing = avvisiMap[n.id]
                                    existing?.train = true;
                                    return@forEach;
                                }

                                val dbNotice = Notice2(n.id, n.title, n.text, n.link, n.type?.value, n.icon, false, true, false, 0)
                                val existingNotice = runBlocking {
                                    WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.getNoticeById(dbNotice.id)
                                }
                                dbNotice.routes.addAll(n.routes?.map { NoticeRoute(n.id, it.routeId ?: "", it.agencyId) } ?: emptyList())
                                dbNotice.stops.addAll(n.stops?.map { nbs -> NoticeStop(nbs, n.id) } ?: emptyList())
                                dbNotice.noticeRead = existingNotice?.noticeRead ?: NoticeRead(dbNotice.id, false)
                                // Train-only notices are appended after all bus notices,
                                // continuing the position count.
                                dbNotice.order = avvisiMap.size
                                avvisiMap.set(n.id, dbNotice);
                            };
                            h.fermate?.forEach { n ->
                                //check if already exists (stop), else generate order
                                if (avvisiMap.containsKey(n.id)){
                                    val existing = avvisiMap[n.id]
                                    // A notice already present from the bus or train list only
                                    // gains the stop flag and keeps its earlier order.
                                    existing?.stop = true;
                                    return@forEach;
                                }

                                val dbNotice = Notice2(n.id, n.title, n.text, n.link, n.type?.value, n.icon, false, false, true, 0)
                                val existingNotice = runBlocking {
                                    WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.getNoticeById(dbNotice.id)
                                }
                                dbNotice.routes.addAll(n.routes?.map { NoticeRoute(n.id, it.routeId ?: "", it.agencyId) } ?: emptyList())
                                dbNotice.stops.addAll(n.stops?.map { nbs -> NoticeStop(nbs, n.id) } ?: emptyList())
                                dbNotice.noticeRead = existingNotice?.noticeRead ?: NoticeRead(dbNotice.id, false)
                                // Stop-only notices come last in the ordering.
                                dbNotice.order = avvisiMap.size
                                avvisiMap.set(n.id,  dbNotice);
                            };
                            // Each merged notice is written together with its routes and stops,
                            // and its read record when one is set.
                            for(dbNotice in avvisiMap)
                            {
                                WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.insertNotice(dbNotice.value)
                                WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.insertNoticeRoutes(dbNotice.value, dbNotice.value.routes)
                                WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.insertNoticeStops(dbNotice.value, dbNotice.value.stops)
                                if (dbNotice.value.noticeRead != null) {
                                    WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.markNoticeRead(dbNotice.value, dbNotice.value.noticeRead!!)
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception here is only printed; notices after the failing one
                            // are not written in this run.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private fun deleteOldNotices(h: NoticesAllResponseAllOfNotices) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each stored notice is checked against the ids collected from the response's
                // stop, bus and train lists.
                WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.getAllNotices()?.forEach {
                    val deleteables = ArrayList<Notice>()
                    deleteables.addAll(h.fermate ?: ArrayList<Notice>());
                    deleteables.addAll(h.bus ?: ArrayList<Notice>());
                    deleteables.addAll(h.treni ?: ArrayList<Notice>());
                    deleteables.distinctBy { wrapper: Notice -> wrapper.id }
                    // Duplicate ids in this list do not change the contains check below.
                    val deleteableIds = deleteables.map { notice -> notice.id }
                    // notices stored locally but no longer returned by the server are removed
                    if (!deleteableIds.contains(it.id))
                        WeBusExtraDatabase.getDatabase(appContext)?.getLineDao()?.deleteNotice(it);
                }
            }
        }
    }
}
