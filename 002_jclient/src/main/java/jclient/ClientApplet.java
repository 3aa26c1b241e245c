/*
 * Builds the client's main window content and connects it to a server session. init() turns frame
 * parameters into a ClientParameter, opens the CommunicationSocket and creates the Sessione. It
 * then lays out a textured panel holding the layered work area, status bar, menus and toolbars,
 * and start() runs the session on its own thread. Look.AJ6 chooses between two layouts: a classic
 * one with a single menu bar set on the frame, and an AJ6 one whose menus exist in horizontal (O)
 * and vertical (V) copies, with sliding side panels and a top bar. The SharedObjects context
 * carries state both ways, including a reference to this panel.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.logging.Level;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MenuListener;
import jclient.buttonPanel.ButtonPanelMenu;
import jclient.download.AudioDownloader;
import jclient.download.InfoDownloadedFiles;
import jclient.slidingPanel.JSlidingMenuPanel;
import jclient.slidingPanel.JSlidingMenuPanelAgendaScadenze;
import jclient.slidingPanel.JSlidingMenuPanelF1;
import jclient.slidingPanel.JSlidingMenuPanelGeovista;
import jclient.slidingPanel.JSlidingMenuPanelImpostazioni;
import jclient.slidingPanel.JSlidingMenuPanelPreferitiUltimiVisitati;
import jclient.slidingPanel.JSlidingMenuPanelSchedulatore;
import jclient.slidingPanel.JSlidingMenuPanelTrova;
import jclient.utility.MyLogger;
import java.awt.Image;
import java.util.Iterator;
import javax.swing.KeyStroke;
import jclient.cloudConnection.CloudConnection;
import jclient.utility.DebugFocusThread;
import jclient.utility.ImageUtility;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.swing.BoxLayout;
import java.awt.event.KeyEvent;
import jclient.menuAction.AboutAction;
import jclient.menuAction.AssistenzaAction;
import jclient.menuAction.AudioOptionAction;
import jclient.menuAction.CalcAction;
import jclient.menuAction.CalcChooserAction;
import jclient.menuAction.CalibraColoriAction;
import jclient.menuAction.DatiMascheraAction;
import jclient.menuAction.EuroAction;
import jclient.menuAction.FontFinderAction;
import jclient.menuAction.HelpAction;
import jclient.menuAction.HelpTastiMenuAction;
import jclient.menuAction.MailClientChooserAction;
import jclient.menuAction.MessageOptionAction;
import jclient.menuAction.NavigateAction;
import jclient.menuAction.NoteProgrammaAction;
import jclient.menuAction.NuovaSessioneAction;
import jclient.menuAction.PhoneOptionAction;
import jclient.menuAction.ReleaseAction;
import jclient.menuAction.ReleaseClientAction;
import jclient.menuAction.ReleaseJVMAction;
import jclient.menuAction.ReleaseServerAction;
import jclient.menuAction.RitrasmissioneTCPAction;
import jclient.menuAction.ShellStartChooserAction;
import jclient.menuAction.SpeedChooserAction;
import jclient.menuAction.TerminalChooserAction;
import jclient.menuAction.TerminaleAction;
import jclient.temi.Tema;
import java.awt.Toolkit;
import java.net.URL;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.plaf.metal.MetalButtonUI;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.slidingMessage.JSlidingLabel;

/**
 * Serves as the fallback ActionListener of toolbar buttons, the ActionListener of every radio item
 * and of several plain items, and the MenuListener of the Modifica, Utilità and Help menus. As a
 * MenuListener it enables or disables their items each time one of them opens. Of the
 * MouseListener methods only mouseClicked does any work.
 */
public class ClientApplet extends javax.swing.JPanel implements java.awt.event.ActionListener, javax.swing.event.MenuListener, java.awt.event.MouseListener {

	/**
	 * Popup direction codes for creaJMenu: LATERAL_POPUP builds a HorizontalMenu for the vertical
	 * bar, and any other value builds a plain JMenu.
	 */
	private static final int DOWN_POPUP = 0;
	private static final int LATERAL_POPUP = 1;

	/**
	 * Created in init() after the connection is up and published through the context; start() runs
	 * it as a Runnable on its own thread.
	 */
	private Sessione sessione;

	private StatusBar statusBar;

	private JSlidingMenuPanelPreferitiUltimiVisitati preferitiEUltimiVis; // Pannello Preferiti e ultimi visitati
	private JSlidingMenuPanelTrova trova; // Pannello Trova

	private JSlidingMenuPanelImpostazioni impostazioniPan; // Pannello Impostazioni
	private JSlidingMenuPanelF1 f1Pan; // Pannello F1
	private JSlidingMenuPanelAgendaScadenze agendaScadenzePan; // Pannello Agenda
																// Scadenze
	private JSlidingMenuPanelGeovista geovistaPan; // Pannello Geovista
	private JSlidingMenuPanelSchedulatore schedulatorePan; // Pannello Schedulatore

	/**
	 * Filled only in AJ6 mode and left null otherwise. hideSlidingPanels and showSlidingPanels
	 * test it for null, while the other panel loops rely on the Look.AJ6 check instead.
	 */
	private ArrayList<JSlidingMenuPanel> vettorePannelliAJ6; // Lista di tutti i pannelli
																// AJ6

	private FloatingPanel cruscotto; // Pannello cruscotto AJ6

	/**
	 * Created only in AJ6 mode. setPannelloImpostazioniVisibile, the AJ6 branch of
	 * aggiornaBarraPulsanti and the Aj6VisuaDescrizioneDitta checkbox action all call into it.
	 */
	private TopBarAJ6 topBarAJ6 = null;

	/**
	 * Sole child of this panel. With BorderLayout it holds the top bar (AJ6) to the north, the
	 * layered work area in the centre and the status bar to the south; in the classic layout the
	 * chosen toolbar goes at PAGE_START.
	 */
	private TexturePanel pannelloTrama; // Pannello con effetto di trama sull'immagine di sfondo

	/**
	 * Suffix O marks the copy in the horizontal bar and V the copy in the vertical bar. V items
	 * stay null in the classic layout, so every use checks for null before touching them.
	 */
	private JMenuItem tagliaMenuO = null;
	private JMenuItem tagliaMenuV = null;
	private JMenuItem copiaMenuO = null;
	private JMenuItem copiaMenuV = null;
	private JMenuItem incollaMenuO = null;
	private JMenuItem incollaMenuV = null;

	/**
	 * barraPulsanti holds only navigation, edit and help buttons. barraPulsantiEFun puts Shift,
	 * the function keys and Enter in front of its own copies of those buttons.
	 * aggiornaBarraPulsanti shows one of the two according to ClientParameter.getTipoBarra().
	 */
	private JToolBar barraPulsanti;
	private JToolBar barraPulsantiEFun;

	private JMenuItem itemHelpTastiMenuO = null;
	private JMenuItem itemHelpTastiMenuV = null;
	private JMenuItem releaseProgrammaO = null;
	private JMenuItem releaseProgrammaV = null;
	private JMenuItem infoMascheraO = null;
	private JMenuItem infoMascheraV = null;
	private JMenuItem noteProgrammaO = null;
	private JMenuItem noteProgrammaV = null;

	/**
	 * Radio items of the single classic font menu. getSelectedFontName reads the selected one, and
	 * deleteAllFontMenu empties the list together with groupFont and fontMenu.
	 */
	private ArrayList<JMenuItem> vectorFontMenu = new ArrayList<>(50);

	/**
	 * AJ6 label-font radio items of the horizontal (O) and vertical (V) menus; actionPerformed and
	 * getSelectedLabelFontName scan the O list first.
	 */
	private ArrayList<JMenuItem> vectorLabelFontMenuO = new ArrayList<>(50);
	private ArrayList<JMenuItem> vectorLabelFontMenuV = new ArrayList<>(50);

	private ArrayList<JMenuItem> vectorFieldFontMenuO = new ArrayList<>(50);
	private ArrayList<JMenuItem> vectorFieldFontMenuV = new ArrayList<>(50);

	/**
	 * Theme items of both bars share one list. When one is picked, actionPerformed selects every
	 * item with the same text, so the other bar shows the same theme.
	 */
	private ArrayList<JMenuItem> vectorTemi = new ArrayList<>(20);

	private ArrayList<JMenuItem> vectorZoom = new ArrayList<>(20);

	/**
	 * The lists from here to vectorPuntiniFixed are filled by aggiungiSottomenuRadioButton
	 * according to the submenu title. Each holds the O and V copies together, so actionPerformed
	 * can mirror a choice by matching item text.
	 */
	private ArrayList<JMenuItem> vectorArrotondamentoBordi = new ArrayList<>(15);

	private ArrayList<JMenuItem> vectorBarraPulsanti = new ArrayList<>(4);

	private ArrayList<JMenuItem> vectorVisuaMenu = new ArrayList<>(4);

	private ArrayList<JMenuItem> vectorAreaBordo = new ArrayList<>(6);

	private ArrayList<JMenuItem> vectorSottolineaturaCampo = new ArrayList<>(8);

	private ArrayList<JMenuItem> vectorStileBottoni = new ArrayList<>(3);

	private ArrayList<JMenuItem> vectorIndicazioneSf1 = new ArrayList<>(10);

	private ArrayList<JMenuItem> vectorPuntiniFixed = new ArrayList<>(6);

	/**
	 * Checkbox pairs (O and V) kept in step by the action built in creaJCheckBoxMenuItem: toggling
	 * one copies its state into the other, if that one exists.
	 */
	private JCheckBoxMenuItem finestraDebugAttivaO;
	private JCheckBoxMenuItem finestraDebugAttivaV;

	private JCheckBoxMenuItem richiediComunicazioneCifrataO;
	private JCheckBoxMenuItem richiediComunicazioneCifrataV;

	private JCheckBoxMenuItem messaggiScorrevoliO;
	private JCheckBoxMenuItem messaggiScorrevoliV;

	private JCheckBoxMenuItem previewOnScanO;
	private JCheckBoxMenuItem previewOnScanV;

	private JCheckBoxMenuItem velaturaO;
	private JCheckBoxMenuItem velaturaV;

	private JCheckBoxMenuItem indicazioneMenuSuccessiviO;
	private JCheckBoxMenuItem indicazioneMenuSuccessiviV;

	private JCheckBoxMenuItem convertiMenuO;
	private JCheckBoxMenuItem convertiMenuV;

	private JCheckBoxMenuItem righeLetturaMascheraO;
	private JCheckBoxMenuItem righeLetturaMascheraV;

	private JCheckBoxMenuItem visuaDesDittaO;
	private JCheckBoxMenuItem visuaDesDittaV;

	private JMenu fontMenu = null;

	private JMenu labelFontMenuO = null;
	private JMenu fieldFontMenuO = null;

	private JMenu labelFontMenuV = null;
	private JMenu fieldFontMenuV = null;

	private JMenuItem ricercaFont = null;

	private JMenuItem ricercaLabelFontO = null;
	private JMenuItem ricercaLabelFontV = null;

	private JMenuItem ricercaFieldFontO = null;
	private JMenuItem ricercaFieldFontV = null;

	/**
	 * Package-private, unlike the other pairs; besides the checkbox action, gestisciClickSplit
	 * also sets both.
	 */
	JCheckBoxMenuItem splitAlwaysOnO;
	JCheckBoxMenuItem splitAlwaysOnV;

	private JMenuBar barraMenuOrizzontale; // Barra del Menu ORIZZONTALE

	private JMenuBar barraMenuVerticale; // Barra Menu VERTICALE

	private JMenu modificaOrizzontale;
	private JMenu modificaVerticale;

	private JMenu impostazioniOrizzontale;
	private JMenu impostazioniVerticale;

	private JMenu utilitaOrizzontale;
	private JMenu utilitaVerticale;

	private JMenu bielleOrizzontale;
	private JMenu bielleVerticale;

	private JMenu helpOrizzontale;
	private JMenu helpVerticale;

	/**
	 * Used in both layouts. Its null layout places the split panel at layer 0 and, in AJ6 mode,
	 * the sliding panels and the dashboard above it.
	 */
	private LayeredPaneAJ6 layeredPaneAJ6; // LayeredPane per alloggiare pannelli AJ6

	private ButtonGroup groupFont = null;

	private ButtonGroup groupLabelFontO = null;

	private ButtonGroup groupFieldFontO = null;

	private ButtonGroup groupLabelFontV = null;

	private ButtonGroup groupFieldFontV = null;

	private ButtonGroup groupTemiO = null;

	private ButtonGroup groupTemiV = null;

	private ButtonGroup groupZoomO = null;

	private ButtonGroup groupZoomV = null;

	/**
	 * Function-key buttons F1..F12. The classic toolbar fills all 12 slots, the AJ6 toolbar only
	 * the first 10. The Shift handler in actionPerformed swaps their listeners.
	 */
	private JButton[] keyFun = null;

	/**
	 * True while the Shift toolbar button is latched; during that time the keyFun buttons fire the
	 * Shift_Fn actions instead of the Fn ones.
	 */
	private boolean shiftPremuto = false;

	/**
	 * Toolbar button borders handed to ButtonMouseListener. bExited is 5 empty pixels, while
	 * bEntered and bPressed wrap 3 empty pixels in a 2-pixel bevel. All three therefore have
	 * 5-pixel insets, and swapping them does not move the button content.
	 */
	private Border bEntered = null;

	private Border bExited = null;

	private Border bPressed = null;

	private FrameInterfaccia frameInterfaccia = null;

	/**
	 * Set from outside through setIsFinished. showExitMessage returns its negation, so once it is
	 * true the exit message is no longer requested.
	 */
	private boolean isFinished = false;

	private SplittablePanel splittablePanel;


	/**
	 * Fixed capacity for vettToolButton.
	 */
	private static final int MAX_TOOL_BUTTON = 50;

	/**
	 * Toolbar buttons that launch a program (non-null prgStart), recorded in creation order up to
	 * MAX_TOOL_BUTTON. lastIndToolButton counts the used slots and bounds the loop in
	 * setProgramOnOff. A button created after the array is full is not recorded, so
	 * setProgramOnOff cannot enable it.
	 */
	private JButton[] vettToolButton = new JButton[MAX_TOOL_BUTTON];

	private int lastIndToolButton = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * Shared with every other module. init() replaces it with a fresh SharedObjects when the one
	 * passed in carries no ClientParameter.
	 */
	private SharedObjects context; // Parametri e oggetti da condividere tra tutti
									// gli altri package

	private static String[] start_arguments;

	/**
	 * Each row holds an option name, a value kind and a description. init() uses only the name: it
	 * asks the frame for that parameter and forwards name and value as a pair to
	 * valutaParametriMain. The -PARAM_CONF_XX row is a pattern that init() expands into
	 * -PARAM_CONF_0, -PARAM_CONF_1 and so on.
	 */
	private String[][] parameterInfo = {
			{
					"-s",
					"string",
					"nome del server a cui connettersi"
			},
			{
					"-p",
					"string",
					"porta tcp del server a cui connettersi"
			},
			{
					"-a",
					"string",
					"nome ambiente da utilizzare"
			},
			{
					"-NO_FILE_CONF",
					"ignored",
					"non legge/scrive il file di configurazione"
			},
			{
					"-PARAM_CONF_XX",
					"string",
					"stringa con un parametro di configurazione"
			},
			{
					"-TABLET_MODE",
					"ignored",
					"abilita la visualizzazione in modalita' tablet"
			},
			{
					"-DEBUG_FOCUS",
					"ignored",
					"abilita la modalit\u00e0 debug focus"
			},
			{
					"-ZOOM_MENU_FACTOR",
					"double",
					"fattore di zoom sul menu'"
			},
			{
					"-TOOLBAR_HEIGHT",
					"integer",
					"altezza della toolbar"
			},
			{
					"-NO_SFONDO",
					"ignored",
					"rimuove lo sfondo"
			},
			{
					"-TRYFONTAFFINE",
					"ignored",
					"utilizza affine trasform sui font"
			},
			{
					"-TRYALLFONTS",
					"ignored",
					"utilizza tutti i font"
			},
			{
					"-h",
					"ignored",
					"visualizza l'usage e termina"
			},
			{
					"-rel",
					"ignored",
					"visualizza la release del jclient e termina"
			},
			{
					"-LOGCOMANDI",
					"ignored",
					"abilita il log dei comandi"
			},
			{
					"-LOGTHREAD",
					"ignored",
					"abilita il log dei thhread"
			},
			{
					"-LOGPROGRAMMA",
					"string",
					"abilita il log dei comandi per un singolo programma"
			},
			{
					"-LOGHTTPVISFAT",
					"string",
					"abilita il log per la visualizzazione delle E-FATTURE"
			},
			{
					"-LOGDRAGDROPFAT",
					"string",
					"abilita il log per il drag & drop delle E-FATTURE"
			},
			{
					"-TEMA",
					"string",
					"utilizza il tema ricevuto"
			},
			{
					"-RUN_FROM_INSTALLER",
					"string",
					"informa l'applicazione di essere stata lanciata dall'installer"
			},
			{ "-ASK_PARAM", "ignored", "chiede in input i parametri di connessione" },
			{ "-ND", "ignored", "non utilizza il delayed ack" },
			{ "-YD", "ignored", "utilizza il delayed ack" },
			{ "-FULLSCREEN", "ignored", "abilita la modalit\u00e0 a schermo intero" },
			{ "-SCREENPOS", "string", "posizione iniziale sullo schermo" },
			{ "-CS", "string", "carattere inizio input lettore barcode (sul lettore CTRL+carattere)" },
			{ "-CB", "string", "carattere fine input lettore barcode (sul lettore CTRL+carattere)" },
			{ "-BARCODE_DELAY", "integer", "ritardo in millisecondi tra caratteri in modalit\u00e0 lettura barcode" },
			{ "-SNAPW", "integer", "Larghezza finestra copiata in memoria" },
			{ "-SNAPH", "integer", "Altezza finestra copiata in memoria" },
			{ "-NOOUT_WP", "integer", "Ignora l'output del comando u_winprt" },
	};

	/**
	 * Inserts a program-supplied menu just before Bielle and Help. It takes those two off the bar,
	 * appends the new menu and puts them back, so they stay last; revalidate then lays the bar out
	 * again. The vertical bar is touched only in AJ6 mode, where it exists.
	 */
	public void addNewMenu(ButtonPanelMenu bpm) {
		if (Look.AJ6) {
			barraMenuVerticale.remove(bielleVerticale);
			barraMenuVerticale.remove(helpVerticale);
			barraMenuVerticale.add(bpm);
			barraMenuVerticale.add(bielleVerticale);
			barraMenuVerticale.add(helpVerticale);
			barraMenuVerticale.revalidate();

		}
		barraMenuOrizzontale.remove(bielleOrizzontale);
		barraMenuOrizzontale.remove(helpOrizzontale);
		barraMenuOrizzontale.add(bpm);
		barraMenuOrizzontale.add(bielleOrizzontale);
		barraMenuOrizzontale.add(helpOrizzontale);
		barraMenuOrizzontale.revalidate();
	}

