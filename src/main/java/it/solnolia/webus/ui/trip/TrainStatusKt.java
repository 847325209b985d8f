/*
 * Maps a train passage's status string to light and dark background colors and to display text.
 * The status is matched case-sensitively against five known values.
 */
package it.solnolia.webus.ui.trip;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import it.solnolia.webus.R;
import it.solnolia.webus.network.response.train.TrainPassage;

public final class TrainStatusKt {
    
    public static final int passageColor(
            @NonNull TrainPassage trainPassage,
            @NonNull Context context
    ) {
        // A null status is handled first, because switching on a null String throws
        // NullPointerException.
        if (trainPassage.getStatus() == null) {
            return ContextCompat.getColor(context, R.color.gray_100);
        }
        // Unknown status strings fall through the switch to the same grey as null and
        // "infoNotAvailable".
        switch (trainPassage.getStatus()) {
            case "onTime":
                return ContextCompat.getColor(context, R.color.green_050);
            
            // Delays and bus replacements share the yellow shade.
            case "delayed":
            case "operatedByBus":
                return ContextCompat.getColor(context, R.color.yellow_050);
            
            case "cancelled":
                return ContextCompat.getColor(context, R.color.red_050);
            
            case "infoNotAvailable":
                return ContextCompat.getColor(context, R.color.gray_100);
        }
        return ContextCompat.getColor(context, R.color.gray_100);
    }
    
    /**
     * Mirrors passageColor case by case, using the 900 shades instead of the 050 and 100 ones.
     */
    public static final int passageColorDark(TrainPassage trainPassage, Context context) {
        if (trainPassage.getStatus() == null) {
            return ContextCompat.getColor(context, R.color.gray_900);
        }
        switch (trainPassage.getStatus()) {
            case "onTime":
                return ContextCompat.getColor(context, R.color.green_900);
            
            case "delayed":
            case "operatedByBus":
                return ContextCompat.getColor(context, R.color.yellow_900);
            
            case "cancelled":
                return ContextCompat.getColor(context, R.color.red_900);
            
            case "infoNotAvailable":
                return ContextCompat.getColor(context, R.color.gray_900);
        }
        return ContextCompat.getColor(context, R.color.gray_900);
    }
    
    /**
     * The exact negation of isDelayedOrOnTime. Both throw on a null status.
     */
    public static final boolean isNeitherDelayedNorOnTime(
            @NonNull String status
    ) {
        return !status.equals("delayed") && !status.equals("onTime");
    }
    
    public static final boolean isDelayedOrOnTime(
        @NonNull String status
    ) {
        return status.equals("delayed") || status.equals("onTime");
    }
    
    public static final String passageStatusText(
            TrainPassage trainPassage,
            @NonNull Context context
    ) {
        if (trainPassage.getStatus() == null) {
            return null;
        }
        // Known statuses map to localized strings. A delay renders as "+ 5 min" for a delay of 5,
        // and any unrecognised status is returned verbatim.
        switch (trainPassage.getStatus()) {
            case "onTime":
                // Only the on-time text is lowercased, using the device default locale.
                return context.getString(R.string.realtime_train_onTime).toLowerCase();
            
            case "delayed":
                return "+ " + trainPassage.getDelay() + " min";
            
            case "operatedByBus":
                return context.getString(R.string.realtime_train_operatedByBus);
            
            case "infoNotAvailable":
                return context.getString(R.string.realtime_train_infoNotAvailable);
            
            case "cancelled":
                return context.getString(R.string.realtime_train_cancelled);
            
            default:
                return trainPassage.getStatus();
        }
    }
    
}
