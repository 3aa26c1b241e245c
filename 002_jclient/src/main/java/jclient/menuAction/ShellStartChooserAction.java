package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
 * Menu action that opens the modal dialog for path substitutions and extension commands.
 */
public class ShellStartChooserAction extends AbstractAction
{
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    public ShellStartChooserAction(SharedObjects context)
    {
        this.context = context;
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        new ShellStartDialog(context);
    }
}
