/*
 * Formats route-step data from the generated routing model for display: a rounded distance label
 * and a drawable for the step's relative direction.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.RelativeDirection;
import it.solnolia.webus.openapi.client.model.Step;

import kotlin.math.MathKt;
import kotlin.NoWhenBranchMatchedException;

public final class StepKt {

    /**
     * The distance is rounded to whole meters. Below 1000 it reads "420 m". At 1000 or more the
     * integer division drops to tenths of a kilometre without rounding: 1234.6 becomes 1235, then
     * 1235 / 100 = 12, then 1.2, giving "1.2 km". A value of 999.6 rounds to 1000 and reads "1.0
     * km". roundToInt throws on NaN.
     */
    public static final String formatDistance(Step step) {
        Number distance = step.getDistance();
        int distanceMeters = (int) MathKt.roundToInt(distance.doubleValue());

        if (distanceMeters >= 1000) {
            double distanceKm = (distanceMeters / 100) / 10.0;
            return distanceKm + " km";
        } else {
            return distanceMeters + " m";
        }
    }
    
    public static final Drawable directionIcon(
            @NonNull Step step,
            @NonNull Context context
    ) {
        RelativeDirection direction = step.getRelativeDirection();
        int iconRes;

        // A null direction throws before the switch rather than failing with a
        // NullPointerException inside it.
        if (direction == null) {
            throw new NoWhenBranchMatchedException();
        }

        switch (direction) {
            // Departing, continuing and elevator steps all share the straight-ahead icon.
            case DEPART:
            case CONTINUE:
            case ELEVATOR:
                iconRes = R.drawable.ic_directions_continue;
                break;

            case SLIGHTLY_LEFT:
                iconRes = R.drawable.ic_directions_turn_left_slight;
                break;

            case LEFT:
                iconRes = R.drawable.ic_directions_turn_left;
                break;

            case HARD_LEFT:
                iconRes = R.drawable.ic_directions_turn_left_sharp;
                break;

            case SLIGHTLY_RIGHT:
                iconRes = R.drawable.ic_directions_turn_right_slight;
                break;

            case RIGHT:
                iconRes = R.drawable.ic_directions_turn_right;
                break;

            case HARD_RIGHT:
                iconRes = R.drawable.ic_directions_turn_right_sharp;
                break;

            case CIRCLE_CLOCKWISE:
                iconRes = R.drawable.ic_directions_roundabout_clockwise;
                break;

            case CIRCLE_COUNTERCLOCKWISE:
                iconRes = R.drawable.ic_directions_roundabout_counterclockwise;
                break;

            case UTURN_LEFT:
                iconRes = R.drawable.ic_directions_uturn_left;
                break;

            case UTURN_RIGHT:
                iconRes = R.drawable.ic_directions_uturn_right;
                break;

            // Any direction constant not listed above throws instead of returning a default icon.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return ContextCompat.getDrawable(context, iconRes);
    }
    
}
