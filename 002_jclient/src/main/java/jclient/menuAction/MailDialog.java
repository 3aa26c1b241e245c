package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.border.Border;

import jclient.ClientParameter;
import jclient.Constants;
import jclient.LayoutFocusStartComp;
import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;

/**
* Finestra di dialogo per la gestione delle impostazioni E-Mail, browser e proxy.
*
*/
public class MailDialog extends MyJDialog
{
  // Riferimento alle variabili condivise
      private SharedObjects context;

      /**
       * Entry labels of the mail-client rows. "Altro..." is always the last entry and is the only
       * one when the OS code is neither 0 nor 2; "Default" is added first on OS codes 0 and 2.
       */
      private String[] client;
      /**
       * Start commands, parallel to client by index. %ind, %cc and %bcc are the placeholders shown
       * in the legend. The row matching the saved client gets the saved command in place of its
       * default.
       */
      private String[] comandoC;

      /**
       * Entry labels of the browser rows, built by the same rule as client.
       */
      private String[] browser;
      /**
       * Start commands, parallel to browser by index. %url is the placeholder.
       */
      private String[] comandoB;

      /**
       * Stays null when the OS code is neither 0 nor 2, because no radio buttons are built then.
       */
      private JRadioButton[] vettoreRadioButtonC;
      private JTextField[] vettoreFieldC;

      /**
       * Stays null on OS codes other than 0 and 2. The listener tests it for null before use, but
       * the Ok branch reads it only on codes 0 and 2.
       */
      private JRadioButton[] vettoreRadioButtonB;
      private JTextField[] vettoreFieldB;

      /**
       * Row index of the saved selection. It is shared by both input panels, so each builder must
       * reset it before its loop. Without a match it keeps the previous panel's value, which can
       * exceed the browser array when the browser has fewer rows than the client.
       */
      private int indiceInput = 0;

      private JTextField proxyAddressField;
      private JTextField proxyPortField;

  // Serial Version UID
      private static final long serialVersionUID = 1L;