	/**
	 * While the session reports the alert flag, paints the horizontal menu bar, both toolbars and
	 * each top-level menu red. With no session, or with the flag off, nothing changes.
	 */
	public void updateAllertaJclient() {
		Sessione s = context.getSessione();
		if (s != null) {
			if (s.isAllertaJclient()) {
				barraMenuOrizzontale.setBackground(Color.RED);
				barraPulsanti.setBackground(Color.red);
				barraPulsantiEFun.setBackground(Color.red);
				Component[] elencoComponenti = barraMenuOrizzontale.getComponents();

				// Only direct children of the bar, that is the top-level menus, are coloured;
				// items inside their popups keep their colours.
				for (int i = 0; i < elencoComponenti.length; i++) {
					Component componente = elencoComponenti[i];
					componente.setBackground(Color.red);
				}

			}
		}
	}

	public void hideSlidingPanels(boolean allPanels) {
		// Il metodo nasconde tutti i pannelli AJ6
		// Se "allPanels" è true allora vengono nascosti anche i pannelli delle
		// impostazioni
		if (Look.AJ6 && vettorePannelliAJ6 != null) {
			// Does nothing in the classic layout or before init() has built the list. Settings
			// panels are recognised by isPannelloImpostazioni().
			for (JSlidingMenuPanel panel : vettorePannelliAJ6) {
				if (allPanels == false) // Non nascondo le impostazioni
				{
					if (panel.isPannelloImpostazioni()) {
						continue;
					}
				}
				panel.setVisible(false);
			}
		}
	}

	public void showSlidingPanels(boolean allPanels) {
		// Il metodo visualizza tutti i pannelli AJ6
		// Se "allPanels" è true allora vengono visualizzati anche i pannelli delle
		// impostazioni
		if (Look.AJ6 && vettorePannelliAJ6 != null) {
			for (JSlidingMenuPanel panel : vettorePannelliAJ6) {
				if (allPanels == false) // Non rendo visibili le impostazioni
				{
					if (panel.isPannelloImpostazioni()) {
						continue;
					}
				}
				panel.setVisible(true);
			}
		}
	}

	public void setFinestraTastiFondo(Maschera m) {
		finestraTastiFondo = m;
	}

	public Maschera getFinestraTastiFondo() {
		return finestraTastiFondo;
	}

	private Maschera finestraTastiFondo = null;

	// Costruttore
	public ClientApplet(SharedObjects context) {
		// context may be null; init() then creates a fresh SharedObjects and reads every option
		// from the frame. In AJ6 mode the panel starts hidden.
		super();
		this.context = context;
		if (Look.AJ6) {
			this.setVisible(false);
		}
	}

	// Costruttore
	public ClientApplet() {
		this((SharedObjects) null);
	}

	/**
	 * Removes a menu added by addNewMenu from both bars. Removing a component that is not on a bar
	 * leaves that bar unchanged.
	 */
	public void delNewMenu(ButtonPanelMenu bpm) {
		barraMenuOrizzontale.remove(bpm);
		if (Look.AJ6) {
			barraMenuVerticale.remove(bpm);
		}
	}

	public void setPannelloImpostazioniVisibile(boolean stato) {
		// Il metodo mostra o nasconde il pannello laterale delle impostazioni generali
		topBarAJ6.setShowBarraMenu(stato);
	}

