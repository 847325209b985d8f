/*
 * Turns a three-letter weekday code into a constant and renders it as localized text through the
 * giorniSettimana string array, using each constant's index.
 */
package it.solnolia.webus.model;

import android.content.Context;

import it.solnolia.webus.R;

public enum Weekday {
    LUN(0),
    MAR(1),
    MER(2),
    GIO(3),
    VEN(4),
    SAB(5),
    DOM(6),
    ND(7);

    Weekday(int i_) {
        this.index=i_;
    }
    private int resId;
    private int index;

    /**
     * Case-sensitive exact match; any other input, such as "lun", yields ND, and a null date
     * throws NullPointerException.
     */
    public static Weekday getGiorno(String date){
        if(date.equals("LUN"))
            return LUN;
        else if(date.equals("MAR"))
            return MAR;
        else if(date.equals("MER"))
            return MER;
        else if(date.equals("GIO"))
            return GIO;
        else if(date.equals("VEN"))
            return VEN;
        else if(date.equals("SAB"))
            return SAB;
        else if(date.equals("DOM"))
            return DOM;
        return ND;
    }

    public String toStringContext(Context context) {
            // Example: GIO has index 3 and returns the fourth entry; ND uses index 7, so the array
            // needs eight entries.
            return context.getResources().getStringArray(R.array.giorniSettimana)[index];
    }
}
