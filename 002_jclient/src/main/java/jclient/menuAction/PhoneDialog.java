/*
 * Modal dialog that edits the phone dialing settings held in the shared ClientParameter. There are
 * two modes: a remote switchboard (channel, exit prefix, timeout and auto-update flag) or a local
 * command with arguments. The constructor builds both panels, pre-fills them from the parameters
 * and picks the active mode. create then registers the dialog as listener on the radios and
 * buttons and shows it. Radio clicks swap which panel is enabled through setComandoLocaleEnabled,
 * while Ok validates the timeout before writing every field back and closing.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jclient.ClientParameter;
import jclient.MyJDialog;
import jclient.SharedObjects;

/**
 * Listens to its own radios and buttons; the routing is by action command string, so each command
 * set on a component must match a branch in actionPerformed.
 */
public class PhoneDialog extends MyJDialog implements ActionListener {

	private SharedObjects context = null;
	
	/**
	 * Lives on the remote panel; its state is saved on Ok as the automatic update flag and is
	 * disabled along with that panel in local mode.
	 */
	private final JCheckBox jCheckBoxRemota;	

	private final JTextField canaleField;	
	
	private final JTextField prefissoField;
	
	private final JTextField timeoutField;
	
	private final JTextField comandoLocaleField;
	
	private final JTextField argomentiLocaleField;
	
	private final JRadioButton radioRemoto;
	
	private final JRadioButton radioLocale;
	
	private JButton annullaButton = null;
	
	private JButton okButton = null;
	
	private JButton sfogliaButton = null;
	
	/**
	 * Enabled or disabled as a whole by enabledisableAllComponent; after each
	 * setComandoLocaleEnabled call exactly one of this and pannelloLocale is enabled.
	 */
	private final JPanel pannelloRemoto;
	