  // Costruttore
      public MailDialog(SharedObjects context)
      {
        // Invoca il costruttore della superclasse
        super(context.getFrameInterfaccia(),"Opzioni Internet",true);

        // Memorizza il riferimento alle variabili condivise
        this.context = context;

        // Memorizza il codice relativo al Sistema Operativo in esecuzione
        int currentSO = Constants.getCurrentOS();


        // Costruisce il pannello generico del Client di Posta------------------------------------------------------------
        JPanel panelClient = new JPanel();
        // PAGE_AXIS stacks the children vertically. The 2000-wide maximum sizes set below let them
        // stretch in width while keeping their preferred height.
        panelClient.setLayout(new BoxLayout(panelClient,BoxLayout.PAGE_AXIS));
        // Parte descrittiva
            JPanel explClient = new JPanel();
            explClient.setLayout(new BoxLayout(explClient,BoxLayout.LINE_AXIS));
            // Immagine
                URL url = Constants.class.getResource(ImageUtility.getABSPathImage("mail.gif"));

                // A missing image resource only drops the icon and its struts. The dialog is still
                // built.
                if(url!=null)
                {
                  Image img = Toolkit.getDefaultToolkit().getImage(url);
                  Image newImg = ImageUtility.getScaledInstance(img,40,40,Image.SCALE_AREA_AVERAGING);
                  ImageIcon imageIcon = new ImageIcon();
                  imageIcon.setImage(newImg);

                  JLabel label = new JLabel(imageIcon);
                  explClient.add(Box.createHorizontalStrut(10));
                  explClient.add(label);
                  explClient.add(Box.createHorizontalStrut(10));
                }
            // Testo
                JTextArea area = new JTextArea(  "Queste impostazioni consentono di configurare il client di posta per l'invio di e-mail.\n"+
                                                          "Sarà sufficiente un doppio click su di un campo alfabetico contente l'indirizzo del "+
                                                          "destinatario per inviargli una e-mail.\n");
                area.setBorder(BorderFactory.createEmptyBorder());
                area.setEditable(false);
                area.setFocusable(false);
                area.setWrapStyleWord(true);
                area.setLineWrap(true);
                area.setOpaque(true);
                area.setBackground(this.getBackground());
                area.setAlignmentY(Component.CENTER_ALIGNMENT);
                // The maximum height is capped at the preferred height, so the BoxLayout cannot
                // stretch the text vertically. The 2000 width stands for "as wide as available".
                Dimension d=area.getPreferredSize();
                area.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
                explClient.add(area);
                explClient.add(Box.createHorizontalStrut(10));
            panelClient.add(explClient);
        // The panel builder sets indiceInput and the dialog's focus traversal policy, so it has to
        // run after the fields above it exist.
        JPanel inputPanel = addInputPanelClient();
        d = inputPanel.getPreferredSize();
        inputPanel.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
        panelClient.add(inputPanel);
        // Etichetta con la legenda dei segnaposto
        JLabel labelInd = new JLabel("( %ind = indirizzo di destinazione, %cc destinatario copia, %bcc destinatario copia nascosta )");
        JPanel PanelInd = new JPanel();
        PanelInd.add(labelInd);
        panelClient.add(PanelInd);
        // Etichetta indicante la stringa "racchiusa tra virgolette"
        JLabel labelCmd = new JLabel("I comandi devono essere racchiusi da virgolette (\"\") ed avere un path assoluto");
        JPanel PanelCmd = new JPanel();
        PanelCmd.add(labelCmd);
        panelClient.add(PanelCmd);
        // Area di testo per indicare un fac-simile della modalita' di utilizzo
        if(currentSO!=Constants.OSWINDOWS)
        {
          Border etched = BorderFactory.createEtchedBorder();
          Border titled = BorderFactory.createTitledBorder(etched,"Esempio");
          JTextArea areaEsempio = new JTextArea("Per usare kmail inserire:\n\"/usr/bin/kmail\" -composer %ind -c %cc -b %bcc\n");
          areaEsempio.setBorder(titled);
          areaEsempio.setEditable(false);
          areaEsempio.setFocusable(false);
          areaEsempio.setWrapStyleWord(true);
          areaEsempio.setLineWrap(true);
          areaEsempio.setOpaque(true);
          areaEsempio.setBackground(this.getBackground());
          panelClient.add(areaEsempio);
        }
        panelClient.add(Box.createGlue());
        Border etched = BorderFactory.createEtchedBorder();
        Border titleCli = BorderFactory.createTitledBorder(etched,"Client di posta");
        panelClient.setBorder(titleCli);


        // Costruisce il pannello generico del browser WEB----------------------------------------------------------------
        JPanel panelBrowser = new JPanel();
        panelBrowser.setLayout(new BoxLayout(panelBrowser,BoxLayout.PAGE_AXIS));
        // Parte descrittiva
            JPanel explBrowser = new JPanel();
            explBrowser.setLayout(new BoxLayout(explBrowser,BoxLayout.LINE_AXIS));
            // Immagine
                url = Constants.class.getResource(ImageUtility.getABSPathImage("browser.gif"));

                if(url!=null)
                {
                  Image img = Toolkit.getDefaultToolkit().getImage(url);
                  Image newImg = ImageUtility.getScaledInstance(img,40,40,Image.SCALE_AREA_AVERAGING);
                  ImageIcon imageIcon = new ImageIcon();
                  imageIcon.setImage(newImg);

                  JLabel label = new JLabel(imageIcon);
                  explBrowser.add(Box.createHorizontalStrut(10));
                  explBrowser.add(label);
                  explBrowser.add(Box.createHorizontalStrut(10));
                }
            // Testo
                area = new JTextArea("Queste impostazioni consentono di specificare il browser da utilizzare per la "+
                                              "navigazione in Internet.");
                area.setBorder(BorderFactory.createEmptyBorder());
                area.setEditable(false);
                area.setFocusable(false);
                area.setWrapStyleWord(true);
                area.setLineWrap(true);
                area.setOpaque(true);
                area.setBackground(this.getBackground());
                area.setAlignmentY(Component.CENTER_ALIGNMENT);
                d=area.getPreferredSize();
                area.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
                explBrowser.add(area);
                explBrowser.add(Box.createHorizontalStrut(10));
            panelBrowser.add(explBrowser);
        // This reuses indiceInput, so the client selection must already have been consumed by
        // addInputPanelClient.
        inputPanel = addInputPanelBrowser();
        d = inputPanel.getPreferredSize();
        inputPanel.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
        panelBrowser.add(inputPanel);
        // Etichetta con la legenda dei segnaposto
        labelInd = new JLabel("( %url = URL da visualizzare )");
        JPanel panelL = new JPanel();
        panelL.add(labelInd);
        panelBrowser.add(panelL);
        // Etichetta indicante la stringa "racchiusa tra virgolette"
        labelCmd = new JLabel("I comandi devono essere racchiusi da virgolette (\"\") ed avere un path assoluto");
        JPanel panelC = new JPanel();
        panelC.add(labelCmd);
        panelBrowser.add(panelC);
        // Area di testo per indicare un fac-simile della modalita' di utilizzo
        if(currentSO!=Constants.OSWINDOWS)
        {
          etched = BorderFactory.createEtchedBorder();
          Border titled = BorderFactory.createTitledBorder(etched,"Esempio");
          JTextArea areaEsempio = new JTextArea("Per usare konqueror inserire:\n\"/usr/bin/konqueror\" %url\n");
          areaEsempio.setBorder(titled);
          areaEsempio.setEditable(false);
          areaEsempio.setFocusable(false);
          areaEsempio.setWrapStyleWord(true);
          areaEsempio.setLineWrap(true);
          areaEsempio.setOpaque(true);
          areaEsempio.setBackground(this.getBackground());
          panelBrowser.add(areaEsempio);
        }
        etched = BorderFactory.createEtchedBorder();
        Border titleBrow = BorderFactory.createTitledBorder(etched,"Browser web");
        panelBrowser.setBorder(titleBrow);



        // Costruisce il pannello relativo al proxy-----------------------------------------------------------------------

         JPanel panelProxy = new JPanel();
        panelProxy.setLayout(new BoxLayout(panelProxy,BoxLayout.PAGE_AXIS));
        // Parte descrittiva
            JPanel explProxy = new JPanel();
            explProxy.setLayout(new BoxLayout(explProxy,BoxLayout.LINE_AXIS));
            // Testo
                area = new JTextArea("Queste impostazioni consentono di specificare il Proxy da utilizzare per la "+
                                              "navigazione in Internet.");
                area.setBorder(BorderFactory.createEmptyBorder());
                area.setEditable(false);
                area.setFocusable(false);
                area.setWrapStyleWord(true);
                area.setLineWrap(true);
                area.setOpaque(true);
                area.setBackground(this.getBackground());
                area.setAlignmentY(Component.CENTER_ALIGNMENT);
                d=area.getPreferredSize();
                area.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
                explProxy.add(area);
                explProxy.add(Box.createHorizontalStrut(10));
            panelProxy.add(explProxy);
        inputPanel = addInputPanelProxy();
        d = inputPanel.getPreferredSize();
        inputPanel.setMaximumSize(new Dimension(2000,(int)d.getHeight()));
        panelProxy.add(inputPanel);
        etched = BorderFactory.createEtchedBorder();
        Border titleProxy = BorderFactory.createTitledBorder(etched,"Proxy");
        panelProxy.setBorder(titleProxy);


       //Costruisce il pannello centrale con i tre riquadri--------------------------------------------------------------
        Box verticalBox = Box.createVerticalBox();
        // Glue components share the spare vertical space. More glue above the proxy panel gives it
        // a larger gap.
        verticalBox.add(Box.createGlue());
        verticalBox.add(Box.createGlue());
        verticalBox.add(panelClient);
        verticalBox.add(Box.createGlue());
        verticalBox.add(Box.createGlue());
        verticalBox.add(panelBrowser);
        verticalBox.add(Box.createGlue());
        verticalBox.add(Box.createGlue());
        verticalBox.add(Box.createGlue());
        verticalBox.add(panelProxy);
        verticalBox.add(Box.createGlue());
        // Aggiunge tutto al centro del riquadro
        getContentPane().add(verticalBox,BorderLayout.CENTER);

        // Costruisce il pannello dei bottoni------------------------------------------------------------------------------
        JButton okButton = new JButton("Ok");
        JButton annullaButton = new JButton("Annulla");
        // Imposta il comando del bottone
        okButton.setActionCommand("Ok");
        // Registra l'ascoltatore sul bottone
        okButton.addActionListener(new MyActionListener());
        // Imposta il comando del bottone
        annullaButton.setActionCommand("Annulla");
        // Registra l'ascoltatore sul bottone
        annullaButton.addActionListener(new MyActionListener());

        // Costruisce il pannello da mettere in basso
        JPanel southPanel = new JPanel();
        // Costruisce il pannello dei bottoni e gli aggiunge i bottoni
        southPanel.add(okButton);
        southPanel.add(annullaButton);
        // Mette il pannello sud
        getContentPane().add(southPanel,BorderLayout.SOUTH);

        // Imposta le dimensioni interne della finestra--------------------------------------------------------------------
        // Bounds della finestra
        Rectangle r = context.getFrameInterfaccia().getBounds(); int offX = (r.width-700)/2; int offY = (r.height-700)/2;
        // This centres the 700x700 dialog on the parent frame. With a 1000x800 frame at 0,0, the
        // offsets are 150 and 50. A frame smaller than 700 gives negative offsets.
        setBounds(r.x+offX,r.y+offY,700,700);

        // Imposta il riquadro in modo che non sia ridimensionabile----------------------------------------------------
        setResizable(false);

        // The dialog is modal, so this call blocks until it is disposed. Every component must be
        // built before this line.
        setVisible(true);
      }

