/*
 * Polyline that places arrow heads at equal spacing along its whole path, carrying the leftover
 * distance from each segment into the next. Each arrow takes the direction of the segment it lies
 * on.
 */
package it.solnolia.webus.frecce.arsal;

import java.util.ArrayList;
import java.util.List;

public class Polilinea2D {
    private List<Punto2D> polilinea;

    public Polilinea2D(List<Punto2D> polilinea){
        this.polilinea = polilinea;
    }

    public List<Freccia2D> disegnaFrecce(double lunghezza, double ampiezza, double spaziatura){
        // At least two points are required, since get(1) is read here. The same segment object is
        // then moved along the list.
        Segmento2D segmento = new Segmento2D(polilinea.get(0),polilinea.get(1));
        List<Freccia2D> frecce = new ArrayList<>();
        int i=0;
        // contatore is the distance from the current segment's start to the next arrow. The first
        // arrow sits one spacing from the start.
        double contatore = spaziatura;

        while (i<polilinea.size()-1){
            segmento.setPtA(polilinea.get(i));
            i++;
            segmento.setPtB(polilinea.get(i));

            // For example, with spacing 2 on (0,0)-(5,0) of length 5, arrows go at 2 and 4. The
            // comparison is strict, so a spot exactly on the segment end moves on to the next
            // segment.
            while (segmento.getLunghezza()>contatore){
                Punto2D ptFreccia = segmento.ilPuntoA(segmento.proporziona(contatore));
                frecce.add(new Freccia2D(lunghezza,ampiezza,segmento.getAngolo(),ptFreccia));
                contatore+=spaziatura;
            }
            // la distanza residua passa al segmento successivo
            contatore-=segmento.getLunghezza();
        }

        return frecce;
    }


    @Override
    public String toString() {
        String originiX = "";
        String originiY = "";
        for (Punto2D pt : polilinea){
            originiX+=pt.getX()+", ";
            originiY+=pt.getY()+", ";
        }

        // substring drops the final ", " appended after the last value.
        return "["+originiX.substring(0,originiX.length()-2)+"]"+
                ",["+originiY.substring(0,originiY.length()-2)+"]";

    }
}
