package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Paste action: pastes directly into a text input field, otherwise types the clipboard through
 * MyThread.
 */
public class PasteActionOnGetChar extends AbstractAction {
    private SharedObjects context;
    
    /**
     * Shared by all instances; MyThread sets it and clears it.
     */
    private static boolean isInPasteAction=false;
    
	private static final long serialVersionUID = 1L;    

    public PasteActionOnGetChar( SharedObjects context ) {
        this.context = context;
    }
    
	public void actionPerformed( ActionEvent evt ) {
        // Se ho un input attivo 
		if (context.getSessione().getCampoInInput() != null)
        {
            MasInputField masInputField = context.getSessione().getCampoInInput();
            // E' un JTextComponent mi devo comportare come un JtextComponent
            if(masInputField instanceof JTextComponent) 
            {  
                JTextComponent jt = (JTextComponent) masInputField;
                jt.paste();
                return;
            }
		}

        // Ho già un altro thread di paste attivo
        if (isInPasteAction)
        {
            return;
        }

        // Incollo inviando i caratteri come comandi
        new MyThread( context ).start();
    }
    
    static public synchronized void setIsInPasteAction( boolean b ) {
        isInPasteAction = b;
    }
}
