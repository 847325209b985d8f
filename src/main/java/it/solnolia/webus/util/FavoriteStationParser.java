/*
 * Turns a regex match into a FavouriteStationId by parsing its first capture group as an int. A
 * captured number beyond int range makes Integer.parseInt throw NumberFormatException, which
 * aborts the sequence consuming it.
 */
package it.solnolia.webus.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;

import org.jetbrains.annotations.NotNull;

final class FavoriteStationParser extends Lambda<FavouriteStationId> implements Function1<MatchResult, FavouriteStationId> {
    public static final FavoriteStationParser INSTANCE = new FavoriteStationParser();

    FavoriteStationParser() {
        super(1);
    }

    @NotNull
    @Override
    public final FavouriteStationId invoke(@NotNull MatchResult sm) {
        return new FavouriteStationId(Integer.parseInt(sm.getGroupValues().get(1)));
    }
}
