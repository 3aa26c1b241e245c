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

/**
 * Sessione del client: contiene le maschere aperte, i pannelli e i comandi
 * scambiati con AXIS.
 */
public final class Sessione extends JLayeredPane implements Runnable,
        KeyListener, DownloaderListener {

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
    public static final String CMD_INPUT_PRINT = "np";
    public static final String CMD_MESSAGGIO_ERRORE = "he";
    public static final String CMD_MESSAGGIO_WARNING = "hw";
    private static final String CMD_NUOVA_MASCHERA = "nm";
    private static final String CMD_PRINTSCREEN = "ps";

    private static final String CMD_PRINT_END_ELENCO = "pe";
    private static final String CMD_PRINT_ELEMENTO_ELENCO = "pl";
    private static final String CMD_PRINT_INIZIO_ELENCO = "pi";

    private static final String CMD_REFRESH_MASCHERA = "rf";

    private static final String CMD_TERMINE_PROCESSO = "en";
    private static final String CMD_INIZIO_PROCESSO = "ip";
    private static final String CMD_SEND_INFO = "si";
    private static final String CMD_SETTA_BMP = "sb";
    private static final String CMD_DELETE_ALL_BMP = "db";
    private static final String CMD_UPLOAD_DIR = "ud";
    private static final String CMD_UPLOAD_FILE = "up";
    private static final String CMD_UPLOAD_URL = "uu";
    private static final String CMD_UPLOAD_SCAN = "us";
    private static final String CMD_PRG_ONOFF = "ro";

    private static final String INFO_LICENZA_AXIS = "lc";
    private static final String INFO_USER_NAME = "ut";
    private static final String INFO_BASE_DATI = "bd";
    private static final String INFO_NOMIGNOLO = "nm";
    private static final String INFO_RS_DITTA = "dd";
    /**
     * These two-letter values form a separate namespace from the CMD_ codes: INFO_NOMIGNOLO and
     * CMD_NUOVA_MASCHERA are both "nm", so the two sets must never be matched against the same
     * string.
     */
    private static final String INFO_DITTA_NUMERO = "dn";
    private static final String INFO_MENU_RESTRITTIVO = "mr";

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

    private static final String PANNELLO_SU_MASCHERA = "pm";
    private static final String PANNELLO_SU_MASCHERA_TOGLI = "pt";

    private static final String PANNELLO_SEPARAT_AGGIUNGI = "pj";
    private static final String PANNELLO_SEPARAT_CANCELLA = "pk";
    private static final String PANNELLO_BOTTONE_TOOLTIP = "pp";
    private static final String PANNELLO_BOTTONE_COLORE = "pu";
    private static final String PANNELLO_BOTTONE_SFONDO = "ts";
    private static final String PANNELLO_BOTTONE_TEXT = "px";
    private static final String PANNELLO_FREEZE = "py";
    private static final String PANNELLO_DEFREEZE = "pz";
    private static final String PANNELLO_FREEZE_NOT_VISIBLE = "pq";
    private static final String PANNELLO_DEFREEZE_NOT_VISIBLE = "pw";
    private static final String PANNELLO_BUTTON_ICON = "pg";
    private static final String CMD_PANNELLO_GET_STATO_TENDINA = "gt";
    private static final String CMD_PANNELLO_TENDINA_CLICK = "tc";

    private static final String CMD_PANMAS_NUOVO = "mn";
    private static final String CMD_PANMAS_AGGIUNGI = "mp";
    private static final String CMD_PANMAS_VISUALIZZA = "ms";
    private static final String CMD_PANMAS_RIMUOVI = "md";

    private static final String CMD_LOGIN_CLIENT = "lg";
    private static final String CMD_AUTENTICAZIONE_CLIENT = "at";

    // Comandi notes
    private static final String CMD_INIZIO_ELENCO_NOTE = "ci";
    private static final String CMD_ELEMENTO_NOTE = "ca";
    private static final String CMD_FINE_ELENCO_NOTE = "ce";

    // comandi audio
    private static final String CMD_AUDIO_PLAY = "au";

    private static final String CMD_MESSAGGIO_BLOCCANTE = "mb";
    private static final String CMD_VISUALIZZA_FATTURA = "vf";

    /**
     * blIdent prefixes the release string with a fixed marker.
     */
    private static final String releaseClient = "07.88";
    private static final String blIdent = "@#R " + releaseClient;

    // Oggetti che compongono la sessione
    private SelectionMouseListener selectionMouseListener = null;

    private SplittablePanel splittablePanel;

    private FramePositions framePositions = new FramePositions();

    private LookForLocalMessageThread lflmt = null;
    private LookForWebMessageThread lfwmt = null;
    private MessageShowThread messageShowThread = null;
    private static boolean previewMessage = false;

    // ArrayList nel quale e memorizzato l'insieme delle maschere che compongono
    // la schermata
    private ArrayList<Maschera> maschere = null;

    private boolean cambioLivello = false;

    /**
     * -1 marks that no bounds have been recorded yet.
     */
    private int lastBoundPosX = -1;
    private int lastBoundPosY = -1;
    private int lastBoundMaxX = -1;
    private int lastBoundMaxY = -1;

    private TastiAttiviAxis tastiAttivi = null;

    // campoInInput che viene evidenziato quando inputa dati
    private MasInputField campoInInput = null;

    private FrameDebug frameDebug = null;

    private FrameMail frameMail = null;

    private boolean replaceMode = true;

    /**
     * Base unit for the queue's initial capacity; the enforced limit is maxVettoreComandi.
     */
    private static final int MAXBUFFERSIZE = 100;
    private int maxVettoreComandi;

    private ArrayList<Comando> vettoreComandiDaInviare = new ArrayList<Comando>(
            MAXBUFFERSIZE * 10);

    private boolean inputDaBuffer = false;
    // Mantiene un puntatore all'ultima maschera inviata in Input
    private Maschera mascheraInInput = null;

    private double pixCol;// Quanti pixel
    private double pixRow;// Per ogni riga colonna

    private Image immagineSfondoFinestraDitta = null;
    private Image immagineSfondoLogo = null;
    private Image immagineSfondoMenu = null;
    private Image immagineSfondoProgramma = null;

    /**
     * Size of both circular logs of sent and received commands.
     */
    public final int MAXARRAYCMDSIZE = 5;
    private String[] arrayComandiRicevuti = new String[MAXARRAYCMDSIZE];
    private int lastIndexComandiRicevuti = 0;

    private String[] arrayComandiInviati = new String[MAXARRAYCMDSIZE];
    private int lastIndexComandiInviati = 0;

    private boolean existException = false;

    private long lastPrintScreenAction = 0;

    private PrinterSet printerSet = null;

    private ArrayList<LocalDirectPrinter> localDirectPrinterList = null;

    private MessageSchedulator messageSchedulator;
    private MessageQueue messageQueue;

    private TrascodificaColore trascodificaColore;

    private boolean swLogProgramma = false;
    private int processIdStartLog = -1;
    private PrintWriter fileProgrammaLog = null;

    private HashMap<Integer, ArrayList<ButtonPanelInterface>> pidButtonPanel = new HashMap<Integer, ArrayList<ButtonPanelInterface>>(10);
    private HashMap<Integer, ArrayList<ButtonPanelMaschera>> pidButtonPanmas = new HashMap<Integer, ArrayList<ButtonPanelMaschera>>(10);

    /**
     * The icon array holds 17 images while the names array holds 18.
     */
    private Image[] vettButtonImageIcon = new Image[17];
    private String[] vettButtonImageName = new String[18];
    private static String baseVersion = null;
    private static String idClient = "";
    private boolean isValidEnvironment = false;

    private static final long serialVersionUID = 1;

    private SharedObjects context;

    private boolean frameVisibile = false;

    private Image immagineSchedulato;
    private Image immagineSchedulabile;
    private Image immagineHasNext;
    private Image immagineHasNextScaled;
    private Image immagineLogoBielleGrande;

    private Image immagineHasNextWhite;
    private Image immagineHasNextWhiteScaled;
    private Image immagineLogoBielleGrandeScaled;
    private HashMap<String, Font> aj5Font = new HashMap<String, Font>();
    private HashMap<String, Font> fieldFont = new HashMap<String, Font>();
    private HashMap<String, Font> labelFont = new HashMap<String, Font>();
    private HashMap<String, Font> buttonFont = new HashMap<String, Font>();
    private HashMap<String, Font> titoloMascheraFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6CentralFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6LateralFont = new HashMap<String, Font>();
    private HashMap<String, Font> fontDaFile = new HashMap<String, Font>();
    /**
     * Gap in pixels used with the has-next image.
     */
    public static int PIXEL_VUOTI_HAS_NEXT = 10;

    private Image immagineOmbraSx = null;
    private Image immagineOmbraDx = null;

    public static boolean PROFILING = false;

    private boolean verificaAbilitazionePrecedente = true; // Stato di verifica
    // abilitazione
    // comando
    // precedente.
    private boolean verificaAbilitazioneFiltro = true;  // Flag di controllo su abilitazione filtro

    private String textToClipBoard = null;
    private boolean inputDaBarcode = false;

    private final ArrayList<MyKey> barcodeCharacterList = new ArrayList<MyKey>();
    private Timer timer = null;

    private Component componentMessageDialog;
    private String messageMessageDialog;
    private String titleMessageDialog;
    private int tipoMessageDialog;

    private boolean runInSede = false;
    private boolean utenteBielle = false;
    private boolean allertaJclient = false;

    /**
     * Costruttore.
     */
    public Sessione(SharedObjects context) {

        // The check thread is started before the context is assigned, and it calls back through
        // setRunInSede.
        CheckRunInSedeThread checkRunInSedeThread = new CheckRunInSedeThread(this);
        checkRunInSedeThread.start();

        this.context = context;
        // Outside AJ6 the frame counts as visible from the start.
        if (!Look.AJ6) {
            frameVisibile = true;
        }

        messageQueue = new MessageQueue(context);

        messageSchedulator = new MessageSchedulator(messageQueue);

        if (Look.AJ6) {
            // The two icon loaders fill the icon arrays for the look in use; the shadow images
            // exist only in AJ6, so their getters return null otherwise.
            loadImgButtonIconAJ6();
            immagineOmbraSx = ImageUtility.getJARImage("ombra_sx.png");
            immagineOmbraDx = ImageUtility.getJARImage("ombra_dx.png");
        } else {
            loadImgButtonIcon();
        }

        ClientParameter clientParameter = context.getClientParameter();
        setImmagineSfondoMenu(clientParameter.getImmagineSfondoMenu());
        setImmagineSfondoProgramma(clientParameter.getImmagineSfondoProgramma());
        setImmagineSfondoLogo();

        addContainerListener(new SessioneListener());

        addKeyListener(this);

        selectionMouseListener = new SelectionMouseListener(this);

        trascodificaColore = new TrascodificaColore(context);

        // A 100 by 100 minimum keeps the layered pane from being laid out at zero size.
        Dimension minimumSize = new Dimension(100, 100);
        setMinimumSize(minimumSize);

        if (clientParameter.isLogThreadAbilitato()) {
            generaIdClient();
        }

        // In AJ6 only; otherwise the getters for these images return null. The getters for hasnext
        // and logo return the scaled copies, which these lines do not set.
        if (Look.AJ6) {
            immagineSchedulabile = ImageUtility.getJARImage("schedulabile.png");
            immagineSchedulato = ImageUtility.getJARImage("schedulato.png");
            immagineHasNext = ImageUtility.getJARImage("hasnext.png");
            immagineHasNextWhite = ImageUtility.getJARImage("hasnextw.png");
            immagineLogoBielleGrande = ImageUtility.getJARImage("logo_bielle_grande.png");
        }

    }

    public boolean isRunInSede() {
        return runInSede;
    }

    public void setRunInSede(boolean runInSede) {
        this.runInSede = runInSede;
        checkAllertaJclient();
    }

    public void checkAllertaJclient() {
        // The alert is set true by either condition and is never reset to false here.
        if (isUtenteBielle()) {
            setAllertaJclient(true);
        }
        if (runInSede) {
            ClientParameter clientParameter = context.getClientParameter();
            // When running in sede, the alert is raised unless the server is the sede server.
            if (!clientParameter.isServerSedeBL()) {
                setAllertaJclient(true);
            }
        }
    }

    public Image getImmagineOmbraSx() {
        return immagineOmbraSx;
    }

    public Image getImmagineOmbraDx() {
        return immagineOmbraDx;
    }

    public Image getImmagineLogoBielleGrande() {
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
        this.splittablePanel = splittablePanel;
    }

    /**
     * Memorizza il comando inviato nel buffer circolare dei comandi (se il log
     * comandi e' abilitato) e, se attivo, lo scrive nel log del programma.
     */
    private synchronized void addComandoInviato(String s) {
        if (context.getClientParameter().isLogComandiAbilitato()) {
            // Fixed ring of MAXARRAYCMDSIZE slots: with 5 slots the sixth command overwrites index
            // 0, so only the last five are kept, and the oldest is at lastIndexComandiInviati once
            // the ring has wrapped.
            arrayComandiInviati[lastIndexComandiInviati] = s;
            lastIndexComandiInviati++;
            if (lastIndexComandiInviati >= MAXARRAYCMDSIZE) {
                lastIndexComandiInviati = 0;
            }
        }

        // fileProgrammaLog must be open whenever swLogProgramma is true, or this line throws.
        if (swLogProgramma) {
            fileProgrammaLog.println(s);
        }
    }

    private synchronized void addComandoRicevuto(String s) {
        // Buffer circolare degli ultimi comandi ricevuti
        if (context.getClientParameter().isLogComandiAbilitato()) {
            // Same five-slot ring as for sent commands; received commands are not written to the
            // program log.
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
        // Commands beyond maxVettoreComandi are dropped, not queued; callers must check the
        // returned false. The initial capacity of MAXBUFFERSIZE * 10 (1000) only sizes the list
        // and is not the limit.
        if (vettoreComandiDaInviare.size() < maxVettoreComandi) {
            ret = true;
            vettoreComandiDaInviare.add(c);
        } else {
            ret = false;
            // The beep is optional and is the only feedback that a command was discarded.
            if (context.getClientParameter().isBeepOnBufferFull()) {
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
        if (context.getClientParameter().isDebugModality()) {
            try {
                // Created lazily on first use, and only while debug modality is on.
                if (frameDebug == null) {
                    frameDebug = FrameDebug.create(context);
                }
                if (info) {
                    frameDebug.appendStringInfo(string);
                } else {
                    frameDebug.appendString(string);
                }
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
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        if (frameMail == null) {
            frameMail = new FrameMail(context);
        }
        // The frame is reused across calls, so addresses accumulate in the same window.
        frameMail.appendAddress(address);
        final FrameMail frameMailFinal = frameMail;

        // The one-second sleep runs inside the posted Runnable, so it blocks the
        // EventDispatchThread for that second before the mail frame is shown.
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
        if (!Look.AJ6) {
            return false;
        }
        // State 1 of the find panel is treated as open.
        if (context.getClientApplet().getPannelloScorrevoleTrova().getStato() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void requestFocusFindAJ6() {
        context.getClientApplet().getPannelloScorrevoleTrova().requestFocus();
    }

    /**
     * Applica il bordo
     */
    public void applicaBordo() {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            mas.applicaBordo();
        }
        // Setting the same bounds again forces a new layout and repaint after every maschera has
        // changed.
        Rectangle r = getBounds();
        setBounds((int) r.getX(), (int) r.getY(), (int) r.getWidth(),
                (int) r.getHeight());
    }

    public void applicaForegroundTemporaneo(Color color) {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            mas.applicaForegroundTemporaneo(color);
        }
        // Same forced layout and repaint as in applicaBordo, after the temporary colour is
        // applied.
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

        setImmagineSfondoFinestraDitta(context.getClientParameter().getTemaCorrente());
        boolean primaVolta = true;
        for (int i = 0; i < maschere.size(); i++) {
            Maschera mas = maschere.get(i);
            mas.applicaTema();
            // primaVolta limits this to one pass so later maschere do not overwrite the styling.
            if (primaVolta && campoInInput != null) {
                primaVolta = false;
                // 105 = 'i', attributo di input
                if (campoInInput.getAttributi().indexOf(105) != -1) {
                    campoInInput.setBorder(mas.getBordoFieldInInput(campoInInput.isSf1Abilitato()));
                    campoInInput.setBackground(mas.getColoreSfondoFieldInInput());
                } else {
                    campoInInput.setBorder(null);
                    campoInInput.setColoreSfondo();
                }
            }
        }

        // The process id key is not used; every panel of every process gets the theme.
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
        // The applet is themed last, after the session's maschere and panels.
        context.getClientApplet().applicaTema();
    }

    /**
     * Cancella il contenuto della maschera stessa.
     */
    private void clearMaschera(int processId, int numeroMaschera) {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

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
            String dirName = SharedObjects.getDefaultDirectory();
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is overwritten each time, so only the latest exception is kept.
            File f = new File(dirName, "LogException.txt");
            PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
            fileOut.println("Eccezione " + e.getClass() + " messaggio="
                    + e.getMessage());
            e.printStackTrace(fileOut);
            fileOut.close();
            // existException stays true until a later write fails.
            existException = true;
        } catch (IOException ecc) {
            // This logs the original exception e, not the IOException ecc; ecc's message appears
            // only in the dialog.
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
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
        tastiAttivi = new TastiAttiviAxis(context);
    }

    /**
     * Metodo pubblico per sapere se e' stata registrata un'eccezione.
     */
    public boolean getExistException() {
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

        // A pending message set through setMessageDialog is shown, modally, before the next
        // command is handled, then cleared so it appears only once.
        if (messageMessageDialog != null) {
            JOptionPane.showMessageDialog(componentMessageDialog, messageMessageDialog,
                    titleMessageDialog, tipoMessageDialog);
            // Clearing with a null message is what prevents the dialog from being shown again on
            // the next command.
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
            // These commands run synchronously on the calling thread, in arrival order, and are
            // not queued behind the Swing commands already posted with invokeLater; moving one
            // into the else branch changes that ordering.
            elaboraComando1(stringaComando);
        } else {

            // All other commands are posted to the EventDispatchThread, where methods such as
            // clearMaschera and applicaTema assert they run; the posted calls execute in the order
            // they were queued.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Sessione.this.elaboraComando1(stringaComando);
                }
            });

        }

    }

}
