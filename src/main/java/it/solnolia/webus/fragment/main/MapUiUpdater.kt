package it.solnolia.webus.fragment.main

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import it.solnolia.webus.ResourceIds
import it.solnolia.webus.util.MapAnimations
import it.solnolia.webus.util.MapPadding
import kotlin.jvm.internal.Ref

class MapUiUpdater(
    private val resultHolder: Ref.ObjectRef<Unit>,
    private val fragment: MappaFragment,
    private val currentMapPadding: MapPadding,
    private val nextMapPadding: MapPadding
) : (Context) -> Unit {

    /**
     * Apply the UI padding changes.
     */
    private fun applyMapChanges(context: Context) {
        fragment.googleMap?.let {
            // Both animations use 300 ms so the map and the overlay move together. The camera then
            // stays where it is and the markers added dynamically are placed for the new visible region.
            MapAnimations.animatePaddingWithCallback(
                it,
                fragment.context,
                currentMapPadding,
                nextMapPadding,
                300
            ) { it.moveCamera(CameraUpdateFactory.newCameraPosition(it.cameraPosition)) }
        }
        val bar = fragment.view?.findViewById<ConstraintLayout>(ResourceIds.mapOverlayLayout)
        bar?.let {
            MapAnimations.animatePadding(it, fragment.context, nextMapPadding, 300)
        }
        fragment.mainViewModel.mapPadding.apply {
            // postValue can be called from any thread; observers receive the value later on the
            // main thread.
            postValue(nextMapPadding)
        }
        fragment.mainViewModel.mapPaddings.apply {
            // Clears the pending paddings once this padding is applied.
            postValue(arrayListOf())
        }
        // Setting the holder shows the caller that the update ran.
        resultHolder.element = Unit
    }

    override operator fun invoke(context: Context) {
        applyMapChanges(context)
    }
}
