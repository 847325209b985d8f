/*
 * A single Robolectric test. GPS starts off, and the status is observed forever. GPS is then
 * switched on and announced, the observer is removed, and GPS is switched off and announced again.
 * The test asserts that the first value seen is Disabled, the last value while observed is
 * Enabled, and no value arrives after removal.
 */
package it.solnolia.webus;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "enable location" job rests on this: the status follows the GPS provider while observed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStatusLiveDataTest {

    @Test
    public void statusFollowsTheGpsProviderWhileObserved() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // Set before the live data is built, so the first value it delivers has to be Disabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationStatusLiveData status = new LocationStatusLiveData(app);
        List<LocationStatus> seen = new ArrayList<>();
        Observer<LocationStatus> observer = seen::add;

        status.observeForever(observer);
        // Idles the main looper so any value posted on registration reaches the list before GPS is
        // switched.
        ShadowLooper.idleMainLooper();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The change is announced through the PROVIDERS_CHANGED_ACTION broadcast, and the looper
        // is idled so receivers run before the value is read.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        LocationStatus whileObserved = seen.get(seen.size() - 1);
        // The count is saved so the last assertion can show that the change after removeObserver
        // added nothing.
        int seenWhileObserved = seen.size();
        status.removeObserver(observer);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();

        // Assumes observing delivers at least one value, because seen.get(0) throws on an empty
        // list.
        assertEquals(LocationStatus.Disabled.INSTANCE, seen.get(0));
        assertEquals(LocationStatus.Enabled.INSTANCE, whileObserved);
        // An unchanged count shows the observer got no value once removed, even though GPS changed
        // again.
        assertEquals(seenWhileObserved, seen.size());
    }
}
