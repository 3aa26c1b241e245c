/*
 * Shows a right-click menu with two actions that move the split of the shared splittable panel to
 * the right or to the left side. dispatchEvent is the entry point: it builds a fresh menu for each
 * popup trigger, so each item reads the current split state when it is created, and only one of
 * the two actions is enabled at a time.
 */
package jclient;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

class PopUpMenuSplit
{
 private JPopupMenu   popup;
 private BasicAction  destra;
 private BasicAction  sinistra;
 private SharedObjects context;

 public PopUpMenuSplit(SharedObjects context)
 {
  this.context = context;
 }

 public void createPopupMenu()
 {
  destra     = new DestraAction(context,"Sposta a destra",null);
  sinistra   = new SinistraAction(context,"Sposta a sinistra",null);
  popup      = new JPopupMenu();
  popup.add(destra);
  popup.add(sinistra);
 }

 public void showPopup(Component parent, MouseEvent me)
 {
  popup.validate();
  popup.show(parent,me.getX(),me.getY());
 }

 public void dispatchEvent(MouseEvent me)
 {
	if (! me.isPopupTrigger())
      return;
	if (! (me.getSource() instanceof Component))
      return;
    // A selected menu path means some menu is already open, so no second popup is shown over it.
    if (MenuSelectionManager.defaultManager().getSelectedPath().length >  0)
      return;
	// Rebuilding here instead of once keeps the items' enabled state current after the split side
	// has changed.
	createPopupMenu();
	showPopup((Component) me.getSource(), me);
 }

 private abstract class BasicAction extends AbstractAction
 {
    public BasicAction(String text, Icon icon)
    {
        super(text, icon);
        // The label doubles as the tooltip text.
        putValue(SHORT_DESCRIPTION, text);
    }

    public abstract void actionPerformed(ActionEvent e);
 }

 private class DestraAction extends BasicAction
 {
    private SharedObjects context;
    private static final long serialVersionUID = 1L;

    public DestraAction(SharedObjects context,String text, Icon icon)
    {
         super(text, icon);
         this.context = context;
    }

    public void actionPerformed(ActionEvent e)
    {
        context.getSplittablePanel().setSplitSide(Constants.SPLIT_RIGHT);
    }

    /**
     * Enabled only while the panel reports a left split; SinistraAction uses the opposite test, so
     * exactly one of the two is enabled.
     */
    public boolean isEnabled()
    {
     if (context.getSplittablePanel().isLeftSplit())
       return true;
     else
       return false;
    }

 }

 private class SinistraAction extends BasicAction
 {
    private SharedObjects context;
    private static final long serialVersionUID = 1L;

    public SinistraAction(SharedObjects context,String text, Icon icon)
    {
         super(text, icon);
         this.context = context;
    }

    public void actionPerformed(ActionEvent e)
    {
        context.getSplittablePanel().setSplitSide(Constants.SPLIT_LEFT);
    }

    public boolean isEnabled()
    {
     if (! context.getSplittablePanel().isLeftSplit())
       return true;
     else
       return false;
    }

 }
}
