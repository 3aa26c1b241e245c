/*
 * Menu action that opens the colour calibration dialog; each invocation builds a new
 * CalibraColoreDialog, whose constructor displays it.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class CalibraColoriAction extends AbstractAction {

	private SharedObjects context;
	private static final long serialVersionUID = 1L;
	
	public CalibraColoriAction(SharedObjects context) {
		this.context=context;
	}

	public void actionPerformed(ActionEvent e) {
		new CalibraColoreDialog(context);
	}

}
