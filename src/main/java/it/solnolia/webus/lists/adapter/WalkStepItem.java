/*
 * Item type for WalkStepAdapter; the private constructor permits only nested subclasses, and
 * WalkStepItemStep pairs a Step with its index. copy builds a new wrapper holding the same index
 * and the same Step reference.
 */
package it.solnolia.webus.lists.adapter;

import it.solnolia.webus.openapi.client.model.Step;
import it.mellania.improvedadapter.CopyableItem;

public abstract class WalkStepItem implements CopyableItem<WalkStepItem> {

    private WalkStepItem() {}

    public final static class WalkStepItemStep extends WalkStepItem {

        /**
         * Used by WalkStepDiffCallback as the step's identity across list updates.
         */
        private final int index;
        private final Step step;

        public WalkStepItemStep(int index, Step step) {
            this.index = index;
            this.step = step;
        }

        public int getIndex() {
            return index;
        }

        public Step getStep() {
            return step;
        }

        @Override
        public WalkStepItem copy() {
            return new WalkStepItemStep(index, step);
        }
    }
}
