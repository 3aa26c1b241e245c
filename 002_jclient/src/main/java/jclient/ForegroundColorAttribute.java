/*
 * Links a color, or null, to the inclusive character range start..end of a line and marks whether
 * it is persistent; the constructor rejects an inverted range and a negative start that has a
 * color.
 */
package jclient;

import java.awt.Color;

/**
 * Mette in relazioni colore del testo e posizioni.
 * E' basata su posizioni che individuano sulla riga un intervallo di caratteri
 * ai quali viene dato un colore.
 *
 */
public class ForegroundColorAttribute {

    private int start;
    private int end;
    private Color color;
    private boolean persistente;

    public ForegroundColorAttribute(int start, int end, Color color, boolean persistente) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.persistente = persistente;

        if (start > end) {
            throw new RuntimeException("Intervallo di colorazione non valido");
        }

        // A negative start is allowed only when color is null.
        if (start < 0 && color != null) {
            throw new RuntimeException("Intervallo di colorazione non valido");
        }
    }

    public boolean intersects(ForegroundColorAttribute fca) {
        // Bounds are inclusive: [3,5] and [5,8] intersect because 5 lies in both; the third test
        // catches an argument that spans this range entirely.
        if ((fca.getStart() >= start) && (fca.getStart() <= end)) {
            return true;
        }

        if ((fca.getEnd() >= start) && (fca.getEnd() <= end)) {
            return true;
        }

        if ((fca.getStart() <= start) && (fca.getEnd() >= end)) {
            return true;
        }

        return false;
    }

    public int compareTo(ForegroundColorAttribute fca) {
        return start - fca.getStart();
    }

    /**
     * Overloads rather than overrides Object.equals and compares only the bounds, ignoring color
     * and persistente.
     */
    public boolean equals(ForegroundColorAttribute fca) {
        if ((fca.getStart() == start) && (fca.getEnd() == end)) {
            return true;
        }

        return false;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public Color getColor() {
        return color;
    }

    public boolean isPersistente() {
        return persistente;
    }
}
