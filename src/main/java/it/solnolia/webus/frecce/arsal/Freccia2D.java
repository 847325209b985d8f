/*
 * Arrow head made of three points: a tip v at the origin and two barb ends pt1 and pt2. The barbs
 * lie lunghezza away from the tip and are opened by ampiezza. They are rebuilt from the unrotated
 * shape, turned by the total orientazione, and moved by traslazione only when getPuntiFreccia is
 * read.
 */
package it.solnolia.webus.frecce.arsal;

public class Freccia2D {
    private Punto2D pt1;
    private Punto2D pt2;
    private double lunghezza;
    private double ampiezza;
    private Punto2D v;
    private double orientazione;
    private Punto2D traslazione;

    public Freccia2D(double lunghezza, double ampiezza, double orientazione, Punto2D traslazione){
        // The delegated constructor builds the barbs at angle 0, and orienta then adds the given
        // angle to the zero total.
        this(lunghezza,ampiezza);
        orienta(orientazione);
        // The point is stored as passed, so trasla and ruota also move the caller's Punto2D
        // object.
        setTraslazione(traslazione);
    }


    @Override
    public String toString() {
        Punto2D[] punti = getPuntiFreccia();
        // Produces MATLAB-style "[x1 , x2 , x3],[y1 , y2 , y3]" in the order barb, tip, barb.
        return "["+punti[0].getX()+" , "+punti[1].getX()+" , "+punti[2].getX()+"]," +
                "["+punti[0].getY()+" , "+punti[1].getY()+" , "+punti[2].getY()+"]";

    }

    public Freccia2D(double lunghezza, double ampiezza){
        this.lunghezza = lunghezza;
        this.ampiezza = ampiezza;
        this.v = new Punto2D(0,0);
        this.orientazione = 0d;
        this.traslazione = new Punto2D(0d,0d);

        calcolaPt();
    }

    public double getLunghezza() {
        return lunghezza;
    }

    public void setLunghezza(double lunghezza) {
        this.lunghezza = lunghezza;
        calcolaPt();
    }

    public double getAmpiezza() {
        return ampiezza;
    }

    public void setAmpiezza(double ampiezza) {
        this.ampiezza = ampiezza;
        calcolaPt();
    }

    /**
     * The barbs start as (lunghezza, 0), each turned by half the opening. For example lunghezza 1
     * and ampiezza π/2 give (0.707, 0.707) and (0.707, -0.707), so at angle 0 the barbs trail
     * toward +x behind a tip pointing toward -x.
     */
    private void calcolaPt(){
        pt1 = new Punto2D(lunghezza,0d);
        pt2 = new Punto2D(lunghezza,0d);


        pt1.ruota(ampiezza/2);
        pt2.ruota(-ampiezza/2);

    }

    public Punto2D[] getPuntiFreccia(){
        return new Punto2D[]{Punto2D.sum(pt1,traslazione),Punto2D.sum(v,traslazione),Punto2D.sum(pt2,traslazione)};
    }


    /**
     * Adds to the stored angle, then turns the barbs from their starting position by the new total.
     */
    public void orienta(double orientazione){
        this.orientazione+=orientazione;
        orienta();
    }

    private void orienta(){
        calcolaPt();
        pt1.ruota(orientazione);
        pt2.ruota(orientazione);
    }

    public double getOrientazione() {
        return orientazione;
    }

    public void setOrientazione(double orientazione) {
        // Unlike the public orienta, this replaces the total angle instead of adding to it.
        this.orientazione = orientazione;
        orienta();
    }

    public void setTraslazione(Punto2D traslazione) {
        this.traslazione = traslazione;
    }

    public Punto2D getTraslazione() {
        return traslazione;
    }

    public void trasla(Punto2D punto2D){
        traslazione.trasla(punto2D);
    }

    /**
     * This turns the position around the origin, not the arrow's own direction.
     */
    public void ruota(double angolo){
        traslazione.ruota(angolo);
    }
}