 /**
  * Builds the browser rows: on OS codes 0 and 2, a radio button plus a command field; otherwise
  * only the "Altro..." field.
  */
 private JPanel addInputPanelBrowser()
      {
        JPanel pannelloInput = new JPanel();
        ButtonGroup group = null;

        ClientParameter param = context.getClientParameter();
        String browserParam = param.getBrowser();
        String comandoParam = param.getComandoStartBrowser();
        int currentSO = Constants.getCurrentOS();

        // A null saved command becomes an empty string, so the text field never receives null.
        if(comandoParam==null) comandoParam="";
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        pannelloInput.setLayout(gridbag);

        // Setta l'array con i browser possibili secondo il tipo di Sistema Operativo
        if(currentSO!=Constants.OSWINDOWS&&currentSO!=Constants.OSMAC)
        {
            browser = new String[1];
            browser[0] = "Altro...";
            comandoB = new String[1];
            comandoB[0] = "";
        }
        else
        {
          browser = new String[2];

          browser[0] = "Default";
          browser[1] = "Altro...";

          //Crea il vettore dei comandi di avvio per ciascun browser
          comandoB = new String[2];
          if(currentSO==Constants.OSWINDOWS) comandoB[0] = "start %url";
          else
          {
           if(currentSO==Constants.OSMAC) comandoB[0] = "open %url";
          }
          comandoB[1] = "";

          //Crea il raggruppamento di radioButton
          group = new ButtonGroup();
          //Inizializza il vettore di radioButton
          vettoreRadioButtonB = new JRadioButton[this.browser.length];

          //b) Mette un bordo attorno al pannello in input per delimitarlo
          Border border = BorderFactory.createEtchedBorder();
          pannelloInput.setBorder(border);
        }

        //Crea il vettore di JTextField
        vettoreFieldB = new JTextField[this.browser.length];


        // The saved browser name picks the checked row and overrides that row's command. A name
        // that matches no row leaves every button unchecked.
        for(int i = 0 ; i<this.browser.length ; i++)
        {
          //Setta il booleano con il valore settato nei parametri del client
          boolean cecked = false;
          if(this.browser[i].equals(browserParam))
          {
            cecked = true;
            this.comandoB[i] = comandoParam;
            this.indiceInput = i;
          }
          //crea il nuovo JTextField per ciascun browser
          JTextField field = new JTextField(this.comandoB[i]);

          if(currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)
          {
            //Se non sono su UNIX, setta i JTextField a non editabili, a meno che non sia quello libero gia' selezionato
            if(!this.browser[i].equals("Altro...")||!this.browser[i].equals(browserParam))
            {
              field.setEditable(false);
              field.setFocusable(false);
            }
            else // E' il JTextField Libero, setta gli aspetti specifici
            {
              field.setEditable(true);
              field.setFocusable(true);
            }
          }
          else // Altro SO
          {
            field.setEditable(true);
            field.setFocusable(true);
          }

          //Aggiunge il field nel vettore
          vettoreFieldB[i]=field;

          if(currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)
          {
            JRadioButton button = new JRadioButton(this.browser[i],cecked);
            button.setActionCommand(this.browser[i]);
            button.addActionListener(new MyActionListener());
            group.add(button);
            //Memorizza i vari bottoni nel vettore JRadioButton
            vettoreRadioButtonB[i] = button;
            constraint.weightx = 0;
            constraint.weighty = 0;
            constraint.gridx = 0;
            constraint.gridy = i;
            constraint.gridwidth = 1;
            constraint.gridheight = 1;
            constraint.anchor = GridBagConstraints.WEST;
            constraint.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(button, constraint);
            pannelloInput.add(button);
          }
          constraint.weightx = 100.0;
          constraint.weighty = 0.0;
          constraint.gridx = 1;
          constraint.gridy = i;
          constraint.gridwidth = 3;
          constraint.gridheight = 1;
          constraint.anchor = GridBagConstraints.CENTER;
          constraint.fill = GridBagConstraints.BOTH;
          gridbag.setConstraints(field, constraint);
          pannelloInput.add(field);
        }
        // Selecting all the text and then collapsing the selection to 0,0 for non-"Altro..." rows
        // leaves only an editable free-command field pre-selected.
        this.vettoreFieldB[this.indiceInput].selectAll();
        if((currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)&&
           !this.browser[this.indiceInput].equals("Altro..."))
        {
          this.vettoreFieldB[this.indiceInput].select(0,0);
        }

        return pannelloInput;
      }


