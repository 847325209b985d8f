package it.solnolia.webus.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.api.requests.DatabaseRequestsKt;
import it.solnolia.webus.database.room.data.WeBusRoomDatabase;
import it.solnolia.webus.database.room.extra.WeBusExtraDatabase;
import it.solnolia.webus.fragment.main.MappaFragment;
import it.solnolia.webus.settings.SettingsScreenTest;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the detail-screen tests share: the stand-in server, the timetable and waiting. */
public final class Screens {

    private Screens() {
    }

    /** A clock the test moves; the stand-in answers for its time. */
    public static final class MovableClock extends Clock {
        Instant now;

        public MovableClock(Instant now) {
            this.now = now;
        }

        @Override
        public ZoneId getZone() {
            return ZoneId.of("Europe/Rome");
        }

        @Override
        public Clock withZone(ZoneId zone) {
            return this;
        }

        @Override
        public Instant instant() {
            return now;
        }
    }

    /** 2025-03-04 (a weekday) at hh:mm in the stand-in's zone. */
    public static Instant at(int hour, int minute) {
        return java.time.ZonedDateTime.of(2025, 3, 4, hour, minute, 0, 0, ZoneId.of("Europe/Rome")).toInstant();
    }

    public static TransitServer server(Clock clock) throws Exception {
        TransitServer server = new TransitServer(0, TransitServer.defaultDataFile(), clock);
        server.start();
        System.setProperty("webus.apiBaseUrl", server.baseUrl());
        return server;
    }

    /** webus.db as DBService installs it: downloaded and unzipped by the app's requests, then copied. */
    public static void installTimetable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Instances kept from an earlier test's application: the view models' factory and the databases.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        WeBusRoomDatabase.Companion.resetInstance(app);
        WeBusExtraDatabase.Companion.setInstance(null);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Pair<File, ?> download = (Pair<File, ?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> DatabaseRequestsKt.downloadDatabase(app, 0, null, null, "3", null, (Continuation) c));
        File zip = download.getFirst();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> DatabaseRequestsKt.unzipDatabase(app, zip, c));
        Files.copy(zip.toPath(), new File(app.getFilesDir(), "webus.db").toPath());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The intro and the consent done: the launcher opens the main screen. */
    public static void pastOnboarding() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstStart", false).putBoolean("gdprAgreed", true).commit();
    }

    /** The app launched past onboarding, the drawer opened and its entry tapped: the screen that the tap starts. */
    public static <T extends Activity> T fromTheDrawer(int entry, Class<T> type) throws Exception {
        pastOnboarding();
        MainActivity main = (MainActivity) Launcher.launch();
        main.findViewById(R.id.wb_searchview_navigation_icon).performClick();
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The map tab's fragment of the main screen. */
    public static MappaFragment mapTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MappaFragment) return (MappaFragment) f;
        }
        return null;
    }

    /** The map's filter chip tapped, the choice with that label unticked and the dialog saved. */
    public static void filterOff(MappaFragment map, int label) {
        map.requireView().findViewById(R.id.filterChip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) SettingsScreenTest.find(dialog.getWindow().getDecorView(), map.getString(label))).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The app launched and its first favourite tapped in the list on the main screen's page (0 the
     * stations, 2 the stops): the intent that the tap starts.
     */
    public static Intent fromTheMainList(int page) throws Exception {
        pastOnboarding();
        MainActivity main = (MainActivity) Launcher.launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter's tag for the page's fragment
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page)
                .requireView().findViewById(R.id.mRecyclerListOfBusStation);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return list.isShown() && list.getChildCount() > 0 && ((RecyclerView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildCount() > 0;
        });
        ((RecyclerView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Runs the main looper until the condition holds (requests run on the IO dispatcher), then once more. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                ShadowLooper.idleMainLooper();
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 20 s");
    }

    /** The first column of a query on webus_extra. */
    public static List<String> extra(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = WeBusExtraDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase().query(sql)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }
}
