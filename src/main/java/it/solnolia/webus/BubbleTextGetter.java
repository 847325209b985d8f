package it.solnolia.webus;

/**
 * Gives the text a fast-scroll bubble shows for a list position.
 */
public interface BubbleTextGetter {
    String getTextToShowInBubble(int pos);
}
