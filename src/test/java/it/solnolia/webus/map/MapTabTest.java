package it.solnolia.webus.map;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.Launcher;
import it.solnolia.webus.R;
import it.solnolia.webus.api.TransitServerContractTest;
import it.solnolia.webus.activity.ui.MainActivity;
import it.solnolia.webus.details.Screens;
import it.solnolia.webus.fragment.main.MappaFragment;
import it.solnolia.webus.settings.SettingsScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static it.solnolia.webus.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/** The map tab, the main screen's default page, on the stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    private TransitServer server;
    private MappaFragment map;

    @Before
    public void openTheMapTab() throws Exception {
        server = Screens.server(TransitServerContractTest.CLOCK);
        Screens.installTimetable();
        MainActivity activity = (MainActivity) Launcher.launch();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MappaFragment) map = (MappaFragment) f;
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Six stops, two stations and two resellers of the timetable each get a marker; the filter hides the stops. */
    @Test
    public void markersForStopsStationsAndResellersAndTheFilter() throws Exception {
        waitFor(() -> map.getGoogleMap() != null && map.getGoogleMap().getMarkers().size() == 10);
        map.requireView().findViewById(R.id.filterChip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CompoundButton) SettingsScreenTest.find(dialog.getWindow().getDecorView(), map.getString(R.string.fermate))).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> map.getGoogleMap().getMarkers().size() == 4);
    }
}
