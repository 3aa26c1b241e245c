/*
 * Shows a settings dialog where the user turns fetching of web messages on or off and edits the
 * address it is fetched from. The constructor reads both values from the client parameters held by
 * the shared context, builds the form around them, centres itself on the interface frame and shows
 * itself, so callers only need to construct it. The inner listener handles three sources: the
 * checkbox, which enables or disables the URL field; Ok, which writes both values back to the
 * client parameters and closes; and Annulla, which closes without writing. The client parameters
 * change only on Ok.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jclient.Constants;
import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;

/**
 * Dialog per consentire le impostazioni dei messaggi e avvisi
 */
public class MsgDialog extends MyJDialog {

	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Its state is copied into the client parameters only when Ok is pressed; toggling it only
	 * changes whether the URL field is enabled.
	 */
	private JCheckBox jcheckBoxEnabled; // flag di abilitazione recupero messaggi dal web 
	/**
	 * Editable only while the checkbox is selected; on Ok its text is stored as typed, with no
	 * check that it is a valid address.
	 */
	private JTextField jTextFieldURL; // url indirizzo web di recupero messaggi
	/**
	 * Used at construction for the parent frame and the starting values, and again on Ok to write
	 * the new values back.
	 */
	private SharedObjects context; // system context
	
	/**
	 * Costruttore base 
	 * 
	 * @param context - ambiente condiviso
	 */
	public MsgDialog(SharedObjects context) {

		//----------------------------------------------------------------
		// wrapper per introdurre il nome della form nel titolo
		//----------------------------------------------------------------
		super(context.getFrameInterfaccia(), "Opzioni Messaggi", true);
		
		//----------------------------------------------------------------
		// salvo il puntatore al contesto di sessione
		//----------------------------------------------------------------
		this.context = context;
		//----------------------------------------------------------------
		// recupero l' url e il flag di abilitazione
		//----------------------------------------------------------------
		String webMessageURL = context.getClientParameter().getWebMessageURL(); 
		// Both values are read once here, and the widgets then work on their own copies, so
		// pressing Annulla leaves the stored parameters as they were.
		boolean webMessageEnabled = context.getClientParameter().isWebMessageEnabled();
		
		
		//----------------------------------------------------------------
		// creo la form per contenere le impostazioni dei messaggi
		//----------------------------------------------------------------
		JPanel mainPanel = new JPanel();
		JPanel jPanelCenter = new JPanel();
		JLabel jLabelIcona = new JLabel();
		JTextArea areaMessaggio = new JTextArea();
		JPanel jPanelInput = new JPanel();
		jcheckBoxEnabled = new JCheckBox("Consenti la ricerca di messaggi sul web", webMessageEnabled);
		jTextFieldURL = new JTextField(webMessageURL);
		jTextFieldURL.setColumns(30);
		// The checkbox sets no action command of its own, so Swing reports its label text; that
		// never equals "Ok" or "Annulla", so its events only reach the enable/disable branch of
		// the listener.
		jcheckBoxEnabled.addActionListener(new MyActionListener());
		JPanel jPanelBottoni = new JPanel();
		JPanel jPanelBottoniRight = new JPanel();
		JButton jButtonOk = new JButton();
		JButton jButtonAnnulla = new JButton();
		
		GridBagConstraints gridBagConstraints;
		mainPanel.setLayout(new BorderLayout());	
		//------------------------------------------------------------
		// creo il main panel
		//------------------------------------------------------------
		jPanelCenter.setLayout(new GridBagLayout());
		//------------------------------------------------------------
		// immagine
		//------------------------------------------------------------				
		URL url = Constants.class.getResource(ImageUtility.getABSPathImage("optmess.png"));
		// If the image resource is not found, the icon stays null and the label shows nothing, but
		// its grid cell is still added.
		ImageIcon imageIcon = null;
		if(url != null){
			Image img = Toolkit.getDefaultToolkit().getImage(url);		
			// The image is scaled to a 40 by 40 pixel box so that it fits beside the three-row
			// description text.
			Image newImg = ImageUtility.getScaledInstance(img, 40, 40, Image.SCALE_AREA_AVERAGING);		
			imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
		}		
		jLabelIcona.setIcon(imageIcon);
		jLabelIcona.setName("jLabelIcona"); // NOI18N
		// Layout of the centre grid: icon at column 0 row 0, description at column 1 row 0, and
		// the input panel on row 1 spanning both columns.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		jPanelCenter.add(jLabelIcona, gridBagConstraints);
		//------------------------------------------------------------
		// inizializzo il quesito
		//------------------------------------------------------------
		areaMessaggio.setColumns(28);
		areaMessaggio.setEditable(false);
		areaMessaggio.setLineWrap(true);
		areaMessaggio.setRows(3);
		areaMessaggio.setText("Queste impostazioni consentono di configurare la ricerca di nuovi messaggi sul web.");
		areaMessaggio.setWrapStyleWord(true);
		areaMessaggio.setName("areaMessaggio");
		// Read-only and transparent so that the text area looks like a wrapped label on the
		// panel's background.
		areaMessaggio.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		jPanelCenter.add(areaMessaggio, gridBagConstraints);
		//------------------------------------------------------------
		// panel dati input
		//------------------------------------------------------------		
		jPanelInput.setName("jPanelInput"); // NOI18N
		jPanelInput.setLayout(new GridBagLayout());
		//------------------------------------------------------------
		// check a due stati
		//------------------------------------------------------------
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanelInput.add(jcheckBoxEnabled, gridBagConstraints);
		//------------------------------------------------------------
		// text-field url
		//------------------------------------------------------------				
		jTextFieldURL.setName("jTextFieldURL"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);		
		jPanelInput.add(jTextFieldURL, gridBagConstraints);
		//------------------------------------------------------------
		// aggiungo il panel per i dati di input
		//------------------------------------------------------------		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The input panel spans two columns so that it sits under both the icon and the
		// description.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);		
		jPanelCenter.add(jPanelInput, gridBagConstraints);
		//------------------------------------------------------------
		// aggiungo il main panel
		//------------------------------------------------------------
		mainPanel.add(jPanelCenter, BorderLayout.CENTER);
		//------------------------------------------------------------
		// creo il panel con i bottoni
		//------------------------------------------------------------	
		jPanelBottoni.setName("jPanelBottoni"); // NOI18N
		jPanelBottoni.setLayout(new BoxLayout(jPanelBottoni,BoxLayout.LINE_AXIS));	       
		//------------------------------------------------------------
		// panel per la disposizione orizzontale dei bottoni
		//------------------------------------------------------------
		jPanelBottoniRight.setName("jPanelBottoniRight"); // NOI18N
		jPanelBottoniRight.setLayout(new GridBagLayout());
		//------------------------------------------------------------
		// bottone ok
		//------------------------------------------------------------				
		jButtonOk.setText("Ok");
		// This string must match the one tested in the listener; if the two differ, pressing the
		// button does nothing.
		jButtonOk.setActionCommand("Ok");
		jButtonOk.setName("jButtonOk"); // NOI18N
		jButtonOk.addActionListener(new MyActionListener());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonOk, gridBagConstraints);
		//------------------------------------------------------------
		// bottone annulla
		//------------------------------------------------------------				
		jButtonAnnulla.setText("Annulla");
		jButtonAnnulla.setName("jButtonAnnulla"); // NOI18N
		// As with Ok, the listener identifies this button only by its command string.
		jButtonAnnulla.setActionCommand("Annulla");
		jButtonAnnulla.addActionListener(new MyActionListener());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonAnnulla, gridBagConstraints);
		//------------------------------------------------------------
		// aggiungo il panel bottoniRight
		//------------------------------------------------------------
		jPanelBottoni.add(jPanelBottoniRight);
		//------------------------------------------------------------
		// aggiungo il panel coi bottoni
		//------------------------------------------------------------
		mainPanel.add(jPanelBottoni, BorderLayout.PAGE_END);			
		//------------------------------------------------------------
		// aggiungo la mainPanel
		//------------------------------------------------------------
		getContentPane().add(mainPanel);
		//----------------------------------------------------------------
		// abilito il campo url secondo il flag di abilitazione
		//----------------------------------------------------------------
		jTextFieldURL.setEnabled(webMessageEnabled);
		
		//----------------------------------------------------------------
		// posiziono la maschera sulla frame di interfaccia
		//----------------------------------------------------------------
		Rectangle r = context.getFrameInterfaccia().getBounds();
		// Fixed size, centred on the frame's bounds: with a frame at (100,50) sized 800x600,
		// offX=(800-400)/2=200 and offY=(600-250)/2=175, giving bounds (300,225,400,250); a frame
		// smaller than the dialog gives negative offsets, so the dialog spills past its top-left
		// edge.
		int width = 400;
		int height = 250;
		int offX = (r.width - width) / 2;
		int offY = (r.height - height) / 2;
		this.setBounds(r.x + offX, r.y + offY, width, height);
		this.setResizable(false);
		// Shown last, after every component is added and the field's enabled state matches the
		// checkbox.
		this.setVisible(true);
		
	}
	
	 //----------------------------------------------------------------------
	 // gestore degli eventi relativo alle dialog message
	 //----------------------------------------------------------------------
		private class MyActionListener implements ActionListener{

			/**
			 * Each branch is an independent if, not else-if, and each selects by source or by
			 * command, so one listener class serves the checkbox and both buttons.
			 */
			public void actionPerformed(ActionEvent e) {

				String cmd = e.getActionCommand();
				//---------------------------------------------------------
				// check per abilitazione recupero messaggi dal web
				//---------------------------------------------------------
				if(e.getSource() == jcheckBoxEnabled){
					boolean status = jcheckBoxEnabled.isSelected();
					jTextFieldURL.setEnabled(status);
					// Focus moves to the URL field only when it becomes enabled; when it is
					// disabled, focus stays where it was.
					if(status) jTextFieldURL.requestFocus();
				}
				//---------------------------------------------------------
				// ok button premuto
				//---------------------------------------------------------
				if(cmd.equals("Ok")){
					// Both values are saved even when the field is disabled, so the last URL typed
					// is kept for the next time fetching is enabled.
					context.getClientParameter().setWebMessageEnabled(jcheckBoxEnabled.isSelected());
					context.getClientParameter().setWebMessageURL(jTextFieldURL.getText());
					//-----------------------------------------------------
					// chiudo il dialog 
					//-----------------------------------------------------
					MsgDialog.this.dispose();
					//-----------------------------------------------------
					// restituisco il focus alla parent
					//-----------------------------------------------------
					KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
		    		// Ok and Annulla close the dialog the same way; they differ only in whether
		    		// the two values above are written back.
		    		fm.upFocusCycle();

				}
				
				//---------------------------------------------------------
				// annulla button premuto
				//---------------------------------------------------------
				if(cmd.equals("Annulla")){
					//-----------------------------------------------------
					// chiudo il dialog 
					//-----------------------------------------------------
					MsgDialog.this.dispose();
					//-----------------------------------------------------
					// restituisco il focus alla parent
					//-----------------------------------------------------
					KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
		    		fm.upFocusCycle();

				}
				
				
			}
			
		}
	
	
	
	
	
}
