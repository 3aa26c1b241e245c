/*
 * Action that starts a new FontThread with the shared context each time it fires, so repeated
 * triggers start separate instances.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class FontFinderAction extends AbstractAction {

	private SharedObjects context;
	private static final long serialVersionUID = 1L;
	
	public FontFinderAction(SharedObjects context) {
		this.context=context;
	}

	public void actionPerformed(ActionEvent e) {
		FontThread fontThread = new FontThread(context);
		fontThread.start();
	}

}