	/**
	 * Must run once, after setFrameInterfaccia, on a context whose ClientParameter is either ready
	 * (the caller has already connected) or absent (this method connects). The steps run in a set
	 * order: connection, then Sessione, then split panel and key actions, then menus, side panels
	 * and toolbars. Each step reads what the earlier ones put into the context.
	 */
	public void init() {
		try {
			// Metal is set before any component is created here, because Swing picks each
			// component's UI when it is constructed. A failure is only logged.
			javax.swing.UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (Exception e) {
			MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
		}

		// Recupero oggetto con i parametri di configurazione
		ClientParameter clientParameter = null;

		// A ClientParameter already in the context means the caller has done the connection. The
		// whole block below, socket included, is then skipped and the existing socket is used.
		if (context != null) {
			clientParameter = context.getClientParameter();
		}

		if (clientParameter == null) {
			context = new SharedObjects();
			JUtility.setContext(context);

			int ind = 0;

			// Two slots per option plus 10 spare. With 32 rows that is 74 slots. If every other
			// option is given they take 62, leaving 12 slots, or six name/value pairs, for the
			// numbered -PARAM_CONF_ entries.
			String[] vettArg = new String[parameterInfo.length * 2 + 10];

			for (int i = 0; i < parameterInfo.length; i++) {
				if (parameterInfo[i][0].startsWith("-PARAM_CONF_XX")) {
					int indiceConf = 0;
					String v;

					// Probes -PARAM_CONF_0, -PARAM_CONF_1, ... and stops after the first missing
					// or empty value; an empty value is still forwarded before the loop ends.
					// Example: frame values for _0 and _1 only give four entries, and the scan
					// stops at _2.
					do {
						v = frameInterfaccia.getParameter("-PARAM_CONF_" + indiceConf);

						if (v != null) {
							vettArg[ind++] = "-PARAM_CONF_" + indiceConf;
							vettArg[ind++] = v;
						}
						indiceConf++;
					} while (v != null && v.length() > 0);
				} else {
					// Flags whose kind is ignored are forwarded with their value too. Example:
					// -NO_FILE_CONF=yes becomes the pair "-NO_FILE_CONF", "yes". The parser sets
					// the flag and then skips "yes", which matches no option.
					String v = frameInterfaccia.getParameter(parameterInfo[i][0]);

					if (v != null) {
						vettArg[ind++] = parameterInfo[i][0];
						vettArg[ind++] = v;
					}
				}
			}

			// Copies the used part of the buffer, so the parser sees exactly ind arguments.
			String[] args = new String[ind];
			for (int i = 0; i < ind; i++) {
				args[i] = vettArg[i];
			}

			// valutaParametriMain may end the process itself for -h, -rel or an invalid option
			// combination.
			clientParameter = new ClientParameter(context);
			valutaParametriMain(args, clientParameter); // si creano i parametri di
														// configurazione in modo da
														// passarli al
														// CommunicationSocket

			context.setClientParameter(clientParameter);
			// Common parameters are loaded before the socket is opened. The full load() below runs
			// only after the initial connection succeeds.
			clientParameter.loadCommon(); // Recupero parametri già comuni ai thread

			// Apertura connessione al server
			try {
				// The steps run in this order: open the socket, perform the initial exchange, then
				// load() and applicaParametriLineaComando(). The socket is stored in the context
				// only if all of them succeed.
				CommunicationSocket communicationSocket = new CommunicationSocket(clientParameter);
				communicationSocket.openConnection();
				communicationSocket.doInitialConnection();

				clientParameter.load();

				clientParameter.applicaParametriLineaComando();

				context.setCommunicationSocket(communicationSocket);
			} catch (Exception e) {
				// Any failure above shows the server, port and environment with the exception
				// message, then ends the process with exit status 0.
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog(null,
						"Collegamento al server fallito\n\n" + "Server: "
								+ clientParameter.getServerColloquio() + "\n" + "Porta: "
								+ clientParameter.getPortaColloquio() + "\n" + "Ambiente: "
								+ clientParameter.getAmbiente() + "\n" + e.getMessage(),
						"Errore", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}

			// An InfoDownloadedFiles already in the context is kept.
			if (context.getInfoDownloadedFiles() == null) {
				InfoDownloadedFiles infoDownloadedFiles = new InfoDownloadedFiles(context);
				context.setInfoDownloadedFiles(infoDownloadedFiles);
			}

		}

		// Avvio del download audio
		AudioDownloader ad = new AudioDownloader(context);
		// Started on every init(), whichever branch prepared the context.
		ad.start();

		if (Look.AJ6) {
			// Registered globally, so every JButton created afterwards gets JclientButtonUI;
			// creaToolButtonAJ6 replaces it with MetalButtonUI on toolbar buttons.
			JclientButtonUI.context = context;
			UIManager.put("ButtonUI", JclientButtonUI.class.getName());
		}

		// Must come before menu creation, because the UIManager colours it sets are read when each
		// menu component is constructed.
		impostaColoriMenu();

		// Both copies of the five top-level menus are built in either layout; only creaMenuAJ6
		// attaches the vertical ones to a bar.
		modificaOrizzontale = creaJMenu("Modifica", null, 'M', DOWN_POPUP);
		modificaVerticale = creaJMenu("Modifica", null, 'M', LATERAL_POPUP);

		impostazioniOrizzontale = creaJMenu("Impostazioni", null, 'I', DOWN_POPUP);
		impostazioniVerticale = creaJMenu("Impostazioni", null, 'I', LATERAL_POPUP);

		utilitaOrizzontale = creaJMenu("Utilit\u00e0", null,
				'U', DOWN_POPUP);
		utilitaVerticale = creaJMenu("Utilit\u00e0", null, 'U',
				LATERAL_POPUP);

		bielleOrizzontale = creaJMenu("Bielle", null, 'B', DOWN_POPUP);
		bielleVerticale = creaJMenu("Bielle", null, 'B', LATERAL_POPUP);

		helpOrizzontale = creaJMenu("Help", null, 'H', DOWN_POPUP);
		helpVerticale = creaJMenu("Help", null, 'H', LATERAL_POPUP);

		// La dimensione di ogni elemento del menu verticale viene forzata a quella
		// massima nel gruppo più larga

		JMenu[] array = { modificaVerticale, impostazioniVerticale, utilitaVerticale,
				bielleVerticale, helpVerticale };
		int i, mW = 0, mH = 0;

		// Takes the largest preferred width and height over the five vertical menus, raises them
		// to at least 100 by 30, and gives every menu that size. Example: widths 80, 112 and 95
		// with heights from 20 to 24 give 112 by 30 for all five.
		for (i = 0; i < array.length; i++) {
			Dimension d = array[i].getPreferredSize();

			if (d.width > mW) {
				mW = d.width;
			}
			if (d.height > mH) {
				mH = d.height;
			}
		}

		if (mW < 100) {
			mW = 100;
		}

		if (mH < 30) {
			mH = 30;
		}

		for (i = 0; i < array.length; i++) {
			array[i].setPreferredSize(new Dimension(mW, mH));
		}

		keyFun = new JButton[12];

		// Created here, before the menus, because creaMenuAJ5 attaches FontFinderAction to it and
		// setMenuAggiornaFont renames it.
		ricercaFont = creaJMenuItem("Ricerca font...", null, 'R');

		groupFont = new ButtonGroup();

		groupLabelFontO = new ButtonGroup();
		groupFieldFontO = new ButtonGroup();
		groupLabelFontV = new ButtonGroup();
		groupFieldFontV = new ButtonGroup();

		groupTemiO = new ButtonGroup();
		groupTemiV = new ButtonGroup();

		groupZoomO = new ButtonGroup();
		groupZoomV = new ButtonGroup();

		// The session is created after the connection, and before the menus and toolbars, whose
		// items fetch actions from its TastiAttiviAxis. setClientApplet lets other modules reach
		// this panel.
		sessione = new Sessione(context);
		context.setSessione(sessione);
		context.setClientApplet(this); // Riferimento di ClientApplet nel context per
										// permettere ad altri moduli di accedere agli
										// oggetti del menu

		if (Look.AJ6) {
			context.setFontMenuAJ6("/jclient/immagini_AJ6/fontMenu.ttf");
		}
		// Creo panello con effetto di trama sull'immagine di sfondo
		// It goes inside the applet, which so covers the window: the split and button panels take
		// the work area's width from the applet's bounds.
		setLayout(new BorderLayout());
		pannelloTrama = new TexturePanel(context);
		add(pannelloTrama);

		pannelloTrama.setLayout(new BorderLayout());

		Border r = null, l = null, v = null;

		r = BorderFactory.createRaisedBevelBorder();
		l = BorderFactory.createLoweredBevelBorder();

		v = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		bEntered = BorderFactory.createCompoundBorder(r, v);

		bExited = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		bPressed = BorderFactory.createCompoundBorder(l, v);

		// Only the classic layout calls setImmagineSfondoFinestraDitta with the current theme
		// here.
		if (!Look.AJ6) {
			sessione.setImmagineSfondoFinestraDitta(clientParameter.getTemaCorrente());
		}

		// The split panel goes into the context and the session before the menus, whose
		// SplitAlwaysOn checkbox pushes its state into it. The status bar built next reads the
		// socket's cipher flag, so the socket must already be in the context.
		splittablePanel = new SplittablePanel(context);
		context.setSplittablePanel(splittablePanel);
		sessione.setSplittablePanel(splittablePanel);
		sessione.createTastiAttiviAxis(); // Creazione dei tasti attivi, dopo aver legato
											// lo splittablePanel alla Sessione

		statusBar = new StatusBar(context, context.getCommunicationSocket()
				.isCipherComunication());

		sessione.setMaxVettoreComandi(clientParameter.getBufferCapacity());

		layeredPaneAJ6 = new LayeredPaneAJ6(context);
		context.setLayeredPaneAJ6(layeredPaneAJ6); // La inserisco nel context
		layeredPaneAJ6.setName("layeredPaneAJ6");

		layeredPaneAJ6.setLayout(null); // Serve per posizionare i controlli via codice
		// Layer 0 keeps the split panel underneath every sliding panel added at layers 1 to 7.
		layeredPaneAJ6.add(splittablePanel, Integer.valueOf(0));
		splittablePanel.setBorder(null);
		// Fine Creo panello con effetto di trama sull'immagine di sfondo

		creaMenu(); // Creo il Menu delle applicazioni

		if (Look.AJ6) {
			// The order of these adds fixes the order in which the panel loops visit them; the
			// layered pane, not this list, decides which panel is drawn on top.
			vettorePannelliAJ6 = new ArrayList<>(10);

			geovistaPan = new JSlidingMenuPanelGeovista(context, 0, 10, 4, 8);
			vettorePannelliAJ6.add(geovistaPan);

			// Stays disabled until setProgramOnOff("GEOVISTA", true).
			geovistaPan.setButtonEnabled(false);

			preferitiEUltimiVis = new JSlidingMenuPanelPreferitiUltimiVisitati(context, 0,
					8, 20, 12);
			vettorePannelliAJ6.add(preferitiEUltimiVis);

			trova = JSlidingMenuPanelTrova.create(context, 0, 16, 20, 6);
			vettorePannelliAJ6.add(trova);

			// Receives the vertical menu bar, which creaMenu has already built.
			impostazioniPan = new JSlidingMenuPanelImpostazioni(context,
					barraMenuVerticale, 0, 0, 20, 12);
			vettorePannelliAJ6.add(impostazioniPan);

			f1Pan = new JSlidingMenuPanelF1(context, 0, 20, 4, 4);
			vettorePannelliAJ6.add(f1Pan);

			agendaScadenzePan = new JSlidingMenuPanelAgendaScadenze(context, 0, 18, 4, 4);
			vettorePannelliAJ6.add(agendaScadenzePan);

			schedulatorePan = new JSlidingMenuPanelSchedulatore(context, 0, 10, 20, 12);
			vettorePannelliAJ6.add(schedulatorePan);

			// Must exist before downloadLogoAJ6, which stores the logo in it, and before
			// aggiornaBarraPulsanti, which hands it the bars.
			topBarAJ6 = new TopBarAJ6(context);

			downloadLogoAJ6();

			cruscotto = new FloatingPanel(context, "cruscotto.png"); // Pannello flottante

			// In a JLayeredPane higher layers are painted above lower ones. The order is
			// impostazioniPan 1, preferitiEUltimiVis 2, geovistaPan 3, schedulatorePan 4 and trova
			// 5. agendaScadenzePan and f1Pan share layer 6, and the dashboard sits on top at 7.
			layeredPaneAJ6.add(impostazioniPan, Integer.valueOf(1)); // Inserisce il pannello sul
													// LayeredPane per potersi
													// sovrapporre allo scrollPanel
			layeredPaneAJ6.add(preferitiEUltimiVis, Integer.valueOf(2)); // Inserisce il pannello sul
														// LayeredPane per potersi
														// sovrapporre allo scrollPanel
			layeredPaneAJ6.add(geovistaPan, Integer.valueOf(3));

			layeredPaneAJ6.add(schedulatorePan, Integer.valueOf(4));

			layeredPaneAJ6.add(trova, Integer.valueOf(5)); // Inserisce il pannello sul LayeredPane per
											// potersi sovrapporre allo scrollPanel

			layeredPaneAJ6.add(agendaScadenzePan, Integer.valueOf(6)); // Inserisce il pannello sul
														// LayeredPane per potersi
														// sovrapporre allo scrollPanel

			layeredPaneAJ6.add(f1Pan, Integer.valueOf(6)); // Inserisce il pannello sul LayeredPane per
											// potersi sovrapporre allo scrollPanel

			layeredPaneAJ6.add(cruscotto, Integer.valueOf(7));
			layeredPaneAJ6.setName("LayederPaneJ6");
			// The search panel and the preferitiEUltimiVis and scheduler panels start hidden.
			// applicaTemaPannelliAJ6 runs last, so every listed panel gets the theme.
			setPannelloTrovaVisibile(false); // Default nascosto
			setPannelloPreferitiEUltimiVisitatiVisibile(false); // Default nascosto
			applicaTemaPannelliAJ6();
		}

		if (Look.AJ6) {
			pannelloTrama.add(topBarAJ6, BorderLayout.NORTH);
		}

		pannelloTrama.add(layeredPaneAJ6, BorderLayout.CENTER);
		pannelloTrama.add(statusBar, BorderLayout.SOUTH);

		// The toolbars need the session's key actions and the borders built above.
		// aggiornaBarraPulsanti then needs both toolbars and, in AJ6 mode, topBarAJ6.
		creaToolBars();
		aggiornaBarraPulsanti();

		addFocusListener(new AppletFocusListener(sessione));
	}


    /**
     * Runs only in AJ6 mode. It writes menu colours and line borders into the UIManager defaults
     * for each menu component type, which affects components created afterwards. The MenuBar
     * default is fully transparent (alpha 0), and creaJMenuBar overrides it per bar.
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
     * Reads the logo through ImageUtility.getJARImage and hands it to the top bar. It is AJ6 only,
     * because topBarAJ6 must exist.
     */
    private void downloadLogoAJ6() {
        Image img = ImageUtility.getJARImage("jlogoAJ6.jpg");
        topBarAJ6.setLogoAJ6(img);
    }

    /**
     * Returned as HTML so that a JOptionPane shows it as a two-column table; the -h option uses
     * it.
     */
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

    /**
     * Parses argv left to right into clientParameter and returns true only if -ASK_PARAM was
     * present. -s, -p, -a, -NO_FILE_CONF, -PARAM_CONF_, -TABLET_MODE, -DEBUG_FOCUS,
     * -ZOOM_MENU_FACTOR and -TOOLBAR_HEIGHT match case-sensitively; the rest ignore case, and
     * unknown arguments are skipped. Options that take a value advance i past it. The process ends
     * after -h or -rel, or when the checks after the loop fail.
     */
    public static boolean valutaParametriMain(String[] argv, ClientParameter clientParameter) {
        boolean askParameter = false;
        boolean argv_fine_barcode = false;
        boolean argv_inizio_barcode = false;
        boolean argv_delay_barcode = false;
        // Keeps a copy of the raw arguments for getStartArguments().
        start_arguments = argv.clone();
        for (int i = 0; i < argv.length; i++) {
            if (argv[i].equals("-s")) {
                // -s, -p, -a and -TEMA ignore a missing trailing value; the other value options
                // expect a value to follow.
                if (i + 1 < argv.length) {
                    clientParameter.setServerColloquio(argv[++i]);
                }
            } else if (argv[i].equals("-p")) {
                if (i + 1 < argv.length) {
                    try {
                        // A non-numeric port is stored as 0.
                        clientParameter.setPortaColloquio(Integer.parseInt(argv[++i]));
                    } catch (NumberFormatException e) {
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
                // Any suffix is accepted and not used; the following argument is appended as one
                // configuration string.
                i++;
                clientParameter.addVettoreParametriConfigurazione(argv[i]);
            } else if (argv[i].equals("-TABLET_MODE")) {
                // Tablet mode also turns the AJ6 veiled state off.
                clientParameter.setTabletDevice(true);
                clientParameter.setAj6VeiledState(false);
            } else if (argv[i].equals("-DEBUG_FOCUS")) {
                // Each occurrence starts another DebugFocusThread.
                DebugFocusThread dft = new DebugFocusThread();
                dft.start();
            } else if (argv[i].equals("-ZOOM_MENU_FACTOR")) {
                i++;
                // Unlike -p, a malformed number here is not caught, so a NumberFormatException
                // leaves this method.
                clientParameter.setMenuZoomFactor(Double.parseDouble(argv[i]));
            } else if (argv[i].equals("-TOOLBAR_HEIGHT")) {
                i++;
                clientParameter.setToolbarHeight(Integer.parseInt(argv[i]));
            } else if (argv[i].equalsIgnoreCase("-TRYFONTAFFINE")) {
                clientParameter.setTryFontAffine(true);
            } else if (argv[i].equalsIgnoreCase("-TRYALLFONTS")) {
                clientParameter.setTryAllFonts(true);
            } else if (argv[i].equalsIgnoreCase("-h")) {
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
                    // Theme names are stored lower-cased.
                    clientParameter.setTemaParameterString(argv[++i].toLowerCase());
                }
            } else if (argv[i].equalsIgnoreCase("-RUN_FROM_INSTALLER")) {
                clientParameter.setRunFromInstaller(true);
            } else if (argv[i].equalsIgnoreCase("-ASK_PARAM")) {
                askParameter = true;
            } else if (argv[i].equalsIgnoreCase("-ND")) {
                clientParameter.setDelayedAck(Constants.DELACK_NO);
            } else if (argv[i].equalsIgnoreCase("-YD")) {
                clientParameter.setDelayedAck(Constants.DELACK_YES);
            } else if (argv[i].equalsIgnoreCase("-FULLSCREEN")) {
                clientParameter.setFullScreenMode(true);
            } else if (argv[i].equalsIgnoreCase("-SCREENPOS")) {
                // Stored upper-cased and trimmed; getUsage documents the form
                // dimOxdimV+xStart+yStart.
                String strPos = argv[++i].toUpperCase();
                strPos = strPos.trim();
                clientParameter.setScreenPos(strPos);
            } else if (argv[i].equalsIgnoreCase("-CB")) {
                // "null" in any case clears the key; anything else becomes a control keystroke, so
                // "-CB j" gives KeyStroke.getKeyStroke("control J"). A string that KeyStroke
                // cannot parse yields null, the same as "null".
                String strKey = argv[++i].toUpperCase();
                strKey = strKey.trim();
                if (strKey.equals("NULL")) {
                    clientParameter.setKeyFineInputBarcode(null);
                } else {
                    clientParameter.setKeyFineInputBarcode(KeyStroke.getKeyStroke("control " + strKey));
                }
                // Records that the option was given, even with value null; the cross-checks after
                // the loop use these flags.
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
                    // A bad number is logged, but the option still counts as given for the checks
                    // below.
                    clientParameter.setBarcodeInterCharacterDelay(Integer.parseInt(argv[++i]));
                } catch (Exception e) {
                    MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
                }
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
                // These are three independent tests. After -CLOUDSERVICE consumes its value,
                // argv[i] is that value, so the next two tests compare the value itself. Example:
                // "-CLOUDSERVICE WOL -CLOUDUSER u" handles WOL on one pass and u on the next.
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

        // A cloud service requires a cloud user and a successful CloudConnection, otherwise the
        // process ends; the password is not checked here.
        if (clientParameter.getCloudService() != null) {
            if (clientParameter.getCloudUser() == null) {
                JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-CLOUDSERVICE" + "\" allora è obbligatorio il parametro \"" + "-CLOUDUSER" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            CloudConnection cloudConnection = new CloudConnection(clientParameter);
            if (!cloudConnection.okConnection()) {
                System.exit(0);
            }
        }
        // -CS requires -CB, and -BARCODE_DELAY requires -CS; -CB alone is allowed.
        if ((argv_inizio_barcode == true) && (argv_fine_barcode == false)) {
            JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-CS" + "\" allora è obbligatorio il parametro \"" + "-CB" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        if ((argv_delay_barcode == true) && (argv_inizio_barcode == false)) {
            JOptionPane.showMessageDialog(null, "Se è presente il parametro \"" + "-BARCODE_DELAY" + "\" allora è obbligatorio il parametro \"" + "-CS" + "\".", "Errore", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        // "-CS null" leaves no start key
        if (clientParameter.getKeyInizioInputBarcode() != null
                && clientParameter.getKeyInizioInputBarcode().equals(clientParameter.getKeyFineInputBarcode())) {
            // Equal start and end keys only raise a warning; parsing still succeeds.
            JOptionPane.showMessageDialog(null, "Il carattere di inizio barcode (\"" + "-CS" + "\") coincide con il carattere di fine (\"" + "-CB" + "\").\n"
                    + "Anche se tale configurazione è comunque consentita, si consiglia di adottare caratteri diversi.",
                    "Attenzione", JOptionPane.INFORMATION_MESSAGE);
        }
        return askParameter;
    }

    public void hideDescrizioneBottoneIcone() {
        layeredPaneAJ6.hideDescrizioneBottoneIcone();
    }

    public void setPannelloTrovaVisibile(boolean stato) {
        this.trova.setVisible(stato);
    }

    /**
     * The preferitiEUltimiVis and scheduler panels are always shown or hidden together.
     */
    public void setPannelloPreferitiEUltimiVisitatiVisibile(boolean stato) {
        this.preferitiEUltimiVis.setVisible(stato);
        this.schedulatorePan.setVisible(stato);
    }

    /**
     * Hides every sliding panel, settings included; once the list exists this has the same effect
     * as hideSlidingPanels(true).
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
     * Closes every open panel except panIgnore; panels already closed are left alone.
     */
    public void chiudiPannelliScorrevoli(JSlidingMenuPanel panIgnore) {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();

            if (p != panIgnore) {
                if (p.getStato() == JSlidingMenuPanel.STATO_APERTO) {
                    p.setStato(JSlidingMenuPanel.STATO_CHIUSO);
                }
            }
        }

    }

    /**
     * Closes only the panels whose chiudiRitornoMenu() returns true.
     */
    public void chiudiPannelliScorrevoliAJ6RitornoMenu() {
        if (!Look.AJ6) {
            return;
        }
        Iterator<JSlidingMenuPanel> i = vettorePannelliAJ6.iterator();
        while (i.hasNext()) {
            JSlidingMenuPanel p = i.next();
            if (p.chiudiRitornoMenu()) {
                p.setStato(JSlidingMenuPanel.STATO_CHIUSO);
            }
        }

    }

    /**
     * Re-themes the side panels, the dashboard and the top bar; the classic layout has none of
     * these.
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
     * the same sessione.
     */
    public void start() {
        Thread t = new Thread(sessione);
        t.setPriority(Thread.NORM_PRIORITY);
        t.setName("SessioneThread");
        t.start();
    }


  /**
   * Handles events in a fixed order. It first does the tablet refocus, then matches commands by
   * text, then handles any JButton (only Shift does work). Last, it looks menu items up in the
   * radio-item lists. Branches that return stop further matching. "Copia schermo in memoria (dim
   * fissa)" and "Reset impostazioni" fall through to the list lookups, which find nothing for
   * them.
   */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent evt) {
    ClientParameter clientParameter = context.getClientParameter();
    // On touch screens, pressing a menu or button can leave no component focused. The input field
    // gets the focus back only when neither a focus owner nor a permanent focus owner is set.
    if (clientParameter.isTabletMode()) {
      MasInputField campo = context.getSessione().getCampoInInput();
      if (campo != null) {
        KeyboardFocusManager fm =
                FocusManager.getCurrentKeyboardFocusManager();
        Component compFocusOwner = fm.getFocusOwner();
        Component compPermFocusOwner = fm.getPermanentFocusOwner();
        if (compFocusOwner == null && compPermFocusOwner == null) {
          JComponent jc = (JComponent) campo;
          jc.requestFocusInWindow();
          jc.requestFocus(false);
        }
      }
    }
    String azione = evt.getActionCommand();

    if (azione.equals("Copia schermo in memoria (dim fissa)")) {
      // Builds a capture on demand and fires it with a synthetic event, instead of being
      // registered as the item's listener like the other capture items.
      ScreenCapture screenCapt = new ScreenCapture(context, Constants.SCREENCAPTURE_MEMORY, Constants.SCREENCAPTURE_WINDOWSIZE,
              true);
      screenCapt.actionPerformed(new ActionEvent(this, 0,
              "Simulato da programma"));
    }
    if (azione.equals("Colore righe lettura maschera...")) {
      // JColorChooser returns null on cancel, in which case the stored colour is kept.
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (righe lettura maschera)", clientParameter.
              getColoreRigheLetturaFacilitata());
      if (c != null) {
        clientParameter.setColoreRigheLetturaFacilitata(c);
      }
      return;
    }
    if (azione.equals("Colore bordo campi...")) {
      // Border and mask-background colours go through static ClientParameter accessors, unlike the
      // reading-row colour above.
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (colore bordo campi)",
              ClientParameter.
              getColoreBordoCampi());
      if (c != null) {
        ClientParameter.setColoreBordoCampi(c);
      }
      return;
    }
    if (azione.equals("Colore sfondo maschera...")) {
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (colore sfondo maschera)",
              ClientParameter.
              getColoreSfondoMaschera());
      if (c != null) {
        ClientParameter.setColoreSfondoMaschera(c);
      }
      return;
    }
    if (azione.equals("Opacità colore righe lettura maschera...")) {
      int i = 0;
      boolean ripeti = true;
      // Loops until a whole number from 0 to 255 is entered, or until the dialog is cancelled
      // (null, no change). Example: "300" shows Numero non valido and asks again; "abc" is logged
      // and shows Formato non valido; "128" is stored.
      while (ripeti) {
        String s = JOptionPane.
                showInputDialog(
                "Inserire un valore da 0 a 255\n( 0 => trasparente; 255=>colore pieno)",
                clientParameter.
                getOpacitaRigheLetturaFacilitata());
        if (s == null) {
          return;
        }
        try {
          i = Integer.parseInt(s);
          if (i >= 0 && i <= 255) {
            ripeti = false;
          } else {
            JOptionPane.showMessageDialog(null, "Numero non valido");
          }
        } catch (NumberFormatException e) {
          MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
          JOptionPane.showMessageDialog(null, "Formato non valido");
        }
      }
      clientParameter.setOpacitaRigheLetturaFacilitata(i);
      return;
    }
    if (azione.equals("Reset impostazioni")) {
      // Only sets the reset flag; the user is told that it takes effect on exit.
      clientParameter.setResetParametri(true);
      JOptionPane.
              showMessageDialog(
              this,
              "Uscendo dall'applicazione saranno resettati i parametri.\nAl prossimo accesso verranno utilizzati i valori di default.");

    }

    if (azione.equals("Taglia")) {
      // Cut and paste act on the field currently in input, passed as the event source. With no
      // such field nothing happens.
      if (context.getSessione().getCampoInInput() != null) {
        MasInputField masInputField = context.getSessione().
                getCampoInInput();
        CutFieldValueAction ca = new CutFieldValueAction(context);
        ca.actionPerformed(new ActionEvent(masInputField, 0, null));
      }
      return;
    }
    if (azione.equals("Incolla")) {
      if (context.getSessione().getCampoInInput() != null) {
        MasInputField masInputField = context.getSessione().
                getCampoInInput();
        PasteActionOnGetChar pa = new PasteActionOnGetChar(context);
        pa.actionPerformed(new ActionEvent(masInputField, 0, null));
      }
      return;
    }

    // Toolbar buttons from creaToolButtonAJ5 or creaToolButtonAJ6 reach here only when no
    // TastiAttiviAxis action was found for them. Shift is the only one that does work here.
    if (evt.getSource() instanceof JButton) { // non e' un item di menu dinamico
      TastiAttiviAxis tastiAttiviAxis = context.getSessione().
              getTastiAttiviAxis();
      AbstractAction current;
      AbstractAction previous;
      if (azione.matches("Shift")) {
        if (!Look.AJ6) {
          // Classic layout: toggles all 12 function buttons between F and SF labels, moving each
          // from its Fn action to Shift_Fn or back. Example: with Shift latched, F3 is labelled
          // SF3 and fires the Shift_F3 action.
          if (shiftPremuto) { // rimuove azioni associate per SF1-SF12
            shiftPremuto = false;
            for (int i = 0; i < 12; i++) {
              keyFun[i].setText("F" + (i + 1));
              previous = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          } else {
            shiftPremuto = true;
            for (int i = 0; i < 12; i++) {
              keyFun[i].setText("SF" + (i + 1));
              previous = tastiAttiviAxis.getAbstractAction(
                      "F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          }
        } else { // (Look.AJ6)
          // The AJ6 layout keeps the labels and signals the latch by turning Shift and F1..F10
          // red; only these 10 function buttons exist there.
          JButton shiftButton = (JButton) evt.getSource();
          Color color;
          if (shiftPremuto) {
            shiftPremuto = false;
            color = Color.BLACK;
          } else {
            shiftPremuto = true;
            color = Color.RED;
          }
          shiftButton.setForeground(color);
          for (int i = 0; i < 10; i++) {
            keyFun[i].setForeground(color);
            if (shiftPremuto) { // rimuove azioni associate per F1-F10
              previous = tastiAttiviAxis.getAbstractAction("F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].addActionListener(current);
            } else {
              previous = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction("F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          }
        }

      } //  shift
      else { // riporta il focus sul campo in input (sulle tastiere touch se clicca un pulsante va perso il focus sul campo)
        // Any other button only returns focus to the input field, in tablet mode.
        if (context.getClientParameter().
                isTabletMode()) {
          MasInputField campo = context.getSessione().getCampoInInput();
          if (campo != null) {
            JComponent jc = (JComponent) campo;
            jc.requestFocusInWindow();
            jc.requestFocus(
                    false);
          }
        }
      }
      return;
    }// gestisco il click solo sui tasti funzionali

    if (!(evt.getSource() instanceof JMenuItem)) {
      return; // solo su item di menu
    }
    JMenuItem item;
    item = (JMenuItem) evt.getSource();
    int i;
    // Each radio list holds the O and V copies of one option. The clicked item is found by
    // identity, then every item with the same text is selected, which mirrors the choice into the
    // other bar. The value itself was already stored by the item's own action from
    // aggiungiSottomenuRadioButton.
    for (i = 0; i < vectorBarraPulsanti.size(); i++) {
      if (item == vectorBarraPulsanti.get(i)) {
        // barra dei pulsanti
        String testoVoce = vectorBarraPulsanti.get(i).
                getText();
        Iterator<JMenuItem> it = vectorBarraPulsanti.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorVisuaMenu.size(); i++) {
      if (item == vectorVisuaMenu.get(i)) {
        // Visualizzazione menu
        String testoVoce = vectorVisuaMenu.get(i).
                getText();
        Iterator<JMenuItem> it = vectorVisuaMenu.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorAreaBordo.size(); i++) {
      if (item == vectorAreaBordo.get(i)) {
        // Evidenzia area fuori dal bordo
        String testoVoce = vectorAreaBordo.get(i).getText();
        Iterator<JMenuItem> it = vectorAreaBordo.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorSottolineaturaCampo.size();
            i++) {
      if (item == vectorSottolineaturaCampo.get(i)) {
        // Sottolineatura campo
        String testoVoce = vectorSottolineaturaCampo.get(i).getText();
        Iterator<JMenuItem> it = vectorSottolineaturaCampo.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorStileBottoni.size(); i++) {
      if (item == vectorStileBottoni.get(i)) {
        // Stile Bottoni
        String testoVoce = vectorStileBottoni.get(i).
                getText();
        Iterator<JMenuItem> it = vectorStileBottoni.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorIndicazioneSf1.size();
            i++) {
      if (item == vectorIndicazioneSf1.get(i)) {
        // Indicatori su SF1
        String testoVoce = vectorIndicazioneSf1.get(i).getText();
        Iterator<JMenuItem> it = vectorIndicazioneSf1.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorPuntiniFixed.size(); i++) {
      if (item == vectorPuntiniFixed.get(i)) {
        // Puntini lunghezza fissa
        String testoVoce = vectorPuntiniFixed.get(i).
                getText();
        Iterator<JMenuItem> it = vectorPuntiniFixed.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(testoVoce)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorArrotondamentoBordi.size(); i++) {
      if (item == vectorArrotondamentoBordi.get(
              i)) {
        // Arrotondamento bordi
        String arrotStr = vectorArrotondamentoBordi.get(
                i).getText();
        Iterator<JMenuItem> it = vectorArrotondamentoBordi.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        // Rounding changes how fields are drawn, so the panel repaints at once.
        repaint();
        return;
      }
    }
    for (i = 0; i < vectorTemi.size(); i++) {
      if (item == vectorTemi.get(i)) {
        // temi
        String temaStr = vectorTemi.get(i).getText();
        // The item text is the theme name. The session re-applies the theme before the items of
        // both bars are selected.
        clientParameter.setTemaCorrente(
                temaStr);
        sessione.applicaTema(); // applica il tema corrente
        Iterator<JMenuItem> it = vectorTemi.iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(temaStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorZoom.size(); i++) {
      if (item == vectorZoom.get(i)) {
        // Zoom
        String zoomStr = vectorZoom.get(i).getText();
        // Item texts come from Double values (for example "1.25"), so parseDouble recovers the
        // same number. The new zoom applies from the next run.
        clientParameter.setZoomCorrente(Double.
                parseDouble(zoomStr));
        JOptionPane.showMessageDialog(context.getFrameInterfaccia(),
                "Le modifiche avranno effetto a partire dalla prossima esecuzione.");
        Iterator<JMenuItem> it = vectorZoom.iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(zoomStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }

    for (i = 0; i < vectorFontMenu.size(); i++) {
      if (item == vectorFontMenu.get(i)) {
        // Validates the layout, stores the name of whichever font item is now selected, and
        // repaints the session on a new SessionePainterThread.
        invalidate();
        validate();
        clientParameter.setFontName(getSelectedFontName());
        SessionePainterThread painter = new SessionePainterThread(sessione);
        painter.start();
        return;
      }
    }
    // j = 0 checks the horizontal (O) font lists, j = 1 the vertical (V) ones.
    for (int j = 0; j < 2; j++) {
      ArrayList<JMenuItem> vectorLabelFontMenu;
      ArrayList<JMenuItem> vectorFieldFontMenu;
      if (j == 0) {
        vectorLabelFontMenu = vectorLabelFontMenuO;
        vectorFieldFontMenu = vectorFieldFontMenuO;
      } else {
        vectorLabelFontMenu = vectorLabelFontMenuV;
        vectorFieldFontMenu = vectorFieldFontMenuV;
      }

      for (i = 0; i < vectorLabelFontMenu.size(); i++) {
        if (item == vectorLabelFontMenu.get(i)) {

          invalidate();
          validate();

          clientParameter.setLabelFontName(
                  getSelectedLabelFontName());
          SessionePainterThread painter = new SessionePainterThread(sessione);
          painter.start();
          return;
        }
      }
      for (i = 0; i < vectorFieldFontMenu.size(); i++) {
        if (item == vectorFieldFontMenu.get(i)) {

          invalidate();
          validate();

          clientParameter.setFieldFontName(
                  getSelectedFieldFontName());
          SessionePainterThread painter = new SessionePainterThread(sessione);
          painter.start();
          return;
        }
      }
    }

  }

  /**
   * Installs the toolbar selected by TipoBarra. In the classic layout both toolbars are removed
   * and the chosen one is added at PAGE_START; any other TipoBarra value leaves no toolbar. In AJ6
   * mode the horizontal menu bar and the chosen toolbar go to topBarAJ6 instead, and any other
   * value skips setBarraPulsanti.
   */
  public void aggiornaBarraPulsanti() {
    if (Look.AJ6) {
      topBarAJ6.setBarraMenu(barraMenuOrizzontale);
    }
    ClientParameter clientParameter = context.getClientParameter();
    int tipoBarra = clientParameter.getTipoBarra();
    Container pannelloContenitore = pannelloTrama;
    if (!Look.AJ6) {
      pannelloContenitore.remove(barraPulsantiEFun);
      pannelloContenitore.remove(barraPulsanti);
      pannelloContenitore.validate();
    }
    if (tipoBarra == Constants.BARRA_BOTTONI) {
      if (!Look.AJ6) {
        pannelloContenitore.add(barraPulsanti, BorderLayout.PAGE_START);
        pannelloContenitore.validate();
      }
      else { // AJ6
        topBarAJ6.setBarraPulsanti(barraPulsanti);
      }
    }
    if (tipoBarra == Constants.BARRA_BOTTONI_E_FUN) {
      if (!Look.AJ6) {
        pannelloContenitore.add(barraPulsantiEFun, BorderLayout.PAGE_START);
        pannelloContenitore.validate();

      } else { // AJ6
        topBarAJ6.setBarraPulsanti(barraPulsantiEFun);
      }
    }
  }

  /**
   * Adds a font radio item unless one with the same name already exists. The search starts at
   * index 2, past the Ricerca font... item and its separator, so calling twice with Arial adds one
   * item. The item gets two listeners: this panel, through creaJRadioButtonMenuItem, and the
   * action below.
   */
  public void aggiungiFontMenu(String name, Font f, boolean selected) {
// aggiunge il font solo se non e' gia' presente nel menu
    boolean found = false;
    for (int i = 2; i < fontMenu.getItemCount() && !found;
            i++) {
      JMenuItem item = fontMenu.getItem(i);
      if (name.equals(item.getText())) {
        found = true;
      }
    }
    if (!found) {
      JRadioButtonMenuItem radio = creaJRadioButtonMenuItem(
              name, selected, f);
      Action action = new AbstractAction("aggiornaFont") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          // Selects the first item carrying the clicked name and flags the session font as
          // changed.
          JRadioButtonMenuItem radio = (JRadioButtonMenuItem) e.
                  getSource();
          String name = radio.getText();
          for (int i = 2; i < fontMenu.
                  getItemCount(); i++) {
            JMenuItem item = fontMenu.getItem(i);
            if (name.equals(item.getText())) {
              item.setSelected(true);
              sessione.setFontCambiato();
              break;
            }
          }
        }
      };
      radio.addActionListener(action);
      vectorFontMenu.add(radio);
      groupFont.add(radio);
      fontMenu.add(radio);
    }
  }

  public void aggiungiLabelFontMenu(String name, Font f,
          boolean selected, int orientamento) {

    boolean found = false;
    JMenu labelFontMenu;
    ArrayList<JMenuItem> vectorLabelFontMenu;
    ButtonGroup groupLabelFont;
    // orientamento 0 means the horizontal menu; any other value means the vertical one.
    if (orientamento == 0) {
      labelFontMenu = labelFontMenuO;
      vectorLabelFontMenu = vectorLabelFontMenuO;
      groupLabelFont = groupLabelFontO;
    } else {
      labelFontMenu = labelFontMenuV;
      vectorLabelFontMenu = vectorLabelFontMenuV;
      groupLabelFont = groupLabelFontV;
    }

    for (int i = 2;
            i < labelFontMenu.getItemCount() && !found; i++) {
// evita di aggiungere doppioni
      JMenuItem item = labelFontMenu.getItem(i);
      if (name.equals(item.getText())) {
        found = true;
      }
    }
    if (!found) {
      JRadioButtonMenuItem radio = creaJRadioButtonMenuItem(
              name, selected, f);
      Action action = new AbstractAction("aggiornaFontLabel") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          JRadioButtonMenuItem radio = (JRadioButtonMenuItem) e.
                  getSource();
          // The labelled break ends the search at the first match in either menu, so
          // setFontCambiato runs once. A name found in the horizontal menu is not looked up in the
          // vertical one.
          jmenu1:
          for (int j = 0; j < 2; j++) {
            JMenu labelFontMenu;
            if (j == 0) {
              labelFontMenu = labelFontMenuO;
            } else {
              labelFontMenu = labelFontMenuV;
            }

            String name = radio.getText();
            for (int i = 2; i < labelFontMenu.getItemCount(); i++) {
              JMenuItem item = labelFontMenu.getItem(i);
              if (name.equals(item.getText())) {
                item.setSelected(true);
                sessione.setFontCambiato();
                break jmenu1;
              }
            }
          }
        }
      };
      radio.addActionListener(action);
      vectorLabelFontMenu.add(radio);
      groupLabelFont.add(radio);
      labelFontMenu.add(radio);
    }
  }


	public void aggiungiFieldFontMenu(String s, Font f, boolean selezionato, int orientamento) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		JMenu fieldFontMenu = null;
		ArrayList<JMenuItem> vectorFieldFontMenu = null;
		ButtonGroup groupFieldFont = null;
		if (orientamento == 0) {
			fieldFontMenu = fieldFontMenuO;
			vectorFieldFontMenu = vectorFieldFontMenuO;
			groupFieldFont = groupFieldFontO;
		} else {
			fieldFontMenu = fieldFontMenuV;
			vectorFieldFontMenu = vectorFieldFontMenuV;
			groupFieldFont = groupFieldFontV;
		}
		for (int i = 2; i < fieldFontMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = fieldFontMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, f);
			Action a = new AbstractAction("aggiornaFontField") {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					JRadioButtonMenuItem r = (JRadioButtonMenuItem) e.getSource();
					// The plain break leaves only the inner loop, so both menus are searched. A
					// name present in both selects both copies and calls setFontCambiato twice.
					for (int j = 0; j < 2; j++) {
						JMenu fieldFontMenu = null;
						if (j == 0)
							fieldFontMenu = fieldFontMenuO;
						else
							fieldFontMenu = fieldFontMenuV;
						String s = r.getText();
						for (int i = 2; i < fieldFontMenu.getItemCount(); i++) {
							JMenuItem it = fieldFontMenu.getItem(i);
							if (s.equals(it.getText())) {
								it.setSelected(true);
								sessione.setFontCambiato();
								break;
							}
						}
					}
				}
			};
			r.addActionListener(a);
			vectorFieldFontMenu.add(r);
			groupFieldFont.add(r);
			fieldFontMenu.add(r);
		}
	}

	/**
	 * Adds a theme item to the given menu and group unless the name is already there from index 2
	 * on. Items of both bars go into the shared vectorTemi.
	 */
	public void aggiungiTemaMenu(JMenu temaMenu, ButtonGroup groupTemi, String s, boolean selezionato) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		for (int i = 2; i < temaMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = temaMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, null);
			vectorTemi.add(r);
			groupTemi.add(r);
			temaMenu.add(r);
		}
	}

	/**
	 * Like aggiungiTemaMenu, except that the duplicate check starts at index 1 and the items go
	 * into the shared vectorZoom.
	 */
	public void aggiungiZoomMenu(JMenu zoomMenu, ButtonGroup groupZoom, String s, boolean selezionato) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		for (int i = 1; i < zoomMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = zoomMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, null);
			vectorZoom.add(r);
			groupZoom.add(r);
			zoomMenu.add(r);
		}
	}

	/**
	 * Builds a submenu of radio items, one per vettDescr entry, each valued by the matching
	 * vettVal entry; vettVal must be at least as long. A propertyName with a dot names a public
	 * static int field of Look after the dot, for example "Look.areaBordoCampi". Without a dot it
	 * names get and set methods on ClientParameter, so "TipoBarra" uses getTipoBarra() and
	 * setTipoBarra(int). The item whose value equals the current one starts selected.
	 */
	private JMenu aggiungiSottomenuRadioButton(final String text, String imgName, char chrMnemonic, int type,
			String[] vettDescr, int[] vettVal, String propertyName) {
		int valore = 0;
		Field f = null;
		Method m = null;
		final ClientParameter p = context.getClientParameter();
		final String textF = text;
		String fieldName = null;
		String propertyN = null;
		if (propertyName.indexOf('.') >= 0) {
			fieldName = propertyName.substring(propertyName.indexOf('.') + 1);
			try {
				f = Look.class.getField(fieldName);
				// For a static field the object passed to getInt is ignored. If reflection fails,
				// valore stays 0, so the item valued 0, if there is one, starts selected.
				valore = f.getInt(Look.class);
			} catch (Exception exc) {
				MyLogger.log(getClass().getName(), Level.SEVERE,
						"Impossibile ottenere il valore del campo " + propertyName + " sulla classe Look.", exc);
			}
		} else {
			propertyN = propertyName;
			try {
				m = ClientParameter.class.getMethod("get" + propertyName);
				// The getter's result is cast to Integer; if it cannot be, the failure is logged
				// and valore stays 0.
				Integer valoreIntero = (Integer) m.invoke(p);
				valore = valoreIntero.intValue();
			} catch (Exception exc) {
				MyLogger.log(getClass().getName(), Level.SEVERE,
						"Impossibile ottenere il metodo get" + propertyName
								+ " sulla classe ClientParameter.", exc);
			}                
		}
		ButtonGroup currentGroup = new ButtonGroup();
		JMenu currentMenu = creaJMenu(text, imgName, chrMnemonic, type);
		for (int i = 0; i < vettDescr.length; i++) {
			String descrizione = vettDescr[i];
			final int val = vettVal[i];
			boolean selected = false;
			if (val == valore)
				selected = true;
			final String fieldNameF = fieldName;
			final String propertyNF = propertyN;
			JRadioButtonMenuItem r = creaJRadioButtonMenuItem(descrizione, selected, null);
			// Routes the item, by property or by submenu title, into the list that actionPerformed
			// uses for mirroring; titles not listed here get no list.
			if (propertyName.equals("Look.pixelArrotondamentoBordoCampi"))
				vectorArrotondamentoBordi.add(r);
			if (textF.equals("Barra dei pulsanti"))
				vectorBarraPulsanti.add(r);
			if (textF.equals("Visualizzazione menu"))
				vectorVisuaMenu.add(r);
			if (textF.equals("Area bordo"))
				vectorAreaBordo.add(r);
			if (textF.equals("Sottolineatura campo"))
				vectorSottolineaturaCampo.add(r);
			if (textF.equals("Stile bottoni"))
				vectorStileBottoni.add(r);
			if (textF.equals("Indicazione elenco"))
				vectorIndicazioneSf1.add(r);
			if (textF.equals("Puntini su etichette"))
				vectorPuntiniFixed.add(r);
			Action a = new AbstractAction(descrizione) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					if (textF.equals("Visualizzazione menu"))
						if (ClientParameter.getTipoVisualizzazioneMenu() != val)
							JOptionPane.showMessageDialog(sessione,
									"Le modifiche verranno applicate al prossimo avvio.", "Avviso",
									JOptionPane.INFORMATION_MESSAGE);
					// Writes the chosen value back through the same field or setter; the setter is
					// looked up with a primitive int parameter.
					if (fieldNameF != null) {
						try {
							Field f = Look.class.getField(fieldNameF);
							f.setInt(Look.class, val);
						} catch (Exception ex) {
							MyLogger.log(getClass().getName(), Level.SEVERE,
									"Impossibile impostare il valore del campo "
											+ fieldNameF + " sull'oggetto Look.", ex);
						}
					} else {
						try {
							Method m = ClientParameter.class.getMethod("set" + propertyNF, Integer.TYPE);
							m.invoke(p, Integer.valueOf(val));
						} catch (Exception ex) {
							MyLogger.log(getClass().getName(), Level.SEVERE,
									"Impossibile ottenere il metodo set" + propertyNF
											+ " sulla classe ClientParameter.", ex);
						}
					}
					// Follow-up effects: a toolbar change re-installs the bar, and a border change
					// also calls setTipoBordoMaschere and has the session apply it.
					if (textF.equals("Barra dei pulsanti"))
						aggiornaBarraPulsanti();
					if (textF.equals("Bordi")) {
						p.setTipoBordoMaschere(val);
						sessione.applicaBordo();
					}
				}
			};
			r.addActionListener(a);
			currentGroup.add(r);
			currentMenu.add(r);
		}
		return currentMenu;
	}

	/**
	 * Creates a bar, coloured in AJ6 mode and vertical when PAGE_AXIS is requested. F10, which
	 * Swing binds to activating the menu bar, is remapped in the window-wide input map to an empty
	 * action. The first put is overwritten at once by the second.
	 */
	private JMenuBar creaJMenuBar(Color coloreBackground, int layoutType) {
		JMenuBar jMenuBar = new JMenuBar();
		if (Look.AJ6)
			jMenuBar.setBackground(coloreBackground);
		if (layoutType == BoxLayout.PAGE_AXIS)
			jMenuBar.setLayout(new BoxLayout(jMenuBar, BoxLayout.PAGE_AXIS));
		// F10 non deve attivare la barra dei menu
		jMenuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("F10"), "none");
		jMenuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("F10"), "doNothing");
		Action myAction = new AbstractAction("doNothing") {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
			}
			
			public void actionPerformed() {
			}
		};
		jMenuBar.getActionMap().put("doNothing", myAction);
		return jMenuBar;
	}

	/**
	 * Chooses the classic or the AJ6 menu structure.
	 */
	private void creaMenu() {
		if (Look.AJ6 == false)
			creaMenuAJ5();
		else
			creaMenuAJ6();
	}



    
    /**
     * Classic layout: one horizontal bar, set directly on the frame, so setFrameInterfaccia must
     * already have been called. Items are added to the menus created in init(), and the five menus
     * are attached at the end in a fixed order.
     */
    private void creaMenuAJ5() {
        ClientParameter clientParameter = context.getClientParameter();

        barraMenuOrizzontale = creaJMenuBar(Constants.AJ6_COLORE_MENU_BACKGROUND, BoxLayout.LINE_AXIS);
        frameInterfaccia.setJMenuBar(barraMenuOrizzontale);

        // A Debug menu with a random-key generator appears only in builds whose release string
        // ends with DEBUG.
        if(Sessione.getReleaseClient().endsWith("DEBUG")) {
            JMenu debug = new JMenu("Debug");
            JMenuItem random = new JMenuItem("Genera tasti random");
            random.addActionListener(new RandomKey());
            debug.add(random);
            barraMenuOrizzontale.add(debug);
        }
        
        //menu "modifica"
        tagliaMenuO = creaJMenuItem("Taglia campo", "cut.png", 'T');
        // Cut goes through actionPerformed with the command Taglia; copy and paste use the
        // session's TastiAttiviAxis actions directly.
        tagliaMenuO.setActionCommand("Taglia");
        // VK_CUT, VK_COPY and VK_PASTE are the dedicated Cut, Copy and Paste keys, so these
        // accelerators do not take over Ctrl combinations.
        tagliaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0));
        tagliaMenuO.addActionListener(this);
        modificaOrizzontale.add(tagliaMenuO);

        copiaMenuO = creaJMenuItem("Copia", "copy.png", 'C');
        copiaMenuO.setActionCommand("Copia");
        copiaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COPY, 0));
        TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
        AbstractAction aa = tastiAttiviAxis.getAbstractAction("Copia");
        copiaMenuO.addActionListener(aa);
        modificaOrizzontale.add(copiaMenuO);

        incollaMenuO = creaJMenuItem("Incolla", "paste.png", 'I');
        incollaMenuO.setActionCommand("Incolla");
        incollaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PASTE, 0));
        aa = tastiAttiviAxis.getAbstractAction("Incolla");
        incollaMenuO.addActionListener(aa);
        modificaOrizzontale.add(incollaMenuO);

        if (!clientParameter.isTabletMode()) {
            modificaOrizzontale.addSeparator();
            JMenuItem copiaSchermoMemoria = creaJMenuItem("Copia schermo in memoria", "copyscreen.png", 'o');
            copiaSchermoMemoria.addActionListener(new ScreenCapture(context, Constants.SCREENCAPTURE_MEMORY, Constants.SCREENCAPTURE_WINDOWSIZE));
            modificaOrizzontale.add(copiaSchermoMemoria);

            JMenuItem copiaSchermoMemoriaFix = creaJMenuItem("Copia schermo in memoria (dim fissa)", "copyscreen.png", 'o');
            copiaSchermoMemoriaFix.addActionListener(this);
            modificaOrizzontale.add(copiaSchermoMemoriaFix);

            JMenuItem copiaSchermoFile = creaJMenuItem("Copia schermo su file", "savescreen.png", 'p');
            copiaSchermoFile.addActionListener(new ScreenCapture(context, Constants.SCREENCAPTURE_FILE, Constants.SCREENCAPTURE_WINDOWSIZE));
            modificaOrizzontale.add(copiaSchermoFile);
        }

        // menuSelected then enables cut, copy and paste according to the current state whenever
        // the menu opens.
        modificaOrizzontale.addMenuListener(this);

        /*menu "impostazioni         " */

        if (!clientParameter.isTabletMode()) {
            finestraDebugAttivaO = creaJCheckBoxMenuItem("Finestra debug", "DebugModality", ' ', false, null);
            impostazioniOrizzontale.add(finestraDebugAttivaO);
        }

        // Building this item also pushes the stored SplitAlwaysOn state into the split panel.
        splitAlwaysOnO = creaJCheckBoxMenuItem("Split sempre attivo", "SplitAlwaysOn" , 'S', false,null);
        impostazioniOrizzontale.add(splitAlwaysOnO);
        
        // The message is shown after every toggle, because the change applies only on the next
        // run.
        richiediComunicazioneCifrataO = creaJCheckBoxMenuItem("Comunicazione cifrata", "PreferredCipherModality", ' ', false,"Le modifiche avranno effetto a partire dalla prossima esecuzione \n(se il server cui ci si collega accetta la modalita' richiesta).");
        impostazioniOrizzontale.add(richiediComunicazioneCifrataO);

        messaggiScorrevoliO = creaJCheckBoxMenuItem("Messaggi scorrevoli", "MessaggiScorrevoliAbilitati", ' ', false, null);
        impostazioniOrizzontale.add(messaggiScorrevoliO);

        if(!clientParameter.isTabletMode() && Constants.getCurrentOS() == Constants.OSWINDOWS) {
            previewOnScanO = creaJCheckBoxMenuItem("Anteprima e setup scansione", "PreviewOnScanModality", ' ', false, null);
            impostazioniOrizzontale.add(previewOnScanO);
        }

        if (!clientParameter.isTabletMode()) {
            // Only outside tablet mode can the user switch between the two toolbars.
            JMenu barreMenu = aggiungiSottomenuRadioButton("Barra dei pulsanti", null, 'D',0, Constants.BARRE_TIPI, Constants.BARRE_VALORI, "TipoBarra");
            impostazioniOrizzontale.add(barreMenu);
        }

        impostazioniOrizzontale.addSeparator();
        
        if (!clientParameter.isTabletMode()) {
            JMenuItem mailClientMenu = creaJMenuItem("Opzioni internet...", "internet.png", 'o');
            mailClientMenu.addActionListener(new MailClientChooserAction(context));
            impostazioniOrizzontale.add(mailClientMenu);
            
        }
        
        if (!clientParameter.isTabletMode()) {
            JMenuItem terminalMenu = creaJMenuItem("Opzioni terminale...", "optterm.png", 'p');
            terminalMenu.addActionListener(new TerminalChooserAction(context));
            impostazioniOrizzontale.add(terminalMenu);
            
        }
        
        JMenuItem messageMenu = creaJMenuItem("Opzioni messaggi...", "optmess.png", 'm');
        messageMenu.addActionListener(new MessageOptionAction(context));
        impostazioniOrizzontale.add(messageMenu);
        
        JMenuItem audioMenu = creaJMenuItem("Opzioni audio...", "sound.png", 'm');
        audioMenu.addActionListener(new AudioOptionAction(context));
        impostazioniOrizzontale.add(audioMenu);
        
        if(Constants.getCurrentOS() != Constants.OSWINDOWS) {
            if (!clientParameter.isTabletMode()) {
                JMenuItem shellStartMenu = creaJMenuItem("Impostazioni start...", "optstart.png", 'I');
                shellStartMenu.addActionListener(new ShellStartChooserAction(context));
                impostazioniOrizzontale.add(shellStartMenu);
            }
         	if (!clientParameter.isTabletMode()) {
	            JMenuItem calcMenu = creaJMenuItem("Opzioni calcolatrice...", "optcalc.png", 'c');
	            calcMenu.addActionListener(new CalcChooserAction(context));
	            impostazioniOrizzontale.add(calcMenu);
         	}
        }
        
        JMenuItem speedMenu = creaJMenuItem("Buffer tastiera...", "optkeyboard.png", 'u');
        speedMenu.addActionListener(new SpeedChooserAction(context));
        impostazioniOrizzontale.add(speedMenu);
        
        JMenuItem phoneMenu = creaJMenuItem("Impostazioni telefono...", "telefono.png", 't');
        phoneMenu.addActionListener(new PhoneOptionAction(context));
        impostazioniOrizzontale.add(phoneMenu);
        
        if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
            JMenuItem ritrasmissioneTCPMenu = creaJMenuItem("Ritrasmissione TCP...", "ritrasmissionetcp.png", 'r');
            ritrasmissioneTCPMenu.addActionListener(new RitrasmissioneTCPAction(context));
            impostazioniOrizzontale.add(ritrasmissioneTCPMenu);
        }
        
