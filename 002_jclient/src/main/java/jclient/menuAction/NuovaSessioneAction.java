/*
 * A menu action that starts a new conversation session against the conversation server named in
 * the client parameters.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;
import jclient.StartNuovaSessione;

public class NuovaSessioneAction extends AbstractAction {
	// --------------------------------------------------------------------------
	// parametri condivisi
	// --------------------------------------------------------------------------
	private final SharedObjects	context;
	private static final long serialVersionUID = 1L;

	// --------------------------------------------------------------------------
	// costruttore
	// --------------------------------------------------------------------------
	public NuovaSessioneAction(SharedObjects context) {
		super();
		// --------------------------------------------------
		// salvo il contesto
		// --------------------------------------------------
		this.context = context;
	}

	// ----------------------------------------------------------------------
	// attivazione du una nuova sessione di colloquio
	// ----------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		
		// A new starter object is made on each run, and the server is read from the parameters at
		// that moment, so a changed server setting applies to the next session started.
		StartNuovaSessione startNuovaSessione = new StartNuovaSessione(context);
		startNuovaSessione.start(context.getClientParameter().getServerColloquio());
	}


	
}
