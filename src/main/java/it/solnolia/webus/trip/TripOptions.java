/*
 * Holds one flag, whether special routes are allowed, fixed once in the constructor and read
 * through a getter. Equality and hashing depend only on that flag, so any two instances with the
 * same value are equal and hash alike.
 */
package it.solnolia.webus.trip;

public final class TripOptions {

   /**
    * Final, so the flag cannot change after construction and the hash of an instance stays the
    * same for its whole life.
    */
   private final boolean allowSpecialRoutes;

    public TripOptions(boolean allowSpecialRoutes) {
        this.allowSpecialRoutes = allowSpecialRoutes;
    }

    public final boolean getAllowSpecialRoutes() {
        return this.allowSpecialRoutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits no subclass and equals stays symmetric; null
        // returns false.
        if (!(o instanceof TripOptions)) {
            return false;
        }

        TripOptions other = (TripOptions) o;
        if (this.allowSpecialRoutes != other.allowSpecialRoutes) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // true hashes to 1, false to 0
        int result = allowSpecialRoutes ? 1 : 0;
        if (result != 0) {  result = 1; }

        return result;
    }

    @Override
    public String toString() {
        // Prints the single flag as true or false.
        return "TripOptions(allowSpecialRoutes=" + this.allowSpecialRoutes + ")";
    }
}
