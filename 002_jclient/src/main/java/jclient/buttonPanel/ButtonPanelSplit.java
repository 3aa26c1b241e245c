package jclient.buttonPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import jclient.Constants;
import jclient.JButtonHtml;
import jclient.Look;
import jclient.Maschera;
import jclient.SharedObjects;
import jclient.SplittablePanel;

public class ButtonPanelSplit extends JPanel implements ButtonPanelInterface {

    // nome dell'oggetto
    private String nome;
    // titolo da visualizzare
    private String titolo;
    // vettore dei bottoni
    private ArrayList<JButtonHtml> vettoreBottoni;
    // vettore dei separatori
    private ArrayList<JSeparator> vettoreSeparatori;
    // vettore di pannelli nested associati
    private ArrayList<ButtonPanelSplitNested> vettorePannelliNested;
    // variabile per settare il pid del processo
    private int pid = 0;
    // variabile che indica se nascondere questo componente
    private boolean isHideFromClient = false;
    // vettore delle maschere associate
    private ArrayList<Maschera> vettoreMaschere;
    // livello di freeze del pannello (0 = non freezato)
    private int freezed;
    // indica che il pannello é abilitato
    private boolean enabledPanel;
    //font del titolo
    private Font titleFont;
    //legnth of title
    private int titleWidth;
    //is showed the panelSplitButton
    private boolean isShowed;
    // variabile che indica che il pannello é freezed ma non visibile
    private int freezedNotVisible;
    // riferimento al contenitore del panel
    private SplittablePanel splittablePanel;
    // colore del testo abilitato
    private Color coloreAbilitato;
    // colore del testo disabilitato
    private Color coloreDisabilitato;
    // oggetto condiviso
    private SharedObjects context;
    private static final long serialVersionUID = 1L;

    /**
     * @param context SharedObjects
     * @param newNome java.lang.String
     * @param newTitolo java.lang.String
     * @param newPid int
     */
    public ButtonPanelSplit(SharedObjects context, String newNome, String newTitolo, int newPid) {
        this.nome = newNome;
        this.titolo = newTitolo;
        // viene creato il vettore dei bottoni
        vettoreBottoni = new ArrayList<JButtonHtml>(20);
        vettoreSeparatori = new ArrayList<JSeparator>(10);
        vettoreMaschere = new ArrayList<Maschera>(10);
        vettorePannelliNested = new ArrayList<ButtonPanelSplitNested>(10);
        this.pid = newPid;
        this.context = context;
        freezed = 0;
        enabledPanel = true;
        isShowed = false;
        freezedNotVisible = 0;
        // recupero il riferimento al pannello spittabile
        splittablePanel = context.getSplittablePanel();
        // recupero la tipologia di visualizzazione
        if (Look.AJ6) {
            coloreAbilitato = Color.GRAY;
            coloreDisabilitato = Color.LIGHT_GRAY;
        } else {
            coloreAbilitato = Color.BLACK;
            coloreDisabilitato = Color.GRAY;
        }
        // viene memorizzato il font del titolo
        JLabel titoloLabel = new JLabel(titolo);
        Font f = titoloLabel.getFont();
        // The title is bold and 3 points larger than the default JLabel font. Both setTitle and
        // titleWidth depend on it.
        titleFont = new Font(f.getName(), Font.BOLD, f.getSize() + 3);
        // viene impostato il titolo
        setTitle(coloreAbilitato);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setFocusable(false);
        // super is used so the overridden setVisible, with its nested-panel propagation, is
        // skipped while the fields are still being set up. The panel starts hidden until
        // showPanel.
        super.setVisible(false);
        // se è attivo il nuovo look setto il bg trasparente
        if (Look.AJ6) {
            setOpaque(false);
        }
    }

    /**
     * Aggiunge un pannello nested al pannello corrente
     *
     * @param figlio ButtonPanelSplitNested
     */
    public void addNestedPanel(ButtonPanelSplitNested figlio) {
        add(figlio);
        // This strut is named but never added to the panel, so the nested panel sits directly
        // after the previous component.
        java.awt.Component c1 = Box.createVerticalStrut(2);
        c1.setName(nome + "1");
        vettorePannelliNested.add(figlio);
    }

