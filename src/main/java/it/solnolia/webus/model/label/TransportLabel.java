/*
 * Names the two transport choices, train and bus, as singletons that each give a position and a
 * localized name. A factory maps a position back to one of them. Train sits at 0 and bus at 1, and
 * factory.of(getIndex()) returns the same object for each.
 */
package it.solnolia.webus.model.label;

import android.content.Context;

import it.solnolia.webus.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TransportLabel {
    public static final TransportLabelFactory factory = new TransportLabelFactory(null);

    private TransportLabel() {}

    public TransportLabel(DefaultConstructorMarker marker) {
        this();
    }

    public static final class BusLabel extends TransportLabel {
        public static final BusLabel INSTANCE = new BusLabel();

        private BusLabel() {
            super(null);
        }

        @Override
        public int getIndex() {
            // Must stay non-zero, since the factory maps 0 to TrainLabel and every other value
            // here.
            return 1;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.webus_bus);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_bus)");
            return string;
        }
    }

    public static final class TransportLabelFactory {
        private TransportLabelFactory() {
        }

        public TransportLabelFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only 0 is matched. 1 and any other value, such as 2 or -5, give BusLabel, so bus is the
         * fallback.
         */
        public final TransportLabel of(int i2) {
            if (i2 != 0) {
                return BusLabel.INSTANCE;
            }
            return TrainLabel.INSTANCE;
        }
    }

    public static final class TrainLabel extends TransportLabel {
        public static final TrainLabel INSTANCE = new TrainLabel();

        private TrainLabel() {
            super(null);
        }

        @Override
        public int getIndex() {
            // Zero is the only value the factory turns into this label.
            return 0;
        }

        @Override
        public String getLabel(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(R.string.webus_train);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.webus_train)");
            return string;
        }
    }

    public abstract int getIndex();

    public abstract String getLabel(Context context);
}
