/*
 * Mutable segment between two points: it gives its length, turns distances into fractions of it,
 * interpolates points, and reports the direction as an angle for Freccia2D.
 */
package it.solnolia.webus.frecce.arsal;

public class Segmento2D {
    private Punto2D ptA;
    private Punto2D ptB;

    public Segmento2D(Punto2D ptA, Punto2D ptB){
        this.ptA=ptA;
        this.ptB=ptB;

    }


    public Punto2D getPtA() {
        return ptA;
    }

    public void setPtA(Punto2D ptA) {
        this.ptA = ptA;
    }

    public Punto2D getPtB() {
        return ptB;
    }

    public void setPtB(Punto2D ptB) {
        this.ptB = ptB;
    }

    public double getLunghezza(){
        return Punto2D.distanza(ptA,ptB);
    }

    /**
     * The argument is a fraction t, not a distance: the result is A + t·(B−A). For example A(0,0),
     * B(5,0), t=0.4 gives (2,0).
     */
    public Punto2D ilPuntoA(double distanza){
        return Punto2D.sum(ptA,Punto2D.mol(Punto2D.sot(ptB,ptA),distanza));
    }

    public double proporziona(double distanza){
        // With proporziona(2) on a segment of length 5, this gives 0.4.
        return distanza/getLunghezza();
    }

    // angolo della direzione da B verso A (radianti)
    public double getAngolo(){
        // For A(0,0), B(5,0) this gives atan2(0,5)+π = π. Non-vertical results lie in (0, 2π]. The
        // vertical branch gives 3π/2 when B is above A or level with it.
        if (ptB.getX()!=ptA.getX())
            return Math.atan2((ptB.getY()-ptA.getY()),(ptB.getX()-ptA.getX()))+Math.PI;
        else
            return ptB.getY()>=ptA.getY()?3*Math.PI/2 : Math.PI/2;
    }
}
