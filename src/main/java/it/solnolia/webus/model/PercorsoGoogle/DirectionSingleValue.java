package it.solnolia.webus.model.PercorsoGoogle;

/**
 * A distance or a duration; callers read its display text.
 */
public class DirectionSingleValue
{
    private String text;

    public String getText() {
        return text;
    }
}
