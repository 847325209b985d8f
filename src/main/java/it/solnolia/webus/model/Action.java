/*
 * Models map actions as a closed family of types. The private constructor lets only nested classes
 * extend Action directly, while top-level subclasses such as FeatureAction and ResetAction go
 * through the constructor that takes a marker and pass null. ClearAction is a stateless singleton;
 * SetPositionAction carries one non-null map coordinate.
 */
package it.solnolia.webus.model;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public abstract class Action {


    private Action(){

    }

    public Action(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ClearAction extends Action {
        public static final ClearAction INSTANCE = new ClearAction();

        private ClearAction(){
            super();
        }
    }

    public abstract static class PositionAction extends Action {
        public static final class SetPositionAction extends PositionAction {

            @NotNull
            private final LatLng position;

            public SetPositionAction(@NotNull LatLng position) {
                super();
                // Rejects a null position with an exception before the field is set, so
                // getPosition never returns null.
                Intrinsics.checkNotNullParameter(position, "position");
                this.position = position;
            }

            @NotNull
            public final LatLng getPosition() {
                return this.position;
            }
        }

        private PositionAction(){
            super();
        }
    }


}
