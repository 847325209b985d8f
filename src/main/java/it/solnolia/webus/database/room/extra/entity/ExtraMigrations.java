/*
 * Defines the Room migrations that take the extra database from schema version 1 up to version 5,
 * one fixed step per version. Each step is a single static Migration instance, exposed through its
 * own getter. The steps build on each other in order: 2→3 renames the tables that 1→2 creates, and
 * it also alters a notices table that must already exist at version 2. The 4→5 step changes no
 * schema.
 */
package it.solnolia.webus.database.room.extra.entity;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import it.solnolia.webus.util.LoggingKt;

import kotlin.jvm.internal.Intrinsics;

public final class ExtraMigrations {
    /**
     * Creates one history table for bus stops and one for train stops, each keyed by stop_id so it
     * holds at most one row per stop. times_opened and last_opened have no DEFAULT, so every
     * insert must supply them.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Fails at once with an exception naming the parameter if Room passes a null database.
            Intrinsics.checkNotNullParameter(database,"database");

            database.execSQL("CREATE TABLE history_bus_stop (stop_id INTEGER NOT NULL, times_opened INTEGER NOT NULL, last_opened INTEGER NOT NULL, PRIMARY KEY(stop_id))");
            database.execSQL("CREATE TABLE history_train_stop (stop_id INTEGER NOT NULL, times_opened INTEGER NOT NULL, last_opened INTEGER NOT NULL, PRIMARY KEY(stop_id))");
        }
    };

    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database,"database");

            // A rename keeps the existing rows. It only succeeds if the singular-named tables from
            // 1→2 are present.
            database.execSQL("ALTER TABLE history_train_stop RENAME TO history_train_stops");
            database.execSQL("ALTER TABLE history_bus_stop RENAME TO history_bus_stops");

            // order is quoted because ORDER is an SQL keyword. SQLite only accepts a NOT NULL
            // column added to a table with rows when the column has a default, so existing notices
            // get order 0.
            database.execSQL("ALTER TABLE notices\nADD COLUMN 'order' INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database,"database");

            // The primary key is the pair (primary_name, secondary_name), so one primary name can
            // appear once for each distinct secondary name.
            database.execSQL("CREATE TABLE history_places (primary_name TEXT NOT NULL, secondary_name TEXT NOT NULL DEFAULT '', lat REAL NOT NULL, lon REAL NOT NULL, times_opened INTEGER NOT NULL DEFAULT 0, last_opened INTEGER NOT NULL, PRIMARY KEY(primary_name, secondary_name))");
        }
    };

    /**
     * An empty step still gives Room a path from version 4 to 5. Without it, opening a version 4
     * database fails unless the builder allows destructive fallback.
     */
    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            Intrinsics.checkNotNullParameter(database,"database");
            // No schema changes; the version bump is only logged
            LoggingKt.logDebugObject(this,"MIGRATION", "Fake migration from 4 to 5 of WeBusExtraDatabase");
        }
    };

    /**
     * Every call returns the same shared instance rather than a new Migration.
     */
    public static Migration getMigration1To2() {
        return migration1To2;
    }

    public static Migration getMigration2To3() {
        return migration2To3;
    }

    public static Migration getMigration3To4() {
        return migration3To4;
    }

    public static Migration getMigration4To5() {
        return migration4To5;
    }
}
