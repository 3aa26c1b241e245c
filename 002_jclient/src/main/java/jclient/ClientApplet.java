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

public class ClientApplet extends javax.swing.JPanel implements java.awt.event.ActionListener, javax.swing.event.MenuListener, java.awt.event.MouseListener {

	private static final int DOWN_POPUP = 0;
	private static final int LATERAL_POPUP = 1;

	private Sessione sessione1;

	private StatusBar statusBar;

	private JSlidingMenuPanelPreferitiUltimiVisitati preferitiEUltimiVis; // Pannello Preferiti e ultimi visitati
	private JSlidingMenuPanelTrova trova; // Pannello Trova

	private JSlidingMenuPanelImpostazioni impostazioniPan; // Pannello Impostazioni
	private JSlidingMenuPanelF1 f1Pan; // Pannello F1
	private JSlidingMenuPanelAgendaScadenze agendaScadenzePan; // Pannello Agenda
																// Scadenze
	private JSlidingMenuPanelGeovista geovistaPan; // Pannello Geovista
	private JSlidingMenuPanelSchedulatore schedulatorePan; // Pannello Schedulatore

	private ArrayList<JSlidingMenuPanel> vettorePannelliAJ6; // Lista di tutti i pannelli
																// AJ6

	private FloatingPanel cruscotto; // Pannello cruscotto AJ6

	private TopBarAJ6 topBarAJ6 = null;

	private TexturePanel pannelloTrama; // Pannello con effetto di trama sull'immagine di sfondo

	private JMenuItem tagliaMenuO = null;
	private JMenuItem tagliaMenuV = null;
	private JMenuItem copiaMenuO = null;
	private JMenuItem copiaMenuV = null;
	private JMenuItem incollaMenuO = null;
	private JMenuItem incollaMenuV = null;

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

	private ArrayList<JMenuItem> vectorFontMenu = new ArrayList<>(50);

	private ArrayList<JMenuItem> vectorLabelFontMenuO = new ArrayList<>(50);
	private ArrayList<JMenuItem> vectorLabelFontMenuV = new ArrayList<>(50);

	private ArrayList<JMenuItem> vectorFieldFontMenuO = new ArrayList<>(50);
	private ArrayList<JMenuItem> vectorFieldFontMenuV = new ArrayList<>(50);

	private ArrayList<JMenuItem> vectorTemi = new ArrayList<>(20);

	private ArrayList<JMenuItem> vectorZoom = new ArrayList<>(20);

	private ArrayList<JMenuItem> vectorArrotondamentoBordi = new ArrayList<>(15);

	private ArrayList<JMenuItem> vectorBarraPulsanti = new ArrayList<>(4);

	private ArrayList<JMenuItem> vectorVisuaMenu = new ArrayList<>(4);

	private ArrayList<JMenuItem> vectorAreaBordo = new ArrayList<>(6);

	private ArrayList<JMenuItem> vectorSottolineaturaCampo = new ArrayList<>(8);

	private ArrayList<JMenuItem> vectorStileBottoni = new ArrayList<>(3);

	private ArrayList<JMenuItem> vectorIndicazioneSf1 = new ArrayList<>(10);

	private ArrayList<JMenuItem> vectorPuntiniFixed = new ArrayList<>(6);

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

	private JButton[] keyFun = null;

	private boolean shiftPremuto = false;

	private Border bEntered = null;

	private Border bExited = null;

	private Border bPressed = null;

	private FrameInterfaccia frameInterfaccia = null;

	private boolean isFinished = false;

	private SplittablePanel splittablePanel;


	/**
	 * Fixed capacity for vettToolButton; nothing here checks lastIndToolButton against it.
	 */
	private static final int MAX_TOOL_BUTTON = 50;

	private JButton[] vettToolButton = new JButton[MAX_TOOL_BUTTON];

	private int lastIndToolButton = 0;

	private static final long serialVersionUID = 1L;