  /**
   * Builds the proxy rows. The port is shown as text and read back with parseInt on Ok.
   */
  private JPanel addInputPanelProxy()
  {
    JPanel pannelloInput = new JPanel();

    ClientParameter param = context.getClientParameter();
    String proxyAddress = param.getProxyAddress();
    int proxyPort = param.getProxyPort();

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraint = new GridBagConstraints();
    pannelloInput.setLayout(gridbag);

    Border border = BorderFactory.createEtchedBorder();
    pannelloInput.setBorder(border);

    proxyAddressField = new JTextField(proxyAddress);
    // The int port is converted to text by string concatenation.
    proxyPortField = new JTextField(proxyPort+"");

    JLabel proxyAddressLabel = new JLabel("Indirizzo");
    JLabel proxyPortLabel = new JLabel("Porta");


    constraint.weightx = 0;
    constraint.weighty = 0;
    constraint.gridx = 0;
    constraint.gridy = 0;
    constraint.gridwidth = 1;
    constraint.gridheight = 1;
    constraint.anchor = GridBagConstraints.WEST;
    // The labels get 5-pixel side insets. The fields reset the insets to zero because the
    // constraint object is reused.
    constraint.insets = new Insets(0,5,0,5);
    gridbag.setConstraints(proxyAddressLabel, constraint);
    pannelloInput.add(proxyAddressLabel);

    constraint.weightx = 100.0;
    constraint.weighty = 0.0;
    constraint.gridx = 1;
    constraint.gridy = 0;
    constraint.gridwidth = 3;
    constraint.gridheight = 1;
    constraint.anchor = GridBagConstraints.CENTER;
    constraint.fill = GridBagConstraints.BOTH;
    constraint.insets = new Insets(0,0,0,0);
    gridbag.setConstraints(proxyAddressField, constraint);
    pannelloInput.add(proxyAddressField);



    constraint.weightx = 0;
    constraint.weighty = 0;
    constraint.gridx = 0;
    constraint.gridy = 1;
    constraint.gridwidth = 1;
    constraint.gridheight = 1;
    constraint.anchor = GridBagConstraints.WEST;
    constraint.insets = new Insets(0,5,0,5);
    gridbag.setConstraints(proxyPortLabel, constraint);
    pannelloInput.add(proxyPortLabel);

    constraint.weightx = 100.0;
    constraint.weighty = 0.0;
    constraint.gridx = 1;
    constraint.gridy = 1;
    constraint.gridwidth = 3;
    constraint.gridheight = 1;
    constraint.anchor = GridBagConstraints.CENTER;
    constraint.fill = GridBagConstraints.BOTH;
    constraint.insets = new Insets(0,0,0,0);
    gridbag.setConstraints(proxyPortField, constraint);
    pannelloInput.add(proxyPortField);

    return pannelloInput;
  }


