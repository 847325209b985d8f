/*
 * Backs WeBusRoomDatabase with six FTS4 virtual tables in SQLite at schema version 2, and hands
 * out one lazily built DAO for each kind of data. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates those tables, which Room drives when the file is created,
 * migrated or opened. onOpen then stores the connection and starts invalidation tracking.
 * createInvalidationTracker points change tracking at each table's _content shadow table.
 * clearAllTables empties all six tables in one transaction off the main thread. Every DAO getter
 * builds its implementation against this instance, so all DAOs share its connection and
 * transaction state.
 */
package it.solnolia.webus.database.room.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import it.solnolia.webus.database.room.data.dao.CalendarDateDaoImpl;
import it.solnolia.webus.database.room.data.dao.CalendarDatesDao;
import it.solnolia.webus.database.room.data.dao.ResellerDao;
import it.solnolia.webus.database.room.data.dao.ResellerDaoImpl;
import it.solnolia.webus.database.room.data.dao.RouteDao;
import it.solnolia.webus.database.room.data.dao.RouteDaoImpl;
import it.solnolia.webus.database.room.data.dao.StopDao;
import it.solnolia.webus.database.room.data.dao.StopDaoImpl;
import it.solnolia.webus.database.room.data.dao.TrainStopDao;
import it.solnolia.webus.database.room.data.dao.TrainStopDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeBusRoomDatabase_Impl extends WeBusRoomDatabase {
  // Each of the five volatile fields caches one DAO built on first request; volatile lets the
  // unlocked fast-path read in the getters see a fully constructed instance published by another
  // thread.
  private volatile StopDao stopDao;

  private volatile TrainStopDao trainStopDao;

  // Cached RouteDao, filled and returned by routeDao().
  private volatile RouteDao routeStopDao;

  // Cached ResellerDao, filled and returned by resellerDao().
  private volatile ResellerDao routeDao;

  // Cached CalendarDatesDao, filled and returned by calendarDatesDao().
  private volatile CalendarDatesDao resellerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. The two trailing strings are the identity and legacy hashes
    // that RoomOpenHelper checks against the value kept in room_master_table, to tell whether the
    // on-disk schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a fresh database; FTS4 full-text indexes every column, ignores the declared
        // column types and keeps the rows in shadow tables such as app_stops_content.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_train_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER, `stop_comune` TEXT NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_resellers` USING FTS4(`reseller_id` INTEGER NOT NULL, `reseller_name` TEXT NOT NULL, `reseller_closing_day` TEXT NOT NULL, `reseller_time_am` TEXT NOT NULL, `reseller_time_pm` TEXT NOT NULL, `reseller_location` TEXT NOT NULL, `reseller_cap` TEXT NOT NULL, `reseller_comune` TEXT NOT NULL, `reseller_provincia` TEXT NOT NULL, `reseller_lat` REAL NOT NULL, `reseller_lon` REAL NOT NULL, `reseller_zone` INTEGER NOT NULL, `reseller_parktickets` INTEGER NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes` USING FTS4(`route_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL, `route_short_name` TEXT NOT NULL, `route_background_color` TEXT NOT NULL, `route_text_color` TEXT NOT NULL, `route_border_color` TEXT NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `route_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `app_calendar_dates` USING FTS4(`service_id` TEXT NOT NULL, `date` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
        // Row 42 stores the identity hash; on later opens RoomOpenHelper reads it back and throws
        // if it differs from the hash given to the helper, catching schema changes made without a
        // version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46dcb3f169a0f7792fca660f4e057cad')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; dropping a virtual table also removes its shadow tables,
        // and callbacks hear of it only after all six tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `app_stops`");
        _db.execSQL("DROP TABLE IF EXISTS `app_train_stops`");
        _db.execSQL("DROP TABLE IF EXISTS `app_resellers`");
        _db.execSQL("DROP TABLE IF EXISTS `app_routes`");
        _db.execSQL("DROP TABLE IF EXISTS `app_routes_stops`");
        _db.execSQL("DROP TABLE IF EXISTS `app_calendar_dates`");
        // mCallbacks may be null, hence the same guard here and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so registered callbacks can seed rows into tables that
        // already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before tracking is initialised and before callbacks run, so
        // both work against the connection that has just been opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before any migration step runs, so migration
        // SQL can rebuild tables without old triggers firing on them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored afterwards, since none of the FTS4 tables above declares an external
      // content table that would need sync triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables in creation order and returns at the first mismatch, so a report names
      // only one table. An invalid result makes Room fail the open or migration, showing the
      // Expected/Found text.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // FtsTableInfo compares the table name, the set of column names and the FTS options parsed
        // from the create SQL, not column types. Changing stop_zone from INTEGER to TEXT alone
        // would still pass, while renaming or adding a column would fail.
        final HashSet<String> _columnsAppStops = new HashSet<String>(6);
        _columnsAppStops.add("stop_id");
        _columnsAppStops.add("stop_name");
        _columnsAppStops.add("stop_location");
        _columnsAppStops.add("stop_lat");
        _columnsAppStops.add("stop_lon");
        _columnsAppStops.add("stop_zone");
        final FtsTableInfo _infoAppStops = new FtsTableInfo("app_stops", _columnsAppStops, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER)");
        // Reads the table's actual column names and stored create SQL from the opened file for the
        // comparison.
        final FtsTableInfo _existingAppStops = FtsTableInfo.read(_db, "app_stops");
        if (! _infoAppStops.equals(_existingAppStops)) {
          return new RoomOpenHelper.ValidationResult(false, "app_stops(it.solnolia.webus.database.room.data.model.BusStop).\n"
                  + " Expected:\n" + _infoAppStops + "\n"
                  + " Found:\n" + _existingAppStops);
        }
        final HashSet<String> _columnsAppTrainStops = new HashSet<String>(7);
        _columnsAppTrainStops.add("stop_id");
        _columnsAppTrainStops.add("stop_name");
        _columnsAppTrainStops.add("stop_location");
        _columnsAppTrainStops.add("stop_lat");
        _columnsAppTrainStops.add("stop_lon");
        _columnsAppTrainStops.add("stop_zone");
        _columnsAppTrainStops.add("stop_comune");
        final FtsTableInfo _infoAppTrainStops = new FtsTableInfo("app_train_stops", _columnsAppTrainStops, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_train_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `stop_name` TEXT NOT NULL, `stop_location` TEXT, `stop_lat` REAL NOT NULL, `stop_lon` REAL NOT NULL, `stop_zone` INTEGER, `stop_comune` TEXT NOT NULL)");
        final FtsTableInfo _existingAppTrainStops = FtsTableInfo.read(_db, "app_train_stops");
        if (! _infoAppTrainStops.equals(_existingAppTrainStops)) {
          return new RoomOpenHelper.ValidationResult(false, "app_train_stops(it.solnolia.webus.database.room.data.model.TrainStop).\n"
                  + " Expected:\n" + _infoAppTrainStops + "\n"
                  + " Found:\n" + _existingAppTrainStops);
        }
        final HashSet<String> _columnsAppResellers = new HashSet<String>(13);
        _columnsAppResellers.add("reseller_id");
        _columnsAppResellers.add("reseller_name");
        _columnsAppResellers.add("reseller_closing_day");
        _columnsAppResellers.add("reseller_time_am");
        _columnsAppResellers.add("reseller_time_pm");
        _columnsAppResellers.add("reseller_location");
        _columnsAppResellers.add("reseller_cap");
        _columnsAppResellers.add("reseller_comune");
        _columnsAppResellers.add("reseller_provincia");
        _columnsAppResellers.add("reseller_lat");
        _columnsAppResellers.add("reseller_lon");
        _columnsAppResellers.add("reseller_zone");
        _columnsAppResellers.add("reseller_parktickets");
        final FtsTableInfo _infoAppResellers = new FtsTableInfo("app_resellers", _columnsAppResellers, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_resellers` USING FTS4(`reseller_id` INTEGER NOT NULL, `reseller_name` TEXT NOT NULL, `reseller_closing_day` TEXT NOT NULL, `reseller_time_am` TEXT NOT NULL, `reseller_time_pm` TEXT NOT NULL, `reseller_location` TEXT NOT NULL, `reseller_cap` TEXT NOT NULL, `reseller_comune` TEXT NOT NULL, `reseller_provincia` TEXT NOT NULL, `reseller_lat` REAL NOT NULL, `reseller_lon` REAL NOT NULL, `reseller_zone` INTEGER NOT NULL, `reseller_parktickets` INTEGER NOT NULL)");
        final FtsTableInfo _existingAppResellers = FtsTableInfo.read(_db, "app_resellers");
        if (! _infoAppResellers.equals(_existingAppResellers)) {
          return new RoomOpenHelper.ValidationResult(false, "app_resellers(it.solnolia.webus.database.room.data.model.Reseller).\n"
                  + " Expected:\n" + _infoAppResellers + "\n"
                  + " Found:\n" + _existingAppResellers);
        }
        final HashSet<String> _columnsAppRoutes = new HashSet<String>(6);
        _columnsAppRoutes.add("route_id");
        _columnsAppRoutes.add("agency_id");
        _columnsAppRoutes.add("route_short_name");
        _columnsAppRoutes.add("route_background_color");
        _columnsAppRoutes.add("route_text_color");
        _columnsAppRoutes.add("route_border_color");
        final FtsTableInfo _infoAppRoutes = new FtsTableInfo("app_routes", _columnsAppRoutes, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes` USING FTS4(`route_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL, `route_short_name` TEXT NOT NULL, `route_background_color` TEXT NOT NULL, `route_text_color` TEXT NOT NULL, `route_border_color` TEXT NOT NULL)");
        final FtsTableInfo _existingAppRoutes = FtsTableInfo.read(_db, "app_routes");
        if (! _infoAppRoutes.equals(_existingAppRoutes)) {
          return new RoomOpenHelper.ValidationResult(false, "app_routes(it.solnolia.webus.database.room.data.model.Route).\n"
                  + " Expected:\n" + _infoAppRoutes + "\n"
                  + " Found:\n" + _existingAppRoutes);
        }
        final HashSet<String> _columnsAppRoutesStops = new HashSet<String>(4);
        _columnsAppRoutesStops.add("stop_id");
        _columnsAppRoutesStops.add("route_id");
        _columnsAppRoutesStops.add("service_id");
        _columnsAppRoutesStops.add("agency_id");
        final FtsTableInfo _infoAppRoutesStops = new FtsTableInfo("app_routes_stops", _columnsAppRoutesStops, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_routes_stops` USING FTS4(`stop_id` INTEGER NOT NULL, `route_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
        final FtsTableInfo _existingAppRoutesStops = FtsTableInfo.read(_db, "app_routes_stops");
        if (! _infoAppRoutesStops.equals(_existingAppRoutesStops)) {
          return new RoomOpenHelper.ValidationResult(false, "app_routes_stops(it.solnolia.webus.database.room.data.model.RouteStop).\n"
                  + " Expected:\n" + _infoAppRoutesStops + "\n"
                  + " Found:\n" + _existingAppRoutesStops);
        }
        final HashSet<String> _columnsAppCalendarDates = new HashSet<String>(3);
        _columnsAppCalendarDates.add("service_id");
        _columnsAppCalendarDates.add("date");
        _columnsAppCalendarDates.add("agency_id");
        final FtsTableInfo _infoAppCalendarDates = new FtsTableInfo("app_calendar_dates", _columnsAppCalendarDates, "CREATE VIRTUAL TABLE IF NOT EXISTS `app_calendar_dates` USING FTS4(`service_id` TEXT NOT NULL, `date` TEXT NOT NULL, `agency_id` TEXT NOT NULL)");
        final FtsTableInfo _existingAppCalendarDates = FtsTableInfo.read(_db, "app_calendar_dates");
        if (! _infoAppCalendarDates.equals(_existingAppCalendarDates)) {
          return new RoomOpenHelper.ValidationResult(false, "app_calendar_dates(it.solnolia.webus.database.room.data.model.CalendarDate).\n"
                  + " Expected:\n" + _infoAppCalendarDates + "\n"
                  + " Found:\n" + _existingAppCalendarDates);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "46dcb3f169a0f7792fca660f4e057cad", "f4d64270ad84c80d840818e0640df0a3");
    // The configured name picks the database file; a null name gives SQLite an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the real helper, and the callback above runs
    // through it when the database is first opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Triggers cannot be attached to virtual tables, so each FTS4 table is mapped to its _content
    // shadow table and change tracking watches writes there. For example, an insert into
    // app_routes shows up as a change to app_routes_content and is reported to observers of
    // app_routes.
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(6);
    shadowTablesMap.put("app_stops", "app_stops_content");
    shadowTablesMap.put("app_train_stops", "app_train_stops_content");
    shadowTablesMap.put("app_resellers", "app_resellers_content");
    shadowTablesMap.put("app_routes", "app_routes_content");
    shadowTablesMap.put("app_routes_stops", "app_routes_stops_content");
    shadowTablesMap.put("app_calendar_dates", "app_calendar_dates_content");
    // Empty because the schema defines no views.
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "app_stops","app_train_stops","app_resellers","app_routes","app_routes_stops","app_calendar_dates");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six deletes share one transaction; if any of them throws, setTransactionSuccessful is
      // never reached and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_stops`");
      _db.execSQL("DELETE FROM `app_train_stops`");
      _db.execSQL("DELETE FROM `app_resellers`");
      _db.execSQL("DELETE FROM `app_routes`");
      _db.execSQL("DELETE FROM `app_routes_stops`");
      _db.execSQL("DELETE FROM `app_calendar_dates`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even on failure. The full WAL checkpoint then
      // copies the logged pages into the main file before it is compacted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes its implementation needs, so Room can
    // check them against the converters supplied to the database builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StopDao.class, StopDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrainStopDao.class, TrainStopDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RouteDao.class, RouteDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ResellerDao.class, ResellerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarDatesDao.class, CalendarDateDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: once the DAO exists, the unlocked read returns it without locking. The
  // second null check under the lock stops two racing threads from each building one, so only one
  // StopDaoImpl exists per database.
  @Override
  public StopDao stopDao() {
    if (stopDao != null) {
      return stopDao;
    } else {
      synchronized(this) {
        if(stopDao == null) {
          stopDao = new StopDaoImpl(this);
        }
        return stopDao;
      }
    }
  }

  // Same double-checked pattern as stopDao(), caching one TrainStopDaoImpl in trainStopDao.
  @Override
  public TrainStopDao trainStopDao() {
    if (trainStopDao != null) {
      return trainStopDao;
    } else {
      synchronized(this) {
        if(trainStopDao == null) {
          trainStopDao = new TrainStopDaoImpl(this);
        }
        return trainStopDao;
      }
    }
  }

  // Same pattern; the RouteDaoImpl is kept in the routeStopDao field.
  @Override
  public RouteDao routeDao() {
    if (routeStopDao != null) {
      return routeStopDao;
    } else {
      synchronized(this) {
        if(routeStopDao == null) {
          routeStopDao = new RouteDaoImpl(this);
        }
        return routeStopDao;
      }
    }
  }

  // Same pattern; the ResellerDaoImpl is kept in the routeDao field.
  @Override
  public ResellerDao resellerDao() {
    if (routeDao != null) {
      return routeDao;
    } else {
      synchronized(this) {
        if(routeDao == null) {
          routeDao = new ResellerDaoImpl(this);
        }
        return routeDao;
      }
    }
  }

  // Same pattern; the CalendarDateDaoImpl is kept in the resellerDao field.
  @Override
  public CalendarDatesDao calendarDatesDao() {
    if (resellerDao != null) {
      return resellerDao;
    } else {
      synchronized(this) {
        if(resellerDao == null) {
          resellerDao = new CalendarDateDaoImpl(this);
        }
        return resellerDao;
      }
    }
  }
}
