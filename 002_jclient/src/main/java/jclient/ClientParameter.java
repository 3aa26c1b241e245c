/*
 * Holds the client's settings. The constructor fills in defaults, the load methods read plain-text
 * KEY=value files line by line through evaluate, and saveParameters writes the settings back.
 * evaluate matches each line by key prefix and passes the value to a setter or straight into
 * static fields of Look; lines it doesn't know are kept and written again on save. Saving writes
 * the main file chosen by Look.AJ6, then a common file with the cipher flag, then a zoom file,
 * each under a lock from FileUtility.lockFile. Once setScreenPos has run, the geometry setters
 * ignore their input, and a theme forced by name pins the theme against later changes.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jclient.temi.Tema;
import jclient.temi.TemaAcqua;
import jclient.temi.TemaArancio;
import jclient.temi.TemaBlu;
import jclient.temi.TemaExecutive;
import jclient.temi.TemaHelloKetty;
import jclient.temi.TemaTerra;
import jclient.temi.TemaTurchese;
import jclient.temi.TemaVerde;
import jclient.utility.FileUtility;
import jclient.utility.FontUtility;
import jclient.utility.MyLogger;

/**
 * Most state belongs to the instance, but the field-border colour, the mask-background colour and
 * the menu display type are static, as are the Look fields this class writes. Every instance and
 * every reader of Look therefore sees the same values for those.
 */
public class ClientParameter {
    
    /**
     * Server and port default to null and 13013 in inizializzaDefault; no key handled by evaluate
     * sets them, so only setter calls change them.
     */
    private String serverColloquio;
    private int portaColloquio;
    private String ambiente;
    private boolean tabletDevice;
    private double menuZoomFactor;
    private boolean menuZoomFactorForced;
    private String immagineSfondoMenu;
    private String immagineSfondoProgramma;
    private int toolbarHeight;
    private boolean toolbarHeightForced;
    private boolean tryFontAffine;
    private boolean tryAllFonts;
    private boolean logComandiAbilitato;
    /**
     * Defaults to -1 in inizializzaDefault and is neither written by toString nor read by
     * evaluate, so it never reaches the settings file.
     */
    private int menuRestrittivo;
    private boolean noOutputwinprt;
    private boolean logThreadAbilitato;
    private boolean logProgrammaAbilitato;
    private String nomeProgrammaLog;
    private boolean fullScreenMode;
    private int delayedAck;
    private int snapWidth;
    private int snapHeight;
    private KeyStroke keyInizioInputBarcode;
    private KeyStroke keyFineInputBarcode;
    private int barcodeInterCharacterDelay;
    private String fontName;         //Nome specificato nell'ambiente
    private String labelFontName;
    private String fieldFontName;
    private int startX;
    private int startY;
    private int width;
    private int height;
    /**
     * Set by setScreenPos. Once it is true, setStartX, setStartY, setWidth and setHeight ignore
     * their argument, so geometry given that way outlasts STARTX, WIDTH and similar lines read
     * later. Only inizializzaDefault clears it.
     */
    private boolean screenPosSetted;
    private String clientMail;
    private String comandoStartClientMail;
    /**
     * OS default mail command, kept apart from comandoStartClientMail so evaluate can restore it
     * whenever the mail client is Default. It is assigned only on Windows and Mac, so elsewhere it
     * stays null.
     */
    private String cmdStartMailDefault;
    private String terminal;
    private String comandoStartTerminal;
    private String browser;
    private String comandoStartBrowser;
    private String proxyAddress;
    private int proxyPort;
    private int tipoBordoMaschere;
    private int tipoBarra;
    private int bufferCapacity;
    private boolean beepOnBufferFull;
    private String calcCommand;
    private boolean preferredCipherModality;
    private boolean debugModality;
    private boolean previewOnScanModality;
    private boolean splitAlwaysOn;
    private boolean messaggiScorrevoliAbilitati;
    private boolean webMessageEnabled;
    private boolean audioEnabled;
    private String webMessageURL;
    private int splitSize;
    private int splitSide;
    private boolean automaticUpdateCmdPhone;
    private String channelPhone;
    private String prefixPhone;
    private int timeoutPhone;
    private boolean phoneUseLocalCommand;
    private String commandLocalPhone;
    private String argumentsLocalPhone;

    /**
     * The classic-look and AJ6 themes are tracked separately. getTemaCorrente returns one or the
     * other depending on Look.AJ6, while setTemaCorrente sets both to the same entry of temi.
     */
    private Tema temaCorrente;
    private Tema temaCorrenteAJ6;
    /**
     * Index of a theme forced through setTemaParameterString, or -1. While it is not -1,
     * setTemaCorrente does nothing and the TEMA and AJ6TEMA lines record their index without
     * changing the current theme.
     */
    private int temaParametro;
    /**
     * Theme indexes as last read from the TEMA and AJ6TEMA lines. For the look not in use, or when
     * a theme is forced, toString writes these back in place of the current theme, so the stored
     * choice survives. inizializzaDefault sets temaFile to -1 but leaves temaFileAJ6, which starts
     * at the int default of 0.
     */
    private int temaFile;
    private int temaFileAJ6;
    /**
     * Starts at the value from getDefaultScreenZoomFromResolution and is the only value
     * toStringZoom writes to the zoom file.
     */
    private Double zoomCorrente;
    private ArrayList<String[]> pathTable;         //Vettore contenente i percorsi
    private ArrayList<String[]> suffixTable;       //Vettore contenente i suffissi e i relativi comandi
    /**
     * Last path per program key. It is filled by LASTPATH lines and setLastPath, and written back
     * by toString as LASTPATH=key;path. A key that was never set yields null from getLastPath.
     */
    private HashMap<String,String> lastPathMap;
    /**
     * getColoreRigheLetturaFacilitata uses only the red, green and blue of this colour; its alpha
     * is replaced by aj6OpacitaRigheLetturaFacilitata.
     */
    private Color aj6ColoreRigheLetturaFacilitata;
    /**
     * Static, so one setter call or one settings line changes these colours for every instance and
     * for the static getters.
     */
    private static Color aj6ColoreBordoCampi;
    private static Color aj6ColoreSfondoMaschera;
    private int aj6OpacitaRigheLetturaFacilitata;
    private boolean aj6VeiledState;
    /**
     * The menu display type is static but is set through the instance method
     * setTipoVisualizzazioneMenu. The DaFile variant is set to 1 by inizializzaDefault, and no
     * other method of this class changes it.
     */
    private static int aj6TipoVisualizzazioneMenu;
    private static int aj6TipoVisualizzazioneMenuDaFile;
    private boolean AJ6ConvertiNodiMenu;
    /**
     * When false, loadCommon, load and all three save methods return at once, so the object runs
     * on defaults plus whatever applicaParametriLineaComando applies.
     */
    private boolean useFileConf;
    /**
     * Raw KEY=value lines queued by addVettoreParametriConfigurazione and evaluated in order by
     * applicaParametriLineaComando. Each run of inizializzaDefault replaces the list with an empty
     * one.
     */
    private ArrayList<String> vettParConfig;
    private boolean aj6VisuaDescrizioneDitta;
    private boolean runFromInstaller;
    private boolean aj6IndicazioneMenuSuccessivi;
    /**
     * The constructor fills both lists with eight entries. Theme indexes in the files and in
     * temaParametro are positions in temi, so reordering the additions changes which theme a saved
     * index selects.
     */
    private ArrayList<Tema> temi = new ArrayList<Tema>(8);
    private ArrayList<Double> zoom = new ArrayList<Double>(8);
    /**
     * Monitor notified by setWebMessageEnabled(true); it is handed out through getMsgWebMutex so a
     * caller can wait on it.
     */
    private final Object msgWebMutex = new Object();

    /**
     * Returns the internal list itself, so a caller that changes it also changes what every stored
     * theme index refers to.
     */
    public ArrayList<Tema> getTemiDisponibili(){
        return temi;
    }
    /**
     * Zoom steps from 0.5 to 4.0 in steps of 0.5, the same grid getDefaultScreenZoomFromResolution
     * rounds to. The internal list itself is returned.
     */
    public ArrayList<Double> getZoomDisponibili(){
        return zoom;
    }
    /**
     * Monitor notified by setMessaggiScorrevoliAbilitati(true); it is handed out through
     * getMsgEnabledMutex.
     */
    private final Object msgEnabledMutex = new Object();
    /**
     * Lines evaluate could not match, in the order seen. saveParameters appends them after the
     * known keys so they survive a load-and-save cycle. inizializzaDefault does not touch this
     * list, so a reset keeps them.
     */
    private ArrayList<String> unrecognizedOption = new ArrayList<>(10);
    private SharedObjects context;
    /**
     * Read only by saveParameters, which restores every default before writing when this is true.
     */
    private boolean resetParametri = false;
    private boolean localPhoneEnabled;
    private boolean asciiFullEnabled;
    private boolean logHTTPVisFatAbilitato;
    private boolean logDragDropFatAbilitato;
    private String cloudService;
    private String cloudUser;
    private String cloudPwd;
    private boolean serverSedeBL = false;
    private String dircli="";
    private boolean barreRosseAbilitate=true;
    
    /**
     * Builds the fixed theme and zoom lists, then applies defaults. The context is stored last;
     * toString reads the interface frame's geometry from it, so saving needs a context with a
     * frame.
     */
    public ClientParameter(SharedObjects context) {
        temi.add(new TemaArancio());
        temi.add(new TemaTurchese());
        temi.add(new TemaBlu());
        temi.add(new TemaVerde());
        temi.add(new TemaExecutive());
        temi.add(new TemaHelloKetty());
        temi.add(new TemaTerra());
        temi.add(new TemaAcqua());
        zoom.add(0.5);
        zoom.add(1.0);
        zoom.add(1.5);
        zoom.add(2.0);
        zoom.add(2.5);
        zoom.add(3.0);
        zoom.add(3.5);
        zoom.add(4.0);
        // inizializzaDefault reads temi at positions 0 and 4, so the lists must be filled before
        // it runs. The defaults do not read context, so assigning it afterwards is enough.
        inizializzaDefault();
        this.context = context;
    }
    