     /**
      * Same as addInputPanelBrowser, but it also installs the focus traversal policy for the whole
      * dialog.
      */
     private JPanel addInputPanelClient()
      {
        JPanel pannelloInput = new JPanel();
        ButtonGroup group = null;

        ClientParameter param = context.getClientParameter();
        String clientParam = param.getClientMail();
        String comandoParam = param.getComandoStartClientMail();
        int currentSO = Constants.getCurrentOS();

        if(comandoParam==null) comandoParam="";
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraint = new GridBagConstraints();
        pannelloInput.setLayout(gridbag);

        // Setta l'array con i client possibili secondo il tipo di Sistema Operativo
        if(currentSO!=Constants.OSWINDOWS&&currentSO!=Constants.OSMAC)
        {
            client = new String[1];
            client[0] = "Altro...";
            comandoC = new String[1];
            comandoC[0] = "";
        }
        else
        {
          client = new String[2];

          client[0] = "Default";
          client[1] = "Altro...";

          //Crea il vettore dei comandi di avvio per ciascun client di posta
          comandoC = new String[2];
          if(currentSO==Constants.OSWINDOWS) comandoC[0] = "start mailto:%ind?cc=%cc&bcc=%bcc";
          else
          {
           if(currentSO==Constants.OSMAC) comandoC[0] = "open mailto:%ind?cc=%cc&bcc=%bcc";
          }
          comandoC[1] = "";

          //Crea il raggruppamento di radioButton
          group = new ButtonGroup();
          //Inizializza il vettore di radioButton
          vettoreRadioButtonC = new JRadioButton[this.client.length];

          //b) Mette un bordo attorno al pannello in input per delimitarlo
          Border border = BorderFactory.createEtchedBorder();
          pannelloInput.setBorder(border);
        }

        //Crea il vettore di JTextField
        vettoreFieldC = new JTextField[this.client.length];


        for(int i = 0 ; i<this.client.length ; i++)
        {
          //Setta il booleano con il valore settato nei parametri del client
          boolean cecked = false;
          if(this.client[i].equals(clientParam))
          {
            cecked = true;
            this.comandoC[i] = comandoParam;
            this.indiceInput = i;
          }
          //crea il nuovo JTextField per ciascun client
          JTextField field = new JTextField(this.comandoC[i]);

          if(currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)
          {
            //Se non sono su UNIX, setta i JTextField a non editabili, a meno che non sia quello libero gia' selezionato
            if(!this.client[i].equals("Altro...")||!this.client[i].equals(clientParam))
            {
              field.setEditable(false);
              field.setFocusable(false);
            }
            else // E' il JTextField Libero, setta gli aspetti specifici (ma solo se e' questo selezionato)
            {
              field.setEditable(true);
              field.setFocusable(true);
            }
          }
          else // Altro SO
          {
            field.setEditable(true);
            field.setFocusable(true);
          }


          //Aggiunge il field nel vettore
          vettoreFieldC[i]=field;

          if(currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)
          {
            JRadioButton button = new JRadioButton(this.client[i],cecked);
            button.setActionCommand(this.client[i]);
            button.addActionListener(new MyActionListener());
            group.add(button);
            //Memorizza i vari bottoni nel vettore JRadioButton
            vettoreRadioButtonC[i] = button;
            constraint.weightx = 0;
            constraint.weighty = 0;
            constraint.gridx = 0;
            constraint.gridy = i;
            constraint.gridwidth = 1;
            constraint.gridheight = 1;
            constraint.anchor = GridBagConstraints.WEST;
            constraint.fill = GridBagConstraints.NONE;
            gridbag.setConstraints(button, constraint);
            pannelloInput.add(button);
          }
          constraint.weightx = 100.0;
          constraint.weighty = 0.0;
          constraint.gridx = 1;
          constraint.gridy = i;
          constraint.gridwidth = 3;
          constraint.gridheight = 1;
          constraint.anchor = GridBagConstraints.CENTER;
          constraint.fill = GridBagConstraints.BOTH;
          gridbag.setConstraints(field, constraint);
          pannelloInput.add(field);
        }
        // The first focused component is the saved row's field when it is free text; otherwise it
        // is that row's radio button.
        Component c = this.vettoreFieldC[this.indiceInput];
        this.vettoreFieldC[this.indiceInput].selectAll();
        if((currentSO==Constants.OSWINDOWS||currentSO==Constants.OSMAC)&&
           !this.client[this.indiceInput].equals("Altro..."))
        {
          c = this.vettoreRadioButtonC[this.indiceInput];
          this.vettoreFieldC[this.indiceInput].select(0,0);
        }
        //Creazione della politica dell'ordine di attraversamento applicata alla finestra di dialogo
        LayoutFocusTraversalPolicy policy = new LayoutFocusStartComp(c);
        //Imposta la focus traversal policy sulla finestra di dialogo
        this.setFocusTraversalPolicy(policy);
        return pannelloInput;
      }

