/*
 * Holds the Room migration from schema version 1 to 2, built once in a static field and shared by
 * every caller of the getter.
 */
package it.solnolia.webus.database.room.data.model;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.jetbrains.annotations.NotNull;

import it.solnolia.webus.util.LoggingKt;

import kotlin.jvm.internal.Intrinsics;

public final class WeBusMigrations {
   // Schema is unchanged between versions 1 and 2; the migration only logs
   @NotNull
   private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
      @Override
      public void migrate(@NotNull SupportSQLiteDatabase database) {
         // A null database throws here, before anything is logged.
         Intrinsics.checkNotNullParameter(database, "database");
         LoggingKt.logDebugObject(this, "MIGRATION", "Fake migration from 1 to 2 of WeBusDatabase");
      }
   };

   @NotNull
   public static final Migration getMIGRATION_1_2() {
      return MIGRATION_1_2;
   }
}
