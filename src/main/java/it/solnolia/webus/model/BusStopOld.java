package it.solnolia.webus.model;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import it.solnolia.webus.database.DatabaseAccessOld;
import it.solnolia.webus.enumeratori.TipiFermate;

import java.util.ArrayList;

/**
 * Classe che serve per l'identificazione di una fermata, con ID,
 * nome, ubicazione, latitudine, longitudine, zona e tipo
 */
public class BusStopOld implements Comparable<BusStopOld>
{
    private int     id;
    private String  name;
    private String  location;
    private double  latitude;
    private double  longitude;
    private int     zone;
    /**
     * The constructor does not set this; it stays null until setType is called.
     */
    private TipiFermate tipo;
    private int         arrPos;

    /**
     * costruttore normale
     *
     * @param id        id della fermata
     * @param name      nome della fermata
     * @param location  ubicazione della fermata
     * @param latitude  latitudine geografica della fermata
     * @param longitude longitudine geografica della fermata
     * @param zone      zona relativa all'azienda di trasporti
     */
    public BusStopOld(int id, String name, String location, double latitude, double longitude, int zone)
    {
        this.id         = id;
        this.name       = name;
        this.location   = location;
        this.latitude   = latitude;
        this.longitude  = longitude;
        this.zone       = zone;

        // -1 means no list position; nothing in this class ever assigns another value.
        arrPos          = -1;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getLocation()
    {
        return location;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public int getZone()
    {
        return zone;
    }

    public TipiFermate getTipo()
    {
        return tipo;
    }

    @Override
    public boolean equals(Object o)
    {
        // A null or non-BusStopOld argument leaves aux null, so the comparison below throws and is
        // caught.
        BusStopOld aux = null;
        if(o instanceof BusStopOld)
            aux = (BusStopOld) o;

        // Any NullPointerException, including one from a null name, is logged and the result stays
        // false.
        boolean retVal = false;
        try {
            // Two stops are equal only when id, name and tipo all match.
            retVal = (this.getId() == aux.getId()) && (this.getName().compareTo(aux.getName()) == 0) && (this.getTipo() == aux.getTipo());
        } catch (NullPointerException e) {
            Log.e("WeBus", "errore:", e);
        }

        return retVal;
    }

    public void setType(TipiFermate tipo)
    {
        this.tipo = tipo;
    }

    public int getArrPos()
    {
        return arrPos;
    }

    @Override
    public int
    compareTo(BusStopOld aux)
    {
        // Returns zero only when id and name both match; tipo is not considered, unlike equals. A
        // lower id sorts first.
        if( (getId() == aux.getId()) && getName().equals(aux.getName()) )
            return 0;
        else if(this.getId() == aux.getId())
            return getName().compareTo(aux.getName());
        else if(this.getId() < aux.getId())
            return -1;
        else
            return 1;
    }

    /**
     * Metodo per elencare le fermate vicine
     *
     * @param c         context della app
     * @param location  posizione in cui è il telefono
     * @return l'array delle fermate
     */
    public static ArrayList<BusStopOld> getNearbyStops(Context c , Location location)
    {
        ArrayList<BusStopOld> aux = new ArrayList<BusStopOld>();
        // The database handle is closed when this block exits. A NullPointerException, such as
        // from a null location, happens before addAll, so an empty list is returned.
        try (DatabaseAccessOld dbs = DatabaseAccessOld.getInstance(c)) {
            dbs.open();
            aux.addAll(dbs.getNearbyStops(location.getLatitude(), location.getLongitude()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return aux;
    }

}
