/*
 * One-argument function that returns a FavouriteStationId's station id. The preferences migration
 * passes it to distinctBy, so each station id is migrated once even if the old list repeats it.
 */
package it.solnolia.webus.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class FavoriteStationIdMapper extends Lambda implements Function1 {
    public static final FavoriteStationIdMapper INSTANCE = new FavoriteStationIdMapper();

    FavoriteStationIdMapper() {
        super(1);
    }

    public final int getId(@NotNull FavouriteStationId s) {
        return s.getStationId();
    }

    @Override
    public Object invoke(Object station) {
        return getId((FavouriteStationId)station);
    }
}
