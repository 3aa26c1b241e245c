/*
 * Lets the user choose how remote connections open a terminal: either a built-in default with a
 * choice between ssh and telnet, or a free-text command. The constructor reads the current
 * terminal mode and command from the shared ClientParameter, builds the layout and sets the
 * controls to match. create() then attaches the listeners and shows the dialog. actionPerformed
 * keeps the controls consistent through setType, and writes the choice back to the same
 * ClientParameter only when Ok is pressed. Annulla closes the dialog without saving.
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
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolTip;

import jclient.ClientParameter;
import jclient.Constants;
import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;

/**
 * Dialog per la scelta del terminale con cui avviare le connessioni remote.
 * <br>
 * Dimensione forzata a 400x250
 */
public class TerminalDialog extends MyJDialog implements ActionListener{
	private JRadioButton jRadioButtonComando = null;
	private JRadioButton jRadioButtonDefault = null;
	private JRadioButton jRadioButtonCifrato = null;
	private JRadioButton jRadioButtonChiaro = null;
	private JTextField jTextFieldComando = null;

	private JButton jButtonOk = null;
	private JButton jButtonAnnulla = null;

	private SharedObjects context = null;

	private static final long serialVersionUID = 1L;

	private TerminalDialog(SharedObjects context){
		super(context.getFrameInterfaccia(), "Opzioni Terminale", true);
		this.context = context;
		
		// Both values are read before any component exists, and the initialization block near the
		// end of the constructor uses them to set the starting selection.
		String terminalParam = context.getClientParameter().getTerminal();
		String comandoParam = context.getClientParameter().getComandoStartTerminal();

		//creazione componenti
		JPanel mainPanel = new JPanel();

		JPanel jPanelCenter = new JPanel();
		JLabel jLabelIcona = new JLabel();
		JTextArea areaMessaggio = new JTextArea();

		JPanel jPanelInput = new JPanel();
		jRadioButtonComando  = new JRadioButton();
		jRadioButtonDefault = new JRadioButton();

		JPanel jPanelPorta = new JPanel();
		jRadioButtonCifrato = new JRadioButton();
		jRadioButtonChiaro = new JRadioButton();

		// The anonymous subclass only swaps the tooltip for a JMultiLineToolTip, because the
		// tooltip text set below contains a "\n" separator.
		jTextFieldComando = new JTextField(){			
			private static final long serialVersionUID = 1L;
			@Override
			public JToolTip createToolTip() {
				return new JMultiLineToolTip();
			}
		};

		JPanel jPanelBottoni = new JPanel();
		JPanel jPanelBottoniRight = new JPanel();
		jButtonOk = new JButton();
		jButtonAnnulla = new JButton();

		ButtonGroup buttonGroupComando = new ButtonGroup();
		ButtonGroup buttonGroupPorta = new ButtonGroup();

		mainPanel.setLayout(new BorderLayout());

		jPanelCenter.setLayout(new GridBagLayout());

		// If the image resource is not found, imageIcon stays null and the label is shown with no
		// icon. Otherwise the image is scaled to 40x40 pixels.
		URL url = Constants.class.getResource(ImageUtility.getABSPathImage("termbig.gif"));
		ImageIcon imageIcon = null;
		if(url != null){
			Image img = Toolkit.getDefaultToolkit().getImage(url);		
			Image newImg = ImageUtility.getScaledInstance(img, 40, 40, Image.SCALE_AREA_AVERAGING);
			imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
		}

		jLabelIcona.setIcon(imageIcon);
		jLabelIcona.setName("jLabelIcona");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		jPanelCenter.add(jLabelIcona, gridBagConstraints);

		areaMessaggio.setColumns(28);
		areaMessaggio.setEditable(false);
		areaMessaggio.setLineWrap(true);
		areaMessaggio.setRows(3);
		areaMessaggio.setText("Queste impostazioni consentono di configurare il terminale da utilizzare per le connessioni remote");
		areaMessaggio.setWrapStyleWord(true);
		areaMessaggio.setName("areaMessaggio");
		areaMessaggio.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 10, 5);
		jPanelCenter.add(areaMessaggio, gridBagConstraints);

