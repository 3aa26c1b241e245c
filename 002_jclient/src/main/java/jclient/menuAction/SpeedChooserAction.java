/*
 * Menu action that opens a new SpeedDialog on each invocation. The dialog builds and shows itself
 * in its constructor, so no reference to it is kept.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class SpeedChooserAction extends AbstractAction
{
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    public SpeedChooserAction(SharedObjects context)
    {
        this.context = context;
    }
    
    
    public void actionPerformed(ActionEvent e)
    {
        new SpeedDialog(context);
    }
}