    public boolean isBarreRosseAbilitate() {
        return barreRosseAbilitate;
    }

    
    public void setBarreRosseAbilitate(boolean barreRosseAbilitate) {
        this.barreRosseAbilitate = barreRosseAbilitate;
    }
    
    
    public String getDircli() {
        return dircli;
    }

    public void setDircli(String dircli) {
        this.dircli = dircli;
    }
    
    
    public boolean isServerSedeBL() {
        return serverSedeBL;
    }

    public void setServerSedeBL(boolean serverSedeBL) {
        this.serverSedeBL = serverSedeBL;
    }
    
    public String getCloudPwd() {
        return cloudPwd;
    }

    public String getCloudService() {
        return cloudService;
    }

    public String getCloudUser() {
        return cloudUser;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isAj6IndicazioneMenuSuccessivi() {
        return aj6IndicazioneMenuSuccessivi;
    }
    
    public boolean isLogDragDropFatAbilitato() {
        return logDragDropFatAbilitato;
    }
    
    public boolean isLogHTTPVisFatAbilitato() {
        return logHTTPVisFatAbilitato;
    }

    public int getMenuRestrittivo() {
        return menuRestrittivo;
    }

    public boolean isRunFromInstaller() {
        return runFromInstaller;
    }

    public void setAj6IndicazioneMenuSuccessivi(boolean aj6IndicazioneMenuSuccessivi) {
        this.aj6IndicazioneMenuSuccessivi = aj6IndicazioneMenuSuccessivi;
    }
    
    public void setCloudPwd(String cloudPwd) {
        this.cloudPwd = cloudPwd;
    }

    public void setCloudService(String cloudService) {
        this.cloudService = cloudService;
    }

    public void setCloudUser(String cloudUser) {
        this.cloudUser = cloudUser;
    }

    public void setLogDragDropFatAbilitato(boolean logDragDropFatAbilitato) {
        this.logDragDropFatAbilitato = logDragDropFatAbilitato;
    }

    public void setLogHTTPVisFatAbilitato(boolean logHTTPVisFatAbilitato) {
        this.logHTTPVisFatAbilitato = logHTTPVisFatAbilitato;
    }
    
    public void setMenuRestrittivo(int menuRestrittivo) {
        this.menuRestrittivo = menuRestrittivo;
    }
    
    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }
    
    /**
     * Only marks the request; the defaults are actually restored at the start of the next
     * saveParameters call.
     */
    public void setResetParametri(boolean state){
        resetParametri = state;
    }
    
    /**
     * Puts every setting back to its default and runs from the constructor and again from
     * saveParameters on reset. Besides this object's fields it writes the static colour and menu
     * fields and several static fields of Look. A reset here therefore changes those values for
     * every reader, not just this instance.
     */
    private void inizializzaDefault() {
        setUseFileConf(true);
        vettParConfig = new ArrayList<>(10);
        setServerColloquio(null);
        setPortaColloquio(13013);
        setAmbiente(null);
        setTabletDevice(false);
        setMenuZoomFactor(1.0);
        // setMenuZoomFactor always marks the factor as forced, so the flag is cleared right after.
        // That keeps the default apart from a value chosen later, and the toolbar height below
        // follows the same pattern.
        menuZoomFactorForced = false;

        setToolbarHeight(24);
        toolbarHeightForced = false;
        setImmagineSfondoMenu("sfondome.jpg");
        setImmagineSfondoProgramma("sfondopr.jpg");
        setTryFontAffine(false);
        setTryAllFonts(false);
        setLogComandiAbilitato(false);
        setMenuRestrittivo(-1);
        setLogThreadAbilitato(false);
        setLogProgrammaAbilitato(false);
        setLogHTTPVisFatAbilitato(false);
        setNomeProgrammaLog(null);
        setFullScreenMode(false);
        setDelayedAck(Constants.DELACK_DONTCARE);
        setSnapWidth(475);
        setSnapHeight(300);
        // Barcode input is bracketed by Ctrl+Shift+K and Ctrl+Shift+W. Neither keystroke is
        // written by toString or read by evaluate, so they change only through the setters.
        setKeyInizioInputBarcode(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        setKeyFineInputBarcode(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        setBarcodeInterCharacterDelay(15);
        // Monospaced is a logical font that Java always provides, which is why it serves as the
        // fallback for the label and field fonts below.
        setFontName("Monospaced");
        setPhoneUseLocalCommand(false);
        setLocalPhoneEnabled(false);
        setAsciiFullEnabled(false);
        setCloudService(null);
        setCloudUser(null);
        setCloudPwd(null);

        // The label and field fonts each take a preferred face only when FontUtility.existsFont
        // reports it installed, and otherwise fall back to Monospaced. A later LABELFONTNAME or
        // FIELDFONTNAME line replaces the choice without this check.
        String name = "Letter gothic";
        if (FontUtility.existsFont(name)) {
            setLabelFontName(name);
        } else {
            setLabelFontName("Monospaced");
        }

        name = "Lucida console";
        if (FontUtility.existsFont(name)) {
            setFieldFontName(name);
        } else {
            setFieldFontName("Monospaced");
        }

        // The default window is three quarters of the screen, offset by an eighth. On a 1920x1080
        // screen that gives x=240, y=135, width (1920/4)*3=1440 and height (1080/4)*3=810;
        // dividing first keeps the values whole.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int screenHeight = d.height;
        int screenWidth = d.width;
        setStartX(screenWidth / 8);
        setStartY(screenHeight / 8);
        setWidth((screenWidth / 4) * 3);
        setHeight((screenHeight / 4 ) * 3);
        // Cleared only after the geometry setters above. On the reset path, if setScreenPos had
        // left it true, those setters ignored their arguments and the previous geometry fields
        // stay.
        screenPosSetted = false;
        setProxyAddress("");
        setProxyPort(0);
        // Windows and Mac get mail and browser commands that go through the shell's start or open
        // verb. The %ind, %cc, %bcc and %url placeholders are left in the text, since nothing in
        // this class substitutes them. Other systems get null commands, which toString writes out
        // as the text null.
        if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
            //Il comando da invocare è lanciare start nome
            setClientMail("Default");
            cmdStartMailDefault = "start mailto:%ind?cc=%cc&bcc=%bcc";
            setComandoStartClientMail(cmdStartMailDefault);
            setBrowser("Default");
            setComandoStartBrowser("start %url");
        } else if (Constants.getCurrentOS() == Constants.OSMAC) {
            //Il comando da invocare è lanciare open nome
            setClientMail("Default");
            cmdStartMailDefault = "open mailto:%ind?cc=%cc&bcc=%bcc";
            setComandoStartClientMail(cmdStartMailDefault);
            setBrowser("Default");
            setComandoStartBrowser("open %url");
        } else {
            setClientMail("Altro...");
            setBrowser("Altro");
            setComandoStartClientMail(null);
            setComandoStartBrowser(null);
        }
        // The terminal command defaults to ssh. getDefaultCommandStartTerminalSODependent builds a
        // per-system telnet command but is not called for this default.
        setTerminal("Default");
        setComandoStartTerminal("ssh");
        setTipoBordoMaschere(Constants.BORDO_PIATTO);
        setTipoBarra(Constants.BARRA_BOTTONI_E_FUN);
        setBufferCapacity(50);
        setBeepOnBufferFull(false);
        setCalcCommand("");                         //Il comando di lancio della calcolatrice virgola mobile di default non viene lanciato
        setPreferredCipherModality(false);
        setDebugModality(true);
        setSplitAlwaysOn(false);
        setMessaggiScorrevoliAbilitati(true);
        setWebMessageEnabled(true);
        setAudioEnabled(true);
        setWebMessageURL("http://messages.example/messages.txt");
        setSplitSize(100);
        setSplitSide(Constants.SPLIT_LEFT);
        setAutomaticUpdateCmdPhone(true);
        setChannelPhone("");
        setPrefixPhone("");
        setTimeoutPhone(30000);
        setCommandLocalPhone("");
        setArgumentsLocalPhone("");
        // Theme 0 is the default for the classic look and theme 4 for AJ6. The -1 markers mean no
        // theme was forced and none was read. Under Look.AJ6 with no TEMA line ever read, toString
        // writes TEMA=-1, which evaluate later turns back into theme 0.
        temaParametro = -1;
        temaFile = -1;
        temaCorrente = temi.get(0);
        temaCorrenteAJ6 = temi.get(4);
        // Computed from the current screen width, so a reset on a different display can yield a
        // different zoom.
        zoomCorrente = getDefaultScreenZoomFromResolution();
        
        // The readability-row colour starts equal to the mask background constant. Its opacity of
        // 100 out of 255 is applied by getColoreRigheLetturaFacilitata, not stored in the colour.
        setColoreRigheLetturaFacilitata(Constants.COLORE_SFONDO_MASCHERA);
        setColoreBordoCampi(Constants.COLORE_BORDO_FIELD);
        setColoreSfondoMaschera(Constants.COLORE_SFONDO_MASCHERA);
        setOpacitaRigheLetturaFacilitata(100);
        setAj6VeiledState(true);
        // This writes the static field, so a reset also changes the value returned by the static
        // getter for every caller.
        setTipoVisualizzazioneMenu(Constants.VISUALIZZA_MENU_MODERNO);
        aj6TipoVisualizzazioneMenuDaFile = 1;
        // These are fresh empty tables, so a reset drops every server/client path pair, suffix
        // command and last path before toString writes the file.
        pathTable = new ArrayList<>(10);
        suffixTable = new ArrayList<>(10);
        lastPathMap = new HashMap<>(50);
        AJ6ConvertiNodiMenu = true;
        setAj6VisuaDescrizioneDitta(false);
        setAj6IndicazioneMenuSuccessivi(true);
        
        // These defaults go straight into static fields of Look, and AJ6-specific lines in
        // evaluate overwrite the same fields, with no setter between them.
        Look.areaBordoCampi = Constants.BORDO_NONE;
        Look.sottolineaturaCampo = Constants.SOTTOLINEATURA_CAMPO_SFUMATA;
        Look.stileBottone = Constants.STILE_BOTTONE_CON_TASTO_FUNZIONE;
        Look.indicazioneSF1 = Constants.INDICAZIONE_SF1_SPIGOLO_COLORATO;
        Look.letturaFacilitataCampi = Constants.LABEL_SX_NO_PUNTINI;
        Look.pixelArrotondamentoBordoCampi = 2;
        Look.righeMascheraletturaFacilitataCampi = false;
    }

    /**
     * Picks a zoom from the screen width against a 1920-pixel baseline, rounded to the nearest
     * half and clamped to 1.0 to 4.0. For 2560 pixels, 2560/1920 gives 1.333, doubled 2.667,
     * rounded 3, halved 1.5. For 1366 pixels the result is 0.5, which is raised to 1.0.
     */
    private double getDefaultScreenZoomFromResolution(){
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Toolkit.getDefaultToolkit().getScreenResolution();
        double ratio = (double)screenSize.width/1920;
        // Doubling before Math.round and halving after rounds to the nearest 0.5, which matches
        // the steps listed in zoom.
        double zoom = (double)Math.round(ratio*2)/2;
        if (zoom < 1.0) zoom = 1.0;
        if (zoom > 4.0) zoom = 4.0;
        return zoom;
    }
    
    public boolean isAj6VisuaDescrizioneDitta() {
        return aj6VisuaDescrizioneDitta;
    }

    public void setAj6VisuaDescrizioneDitta(boolean aj6VisuaDescrizioneDitta) {
        this.aj6VisuaDescrizioneDitta = aj6VisuaDescrizioneDitta;
    }

    /**
     * Outside the AJ6 look this reports false whatever the stored flag. toString writes
     * AJ6_CONVERTMENU only under AJ6, so the stored value is what gets saved.
     */
    public boolean isAJ6ConvertiNodiMenu() {
        if (!Look.AJ6) return false;
        return AJ6ConvertiNodiMenu;
    }

    public void setAJ6ConvertiNodiMenu(boolean AJ6ConvertiNodiMenu) {
        this.AJ6ConvertiNodiMenu = AJ6ConvertiNodiMenu;
    }

    /**
     * Static, so the menu display type can be read without an instance; it reflects the last
     * setTipoVisualizzazioneMenu call made on any instance.
     */
    public static int getTipoVisualizzazioneMenu() {
        return aj6TipoVisualizzazioneMenu;
    }
    
    public static int getTipoVisualizzazioneMenuDaFile() {
        return aj6TipoVisualizzazioneMenuDaFile;
    }

    public void setRunFromInstaller(boolean runFromInstaller) {
        this.runFromInstaller = runFromInstaller;
    }

    /**
     * An instance method that writes the static field, so the value is shared by every
     * ClientParameter.
     */
    public void setTipoVisualizzazioneMenu(int tipoVisualizzazioneMenu) {
        ClientParameter.aj6TipoVisualizzazioneMenu = tipoVisualizzazioneMenu;
    }

    public String getServerColloquio() {
        return serverColloquio;
    }

    public void setServerColloquio(String server) {        
        this.serverColloquio = server;
    }

    public int getPortaColloquio() {
        return portaColloquio;
    }

    public void setPortaColloquio(int portaColloquio) {
        this.portaColloquio = portaColloquio;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }

    public boolean isTabletMode() {
        return tabletDevice;
    }

    /**
     * Turning tablet mode on also turns the local phone command off. The field stays writable,
     * though, so a later PHONEUSELOCALCOMMAND line or setter call can turn it back on.
     */
    public void setTabletDevice(boolean tabletDevice) {
        this.tabletDevice = tabletDevice;
        if (tabletDevice) setPhoneUseLocalCommand(false);
    }

    public double getMenuZoomFactor() {
        return menuZoomFactor;
    }

    /**
     * Any call marks the factor as forced, including the one made during defaults, which is why
     * inizializzaDefault clears the flag itself.
     */
    public void setMenuZoomFactor(double menuZoomFactor) {
        this.menuZoomFactor = menuZoomFactor;
        this.menuZoomFactorForced = true;
    }

    public int getToolbarHeight() {
        return toolbarHeight;
    }

    /**
     * Any call marks the height as forced; inizializzaDefault clears the flag after setting the
     * default of 24.
     */
    public void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
        this.toolbarHeightForced = true;
    }

