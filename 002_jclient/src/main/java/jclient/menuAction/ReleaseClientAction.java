/*
 * Menu action that shows the detailed client release string from Sessione in a message dialog
 * owned by the current session window.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jclient.Sessione;
import jclient.SharedObjects;

public class ReleaseClientAction extends AbstractAction {
	private SharedObjects context;
	private static final long serialVersionUID = 1L;

	public ReleaseClientAction(SharedObjects context) {
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		JOptionPane.showMessageDialog(
				context.getSessione(), "Release Client: "+ Sessione.getDetailedReleaseClient());
	}
}
