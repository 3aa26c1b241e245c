/*
 * Action that sends the session a Comando built from a fixed code, a space and the key stroke set
 * at construction. The command is flagged as buffered input only when a field is in input and the
 * session reports buffered input.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import jclient.Comando;
import jclient.MasInputField;
import jclient.SharedObjects;

public class EuroAction extends AbstractAction {

	private SharedObjects context;
	private KeyStroke keyStroke;
	private static final long serialVersionUID = 1L;
	
	public EuroAction(SharedObjects context,int tasto, int modificatore) {
		this.context=context;
		keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
	}

	public void actionPerformed(ActionEvent e) {
		
		// Events carrying this command are ignored and send nothing.
		if (e.getActionCommand().equals("Sessione-manual-creation")) {
			return;
		}
		
		boolean inputDaBuffer=false;
		MasInputField campo = context.getSessione().getCampoInInput();
		if (campo!=null) {
			if (context.getSessione().isInInputDaBuffer()) {
				inputDaBuffer=true;
			}
		}		

		Comando cmd = new Comando(context,"Fk.^E"," ",keyStroke);
		cmd.setIsEnterDaBuffer(inputDaBuffer);

		context.getSessione().sendCommand(cmd);
	}

}