    public boolean isMenuZoomFactorForced() {
        return menuZoomFactorForced;
    }

    public boolean isToolbarHeightForced() {
        return toolbarHeightForced;
    }

    public String getImmagineSfondoMenu() {
        return immagineSfondoMenu;
    }

    public void setImmagineSfondoMenu(String immagineSfondoMenu) {
        this.immagineSfondoMenu = immagineSfondoMenu;
    }

    public String getImmagineSfondoProgramma() {
        return immagineSfondoProgramma;
    }

    public void setImmagineSfondoProgramma(String immagineSfondoProgramma) {
        this.immagineSfondoProgramma = immagineSfondoProgramma;
    }

    public boolean isTryFontAffine() {
        return tryFontAffine;
    }

    public void setTryFontAffine(boolean tryFontAffine) {
        this.tryFontAffine = tryFontAffine;
    }

    public boolean isTryAllFonts() {
        return tryAllFonts;
    }

    public void setTryAllFonts(boolean tryAllFonts) {
        this.tryAllFonts = tryAllFonts;
    }

    public boolean isLogComandiAbilitato() {
        return logComandiAbilitato;
    }

    public void setLogComandiAbilitato(boolean abilitaLogComandi) {
        logComandiAbilitato = abilitaLogComandi;
    }
    
    public boolean isNoOutputWinPrint() {
        return noOutputwinprt;
    }
    
    public void setNoOutputWinPrint(boolean noOutputwinprt) {
        this.noOutputwinprt = noOutputwinprt;
    }

    public boolean isLogProgrammaAbilitato() {
        return logProgrammaAbilitato;
    }

    public void setLogProgrammaAbilitato(boolean abilitaLogProgramma) {
        logProgrammaAbilitato = abilitaLogProgramma;
    }

    public String getNomeProgrammaLog() {
        return nomeProgrammaLog;
    }

    public void setNomeProgrammaLog(String nomeProgrammaLog) {
        this.nomeProgrammaLog = nomeProgrammaLog;
    }
    
    public boolean isLogThreadAbilitato() {
        return logThreadAbilitato;
    }

    public void setLogThreadAbilitato(boolean abilitaLogThread) {
        logThreadAbilitato = abilitaLogThread;
    }

    /**
     * Forces a theme by name. Once a name matches, temaParametro pins that theme so that
     * setTemaCorrente, the TEMA lines and the AJ6TEMA lines no longer change the current theme. A
     * null or unmatched name changes nothing.
     */
    public void setTemaParameterString(String temaParameterString) {
        if (temaParameterString != null) {
            for (int i = 0; i < temi.size(); i++) {
                Tema t = temi.get(i);
                // Compares against the lowercased theme name with equals, so the parameter must
                // already be lowercase: for a name like "Abc" only "abc" matches.
                if (temaParameterString.equals(t.getName().toLowerCase())) {
                    // The order matters. setTemaCorrente acts only while temaParametro is -1, so
                    // it has to run before the index is recorded; once recorded, later entries in
                    // the loop can't change the theme.
                    setTemaCorrente(i);
                    temaParametro = i;
                }
            }
        }
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }
    
    public int getDelayedAck() {
        return delayedAck;
    }

    public void setDelayedAck(int delayedAck) {
        this.delayedAck = delayedAck;
    }
    public KeyStroke getKeyFineInputBarcode() {
        return keyFineInputBarcode;
    }

    public void setKeyFineInputBarcode(KeyStroke keyFineInputBarcode) {
        this.keyFineInputBarcode = keyFineInputBarcode;
    }

    public int getBarcodeInterCharacterDelay() {
        return barcodeInterCharacterDelay;
    }

    public void setBarcodeInterCharacterDelay(int millis) {
        this.barcodeInterCharacterDelay = millis;
    }

    public KeyStroke getKeyInizioInputBarcode() {
        return keyInizioInputBarcode;
    }

    public void setKeyInizioInputBarcode(KeyStroke keyInizioInputBarcode) {
        this.keyInizioInputBarcode = keyInizioInputBarcode;
    }

    /**
     * True once setTemaParameterString has matched a theme. Nothing in this class resets
     * temaParametro to -1 except inizializzaDefault.
     */
    public boolean isTemaParameterSetted() {
        if (temaParametro == -1) {
            return false;
        }
        return true;
    }

    public String getBrowser() {
        return browser;
    }

    public boolean isBeepOnBufferFull() {
        return beepOnBufferFull;
    }

    public int getBufferCapacity() {
        return bufferCapacity;
    }

    public String getCalcCommand() {
        return calcCommand;
    }

    public String getClientMail() {
        return clientMail;
    }

    /**
     * Recupera il percorso lato client a partire dal percorso lato server
     *
     * @return Ritorna il percorso lato client.
     * @param  serverFileName Il percorso lato server, una stringa.
     */
    public String getClientPathFromServerPath(String serverFileName) {
        // Maps a server path to a client path with the first pathTable row whose server prefix
        // starts the name. With the row {"/srv/docs", "Z:\docs"}, the name "/srv/docs/a.txt"
        // becomes "Z:\docs/a.txt", and the separators after the prefix are not converted. A row
        // with an empty server prefix matches every name. If no row matches, the result is null.
        String ret = null;
        for (int i = 0; i < pathTable.size() && ret == null; i++) {
            String[] s = pathTable.get(i);
            if (serverFileName.startsWith(s[0])) {
                ret = s[1] + serverFileName.substring(s[0].length());
            }
        }
        return ret;
    }

    public String getComandoStartBrowser() {
        return comandoStartBrowser;
    }

    public String getComandoStartClientMail() {
        return comandoStartClientMail;
    }

    public String getComandoStartTerminal() {
        return comandoStartTerminal;
    }