        impostazioniOrizzontale.addSeparator();

        fontMenu = creaJMenu("Font", "font.png", 'F', DOWN_POPUP);

        ricercaFont.addActionListener(new FontFinderAction(context));
        fontMenu.add(ricercaFont);
    	fontMenu.addSeparator();
    	// The configured font becomes the first font item, already selected, at index 2 after the
    	// search item and the separator.
    	Font fx = new Font(clientParameter.getFontName(), Font.PLAIN, 12);
    	aggiungiFontMenu(clientParameter.getFontName(),fx, true);
        
        impostazioniOrizzontale.add(fontMenu);

        
        JMenu temaMenu = creaJMenu("Colore", "tema.png", 'C', DOWN_POPUP);
        if(clientParameter.isTemaParameterSetted()) {
        	temaMenu.setEnabled(false); //tema forzato da parametro: menu' disabilitato
        } else {
	    	ArrayList<Tema> vett = clientParameter.getTemiDisponibili();
        	for(Tema t:vett) {
        		if (t.isOnlyAJ6()) { //i temi solo di aj6 vanno esclusi
        			continue;
        		}
        		boolean selected;
        		// Themes are matched by identity with the current Tema object.
        		if(t == clientParameter.getTemaCorrente()) {
        			selected = true;
        		} else {
        			selected = false;
        		}
	    	    aggiungiTemaMenu(temaMenu, 
	    	    		         groupTemiO, 
				    	    	 t.getName(), 
				    	    	 selected
				    	    	);
        	}
	    }
        impostazioniOrizzontale.add(temaMenu);
        
