/*
 * Downloads timetable version "3" from a locally started TransitServer through the generated
 * ApiClient, and checks that the progress listener saw the start at byte 0 and the end at the
 * file's length. The zip is then unpacked with ZipExtractor. The result is opened read-only as
 * SQLite and compared with the generated WeBusRoomDatabase_Impl source, read as text from the
 * project tree: the schema version, the identity hash and the column order of each FTS4 table. The
 * last step truncates the zip to half its length, expects ZipExtractor to throw IOException, and
 * expects no .unzipped file to be left.
 */
package it.solnolia.webus.api;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.api.requests.ZipExtractor;
import it.solnolia.webus.openapi.client.DownloadProgressListener;
import it.solnolia.webus.openapi.client.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The timetable download: the stand-in's zip, unpacked by the app's ZipExtractor, is an SQLite
 * database with the schema version, identity hash and table columns of WeBusRoomDatabase_Impl;
 * a cut-off zip fails to unpack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseDownloadTest {

    @Test
    public void theDownloadedDatabaseHasTheRoomSchema() throws Exception {
        // Port 0 lets the server pick a free port; baseUrl() then carries the real one.
        TransitServer server = new TransitServer(0, TransitServer.defaultDataFile(), TransitServerContractTest.CLOCK);
        server.start();
        try {
            ApiClient client = new ApiClient();
            // The download needs a token header, and here it comes straight from the server rather
            // than from a settings post.
            client.addDefaultHeader("token", server.issueToken());
            client.setBasePath(server.baseUrl());
            // progress[0] starts at -1, so an onStart that never runs fails the first check;
            // progress[1] records only the byte count of the callback marked done.
            long[] progress = {-1, 0};
            DownloadProgressListener<File> listener = new DownloadProgressListener<File>() {
                @Override
                public void onStart(long bytesRead, long contentLength, boolean done) {
                    progress[0] = bytesRead;
                }

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    if (done) progress[1] = bytesRead;
                }
            };
            File zip = client.<File>readResponse(client.createDownloadCall("3", listener), File.class, null).getValue();
            assertEquals(0, progress[0]);
            assertEquals(zip.length(), progress[1]);

            new ZipExtractor(zip).unzip();
            // The test expects the unpacked database at the zip's own path with ".unzipped"
            // appended.
            File dbFile = new File(zip.getAbsolutePath() + ".unzipped");
            // The path is relative to the working directory, so the test must run from the module
            // root.
            String impl = new String(Files.readAllBytes(Paths.get("src/main/java/it/solnolia/webus/database/room/data/WeBusRoomDatabase_Impl.java")), StandardCharsets.UTF_8);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                // For example, source text "RoomOpenHelper.Delegate(7)" gives group 1 "7", and the
                // database's user version must then be 7.
                Matcher version = Pattern.compile("RoomOpenHelper.Delegate\\((\\d+)\\)").matcher(impl);
                assertTrue(version.find());
                assertEquals(Integer.parseInt(version.group(1)), db.getVersion());
                // The hex string is taken from the INSERT's VALUES(42, '...') in the source and
                // must equal the identity_hash stored in row 42.
                Matcher hash = Pattern.compile("VALUES\\(42, '([0-9a-f]+)'\\)").matcher(impl);
                assertTrue(hash.find());
                try (Cursor c = db.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42", null)) {
                    assertTrue(c.moveToFirst());
                    assertEquals(hash.group(1), c.getString(0));
                }
                // [^)]* stops at the first closing parenthesis, so only the backquoted column
                // names inside USING FTS4(...) are collected by the inner pattern.
                Matcher table = Pattern.compile("CREATE VIRTUAL TABLE IF NOT EXISTS `(\\w+)` USING FTS4\\(([^)]*)\\)").matcher(impl);
                java.util.Set<String> tables = new java.util.HashSet<>();
                while (table.find()) {
                    List<String> columns = new ArrayList<>();
                    Matcher column = Pattern.compile("`(\\w+)`").matcher(table.group(2));
                    while (column.find()) columns.add(column.group(1));
                    try (Cursor c = db.rawQuery("SELECT * FROM `" + table.group(1) + "`", null)) {
                        // Arrays.asList keeps the cursor's column order, so names must match in
                        // order as well as in content; the table name is the failure message.
                        assertEquals(table.group(1), columns, Arrays.asList(c.getColumnNames()));
                        assertTrue(table.group(1), c.getCount() > 0);
                    }
                    tables.add(table.group(1));
                }
                // The HashSet counts a table name once even if it appears twice in the source, so
                // six distinct FTS4 tables are required.
                assertEquals(6, tables.size());
            } finally {
                db.close();
            }
            // A download cut off inside the entry fails, and leaves no unpacked file for the install.
            File cut = new File(zip.getPath() + ".cut");
            // The cast binds before the division, so a 2001-byte zip keeps its first 1000 bytes.
            Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), (int) zip.length() / 2));
            try {
                new ZipExtractor(cut).unzip();
                fail();
            } catch (IOException expected) {
            }
            assertFalse(new File(cut.getPath() + ".unzipped").exists());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server listening.
            server.stop();
        }
    }
}
