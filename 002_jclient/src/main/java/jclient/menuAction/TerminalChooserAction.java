/*
 * Menu action that calls the static TerminalDialog.create with the shared context, leaving the
 * building and showing of the dialog to that method.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class TerminalChooserAction extends AbstractAction
{
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    public TerminalChooserAction(SharedObjects context)
    {
        this.context = context;
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        TerminalDialog.create(context);
    }
}
