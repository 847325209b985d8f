/*
 * Opens the app's second Room database, "webus_extra", which holds favourite stops, notices,
 * notice links and read marks, and stop and place history, at schema version 5. The companion
 * object keeps one shared instance. getDatabase builds that instance on first use with
 * double-checked locking and chains the four migrations, so a file at any version from 1 to 4 is
 * upgraded step by step to 5. setInstance can replace or clear the shared instance from outside.
 * The DAO getters hand out Room-generated implementations of the abstract DAO classes.
 */
package it.solnolia.webus.database.room.extra

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import it.solnolia.webus.database.room.extra.dao.FavStopDao
import it.solnolia.webus.database.room.extra.dao.FavouriteTrainStopDao
import it.solnolia.webus.database.room.extra.dao.HistoryBusStopDao
import it.solnolia.webus.database.room.extra.dao.HistoryTrainStopDao
import it.solnolia.webus.database.room.extra.dao.LineExtraDao
import it.solnolia.webus.database.room.extra.dao.NoticeDao
import it.solnolia.webus.database.room.extra.entity.ExtraMigrations
import it.solnolia.webus.database.room.extra.entity.Notice2
import it.solnolia.webus.database.room.extra.entity.NoticeRead
import it.solnolia.webus.database.room.extra.entity.NoticeRoute
import it.solnolia.webus.database.room.extra.entity.NoticeStop
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteBusStop
import it.solnolia.webus.database.room.extra.entity.favourite.FavouriteTrainStop
import it.solnolia.webus.database.room.extra.entity.stop.HistoryBusStop
import it.solnolia.webus.database.room.extra.entity.stop.HistoryPlace
import it.solnolia.webus.database.room.extra.entity.stop.HistoryTrainStop

@Database(
    entities = [
        FavouriteBusStop::class,
        FavouriteTrainStop::class,
        Notice2::class,
        NoticeStop::class,
        NoticeRoute::class,
        NoticeRead::class,
        HistoryBusStop::class,
        HistoryTrainStop::class,
        HistoryPlace::class
    ],
    version = 5
)
abstract class WeBusExtraDatabase : RoomDatabase() {
    /**
     * Each getter returns a Room-generated DAO bound to this database; the getter names do not
     * match the DAO types they return, so callers must go by the return type.
     */
    abstract fun getFavStopDao(): FavStopDao
    abstract fun getRouteDao(): FavouriteTrainStopDao
    abstract fun getStopDao(): HistoryBusStopDao
    abstract fun getTripDao(): LineExtraDao
    abstract fun getSettingsDao(): HistoryTrainStopDao
    abstract fun getLineDao(): NoticeDao
    companion object {
        @Volatile
        private var instance: WeBusExtraDatabase? = null

        /**
         * Getter dell'istanza del database.
         *
         * @return l'istanza del database
         */
        fun getInstance(): WeBusExtraDatabase? {
            return instance
        }

        /**
         * Setter dell'istanza del database.
         *
         * @param database nuova istanza di database
         */
        fun setInstance(database: WeBusExtraDatabase?) {
            instance = database
        }

        /**
         * Ottiene l'istanza del database, se esiste l'istanza di
         * database, in caso contrario ne crea una nuova.
         *
         * @param context contesto dell'applicazione
         * @return database utilizzato dall'applicazione
         */
        fun getDatabase(context: Context): WeBusExtraDatabase? {
            // First check without the lock, so once the instance exists later calls never contend
            // for the monitor.
            var database = getInstance()
            if (database == null) {
                synchronized(this) {
                    // Second check under the lock stops two threads that both saw null from
                    // building two databases.
                    database = getInstance() ?: try {
                                // Room starts from the file's stored version and applies each
                                // migration in turn, so a version 2 file runs 2To3, then 3To4,
                                // then 4To5; the chain must run unbroken up to the version
                                // declared above.
                                Room.databaseBuilder(
                                        context.applicationContext,
                                        WeBusExtraDatabase::class.java, "webus_extra"
                                )
                                        .addMigrations(
                                                ExtraMigrations.getMigration1To2(),
                                                ExtraMigrations.getMigration2To3(),
                                                ExtraMigrations.getMigration3To4(),
                                                ExtraMigrations.getMigration4To5()
                                        )
                                        .build()
                            } catch (ex: Exception) {
                                // A failed build is only printed, and the result becomes null
                                // rather than an exception for the caller.
                                ex.printStackTrace()
                                null
                            }
                    // A null from a failed build is stored as well, so the next call sees null and
                    // tries to build again.
                    setInstance(database)
                }
            }
            // Callers must handle null, because a failed build returns null instead of throwing.
            return database
        }
    }
}
