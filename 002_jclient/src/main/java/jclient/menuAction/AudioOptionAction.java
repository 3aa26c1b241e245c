package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
 * Questo oggetto permette di gestire la pressione di un pulsante e/o
 * voce di menu e mostrare la finestra delle opzioni audio.
 */
public class AudioOptionAction extends AbstractAction {

    /**
     * Passed to the dialog that reads and saves the audio setting.
     */
    private SharedObjects context;

    private static final long serialVersionUID = 1L;
 
    /**
     * Costruttore.
     * 
     * @param context
     */
    public AudioOptionAction(SharedObjects context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog is modal and shows itself, so this call returns after it closes.
        new AudioDialog(context);
    }
}