    /**
     * Ottiene il comando corrispondente a un estensione.
     * @param fileName Il nome del file (comprensivo di estensione).
     * @return La stringa del comando.
     */
    public String getCommandForSuffix(String fileName) {
        // Builds an open command for a file from the first suffixTable row whose extension ends
        // the name, replacing every %f in that row's command. With {".pdf", "viewer %f"} and
        // "C:\tmp\a.pdf" the result is "viewer C:\tmp\a.pdf".
        String cmd = null;
        for (int i = 0; i < suffixTable.size() && cmd == null; i++) {
            String[] s = suffixTable.get(i);
            if (fileName.endsWith(s[0])) {
                // replaceAll treats a backslash in the replacement as an escape, so each backslash
                // is doubled first; otherwise "C:\tmp" would lose its separators in the result.
                StringBuilder fileName2Buff = new StringBuilder(50);
                for (int j = 0; j < fileName.length(); j++) {
                    if (fileName.charAt(j) == '\\') {
                        fileName2Buff.append("\\\\");
                    } else {
                        fileName2Buff.append(fileName.charAt(j));
                    }
                }
                String fileName2 = fileName2Buff.toString();
                cmd = s[1].replaceAll("%f", fileName2);
            }
        }
        // With no matching row, Mac falls back to "open" on the file, with the same backslash
        // doubling. Other systems get null.
        if (cmd == null) {
            if (Constants.getCurrentOS() == Constants.OSMAC) {
                cmd = "open %f";
                StringBuilder fileName2Buff = new StringBuilder(50);
                for (int j = 0; j < fileName.length(); j++) {
                    if (fileName.charAt(j) == '\\') {
                        fileName2Buff.append("\\\\");
                    } else {
                        fileName2Buff.append(fileName.charAt(j));
                    }
                }
                String fileName2 = fileName2Buff.toString();
                cmd = cmd.replaceAll("%f", fileName2);
            }
        }
        return (cmd);
    }

    /**
     * Ottiene il comando di avvio del terminale in base al sistema operativo
     */
    public String getDefaultCommandStartTerminalSODependent() {
        // Returns a telnet launch command for the current system, with the host placeholder %ind
        // left in place.
        int type = Constants.getCurrentOS();
        if (type == Constants.OSWINDOWS) {
            String s = System.getProperty("os.name");
            s = s.toLowerCase();
            // The XP and 2000 check is a plain substring test on the lowercased os.name. Those
            // versions get the longer cmd /C start form, and every other Windows name gets the
            // shorter start form.
            if ((s.indexOf("xp") != -1) || (s.indexOf("2000") != -1)) {
                return "cmd /C start \"telnet\" \"telnet\" \"%ind\"";
            } else {
                return "start \"telnet\" \"%ind\"";
            }
        } else if (type == Constants.OSMAC) {
            return "open telnet://%ind";
        } else if (type == Constants.OSLINUX) {
            return "x-terminal-emulator -e telnet %ind";
        }
        return "telnet %ind";

    }

    public String getFontName() {
        return (fontName);
    }

    public String getFieldFontName() {
        return (fieldFontName);
    }

    public String getLabelFontName() {
        return (labelFontName);
    }

    public void setAutomaticUpdateCmdPhone(boolean state) {
        automaticUpdateCmdPhone = state;
    }

    public boolean isAutomaticUpdateCmdPhone() {
        return automaticUpdateCmdPhone;
    }

    public void setChannelPhone(String val) {
        channelPhone = val;
    }

    public String getChannelPhone() {
        return channelPhone;
    }

    public void setPrefixPhone(String val) {
        prefixPhone = val;
    }

    public String getPrefixPhone() {
        return prefixPhone;
    }

    public void setTimeoutPhone(int val) {
        timeoutPhone = val;
    }

    public int getTimeoutPhone() {
        return timeoutPhone;
    }

    public void setCommandLocalPhone(String val) {
        commandLocalPhone = val;
    }

    public String getCommandLocalPhone() {
        return commandLocalPhone;
    }

    public String getArgumentsLocalPhone() {
        return argumentsLocalPhone;
    }

