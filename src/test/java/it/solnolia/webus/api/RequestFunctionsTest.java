package it.solnolia.webus.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.solnolia.transitserver.TransitServer;
import it.solnolia.webus.api.requests.DatabaseRequestsKt;
import it.solnolia.webus.model2.DatabaseResult;
import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.util.PreferenceKeys;
import it.solnolia.webus.util.SharedPreferencesExtensionsKt;
import it.solnolia.webus.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The database check at start, through the app's own request function against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestFunctionsTest {
    private TransitServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("webus.apiBaseUrl");
    }

    @SuppressWarnings("unchecked")
    private Pair<DatabaseResult, ApiException> checkDatabase(Context context) throws Exception {
        server = new TransitServer(0, TransitServer.defaultDataFile(), TransitServerContractTest.CLOCK);
        server.start();
        System.setProperty("webus.apiBaseUrl", server.baseUrl());
        return (Pair<DatabaseResult, ApiException>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DatabaseRequestsKt.checkDatabase(context, 0, null, (kotlin.coroutines.Continuation) continuation));
    }

    /** With no token yet the server answers 401; the app posts its settings, keeps the new token and asks again. */
    @Test
    public void firstCheckGetsATokenThenReportsTheNewVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        Pair<DatabaseResult, ApiException> result = checkDatabase(context);

        assertNotNull(result.getFirst());
        assertTrue(result.getFirst().getNeedsUpdate());
        assertNotEquals(Utils.DEFAULT_TOKEN, SharedPreferencesExtensionsKt.getToken(preferences));
        assertEquals("3", preferences.getString(PreferenceKeys.databaseFutureVersionKey, null));
    }

    @Test
    public void theCurrentVersionNeedsNoUpdate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PreferenceKeys.Companion.getDatabaseCurrentVersionKey(), "3").apply();

        assertFalse(checkDatabase(context).getFirst().getNeedsUpdate());
    }
}
