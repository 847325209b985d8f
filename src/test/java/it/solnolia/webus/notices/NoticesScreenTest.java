package it.solnolia.webus.notices;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.settings.SettingsScreenTest;
import it.solnolia.webus.R;
import it.solnolia.webus.ResourceIds;
import it.solnolia.webus.activity.ui.AvvisiActivity;
import it.solnolia.webus.app.WeBusApplication;
import it.solnolia.webus.api.mapper.NoticeMapper;
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase;
import it.solnolia.webus.favourites.FavouritesManagerTest;
import it.solnolia.webus.lists.adapter.NoticeAdapter;
import it.solnolia.webus.openapi.client.model.Notice;
import it.solnolia.webus.viewmodel.AvvisiViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices screen, opened as the push service opens it (avvisi_mode bus/treni, none for
 * all), downloads the server's notices into webus_extra, lists those of its mode and marks them read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticesScreenTest {
    private TransitServer server;
    private AvvisiActivity activity;

    @Before
    public void start() throws Exception {
        SettingsScreenTest.freshApp();
        server = Screens.server(Clock.systemDefaultZone());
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
        activity = Robolectric.buildActivity(AvvisiActivity.class, intent).setup().get();
        return titles(expected);
    }

    /** The titles the screen lists, once there are at least that many. */
    private List<String> titles(int expected) throws Exception {
        waitFor(() -> listed().size() >= expected);
        return listed();
    }

    private List<String> listed() {
        List<String> titles = new ArrayList<>();
        NoticeAdapter adapter = (NoticeAdapter) ((RecyclerView) activity.findViewById(ResourceIds.avvisiRecyclerView)).getAdapter();
        if (adapter != null) {
            for (NoticeAdapter.ExpandableNotice n : adapter.getItems()) {
                if (adapter.isItemVisible(n, adapter.getFilters())) titles.add(n.getNotice().getTitle());
            }
        }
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

    @Test
    public void tappingANoticeOpensItsLink() throws Exception {
        open(1, "avvisi_mode", "bus");
        RecyclerView list = activity.findViewById(ResourceIds.avvisiRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://transit.example/avvisi/1", view.getDataString());
    }

    /** The titles of the rows the list shows (rows leaving in an animation left out). */
    private List<String> shown() {
        RecyclerView list = activity.findViewById(ResourceIds.avvisiRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof NoticeAdapter.NoticeViewHolder && row.getAdapterPosition() != RecyclerView.NO_POSITION)
                titles.add(((NoticeAdapter.NoticeViewHolder) row).getItemAvvisiBinding().titleText.getText().toString());
        }
        return titles;
    }

    /** Taps the filter icon, checks the option with that label and presses OK; returns the rows shown then. */
    private List<String> filter(int label) throws Exception {
        activity.binding.logoImage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) SettingsScreenTest.find(dialog.getWindow().getDecorView(), activity.getString(label))).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !activity.avvisiAdapter.getFilters().equals(filters));
        filters = new ArrayList<>(activity.avvisiAdapter.getFilters());
        return shown();
    }

    private List<?> filters;

    /** Opened from the drawer (the "all" push's mode: bus on a new install), the screen's filter dialog lists what each choice names. */
    @Test
    @Config(application = WeBusApplication.class)
    public void drawerNoticesAndTheFilterDialog() throws Exception {
        activity = Screens.fromTheDrawer(R.id.drawer_main_v3, AvvisiActivity.class);
        assertEquals(List.of("Lavori in Via Roma"), titles(1));
        filters = new ArrayList<>(activity.avvisiAdapter.getFilters());
        assertEquals(List.of("Sciopero"), filter(R.string.webus_train));
        assertEquals(List.of("Lavori in Via Roma", "Sciopero"), filter(R.string.all));
        assertEquals(List.of("Lavori in Via Roma"), filter(R.string.webus_bus));
    }

    /** A pull on the list downloads the notices again: one deleted from the store comes back. */
    @Test
    public void pullToRefreshReloads() throws Exception {
        open(1, "avvisi_mode", "bus");
        WeBusExtraDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("DELETE FROM notices WHERE id = 1");
        waitFor(() -> read(1) == -1);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((RecyclerView) activity.findViewById(ResourceIds.avvisiRecyclerView)).getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> read(1) != -1);
        assertEquals(List.of("Lavori in Via Roma"), titles(1));
    }

    /** From a stop's route: the screen lists the notices the stop screen handed it, once the route is found in the timetable. */
    @Test
    public void viewNoticesModeListsTheGivenNotices() throws Exception {
        FavouritesManagerTest.installTimetable();
        // A passage's notice as the real-time answer brings it, mapped and handed on as JSON by the stop screen.
        Notice notice = new Gson().fromJson("{\"id\": 9, \"title\": \"Deviazione linea 11\", \"routes\": "
                + "[{\"route_id\": \"11\", \"agency_id\": \"TPERBO\"}], \"stops\": [103]}", Notice.class);
        String notices = new Gson().toJson(NoticeMapper.toNoticeEntities(List.of(notice)));
        assertEquals(List.of("Deviazione linea 11"), open(1, "avvisi_mode", "view_notices", "notices", notices,
                "route_id", "11", "agency_id", "TPERBO"));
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