        JMenu zoomMenu = creaJMenu("Zoom", "zoom.png", 'Z', DOWN_POPUP);
	    ArrayList<Double> vett = clientParameter.getZoomDisponibili();
    	for(Double z:vett) {
    		boolean selected;
    		// Exact comparison through Double.compare; the text "" + z is what actionPerformed
    		// later parses back.
    		if(Double.compare(z,clientParameter.getZoomCorrente()) == 0) {
    			selected = true;
    		} else {
    			selected = false;
    		}
    	    aggiungiZoomMenu(zoomMenu, 
    	    		         groupZoomO, 
			    	    	 ""+z, 
			    	    	 selected
			    	    	);
    	}
        impostazioniOrizzontale.add(zoomMenu);

        // The Bordi submenu reads getTipoBordoMaschere() and, on a change, also has the session
        // apply the border.
        JMenu bordiMenu = aggiungiSottomenuRadioButton("Bordi", "bordi.png", 'B', 0, Constants.BORDI_TIPI, Constants.BORDI_VALORI, "TipoBordoMaschere");
        impostazioniOrizzontale.add(bordiMenu);

        JMenuItem calibrazioneMenu = creaJMenuItem("Calibrazione colori...", "calibra.png", 'l');
        calibrazioneMenu.addActionListener(new CalibraColoriAction(context));
        impostazioniOrizzontale.add(calibrazioneMenu);

        /*menu utilita' */
        JMenuItem euro = creaJMenuItem("Convertitore euro", "euro.png", 'C');
        euro.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        euro.addActionListener(new EuroAction(context, KeyEvent.VK_E,ActionEvent.CTRL_MASK)); //chiusura funzione euro con CTRL-E
        utilitaOrizzontale.add(euro);

        if (!clientParameter.isTabletMode()) {
            JMenuItem calcolatriceO = creaJMenuItem("Calcolatrice", "calc.png", 'a');
            calcolatriceO.addActionListener(new CalcAction(context));
            utilitaOrizzontale.add(calcolatriceO);
        }