    /**
     * setto il process id 
     * 
     * @param processId int
     */
    @Override
    public void setPid(int processId) {
        pid = processId;
    }

    /**
     * Setta il nome del pannello
     *
     * @param newNome java.lang.String
     */
    @Override
    public void setNome(String newNome) {
        nome = newNome;
    }

    /**
     * setta il titolo
     */
    private void setTitle() {
        // The first check is always overwritten by the enabled/disabled branch below, so the title
        // colour depends only on enabledPanel, even when the panel is frozen.
        if (freezed == 0) {
            setTitle(coloreAbilitato);
        }
        if (!enabledPanel) {
            setTitle(coloreDisabilitato);
        } else {
            setTitle(coloreAbilitato);
        }
    }

    /**
     * setta il titolo con il colore passato.
     *
     * @param color java.awt.Color
     */
    private void setTitle(java.awt.Color color) {
        // imposta il titolo
        javax.swing.border.Border titled = null;
        // se è attivo il nuovo look
        if (Look.AJ6) {
            // creo il bordo vuoto di cinque pixel
            Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
            // creo il titled border sul bordo impostato
            titled = javax.swing.BorderFactory.createTitledBorder(border, titolo, javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.TOP, titleFont, color);
        } else {
            // creo un border normale titolato
            Border etched = BorderFactory.createEtchedBorder();
            titled = javax.swing.BorderFactory.createTitledBorder(etched, titolo, javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.TOP, titleFont, color);
        }
        JLabel label = new JLabel(titolo);
        label.setFont(titleFont);
        // titleWidth is the bold title text width plus 20 px. getPreferredSize uses it as the
        // minimum width, so a centred title is not clipped.
        titleWidth = label.getPreferredSize().width + 20;
        setBorder(titled);
    }

    /**
     * Nascondo il pannello
     */
    @Override
    public void hidePanel() {
        isShowed = false;
        setVisible(false);
    }

    /**
     * mostro il pannello
     */
    @Override
    public void showPanel() {
        isShowed = true;
        // isShowed is recorded even when the panel is hidden from the client, so
        // setHideFromClient(false) can show it later.
        if (isHideFromClient) {
            return;
        }
        setVisible(true);
    }

