/*
 * Shows an icon, an explanatory text, one check box seeded from the client parameters' audio flag,
 * and Ok and Annulla buttons. Only Ok copies the check box state back into the client parameters.
 * Annulla closes without writing, so the previous flag is kept. The buttons and the check box each
 * get a MyActionListener, which dispatches on the action command.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;

/**
 * Finestra di dialogo per la gestione dell'audio.
 */
public class AudioDialog extends MyJDialog {

    /**
     * Kept as a field because the listener reads its selection when Ok is pressed.
     */
    private JCheckBox jcheckBoxEnabled;

    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    /**
     * Costruttore
     * @param context
     */
    public AudioDialog(SharedObjects context) {
        super(context.getFrameInterfaccia(), "Opzioni Audio", true);

        this.context = context;

        // The saved flag seeds the check box, so reopening the dialog shows the value last
        // confirmed with Ok.
        boolean audioEnabled = context.getClientParameter().isAudioEnabled();

        // pannello principale con stesso layout del padre
        JPanel mainPanel = new JPanel();

        JPanel jPanelCenter = new JPanel();
        JLabel jLabelIcona = new JLabel();
        JTextArea areaMessaggio = new JTextArea();
        // pannello di input
        JPanel jPanelInput = new JPanel();

        jcheckBoxEnabled = new JCheckBox("Consenti la riproduzione di contenuti audio a questa applicazione",
                audioEnabled);
        // A check box's action command defaults to its text. That text matches neither "Ok" nor
        // "Annulla", so toggling runs the listener with no effect, and the state is read only on
        // Ok.
        jcheckBoxEnabled.addActionListener(new MyActionListener());

        JPanel jPanelBottoni = new JPanel();
        JPanel jPanelBottoniRight = new JPanel();
        JButton jButtonOk = new JButton();
        JButton jButtonAnnulla = new JButton();

        // imposto il nuovo layout----------------------------------------------
        mainPanel.setLayout(new BorderLayout());
        // riassetto del pannello centrale--------------------------------------
        jPanelCenter.setLayout(new GridBagLayout());

        // creo l'immagine giusta------------------------------------------------------
        ImageIcon imageIcon = null;

        // If the image can't be loaded, the icon stays null and the label is empty. Otherwise the
        // image is scaled to 40x40.
        Image image = ImageUtility.getJARImage("sound.png");
        if (image != null) {
            Image newImg = ImageUtility.getScaledInstance(image, 40, 40, java.awt.Image.SCALE_SMOOTH);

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
        areaMessaggio.setText("Queste impostazioni consentono di gestire la riproduzione dell'audio nell'applicazione corrente.");
        areaMessaggio.setWrapStyleWord(true);
        areaMessaggio.setName("areaMessaggio");
        // Imposto il setOpaque cosi il colore del pannello superiore si vede
        areaMessaggio.setOpaque(false);

        // Row 0 holds the icon in column 0 and the wrapping message in column 1. The input panel
        // below spans both columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);

        jPanelCenter.add(areaMessaggio, gridBagConstraints);

        jPanelInput.setName("jPanelInput");
        jPanelInput.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelInput.add(jcheckBoxEnabled, gridBagConstraints);

        // pannello centrale...
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;

        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanelCenter.add(jPanelInput, gridBagConstraints);

        // dentro al pannello principale...
        mainPanel.add(jPanelCenter, java.awt.BorderLayout.CENTER);

        jPanelBottoni.setName("jPanelBottoni");
        jPanelBottoni.setLayout(new BoxLayout(jPanelBottoni, BoxLayout.LINE_AXIS));

        jPanelBottoniRight.setName("jPanelBottoniRight");
        jPanelBottoniRight.setLayout(new GridBagLayout());

        jButtonOk.setText("Ok");
        // These action commands are the exact strings MyActionListener compares with. Changing a
        // button's text leaves dispatch intact, but changing its command would stop the button
        // from doing anything.
        jButtonOk.setActionCommand("Ok");
        jButtonOk.setName("jButtonOk");
        jButtonOk.addActionListener(new MyActionListener());
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The buttons sit in columns 1 and 2 of an inner GridBag panel. Nothing occupies column 0,
        // so the pair forms a two-cell row.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelBottoniRight.add(jButtonOk, gridBagConstraints);

        jButtonAnnulla.setText("Annulla");
        jButtonAnnulla.setName("jButtonAnnulla");
        jButtonAnnulla.setActionCommand("Annulla");
        jButtonAnnulla.addActionListener(new MyActionListener());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelBottoniRight.add(jButtonAnnulla, gridBagConstraints);

        jPanelBottoni.add(jPanelBottoniRight);
        mainPanel.add(jPanelBottoni, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(mainPanel);

        // Aggiusto la posizione del frame rispetto alla finestra principale
        Rectangle r = context.getFrameInterfaccia().getBounds();
        int width = 450;
        int height = 250;
        // Centred on the main frame: an 800x600 frame gives offX (800-450)/2 = 175 and offY
        // (600-250)/2 = 175. A smaller frame yields negative offsets.
        int offX = (r.width - width) / 2;
        int offY = (r.height - height) / 2;

        setBounds(r.x + offX, r.y + offY, width, height);
        setResizable(false);
        setVisible(true);

    }

    private class MyActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();

            // Ok writes the check box state into the shared client parameters before disposing, so
            // the value outlives the discarded dialog.
            if (cmd.equals("Ok")) {
                context.getClientParameter().setAudioEnabled(jcheckBoxEnabled.isSelected());
                AudioDialog.this.dispose();
                // After disposing, focus moves up one focus cycle from the current owner; Annulla
                // ends with the same step.
                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();
            }

            if (cmd.equals("Annulla")) {
                AudioDialog.this.dispose();
                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();
            }

        }
    }

}
