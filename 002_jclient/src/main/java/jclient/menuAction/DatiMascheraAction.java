/*
 * Action that reports, in a message dialog owned by the session, the name of the top-level mask
 * and of the field currently in input.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jclient.MasInputField;
import jclient.Maschera;
import jclient.SharedObjects;

public class DatiMascheraAction extends AbstractAction {

	private SharedObjects context;
	private static final long serialVersionUID = 1L;
	
	public DatiMascheraAction(SharedObjects context) {
		this.context=context;
	}

	public void actionPerformed(ActionEvent e) {
		Maschera m = context.getSessione().getMascheraTopLevel();
		String nomeMaschera = m.getNome();
		MasInputField campo = context.getSessione().getCampoInInput();
		// Stays empty when no field is in input, so the message still appears with a blank field
		// name.
		String nomeCampo = ""; 
		if (campo!=null) {
			nomeCampo = campo.getNome(); 
		}
		// Nothing is shown when the mask has no name.
		if (nomeMaschera!=null) {
			JOptionPane.showMessageDialog(context.getSessione(),"Maschera: " + nomeMaschera + "\n" + "Campo: " + nomeCampo);
		}
	}

}
