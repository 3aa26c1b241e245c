package jclient.slidingPanel;

import jclient.SharedObjects;

/**
 * Bottone AJ6 "Geovista" sul bordo della finestra: avvia Geovista inviando CMD GEOVISTA; il
 * server lo accende o spegne secondo il programma (spento all'avvio).
 */
public class JSlidingMenuPanelGeovista extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;

    public JSlidingMenuPanelGeovista(SharedObjects context, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "Geovista", null);
    }

    @Override
    protected void clickLinguetta() {
        // Replaces the open/close toggle: a click only sends the command, and the tab never
        // slides.
        inviaComando("CMD", "GEOVISTA");
    }

    public void setButtonEnabled(boolean status) {
        linguetta.setEnabled(status);
    }
}
