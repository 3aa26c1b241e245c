/*
 * When fired, builds a new SendMail from the shared context and sends to a fixed support address;
 * a sender is created on each action.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SendMail;
import jclient.SharedObjects;

public class AssistenzaAction extends AbstractAction {
	
    private SharedObjects context;
    
    private static final long serialVersionUID = 1L;
	
	public AssistenzaAction(SharedObjects context) {
	    this.context = context;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		SendMail sender = new SendMail(context);
		sender.send("assistenza@esempio.example");
	}
    
}
