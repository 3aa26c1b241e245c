package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Taglio del valore del campo che ha il focus.
 */
public class CutFieldValueAction extends AbstractAction {
	private SharedObjects context; // Contesto applicativo.
	private static final long serialVersionUID = 1l;

	/**
	 * Costruttore CutFieldValueAction.
	 * 
	 * @param context Contesto applicativo.
	 */
	public CutFieldValueAction(SharedObjects context) {
		super();
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when no field has input focus.
		MasField campo = (MasField)context.getSessione().getCampoInInput();
		if(campo != null) {
			int position = campo.getCaretPosition();
			campo.setSelectionStart(position);
			int len = campo.getMaxLen();
			// An extended text size, when positive, replaces the maximum length as the selection
			// end, so the cut covers the extended text too.
			if(campo.getExtendedTextSize()>0) len = campo.getExtendedTextSize(); 
			campo.setSelectionEnd(len);
			campo.cut();
			// Simula una pressione di invio.
			SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
			action.actionPerformed(new ActionEvent(this, 0, "Enter automatico da cut."));
		}
	}
}