	private SharedObjects context; // Parametri e oggetti da condividere tra tutti
									// gli altri package

	private static String[] start_arguments;

	/**
	 * Each row is option, value type, description; init() reads only the option names, and
	 * "ignored" options are still passed on with the value returned for them.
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
	 * New menus go in before Bielle and Help: those two are removed and added back after bpm, so
	 * they always stay last on each bar.
	 */
	public void addNewMenu(ButtonPanelMenu bpm) {
		if (Look.AJ6) {
			barraMenuVerticale.remove(bielleVerticale);
			barraMenuVerticale.remove(helpVerticale);
			barraMenuVerticale.add(bpm);
			barraMenuVerticale.add(bielleVerticale);
			barraMenuVerticale.add(helpVerticale);
			// The vertical bar exists only in AJ6 mode; the horizontal bar is always updated.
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
	 * The red colouring is never reverted here; once set it stays after the alert clears. Only
	 * direct children of the horizontal bar are recoloured.
	 */
	public void updateAllertaJclient() {
		Sessione s = context.getSessione();
		if (s != null) {
			if (s.isAllertaJclient()) {
				barraMenuOrizzontale.setBackground(Color.RED);
				barraPulsanti.setBackground(Color.red);
				barraPulsantiEFun.setBackground(Color.red);
				Component[] elencoComponenti = barraMenuOrizzontale.getComponents();

				for (int i = 0; i < elencoComponenti.length; i++) {
					Component componente = elencoComponenti[i];
					componente.setBackground(Color.red);
				}

			}
		}
	}

	/**
	 * Does nothing outside AJ6 mode or before init() has built the panel list.
	 */
	public void hideSlidingPanels(boolean allPanels) {
		// Il metodo nasconde tutti i pannelli AJ6
		// Se "allPanels" è true allora vengono nascosti anche i pannelli delle
		// impostazioni
		if (Look.AJ6 && vettorePannelliAJ6 != null) {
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
		super();
		this.context = context;
		// In AJ6 mode the panel starts hidden, so it is not shown half built during init().
		if (Look.AJ6) {
			this.setVisible(false);
		}
	}

	// Costruttore
	public ClientApplet() {
		// Without a context, init() builds its own context and reads the parameters through
		// frameInterfaccia.
		this((SharedObjects) null);
	}

	/**
	 * Removing a menu that is not on the bar is harmless for a Swing Container.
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

	public void init() {
		try {
			javax.swing.UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (Exception e) {
			MyLogger.log(ClientApplet.class.getName(), Level.SEVERE, null, e);
		}

		// Recupero oggetto con i parametri di configurazione
		ClientParameter clientParameter = null;

		if (context != null) {
			clientParameter = context.getClientParameter();
		}

		// A ClientParameter already in the shared context means the connection is in place, so the
		// whole setup and connection block is skipped; otherwise a new context replaces the one
		// passed in.
		if (clientParameter == null) {
			context = new SharedObjects();
			JUtility.setContext(context);

			int ind = 0;

			// Sized for every option with a value (two slots each) plus 10 spare slots; the
			// numbered -PARAM_CONF_n entries all share this margin, so more than about a dozen of
			// them would overflow the array.
			String[] vettArg = new String[parameterInfo.length * 2 + 10];

			for (int i = 0; i < parameterInfo.length; i++) {
				// The table entry -PARAM_CONF_XX is a template, never a real option name; it is
				// expanded here into numbered parameters.
				if (parameterInfo[i][0].startsWith("-PARAM_CONF_XX")) {
					int indiceConf = 0;
					String v;

					// Reads -PARAM_CONF_0, -PARAM_CONF_1, ... in sequence and stops at the first
					// missing or empty value; an empty value is still copied into the arguments
					// before the loop ends, while a gap in the numbering hides every later entry.
					do {
						// frameInterfaccia is only read here and never assigned in this class, so
						// init() relies on it being set before it runs whenever the context
						// carries no ClientParameter.
						v = frameInterfaccia.getParameter("-PARAM_CONF_" + indiceConf);

						if (v != null) {
							vettArg[ind++] = "-PARAM_CONF_" + indiceConf;
							vettArg[ind++] = v;
						}
						indiceConf++;
					} while (v != null && v.length() > 0);
				} else {
					String v = frameInterfaccia.getParameter(parameterInfo[i][0]);

					if (v != null) {
						vettArg[ind++] = parameterInfo[i][0];
						vettArg[ind++] = v;
					}
				}
			}

			// Trims the buffer to the options actually found, so valutaParametriMain never
			// receives null slots.
			String[] args = new String[ind];
			for (int i = 0; i < ind; i++) {
				args[i] = vettArg[i];
			}

			clientParameter = new ClientParameter(context);
			valutaParametriMain(args, clientParameter); // si creano i parametri di
														// configurazione in modo da
														// passarli al
														// CommunicationSocket

			context.setClientParameter(clientParameter);
			// Common parameters are loaded before the connection is opened; load() and the command
			// line overrides run only after the initial handshake succeeds, so command line values
			// win over the loaded ones.
			clientParameter.loadCommon(); // Recupero parametri già comuni ai thread

			// Apertura connessione al server
			try {
				CommunicationSocket communicationSocket = new CommunicationSocket(clientParameter);
				communicationSocket.openConnection();
				communicationSocket.doInitialConnection();

				clientParameter.load();

				clientParameter.applicaParametriLineaComando();

				context.setCommunicationSocket(communicationSocket);
			} catch (Exception e) {
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog(null,
						"Collegamento al server fallito\n\n" + "Server: "
								+ clientParameter.getServerColloquio() + "\n" + "Porta: "
								+ clientParameter.getPortaColloquio() + "\n" + "Ambiente: "
								+ clientParameter.getAmbiente() + "\n" + e.getMessage(),
						"Errore", JOptionPane.ERROR_MESSAGE);
				// Any connection failure ends the process after the dialog, so the code below may
				// assume the context holds a CommunicationSocket.
				System.exit(0);
			}

			if (context.getInfoDownloadedFiles() == null) {
				InfoDownloadedFiles infoDownloadedFiles = new InfoDownloadedFiles(context);
				context.setInfoDownloadedFiles(infoDownloadedFiles);
			}

		}

		// Avvio del download audio
		AudioDownloader ad = new AudioDownloader(context);
		ad.start();

		if (Look.AJ6) {
			JclientButtonUI.context = context;
			// Must precede the creation of any JButton, because the UI delegate is chosen when
			// each button is built.
			UIManager.put("ButtonUI", JclientButtonUI.class.getName());
		}

		impostaColoriMenu();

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
		// Width and height are taken separately, so the result can combine the widest menu with
		// the tallest one; the floor is 100x30, e.g. preferred sizes 80x20 and 120x25 give 120x30
		// for all five.
		int i, mW = 0, mH = 0;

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

		sessione1 = new Sessione(context);
		context.setSessione(sessione1);
		context.setClientApplet(this); // Riferimento di ClientApplet nel context per
										// permettere ad altri moduli di accedere agli
										// oggetti del menu

		if (Look.AJ6) {
			context.setFontMenuAJ6("/jclient/immagini_AJ6/fontMenu.ttf");
		}
		// Creo panello con effetto di trama sull'immagine di sfondo
		java.awt.Container contentPane = frameInterfaccia.getContentPane();

		pannelloTrama = new TexturePanel(context);
		contentPane.add(pannelloTrama);

		pannelloTrama.setLayout(new BorderLayout());

		Border r = null, l = null, v = null;

		r = BorderFactory.createRaisedBevelBorder();
		l = BorderFactory.createLoweredBevelBorder();

		v = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		bEntered = BorderFactory.createCompoundBorder(r, v);

		bExited = BorderFactory.createEmptyBorder(5, 5, 5, 5);

		bPressed = BorderFactory.createCompoundBorder(l, v);

		if (!Look.AJ6) {
			sessione1.setImmagineSfondoFinestraDitta(clientParameter.getTemaCorrente());
		}

		splittablePanel = new SplittablePanel(context);
		context.setSplittablePanel(splittablePanel);
		sessione1.setSplittablePanel(splittablePanel);
		// The active keys need the splittablePanel already bound to the session, so this call must
		// stay after setSplittablePanel.
		sessione1.createTastiAttiviAxis(); // Creazione dei tasti attivi, dopo aver legato
											// lo splittablePanel alla Sessione

		statusBar = new StatusBar(context, context.getCommunicationSocket()
				.isCipherComunication());

		sessione1.setMaxVettoreComandi(clientParameter.getBufferCapacity());

		layeredPaneAJ6 = new LayeredPaneAJ6(context);
		context.setLayeredPaneAJ6(layeredPaneAJ6); // La inserisco nel context
		layeredPaneAJ6.setName("layeredPaneAJ6");

		// With a null layout every child needs explicit bounds; nothing is sized automatically.
		layeredPaneAJ6.setLayout(null); // Serve per posizionare i controlli via codice
		// Layer 0 keeps the main panel beneath all the sliding panels, which use higher layers.
		layeredPaneAJ6.add(splittablePanel, Integer.valueOf(0));
		splittablePanel.setBorder(null);
		// Fine Creo panello con effetto di trama sull'immagine di sfondo

		creaMenu(); // Creo il Menu delle applicazioni

		if (Look.AJ6) {
			vettorePannelliAJ6 = new ArrayList<>(10);

			geovistaPan = new JSlidingMenuPanelGeovista(context, 0, 10, 4, 8);
			vettorePannelliAJ6.add(geovistaPan);

			geovistaPan.setButtonEnabled(false);

			preferitiEUltimiVis = new JSlidingMenuPanelPreferitiUltimiVisitati(context, 0,
					8, 20, 12);
			vettorePannelliAJ6.add(preferitiEUltimiVis);

			trova = JSlidingMenuPanelTrova.create(context, 0, 16, 20, 6);
			vettorePannelliAJ6.add(trova);

			impostazioniPan = new JSlidingMenuPanelImpostazioni(context,
					barraMenuVerticale, 0, 0, 20, 12);
			vettorePannelliAJ6.add(impostazioniPan);

			f1Pan = new JSlidingMenuPanelF1(context, 0, 20, 4, 4);
			vettorePannelliAJ6.add(f1Pan);

			agendaScadenzePan = new JSlidingMenuPanelAgendaScadenze(context, 0, 18, 4, 4);
			vettorePannelliAJ6.add(agendaScadenzePan);

			schedulatorePan = new JSlidingMenuPanelSchedulatore(context, 0, 10, 20, 12);
			vettorePannelliAJ6.add(schedulatorePan);

			topBarAJ6 = new TopBarAJ6(context);

			downloadLogoAJ6();

			cruscotto = new FloatingPanel(context, "cruscotto.png"); // Pannello flottante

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
			setPannelloTrovaVisibile(false); // Default nascosto
			setPannelloPreferitiEUltimiVisitatiVisibile(false); // Default nascosto
			// Runs after every panel is in vettorePannelliAJ6 and on the layered pane, so the
			// theme reaches all of them.
			applicaTemaPannelliAJ6();
		}

		if (Look.AJ6) {
			pannelloTrama.add(topBarAJ6, BorderLayout.NORTH);
		}

		pannelloTrama.add(layeredPaneAJ6, BorderLayout.CENTER);
		pannelloTrama.add(statusBar, BorderLayout.SOUTH);

		creaToolBars();
		aggiornaBarraPulsanti();

		addFocusListener(new AppletFocusListener(sessione1));
	}

}
