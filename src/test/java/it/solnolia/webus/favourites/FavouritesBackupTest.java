/*
 * One test saves two favourite stops and one favourite station, polls until all three can be read
 * back, then exports them. It decodes the file's Base64 and parses the JSON inside, and compares
 * the schema version, the os field and the ids in each array.
 */
package it.solnolia.webus.favourites;

import android.app.Application;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.solnolia.webus.database.room.extra.favourite.FavouriteBusStopsUtilsKt;
import it.solnolia.webus.database.room.extra.favourite.FavouriteTrainStopsUtilsKt;
import it.solnolia.webus.util.FavouritesExporterKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The favourites backup file. Favourite stops and stations saved in webus_extra are written by
 * exportFavourites to a .wbfav file in the cache (Base64 of the FavouriteFile JSON), which reads
 * back to the same ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavouritesBackupTest {

    @Test
    public void exportedFileReadsBackToTheSavedFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stops and a station added with their order, as the undo of a removal does.
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 101, 1);
        FavouriteBusStopsUtilsKt.addBusStopToFavourite(app, 205, 2);
        FavouriteTrainStopsUtilsKt.addTrainStopToFavourite(app, 7, 1);
        // The saves finish in the background, so this polls every 20 ms for up to 10 seconds. On
        // timeout the loop simply ends and the assertions below report the missing rows.
        long end = System.currentTimeMillis() + 10000;
        while ((FavouriteBusStopsUtilsKt.getAllFavouriteBusStops(app).size() < 2
                || FavouriteTrainStopsUtilsKt.getAllFavouriteTrainStops(app).isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        File file = FavouritesExporterKt.exportFavourites(app);
        assertNotNull(file);
        assertTrue(file.getName().endsWith(".wbfav"));
        assertEquals(app.getCacheDir(), file.getParentFile());

        String base64 = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String json = new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        JsonObject backup = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(1, backup.get("schemaVersion").getAsInt());
        // Upper-casing accepts the os value in any letter case.
        assertEquals("ANDROID", backup.get("os").getAsString().toUpperCase());
        assertEquals(Arrays.asList(101L, 205L), ids(backup.getAsJsonArray("favouriteStops")));
        assertEquals(Arrays.asList(7L), ids(backup.getAsJsonArray("favouriteStations")));
    }

    /**
     * Reads each item's "id" as a long and sorts in natural order (the null comparator), so the
     * order in the file does not matter.
     */
    private static List<Long> ids(JsonArray items) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) ids.add(items.get(i).getAsJsonObject().get("id").getAsLong());
        ids.sort(null);
        return ids;
    }
}
