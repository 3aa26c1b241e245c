package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
 * Azione che apre la finestra di dialogo per scegliere il tipo di calcolatrice da usare
 * (quella di sistema o quella interna al client).
 * 
 */
public class CalcChooserAction extends AbstractAction {
    
    /**
     * Forwarded to CalcDialog, which handles the choice of calculator.
     */
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    /**
     * 
     * @param context
     */
    public CalcChooserAction(SharedObjects context) {
        this.context = context;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog handles showing itself; no reference is kept.
        new CalcDialog(context); 
    }
}
