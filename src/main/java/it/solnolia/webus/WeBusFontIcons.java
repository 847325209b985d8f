package it.solnolia.webus;

import com.joanzapata.iconify.Icon;

/**
 * The app's own icon font for Iconify. The font file and its module are not in the tree; the
 * code points are assumed (Private Use Area).
 */
public enum WeBusFontIcons implements Icon {
    wb_map_pin_2('\ue900'),
    wb_arrow_down_2('\ue901');

    private final char character;

    WeBusFontIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
