package jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.logging.Level;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.download.DownloaderListener;
import jclient.slidingMessage.LookForLocalMessageThread;
import jclient.slidingMessage.LookForWebMessageThread;
import jclient.slidingMessage.MessageQueue;
import jclient.slidingMessage.MessageSchedulator;
import jclient.slidingMessage.MessageShowThread;
import jclient.utility.ImageUtility;
import jclient.utility.MyKey;
import jclient.utility.MyLogger;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import jclient.buttonPanel.ButtonPanelFrame;
import jclient.buttonPanel.ButtonPanelMascheraInside;
import jclient.buttonPanel.ButtonPanelMenu;
import jclient.buttonPanel.ButtonPanelSplit;
import jclient.buttonPanel.ButtonPanelSplitNested;
import jclient.download.BitmapDownloader;
import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.download.FileDownloader;
import jclient.help.HelpHTMLWorker;
import jclient.upload.FileUploader;
import jclient.upload.HTTPVisualizzaEFattura;
import jclient.utility.FileUtility;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.FontMetrics;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import javax.swing.JPanel;
import jclient.temi.Tema;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimerTask;
import jclient.download.GetRemoteImage;

/**
 * Sessione del client: contiene le maschere aperte, i pannelli e i comandi
 * scambiati con AXIS.
 */
