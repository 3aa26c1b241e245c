/*
 * A menu action that sends the session a command built from a fixed code and the key stroke given
 * at construction, unless the event is the manual session-creation signal or the program notes are
 * already open.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import jclient.Comando;
import jclient.SharedObjects;

public class NoteProgrammaAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	// --------------------------------------------------------------------------
	// parametri condivisi
	// --------------------------------------------------------------------------
	private SharedObjects context = null;
	private KeyStroke keyStroke;

	// --------------------------------------------------------------------------
	// costruttore
	// --------------------------------------------------------------------------
	public NoteProgrammaAction(SharedObjects context, int tasto,
			int modificatore) {
		super();
		this.context = context;
		// The key code and modifier are built into a KeyStroke once here, and the same one goes
		// with every command this action sends.
		this.keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
	}

	public void actionPerformed(ActionEvent e) {
		// ignoro l'evento di creazione manuale della sessione
		if (e.getActionCommand().equals("Sessione-manual-creation"))
			return;
		// se sono nelle note do programma, non emetto il comando!
		if (context.getIsInNoteProgramma())
			return;
		
		// The session's input-from-buffer state is copied onto the command at the moment it is
		// sent, so the command carries the state that held when it fired.
		boolean inputDaBuffer = false;
		if (context.getSessione().isInInputDaBuffer()) {
			inputDaBuffer = true;
		}
		
		Comando cmd = new Comando(context, "Fk.^N", " ", keyStroke);
		cmd.setIsEnterDaBuffer(inputDaBuffer);
		context.getSessione().sendCommand(cmd);
	}
}