		jPanelInput.setName("jPanelInput");
		jPanelInput.setLayout(new GridBagLayout());

		buttonGroupComando.add(jRadioButtonComando);
		jRadioButtonComando.setMnemonic('c');
		jRadioButtonComando.setText("Comando");
		jRadioButtonComando.setName("jRadioButtonComando");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanelInput.add(jRadioButtonComando, gridBagConstraints);

		buttonGroupComando.add(jRadioButtonDefault);
		jRadioButtonDefault.setMnemonic('d');
		// This starting selection is provisional, because setType in the initialization block
		// overwrites both radio buttons from the saved parameters.
		jRadioButtonDefault.setSelected(true);
		jRadioButtonDefault.setText("Default");
		jRadioButtonDefault.setName("jRadioButtonDefault");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		jPanelInput.add(jRadioButtonDefault, gridBagConstraints);

		jPanelPorta.setName("jPanelPorta");
		jPanelPorta.setLayout(new GridBagLayout());

		buttonGroupPorta.add(jRadioButtonCifrato);
		jRadioButtonCifrato.setMnemonic('i');
		jRadioButtonCifrato.setSelected(true);
		jRadioButtonCifrato.setText("Cifrato (ssh 22)");
		jRadioButtonCifrato.setName("jRadioButtonCifrato");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanelPorta.add(jRadioButtonCifrato, gridBagConstraints);

		buttonGroupPorta.add(jRadioButtonChiaro);
		jRadioButtonChiaro.setMnemonic('h');
		jRadioButtonChiaro.setText("Chiaro (telnet 23)");
		jRadioButtonChiaro.setName("jRadioButtonChiaro");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Chiaro sits at gridy 0 and Cifrato at gridy 1, so telnet appears above ssh even though
		// Cifrato was added first.
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanelPorta.add(jRadioButtonChiaro, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		// The port panel goes in column 1 of row 1, beside the Default radio button, because the
		// ssh/telnet choice applies only to Default mode.
		jPanelInput.add(jPanelPorta, gridBagConstraints);

		jTextFieldComando.setColumns(20);
		jTextFieldComando.setToolTipText("( %ind = indirizzo IP o nome del server cui connettersi ) \n I comandi devono essere racchiusi da virgolette (\"\") ed avere un path assoluto.");
		jTextFieldComando.setName("jTextFieldComando");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanelInput.add(jTextFieldComando, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		jPanelCenter.add(jPanelInput, gridBagConstraints);

		mainPanel.add(jPanelCenter, BorderLayout.CENTER);

		//componenti bottoni
		jPanelBottoni.setName("jPanelBottoni");
		jPanelBottoni.setLayout(new BoxLayout(jPanelBottoni, BoxLayout.LINE_AXIS));

		jPanelBottoniRight.setName("jPanelBottoniRight");
		jPanelBottoniRight.setLayout(new GridBagLayout());

		jButtonOk.setText("Ok");
		jButtonOk.setActionCommand("Ok");
		jButtonOk.setName("jButtonOk");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonOk, gridBagConstraints);

		jButtonAnnulla.setText("Annulla");
		jButtonAnnulla.setName("jButtonAnnulla");
		jButtonAnnulla.setActionCommand("Annulla");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanelBottoniRight.add(jButtonAnnulla, gridBagConstraints);

		jPanelBottoni.add(jPanelBottoniRight);

		mainPanel.add(jPanelBottoni, BorderLayout.PAGE_END);

		getContentPane().add(mainPanel);

		//inizializzazione componenti
		if (terminalParam.equals("Default")){
			jTextFieldComando.setText(context.getClientParameter().getDefaultCommandStartTerminalSODependent());
			if (comandoParam.equals("telnet")){
				jRadioButtonCifrato.setSelected(false);
				jRadioButtonChiaro.setSelected(true);
			}else{
				jRadioButtonCifrato.setSelected(true);
				jRadioButtonChiaro.setSelected(false);
			}
			setType(true);
		}else{
			// In command mode the field shows the stored command, and Cifrato is preselected even
			// though setType(false) disables the port buttons.
			jTextFieldComando.setText(context.getClientParameter().getComandoStartTerminal());
			jRadioButtonCifrato.setSelected(true);
			setType(false);
		}

		//set bounds della finestra, centrata rispetto al frame principale
		Rectangle r = context.getFrameInterfaccia().getBounds();
		// Centers the fixed 400x250 window on the main frame. For example, a 1000x700 frame at
		// (100,50) gives offX=300 and offY=225, so the bounds are (400,275,400,250). If the frame
		// is smaller than the dialog, the offsets go negative and the dialog overhangs the frame.
		int width = 400, height = 250;
		int offX = (r.width - width)/2;
		int offY = (r.height - height)/2;		
		setBounds(r.x + offX, r.y + offY, width, height );
		
	}

