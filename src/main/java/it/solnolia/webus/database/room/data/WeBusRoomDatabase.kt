/*
 * Opens the app's Room database from a file downloaded into filesDir as webus.db and hands out one
 * shared instance through the companion object. getDatabase checks a disabled flag, the file's
 * presence and its SQLite header before building. On a missing or invalid file it stores version
 * "0", drops the cached instance and returns null, so every caller must handle null.
 * reloadDatabase and deleteLegacyDatabase clear the instance or the file, and the next getDatabase
 * call decides again from what is on disk.
 */
package it.solnolia.webus.database.room.data

import android.content.Context
import android.preference.PreferenceManager
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import it.solnolia.webus.database.room.data.model.BusStop
import it.solnolia.webus.database.room.data.model.CalendarDate
import it.solnolia.webus.database.room.data.model.WeBusMigrations
import it.solnolia.webus.database.room.data.model.Reseller
import it.solnolia.webus.database.room.data.model.Route
import it.solnolia.webus.database.room.data.model.RouteStop
import it.solnolia.webus.database.room.data.model.TrainStop
import it.solnolia.webus.database.room.data.dao.CalendarDatesDao
import it.solnolia.webus.database.room.data.dao.ResellerDao
import it.solnolia.webus.database.room.data.dao.RouteDao
import it.solnolia.webus.database.room.data.dao.StopDao
import it.solnolia.webus.database.room.data.dao.TrainStopDao
import it.solnolia.webus.util.PreferenceKeys
import java.io.File
import java.io.FileReader

@Database(
        entities = [BusStop::class,
            TrainStop::class,
            Reseller::class,
            Route::class,
            RouteStop::class,
            CalendarDate::class], version = 2, exportSchema = false
)
abstract class WeBusRoomDatabase : RoomDatabase() {
    abstract fun stopDao(): StopDao
    abstract fun calendarDatesDao(): CalendarDatesDao
    abstract fun resellerDao(): ResellerDao
    abstract fun routeDao(): RouteDao
    abstract fun trainStopDao(): TrainStopDao

    companion object {
        /**
         * Volatile so that the unsynchronized first read in getDatabase sees an instance written
         * by another thread inside the lock.
         */
        @Volatile
        private var INSTANCE: WeBusRoomDatabase? = null
        /**
         * While true, getDatabase returns null before looking at any file.
         */
        private var DATABASEDISABLED: Boolean = false

        fun isDisabled(): Boolean = DATABASEDISABLED
        fun updateDisabled(value: Boolean) { DATABASEDISABLED = value }
        /**
         * Drops the cached instance, so the next getDatabase builds a new one. It is not closed:
         * DAOs and Room LiveData taken from it may still query it, and a closed instance reopens
         * its file, by then deleted by DBService, as an empty database that the next instance
         * keeps. The context argument is unused.
         */
        fun resetInstance(context: Context) {
            INSTANCE = null
        }
        /**
         * Drops the cached instance and opens the downloaded file anew, then runs onReloaded.
         */
        fun reloadDatabase(context: Context, onReloaded: () -> Unit) {
            resetInstance(context)
            // Removes Room's own copy in the app's databases directory, so the next build finds no
            // database and copies the filesDir file again through createFromFile.
            context.deleteDatabase("webus.db")
            getDatabase(context)
            onReloaded()
        }
        /**
         * Deletes the filesDir copy and stores version "0" only when the file exists; onDeleted
         * runs either way, even if the delete fails.
         */
        fun deleteLegacyDatabase(context: Context, onDeleted: (() -> Unit)?) {
            val customDbName = "webus.db"
            val customDbFile = File(context.filesDir, customDbName)
            if (customDbFile.exists()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PreferenceKeys.Companion.databaseCurrentVersionKey, "0").apply()
                customDbFile.delete()
            }
            onDeleted?.invoke()
        }
        /**
         * Reads the first 16 characters and compares them with the standard SQLite file header. A
         * missing, unreadable or shorter file, or any read error, gives false.
         */
        private fun isSqliteFile(pathToTest: String): Boolean {
            val file = File(pathToTest)
            var isSqlite = false

            if (file.exists() && file.canRead()) {
                try {
                    val fileReader = FileReader(file)
                    val charArray = CharArray(16)
                    fileReader.read(charArray,0,16)
                    val stringFile = String(charArray)
                    fileReader.close()

                    isSqlite = (stringFile == "SQLite format 3\u0000")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            return isSqlite
        }
        fun getDatabase(context: Context, db: String? = null): WeBusRoomDatabase? {
            return try {
                if(isDisabled()) return null
                val customDbName = "webus.db"
                val customDbFile = File(context.filesDir, customDbName)
                // Without the downloaded file nothing can be opened, so the stored version is set
                // to "0" and the cached instance is dropped, even if one is still in use.
                if(!customDbFile.exists()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(PreferenceKeys.Companion.databaseCurrentVersionKey, "0").apply()
                    INSTANCE = null
                    return null
                }
                //Check if the file is a SQLite database
                val isSQLite = isSqliteFile(customDbFile.absolutePath)

                // A file that fails the header check is also deleted, so the next call takes the
                // missing-file path above.
                if(!isSQLite) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PreferenceKeys.Companion.databaseCurrentVersionKey, "0").apply()
                    customDbFile.delete()
                    INSTANCE = null
                    return null
                }
                // if the INSTANCE is not null, then return it,
                // if it is, then create the database
                return INSTANCE ?: synchronized(this) {
                    INSTANCE?.let { return it }
                    // A failing build is caught here and stores null, so the next call tries again
                    // instead of keeping a broken instance.
                    val instance = try {
                        Room.databaseBuilder(
                            context.applicationContext,
                            WeBusRoomDatabase::class.java,
                            customDbName
                        ).fallbackToDestructiveMigration()
                            .fallbackToDestructiveMigrationOnDowngrade()
                            .createFromFile(File(context.filesDir, customDbName))
                            .addMigrations(WeBusMigrations.getMIGRATION_1_2()).build()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    INSTANCE = instance
                    instance
                }
            } catch(e: Exception) {
                // Any other exception, such as one from preferences or file access, also ends as
                // null.
                null;
            }
        }
    }
}