    /**
     * Aggiunge un bottone al pannello
     * 
     * @param codice
     *            java.lang.String
     * @param descri
     *            java.lang.String
     */
    @Override
    public void buttonAdd(String codice, String descri) {
        // crea un jbutton
        JButtonHtml button = new JButtonHtml(context, descri, JButtonHtml.LATERAL);
        // applica il tema
        button.applicaTema();
        button.setFocusable(false);
        //imposto la proprieta del bottone che indica se puo essere abilitato da codice
        button.putClientProperty("EnabledButton", "true");
        button.setEnabled(freezed == 0 && enabledPanel);
        button.setName(codice);
        button.addActionListener(new ButtonPanelAction(context, this, codice));
        button.addMouseListener(new ButtonPanelMouseListener(context, this, codice));
        // aggiunge il bottone al vettore dei bottoni
        vettoreBottoni.add(button);
        // imposto l'icona del bottone
        setButtonIcon(codice, Constants.ICON_NONE);
        Dimension d = button.getPreferredSize();
        // The width 2000 lets BoxLayout stretch the button to the panel width, while the height
        // stays at the preferred height so rows do not grow vertically.
        button.setMaximumSize(new Dimension(2000, (int) d.getHeight()));
        // aggiunge i due strut per separare i bottoni
        java.awt.Component c0 = Box.createVerticalStrut(2);
        c0.setName(codice + "0");
        add(c0);
        JPanel panelButton = new JPanel();
        panelButton.setName(codice + "panel");
        panelButton.setLayout(new BoxLayout(panelButton, BoxLayout.LINE_AXIS));
        panelButton.add(Box.createHorizontalStrut(2));
        panelButton.add(button);
        panelButton.add(Box.createHorizontalStrut(2));
        Dimension di = panelButton.getPreferredSize();
        panelButton.setMaximumSize(new Dimension(2000, (int) (di.getHeight())));
        // Adding 20 px to the preferred width leaves room around the button. This width feeds
        // getPreferredSize, and through it the divider check below.
        panelButton.setPreferredSize(new Dimension((int) (di.getWidth() + 20), (int) di.getHeight()));
        panelButton.setOpaque(false);
        add(panelButton);
        java.awt.Component c1 = Box.createVerticalStrut(2);
        c1.setName(codice + "1");
        add(c1);
        // Vado a controllare se devo ridimensionare lo splitSize in quanto il bottone occupa piú spazio di quello corrente
        // recupero l'ampiezza attuale dell'area di spli
        int actualSplitSize = 0;
        // se lo split è a left
        if (splittablePanel.isLeftSplit()) {
            actualSplitSize = splittablePanel.getDividerLocation();
        } else {
            // recupero le dimensioni
            Rectangle r = context.getClientApplet().getBounds();
            actualSplitSize = r.width - splittablePanel.getDividerLocation();
        }
        // recupero le dimensioni del pannello
        int panelSize = this.getPreferredSize().width;
        // se la dimensione del pannello é maggiore dell'actualSplitSize allora reimposto il dividerLocation
        if (!context.getClientParameter().isSplitAlwaysOn() && panelSize > actualSplitSize) {
            int w = 0;
            // se lo split è a left
            if (splittablePanel.isLeftSplit()) {
                // Left split: 5 px margin. Right split: 15 px margin from the right edge. Example:
                // applet 1000, panel 200 gives divider 785.
                w = panelSize + 5;
            } else {
                Rectangle r = context.getClientApplet().getBounds();
                w = r.width - (panelSize + 15);
            }
            // imposto la dimensione corretta
            splittablePanel.setDividerLocation(w);
        }
    }

