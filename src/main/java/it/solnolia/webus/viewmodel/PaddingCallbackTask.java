/*
 * A timer task that hands the view model's collected map paddings to a callback;
 * schedulePaddingCallback creates one for each request and runs it after a delay.
 */
package it.solnolia.webus.viewmodel;

import it.solnolia.webus.util.MapPadding;

import java.util.ArrayList;
import java.util.TimerTask;

public final class PaddingCallbackTask extends TimerTask {
    final MapViewModel.PaddingCallback callback;
    final MapViewModel viewModel;

    public PaddingCallbackTask(MapViewModel.PaddingCallback callback, MapViewModel viewModel) {
        super();
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        MapViewModel.PaddingCallback callback = this.callback;
        ArrayList<MapPadding> paddings = this.viewModel.getMapPaddings().getValue();
        // An empty holder becomes a new empty list, so the callback never receives null.
        if (paddings == null)
            paddings = new ArrayList<>();
        callback.onPaddingsReady(paddings);
    }
}
