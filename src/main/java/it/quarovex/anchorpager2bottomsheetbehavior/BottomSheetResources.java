/*
 * Holds one fixed resource id as an int literal, which the compiler copies into each class that
 * reads it.
 */
package it.quarovex.anchorpager2bottomsheetbehavior;

public final class BottomSheetResources {
    public static final int bottomSheetResourceId = 2131165313;
}
