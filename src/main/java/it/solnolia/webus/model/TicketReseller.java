/*
 * Builds a ticket reseller entry from raw values, parsing a comma-separated day list into two
 * index-matched arrays of weekdays and day parts. It then renders those arrays and the morning and
 * afternoon opening hours as display text through a Context. getGiorniChiusura relies on the
 * constructor having filled both arrays with the same length.
 */
package it.solnolia.webus.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import it.solnolia.webus.GiornoSettimana;
import it.solnolia.webus.MomentiGiornata;
import it.solnolia.webus.R;

import java.util.StringTokenizer;

/**
 * Classe utile per mostrare un elemento nella lista di rivenditori di biglietti
 *
 */
public class TicketReseller
{
    private int                 id;
    private String              name;
    /**
     * Paired by index with momentiGiornata; each array gets one slot per comma-separated token.
     */
    private GiornoSettimana[]   giornoSettimana;
    private MomentiGiornata[]   momentiGiornata;
    private String              openingAm, openingPm;
    private String              location, cap, comune, provincia;
    private LatLng              position;
    private int                 zone;
    private boolean             parkTicket;

    public TicketReseller(int id, String name, String rawGiornoSettimana, String openingAm, String openingPm,
                          String location, String cap, String comune, String provincia,
                          double lat, double lng, int zone, boolean parkTicket)
    {
        this.id     = id;
        this.name   = name;

        StringTokenizer st = new StringTokenizer(rawGiornoSettimana, ",");
        giornoSettimana = new GiornoSettimana[st.countTokens()];
        // Both lengths come from the token count before any token is consumed; e.g. "A, B C"
        // yields two tokens, so both arrays have length 2.
        momentiGiornata = new MomentiGiornata[st.countTokens()];

        int i = 0;
        String token;
        while( st.hasMoreTokens() )
        {
            token = st.nextToken();
            token = token.trim();

            // Each trimmed token is split on whitespace: the first word names the day and an
            // optional second word the part of the day, with "" used when it is absent.
            StringTokenizer st2 = new StringTokenizer( token );

            String aux = "";
            String aux2 = "";
            // With more than two words, the loop repeats and overwrites slot i, so the last pair
            // wins; e.g. "A B C" stores day C with part "".
            while( st2.hasMoreTokens() )
            {
                aux = st2.nextToken();

                if( st2.hasMoreTokens() )
                    aux2 = st2.nextToken();
                else
                    aux2 = "";

                giornoSettimana[i]  = GiornoSettimana.getGiorno(aux);
                momentiGiornata[i]  = MomentiGiornata.getMomento(aux2);
            }
            i++;
        }

        this.openingAm  = openingAm;
        this.openingPm  = openingPm;
        this.location   = location;
        this.cap        = cap;
        this.comune     = comune;
        this.provincia  = provincia;

        this.position           = new LatLng(lat, lng);

        this.zone               = zone;
        this.parkTicket         = parkTicket;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public GiornoSettimana[] getGiornoSettimana()
    {
        return giornoSettimana;
    }

    public MomentiGiornata[] getMomentiGiornata()
    {
        return momentiGiornata;
    }

    public String getOpeningAm()
    {
        return openingAm;
    }

    public String getOpeningPm()
    {
        return openingPm;
    }

    public String getLocation()
    {
        return location;
    }

    public String getCap()
    {
        return cap;
    }

    public String getComune()
    {
        return comune;
    }

    public String getProvincia()
    {
        return provincia;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public int getZone()
    {
        return zone;
    }

    public boolean isParkTicket()
    {
        return parkTicket;
    }

    /**
     * Metodo per restituire un identificativo al giorno o ai giorni di chiusura
     *
     * @return il giorno o l'elenco dei giorni di chiusura
     */
    public String getGiorniChiusura(Context c)
    {
        String  aux     = "", aux2  = "";
        int     i       = 0;

        // Appending the empty aux2 leaves the text starting at the first day; with no days the
        // result is only the not-available string and the loop adds nothing.
        if( giornoSettimana.length > 0 )
            aux += aux2;
        else
            aux += c.getString(R.string.nonDisponibili);

        for( i = 0; i < giornoSettimana.length; i++)
        {
            aux += giornoSettimana[i].toStringContext(c);

            // Parts equal to ND are left out; any other part follows its day after a space, in
            // lower case.
            if(!momentiGiornata[i].equals(MomentiGiornata.ND))
            {
                aux += " ";
                aux += momentiGiornata[i].toStringContext(c).toLowerCase();
            }

            // Separators go between entries only, never after the last one.
            if( i != (giornoSettimana.length - 1) )
            {
                aux += ", ";
            }
        }

        return aux;
    }

    /**
     * Metodo per restituire un identificativo agli orari di apertura
     *
     * @return gli orari di apertura
     */
    public String getOrariApertura( Context c )
    {
        String  aux     = c.getString(R.string.nonDisponibili);

        // The not-available text survives only when both hours are empty; otherwise the result is
        // "am / pm" or whichever single value is non-empty.
        if( !openingAm.equals("") && !openingPm.equals("") )
            aux = openingAm + " / " + openingPm;
        else if( !openingAm.equals("") && openingPm.equals("") )
            aux = openingAm;
        else if( openingAm.equals("") && !openingPm.equals("") )
            aux = openingPm;

        return aux;
    }
}