    /**
     * Dealloca i bottoni associati al pannello
     *
     * @param nomeBottone String
     */
    @Override
    public void buttonDel(String nomeBottone) {
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton button = vettoreBottoni.get(i);
            // recupero il nome del bottone
            if (button.getName().equals(nomeBottone)) {
                // rimuove il bottone dal vettore
                vettoreBottoni.remove(i);
                // Components added by buttonAdd are found again by name: code + "0", code +
                // "panel", and code + "1". These suffixes must stay in step with buttonAdd, or
                // strut and row panels are left behind.
                Component[] vett = getComponents();
                for (int j = 0; j < vett.length; j++) {
                    Component c = vett[j];
                    String n = c.getName();
                    if (n != null && n.equals(nomeBottone + "panel")) {
                        remove(c);
                    }
                    if (n != null && n.equals(nomeBottone + "0")) {
                        remove(c);
                    }
                    if (n != null && n.equals(nomeBottone + "1")) {
                        remove(c);
                    }
                }
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Aggiunge un separatore al pannello
     */
    @Override
    public void separatorAdd(String newName) {
        // crea un separatore
        JSeparator jSeparator = new JSeparator();
        jSeparator.setName(newName);
        // aggiunge il separatore al vettore dei separatori
        vettoreSeparatori.add(jSeparator);
        Dimension d = jSeparator.getPreferredSize();
        jSeparator.setMaximumSize(new Dimension(2000, (int) d.getHeight()));
        // aggiunge i due strut per separare il separatore dagli altri pannelli
        java.awt.Component c0 = Box.createVerticalStrut(4);
        c0.setName(newName + "s0");
        add(c0);
        // aggiunge il separatore al pannello
        JPanel panelSep = new JPanel();
        panelSep.setName(newName + "spanel");
        panelSep.setLayout(new BoxLayout(panelSep, BoxLayout.LINE_AXIS));
        panelSep.add(Box.createHorizontalStrut(2));
        panelSep.add(jSeparator);
        panelSep.add(Box.createHorizontalStrut(2));
        Dimension di = panelSep.getPreferredSize();
        panelSep.setMaximumSize(new Dimension(2000, (int) di.getHeight()));
        add(panelSep);
        java.awt.Component c1 = Box.createVerticalStrut(4);
        c1.setName(newName + "s1");
        add(c1);
    }

    /**
     * Dealloca un separatore dal pannello
     */
    @Override
    public void separatorDel(String nomeSeparatore) {
        for (int i = 0; i < vettoreSeparatori.size(); i++) {
            JSeparator jSeparator = vettoreSeparatori.get(i);
            if (jSeparator.getName().equals(nomeSeparatore)) {
                // rimuove il separatore dal vettore
                vettoreSeparatori.remove(i);
                // The suffixes "s0", "spanel" and "s1" must match those set in separatorAdd.
                // Buttons use "0/panel/1", so a button and a separator with the same name do not
                // collide.
                Component[] vett = getComponents();
                for (int j = 0; j < vett.length; j++) {
                    Component c = vett[j];
                    String n = c.getName();
                    if (n != null && n.equals(nomeSeparatore + "spanel")) {
                        remove(c);
                    }
                    if (n != null && n.equals(nomeSeparatore + "s0")) {
                        remove(c);
                    }
                    if (n != null && n.equals(nomeSeparatore + "s1")) {
                        remove(c);
                    }
                }
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Abilita i bottoni.
     */
    @Override
    public void enablePanel(boolean soloAbilitati) {
        enablePanel(soloAbilitati, true);
    }

    /**
     * Abilita i bottoni.
     * soloAbilitati determina se abilitare solo i bottoni segnati come abilitati
     * fromProgram determina se è una richiesta arrivata da programma
     */
    public void enablePanel(boolean soloAbilitati, boolean fromProgram) {

        // se non è abilitato da programma e mi chiede di abilitare non faccio nulla
        if (!enabledPanel && !fromProgram) {
            return;
        }
        // segno che il pannello è abilitato
        enabledPanel = true;
        // se non c'é un freezer attivo
        if (freezed == 0) {
            // impsto il titolo con il colore abilitato
            setTitle(coloreAbilitato);
        }

        // setto se è solo abilitato oppure è qualsiasi cosa
        boolean myFromProgram = fromProgram;
        // With soloAbilitati, children are called with fromProgram = false. This keeps them from
        // rewriting their "EnabledButton" property to "true", so buttons disabled by program stay
        // disabled.
        if (soloAbilitati) {
            myFromProgram = false;
        }
        // abilito i pannelli nested associati
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested bpsn = vettorePannelliNested.get(i);
            // abilito il viewpanel
            bpsn.enablePanel(soloAbilitati, myFromProgram);
        }

        // abilito i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // abilito il bottone
            enableButton(b, soloAbilitati, myFromProgram);
        }
    }

    /**
     * Disabilita i bottoni
     */
    @Override
    public void disablePanel() {
        disablePanel(true);
    }

    /**
     * Disabilita i bottoni (senza modificarne la proprietá)
     */
    public void disablePanel(boolean fromProgram) {
        // segno che il pannello è disabilitato
        if (fromProgram) {
            enabledPanel = false;
        }
        // impsto il titolo con il colore disabilitato
        setTitle(coloreDisabilitato);
        // disabilito i pannelli nested associati
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested bpsn = vettorePannelliNested.get(i);
            // disabilito il viewpanel
            bpsn.disablePanel(false);
        }

        // disabilito i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // disabilito il bottone
            disableButton(b, false);
        }
    }

    /**
     * Abilita il bottone richiesto. (imposta la proprietá a true)
     *
     * @param nomeBottone String
     */
    @Override
    public void enableButton(String nomeBottone) {
        enableButton(nomeBottone, false, true);
    }

    /**
     * Abilita il bottone richiesto. soloAbilitato determina se eseguire il metodo solo se il bottone era abilitato
     *
     * @param soloAbilitato
     *            boolean determina se eseguire il metodo solo se il bottone
     *            era abilitato
     */
    public void enableButton(String nomeBottone, boolean soloAbilitato, boolean fromProgram) {
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // recupero il nome del bottone
            if (b.getName().equals(nomeBottone)) {
                // abilito il bottone
                enableButton(b, soloAbilitato, fromProgram);
                return;
            }
        }
    }

