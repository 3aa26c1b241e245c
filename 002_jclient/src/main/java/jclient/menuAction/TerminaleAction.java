/*
 * Menu action that opens a terminal to the configured server, using the mode and command chosen in
 * TerminalDialog.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;
import jclient.StartTerminal;

public class TerminaleAction extends AbstractAction{
	private SharedObjects context = null;

	private static final long serialVersionUID = 1L;
	
	public TerminaleAction(SharedObjects context){
		this.context = context;
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		// A new StartTerminal is built on every invocation, reading the server from the shared
		// parameters at click time.
		StartTerminal startTerminal = new StartTerminal(context);
		startTerminal.start(context.getClientParameter().getServerColloquio());
	}
}
