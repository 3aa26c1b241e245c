/*
 * Builds and shows a dialog for editing the calculator command stored in the client parameters.
 * The constructor lays out an optional icon, a read-only explanation, the command field, a format
 * hint and, on non-Windows systems, an example command. It then places the dialog over the main
 * frame and makes it visible, so constructing it is all a caller does. A button listener copies
 * the field text back to ClientParameter on Ok and leaves it untouched on Annulla; either way the
 * dialog is disposed.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import jclient.ClientParameter;
import jclient.Constants;
import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;

public class CalcDialog extends MyJDialog {

	/**
	 * Kept so the button listener, which runs after the constructor returns, can reach the same
	 * ClientParameter the field was filled from.
	 */
	private SharedObjects context;

	/********************************************
	 * OPZIONI
	 ********************************************/
	private JTextField fieldComando;

	private static final long serialVersionUID = 1L;


	public CalcDialog(SharedObjects context) {
		super(context.getFrameInterfaccia(), "Opzioni Calcolatrice", true);
		this.context = context;

		int currentSO = Constants.getCurrentOS();


		JLabel label; // una label generica

		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		JPanel panelClient = new JPanel();
		// Set the Layout manager
		panelClient.setLayout(grid);

		// column becomes 1 only when the icon is placed, and every full-width row below uses
		// gridwidth 1+column. The rows therefore span both the icon and text columns when the icon
		// exists, and just column 0 otherwise.
		int column=0, row=0;


		// If the image resource is not found the icon is skipped and the layout collapses to a
		// single column.
		String imageNameAbs = ImageUtility.getABSPathImage("optcalc.png");
		URL url = Constants.class.getResource(imageNameAbs);

		if (url != null) {
			Toolkit kit = Toolkit.getDefaultToolkit();
			Image img = kit.getImage(url);		      
			int size = 40;
			Image newImg = ImageUtility.getScaledInstance(img, size, size, Image.SCALE_AREA_AVERAGING);
			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
			label = new JLabel(imageIcon);

			cons.weightx = 100.0;
			cons.weighty = 000.0;
			cons.gridx = 0;
			cons.gridy = 0; 
			cons.gridwidth = 1; 
			// The icon spans two rows so it sits beside the two-row text area.
			cons.gridheight = 2;
			cons.anchor = GridBagConstraints.CENTER;
			cons.fill = GridBagConstraints.BOTH;
			panelClient.add(label, cons);	  

			column=1; row=0;
		}

		JTextArea area = new JTextArea("Queste impostazioni consentono di configurare i parametri e il programma da utilizzare per usufruire della calcolatrice.");
		area.setBorder(BorderFactory.createEmptyBorder());
		area.setEditable(false);
		area.setFocusable(false);
		area.setWrapStyleWord(true);
		area.setLineWrap(true);
		area.setOpaque(true);
		// Matching the dialog background and disabling editing and focus makes the text area act
		// as a wrapping label that Tab navigation skips.
		area.setBackground(this.getBackground());
		cons.weightx = 100.0;
		cons.weighty = 000.0;
		cons.gridx = column;
		cons.gridy = row; 
		cons.gridwidth = 1; 
		cons.gridheight = 2;
		cons.anchor = GridBagConstraints.CENTER;
		cons.fill = GridBagConstraints.BOTH;
		panelClient.add(area, cons);	  


		// Rows advance by the previous component's gridheight: after the two-row text area the
		// spacer lands on row 2, the field on row 3, the second spacer on row 4 and the hint on
		// row 5.
		row+=cons.gridheight;
		cons.weightx = 100.0;
		cons.weighty = 000.0;
		cons.gridx = 0;
		cons.gridy = row; 
		cons.gridwidth = 1+column; 
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.BOTH;    	 
		panelClient.add(new JLabel(" "),cons);    	 

		row+=cons.gridheight;
		// Pre-filled with the stored command, so pressing Ok with no edits writes the same value
		// back.
		fieldComando = new JTextField(context.getClientParameter().getCalcCommand()); 
		cons.weightx = 100.0;
		cons.weighty = 000.0;
		cons.gridx = 0;
		cons.gridy = row; 
		cons.gridwidth = 1+column; 
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.BOTH;    	 
		panelClient.add(fieldComando,cons);    	 

		row+=cons.gridheight;
		cons.weightx = 100.0;
		cons.weighty = 000.0;
		cons.gridx = 0;
		cons.gridy = row; 
		cons.gridwidth = 1+column; 
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.BOTH;    	 
		panelClient.add(new JLabel(" "),cons);    	 

		row+=cons.gridheight;
		label = new JLabel("I comandi devono essere racchiusi da virgolette (\"\") ed avere un path assoluto");
		// Zero horizontal weight with fill NONE keeps the hint at its natural width, centred in
		// its row.
		cons.weightx = 000.0;
		cons.weighty = 000.0;
		cons.gridx = 0;
		cons.gridy = row; 
		cons.gridwidth = 1+column; 
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.CENTER;     
		cons.fill = GridBagConstraints.NONE; 
		panelClient.add(label, cons);


		// After the hint, row is 6; on non-Windows systems the spacer uses row 6 and the example
		// box row 7.
		row+=cons.gridheight;    	    


		// 0 = Windows
		if (currentSO != Constants.OSWINDOWS) {
			cons.weightx = 100.0;
			cons.weighty = 000.0;
			cons.gridx = 0;
			cons.gridy = row; 
			cons.gridwidth = 1+column; 
			cons.gridheight = 1;
			cons.anchor = GridBagConstraints.WEST;
			cons.fill = GridBagConstraints.BOTH;    	 
			panelClient.add(new JLabel(" "),cons);    	 

			row+=cons.gridheight;  
			Border etched    = BorderFactory.createEtchedBorder();
			Border titled    = BorderFactory.createTitledBorder(etched, "Esempio");
			
			JTextArea areaEsempio;
			
			// 2 = Mac
			if (currentSO == Constants.OSMAC) {
				areaEsempio = new JTextArea("Per usare la calcolatrice di sistema inserire:\n\"/Applications/Calculator.app/Contents/MacOS/Calculator\"\n");
			}else {
				// Any non-Windows system other than Mac gets the kcalc example.
				areaEsempio = new JTextArea("Per usare l'applicazione kcalc inserire:\n\"/usr/bin/kcalc\"\n");				
			}
			areaEsempio.setBorder(titled);
			areaEsempio.setEditable(false);
			areaEsempio.setFocusable(false);
			areaEsempio.setWrapStyleWord(true);
			areaEsempio.setLineWrap(true);
			areaEsempio.setOpaque(true);
			areaEsempio.setBackground(this.getBackground());
			cons.weightx = 000.0;
			cons.weighty = 000.0;
			cons.gridx = 0;
			cons.gridy = row; 
			cons.gridwidth = 1+column; 
			cons.gridheight = 1;
			cons.anchor = GridBagConstraints.CENTER;
			cons.fill = GridBagConstraints.HORIZONTAL;
			panelClient.add(areaEsempio, cons);
			row+=cons.gridheight;    	    		
		}

		/*************************************************
		 * PANNELLO OPZIONI
		 *************************************************/
		getContentPane().add(panelClient, BorderLayout.CENTER);

		/*************************************************
		 * PULSANTI
		 *************************************************/
		JButton okButton = new JButton("Ok");
		JButton annullaButton = new JButton("Annulla");

		/*************************************************
		 * LISTENER PULSANTI
		 *************************************************/
		okButton.setActionCommand("Ok");
		// Each button gets its own listener instance; the listener keeps no state and dispatches
		// on the action command set just above, so these strings must match the ones tested in
		// actionPerformed.
		okButton.addActionListener(new MyActionListener());
		annullaButton.setActionCommand("Annulla");
		annullaButton.addActionListener(new MyActionListener());

		/*************************************************
		 * AGGIUNTA PULSANTI
		 *************************************************/
		JPanel southPanel = new JPanel();
		southPanel.add(okButton);
		southPanel.add(annullaButton);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		/*************************************************
		 * ATTIVAZIONE
		 *************************************************/
		Rectangle r = context.getFrameInterfaccia().getBounds();
		// The dialog is centred on the main frame: for a frame at (100, 50) sized 1000 by 700,
		// offX is (1000 - 500) / 2 = 250 and offY is (700 - 300) / 2 = 200, giving bounds (350,
		// 250, 500, 300). A frame smaller than the dialog yields negative offsets, so the dialog
		// overhangs it.
		int width = 500, height = 300;
		int offX = (r.width - width) / 2;
		int offY = (r.height - height) / 2;
		this.setBounds(r.x + offX, r.y + offY, width, height);
		this.setResizable(false);
		// Called last so every component and the bounds are set before the dialog appears.
		setVisible(true);

	}

	/**************************************
	 * Listener dedicato ai bottoni
	 **************************************
	 */
	private class MyActionListener implements ActionListener {
		/**
		 * As an inner class it reads fieldComando and context from the enclosing dialog instance.
		 */
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			if (cmd.equals("Ok")) {    
				// legge i valori delle caselle di testo e li scrive nella struttura parametri 

				ClientParameter param = context.getClientParameter();
				// The text is stored exactly as typed; the quoting and absolute-path rule in the
				// hint is not checked here.
				param.setCalcCommand(fieldComando.getText());

				dispose();
				// After disposal, keyboard focus is moved up one traversal cycle from the current
				// focus owner.
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				fm.upFocusCycle();
			}
			// Annulla disposes without touching ClientParameter, so any edits in the field are
			// discarded.
			if (cmd.equals("Annulla")) {
				dispose();
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				fm.upFocusCycle();
			}

		} // end actionPerformed

	} // end class MyActionListener

}
