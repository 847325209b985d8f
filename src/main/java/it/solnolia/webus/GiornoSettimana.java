/*
 * Maps three-letter day codes to constants whose index picks a localized name from the
 * giorniSettimana string array.
 */
package it.solnolia.webus;

import android.content.Context;

public enum  GiornoSettimana{
    LUN(0), MAR(1), MER(2), GIO(3), VEN(4), SAB(5), DOM(6), ND(7);

    private int index;
    private int resId;


    GiornoSettimana(int value) {

        this.index = value;
    }

    /**
     * Matching is exact and case-sensitive, any other code gives ND, and a null day throws
     * NullPointerException.
     */
    public static GiornoSettimana getGiorno(String day)
    {
        if(day.equals("LUN"))
            return LUN;
        if(day.equals("MAR"))
            return MAR;
        if(day.equals("MER"))
            return MER;
        if(day.equals("GIO"))
            return GIO;
        if(day.equals("VEN"))
            return VEN;
        if(day.equals("SAB"))
            return SAB;
        if(day.equals("DOM"))
            return DOM;

        return ND;



    }


    public String toStringContext(Context context) {

        String[] giorniSettimana;

        giorniSettimana = context.getResources().getStringArray(R.array.giorniSettimana);

        // ND has index 7, so the array needs at least eight entries.
        return giorniSettimana[index];


    }
}
