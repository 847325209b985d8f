/*
 * Turns each of the eight compass values of AbsoluteDirection into its localized string resource,
 * read through the given Context. RelativeDirectionText calls it to fill the compass slot of a
 * departure instruction. It keeps no state, and every call looks the resource up again, so the
 * text follows the Context's current resources.
 */
package it.solnolia.webus.walkstep;

import android.content.Context;

import it.solnolia.webus.R;
import it.solnolia.webus.openapi.client.model.AbsoluteDirection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class AbsoluteDirectionText {
    /**
     * Both arguments are checked first, so a null direction or context throws before any lookup
     * and the switch never sees null; a Java switch on a null enum would throw as well. Each case
     * returns at once, so no case falls through into the next.
     */
    public static final String getDisplayString(AbsoluteDirection absoluteDirection, Context context) {
        Intrinsics.checkNotNullParameter(absoluteDirection, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        switch (absoluteDirection) {
            case NORTH:
                // Example: NORTH maps to planner_walkStep_absoluteDirection_NORTH, and each other
                // constant maps one to one to the resource with its own name.
                String string = context.getString(R.string.planner_walkStep_absoluteDirection_NORTH);
                // The check throws if getString yields null, so callers get a non-null result; the
                // text passed with it is used only in the error message.
                Intrinsics.checkNotNullExpressionValue(string, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_NORTH)\n" +
                        "        }"
                );

                return string;
            case NORTHEAST:
                String string2 = context.getString(R.string.planner_walkStep_absoluteDirection_NORTHEAST);
                Intrinsics.checkNotNullExpressionValue(string2, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_NORTHEAST)\n" +
                        "        }"
                );

                return string2;
            case EAST:
                String string3 = context.getString(R.string.planner_walkStep_absoluteDirection_EAST);
                Intrinsics.checkNotNullExpressionValue(string3, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_EAST)\n" +
                        "        }"
                );

                return string3;
            case SOUTHEAST:
                String string4 = context.getString(R.string.planner_walkStep_absoluteDirection_SOUTHEAST);
                Intrinsics.checkNotNullExpressionValue(string4, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_SOUTHEAST)\n" +
                        "        }"
                );

                return string4;
            case SOUTH:
                String string5 = context.getString(R.string.planner_walkStep_absoluteDirection_SOUTH);
                Intrinsics.checkNotNullExpressionValue(string5, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_SOUTH)\n" +
                        "        }"
                );

                return string5;
            case SOUTHWEST:
                String string6 = context.getString(R.string.planner_walkStep_absoluteDirection_SOUTHWEST);
                Intrinsics.checkNotNullExpressionValue(string6, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_SOUTHWEST)\n" +
                        "        }"
                );

                return string6;
            case WEST:
                String string7 = context.getString(R.string.planner_walkStep_absoluteDirection_WEST);
                Intrinsics.checkNotNullExpressionValue(string7, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_WEST)\n" +
                        "        }"
                );

                return string7;
            case NORTHWEST:
                String string8 = context.getString(R.string.planner_walkStep_absoluteDirection_NORTHWEST);
                Intrinsics.checkNotNullExpressionValue(string8, "{\n" +
                        "            context.getString(R.string.planner_walkStep_absoluteDirection_NORTHWEST)\n" +
                        "        }"
                );

                return string8;
            // Reached only by an AbsoluteDirection constant other than the eight listed; such a
            // value throws rather than producing empty text.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
