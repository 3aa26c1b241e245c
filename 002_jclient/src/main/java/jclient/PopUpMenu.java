package jclient;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

/**
 * Right-click menu of the debug window text: copy the selection or select all the text.
 */
class PopUpMenu
{
	public void dispatchEvent(MouseEvent me)
	{
		// Only a platform popup trigger on a text component opens the menu, and not while another
		// menu is open.
		if (!me.isPopupTrigger() || !(me.getSource() instanceof JTextComponent))
			return;
		// An open menu leaves a non-empty selected path, so returning here keeps a second popup
		// from opening over it.
		if (MenuSelectionManager.defaultManager().getSelectedPath().length > 0)
			return;
		final JTextComponent testo = (JTextComponent) me.getSource();
		JPopupMenu popup = new JPopupMenu();
		popup.add("Copia").addActionListener(e -> testo.copy());
		popup.add("Seleziona tutto").addActionListener(e -> testo.selectAll());
		// The point comes from the event, whose source is this text component, so the menu opens
		// where the click fell.
		popup.show(testo, me.getX(), me.getY());
	}
}
