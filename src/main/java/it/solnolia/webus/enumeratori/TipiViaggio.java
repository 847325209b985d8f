/*
 * Travel modes whose labels equal their constant names; toString returns the label, and equalsName
 * matches it exactly and rejects null.
 */
package it.solnolia.webus.enumeratori;

public enum TipiViaggio {

    WALKING("WALKING"),
    TRANSIT("TRANSIT");

    private final String name;

    TipiViaggio(String name) {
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
