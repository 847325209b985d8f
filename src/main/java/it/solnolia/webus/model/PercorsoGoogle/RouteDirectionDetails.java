/*
 * Describes one item in a route display as one of three kinds, chosen by which constructor runs: a
 * bus entry with a code and three colors, an arrow, or a walking entry with its minutes as text.
 * Fields the chosen kind does not use are set to null, and nothing changes any field after
 * construction since only getters follow.
 */
package it.solnolia.webus.model.PercorsoGoogle;

public class RouteDirectionDetails
{
    private int type;   // 0 = route details (bus), 1 = arrow, 2 = icon (walking)
    private String codiceBus;
    private String backgroundColor;
    private String borderColor;
    private String textColor;

    private String minutiWalking;

    public static final int BUS = 0;
    public static final int ARROW = 1;
    public static final int WALKING = 2;

    /**
     * The no-argument form yields an ARROW with every other field null.
     */
    public RouteDirectionDetails() {
        type = ARROW;
        codiceBus = null;
        backgroundColor = null;
        borderColor = null;
        textColor = null;
        minutiWalking = null;
    }

    public RouteDirectionDetails(String codiceBus, String backgroundColor, String borderColor, String textColor) {
        this.type = BUS;
        this.codiceBus = codiceBus;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.minutiWalking = null;
    }

    /**
     * Only the walking text is set; getType() returns 2 for this entry.
     */
    public RouteDirectionDetails(String minutiWalking) {
        this.type = WALKING;
        this.codiceBus = null;
        this.backgroundColor = null;
        this.borderColor = null;
        this.textColor = null;
        this.minutiWalking = minutiWalking;
    }

    public int getType() {
        return type;
    }

    public String getCodiceBus() {
        return codiceBus;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getMinutiWalking() {
        return minutiWalking;
    }
}