    public void setArgumentsLocalPhone(String argumentsLocalPhone) {
        this.argumentsLocalPhone = argumentsLocalPhone;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns null when no path was ever stored for the program key.
     */
    public String getLastPath(String prog) {
        return lastPathMap.get(prog);
    }

    public boolean isMessaggiScorrevoliAbilitati() {
        return messaggiScorrevoliAbilitati;
    }

    /**
     * Exposed so a caller can wait on it; setMessaggiScorrevoliAbilitati(true) notifies under the
     * same monitor.
     */
    public Object getMsgEnabledMutex() {
        return msgEnabledMutex;
    }

    public Object getMsgWebMutex() {
        return msgWebMutex;
    }

    /**
     * Returns the live table. Changes made through it are what toString writes and what
     * getClientPathFromServerPath searches.
     */
    public ArrayList<String[]> getPathTable() {
        return pathTable;
    }

    public boolean isPreferredCipherModality() {
        return preferredCipherModality;
    }

    public boolean isDebugModality() {
        return debugModality;
    }

    public boolean isPreviewOnScanModality() {
        // Always reports false outside Windows, so toString saves PREVIEWONSCAN=false there
        // whatever the stored flag.
        if (Constants.getCurrentOS() != Constants.OSWINDOWS) {
            return false;
        }
        return previewOnScanModality;
    }

    public boolean isSplitAlwaysOn() {
        return splitAlwaysOn;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public ArrayList<String[]> getSuffixTable() {
        return suffixTable;
    }

    public  Tema getTemaCorrente() {
        // Chooses the theme by the look currently in effect; both themes are kept, so switching
        // Look.AJ6 switches the result without any reload.
        if (!Look.AJ6) {
            return temaCorrente;
        } else {
            return temaCorrenteAJ6;
        }
    }

    public Double getZoomCorrente() {
        return zoomCorrente;
    }

    public String getTerminal() {
        return terminal;
    }

    public int getTipoBordoMaschere() {
        return tipoBordoMaschere;
    }

    public int getTipoBarra() {
        // Tablet mode forces the buttons-and-function-keys bar. Because toString saves through
        // this getter, a save in tablet mode stores that bar type over the configured one.
        if (isTabletMode()) {
            return Constants.BARRA_BOTTONI_E_FUN;
        }
        return tipoBarra;
    }

    public boolean isAj6VeiledState() {
        return aj6VeiledState;
    }

    public boolean isWebMessageEnabled() {
        return webMessageEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public String getWebMessageURL() {
        return webMessageURL;
    }

    public int getSplitSide() {
        return splitSide;
    }

    public int getSplitSize() {
        return splitSize;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Reads the common settings file, which saveParametersCommon fills with the CIPHER line,
     * through the same line parser as the main file.
     */
    public void loadCommon() {
        if (!useFileConf) {
            return;
        }
        load(Constants.FILE_IMPOSTAZIONI_COMMON);
    }
    
    /**
     * Reads the zoom file without an instance and returns the value of its ZOOM line. It returns
     * -1 when the lock can't be taken, the file can't be read, or no ZOOM line exists.
     */
    public static double loadZoom() {
        double zoom = -1;
        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        // If the default directory is missing or is not a directory, it is created, but this call
        // reads from the user's home directory instead.
        if ((!dir.exists()) || !dir.isDirectory()) {
            dir.mkdirs();
            dirName = System.getProperty("user.home");
        }
        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, Constants.FILE_IMPOSTAZIONI_ZOOM);
        if (lockFileSemaforo!=null) {
            try {
                File f = new File(dirName, Constants.FILE_IMPOSTAZIONI_ZOOM);
                BufferedReader fileIn = new BufferedReader(new FileReader(f));
                String strLine = null;
                do {
                    strLine = fileIn.readLine();
                    if (strLine!=null) {
                        // The value starts one character after the key, skipping the separator:
                        // "ZOOM=1.5" gives "1.5". A later ZOOM line overrides an earlier one.
                        String key = "ZOOM";
                        if (strLine.startsWith(key)) {
                            String strValue = strLine.substring(key.length() + 1);
                            zoom = Double.parseDouble(strValue);
                        }
                    }
                } while (strLine != null);
                fileIn.close();
            }
            catch (IOException e) {
            }
            finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex0) {
                }
            }    
        }
        return zoom;
    }

    /**
     * Loads the main settings file for the current look, then moves the window back onto a screen
     * if the stored geometry falls outside all of them.
     */
    public void load() {
        load(getNomeFileConf());
        adjustInitialPosition();
    }
    
    /**
     * Raises width and height to at least 100 by writing the fields directly, so the floor applies
     * even after setScreenPos. The position passes through the setters, which ignore it once
     * setScreenPos has run.
     */
    private void adjustInitialPosition(){
        if (width<100) width = 100;
        if (height<100) height = 100;
        Point p = getValidLocation(startX, startY,width,height);
        setStartX(p.x);
        setStartY(p.y);
        setWidth(width);
        setHeight(height);    
    }
    
    /**
     * Keeps the position if the window rectangle overlaps any screen device's bounds, even by one
     * pixel; otherwise it centres the window on the default screen.
     */
    private Point getValidLocation(int x, int y, int width, int height) {
        Rectangle windowBounds = new Rectangle(x, y, width, height);
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = ge.getScreenDevices();
        for (GraphicsDevice device : devices) {
            GraphicsConfiguration config = device.getDefaultConfiguration();
            Rectangle screenBounds = config.getBounds();
            if (screenBounds.intersects(windowBounds)) {
                return new Point(x, y);
            }
        }
        Rectangle primaryScreenBounds = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        // Centring on a primary screen of 1920x1080 at 0,0 with a 1440x810 window gives x =
        // (1920-1440)/2 = 240 and y = (1080-810)/2 = 135. A window larger than the screen gets
        // negative offsets.
        int centerX = primaryScreenBounds.x + (primaryScreenBounds.width - width) / 2;
        int centerY = primaryScreenBounds.y + (primaryScreenBounds.height - height) / 2;
        return new Point(centerX, centerY);
    }    

    /**
     * Reads one settings file from the default directory, falling back to the home directory as
     * loadZoom does, and feeds every line to evaluate. A file that can't be locked or read leaves
     * the current values unchanged.
     */
    private void load(String nomeFile) {
        if (!useFileConf) {
            return;
        }        
        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if ((!dir.exists()) || !dir.isDirectory()) {
            dir.mkdirs();
            dirName = System.getProperty("user.home");
        }
        // FileUtility.lockFile yields null when it can't take the lock, and in that case nothing
        // is read.
        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, nomeFile);
        if (lockFileSemaforo!=null) {
            try {
                File f = new File(dirName, nomeFile);
                BufferedReader fileIn = new BufferedReader(new FileReader(f));
                String strLine = null;
                do {
                    // The last readLine returns null, and evaluate returns at once on null, so the
                    // do-while needs no separate check.
                    strLine = fileIn.readLine();
                    evaluate(strLine);
                } while (strLine != null);
                fileIn.close();
            }
            catch (IOException e) {
            }
            finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex0) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, ex0);
                }
            }    
        }
    }

    /**
     * Applies the queued KEY=value lines with the same parser as the files. When run after load,
     * these values overwrite what the file set, and unmatched lines join unrecognizedOption, so
     * they are saved too.
     */
    public void applicaParametriLineaComando(){
        for (String s : vettParConfig){
            evaluate(s);
        }
    }
    
    /**
     * The classic look and AJ6 keep separate main files, so switching Look.AJ6 between load and
     * save changes which file is read or written.
     */
    private String getNomeFileConf(){
        if (!Look.AJ6){
            return Constants.FILE_IMPOSTAZIONI_AJ5;
        } else {
            return Constants.FILE_IMPOSTAZIONI_AJ6;
        }
    }
    
    /**
     * Writes the main file, then the common file, then the zoom file. Each write takes its own
     * lock and returns nothing on failure; errors are logged and shown in a dialog instead.
     */
    public void saveParameters() {
        
        // A pending reset restores defaults first, so the file gets defaults everywhere except the
        // window geometry, which toString reads from the live frame.
        if (resetParametri){
            inizializzaDefault();
        }
        
        if (!useFileConf) {
            return;
        }
        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, getNomeFileConf());
        if (lockFileSemaforo!=null) {
            try {
                File f = new File(dirName, getNomeFileConf());
                PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
                // The release line is written first; evaluate recognises JCLIENTREL and drops it,
                // so the release is never read back.
                fileOut.println("JCLIENTREL="+Sessione.getDetailedReleaseClient());
                // print(this) writes toString, which already ends every entry with a newline.
                fileOut.print(this);
                // Unknown lines go last, after every key toString knows, so they come back
                // unchanged on the next load.
                for (String s:unrecognizedOption){
                    fileOut.println(s);
                }
                fileOut.close();
            } catch (IOException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(null, "Impossibile salvare le impostazioni correnti\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            }
            finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                   MyLogger.log(this.getClass().getName(), Level.SEVERE, null, ex);
                }
            }   
        }
        // Runs even if the main file could not be locked or written.
        saveParametersCommon();
        saveZoomParameters();
    }

    /**
     * Writes the common file holding the CIPHER line, while holding the lock under the main
     * settings file name, the same name saveParameters locks.
     */
    private void saveParametersCommon() {
        if (!useFileConf) {
            return;
        }        
        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, getNomeFileConf());
        if (lockFileSemaforo!=null) {
            try {
                File f = new File(dirName, Constants.FILE_IMPOSTAZIONI_COMMON);
                PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
                fileOut.print(toStringCommon());
                fileOut.close();
            } catch (IOException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(null, "Impossibile salvare le impostazioni correnti\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            }
            finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                   MyLogger.log(this.getClass().getName(), Level.SEVERE, null, ex);
                }
            }            
        }
    }

    /**
     * Writes the zoom file read by loadZoom, while holding the lock under the main settings file
     * name.
     */
    private void saveZoomParameters() {
        if (!useFileConf) {
            return;
        }        
        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, getNomeFileConf());
        if (lockFileSemaforo!=null) {
            try {
                File f = new File(dirName, Constants.FILE_IMPOSTAZIONI_ZOOM);
                PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);
                fileOut.print(toStringZoom());
                fileOut.close();
            } catch (IOException e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(null, "Impossibile salvare le impostazioni dello zoom corrente\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
            }
            finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                   MyLogger.log(this.getClass().getName(), Level.SEVERE, null, ex);
                }
            }            
        }
    }

    public void setBrowser(String val) {
        browser = val;
    }

    public void setBeepOnBufferFull(boolean beep) {
        beepOnBufferFull = beep;
    }

    public void setBufferCapacity(int bufferCapacity) {
        this.bufferCapacity = bufferCapacity;
    }

    public void setCalcCommand(String val) {
        calcCommand = val;
    }

    public void setClientMail(String val) {
        clientMail = val;
    }

    public void setComandoStartBrowser(String val) {
        comandoStartBrowser = val;
    }

    public void setComandoStartClientMail(String val) {
        comandoStartClientMail = val;
    }

    public void setComandoStartTerminal(String val) {
        comandoStartTerminal = val;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setLabelFontName(String labelFontName) {
        this.labelFontName = labelFontName;
    }

    public void setFieldFontName(String fieldFontName) {
        this.fieldFontName = fieldFontName;
    }

    /**
     * Ignored once setScreenPos has run; the same holds for setWidth, setStartX and setStartY.
     */
    public void setHeight(int height) {
        if (!screenPosSetted) {
            this.height = height;
        }
    }

    /**
     * Stores or replaces the path for a program key; the map holds at most one path per key.
     */
    public void setLastPath(String prog, String lastPath) {
        if (getLastPath(prog) != null) {
            lastPathMap.remove(prog);
        }
        lastPathMap.put(prog, lastPath);
    }

    /**
     * Sets the client half of the pair at index. When index is not below the table size, a new
     * pair is appended at the end rather than at index, with an empty server half. Pairs only line
     * up when indexes arrive from 0 upward, as toString writes them: PATH_SERVER_0 appends row 0,
     * then PATH_CLIENT_0 updates it.
     */
    public void setPathClient(int index, String value) {
        String[] s = new String[2];
        if (pathTable.size() <= index) {
            s[0] = "";
            s[1] = value;
            pathTable.add(s);
        } else {
            s = pathTable.get(index);
            s[1] = value;
        }
    }

    /**
     * Enabling wakes one thread waiting on msgEnabledMutex, if any; disabling notifies no one.
     */
    public void setMessaggiScorrevoliAbilitati(boolean status) {
        messaggiScorrevoliAbilitati = status;
        if (status) {
            synchronized (msgEnabledMutex) {
                msgEnabledMutex.notify();
            }
        }
    }

    /**
     * Sets the server half of a path pair, with the same appending rule as setPathClient.
     */
    public void setPathServer(int index, String value) {
        String[] s = new String[2];
        if (pathTable.size() <= index) {
            s[0] = value;
            s[1] = "";
            pathTable.add(s);
        } else {
            s = pathTable.get(index);
            s[0] = value;
        }
    }

    /**
     * Replaces the table reference; the caller's list becomes the one that is searched and saved.
     */
    public void setPathTable(ArrayList<String[]> table) {
        pathTable = table;
    }

    public void setPreferredCipherModality(boolean mode) {
        preferredCipherModality = mode;
    }

    public void setDebugModality(boolean mode) {
        debugModality = mode;
    }

    public void setPreviewOnScanModality(boolean mode) {
        this.previewOnScanModality = mode;
    }

    public void setSplitAlwaysOn(boolean mode) {
        this.splitAlwaysOn = mode;
    }

    public void setSplitSize(int size) {
        this.splitSize = size;
    }

    /**
     * Static getter and setter, so the colour is shared and may be null after a stored "null"
     * value is decoded.
     */
    public static Color getColoreBordoCampi() {
        return aj6ColoreBordoCampi;
    }

    public static void setColoreBordoCampi(Color c) {
        ClientParameter.aj6ColoreBordoCampi = c;
    }

    public static Color getColoreSfondoMaschera() {
        return aj6ColoreSfondoMaschera;
    }

    public static void setColoreSfondoMaschera(Color c) {
        ClientParameter.aj6ColoreSfondoMaschera = c;
    }
    
    public void setColoreRigheLetturaFacilitata(Color c){
        this.aj6ColoreRigheLetturaFacilitata = c;
    }

    public int getOpacitaRigheLetturaFacilitata() {
        return aj6OpacitaRigheLetturaFacilitata;
    }

    public void setOpacitaRigheLetturaFacilitata(int val) {
        this.aj6OpacitaRigheLetturaFacilitata = val;
    }

    /**
     * Builds a new colour from the stored red, green and blue and uses the opacity as alpha. The
     * stored colour (255,0,0,255) with opacity 100 gives (255,0,0,100). An opacity outside 0 to
     * 255 makes the Color constructor throw IllegalArgumentException.
     */
    public Color getColoreRigheLetturaFacilitata() {
        return new Color(this.aj6ColoreRigheLetturaFacilitata.getRed(), this.aj6ColoreRigheLetturaFacilitata.getGreen(), this.aj6ColoreRigheLetturaFacilitata.getBlue(), getOpacitaRigheLetturaFacilitata());
    }

    public void setSplitSide(int side) {
        this.splitSide = side;
    }

    public void setStartX(int startX) {
        if (!screenPosSetted) {
            this.startX = startX;
        }
    }

    public void setStartY(int startY) {
        if (!screenPosSetted) {
            this.startY = startY;
        }
    }

    /**
     * Sets the command half of a suffix row, appending a new row with an empty extension when
     * index is past the end, as setPathClient does for paths.
     */
    public void setSuffixCommand(int index, String value) {
        String[] s = new String[2];
        if (suffixTable.size() <= index) {
            s[0] = "";
            s[1] = value;
            suffixTable.add(s);
        } else {
            s = suffixTable.get(index);
            s[1] = value;
        }
    }

    /**
     * Sets the extension half of a suffix row; extension and command rows line up only when
     * indexes arrive from 0 upward.
     */
    public void setSuffixExtention(int index, String value) {
        String[] s = new String[2];
        if (suffixTable.size() <= index) {
            s[0] = value;
            s[1] = "";
            suffixTable.add(s);
        } else {
            s = suffixTable.get(index);
            s[0] = value;
        }
    }

    public void setSuffixTable(ArrayList<String[]> table) {
        suffixTable = table;
    }

    /**
     * Does nothing while a theme is forced. Otherwise it points both the classic and the AJ6 theme
     * at the same entry; an index outside 0 to 7 throws.
     */
    public void setTemaCorrente(int temaCorrente) {
        if (temaParametro == -1) {
            this.temaCorrente = temi.get(temaCorrente);
            this.temaCorrenteAJ6 = temi.get(temaCorrente);
        }
    }
    
    /**
     * Matches the theme name ignoring case. Every match calls the index version, so the last
     * matching entry wins.
     */
    public void setTemaCorrente(String tema){
        if (tema!=null){
            for (int i=0;i<temi.size();i++){
                Tema t = temi.get(i);
                if (tema.equalsIgnoreCase(t.getName())){
                    setTemaCorrente(i);
                }
            }
        }
    }
    
    public void setZoomCorrente(double zoom) {
        zoomCorrente = zoom;
    }

    public void setTerminal(String val) {
        terminal = val;
    }

    public void setTipoBordoMaschere(int tipoBordo) {
        tipoBordoMaschere = tipoBordo;
    }

    /**
     * Tablet mode forces the veiled state off. The check happens only when this setter runs, so
     * enabling tablet mode later leaves a stored true in place.
     */
    public void setAj6VeiledState(boolean state) {
        if (isTabletMode()) {
            aj6VeiledState = false;
        } else {
            aj6VeiledState = state;
        }
    }

    public void setTipoBarra(int tipoBarra) {
        this.tipoBarra = tipoBarra;
    }

    /**
     * Sets the bar type to the position of the exact matching name in Constants.BARRE_TIPI. The
     * loop has no break, so the last match wins, and with no match the bar type stays as it was.
     */
    public void setTipoBarra(String strBarra) {

        for (int i = 0; i < Constants.BARRE_TIPI.length; i++) {

            if (strBarra.equals(Constants.BARRE_TIPI[i])) {
                tipoBarra = i;
            }
        }
    }

    /**
     * Enabling wakes one thread waiting on msgWebMutex, if any.
     */
    public void setWebMessageEnabled(boolean status) {
        webMessageEnabled = status;
        if (status) {
            synchronized (msgWebMutex) {
                msgWebMutex.notify();
            }
        }
    }

    public void setAudioEnabled(boolean status) {
        audioEnabled = status;
    }

    public void setWebMessageURL(String url) {
        webMessageURL = url;
    }

    public void setWidth(int width) {
        if (!screenPosSetted) {
            this.width = width;
        }
    }

    /**
     * Holds only the cipher flag; the main file written by toString repeats the same CIPHER line.
     */
    public String toStringCommon() {
        StringBuilder buf = new StringBuilder(1000);
        buf.append("CIPHER=");
        buf.append(isPreferredCipherModality());
        buf.append("\n");
        return buf.toString();

    }

    public String toStringZoom() {
        StringBuilder buf = new StringBuilder(1000);
        buf.append("ZOOM=");
        buf.append(zoomCorrente);
        buf.append("\n");
        return buf.toString();

    }
    
    /**
     * Serialises the main settings file as KEY=value lines, and evaluate reads the same keys back.
     * AJ6-only keys are written only under Look.AJ6, although evaluate accepts them in either
     * look.
     */
    @Override
    public String toString() {
        // Position and size come from the live interface frame rather than from the startX,
        // startY, width and height fields, so the file records where the window actually is.
        String stringX = "" + context.getFrameInterfaccia().getX();
        String stringY = "" + context.getFrameInterfaccia().getY();
        String stringWidth = "" + context.getFrameInterfaccia().getWidth();
        String stringHeight = "" + context.getFrameInterfaccia().getHeight();
        // The classic-look index is the position of the current theme when nothing is forced. It
        // is the index last read from the file when a theme is forced or when the AJ6 look is
        // active, so a forced or unused theme does not overwrite the stored choice.
        int indiceTema = 0;
        if (!Look.AJ6){
            if (temaParametro == -1) {
                // Identity comparison works because temi holds the single instances created by the
                // constructor. If no entry matches, the index stays 0.
                for (int i = 0; i < temi.size(); i++) {
                    if (temaCorrente == temi.get(i)) {
                        indiceTema = i;
                    }
                }
            } else {
                indiceTema = temaFile;
            }
        } else {
            indiceTema = temaFile;
        }

        // The AJ6 index follows the same rule with the roles of the looks swapped, using
        // temaCorrenteAJ6 and temaFileAJ6.
        int indiceTemaAJ6 = 0;
        if (Look.AJ6) {
            if (temaParametro == -1) {
                for (int i = 0; i < temi.size(); i++) {
                    if (temaCorrenteAJ6 == temi.get(i)) {
                        indiceTemaAJ6 = i;
                    }
                }
            } else {
                indiceTemaAJ6 = temaFileAJ6;
            }
        } else {
            indiceTemaAJ6 = temaFileAJ6;
        }
        StringBuilder buf = new StringBuilder(1000);
        buf.append("FONTNAME=");
        buf.append(getFontName());
        buf.append("\n");
        buf.append("LABELFONTNAME=");
        buf.append(getLabelFontName());
        buf.append("\n");
        buf.append("FIELDFONTNAME=");
        buf.append(getFieldFontName());
        buf.append("\n");
        buf.append("STARTX=");
        buf.append(stringX);
        buf.append("\n");
        buf.append("STARTY=");
        buf.append(stringY);
        buf.append("\n");
        buf.append("WIDTH=");
        buf.append(stringWidth);
        buf.append("\n");
        buf.append("HEIGHT=");
        buf.append(stringHeight);
        buf.append("\n");
        buf.append("CLIENTMAIL=");
        buf.append(getClientMail());
        buf.append("\n");
        buf.append("CMDSTARTMAIL=");
        buf.append(getComandoStartClientMail());
        buf.append("\n");
        buf.append("BROWSER=");
        buf.append(getBrowser());
        buf.append("\n");
        buf.append("CMDSTARTBROWSER=");
        buf.append(getComandoStartBrowser());
        buf.append("\n");
        buf.append("PROXYADD=");
        buf.append(getProxyAddress());
        buf.append("\n");
        buf.append("PROXYPORT=");
        buf.append(getProxyPort());
        buf.append("\n");
        buf.append("TEMA=");
        buf.append(indiceTema);
        buf.append("\n");
        // AJ6TEMA is written only under the AJ6 look. A file saved under the classic look
        // therefore lacks it, and temaFileAJ6 keeps its earlier value on the next load.
        if (Look.AJ6) {
            buf.append("AJ6TEMA=");
            buf.append(indiceTemaAJ6);
            buf.append("\n");
        }
        
        buf.append("BORDO=");
        buf.append(getTipoBordoMaschere());
        buf.append("\n");
        buf.append("BARRA=");
        buf.append(getTipoBarra());
        buf.append("\n");

        if (Look.AJ6) {
            
            // Colours are stored as red;green;blue;alpha through codificaColore, and a null colour
            // is stored as the text null.
            buf.append("AJ6_COLORE_SFONDO_MASCHERA=");
            buf.append(codificaColore(getColoreSfondoMaschera()));
            buf.append("\n");
            buf.append("AJ6_VEILEDSTATE=");
            buf.append(isAj6VeiledState());
            buf.append("\n");
            
            buf.append("AJ6_INDICAZIONE_MENU_SUCCESSIVI=");
            buf.append(isAj6IndicazioneMenuSuccessivi());
            buf.append("\n");
            
            buf.append("AJ6_VISUADESDITTA=");
            buf.append(isAj6VisuaDescrizioneDitta());
            buf.append("\n");            
            buf.append("AJ6_COLORE_BORDO_CAMPI=");
            buf.append(codificaColore(getColoreBordoCampi()));
            buf.append("\n");
            buf.append("AJ6_AREA_BORDO=");
            buf.append(Look.areaBordoCampi);
            buf.append("\n");
            buf.append("AJ6_ARROTONDAMENTO_BORDO_CAMPI=");
            buf.append(Look.pixelArrotondamentoBordoCampi);
            buf.append("\n");
            buf.append("AJ6_SOTTOLINEATURA_CAMPO=");
            buf.append(Look.sottolineaturaCampo);
            buf.append("\n");

            buf.append("AJ7_STILE_BOTTONI=");
            buf.append(Look.stileBottone);
            buf.append("\n");

            buf.append("AJ6_INDICAZIONE_SF1=");
            buf.append(Look.indicazioneSF1);
            buf.append("\n");            
            buf.append("AJ6_LETTURA_FACILITATA=");
            buf.append(Look.letturaFacilitataCampi);
            buf.append("\n");
             
            buf.append("AJ6_RIGHE_MASCHERE_LETTURA_FACILITATA=");
            buf.append(Look.righeMascheraletturaFacilitataCampi);
            buf.append("\n");
            
            buf.append("AJ6_COLORE_RIGHE_LETTURA_MASCHERA=");
            // The saved row colour already carries the opacity as its alpha, while the opacity is
            // also written on the next line; only the opacity line affects the alpha used later.
            buf.append(codificaColore(getColoreRigheLetturaFacilitata()));
            buf.append("\n");            
            buf.append("AJ6_OPACITA_RIGHE_LETTURA_MASCHERA=");
            buf.append(getOpacitaRigheLetturaFacilitata());
            buf.append("\n");
        }

        buf.append("TERMINAL=");
        buf.append(getTerminal());
        buf.append("\n");
        buf.append("CMDSTARTTERMINAL=");
        buf.append(getComandoStartTerminal());
        buf.append("\n");
        buf.append("BUFFERCAPACITY=");
        buf.append(getBufferCapacity());
        buf.append("\n");
        buf.append("BUFFERBEEP=");
        buf.append(isBeepOnBufferFull());
        buf.append("\n");
        buf.append("CALCMD=");
        buf.append(getCalcCommand());
        buf.append("\n");

        // CIPHER is written here as well as in the common file, so whichever file is loaded later
        // decides the value.
        buf.append("CIPHER=");
        buf.append(isPreferredCipherModality());
        buf.append("\n");
        buf.append("WEBMESENAB=");
        buf.append(isWebMessageEnabled());
        buf.append("\n");
        buf.append("AUDIOENAB=");
        buf.append(isAudioEnabled());
        buf.append("\n");
        
        buf.append("AUTOMATICUPDATEPHONE=");
        buf.append(isAutomaticUpdateCmdPhone());
        buf.append("\n");
        buf.append("PHONEUSELOCALCOMMAND=");
        buf.append(isPhoneUseLocalCommand());
        buf.append("\n");
        
        buf.append("CHANNELPHONE=");
        buf.append(getChannelPhone());
        buf.append("\n");
        buf.append("PREFIXPHONE=");
        buf.append(getPrefixPhone());
        buf.append("\n");
        buf.append("COMMANDLOCALPHONE=");
        buf.append(getCommandLocalPhone());
        buf.append("\n");
        buf.append("ARGUMENTSLOCALPHONE=");
        buf.append(getArgumentsLocalPhone());
        buf.append("\n");
        buf.append("TIMEOUTPHONE=");
        buf.append(getTimeoutPhone());
        buf.append("\n");

        buf.append("WEBMESURL=");
        buf.append(getWebMessageURL());
        buf.append("\n");
        buf.append("SPLITALWAYSON=");
        buf.append(isSplitAlwaysOn());
        buf.append("\n");
        buf.append("SPLITSIDE=");
        buf.append(getSplitSide());
        buf.append("\n");
        buf.append("SPLITSIZE=");
        buf.append(getSplitSize());
        buf.append("\n");
        buf.append("PREVIEWONSCAN=");
        buf.append(isPreviewOnScanModality());
        buf.append("\n");
        buf.append("DEBUG=");
        buf.append(isDebugModality());
        buf.append("\n");
        if (Look.AJ6) {
            buf.append("AJ6_CONVERTMENU=");
            buf.append(isAJ6ConvertiNodiMenu());
            buf.append("\n");
        }

        // Each path pair is written as a PATH_SERVER_i line followed by a PATH_CLIENT_i line, with
        // i counting up from 0. This is the order the appending setters need to rebuild the same
        // rows on load.
        for (int i = 0; i < pathTable.size(); i++) {
            String[] s = pathTable.get(i);
            buf.append("PATH_SERVER_");
            buf.append(i);
            buf.append("=");
            buf.append(s[0]);
            buf.append("\n");
            buf.append("PATH_CLIENT_");
            buf.append(i);
            buf.append("=");
            buf.append(s[1]);
            buf.append("\n");
        }

        // Suffix rows follow the same indexed pattern, with the extension before the command.
        for (int i = 0; i < suffixTable.size(); i++) {
            String[] s = suffixTable.get(i);
            buf.append("SUFFIS_EXT_");
            buf.append(i);
            buf.append("=");
            buf.append(s[0]);
            buf.append("\n");
            buf.append("SUFFIS_CMD_");
            buf.append(i);
            buf.append("=");
            buf.append(s[1]);
            buf.append("\n");
        }
        
        // LASTPATH lines come out in HashMap iteration order, which is unspecified. That doesn't
        // matter on reading, because each line is keyed by its program.
        Set<String> set = lastPathMap.keySet();
        StringBuilder buf2 = new StringBuilder(100);
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            String prog = iter.next();
            buf2.append("LASTPATH=");
            buf2.append(prog);
            buf2.append(";");
            buf2.append(lastPathMap.get(prog));
            buf2.append("\n");
        }
        String paths = buf2.toString();
        if ((paths != null) && (paths.length()>0)) {
            buf.append(paths);
        }
 
        return buf.toString();

    }

    public int getSnapWidth() {
        return snapWidth;
    }

    public void setSnapWidth(int snapWidth) {
        this.snapWidth = snapWidth;
    }

    public int getSnapHeight() {
        return snapHeight;
    }

    public void setSnapHeight(int snapHeight) {
        this.snapHeight = snapHeight;
    }    
    
    /**
     * Encodes red;green;blue;alpha, for example (255,128,0,255) as "255;128;0;255", and null as
     * "null", which decodificaColore reads back as null.
     */
    private String codificaColore(Color c){
        if (c==null) return "null";
        return ""+c.getRed()+";"+c.getGreen()+";"+c.getBlue()+";"+c.getAlpha();
    }
    
    /**
     * Returns null for "null". When parsing fails, for instance with fewer than four tokens or a
     * non-number, the exception is logged and null is returned too.
     */
    private Color decodificaColore(String value){
        Color c = null;
        if (value.equals("null")) return c;
        StringTokenizer st = new StringTokenizer(value,";");
        try{
            int red = Integer.parseInt(st.nextToken());
            int green = Integer.parseInt(st.nextToken());
            int blu = Integer.parseInt(st.nextToken());
            int alpha = Integer.parseInt(st.nextToken());
            c = new Color(red, green, blu, alpha);
        } catch (Exception e){
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
        }
        return c;
    }

    /**
     * Parses a geometry string of the form WIDTHxHEIGHT followed by signed X and Y offsets into
     * the size and position fields, bypassing the setters. It then marks the geometry as set, so
     * later setter calls and file values can't move the window.
     */
    public void setScreenPos(String strPos) {
        try {
            //800x100-0-2
            String REGEXP = "(\\d)+[xX]{1}(\\d)+[\\+-]{1}(\\d)+[\\+-]{1}(\\d)+";
            Pattern pattern = Pattern.compile(REGEXP);
            Matcher matcher = pattern.matcher(strPos);
            if (matcher.find()) {
                Pattern p = Pattern.compile("[xX]{1}");
                // For "800x600+10-20", splitting at the x gives width 800 and the remainder
                // "600+10-20". Splitting that at plus or minus gives height 600, x 10 and y 20;
                // the signs are lost here and restored below.
                String[] items = p.split(strPos);
                width = Integer.parseInt(items[0]);
                String right = items[1];
                p = Pattern.compile("[\\+-]");
                items = p.split(right);
                height = Integer.parseInt(items[0]);
                startX = Integer.parseInt(items[1]);
                startY = Integer.parseInt(items[2]);
                // The sign pair decides which offsets become negative: minus-minus negates both,
                // minus-plus negates x only, plus-minus negates y only. "+10-20" matches the last
                // case, giving x 10 and y -20.
                REGEXP = "[-]{1}(\\d)+[-]{1}(\\d)+";
                pattern = Pattern.compile(REGEXP);
                matcher = pattern.matcher(right);

                if (matcher.find()) {
                    startX = -1 * startX;
                    startY = -1 * startY;
                } else {

                    REGEXP = "[-]{1}(\\d)+[+]{1}(\\d)+";
                    pattern = Pattern.compile(REGEXP);
                    matcher = pattern.matcher(right);
                    if (matcher.find()) {
                        startX = -1 * startX;
                    } else {
                        REGEXP = "[+]{1}(\\d)+[-]{1}(\\d)+";
                        pattern = Pattern.compile(REGEXP);
                        matcher = pattern.matcher(right);
                        if (matcher.find()) {
                            startY = -1 * startY;
                        }
                    }
                }
            }
            // Set whenever no exception is thrown, even when the pattern did not match and the
            // fields kept their earlier values.
            screenPosSetted = true;
        } catch (Exception e) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
        }

    }

    public void setUseFileConf(boolean status) {
        useFileConf = status;
    }

    /**
     * Lines are queued, not applied; they take effect only when applicaParametriLineaComando runs.
     */
    public void addVettoreParametriConfigurazione(String s) {
        vettParConfig.add(s);
    }

    public boolean isPhoneUseLocalCommand() {
        return phoneUseLocalCommand;
    }

    public void setPhoneUseLocalCommand(boolean phoneUseLocalCommand) {
        this.phoneUseLocalCommand = phoneUseLocalCommand;
    }

    /**
     * Always reports false in tablet mode, whatever was stored by setLocalPhoneEnabled.
     */
    public boolean isLocalPhoneEnabled() {
        if (isTabletMode()) {
            return false;
        }
        return localPhoneEnabled;
    }

    public boolean isAsciiFullEnabled() {
        return asciiFullEnabled;
    }

    public void setLocalPhoneEnabled(boolean localPhoneEnabled) {
        this.localPhoneEnabled = localPhoneEnabled;
    }

    public void setAsciiFullEnabled(boolean asciiFullEnabled) {
        this.asciiFullEnabled = asciiFullEnabled;
    }
    
    //recupera dal file le impstazioni specificate
    private void evaluate(String strLine){
            // Each line is tested against the keys in this order with startsWith, and the first
            // match wins. A new key that begins with an existing key must therefore be placed
            // before it.
            if (strLine==null) return;                
            // Values start one character past the key, skipping the separator:
            // "PHONEUSELOCALCOMMAND=true" gives "true". Boolean keys treat anything but the exact
            // text true as false.
            String key = "PHONEUSELOCALCOMMAND";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setPhoneUseLocalCommand(true);
                } else {
                    setPhoneUseLocalCommand(false);
                }
                return;
            }
            key = "AUTOMATICUPDATEPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAutomaticUpdateCmdPhone(true);
                } else {
                    setAutomaticUpdateCmdPhone(false);
                }
                return;
            }
            key = "CHANNELPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setChannelPhone(strValue);
                return;
            }
            key = "PREFIXPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setPrefixPhone(strValue);
                return;
            }
            key = "COMMANDLOCALPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setCommandLocalPhone(strValue);
                return;
            }
            key = "ARGUMENTSLOCALPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setArgumentsLocalPhone(strValue);
                return;
            }
            // A non-numeric value is logged and replaced by 30000, the same timeout
            // inizializzaDefault uses.
            key = "TIMEOUTPHONE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                int num = 30000;
                try {
                    num = Integer.parseInt(strValue);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                setTimeoutPhone(num);
                return;
            }
            key = "AJ6_CONVERTMENU";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAJ6ConvertiNodiMenu(true);
                } else {
                    setAJ6ConvertiNodiMenu(false);
                }
                return;
            }
            key = "FONTNAME";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setFontName(strValue);
                return;
            }
            key = "LABELFONTNAME";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setLabelFontName(strValue);
                return;
            }
            key = "FIELDFONTNAME";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setFieldFontName(strValue);
                return;
            }
            
            // Geometry values are trimmed before parsing, unlike the other numeric keys. They go
            // through the setters, so they are ignored after setScreenPos.
            key = "STARTX";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue.trim());
                    setStartX(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }
            key = "STARTY";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue.trim());
                    setStartY(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }
            key = "WIDTH";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue.trim());
                    setWidth(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }
            key = "HEIGHT";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue.trim());
                    setHeight(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }
            // Choosing the Default mail client also restores the OS default command. CLIENTMAIL
            // precedes CMDSTARTMAIL in the saved order, so the check below sees the client from
            // the same file.
            key = "CLIENTMAIL";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setClientMail(strValue);
                if (strValue.equals("Default")) {
                    setComandoStartClientMail(cmdStartMailDefault);
                }
                return;
            }
            // With no mail client or the Default client, the stored command is replaced by the OS
            // default; only other clients keep the command from the file.
            key = "CMDSTARTMAIL";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if ((getClientMail() == null) || ((getClientMail() != null) && (getClientMail().equals("Default")))) {
                    setComandoStartClientMail(cmdStartMailDefault);
                } else {
                    setComandoStartClientMail(strValue);
                }
                return;
            }
            key = "BROWSER";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setBrowser(strValue);
                return;
            }
            key = "CMDSTARTBROWSER";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setComandoStartBrowser(strValue);
                return;
            }
            key = "PROXYADD";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setProxyAddress(strValue);
                return;
            }
            key = "PROXYPORT";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setProxyPort(Integer.parseInt(strValue));
                return;
            }
            // After the key and the skipped underscore, "PATH_SERVER_0=/srv" leaves "0=/srv",
            // which splits at the first equals sign into index 0 and value "/srv". A missing
            // equals sign makes substring throw IndexOutOfBoundsException, which is logged.
            key = "PATH_SERVER";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int ind = strValue.indexOf('=');
                    int index = Integer.parseInt(strValue.substring(0, ind));
                    setPathServer(index, strValue.substring(ind + 1));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                } catch (IndexOutOfBoundsException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }
            key = "PATH_CLIENT";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int ind = strValue.indexOf('=');
                    int index = Integer.parseInt(strValue.substring(0, ind));
                    setPathClient(index, strValue.substring(ind + 1));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                } catch (IndexOutOfBoundsException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            // Suffix lines use the same index=value layout as the path lines, for example
            // "SUFFIS_EXT_0=.pdf".
            key = "SUFFIS_EXT";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int ind = strValue.indexOf('=');
                    int index = Integer.parseInt(strValue.substring(0, ind));
                    setSuffixExtention(index, strValue.substring(ind + 1));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                } catch (IndexOutOfBoundsException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "SUFFIS_CMD";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int ind = strValue.indexOf('=');
                    int index = Integer.parseInt(strValue.substring(0, ind));
                    setSuffixCommand(index, strValue.substring(ind + 1));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                } catch (IndexOutOfBoundsException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            // The index is always recorded in temaFile, but it changes the current theme only when
            // no theme is forced. Any failure, including an index outside 0 to 7 such as a saved
            // -1, falls back to theme 0 even when a theme is forced.
            key = "TEMA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue);
                    if (temaParametro == -1) {
                        temaCorrente = temi.get(val);
                    }
                    temaFile = val;
                } catch (Exception e) {
                    temaCorrente = temi.get(0);
                    temaFile = 0;
                }
                return;
            }

            // Same handling as TEMA for the AJ6 theme and temaFileAJ6.
            key = "AJ6TEMA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue);
                    if (temaParametro == -1) {
                        temaCorrenteAJ6 = temi.get(val);
                    }
                    temaFileAJ6 = val;
                } catch (Exception e) {
                    temaCorrenteAJ6 = temi.get(0);
                    temaFileAJ6 = 0;
                }
                return;
            }

            key = "BORDO";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue);
                    setTipoBordoMaschere(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "BARRA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue);
                    setTipoBarra(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "TERMINAL";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setTerminal(strValue);
                return;
            }

            // Decoding failures yield null, and that null is stored as the shared static colour.
            key = "AJ6_COLORE_SFONDO_MASCHERA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setColoreSfondoMaschera(decodificaColore(strValue));
                return;
            }

            // Goes through setAj6VeiledState, so the tablet-mode override applies if tablet mode
            // is already on when this line is read.
            key = "AJ6_VEILEDSTATE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAj6VeiledState(true);
                } else {
                    setAj6VeiledState(false);
                }
                return;
            }
            
            key = "AJ6_INDICAZIONE_MENU_SUCCESSIVI";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAj6IndicazioneMenuSuccessivi(true);
                } else {
                    setAj6IndicazioneMenuSuccessivi(false);
                }
                return;
            }

            key = "AJ6_VISUADESDITTA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAj6VisuaDescrizioneDitta(true);
                } else {
                    setAj6VisuaDescrizioneDitta(false);
                }
                return;
            }

            key = "AJ6_COLORE_BORDO_CAMPI";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setColoreBordoCampi(decodificaColore(strValue));
                return;
            }

            // These AJ6 look values are written straight into static fields of Look. An unparsable
            // number is logged and leaves the current value.
            key = "AJ6_AREA_BORDO";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.areaBordoCampi = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ6_ARROTONDAMENTO_BORDO_CAMPI";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.pixelArrotondamentoBordoCampi = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ6_SOTTOLINEATURA_CAMPO";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.sottolineaturaCampo = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ7_STILE_BOTTONI";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.stileBottone = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ6_INDICAZIONE_SF1";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.indicazioneSF1 = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ6_LETTURA_FACILITATA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    Look.letturaFacilitataCampi = Integer.parseInt(strValue);
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "AJ6_RIGHE_MASCHERE_LETTURA_FACILITATA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    if (strValue.equals("true")){
                        Look.righeMascheraletturaFacilitataCampi = true;
                    } else {
                        Look.righeMascheraletturaFacilitataCampi = false;
                    }
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            // Only the red, green and blue of this colour are used later; the alpha comes from the
            // opacity line.
            key = "AJ6_COLORE_RIGHE_LETTURA_MASCHERA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setColoreRigheLetturaFacilitata(decodificaColore(strValue));
                return;
            }

            // The opacity is stored without a range check; getColoreRigheLetturaFacilitata is
            // where a value outside 0 to 255 would fail.
            key = "AJ6_OPACITA_RIGHE_LETTURA_MASCHERA";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    setOpacitaRigheLetturaFacilitata(Integer.parseInt(strValue));
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "CMDSTARTTERMINAL";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setComandoStartTerminal(strValue);
                return;
            }

            key = "BUFFERCAPACITY";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    int val = Integer.parseInt(strValue);
                    setBufferCapacity(val);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
                return;
            }

            key = "BUFFERBEEP";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setBeepOnBufferFull(true);
                } else {
                    setBeepOnBufferFull(false);
                }
                return;
            }

            key = "CALCMD";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setCalcCommand(strValue);
                return;
            }

            key = "CIPHER";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setPreferredCipherModality(true);
                } else {
                    setPreferredCipherModality(false);
                }
                return;
            }
            key = "PREVIEWONSCAN";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setPreviewOnScanModality(true);
                } else {
                    setPreviewOnScanModality(false);
                }
                return;
            }
            key = "DEBUG";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setDebugModality(true);
                } else {
                    setDebugModality(false);
                }
                return;
            }
            key = "SPLITALWAYSON";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setSplitAlwaysOn(true);
                } else {
                    setSplitAlwaysOn(false);
                }
                return;
            }
            // A non-numeric side is logged and replaced by SPLIT_LEFT, the default from
            // inizializzaDefault.
            key = "SPLITSIDE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    setSplitSide(Integer.parseInt(strValue));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                    setSplitSide(Constants.SPLIT_LEFT);
                }
                return;
            }

            // A non-numeric size is logged and replaced by -1, not by the default of 100.
            key = "SPLITSIZE";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                try {
                    setSplitSize(Integer.parseInt(strValue));
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                    setSplitSize(-1);
                }
                return;
            }

            // The value is split at its first semicolon into program and path, as toString writes
            // it. A line with no semicolon, or an empty program before it, is dropped.
            key = "LASTPATH";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                int i = strValue.indexOf(';');
                if (i > 0) {
                    String prog = strValue.substring(0, i);
                    String path = strValue.substring(i + 1);
                    setLastPath(prog, path);
                }
                return;
            }
            // Goes through the setter, so reading true also notifies a thread waiting on
            // msgWebMutex.
            key = "WEBMESENAB";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setWebMessageEnabled(true);
                } else {
                    setWebMessageEnabled(false);
                }
                return;
            }
            key = "AUDIOENAB";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                if (strValue.equals("true")) {
                    setAudioEnabled(true);
                } else {
                    setAudioEnabled(false);
                }
                return;
            }
            key = "WEBMESURL";
            if (strLine.startsWith(key)) {
                String strValue = strLine.substring(key.length() + 1);
                setWebMessageURL(strValue);
                return;
            }
            
            // The release line that saveParameters writes first is recognised and dropped, so it
            // never reaches unrecognizedOption and is not written twice.
            key = "JCLIENTREL";
            if (strLine.startsWith(key)) {
                return;
            }
            // Recognised and dropped; nothing in this class writes a TIPOVISMENU line.
            key = "TIPOVISMENU";
            if (strLine.startsWith(key)){
                return;
            }
           
            // Any line matching no key, including a blank one, is kept and written back after the
            // known keys on the next save.
            unrecognizedOption.add(strLine);
            
    }
}
