package it.solnolia.webus;

/**
 * View ids read by name: dragHandle is the drag handle of a favourite stop row (item_favourite_stop),
 * which StopAdapter's rows start their drag from.
 */
public final class ViewIds {
    public static final int dragHandle = R.id.dragHandler_imageView;

    private ViewIds() { }
}
