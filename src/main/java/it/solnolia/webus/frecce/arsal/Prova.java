/*
 * Demo main: it builds an 11-point polyline, places arrows 0.25 long with a π/4 opening every 2
 * units, and prints a MATLAB script that plots the line and each arrow in blue.
 */
package it.solnolia.webus.frecce.arsal;

import java.util.ArrayList;
import java.util.List;

public class Prova {
    public static void main(String[] args){
        List<Punto2D> punti = new ArrayList<>();

        punti.add(new Punto2D(0,0));
        punti.add(new Punto2D(5,0));
        punti.add(new Punto2D(5,2));
        punti.add(new Punto2D(1,2));
        punti.add(new Punto2D(11,15));
        punti.add(new Punto2D(11,14));
        punti.add(new Punto2D(12,16));
        punti.add(new Punto2D(9,17));
        punti.add(new Punto2D(8,19));
        punti.add(new Punto2D(6,16));
        punti.add(new Punto2D(6,10));


        Polilinea2D polilinea = new Polilinea2D(punti);
        // On the first segment, (0,0)-(5,0), this puts arrows at x=2 and x=4. The remaining 1 unit
        // puts the next arrow at (5,1).
        List<Freccia2D> frecce = polilinea.disegnaFrecce(0.25d,Math.PI/4,2d);
        System.out.println("%Matlab script\n" +
                "hold on\n" +
                "axis equal");

        // The polyline's toString yields "[xs],[ys]", which MATLAB's plot reads as x and y
        // vectors.
        System.out.println("plot(" + polilinea + ")");
        for (Freccia2D f:frecce){
            System.out.println("plot(" + f + ",'Color', 'blue')");
        }
    }
}
