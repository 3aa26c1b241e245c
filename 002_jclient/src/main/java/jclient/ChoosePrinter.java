package jclient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jclient.menuAction.ReleaseAction;
import jclient.utility.MyLogger;

public final class ChoosePrinter implements ActionListener, WindowListener {

    private MyJDialog dialog = null;
    private javax.swing.JPanel jPanelDettagliInterno;
    private javax.swing.JComboBox jComboBoxStampante;
    private javax.swing.JTextField jTextFieldNumeroStampante;
    private javax.swing.JSpinner jSpinnerNumeroCopie;
    private javax.swing.JComboBox jComboBoxFont;
    private javax.swing.JRadioButton jRadioButtonVerticale;
    private javax.swing.JRadioButton jRadioButtonOrizzontale;
    private javax.swing.JTextField jTextFieldRighePagina;
    private javax.swing.JTextField jTextFieldCaratteriPollice;
    private javax.swing.JTextField jTextFieldRighePollice;
    private javax.swing.JComboBox jComboBoxCarta;
    private javax.swing.JButton jButtonAnteprima;
    private javax.swing.JButton jButtonStampa;
    private javax.swing.JButton jButtonAnnulla;
    private javax.swing.JButton jButtonMostraDettagli;
    private java.awt.Font fontField;
    private boolean showDettagli = false;
    private PrinterSet printerSet;
    private boolean canSendCommand = true;
    private int rowDirectButton;
    private int colDirectButton;
    private static final int MAXDIRECTBUTTONPERLINE = 2;
    private javax.swing.JLabel jlabelErrore;
    private javax.swing.JButton questionButton;
    private boolean directPreviewStatus;
    private DefaultPrinterValue dpv = new DefaultPrinterValue();
    private boolean directPrintPressed = false;

    private SharedObjects context;

