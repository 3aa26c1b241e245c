/*
 * Menu action that shows a message box with the Java version the client runs on, read from the
 * java.version system property, with the current session as the box's parent.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jclient.Sessione;
import jclient.SharedObjects;

public class ReleaseJVMAction extends AbstractAction
{
    private SharedObjects context;
    
    private static final long serialVersionUID = 1L;


    public ReleaseJVMAction(SharedObjects context)
    {
        this.context = context;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Sessione sessione = context.getSessione();
        JOptionPane.showMessageDialog(sessione,"Release Java Virtual Machine: "+System.getProperty("java.version"));
    }
}
