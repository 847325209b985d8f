package it.solnolia.webus.notices;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.settings.SettingsScreenTest;
import it.solnolia.webus.ResourceIds;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase;
import it.solnolia.webus.lists.adapter.NoticeAdapter;
import it.solnolia.webus.viewmodel.AvvisiViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import static it.solnolia.webus.settings.NotificationChoicesTest.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * J52-J54: the notices screen, opened as the push service opens it (avvisi_mode bus/treni, none for
 * all), downloads the server's notices into webus_extra, lists those of its mode and marks them read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticesScreenTest {
    private TransitServer server;

    @Before
    public void start() throws Exception {
        SettingsScreenTest.freshApp();
        server = new TransitServer(0, TransitServer.defaultDataFile(), Clock.systemDefaultZone());
        server.start();
        System.setProperty("webus.apiBaseUrl", server.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty("webus.apiBaseUrl");
        server.stop();
    }

    /** Opens the screen with these extras (name, value, ...) and returns the titles it lists. */
    private List<String> open(int expected, String... extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AvvisiActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        AvvisiActivity activity = Robolectric.buildActivity(AvvisiActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ResourceIds.avvisiRecyclerView);
        List<String> titles = new ArrayList<>();
        waitFor(() -> {
            titles.clear();
            NoticeAdapter adapter = (NoticeAdapter) list.getAdapter();
            if (adapter == null) return false;
            for (NoticeAdapter.ExpandableNotice n : adapter.getItems()) {
                if (adapter.isItemVisible(n, adapter.getFilters())) titles.add(n.getNotice().getTitle());
            }
            return titles.size() >= expected;
        });
        return titles;
    }

    /** The read flag stored for a notice (-1 when none). */
    static int read(int id) {
        try (Cursor c = WeBusExtraDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT read FROM read_notices WHERE notice_id = ?", new Object[]{id})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void busModeListsTheBusNoticesAndMarksThemRead() throws Exception {
        List<String> titles = open(1, "avvisi_mode", "bus");
        assertEquals(List.of("Lavori in Via Roma"), titles);
        waitFor(() -> read(1) == 1);
        assertEquals(1, read(1));
    }

    /** treni keeps the train notices, route those of the route; the stop-only notice is never listed. */
    @Test
    public void modesFilterTheList() throws Exception {
        assertEquals(List.of("Sciopero"), open(1, "avvisi_mode", "treni"));
        assertEquals(List.of("Lavori in Via Roma"), open(1, "avvisi_mode", "route", "route_id", "11", "agency_id", "TPERBO"));
    }

    @Test
    public void readNoticesStayReadAfterARefresh() throws Exception {
        AvvisiViewModel viewModel = new AvvisiViewModel(RuntimeEnvironment.getApplication());
        viewModel.loadAvvisi();
        waitFor(() -> read(2) == 0);
        WeBusExtraDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE read_notices SET read = 1 WHERE notice_id = 2");
        // Notice 3, stored last, loses its marker: its coming back shows the refresh has been stored.
        WeBusExtraDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM read_notices WHERE notice_id = 3");
        viewModel.loadAvvisi();
        waitFor(() -> read(3) == 0);
        assertEquals(0, read(3));
        assertEquals(1, read(2));
        assertEquals(0, read(1));
    }
}
