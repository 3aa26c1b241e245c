package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
 * Questo oggetto permette di gestire la pressione di un pulsante e/o
 * voce di menu e mostrare la finestra About.
 */
public class AboutAction extends AbstractAction {

    /**
     * Kept only to hand to AboutPanel when the action fires.
     */
    private SharedObjects context; 

    private static final long serialVersionUID = 1L;
    /**
     * Costruttore
     * @param context
     */
    public AboutAction(SharedObjects context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The panel shows itself from its own constructor; the reference is not needed.
        new AboutPanel(context);
    }
}
