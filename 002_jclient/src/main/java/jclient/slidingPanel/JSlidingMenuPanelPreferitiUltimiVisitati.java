/*
 * Builds a sliding panel whose content is a two-column grid. The grid holds the favourites list
 * and the recently visited list, each a PannelloBottoni that the server fills by its panel name.
 * applicaTema restyles the tab and then reloads the icons of both lists.
 */
package jclient.slidingPanel;

import java.awt.GridLayout;

import javax.swing.JPanel;

import jclient.SharedObjects;
import jclient.buttonPanel.ButtonPanelInterface;

/**
 * Pannello scorrevole AJ6 con due elenchi affiancati, i preferiti e gli ultimi visitati: il
 * blcmenu li riempie come pannelli di bottoni "preferiti" e "ultimi_vis".
 */
public class JSlidingMenuPanelPreferitiUltimiVisitati extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;
    private final PannelloBottoni preferiti;
    private final PannelloBottoni ultimiVisitati;

    public JSlidingMenuPanelPreferitiUltimiVisitati(SharedObjects context, int x, int y, int larghezza, int altezza) {
        // The grid is created here and handed to the private constructor, because the call to
        // super must come first and only afterwards can the lists be added to it.
        this(context, new JPanel(new GridLayout(1, 2, 4, 0)), x, y, larghezza, altezza);
    }

    private JSlidingMenuPanelPreferitiUltimiVisitati(SharedObjects context, JPanel contenuto, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "Preferiti", contenuto);
        preferiti = new PannelloBottoni(context, "preferiti", "Preferiti");
        ultimiVisitati = new PannelloBottoni(context, "ultimi_vis", "Ultimi visitati");
        contenuto.add(preferiti);
        contenuto.add(ultimiVisitati);
    }

    public ButtonPanelInterface getPreferiti() {
        return preferiti;
    }

    public ButtonPanelInterface getUtlimiVisitati() {
        return ultimiVisitati;
    }

    @Override
    public void applicaTema() {
        super.applicaTema();
        preferiti.applicaTema();
        ultimiVisitati.applicaTema();
    }
}