    public ChoosePrinter(
            SharedObjects context,
            PrinterSet printerSet,
            int numero,
            boolean sw_numero,
            int cpi,
            boolean sw_cpi,
            int lpp,
            boolean sw_lpp,
            int lpi,
            boolean sw_lpi,
            int copie,
            boolean sw_copie,
            int font,
            boolean sw_font,
            char orient,
            boolean sw_orient,
            int carta,
            boolean sw_carta,
            int primoInput) {

        setDirectPreviewStatus(false);
        if (primoInput == -2) {
            return;
        }
        this.context = context;

        this.printerSet = printerSet;
        boolean orientamentoVerticale = false;
        if (orient == 'V' || orient == 'v') {
            orientamentoVerticale = true;
        }
        createDialog(numero, cpi, lpp, lpi, copie, font, orientamentoVerticale, carta);
        LayoutFocusTraversalPolicy policy = new LayoutFocusStartComp(jTextFieldNumeroStampante);
        dialog.setFocusTraversalPolicy(policy);

        jTextFieldNumeroStampante.setEnabled(sw_numero);
        jTextFieldCaratteriPollice.setEnabled(sw_cpi);
        jTextFieldRighePagina.setEnabled(sw_lpp);
        jTextFieldRighePollice.setEnabled(sw_lpi);
        jSpinnerNumeroCopie.setEnabled(sw_copie);
        jComboBoxFont.setEnabled(sw_font);
        jRadioButtonVerticale.setEnabled(sw_orient);
        jRadioButtonOrizzontale.setEnabled(sw_orient);
        jComboBoxCarta.setEnabled(sw_carta);
        updatePrinterName(numero);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog.setVisible(true);
                }
            });

        } catch (InterruptedException ex) {
            java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    public void showMessageOnStatusBar(String s) {
        context.getClientApplet().showMessageOnStatusBar(s, 1000);
    }

    private void addDirectButton(javax.swing.JPanel jPanel, JButton jButton) {
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = colDirectButton;
        gridBagConstraints.gridy = rowDirectButton;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);

        jPanel.add(jButton, gridBagConstraints);

        colDirectButton++;
        if (colDirectButton >= MAXDIRECTBUTTONPERLINE) {
            colDirectButton = 0;
            rowDirectButton++;
        }
        Dimension d = jButton.getPreferredSize();
        java.awt.Component[] vettComp = jPanel.getComponents();
        for (int i = 0; i < vettComp.length; i++) {
            if (vettComp[i].getPreferredSize().getWidth() > d.getWidth()) {
                d = vettComp[i].getPreferredSize();
            }
        }
        for (int i = 0; i < vettComp.length; i++) {
            ((javax.swing.JButton) vettComp[i]).setPreferredSize(d);
        }
    }

    public void createDialog(
            int numero,
            int cpi,
            int lpp,
            int lpi,
            int copie,
            int font,
            boolean orientamentoVerticale,
            int carta) {

        String fontFieldName;
        if (!Look.AJ6) {
            fontFieldName = context.getClientApplet().getSelectedFontName();
        } else {
            fontFieldName = context.getClientApplet().getSelectedFieldFontName();
        }
        fontField = new java.awt.Font(fontFieldName, java.awt.Font.PLAIN, 12);

        dialog = new MyJDialog(context.getFrameInterfaccia(), "Stampa", true);
        dialog.setResizable(false);
        dialog.addWindowListener(this);

        javax.swing.JPanel mainPanel;
        javax.swing.JPanel jPanelInput;
        javax.swing.JPanel jPanelStampa;
        javax.swing.JPanel jPanelStampaInterno;
        javax.swing.JLabel jLabelStampante;
        javax.swing.JLabel jLabelNumStp;

        javax.swing.JPanel jPanelOpzioni;

        javax.swing.JPanel jPanelBottoni;
        javax.swing.JPanel jPanelBottoniLeft;
        javax.swing.JPanel jPanelBottoniRight;

        //---------------------------------------------------------------------------------
        // Sorgente carta
        jComboBoxCarta = new javax.swing.JComboBox();
        jComboBoxCarta.setName("sorgenteCarta");
        jComboBoxCarta.addFocusListener(new MyFocusListener(this));
        jComboBoxCarta.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}));
        jComboBoxCarta.setSelectedIndex(carta);
        jComboBoxCarta.setFont(fontField);

        mainPanel = new javax.swing.JPanel();
        jPanelInput = new javax.swing.JPanel(); // INPUT
        jPanelStampa = new javax.swing.JPanel();
        jPanelStampaInterno = new javax.swing.JPanel();
        jLabelStampante = new javax.swing.JLabel();
        jComboBoxStampante = new javax.swing.JComboBox();
        jComboBoxStampante.setFont(fontField);
        jComboBoxStampante.addActionListener(this);
        jLabelNumStp = new javax.swing.JLabel();
        jTextFieldNumeroStampante = createTextField("numeroStampante");
        if (printerSet.getName(numero) != null) {
            jTextFieldNumeroStampante.setText("" + numero);
        } else {
            jTextFieldNumeroStampante.setText("");
        }
        // Label per la visualizzazione dell'errore
        jlabelErrore = new javax.swing.JLabel();
        jlabelErrore.setForeground(java.awt.Color.RED);
        java.awt.Font fontErrore = new java.awt.Font(fontFieldName, java.awt.Font.BOLD, 14);
        jlabelErrore.setFont(fontErrore);

        jPanelOpzioni = new javax.swing.JPanel(); // OPZIONI
        javax.swing.JPanel jPanelOpzioniInterno = new javax.swing.JPanel();
        javax.swing.JLabel jLabelNumcopie = new javax.swing.JLabel();
        jSpinnerNumeroCopie = new javax.swing.JSpinner();
        javax.swing.SpinnerNumberModel spinnerNumberModel = new javax.swing.SpinnerNumberModel();
        spinnerNumberModel.setMinimum(new Integer(1));
        jSpinnerNumeroCopie.setModel(spinnerNumberModel);
        jSpinnerNumeroCopie.setValue(copie);
        jSpinnerNumeroCopie.setName("numeroCopie");
        jSpinnerNumeroCopie.setPreferredSize(new Dimension(40, 25));
        jSpinnerNumeroCopie.setFont(fontField);
        jSpinnerNumeroCopie.addFocusListener(new MyFocusSpinnerListener());
        ((javax.swing.JSpinner.DefaultEditor) jSpinnerNumeroCopie.getEditor()).getTextField().addFocusListener(new MyFocusListener(this));
        ((javax.swing.JSpinner.DefaultEditor) jSpinnerNumeroCopie.getEditor()).getTextField().setName("numeroCopie");
        javax.swing.JLabel jLabelFont = new javax.swing.JLabel();
        jComboBoxFont = new javax.swing.JComboBox();
        jComboBoxFont.setName("font");
        jComboBoxFont.addFocusListener(new MyFocusListener(this));
        jComboBoxFont.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}));
        jComboBoxFont.setSelectedIndex(font);
        jComboBoxFont.setFont(fontField);
        javax.swing.JLabel jLabelOrientamento = new javax.swing.JLabel();
        jRadioButtonVerticale = new javax.swing.JRadioButton();
        jRadioButtonVerticale.setName("orientVerticale");
        jRadioButtonVerticale.setFont(fontField);
        jRadioButtonVerticale.addFocusListener(new MyFocusListener(this));
        jRadioButtonVerticale.setMnemonic('V');
        jRadioButtonOrizzontale = new javax.swing.JRadioButton();
        jRadioButtonOrizzontale.setName("orientOrizzontale");
        jRadioButtonOrizzontale.setFont(fontField);
        jRadioButtonOrizzontale.addFocusListener(new MyFocusListener(this));
        jRadioButtonOrizzontale.setMnemonic('O');
        // BOTTONI
        jPanelBottoni = new javax.swing.JPanel();
        jButtonAnteprima = new javax.swing.JButton();
        jButtonStampa = new javax.swing.JButton();
        jButtonAnnulla = new javax.swing.JButton();
        jButtonAnteprima.addActionListener(this);
        jButtonAnteprima.setMnemonic('t');
        jButtonStampa.addActionListener(this);
        jButtonStampa.setMnemonic('S');
        jButtonStampa.setToolTipText("F10 lancia direttamente la stampa");
        jButtonAnnulla.addActionListener(this);
        jButtonAnnulla.setMnemonic('A');
        questionButton = new javax.swing.JButton("?");
        questionButton.addActionListener(this);
        settaDefaultActions(questionButton);

        //---------------------------------------------------------------------------------
        // BUTTON GROUPS
        javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
        //---------------------------------------------------------------------------------

        mainPanel.setName("mainPanel");
        mainPanel.setLayout(new java.awt.BorderLayout());

        //---------------------------------------------------------------------------------
        // AREA INPUT INIZIO
        jPanelInput.setName("jPanelInput");
        jPanelInput.setLayout(new java.awt.GridBagLayout());
        //--------------
        jPanelStampa.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Stampante"));
        jPanelStampa.setName("jPanelStampa");
        jPanelStampa.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        //---
        jPanelStampaInterno.setName("jPanelStampaInterno");
        jPanelStampaInterno.setLayout(new java.awt.GridBagLayout());
        jLabelStampante.setText("Nome");
        jLabelStampante.setName("jLabelStampante");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelStampaInterno.add(jLabelStampante, gridBagConstraints);
        //---
        jComboBoxStampante.setModel(new javax.swing.DefaultComboBoxModel(printerSet.getNames()));
        jComboBoxStampante.setName("jComboBoxStampante");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelStampaInterno.add(jComboBoxStampante, gridBagConstraints);
        //---
        jLabelNumStp.setText("Numero");
        jLabelNumStp.setName("jLabelNumStp");
        jLabelNumStp.setDisplayedMnemonic('N');
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelStampaInterno.add(jLabelNumStp, gridBagConstraints);
        //---
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelStampaInterno.add(jTextFieldNumeroStampante, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelStampaInterno.add(jlabelErrore, gridBagConstraints);

        //---
        jPanelStampa.add(jPanelStampaInterno);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelInput.add(jPanelStampa, gridBagConstraints);
        //--------------
        jPanelOpzioni.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Opzioni"));
        jPanelOpzioni.setName("jPanelOpzioni");
        jPanelOpzioni.setLayout(new javax.swing.BoxLayout(jPanelOpzioni, javax.swing.BoxLayout.LINE_AXIS));
        JPanel jPanelOpzioniInternoLeft = new javax.swing.JPanel();
        jPanelOpzioniInternoLeft.setName("jPanelOpzioniInternoLeft");
        jPanelOpzioniInternoLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanelOpzioniInterno.setName("jPanelOpzioniInterno");
        jPanelOpzioniInterno.setLayout(new java.awt.GridBagLayout());
        //---
        jLabelNumcopie.setText("Copie");
        jLabelNumcopie.setName("jLabelNumcopie");
        jLabelNumcopie.setDisplayedMnemonic('C');
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jLabelNumcopie, gridBagConstraints);
        //---
        jSpinnerNumeroCopie.setName("jSpinnerNumeroCopie");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jSpinnerNumeroCopie, gridBagConstraints);
        //---
        jLabelFont.setText("Font");
        jLabelFont.setName("jLabelFont");
        jLabelFont.setDisplayedMnemonic('F');
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jLabelFont, gridBagConstraints);
        //---
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jComboBoxFont, gridBagConstraints);
        //---
        jLabelOrientamento.setText("Orientamento");
        jLabelOrientamento.setName("jLabelOrientamento");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jLabelOrientamento, gridBagConstraints);
        //---
        buttonGroup1.add(jRadioButtonOrizzontale);
        jRadioButtonOrizzontale.setText("Orizzontale");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jRadioButtonOrizzontale, gridBagConstraints);
        //---
        buttonGroup1.add(jRadioButtonVerticale);
        if (orientamentoVerticale) {
            jRadioButtonVerticale.setSelected(true);
        } else {
            jRadioButtonOrizzontale.setSelected(true);
        }
        jRadioButtonVerticale.setText("Verticale");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanelOpzioniInterno.add(jRadioButtonVerticale, gridBagConstraints);
        //---
        jPanelOpzioniInternoLeft.add(jPanelOpzioniInterno);
        jPanelOpzioni.add(jPanelOpzioniInternoLeft);

        // DETTAGLI
        JPanel jPanelDettagli = new javax.swing.JPanel();
        jPanelDettagli.setName("jPanelDettagli");
        jPanelDettagli.setLayout(new java.awt.BorderLayout());
        JPanel jPanelDettagliUp = new javax.swing.JPanel();
        jPanelDettagliUp.setName("jPanelDettagliUp");
        jPanelDettagliUp.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        jPanelDettagliInterno = new javax.swing.JPanel();

        Border dettagliBorder = javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Dettagli");
        jPanelDettagliInterno.setBorder(dettagliBorder);
        jPanelDettagliInterno.setName("jPanelDettagliInterno");
        jPanelDettagliInterno.setLayout(new java.awt.GridBagLayout());
        JLabel jLabelRighePagina = new javax.swing.JLabel("Righe per pagina");
        jLabelRighePagina.setName("jLabelRighePagina");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jLabelRighePagina, gridBagConstraints);

        JLabel jLabelCaratteriPollice = new javax.swing.JLabel("Caratteri per pollice");
        jLabelCaratteriPollice.setName("jLabelCaratteriPollice");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jLabelCaratteriPollice, gridBagConstraints);
        JLabel jLabelRighePollice = new javax.swing.JLabel("Righe per pollice");
        jLabelRighePollice.setName("jLabelRighePollice");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jLabelRighePollice, gridBagConstraints);
        // Sorgente carta
        JLabel jLabelCarta = new javax.swing.JLabel("Sorgente carta");
        jLabelCarta.setName("jLabelCarta");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jLabelCarta, gridBagConstraints);

        // Righe per pagina
        jTextFieldRighePagina = createTextField("righePagina");
        jTextFieldRighePagina.setText("" + lpp);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jTextFieldRighePagina, gridBagConstraints);
        // Caratteri per pollice
        jTextFieldCaratteriPollice = createTextField("caratteriPollice");
        jTextFieldCaratteriPollice.setText("" + cpi);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jTextFieldCaratteriPollice, gridBagConstraints);
        // Righe per pollice
        jTextFieldRighePollice = createTextField("righePollice");
        jTextFieldRighePollice.setText("" + lpi);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jTextFieldRighePollice, gridBagConstraints);
        // Sorgente carta
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanelDettagliInterno.add(jComboBoxCarta, gridBagConstraints);
        jPanelDettagliUp.add(jPanelDettagliInterno);
        jPanelDettagli.add(jPanelDettagliUp, java.awt.BorderLayout.CENTER);

        javax.swing.JPanel jPanelDettagliDown = new javax.swing.JPanel();
        jPanelDettagliDown.setName("jPanelDettagliDown");
        jPanelDettagliDown.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        jButtonMostraDettagli = new javax.swing.JButton("Mostra dettagli...");
        jButtonMostraDettagli.setMnemonic('D');
        jButtonMostraDettagli.setName("jButtonMostraDettagli");
        jButtonMostraDettagli.addActionListener(this);
        jPanelDettagliDown.add(jButtonMostraDettagli);
        jPanelDettagli.add(jPanelDettagliDown, java.awt.BorderLayout.SOUTH);

        // AREA OPZIONI
        jPanelOpzioni.add(jPanelDettagli);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanelInput.add(jPanelOpzioni, gridBagConstraints);

        // AREA INPUT
        mainPanel.add(jPanelInput, java.awt.BorderLayout.CENTER);
        //---------------------------------------------------------------------------------

        //---------------------------------------------------------------------------------
        // AREA PULSANTI INIZIO
        jButtonAnteprima.setText("Stampa video");
        jButtonAnteprima.setName("jButtonAnteprima");
        jButtonAnteprima.setToolTipText("Visualizza la stampa su video");
        jButtonStampa.setText("Stampa");
        jButtonStampa.setName("jButtonStampa");
        jButtonAnnulla.setText("Annulla");
        jButtonAnnulla.setName("jButtonAnnulla");
        jPanelBottoni.setName("jPanelBottoni");
        jPanelBottoni.setLayout(new javax.swing.BoxLayout(jPanelBottoni, javax.swing.BoxLayout.LINE_AXIS));
        jPanelBottoniLeft = new javax.swing.JPanel();
        jPanelBottoniLeft.setName("jPanelBottoniLeft");
        jPanelBottoniLeft.setLayout(new java.awt.GridBagLayout());
        //---------------------------------------------------
        rowDirectButton = 0;
        colDirectButton = 0;
        if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
            // Inserisco il pulsante anteprima solo se il client
            // gira in ambiente windows.
            addDirectButton(jPanelBottoniLeft, jButtonAnteprima);
        }
        ArrayList<LocalDirectPrinter> vett = context.getSessione().getLocalDirectPrinterList();
        for (int i = 0; i < vett.size(); i++) {
            LocalDirectPrinter ldp = vett.get(i);
            JButton jButton = createDirectButton(ldp);
            addDirectButton(jPanelBottoniLeft, jButton);
        }

        //----------------------------------------------------
        jPanelBottoni.add(jPanelBottoniLeft);

        jPanelBottoniRight = new javax.swing.JPanel();
        jPanelBottoniRight.setName("jPanelBottoniRight");
        jPanelBottoniRight.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelBottoniRight.add(jButtonStampa, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelBottoniRight.add(jButtonAnnulla, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelBottoniRight.add(questionButton, gridBagConstraints);
        jPanelBottoni.add(jPanelBottoniRight);
        mainPanel.add(jPanelBottoni, java.awt.BorderLayout.SOUTH);
        //---------------------------------------------------------------------------------

        //---------------------------------------------------------------------------------
        // Aggiunta gestione dei tasti di default
        settaDefaultActions(jRadioButtonVerticale);
        settaDefaultActions(jComboBoxFont);
        settaDefaultActions(jComboBoxCarta);
        settaDefaultActions(jComboBoxStampante);
        settaDefaultActions(jSpinnerNumeroCopie);
        settaDefaultActions(((javax.swing.JSpinner.DefaultEditor) jSpinnerNumeroCopie.getEditor()).getTextField());
        settaDefaultActions(jRadioButtonOrizzontale);
        settaDefaultActions(jButtonAnteprima);
        settaDefaultActions(jButtonStampa);
        settaDefaultActions(jButtonAnnulla);
        settaDefaultActions(jButtonMostraDettagli);

        settaDefaultActions(jTextFieldRighePollice);
        settaDefaultActions(jTextFieldCaratteriPollice);
        settaDefaultActions(jTextFieldRighePagina);
        settaDefaultActions(jTextFieldNumeroStampante);
        //---------------------------------------------------------------------------------

        dialog.getContentPane().add(mainPanel);
        java.awt.Rectangle r = context.getFrameInterfaccia().getBounds();
        java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        if (r.x == 0 && r.y == 0 && r.width == 0 && r.height == 0) {
            r.width = d.width;
            r.height = d.height;
        }
        setShowDettagli(false);
        java.awt.Dimension dim = dialog.getPreferredSize();
        int width = (int) dim.getWidth() + 50;
        int height = (int) dim.getHeight() + 50;
        int x = (int) (((r.getWidth() - width) / 2) + r.getX());
        int y = (int) (((r.getHeight() - height) / 2) + r.getY());
        if (x + width > d.width) {
            x = d.width - width;
        }
        if (y + height > d.height) {
            y = d.height - height;
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        dialog.setBounds(x, y, width, height);

        java.awt.Dimension dimensione = jButtonStampa.getPreferredSize();
        dimensione.height = (int) (dimensione.height * 1.3);
        jButtonStampa.setPreferredSize(dimensione);
    }

    private JButton createDirectButton(LocalDirectPrinter ldp) {
        JButton jButton = new JButton(ldp.getDisplayName());
        if (printerSet.getName(ldp.getNumber()) == null) {
            jButton.setEnabled(false);
        } else {
            jButton.setEnabled(true);
        }
        jButton.setName("DirectButton" + ldp.getNumber());
        jButton.addActionListener(this);
        settaDefaultActions(jButton);
        return jButton;
    }

    public JTextField createTextField(String name) {
        JTextField field = new JTextField("");
        field.setPreferredSize(jComboBoxCarta.getPreferredSize());
        field.setFont(fontField);
        field.addFocusListener(new MyFocusListener(this));
        field.setName(name);
        return field;
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == jButtonAnteprima) {
            int numeroStampante = -1;
            try {
                if (jTextFieldNumeroStampante.getText().trim().length() > 0) {
                    numeroStampante = Integer.parseInt(jTextFieldNumeroStampante.getText());
                }
            } catch (java.lang.NumberFormatException e) {
            }
            if (numeroStampante < 0) {
                context.setLocalPrinter((String) jComboBoxStampante.getSelectedItem(), true);

            } else {
                context.setLocalPrinter(null, true);
            }
            sendCommand("PREVIEW");

        } else if (evt.getSource() == jButtonStampa) {
            if (Constants.getCurrentOS() != Constants.OSWINDOWS) {
                if (jTextFieldNumeroStampante.getText().trim().length() == 0) {
                    // Se non si e' in ambiente windows, passo
                    // sempre per la stampa remota, e combobox setta
                    // il numero della stampante selezionata
                    JOptionPane.showMessageDialog(context.getClientApplet(), "Numero stampante non valido.", "Input non valido", JOptionPane.ERROR_MESSAGE);
                    jTextFieldNumeroStampante.requestFocus();
                    return;
                }
            }
            int numeroStampante = -1;
            try {
                if (jTextFieldNumeroStampante.getText().trim().length() > 0) {
                    numeroStampante = Integer.parseInt(jTextFieldNumeroStampante.getText());
                    if (printerSet.getName(numeroStampante) == null) {
                        JOptionPane.showMessageDialog(context.getClientApplet(), "Numero stampante non valido.", "Input non valido", JOptionPane.ERROR_MESSAGE);
                        jTextFieldNumeroStampante.requestFocus();
                        return;
                    }
                }
            } catch (java.lang.NumberFormatException e) {
                JOptionPane.showMessageDialog(context.getClientApplet(), "Numero stampante non valido.", "Input non valido", JOptionPane.ERROR_MESSAGE);
                jTextFieldNumeroStampante.requestFocus();
                return;
            }
            if (numeroStampante < 0) {
                context.setLocalPrinter((String) jComboBoxStampante.getSelectedItem(), false);
            } else {
                context.setLocalPrinter(null, false);
            }
            sendCommand("OK");
        } else if (evt.getSource() == jButtonAnnulla) {
            context.getCommunicationSocket().sendString("\u0001CANCEL\n");
            canSendCommand = false;
            dialog.dispose();

        } else if (evt.getSource() == jComboBoxStampante) {
            if (evt.getActionCommand().equals("comboBoxChanged")) {
                String stp = (String) jComboBoxStampante.getSelectedItem();
                int num = printerSet.getNumber(stp);
                String prec = jTextFieldNumeroStampante.getText();
                if (num >= 0) {
                    jTextFieldNumeroStampante.setText("" + num);
                } else {
                    jTextFieldNumeroStampante.setText("");
                }
                // Invio il numero al server solo se e' cambiato
                if (!prec.equals(jTextFieldNumeroStampante.getText())) {
                    sendCommand("INPUT_FIELD");
                }
            }
        } else if (evt.getSource() == jButtonMostraDettagli) {
            if (showDettagli) {
                setShowDettagli(false);
            } else {
                setShowDettagli(true);
            }
        } else if (evt.getSource() == questionButton) {
            Component compFocusOwner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (compFocusOwner != null) {
                KeyEvent event = new KeyEvent(compFocusOwner, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.ALT_MASK, java.awt.event.KeyEvent.VK_R, ' ');
                compFocusOwner.dispatchEvent(event);
            }
        } else if (evt.getSource() instanceof JButton) {
            JButton jButton = (JButton) evt.getSource();
            if (jButton.getName() != null) {
                if (jButton.getName().startsWith("DirectButton")) {
                    try {
                        // Ho premuto una direct button.
                        // Devo tenere traccia del fatto che
                        // il parametro di default
                        // 'numeroStampante' non fa piu'
                        // testo.
                        String name = jButton.getName();
                        String prefix = "DirectButton";
                        String strNum = name.substring(prefix.length());
                        jTextFieldNumeroStampante.setText(strNum);
                        // Ricordo che e' stata fatta una preview automatica
                        setDirectPreviewStatus(true);
                        directPrintPressed = true;
                        jButtonStampa.doClick();

                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        canSendCommand = false;
        context.getCommunicationSocket().sendString("\u0001CANCEL\n");
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    private void setShowDettagli(boolean stato) {
        showDettagli = stato;
        if (showDettagli) {
            jButtonMostraDettagli.setText("Nascondi dettagli");
        } else {
            jButtonMostraDettagli.setText("Mostra dettagli...");
        }
        jPanelDettagliInterno.setVisible(showDettagli);
        java.awt.Dimension dim = dialog.getPreferredSize();
        int width = (int) dim.getWidth() + 50;
        int height = (int) dim.getHeight() + 50;
        dialog.setSize(new java.awt.Dimension(width, height));
    }

    /**
     * Aggiorna la combobox in modo da farla puntare
     * sul nome della stampante associata al suo numero.
     * @param num - numero della stampante da visualizzare
     */
    public void updatePrinterName(int num) {
        ComboBoxModel model = jComboBoxStampante.getModel();
        String printerName;
        if (num != 0) {
            // Nome associato al numero della stampante
            printerName = printerSet.getName(num);
        } else {
            // Nessun numero di stampante: affidiamoci
            // al default di sistema
            if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
                if (PrintServiceLookup.lookupDefaultPrintService() != null) {
                    printerName = PrintServiceLookup.lookupDefaultPrintService().getName();
                } else {
                    printerName = "";
                }
            } else {
                // Se non si e' in ambiente windows uso
                // il primo elemento della lista
                if (model.getSize() > 0) {
                    printerName = (String) model.getElementAt(0);
                } else {
                    printerName = "";
                }
            }
        }
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i).equals(printerName)) {
                jComboBoxStampante.setSelectedIndex(i);
            }
        }
    }

    public void setErrorMessage(String mess) {
        jlabelErrore.setText(mess);
    }

    /**
     *
     * @param command - specifica il comando (INPUT_FIELD, PREVIEW, OK)
     */
    public void sendCommand(String command) {
        int numeroStampante = -1;
        int cpi = 0;
        int lpp = 0;
        int lpi = 0;

        if (!canSendCommand) {
            return;
        }

        setErrorMessage(null);

        try {
            if (jTextFieldNumeroStampante.getText().trim().length() > 0) {
                numeroStampante = Integer.parseInt(jTextFieldNumeroStampante.getText());
            }

        } catch (java.lang.NumberFormatException e) {
        }
        try {
            if (jTextFieldCaratteriPollice.getText().trim().length() > 0) {
                cpi = Integer.parseInt(jTextFieldCaratteriPollice.getText());
            }
        } catch (java.lang.NumberFormatException e) {
        }
        try {
            if (jTextFieldRighePagina.getText().trim().length() > 0) {
                lpp = Integer.parseInt(jTextFieldRighePagina.getText());
            }
        } catch (java.lang.NumberFormatException e) {
        }
        try {
            if (jTextFieldRighePollice.getText().trim().length() > 0) {
                lpi = Integer.parseInt(jTextFieldRighePollice.getText());
            }
        } catch (java.lang.NumberFormatException e) {
        }

        char orientamento = 'V';
        if (jRadioButtonOrizzontale.isSelected()) {
            orientamento = 'O';
        }

        context.getCommunicationSocket().sendString("\u0001" + command + "|" + numeroStampante + "|" + cpi + "|" + lpp + "|" + lpi + "|" + jSpinnerNumeroCopie.getValue() + "|" + jComboBoxFont.getSelectedItem() + "|" + orientamento + "|" + jComboBoxCarta.getSelectedItem() + "\n");
        String ricevuto;

        boolean ripeti;
        do {
            ripeti = false;
            try {
                ricevuto = context.getCommunicationSocket().riceviComando();

                if (ricevuto == null) {
                    JOptionPane.showMessageDialog(context.getSessione(), "Il server ha terminato la sessione");
                    System.exit(0);
                }
                if (ricevuto.length() == 0 || ricevuto.charAt(0) != '\u0001') {
                    // Tronco la stringa ricevuta dal server alla
                    // prima occorrenza del carattere 001.
                    if (ricevuto.length() != 0) {
                        int ind001 = ricevuto.indexOf(001);
                        if (ind001 >= 0) {
                            ricevuto = ricevuto.substring(0, ind001);
                        }
                    }
                    context.getSessione().appendStringFrameDebug(ricevuto, true, false);
                }
                if (ricevuto.length() != 0 && ricevuto.charAt(0) == '\u0001') {
                    // Tokenizer inizializzato
                    StringTokenizer st = new StringTokenizer(ricevuto.substring(1), "\t");

                    String comando = st.nextToken();
                    if (comando.equalsIgnoreCase("hw")) {
                        // Stampa in errore - Mostro l'errore
                        String mess = st.nextToken();
                        setErrorMessage(mess);
                        ripeti = true;

                    } else if (comando.equalsIgnoreCase("np")) {
                        // Numero stampante richiesto

                        int numero = 0, sw_numero = 0;
                        int copie = 0, sw_copie = 0;
                        int font = 0, sw_font = 0;
                        char orient = 'V';
                        int sw_orient = 0;
                        int carta = 0, sw_carta = 0;
                        // Primo campo ignorato
                        st.nextToken();

                        // ------------------------------------------------------------------
                        // PARAMETRI DI DEFAULT
                        // ------------------------------------------------------------------

                        // NOTA:
                        // Per salvare e visualizzare i vari parametri di default (passati dal
                        // server) mi avvalgo di un oggetto DefaultPrinterValue (dpv), impostato
                        // nel seguente modo:
                        // KEY=1   VALUE=numero stampante
                        // KEY=2   VALUE=numero copie
                        // KEY=3   VALUE=font
                        // KEY=4   VALUE=orientamento
                        // KEY=5   VALUE=caratteri per pollice
                        // KEY=6   VALUE=righe per pagina
                        // KEY=7   VALUE=righe per pollice
                        // KEY=8   VALUE=sorgente carta
                        // Memorizzo un nuovo set di parametri di default solo
                        // quando cambia il numero della stampante
                        boolean memorizzaDefault = false;

                        // Ogni parametro e' seguito dal flag che indica se e'
                        // impostabile; se non lo e' (0) viene disabilitato.
                        numero = Integer.parseInt(st.nextToken());
                        sw_numero = Integer.parseInt(st.nextToken());
                        if (dpv.get(1) == null || !dpv.get(1).equals("" + numero)) {
                            // Visualizzo solo i parametri di default relativi
                            // alla stampante
                            dpv = new DefaultPrinterValue();
                            dpv.put(1, "" + numero);
                            memorizzaDefault = true;
                        }
                        cpi = Integer.parseInt(st.nextToken());
                        int sw_cpi = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(5, "" + cpi);
                        }
                        lpp = Integer.parseInt(st.nextToken());
                        int sw_lpp = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(6, "" + lpp);
                        }
                        lpi = Integer.parseInt(st.nextToken());
                        int sw_lpi = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(7, "" + lpi);
                        }
                        copie = Integer.parseInt(st.nextToken());
                        sw_copie = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(2, "" + copie);
                        }
                        font = Integer.parseInt(st.nextToken());
                        sw_font = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(3, "" + font);
                        }
                        orient = st.nextToken().charAt(0);
                        sw_orient = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(4, "" + orient);
                        }
                        carta = Integer.parseInt(st.nextToken());
                        sw_carta = Integer.parseInt(st.nextToken());
                        if (memorizzaDefault) {
                            dpv.put(8, "" + carta);
                        }
                        // Primo parametro non valido
                        int primo = Integer.parseInt(st.nextToken());

                        if (sw_numero == 0) {
                            jTextFieldNumeroStampante.setEnabled(false);
                        }
                        if (sw_cpi == 0) {
                            jTextFieldCaratteriPollice.setEnabled(false);
                        }
                        if (sw_lpp == 0) {
                            jTextFieldRighePagina.setEnabled(false);
                        }
                        if (sw_lpi == 0) {
                            jTextFieldRighePollice.setEnabled(false);
                        }
                        if (sw_copie == 0) {
                            jSpinnerNumeroCopie.setEnabled(false);
                        }
                        if (sw_font == 0) {
                            jComboBoxFont.setEnabled(false);
                        }
                        if (sw_orient == 0) {
                            jRadioButtonOrizzontale.setEnabled(false);
                            jRadioButtonVerticale.setEnabled(false);
                        }
                        if (sw_carta == 0) {
                            jComboBoxCarta.setEnabled(false);
                        }

                        // Visualizzo il numero della stampante
                        // solamente se valido
                        if (numero >= 0) {
                            jTextFieldNumeroStampante.setText("" + numero);
                            updatePrinterName(numero);
                        }
                        if (!getDirectPreviewStatus()) {
                            // Nessun pulsante di stampa diretta premuto:
                            // visualizzo i parametri ricevuti
                            jTextFieldCaratteriPollice.setText("" + cpi);
                            jTextFieldRighePagina.setText("" + lpp);
                            jTextFieldRighePollice.setText("" + lpi);
                            jSpinnerNumeroCopie.setValue(copie);
                            jComboBoxFont.setSelectedIndex(font);
                            if (memorizzaDefault) {
                                if (orient == 'V') {
                                    jRadioButtonVerticale.setSelected(true);
                                } else {
                                    jRadioButtonOrizzontale.setSelected(true);
                                }
                            }
                            jComboBoxCarta.setSelectedIndex(carta);
                        }

                        // primo > 0 indica che ho ricevuto il
                        // primo input non valido
                        if (primo > 0) {
                            switch (primo) {
                                case 1: // input in numero stampante
                                    jTextFieldNumeroStampante.requestFocus();
                                    break;
                                case 2: // input in copie
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Numero copie non valido (valore default " + dpv.get(2) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    jSpinnerNumeroCopie.requestFocus();
                                    break;
                                case 3: // Font
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Font non valido (valore default " + dpv.get(3) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    jComboBoxFont.requestFocus();
                                    break;
                                case 4: // orientamento
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Orientamento non valido (valore default " + dpv.get(4) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    if (orient == 'V') {
                                        jRadioButtonOrizzontale.setSelected(true);
                                        jRadioButtonOrizzontale.requestFocus();
                                    } else {
                                        jRadioButtonVerticale.setSelected(true);
                                        jRadioButtonVerticale.requestFocus();
                                    }
                                    break;
                                case 5:     // caratteri per pollice
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Caratteri per pollice non validi (valore default " + dpv.get(5) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    if (!showDettagli) {
                                        setShowDettagli(true);
                                    }
                                    jTextFieldCaratteriPollice.requestFocus();
                                    break;
                                case 6:     // righe per pagina
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Righe per pagina non valide (valore default " + dpv.get(6) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    if (!showDettagli) {
                                        setShowDettagli(true);
                                    }
                                    jTextFieldRighePagina.requestFocus();
                                    break;
                                case 7:     // righe per pollice
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Righe per pollice non valide (valore default " + dpv.get(7) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    if (!showDettagli) {
                                        setShowDettagli(true);
                                    }
                                    jTextFieldRighePollice.requestFocus();
                                    break;
                                case 8:     // sorgente carta
                                    JOptionPane.showMessageDialog(context.getClientApplet(), "Origine carta non valida (valore default " + dpv.get(8) + ")", "Input non valido", JOptionPane.ERROR_MESSAGE);
                                    if (!showDettagli) {
                                        setShowDettagli(true);
                                    }
                                    jComboBoxCarta.requestFocus();
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (primo == -2) {
                            canSendCommand = false;

                            dialog.dispose();
                        }
                    }
                }
            } // fine try
            catch (Exception e) {
                MyLogger.log(this.getClass().getName(), java.util.logging.Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(context.getSessione(), "Il server ha terminato la sessione\n" + e.getMessage());
                System.exit(0);
            }
        } while (ripeti);
    }

    private void settaDefaultActions(javax.swing.JComponent component) {
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.event.KeyEvent.ALT_MASK);
        AbstractAction action = new ReleaseAction(context);
        component.getInputMap().put(key, "ReleaseAction");
        component.getActionMap().put("ReleaseAction", action);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.event.KeyEvent.ALT_MASK);
        action = new RequestFocusAction(jTextFieldNumeroStampante);
        component.getInputMap().put(key, "RequestFocusAction" + jTextFieldNumeroStampante.getName());
        component.getActionMap().put("RequestFocusAction" + jTextFieldNumeroStampante.getName(), action);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.KeyEvent.ALT_MASK);
        Component comp = ((javax.swing.JSpinner.DefaultEditor) jSpinnerNumeroCopie.getEditor()).getTextField();
        action = new RequestFocusAction(comp);
        component.getInputMap().put(key, "RequestFocusAction" + comp.getName());
        component.getActionMap().put("RequestFocusAction" + comp.getName(), action);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.event.KeyEvent.ALT_MASK);
        action = new RequestFocusAction(jComboBoxFont);
        component.getInputMap().put(key, "RequestFocusAction" + jComboBoxFont.getName());
        component.getActionMap().put("RequestFocusAction" + jComboBoxFont.getName(), action);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0);
        action = new StartStampaAction(this, jButtonStampa);
        component.getInputMap().put(key, "StartStampaAction" + jButtonStampa.getName());
        component.getActionMap().put("StartStampaAction" + jButtonStampa.getName(), action);

        if (!(component instanceof javax.swing.JButton)) {
            key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            action = new EnterAction(component);
            component.getInputMap().put(key, "EnterAction" + component.getName());
            component.getActionMap().put("EnterAction" + component.getName(), action);
        }
    }

    private void setDirectPreviewStatus(boolean v) {
        directPreviewStatus = v;
    }

    private boolean getDirectPreviewStatus() {
        return directPreviewStatus;
    }

    public boolean isReadyToPrint() {
        // In base al valore ritornato in questo momento, mi
        // posso rendere conto se la testata deve chiedere la
        // stampa.

        if (directPrintPressed) {
            // Con i pulsanti di stampa diretta si stampa
            // senza chiedere conferma all'utente.
            return true;
        }
        // Confronto il numero stampante di default con
        // quello inserito.
        String oldNumeroInputato = dpv.get(1);
        String newNumeroInputato = jTextFieldNumeroStampante.getText();

        if (oldNumeroInputato == null && newNumeroInputato == null) {
            return true;
        }
        if (oldNumeroInputato == null && newNumeroInputato.trim().equals("")) {
            return true;
        }
        if ((oldNumeroInputato == null && newNumeroInputato != null) || (oldNumeroInputato == null && newNumeroInputato != null)) {
            return false;
        }
        if (oldNumeroInputato.trim().equals("-1") && newNumeroInputato.trim().equals("")) {
            return true;
        }
        if (oldNumeroInputato.compareTo(newNumeroInputato) != 0) {
            return false;
        }
        return true;
    }
}
