/*
 * Menu action that opens the modal phone options dialog through PhoneDialog.create, passing along
 * the shared context it received when it was built.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class PhoneOptionAction extends AbstractAction {
	
	private SharedObjects context = null;
	
	private static final long serialVersionUID = 1L;
	 
	public PhoneOptionAction(SharedObjects context) {
		 this.context = context;
	 }

	@Override
	public void actionPerformed(ActionEvent e) {
		PhoneDialog.create(context);
	}

}
