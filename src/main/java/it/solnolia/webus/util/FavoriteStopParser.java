/*
 * Builds an OldFavouriteStop from a regex match by parsing capture group 1 as an int. For a match
 * on "id":42 the stop gets id 42; digits that overflow an int throw NumberFormatException.
 */
package it.solnolia.webus.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

import org.jetbrains.annotations.NotNull;

final class FavoriteStopParser extends Lambda<OldFavouriteStop> implements Function1<MatchResult, OldFavouriteStop> {
    public static final FavoriteStopParser INSTANCE = new FavoriteStopParser();

    FavoriteStopParser() {
        super(1);
    }

    @NotNull
    @Override
    public final OldFavouriteStop invoke(@NotNull MatchResult sm) {
        return new OldFavouriteStop(Integer.parseInt(sm.getGroupValues().get(1)));
    }
}
