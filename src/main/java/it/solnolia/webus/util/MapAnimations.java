/*
 * Animates map and layout padding, centres the camera with a pixel offset, and answers distance
 * questions about markers. Both padding animators interpolate four named int values and pass each
 * frame to a private apply method, which reads the values back and sets the padding on the UI
 * thread. metersPerPixel combines midpoint with the camera zoom, and findNearestMarker ranks
 * markers through markerDistance. Every method is static and keeps no state between calls.
 */
package it.solnolia.webus.util;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MapAnimations {
    /**
     * Starts from the layout's current padding, so a second call made mid-animation begins at the
     * partly animated value. An earlier animator is not cancelled, so both keep writing frames
     * until each one ends.
     */
    public static final void animatePadding(ConstraintLayout $this$animatePadding, Context context, MapPadding newPadding, long duration) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("left", $this$animatePadding.getPaddingLeft(), newPadding.getLeft()), PropertyValuesHolder.ofInt("top", $this$animatePadding.getPaddingTop(), newPadding.getTop()), PropertyValuesHolder.ofInt("right", $this$animatePadding.getPaddingRight(), newPadding.getRight()), PropertyValuesHolder.ofInt("bottom", $this$animatePadding.getPaddingBottom(), newPadding.getBottom()));
        animator.setDuration(duration);
        animator.addUpdateListener(it -> applyLayoutPadding(context, $this$animatePadding, it));
        animator.start();
    }

    /**
     * The map's padding is not read here, so the caller must pass the padding it last applied as
     * currentPadding. Otherwise the first frame jumps from whatever the map actually shows.
     */
    public static final void animatePaddingWithCallback(GoogleMap $this$animatePaddingWithCallback, Context context, MapPadding currentPadding, MapPadding newPadding, long duration, Function0<Unit> onComplete) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("left", currentPadding.getLeft(), newPadding.getLeft()), PropertyValuesHolder.ofInt("top", currentPadding.getTop(), newPadding.getTop()), PropertyValuesHolder.ofInt("right", currentPadding.getRight(), newPadding.getRight()), PropertyValuesHolder.ofInt("bottom", currentPadding.getBottom(), newPadding.getBottom()));
        animator.setDuration(duration);
        animator.addUpdateListener(it -> applyMapPadding(context, $this$animatePaddingWithCallback, it));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // onComplete is optional. A cancel runs it too, so callers that chain work still
                // continue when the animation is interrupted.
                if (onComplete != null) {
                    onComplete.invoke();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onComplete != null) {
                    onComplete.invoke();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Default-argument bridge: when bit 16 of defaults is set, onComplete becomes null and no
     * completion callback runs. Every other argument passes through unchanged, and object is
     * ignored.
     */
    public static void animatePaddingWithCallback$default(GoogleMap map, Context context, MapPadding currentPadding, MapPadding newPadding, long duration, Function0 onComplete, int defaults, Object object) {
        if ((defaults & 16) != 0) {
            onComplete = null;
        }
        MapAnimations.animatePaddingWithCallback(map, context, currentPadding, newPadding, duration, onComplete);
    }

    private static final void applyMapPadding(Context context, GoogleMap $this_animatePadding, ValueAnimator it) {
        // ofInt produces Integer animated values. toString followed by parseInt turns them back
        // into ints, one per side, under the same names given to the holders.
        int left = Integer.parseInt(it.getAnimatedValue("left").toString());
        int top = Integer.parseInt(it.getAnimatedValue("top").toString());
        int right = Integer.parseInt(it.getAnimatedValue("right").toString());
        int bottom = Integer.parseInt(it.getAnimatedValue("bottom").toString());
        // With a null context, the frame is computed but not applied. The animation keeps running
        // without changing the map.
        if (context != null) {
            // Padding is applied on the UI thread
            org.jetbrains.anko.AsyncKt.runOnUiThread(context, uiContext -> {
                $this_animatePadding.setPadding(left, top, right, bottom);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Same frame handling as applyMapPadding. Here an IllegalStateException from setPadding is
     * caught and printed, so one failed frame does not stop the later frames.
     */
    private static final void applyLayoutPadding(Context context, ConstraintLayout $this_animatePadding, ValueAnimator it) {
        int left = Integer.parseInt(it.getAnimatedValue("left").toString());
        int top = Integer.parseInt(it.getAnimatedValue("top").toString());
        int right = Integer.parseInt(it.getAnimatedValue("right").toString());
        int bottom = Integer.parseInt(it.getAnimatedValue("bottom").toString());
        if (context != null) {
            // Padding is applied on the UI thread
            org.jetbrains.anko.AsyncKt.runOnUiThread(context, uiContext -> {
                try {
                    $this_animatePadding.setPadding(left, top, right, bottom);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Projects the target to screen pixels, moves that point down by yOffset, and converts it back
     * to a LatLng that becomes the new camera centre. For example, a target at screen (540, 800)
     * with yOffset 200 gives a centre at (540, 1000), leaving the target 200 px above the middle
     * once the 250 ms animation ends.
     */
    public static final void centerMapOnLatLng(GoogleMap $this$centerMapOnLatLng, double latitude, double longitude, int yOffset) {
        Projection projection = $this$centerMapOnLatLng.getProjection();
        Point point = projection != null ? projection.toScreenLocation(new LatLng(latitude, longitude)) : null;
        if (point != null) {
            point.set(point.x, point.y + yOffset);
        }
        Projection targetProjection = $this$centerMapOnLatLng.getProjection();
        LatLng target = targetProjection != null ? targetProjection.fromScreenLocation(point) : null;
        $this$centerMapOnLatLng.animateCamera(CameraUpdateFactory.newLatLng(target), 250, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The result is symmetric in the two markers, because it only feeds both positions to
     * LatLngUtils.distanceBetween.
     */
    public static final double markerDistance(Marker $this$markerDistance, Marker marker) {
        return com.androidmapsextensions.utils.LatLngUtils.distanceBetween(marker.getPosition(), $this$markerDistance.getPosition());
    }

    /**
     * Web Mercator ground resolution: 156543.03392 metres per pixel at zoom 0 on the equator,
     * scaled by the cosine of the latitude and halved at each zoom level. The latitude is the mean
     * of the visible region's far-left and near-right corners. For example, latitude 0 at zoom 16
     * gives 156543.03392 / 65536 ≈ 2.39 m per pixel.
     */
    public static final double metersPerPixel(GoogleMap $this$metersPerPixel) {
        LatLng farLeft = $this$metersPerPixel.getProjection().getVisibleRegion().farLeft;
        LatLng nearRight = $this$metersPerPixel.getProjection().getVisibleRegion().nearRight;
        return (156543.03392d * Math.cos((midpoint(farLeft, nearRight).getFirst().doubleValue() * 3.141592653589793d) / 180)) / Math.pow(2.0d, (double) $this$metersPerPixel.getCameraPosition().zoom);
    }

    /**
     * Plain arithmetic mean of each coordinate, not a great-circle midpoint. For example, (45, 9)
     * and (46, 10) give (45.5, 9.5). metersPerPixel uses only the first value, the latitude.
     */
    public static final Pair<Double, Double> midpoint(LatLng $this$midpoint, LatLng latLng) {
        return TuplesKt.to(Double.valueOf(($this$midpoint.latitude + latLng.latitude) / ((double) 2)), Double.valueOf(($this$midpoint.longitude + latLng.longitude) / ((double) 2)));
    }

    /**
     * Sorts a new list of all markers by distance from this marker, leaving the input list
     * untouched. It then takes the first entry that is not this marker and returns it only if
     * maxDistance is null or the distance is at most maxDistance. For example, distances 0 (self),
     * 120 and 300 with maxDistance 100 return null, because the nearest other marker is 120 away.
     * An empty list, or a list holding only this marker, also returns null.
     */
    public static final Marker findNearestMarker(Marker $this$findNearestMarker, List<? extends Marker> markers, Double maxDistance) {
        Iterator<? extends Marker> it = CollectionsKt.sortedWith(markers, new Comparator<Marker>() {
            @Override
            public final int compare(Marker first, Marker second) {
                return ComparisonsKt.compareValues(markerDistance($this$findNearestMarker, first), markerDistance($this$findNearestMarker, second));
            }
        }).iterator();
        // First marker by distance that is not this marker itself
        Marker nearest = null;
        while (it.hasNext()) {
            Marker m = it.next();
            if (!Intrinsics.areEqual(m, $this$findNearestMarker)) {
                nearest = m;
                break;
            }
        }
        Marker result = null;
        if (nearest != null) {
            if (maxDistance != null ? markerDistance($this$findNearestMarker, nearest) <= maxDistance.doubleValue() : true) {
                result = nearest;
            }
        }
        return result;
    }
}
