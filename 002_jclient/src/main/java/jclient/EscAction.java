/*
 * Escape action that removes the current selection rectangle from the session's selection mouse
 * listener. It does nothing when the listener or the rectangle is null.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EscAction extends AbstractAction {
	private SharedObjects context = null;
	private static final long serialVersionUID = 1L;

	public EscAction(SharedObjects context) {
	  this.context = context;
	}

  @Override
  public void actionPerformed(ActionEvent e) {
    // The context and its session must be set when the action fires. Only the listener may be
    // absent.
    SelectionMouseListener selectionMouseListener = context.getSessione().getSelectionMouseListener();
    if (selectionMouseListener != null && selectionMouseListener.getCurrentRect() != null) {
      selectionMouseListener.setCurrentRect(null);
    }
  }
}
