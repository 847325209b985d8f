// Stand-in for Firebase Performance Monitoring (not served by Maven Central): only the members this app calls.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Runs OkHttp calls; no performance trace is recorded. */
public class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    /** Executes the call synchronously, exactly like {@link Call#execute()}. */
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
