/*
 * Holds a line's identifiers and its background, text and border colour strings exactly as passed
 * in, returned through getters. Only the border colour is derived on read.
 */
package it.solnolia.webus.model;

public class Linea
{
    private String id, agencyId, shortName, bgColor, txtColor, borderColor;

    public Linea(String id, String agencyId, String shortName, String bgColor, String txtColor, String borderColor)
    {
        this.id         = id;
        this.agencyId   = agencyId;
        this.shortName  = shortName;
        this.bgColor    = bgColor;
        this.txtColor   = txtColor;
        this.borderColor = borderColor;
    }

    public String getId()
    {
        return id;
    }

    public String getAgencyId()
    {
        return agencyId;
    }

    public String getShortName()
    {
        return shortName;
    }

    public String getBgColor()
    {
        return bgColor;
    }

    public String getTxtColor()
    {
        return txtColor;
    }

    public String getBorderColor()
    {
        // An empty border colour falls back to the text colour; e.g. borderColor "" with txtColor
        // "X" returns "X", while a non-empty borderColor is returned unchanged.
        if (borderColor.equals(""))
            return txtColor;
        else
            return borderColor;
    }
}
