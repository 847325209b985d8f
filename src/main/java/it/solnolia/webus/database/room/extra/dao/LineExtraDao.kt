package it.solnolia.webus.database.room.extra.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.google.android.gms.maps.model.LatLng
import it.solnolia.webus.database.room.extra.entity.stop.HistoryPlace
import java.util.Date

/**
 * Places searched as destinations (history_places). HistoryPlaceDao is its room-compiler
 * implementation.
 */
@Dao
abstract class LineExtraDao {

    @Query("SELECT * FROM history_places ORDER BY last_opened DESC LIMIT :limit")
    abstract suspend fun getRecentPlaces(limit: Int): List<HistoryPlace>

    @Query("SELECT * FROM history_places WHERE primary_name = :primaryName AND secondary_name = :secondaryName")
    abstract suspend fun getPlace(primaryName: String, secondaryName: String): HistoryPlace?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPlace(place: HistoryPlace)

    /**
     * Counts openings as addStopToHistory does for stops: the first gives 1, later ones add 1 to
     * the stored count, and last_opened is set to now.
     */
    suspend fun insertPlace(latLng: LatLng, name: String, address: String) {
        val prev = getPlace(name, address)
        val new = if (prev !== null) {
            HistoryPlace(name, address, latLng.latitude, latLng.longitude, prev.timesOpened + 1, Date().time)
        } else {
            HistoryPlace(name, address, latLng.latitude, latLng.longitude, 1, Date().time)
        }
        insertPlace(new)
    }
}