public final class Sessione extends JLayeredPane implements Runnable,
        KeyListener, DownloaderListener {

    /**
     * Two-letter codes of the server protocol. elaboraComando uses the CMD_ constants only for its
     * list of codes run without the event queue; elaboraComando1 compares the literal strings, so
     * renaming or changing a constant here does not change which branch handles a command.
     */
    private static final String CMD_ADD_BOTTONE_TASTO_F = "ba";
    private static final String CMD_AVVIA_DA_SUFFISSO = "st";
    private static final String CMD_BELL = "bl";
    private static final String CMD_NOTE_PUT = "tp";
    private static final String CMD_COLORE_FOREGROND = "cf";
    private static final String CMD_CLEAR_MASCHERA = "cm";
    private static final String CMD_COMANDO_CLIENT = "cc";
    private static final String CMD_DOWNLOAD_FILE = "dw";
    private static final String CMD_DOWNLOAD_HELP = "dh";
    private static final String CMD_ELIMINA_MASCHERA = "dm";
    private static final String CMD_ELIMINA_TUTTE_MASCHERE = "da";
    private static final String CMD_EVIDENZIA_RIGA = "er";
    private static final String CMD_EVIDENZIA_STRINGA = "es";
    private static final String CMD_FIELD_ADD = "fa";
    private static final String CMD_FIELD_ATRB = "fb";
    private static final String CMD_FIELD_DEL = "fd";
    private static final String CMD_FIELD_INPUT = "fi";
    private static final String CMD_FIELD_PRINT = "fp";
    private static final String CMD_FIELD_SCROLL = "fs";
    private static final String CMD_FIXED_ADD = "xa";
    private static final String CMD_FIXED_DEL = "xd";
    private static final String CMD_GET_CARATTERE = "gc";
    /**
     * Print preference code: handled on the receive thread, because elaboraComando runs it
     * directly rather than through invokeLater.
     */
    public static final String CMD_INPUT_PRINT = "np";
    /**
     * Error message code, also run directly on the receive thread, so the dialog it opens holds up
     * the reading of further commands until it is closed.
     */
    public static final String CMD_MESSAGGIO_ERRORE = "he";
    public static final String CMD_MESSAGGIO_WARNING = "hw";
    private static final String CMD_NUOVA_MASCHERA = "nm";
    private static final String CMD_PRINTSCREEN = "ps";

    /**
     * Printer list sequence: "pi" creates a new empty PrinterSet, "pl" adds one named printer,
     * "pe" closes the list by adding the local system printers, and a later "np" shows the chooser
     * over that set.
     */
    private static final String CMD_PRINT_END_ELENCO = "pe";
    private static final String CMD_PRINT_ELEMENTO_ELENCO = "pl";
    private static final String CMD_PRINT_INIZIO_ELENCO = "pi";

    /**
     * Refresh request; the optional third argument set to 1 forces the mask to be always on top.
     */
    private static final String CMD_REFRESH_MASCHERA = "rf";

    /**
     * End of a program: pops it from the program stack and removes its masks and panels. Paired
     * with "ip", which pushes a program.
     */
    private static final String CMD_TERMINE_PROCESSO = "en";
    private static final String CMD_INIZIO_PROCESSO = "ip";
    /**
     * System information; its second token is one of the INFO_ codes below, which is why
     * INFO_NOMIGNOLO can share the text "nm" with CMD_NUOVA_MASCHERA without clashing.
     */
    private static final String CMD_SEND_INFO = "si";
    private static final String CMD_SETTA_BMP = "sb";
    private static final String CMD_DELETE_ALL_BMP = "db";
    private static final String CMD_UPLOAD_DIR = "ud";
    private static final String CMD_UPLOAD_FILE = "up";
    private static final String CMD_UPLOAD_URL = "uu";
    private static final String CMD_UPLOAD_SCAN = "us";
    /**
     * Turns a program on or off in the applet through setProgramOnOff.
     */
    private static final String CMD_PRG_ONOFF = "ro";

    /**
     * Sub-codes read after "si"; each updates one field of the active Programma and refreshes the
     * status bar only when the value really changes.
     */
    private static final String INFO_LICENZA_AXIS = "lc";
    private static final String INFO_USER_NAME = "ut";
    private static final String INFO_BASE_DATI = "bd";
    private static final String INFO_NOMIGNOLO = "nm";
    private static final String INFO_RS_DITTA = "dd";
    private static final String INFO_DITTA_NUMERO = "dn";
    /**
     * Restrictive menu level, stored in ClientParameter; a blank or missing value is stored as 0.
     */
    private static final String INFO_MENU_RESTRITTIVO = "mr";

    /**
     * Button panel codes. Each of these commands carries pid, an argument count and the panel
     * name, and the count decides how many of the optional tokens that follow are read.
     */
    private static final String PANNELLO_TENDINA = "te";
    private static final String PANNELLO_NUOVO = "pn";
    private static final String PANNELLO_RIMUOVI = "pr";
    private static final String PANNELLO_HIDE = "ph";
    private static final String PANNELLO_VISUALIZZA = "pv";
    private static final String PANNELLO_BOTTONE_AGGIUNGI = "pb";
    private static final String PANNELLO_BOTTONE_CANCELLA = "pc";
    private static final String PANNELLO_ABILITA = "pa";
    private static final String PANNELLO_DISABILITA = "pd";
    private static final String PANNELLO_BOTTONE_ON = "po";
    private static final String PANNELLO_BOTTONE_OFF = "pf";
    private static final String PANNELLO_TEXT = "tt";

    /**
     * Associate and detach a mask and a button panel; a missing panel or mask is reported in an
     * error dialog and the command stops.
     */
    private static final String PANNELLO_SU_MASCHERA = "pm";
    private static final String PANNELLO_SU_MASCHERA_TOGLI = "pt";

    /**
     * Separator add and remove on a named panel; both look the panel up with getButtonPanel first.
     */
    private static final String PANNELLO_SEPARAT_AGGIUNGI = "pj";
    private static final String PANNELLO_SEPARAT_CANCELLA = "pk";
    private static final String PANNELLO_BOTTONE_TOOLTIP = "pp";
    private static final String PANNELLO_BOTTONE_COLORE = "pu";
    private static final String PANNELLO_BOTTONE_SFONDO = "ts";
    private static final String PANNELLO_BOTTONE_TEXT = "px";
    /**
     * Freeze codes: each applies the given level (default 1) to every panel registered for the
     * pid.
     */
    private static final String PANNELLO_FREEZE = "py";
    private static final String PANNELLO_DEFREEZE = "pz";
    private static final String PANNELLO_FREEZE_NOT_VISIBLE = "pq";
    private static final String PANNELLO_DEFREEZE_NOT_VISIBLE = "pw";
    /**
     * Button icon type, mapped to an image by getButtonImageIcon.
     */
    private static final String PANNELLO_BUTTON_ICON = "pg";
    /**
     * Asks for the open or closed state of a drop-down panel; the answer goes straight back on the
     * socket as a "Gt|" line.
     */
    private static final String CMD_PANNELLO_GET_STATO_TENDINA = "gt";
    private static final String CMD_PANNELLO_TENDINA_CLICK = "tc";

    /**
     * Panels of type "Maschera": a rectangle of a mask that other button panels can be placed
     * into; kept in pidButtonPanmas.
     */
    private static final String CMD_PANMAS_NUOVO = "mn";
    private static final String CMD_PANMAS_AGGIUNGI = "mp";
    private static final String CMD_PANMAS_VISUALIZZA = "ms";
    private static final String CMD_PANMAS_RIMUOVI = "md";

    /**
     * Login and authentication run in their own threads, since they wait for a dialog to be closed
     * before answering the server.
     */
    private static final String CMD_LOGIN_CLIENT = "lg";
    private static final String CMD_AUTENTICAZIONE_CLIENT = "at";

    // Comandi notes
    private static final String CMD_INIZIO_ELENCO_NOTE = "ci";
    /**
     * Clipboard list sequence: "ci" starts an empty text, each "ca" appends a line, "ce" copies
     * the whole text to the clipboard.
     */
    private static final String CMD_ELEMENTO_NOTE = "ca";
    private static final String CMD_FINE_ELENCO_NOTE = "ce";

    // comandi audio
    private static final String CMD_AUDIO_PLAY = "au";

    /**
     * Shows a message with a percentage and answers the server with "Mb|pid|DONE" once show()
     * returns.
     */
    private static final String CMD_MESSAGGIO_BLOCCANTE = "mb";
    private static final String CMD_VISUALIZZA_FATTURA = "vf";

    /**
     * Client release string; getDetailedReleaseClient and getReleaseClient build their value from
     * the same literal rather than from this field.
     */
    private static final String releaseClient = "07.88";
    private static final String blIdent = "@#R " + releaseClient;

    // Oggetti che compongono la sessione
    private SelectionMouseListener selectionMouseListener = null;

    /**
     * Set from outside through setSplittablePanel; the getchar, input, end-of-program and split
     * panel paths all call it, so it must be set before those commands arrive.
     */
    private SplittablePanel splittablePanel;

    /**
     * Window positions; written out by saveConnectionsAndPositions when the session ends.
     */
    private FramePositions framePositions = new FramePositions();

    /**
     * Background threads feeding the sliding messages; initSlidingMessage stops the old ones
     * before starting replacements.
     */
    private LookForLocalMessageThread lflmt = null;
    private LookForWebMessageThread lfwmt = null;
    /**
     * Created in esegui and bound to the applet's sliding label; initSlidingMessage marks it ready
     * after restarting the source threads.
     */
    private MessageShowThread messageShowThread = null;
    /**
     * Static, so the preview setting is shared by every Sessione in the JVM; switched by the
     * PREVIEW_MESSAGES_ON and PREVIEW_MESSAGES_OFF client commands.
     */
    private static boolean previewMessage = false;

    // ArrayList nel quale e memorizzato l'insieme delle maschere che compongono
    // la schermata
    private ArrayList<Maschera> maschere = null;

    /**
     * True while setLayer moves a mask; the remove overrides read it so that the remove done
     * inside a layer change does not hide the mask.
     */
    private boolean cambioLivello = false;

    /**
     * Last bounds passed to setBounds. Starting at -1 makes the first call count as a size change,
     * so the font caches and mask bounds are computed at least once.
     */
    private int lastBoundPosX = -1;
    private int lastBoundPosY = -1;
    private int lastBoundMaxX = -1;
    private int lastBoundMaxY = -1;

    /**
     * Created by createTastiAttiviAxis and handed to every Maschera and MasField built here;
     * keyPressed iterates it, so it must exist before key events arrive.
     */
    private TastiAttiviAxis tastiAttivi = null;

    // campoInInput che viene evidenziato quando inputa dati
    private MasInputField campoInInput = null;

    /**
     * Created on demand by appendStringFrameDebug, and only in debug mode; run() closes it when
     * the session ends.
     */
    private FrameDebug frameDebug = null;

    /**
     * Created on demand the first time an e-mail address is sent by the server; later addresses
     * are appended to the same frame.
     */
    private FrameMail frameMail = null;

    /**
     * Insert or overwrite typing mode, flipped by switchReplaceMode; every change also refreshes
     * the status bar.
     */
    private boolean replaceMode = true;

    /**
     * Used only to size the initial capacity of the outgoing queue; the real limit is
     * maxVettoreComandi.
     */
    private static final int MAXBUFFERSIZE = 100;
    /**
     * Queue limit set by setMaxVettoreComandi. Its default of 0 makes addVettoreComandi refuse
     * every command until it is set.
     */
    private int maxVettoreComandi;

    /**
     * Commands waiting to be sent, oldest first; sendCommand takes from the front and
     * addVettoreComandi appends at the back. Starts with room for 1000 elements.
     */
    private ArrayList<Comando> vettoreComandiDaInviare = new ArrayList<Comando>(
            MAXBUFFERSIZE * 10);

    /**
     * Flag set from outside through setIsInInputDaBuffer and read back by isInInputDaBuffer.
     */
    private boolean inputDaBuffer = false;
    // Mantiene un puntatore all'ultima maschera inviata in Input
    private Maschera mascheraInInput = null;

    /**
     * Width in pixels of one grid column, recomputed in setBounds as width / 80; an 800 pixel wide
     * pane gives 10.0.
     */
    private double pixCol;// Quanti pixel
    /**
     * Height in pixels of one grid row, recomputed in setBounds as height / 24; a 480 pixel high
     * pane gives 20.0.
     */
    private double pixRow;// Per ogni riga colonna

    /**
     * Background images used only in the non-AJ6 look; setImmagineSfondoMenu and
     * setImmagineSfondoProgramma set them to null when the AJ6 look is active.
     */
    private Image immagineSfondoFinestraDitta = null;
    private Image immagineSfondoLogo = null;
    private Image immagineSfondoMenu = null;
    private Image immagineSfondoProgramma = null;

    /**
     * Size of both circular buffers of recent commands; the getComandi methods read them oldest
     * first.
     */
    public final int MAXARRAYCMDSIZE = 5;
    /**
     * Recent received commands, filled by addComandoRicevuto only when command logging is enabled.
     */
    private String[] arrayComandiRicevuti = new String[MAXARRAYCMDSIZE];
    private int lastIndexComandiRicevuti = 0;

    /**
     * Recent sent commands, filled by addComandoInviato under the same condition.
     */
    private String[] arrayComandiInviati = new String[MAXARRAYCMDSIZE];
    private int lastIndexComandiInviati = 0;

    /**
     * True once createExceptionLog has written LogException.txt successfully, false if writing
     * failed.
     */
    private boolean existException = false;

    /**
     * Timestamp stored and returned for other classes; nothing in this class changes it except the
     * setter.
     */
    private long lastPrintScreenAction = 0;

    /**
     * Null until the first "pi" command; "pl" and "pe" add to it and "np" hands it to
     * ChoosePrinter, so they rely on "pi" coming first.
     */
    private PrinterSet printerSet = null;

    /**
     * Filled on first use by getLocalDirectPrinterList and then kept for the rest of the session.
     */
    private ArrayList<LocalDirectPrinter> localDirectPrinterList = null;

    private MessageSchedulator messageSchedulator;
    private MessageQueue messageQueue;

    /**
     * Maps the RGB triples sent by the server to display colours; when it returns null the code
     * falls back to a plain Color with the same components.
     */
    private TrascodificaColore trascodificaColore;

    /**
     * Per-program log: when swLogProgramma is true, addComandoInviato also writes each sent
     * command to fileProgrammaLog. processIdStartLog holds the pid that opened the log, -1 when
     * none, and only one program can be logged at a time.
     */
    private boolean swLogProgramma = false;
    private int processIdStartLog = -1;
    private PrintWriter fileProgrammaLog = null;

    /**
     * Button panels by process id, in creation order; lookup by name takes the first match in that
     * list.
     */
    private HashMap<Integer, ArrayList<ButtonPanelInterface>> pidButtonPanel = new HashMap<Integer, ArrayList<ButtonPanelInterface>>(10);
    /**
     * Mask panels by process id, in creation order; "mn" adds to it and "md" removes from it.
     */
    private HashMap<Integer, ArrayList<ButtonPanelMaschera>> pidButtonPanmas = new HashMap<Integer, ArrayList<ButtonPanelMaschera>>(10);

    /**
     * Parallel to vettButtonImageName: the image at index i belongs to the file name at index i,
     * and getButtonImageIcon relies on that pairing.
     */
    private Image[] vettButtonImageIcon = new Image[17];
    private String[] vettButtonImageName = new String[18];
    /**
     * Cached JVMBaseVersion read from the jar manifest; null means not read yet, an empty string
     * means reading failed.
     */
    private static String baseVersion = null;
    /**
     * Static six-letter identifier made by generaIdClient, passed to ThreadLog and shown in the
     * applet title; it stays empty when thread logging is off.
     */
    private static String idClient = "";
    /**
     * Set to true by the first "si" command and saved with the last connection in
     * saveConnectionsAndPositions.
     */
    private boolean isValidEnvironment = false;

    private static final long serialVersionUID = 1;

    /**
     * Shared objects of the client: parameters, socket, applet, program stack and other windows
     * all come through it.
     */
    private SharedObjects context;

    /**
     * Stays false in the AJ6 look until elaboraComando1 sees a command other than "lg" or "ip" and
     * shows the applet and main frame.
     */
    private boolean frameVisibile = false;

    /**
     * AJ6 images loaded in the constructor from the jar; the getters for the has-next arrow and
     * the large logo return the scaled copies made in setBounds instead.
     */
    private Image immagineSchedulato;
    private Image immagineSchedulabile;
    private Image immagineHasNext;
    /**
     * Scaled copies rebuilt on every AJ6 setBounds; they are null until the first call, and each
     * old copy is flushed before it is replaced.
     */
    private Image immagineHasNextScaled;
    private Image immagineLogoBielleGrande;

    private Image immagineHasNextWhite;
    private Image immagineHasNextWhiteScaled;
    private Image immagineLogoBielleGrandeScaled;
    /**
     * Font caches keyed by "row_col_width_height" as built by getKeyFontHashMap; setBounds empties
     * them on resize and setFontCambiato refills them with the same keys.
     */
    private HashMap<String, Font> aj5Font = new HashMap<String, Font>();
    private HashMap<String, Font> fieldFont = new HashMap<String, Font>();
    private HashMap<String, Font> labelFont = new HashMap<String, Font>();
    private HashMap<String, Font> buttonFont = new HashMap<String, Font>();
    private HashMap<String, Font> titoloMascheraFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6CentralFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6LateralFont = new HashMap<String, Font>();
    /**
     * Fonts loaded from resources, keyed by resource name only, and kept only when the cell size
     * was not zero when the font was made.
     */
    private HashMap<String, Font> fontDaFile = new HashMap<String, Font>();
    /**
     * Pixels left free in the row height when the has-next arrow is scaled: with pixRow 25 the
     * arrow is 15 pixels high.
     */
    public static int PIXEL_VUOTI_HAS_NEXT = 10;

    private Image immagineOmbraSx = null;
    private Image immagineOmbraDx = null;

    /**
     * Static switch readable by other classes; nothing in this class changes it.
     */
    public static boolean PROFILING = false;

    /**
     * Checked once per session, on the first "ip" of the menu program named in the check; cleared
     * right after so the release test runs only once.
     */
    private boolean verificaAbilitazionePrecedente = true; // Stato di verifica
    // abilitazione
    // comando
    // precedente.
    private boolean verificaAbilitazioneFiltro = true;  // Flag di controllo su abilitazione filtro

    /**
     * Clipboard text under construction; reset by "ci", extended by "ca" and copied by "ce", so
     * "ca" expects "ci" to have run first.
     */
    private String textToClipBoard = null;
    private boolean inputDaBarcode = false;

    /**
     * Key events recorded in barcode mode, sorted by time; every access synchronizes on the list
     * itself.
     */
    private final ArrayList<MyKey> barcodeCharacterList = new ArrayList<MyKey>();
    /**
     * Three-second timer of barcode mode; replaced at every activation and cancelled when the mode
     * is turned off.
     */
    private Timer timer = null;

    /**
     * Message dialog left pending by setMessageDialog; elaboraComando shows it before handling the
     * next server command and then clears it.
     */
    private Component componentMessageDialog;
    private String messageMessageDialog;
    private String titleMessageDialog;
    private int tipoMessageDialog;

    /**
     * Flags behind the alert state; checkAllertaJclient combines the first two and can only raise
     * the third.
     */
    private boolean runInSede = false;
    private boolean utenteBielle = false;
    private boolean allertaJclient = false;

    /**
     * Costruttore.
     */
    public Sessione(SharedObjects context) {

        // The thread receives this session before context is assigned in the next line.
        new CheckRunInSedeThread(this).start();

        this.context = context;
        // In the non-AJ6 look the frame counts as visible from the start; in AJ6 it is shown by
        // the first command other than "lg" or "ip".
        if (!Look.AJ6) {
            frameVisibile = true;
        }

        // Queue and scheduler made here are replaced by new ones when esegui starts.
        messageQueue = new MessageQueue(context);

        messageSchedulator = new MessageSchedulator(messageQueue);

        // The two looks load their icons in a different order: AJ6 puts the theme icons first, the
        // other look puts the two generic icons first.
        if (Look.AJ6) {
            loadImgButtonIconAJ6();
            immagineOmbraSx = ImageUtility.getJARImage("ombra_sx.png");
            immagineOmbraDx = ImageUtility.getJARImage("ombra_dx.png");
        } else {
            loadImgButtonIcon();
        }

        ClientParameter clientParameter = context.getClientParameter();
        // Menu image before logo: setImmagineSfondoLogo leaves the logo null when no menu image
        // was loaded, so the order of these three calls matters.
        setImmagineSfondoMenu(clientParameter.getImmagineSfondoMenu());
        setImmagineSfondoProgramma(clientParameter.getImmagineSfondoProgramma());
        setImmagineSfondoLogo();

        // addKeyListener lets this pane turn typed characters into queued "Ch" commands and
        // pressed keys into the active actions of tastiAttivi.
        addContainerListener(new SessioneListener());

        addKeyListener(this);

        // One listener shared by every Maschera created here; sendCommand clears its selection
        // rectangle after each send.
        selectionMouseListener = new SelectionMouseListener(this);

        trascodificaColore = new TrascodificaColore(context);

        // Lower bound on the pane size of 100 x 100 pixels.
        Dimension minimumSize = new Dimension(100, 100);
        setMinimumSize(minimumSize);

        // The client id is generated only when thread logging is enabled; otherwise the title and
        // ThreadLog use an empty id.
        if (clientParameter.isLogThreadAbilitato()) {
            generaIdClient();
        }

        // setBounds scales immagineHasNext, immagineHasNextWhite and immagineLogoBielleGrande in
        // the AJ6 look, so they must be loaded here first.
        if (Look.AJ6) {
            immagineSchedulabile = ImageUtility.getJARImage("schedulabile.png");
            immagineSchedulato = ImageUtility.getJARImage("schedulato.png");
            immagineHasNext = ImageUtility.getJARImage("hasnext.png");
            immagineHasNextWhite = ImageUtility.getJARImage("hasnextw.png");
            immagineLogoBielleGrande = ImageUtility.getJARImage("logo_bielle_grande.png");
        }

    }

    public boolean isRunInSede() {
        // Set through setRunInSede, which also reevaluates the alert.
        return runInSede;
    }

    public void setRunInSede(boolean runInSede) {
        // Calls checkAllertaJclient, which can raise the alert but never lowers it.
        this.runInSede = runInSede;
        checkAllertaJclient();
    }

    public void checkAllertaJclient() {
        // The alert is only ever set to true here: either by the user flag or, when runInSede is
        // true, by a server not flagged with isServerSedeBL. Nothing in this method clears it.
        if (isUtenteBielle()) {
            setAllertaJclient(true);
        }
        if (runInSede) {
            ClientParameter clientParameter = context.getClientParameter();
            if (!clientParameter.isServerSedeBL()) {
                setAllertaJclient(true);
            }
        }
    }

    public Image getImmagineOmbraSx() {
        // Loaded only in the AJ6 look; null otherwise.
        return immagineOmbraSx;
    }

    public Image getImmagineOmbraDx() {
        return immagineOmbraDx;
    }

    public Image getImmagineLogoBielleGrande() {
        // Returns the scaled copy made in setBounds, null before the first AJ6 resize.
        return immagineLogoBielleGrandeScaled;
    }

    public Image getImmagineHasNextWhite() {
        return immagineHasNextWhiteScaled;
    }

    public Image getImmagineHasNext() {
        return immagineHasNextScaled;
    }

    public Image getImmagineSchedulato() {
        return immagineSchedulato;
    }

    public Image getImmagineSchedulabile() {
        return immagineSchedulabile;
    }

    public void setSplittablePanel(SplittablePanel splittablePanel) {
        // Must be called before any command that uses the split panel, such as getchar, field
        // input, program end and lateral panels.
        this.splittablePanel = splittablePanel;
    }

    /**
     * Memorizza il comando inviato nel buffer circolare dei comandi (se il log
     * comandi e' abilitato) e, se attivo, lo scrive nel log del programma.
     */
    private synchronized void addComandoInviato(String s) {
        // Circular write: the index wraps to 0 after MAXARRAYCMDSIZE, so with size 5 the sixth
        // command overwrites the first.
        if (context.getClientParameter().isLogComandiAbilitato()) {
            arrayComandiInviati[lastIndexComandiInviati] = s;
            lastIndexComandiInviati++;
            if (lastIndexComandiInviati >= MAXARRAYCMDSIZE) {
                lastIndexComandiInviati = 0;
            }
        }

        // Also written to the per-program log opened by "ip"; autoflush was set when the writer
        // was created.
        if (swLogProgramma) {
            fileProgrammaLog.println(s);
        }
    }

    private synchronized void addComandoRicevuto(String s) {
        // Buffer circolare degli ultimi comandi ricevuti
        if (context.getClientParameter().isLogComandiAbilitato()) {
            // Same circular scheme as the sent buffer: the slot at lastIndexComandiRicevuti is
            // always the oldest once the buffer is full.
            arrayComandiRicevuti[lastIndexComandiRicevuti] = s;
            lastIndexComandiRicevuti++;
            if (lastIndexComandiRicevuti >= MAXARRAYCMDSIZE) {
                lastIndexComandiRicevuti = 0;
            }
        }
    }

    /**
     * Questo metodo permette di aggiungere un Comando al vettoreComandi
     * aggiunge il comando solo se il buffer comandi non e pieno altrimenti ignora
     * il comando e, se richiesto dai parametri, emette un beep.
     */
    public synchronized boolean addVettoreComandi(Comando c) {
        boolean ret;
        // The limit comes from setMaxVettoreComandi; with a limit of 3 and three queued commands a
        // fourth is refused.
        if (vettoreComandiDaInviare.size() < maxVettoreComandi) {
            ret = true;
            vettoreComandiDaInviare.add(c);
        } else {
            // A refused command is dropped, not sent; the caller learns it only from the false
            // result.
            ret = false;
            if (context.getClientParameter().isBeepOnBufferFull()) {
                // Audible feedback for the dropped command, only if the client parameters ask for
                // it.
                getToolkit().beep();
            }
        }
        return ret;
    }

    /**
     * Aggiunge la stringa alla TextArea di debug Il testo di debug va
     * visualizzato solo se e attiva la modalita' di debug.
     */
    public void appendStringFrameDebug(String string, boolean newLine,
            boolean info) {
        // Outside debug mode the text is discarded and no frame is created.
        if (context.getClientParameter().isDebugModality()) {
            try {
                // The frame is created on first use and then reused for the whole session.
                if (frameDebug == null) {
                    frameDebug = FrameDebug.create(context);
                }
                // info selects the frame's info style instead of plain text.
                if (info) {
                    frameDebug.appendStringInfo(string);
                } else {
                    frameDebug.appendString(string);
                }
                // The newline is appended separately, after the text, so it uses the plain style
                // even when info is true.
                if (newLine) {
                    frameDebug.appendString("\n");
                }

            } catch (Exception e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Aggiunge l'indirizzo alla TextArea address di frameMail.
     */
    public void appendAddressFrameMail(final String address) {
        // Must run on the event dispatch thread, like the other Swing changes in this class.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        // Reuses the existing frame, so several "EMAIL_1_" commands collect their addresses in one
        // window.
        if (frameMail == null) {
            frameMail = new FrameMail(context);
        }
        frameMail.appendAddress(address);
        // Final copy for the anonymous Runnable, which cannot capture the mutable field.
        final FrameMail frameMailFinal = frameMail;

        // The frame is shown by a queued task that first waits one second and then brings the
        // frame forward with requestFocus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                frameMailFinal.setVisible(true);
                frameMailFinal.requestFocus();
            }
        });
    }

    public boolean isAJ6FindingOpen() {
        // Only the AJ6 look has the find panel; state 1 of that panel means open.
        if (!Look.AJ6) {
            return false;
        }
        if (context.getClientApplet().getPannelloScorrevoleTrova().getStato() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void requestFocusFindAJ6() {
        // Hands the keyboard focus to the AJ6 find panel; assumes the AJ6 applet panel exists.
        context.getClientApplet().getPannelloScorrevoleTrova().requestFocus();
    }

    /**
     * Applica il bordo
     */
    public void applicaBordo() {
        // Runs on the event dispatch thread, since it changes Swing components.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            // Each mask applies its own border to its components.
            mas.applicaBordo();
        }
        // Re-applying the current bounds runs the setBounds override, which lays out again any
        // mask left invalid by the border change.
        Rectangle r = getBounds();
        setBounds((int) r.getX(), (int) r.getY(), (int) r.getWidth(),
                (int) r.getHeight());
    }

    public void applicaForegroundTemporaneo(Color color) {
        // Same pattern as applicaBordo: every mask gets the temporary colour, then the setBounds
        // override relays those that became invalid.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            mas.applicaForegroundTemporaneo(color);
        }
        Rectangle r = getBounds();
        setBounds((int) r.getX(), (int) r.getY(), (int) r.getWidth(),
                (int) r.getHeight());
    }

    /**
     * Applica tema setta l'immagine di sfondo della Sessione e poi applica il
     * tema a tutte le maschere
     */
    public void applicaTema() {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        // In the AJ6 look this call returns at once and leaves the background untouched.
        setImmagineSfondoFinestraDitta(context.getClientParameter().getTemaCorrente());
        // The field in input is restyled only once, while the first mask in the list is processed,
        // and with that mask's colours and border.
        boolean primaVolta = true;
        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            mas.applicaTema();
            if (primaVolta && campoInInput != null) {
                primaVolta = false;
                // 105 = 'i', attributo di input
                if (campoInInput.getAttributi().indexOf(105) != -1) {
                    // The input border depends on whether the field has the sf1 key enabled.
                    campoInInput.setBorder(mas.getBordoFieldInInput(campoInInput.isSf1Abilitato()));
                    campoInInput.setBackground(mas.getColoreSfondoFieldInInput());
                } else {
                    // Without the input attribute the field loses its highlight border and gets
                    // its normal background back.
                    campoInInput.setBorder(null);
                    campoInInput.setColoreSfondo();
                }
            }
        }

        // Every registered panel of every process gets the theme, not only the panels of the
        // active program.
        for (Map.Entry<Integer, ArrayList<ButtonPanelInterface>> e : pidButtonPanel.entrySet()) {
            Integer processId = e.getKey();
            ArrayList<ButtonPanelInterface> elencoPannelli = e.getValue();
            if (elencoPannelli != null) {
                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
                    bpi.applicaTema();
                }
            }
        }
        // The applet is themed last, after masks and panels.
        context.getClientApplet().applicaTema();
    }

    /**
     * Cancella il contenuto della maschera stessa.
     */
    private void clearMaschera(int processId, int numeroMaschera) {
        // Event dispatch thread only; reached from the "cm" branch.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        // A missing mask is ignored, so "cm" for an unknown mask does nothing.
        Maschera mas = getMaschera(processId, numeroMaschera);
        if (mas != null) {
            mas.clear();
        }
    }

    /**
     * Crea un file dove viene loggata l'eccezione che e' stata appena sollevata
     */
    private void createExceptionLog(Exception e) {
        try {
            // The directory is created when missing so the log can always be written there.
            String dirName = SharedObjects.getDefaultDirectory();
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(dirName, "LogException.txt");
            // FileWriter without append overwrites LogException.txt, so only the latest exception
            // is kept.
            PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
            fileOut.println("Eccezione " + e.getClass() + " messaggio="
                    + e.getMessage());
            e.printStackTrace(fileOut);
            fileOut.close();
            // loadExceptionLog can later show the file in the debug window.
            existException = true;
        } catch (IOException ecc) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            // When the file cannot be written the user sees the IOException message and the flag
            // is set to false.
            JOptionPane.showMessageDialog(this,
                    "Impossibile creare il file LogException.txt\n"
                    + ecc.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            existException = false;
        }
    }

    /**
     * Esegue il metodo per la creazione dei caratteri attivi di AXIS.
     */
    public void createTastiAttiviAxis() {
        // Must run before the first mask or field is built and before the first key press, since
        // both use tastiAttivi.
        tastiAttivi = new TastiAttiviAxis(context);
    }

    /**
     * Metodo pubblico per sapere se e' stata registrata un'eccezione.
     */
    public boolean getExistException() {
        // True only after createExceptionLog wrote the log file.
        return existException;
    }

    public long getLastPrintScreenAction() {
        return lastPrintScreenAction;
    }

    /**
     * Gestisce i comandi che giungono da AXIS: mostra l'eventuale messaggio in
     * sospeso e poi richiama elaboraComando1.
     *
     * @param stringaComando
     */
    private void elaboraComando(String stringaComando) {

        // A pending dialog stored by setMessageDialog is shown on the receive thread, before the
        // next command is processed.
        if (messageMessageDialog != null) {
            JOptionPane.showMessageDialog(componentMessageDialog, messageMessageDialog,
                    titleMessageDialog, tipoMessageDialog);
            // Cleared at once so the same dialog appears only once.
            setMessageDialog(null, null, null, 0);
        }

        // Stampa, upload e messaggi di errore vengono eseguiti subito; gli altri
        // comandi passano dall'EventDispatchThread
        if (stringaComando.startsWith(CMD_INPUT_PRINT)
                || stringaComando.startsWith(CMD_PRINT_INIZIO_ELENCO)
                || stringaComando.startsWith(CMD_PRINT_END_ELENCO)
                || stringaComando.startsWith(CMD_PRINT_ELEMENTO_ELENCO)
                || stringaComando.startsWith(CMD_UPLOAD_FILE)
                || stringaComando.startsWith(CMD_UPLOAD_DIR)
                || stringaComando.startsWith(CMD_UPLOAD_URL)
                || stringaComando.startsWith(CMD_MESSAGGIO_ERRORE)
                || stringaComando.startsWith(CMD_UPLOAD_SCAN)) {
            // These codes run on the receive thread, so the next command is not read until they
            // finish; dialogs they open block reading as well.
            elaboraComando1(stringaComando);
        } else {

            // All other commands are queued on the event dispatch thread in arrival order; their
            // Swing work runs there, while the receive loop goes on reading.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Sessione.this.elaboraComando1(stringaComando);
                }
            });

        }

    }


    /** Elabora un comando ricevuto dal server, con gli argomenti separati da tabulazione.
     */
    private void elaboraComando1(String stringaComando) {

        // StringTokenizer joins consecutive tabs, so an empty argument vanishes and moves every
        // following argument one place to the left.
        StringTokenizer st = new StringTokenizer(stringaComando, "\t");
        // The first token is the two-letter code; comparisons below ignore case.
        String comando = st.nextToken();
        /************************************************
         * Rende visibile l'applet e l'interfaccia
         * al primo comando diverso da lg/ip
         ************************************************/
        if (!frameVisibile
                && !comando.equalsIgnoreCase("lg")
                && !comando.equalsIgnoreCase("ip")) {
            // The AJ6 look keeps the interface hidden during login and program start and shows it
            // at the first other command.
            frameVisibile = true;
            context.getClientApplet().setVisible(true);
            context.getFrameInterfaccia().setVisible(true);
        }

        /****************************************************
         * Nuova Maschera
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- posizione colonna
         *   4- posizione riga
         *   5- max colonna
         *   6- max riga
         *   7- modo scroll
         *   8- nome maschera
         *   9- attributi maschera
         *  10- numero righe forzato
         *  11- numero colonne forzato
         ****************************************************/
        if (comando.equalsIgnoreCase("nm")) {

            // Every branch starts by reading the pid and calling checkOldPid, which pops the
            // programs stacked above that pid before the command acts.
            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int posc = Integer.parseInt(st.nextToken());
            int posr = Integer.parseInt(st.nextToken());
            int maxc = Integer.parseInt(st.nextToken());
            int maxr = Integer.parseInt(st.nextToken());
            int scroll = Integer.parseInt(st.nextToken());
            String nome = null;
            String attributi = null;

            // The attributes are read only when a name is present; both stay null when the command
            // ends after the scroll mode.
            if (st.hasMoreTokens()) {
                nome = st.nextToken();
                if (st.hasMoreTokens()) {
                    attributi = st.nextToken();
                }
            }

            // Forced row and column counts are optional and default to 0.
            int numeroRigheForzato = 0;
            if (st.hasMoreElements()) {
                numeroRigheForzato = Integer.parseInt(st.nextToken());
            }

            int numeroColonneForzato = 0;
            if (st.hasMoreElements()) {
                numeroColonneForzato = Integer.parseInt(st.nextToken());
            }

            // The new mask is only put in the list; refreshMaschera adds a mask to the pane when
            // its getVisibile() is false, so it does not appear until a refresh, getchar or input
            // request.
            Maschera mas = new Maschera(context, nome, processId, numeroMaschera, posc, posr, maxc, maxr, numeroRigheForzato, numeroColonneForzato, scroll, tastiAttivi, attributi, selectionMouseListener);


            maschere.add(mas);

            // Marks the active program as having created objects, which makes "en" run the garbage
            // collector.
            context.getProgrammaAttivo().setOggettiCreati(true);

            return;
        }

        /****************************************************
         * Beep
         *
         * Parametri
         *   1- pid
         ****************************************************/
        if (comando.equalsIgnoreCase("bl")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            // The beep comes from the AWT toolkit and needs no mask.
            getToolkit().beep();

            return;
        }

        /****************************************************
         * Bottoni
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- posizione colonna
         *   4- posizione riga
         *   5- etichetta
         *   6- valore
         ****************************************************/
        if (comando.equalsIgnoreCase("ba")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int posc = Integer.parseInt(st.nextToken());
            int posr = Integer.parseInt(st.nextToken());
            String etichetta = st.nextToken();
            String valore = st.nextToken();

            // Commands for a mask that does not exist are ignored without any message, here and in
            // most mask commands below.
            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                mas.addButton(posc, posr, etichetta, valore);
            }
            return;
        }

        /************************************************
         * Copia negli appunti il testo ricevuto
         *
         * Parametri
         *    1- pid
         *    2- numero della maschera
         *    3- testo
         ***********************************************/
        if (comando.equalsIgnoreCase("tp")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            // The mask number is read and discarded; the text does not depend on a mask.
            st.nextToken();

            String txt = st.nextToken();

            // The text goes to the system clipboard at once, unlike the "ci"/"ca"/"ce" sequence,
            // which collects several lines first.
            ClipboardManager.addString(txt);

            return;
        }

        /****************************************************
         * Cambia colore di foreground di un campo
         *
         * Parametri
         *    1- pid
         *    2- numero della maschera
         *    3- nome del campo
         *    4- colore (R)
         *    5- colore (G)
         *    6- colore (B)
         ****************************************************/
        if (comando.equalsIgnoreCase("cf")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nomeCampo = st.nextToken();
            int red = Integer.parseInt(st.nextToken());
            int green = Integer.parseInt(st.nextToken());
            int blue = Integer.parseInt(st.nextToken());
            Color colorRGB = null;

            // Any negative component leaves colorRGB null, and null is what the field receives.
            if (red >= 0 && green >= 0 && blue >= 0) {
                // The colour table may map the server triple to a theme colour; otherwise the
                // triple is used as it is.
                colorRGB = trascodificaColore.getRealColor(red, green, blue);
                if (colorRGB == null) {
                    colorRGB = new Color(red, green, blue);
                }
            }

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nomeCampo);
                // Unknown field names are ignored.
                if (campo != null) {
                    campo.setForegroundForzato(colorRGB);
                }
            }
            return;
        }

        /****************************************************
         * Cancella Maschera
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *
         ****************************************************/
        if (comando.equalsIgnoreCase("cm")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());

            // Clears the mask content but keeps the mask in the list and on screen.
            clearMaschera(processId, numeroMaschera);

            return;
        }

        /****************************************************
         * Comandi
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti (max 1)
         *   3- testo
         ****************************************************/
        if (comando.equalsIgnoreCase("cc")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            // numArgs says whether the text token is present; with 0 the text stays empty and none
            // of the client commands below match.
            int numArgs = Integer.parseInt(st.nextToken());
            String cmd = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                cmd = st.nextToken();
            }

            /****************************************
             * PREVIEW_MESSAGES
             ****************************************/
            if (cmd.equals("PREVIEW_MESSAGES_ON")) {
                // Both preview commands restart the message threads through initSlidingMessage so
                // the new setting takes effect.
                previewMessage = true;
                initSlidingMessage();
            }
            if (cmd.equals("PREVIEW_MESSAGES_OFF")) {
                previewMessage = false;
                initSlidingMessage();
            }

            /****************************************
             * PHONE_1
             ****************************************/
            if (cmd.startsWith("PHONE_1_")) {
                // The part after "PHONE_1_" is split on "|"; for "PHONE_1_0123|X|Y" the number is
                // "0123", ditta "X" and persona "Y", and missing parts stay empty.
                String parameter = cmd.substring("PHONE_1_".length());
                /**********************************************
                 * Il parametro puo' essere composto da piu'
                 * substringhe separate da "|".
                 *
                 * Il primo token e' il numero di telefono da
                 * chiamare, il secondo e' la ragione sociale
                 * associata al numero di telefono, il terzo
                 * e' la persona associata al numero di telefono
                 **********************************************/
                StringTokenizer st1 = new StringTokenizer(parameter, "|");
                String number = "";
                String ditta = "";
                String persona = "";
                if (st1.hasMoreTokens()) {
                    number = st1.nextToken();
                }
                if (st1.hasMoreTokens()) {
                    ditta = st1.nextToken();
                }
                if (st1.hasMoreTokens()) {
                    persona = st1.nextToken();
                }

                // The call is placed through JCall with the three parsed values.
                new JCall(context, number, ditta, persona).call();
            }

            /****************************************
             * EMAIL_1 - Aggiunge l'indirizzo alla
             * finestra della mail
             ****************************************/
            if (cmd.startsWith("EMAIL_1_")) {
                // Everything after "EMAIL_1_" is the address; it is added to the mail frame on the
                // event dispatch thread.
                String email = cmd.substring("EMAIL_1_".length());

                appendAddressFrameMail(email);

            }

            /****************************************
             * BLASCIIFULL - DISATTIVA O ATTIVA
             ****************************************/
            if (cmd.startsWith("BLASCIIFULL=")) {
                String attiva = cmd.substring("BLASCIIFULL=".length());
                // Only the exact value "SI" enables the full ASCII setting; any other text
                // disables it.
                if (attiva.equals("SI")) {
                    context.getClientParameter().setAsciiFullEnabled(true);
                } else {
                    context.getClientParameter().setAsciiFullEnabled(false);
                }
            }

            /****************************************
             * LOCAL_PHONE
             ****************************************/
            if (cmd.startsWith("LOCAL_PHONE")) {
                // Any client command starting with LOCAL_PHONE enables the local phone; no command
                // here turns it off.
                context.getClientParameter().setLocalPhoneEnabled(true);
            }

            // Several client commands can match the same text, because the checks above are
            // separate ifs and not an else chain.
            return;
        }

        /****************************************************
         * Elimina Maschera
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *
         ****************************************************/
        if (comando.equalsIgnoreCase("dm")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());

            // Removes the mask both from the list and from the pane; the remove override hides it
            // first.
            eliminaMaschera(processId, numeroMaschera);

            return;
        }

        /****************************************************
         * Evidenzia riga
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- riga
         ****************************************************/
        if (comando.equalsIgnoreCase("er")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int riga = Integer.parseInt(st.nextToken());

            Maschera mas = getMaschera(processId, numeroMaschera);

            if (mas != null) {
                // Highlighting is done by the mask itself; a missing mask is ignored.
                mas.evidenziaRiga(riga);
            }
            return;
        }

        /****************************************************
         * Imposta attributi di colore di un campo
         *
         * Parametri
         *    1- pid
         *    2- numero della maschera
         *    3- nome del campo
         *    4- inizio intervallo
         *    5- fine intervallo
         *    6- colore (R)
         *    7- colore (G)
         *    8- colore (B)
         *    9- persistente [1/0] (opzionale)
         ****************************************************/
        if (comando.equalsIgnoreCase("es")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();
            int start = Integer.parseInt(st.nextToken());
            int end = Integer.parseInt(st.nextToken());
            int red = Integer.parseInt(st.nextToken());
            int green = Integer.parseInt(st.nextToken());
            int blue = Integer.parseInt(st.nextToken());
            // The optional flag is true only when the ninth token parses to 1; a non-numeric value
            // is swallowed and leaves it false.
            boolean persistente = false;
            try {
                if (st.hasMoreTokens() && Integer.parseInt(st.nextToken()) == 1) {
                    persistente = true;
                }
            } catch (NumberFormatException x) {
            }

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    Color colorRGB = null;
                    // As for "cf", a negative component leaves the colour null.
                    if (red >= 0 && green >= 0 && blue >= 0) {
                        colorRGB = trascodificaColore.getRealColor(red, green, blue);
                        if (colorRGB == null) {
                            colorRGB = new Color(red, green, blue);
                        }
                    }

                    // Invalid intervals are reported by ForegroundColorAttribute or the field with
                    // a RuntimeException, shown to the user instead of stopping the command loop.
                    try {
                        ForegroundColorAttribute fca = new ForegroundColorAttribute(start, end, colorRGB, persistente);
                        campo.addForegroundInterval(fca);
                    } catch (RuntimeException e) {
                        JOptionPane.showMessageDialog(this, e.getMessage(), "Attenzione", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            return;
        }

        /****************************************************
         * Definizione Campo
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- posizione colonna
         *   4- posizione riga
         *   5- nome
         *   6- occorrenze
         *   7- tipo
         *   8- formato
         *   9- attributi
         ****************************************************/
        if (comando.equalsIgnoreCase("fa")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int posc = Integer.parseInt(st.nextToken());
            int posr = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();
            int occurs = Integer.parseInt(st.nextToken());
            int tipo = Integer.parseInt(st.nextToken());
            String formato = st.nextToken();
            // Switching the delimiter to newline makes the attributes the rest of the line, tabs
            // included, and the string keeps the tab that preceded it.
            String attributi = st.nextToken("\n");

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                /****************************************************
                 * Un campo con piu' occorrenze viene scomposto
                 * in un campo per ogni occorrenza, con nome
                 * "nome.indice" su righe consecutive
                 ****************************************************/
                if (occurs > 1) {
                    // With nome "qta", occurs 3 and row 5 the fields are "qta.0" at row 5, "qta.1"
                    // at row 6 and "qta.2" at row 7; "fs" and "fb" rely on this naming.
                    for (int i = 0; i < occurs; i++) {
                        String nomei = nome + "." + i;
                        mas.addField(posc, posr + i, nomei, tipo, formato, attributi, false);
                    }
                } else {
                    // One occurrence, or a count of 0, creates a single field under the plain
                    // name.
                    mas.addField(posc, posr, nome, tipo, formato, attributi, false);
                }

            }
            return;
        }

        /****************************************************
         * Cancellazione Campo
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- nome
         ****************************************************/
        if (comando.equalsIgnoreCase("fd")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    // A missing mask or field makes the command a no-op.
                    mas.deleteField(campo);
                }
            }
            return;
        }

        /****************************************************
         * Immette una stringa in un campo
         *
         * Parametri
         *   1- pid
         *   2- numero della maschera
         *   3- nome del campo
         *   4- stringa
         ****************************************************/
        if (comando.equalsIgnoreCase("fp")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();
            String valore = st.nextToken();

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    // putStr writes the value into the existing field; it does not create one.
                    campo.putStr(valore);
                }
            }
            return;
        }

        /****************************************************
         * Scroll campi
         *
         * Parametri
         *   1- pid
         *   2- numero della maschera
         *   3- nome del campo
         *   4- numero di righe di scroll:
         *      quando POSITIVO scrolla verso l'alto,
         *      quando NEGATIVO scrolla verso il basso
         *   5- max occorrenze dei campi
         ****************************************************/
        if (comando.equalsIgnoreCase("fs")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();
            int scroll = Integer.parseInt(st.nextToken());
            int occurs = Integer.parseInt(st.nextToken());

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas == null) {
                return;
            }

            // A positive count moves values towards index 0 (upwards); a negative count is turned
            // positive and moves them towards the last index.
            boolean alto = false;
            if (scroll > 0) {
                alto = true;
            } else {
                scroll = 0 - scroll;
            }

            // One pass per row of scrolling; scrolling by 3 repeats the single-step shift three
            // times.
            for (int volte = 0; volte < scroll; volte++) {

                if (alto) {
                    // With occurs 4, one upward step copies .1 into .0, .2 into .1 and .3 into .2,
                    // together with forced colour and colour intervals.
                    for (int i = 1; i < occurs; i++) {
                        MasInputField campod = mas.findField(nome + "." + (i - 1));
                        MasInputField campos = mas.findField(nome + "." + i);
                        if (campod != null && campos != null) {
                            campod.putStr(campos.getStr());
                            campod.setForegroundForzato(campos.getForegroundForzato());
                            campod.setForegroundColorList(campos.getForegroundColorList());
                        }
                    }
                    // After the upward shift the last occurrence keeps its text but loses its
                    // forced colour.
                    MasInputField campod = mas.findField(nome + "." + (occurs - 1));
                    campod.setForegroundForzato(null);
                } else {
                    // Downward the copy runs from the end so values are not overwritten before
                    // being moved: with occurs 4, .2 goes to .3, .1 to .2 and .0 to .1.
                    for (int i = occurs - 2; i >= 0; i--) {
                        MasInputField campod = mas.findField(nome + "." + (i + 1));
                        MasInputField campos = mas.findField(nome + "." + i);
                        if (campod != null && campos != null) {
                            campod.putStr(campos.getStr());
                            campod.setForegroundForzato(campos.getForegroundForzato());
                            campod.setForegroundColorList(campos.getForegroundColorList());
                        }
                    }
                    // The first occurrence loses forced colour and colour intervals, but keeps its
                    // text until the server writes a new one.
                    MasInputField campod = mas.findField(nome + "." + 0);
                    campod.setForegroundForzato(null);
                    campod.setForegroundColorList(null);
                }

            }
            return;
        }

        /****************************************************
         * Fissa Alfanumerici
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- colonna
         *   4- riga
         *   5- stringa
         ****************************************************/
        if (comando.equalsIgnoreCase("xa")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int posc = Integer.parseInt(st.nextToken());
            int posr = Integer.parseInt(st.nextToken());

            String stringa = st.nextToken();

            // The mask is looked up before the AJ6 filter, but is used only after it.
            Maschera mas = getMaschera(processId, numeroMaschera);

            /**************************************************
             * Toglie la scritta centrale (sfondo con BiElle)
             * dalla visualizzazione con LOOK AJ6.
             **************************************************/
            if (Look.AJ6) {
                // In the AJ6 look this one banner string on row 0 is dropped before reaching any
                // mask.
                if (posr == 0 && stringa.equals("[ BiElle ]")) {
                    return;
                }
            }

            if (mas != null) {
                // Menu masks in the AJ6 look with file display type 1 shift the text one column to
                // the right.
                if (mas.isMascheraMenuAJ6() && ClientParameter.getTipoVisualizzazioneMenuDaFile() == 1) {
                    posc++;
                }

                String extraCharMenu = "";
                // In a menu, "A1#Vendite" becomes the extra prefix "A1" and the text "Vendite";
                // outside a menu the '#' is kept as part of the text.
                int indice = stringa.indexOf("#");

                if (indice >= 0 && context.getProgrammaAttivo().isMenu()) {
                    extraCharMenu = stringa.substring(0, indice);
                    stringa = stringa.substring(indice + 1);
                    mas.addFixed(posc, posr, stringa, extraCharMenu);
                } else {
                    mas.addFixed(posc, posr, stringa);
                }
            }
            return;
        }

        /****************************************************
         * Cancella Alfanumerici Statici
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- colonna
         *   4- riga
         ****************************************************/
        if (comando.equalsIgnoreCase("xd")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int posc = Integer.parseInt(st.nextToken());
            int posr = Integer.parseInt(st.nextToken());

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                // Fixed text at the position is removed first; only when none is found is a button
                // at the same position removed.
                MasFixed fixed = mas.findFixed(posc, posr);
                if (fixed != null) {
                    mas.deleteFixed(fixed);
                    return;
                } else {
                    MasButton button = mas.findButton(posc, posr);
                    if (button != null) {
                        mas.deleteButton(button);
                        return;
                    }
                }
            }
            return;
        }

        /****************************************************
         * Richiesta input a caratteri (getchar)
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- riga
         *   4- colonna
         ****************************************************/
        if (comando.equalsIgnoreCase("gc")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int row = Integer.parseInt(st.nextToken());
            int col = Integer.parseInt(st.nextToken());

            // The mask is raised or made visible before input; false for richiestaDalServer lets
            // refreshMaschera raise it even when it is already on top.
            refreshMaschera(processId, numeroMaschera, false, false);

            Maschera mas = getMaschera(processId, numeroMaschera);

            // Central AJ6 menu windows keep the sliding panels visible; every other getchar hides
            // them.
            if (mas != null && mas.isAj6IsMenuCenterWindows()) {
                context.getClientApplet().showSlidingPanels(false);
            } else {
                context.getClientApplet().hideSlidingPanels(false);
            }
            // The button panels are laid out again only when input moves to another mask or
            // checkOldPid1 forced it.
            if (mas != null && mas.getNome() != null && (mascheraInInput != mas || splittablePanel.isForzaVisualizzaPannelliMaschera())) {
                splittablePanel.setForzaVisualizzaPannelliMaschera(false);
                splittablePanel.visualizzaPannelliBottoniMaschera(mas);
            }
            // getchar on a missing mask shows the program data and then ends the client with
            // System.exit(0).
            if (mas == null) {
                Programma p = context.getProgrammaAttivo();
                JOptionPane.showMessageDialog(this, "\nProgramma: " + p.getName() + "    Release: " + p.getRelease() + "  del: " + p.getDataRelease() + "\n\nRichiesta di getchar su maschera inesistente (mas=" + numeroMaschera + ").\n", "Errore interno al programma", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
            // The mask is recorded before eseguiGetChar so that sendCommand finds it in getchar
            // state when the user types.
            setMascheraInInput(mas);
            mas.eseguiGetChar(row, col);

            return;
        }

        /************************************************
         * Stampa Schermo: invia al server il contenuto
         * delle maschere riga per riga
         *
         * Parametri
         *    1- pid
         ***********************************************/
        if (comando.equalsIgnoreCase("ps")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            try {
                // Holding the session lock keeps sendCommand and addVettoreComandi, both
                // synchronized on this, from writing between the lines of the screen dump.
                synchronized (this) {

                    // A 256 x 256 matrix of the visible masks, frames included, filled with spaces
                    // where nothing is drawn.
                    char[][] matrice = toCharMatrix(true);

                    int last_row = 0;
                    // Looks upwards from the bottom for the last row with non-blank text; last_row
                    // ends one past it. Text on rows 0 to 3 gives last_row 4, an empty screen
                    // gives 0.
                    for (int i = matrice.length - 1; i >= 0; i--) {
                        char[] array = matrice[i];
                        // Controlla se c'e stato del testo su questa riga
                        boolean found = false;
                        for (int j = array.length - 1; j >= 0 && !found; j--) {
                            if (array[j] != ' ') {
                                found = true;
                            }
                        }
                        if (found) {
                            last_row = i + 1;
                            break;
                        }
                    }

                    // Rows before last_row go out as "DATA=" lines, then a final "END" line; an
                    // empty screen sends only "END".
                    for (int i = 0; i <= last_row; i++) {
                        StringBuilder s = new StringBuilder(1000);
                        if (i == last_row) {
                            s.append("END");
                        } else {
                            s.append("DATA=");
                            for (int j = 0; j < matrice[i].length; j++) {
                                s.append(matrice[i][j]);
                            }
                        }
                        String s1 = s.toString();
                        // Trailing blanks are stripped from each line before sending.
                        s1 = s1.replaceAll("\\s+$", "");
                        // Each line is framed by 0x01 in front and a newline (char 10) at the end.
                        context.getCommunicationSocket().sendString((char) 1 + s1 + (char) 10);
                    }
                    return;
                }
            } catch (Exception e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, "Errore comunicazione col server.\n" + this.getClass() + "\n" + e.getClass() + " -1- " + e.getMessage());
            }
            return;
        }

        /****************************************************
         * Preferenze di stampa
         *
         * Parametri
         *  1- pid
         *  2- numero stampanti
         *  3- sensibilita stampanti
         *  4- caratteri per pollice
         *  5- sensibilita caratteri per pollice
         *  6- righe per pagina
         *  7- sensibilita righe per pagina
         *  8- righe per ogni pollice
         *  9- sensibilita righe per ogni pollice
         * 10- numero copie
         * 11- sensibilita numero copie
         * 12- font
         * 13- sensibilita font
         * 14- orientamento
         * 15- sensibilita orientamento
         * 16- carta
         * 17- sensibilita carta
         * 18- numero stampante preferenziale
         ****************************************************/
        if (comando.equalsIgnoreCase("np")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            // Values and their sensitivity flags alternate in the order listed in the block above.
            int numero = Integer.parseInt(st.nextToken());
            int sw_numero = Integer.parseInt(st.nextToken());
            int cpi = Integer.parseInt(st.nextToken());
            int sw_cpi = Integer.parseInt(st.nextToken());
            int lpp = Integer.parseInt(st.nextToken());
            int sw_lpp = Integer.parseInt(st.nextToken());
            int lpi = Integer.parseInt(st.nextToken());
            int sw_lpi = Integer.parseInt(st.nextToken());
            int copie = Integer.parseInt(st.nextToken());
            int sw_copie = Integer.parseInt(st.nextToken());
            int font = Integer.parseInt(st.nextToken());
            int sw_font = Integer.parseInt(st.nextToken());
            // Orientation is the first character of its token.
            char orient = st.nextToken().charAt(0);
            int sw_orient = Integer.parseInt(st.nextToken());
            int carta = Integer.parseInt(st.nextToken());
            int sw_carta = Integer.parseInt(st.nextToken());
            int primo = Integer.parseInt(st.nextToken());

            boolean input_numero = true;
            boolean input_cpi = true;
            boolean input_lpp = true;
            boolean input_lpi = true;
            boolean input_copie = true;
            boolean input_font = true;
            boolean input_orient = true;
            boolean input_carta = true;

            // A sensitivity of 0 turns the matching input flag off; any other value leaves it on.
            if (sw_numero == 0) {
                input_numero = false;
            }
            if (sw_cpi == 0) {
                input_cpi = false;
            }
            if (sw_lpp == 0) {
                input_lpp = false;
            }
            if (sw_lpi == 0) {
                input_lpi = false;
            }
            if (sw_copie == 0) {
                input_copie = false;
            }
            if (sw_font == 0) {
                input_font = false;
            }
            if (sw_orient == 0) {
                input_orient = false;
            }
            if (sw_carta == 0) {
                input_carta = false;
            }

            // The chooser is given the printer set built by the last "pi", "pl" and "pe" commands.
            new ChoosePrinter(context, printerSet, numero, input_numero, cpi, input_cpi, lpp, input_lpp, lpi, input_lpi, copie, input_copie, font, input_font, orient, input_orient, carta, input_carta, primo);

            return;
        }

        /************************************************
         * Ridefinizione locale di Printer LIST.
         * Aggiunge le stampanti presenti nel sistema
         * con indici negativi.
         *
         * Parametri
         *  1- pid
         ***********************************************/
        if (comando.equalsIgnoreCase("pe")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            // System printers are added only on Windows.
            if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
                PrintService vett[] = PrintServiceLookup.lookupPrintServices(null, null);
                for (int i = 0; i < vett.length; i++) {
                    // Print services are numbered -1, -2, -3 in lookup order, so three services
                    // take indexes -1 to -3.
                    printerSet.add((i + 1) * -1, vett[i].getName());
                }
            }
            return;
        }

        /************************************************
         * Ridefinizione locale di Printer LIST.
         * Aggiunge una stampante.
         *
         * Parametri
         *  1- pid
         *  2- indice
         *  3- nome
         ***********************************************/
        if (comando.equalsIgnoreCase("pl")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numero = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();

            // Adds to the set created by "pi".
            printerSet.add(numero, nome);
            return;
        }

        /************************************************
         * Inizio Ridefinizione Printer LIST.
         *
         * Parametri
         *  1- pid
         ***********************************************/
        if (comando.equalsIgnoreCase("pi")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            // Starts a fresh set; earlier entries are discarded.
            printerSet = new PrinterSet();
            return;
        }

        /****************************************************
         * Messaggi errore
         *
         * Parametri
         *  1- pid
         *  2- Nome del programma
         *  3- Release del programma
         *  4- Data release
         *  5- Messaggio riga 1
         *  6- Messaggio riga 2
         *  7- Messaggio riga 3
         ****************************************************/
        if (comando.equalsIgnoreCase("he")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            String nomeProgramma = st.nextToken();
            String relProgramma = st.nextToken();
            String dataProgramma = st.nextToken();
            String mess1 = st.nextToken();
            String mess2 = st.nextToken();
            String mess3 = st.nextToken();

            // The field in input is cleared before the dialog, so later typing is queued rather
            // than sent to that field.
            setCampoInInput(null);

            // For a program name ending in "jserver" the three lines are joined with no separator
            // and shown alone; other programs get the full diagnostic with name, release and date.
            if (nomeProgramma.endsWith("jserver")) {
                // Visualizzazione Messaggio
                String mess = "";
                if (mess1.length() > 0) {
                    mess = mess + mess1;
                }
                if (mess2.length() > 0) {
                    mess = mess + mess2;
                }
                if (mess3.length() > 0) {
                    mess = mess + mess3;
                }
                JOptionPane.showMessageDialog(this, mess, "Messaggio", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "\nProgramma: " + nomeProgramma + "    Release: " + relProgramma + "  del: " + dataProgramma + "\n\n" + mess1 + "\n" + mess2 + "\n" + mess3 + "\n", "Errore interno al programma", JOptionPane.ERROR_MESSAGE);
            }
            return;
        }

        /****************************************************
         * Richiesta input da campo
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- nome del campo
         *   4- posizione di input (opzionale)
         ****************************************************/
        if (comando.equalsIgnoreCase("fi")) {
            // Optional starting position inside the field, 0 when absent.
            int posizioneInput = 0;

            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();

            if (st.hasMoreTokens()) {
                posizioneInput = Integer.parseInt(st.nextToken());
            }

            // Makes the mask visible and raises it before input starts.
            refreshMaschera(processId, numeroMaschera, false, false);

            Maschera mas = getMaschera(processId, numeroMaschera);
            // Field input always hides the sliding panels, unlike getchar.
            context.getClientApplet().hideSlidingPanels(false);

            if (mas != null) {
                // Same rule as getchar: panels are laid out again only when the input mask changes
                // or a relayout was forced.
                if (mas.getNome() != null && (mascheraInInput != mas || splittablePanel.isForzaVisualizzaPannelliMaschera())) {
                    splittablePanel.setForzaVisualizzaPannelliMaschera(false);
                    splittablePanel.visualizzaPannelliBottoniMaschera(mas);
                }

                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    // The field and then the mask are recorded before eseguiInput so sendCommand
                    // sees them when the user confirms.
                    setCampoInInput(campo);

                    /*******************************************************************
                     * Memorizza la maschera che attiva la richiesta di input
                     *******************************************************************/
                    setMascheraInInput(mas);

                    // The method returns here only when the field exists; otherwise it goes on to
                    // the fallback below.
                    campo.eseguiInput(posizioneInput);
                    return;
                }
            }

            // Fallback when the mask or field is missing: a throwaway MasField becomes the field
            // in input.
            MasInputField campo = new MasField(context, mas, 0, 0, nome, 3, "X", "", tastiAttivi);
            setCampoInInput(campo);
            Comando cmd = new Comando(context, "In", "", null);
            cmd.setIsEnterDaBuffer(true); // the dummy field is never in input: send at once
            // sendCommand cancels input on the throwaway field and sends the "In" command at once,
            // so the server gets an answer.
            sendCommand(cmd);
            return;
        }

        /************************************************
         * Toggle Command Tendina
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- stato (1 = invia il click al server)
         ***********************************************/
        if (comando.equalsIgnoreCase("tc")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            // The argument count decides how many of the following tokens exist; with 1 only the
            // panel name is read.
            int num_arg = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (num_arg > 0) {
                nomePannello = st.nextToken();
            }

            String stato = "";
            if (num_arg > 1) {
                stato = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
            } else if (!(bpi instanceof ButtonPanelSplitNested)){
                JOptionPane.showMessageDialog(this, "Il pannello richiesto non \u00ef\u00bf\u00bd di tipo \"tendina\" " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
            } else {
                ButtonPanelSplitNested nested = (ButtonPanelSplitNested)bpi;
                // Only "1" turns on forwarding of clicks to the server; any other or missing value
                // turns it off.
                if (stato.trim().equals("1")) {
                    nested.setInviaClickAlServer(true);
                } else {
                    nested.setInviaClickAlServer(false);
                }
            }
            return;
        }

        /************************************************
         * getToggle  Tendina
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         ***********************************************/
        if (comando.equalsIgnoreCase("gt")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int num_arg = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (num_arg > 0) {
                nomePannello = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            // -1 is the answer when the panel is missing or is not a drop-down; the error dialog
            // is shown first and the answer is still sent.
            int statoPannello = -1;
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
            } else if (!(bpi instanceof ButtonPanelSplitNested)){
                JOptionPane.showMessageDialog(this, "Il pannello richiesto non \u00ef\u00bf\u00bd di tipo \"tendina\" " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
            } else {
                ButtonPanelSplitNested nested = (ButtonPanelSplitNested)bpi;
                if (nested.isCollapsed()) {
                    statoPannello = 0;  // Chiuso
                } else {
                    statoPannello = 1;  // Aperto
                }
            }
            // For pid 12, panel "menu1" and a collapsed panel the line is "Gt|12|menu1|0", framed
            // by 0x01 and a newline.
            context.getCommunicationSocket().sendString((char) 1 + "Gt|" + processId + "|" + nomePannello + "|" + statoPannello + (char) 10);

            return;
        }
        /****************************************************
         * Refresh Maschera
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- forzato (opzionale, default 0)
         ****************************************************/
        if (comando.equalsIgnoreCase("rf")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numeroMaschera = Integer.parseInt(st.nextToken());
            int forzato = 0;
            boolean swForzato = false;
            if (st.hasMoreTokens()) {
                forzato = Integer.parseInt(st.nextToken());
            }
            // Only the value 1 forces the mask; a missing third argument means not forced.
            if (forzato == 1) {
                swForzato = true;
            }
            // true for richiestaDalServer: an already visible mask on the top layer is not moved.
            refreshMaschera(processId, numeroMaschera, true, swForzato);
            return;
        }

        /**********************************************
         * Distrugge tutti i campi di un programma.
         * E' come eliminaMaschera su tutte le maschere
         * 
         * Parametri
         *  1- pid
         **********************************************/
        if (comando.equalsIgnoreCase("da")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            // -1 as mask number makes getMaschera match every mask of the pid.
            eliminaMaschera(processId, -1);
            return;
        }

        /************************************************
         * Exit Program
         *
         * Parametri
         *   1- pid
         ***********************************************/
        if (comando.equalsIgnoreCase("en")) {

            // A synthetic mouse exit tells the shared ToolTipManager to hide any tooltip left open
            // by the ending program.
            ToolTipManager.sharedInstance().mouseExited(new MouseEvent(this, 0, 0, 0, 0, 0, 0, true));

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            Programma p = context.getProgrammaAttivo();

            /**************************************************
             * Il garbage collector viene chiamato solo se
             * il programma ha creato oggetti
             **************************************************/
            boolean swRunGC = false;
            // The garbage collector runs at the end only when the program created masks.
            if (p.isOggettiCreati()) {
                swRunGC = true;
            }

            /**************************************************
             * Controlla se deve far terminare il log sul
             * programma
             **************************************************/
            if (p.getProcessId() == processIdStartLog) {
                // The per-program log is closed when the active program's pid is the one that
                // opened it.
                swLogProgramma = false;
                processIdStartLog = -1;
                if (fileProgrammaLog != null) {
                    fileProgrammaLog.close();
                }
                fileProgrammaLog = null;
            }

            Stack<Programma> pilaProgrammi = context.getPilaProgrammi();

            // The program is popped only when it is the top of the stack; the mask and panel
            // cleanup below runs in both cases.
            if (!pilaProgrammi.empty() && (p != null) && p.getProcessId() == processId) {
                /****************************************
                 * elimino il programma attivo
                 ****************************************/
                pilaProgrammi.pop();
            }
            // Removes every mask of the ending pid from the list and the pane.
            eliminaMaschera(processId, -1);

            /************************************************
             * Bisogna cancellare i bottoni
             * associati a tutti i pannelli del
             * programma corrente
             ************************************************/
            splittablePanel.eliminaPannelliBottoni(processId);
            /************************************************
             * Bisogna cancellare i pannelli di
             * bottoni da inserire nelle maschere
             * associati alle maschere del programma
             ************************************************/
            splittablePanel.eliminaPanmas(processId);
            // The program now on top gets back its button panels that have no associated mask.
            if (!pilaProgrammi.empty()) {
                p = pilaProgrammi.peek();
                /************************************************
                 * Se c'e un programma sotto fai vedere i
                 * bottoni del programma
                 ************************************************/
                visualizzaPannelliBottoniPID(p.getProcessId());
            }

            if (Look.AJ6) {
                /************************************************
                 * Tolgo la visualizzazione del menu splittato
                 ************************************************/
                if (context.getClientParameter().isSplitAlwaysOn() && context.getProgrammaAttivo() != null && context.getProgrammaAttivo().isMenu() && context.getSplittablePanel().getNumeroPannelliLaterali() == 0) {
                    // The divider size is saved before the split is turned off; on a right split
                    // it is measured from the right edge, so a width of 1200 with the divider at
                    // 900 stores 300.
                    int size = context.getSplittablePanel().getDividerLocation();
                    if (context.getSplittablePanel().isLeftSplit() == false) {
                        size = context.getClientApplet().getWidth() - context.getSplittablePanel().getDividerLocation();
                    }
                    context.getClientParameter().setSplitSize(size);
                    context.getSplittablePanel().setSplitAlwaysOn(false);
                }
                /************************************************
                 * Ritorno al menu: rende visibili le maschere
                 * e i pannelli scorrevoli
                 ************************************************/
                p = context.getProgrammaAttivo();
                // Returning to a menu shows all masks again and restores the sliding panels, since
                // "ip" hid them when the program started.
                if (p != null && p.isMenu()) {
                    for (Maschera m : maschere) {
                        m.setVisible(true);
                    }
                    context.getClientApplet().scopriPannelliScorrevoli();
                    context.getClientApplet().chiudiPannelliScorrevoliAJ6RitornoMenu();
                }
            }

            // Status bar and title follow the program now active.
            context.getClientApplet().aggiornaStatusBarView();

            visuaRagioneSocialeDitta();

            if (swRunGC) {
                // Explicit garbage collection after a program that created objects.
                System.gc();
            }
            return;
        }

        /************************************************
         * Initialize Program
         *
         * Parametri
         *   1- pid
         *   2- nome programma
         *   3- release
         *   4- data
         *   5- note cliente
         *   6- menu
         *   7- tipo, release e data libreria (opzionali)
         *   8- nome, release e data libreria fil (opzionali)
         ***********************************************/
        if (comando.equalsIgnoreCase("ip")) {

            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            /*****************************************
             * Se si passa da una visualizzazione
             * di menu splittata ad un programma,
             * occorre riabilitare la visualizzazione
             * splittabile prima di nascondere la maschera
             *****************************************/
            if (Look.AJ6 && context.getClientParameter().isSplitAlwaysOn() && context.getProgrammaAttivo() != null && context.getProgrammaAttivo().isMenu()) {
                // The split view is restored before the masks are hidden below.
                context.getSplittablePanel().setSplitAlwaysOn(true);
            }
            context.getClientApplet().hideDescrizioneBottoneIcone();

            String name = st.nextToken();

            // Leaving an AJ6 menu for another program hides all masks, except for the two programs
            // named in the check.
            if (Look.AJ6 && !name.equals("u_hardcp") && context.getProgrammaAttivo() != null && context.getProgrammaAttivo().isMenu() && !name.equals("blcmenu")) {
                for (Maschera m : maschere) {
                    m.setVisible(false);
                }
            }

            String release = st.nextToken();
            String dataRel = st.nextToken();
            int noteCliente = Integer.parseInt(st.nextToken());
            int menu = Integer.parseInt(st.nextToken());
            String libBielleType = null;
            String libBielleRelease = null;
            String libBielleDate = null;
            String libFilName = null;
            String libFilRelease = null;
            String libFilDate = null;
            // Library data come in triples; the second triple is read only when the first is
            // present.
            if (st.hasMoreTokens()) {
                libBielleType = st.nextToken();
                libBielleRelease = st.nextToken();
                libBielleDate = st.nextToken();
                if (st.hasMoreTokens()) {
                    libFilName = st.nextToken();
                    libFilRelease = st.nextToken();
                    libFilDate = st.nextToken();
                }
            }

            boolean swNoteCliente = false;
            boolean swMenu = false;
            boolean exist = false;
            if (noteCliente == 1) {
                swNoteCliente = true;
            }
            if (menu == 1) {
                swMenu = true;
            }

            Stack<Programma> pilaProgrammi = context.getPilaProgrammi();
            if (!pilaProgrammi.empty()) {
                Programma p = pilaProgrammi.peek();
                // Going from a menu to a program that is not a menu hides the sliding panels.
                if (p.isMenu() && !swMenu) {
                    context.getClientApplet().nascondiPannelliScorrevoli();
                }

                // The same pid as the top of the stack means the program is already known, so no
                // new Programma is pushed.
                if (p.getProcessId() == processId) {
                    exist = true;
                }
            } else if (!swMenu && name.equals("blsetupd")) {
                /****************************************
                 * Nascondo i pannelli scorrevoli
                 * quando visualizzo blsetupd senza menu
                 ****************************************/
                context.getClientApplet().nascondiPannelliScorrevoli();
            }
            if (Look.AJ6) {
                /*****************************************
                 * Il filtro delle maschere e'
                 * abilitato solo dalla release 02.75
                 * del blcmenu.
                 *****************************************/
                if (verificaAbilitazioneFiltro && (name.equals("blcmenu"))) {
                    // The check runs once per session; string comparison works because releases
                    // have the fixed "NN.NN" form, so "02.80" compares above "02.75".
                    verificaAbilitazioneFiltro = false;
                    if (release.compareTo("02.75") >= 0) {
                        context.getClientApplet().setFiltroEnabled(true, null);
                    } else {
                        context.getClientApplet().setFiltroEnabled(false, "<html>Funzionalita' disponibile a partire dalla release 02.75 del blcmenu</html>");
                    }
                }

                /*****************************************
                 * Il tasto per visualizzare la maschera
                 * precedente e' abilitato dalla release
                 * 02.67 del blcmenu.
                 *****************************************/
                if (verificaAbilitazionePrecedente && (name.equals("blcmenu"))) {
                    // Same once-per-session check, for the button that shows the previous mask.
                    verificaAbilitazionePrecedente = false;
                    if (release.compareTo("02.67") >= 0) {
                        context.getClientApplet().setTrovaPrecedenteEnabled(true);
                    }
                }
            }

            if (!exist) {
                /************************************************
                 * Solo per visualizzazioni in ambiente AJ6
                 ***********************************************/
                if (Look.AJ6) {
                    // The AJ6 button bar is refreshed only for a program that was not on the
                    // stack.
                    context.getClientApplet().aggiornaBarraPulsanti();
                }

                // The new program inherits licence, data base, user and company data from the
                // program that was active before it.
                Programma prog = new Programma(processId, name, release, dataRel, swNoteCliente, swMenu, libBielleType, libBielleRelease, libBielleDate, libFilName, libFilRelease, libFilDate);
                Programma progOld = context.getProgrammaAttivo();
                if (progOld != null) {
                    prog.setBaseDati(progOld.getBaseDati());
                    prog.setLicenzaAxis(progOld.getLicenzaAxis());
                    prog.setNomignolo(progOld.getNomignolo());
                    prog.setRagioneSocialeDitta(progOld.getRagioneSocialeDitta());
                    prog.setNumeroDitta(progOld.getNumeroDitta());
                    prog.setUserName(progOld.getUserName());
                }
                // Pushed as the new active program; "en" pops it again.
                pilaProgrammi.push(prog);

                /****************************************************
                 * Bisogna sapere se inizia LOG di questo programma
                 ****************************************************/
                if (context.getClientParameter().isLogProgrammaAbilitato()
                        && processIdStartLog == -1
                        && name.equals(context.getClientParameter().getNomeProgrammaLog())) {
                    // Logging starts for the program whose name matches the configured one, and
                    // only when no other program holds the log.
                    swLogProgramma = true;
                    processIdStartLog = processId;

                    String dirName = SharedObjects.getDefaultDirectory();

                    File dir = new File(dirName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Adds the separator so the "LOG" subdirectory is not glued to the directory
                    // name.
                    if (!dirName.endsWith(File.separator)) {
                        dirName = dirName + File.separator;
                    }
                    dirName = dirName + "LOG";

                    dir = new File(dirName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try {

                        /****************************************************
                         * Crea il file di LOG
                         ****************************************************/
                        String nomeFileLog = context.getClientParameter().getNomeProgrammaLog();

                        GregorianCalendar calendar = new GregorianCalendar();

                        // The name is configured-name_yyyyMMdd_HHmmss.log, each part padded by
                        // editaNumero, so month 3 becomes "03".
                        nomeFileLog = nomeFileLog + "_";
                        nomeFileLog = nomeFileLog + calendar.get(Calendar.YEAR);
                        nomeFileLog = nomeFileLog + editaNumero("" + (calendar.get(Calendar.MONTH) + 1), 2);
                        nomeFileLog = nomeFileLog + editaNumero("" + calendar.get(Calendar.DATE), 2);
                        nomeFileLog = nomeFileLog + "_";
                        nomeFileLog = nomeFileLog + editaNumero("" + calendar.get(Calendar.HOUR_OF_DAY), 2);
                        nomeFileLog = nomeFileLog + editaNumero("" + calendar.get(Calendar.MINUTE), 2);
                        nomeFileLog = nomeFileLog + editaNumero("" + calendar.get(Calendar.SECOND), 2);
                        nomeFileLog = nomeFileLog + ".log";

                        File f = new File(dirName, nomeFileLog);
                        // Autoflush is on, so each line reaches the file when it is printed.
                        fileProgrammaLog = new PrintWriter(new FileWriter(f), true);

                        fileProgrammaLog.println("=========================================================");
                        fileProgrammaLog.println("server=" + context.getClientParameter().getServerColloquio());
                        fileProgrammaLog.println("ambiente=" + context.getClientParameter().getAmbiente());
                        fileProgrammaLog.println("=========================================================");

                    } catch (IOException e) {
                        MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                        // The log switch is turned off again when the file cannot be created.
                        swLogProgramma = false;
                        JOptionPane.showMessageDialog(this, "Impossibile creare il file di log in " + dirName + " \n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    }

                }
            }

            // The status bar is updated for both new and repeated starts.
            context.getClientApplet().aggiornaStatusBarView();

            /************************************************
             * Nasconde i pannelli di bottoni
             * degli altri pid
             ************************************************/
            nascondiPannelliBottoniOtherPID(processId);

            return;
        }

        /************************************************
         * Start
         *
         * Parametri
         *   1- pid
         *   2- path
         ***********************************************/
        if (comando.equalsIgnoreCase("st")) {

            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            String path = st.nextToken();

            // The Starter runs synchronously on the current thread; an IOException is shown
            // together with the command it tried to run.
            Starter starter = new Starter(context, path, true);
            try {
                starter.run();
            } catch (IOException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, "Errore esecuzione " + starter.getComandoExec() + "\n" + e.getMessage());
            }
            return;
        }

        /****************************************************
         * Attributi campo
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- nome
         *   4- attributi (opzionale)
         ****************************************************/
        if (comando.equalsIgnoreCase("fb")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nomeCampo = st.nextToken();

            // Without a fourth token the field attributes are set to the empty string.
            String attr = "";
            if (st.hasMoreTokens()) {
                attr = st.nextToken();
            }

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                ArrayList<MasCampo> campi = mas.getCampi();
                for (int i = 0; i < campi.size(); i++) {
                    try {
                        Object o = campi.get(i);
                        // Only input fields take attributes; fixed text and buttons in the list
                        // are skipped.
                        if (!(o instanceof MasInputField)) {
                            continue;
                        }
                        MasInputField campo = (MasInputField) o;

                        // Both the exact name and its numbered occurrences from "fa" get the
                        // attributes; "qta" also changes "qta.0" and "qta.12".
                        if (campo.getNome().equals(nomeCampo)) {
                            campo.setAttributi(attr);
                        }
                        if (campo.getNome().matches(nomeCampo + ".[0-9]+")) {
                            campo.setAttributi(attr);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                    }
                }
                return;
            }
        }

        /**********************************************
         * System Information
         *
         * Parametri interni ai parametri
         * lc = licenza
         * ut = utente
         * bd = base dati
         * nm = nomignolo
         * dd = ragione sociale ditta
         * dn = numero ditta
         * mr = menu restrittivo
         *
         *  1- indice parametro interno
         *  2- testo parametro interno
         **********************************************/
        if (comando.equalsIgnoreCase("si")) {

            // Any "si" command marks the environment as valid.
            isValidEnvironment = true;

            String info = st.nextToken();

            if (info.equalsIgnoreCase("lc")) {
                String myLicenzaAxis = "";
                if (st.hasMoreTokens()) {
                    myLicenzaAxis = st.nextToken();
                }
                // Each sub-code compares with the active program's value and updates the program
                // and status bar only on change.
                String oldLicenza = context.getProgrammaAttivo().getLicenzaAxis();
                if (!oldLicenza.equals(myLicenzaAxis)) {
                    context.getProgrammaAttivo().setLicenzaAxis(myLicenzaAxis);
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }

            if (info.equalsIgnoreCase("ut")) {
                String myUserName = "";
                if (st.hasMoreTokens()) {
                    myUserName = st.nextToken();
                    if (myUserName != null) {
                        // The first eight characters of the user token are dropped and the rest,
                        // trimmed, is compared with a fixed user name to set the user flag, which
                        // can raise the alert.
                        String usr = myUserName.substring(8).trim();
                        setUtenteBielle(usr.equals("bielle"));
                    }
                }
                String oldUserName = context.getProgrammaAttivo().getUserName();
                if (!oldUserName.equals(myUserName)) {
                    context.getProgrammaAttivo().setUserName(myUserName);
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }

            if (info.equalsIgnoreCase("bd")) {
                String myBaseDati = "";
                if (st.hasMoreTokens()) {
                    myBaseDati = st.nextToken();
                }
                String oldBaseDati = context.getProgrammaAttivo().getBaseDati();
                if (!oldBaseDati.equals(myBaseDati)) {
                    context.getProgrammaAttivo().setBaseDati(myBaseDati);
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }
            if (info.equalsIgnoreCase("nm")) {
                String myNomignolo = "";
                if (st.hasMoreTokens()) {
                    myNomignolo = st.nextToken();
                }
                String oldNomignolo = context.getProgrammaAttivo().getNomignolo();
                if (!oldNomignolo.equals(myNomignolo)) {
                    context.getProgrammaAttivo().setNomignolo(myNomignolo);
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }
            if (info.equalsIgnoreCase("dd")) {
                String myRagioneSocialeDitta = "";
                if (st.hasMoreTokens()) {
                    myRagioneSocialeDitta = st.nextToken();
                }
                String oldRagioneSocialeDitta = context.getProgrammaAttivo().getRagioneSocialeDitta();
                if (!oldRagioneSocialeDitta.equals(myRagioneSocialeDitta)) {
                    context.getProgrammaAttivo().setRagioneSocialeDitta(myRagioneSocialeDitta);
                    // A new company name also changes the applet title.
                    visuaRagioneSocialeDitta();
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }
            if (info.equalsIgnoreCase("dn")) {
                int myNumeroDitta = 0;
                try {
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        // A blank token counts as company 0; a changed number also reloads the AJ6
                        // company logo.
                        if (!s.trim().isEmpty()) {
                            myNumeroDitta = Integer.parseInt(s);
                        }
                    }
                    int lastDitta = context.getProgrammaAttivo().getNumeroDitta();
                    if (lastDitta != myNumeroDitta) {
                        context.getProgrammaAttivo().setNumeroDitta(myNumeroDitta);
                        downloadLogoDittaAJ6();
                        context.getClientApplet().aggiornaStatusBarView();
                    }
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }
            /******************************************************
             * Menu restrittivo
             ******************************************************/
            if (info.equalsIgnoreCase("mr")) {
                int menuRestrittivo = 0;
                try {
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
                        if (!s.trim().isEmpty()) {
                            menuRestrittivo = Integer.parseInt(s);
                        }
                    }
                    // The menu level is stored even when it is 0.
                    context.getClientParameter().setMenuRestrittivo(menuRestrittivo);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }
            return;
        }

        /****************************************************
         * Scrivi Immagine (Bitmap file)
         *
         * Parametri
         *   1- pid
         *   2- numero maschera
         *   3- colonna da
         *   4- riga da
         *   5- colonna a
         *   6- riga a
         *   7- nome file
         *   8- chiave per il download
         *   9- proporzioni fisse (opzionale)
         ****************************************************/
        if (comando.equalsIgnoreCase("sb")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());
            int startCol = Integer.parseInt(st.nextToken());
            int startRow = Integer.parseInt(st.nextToken());
            int endCol = Integer.parseInt(st.nextToken());
            int endRow = Integer.parseInt(st.nextToken());
            String pathName = st.nextToken();
            String keyForDownload = st.nextToken();
            // Fixed proportions only when the ninth token is exactly 1.
            boolean proporzioniFisse = false;
            if (st.hasMoreTokens()) {
                int fix = Integer.parseInt(st.nextToken());
                if (fix == 1) {
                    proporzioniFisse = true;
                }
            }
            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {

                // Size in cells from the two corners: columns 10 to 30 and rows 2 to 8 give 20 x
                // 6.
                int width = endCol - startCol;
                int heigth = endRow - startRow;

                // An empty or reversed rectangle is ignored and no download starts.
                if (width > 0 && heigth > 0) {
                    new BitmapDownloader(context, mas, startCol, startRow, width, heigth, pathName, keyForDownload, proporzioniFisse);
                }
            }

            return;
        }

        /************************************************
         * Cancella Immagine (Bitmap file)
         *
         * Parametri
         *    1 - pid
         *    2 - mask number
         ***********************************************/
        if (comando.equalsIgnoreCase("db")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numeroMaschera = Integer.parseInt(st.nextToken());

            Maschera mas = getMaschera(processId, numeroMaschera);

            if (mas != null) {
                // Removes the images of that mask only.
                mas.deleteAllImmagini();
            }

            return;
        }

        /************************************************
         * Download File
         *
         * Parametri
         *   1- pid
         *   2- nome del file
         *   3- key
         *   4- 1 = cancellazione file dal server
         *   5- path di destinazione (* = nessuno)
         *   6- nome del file in destinazione (* = nessuno)
         *   7- comando
         *   8- numero conferma
         ***********************************************/
        if (comando.equalsIgnoreCase("dw")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            String pathName = st.nextToken();
            String keyForDownload = st.nextToken();
            int strServerDelete = Integer.parseInt(st.nextToken());

            String pathDestinazione = null;
            String nomeDestinazione = null;
            String cmd = null;
            String strConf = null;
            int numConferma = 0;

            if (st.hasMoreTokens()) {
                pathDestinazione = st.nextToken();
            }
            if (st.hasMoreTokens()) {
                nomeDestinazione = st.nextToken();
            }
            if (st.hasMoreTokens()) {
                cmd = st.nextToken();
            }
            if (st.hasMoreTokens()) {
                strConf = st.nextToken();
            }

            // Server-side deletion only when the fourth token is 1.
            boolean swDelete;
            if (strServerDelete == 1) {
                swDelete = true;
            } else {
                swDelete = false;
            }

            // A non-numeric confirmation number is logged and stays 0.
            if (strConf != null) {
                try {
                    numConferma = Integer.parseInt(strConf);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }
            // "*" for path or name means none, passed on as null.
            if (pathDestinazione != null && pathDestinazione.equals("*")) {
                pathDestinazione = null;
            }
            if (nomeDestinazione != null && nomeDestinazione.equals("*")) {
                nomeDestinazione = null;
            }
            // Confirmation 4 downloads only when the server copy is more recent; every other value
            // uses a FileDownloader.
            if (numConferma == 4) {
                try {
                    new DownloadFileIfMoreRecent(context, pathName);
                } catch (DownloadException ex) {
                    Logger.getLogger(Sessione.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                FileDownloader fileDownloader = new FileDownloader(context, pathName, pathDestinazione, nomeDestinazione, keyForDownload);
                fileDownloader.setComando(cmd);
                fileDownloader.setDeleteOnServer(swDelete);
                // Downloaded files are always marked for deletion when the JVM exits.
                fileDownloader.setDeleteOnExit(true);
                fileDownloader.setNumeroTentativo(numConferma);
                // With confirmation 3 this session listens, and onDownloadTerminated sends "DONE"
                // to the server.
                if (numConferma == 3) {
                    fileDownloader.addDownloaderListener(this);
                }
                fileDownloader.download();
            }
            return;
        }

        /************************************************
         * Help
         *
         * Parametri
         *   1- pid
         *   2- numargs
         *   3- nome file
         *   4- nome maschera
         *   5- nome campo
         *   6- completo
         ***********************************************/
        if (comando.equalsIgnoreCase("dh")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            String strNumArg = st.nextToken();
            // The argument count is parsed but not used; all four arguments are read anyway.
            Integer.parseInt(strNumArg);

            String nomeFile = st.nextToken();
            String nomeMaschera = st.nextToken();
            String nomeCampo = st.nextToken();
            String strCompleto = st.nextToken();
            int completo = Integer.parseInt(strCompleto);

            // The help content is loaded by HelpHTMLWorker with this session as its parent.
            new HelpHTMLWorker(context, nomeFile, this, nomeMaschera, nomeCampo, completo).execute();

        }


        /************************************************
         * Upload files (File Chooser)
         *
         * Parametri
         *   1- pid
         *   2- directory client
         *   3- nome file con filtro *
         *   4- estensione filtro
         *   5- forzato
         ***********************************************/
        if (comando.equalsIgnoreCase("up")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            String path = st.nextToken();

            String name = null;
            if (st.hasMoreTokens()) {
                name = st.nextToken();
                // "*" for name or extension means no filter and becomes null.
                if (name.equals("*")) {
                    name = null;
                }
            }

            String ext = null;
            if (st.hasMoreTokens()) {
                ext = st.nextToken();
                if (ext.equals("*")) {
                    ext = null;
                }
            }
            boolean forzato = false;

            // Forced only when the token exists and is 1.
            if ((st.hasMoreTokens()) && (Integer.parseInt(st.nextToken()) == 1)) {
                forzato = true;
            }

            FileUploader fileUploader = new FileUploader(context, path, name, ext, forzato);

            // Lets the user pick the file and uploads it.
            fileUploader.uploadFileScelto();

            return;
        }

        /************************************************
         * Upload Directory
         *
         * Parametri
         *  1- pid
         *  2- numargs
         *  3- directory server
         *  4- directory client
         *  5- delete directory
         ***********************************************/
        if (comando.equalsIgnoreCase("ud")) {
            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            String strNumArg = st.nextToken();
            int numArgs = Integer.parseInt(strNumArg);

            String directoryServer = st.nextToken();
            String directoryClient = st.nextToken();
            boolean deleteDir = false;
            // The delete flag is read only when more than two arguments are announced.
            if (numArgs > 2) {
                if (Integer.parseInt(st.nextToken()) == 1) {
                    deleteDir = true;
                }
            }

            // "*" as client directory lets the user choose; a cancelled dialog leaves an empty
            // path.
            if (directoryClient.equals("*")) {

                // In AJ6 the Metal button UI is put in place for the chooser and the custom UI is
                // restored after it closes.
                if (Look.AJ6) {
                    JclientButtonUI.context = context;
                    UIManager.put("ButtonUI", "javax.swing.plaf.metal.MetalButtonUI");
                }

                final JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
                chooser.setDialogTitle("Selezionare la directory con i file da trasferire");
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);

                if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    directoryClient = chooser.getSelectedFile().getAbsolutePath();
                } else {
                    directoryClient = "";
                }

                if (Look.AJ6 ) {
                    JclientButtonUI.context = context;
                    UIManager.put("ButtonUI", JclientButtonUI.class.getName());
                }
            }

            FileUploader fileUploader = new FileUploader(context, directoryServer, directoryClient);

            // deleteDir is passed to the upload of the whole directory.
            fileUploader.uploadDirectory(deleteDir);
            return;
        }

        /************************************************
         * Upload files (From URL)
         *
         * Parametri
         *   1- pid
         *   2- directory client
         *   3- nome
         *   4- estensione
         *   5- forzato
         *   6- url
         ***********************************************/
        if (comando.equalsIgnoreCase("uu")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            String path = st.nextToken();

            String name = null;
            if (st.hasMoreTokens()) {
                name = st.nextToken();
                if (name.equals("*")) {
                    name = null;
                }
            }

            String ext = null;
            if (st.hasMoreTokens()) {
                ext = st.nextToken();
                if (ext.equals("*")) {
                    ext = null;
                }
            }
            boolean forzato = false;
            if ((st.hasMoreTokens()) && (Integer.parseInt(st.nextToken()) == 1)) {
                forzato = true;
            }
            // "*" as URL means none; the extension parsed above is not passed to this upload.
            String url = null;
            if (st.hasMoreTokens()) {
                url = st.nextToken();
                if (url.equals("*")) {
                    url = null;
                }
            }
            // The trailing true is the extra flag of this FileUploader constructor, distinct from
            // forzato.
            new FileUploader(context, path, name, url, forzato, true).uploadFromURL();

            return;
        }

        /****************************************************
         * Upload files (From Scanner)
         *
         * Parametri
         *   1- pid
         *   2- directory client
         *   3- nome
         *   4- estensione
         *   5- varie (ignorato)
         *   6- size
         ****************************************************/
        if (comando.equalsIgnoreCase("us")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            String path = st.nextToken();

            String name = null;
            if (st.hasMoreTokens()) {
                name = st.nextToken();
                if (name.equals("*")) {
                    name = null;
                }
            }

            String ext = null;
            if (st.hasMoreTokens()) {
                ext = st.nextToken();
                if (ext.equals("*")) {
                    ext = null;
                }
            }

            // The fifth token is read and ignored.
            if (st.hasMoreTokens()) {
                st.nextToken();
            }

            // Size 0 when the sixth token is missing.
            long size = 0;
            if (st.hasMoreTokens()) {
                size = Long.parseLong(st.nextToken());
            }

            // Scanner uploads always pass true in the place where the file upload passes forzato.
            FileUploader fileUploader = new FileUploader(context, path, name, ext, true, size);

            fileUploader.uploadFromScanner();

            return;
        }

        /****************************************************
         * Pannello
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- testo del pannello, con prefisso per titolo
         *   5- tipo pannello
         ****************************************************/
        if (comando.equalsIgnoreCase("pn")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numArgs = Integer.parseInt(st.nextToken());

            String nome = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nome = st.nextToken();
            }
            String titolo = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                // The first character of the title is a prefix and is dropped.
                titolo = st.nextToken().substring(1);
            }
            // Panels default to type 'f' when the type token is missing.
            char tipo = 'f';
            if (numArgs > 2 && st.hasMoreTokens()) {
                tipo = st.nextToken().charAt(0);
            }

            // Dots become spaces and the first letter is upper-cased, as done by
            // convertStringForPannelliAggiuntivi.
            titolo = convertStringForPannelliAggiuntivi(titolo);

            Programma p = context.getProgrammaAttivo();

            /*****************************************
             * Sul menu AJ6 i pannelli preferiti,
             * ultimi visitati e schedulatore menu
             * sono quelli gia' presenti nell'applet
             *****************************************/
            if (Look.AJ6 && tipo == 'm' && p != null && p.isMenu() && (
                    nome.equals("preferiti")
                    || nome.equals("ultimi_vis")
                    || nome.equals("blcmenu_sch"))) {
                // On an AJ6 menu these three names reuse panels the applet already has; they are
                // retagged with the pid and name and registered like new ones.
                ButtonPanelInterface bpi = null;
                if (nome.equals("preferiti")) {
                    bpi = context.getClientApplet().getPannelloPreferiti();
                } else if (nome.equals("ultimi_vis")) {
                    bpi = context.getClientApplet().getPannelloUtlimiVisitati();
                } else if (nome.equals("blcmenu_sch")) {
                    bpi = context.getClientApplet().getPannelloSchedulatoreMenu();
                }
                bpi.setPid(processId);
                bpi.setNome(nome);
                this.addButtonPanel(bpi);
            } else if (tipo == 'f') {
                String nomeProgr = "";
                if (p != null) {
                    nomeProgr = p.getName();
                }
                ButtonPanelInterface bpi = new ButtonPanelFrame(context, nomeProgr, nome, titolo, processId);
                this.addButtonPanel(bpi);
            } else if (tipo == 'm') {
                if (titolo.length() == 0) {
                    // Menu panels without a title are called "Menu".
                    titolo = "Menu";
                }
                ButtonPanelInterface bpi = new ButtonPanelMenu(context, nome, titolo, processId);
                this.addButtonPanel(bpi);
            } else if (tipo == 's') {
                ButtonPanelInterface bpi = new ButtonPanelSplit(context, nome, titolo, processId);
                // Split panels are also added to the split pane by addButtonPanel.
                this.addButtonPanel(bpi);
            } else if (tipo == 'a') {
                ButtonPanelInterface bpi = new ButtonPanelMascheraInside(context, nome, titolo, processId);
                this.addButtonPanel(bpi);
            }
            return;
        }

        /****************************************************
         * Pannello "Tendina"
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello Figlio
         *   4- testo del pannello, con prefisso per titolo
         *   5- tipo pannello
         *   6- stato (aperto /chiuso)
         *   7- selettivita' del click
         *   8- nome pannello Padre
         ****************************************************/
        if (comando.equalsIgnoreCase("te")) {

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            int numArgs = Integer.parseInt(st.nextToken());

            String nomeFiglio = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomeFiglio = st.nextToken();
            }
            String titoloFiglio = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                titoloFiglio = st.nextToken().substring(1);
            }
            // Drop-down panels default to type 't', the only type this command creates.
            char tipo = 't';
            if (numArgs > 2 && st.hasMoreTokens()) {
                tipo = st.nextToken().charAt(0);
            }

            // Any value other than 0 starts the panel open.
            boolean startOpen = false;
            if (numArgs > 3 && st.hasMoreTokens()) {
                if (Integer.parseInt(st.nextToken()) == 0) {
                    startOpen = false;
                } else {
                    startOpen = true;
                }
            }


            // Any value other than 0 turns on closing on click.
            boolean closeClick = false;
            if (numArgs > 4 && st.hasMoreTokens()) {
                if (Integer.parseInt(st.nextToken()) == 0) {
                    closeClick = false;
                } else {
                    closeClick = true;
                }
            }

            // The parent name is the last optional argument; empty when absent.
            String nomePadre = "";
            if (numArgs > 5 && st.hasMoreTokens()) {
                nomePadre = st.nextToken();
            }

            titoloFiglio = convertStringForPannelliAggiuntivi(titoloFiglio);

            if (tipo == 't') {
                ButtonPanelInterface bpi = new ButtonPanelSplitNested(context, nomeFiglio, titoloFiglio, startOpen, closeClick, nomePadre, processId);
                this.addButtonPanel(bpi);
            } 
            return;
        }        

        /****************************************************
         * Pannello - Remove
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         ****************************************************/
        if (comando.equalsIgnoreCase("pr")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());
            String nome = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nome = st.nextToken();
            }
            // delButtonPanel shows its own error when the name is not found.
            delButtonPanel(processId, nome);
            return;
        }

        /****************************************************
         * Pannello - Hide Panel
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         ****************************************************/
        if (comando.equalsIgnoreCase("ph")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());
            String nome = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nome = st.nextToken();
            }
            // Hiding and showing refer to a panel of the same pid; a panel of another program
            // cannot be reached.
            ButtonPanelInterface bpi = getButtonPanel(processId, nome);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nome, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            bpi.hidePanel();
            return;
        }

        /****************************************************
         * Pannello - Visualizza Pannello
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         ****************************************************/
        if (comando.equalsIgnoreCase("pv")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());
            String nome = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nome = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nome);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nome, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Shows the panel found by pid and name.
            bpi.showPanel();
            return;
        }

        /****************************************************
         * Bottone - Add a button
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         *   5- descrizione
         ****************************************************/
        if (comando.equalsIgnoreCase("pb")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }

            String desButton = "";
            if (numArgs > 2 && st.hasMoreTokens()) {
                desButton = st.nextToken();
            }
            // "nuovo.cliente" becomes "Nuovo cliente" before the button is added.
            desButton = convertStringForPannelliAggiuntivi(desButton);

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The button code identifies the button in later enable, disable, icon and colour
            // commands.
            bpi.buttonAdd(codeButton, desButton);
            return;
        }

        /****************************************************
         * Bottone - Del a button
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         ****************************************************/
        if (comando.equalsIgnoreCase("pc")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Removes the button with that code from the panel.
            bpi.buttonDel(codeButton);
            return;
        }

        /****************************************************
         * SEPARATOR - Aggiungi separatore
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id separatore
         ****************************************************/
        if (comando.equalsIgnoreCase("pj")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            String nomeSep = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                nomeSep = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The separator is named so "pk" can remove it.
            bpi.separatorAdd(nomeSep);
            return;
        }

        /****************************************************
         * SEPARATOR -  Rimuovi separatore
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id separatore
         ****************************************************/
        if (comando.equalsIgnoreCase("pk")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            String nomeSep = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                nomeSep = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            bpi.separatorDel(nomeSep);
            return;
        }

        /****************************************************
         * Pannello - Abilita Pannello
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- mode
         ****************************************************/
        if (comando.equalsIgnoreCase("pa")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            // Selective by default; the value 1 in the mode token turns it off, and a non-numeric
            // mode is only logged.
            boolean selective = true;
            if (numArgs > 1 && st.hasMoreTokens()) {
                try {
                    if (Integer.parseInt(st.nextToken()) == 1) {
                        selective = false;
                    }
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The mode is passed to the panel's own enablePanel.
            bpi.enablePanel(selective);
            return;
        }

        /****************************************************
         * Pannello - Disabilita Pannello
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         ****************************************************/
        if (comando.equalsIgnoreCase("pd")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Disables the whole panel.
            bpi.disablePanel();
            return;
        }

        /****************************************************
         * Bottone - Enable Bottone
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         ****************************************************/
        if (comando.equalsIgnoreCase("po")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The button code is read after the panel lookup, so a missing panel ends the command
            // before it.
            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            // Enables the button with that code.
            bpi.enableButton(codeButton);
            return;
        }


        /****************************************************
         * Bottone - Imposta icona
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         *   5- type immagine
         ****************************************************/
        if (comando.equalsIgnoreCase("pg")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            // Icon type 0 when missing or not numeric; getButtonImageIcon maps 0 to the "none"
            // icon.
            int type = 0;
            if (numArgs > 2 && st.hasMoreTokens()) {
                try {
                    type = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }

            bpi.setButtonIcon(codeButton, type);
            return;
        }

        /*********************************************
         * Pannello Maschera.
         *
         * Crea un pannello di tipo "Maschera",
         * ovvero un pannello che riporta la parte
         * di maschera compresa nel rettangolo
         * indicato. Se il numero maschera e'
         * negativo viene creata una maschera apposita.
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- numero maschera di circoscrizione
         *   5- posizione riga iniziale
         *   6- posizione colonna iniziale
         *   7- posizione riga finale
         *   8- posizione colonna finale
         **********************************************/
        if (comando.equalsIgnoreCase("mn")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            // The argument count is read and discarded; all coordinates are always read.
            st.nextToken(); // Si deve buttare

            String nomePanmas = st.nextToken();

            // Each coordinate stays -1 when its token does not parse.
            int numMas = -1;
            String strNumMas = st.nextToken();
            try {
                numMas = Integer.parseInt(strNumMas);
            } catch (NumberFormatException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }

            int startRow = -1;
            String strStartRow = st.nextToken();
            try {
                startRow = Integer.parseInt(strStartRow);
            } catch (NumberFormatException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }

            int startCol = -1;
            String strStartCol = st.nextToken();
            try {
                startCol = Integer.parseInt(strStartCol);
            } catch (NumberFormatException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }

            int endRow = -1;
            String strEndRow = st.nextToken();
            try {
                endRow = Integer.parseInt(strEndRow);
            } catch (NumberFormatException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }

            int endCol = -1;
            String strEndCol = st.nextToken();
            try {
                endCol = Integer.parseInt(strEndCol);
            } catch (NumberFormatException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }

            Maschera mas = null;
            if (numMas < 0) {
                // A negative mask number builds a dedicated always-on-top mask over the rectangle,
                // numbered from the count of panels of context.getCurrentPid().
                numMas = 9999 + getButtonPanmasNumber();
                mas = new Maschera(context, "fake", processId, numMas, startCol, startRow, (endCol - startCol), (endRow - startRow), 0, 0, 1, tastiAttivi, "W_AOT", selectionMouseListener);
                maschere.add(mas);
                // A forced refresh makes the new mask visible and always on top.
                refreshMaschera(processId, numMas, false, true);
            } else {
                // Otherwise the rectangle refers to an existing mask of the pid.
                mas = getMaschera(processId, numMas);
            }

            // Coordinates become relative to the mask: for a mask at row 5, column 10 and a
            // rectangle from row 7, column 15 the start is row 2, column 5; for the dedicated mask
            // the start is 0, 0.
            endRow = endRow - mas.getPosRow();
            startRow = startRow - mas.getPosRow();
            endCol = endCol - mas.getPosCol();
            startCol = startCol - mas.getPosCol();

            ButtonPanelMaschera bpm = new ButtonPanelMaschera(context, mas, nomePanmas, processId, startRow, startCol, endRow, endCol);
            // Registered under the pid so "mp", "ms" and "md" can find it by name.
            addButtonPanmas(bpm);
            return;
        }

        /*********************************************
         * Pannello Maschera.
         *
         * Collega un pannello bottoni ad un pannello di tipo
         * "Maschera".
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello maschera
         *   4- nome pannello bottoni
         **********************************************/
         if (comando.equalsIgnoreCase("mp")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            st.nextToken(); // Si deve buttare

            String nomePanmas = st.nextToken();

            String nomePannello = st.nextToken();

            // Both panels are looked up by name under the same pid.
            ButtonPanelMaschera bpm = getButtonPanmas(processId, nomePanmas);

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);

            // The button panel is placed inside the mask panel, so it has to be the 'a' type
            // created by "pn".
            bpm.addButtonPanelMascheraInside((ButtonPanelMascheraInside)bpi);
         }

        /*********************************************
         * Pannello Maschera.
         *
         * Visualizza il pannello indicato
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         **********************************************/
        if (comando.equalsIgnoreCase("ms")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            st.nextToken(); // Si deve buttare

            String nomePanmas = st.nextToken();

            ButtonPanelMaschera bpm = getButtonPanmas(processId, nomePanmas);

            // Shows the mask panel found by pid and name.
            bpm.visualizza();

        }

        /*********************************************
         * Pannello Maschera.
         *
         * Elimina il pannello indicato
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         **********************************************/
         if (comando.equalsIgnoreCase("md")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            st.nextToken(); // Si deve buttare

            String nomePanmas = st.nextToken();

            ButtonPanelMaschera bpm = getButtonPanmas(processId, nomePanmas);

            // Removed from the per-pid list and then destroyed.
            delButtonPanmas(bpm.getPid(),bpm.getNome());

            bpm.destroy();

        }

        /*********************************************
         * Pannello - Disable button panel
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- nome
         *   4- id bottone
         **********************************************/
        if (comando.equalsIgnoreCase("pf")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            // Disables the button with that code.
            bpi.disableButton(codeButton);
            return;
        }

        /*********************************************
         * Pannello - Tooltip bottone
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- nome
         *   4- id bottone
         *   5- tooltip
         **********************************************/
        if (comando.equalsIgnoreCase("pp")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            String tooltip = "";
            if (numArgs > 2 && st.hasMoreTokens()) {
                tooltip = st.nextToken();
            }
            // The tooltip text is not converted, unlike button text and descriptions.
            bpi.setButtonTooltip(codeButton, tooltip);
            return;
        }

        /****************************************************
         * Pannello - Cambia text del bottone
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome
         *   4- id bottone
         *   5- testo
         ****************************************************/
        if (comando.equalsIgnoreCase("px")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
            String text = "";
            if (numArgs > 2 && st.hasMoreTokens()) {
                text = st.nextToken();
            }

            // Button text gets the same dot-to-space and capital-letter conversion as
            // descriptions.
            text = convertStringForPannelliAggiuntivi(text);

            bpi.setButtonText(codeButton, text);
            return;
        }

        /****************************************************
         * Pannello - Testo del pannello
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome
         *   4- testo
         ****************************************************/
        if (comando.equalsIgnoreCase("tt")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String text = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                text = st.nextToken();
            }

            // Panel text gets the same conversion as titles.
            text = convertStringForPannelliAggiuntivi(text);

            bpi.setPanelText(text);
            return;
        }

        /****************************************************
         * Congela Pannelli Bottoni
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- livello
         ****************************************************/
        if (comando.equalsIgnoreCase("py")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            // Freeze level 1 when the command has no arguments.
            int levelFreeze = 1;
            if (numArgs > 0) {
                levelFreeze = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
                    // Every panel of the pid is frozen at that level, visible or not.
                    bpi.freeze(levelFreeze);
                }
            }

            return;
        }

        /****************************************************
         * Scongela Pannelli Bottoni
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- livello
         ****************************************************/
        if (comando.equalsIgnoreCase("pz")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            // Unfreeze uses the same default level of 1.
            int levelFreeze = 1;
            if (numArgs > 0) {
                levelFreeze = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
                    bpi.defreeze(levelFreeze);
                }
            }

            return;
        }

        /****************************************************
         * Congela Pannelli Bottoni not visible
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- livello
         ****************************************************/
        if (comando.equalsIgnoreCase("pq")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            // The not-visible variants use their own level and default to 1 as well.
            int levelFreezeNotVisible = 1;
            if (numArgs > 0) {
                levelFreezeNotVisible = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
                    // Freezes each panel of the pid through freezeNotVisible.
                    bpi.freezeNotVisible(levelFreezeNotVisible);
                }
            }

            return;
        }

        /****************************************************
         * Scongela Pannelli Bottoni not visible
         *
         * Parametri
         *   1- pid
         *   2- numero args
         *   3- livello
         ****************************************************/
        if (comando.equalsIgnoreCase("pw")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            int levelFreezeNotVisible = 1;
            if (numArgs > 0) {
                levelFreezeNotVisible = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
                    // Unfreezes each panel of the pid through defreezeNotVisible.
                    bpi.defreezeNotVisible(levelFreezeNotVisible);
                }
            }

            return;
        }

        /****************************************************
         * Bottone - Imposta lo sfondo
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         *   5- colore (R)
         *   6- colore (G)
         *   7- colore (B)
         ****************************************************/
        if (comando.equalsIgnoreCase("ts")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);

            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }

            // Missing colour tokens count as 0.
            int red = 0;
            if (numArgs > 2 && st.hasMoreTokens()) {
                red = Integer.parseInt(st.nextToken());
            }

            int green = 0;
            if (numArgs > 3 && st.hasMoreTokens()) {
                green = Integer.parseInt(st.nextToken());
            }

            int blue = 0;
            if (numArgs > 4 && st.hasMoreTokens()) {
                blue = Integer.parseInt(st.nextToken());
            }

            Color colorRGB = null;
            // Any component equal to -1 means no colour: null is passed and the button keeps no
            // set background.
            if (red != -1 && green != -1 && blue != -1) {
                // Values outside 0 to 255 are refused with a dialog and nothing changes.
                if (red > 255 || green > 255 || blue > 255 || red < 0 || green < 0 || blue < 0) {
                    JOptionPane.showMessageDialog(this, "Impostazione sfondo bottone pannello.\nColore non valido.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                /************************************************************
                 * Trascodifica i colori
                 ************************************************************/
                colorRGB = trascodificaColore.getRealColor(red, green, blue);
                if (colorRGB == null) {
                    colorRGB = new Color(red, green, blue);
                }
            }
            bpi.setButtonBackgroundColor(codeButton, colorRGB);
            return;
        }

        /****************************************************
         * Bottone - Imposta il colore
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- id bottone
         *   5- colore (R)
         *   6- colore (G)
         *   7- colore (B)
         ****************************************************/
        if (comando.equalsIgnoreCase("pu")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }

            int red = 0;
            if (numArgs > 2 && st.hasMoreTokens()) {
                red = Integer.parseInt(st.nextToken());
            }

            int green = 0;
            if (numArgs > 3 && st.hasMoreTokens()) {
                green = Integer.parseInt(st.nextToken());
            }

            int blue = 0;
            if (numArgs > 4 && st.hasMoreTokens()) {
                blue = Integer.parseInt(st.nextToken());
            }

            // For the text colour, -1 in any component means black rather than no colour.
            if (red == -1 || green == -1 || blue == -1) {
                red = 0;
                green = 0;
                blue = 0;
            }

            if (red > 255 || green > 255 || blue > 255 || red < 0 || green < 0 || blue < 0) {
                JOptionPane.showMessageDialog(this, "Impostazione colore bottone pannello.\nColore non valido.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                return;
            }

            /************************************************************
             * Trascodifica i colori
             ************************************************************/
            Color colorRGB = trascodificaColore.getRealColor(red, green, blue);
            if (colorRGB == null) {
                colorRGB = new Color(red, green, blue);
            }

            bpi.setButtonForegroundColor(codeButton, colorRGB);
            return;
        }

        /****************************************************
         * Pannello - Aggiungi maschera
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- numero maschera (-1 = corrente)
         ****************************************************/
        if (comando.equalsIgnoreCase("pm")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The default -1 makes getMaschera return the first mask of the pid in list order.
            int numeroMaschera = -1;
            if (numArgs > 1 && st.hasMoreTokens()) {
                numeroMaschera = Integer.parseInt(st.nextToken());
            }
            Maschera m = getMaschera(processId, numeroMaschera);
            if (m == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare la maschera numero " + numeroMaschera + " da associare al pannello di bottoni aggiuntivo.", "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The mask is linked to the panel; visualizzaPannelliBottoniPID skips panels with a
            // linked mask.
            bpi.addMascheraAssociata(m);
            return;
        }

        /****************************************************
         * Pannello - Togli maschera
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome pannello
         *   4- numero maschera (-1 = corrente)
         ****************************************************/
        if (comando.equalsIgnoreCase("pt")) {
            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomePannello = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomePannello = st.nextToken();
            }
            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            int numeroMaschera = -1;
            if (numArgs > 1 && st.hasMoreTokens()) {
                numeroMaschera = Integer.parseInt(st.nextToken());
            }
            Maschera m = getMaschera(processId, numeroMaschera);
            if (m == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare la maschera numero " + numeroMaschera + " da disassociare al pannello di bottoni aggiuntivo.", "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Unlinks the mask from the panel.
            bpi.delMascheraAssociata(m);
            return;
        }

        /****************************************************
         * Programma - On / Off
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome programma
         *   4- 0=Off / 1=On
         ****************************************************/
        if (comando.equalsIgnoreCase("ro")) {

            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numArgs = Integer.parseInt(st.nextToken());

            String nomeProgramma = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                nomeProgramma = st.nextToken();
            }

            // Off unless the state token parses to 1; a non-numeric value is logged and leaves it
            // off.
            boolean state = false;
            if (numArgs > 1 && st.hasMoreTokens()) {
                String val = st.nextToken();
                try {
                    int n = Integer.parseInt(val);
                    if (n == 1) {
                        state = true;
                    }
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }

            // The applet finds the program by name.
            context.getClientApplet().setProgramOnOff(nomeProgramma, state);

            return;
        }

        /****************************************************
         * Login
         *
         * Parametri
         *   1- pid
         *   2- numero di argomenti
         ****************************************************/
        if (comando.equalsIgnoreCase("lg")) {

            // The tokenizer is handed to the worker thread, which reads the pid and count there.
            final StringTokenizer st1 = st;

            // Runs outside the event dispatch thread because it waits for the login frame to be
            // closed, and the frame needs that thread to work.
            final Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    boolean showFrameInterfaccia = false;
                    // The main frame is hidden while the login is shown and shown again
                    // afterwards.
                    if (context.getFrameInterfaccia() != null && context.getFrameInterfaccia().isVisible()) {
                        try {
                            SwingUtilities.invokeAndWait(new Runnable() {

                                @Override
                                public void run() {
                                    // Swing changes go through invokeAndWait so the frame is
                                    // hidden before the login opens.
                                    context.getFrameInterfaccia().setVisible(false);
                                }
                            });
                        } catch (InterruptedException ex) {
                            java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (InvocationTargetException ex) {
                            java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        showFrameInterfaccia = true;
                    }

                    int processId = Integer.parseInt(st1.nextToken());

                    checkOldPid(processId);

                    Integer.parseInt(st1.nextToken());
                    Object obj = new Object();

                    FrameLogin f = new FrameLogin(context, obj);
                    synchronized (obj) {
                        try {
                            // Blocks until obj is notified; FrameLogin receives obj for that
                            // purpose.
                            obj.wait();
                        } catch (InterruptedException e) {
                            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                        }
                    }

                    String user = f.getUser();
                    String password = f.getPassword();
                    // An empty password is sent as seven spaces.
                    if (password.length() == 0) {
                        password = new String("       ");
                    }

                    
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                // The login frame is closed on the event dispatch thread before
                                // the answer goes out.
                                f.setVisible(false);
                                f.dispose();
                            }
                        });
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InvocationTargetException ex) {
                        java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    
                    
                    /* Login server java */
                    Comando cmd = new Comando(context, "Inv", user + "|" + password, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    context.getCommunicationSocket().sendString(cmd.toString());
                    
                    if (showFrameInterfaccia) {
                        final FrameInterfaccia frameInterfaccia = context.getFrameInterfaccia();

                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                // The main frame reappears only if it was visible before the
                                // login.
                                frameInterfaccia.setVisible(true);
                            }
                        });

                    }
                }
            });
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();

            return;
        }

        /****************************************************
         * Autentication
         *
         * Parametri
         *   1- pid
         *   2- numero di argomenti
         *   3- userName (* = vuoto)
         *   4- utente fisso [1/0]
         ****************************************************/
        if (comando.equalsIgnoreCase("at")) {
            // Same thread pattern as the login: the worker reads the arguments and waits for the
            // dialog.
            final StringTokenizer st1 = st;

            final Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    int processId = Integer.parseInt(st1.nextToken());
                    checkOldPid(processId);
                    Integer.parseInt(st1.nextToken());
                    String user = st1.nextToken();
                    // "*" means no proposed user name.
                    if (user.equals("*")) {
                        user = "";
                    }
                    boolean fixed = false;
                    // The value 1 fixes the user so the dialog gets fixed set to true.
                    if (Integer.parseInt(st1.nextToken()) == 1) {
                        fixed = true;
                    }

                    Object obj = new Object();

                    final AutenticationDialog ad = new AutenticationDialog(context, obj, user, fixed);
                    synchronized (obj) {
                        try {
                            // Blocks until AutenticationDialog notifies obj.
                            obj.wait();
                        } catch (InterruptedException e) {
                            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                        }
                    }

                    String usr = ad.getUser();
                    String password = ad.getPassword();
                    if (password.length() == 0) {
                        password = new String("       ");
                    }

                    // "Inv" sends the credentials with Enter; any other action sends "Fine" with
                    // the End key.
                    if (ad.getAction().equals("Inv")) {
                        Comando cmd = new Comando(context, "Inv", usr + "|" + password, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                        context.getCommunicationSocket().sendString(cmd.toString());
                    } else {
                        Comando cmd = new Comando(context, "Fine", "|", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));
                        context.getCommunicationSocket().sendString(cmd.toString());
                    }

                    /**************************************************
                     * Chiude la finestra di autenticazione
                     **************************************************/
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is closed after the answer is sent.
                                ad.setVisible(false);
                                ad.dispose();
                            }
                        });
                    } catch (InterruptedException ex) {
                        java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InvocationTargetException ex) {
                        java.util.logging.Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            });
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();

            return;
        }

        /****************************************************
         * Clear Clipboard
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti (0)
         ****************************************************/
        if (comando.equalsIgnoreCase("ci")) {
            final StringTokenizer st1 = st;

            int processId = Integer.parseInt(st1.nextToken());

            checkOldPid(processId);

            Integer.parseInt(st1.nextToken());

            // Resets the text so the next "ca" lines start a new clipboard content.
            textToClipBoard = new String();

            return;
        }

        /****************************************************
         * Add Clipboard string
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti (1)
         *   3- sa (stringa)
         ****************************************************/
        if (comando.equalsIgnoreCase("ca")) {
            
            final StringTokenizer st1 = st;
            int processId = Integer.parseInt(st1.nextToken());
            checkOldPid(processId);
            Integer.parseInt(st1.nextToken());
            String elem = st1.nextToken();
            // Char 7 inside an item becomes a newline, so one item can hold several lines.
            elem = elem.replace((char) 7, (char)10);
            // Items are joined with "\n" after trimming: "a" and "b" give "a\nb".
            if (textToClipBoard.length() > 0) {
                textToClipBoard = textToClipBoard + "\n";
            }
            elem = elem.trim();
            textToClipBoard = textToClipBoard + elem;

            return;
        }

        /****************************************************
         * End Clipboard string
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti (0)
         ****************************************************/
        if (comando.equalsIgnoreCase("ce")) {
            final StringTokenizer st1 = st;

            int processId = Integer.parseInt(st1.nextToken());

            checkOldPid(processId);

            Integer.parseInt(st1.nextToken());

            // The collected text goes to the system clipboard and the user is told with a dialog.
            ClipboardManager.addString(textToClipBoard);

            JOptionPane.showMessageDialog(this, "Contenuto copiato negli appunti.\nE' possibile incollarlo in altri programmi.");

            return;
        }

        /****************************************************
         * Audio play
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- nome file mp3
         *   4- play one/repeat
         ****************************************************/
        if (comando.equalsIgnoreCase("au")) {

            final StringTokenizer st1 = st;

            int processId = Integer.parseInt(st1.nextToken());

            checkOldPid(processId);

            int numArgs = Integer.parseInt(st1.nextToken());

            final String nomeFileMP3 = st1.nextToken();

            boolean repeat = false;
            // Repeat only when a second argument equal to "1" is present.
            if (numArgs > 1) {
                String mode = st1.nextToken();
                if (mode.equals("1")) {
                    repeat = true;
                }
            }

            final boolean ripeti = repeat;

            // The player runs in its own thread so neither the event queue nor the receive loop
            // waits for it.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The name "STOP", in any case, stops playback instead of playing a file.
                    if (nomeFileMP3.toUpperCase().equals("STOP")) {
                        context.getMP3Player().stop();
                    } else {
                        context.getMP3Player().play(nomeFileMP3, ripeti);
                    }
                }
            });
            t.start();
        }

        /****************************************************
         * Visualizza fattura: scarica il file nella
         * directory temporanea e lo visualizza
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- path del file sul server
         *   4- chiave per il download
         ****************************************************/
        if (comando.equalsIgnoreCase("vf")) {
            StringTokenizer st1 = st;
            int processId = Integer.parseInt(st1.nextToken());
            checkOldPid(processId);
            Integer.parseInt(st1.nextToken());
            String abspath = st1.nextToken();
            String key = st1.nextToken();

            // The file name is what follows the last "/": "/dati/f/x.xml" gives "x.xml", and a
            // path without "/" is kept whole.
            int indexsep = abspath.lastIndexOf("/");

            final String nomefile = abspath.substring(indexsep + 1);

            FileDownloader fileDownloader = new FileDownloader(context, abspath, FileUtility.getTmpDir(), nomefile, key);
            fileDownloader.setComando("*");
            fileDownloader.setDeleteOnServer(false);
            fileDownloader.setDeleteOnExit(true);
            // Attempt number 2 is passed to the downloader.
            fileDownloader.setNumeroTentativo(2);
            fileDownloader.addDownloaderListener(new DownloaderListener() {
                @Override
                public void onDownloadTerminated() {
                    // When the download completes the file is marked for deletion at exit and
                    // opened by the viewer.
                    File f = new File(FileUtility.getTmpDir() + nomefile);
                    f.deleteOnExit();
                    HTTPVisualizzaEFattura.start(context, FileUtility.getTmpDir() + nomefile);
                }
            });
            // The download runs after the listener is registered, so completion cannot be missed.
            fileDownloader.download();
        }

        /****************************************************
         * MessageBox bloccante
         *
         * Parametri
         *   1- pid
         *   2- numero argomenti
         *   3- titolo
         *   4- messaggio
         *   5- percentuale
         ****************************************************/
        if (comando.equalsIgnoreCase("mb")) {
            StringTokenizer st1 = st;
            int processId = Integer.parseInt(st1.nextToken());
            checkOldPid(processId);
            Integer.parseInt(st1.nextToken());
            String title = st1.nextToken();
            String message = st1.nextToken();
            int percent = Integer.parseInt(st1.nextToken());
            // The DONE answer is sent after show() returns.
            new JBlockingMessage(context,title,message,percent).show();
            // The reply is "Mb|pid|DONE" framed by 0x01 and a newline.
            context.getCommunicationSocket().sendString((char) 1 + "Mb|" + processId + "|DONE" + (char) 10);
            return;
        }


    }


    private String editaNumero(String s, int cifre) {
        // Pads on the left with zeros up to cifre characters: ("7", 2) gives "07", and longer
        // strings come back unchanged.
        int len = s.length();
        StringBuilder ret = new StringBuilder(cifre);
        for (; len < cifre; len++) {
            ret.append("0");
        }
        ret.append(s);
        return ret.toString();
    }

    public TrascodificaColore getTrascodificaColore() {
        return trascodificaColore;
    }

    public synchronized String getComandiRicevuti() {
        // Reads the circular buffer oldest first: from the write index to the end, then from 0 up
        // to the index, so index 2 gives slots 2, 3, 4, 0, 1.
        StringBuilder res = new StringBuilder(5);
        for (int i = lastIndexComandiRicevuti; i < 5; i++) {
            if (arrayComandiRicevuti[i] != null) {
                res.append("INFO:   ");
                res.append(arrayComandiRicevuti[i]);
                res.append("\n");
            }
        }
        for (int i = 0; i < lastIndexComandiRicevuti; i++) {
            if (arrayComandiRicevuti[i] != null) {
                res.append("INFO:   ");
                res.append(arrayComandiRicevuti[i]);
                res.append("\n");
            }
        }
        return res.toString();
    }

    public synchronized String getComandiInviati() {
        // Same oldest-first order as the received list, with "INFO:" in front of each entry.
        StringBuilder res = new StringBuilder(5);
        for (int i = lastIndexComandiInviati; i < 5; i++) {
            if (arrayComandiInviati[i] != null) {
                res.append("INFO:   ");
                res.append(arrayComandiInviati[i]);
            }
        }
        for (int i = 0; i < lastIndexComandiInviati; i++) {
            if (arrayComandiInviati[i] != null) {
                res.append("INFO:   ");
                res.append(arrayComandiInviati[i]);
            }
        }
        return res.toString();
    }

    public boolean getIsValidEnvironment() {
        // True after the first "si" command.
        return isValidEnvironment;
    }

    public boolean getCambioLivello() {
        // True only while refreshMaschera is moving masks between layers.
        return cambioLivello;
    }

    public MasInputField getCampoInInput() {
        return campoInInput;
    }

    /**
     * Return the first command in the buffer, or null when the buffer is
     * empty.
     */
    public Comando getFirstVettoreComandi() {
        // An empty queue raises IndexOutOfBoundsException, which is caught, so the result is null.
        Comando c = null;
        try {
            c = vettoreComandiDaInviare.get(0);
        } catch (IndexOutOfBoundsException e) {
        }
        return c;
    }

    public Comando getVettoreComandiAtPos(int i) throws RuntimeException {
        Comando c = null;
        // Unlike the first-element read, an index past the end throws with the size and index in
        // the message.
        if (vettoreComandiDaInviare.size() > i) {
            c = vettoreComandiDaInviare.get(i);
        } else {
            throw new RuntimeException("SESSIONE -> getVettoreComandiAtPos -> Indice ERRATO " + vettoreComandiDaInviare.size() + " " + i);
        }
        return c;
    }

    public int getVettoreComandiSize() {
        // Read by sendCommand to drain the queue.
        return vettoreComandiDaInviare.size();
    }

    public Image getImmagineSfondoFinestraDitta() {
        return immagineSfondoFinestraDitta;
    }

    public Image getImmagineSfondoLogo() {
        return immagineSfondoLogo;
    }

    public Image getImmagineSfondoMenu() {
        return immagineSfondoMenu;
    }

    public Image getImmagineSfondoProgramma() {
        return immagineSfondoProgramma;
    }

    /**
     * Restituisce la lista delle stampanti dirette locali, letta alla prima
     * richiesta.
     */
    public ArrayList<LocalDirectPrinter> getLocalDirectPrinterList() {
        // Read on the first call only; later calls return the cached list.
        if (localDirectPrinterList == null) {
            localDirectPrinterList = readLocalDirectPrinterList();
        }
        return localDirectPrinterList;
    }

    /**
     * Return the first mask matching processId and numeroMaschera; -1 matches
     * any value.
     */
    public Maschera getMaschera(int processId, int numeroMaschera) {
        // Linear scan in list order; -1 for either value matches anything, so (12, -1) returns the
        // first mask of pid 12 and (-1, -1) the first mask of all.
        int numMas = maschere.size();
        for (int i = 0; i < numMas; i++) {
            Maschera mas = maschere.get(i);
            if (mas != null) {
                if (((processId == -1) || (processId == mas.getProcessId())) && ((numeroMaschera == -1) || (numeroMaschera == mas.getNumero()))) {
                    return mas;
                }
            }
        }
        return null;
    }

    /**
     * Return the mask currently in input.
     */
    public Maschera getMascheraInInput() {
        // Set by getchar and field input, cleared by sendRepeatInput.
        return mascheraInInput;
    }

    /**
     * Restituisce la reference alla maschera puntata dalle coordinate indicate.
     * Le coordinate sono quelle nel frame (0,0 in alto a sx).
     */
    public Maschera getMascheraPointedBy(double x, double y) {
        // Scans layers from the top down and looks only at the first component of each; the first
        // mask whose bounds contain the point wins.
        int layer = highestLayer();
        Maschera m = null;
        boolean found = false;
        while (!found && layer >= 0) {
            Component vettComp[] = getComponentsInLayer(layer);
            if (vettComp.length > 0) {
                m = (Maschera) vettComp[0];
            }
            if (m != null) {
                Rectangle rect = m.getBounds();
                if (rect.contains(x, y)) {
                    return m;
                }
            }
            layer--;
        }
        return null;
    }

    /**
     * Restituisce la maschera a livello più alto non alwaysOnTop.
     */
    public Maschera getMascheraTopLevel() {
        // Walks down from the top layer, skipping always-on-top masks; null when every layer holds
        // one or is empty.
        int layer = highestLayer();
        Maschera m = null;
        boolean found = false;
        while (!found && layer >= 0) {
            Component vettComp[] = getComponentsInLayer(layer);
            if (vettComp.length > 0) {
                m = (Maschera) vettComp[0];
            }
            if ((m != null) && !m.isAlwaysOnTop()) {
                found = true;
            } else {
                layer--;
                m = null;
            }
        }
        return m;
    }

    public MessageSchedulator getMessageSchedulator() {
        return messageSchedulator;
    }

    public double getPixCol() {
        // Fractional column width set by setBounds.
        return pixCol;
    }

    public double getPixRow() {
        return pixRow;
    }

    public static boolean getPreviewMessage() {
        // Static, like the field it reads.
        return previewMessage;
    }

    /**
     * viene restituita l'istanza della classe  PrinterSet
     */
    public PrinterSet getPrinterSet() {
        return printerSet;
    }

    /**
     * Return the client release, with the "_05" suffix when the manifest of
     * jclient.jar declares JVMBaseVersion 1.5.
     */
    public static String getDetailedReleaseClient() {
        // The manifest is read once per JVM; any failure, such as no jar or no attribute, leaves
        // an empty version and no suffix.
        String rel = "07.88";
        if (baseVersion == null) {
            baseVersion = "";
            try {
                JarFile jf = new JarFile("jclient.jar");
                Manifest m = jf.getManifest();
                Attributes attr = m.getMainAttributes();
                baseVersion = attr.getValue("JVMBaseVersion").trim();
            } catch (Exception e) {
            }
        }
        if (baseVersion.equals("1.5")) {
            rel = rel + "_05";
        }
        return rel;
    }

    /**
     * Return the client release, cut at its last dot when longer than five
     * characters, with the "_05" suffix when the manifest of jclient.jar
     * declares JVMBaseVersion 1.5.
     */
    public static String getReleaseClient() {
        String rel = "07.88";
        // A release longer than five characters is cut at its last dot, so "07.88.1" gives
        // "07.88"; "07.88" stays as it is.
        int ind = rel.lastIndexOf('.');
        if (ind > 0 && rel.length() > 5) {
            rel = rel.substring(0, ind);
        }
        if (baseVersion == null) {
            baseVersion = "";
            try {
                JarFile jf = new JarFile("jclient.jar");
                Manifest m = jf.getManifest();
                Attributes attr = m.getMainAttributes();
                baseVersion = attr.getValue("JVMBaseVersion").trim();
            } catch (Exception e) {
            }
        }
        if (baseVersion.equals("1.5")) {
            rel = rel + "_05";
        }
        return rel;
    }

    public SelectionMouseListener getSelectionMouseListener() {
        return selectionMouseListener;
    }

    public int getTruncatedPixCol() {
        // Floor of the column width: 12.8 gives 12; setBounds uses it for mask positions.
        return (int) Math.floor(pixCol);
    }

    public int getTruncatedPixRow() {
        return (int) Math.floor(pixRow);
    }

    /*
     * Check whether the active program is a help program
     */
    public boolean isHelpProgram() {
        // False when no program is active.
        Programma p = context.getProgrammaAttivo();
        if (p != null) {
            return p.isHelpProgram();
        }
        return false;
    }

    /**
     * Whether the last input came from the buffer
     */
    public boolean isInInputDaBuffer() {
        return inputDaBuffer;
    }

    /**
     * valore della modalità di scrittura all'interno delle caselle
     */
    public boolean isInReplaceMode() {
        // True means typed characters replace the existing ones.
        return replaceMode;
    }

    /**
     * Check whether the active program is an uvisfil program
     */
    public boolean isUvisfilProgram() {
        Programma p = context.getProgrammaAttivo();
        if (p != null) {
            return p.isUvisfilProgram();
        }
        return false;
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Management of actions to associate keys of the keyboard.
     */
    public void keyPressed(KeyEvent evt) {
        // Only action keys, Enter, or modifiers other than none, Shift, AltGr and Shift+AltGr
        // reach the action table; plain typing is handled by keyTyped.
        if (evt.isActionKey() || (evt.getModifiers() != 0 && evt.getModifiers() != KeyEvent.SHIFT_MASK && evt.getModifiers() != InputEvent.ALT_GRAPH_MASK && evt.getModifiers() != (InputEvent.SHIFT_MASK | InputEvent.ALT_GRAPH_MASK)) || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Iterator<TastoAzione> iterator = tastiAttivi.getIteratore();
            while (iterator.hasNext()) {
                TastoAzione ta = iterator.next();
                // Only actions active on masks are considered.
                if (ta.isAttivoSuMaschera()) {
                    KeyStroke key = ta.getKeyStroke();
                    if (key.getKeyCode() == evt.getKeyCode()) {
                        // Modifiers match when equal or when they share any bit: an action on
                        // Ctrl+S also fires for Ctrl+Shift+S.
                        if (key.getModifiers() == evt.getModifiers() || (key.getModifiers() & evt.getModifiers()) != 0) {
                            // key combination is ok!
                            AbstractAction action = ta.getAbstractAction();
                            // Every matching action fires, not only the first one found.
                            action.actionPerformed(new ActionEvent(this, 0, "Sessione-manual-creation"));
                        }
                    }
                }
            }
        }
    }

    public void keyTyped(KeyEvent evt) {
        // The complementary filter of keyPressed: plain, Shift and AltGr characters become typed
        // input.
        if (!evt.isActionKey() && (evt.getModifiers() == 0 || evt.getModifiers() == KeyEvent.SHIFT_MASK || evt.getModifiers() == InputEvent.ALT_GRAPH_MASK || evt.getModifiers() == (InputEvent.SHIFT_MASK | InputEvent.ALT_GRAPH_MASK))) {
            char carattereDigitato = evt.getKeyChar();
            // Control characters are skipped so keys like Backspace are not queued as text.
            if (Character.getType(carattereDigitato) != Character.CONTROL) {
                    Comando cmd = new Comando(context, "Ch", carattereDigitato + "", null);
                    // Typed characters are only queued; they are sent later by sendCommand when
                    // input is requested.
                    addVettoreComandi(cmd);
            }
        }
    }

    public void killSessione() {
        // maschere is null until esegui runs, so masks are removed only after the session started.
        if (maschere != null) {
            eliminaMaschera(-1, -1);
        }
        // Closes the socket, which ends the receive loop in esegui.
        context.getCommunicationSocket().close();
    }

    /**
     * Removes from the program stack the programs above the one with the given
     * process Id, running on the EDT.
     */
    public void checkOldPid(final int pid) {
        final int myPid = pid;

        // Runs at once on the event dispatch thread; from the receive thread the cleanup is queued
        // and happens after the commands already queued.
        if (SwingUtilities.isEventDispatchThread()) {
            checkOldPid1(myPid);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    checkOldPid1(myPid);
                }
            });
        }
    }

    /**
     * Removes from the program stack the programs above the one with the given
     * process Id, with their masks and panels. Da invocare dall'EDT
     */
    public void checkOldPid1(int pid) {
        Stack<Programma> pilaProgrammi = context.getPilaProgrammi();
        // With an empty stack there is nothing to clean.
        if (pilaProgrammi.empty()) {
            return;
        }
        Programma p = pilaProgrammi.peek();
        // The pid on top of the stack means the command belongs to the active program.
        if (p.getProcessId() == pid) { // Trasmissione ancora valida
            return;
        }
        // The stack is searched from bottom to top; an unknown pid leaves p on the top element, so
        // the loop below stops at once and nothing is removed.
        Object array[] = pilaProgrammi.toArray();
        p = null;
        for (int i = 0; i < array.length; i++) {
            p = (Programma) array[i];
            if (p.getProcessId() == pid) {
                break;
            }
        }
        if (p != null) {
            // With a stack of pids 10, 20 and 30 and pid 20, program 30 is popped with its masks
            // and panels, then the panels of 20 are shown.
            while (!pilaProgrammi.empty()) {
                Programma p1 = pilaProgrammi.peek();
                if (p1 == p) {
                    break;
                }
                // Elimina maschere del programma in alto, i pannel Button e il PanelMaschera
                eliminaMaschera(p1.getProcessId(), -1);
                pilaProgrammi.pop();
                splittablePanel.eliminaPannelliBottoni(p1.getProcessId());
                splittablePanel.eliminaPanmas(p1.getProcessId());
                if (!pilaProgrammi.empty()) {
                    p1 = pilaProgrammi.peek();
                    visualizzaPannelliBottoniPID(p1.getProcessId());
                }
            }

        }
        // The next getchar or field input lays the panels out again even if the input mask does
        // not change.
        splittablePanel.setForzaVisualizzaPannelliMaschera(true);

    }

    /**
     * Removes the masks matching processId and numeroMaschera (-1 matches any
     * value) from the layered pane and from the list maschere.
     */
    private void eliminaMaschera(int processId, int numeroMaschera) {
        // Event dispatch thread only, since it removes components from the pane.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        ArrayList<Maschera> masToRemove = new ArrayList<>(highestLayer() + 1);
        for (int i = 0; i < highestLayer() + 1; i++) {
            masToRemove.add(i, null);
        }
        // Matching masks are taken out of the list one at a time until getMaschera finds none; pid
        // 12 with three masks takes three rounds.
        Maschera mas = getMaschera(processId, numeroMaschera);
        while (mas != null) {
            masToRemove.add(getLayer(mas), mas);
            maschere.remove(mas);
            mas = getMaschera(processId, numeroMaschera);
        }
        // Each collected mask is removed from the pane through the override, which hides it, and
        // then cleared.
        for (int i = 0; i < masToRemove.size(); i++) {
            mas = masToRemove.get(i);
            if (mas != null) {
                remove(mas);
                mas.clear();
            }
        }
    }

    /**
     * Nasconde dalla vista i pannelli bottoni non associati al pid passato
     */
    private void nascondiPannelliBottoniOtherPID(int processId) {
        // Panels of every other pid are hidden; the panels of the given pid are left as they are.
        Set<Integer> set = pidButtonPanel.keySet();
        Iterator<Integer> iter = set.iterator();
        Integer currentPid = processId;
        while (iter.hasNext()) {
            Integer pid = iter.next();
            if (!pid.equals(currentPid)) {
                ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(pid);
                if (elencoPannelli != null) {
                    for (int i = 0; i < elencoPannelli.size(); i++) {
                        ButtonPanelInterface bpi = elencoPannelli.get(i);
                        bpi.setHideFromClient(true);
                    }
                }
            }
        }
    }

    /**
     * Rende visibili i pannelli bottoni associati al processId che non hanno
     * una maschera associata.
     */
    private void visualizzaPannelliBottoniPID(int processId) {
        // Only panels without an associated mask are shown again; the others are not touched.
        Integer pid = processId;
        ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(pid);
        if (elencoPannelli != null) {
            for (int i = 0; i < elencoPannelli.size(); i++) {
                ButtonPanelInterface bpi = elencoPannelli.get(i);
                if (!bpi.esisteMascheraAssociata()) {
                    bpi.setHideFromClient(false);
                }
            }
        }
    }

    /**
     * Starts the session: message threads, then the loop reading and
     * processing the server commands.
     */
    public void esegui() {
        // The raised bevel border is used only in the non-AJ6 look.
        if (!Look.AJ6) {
            final Border bordoSessione = BorderFactory.createRaisedBevelBorder();
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setBorder(bordoSessione);
                }
            });
        }
        // Fresh queue and scheduler replace the ones built in the constructor, and the show thread
        // is bound to the applet's sliding label.
        this.messageQueue = new MessageQueue(context);
        messageSchedulator = new MessageSchedulator(this.messageQueue);
        messageShowThread = new MessageShowThread(this.messageQueue, context.getClientApplet().getJSlidingLabel());
        messageShowThread.start();
        // initSlidingMessage needs messageShowThread, so it is called after the thread starts.
        this.initSlidingMessage();
        // The mask list exists only from here on; killSessione and other code that walks it depend
        // on esegui having run.
        maschere = new ArrayList<>(10);

        if (context.getClientParameter().isLogThreadAbilitato()) {
            // Logs every 30 seconds.
            new ThreadLog(this, 30 * 1000, idClient).start();
        }
        // Remove the initial dialog box.
        if (context.getInitialDialog() != null) {
            // The start-up dialog is closed on the event dispatch thread once the session is
            // running.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    context.getInitialDialog().dispose();
                    context.setInitialDialog(null);
                }
            });
        }

        // Delete old temporary files.
        if (Constants.getCurrentOS() == Constants.OSMAC) {
            // Old temporary files are deleted only on Mac OS.
            FileUtility.deleteOldTemporaryFile();
        }

        try {
            while (true) {
                // Blocks until the server sends something; null means the connection ended.
                String ricevuto = context.getCommunicationSocket().riceviComando();
                if (ricevuto == null) {
                    // The message appears only if a program above the first one is still on the
                    // stack.
                    if (context.getPilaProgrammi().size() > 1) {
                        JOptionPane.showMessageDialog(this, "Il server ha terminato la sessione.");
                    }
                    return;
                }
                byte[] latin1 = ricevuto.getBytes("ISO-8859-1");
                new String(latin1, StandardCharsets.ISO_8859_1);
                // Recorded in the received buffer before splitting.
                addComandoRicevuto(ricevuto);
                String cmd = null;

                // A string starting with 0x01 is a command; otherwise the text up
                // to the first 0x01 is shown and the rest is a command.
                if ((ricevuto.length() == 0 || ricevuto.charAt(0) != 1)) {
                    // Text before the first 0x01 is kept for the debug window and the rest becomes
                    // a command: "abc" followed by 0x01 and "nm..." shows "abc" and runs "nm...".
                    if (ricevuto.length() != 0) {
                        int ind001 = ricevuto.indexOf(1);
                        if (ind001 >= 0) {
                            cmd = ricevuto.substring(ind001, ricevuto.length());
                            ricevuto = ricevuto.substring(0, ind001);
                        }
                    }
                    appendStringFrameDebug(ricevuto, true, false);
                }

                // A leading 0x01 is stripped before the command is handled.
                if (ricevuto.length() != 0 && ricevuto.charAt(0) == 1) {
                    elaboraComando(ricevuto.substring(1));
                }
                // The command split off the text is handled after the debug text was shown.
                if (cmd != null) {
                    elaboraComando(cmd.substring(1));
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop; the error is shown only when programs above the first
            // one are still active.
            if (context.getPilaProgrammi().size() > 1) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, "Errore comunicazione col server.\n" + getClass() + "\n" + e.getClass() + " -2- " + e.getMessage());
            }
        }
    }

    public void loadExceptionLog() {
        String dirName = SharedObjects.getDefaultDirectory();

        File dir = new File(dirName);

        // No directory means no log to show.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        try {

            // Each line of LogException.txt is appended to the debug window, which exists only in
            // debug mode.
            File f = new File(dirName, "LogException.txt");
            BufferedReader fileIn = new BufferedReader(new FileReader(f));
            String strLine = null;

            do {
                strLine = fileIn.readLine();
                if (strLine != null) {
                    appendStringFrameDebug(strLine, true, false);
                }
            } while (strLine != null);

            fileIn.close();

        } catch (IOException e) {
            // A missing file or a read error is only logged.
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
        }

    }


    public void refreshMaschera(int processId, int numeroMaschera, boolean richiestaDalServer, boolean forzato) {

        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        // A mask number of -1 means all masks that are not yet visible; any other number means one
        // mask.
        if (numeroMaschera > -1) {
            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas == null) {
                return;
            }
            // Forcing makes the mask always on top for good.
            if (forzato) {
                mas.setAlwaysOnTop(true);
            }
            // A mask not yet shown is added above the current top layer.
            if (mas.getVisibile() == false) {
                mas.setVisibile(true);

                /**
                 *  Se ci sono maschere AOT sopra di maschere non AOT, porto sopra di queste tutte le maschere AOT
                 */
                //Layer massimo +1
                int layer = highestLayer() + 1;
                // Adding with an Integer constraint puts the mask on that layer.
                try {
                    add(mas, Integer.valueOf(layer));
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }

                //Cerco quante AOT ho sopra di maschere NON AOT
                int maschereAOT = 0;
                // Scanning from the top down, an always-on-top mask found after a normal one means
                // a normal mask covers it.
                boolean esisteMascheraNonTop = false;
                boolean esisteMascheraCoperta = false;
                for (int i = layer; i >= 0; i--) {
                    Component[] vettComp = getComponentsInLayer(i);
                    if (vettComp != null && vettComp.length > 0) {
                        try {
                            Maschera m = (Maschera) vettComp[0];
                            if (m.isAlwaysOnTop()) {
                                maschereAOT++;
                                if (esisteMascheraNonTop == true) {
                                    esisteMascheraCoperta = true;
                                }
                            } else {
                                esisteMascheraNonTop = true;
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                // Then every always-on-top mask is moved above the top, keeping their order: with
                // the top at 5 and two such masks, the upper goes to 7 and the lower to 6.
                if (esisteMascheraCoperta) {
                    //Vuol dire che c'è una maschera non AOT sotto a una maschera AOT, e quindi vanno reinserite tutte le AOT in cima
                    int ind = 0;
                    //Porto in risalita tutte le maschere AOT
                    layer = highestLayer();
                    for (int i = layer; i >= 0; i--) {
                        Component[] vettComp = getComponentsInLayer(i);
                        if (vettComp != null && vettComp.length > 0) {
                            Maschera m = (Maschera) vettComp[0];
                            if (m.isAlwaysOnTop()) {
                                setLayer(m, layer + (maschereAOT - ind));
                                ind++;
                                m.setVisible(true); //Mi accerto che sia veramente visibile
                            }
                        }
                    }
                }
                
                
            } else if (!Look.AJ6 || !mas.isMascheraTastiFondo()) {
                // Nel caso di AJ6 una maschera tasti fondo non viene ripiazzata sopra agli altri frame.
                int layerMassimo = highestLayer();
                // Visible masks other than the AJ6 bottom-key masks may be raised.
                int layerMaschera = getLayer(mas);

                // Raising happens when forced, when the client asked, or when the mask is not on
                // the top layer.
                if (forzato || richiestaDalServer == false || layerMaschera < layerMassimo) {
                    /**
                     *  Se sopra di lei ci sono maschere non AOT la porto sopra di esse
                     */
                    Maschera m = null;
                    // Only normal masks above count; always-on-top masks above do not make a move
                    // necessary.
                    boolean esistonoMaschereSopra = false;
                    for (int i = layerMassimo; i > layerMaschera; i--) {
                        Component[] vettComp = getComponentsInLayer(i);
                        if (vettComp != null && vettComp.length > 0) {
                            m = (Maschera) vettComp[0];
                            if (m.isAlwaysOnTop() == false) {
                                esistonoMaschereSopra = true;
                            }
                        }
                    }
                    // The mask goes one above the top and the always-on-top masks above it: with
                    // the top at 4 and the mask at 2, the mask moves to 5 and an always-on-top
                    // mask at 3 moves to 6.
                    if (layerMaschera < layerMassimo && esistonoMaschereSopra) {
                        // Set around the moves so the remove override does not hide masks while
                        // setLayer re-adds them.
                        setCambioLivello(true);
                        setLayer(mas, layerMassimo + 1);
                        //Porto in risalita tutte le maschere AOT
                        int ind = 2;
                        for (int i = layerMassimo; i >= 0; i--) {
                            Component[] vettComp = getComponentsInLayer(i);
                            if (vettComp != null && vettComp.length > 0) {
                                m = (Maschera) vettComp[0];
                                if (m.isAlwaysOnTop()) {
                                    setLayer(m, layerMassimo + ind);
                                    ind++;
                                }
                            }
                        }
                        setCambioLivello(false);
                    }
                }
            }
        } else {
            //Sposto in alto le maschere presenti e aggiungo sotto quelle non ancora visibili
            int masNonVisibili = 0;
            // Counts the masks not yet shown; all visible masks move up by that count.
            for (int i = 0; i < maschere.size(); i++) {
                Maschera mas = maschere.get(i);
                if (mas.getVisibile() == false) {
                    masNonVisibili++;
                }
            }
            if (masNonVisibili > 0) {
                int maxLayer = highestLayer();
                for (int i = maxLayer; i >= 0; i--) {
                    Component comp[] = getComponentsInLayer(i);
                    for (int j = 0; j < comp.length; j++) {
                        try {
                            Maschera m = (Maschera) comp[j];
                            // Each move is wrapped by the change flag so the mask stays visible.
                            setCambioLivello(true);
                            setLayer(m, i + masNonVisibili);
                            setCambioLivello(false);
                        } catch (Exception ex) {
                        }
                    }
                }

                // The hidden masks are then added in list order at layers masNonVisibili,
                // masNonVisibili - 1 and so on, below the moved ones.
                int masAggiunte = 0;
                for (int i = 0; i < maschere.size(); i++) {
                    Maschera mas = maschere.get(i);
                    if (mas.getVisibile() == false) {
                        mas.setVisibile(true);
                        add(mas, Integer.valueOf(masNonVisibili - masAggiunte));
                        masAggiunte++;
                    }
                }
            }
        }

        // Porta sopra le maschere del programma attivo quelle degli altri processi che le coprono
        boolean found = false;
        // Counts masks of other processes above the highest mask of the active program, and masks
        // from that point down.
        int maschereOldPidOver = 0;
        int maschereCurPid = 0;
        for (int i = highestLayer(); i >= 0; i--) {
            Component comp[] = getComponentsInLayer(i);
            for (int j = 0; j < comp.length; j++) {
                try {
                    Maschera m = (Maschera) comp[j];
                    // From the first mask of the active program downward every mask counts as
                    // current, whatever its pid.
                    if (m.getProcessId() == context.getProgrammaAttivo().getProcessId()) {
                        found = true;
                    }
                    if (found == false) {
                        maschereOldPidOver++;

                    } else {
                        maschereCurPid++;
                    }
                } catch (Exception ex) {
                }
            }
        }

        // Only when both counts are positive are masks moved: other processes go down to maxLayer
        // - maschereCurPid, and the active program's masks move up by maschereOldPidOver.
        if (maschereCurPid > 0 && maschereOldPidOver > 0) {
            int maxLayer = highestLayer();
            for (int i = 0; i < maschereCurPid + maschereOldPidOver; i++) {
                Component comp[] = getComponentsInLayer(maxLayer - i);
                for (int j = 0; j < comp.length; j++) {
                    Maschera m = (Maschera) comp[j];
                    int newLayer;
                    if (m.getProcessId() != context.getProgrammaAttivo().getProcessId()) {
                        newLayer = maxLayer - maschereCurPid;
                    } else {
                        newLayer = (maxLayer - i) + maschereOldPidOver;
                    }
                    setCambioLivello(true);
                    setLayer(m, newLayer);
                    setCambioLivello(false);
                }
            }
        }
    }

    @Override
    public void remove(int index) {
        // Event dispatch thread only.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        Component c = getComponent(index);
        //Durante un cambio di livello setLayer invoca remove: in quel caso il componente resta visibile.
        if (c != null && getCambioLivello() == false) {
            // A normal remove hides the component first.
            c.setVisible(false);
        }
        // The component is always removed from the pane, hidden or not.
        super.remove(index);
    }

    @Override
    public void remove(Component c) {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        // Same rule as remove(int): hide only outside a layer change.
        if (c != null && getCambioLivello() == false) {
            c.setVisible(false);
        }
        super.remove(c);
    }

    synchronized public Comando removeFirstVettoreComandi() {
        Comando c = null;
        try {
            // Empty queue gives null instead of an exception.
            c = vettoreComandiDaInviare.remove(0);
        } catch (IndexOutOfBoundsException e) {
        }
        return c;
    }

    public void saveConnectionsAndPositions() {
        ClientParameter clientParameter = context.getClientParameter();
        // Saves server, environment, port and delayed-ack settings together with the connection
        // state and environment flag.
        InitialParameters.saveLastConnections(
                clientParameter.getServerColloquio(), clientParameter.getAmbiente(), clientParameter.getPortaColloquio(), clientParameter.getDelayedAck(), context.getCommunicationSocket().isConnectionEstabilished(), getIsValidEnvironment());
        framePositions.save();
        // Client parameters are saved after the frame positions.
        clientParameter.saveParameters();
    }

    @Override
    public void run() {
        try {
            // esegui returns only when the session ends; everything below is shutdown.
            this.esegui();
            if (frameDebug != null) {
                // The debug frame position is stored before the frame is closed.
                getFramePositions().updatePosition("jclient", "FrameDebug.class", frameDebug);
            }

            if (context.getFrameEFA() != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // A WINDOW_CLOSING event lets the frame run its own close handling on
                            // the event dispatch thread.
                            context.getFrameEFA().dispatchEvent(new WindowEvent(context.getFrameEFA(), WindowEvent.WINDOW_CLOSING));
                        } catch (Exception e) {
                            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                        }
                    }
                });
            }

            if (frameDebug != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            frameDebug.dispatchEvent(new WindowEvent(frameDebug, WindowEvent.WINDOW_CLOSING));
                        } catch (Exception e) {
                            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                        }
                    }
                });
            }


            // Connections and positions are saved before the JVM exits.
            saveConnectionsAndPositions();

            System.exit(0);
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            createExceptionLog(e);
            new DebugListener(context).actionPerformed(new ActionEvent(this, 0, "Automatic-ActionPerformed"));
        }
    }

    public void sendRepeatInput() {
        // Input state and queued commands are dropped before asking the server to repeat.
        setCampoInInput(null); //Annullo il campo in INPUT
        setMascheraInInput(null); //Annullo anche i flag di GETCHAR
        vettoreComandiDaInviare.clear(); //Pulisco il vettore dei comandi da inviare,
        Programma p = context.getProgrammaAttivo();
        int pid = -1;
        if (p != null) {
            pid = p.getProcessId();
        }
        // The request is "Rs|pid" framed by 0x01 and a newline; pid is -1 when no program is
        // active, so pid 12 gives "Rs|12".
        String comando = (char) 0x0001 + "Rs|" + pid + "\n";
        // The request is recorded in the sent buffer before it goes out.
        addComandoInviato(comando);
        context.getCommunicationSocket().sendString(comando);
    }

    synchronized public void sendCommand(Comando c) {

        Comando comando = c;
        try {
            // Three cases: no field in input, a field in input or a forced send, or a field not in
            // input.
            if (getCampoInInput() == null) {
                Maschera mas = getMascheraInInput();
                if (mas != null) {
                    if (mas.getIsInGetChar() == true) {
                        //Vuol dire che su questa maschera sono in attesa di input
                        Comando firstCommand = removeFirstVettoreComandi();
                        // In getchar the oldest queued command goes out first and the new one is
                        // queued behind it: with "Ch a" queued, a new "Ch b" sends "a" and leaves
                        // "b" queued.
                        if (firstCommand != null) {
                            if (comando == null) {
                                comando = firstCommand;
                            } else if (comando != null) {
                                addVettoreComandi(comando);
                                comando = firstCommand;
                            }
                        }
                        // The getchar wait ends once a command is chosen.
                        mas.annullaGetChar();
                    } else {
                        //Maschera non in GetChar: accodo il comando senza inviarlo
                        if (comando != null) {
                            // A mask not in getchar only queues the command.
                            addVettoreComandi(comando);
                        }
                        return;
                    }
                } else {
                    //Nessuna maschera in input: accodo il comando senza inviarlo
                    if (comando != null) {
                        // Without a field or mask in input nothing is sent; the command waits in
                        // the queue.
                        addVettoreComandi(comando);
                    }
                    return;
                }
            } // [ in input || null || enter ]
            else if (getCampoInInput().getIsInInput() == true || comando == null || comando.getIsEnterDaBuffer()) {
                // The field stops waiting and the command is sent.
                getCampoInInput().annullaInput();
            } else {
                // non in input && !null && !enter
                if (comando != null) {
                    // A field not in input only queues the command.
                    addVettoreComandi(comando);
                }
                return;
            }
            // A null command is replaced by the oldest one in the queue.
            while (comando == null && getVettoreComandiSize() > 0) {
                comando = removeFirstVettoreComandi();
            }

            // Recorded in the sent buffer and the program log before it goes out.
            addComandoInviato(comando.toString());
            context.getCommunicationSocket().sendString(comando.toString());
            // The field in input is cleared after each send, so the next command waits for a new
            // request.
            setCampoInInput(null); //Annullo il campo in INPUT
            // Any selection rectangle on screen is removed after sending.
            getSelectionMouseListener().setCurrentRect(null); //Tolgo la selezione sullo schermo.
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(this, "Errore comunicazione col server." + "\n" + this.getClass() + "\n" + e.getClass() + " -4- " + e.getMessage());
        }
    }

    private String getKeyFontHashMap(int row, int col, int netWidth, int netHeight) {
        // Geometry key: (24, 80, 800, 480) gives "24_80_800_480".
        String key = "" + row + "_" + col + "_" + netWidth + "_" + netHeight;
        return key;
    }

    private int[] getDecodeKeyFontHashMap(String key) {
        // Reverses the key: "24_80_800_480" gives {24, 80, 800, 480}; at most four parts are read.
        int v[] = new int[4];
        String[] vett = key.split("_");
        for (int i = 0; i < vett.length && i < 4; i++) {
            v[i] = Integer.parseInt(vett[i]);
        }
        return v;
    }

    public Font getAj5Font(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        // One font per cell geometry; it is made on the first request and reused after.
        Font f = aj5Font.get(key);
        if (f == null) {
            // Font size is fitted to the cell, with row height reduced to 0.8 of the cell.
            f = getScaledFont(context.getClientApplet().getSelectedFontName(), false, Font.PLAIN, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            aj5Font.put(key, f);
        }
        return f;
    }

    public Font getButtonFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = buttonFont.get(key);
        if (f == null) {
            // Buttons use a bold Dialog font fitted to 0.65 of the row height.
            f = getScaledFont("Dialog", false, Font.BOLD, 0.65, 1.0, 1.0, row, col, netWidth, netHeight);
            buttonFont.put(key, f);
        }
        return f;
    }

    public Font getFieldFont(int row, int col, int netWidth, int netHeight) {
        // In the AJ6 look fields get their own font and cache; otherwise they share the AJ5 font.
        if (Look.AJ6) {
            String key = getKeyFontHashMap(row, col, netWidth, netHeight);
            Font f = fieldFont.get(key);
            if (f == null) {
                f = getScaledFont(context.getClientApplet().getSelectedFieldFontName(), false, Font.PLAIN, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
                fieldFont.put(key, f);
            }
            return f;
        } else {
            return getAj5Font(row, col, netWidth, netHeight);
        }
    }

    /**
     * Labels follow the same rule as fields, with their own font name in AJ6.
     */
    public Font getLabelFont(int row, int col, int netWidth, int netHeight) {
        if (Look.AJ6) {
            String key = getKeyFontHashMap(row, col, netWidth, netHeight);
            Font f = labelFont.get(key);
            if (f == null) {
                f = getScaledFont(context.getClientApplet().getSelectedLabelFontName(), false, Font.PLAIN, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
                labelFont.put(key, f);
            }
            return f;
        } else {
            return getAj5Font(row, col, netWidth, netHeight);
        }
    }

    public Font getMenuAJ6CentralFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = menuAJ6CentralFont.get(key);
        if (f == null) {
            // The central AJ6 menu font is loaded from a resource and scaled 10% wider and higher
            // than the lateral one.
            f = getScaledFont(context.getFontMenuAJ6(), true, Font.BOLD, 0.8, 1.1, 1.1, row, col, netWidth, netHeight);
            menuAJ6CentralFont.put(key, f);
        }
        return f;
    }

    public Font getMenuAJ6LateralFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = menuAJ6LateralFont.get(key);
        if (f == null) {
            // The lateral menu font uses the same resource without the extra scaling.
            f = getScaledFont(context.getFontMenuAJ6(), true, Font.BOLD, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            menuAJ6LateralFont.put(key, f);
        }
        return f;
    }

    public Font getTitoloMascheraFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = titoloMascheraFont.get(key);
        if (f == null) {
            // Mask titles use the selected font in bold.
            f = getScaledFont(context.getClientApplet().getSelectedFontName(), false, Font.BOLD, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            titoloMascheraFont.put(key, f);
        }
        return f;
    }

    private Font getScaledFont(String fontName, boolean fromFile, int type, double yScaleM, double xScaleMultiplier, double yScaleMultiplier, int row, int col, int netWidth, int netHeight) {
        // Pixels per cell from integer division: 800 / 80 gives 10 and 480 / 24 gives 20, with any
        // remainder dropped.
        double pixelcol = netWidth / col;
        double pixelrow = netHeight / row;

        Font font = null;
        // Resource fonts are created once per name and cached, and only when the cell size is not
        // zero.
        if (fromFile) {
            try {
                font = fontDaFile.get(fontName);
                if (font == null) {
                    InputStream fin = this.getClass().getResourceAsStream(fontName);
                    font = Font.createFont(Font.TRUETYPE_FONT, fin);
                    // Resource and system fonts both start at ten times the column width, 100
                    // points for a 10-pixel column, before the transform below fits them.
                    font = font.deriveFont(type, (float) (pixelcol * 10d));
                    //Metto in cache il font solo se le dimensioni della cella sono valide.
                    if (pixelcol != 0 && pixelrow != 0) {
                        fontDaFile.put(fontName, font);
                    }
                }
            } catch (Exception e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
        } else {
            // System fonts are built by name at the same initial size.
            font = new Font(fontName, type, (int) (pixelcol * 10d));
        }
        FontMetrics fm = this.getFontMetrics(font);
        // The sample string of W characters is doubled until it reaches col characters and then
        // cut: col 100 gives 160 characters cut to 100.
        String s = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        double nCol = (double) col;
        while (s.length() < col) {
            s += s;
        }
        s = s.substring(0, col);
        Rectangle2D retStr = fm.getStringBounds(s, null);
        // Average width of one character at the initial size.
        double larghezzaMaxReal = retStr.getWidth() / nCol;
        int altezzaMax = fm.getMaxAscent() + fm.getMaxDescent();

        // Scales that map a character to the cell: a 10-pixel column and a character 80 pixels
        // wide give an xScale of 0.125.
        double xScale = pixelcol / larghezzaMaxReal;
        // The height scale also applies yScaleM, so the text fills only part of the row.
        double yScale = (pixelrow / (double) altezzaMax) * yScaleM;
        xScale *= xScaleMultiplier;
        yScale *= yScaleMultiplier;
        boolean ripeti;
        int count = 0;

        //Riduce progressivamente la scala finché il testo sta nella cella, al massimo 100 tentativi
        while (true) {
            // The scale is lowered until the text fits, by 0.001 times the try count, so the steps
            // grow: 0, 0.001, 0.002 and so on.
            AffineTransform at = new AffineTransform();
            at.setToScale(xScale, yScale);
            font = font.deriveFont(type, at);
            fm = this.getFontMetrics(font);
            larghezzaMaxReal = fm.getStringBounds(s, null).getWidth() / nCol;
            double altezzaMaxReal = fm.getStringBounds(s, null).getHeight();
            ripeti = false;
            // Too wide: lower the horizontal scale and try again.
            if (larghezzaMaxReal > pixelcol) {
                xScale -= (0.001 * count);
                ripeti = true;
            }
            // Too high: lower the vertical scale and try again.
            if (altezzaMaxReal > pixelrow) {
                yScale -= (0.001 * count);
                ripeti = true;
            }
            // After 100 tries the current font is accepted even if it does not fit.
            if (count++ == 100) {
                ripeti = false;
            }
            if (!ripeti) {
                break;
            }
        }
        return font;
    }


	// override JLayeredPane.setBounds
	@Override
	public void setBounds(int posX, int posY, int maxX, int maxY)
	{
		// Layout runs on the event dispatch thread; negative bounds fail the assertion when
		// assertions are enabled.
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		assert posX>=0 && posY>=0 && maxX>=0 && maxY>=0:new RuntimeException("Sessione.setBounds posX="+posX+" posY="+posY+" maxX="+maxX+" maxY="+maxY);
		boolean dimensioniCambiate=false;

		// Fixed 80 x 24 grid: a 1024 x 600 pane gives 12.8 pixels per column and 25.0 per row.
		pixCol=maxX/80d;
		pixRow=maxY/24d;


		// Only a real change of bounds resets the font caches and relays every mask.
		if (lastBoundPosX!=posX || lastBoundPosY!=posY
				|| lastBoundMaxX!=maxX || lastBoundMaxY!=maxY)
		{
			dimensioniCambiate=true;
			lastBoundPosX=posX;
			lastBoundPosY=posY;
			lastBoundMaxX=maxX;
			lastBoundMaxY=maxY;

			// true means the caches are emptied and refilled lazily at the new size.
			ricalcolaFontScalati(true);

		}

		// The pane takes its new bounds before masks are placed, since the scaled logo below uses
		// getWidth and getHeight.
		super.setBounds(posX, posY, maxX, maxY);

		if (Look.AJ6)
		{

			// definisce l'altezza a cui dovra' arrivare l'immagine
			int hasNextH=(int)(pixRow-PIXEL_VUOTI_HAS_NEXT);

			// ricava la larghezza proporzionalmente
			int hOri =immagineHasNext.getHeight(this) ;
			// Guards against a zero height before the image is loaded.
			if (hOri==0) hOri=1;
			// Width follows the image proportions: a 20 x 30 image scaled to 15 pixels high
			// becomes 10 pixels wide.
			int hasNextW=(hasNextH*immagineHasNext.getWidth(this))/hOri;


			// Old scaled copies are flushed before replacement to free their memory.
			ImageUtility.flush(immagineHasNextScaled);
			immagineHasNextScaled=ImageUtility.getScaledInstance(immagineHasNext, hasNextW, hasNextH, Image.SCALE_AREA_AVERAGING);

			ImageUtility.flush(immagineHasNextWhiteScaled);
			immagineHasNextWhiteScaled=ImageUtility.getScaledInstance(immagineHasNextWhite, hasNextW, hasNextH, Image.SCALE_AREA_AVERAGING);

			ImageUtility.flush(immagineLogoBielleGrandeScaled);
			// The large logo is scaled in proportion to the pane size.
			immagineLogoBielleGrandeScaled=
				ImageUtility.getScaledInstance(
						immagineLogoBielleGrande,
						(int)(this.getWidth()*immagineLogoBielleGrande.getWidth(this)/1021d),
						(int)(this.getHeight()*immagineLogoBielleGrande.getHeight(this)/735d),
						Image.SCALE_AREA_AVERAGING
				);
		}



		// maschere is null until esegui, hence the null check in the loop condition.
		for (int i=0;maschere!=null && i<maschere.size();i++)
		{
			Maschera mas=maschere.get(i);
			// Masks are placed again when invalid or when the pane size changed.
			if (mas!=null && (!mas.isValid() || dimensioniCambiate==true))
			{
				if (mas.isAj6IsMenuCenterWindows() || mas.isAj6IsMenuLeftWindows() || mas.isAj6IsMenuRightWindows() )
				{
					// AJ6 menu windows use fractional cell sizes: with 12.8 pixels per column,
					// column 10 starts at pixel 128.
					mas.setBounds( (int)(mas.getPosCol()*pixCol),(int)(mas.getPosRow()*pixRow),
							(int)(mas.getMaxCol()*pixCol),(int)(mas.getMaxRow()*pixRow) );
				}
				else
				{
					int start;
					// Other masks start at whole-pixel cells, so column 10 starts at 120;
					// bottom-key masks use the fractional row.
					if (mas.isMascheraTastiFondo()) start=(int)(mas.getPosRow()*pixRow);
					else start=mas.getPosRow()*getTruncatedPixRow();
					mas.setBounds(mas.getPosCol()*getTruncatedPixCol(),start,
							(int)(mas.getMaxCol()*pixCol),(int)(mas.getMaxRow()*pixRow));
				}
			}
		}

		if (Look.AJ6)
		{
			// The AJ6 panel is anchored 5 pixels from the bottom-right corner of the pane.
			JPanel cruscotto=context.getClientApplet().getCruscottoPanel();
			Dimension dim=cruscotto.getPreferredSize();
			cruscotto.setBounds( getBounds().x+maxX-(dim.width+5),maxY-(dim.height+5),dim.width,dim.height);
			cruscotto.repaint();
		}
	}

	private void setCambioLivello(boolean val)
	{
		// Read by the remove overrides through getCambioLivello.
		cambioLivello=val;
	}

	public void setCampoInInput(MasInputField c)
	{
		// sendCommand reads this to decide whether to send or queue.
		campoInInput=c;
	}

	public void setFontCambiato()
	{
		// Event dispatch thread only.
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";

		// false keeps the current cache keys and rebuilds each font with the new font names.
		ricalcolaFontScalati(false);

		// The pane and each mask are invalidated and revalidated so the new fonts take effect.
		invalidate();
		revalidate();
		for (Maschera m:maschere)
		{
			m.invalidate();
			m.revalidate();
			// Fields and labels take their font in setBoundsMasCampo, which MasFixed skips while the
			// maschera keeps its bounds: the first call clears that, the second lays them out again.
			for (MasCampo c:m.getCampi())
			{
				// A zero bounds first, then the mask bounds, so that each field lays itself out
				// again with the new font.
				c.setBoundsMasCampo(0, 0, 0, 0);
				c.setBoundsMasCampo(m.getX(), m.getY(), m.getWidth(), m.getHeight());
			}
		}
	}

	private void ricalcolaFontScalati(boolean isResized)
	{
		// On resize the old caches are dropped and refilled lazily; on a font change the old keys
		// are kept to rebuild the same geometries.
		HashMap<String, java.awt.Font> aj5FontOld=null;
		HashMap<String, java.awt.Font> fieldFontOld=null;
		HashMap<String, java.awt.Font> labelFontOld=null;
		HashMap<String, java.awt.Font> buttonFontOld=null;
		HashMap<String, java.awt.Font> titoloMascheraFontOld=null;
		HashMap<String, java.awt.Font> menuAJ6CentralFontOld=null;
		HashMap<String, java.awt.Font> menuAJ6LateralFontOld=null;
		if (!isResized)
		{
			aj5FontOld=aj5Font;
			fieldFontOld=fieldFont;
			labelFontOld=labelFont;
			buttonFontOld=buttonFont;
			titoloMascheraFontOld=titoloMascheraFont;
			menuAJ6CentralFontOld=menuAJ6CentralFont;
			menuAJ6LateralFontOld=menuAJ6LateralFont;
		}
		// New maps go in before rebuilding, so each getX call below misses and recomputes.
		aj5Font=new HashMap<String,java.awt.Font>();
		fieldFont=new HashMap<String,java.awt.Font>();
		labelFont=new HashMap<String,java.awt.Font>();
		buttonFont=new HashMap<String,java.awt.Font>();
		titoloMascheraFont=new HashMap<String,java.awt.Font>();
		menuAJ6CentralFont=new HashMap<String,java.awt.Font>();
		menuAJ6LateralFont=new HashMap<String,java.awt.Font>();

		if (!isResized)
		{
			Set<String> keys;
			int[] v;
			// Each old key is decoded and fetched again, which stores the new font in the new map.
			keys=aj5FontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getAj5Font(v[0], v[1], v[2], v[3]);
			}
			keys=fieldFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				// In the non-AJ6 look getFieldFont fills the AJ5 cache instead.
				getFieldFont(v[0], v[1], v[2], v[3]);
			}
			keys=labelFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getLabelFont(v[0], v[1], v[2], v[3]);
			}
			keys=buttonFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getButtonFont(v[0], v[1], v[2], v[3]);
			}
			keys=titoloMascheraFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getTitoloMascheraFont(v[0], v[1], v[2], v[3]);
			}
			keys=menuAJ6CentralFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getMenuAJ6CentralFont(v[0], v[1], v[2], v[3]);
			}
			keys=menuAJ6LateralFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getMenuAJ6LateralFont(v[0], v[1], v[2], v[3]);
			}
		}
	}

	public void setFrameDebug(FrameDebug f)
	{
		// When the frame is cleared its last position is stored first.
		if (f==null) getFramePositions().updatePosition("jclient","FrameDebug.class", frameDebug);
		frameDebug=f;
	}

	public void setFrameMail(FrameMail f)
	{
		frameMail=f;
	}

	public void setImmagineSfondoFinestraDitta(Tema tema)
	{

		// The AJ6 look has no company background image.
		if (Look.AJ6) return;


		// Without a menu image there is no company image either.
		if (immagineSfondoMenu==null)
		{
			immagineSfondoFinestraDitta=null;
			return;
		}

		String fileName=tema.getNomeImmagineSfondoDitta();


		// The file name comes from the theme.
		immagineSfondoFinestraDitta=ImageUtility.getJARImage(fileName);
	}

	public void setImmagineSfondoLogo()
	{

		// The logo exists only together with a menu image.
		if (immagineSfondoMenu==null)
		{
			immagineSfondoLogo=null;
			return;
		}

		// The logo is a fixed image loaded from the jar.
		immagineSfondoLogo=ImageUtility.getJARImage("logo.jpg");
	}

	public void setImmagineSfondoMenu(String fileName)
	{
		if (Look.AJ6)
		{
			immagineSfondoMenu=null;
			return;
		}

		// A null name keeps the image already loaded.
		if (fileName!=null)immagineSfondoMenu=ImageUtility.getJARImage(fileName);
	}

	public void setImmagineSfondoProgramma(String fileName)
	{
		if (Look.AJ6)
		{
			immagineSfondoProgramma=null;
			return;
		}

		// Same rule as the menu image: AJ6 clears it, a null name keeps it.
		if (fileName!=null)immagineSfondoProgramma=ImageUtility.getJARImage(fileName);
	}

	public void setIsInInputDaBuffer(boolean status)
	{
		inputDaBuffer=status;
	}

	public void setIsInReplaceMode(boolean state)
	{
		replaceMode=state;
		// The status bar shows the typing mode, so it is refreshed on every change.
		context.getClientApplet().aggiornaStatusBarView();
	}

	public void setLastPrintScreenAction(long lastPrintScreenAction)
	{
		this.lastPrintScreenAction = lastPrintScreenAction;
	}

	private void aggiornaVelatura()
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";

		Maschera m;


		// Masks whose veil changed are repainted; components that are not masks fail the cast and
		// are skipped.
		Component[] child=getComponents();
		for (int i=0;i<child.length;i++)
		{
			try
			{
				m=(Maschera) child[i];
				if (m.isChangeVeiled()==true) m.repaint();
			}
			catch (Exception e) {}
		}
	}


	public void setMascheraInInput(Maschera m)
	{
		mascheraInInput=m;
		// In the AJ6 look the veiled masks are repainted when the input mask changes.
		if (Look.AJ6)aggiornaVelatura();
	}

	public synchronized void setMaxVettoreComandi(int percent)
	{
		// The limit equals the value passed: 50 allows 50 queued commands.
		this.maxVettoreComandi = 1 * percent;
	}

	// inserisce nella barra del titolo della finestra applet la ragione sociale
	public void visuaRagioneSocialeDitta()
	{
		// The title joins a fixed prefix with the server address, the client id and the company
		// name.
		if (context.getClientApplet()!=null)
		{
			Programma p=context.getProgrammaAttivo();
			String ragSoc="";
			if (p!=null) ragSoc=p.getRagioneSocialeDitta();
			String prefix="Acme ("+context.getClientParameter().getServerColloquio()+")";
			context.getClientApplet().setTitle(prefix+" "+idClient+"   "+ragSoc);
		}
		// ridisegno lo sfondo del menu
		for (int i = 0; i < maschere.size(); i++)
		{
			Maschera mas=maschere.get(i);
			if (mas.isMascheraSfondoMenu() && !Look.AJ6) mas.repaint();
		}
	}



	public void switchReplaceMode()
	{
		boolean newState;
		if (isInReplaceMode()) newState=false;
		else newState=true;

		// Goes through the setter so the status bar is updated.
		setIsInReplaceMode(newState);
	}

	public char[][] toCharMatrix()
	{
		// Without frames, for callers outside the screen dump.
		return toCharMatrix(false);
	}

	public char[][] toCharMatrix(boolean showFrames)
	{
		// The grid is 256 x 256 and starts blank.
		char[][] ret=new char[256][256];
		for (int i=0;i<ret.length;i++)
		{
			for (int j=0;j<ret[i].length;j++)
			{
				ret[i][j]=' ';
			}
		}

		// disegna sulla matrice le maschere in ordine di layer

		Component[] vettComp;
		Maschera m;
		int maxLayer=highestLayer();
		int startRow;
		int startCol;
		char[][] masMatrix;
		// Layers are drawn bottom to top so upper masks overwrite lower ones; only the first
		// component of each layer is drawn.
		for (int layer=0;layer<=maxLayer;layer++)
		{
			vettComp=getComponentsInLayer(layer);
			if (vettComp.length>0)
			{
				m=(Maschera)vettComp[0];
				if (m.isVisible()==true)
				{
					startRow=m.getPosRow();
					startCol=m.getPosCol();
					masMatrix=m.toCharMatrix(showFrames);
					for (int i=0;i<masMatrix.length;i++)
					{
						for (int j=0;j<masMatrix[i].length;j++)
						{
							// Mask cells are offset by the mask position: a mask at row 2, column
							// 5 puts its cell [0][0] at [2][5].
							ret[i+startRow][j+startCol]=masMatrix[i][j];
						}
					}
				}
			}
		}

		return ret;
	}

	@Override
	public void onDownloadTerminated()
	{
		// "DONE" framed by 0x01 and a newline, sent when a download started with confirmation 3
		// completes.
		context.getCommunicationSocket().sendString("\001"+"DONE"+"\n");
	}

	/**
	 * Legge dal file buttonprinter.txt (scaricato dal server se il
	 * release lo permette) la lista delle stampanti locali.
	 * Se la lista risulta vuota aggiunge le voci PDF, MAIL e FAX.
	 * @return la lista delle stampanti locali
	 */
	public ArrayList<LocalDirectPrinter> readLocalDirectPrinterList()
	{
		ArrayList<LocalDirectPrinter> vett=new ArrayList<LocalDirectPrinter>(10);
		String filename="buttonprinter.txt";

		// The server copy is fetched first only when the server release is "02.04" or later; a
		// failed download is ignored and the cached file is read.
		if (context.getCommunicationSocket().getCommunicationParameter().getReleaseServer().
				compareToIgnoreCase("02.04")>=0)
		{
			try
			{
				new DownloadFileIfMoreRecent(context,filename);
			}
			catch (DownloadException e)
			{
			}
		}


		try {
			File f;
			// The file is read from the local cache path.
			String pathTotale=FileUtility.getAbsoluteCachePath(filename);
			f=new File(pathTotale);
			BufferedReader fileIn=new BufferedReader(new FileReader (f));
			String strLine=null;
			do
			{
				strLine=fileIn.readLine();
				if (strLine!=null)
				{
					// Tabs and runs of blanks become single spaces, so "12   Laser" splits into
					// number 12 and name "Laser".
					strLine=strLine.replaceAll("\t+", " ");
					strLine=strLine.replaceAll("[  ]+", " ");
					strLine=strLine.trim();

					int ind=strLine.indexOf(' ');
					if (ind>0)
					{
						try
						{
							// Lines whose first word is not a number are skipped.
							int num=Integer.parseInt(strLine.substring(0, ind));
							String name=strLine.substring(ind+1);
							vett.add(new LocalDirectPrinter(num,name));
						}
						catch (NumberFormatException e) {}
					}

				}

			} while (strLine!=null);
			fileIn.close();

		}
		catch (IOException e){}
		// A missing, unreadable or empty file yields three default entries.
		if (vett.isEmpty())
		{
			vett.add(new LocalDirectPrinter(81,"PDF"));
			vett.add(new LocalDirectPrinter(82,"MAIL"));
			vett.add(new LocalDirectPrinter(83,"FAX"));
		}

		return vett;
	}

	public TastiAttiviAxis getTastiAttiviAxis() {
		return this.tastiAttivi;
	}

	public void addButtonPanel(ButtonPanelInterface bpi)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		// Panels are grouped by pid; the first panel of a pid creates its list.
		Integer pid=bpi.getPid();
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		if (elencoPannelli==null)
		{
			elencoPannelli=new ArrayList<ButtonPanelInterface>(10);
			pidButtonPanel.put(pid, elencoPannelli);
		}
		elencoPannelli.add(bpi);
		// Split panels are also shown as lateral panels of the split pane.
		if (bpi instanceof ButtonPanelSplit)
		{

			splittablePanel.addLateralPanel((ButtonPanelSplit)bpi);
		}
	}

	private void addButtonPanmas(ButtonPanelMaschera bpm)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		// Same per-pid grouping for mask panels.
		Integer pid=bpm.getPid();
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null)
		{
			elencoPanmas=new ArrayList<ButtonPanelMaschera>(10);
			pidButtonPanmas.put(pid, elencoPanmas);
		}
		elencoPanmas.add(bpm);
	}

	private int getButtonPanmasNumber()
	{
		// Counts the panels of context.getCurrentPid(), which "mn" uses to number the dedicated
		// masks.
		Integer pid=context.getCurrentPid();
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) return 0;
		return elencoPanmas.size();
	}

	public void delButtonPanel(int p, String nome)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=p;
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		if (elencoPannelli==null) 
		{
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean found=false;
		// Every panel with that name is removed from the list and destroyed; a dialog appears if
		// none matched.
		for (int i=0;i<elencoPannelli.size();i++)
		{
			ButtonPanelInterface bpi=elencoPannelli.get(i);
			if (bpi.getNome().equals(nome))
			{
				elencoPannelli.remove(i);
				bpi.destroy();
				found=true;
			}
		}
		if (!found)
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);


	}

	public void delButtonPanmas(int p, String nome)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=p;
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) 
		{
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello maschera "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean found=false;
		// Same removal by name for mask panels, also destroying each removed one.
		for (int i=0;i<elencoPanmas.size();i++)
		{
			ButtonPanelMaschera bpm=elencoPanmas.get(i);
			if (bpm.getNome().equals(nome))
			{
				elencoPanmas.remove(i);
				bpm.destroy();
				found=true;
			}
		}
		if (!found)
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello maschera "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
	}
	public ButtonPanelInterface getButtonPanel(int p, String nome)
	{
		Integer pid=p;
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		if (elencoPannelli==null) return null;
		// First panel in creation order with the given name; null when none.
		for (int i=0;i<elencoPannelli.size();i++)
		{
			ButtonPanelInterface bpi=elencoPannelli.get(i);
			if (bpi.getNome().equals(nome)) return bpi;
		}
		return null;
	}

	private ButtonPanelMaschera getButtonPanmas(int p, String nome)
	{
		Integer pid=p;
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) return null;
		// First mask panel in creation order with the given name; null when none.
		for (int i=0;i<elencoPanmas.size();i++)
		{
			ButtonPanelMaschera bpm=elencoPanmas.get(i);
			if (bpm.getNome().equals(nome)) return bpm;
		}
		return null;
	}

	public FramePositions getFramePositions()
	{
		return framePositions;
	}

	/**
	 * Data una stringa sostituisce il punto con lo spazio
	 * e rende maiuscola la prima lettera della stringa
	 * @param s la stringa da elaborare
	 * @return la stringa modifica nel modo appena descritto
	 */
	private String convertStringForPannelliAggiuntivi(String s)
	{
		// ".nuovo.cliente" becomes " nuovo cliente", then "nuovo cliente" after trimming, then
		// "Nuovo cliente".
		String ret=s.replace('.', ' ');
		ret=ret.trim();
		if (ret.length()>0)
		{
			char chr=ret.charAt(0);
			ret=""+Character.toUpperCase(chr)+ret.substring(1);

		}
		return ret;
	}


  

  public Image getButtonImageIcon(final int type) {
    String imageName = null;
    // The type picks a file name, which is then looked up among the loaded icons; an unknown type
    // gives no name and the result is null.
    switch (type) {
      case 0:
        if (Look.AJ6) {
          imageName = "iconnone.png";
        } else {
          imageName = "iconnone.gif";
        }
        break;
      case 1:
        if (Look.AJ6) {
          imageName = "iconempty.png";
        } else {
          imageName = "iconempty.gif";
        }
        break;
      case 2:
        // Type 2 depends on the current theme and look.
        Tema tema = context.getClientParameter().getTemaCorrente();
        if (!Look.AJ6) {
          imageName = tema.getAJ5ImgIconFullName();
        } else {
          imageName = tema.getAJ6ImgIconFullName();
        }
        break;
      case 3:
        imageName = "tel-fisso.png";
        break;
      case 4:
        imageName = "cell.png";
        break;
      case 5:
        imageName = "email.png";
        break;
      case 6:
        imageName = "mappa.png";
        break;
    }
    // The icon comes from the parallel array at the index of the matching name.
    for (int i = 0; i < vettButtonImageName.length; i++) {
      if (vettButtonImageName[i] != null) {
        if (vettButtonImageName[i].equals(imageName)) {
          return vettButtonImageIcon[i];
        }
      }
    }
    return null;
  }

  private void loadImgButtonIcon() {
    ArrayList<Tema> temi = context.getClientParameter().getTemiDisponibili();
    // Order: the two generic icons, the theme icons not limited to AJ6, then four contact icons.
    int j = 0;
    vettButtonImageName[j++] = "iconnone.gif";
    vettButtonImageName[j++] = "iconempty.gif";
    for (int i = 0; i < temi.size(); i++) {
      Tema t = temi.get(i);
      if (!t.isOnlyAJ6()) {
        vettButtonImageName[j++] = temi.get(i).getAJ5ImgIconFullName();
      }
    }
    vettButtonImageName[j++] = "cell.png";
    vettButtonImageName[j++] = "tel-fisso.png";
    vettButtonImageName[j++] = "email.png";
    vettButtonImageName[j++] = "mappa.png";
    for (int i = 0; i < vettButtonImageName.length; i++) {
      String imgName = vettButtonImageName[i];
      if (imgName != null) {
        // Icons are looked up as class resources; a missing resource leaves the slot null.
        URL url = MasImage.class.getResource(ImageUtility.getABSPathImage(imgName));
        // Load image
        if (url != null) {
          vettButtonImageIcon[i] = Toolkit.getDefaultToolkit().getImage(url);
        }
      }
    }
  }
  
  private void loadImgButtonIconAJ6() {
    ArrayList<Tema> temi = context.getClientParameter().getTemiDisponibili();
    int j = 0;
    // The AJ6 order puts the theme icons first, then the generic and contact icons.
    for (int i = 0; i < temi.size(); i++) {
      vettButtonImageName[j++] = temi.get(i).getAJ6ImgIconFullName();
    }
    vettButtonImageName[j++] = "iconnone.png";
    vettButtonImageName[j++] = "iconempty.png";
    vettButtonImageName[j++] = "cell.png";
    vettButtonImageName[j++] = "tel-fisso.png";
    vettButtonImageName[j++] = "email.png";
    vettButtonImageName[j++] = "mappa.png";
    // Loading stops at the first empty name.
    for (int i = 0; i < vettButtonImageName.length; i++) {
      if (vettButtonImageName[i] == null) {
        break;
      }
      vettButtonImageIcon[i] = ImageUtility.getJARImage(vettButtonImageName[i]);
    }
  }

  public void generaIdClient() {
    // Six letters from (int)(r * 25) + 65, so codes 65 to 89, 'A' to 'Y'; each call appends to the
    // static id.
    for (int i = 0; i < 6; i++) {
      double num = Math.random();
      int n = (int) (num * 25) + 65;
      char c = (char) n;
      idClient = idClient + c;
    }
  }

  public String getIdClient() {
    return idClient;
  }

  public void initSlidingMessage() {
    // Scheduled messages are cleared before the sources are restarted.
    messageSchedulator.reset();
    
    // Assegno messaggi locali
    if (context.getCommunicationSocket().getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.15") > 0) {
      if (lflmt != null) {
        lflmt.stopRunning();
      }
      lflmt = new LookForLocalMessageThread(context, context.getCommunicationSocket().
              getCommunicationParameter().getMessageInterval());
      lflmt.start();
    }
    // Mi riattacco al WebMutex
    if (lfwmt != null) {
      // The web thread is always replaced.
      lfwmt.stopRunning();
    }
    lfwmt = new LookForWebMessageThread(context, context.getClientParameter().getMsgWebMutex());
    lfwmt.start();
    try {
      // A short pause before the show thread is marked ready.
      Thread.sleep(100);
    } catch (Exception e) {
      MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
    }
    messageShowThread.setReady(true);
  }

  private void downloadLogoDittaAJ6() {
    if (!Look.AJ6) {
      return;
    }
    // The AJ6 logo is fetched for the current company number.
    GetRemoteImage gri = new GetRemoteImage(context, true);
    Image img = gri.getImage(getLogoFileName(), true);
    context.getClientApplet().getTopBarAJ6().setLogoCliente(img);
  }

  public TopBarAJ6 getTopBarAJ6() {
    return context.getClientApplet().getTopBarAJ6();
  }

  private String getLogoFileName() {
    Integer i = context.getProgrammaAttivo().getNumeroDitta();
    String s = i.toString();
    // The number is padded to four digits: company 7 gives "jlogodt0007.jpg".
    while (s.length() < 4) {
      s = "0" + s;
    }
    return "jlogodt" + s + ".jpg";
  }

  public void setInputDaBarcode(boolean status) {
    // Switching modes holds the barcode list lock, so it does not overlap with recording or
    // replaying.
    synchronized (barcodeCharacterList) {
      inputDaBarcode = status;
      if (status) {
        // The status bar shows that barcode mode is on until it ends.
        context.getClientApplet().showPermanentMessageOnStatusBar("Modalit\u00ef\u00bf\u00bd input da lettore di barcode attiva");
        if (timer != null) {
          timer.cancel();
        }
        // Each activation restarts the three-second window.
        timer = new Timer();
        TimerTask task = new TimerTask() {
          @Override
          public void run() {
            // When the window closes, a Ctrl plus end-key press and release is appended, the mode
            // is turned off and the recorded keys are replayed.
            context.getSessione().addBarcodeCharacter(KeyEvent.VK_CONTROL, true);
            context.getSessione().addBarcodeCharacter(context.getClientParameter().getKeyFineInputBarcode().getKeyCode(), true);
            context.getSessione().addBarcodeCharacter(context.getClientParameter().getKeyFineInputBarcode().getKeyCode(), false);
            context.getSessione().addBarcodeCharacter(KeyEvent.VK_CONTROL, false);
            setInputDaBarcode(false);
            applyBarcodeCharacter();
          }
        };
        timer.schedule(task, 3000);
      } else {
        // Turning the mode off clears the message and cancels the timer.
        context.getClientApplet().deleteMessageOnStatusBar();
        if (timer != null) {
          timer.cancel();
        }
        timer = null;
      }
    }
  }
  
  public boolean isInInputDaBarcode() {
    return inputDaBarcode;
  }
  
  public void addBarcodeCharacter(int character, boolean pressed) {
    // Each key is stamped with System.nanoTime when recorded.
    long nano = System.nanoTime();
    synchronized (barcodeCharacterList) {
      barcodeCharacterList.add(new MyKey(character, pressed, nano));
      // Riordino i caratteri in funzione del tempo
      Collections.sort(barcodeCharacterList, new Comparator<MyKey>() {
        // Keeps the list in rising time order, so replay follows the order of the key events.
        @Override
        public int compare(MyKey obj2, MyKey obj1) {
          if (obj2.getNanoTime() > obj1.getNanoTime()) {
            return 1;
          } else if (obj2.getNanoTime() == obj1.getNanoTime()) {
            return 0;
          } else {
            return -1;
          }
        }
      });
    }
  }
  
  public void applyBarcodeCharacter() {
    // Replay runs in its own thread and holds the list lock until the list is empty.
    Runnable myRunnable = new Runnable() {
      @Override
      public void run() {
        synchronized (barcodeCharacterList) {
          while (!barcodeCharacterList.isEmpty()) {
            MyKey myKey = barcodeCharacterList.remove(0);
            int key = myKey.getKey();
            boolean pressed = myKey.getPressed();
            // Scarto il CTRL seguito dal tasto di inizio input barcode
            if (key == KeyEvent.VK_CONTROL && barcodeCharacterList.size() > 0 &&
                    barcodeCharacterList.get(0).getKey() == context.getClientParameter().getKeyInizioInputBarcode().getKeyCode()) {
              // A Ctrl followed by the start key is dropped, both keys.
              barcodeCharacterList.remove(0);
              continue;
            } else {
              // Presses and releases are replayed separately through RoboKey.
              if (pressed) {
                RoboKey.premi(key);
              } else {
                RoboKey.rilascia(key);
              }
            }
            try {
              // Pause between replayed keys, taken from the client parameters.
              Thread.sleep(context.getClientParameter().getBarcodeInterCharacterDelay());
            } catch (InterruptedException ex) {
              Logger.getLogger(Sessione.class.getName()).log(Level.SEVERE, null, ex);
            }
          }
        }
      }
    };
    Thread thread = new Thread(myRunnable);
    thread.start();
  }

  public ArrayList<ButtonPanelInterface> getPidButtonPanel(final int pid) {
    // null when the pid has no panels.
    return pidButtonPanel.get(pid);
  }

  public ArrayList<ButtonPanelMaschera> getPidButtonPanmas(final int pid) {
    return pidButtonPanmas.get(pid);
  }

  public String getReleaseServer() {
    return context.getCommunicationSocket().getCommunicationParameter().getReleaseServer();
  }

  public SplittablePanel getSplittablePanel() {
    return this.splittablePanel;
  }

  public void setMessageDialog(Component c, String m, String t, int tipo) {
    // Stored for elaboraComando, which shows the dialog before the next command and then clears
    // it.
    componentMessageDialog = c;
    messageMessageDialog = m;
    titleMessageDialog = t;
    tipoMessageDialog = tipo;
  }

  public boolean isUtenteBielle() {
    return utenteBielle;
  }

  public void setUtenteBielle(boolean utenteBielle) {
    // Only a real change reevaluates the alert.
    if (this.utenteBielle != utenteBielle) {
      this.utenteBielle = utenteBielle;
      checkAllertaJclient();
    }
  }

  public void setAllertaJclient(boolean status) {
    // The alert is stored only when red bars are enabled; setting it repaints the AJ6 top bar and
    // updates the applet on the event dispatch thread.
    if (context.getClientParameter().isBarreRosseAbilitate()) {
      allertaJclient = status;
      if (status) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            TopBarAJ6 tbaj6 = getTopBarAJ6();
            if (tbaj6 != null) {
              getTopBarAJ6().repaint();
            }
            context.getClientApplet().updateAllertaJclient();
          }
        });
      }
    }
  }
  
  public boolean isAllertaJclient() {
    return allertaJclient;
  }
}
