/*
 * Maps part-of-day codes to constants whose index picks a localized name; MA, MAT and MATT share
 * index 0, and PO and POM share index 1.
 */
package it.solnolia.webus;

import android.content.Context;

public enum  MomentiGiornata {
    MA(0), MAT(0), MATT(0), PO(1), POM(1), ND(4);
    private int index;


    MomentiGiornata( int value)
    {
        this.index = value;
    }

    /**
     * Exact, case-sensitive match; any other value gives ND.
     */
    public static MomentiGiornata getMomento(String value)
    {
        if(value.equals("MA"))
            return MA;

        if(value.equals("MAT"))
            return MAT;

        if(value.equals("MATT"))
            return MATT;

        if(value.equals("PO"))
            return PO;

        if(value.equals("POM"))
            return POM;

        return ND;

    }

    public String toStringContext(Context context)
    {

        String[] momentoGiornata;

        momentoGiornata = context.getResources().getStringArray(R.array.momentoGiornata);

        // ND's index 4 needs the momentoGiornata array to have at least five entries.
        return momentoGiornata[index];


    }

}
