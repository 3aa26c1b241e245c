/*
 * Builds and shows a dialog where the user recolours nine named highlight colours held in the
 * session's TrascodificaColore mapping. Each colour is a JButtonColor created from the mapping's
 * current value for its key and kept in vettoreBottoni. Clicking one opens a colour chooser,
 * recolours that button and pushes the choice to the session as a temporary foreground preview. Ok
 * writes every button's colour into the mapping and saves it, Reset resets the mapping and reloads
 * the buttons, and Annulla calls annullaReset; processWindowEvent clears the temporary foreground
 * when the window closes.
 */
package jclient.menuAction;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.TrascodificaColore;

public class CalibraColoreDialog extends MyJDialog {

	/**
	 * Needed after construction by the listener and by processWindowEvent to reach the session.
	 */
	private SharedObjects context;
	
	/**
	 * Holds the nine colour buttons in creation order; Reset and Ok walk this list, so a button
	 * added to the grid but not to the list would be ignored by both. The 20 passed to the
	 * constructor is only an initial capacity.
	 */
	private ArrayList<JButtonColor> vettoreBottoni;
	
	private static final long serialVersionUID = 1L;
	
	public CalibraColoreDialog(SharedObjects context) {
		super(context.getFrameInterfaccia(), "Calibrazione Colori", true);
		this.context=context;

		// Read once for the starting colours; the listener fetches the mapping again from the
		// session on each action.
		TrascodificaColore trascodificaColore = context.getSessione().getTrascodificaColore();

		vettoreBottoni = new ArrayList<JButtonColor>(20);
		
		JPanel mainPanel = new javax.swing.JPanel();
		JPanel jPanelCenter = new javax.swing.JPanel();
		JPanel jPanelBottoni = new javax.swing.JPanel();
		JPanel jPanelBottoniRight = new javax.swing.JPanel();
		JButton jButtonOk = new javax.swing.JButton();
		JButton jButtonReset = new javax.swing.JButton();
		JButton jButtonAnnulla = new javax.swing.JButton();

		mainPanel.setLayout(new java.awt.BorderLayout());

		jPanelCenter.setLayout(new java.awt.GridBagLayout());

		javax.swing.JTextArea areaMessaggio = new javax.swing.JTextArea();
		areaMessaggio.setEditable(false);
		areaMessaggio.setLineWrap(true);
		// Not opaque, so the panel background shows through behind the read-only message.
		areaMessaggio.setText("Con questa videata è possibile personalizzare i colori che alcuni programmi talvolta usano per evidenziare particolari valori.\n\nTali colori possono risultare più o meno leggibili a seconda delle impostazioni del monitor.");
		areaMessaggio.setWrapStyleWord(true);
		areaMessaggio.setName("areaMessaggio"); // NOI18N
		areaMessaggio.setOpaque(false);
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Spanning three columns places the message above the whole 3 by 3 grid of colour buttons
		// in rows 1 to 3.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		jPanelCenter.add(areaMessaggio, gridBagConstraints);


		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// The same literal key both fetches the starting colour and builds the button; Reset and
		// Ok later use the button's getName() as the key, so that name must equal this literal for
		// them to reach the same mapping entry.
		JButtonColor color = new JButtonColor("ROSSO", trascodificaColore.getRealColor("ROSSO"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("GIALLO", trascodificaColore.getRealColor("GIALLO"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("MARRONE", trascodificaColore.getRealColor("MARRONE"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("NERO", trascodificaColore.getRealColor("NERO"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("VERDE", trascodificaColore.getRealColor("VERDE"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("CIANO", trascodificaColore.getRealColor("CIANO"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("BIANCO", trascodificaColore.getRealColor("BIANCO"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("MAGENTA", trascodificaColore.getRealColor("MAGENTA"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 5);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		color = new JButtonColor("BLU", trascodificaColore.getRealColor("BLU"), new MyActionListener());
		vettoreBottoni.add(color);
		jPanelCenter.add(color, gridBagConstraints);

		mainPanel.add(jPanelCenter, java.awt.BorderLayout.CENTER);
	
		jPanelBottoni.setName("jPanelBottoni"); // NOI18N
		// The outer panel lays out horizontally; the inner GridBag panel puts Ok, Reset and
		// Annulla at columns 1, 2 and 3, which only fixes their left-to-right order since column 0
		// is empty.
		jPanelBottoni.setLayout(new javax.swing.BoxLayout(jPanelBottoni, javax.swing.BoxLayout.LINE_AXIS));

		jPanelBottoniRight.setName("jPanelBottoniRight"); // NOI18N
		jPanelBottoniRight.setLayout(new java.awt.GridBagLayout());

		jButtonOk.setText("Ok");
		jButtonOk.setActionCommand("Ok");
		jButtonOk.setName("jButtonOk"); // NOI18N
		jButtonOk.addActionListener(new MyActionListener());
		jButtonReset.setText("Reset");
		jButtonReset.setActionCommand("Reset");
		jButtonReset.setName("jButtonReset"); // NOI18N
		jButtonReset.addActionListener(new MyActionListener());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonOk, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonReset, gridBagConstraints);

		jButtonAnnulla.setText("Annulla");
		jButtonAnnulla.setName("jButtonAnnulla"); // NOI18N
		jButtonAnnulla.setActionCommand("Annulla");
		jButtonAnnulla.addActionListener(new MyActionListener());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonAnnulla, gridBagConstraints);

		jPanelBottoni.add(jPanelBottoniRight);

		mainPanel.add(jPanelBottoni, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(mainPanel);
		
		
		/*************************************************
		 * ATTIVAZIONE
		 *************************************************/
		Rectangle r = context.getFrameInterfaccia().getBounds();
		// Centred on the main frame as in the other dialogs: for a 1000 by 700 frame at the origin
		// the offsets are (1000 - 400) / 2 = 300 and (700 - 320) / 2 = 190, giving bounds (300,
		// 190, 400, 320).
		int width = 400, height = 320;
		int offX = (r.width - width) / 2;
		int offY = (r.height - height) / 2;
		this.setBounds(r.x + offX, r.y + offY, width, height);
		this.setResizable(false);
		setVisible(true);
		
	}


	/*************************************************
	 * Alla chiusura rimuove il colore temporaneo
	 *************************************************/
	protected void processWindowEvent(WindowEvent e) {
		// Checking both IDs covers a close from the window frame, which raises WINDOW_CLOSING, and
		// dispose() from Ok or Annulla, which raises WINDOW_CLOSED.
		if (e.getID() == WindowEvent.WINDOW_CLOSED || e.getID() == WindowEvent.WINDOW_CLOSING) {
			context.getSessione().applicaForegroundTemporaneo(null);
		}
		// The event is passed on afterwards so the normal closing handling and any window
		// listeners still run.
		super.processWindowEvent(e);
	} 
	
	/**************************************
	 * Listener dedicato ai bottoni
	 **************************************
	 */
	private class MyActionListener implements ActionListener {
		/**
		 * The tests are separate ifs rather than a chain; the commands are distinct, so at most
		 * one branch runs per event.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			// Colour buttons are matched by prefix rather than by exact command, so this one
			// branch serves all nine; the clicked button is taken from the event source.
			if (cmd.startsWith("JButtonColor_")) {
				JButton source = (JButton)e.getSource();
				Color color = source.getForeground();
				// The button's current foreground seeds the chooser; showDialog returns null when
				// the user cancels, and then nothing changes.
				color = JColorChooser.showDialog(CalibraColoreDialog.this,"Scegliere un colore",color);
				if (color != null) {
					source.setForeground(color);
					// Only a preview: the mapping itself is written from the buttons when Ok is
					// pressed.
					context.getSessione().applicaForegroundTemporaneo(color);
				}
			}


			if (cmd.equals("Reset")) {    

				TrascodificaColore trascodificaColore = context.getSessione().getTrascodificaColore();				
				// Reset changes the shared mapping at once, before any Ok, and the loop below
				// overwrites colours already picked on the buttons with the reloaded values.
				trascodificaColore.reset();

				for (int i = 0; i < vettoreBottoni.size(); i++) {
					JButtonColor button = vettoreBottoni.get(i);
					String name = button.getName();
					// Each button is refreshed from the mapping's new value for its name.
					button.setColor(trascodificaColore.getRealColor(name));
				}
			}


			if (cmd.equals("Ok")) {    
				TrascodificaColore trascodificaColore = context.getSessione().getTrascodificaColore();
				// Every button's colour is written, changed or not, and save() runs only after the
				// whole list has been copied.
				for (int i = 0; i < vettoreBottoni.size(); i++) {
					JButtonColor button = vettoreBottoni.get(i);
					trascodificaColore.setColorMap(button.getName(),button.getColor());
				}
				trascodificaColore.save();
				dispose();				
				// After disposal, keyboard focus is moved up one traversal cycle from the current
				// focus owner.
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				fm.upFocusCycle();
			}
			if (cmd.equals("Annulla")) {
				TrascodificaColore trascodificaColore = context.getSessione().getTrascodificaColore();
				// Annulla writes none of the buttons' colours into the mapping; it calls
				// annullaReset on the mapping that Reset may already have changed, then disposes.
				trascodificaColore.annullaReset();	
				dispose();
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				fm.upFocusCycle();
			}

		}

	}

}
