package jclient;

import java.awt.Color;

/**
 * Colore della libreria con il suo nome (NERO, ROSSO...) e il colore reale con cui il client lo
 * mostra, modificabile dalla calibrazione dei colori.
 */
public class ColorMap {

    private final Color libColor;
    private final String name;
    /**
     * libColor and name are fixed at construction; only realColor changes later.
     */
    private Color realColor;

    public ColorMap(Color libColor, String name, Color realColor) {
        this.libColor = libColor;
        this.name = name;
        this.realColor = realColor;
    }

    public Color getLibColor() {
        return libColor;
    }

    public String getName() {
        return name;
    }

    public Color getRealColor() {
        return realColor;
    }

    public void setRealColor(Color realColor) {
        this.realColor = realColor;
    }
}