	private final JPanel pannelloLocale;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Private so callers go through create, which attaches the listeners that the constructor
	 * leaves out.
	 */
	private PhoneDialog(SharedObjects context) {
		super(context.getFrameInterfaccia(), "Opzioni telefono", true);
		this.context = context;

		ButtonGroup groupRadio = new ButtonGroup();
		radioRemoto = new JRadioButton("Chiamata da centralino remoto");
		radioRemoto.setName("remoto");
		radioRemoto.setActionCommand("remoto");
		radioRemoto.setMnemonic('r');
		
		
		String mess = "Chiamata da postazione locale";
		// Only the label text depends on tablet mode or on the local phone being unavailable, with
		// tablet mode checked first; whether the radio can be used is decided later by
		// setComandoLocaleEnabled.
		if (context.getClientParameter().isTabletMode()) {
			mess="Chiamata da postazione locale (non disponibile per tablet)"; 
		}else if (!context.getClientParameter().isLocalPhoneEnabled()){ 
			mess="Chiamata da postazione locale (funzionalit\u00E0 non disponibile)";
		} 

		radioLocale = new JRadioButton(mess);
		radioLocale.setName("locale");
		radioLocale.setActionCommand("locale");		
		radioLocale.setMnemonic('l');

		// The ButtonGroup keeps the two radios mutually exclusive.
		groupRadio.add(radioRemoto);
		groupRadio.add(radioLocale);

		JTextArea areaRemota = new JTextArea("Queste impostazioni consentono di comporre numeri di telefono presenti a video direttamente sul telefono tramite un centralino remoto.\n");
		areaRemota.setBorder(BorderFactory.createEmptyBorder());
		areaRemota.setEditable(false);
		areaRemota.setFocusable(false);
		areaRemota.setWrapStyleWord(true);
		areaRemota.setLineWrap(true);
		areaRemota.setOpaque(true);
		// Matching the dialog background with no border makes the read-only text area look like a
		// wrapped label.
		areaRemota.setBackground(getBackground());

		GridBagLayout gridRemota = new GridBagLayout();
		JPanel panelDatiRemoto = new JPanel();
		panelDatiRemoto.setLayout(gridRemota);
		/* Vincolo di impaginazione */
		GridBagConstraints cons1Remoto = new GridBagConstraints();
		// Size in pixels of the rigid spacers placed between a label and its field and between
		// data rows.
		int internalSpace = 5;
		int row = 0;
		int col = 0;

		// The same constraints object is reused for every cell, so each cell resets the fields it
		// relies on. GridBagLayout keeps its own copy at add time, so later changes do not move
		// earlier cells. The remote grid uses column 0 for right-aligned labels, column 1 for
		// spacers and column 2 for fields. Rows 0, 2 and 4 hold data and rows 1 and 3 hold
		// vertical spacers.
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.EAST;
		panelDatiRemoto.add(new JLabel("Canale (proprio interno)"), cons1Remoto);
		col++;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		panelDatiRemoto.add(Box.createRigidArea(new Dimension(internalSpace, 0)), cons1Remoto);
		col++;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		// fill BOTH with weightx 0 lets the field fill its cell without claiming extra width from
		// the panel.
		cons1Remoto.fill = GridBagConstraints.BOTH;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		canaleField = new JTextField(context.getClientParameter().getChannelPhone());
		panelDatiRemoto.add(canaleField, cons1Remoto);
		col = 0;
		row++;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		panelDatiRemoto.add(Box.createRigidArea(new Dimension(0, internalSpace)), cons1Remoto);
		row++;
		col = 0;

		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.EAST;
		panelDatiRemoto.add(new JLabel("Prefisso uscita"), cons1Remoto);
		col++;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		panelDatiRemoto.add(Box.createRigidArea(new Dimension(internalSpace, 0)), cons1Remoto);
		col++;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		cons1Remoto.fill = GridBagConstraints.BOTH;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		prefissoField = new JTextField(context.getClientParameter().getPrefixPhone());
		panelDatiRemoto.add(prefissoField, cons1Remoto);
		col = 0;
		row++;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		panelDatiRemoto.add(Box.createRigidArea(new Dimension(0, internalSpace)), cons1Remoto);
		row++;
		col = 0;

		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.EAST;
		panelDatiRemoto.add(new JLabel("Timeout chiamata"), cons1Remoto);
		col++;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;
		cons1Remoto.fill = GridBagConstraints.NONE;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		panelDatiRemoto.add(Box.createRigidArea(new Dimension(internalSpace, 0)), cons1Remoto);
		col++;
		cons1Remoto.gridx = col;
		cons1Remoto.gridy = row;

		cons1Remoto.weightx = 0;
		cons1Remoto.weighty = 0;
		cons1Remoto.gridwidth = 1;
		cons1Remoto.gridheight = 1; /* Ridrizzamento automatico */
		cons1Remoto.fill = GridBagConstraints.BOTH;
		cons1Remoto.ipadx = 5;
		cons1Remoto.ipady = 5;
		cons1Remoto.anchor = GridBagConstraints.WEST;
		// The timeout is numeric in the parameters, so it is turned into text here and parsed back
		// in actionPerformed on Ok.
		timeoutField = new JTextField(""+context.getClientParameter().getTimeoutPhone());
		panelDatiRemoto.add(timeoutField, cons1Remoto);

		jCheckBoxRemota = new JCheckBox("Aggiorna automaticamente configurazione dal server",context.getClientParameter().isAutomaticUpdateCmdPhone());

		JPanel panelCheckRemoto = new JPanel();
		panelCheckRemoto.add(jCheckBoxRemota);
		
		// The glue around the data grid absorbs spare vertical space so the description and
		// checkbox stay at their natural heights.
		Box verticalBoxRemoto = Box.createVerticalBox();
		verticalBoxRemoto.add(new JLabel(" "));
		verticalBoxRemoto.add(areaRemota);
		verticalBoxRemoto.add(Box.createGlue());
		verticalBoxRemoto.add(panelDatiRemoto);
		verticalBoxRemoto.add(Box.createGlue());
		verticalBoxRemoto.add(panelCheckRemoto);
		verticalBoxRemoto.add(new JLabel(" "));
		
		pannelloRemoto = new JPanel();
		pannelloRemoto.setLayout(new BorderLayout(5,5));
		pannelloRemoto.add(radioRemoto,BorderLayout.NORTH);
		pannelloRemoto.add(verticalBoxRemoto,BorderLayout.CENTER);
		
		pannelloLocale = new JPanel();
		pannelloLocale.setLayout(new BorderLayout(5, 5));
		pannelloLocale.add(radioLocale, BorderLayout.NORTH);
		
		JTextArea areaLocale = new JTextArea("Queste impostazioni consentono di comporre numeri di telefono presenti a video direttamente sul telefono utilizzando appositi programmi pre-installati su questo dispositivo.\n");
		areaLocale.setBorder(BorderFactory.createEmptyBorder());
		areaLocale.setEditable(false);
		areaLocale.setFocusable(false);
		areaLocale.setWrapStyleWord(true);
		areaLocale.setLineWrap(true);
		areaLocale.setOpaque(true);
		areaLocale.setBackground(getBackground());
		
		GridBagLayout gridLocale = new GridBagLayout();
		JPanel panelDatiLocale = new JPanel();
		panelDatiLocale.setLayout(gridLocale);
		/* Vincolo di impaginazione */
		
		GridBagConstraints cons1Locale = new GridBagConstraints();
		row = 0;
		col = 0;
		
		cons1Locale.weightx = 0;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.fill = GridBagConstraints.NONE;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.WEST;
		// In the local grid the browse button takes column 0 of the first row, where the remote
		// grid has a label.
		sfogliaButton = new JButton("Sfoglia...");
		sfogliaButton.setActionCommand("Sfoglia");		
		panelDatiLocale.add(sfogliaButton, cons1Locale);
		col++;
		
		cons1Locale.weightx = 0;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.fill = GridBagConstraints.NONE;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.WEST;
		panelDatiLocale.add(Box.createRigidArea(new Dimension(internalSpace,0)), cons1Locale);
		col++;
	
		// weightx 100 gives column 2 all the spare width of the local grid, so the command and
		// argument fields stretch while the button and label keep their preferred size.
		cons1Locale.weightx = 100;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.gridwidth = 1;                   // NO expand
		cons1Locale.gridheight = 1;                  // Ridrizzamento automatico
		cons1Locale.fill = GridBagConstraints.BOTH;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.EAST;
		comandoLocaleField = new JTextField(context.getClientParameter().getCommandLocalPhone());
		panelDatiLocale.add(comandoLocaleField, cons1Locale);
		col = 0;
		row++;
		
		cons1Locale.weightx = 0;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.fill = GridBagConstraints.NONE;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.WEST;
		panelDatiLocale.add(Box.createRigidArea(new Dimension(0,internalSpace)), cons1Locale);
		row++;
		col = 0;
		
		cons1Locale.weightx = 0;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.fill = GridBagConstraints.NONE;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.WEST;
		JLabel argomenti = new JLabel("Argomenti");
		panelDatiLocale.add(argomenti, cons1Locale);
		col++;
		
		cons1Locale.weightx = 0;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.fill = GridBagConstraints.NONE;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.WEST;
		panelDatiLocale.add(Box.createRigidArea(new Dimension(internalSpace,0)), cons1Locale);
		col++;
	
		cons1Locale.weightx = 100;
		cons1Locale.weighty = 0;
		cons1Locale.gridx = col;
		cons1Locale.gridy = row;
		cons1Locale.gridwidth = 1;                   // NO expand
		cons1Locale.gridheight = 1;                  // Ridrizzamento automatico
		cons1Locale.fill = GridBagConstraints.BOTH;
		cons1Locale.ipadx = 5;
		cons1Locale.ipady = 5;
		cons1Locale.anchor = GridBagConstraints.EAST;
		argomentiLocaleField = new JTextField(context.getClientParameter().getArgumentsLocalPhone());
		panelDatiLocale.add(argomentiLocaleField, cons1Locale);
		
		// Italic legend for the placeholders listed for the arguments field; the new font keeps
		// the original family and size and changes only the style.
		JTextArea areaLocaleSpiegazione = new JTextArea("%NUM = Numero di telefono da comporre\n%DES = Descrizione visualizzata sul display");
		areaLocaleSpiegazione.setBorder(BorderFactory.createEmptyBorder());
		areaLocaleSpiegazione.setEditable(false);
		areaLocaleSpiegazione.setFocusable(false);
		areaLocaleSpiegazione.setWrapStyleWord(true);
		Font originalFont = areaLocaleSpiegazione.getFont();
		Font styledFont = new Font(originalFont.getName(),Font.ITALIC,originalFont.getSize());
		areaLocaleSpiegazione.setFont(styledFont);
		areaLocaleSpiegazione.setLineWrap(true);
		areaLocaleSpiegazione.setOpaque(true);
		areaLocaleSpiegazione.setBackground(getBackground());
		
		Box verticalBoxLocale = Box.createVerticalBox();
		verticalBoxLocale.add(new JLabel(" "));
		verticalBoxLocale.add(areaLocale);
		verticalBoxLocale.add(Box.createGlue());
		verticalBoxLocale.add(panelDatiLocale);
		verticalBoxLocale.add(Box.createGlue());
		verticalBoxLocale.add(areaLocaleSpiegazione);
		
		pannelloLocale.add(verticalBoxLocale, BorderLayout.CENTER);
		
		Box verticalBox = Box.createVerticalBox();
		verticalBox.add(Box.createRigidArea(new Dimension(10, 10)));
		verticalBox.add(pannelloRemoto);
		verticalBox.add(Box.createRigidArea(new Dimension(10, 10)));
		verticalBox.add(pannelloLocale);
		
		// The 30-pixel rigid areas on the east and west act as side margins around the two stacked
		// panels.
		getContentPane().add(verticalBox, BorderLayout.CENTER);
		getContentPane().add(Box.createRigidArea(new Dimension(30, 0)), BorderLayout.EAST);
		getContentPane().add(Box.createRigidArea(new Dimension(30, 0)), BorderLayout.WEST);
		
		okButton = new JButton("Ok");
		okButton.setActionCommand("Ok");	
		annullaButton = new JButton("Annulla");
		annullaButton.setActionCommand("Annulla");
		JPanel southPanel = new JPanel();
		southPanel.add(okButton);
		southPanel.add(annullaButton);
		
		getContentPane().add(southPanel, BorderLayout.SOUTH);
    
		// Centers the fixed 600x520 dialog on the main frame. For example, a 1000x800 frame at
		// (0,0) gives offX 200 and offY 140. A frame narrower than 600 gives a negative offset,
		// placing the dialog partly left of the frame.
		Rectangle frameBounds = context.getFrameInterfaccia().getBounds();
		int larghezza = 600;
		int altezza = 520;
		int offX = (frameBounds.width - larghezza) / 2;
		int offY = (frameBounds.height - altezza) / 2;
		setBounds(frameBounds.x + offX, frameBounds.y + offY, larghezza, altezza);

		setResizable(false);
		
		// Starts in local mode only when the parameters ask for the local command and the local
		// phone is enabled; otherwise the remote panel is active.
		setComandoLocaleEnabled(context.getClientParameter().isPhoneUseLocalCommand() && context.getClientParameter().isLocalPhoneEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("Ok")) {
			int timeout = 0;
			try {
				// Parsing happens before any parameter is written, so a bad value leaves the
				// parameters untouched and the dialog open. For example, "5s" throws, and the
				// exception message is shown.
				timeout = Integer.parseInt(timeoutField.getText());
			}catch(NumberFormatException e1) {
				JOptionPane.showMessageDialog(context.getSessione(), "Formato numerico timeout non valido.\n" + e1.getMessage());
				return;
			}
			// Values below 1000 are rejected: 999 fails while 1000 passes. The dialog stays open
			// so the user can correct the field.
			if (timeout < 1000) {
				JOptionPane.showMessageDialog(context.getSessione(), "Timeout troppo basso (minimo 1000).\n");
				return;
			}
			
			ClientParameter param = context.getClientParameter();
			param.setChannelPhone(canaleField.getText());
			param.setPrefixPhone(prefissoField.getText());
			param.setTimeoutPhone(timeout);
			param.setAutomaticUpdateCmdPhone(jCheckBoxRemota.isSelected());
			// The mode is saved from the radio state, and the local command and arguments are
			// saved even when the remote mode is chosen.
			param.setPhoneUseLocalCommand(radioLocale.isSelected());
			param.setCommandLocalPhone(comandoLocaleField.getText());
			param.setArgumentsLocalPhone(argomentiLocaleField.getText());
			
			// Disposing the modal dialog lets the setVisible call in initialize return.
			this.dispose();
			// Necessario per riattivare
			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			fm.upFocusCycle();
		}
		// Cancel closes without touching the parameters, so edits made in the fields are
		// discarded; focus is moved up one cycle as after Ok.
		if (cmd.equals("Annulla")) {
			this.dispose();
			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			fm.upFocusCycle();
		}
		// The radios pass through setComandoLocaleEnabled, which may still force remote mode when
		// the local phone is not enabled.
		if (cmd.equals("remoto")) {
			setComandoLocaleEnabled(false);
		}
		if (cmd.equals("locale")) {
			setComandoLocaleEnabled(true);
		}
		if (cmd.equals("Sfoglia")) {
			JFileChooser jfc = new JFileChooser();
			// The chooser opens on the directory named by the current command text, trimmed.
			jfc.setCurrentDirectory(new File(comandoLocaleField.getText().trim()));
			int returnVal = jfc.showOpenDialog(PhoneDialog.this);
			// Cancelling the chooser leaves the command field as it was; approving replaces it
			// with the chosen file's absolute path.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = jfc.getSelectedFile();
                comandoLocaleField.setText(file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * Builds, wires and shows the dialog in that order; because it is modal, this returns only
	 * after Ok or Annulla has disposed it.
	 */
	public static void create(SharedObjects context) {
		PhoneDialog phoneDialog = new PhoneDialog(context);
		phoneDialog.initialize();
	}
	
	/**
	 * Registers this dialog as listener for both radios and all three buttons, then shows it.
	 */
	private void initialize() { 
		radioRemoto.addActionListener(this);
		radioLocale.addActionListener(this);
		sfogliaButton.addActionListener(this);
		okButton.addActionListener(this);
		annullaButton.addActionListener(this);
	 
		setVisible(true);
	}
	
	/**
	 * true selects local mode and false remote mode. When the local phone is not enabled, the
	 * request is forced to false and the local radio is disabled so that mode cannot be chosen.
	 * For example, true with the local phone enabled disables the remote fields, enables the local
	 * panel and selects the local radio.
	 */
	private void setComandoLocaleEnabled(boolean status) {
		
		//funzionalità disabilitata sui telefoni 
		boolean myStatus =status; 
		if (!context.getClientParameter().isLocalPhoneEnabled()){
			myStatus=false;
			radioLocale.setEnabled(myStatus);
		}

		// These explicit settings are repeated by the panel-wide recursion below, which applies
		// the same values to every nested component.
		canaleField.setEnabled(!myStatus);
		prefissoField.setEnabled(!myStatus);
		timeoutField.setEnabled(!myStatus);

		comandoLocaleField.setEnabled(myStatus);

		// Setting the radios here keeps them in step when the mode is set from the constructor
		// rather than by a click.
		radioRemoto.setSelected(!myStatus);
		radioLocale.setSelected(myStatus);

		enabledisableAllComponent(pannelloRemoto, !myStatus);
		enabledisableAllComponent(pannelloLocale, myStatus);
	}
	
	/**
	 * Recursively applies status to every descendant of c but skips the two radios, so the user
	 * can always switch back to the other mode. The local radio is disabled only by
	 * setComandoLocaleEnabled.
	 */
	private void enabledisableAllComponent(Container c, boolean status) {
		Component[] comp = c.getComponents();
		for (Component c1 : comp) {
			if (c1 == radioRemoto) continue;
			if (c1 == radioLocale) continue;
			
			c1.setEnabled(status);
			// Swing components are Containers too, so the recursion reaches nested boxes, panels
			// and their children.
			if (c1 instanceof Container) {
				enabledisableAllComponent((Container)c1, status);
			}
		}
	}
}