	/**
	 * Construction and display are split. Listeners are attached and setVisible is called only
	 * after the constructor has finished building and initializing every control.
	 */
	public static TerminalDialog create(SharedObjects context){
		TerminalDialog terminalDialog = new TerminalDialog(context);
		terminalDialog.initialize();
		return terminalDialog;
	}

	/**
	 * setResizable(false) keeps the forced 400x250 size, and setVisible comes last so the dialog
	 * appears fully wired.
	 */
	private void initialize(){
		jRadioButtonComando.addActionListener(this);
		jRadioButtonDefault.addActionListener(this);
		jRadioButtonCifrato.addActionListener(this);
		jRadioButtonChiaro.addActionListener(this);
		jButtonOk.addActionListener(this);
		jButtonAnnulla.addActionListener(this);
		setResizable(false);
		setVisible(true);
	}
	
	/**
	 * Keeps the two modes mutually exclusive. The ssh/telnet buttons are usable only in Default
	 * mode, and the command field only in command mode. It also resyncs the radio selection, so
	 * the constructor and the click handlers can both call it.
	 */
	private void setType(boolean isDefault){
		jRadioButtonCifrato.setEnabled(isDefault);
		jRadioButtonChiaro.setEnabled(isDefault);
		jTextFieldComando.setEnabled(!isDefault);
		jRadioButtonDefault.setSelected(isDefault);
		jRadioButtonComando.setSelected(!isDefault);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// The mode radio buttons are matched by source rather than by action command. Cifrato and
		// Chiaro events match no branch, and the ButtonGroup alone keeps them exclusive.
		if (e.getSource() ==  jRadioButtonDefault ) {
			setType(true);
		}

		if (e.getSource() == jRadioButtonComando ) {
			setType(false);
			jTextFieldComando.requestFocus();			
		}

		// The values saved here are the ones the constructor reads back. "Default" plus "ssh" or
		// "telnet" restores Default mode with the matching port, while "Comando" plus the field
		// text restores command mode.
		if (cmd.equals("Ok")){
			ClientParameter param = context.getClientParameter();

			if (jRadioButtonDefault.isSelected()){
				param.setTerminal("Default");
				if (jRadioButtonCifrato.isSelected()){
					param.setComandoStartTerminal("ssh");
				}else{
					param.setComandoStartTerminal("telnet");
				}
			}else{
				param.setTerminal("Comando");
				// The command text is stored as typed, with no check of the quoting or absolute
				// path that the tooltip asks for.
				param.setComandoStartTerminal(jTextFieldComando.getText());				
			}
			// After closing, focus is moved up one focus cycle through the current
			// KeyboardFocusManager. Annulla does the same.
			dispose();

			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			fm.upFocusCycle();	

		}

		// Cancel only closes the dialog. ClientParameter is left untouched, so any edits made in
		// the dialog are discarded.
		if (cmd.equals("Annulla")){
			dispose();

			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			fm.upFocusCycle();
		}
	}
}