  // Classe ActionListener interna traccia le azioni associate ai bottoni radio e ai bottoni che consentono di salvare
  // le impostazioni o di consentire il ritorno indietro.
      private class MyActionListener implements ActionListener
      {
        // Metodo actionPerformed invocato quando si preme su di un bottone
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Ottiene il command associato al bottone
          String cmd=e.getActionCommand();

          // Ottiene il tipo di Sistema Operativo
          int currentSO = Constants.getCurrentOS();

          // Browser radio clicks are told apart by their source. The client and browser buttons
          // share the "Default" and "Altro..." commands, so the command alone cannot identify the
          // group.
          boolean browserAltroClick=false;
          // Controlla se e' stata cliccata una riga con il BROWSER
          for(int i = 0 ; vettoreRadioButtonB!=null && i<vettoreRadioButtonB.length ; i++)
             if(e.getSource()==vettoreRadioButtonB[i]) browserAltroClick = true;
          // Aggiorna la possibilita' di modifica del JTextField (solo che per selezionare ALTRO)
          if(!browserAltroClick)
          {
            // Agisce da programma invece di agire da <i>"mouse"</i>
            for(int i = 0 ; i<client.length ; i++)
            {
              // Controlla i vari bottoni
              if(cmd.equals(client[i]))
              {
                if(cmd.equals("Altro..."))
                {
                  vettoreFieldC[i].setEditable(true);
                  vettoreFieldC[i].setFocusable(true);
                  vettoreFieldC[i].requestFocus();
                  vettoreFieldC[i].selectAll();
                }
                else
                {
                  vettoreFieldC[i].setEditable(false);
                  vettoreFieldC[i].setFocusable(false);
                }
              }
              else
              {
                //Il JTextField non selezionato viene reso prima incliccabile e poi non editabile
                vettoreFieldC[i].setEditable(false);
                vettoreFieldC[i].setFocusable(false);
              }
            }
          }
          else
          {
            // Agisce da programma invece di agire da <i>"mouse"</i>
            for(int i = 0 ; i<browser.length ; i++)
            {
              // Controlla i vari bottoni
              if(cmd.equals(browser[i]))
              {
                if(cmd.equals("Altro..."))
                {
                  vettoreFieldB[i].setEditable(true);
                  vettoreFieldB[i].setFocusable(true);
                  vettoreFieldB[i].requestFocus();
                  vettoreFieldB[i].selectAll();
                }
                else
                {
                  vettoreFieldB[i].setEditable(false);
                  vettoreFieldB[i].setFocusable(false);
                }
              }
              else
              {
                vettoreFieldB[i].setEditable(false);
                vettoreFieldB[i].setFocusable(false);
              }
            }
          }
          // The Ok and Annulla commands also pass through the client loop above. They match no row
          // there, so they only lock the client fields, which is harmless because the dialog is
          // being closed.
          if(cmd.equals("Ok"))
          {
            // The port is read first, so a non-numeric value keeps the dialog open with nothing stored.
            int proxyPort;
            try
            {
              proxyPort = Integer.parseInt(proxyPortField.getText());
            }
            catch(NumberFormatException ex)
            {
              proxyPortField.requestFocus();
              proxyPortField.selectAll();
              return;
            }
            ClientParameter param = context.getClientParameter();
            // Without radio buttons, the single "Altro..." row is always saved.
            if(currentSO!=Constants.OSWINDOWS&&currentSO!=Constants.OSMAC)
            {
              //Ricava la stringa corrispondente al client e al browser
              //e al relativo comando di avvio (dove necessario)
              for(int i = 0 ; i<client.length ; i++)
              {
                if(client[i].equals("Altro..."))
                {
                  //Setta il tipo di client
                  param.setClientMail(client[i]);
                  //Setta i parametri del comando
                  param.setComandoStartClientMail(vettoreFieldC[i].getText());
                }
              }

              for(int i = 0 ; i<browser.length ; i++)
              {
                if(browser[i].equals("Altro..."))
                {
                  //Setta il tipo di browser
                  param.setBrowser(browser[i]);
                  //Setta i parametri del comando
                  param.setComandoStartBrowser(vettoreFieldB[i].getText());
                }
              }
            }
            else
            {
              //Controlla il vettore di JRadioButton e ricava la stringa corrispondente
              //al client e al relativo comando di avvio (dove necessario)
              for(int i = 0 ; i<vettoreRadioButtonC.length ; i++)
              if(vettoreRadioButtonC[i].isSelected())
              {
                //Setta il tipo di client
                param.setClientMail(client[i]);
                //Setta i parametri del comando
                param.setComandoStartClientMail(vettoreFieldC[i].getText());
              }

              for(int i = 0 ; i<vettoreRadioButtonB.length ; i++)
              if(vettoreRadioButtonB[i].isSelected())
              {
                //Setta il tipo di browser
                param.setBrowser(browser[i]);
                //Setta i parametri del comando
                param.setComandoStartBrowser(vettoreFieldB[i].getText());
              }
            }

            param.setProxyAddress(proxyAddressField.getText());
            // The port was already parsed and checked before any setting was stored.
            param.setProxyPort(proxyPort);

            // Disposes the Dialog
            dispose();
            // Aggiorna il ciclo del focus tra le finestre
            KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
            // Moves keyboard focus back up the focus cycle after the modal dialog closes.
            fm.upFocusCycle();
          }
          // Controlla se l'utente abbia selezionato il bottone di <i>"Annulla"</i>
          if(cmd.equals("Annulla"))
          {
            // Se si' elimina la finestra
            dispose();
            // Aggiorna il ciclo del focus tra le finestre
            KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
            fm.upFocusCycle();
          }
        }
      }








}
