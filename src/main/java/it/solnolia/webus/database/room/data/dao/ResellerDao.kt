package it.solnolia.webus.database.room.data.dao

import androidx.room.Dao
import androidx.room.Query
import it.solnolia.webus.database.room.data.model.Reseller

/**
 * Ticket resellers of the timetable database (app_resellers). ResellerDaoImpl is its room-compiler
 * implementation.
 */
@Dao
interface ResellerDao {

    @Query("""
        SELECT * from app_resellers
        WHERE reseller_id = :id
    """)
    suspend fun getResellerById(id: Int): Reseller?

    @Query("""
        SELECT * from app_resellers
        WHERE reseller_id IN (:ids)
    """)
    suspend fun getResellersByIds(ids: List<Int>): List<Reseller>

    /**
     * The same fixed bounds as the stop and station queries.
     */
    @Query("""
        SELECT * from app_resellers
        WHERE reseller_lon >= 6.626774 AND reseller_lon <= 18.5205
        AND reseller_lat >= 36.64675 AND reseller_lat <= 47.091899
    """)
    suspend fun getResellersInBounds(): List<Reseller>
}
