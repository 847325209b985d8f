/*
 * One-argument function returning an OldFavouriteStop's id. The preferences migration uses it as
 * the distinctBy key, so a stop listed twice is added to favourites only once.
 */
package it.solnolia.webus.util;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class FavoriteStopIdMapper extends Lambda implements Function1 {
    public static final FavoriteStopIdMapper INSTANCE = new FavoriteStopIdMapper();

    FavoriteStopIdMapper() {
        super(1);
    }

    public final int getId(@NotNull OldFavouriteStop s) {
        return s.getId();
    }

    @Override
    public Object invoke(Object stop) {
        return getId((OldFavouriteStop)stop);
    }
}
