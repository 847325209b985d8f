/*
 * Implements the Room database holding the fav_stops and fav_stations tables, notices with their
 * linked stops, routes and read flags, and the history tables for bus stops, train stops and
 * places. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the
 * nine tables, and that turns on foreign keys each time a connection opens.
 * createInvalidationTracker names the same nine tables so observers hear of writes. clearAllTables
 * empties all nine tables in one transaction. Six getters each build one DAO lazily, using this
 * object's monitor as a shared lock, and getRequiredTypeConverters reports which converter classes
 * each DAO interface needs.
 */
package it.solnolia.webus.database.room.extra;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import it.solnolia.webus.database.room.extra.dao.FavStopDao;
import it.solnolia.webus.database.room.extra.dao.FavStopDaoImpl;
import it.solnolia.webus.database.room.extra.dao.FavStationDaoImpl;
import it.solnolia.webus.database.room.extra.dao.FavouriteTrainStopDao;
import it.solnolia.webus.database.room.extra.dao.HistoryBusStopDao;
import it.solnolia.webus.database.room.extra.dao.HistoryDaoImpl;
import it.solnolia.webus.database.room.extra.dao.HistoryPlaceDao;
import it.solnolia.webus.database.room.extra.dao.HistoryTrainStopDao;
import it.solnolia.webus.database.room.extra.dao.HistoryTrainStopDao2;
import it.solnolia.webus.database.room.extra.dao.LineExtraDao;
import it.solnolia.webus.database.room.extra.dao.NoticeDao;
import it.solnolia.webus.database.room.extra.dao.NoticeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeBusExtraDatabase_Impl extends WeBusExtraDatabase {
  // Cached FavStopDaoImpl handed out by getFavStopDao. It is volatile so that the unlocked null
  // check in the getter sees an instance fully published by another thread.
  private volatile FavStopDao favouriteBusStopDao;

  // Cached FavStationDaoImpl handed out by getRouteDao, guarded the same way as the field above.
  private volatile FavouriteTrainStopDao favouriteTrainStopDao;

  // Cached HistoryDaoImpl handed out by getStopDao.
  private volatile HistoryBusStopDao noticeDao;

  // Cached HistoryTrainStopDao2 handed out by getSettingsDao.
  private volatile HistoryTrainStopDao historyDao;

  // Cached HistoryPlaceDao handed out by getTripDao.
  private volatile LineExtraDao noticeRouteDao;

  // Cached NoticeDaoImpl handed out by getLineDao.
  private volatile NoticeDao readNoticeDao;

  // Room calls this once while building the database. The helper it returns opens the file lazily,
  // and the delegate callbacks below run on that first open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 5 with the file's stored user version to choose between
    // creating, migrating or plainly opening the file. The two strings after the delegate are the
    // identity hash and the legacy hash, which it checks against the row stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // This runs only for a brand-new file. IF NOT EXISTS keeps it harmless if a table is
        // already present. Both favourite tables use stop_id as the whole primary key, so a stop
        // id can appear once per table, next to its order value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `fav_stops` (`stop_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`stop_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `fav_stations` (`stop_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`stop_id`))");
        // Only id is the key here. The five TEXT columns may be null, while bus, train, stop and
        // order must always hold an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notices` (`id` INTEGER NOT NULL, `title` TEXT, `text` TEXT, `link` TEXT, `type` TEXT, `icon` TEXT, `bus` INTEGER NOT NULL, `train` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is (notice_id, stop_id), so one notice can link to many stops but to each stop
        // only once. ON DELETE CASCADE removes these links when their notice row is deleted, but
        // only while foreign keys are enabled, which onOpen ensures.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notice_stops` (`stop_id` INTEGER NOT NULL, `notice_id` INTEGER NOT NULL, PRIMARY KEY(`notice_id`, `stop_id`), FOREIGN KEY(`notice_id`) REFERENCES `notices`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // agency_id is nullable and not part of the key. A second row with the same notice_id and
        // route_id therefore conflicts even when its agency_id differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notice_routes` (`notice_id` INTEGER NOT NULL, `route_id` TEXT NOT NULL, `agency_id` TEXT, PRIMARY KEY(`notice_id`, `route_id`), FOREIGN KEY(`notice_id`) REFERENCES `notices`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // notice_id is the whole key, so each notice has at most one read row. That row cascades
        // away with its notice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `read_notices` (`notice_id` INTEGER NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`notice_id`), FOREIGN KEY(`notice_id`) REFERENCES `notices`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each stop id gets one row holding a not-null times_opened counter and a last_opened
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_bus_stops` (`stop_id` INTEGER NOT NULL, `times_opened` INTEGER NOT NULL, `last_opened` INTEGER NOT NULL, PRIMARY KEY(`stop_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_train_stops` (`stop_id` INTEGER NOT NULL, `times_opened` INTEGER NOT NULL, `last_opened` INTEGER NOT NULL, PRIMARY KEY(`stop_id`))");
        // The key is the pair of names, so lat and lon are not part of identity. A place with the
        // same two names but different coordinates maps to the same row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_places` (`primary_name` TEXT NOT NULL, `secondary_name` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `times_opened` INTEGER NOT NULL, `last_opened` INTEGER NOT NULL, PRIMARY KEY(`primary_name`, `secondary_name`))");
        // room_master_table keeps the identity hash in the row with id 42. On later opens
        // RoomOpenHelper reads it back to confirm that the file matches this schema. INSERT OR
        // REPLACE overwrites any older value.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cef6bce6f32a3ece048225acbe0ddf17')");
      }

      // RoomOpenHelper calls this when it falls back to a destructive migration, then calls
      // createAllTables to rebuild. Every table drop uses IF EXISTS, so a partly built file does
      // not make it fail.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `fav_stops`");
        db.execSQL("DROP TABLE IF EXISTS `fav_stations`");
        db.execSQL("DROP TABLE IF EXISTS `notices`");
        db.execSQL("DROP TABLE IF EXISTS `notice_stops`");
        db.execSQL("DROP TABLE IF EXISTS `notice_routes`");
        db.execSQL("DROP TABLE IF EXISTS `read_notices`");
        db.execSQL("DROP TABLE IF EXISTS `history_bus_stops`");
        db.execSQL("DROP TABLE IF EXISTS `history_train_stops`");
        db.execSQL("DROP TABLE IF EXISTS `history_places`");
        // Callbacks are told about the destructive migration only after every table is gone, so
        // they see the empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // This runs after createAllTables, so callbacks can seed rows into tables that already
        // exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is saved before anything else, because the base class and the
        // invalidation tracker work through mDatabase.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker gets the connection before user callbacks run, so any queries those
        // callbacks start are already observed.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Before migrations run, this removes Room's FTS content-sync triggers, if there are any,
        // so that migration SQL is not disturbed by them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing has to be restored after migrating, because this schema declares no views and no
      // FTS tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // RoomOpenHelper runs this check when it needs to confirm the schema, for example after
      // migrations. A false result stops the database from opening, and the message is shown. Each
      // table is checked in turn, and the first mismatch returns at once.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFavStops = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are the name, the SQL type, notNull, the position in the primary
        // key (0 means the column is not part of the key), and the default value. Here stop_id is
        // key column 1 and order is 0, which matches PRIMARY KEY(`stop_id`) in createAllTables.
        _columnsFavStops.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavStops.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavStops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavStops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavStops = new TableInfo("fav_stops", _columnsFavStops, _foreignKeysFavStops, _indicesFavStops);
        // TableInfo.read reads the live table's columns, foreign keys and indices from SQLite.
        // Equality then compares them with the expected description built above.
        final TableInfo _existingFavStops = TableInfo.read(db, "fav_stops");
        if (!_infoFavStops.equals(_existingFavStops)) {
          // The message names both the table and its model class, and prints the expected and
          // found definitions so a wrong migration can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "fav_stops(it.solnolia.webus.database.room.extra.model.favourite.FavouriteBusStop).\n"
                  + " Expected:\n" + _infoFavStops + "\n"
                  + " Found:\n" + _existingFavStops);
        }
        final HashMap<String, TableInfo.Column> _columnsFavStations = new HashMap<String, TableInfo.Column>(2);
        _columnsFavStations.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavStations.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavStations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavStations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavStations = new TableInfo("fav_stations", _columnsFavStations, _foreignKeysFavStations, _indicesFavStations);
        final TableInfo _existingFavStations = TableInfo.read(db, "fav_stations");
        if (!_infoFavStations.equals(_existingFavStations)) {
          return new RoomOpenHelper.ValidationResult(false, "fav_stations(it.solnolia.webus.database.room.extra.model.favourite.FavouriteTrainStop).\n"
                  + " Expected:\n" + _infoFavStations + "\n"
                  + " Found:\n" + _existingFavStations);
        }
        final HashMap<String, TableInfo.Column> _columnsNotices = new HashMap<String, TableInfo.Column>(10);
        _columnsNotices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("bus", new TableInfo.Column("bus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("train", new TableInfo.Column("train", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("stop", new TableInfo.Column("stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotices.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotices = new TableInfo("notices", _columnsNotices, _foreignKeysNotices, _indicesNotices);
        final TableInfo _existingNotices = TableInfo.read(db, "notices");
        if (!_infoNotices.equals(_existingNotices)) {
          return new RoomOpenHelper.ValidationResult(false, "notices(it.solnolia.webus.database.room.extra.model.Notice).\n"
                  + " Expected:\n" + _infoNotices + "\n"
                  + " Found:\n" + _existingNotices);
        }
        final HashMap<String, TableInfo.Column> _columnsNoticeStops = new HashMap<String, TableInfo.Column>(2);
        // The positions follow the order in the DDL, not the order of the columns. PRIMARY
        // KEY(`notice_id`, `stop_id`) makes notice_id position 1 and stop_id position 2, even
        // though stop_id is declared first.
        _columnsNoticeStops.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeStops.put("notice_id", new TableInfo.Column("notice_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeStops = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must match the DDL for notice_stops
        // exactly, or a migrated table without the cascade fails this check.
        _foreignKeysNoticeStops.add(new TableInfo.ForeignKey("notices", "CASCADE", "NO ACTION", Arrays.asList("notice_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesNoticeStops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeStops = new TableInfo("notice_stops", _columnsNoticeStops, _foreignKeysNoticeStops, _indicesNoticeStops);
        final TableInfo _existingNoticeStops = TableInfo.read(db, "notice_stops");
        if (!_infoNoticeStops.equals(_existingNoticeStops)) {
          return new RoomOpenHelper.ValidationResult(false, "notice_stops(it.solnolia.webus.database.room.extra.model.NoticeStop).\n"
                  + " Expected:\n" + _infoNoticeStops + "\n"
                  + " Found:\n" + _existingNoticeStops);
        }
        final HashMap<String, TableInfo.Column> _columnsNoticeRoutes = new HashMap<String, TableInfo.Column>(3);
        _columnsNoticeRoutes.put("notice_id", new TableInfo.Column("notice_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // route_id is key position 2 after notice_id. agency_id stays at 0 and is not notNull,
        // matching its nullable TEXT column.
        _columnsNoticeRoutes.put("route_id", new TableInfo.Column("route_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNoticeRoutes.put("agency_id", new TableInfo.Column("agency_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoticeRoutes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysNoticeRoutes.add(new TableInfo.ForeignKey("notices", "CASCADE", "NO ACTION", Arrays.asList("notice_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesNoticeRoutes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoticeRoutes = new TableInfo("notice_routes", _columnsNoticeRoutes, _foreignKeysNoticeRoutes, _indicesNoticeRoutes);
        final TableInfo _existingNoticeRoutes = TableInfo.read(db, "notice_routes");
        if (!_infoNoticeRoutes.equals(_existingNoticeRoutes)) {
          return new RoomOpenHelper.ValidationResult(false, "notice_routes(it.solnolia.webus.database.room.extra.model.NoticeRoute).\n"
                  + " Expected:\n" + _infoNoticeRoutes + "\n"
                  + " Found:\n" + _existingNoticeRoutes);
        }
        final HashMap<String, TableInfo.Column> _columnsReadNotices = new HashMap<String, TableInfo.Column>(2);
        _columnsReadNotices.put("notice_id", new TableInfo.Column("notice_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNotices.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadNotices = new HashSet<TableInfo.ForeignKey>(1);
        // This is the same cascade rule as for the other two child tables of notices. A migration
        // that rebuilds read_notices must keep it.
        _foreignKeysReadNotices.add(new TableInfo.ForeignKey("notices", "CASCADE", "NO ACTION", Arrays.asList("notice_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReadNotices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadNotices = new TableInfo("read_notices", _columnsReadNotices, _foreignKeysReadNotices, _indicesReadNotices);
        final TableInfo _existingReadNotices = TableInfo.read(db, "read_notices");
        if (!_infoReadNotices.equals(_existingReadNotices)) {
          return new RoomOpenHelper.ValidationResult(false, "read_notices(it.solnolia.webus.database.room.extra.model.NoticeRead).\n"
                  + " Expected:\n" + _infoReadNotices + "\n"
                  + " Found:\n" + _existingReadNotices);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryBusStops = new HashMap<String, TableInfo.Column>(3);
        _columnsHistoryBusStops.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryBusStops.put("times_opened", new TableInfo.Column("times_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryBusStops.put("last_opened", new TableInfo.Column("last_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryBusStops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryBusStops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryBusStops = new TableInfo("history_bus_stops", _columnsHistoryBusStops, _foreignKeysHistoryBusStops, _indicesHistoryBusStops);
        final TableInfo _existingHistoryBusStops = TableInfo.read(db, "history_bus_stops");
        if (!_infoHistoryBusStops.equals(_existingHistoryBusStops)) {
          return new RoomOpenHelper.ValidationResult(false, "history_bus_stops(it.solnolia.webus.database.room.extra.model.histories.HistoryBusStop).\n"
                  + " Expected:\n" + _infoHistoryBusStops + "\n"
                  + " Found:\n" + _existingHistoryBusStops);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryTrainStops = new HashMap<String, TableInfo.Column>(3);
        _columnsHistoryTrainStops.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTrainStops.put("times_opened", new TableInfo.Column("times_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryTrainStops.put("last_opened", new TableInfo.Column("last_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryTrainStops = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryTrainStops = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryTrainStops = new TableInfo("history_train_stops", _columnsHistoryTrainStops, _foreignKeysHistoryTrainStops, _indicesHistoryTrainStops);
        final TableInfo _existingHistoryTrainStops = TableInfo.read(db, "history_train_stops");
        if (!_infoHistoryTrainStops.equals(_existingHistoryTrainStops)) {
          return new RoomOpenHelper.ValidationResult(false, "history_train_stops(it.solnolia.webus.database.room.extra.model.histories.HistoryTrainStop).\n"
                  + " Expected:\n" + _infoHistoryTrainStops + "\n"
                  + " Found:\n" + _existingHistoryTrainStops);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryPlaces = new HashMap<String, TableInfo.Column>(6);
        // Both name columns sit in the key, at positions 1 and 2. The REAL coordinates and the
        // counters sit at 0.
        _columnsHistoryPlaces.put("primary_name", new TableInfo.Column("primary_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPlaces.put("secondary_name", new TableInfo.Column("secondary_name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPlaces.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPlaces.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPlaces.put("times_opened", new TableInfo.Column("times_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryPlaces.put("last_opened", new TableInfo.Column("last_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryPlaces = new TableInfo("history_places", _columnsHistoryPlaces, _foreignKeysHistoryPlaces, _indicesHistoryPlaces);
        final TableInfo _existingHistoryPlaces = TableInfo.read(db, "history_places");
        if (!_infoHistoryPlaces.equals(_existingHistoryPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "history_places(it.solnolia.webus.database.room.extra.model.histories.HistoryPlace).\n"
                  + " Expected:\n" + _infoHistoryPlaces + "\n"
                  + " Found:\n" + _existingHistoryPlaces);
        }
        // Reaching this point means all nine tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cef6bce6f32a3ece048225acbe0ddf17", "e7059f48a4896ea7890d9fe0785c47bf");
    // The file name comes from the Room configuration. A null name, as with an in-memory builder,
    // makes the standard framework helper use an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so whoever builds the database decides which
    // SQLite implementation backs it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views that would map
    // onto base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables in createAllTables. A table left off this list would still
    // be written to, but observers would never be told of the change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fav_stops","fav_stations","notices","notice_stops","notice_routes","read_notices","history_bus_stops","history_train_stops","history_places");
  }

  // Every row in all nine tables is deleted in a single transaction, after which the file is
  // checkpointed and vacuumed. The schema and the master row survive.
  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the builder allowed main-thread queries.
    // Deleting and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `fav_stops`");
      _db.execSQL("DELETE FROM `fav_stations`");
      // With enforcement on, deleting the notices also cascades into notice_stops, notice_routes
      // and read_notices. The three explicit deletes after it then find little or nothing left.
      _db.execSQL("DELETE FROM `notices`");
      _db.execSQL("DELETE FROM `notice_stops`");
      _db.execSQL("DELETE FROM `notice_routes`");
      _db.execSQL("DELETE FROM `read_notices`");
      _db.execSQL("DELETE FROM `history_bus_stops`");
      _db.execSQL("DELETE FROM `history_train_stops`");
      _db.execSQL("DELETE FROM `history_places`");
      // If any delete throws, this line is skipped and endTransaction rolls everything back, so
      // the tables are either all emptied or left untouched.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Foreign keys are switched back on only after the transaction has closed, which mirrors the
      // pre-Lollipop switch-off above.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the logged deletions into the main database file. The cursor
      // is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller still has an outer transaction open,
      // the file is not compacted this time.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map keys are the DAO interfaces, and each value is the list of converter classes
    // declared by the class that the matching getter builds. Room's base class checks this list
    // against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FavStopDao.class, FavStopDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavouriteTrainStopDao.class, FavStationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryBusStopDao.class, HistoryDaoImpl.getRequiredConverters());
    // HistoryTrainStopDao is paired with HistoryTrainStopDao2, the same class that getSettingsDao
    // builds. This keeps each entry matched to the class it actually instantiates.
    _typeConvertersMap.put(HistoryTrainStopDao.class, HistoryTrainStopDao2.getRequiredConverters());
    // LineExtraDao is paired with HistoryPlaceDao, the same class that getTripDao builds.
    _typeConvertersMap.put(LineExtraDao.class, HistoryPlaceDao.getRequiredConverters());
    _typeConvertersMap.put(NoticeDao.class, NoticeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FavStopDao getFavStopDao() {
    // This is double-checked locking. The unlocked read serves the common case, and the second
    // null check under the lock makes racing first callers build only one FavStopDaoImpl.
    if (favouriteBusStopDao != null) {
      return favouriteBusStopDao;
    } else {
      // All six getters lock on this same monitor. Creating one DAO therefore briefly blocks the
      // first-time creation of the others, but not the fast path.
      synchronized(this) {
        if(favouriteBusStopDao == null) {
          favouriteBusStopDao = new FavStopDaoImpl(this);
        }
        return favouriteBusStopDao;
      }
    }
  }

  @Override
  public FavouriteTrainStopDao getRouteDao() {
    // This follows the same lazy pattern, building a FavStationDaoImpl the first time it is
    // needed.
    if (favouriteTrainStopDao != null) {
      return favouriteTrainStopDao;
    } else {
      synchronized(this) {
        if(favouriteTrainStopDao == null) {
          favouriteTrainStopDao = new FavStationDaoImpl(this);
        }
        return favouriteTrainStopDao;
      }
    }
  }

  @Override
  public HistoryBusStopDao getStopDao() {
    // This follows the same lazy pattern, building a HistoryDaoImpl into noticeDao.
    if (noticeDao != null) {
      return noticeDao;
    } else {
      synchronized(this) {
        if(noticeDao == null) {
          noticeDao = new HistoryDaoImpl(this);
        }
        return noticeDao;
      }
    }
  }

  @Override
  public HistoryTrainStopDao getSettingsDao() {
    // This follows the same lazy pattern, building a HistoryTrainStopDao2 into historyDao.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryTrainStopDao2(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public LineExtraDao getTripDao() {
    // This follows the same lazy pattern, building a HistoryPlaceDao into noticeRouteDao.
    if (noticeRouteDao != null) {
      return noticeRouteDao;
    } else {
      synchronized(this) {
        if(noticeRouteDao == null) {
          noticeRouteDao = new HistoryPlaceDao(this);
        }
        return noticeRouteDao;
      }
    }
  }

  @Override
  public NoticeDao getLineDao() {
    // This follows the same lazy pattern, building a NoticeDaoImpl into readNoticeDao. Every DAO
    // gets this database instance, so all of them share its open helper and transactions.
    if (readNoticeDao != null) {
      return readNoticeDao;
    } else {
      synchronized(this) {
        if(readNoticeDao == null) {
          readNoticeDao = new NoticeDaoImpl(this);
        }
        return readNoticeDao;
      }
    }
  }
}
