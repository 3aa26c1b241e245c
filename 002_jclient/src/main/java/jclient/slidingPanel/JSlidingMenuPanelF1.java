package jclient.slidingPanel;

import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.KeyStroke;

import jclient.SharedObjects;
import jclient.TastoAzione;

/**
 * Bottone AJ6 "F1" sul bordo della finestra: fa come il tasto F1, eseguendo l'azione che i
 * tasti attivi legano a F1 (che invia Fk.F1 con il testo del campo in input).
 */
public class JSlidingMenuPanelF1 extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;

    public JSlidingMenuPanelF1(SharedObjects context, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "F1", null);
    }

    @Override
    protected void clickLinguetta() {
        Iterator<TastoAzione> i = context.getSessione().getTastiAttiviAxis().getIteratore();
        while (i.hasNext()) {
            TastoAzione ta = i.next();
            // KeyStroke.getKeyStroke returns shared instances, so identity matches plain F1 with
            // no modifiers. Every matching binding runs, each with a null event.
            if (ta.getKeyStroke() == KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)) {
                ta.getAbstractAction().actionPerformed(null);
            }
        }
    }
}
