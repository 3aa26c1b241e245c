/*
 * Menu action that shows a message box with the server release string held by the current session;
 * the session object is both the dialog's parent and the source of the text.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jclient.Sessione;
import jclient.SharedObjects;

public class ReleaseServerAction extends AbstractAction
{
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    
    public ReleaseServerAction(SharedObjects context)
    {
        this.context = context;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Sessione sessione = context.getSessione();
        JOptionPane.showMessageDialog(sessione,"Release Server: "+sessione.getReleaseServer());
    }
}
