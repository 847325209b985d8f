/*
 * Turns a day-part code into a constant and then into localized text; each constant stores an
 * index into the momentoGiornata array, so several codes share one entry.
 */
package it.solnolia.webus.model;

import android.content.Context;

import it.solnolia.webus.R;

public enum DayMoment {

    MA(0),
    MAT(0),
    MATT(0),
    PO(1),
    POM(1),
    ND(4);

    DayMoment(int i){
        this.index = i;
    }
    private int index;

    /**
     * Matches exact, case-sensitive codes; any other code gives ND, and a null string throws
     * NullPointerException from equals.
     */
    public static DayMoment getMomento(String ora){
        if(ora.equals("MA"))
            return MA;
        else if(ora.equals("MAT"))
            return MAT;
        else if(ora.equals("MATT"))
            return MATT;
        else if(ora.equals("PO"))
            return PO;
        else if(ora.equals("POM"))
            return POM;
        return ND;
    }



    public String toStringContext(Context context) {
        // Example: POM has index 1, so the second array entry is returned.
        return context.getResources().getStringArray(R.array.momentoGiornata)[index];
    }
}
