/*
 * Action that carries a Feature together with a list of modifiers for it. Both are required to be
 * non-null and are kept by reference, so later changes to the list are visible through
 * getModifiers.
 */
package it.solnolia.webus.model;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import it.solnolia.webus.pelias.feature.Feature;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureAction extends Action {
    @NotNull
    private final Feature feature;
    @NotNull
    private final ArrayList<Modifier> modifiers;




    @NotNull
    public final Feature getFeature() {
        return this.feature;
    }

    @NotNull
    public final ArrayList<Modifier> getModifiers() {
        return this.modifiers;
    }


    public FeatureAction(@NotNull Feature feature, @NotNull ArrayList<Modifier> modifier) {
        // Passing null selects the marker-taking constructor of Action, the only one reachable
        // from outside it.
        super(null);
        Intrinsics.checkNotNullParameter(feature, "feature");
        Intrinsics.checkNotNullParameter(modifier, "modifiers");
        this.feature = feature;
        this.modifiers = modifier;
    }

    // Creo l'arraylist vuota di default
    public FeatureAction(Feature feature, ArrayList<Modifier> modifiers, int i, DefaultConstructorMarker xdefaultconstructormarker) {
        // Bit 2 of i selects the default: i = 2 ignores the passed list and uses a fresh empty
        // one, while i = 0 keeps the given list.
        this(feature,(i & 2) != 0 ? new ArrayList<Modifier>() : modifiers);
    }


}
