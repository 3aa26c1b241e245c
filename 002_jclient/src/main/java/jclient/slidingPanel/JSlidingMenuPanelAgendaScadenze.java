package jclient.slidingPanel;

import jclient.SharedObjects;

/**
 * Bottone AJ6 "Agenda scadenze" sul bordo della finestra: apre l'agenda inviando CMD AGENDASCA;
 * il server lo accende o spegne secondo il programma.
 */
public class JSlidingMenuPanelAgendaScadenze extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;

    public JSlidingMenuPanelAgendaScadenze(SharedObjects context, int x, int y, int larghezza, int altezza) {
        // No content: just a tab that never slides.
        super(context, x, y, larghezza, altezza, "Agenda", null);
        linguetta.setToolTipText("Agenda scadenze");
    }

    @Override
    protected void clickLinguetta() {
        // Replaces the open/close toggle: a click only sends the command.
        inviaComando("CMD", "AGENDASCA");
    }

    public void setButtonEnabled(boolean status) {
        linguetta.setEnabled(status);
    }
}
