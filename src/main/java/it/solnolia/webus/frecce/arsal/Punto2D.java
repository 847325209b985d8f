package it.solnolia.webus.frecce.arsal;

/**
 * Mutable point. ruota and trasla change this instance, while sum, sot and mol always return new
 * points.
 */
public class Punto2D {
    private double x;
    private double y;

    public Punto2D(double x, double y){
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    /**
     * Stampa le coordinate x e y separate da una virgola
     * @return x+" , "+y
     */
    @Override
    public String toString() {
        return x+" , "+y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Ruota un punto in senso antiorario attorno all'origine
     * @param angolo angolo da applicare alla rotazione (radianti)
     */
    public void ruota(double angolo){
        // Both coordinates are read before either is set, because the new y needs the old x.
        // Example: (1,0) rotated by π/2 becomes (0,1), up to tiny rounding.
        double x1 = getX();
        double y1 = getY();

        double seno = Math.sin(angolo);
        double coseno = Math.cos(angolo);

        setX(x1*coseno-y1*seno);
        setY(x1*seno+y1*coseno);
    }

    /**
     * Sposta il punto di x e y
     * @param spostamento coordinate x e y della traslazione
     */
    public void trasla(Punto2D spostamento){
        // The argument is only read, so it keeps its value.
        setX(x+spostamento.getX());
        setY(y+spostamento.getY());
    }

    /**
     * Crea un punto dalla somma di due punti
     * @param pt1 primo
     * @param pt2 secondo
     * @return punto somma
     */
    public static Punto2D sum(Punto2D pt1, Punto2D pt2){
        return new Punto2D(pt1.getX() + pt2.getX(),pt1.getY() + pt2.getY());
    }

    /**
     * Crea un punto dalla differenza di due punti
     * @param pt1 primo
     * @param pt2 secondo
     * @return punto differenza
     */
    public static Punto2D sot(Punto2D pt1, Punto2D pt2){
        return new Punto2D(pt1.getX() - pt2.getX(),pt1.getY() - pt2.getY());
    }

    /**
     * Crea un punto moltiplicato per uno scalare
     * @param pt primo punto
     * @param scalare scalare da moltiplicare
     * @return punto moltiplicato
     */
    public static Punto2D mol(Punto2D pt,double scalare){
        return new Punto2D(pt.getX()* scalare, pt.getY()*scalare);
    }

    /**
     * Distanza tra due punti
     * @param pt1 primo punto
     * @param pt2 secondo punto
     * @return distanza a due punti
     */
    public static double distanza(Punto2D pt1,Punto2D pt2){
        // Euclidean distance. Example: (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(pt1.getX()-pt2.getX(),2)+
                Math.pow(pt1.getY()-pt2.getY(),2));
    }
}
