package jclient;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Classe derivata da action e attivabile da menu, toolbar e scorciatoia di
 * tastiera.
 */
public class CopyAction extends AbstractAction {
	private SharedObjects context; // Contesto applicativo.
	private Action defaultCopyAction; // Azione di copia di default.
	private Action selectionCopyAction; // Azione di copia con selezione.
	private static final long serialVersionUID = 1l;

	public CopyAction(SharedObjects context, Action defaultCopyAction, Action selectionCopyAction) {
		this.context = context;
		this.defaultCopyAction = defaultCopyAction;
		this.selectionCopyAction = selectionCopyAction;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Azione attivata.
		Action act = defaultCopyAction;
		// Recupero la selezione.
		SelectionMouseListener selectionMouseListener = context.getSessione().getSelectionMouseListener();
		// With no mouse selection listener the default copy action is always used.
		if(selectionMouseListener != null) {
			// Copia con selezione.
			if(Look.AJ6 && context.getProgrammaAttivo().isMenu()) {
				// In AJ6 look the menu program refuses selection copy outright and returns without
				// running either copy action.
				JOptionPane.showMessageDialog(null, "Copia con selezione non consentita nel blcmenu.", "Attenzione",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			Rectangle r = selectionMouseListener.getCurrentRect();
			// A selection with zero width or height counts as none, so the default copy runs
			// instead of copying an empty area.
			if(r != null && r.height != 0 && r.width != 0) {
				act = selectionCopyAction;
			}
		}
		act.actionPerformed(e);
	}
}
