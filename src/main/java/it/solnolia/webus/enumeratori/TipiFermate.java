/*
 * Stop-list categories, each with a label that toString returns and equalsName matches exactly; a
 * null argument gives false.
 */
package it.solnolia.webus.enumeratori;

public enum TipiFermate {

    SEARCHED(""),
    FAVOURITE("Fermate Preferite"),
    NEARBY("Fermate Vicine");

    private final String name;

    TipiFermate(String name) {
        this.name = name;
    }

    public boolean equalsName(String otherName){
        return otherName != null && name.equals(otherName);
    }

    @Override
    public String toString() {
        return name;
    }
}
