package jclient;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.MenuListener;
import jclient.cloudConnection.CloudConnection;
import jclient.slidingPanel.JSlidingMenuPanel;
import jclient.slidingPanel.JSlidingMenuPanelPreferitiUltimiVisitati;
import jclient.slidingPanel.JSlidingMenuPanelSchedulatore;
import jclient.slidingPanel.JSlidingMenuPanelTrova;
import jclient.utility.DebugFocusThread;
import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

public class ClientApplet extends JPanel implements ActionListener, MenuListener, MouseListener {

    private Sessione sessione1;
    private JSlidingMenuPanelPreferitiUltimiVisitati preferitiEUltimiVis;
    private JSlidingMenuPanelTrova trova;
    private FloatingPanel cruscotto;
    private JSlidingMenuPanelSchedulatore schedulatorePan;
    private ArrayList<JSlidingMenuPanel> vettorePannelliAJ6;
    private LayeredPaneAJ6 layeredPaneAJ6;
    private TopBarAJ6 topBarAJ6 = null;
    private static String[] start_arguments;

    /**
     * UIManager defaults are read when a component is created, so this has to run before the menus
     * are built; menus that already exist keep their old colours. It does nothing outside the AJ6
     * look.
     */
    private void impostaColoriMenu() {
        if (!Look.AJ6) {
            return;
        }
        UIManager.put("CheckBoxMenuItem.acceleratorForeground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("CheckBoxMenuItem.acceleratorSelectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("CheckBoxMenuItem.background", Constants.AJ6_COLORE_SFONDO_MENU);
        UIManager.put("CheckBoxMenuItem.disabledForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_DISABLED);
        UIManager.put("CheckBoxMenuItem.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("CheckBoxMenuItem.selectionBackground", Constants.AJ6_COLORE_MENU_BACKGROUND_SELECTED);
        UIManager.put("CheckBoxMenuItem.selectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("CheckBoxMenuItem.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_SFONDO_MENU, 1));

        UIManager.put("Menu.acceleratorForeground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("Menu.acceleratorSelectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("Menu.background", Constants.AJ6_COLORE_SFONDO_MENU);
        UIManager.put("Menu.disabledForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_DISABLED);
        UIManager.put("Menu.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("Menu.selectionBackground", Constants.AJ6_COLORE_MENU_BACKGROUND_SELECTED);
        UIManager.put("Menu.selectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("Menu.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_SFONDO_MENU, 1));

        // The alpha of 0 makes the menu bar background fully transparent, so whatever lies behind
        // it shows through.
        UIManager.put("MenuBar.background", new Color(0, 0, 0, 0));
        UIManager.put("MenuBar.borderColor", Constants.AJ6_COLORE_MENU_BACKGROUND);
        UIManager.put("MenuBar.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("MenuBar.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_SFONDO_MENU, 1));

        UIManager.put("MenuItem.acceleratorForeground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("MenuItem.acceleratorSelectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("MenuItem.background", Constants.AJ6_COLORE_SFONDO_MENU);
        UIManager.put("MenuItem.disabledForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_DISABLED);
        UIManager.put("MenuItem.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("MenuItem.selectionBackground", Constants.AJ6_COLORE_MENU_BACKGROUND_SELECTED);
        UIManager.put("MenuItem.selectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("MenuItem.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_SFONDO_MENU, 1));

        UIManager.put("PopupMenu.background", Constants.AJ6_COLORE_SFONDO_MENU);
        UIManager.put("PopupMenu.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        // The popup border is 2 pixels and uses the border colour; the item borders are 1 pixel in
        // the background colour, so they do not show.
        UIManager.put("PopupMenu.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_BORDO_MENU, 2));

        UIManager.put("RadioButtonMenuItem.acceleratorForeground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("RadioButtonMenuItem.acceleratorSelectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("RadioButtonMenuItem.background", Constants.AJ6_COLORE_SFONDO_MENU);
        UIManager.put("RadioButtonMenuItem.disabledForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_DISABLED);
        UIManager.put("RadioButtonMenuItem.foreground", Constants.AJ6_COLORE_MENU_FOREGROUND);
        UIManager.put("RadioButtonMenuItem.selectionBackground", Constants.AJ6_COLORE_MENU_BACKGROUND_SELECTED);
        UIManager.put("RadioButtonMenuItem.selectionForeground", Constants.AJ6_COLORE_MENU_FOREGROUND_SELECTED);
        UIManager.put("RadioButtonMenuItem.border", BorderFactory.createLineBorder(Constants.AJ6_COLORE_SFONDO_MENU, 1));

        UIManager.put("Separator.foreground", Constants.AJ6_COLORE_SEPARATORE_MENU);
        UIManager.put("Separator.background", Constants.AJ6_COLORE_SEPARATORE_MENU);

    }

    public JSlidingMenuPanel getPannelloScorrevoleTrova() {
        return trova;
    }

    /**
     * Needs topBarAJ6 to be set already; it starts out null.
     */
    private void downloadLogoAJ6() {
        Image img = ImageUtility.getJARImage("jlogoAJ6.jpg");
        topBarAJ6.setLogoAJ6(img);
    }

    public static String getUsage() {
        String usage = "<html><body><table>"
                + "<tr><td>jclient</td><td>[ -s server [-a environment] [-p port] [-ASK_PARAM]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-NO_SFONDO] [-TRYFONTAFFINE] [-TRYALLFONTS]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-LOGTHREAD] [-LOGCOMANDI] [-LOGPROGRAMMA nomeprg] [-LOGHTTPVISFAT ] [ -LOGDRAGDROPFAT] [-DEBUG_FOCUS]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-TEMA tema] [-FULLSCREEN] [-SCREENPOS dimOxdimV+xStart+yStart] [-ZOOM_MENU_FACTOR n]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-TOOLBAR_HEIGHT n] [-SNAPW w] [-SNAPH h] [-TABLET_MODE]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-YD | -ND] [-RUN_FROM_INSTALLER]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-NOOUT_WP]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-CS [tasto|null]] [-CB [tasto|null]] [-BARCODE_DELAY millis]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-NO_FILE_CONF] [-PARAM_CONF par]</td></tr>"
                + "<tr><td></td><td>&nbsp;&nbsp;[-CLOUDSERVICE [WOL|IERIWOL|SMARTBK] -CLOUDUSER cloudUser  -CLOUDPWD cloudPwd]</td></tr>"
                + "<tr><td></td><td>|&nbsp;[&nbsp;&nbsp;&nbsp;[-REL]&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;[-h]&nbsp;&nbsp;&nbsp;]</td></tr>"
                + "</table></body></html>";
        return usage;
    }

    public static String[] getStartArguments() {
        return start_arguments;
    }

    public static boolean valutaParametriMain(String[] argv, ClientParameter clientParameter) {
        boolean askParameter = false;
        boolean argv_fine_barcode = false;
        boolean argv_inizio_barcode = false;
        boolean argv_delay_barcode = false;
        // Copied so that getStartArguments keeps the launch arguments even if the caller later
        // changes the array it passed in.
        start_arguments = (String[]) argv.clone();
        // Options are matched one at a time, and an option that takes a value advances i past it.
        // When an option is repeated, the last one wins. The first few options are case-sensitive;
        // from -TRYFONTAFFINE on they use equalsIgnoreCase.
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equals("-s")) {
                if (i + 1 < argv.length) {
                    clientParameter.setServerColloquio(argv[++i]);
                }
            } else if (argv[i].equals("-p")) {
                if (i + 1 < argv.length) {
                    try {
                        clientParameter.setPortaColloquio(Integer.parseInt(argv[++i]));
                    } catch (NumberFormatException e) {
                        // A port that is not a number is stored as 0 rather than stopping the
                        // parse.
                        clientParameter.setPortaColloquio(0);
                    }
                }
            } else if (argv[i].equals("-a")) {
                if (i + 1 < argv.length) {
                    clientParameter.setAmbiente(argv[++i]);
                }
            } else if (argv[i].equals("-NO_FILE_CONF")) {
                clientParameter.setUseFileConf(false);
            } else if (argv[i].startsWith("-PARAM_CONF_")) {
                i++;
                clientParameter.addVettoreParametriConfigurazione(argv[i]);
            } else if (argv[i].equals("-TABLET_MODE")) {
                // Tablet mode also turns off the veiled state, whatever order the options come in.
                clientParameter.setTabletDevice(true);
                clientParameter.setAj6VeiledState(false);
            } else if (argv[i].equals("-DEBUG_FOCUS")) {
                DebugFocusThread dft = new DebugFocusThread();
                dft.start();
            } else if (argv[i].equals("-ZOOM_MENU_FACTOR")) {
                i++;
                clientParameter.setMenuZoomFactor(Double.parseDouble(argv[i]));
            } else if (argv[i].equals("-TOOLBAR_HEIGHT")) {
                i++;
                clientParameter.setToolbarHeight(Integer.parseInt(argv[i]));
            } else if (argv[i].equalsIgnoreCase("-TRYFONTAFFINE")) {
                clientParameter.setTryFontAffine(true);
            } else if (argv[i].equalsIgnoreCase("-TRYALLFONTS")) {
                clientParameter.setTryAllFonts(true);
            } else if (argv[i].equalsIgnoreCase("-h")) {
                // -h and -rel show their dialog and end the process at once. Later arguments are
                // never read and nothing after the loop runs.
                JOptionPane.showMessageDialog(null, getUsage(), "Usage", JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            } else if (argv[i].equalsIgnoreCase("-rel")) {
                JOptionPane.showMessageDialog(null, "Release Client: " + Sessione.getDetailedReleaseClient());
                System.exit(0);
            } else if (argv[i].equalsIgnoreCase("-NOOUT_WP")) {
                clientParameter.setNoOutputWinPrint(true);
            } else if (argv[i].equalsIgnoreCase("-LOGCOMANDI")) {
                clientParameter.setLogComandiAbilitato(true);
            } else if (argv[i].equalsIgnoreCase("-LOGTHREAD")) {
                clientParameter.setLogThreadAbilitato(true);
            } else if (argv[i].equalsIgnoreCase("-LOGPROGRAMMA")) {
                clientParameter.setLogProgrammaAbilitato(true);
                clientParameter.setNomeProgrammaLog(argv[++i]);
            } else if (argv[i].equalsIgnoreCase("-LOGHTTPVISFAT")) {
                clientParameter.setLogHTTPVisFatAbilitato(true);
            } else if (argv[i].equalsIgnoreCase("-LOGDRAGDROPFAT")) {
                clientParameter.setLogDragDropFatAbilitato(true);
            } else if (argv[i].equalsIgnoreCase("-TEMA")) {
                if (i + 1 < argv.length) {
                    clientParameter.setTemaParameterString(argv[++i].toLowerCase());
                }
            } else if (argv[i].equalsIgnoreCase("-RUN_FROM_INSTALLER")) {
                clientParameter.setRunFromInstaller(true);
            } else if (argv[i].equalsIgnoreCase("-ASK_PARAM")) {
                askParameter = true;
            } else if (argv[i].equalsIgnoreCase("-ND")) {
                // -ND and -YD share one setting (1 or 2), so the later of the two on the command
                // line decides.
                clientParameter.setDelayedAck(1);
            } else if (argv[i].equalsIgnoreCase("-YD")) {
                clientParameter.setDelayedAck(2);
            } else if (argv[i].equalsIgnoreCase("-FULLSCREEN")) {
                clientParameter.setFullScreenMode(true);
            } else if (argv[i].equalsIgnoreCase("-SCREENPOS")) {
                // Stored upper-cased and trimmed, for example "800x600+0+0" becomes "800X600+0+0".
                String strPos = argv[++i].toUpperCase();
                strPos = strPos.trim();
                clientParameter.setScreenPos(strPos);
            } else if (argv[i].equalsIgnoreCase("-CB")) {
                String strKey = argv[++i].toUpperCase();
                strKey = strKey.trim();
                // The literal "null", in any case, clears the key. Any other value is taken as a
                // key name pressed together with control.
                if (strKey.equals("NULL")) {
                    clientParameter.setKeyFineInputBarcode(null);
                } else {
                    clientParameter.setKeyFineInputBarcode(KeyStroke.getKeyStroke("control " + strKey));
                }
                argv_fine_barcode = true;
            } else if (argv[i].equalsIgnoreCase("-CS")) {
                String strKey = argv[++i].toUpperCase();
                strKey = strKey.trim();
                if (strKey.equals("NULL")) {
                    clientParameter.setKeyInizioInputBarcode(null);
                } else {
                    clientParameter.setKeyInizioInputBarcode(KeyStroke.getKeyStroke("control " + strKey));
                }
                argv_inizio_barcode = true;
            } else if (argv[i].equalsIgnoreCase("-BARCODE_DELAY")) {
                try {
                    clientParameter.setBarcodeInterCharacterDelay(Integer.parseInt(argv[++i]));
                } catch (Exception e) {
                    MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
                }
                // Set even when the number failed to parse, so the -CS requirement below still
                // applies to a bad -BARCODE_DELAY.
                argv_delay_barcode = true;
            } else if (argv[i].equalsIgnoreCase("-SNAPW")) {
                try {
                    clientParameter.setSnapWidth(Integer.parseInt(argv[++i]));
                } catch (Exception e) {
                    MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
                }
            } else if (argv[i].equalsIgnoreCase("-SNAPH")) {
                try {
                    clientParameter.setSnapHeight(Integer.parseInt(argv[++i]));
                } catch (Exception e) {
                    MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
                }
            } else {
                // These three checks are not exclusive: each one tests argv[i] after an earlier
                // check may already have advanced i.
                if (argv[i].equalsIgnoreCase("-CLOUDSERVICE")) {
                    clientParameter.setCloudService(argv[++i]);
                }
                if (argv[i].equalsIgnoreCase("-CLOUDUSER")) {
                    clientParameter.setCloudUser(argv[++i]);
                }
                if (argv[i].equalsIgnoreCase("-CLOUDPWD")) {
                    clientParameter.setCloudPwd(argv[++i]);
                }
            }
        }

        // The cloud checks run before the barcode checks, so a missing -CLOUDUSER or a failed
        // cloud connection ends the process first.
        if (clientParameter.getCloudService() != null) {
            if (clientParameter.getCloudUser() == null) {
                JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-CLOUDSERVICE" + "\" allora è obbligatorio il parametro \"" + "-CLOUDUSER" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            // The connection is attempted here, during argument parsing. If it fails the process
            // exits without a message from this method.
            CloudConnection cloudConnection = new CloudConnection(clientParameter);
            if (!cloudConnection.okConnection()) {
                System.exit(0);
            }
        }
        // A start key needs an end key. Passing "-CB null" still counts as present, because only
        // the flag is checked.
        if ((argv_inizio_barcode == true) && (argv_fine_barcode == false)) {
            JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-CS" + "\" allora è obbligatorio il parametro \"" + "-CB" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // A delay without -CS is refused. -CS alone, without a delay, is accepted.
        if ((argv_delay_barcode == true) && (argv_inizio_barcode == false)) {
            JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-BARCODE_DELAY" + "\" allora è obbligatorio il parametro \"" + "-CS" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // "-CS null" leaves no start key
        if (clientParameter.getKeyInizioInputBarcode() != null
                && clientParameter.getKeyInizioInputBarcode().equals(clientParameter.getKeyFineInputBarcode())) {
            // This is only a notice. Parsing still returns normally afterwards.
            JOptionPane.showMessageDialog(null, "Il carattere di inizio barcode (\"" + "-CS" + "\") coincide con il carattere di fine (\"" + "-CB" + "\").\n"
                    + "Anche se tale configurazione è comunque consentita, si consiglia di adottare caratteri diversi.",
                    "Attenzione", JOptionPane.INFORMATION_MESSAGE);
        }
        // True only when -ASK_PARAM was given. The caller decides what to do with it.
        return askParameter;
    }

    public void hideDescrizioneBottoneIcone() {
        layeredPaneAJ6.hideDescrizioneBottoneIcone();
    }

    public void setPannelloTrovaVisibile(boolean stato) {
        this.trova.setVisible(stato);
    }

    /**
     * A single flag controls both the favourites/recently visited panel and the scheduler panel.
     */
    public void setPannelloPreferitiEUltimiVisitatiVisibile(boolean stato) {
        this.preferitiEUltimiVis.setVisible(stato);
        this.schedulatorePan.setVisible(stato);
    }

    /**
     * The sliding panels only exist in the AJ6 look. Every method that walks vettorePannelliAJ6
     * returns early outside it.
     */
    public void nascondiPannelliScorrevoli() {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();
            p.setVisible(false);
        }
    }

    public void scopriPannelliScorrevoli() {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();
            p.setVisible(true);
        }
    }

    /**
     * Only panels in state 1 are moved to state 0; panels in any other state are left alone.
     * panIgnore is compared by identity, and passing null closes every open panel.
     */
    public void chiudiPannelliScorrevoli(JSlidingMenuPanel panIgnore) {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();

            if (p != panIgnore) {
                if (p.getStato() == 1) {
                    p.setStato(0);
                }
            }
        }

    }

    /**
     * Each panel decides for itself, through chiudiRitornoMenu, whether it closes when the menu
     * comes back.
     */
    public void chiudiPannelliScorrevoliAJ6RitornoMenu() {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();
            if (p.chiudiRitornoMenu()) {
                p.setStato(0);
            }
        }

    }

    /**
     * The sliding panels are themed first, then the dashboard, then the top bar.
     */
    public void applicaTema() {
        if (!Look.AJ6) {
            return;
        }
        applicaTemaPannelliAJ6();
        cruscotto.applicaTema();
        topBarAJ6.applicaTema();

    }

    public void applicaTemaPannelliAJ6() {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();
            p.applicaTema();
        }
    }

    /**
     * The session runs on its own thread at normal priority. Each call starts another thread on
     * the same sessione1.
     */
    public void start() {
        Thread t = new Thread(sessione1);
        t.setPriority(Thread.NORM_PRIORITY);
        t.setName("SessioneThread");
        t.start();
    }

}