        utilitaOrizzontale.addSeparator();
        noteProgrammaO = creaJMenuItem("Note programma", "note.png", 'N');
        noteProgrammaO.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, ActionEvent.CTRL_MASK)); //chiusura note programma con CTRL-N
        noteProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        utilitaOrizzontale.add(noteProgrammaO);
        utilitaOrizzontale.addMenuListener(this);

        if (!clientParameter.isTabletMode()) {
            utilitaOrizzontale.addSeparator();
            JMenuItem terminale = creaJMenuItem("Terminale", "term.png", 'T');
            terminale.addActionListener(new TerminaleAction(context));
            utilitaOrizzontale.add(terminale);
        }
        
        if (clientParameter.isRunFromInstaller()) {
            utilitaOrizzontale.addSeparator();
            JMenuItem nuovaSessione = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
            nuovaSessione.addActionListener(new NuovaSessioneAction(context));
            utilitaOrizzontale.add(nuovaSessione);
        }

        if (!clientParameter.isTabletMode()) {
            JMenuItem www = creaJMenuItem("www.vendor.example", "bielleweb.png", 'W');
            www.addActionListener(new NavigateAction(context, "https://www.vendor.example"));
            bielleOrizzontale.add(www);
        }

        if (!clientParameter.isTabletMode()) {
            JMenuItem richiesta = creaJMenuItem("assistenza@vendor.example", "assistenza.png", 'A');
            richiesta.addActionListener(new AssistenzaAction(context));
            bielleOrizzontale.add(richiesta);
        }

        // about
        JMenuItem about = creaJMenuItem("About", "info.png", 'B');
        about.addActionListener(new AboutAction(context));
        bielleOrizzontale.add(about);
        
        /*menu help */
        itemHelpTastiMenuO = creaJMenuItem("Tasti attivi nel men\u00f9", "helptastimenu.png", 'a');
        itemHelpTastiMenuO.addActionListener(new HelpTastiMenuAction(context));
        helpOrizzontale.add(itemHelpTastiMenuO);


        JMenuItem itemHelp = creaJMenuItem("Help contestuale", "help.png", 'H');
        itemHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK)); //attiva help con CTRL-Z
        itemHelp.addActionListener(new HelpAction(context, KeyEvent.VK_Z,ActionEvent.CTRL_MASK));
        helpOrizzontale.add(itemHelp);

        helpOrizzontale.addSeparator();
        releaseProgrammaO = creaJMenuItem("Release programma", null, 'P');
        releaseProgrammaO.addActionListener(new ReleaseAction(context));
        releaseProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK)); //attiva release programma con ALT-R
        helpOrizzontale.add(releaseProgrammaO);


        infoMascheraO = creaJMenuItem("Info maschera", null, 'M');
        infoMascheraO.addActionListener(new DatiMascheraAction(context));
        infoMascheraO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK)); //attiva info maschera con CTRL-M
        helpOrizzontale.add(infoMascheraO);

        helpOrizzontale.addSeparator();
        JMenuItem releaseClient = creaJMenuItem("Release client", null, 'C');
        releaseClient.addActionListener(new ReleaseClientAction(context));
        helpOrizzontale.add(releaseClient);


        JMenuItem releaseServer = creaJMenuItem("Release server", null, 'S');
        releaseServer.addActionListener(new ReleaseServerAction(context));
        helpOrizzontale.add(releaseServer);

        JMenuItem releaseJVM = creaJMenuItem("Release JVM", "jvm.png", 'J');
        releaseJVM.addActionListener(new ReleaseJVMAction(context));
        helpOrizzontale.add(releaseJVM);

        if (!clientParameter.isTabletMode()) {
            JMenuItem visuaStato = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
            visuaStato.addActionListener(new DebugListener(context));
            helpOrizzontale.add(visuaStato);
        }

        helpOrizzontale.addMenuListener(this);

        // add menu in order
        barraMenuOrizzontale.add(modificaOrizzontale);
        // With Modifica added just before, the five menus go on in a fixed order ending with
        // Bielle and Help, which addNewMenu relies on.
        barraMenuOrizzontale.add(impostazioniOrizzontale);
        barraMenuOrizzontale.add(utilitaOrizzontale);
        barraMenuOrizzontale.add(bielleOrizzontale);
        barraMenuOrizzontale.add(helpOrizzontale);
        
    }

	
	/**
	 * AJ6 layout: every item is built twice, once for the horizontal bar and once for the vertical
	 * bar, because a Swing component can sit in only one container. The O and V fields keep both
	 * copies, so that state can be mirrored and menuSelected can enable both.
	 */
	private void creaMenuAJ6() {
		
		ClientParameter clientParameter = context.getClientParameter();
		
		barraMenuOrizzontale = creaJMenuBar(Constants.AJ6_COLORE_MENU_BACKGROUND, BoxLayout.LINE_AXIS);
		barraMenuVerticale = creaJMenuBar(new Color(0, 0, 0, 0), BoxLayout.PAGE_AXIS);
		
		//menu debug ===================================================================================
		if(Sessione.getReleaseClient().endsWith("DEBUG")) {
			
			JMenu debugO = new JMenu("Debug");
			JMenuItem randomO = new JMenuItem("Genera tasti random");
			randomO.addActionListener(new RandomKey());
			debugO.add(randomO);
			barraMenuOrizzontale.add(debugO);
			
			JMenu debugV = new JMenu("Debug");
			JMenuItem randomV = new JMenuItem("Genera tasti random");
			randomV.addActionListener(new RandomKey());
			debugV.add(randomV);
			barraMenuVerticale.add(debugV);
		}
		
		//menu modifica================================================================================

		for(int i=0; i<2; i++) {
			// Cut and paste are routed through actionPerformed; copy uses the TastiAttiviAxis
			// action.
			JMenuItem tagliaMenu = creaJMenuItem("Taglia campo", "cut.png", 'T');
			tagliaMenu.setActionCommand("Taglia");
			tagliaMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0));
			tagliaMenu.addActionListener(this);
			if(i == 0) {
				modificaOrizzontale.add(tagliaMenu);
				tagliaMenuO = tagliaMenu;
			}
			else {
				modificaVerticale.add(tagliaMenu);
				tagliaMenuV = tagliaMenu;
			}
		}

		for(int i=0; i<2; i++) {
			JMenuItem copiaMenu = creaJMenuItem("Copia", "copy.png", 'C');
			copiaMenu.setActionCommand("Copia");
			copiaMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COPY, 0));
			TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
			AbstractAction aa = tastiAttiviAxis.getAbstractAction("Copia");
			copiaMenu.addActionListener(aa);
			if(i == 0) {
				modificaOrizzontale.add(copiaMenu);
				copiaMenuO = copiaMenu;
			}
			else {
				modificaVerticale.add(copiaMenu);
				copiaMenuV = copiaMenu;
			}
		}

		for(int i=0; i<2; i++) {
			JMenuItem incollaMenu = creaJMenuItem("Incolla", "paste.png", 'I');
			incollaMenu.setActionCommand("Incolla");
			incollaMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PASTE, 0));
			incollaMenu.addActionListener(this);
			if(i == 0) {
				modificaOrizzontale.add(incollaMenu);
				incollaMenuO = incollaMenu;
			}
			else {
				modificaVerticale.add(incollaMenu);
				incollaMenuV = incollaMenu;
			}
		}
		
		//solo se non siamo in modalita' Tablet Mode
		if(!clientParameter.isTabletMode()) {

			for(int i=0; i<2; i++) {
				JMenu modifica;
				if(i == 0)
					modifica = modificaOrizzontale;
				else
					modifica = modificaVerticale;

				//menu modifica -> [separatore] copia schermo in memoria, schermo in memoria, salva screenshot su disco
				modifica.addSeparator();
				JMenuItem copiaSchermoMemoria = creaJMenuItem("Copia schermo in memoria", "copyscreen.png", 'o');
				copiaSchermoMemoria.addActionListener(new ScreenCapture(context, Constants.SCREENCAPTURE_MEMORY, Constants.SCREENCAPTURE_WINDOWSIZE));
				modifica.add(copiaSchermoMemoria);
				
				JMenuItem copiaSchermoMemoriaFix = creaJMenuItem("Copia schermo in memoria (dim fissa)", "copyscreen.png", 'o');
				copiaSchermoMemoriaFix.addActionListener(this);
				modifica.add(copiaSchermoMemoriaFix);

				JMenuItem copiaSchermoFile = creaJMenuItem("Copia schermo su file", "savescreen.png", 'p');
				copiaSchermoFile.addActionListener(new ScreenCapture(context, Constants.SCREENCAPTURE_FILE, Constants.SCREENCAPTURE_WINDOWSIZE));
				modifica.add(copiaSchermoFile);
			}
		}

		modificaOrizzontale.addMenuListener(this);
		modificaVerticale.addMenuListener(this);

		//menu impostazioni==============================================================================

		for(int i=0; i<2; i++) {
			// Submenus of the vertical copy open sideways. The Colore theme menu and the two font
			// submenus are always DOWN_POPUP.
			int type = DOWN_POPUP;
			if(i == 1)
				type = LATERAL_POPUP;

			//impostazioni -> generali
			JMenu generali = creaJMenu("Generali", null, 'G', type);
			
			JCheckBoxMenuItem richiediComunicazioneCifrata = creaJCheckBoxMenuItem("Comunicazione cifrata", "PreferredCipherModality", ' ', false, "Le modifiche avranno effetto a partire dalla prossima esecuzione \n(se il server cui ci si collega accetta la modalita' richiesta).");
			generali.add(richiediComunicazioneCifrata);
			
			JCheckBoxMenuItem visuaDesDitta = creaJCheckBoxMenuItem("Descrizione ditta", "Aj6VisuaDescrizioneDitta", ' ', false, null);
			generali.add(visuaDesDitta);
			
			JCheckBoxMenuItem velatura = null;
			if(!clientParameter.isTabletMode()) {
				// Veiled state is offered only outside tablet mode; in tablet mode velatura stays
				// null, and the sync code in creaJCheckBoxMenuItem checks for that.
				velatura = creaJCheckBoxMenuItem("Velatura", "Aj6VeiledState", ' ', true, null);
				generali.add(velatura);
			}

			JCheckBoxMenuItem messaggiScorrevoli = creaJCheckBoxMenuItem("Messaggi scorrevoli", "MessaggiScorrevoliAbilitati", ' ', false, null);
			generali.add(messaggiScorrevoli);
			
			JCheckBoxMenuItem splitAlwaysOn = creaJCheckBoxMenuItem("Split sempre attivo", "SplitAlwaysOn", 'S', false, null);
			generali.add(splitAlwaysOn);
			
			// Always created, so the O and V fields are non-null, but added to the menu only
			// outside tablet mode and on Windows.
			JCheckBoxMenuItem previewOnScan = creaJCheckBoxMenuItem("Anteprima e setup scansione", "PreviewOnScanModality", ' ', false, null);
			//lo mostro solo se non siamo in tablet e se Windows
			if(!clientParameter.isTabletMode() && Constants.getCurrentOS() == Constants.OSWINDOWS) {
				generali.add(previewOnScan);
			}

			JCheckBoxMenuItem finestraDebugAttiva = creaJCheckBoxMenuItem("Finestra debug", "DebugModality", ' ', false, null);
			if(!clientParameter.isTabletMode()) {
				generali.add(finestraDebugAttiva);
			}
			
			generali.addSeparator();
			
			ButtonGroup groupTemi;
			if(i == 0)
				groupTemi = groupTemiO;
			else
				groupTemi = groupTemiV;
			
			//temi
			JMenu temaMenu = creaJMenu("Colore", "tema.png", 'C', DOWN_POPUP);
			
			//se e' impostato il parametro del tema lo disabilito
			if(clientParameter.isTemaParameterSetted()) {
				temaMenu.setEnabled(false);
			}
			else {
				ArrayList<Tema> vett = clientParameter.getTemiDisponibili();
				for(Tema t: vett) {
	
					boolean selected;
					if(t == clientParameter.getTemaCorrente())
						selected = true;
					else
						selected = false;
	
					// Unlike the classic menu, this one offers AJ6-only themes too.
					aggiungiTemaMenu(temaMenu, groupTemi, t.getName(), selected);
				}
			}
			generali.add(temaMenu);
			
			//zoom
			JMenu zoomMenu = creaJMenu("Zoom", "zoom.png", 'Z', type);
			ButtonGroup groupZoom;
			if(i == 0)
				groupZoom = groupZoomO;
			else
				groupZoom = groupZoomV;

			ArrayList<Double> vett = clientParameter.getZoomDisponibili();
			for(Double z: vett) {

				boolean selected;
				if(Double.compare(z, clientParameter.getZoomCorrente()) == 0)
					selected = true;
				else
					selected = false;

				aggiungiZoomMenu(zoomMenu, groupZoom, z+"", selected);
			}
			
			generali.add(zoomMenu);

			if(i == 0) {

				richiediComunicazioneCifrataO = richiediComunicazioneCifrata;
				visuaDesDittaO = visuaDesDitta;
				velaturaO = velatura;
				messaggiScorrevoliO = messaggiScorrevoli;
				splitAlwaysOnO = splitAlwaysOn;
				previewOnScanO = previewOnScan;
				finestraDebugAttivaO = finestraDebugAttiva;
				impostazioniOrizzontale.add(generali);
			}
			else {
				richiediComunicazioneCifrataV = richiediComunicazioneCifrata;
				visuaDesDittaV = visuaDesDitta;
				velaturaV = velatura;
				messaggiScorrevoliV = messaggiScorrevoli;
				splitAlwaysOnV = splitAlwaysOn;
				previewOnScanV = previewOnScan;
				finestraDebugAttivaV = finestraDebugAttiva;
				impostazioniVerticale.add(generali);
			}

			//impostazioni -> menu
			JMenu aspettoMenu = creaJMenu("Menu", null, 'M', type);
			
			JCheckBoxMenuItem convertiMenu = creaJCheckBoxMenuItem("Converti voci menu", "AJ6ConvertiNodiMenu", ' ', false, null);
			aspettoMenu.add(convertiMenu);

			JCheckBoxMenuItem indicazioneMenuSuccessivi = creaJCheckBoxMenuItem("Indicazione menu successivi", "Aj6IndicazioneMenuSuccessivi", ' ', false, null);
			aspettoMenu.add(indicazioneMenuSuccessivi);

			if(i == 0) impostazioniOrizzontale.add(aspettoMenu);
			else impostazioniVerticale.add(aspettoMenu);

			//impostazioni -> programmi
			JMenu aspettoProgrammi = creaJMenu("Programmi", null, 'P', type);

			//font
			JMenu font = creaJMenu("Font", null, 'F', type);

			// The field and label font menus start with a search item and a separator, followed by
			// the configured font at index 2. The O or V field is set before aggiungiFieldFontMenu
			// runs, because that method picks the menu from these fields by orientamento i.
			JMenu fieldFontMenu = creaJMenu("Font Campi", "font.png", 'F', DOWN_POPUP);
			JMenuItem ricercaFieldFont = creaJMenuItem("Ricerca font...", null, 'R');
			ricercaFieldFont.addActionListener(new FontFinderAction(context));
			fieldFontMenu.add(ricercaFieldFont);
			fieldFontMenu.addSeparator();
			Font fxf = new Font(clientParameter.getFieldFontName(), Font.PLAIN, 12);
			if(i == 0) {
				fieldFontMenuO = fieldFontMenu;
				ricercaFieldFontO = ricercaFieldFont;
			}
			else {
				fieldFontMenuV = fieldFontMenu;
				ricercaFieldFontV = ricercaFieldFont;
			}
			aggiungiFieldFontMenu(clientParameter.getFieldFontName(), fxf, true, i);
			font.add(fieldFontMenu);
			
			
			JMenu labelFontMenu = creaJMenu("Font Etichette", "font.png", 'F', DOWN_POPUP);
			JMenuItem ricercaLabelFont = creaJMenuItem("Ricerca font...", null, 'R');
			ricercaLabelFont.addActionListener(new FontFinderAction(context));
			labelFontMenu.add(ricercaLabelFont);
			labelFontMenu.addSeparator();

			Font fxl = new Font(clientParameter.getLabelFontName(), Font.PLAIN, 12);
			if(i == 0) {
				labelFontMenuO = labelFontMenu;
				ricercaLabelFontO = ricercaLabelFont;
			}
			else {
				labelFontMenuV = labelFontMenu;
				ricercaLabelFontV = ricercaLabelFont;
			}
			aggiungiLabelFontMenu(clientParameter.getLabelFontName(), fxl, true, i);
			font.add(labelFontMenu);

			aspettoProgrammi.add(font);

			//bordi
			JMenu bordi = creaJMenu("Bordo campi", null, 'B', type);

			// Called once per bar, so vectorAreaBordo and the other radio lists end up holding
			// both copies, which actionPerformed matches by text.
			JMenu areaBordo = aggiungiSottomenuRadioButton("Area bordo", null, ' ', 0, Constants.AREA_BORDO_TIPI, Constants.AREA_BORDO_VALORI, "Look.areaBordoCampi");
			bordi.add(areaBordo);

			JMenu arrotondamentoBordo = aggiungiSottomenuRadioButton("Arrotondamento bordo", null, ' ', 0, Constants.ARROTONDAMENTO_BORDO_TIPI, Constants.ARROTONDAMENTO_BORDO_VALORI, "Look.pixelArrotondamentoBordoCampi");
			bordi.add(arrotondamentoBordo);

			JMenuItem coloreBordoCampi = creaJMenuItem("Colore bordo campi...", "", ' ');
			coloreBordoCampi.addActionListener(this);
			bordi.add(coloreBordoCampi);

			aspettoProgrammi.add(bordi);
	
				//righe lettura

				JMenu righeLettura = creaJMenu("Righe lettura", null, 'R', type);

				// The Look prefix makes this checkbox read and write the static boolean
				// Look.righeMascheraletturaFacilitataCampi.
				JCheckBoxMenuItem righeLetturaMaschera = creaJCheckBoxMenuItem("Righe lettura maschera", "Look.righeMascheraletturaFacilitataCampi", ' ', false, null);
				righeLettura.add(righeLetturaMaschera);
				
				JMenuItem coloreRigheLetturaMaschera = creaJMenuItem("Colore righe lettura maschera...", "", ' ');
				coloreRigheLetturaMaschera.addActionListener(this);
				righeLettura.add(coloreRigheLetturaMaschera);

				JMenuItem opacitaRigheLetturaMaschera = creaJMenuItem("Opacità colore righe lettura maschera...", "", ' ');
				opacitaRigheLetturaMaschera.addActionListener(this);
				righeLettura.add(opacitaRigheLetturaMaschera);

				aspettoProgrammi.add(righeLettura);

				if(i==0) {
					righeLetturaMascheraO = righeLetturaMaschera;
				}
				else {
					righeLetturaMascheraV = righeLetturaMaschera;
				}

			// aspettoProgramma -> Stile bottoni (solo AJ7)
			if (Look.AJ7) {
				// Offered only when Look.AJ7 is set.
				JMenu tastoFunzioneSuBottoni =  aggiungiSottomenuRadioButton("Stile bottoni", null, ' ', 0, Constants.STILE_BOTTONI_TIPI, Constants.STILE_BOTTONI_VALORI, "Look.stileBottone");
				aspettoProgrammi.add(tastoFunzioneSuBottoni);
			}
			
			//sottolineatura campi
			JMenu sottolineaturaCampo = aggiungiSottomenuRadioButton("Sottolineatura campo", null, ' ', 0, Constants.SOTTOLINEATURA_CAMPO_TIPI, Constants.SOTTOLINEATURA_CAMPO_VALORI, "Look.sottolineaturaCampo");
			aspettoProgrammi.add(sottolineaturaCampo);
			
			//indicazione SF1
			JMenu indicazioneSF1 = aggiungiSottomenuRadioButton("Indicazione elenco", null, ' ', 0, Constants.INDICAZIONE_SF1_TIPI, Constants.INDICAZIONE_SF1_VALORI, "Look.indicazioneSF1");
			aspettoProgrammi.add(indicazioneSF1);

			//puntini su label
			JMenu puntinisuLabel = aggiungiSottomenuRadioButton("Puntini su etichette", null, ' ', 0, Constants.PUNTINI_SU_FIXED_TIPI, Constants.PUNTINI_SU_FIXED_VALORI, "Look.letturaFacilitataCampi");
			aspettoProgrammi.add(puntinisuLabel);

			//impostazioni -> programmi -> barra pulsanti
			if (!clientParameter.isTabletMode()) {
				// Uses the AJ6 bar types and values rather than the classic ones.
				JMenu barraDeiPulsanti = aggiungiSottomenuRadioButton("Barra dei pulsanti", null, 'D', 0, Constants.BARREAJ6_TIPI, Constants.BARREAJ6_VALORI, "TipoBarra");
				aspettoProgrammi.add(barraDeiPulsanti);
			}
		
			//colore sfondo maschera
			JMenuItem coloreSfondoMaschera = creaJMenuItem("Colore sfondo maschera...", "", ' ');
			coloreSfondoMaschera.addActionListener(this);
			aspettoProgrammi.add(coloreSfondoMaschera);

			//calibrazione colori
			JMenuItem calibrazioneColori = creaJMenuItem("Calibrazione colori...", "calibra.png", 'l');
			calibrazioneColori.addActionListener(new CalibraColoriAction(context));
			aspettoProgrammi.add(calibrazioneColori);
			
			if(i == 0) impostazioniOrizzontale.add(aspettoProgrammi);
			else impostazioniVerticale.add(aspettoProgrammi);

			//parametrazioni
			JMenu parametrazioni = creaJMenu("Parametrazioni", null, 'A', type);

			if(!clientParameter.isTabletMode()) {
				JMenuItem mailClientMenu = creaJMenuItem("Opzioni internet...", "internet.png", 'o');
				mailClientMenu.addActionListener(new MailClientChooserAction(context));
				parametrazioni.add(mailClientMenu);
			}
			
			//il menu "Impostazioni start" lo mostro solo se non sono in Windows e non siamo in modalita' Tablet Mode
			if(Constants.getCurrentOS() != Constants.OSWINDOWS && !clientParameter.isTabletMode()) {
				JMenuItem shellStartMenu = creaJMenuItem("Impostazioni start...", "optstart.png", 'I');
				shellStartMenu.addActionListener(new ShellStartChooserAction(context));
				parametrazioni.add(shellStartMenu);
			}
			
			//il menu "Opzioni terminale" lo mostro se non siamo in modalita' Tablet Mode
			if(!clientParameter.isTabletMode()) {
				JMenuItem terminalMenu = creaJMenuItem("Opzioni terminale...", "optterm.png", 'p');
				terminalMenu.addActionListener(new TerminalChooserAction(context));
				parametrazioni.add(terminalMenu);
			}
			
			//il menu "Calcolatrice..." lo mostro solo se non sono in Windows e se non siamo in modalita' Tablet Mode
			if(Constants.getCurrentOS() != Constants.OSWINDOWS && !clientParameter.isTabletMode()) {
				JMenuItem calcMenu = creaJMenuItem("Opzioni calcolatrice...", "optcalc.png", 'c');
				calcMenu.addActionListener(new CalcChooserAction(context));
				parametrazioni.add(calcMenu);
			}
			
			JMenuItem messageMenu = creaJMenuItem("Opzioni messaggi...", "optmess.png", 'm');
			messageMenu.addActionListener(new MessageOptionAction(context));
			parametrazioni.add(messageMenu);

			JMenuItem audioMenu = creaJMenuItem("Opzioni audio...", "sound.png", 'm');
			audioMenu.addActionListener(new AudioOptionAction(context));
			parametrazioni.add(audioMenu);

			JMenuItem speedMenu = creaJMenuItem("Buffer tastiera...", "optkeyboard.png", 'u');
			speedMenu.addActionListener(new SpeedChooserAction(context));
			parametrazioni.add(speedMenu);

			JMenuItem phoneMenu = creaJMenuItem("Impostazioni telefono...", "telefono.png", 't');
			phoneMenu.addActionListener(new PhoneOptionAction(context));
			parametrazioni.add(phoneMenu);

			if(Constants.getCurrentOS() == Constants.OSWINDOWS) {
				JMenuItem ritrasmissioneTCPMenu = creaJMenuItem("Ritrasmissione TCP...", "ritrasmissionetcp.png", 'r');
				ritrasmissioneTCPMenu.addActionListener(new RitrasmissioneTCPAction(context));
				parametrazioni.add(ritrasmissioneTCPMenu);
			}
			
			if(i == 0) impostazioniOrizzontale.add(parametrazioni);
			else impostazioniVerticale.add(parametrazioni);

			//resetImpostazioniAJ6
			JMenuItem resetImpostazioniAJ6 = creaJMenuItem("Reset impostazioni", null, ' ');
			// actionPerformed only sets the reset flag and warns the user.
			resetImpostazioniAJ6.addActionListener(this);
			if(i == 0) {
				impostazioniOrizzontale.addSeparator();
				impostazioniOrizzontale.add(resetImpostazioniAJ6);
			}
			else {
				impostazioniVerticale.addSeparator();
				impostazioniVerticale.add(resetImpostazioniAJ6);
			}
		}
		
		//menu utilita==============================================================================

		if(!clientParameter.isTabletMode()) {

			//calcolatrice
			JMenuItem calcolatriceO = creaJMenuItem("Calcolatrice", "calc.png", 'a');
			calcolatriceO.addActionListener(new CalcAction(context));
			utilitaOrizzontale.add(calcolatriceO);
	
			JMenuItem calcolatriceV = creaJMenuItem("Calcolatrice", "calc.png", 'a');
			calcolatriceV.addActionListener(new CalcAction(context));
			utilitaVerticale.add(calcolatriceV);
		}
		
		utilitaOrizzontale.addSeparator();
		utilitaVerticale.addSeparator();
		
		//note programma
		noteProgrammaO = creaJMenuItem("Note programma", "note.png", 'N');
		// Each copy gets its own NoteProgrammaAction with Ctrl+N. menuSelected disables both
		// copies while notes are already open.
		noteProgrammaO.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		noteProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		utilitaOrizzontale.add(noteProgrammaO);
		utilitaOrizzontale.addMenuListener(this);
		
		noteProgrammaV = creaJMenuItem("Note programma", "note.png", 'N');
		noteProgrammaV.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		noteProgrammaV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		utilitaVerticale.add(noteProgrammaV);
		utilitaVerticale.addMenuListener(this);

		if(!clientParameter.isTabletMode()) {
		
			utilitaOrizzontale.addSeparator();
			utilitaVerticale.addSeparator();
		
			//terminale
			JMenuItem terminaleO = creaJMenuItem("Terminale", "term.png", 'T');
			terminaleO.addActionListener(new TerminaleAction(context));
			utilitaOrizzontale.add(terminaleO);
	
			JMenuItem terminaleV = creaJMenuItem("Terminale", "term.png", 'T');
			terminaleV.addActionListener(new TerminaleAction(context));
			utilitaVerticale.add(terminaleV);
		}

		//nuova sessione
		if(clientParameter.isRunFromInstaller()) {
			
			utilitaOrizzontale.addSeparator();
			utilitaVerticale.addSeparator();

			JMenuItem nuovaSessioneO = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
			nuovaSessioneO.addActionListener(new NuovaSessioneAction(context));
			utilitaOrizzontale.add(nuovaSessioneO);
	
			JMenuItem nuovaSessioneV = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
			nuovaSessioneV.addActionListener(new NuovaSessioneAction(context));
			utilitaVerticale.add(nuovaSessioneV);
		}

		//menu sito web===================================================================
		
		if(!clientParameter.isTabletMode()) {
			
			JMenuItem wwwO = creaJMenuItem("www.softwarehouse.example", "bielleweb.png", 'W');
			wwwO.addActionListener(new NavigateAction(context, "https://www.softwarehouse.example"));
			bielleOrizzontale.add(wwwO);
	
			JMenuItem wwwV = creaJMenuItem("www.softwarehouse.example", "bielleweb.png", 'W');
			wwwV.addActionListener(new NavigateAction(context, "https://www.softwarehouse.example"));
			bielleVerticale.add(wwwV);
		}

		if(!clientParameter.isTabletMode()) {
		
			//assistenza
			JMenuItem richiestaO = creaJMenuItem("assistenza@softwarehouse.example", "assistenza.png", 'A');
			richiestaO.addActionListener(new AssistenzaAction(context));
			bielleOrizzontale.add(richiestaO);
	
			JMenuItem richiestaV = creaJMenuItem("assistenza@softwarehouse.example", "assistenza.png", 'A');
			richiestaV.addActionListener(new AssistenzaAction(context));
			bielleVerticale.add(richiestaV);
		}

		//about
		JMenuItem aboutO = creaJMenuItem("About", "info.png", 'B');
		aboutO.addActionListener(new AboutAction(context));
		bielleOrizzontale.add(aboutO);
	
		JMenuItem aboutV = creaJMenuItem("About", "info.png", 'B');
		aboutV.addActionListener(new AboutAction(context));
		bielleVerticale.add(aboutV);

		//menu help=================================================================================

		JMenuItem itemHelpO = creaJMenuItem("Help contestuale", "help.png", 'H');
		itemHelpO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		itemHelpO.addActionListener(new HelpAction(context, KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		helpOrizzontale.add(itemHelpO);

		JMenuItem itemHelpV = creaJMenuItem("Help contestuale", "help.png", 'H');
		itemHelpV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		itemHelpV.addActionListener(new HelpAction(context, KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		helpVerticale.add(itemHelpV);

		helpOrizzontale.addSeparator();
		helpVerticale.addSeparator();

		//release programma
		releaseProgrammaO = creaJMenuItem("Release programma", null, 'P');
		releaseProgrammaO.addActionListener(new ReleaseAction(context));
		releaseProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
		helpOrizzontale.add(releaseProgrammaO);

		releaseProgrammaV = creaJMenuItem("Release programma", null, 'P');
		releaseProgrammaV.addActionListener(new ReleaseAction(context));
		releaseProgrammaV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
		helpVerticale.add(releaseProgrammaV);

		//info maschera
		infoMascheraO = creaJMenuItem("Info maschera", null, 'M');
		infoMascheraO.addActionListener(new DatiMascheraAction(context));
		infoMascheraO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
		helpOrizzontale.add(infoMascheraO);

		infoMascheraV = creaJMenuItem("Info maschera", null, 'M');
		infoMascheraV.addActionListener(new DatiMascheraAction(context));
		infoMascheraV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
		helpVerticale.add(infoMascheraV);

		helpOrizzontale.addSeparator();
		helpVerticale.addSeparator();

		//release client, server e jvm
		JMenuItem releaseClientO = creaJMenuItem("Release client", null, 'C');
		releaseClientO.addActionListener(new ReleaseClientAction(context));
		helpOrizzontale.add(releaseClientO);

		JMenuItem releaseClientV = creaJMenuItem("Release client", null, 'C');
		releaseClientV.addActionListener(new ReleaseClientAction(context));
		helpVerticale.add(releaseClientV);

		JMenuItem releaseServerO = creaJMenuItem("Release server", null, 'S');
		releaseServerO.addActionListener(new ReleaseServerAction(context));
		helpOrizzontale.add(releaseServerO);

		JMenuItem releaseServerV = creaJMenuItem("Release server", null, 'S');
		releaseServerV.addActionListener(new ReleaseServerAction(context));
		helpVerticale.add(releaseServerV);

		JMenuItem releaseJVMO = creaJMenuItem("Release JVM", "jvm.png", 'J');
		releaseJVMO.addActionListener(new ReleaseJVMAction(context));
		helpOrizzontale.add(releaseJVMO);

		JMenuItem releaseJVMV = creaJMenuItem("Release JVM", "jvm.png", 'J');
		releaseJVMV.addActionListener(new ReleaseJVMAction(context));
		helpVerticale.add(releaseJVMV);

		if(!clientParameter.isTabletMode()) {
		
			//visualizza stato interno
			JMenuItem visuaStatoO = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
			visuaStatoO.addActionListener(new DebugListener(context));
			helpOrizzontale.add(visuaStatoO);
		
			JMenuItem visuaStatoV = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
			visuaStatoV.addActionListener(new DebugListener(context));
			helpVerticale.add(visuaStatoV);
		}
		
		helpOrizzontale.addMenuListener(this);
		helpVerticale.addMenuListener(this);
		
		//aggiungo i "root menu"
		barraMenuOrizzontale.add(modificaOrizzontale);
		barraMenuOrizzontale.add(impostazioniOrizzontale);
		barraMenuOrizzontale.add(utilitaOrizzontale);	
		barraMenuOrizzontale.add(bielleOrizzontale);
		barraMenuOrizzontale.add(helpOrizzontale);
		
		barraMenuVerticale.add(modificaVerticale);
		barraMenuVerticale.add(impostazioniVerticale);
		barraMenuVerticale.add(utilitaVerticale);	
		barraMenuVerticale.add(bielleVerticale);
		barraMenuVerticale.add(helpVerticale);

	}

	
	/**
	 * Builds a checkbox bound by reflection to a boolean setting. A dotted name such as
	 * "Look.righeMascheraletturaFacilitataCampi" uses the static Look field after the dot. A plain
	 * name such as "SplitAlwaysOn" uses isSplitAlwaysOn() and setSplitAlwaysOn(boolean) on
	 * ClientParameter. If the read fails, the item starts checked. After each toggle it can also
	 * repaint and show a message.
	 */
	private JCheckBoxMenuItem creaJCheckBoxMenuItem(String title, final String propertyName, char chrMnemonic, final boolean doRepainting, final String message) {
		
		ClientParameter clientParameter = context.getClientParameter();
		final String propertyN = propertyName;
		final boolean repaint = doRepainting;
		final String msg = message;
		boolean state = true;
		final String fieldName;
		if (propertyName.indexOf('.') >= 0) {
			fieldName = propertyName.substring(propertyName.indexOf('.') + 1);
			try {
				Field f = Look.class.getField(fieldName);
				state = f.getBoolean(Look.class);
			} catch (Exception e) {
				MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il valore del campo " + fieldName + " sulla classe Look.", e);
			}
		} else {
			fieldName = null;
			try {
				Method method = ClientParameter.class.getMethod("is" + propertyName);
				Boolean b = (Boolean)method.invoke(clientParameter);
				state = b.booleanValue();
			} catch (Exception e) {
				MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il metodo is" + propertyName + " sulla classe ClientParameter.", e);
			}
		}
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(title, state);
		// The item already carries the stored state; only the split panel receives the possibly
		// overridden value.
		if (propertyN.equals("SplitAlwaysOn")) {
			if (Look.AJ6) {
				state = false; // In AJ6 non deve partire attivo mai lo split
			}
			context.getSplittablePanel().setSplitAlwaysOn(state);
		}
		Font f = item.getFont();
		// Scales the font by the menu zoom factor and truncates, so 12 × 1.3 = 15.6 gives 15.
		f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		if (chrMnemonic != ' ') {
			item.setMnemonic(chrMnemonic);
		}
		// The action's name is the literal "title"; the item text stays the title passed in.
		Action action = new AbstractAction("title") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				JCheckBoxMenuItem source = (JCheckBoxMenuItem)e.getSource();
				if (fieldName != null) {
					try {
						Field f = Look.class.getField(fieldName);
						f.setBoolean(Look.class, source.getState());
					} catch (Exception e2) {
						MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile impostare il valore del campo " + fieldName + " sull'oggetto Look.", e2);
					}
				} else {
					try {
						Method method = ClientParameter.class.getMethod("set" + propertyN, boolean.class);
						method.invoke(clientParameter, source.getState());
					} catch (Exception e2) {
						MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il metodo set" + propertyN + " sulla classe ClientParameter.", e2);
					}
				}
				// Mirrors the new state into the other copy of the same setting. setState does not
				// fire an ActionEvent, so the copy's action does not run and the setting is not
				// written a second time.
				if (e.getSource() instanceof JCheckBoxMenuItem) {
					JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
					if (item == finestraDebugAttivaO) {
						if (finestraDebugAttivaV != null)
							finestraDebugAttivaV.setState(finestraDebugAttivaO.getState());
					} else if (item == finestraDebugAttivaV) {
						if (finestraDebugAttivaO != null)
							finestraDebugAttivaO.setState(finestraDebugAttivaV.getState());
					}
					if (item == richiediComunicazioneCifrataO) {
						if (richiediComunicazioneCifrataV != null)
							richiediComunicazioneCifrataV.setState(richiediComunicazioneCifrataO.getState());
					} else if (item == richiediComunicazioneCifrataV) {
						if (richiediComunicazioneCifrataO != null)
							richiediComunicazioneCifrataO.setState(richiediComunicazioneCifrataV.getState());
					}
					if (item == messaggiScorrevoliO) {
						if (messaggiScorrevoliV != null)
							messaggiScorrevoliV.setState(messaggiScorrevoliO.getState());
					} else if (item == messaggiScorrevoliV) {
						if (messaggiScorrevoliO != null)
							messaggiScorrevoliO.setState(messaggiScorrevoliV.getState());
					}
					if (item == previewOnScanO) {
						if (previewOnScanV != null)
							previewOnScanV.setState(previewOnScanO.getState());
					} else if (item == previewOnScanV) {
						if (previewOnScanO != null)
							previewOnScanO.setState(previewOnScanV.getState());
					}
					if (item == velaturaO) {
						if (velaturaV != null)
							velaturaV.setState(velaturaO.getState());
					} else if (item == velaturaV) {
						if (velaturaO != null)
							velaturaO.setState(velaturaV.getState());
					}
					if (item == indicazioneMenuSuccessiviO) {
						if (indicazioneMenuSuccessiviV != null)
							indicazioneMenuSuccessiviV.setState(indicazioneMenuSuccessiviO.getState());
					} else if (item == indicazioneMenuSuccessiviV) {
						if (indicazioneMenuSuccessiviO != null)
							indicazioneMenuSuccessiviO.setState(indicazioneMenuSuccessiviV.getState());
					}
					if (item == convertiMenuO) {
						if (convertiMenuV != null)
							convertiMenuV.setState(convertiMenuO.getState());
					} else if (item == convertiMenuV) {
						if (convertiMenuO != null)
							convertiMenuO.setState(convertiMenuV.getState());
					}
					if (item == righeLetturaMascheraO) {
						if (righeLetturaMascheraV != null)
							righeLetturaMascheraV.setState(righeLetturaMascheraO.getState());
					} else if (item == righeLetturaMascheraV) {
						if (righeLetturaMascheraO != null)
							righeLetturaMascheraO.setState(righeLetturaMascheraV.getState());
					}
					if (item == visuaDesDittaO) {
						if (visuaDesDittaV != null)
							visuaDesDittaV.setState(visuaDesDittaO.getState());
					} else if (item == visuaDesDittaV) {
						if (visuaDesDittaO != null)
							visuaDesDittaO.setState(visuaDesDittaV.getState());
					}
				}
				// Optional follow-ups run after the value is written: the repaint, the
				// deferred-change message, the top bar's ditta label and the split panel.
				if (repaint)
					repaint();
				if (msg != null)
					JOptionPane.showMessageDialog(context.getClientApplet(), msg);
				if (propertyN.equals("Aj6VisuaDescrizioneDitta")) {
					topBarAJ6.updateLabelDitta();
					topBarAJ6.invalidate();
					topBarAJ6.revalidate();
				}
				if (propertyN.equals("SplitAlwaysOn"))
					gestisciClickSplit(source.getState());
			}
		};
		item.addActionListener(action);
		return item;
	}

	/**
	 * Keeps both SplitAlwaysOn checkboxes in step with status, then applies it to the split panel
	 * on the event thread. Turning it on in AJ6 mode while the active program is a menu leaves the
	 * split panel unchanged, even though the checkboxes show it as on.
	 */
	public void gestisciClickSplit(final boolean status) {
		if (splitAlwaysOnO != null) {
			splitAlwaysOnO.setState(status);
		}
		if (splitAlwaysOnV != null) {
			splitAlwaysOnV.setState(status);
		}
		Programma prog = context.getProgrammaAttivo();
		if (status && Look.AJ6 && prog != null && prog.isMenu()) {
		} else {
			try {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						splittablePanel.setSplitAlwaysOn(status);
					}
				});
			} catch (Exception e1) {
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e1);
			}
		}
	}
	
	/**
	 * Creates a menu item with an optional 16 × 16 icon, resolved through
	 * ImageUtility.getABSPathImage and FrameInterfaccia's class. With no image, or a path that
	 * does not resolve, the item is text only. The font is scaled by the menu zoom factor, and ' '
	 * means no mnemonic.
	 */
	private JMenuItem creaJMenuItem(String text, String imgName, char chrMnemonic) {
		URL url = null;
		imgName = ImageUtility.getABSPathImage(imgName);
		if (imgName != null && imgName.length() > 0) {
			url = FrameInterfaccia.class.getResource(imgName);
		}
		JMenuItem item;
		if (url != null) {
			if (imgName.length() > 0) {
				Image img = Toolkit.getDefaultToolkit().getImage(url);
				Image newImg = ImageUtility.getScaledInstance(img, 16, 16, Image.SCALE_AREA_AVERAGING);
				ImageIcon imageIcon = new ImageIcon();
				imageIcon.setImage(newImg);
				item = new JMenuItem(text, imageIcon);
			} else {
				ImageIcon imageIcon = new ImageIcon();
				item = new JMenuItem(text, imageIcon);
			}
		} else {
			item = new JMenuItem(text);
		}
		Font f = item.getFont();
		f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		if (chrMnemonic != ' ') {
			item.setMnemonic(chrMnemonic);
		}
		return item;
	}
	
	/**
	 * Like creaJMenuItem, but for menus. LATERAL_POPUP gives a HorizontalMenu, the icon resolves
	 * against Constants' class, and font scaling is skipped while context is null. AJ6 menus are
	 * made opaque so that the UIManager background colours set by impostaColoriMenu are painted.
	 */
	private JMenu creaJMenu(String text, String imgName, char chrMnemonic, int type) {
		URL url = null;
		JMenu item;
		if (type == LATERAL_POPUP) {
			item = new HorizontalMenu(text); 
		} else {
			item = new JMenu(text);
		}
		if (imgName != null && imgName.length() > 0) {
			url = Constants.class.getResource(ImageUtility.getABSPathImage(imgName));
		}
		if (url != null) {
			if (imgName.length() > 0) {
				Image img = Toolkit.getDefaultToolkit().getImage(url);
				Image newImg = ImageUtility.getScaledInstance(img, 16, 16, Image.SCALE_AREA_AVERAGING);
				ImageIcon imageIcon = new ImageIcon();
				imageIcon.setImage(newImg);
				item.setIcon(imageIcon);
			} else {
				ImageIcon imageIcon = new ImageIcon();
				item.setIcon(imageIcon);
			}
		}
		if (context != null) {
			Font f = item.getFont();
			f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
			item.setFont(f);
		}
		if (chrMnemonic != ' ')
			item.setMnemonic(chrMnemonic);
		if (Look.AJ6) {
			item.setOpaque(true);
		}
		return item;
	}
	
	private void creaToolBars() {
		if (Look.AJ6) {
			creaToolBarsAJ6();
		} else {
			creaToolBarsAJ5();
		}
	}
	
	/**
	 * Builds both classic toolbars. jtbF gets Shift, F1..F12 and Enter, then its own set of
	 * navigation, edit, dashboard, help and exit buttons; jtb gets the same set on the second
	 * pass. In tablet mode, or with a forced height, both bars take the configured height, which
	 * the buttons read back for their size.
	 */
	private void creaToolBarsAJ5() {
		ClientParameter clientParameter = context.getClientParameter();
		JToolBar jtb = new JToolBar("Barra TastiFunzione");
		JToolBar jtbF = new JToolBar("Barra TastiFunzione");
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) {
			jtbF.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
			jtb.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
		}
		jtb.setFloatable(false);
		jtbF.setFloatable(false);
		String eti;
		creaToolButtonAJ5(jtbF, null, "S", "Shift", "", null, null);
		jtbF.addSeparator();
		keyFun[0] = creaToolButtonAJ5(jtbF,null,"F1","F1","",null,"F1");
		keyFun[1] = creaToolButtonAJ5(jtbF,null,"F2","F2","",null,"F2");
		keyFun[2] = creaToolButtonAJ5(jtbF,null,"F3","F3","",null,"F3");
		keyFun[3] = creaToolButtonAJ5(jtbF,null,"F4","F4","",null,"F4");
		keyFun[4] = creaToolButtonAJ5(jtbF,null,"F5","F5","",null,"F5");
		keyFun[5] = creaToolButtonAJ5(jtbF,null,"F6","F6","",null,"F6");
		keyFun[6] = creaToolButtonAJ5(jtbF,null,"F7","F7","",null,"F7");
		keyFun[7] = creaToolButtonAJ5(jtbF,null,"F8","F8","",null,"F8");
		keyFun[8] = creaToolButtonAJ5(jtbF,null,"F9","F9","",null,"F9");
		keyFun[9] = creaToolButtonAJ5(jtbF,null,"F10","F10","",null,"F10");
		keyFun[10] = creaToolButtonAJ5(jtbF,null,"F11","F11","",null,"F11");
		keyFun[11] = creaToolButtonAJ5(jtbF,null,"F12","F12","",null,"F12");
		jtbF.addSeparator();
		eti = "Invio";
		if (Look.AJ6)
			eti = "Inv";
		creaToolButtonAJ5(jtbF,null,eti,"ENTER","",null,"invio");
		jtbF.addSeparator();
		for (int i=0; i<2; i++) {
			JToolBar j;
			if (i == 0)
				j = jtbF;
			else
				j = jtb;
			creaToolButtonAJ5(j, "home.png", null, "HOM", "Home", null, "Home");
			creaToolButtonAJ5(j, "keyleft.png", null, "FLF", "Sinistra", null, "SinistraCampo");
			creaToolButtonAJ5(j, "keyright.png", null, "FRG", "Destra", null, "DestraCampo");
			creaToolButtonAJ5(j, "keyup.png", null, "FUP", "Su", null, "Su");
			creaToolButtonAJ5(j, "keydown.png", null, "FDN", "Giu", null, "Giu");
			creaToolButtonAJ5(j, "pgup.png", null, "PUP", "Pagina su", null, "PUP");
			creaToolButtonAJ5(j, "pgdown.png", null, "PDN", "Pagina giù", null, "PDN");
			j.addSeparator();
			creaToolButtonAJ5(j, "cut.png", null, "Taglia", "Taglia campo", null, "TagliaCampo");
			creaToolButtonAJ5(j, "copy.png", null, "Copia", "Copia", null, "Copia");
			creaToolButtonAJ5(j, "paste.png", null, "Incolla", "Incolla", null, "Incolla");
			
			j.addSeparator();
			// The dashboard button carries prgStart DASHBOARD, so it starts disabled with the
			// command CMD_DASHBOARD until setProgramOnOff enables it.
			creaToolButtonAJ5(j, "dashboard.png", null, "CMD", "Cruscotto", "DASHBOARD", null);
			creaToolButtonAJ5(j, "help.png", null, "^Z", "Help", null, "Control_Z");
			j.addSeparator();
			creaToolButtonAJ5(j, "exit.png", null, "END", "Fine", null, "END");
		}
		barraPulsanti = jtb;
		barraPulsantiEFun = jtbF;
	}

	/**
	 * AJ6 counterpart of creaToolBarsAJ5. It has ten function keys on a key-shaped background
	 * image, and an agenda button in place of dashboard and exit. When the height is forced it
	 * puts 2-pixel struts between buttons; the struts always go into jtbF, on both passes.
	 */
	private void creaToolBarsAJ6() {
		ClientParameter clientParameter = context.getClientParameter();
		JToolBar jtb = new JToolBar("Barra TastiFunzione");
		JToolBar jtbF = new JToolBar("Barra TastiFunzione");
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) {
			jtbF.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
			jtb.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
		}
		jtb.setFloatable(false);
		jtbF.setFloatable(false);
		String eti;
		creaToolButtonAJ6(jtbF, "keyempty.png", "S", "Shift", "", null, null);
		jtbF.addSeparator();
		for (int i=1; i<=10; i++) {
			keyFun[i-1] = creaToolButtonAJ6(jtbF, "keyempty.png", "F"+i, "F"+i, "", null, "F"+i);
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
		}
		jtbF.addSeparator();
		eti = "Invio";
		if (Look.AJ6)
			eti = "Inv";
		creaToolButtonAJ6(jtbF, "keyempty.png", eti, "ENTER", "", null, "invio");
		jtbF.addSeparator();
		for (int i=0; i<2; i++) {
			JToolBar j;
			if (i == 0)
				j = jtbF;
			else
				j = jtb;
			creaToolButtonAJ6(j, "home.png", "", "HOM", "Home", null, "Home");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyleft.png", "", "FLF", "Sinistra", null, "SinistraCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyright.png", "", "FRG", "Destra", null, "DestraCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyup.png", "", "FUP", "Su", null, "Su");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keydown.png", "", "FDN", "Giu", null, "Giu");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "pgup.png", "", "PUP", "Pagina su", null, "PUP");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "pgdown.png", "", "PDN", "Pagina giù", null, "PDN");
			j.addSeparator();
			creaToolButtonAJ6(j, "cut.png", "", "Taglia", "Taglia campo", null, "TagliaCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "copy.png", "", "Copia", "Copia", null, "Copia");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "paste.png", "", "Incolla", "Incolla", null, "Incolla");
			j.addSeparator();
			creaToolButtonAJ6(j, "help.png", "", "^Z", "Help", null, "Control_Z");
			j.addSeparator();
			// The agenda button is the one program button that creaToolButtonAJ6 leaves enabled
			// from the start.
			creaToolButtonAJ6(j, "keyspillo.png", "", "CMD", "Agenda scadenze", "AGENDASCA", null);
			j.addSeparator();
		}
		barraPulsanti = jtb;
		barraPulsantiEFun = jtbF;
	}

	
	/*
	 * Crea un toolbutton grafico AJ5
	 */
	public JButton creaToolButtonAJ5(JToolBar jtb, String imgName, String etichetta, 
			String comando, String toolTip, String prgStart, String etichettaTastoAzione)
	{
		ClientParameter clientParameter = context.getClientParameter();
		
		// Height is 24 unless tablet mode or a forced height applies, in which case the toolbar's
		// preferred height is used. An icon is scaled to 8 pixels less on each side, so a height
		// of 40 gives a 32 × 32 icon in a button at most 40 × 40.
		int height = 24;
		if ( (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) && jtb != null)
		{
			Dimension dim = jtb.getPreferredSize();
			height = (int) dim.getHeight();
		}
		URL url = null;
		if (imgName != null)
			url = Constants.class.getResource(ImageUtility.getABSPathImage(imgName));

		JButton button;
		if (url == null)
			button = new JButton(etichetta);
		else
		{
			Image imgOri = null;
			imgOri = Toolkit.getDefaultToolkit().getImage(url);
			int pxlVuoti = 8;
			Image newImg = ImageUtility.getScaledInstance(imgOri, height - pxlVuoti, height - pxlVuoti,
					Image.SCALE_AREA_AVERAGING);

			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
			button = new JButton(imageIcon);
		}
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced() )
		{
			button.setAlignmentY(Component.CENTER_ALIGNMENT);
			if (imgName != null)
				button.setMaximumSize(new Dimension(height, height));
			else
				button.setMaximumSize(new Dimension(
						button.getPreferredSize().width, height));
		}

		// A program button gets the command comando_prgStart and a ButtonCmdAction, starts
		// disabled, and is recorded for setProgramOnOff. Other buttons use comando as their
		// command.
		if (prgStart == null)
		{
			button.setActionCommand(comando);
		} else
		{
			button.setActionCommand(comando + "_" + prgStart);
			button.addActionListener(new ButtonCmdAction(context, prgStart));
			button.setEnabled(false);
			if (lastIndToolButton < MAX_TOOL_BUTTON)
				vettToolButton[lastIndToolButton++] = button;
		}
		button.setFocusable(false);

		TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
		// The matching TastiAttiviAxis action is attached when one exists. Otherwise this panel's
		// actionPerformed is the listener, and that is where the Shift command is handled. toolTip
		// must be non-null.
		AbstractAction aa = tastiAttiviAxis.getAbstractAction(etichettaTastoAzione);
        if (aa != null) {
        	button.addActionListener(aa);
        }
        else
		button.addActionListener(this);
		if (toolTip.length() > 0)
			button.setToolTipText(toolTip);

		if (jtb != null)
			jtb.add(button);

		// The button starts with the empty 5-pixel border; ButtonMouseListener receives all three
		// borders for hover and press.
		button.setBorder(bExited);
		ButtonMouseListener buttonMouseListener = new ButtonMouseListener(context, button, bEntered, bPressed, bExited);
		button.addMouseListener(buttonMouseListener);
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * AJ6 variant of creaToolButtonAJ5. The image comes from the jar via getJARImage and is drawn
	 * behind the centred label. It is scaled to the full height and doubled in width for the Fine
	 * button, so a height of 24 gives 48 × 24. A button built with no toolbar in tablet mode uses
	 * the default tablet height. MetalButtonUI replaces the globally registered JclientButtonUI,
	 * and only the AGENDASCA program button starts enabled.
	 */
	public JButton creaToolButtonAJ6(JToolBar jtb, String imgName, String etichetta, 
			String comando, String toolTip, String prgStart, String etichettaTastoAzione)
	{
		ClientParameter clientParameter = context.getClientParameter();
		
		int height = 24;
		if ( ( clientParameter.isTabletMode()  || clientParameter.isToolbarHeightForced() ) && jtb != null)
		{
			Dimension dim = jtb.getPreferredSize();
			height = (int) dim.getHeight();
		}
		// A button created without a toolbar in tablet mode has no toolbar height to copy, so it
		// uses the default tablet toolbar height.
		if (jtb == null && clientParameter.isTabletMode())
			height = Constants.DEFAULT_TABLET_TOOLBAR_HEIGHT;
		Image imgOri = null;
		if (imgName != null)
			imgOri = ImageUtility.getJARImage(imgName);

		JButton button;
		if (imgOri == null)
			button = new JButton(etichetta);
		else
		{
			int zoomW = 1;
			if (toolTip.equals("Fine"))
				zoomW = 2;
			int pxlVuoti = 0;
			Image newImg = ImageUtility.getScaledInstance(imgOri, (height - pxlVuoti) * zoomW, height - pxlVuoti, Image.SCALE_AREA_AVERAGING);

			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
			button = new JButton(etichetta, imageIcon);
		}
		if (Look.AJ6)
		{
			button.setUI(new MetalButtonUI());
			button.setBorderPainted(true);
		}

		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		// The label font is 12 points in tablet mode and 10 otherwise.
		if (clientParameter.isTabletMode())
			button.setFont(button.getFont().deriveFont(12.f));
		else
			button.setFont(button.getFont().deriveFont(10.f));
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced() )
		{
			button.setAlignmentY(Component.CENTER_ALIGNMENT);
			button.setMaximumSize(new Dimension(height + 1, height + 1));
		}

		if (prgStart == null)
		{
			button.setActionCommand(comando);
		} else
		{
			button.setActionCommand(comando + "_" + prgStart);
			button.addActionListener(new ButtonCmdAction(context, prgStart));
			if (!prgStart.equals("AGENDASCA"))
				button.setEnabled(false);
			if (lastIndToolButton < MAX_TOOL_BUTTON)
				vettToolButton[lastIndToolButton++] = button;
		}
		button.setFocusable(false);

		TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
		AbstractAction aa = tastiAttiviAxis.getAbstractAction(etichettaTastoAzione);
        if (aa != null) {
        	button.addActionListener(aa);
        }
        else
		button.addActionListener(this);
		if (toolTip.length() > 0)
			button.setToolTipText(toolTip);

		if (jtb != null)
			jtb.add(button);

		button.setBorder(bExited);
		ButtonMouseListener buttonMouseListener = new ButtonMouseListener(context, button, bEntered, bPressed, bExited);
		button.addMouseListener(buttonMouseListener);
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * Removes every font radio item from the list, its group and the menu; the search item and the
	 * separator stay.
	 */
	public void deleteAllFontMenu()
	{
		JMenuItem item = null;
		while (vectorFontMenu.size() > 0)
		{
			item = vectorFontMenu.get(0);
			vectorFontMenu.remove(item);
			groupFont.remove(item);
			fontMenu.remove(item);
		}
	}

	public void destroy()
	{
		// Asks the session to save its connections and positions; nothing else is released here.
		sessione.saveConnectionsAndPositions();
	}

	/**
	 * Returns the text of the first selected item, or Monospaced when none is selected or the list
	 * is empty.
	 */
	public String getSelectedFontName()
	{
		JRadioButtonMenuItem tmp;
		for (int i = 0; i < vectorFontMenu.size(); i++)
		{
			tmp = (JRadioButtonMenuItem) vectorFontMenu.get(i);
			if (tmp.isSelected())
			{
				return tmp.getText();
			}
		}
		return "Monospaced"; // font di default
	}

	/**
	 * Checks the horizontal list before the vertical one and returns the first selected name, or
	 * Monospaced when neither has one.
	 */
	public String getSelectedLabelFontName()
	{
		JRadioButtonMenuItem tmp;
		ArrayList<JMenuItem> vectorLabelFontMenu;
		for (int j = 0; j < 2; j++)
		{
			if (j == 0)
				vectorLabelFontMenu = vectorLabelFontMenuO;
			else
				vectorLabelFontMenu = vectorLabelFontMenuV;
			for (int i = 0; i < vectorLabelFontMenu.size(); i++)
			{
				tmp = (JRadioButtonMenuItem) vectorLabelFontMenu.get(i);
				if (tmp.isSelected())
				{
					return tmp.getText();
				}
			}
		}
		return "Monospaced"; // font di default
	}

	public String getSelectedFieldFontName()
	{
		JRadioButtonMenuItem tmp;
		ArrayList<JMenuItem> vectorFieldFontMenu;
		for (int j = 0; j < 2; j++)
		{
			if (j == 0)
				vectorFieldFontMenu = vectorFieldFontMenuO;
			else
				vectorFieldFontMenu = vectorFieldFontMenuV;
			for (int i = 0; i < vectorFieldFontMenu.size(); i++)
			{
				tmp = (JRadioButtonMenuItem) vectorFieldFontMenu.get(i);
				if (tmp.isSelected())
				{
					return tmp.getText();
				}
			}
		}
		return "Monospaced"; // font di default
	}

	public void deleteMessageOnStatusBar()
	{
		statusBar.delMessage();
	}

	public void showPermanentMessageOnStatusBar(String mess)
	{
		statusBar.showPermanentMessage(mess);
	}

	public void showMessageOnStatusBar(String mess, int delay)
	{
		statusBar.showMessage(mess, delay);
	}

	public void aggiornaStatusBarView()
	{
		statusBar.aggiornaView();
	}

	private boolean isFinished()
	{
		return isFinished;
	}

	public void menuCanceled(MenuEvent e)
	{
	}

	public void menuDeselected(MenuEvent e)
	{
	}

	/**
	 * Recomputes item states each time one of the listened menus opens, whichever copy (O or V)
	 * opened. The null checks cover copies that the current layout does not build.
	 */
	public void menuSelected(MenuEvent e)
	{
		Object source = e.getSource();

		if (source == utilitaOrizzontale || source == utilitaVerticale)
		{
			// Notes cannot be opened again while they are already open.
			if (context.getIsInNoteProgramma())
			{
				if (noteProgrammaO != null)
					noteProgrammaO.setEnabled(false);
				if (noteProgrammaV != null)
					noteProgrammaV.setEnabled(false);
			} else
			{
				if (noteProgrammaO != null)
					noteProgrammaO.setEnabled(true);
				if (noteProgrammaV != null)
					noteProgrammaV.setEnabled(true);
			}
		} else if (source == helpOrizzontale || source == helpVerticale)
		{
			Programma p = context.getProgrammaAttivo();

			// The help-keys item is usable only when the active program is a menu, and Info
			// maschera only when a named top-level mask exists.
			if (p != null && p.isMenu())
			{
				if (itemHelpTastiMenuO != null)
					itemHelpTastiMenuO.setEnabled(true);
				if (itemHelpTastiMenuV != null)
					itemHelpTastiMenuV.setEnabled(true);
			} else
			{
				if (itemHelpTastiMenuO != null)
					itemHelpTastiMenuO.setEnabled(false);
				if (itemHelpTastiMenuV != null)
					itemHelpTastiMenuV.setEnabled(false);
			}

			Maschera m = sessione.getMascheraTopLevel();

			if (m != null && m.getNome() != null)
			{
				if (infoMascheraO != null)
					infoMascheraO.setEnabled(true);
				if (infoMascheraV != null)
					infoMascheraV.setEnabled(true);
			} else
			{
				if (infoMascheraO != null)
					infoMascheraO.setEnabled(false);
				if (infoMascheraV != null)
					infoMascheraV.setEnabled(false);
			}
		} else if (source == modificaOrizzontale || source == modificaVerticale)
		{
			// Cut needs a field in input. Copy needs that field or a non-empty selection
			// rectangle. Paste needs plain text on the system clipboard.
			boolean cutEnabled = false;
			boolean copyEnabled = false;
			boolean pasteEnabled = false;

			if (sessione.getCampoInInput() != null)
			{
				cutEnabled = true;
				copyEnabled = true;
			}

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(ClientApplet.this);
			if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				pasteEnabled = true;
			}

			Rectangle rect = sessione.getSelectionMouseListener().getCurrentRect();
			if (rect != null && (rect.getWidth() > 0 || rect.getHeight() > 0))
			{
				copyEnabled = true;
			}

			if (tagliaMenuO != null)
				tagliaMenuO.setEnabled(cutEnabled);
			if (tagliaMenuV != null)
				tagliaMenuV.setEnabled(cutEnabled);
			if (copiaMenuO != null)
				copiaMenuO.setEnabled(copyEnabled);
			if (copiaMenuV != null)
				copiaMenuV.setEnabled(copyEnabled);
			if (incollaMenuO != null)
				incollaMenuO.setEnabled(pasteEnabled);
			if (incollaMenuV != null)
				incollaMenuV.setEnabled(pasteEnabled);
		}
	}

	public void setIsFinished(boolean value)
	{
		isFinished = value;
	}

	/**
	 * Must be called before init(), which reads parameters from this frame and, in the classic
	 * layout, sets the menu bar on it.
	 */
	public void setFrameInterfaccia(FrameInterfaccia frameInterfaccia)
	{
		this.frameInterfaccia = frameInterfaccia;
	}

	/**
	 * Renames every font search item to Ricrea elenco font...; the classic layout has one such
	 * item and AJ6 has four (label and field, O and V).
	 */
	public void setMenuAggiornaFont()
	{
		if (!Look.AJ6)
		{
			ricercaFont.setText("Ricrea elenco font...");
		} else
		{
			ricercaLabelFontO.setText("Ricrea elenco font...");
			ricercaLabelFontV.setText("Ricrea elenco font...");
			ricercaFieldFontO.setText("Ricrea elenco font...");
			ricercaFieldFontV.setText("Ricrea elenco font...");
		}
	}

	public void setTitle(String title)
	{
		context.getFrameInterfaccia().setTitle(title);
	}

	// Richiede il focus sul campo o sulla maschera in input (massimo qualche tentativo)
	public boolean richiediFocus()
	{
		// Requests focus on the input field or, failing that, on the input mask, then checks the
		// focus owner. It stops on success or after the sixth try, sleeping 50 ms after each try,
		// so it blocks for up to about 300 ms and returns true either way. With neither a field
		// nor a mask, a null focus owner counts as success.
		boolean ripeti = true;
		int count = 0;
		while (ripeti)
		{
			Sessione sessione = context.getSessione();
			JComponent componente = (JComponent) sessione.getCampoInInput();
			Component compFocusOwner;
			if (componente != null)
			{
				componente.requestFocusInWindow();
				componente.requestFocus(false);
			} else
			{
				componente = sessione.getMascheraInInput();
				if (componente != null)
				{
					componente.requestFocusInWindow();
					componente.requestFocus(false);
				}
			}
			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			compFocusOwner = fm.getFocusOwner();
			if (compFocusOwner == componente)
				ripeti = false;
			count++;
			if (count > 5)
				ripeti = false;
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
			}
		}
		return true;
	}

	// Indica se mostrare il messaggio di uscita
	public boolean showExitMessage()
	{
		if (isFinished())
			return false;
		else
			return true;
	}

	// Abilita o disabilita i pulsanti dei programmi nella toolbar
	public void setProgramOnOff(String program, boolean state)
	{
		// Enables the toolbar buttons whose command is CMD_ followed by the program name, for
		// example CMD_DASHBOARD; each change is queued on the event thread. DASHBOARD, AGENDASCA
		// and GEOVISTA also drive the matching AJ6 panel buttons.
		for (int i = 0; i < lastIndToolButton; i++)
		{
			final JButton jButton = vettToolButton[i];
			String action = jButton.getActionCommand();
			if (action != null && action.equals("CMD_" + program))
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						jButton.setEnabled(state);
					}
				});
		}
		if (Look.AJ6 && program.equals("DASHBOARD"))
			cruscotto.setButtonState(state);

		if (Look.AJ6 && program.equals("AGENDASCA"))
			agendaScadenzePan.setButtonEnabled(state);

		if (Look.AJ6 && program.equals("GEOVISTA"))
			geovistaPan.setButtonEnabled(state);
	}

	// In modalita' tablet riporta il focus sul campo in input se nessun componente lo possiede
	public void mouseClicked(MouseEvent e)
	{
		if (context.getClientParameter().isTabletMode())
		{
			MasInputField campo = context.getSessione().getCampoInInput();
			if (campo != null)
			{
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				Component compFocusOwner = fm.getFocusOwner();
				Component compPermFocusOwner = fm.getPermanentFocusOwner();
				if (compFocusOwner == null && compPermFocusOwner == null)
				{
					JComponent jc = (JComponent) campo;
					jc.requestFocusInWindow();
					jc.requestFocus(false);
				}
			}
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
	}

	/**
	 * A font given here is applied first and then scaled by the menu zoom factor, so a 12-point
	 * font with factor 1.5 becomes 18. Every radio item gets this panel as a listener, so
	 * actionPerformed's list lookups run for it as well as its own action.
	 */
	private JRadioButtonMenuItem creaJRadioButtonMenuItem(String name, boolean selected, Font font)
	{
		JRadioButtonMenuItem item;
		item = new JRadioButtonMenuItem(name);
		item.setSelected(selected);
		if (font != null)
			item.setFont(font);
		Font f = item.getFont();
		f = new Font(f.getName(), f.getStyle(), (int) (f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		item.addActionListener(this);
		return item;
	}

	public StatusBar getStatusBar()
	{
		return statusBar;
	}

	public JSlidingLabel getJSlidingLabel()
	{
		return statusBar.getJSlidingLabel();
	}

	public SplittablePanel getSplittablePanel()
	{
		return splittablePanel;
	}

	/**
	 * Available only in AJ6 mode, where preferitiEUltimiVis is created.
	 */
	public ButtonPanelInterface getPannelloPreferiti()
	{
		return preferitiEUltimiVis.getPreferiti();
	}

	public ButtonPanelInterface getPannelloUtlimiVisitati()
	{
		return preferitiEUltimiVis.getUtlimiVisitati();
	}

	public ButtonPanelInterface getPannelloSchedulatoreMenu()
	{
		return schedulatorePan;
	}

	public TopBarAJ6 getTopBarAJ6()
	{
		return topBarAJ6;
	}

	public FloatingPanel getCruscottoPanel()
	{
		return cruscotto;
	}

	public void setTrovaPrecedenteEnabled(boolean status)
	{
		trova.setTrovaPrecedenteEnabled(status);
	}

	public void setFiltroEnabled(boolean status, String tip)
	{
		trova.setElencoEnabled(status, tip);
	}
}
