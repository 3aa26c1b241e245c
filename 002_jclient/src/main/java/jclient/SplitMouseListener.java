package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Apre sul pannello laterale il menu "Sposta a destra/sinistra" (PopUpMenuSplit) al trigger del
 * popup, che secondo la piattaforma arriva alla pressione o al rilascio del tasto.
 */
class SplitMouseListener extends MouseAdapter {
    private final PopUpMenuSplit popUpMenuSplit;

    public SplitMouseListener(SharedObjects context) {
        // One menu instance serves every press and release this listener forwards.
        popUpMenuSplit = new PopUpMenuSplit(context);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Press and release both go on, since the trigger comes with either one depending on the
        // platform.
        popUpMenuSplit.dispatchEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popUpMenuSplit.dispatchEvent(e);
    }
}