    /**
     * Abilita un bottone (e, se richiesto da programma, imposta la proprietá a true).
     *
     * @param b JButton
     * @param soloAbilitato boolean determina se eseguire il metodo solo se il bottone era abilitato
     */
    private void enableButton(JButton b, boolean soloAbilitato, boolean fromProgram) {
        // se è una richiesta arrivata da programma
        if (fromProgram) {
            // A program request makes the enable sticky: the property is written before it is
            // read, so the checks below always see "true".
            b.putClientProperty("EnabledButton", "true");
        }
        Object s = b.getClientProperty("EnabledButton");
        boolean enabled = false;
        // se il bottone è abilitato
        if (s != null && s.equals("true")) {
            enabled = true;
        }
        // se non c'é un freeze attivo
        if (freezed == 0) {
            // se devo abilitare il bottone indipendentemente dallo stato attuale oppure perché lo stato è abilitato
            if (enabled || !soloAbilitato) {
                b.setEnabled(true);
            }
        }
    }

    /**
     * Disabilita il bottone richiesto e imposta la proprietá a false.
     * 
     * @param nomeBottone String
     */
    @Override
    public void disableButton(String nomeBottone) {
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // recupero il nome del bottone
            if (b.getName().equals(nomeBottone)) {
                // disabilito il bottone
                disableButton(b, true);
                return;
            }
        }
    }

    /**
     * Disabilita il bottone e, se richiesto da programma, imposta la proprietá a false.
     */
    private void disableButton(JButton b, boolean fromProgram) {
        // Panel-wide disable and freeze pass false, so they grey the button out without forgetting
        // whether the program had enabled it. Only a direct disableButton(name) records "false".
        if (fromProgram) {
            b.putClientProperty("EnabledButton", "false");
        }
        b.setEnabled(false);
    }

    /**
     * (rilascia il pannello)
     */
    @Override
    public void defreeze(int level) {
        /*
         * se il settaggio dei dati arriva da un show-defreeze/freeze di un caller non posso con la defreeze dello splitpanel rimuovere qualunque freeze, 
         * ma devo assicurarmi che la defreeze sia uguale al freeze effettuato: in questo modo allineo il freeze dello splitpanel rispetto al freeze del pannello chiamante
         */
        if (level > freezed) {
            return;
        }
        // Any defreeze at a level equal to or below the stored one clears the freeze completely,
        // and it does not step back to an earlier level. Example: freeze(3) followed by
        // defreeze(2) unfreezes, but defreeze(4) is ignored.
        freezed = 0;
        freezedNotVisible = 0;
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested nestedPanel = vettorePannelliNested.get(i);
            nestedPanel.defreeze(level);
        }
        // Controllo che ci sia una maschera attiva e che sia fra quelle associate
        if (isShowed && !isHideFromClient) {
            Maschera masInput = context.getSessione().getMascheraInInput();
            if (!esisteMascheraAssociata() || (isMascheraAssociata(masInput))) {
                setVisible(true);
            }
        }
        // Even when a whole-panel defreeze ends, only buttons whose "EnabledButton" property is
        // "true" come back (soloAbilitati = true). Passing fromProgram = false means a panel
        // disabled by program (enabledPanel false) stays disabled here.
        enablePanel(true, false);
    }

    @Override
    public void defreezeNotVisible(int level) {
        defreeze(level);
    }

    /**
     * (freeza il bottone panel)
     */
    @Override
    public void freeze(int level) {
        /*
         * se il settaggio dei dati arriva da uno show-defreeze/freeze di un caller non posso con la freeze dello splitpanel rimuovere il freeze già effettuato: 
         * in questo modo non effettua un freeze sul freeze già esistente
         */
        if (freezed > 0) {
            return;
        }
        freezed = level;
        // imposto il titolo con il colore disabilitato
        setTitle(coloreDisabilitato);
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested bpsn = vettorePannelliNested.get(i);
            // freezo il viewpanel
            bpsn.freeze(level);
        }

        // disabilito i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // disabilito il bottone
            disableButton(b, false);
        }
    }

    @Override
    public void freezeNotVisible(int level) {
        /*
         * se il settaggio dei dati arriva da uno show-defreeze/freeze di un caller non posso con la freeze dello splitpanel rimuovere il freeze già effettuato: 
         * in questo modo non effettua un freeze sul freeze già esistente
         */
        if (freezed > 0) {
            return;
        }
        setVisible(false);
        freezedNotVisible = level;
        freezed = level;
    }

    /**
     * Restituisce il pid del processo
     *
     * @return int
     */
    @Override
    public int getPid() {
        return pid;
    }

    /**
     * Switch isHideFromClient
     */
    @Override
    public void setHideFromClient(boolean status) {
        // se il pannello è già settato a status lo esco, altrimenti vado avanti
        if (isHideFromClient == status) {
            return;
        }
        // setto l'isHideFromClient a status
        isHideFromClient = status;
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested nestedPanel = vettorePannelliNested.get(i);
            nestedPanel.setHideFromClient(status);
        }
        // se il pannello non dovrebbe essere visibile lo esco
        if (!isShowed) {
            return;
        }
        // setto il visible al contrario rispetto a status
        setVisible(!status);
    }

    /**
     * Esiste una maschera associata
     *
     * @return boolean
     */
    @Override
    public boolean esisteMascheraAssociata() {
        if (vettoreMaschere.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Aggiunge una maschera associata
     *
     * @param m Maschera
     */
    @Override
    public void addMascheraAssociata(jclient.Maschera m) {
        vettoreMaschere.add(m);
    }

    /**
     * Rimuove una maschera associata
     *
     * @param m Maschera
     */
    @Override
    public void delMascheraAssociata(jclient.Maschera m) {
        vettoreMaschere.remove(m);
    }

    /**
     * Restituisce il nome del pannello
     *
     * @return java.lang.String
     */
    @Override
    public String getNome() {
        return nome;
    }

    /**
     * Rimuove il pannello dallo Splittable Panel
     */
    @Override
    public void destroy() {
        // A synthetic mouse-exit is sent to the shared ToolTipManager so that no tooltip for this
        // panel is left on screen once it is removed.
        ToolTipManager.sharedInstance().mouseExited(new MouseEvent(this, 0, 0, 0, 0, 0, 0, true));
        splittablePanel.delLateralPanel(this);
    }

    /**
     * Controlla che la maschera sia associata al pannello
     *
     * @param m Maschera
     * @return boolean
     */
    @Override
    public boolean isMascheraAssociata(jclient.Maschera m) {
        for (int i = 0; i < vettoreMaschere.size(); i++) {
            //Controllo che la maschera appartenga all'insieme delle maschere associate
            if (vettoreMaschere.get(i).equals(m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setta il foreground color del bottone
     *
     * @param codice String
     * @param c Color colore del testo del bottone
     */
    @Override
    public void setButtonForegroundColor(String codice, Color c) {
        // scorre i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButtonHtml b = vettoreBottoni.get(i);
            // trovato
            if (b.getName().equals(codice)) {
                b.setForegroundColor(c);
            }
        }
    }

    @Override
    public void setButtonText(String codice, String text) {
        // scorre i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // trovato
            if (b.getName().equals(codice)) {
                // se è attivo il nuovo look e il testo richiesto era già uguale lo esco senza fare nulla
                if (Look.AJ6 && b.getText().equals(text)) {
                    return;
                }
                b.setText(text);
                return;
            }
        }
    }

    /**
     * Imposta il tooltip del bottone
     *
     * @param codice String
     * @param text String
     */
    @Override
    public void setButtonTooltip(String codice, String text) {
        String str = null;
        // Blank or whitespace-only text becomes null, which removes the tooltip instead of showing
        // an empty one. A null text throws.
        if (text.trim().length() > 0) {
            str = text;
        }
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            if (b.getName().equals(codice)) {
                b.setToolTipText(str);
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (d.width < titleWidth) {
            d.width = titleWidth;
        }
        int maxW = 0;
        for (Component comp : this.getComponents()) {
            if (maxW < comp.getPreferredSize().width) {
                maxW = comp.getPreferredSize().width;
            }
        }
        // This result replaces the maximum over direct children computed just above. The width is
        // the largest preferred width at any depth, including buttons inside row panels, so wide
        // nested content widens the panel.
        maxW = getPreferredSizeAllChilds(this.getComponents());
        if (d.width < maxW) {
            d.width = maxW;
        }
        return d;
    }

    // larghezza preferita massima tra i componenti e tutti i loro figli
    private int getPreferredSizeAllChilds(Component[] c) {
        // Returns 0 for null or empty input. The recursion goes through every Container, and Swing
        // components are Containers, so this walks the whole subtree.
        int max = 0;
        if (c == null) {
            return max;
        }
        for (Component comp : c) {
            if (max < comp.getPreferredSize().width) {
                max = comp.getPreferredSize().width;
            }
            if (comp instanceof Container) {
                Container comp2 = (Container) comp;
                int maxFigli = getPreferredSizeAllChilds(comp2.getComponents());
                if (max < maxFigli) {
                    max = maxFigli;
                }
            }
        }
        return max;
    }

    /**
     * Setta l'icona ad un bottone
     *
     * @param code String codice bottone
     * @param type int
     */
    @Override
    public void setButtonIcon(String code, int type) {
        Image img = context.getSessione().getButtonImageIcon(type);
        ImageIcon imageIcon = new ImageIcon(img);
        // scorre i bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButton b = vettoreBottoni.get(i);
            // trovato
            if (b.getName().equals(code)) {
                // The preferred size is taken before the icon is set and put back afterwards, so
                // changing the icon does not change the button size.
                Dimension dim = b.getPreferredSize();
                // The icon type is stored on the button so that applicaTema can restore the icon
                // after re-theming.
                b.putClientProperty("IconType", type);
                b.setIcon(imageIcon);
                b.setHorizontalAlignment(SwingConstants.LEFT);
                b.setHorizontalTextPosition(SwingConstants.TRAILING);
                b.setPreferredSize(dim);
            }
        }
    }

    /**
     * Applica il tema grafico ai bottoni
     */
    @Override
    public void applicaTema() {
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButtonHtml b = vettoreBottoni.get(i);
            // applico il tema
            b.applicaTema();
            // rimetto l'icona associata se esiste
            Integer val = (Integer) b.getClientProperty("IconType");
            // se il valore è != null
            if (val != null) {
                // rimetto l'icona associata
                setButtonIcon(b.getName(), val);
            }
        }
    }

    @Override
    public void setVisible(boolean status) {
        // se il pannello è frezzato non visibile lo nascondo a prescindere
        if (freezedNotVisible > 0) {
            status = false;
        }
        for (int i = 0; i < vettorePannelliNested.size(); i++) {
            ButtonPanelSplitNested nestedPanel = vettorePannelliNested.get(i);
            nestedPanel.setVisible(status);
        }
        super.setVisible(status);
    }

    @Override
    public void setPanelText(String text) {
        titolo = text;
        setTitle();
    }

    /**
     * Cambia il colore di sfondo al bottone con nome code
     *
     * @param code codice col nome del bottone
     * @param c colore di sfondo
     */
    @Override
    public void setButtonBackgroundColor(String code, Color c) {
        // scorro il vettore dei bottoni
        for (int i = 0; i < vettoreBottoni.size(); i++) {
            JButtonHtml button = vettoreBottoni.get(i);
            // bottone trovato
            if (button.getName().equals(code)) {
                // setto il background color
                button.setBackground(c);
            }
        }
    }

    /**
     * true se il pannello è abilitato
     */
    public boolean isEnabledPanel() {
        return enabledPanel;
    }
}
