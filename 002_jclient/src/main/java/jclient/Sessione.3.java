package jclient;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.download.DownloaderListener;
import jclient.slidingMessage.MessageQueue;
import jclient.slidingMessage.MessageSchedulator;
import jclient.slidingMessage.MessageShowThread;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public final class Sessione extends JLayeredPane implements Runnable, KeyListener, DownloaderListener {
    private SelectionMouseListener selectionMouseListener = null;
    private SplittablePanel splittablePanel;
    private MessageShowThread messageShowThread = null;
    private static boolean previewMessage = false;
    /**
     * List of all active masks.
     */
    private ArrayList<Maschera> maschere = null;
    private boolean cambioLivello = false;
    /**
     * Collection of keys with associated actions. Determines the behavior of
     * the keys according to the keycode.
     */
    private TastiAttiviAxis tastiAttivi = null;
    /**
     * Field currently in input.
     */
    private MasInputField campoInInput = null;
    /**
     * Whether typing replaces (true) or inserts (false). Starts in replace
     * mode.
     */
    private boolean replaceMode = true;
    /**
     * Commands waiting to be sent.
     */
    private ArrayList<Comando> vettoreComandiDaInviare = new ArrayList<>(1000);
    /**
     * Whether the last input came from the buffer.
     */
    private boolean inputDaBuffer = false;
    /**
     * Mask currently in input.
     */
    private Maschera mascheraInInput = null;
    /**
     * Pixel size of a character column and row.
     */
    private double pixCol;
    private double pixRow;
    /**
     * Background images.
     */
    private Image immagineSfondoFinestraDitta = null;
    private Image immagineSfondoLogo = null;
    private Image immagineSfondoMenu = null;
    private Image immagineSfondoProgramma = null;
    private String[] arrayComandiRicevuti = new String[5];

    private int lastIndexComandiRicevuti = 0;
    private String[] arrayComandiInviati = new String[5];
    private int lastIndexComandiInviati = 0;
    private PrinterSet printerSet = null;
    private ArrayList<LocalDirectPrinter> localDirectPrinterList = null;
    private MessageSchedulator messageSchedulator;
    private MessageQueue messageQueue;
    /**
     * Object able to map a base color HEX valued into the modified one to be
     * adopted into the <code>ClientTheme</code>
     */
    private TrascodificaColore trascodificaColore;
    private HashMap<Integer, ArrayList<ButtonPanelInterface>> pidButtonPanel = new HashMap<>(10);
    /**
     * JVMBaseVersion read from the manifest of jclient.jar
     */
    private static String baseVersion = null;
    private static String idClient = "";
    private boolean isValidEnvironment = false;
    private SharedObjects context;

    private String editaNumero(String s, int cifre) {
        int len = s.length();
        StringBuilder ret = new StringBuilder(cifre);
        // Left-pads s with zeros to cifre characters; a longer s is returned unchanged. Example:
        // "7" with 3 digits gives "007".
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
        StringBuilder res = new StringBuilder(5);
        // The five slots form a ring; lastIndexComandiRicevuti marks the oldest entry, so reading
        // from it to the end and then from 0 gives oldest-first order. Empty slots are skipped.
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
        StringBuilder res = new StringBuilder(5);
        // Same ring order as getComandiRicevuti, from oldest to newest.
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
        return isValidEnvironment;
    }

    public boolean getCambioLivello() {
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
        Comando c = null;
        try {
            // An empty buffer yields the IndexOutOfBoundsException, which is turned into a null
            // result.
            c = vettoreComandiDaInviare.get(0);
        } catch (IndexOutOfBoundsException e) {
        }
        return c;
    }

    public Comando getVettoreComandiAtPos(int i) throws RuntimeException {
        Comando c = null;
        // Negative indexes pass this check and fail inside get with the list's own exception.
        if (vettoreComandiDaInviare.size() > i) {
            c = vettoreComandiDaInviare.get(i);
        } else {
            throw new RuntimeException("SESSIONE -> getVettoreComandiAtPos -> Indice ERRATO " + vettoreComandiDaInviare.size() + " " + i);
        }
        return c;
    }

    public int getVettoreComandiSize() {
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
        // Read once on first request and cached; later calls return the same list.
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
        int numMas = maschere.size();
        for (int i = 0; i < numMas; i++) {
            Maschera mas = maschere.get(i);
            if (mas != null) {
                // -1 in either argument acts as a wildcard, so (-1, -1) returns the first non-null
                // mask.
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
        return mascheraInInput;
    }

    /**
     * Restituisce la reference alla maschera puntata dalle coordinate indicate.
     * Le coordinate sono quelle nel frame (0,0 in alto a sx).
     */
    public Maschera getMascheraPointedBy(double x, double y) {
        int layer = highestLayer();
        Maschera m = null;
        boolean found = false;
        // Walks layers from highest to lowest and returns the first layer whose first component
        // contains the point; only that first component of each layer is tested, and components
        // are assumed to be Maschera.
        while (!found && layer >= 0) {
            Component vettComp[] = getComponentsInLayer(layer);
            if (vettComp.length > 0) {
                m = (Maschera) vettComp[0];
            }
            // m keeps the previous layer's mask when a layer is empty, so that mask can be tested
            // again at the lower index.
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
        int layer = highestLayer();
        Maschera m = null;
        boolean found = false;
        // Returns the mask on the highest layer that is not alwaysOnTop, looking only at the first
        // component of each layer; null when every layer is empty or always on top.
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
        return pixCol;
    }

    public double getPixRow() {
        return pixRow;
    }

    public static boolean getPreviewMessage() {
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
        String rel = "07.88";
        // The manifest is read only once; on any failure baseVersion stays empty and no suffix is
        // added. The jar is looked up by relative name in the working directory.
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
        // With "07.88" the length is exactly five, so the release is not cut.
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
        // Floor of the fractional cell size, e.g. 8.75 pixels gives 8.
        return (int) Math.floor(pixCol);
    }

    public int getTruncatedPixRow() {
        return (int) Math.floor(pixRow);
    }

    /*
     * Check whether the active program is a help program
     */
    public boolean isHelpProgram() {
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
        // Only action keys, Enter, or combinations with modifiers other than none, Shift, AltGr or
        // Shift+AltGr reach the key-action table; plain typing is left to keyTyped, so the two
        // handlers split the same event space.
        if (evt.isActionKey() || (evt.getModifiers() != 0 && evt.getModifiers() != KeyEvent.SHIFT_MASK && evt.getModifiers() != InputEvent.ALT_GRAPH_MASK && evt.getModifiers() != (InputEvent.SHIFT_MASK | InputEvent.ALT_GRAPH_MASK)) || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Iterator<TastoAzione> iterator = tastiAttivi.getIteratore();
            while (iterator.hasNext()) {
                TastoAzione ta = iterator.next();
                if (ta.isAttivoSuMaschera()) {
                    KeyStroke key = ta.getKeyStroke();
                    if (key.getKeyCode() == evt.getKeyCode()) {
                        // A binding fires on an exact modifier match or when it shares any
                        // modifier bit with the event, so Ctrl+Shift+X also fires a Ctrl+X
                        // binding. Every matching active binding runs, not just the first.
                        if (key.getModifiers() == evt.getModifiers() || (key.getModifiers() & evt.getModifiers()) != 0) {
                            // key combination is ok!
                            AbstractAction action = ta.getAbstractAction();
                            action.actionPerformed(new ActionEvent(this, 0, "Sessione-manual-creation"));
                        }
                    }
                }
            }
        }
    }

    public void keyTyped(KeyEvent evt) {
        // The modifier test mirrors keyPressed in reverse, so a keystroke produces either a key
        // action or a "Ch" command, not both from these checks.
        if (!evt.isActionKey() && (evt.getModifiers() == 0 || evt.getModifiers() == KeyEvent.SHIFT_MASK || evt.getModifiers() == InputEvent.ALT_GRAPH_MASK || evt.getModifiers() == (InputEvent.SHIFT_MASK | InputEvent.ALT_GRAPH_MASK))) {
            char carattereDigitato = evt.getKeyChar();
            // Control characters such as Enter or Backspace are not queued as typed text.
            if (Character.getType(carattereDigitato) != Character.CONTROL) {
                    Comando cmd = new Comando(context, "Ch", carattereDigitato + "", null);
                    addVettoreComandi(cmd);
            }
        }
    }

    public void killSessione() {
        if (maschere != null) {
            eliminaMaschera(-1, -1);
        }
        // Masks are cleared only when esegui has created the list; the socket is closed in either
        // case.
        context.getCommunicationSocket().close();
    }

    /**
     * Removes from the program stack the programs above the one with the given
     * process Id, running on the EDT.
     */
    public void checkOldPid(final int pid) {
        final int myPid = pid;

        // checkOldPid1 touches Swing components, so off-EDT callers are rerouted through
        // invokeLater and the work runs later, not before this method returns.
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
        if (pilaProgrammi.empty()) {
            return;
        }
        // When the top of the stack already has this pid nothing is removed and the forced panel
        // display below is skipped too.
        Programma p = pilaProgrammi.peek();
        if (p.getProcessId() == pid) { // Trasmissione ancora valida
            return;
        }
        Object array[] = pilaProgrammi.toArray();
        p = null;
        // If no program has the pid, p ends as the last array element, which is the top of the
        // stack, so the loop below stops immediately and nothing is popped.
        for (int i = 0; i < array.length; i++) {
            p = (Programma) array[i];
            if (p.getProcessId() == pid) {
                break;
            }
        }
        if (p != null) {
            // Pops from the top until the matching program is reached; for each popped program its
            // masks, button panels and mask panels are removed, then the new top's button panels
            // are shown again.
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
        splittablePanel.setForzaVisualizzaPannelliMaschera(true);

    }

    /**
     * Removes the masks matching processId and numeroMaschera (-1 matches any
     * value) from the layered pane and from the list maschere.
     */
    private void eliminaMaschera(int processId, int numeroMaschera) {
        // Must run on the EDT because it changes the Swing component tree.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        // The list is pre-filled with one null slot per layer so a mask can be placed at the index
        // of its layer; removal then walks layers from lowest to highest.
        ArrayList<Maschera> masToRemove = new ArrayList<>(highestLayer() + 1);
        for (int i = 0; i < highestLayer() + 1; i++) {
            masToRemove.add(i, null);
        }
        Maschera mas = getMaschera(processId, numeroMaschera);
        // getMaschera returns the first match each time, so removing each found mask from maschere
        // lets the loop reach every match and end when none is left.
        while (mas != null) {
            masToRemove.add(getLayer(mas), mas);
            maschere.remove(mas);
            mas = getMaschera(processId, numeroMaschera);
        }
        for (int i = 0; i < masToRemove.size(); i++) {
            mas = masToRemove.get(i);
            if (mas != null) {
                remove(mas);
                // Each mask is taken off the pane before it is cleared.
                mas.clear();
            }
        }
    }

    /**
     * Nasconde dalla vista i pannelli bottoni non associati al pid passato
     */
    private void nascondiPannelliBottoniOtherPID(int processId) {
        // Hides every button panel of other pids; panels of processId are left as they are, not
        // made visible.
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
        Integer pid = processId;
        ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(pid);
        if (elencoPannelli != null) {
            for (int i = 0; i < elencoPannelli.size(); i++) {
                ButtonPanelInterface bpi = elencoPannelli.get(i);
                // Panels tied to a mask are left hidden; they follow their mask instead.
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
        if (!Look.AJ6) {
            final Border bordoSessione = BorderFactory.createRaisedBevelBorder();
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setBorder(bordoSessione);
                }
            });
        }
        // The message queue, scheduler and show thread are created before the mask list and the
        // read loop, so incoming commands can already schedule messages.
        this.messageQueue = new MessageQueue(context);
        messageSchedulator = new MessageSchedulator(this.messageQueue);
        messageShowThread = new MessageShowThread(this.messageQueue, context.getClientApplet().getJSlidingLabel());
        messageShowThread.start();
        this.initSlidingMessage();
        // maschere stays null until here, so getMaschera and mask removal need esegui to have
        // started.
        maschere = new ArrayList<>(10);

        if (context.getClientParameter().isLogThreadAbilitato()) {
            // Logs every 30 seconds.
            ThreadLog threadLog = new ThreadLog(this, 30 * 1000, idClient);
            threadLog.start();
        }
        // Remove the initial dialog box.
        if (context.getInitialDialog() != null) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    context.getInitialDialog().dispose();
                    context.setInitialDialog(null);
                }
            });
        }

        // Delete old temporary files.
        if (Constants.getCurrentOS() == 2) {
            FileUtility.deleteOldTemporaryFile();
        }

        try {
            // Runs until the socket returns null or throws; each iteration handles exactly one
            // received line, in arrival order.
            while (true) {
                String ricevuto = context.getCommunicationSocket().riceviComando();
                // A null read means the connection ended; the dialog is shown only when more than
                // one program is on the stack.
                if (ricevuto == null) {
                    if (context.getPilaProgrammi().size() > 1) {
                        JOptionPane.showMessageDialog(this, "Il server ha terminato la sessione.");
                    }
                    return;
                }
                byte[] latin1 = ricevuto.getBytes("ISO-8859-1");
                new String(latin1, StandardCharsets.ISO_8859_1);
                addComandoRicevuto(ricevuto);
                String cmd = null;

                // A string starting with 0x01 is a command; otherwise the text up
                // to the first 0x01 is shown and the rest is a command.
                if ((ricevuto.length() == 0 || ricevuto.charAt(0) != 1)) {
                    if (ricevuto.length() != 0) {
                        int ind001 = ricevuto.indexOf(1);
                        if (ind001 >= 0) {
                            cmd = ricevuto.substring(ind001, ricevuto.length());
                            ricevuto = ricevuto.substring(0, ind001);
                        }
                    }
                    appendStringFrameDebug(ricevuto, true, false);
                }

                // After the split above ricevuto never starts with 0x01 on that path, so only one
                // of this branch and the cmd branch runs for a given line.
                if (ricevuto.length() != 0 && ricevuto.charAt(0) == 1) {
                    elaboraComando(ricevuto.substring(1));
                }
                if (cmd != null) {
                    // cmd always starts with the 0x01 found by indexOf, so substring(1) drops just
                    // the marker.
                    elaboraComando(cmd.substring(1));
                }
            }
        } catch (Exception e) {
            if (context.getPilaProgrammi().size() > 1) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(this, "Errore comunicazione col server.\n" + getClass() + "\n" + e.getClass() + " -2- " + e.getMessage());
            }
        }
    }

    public void loadExceptionLog() {
        String dirName = SharedObjects.getDefaultDirectory();

        File dir = new File(dirName);

        // A missing default directory means no log to load and no error.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        try {

            File f = new File(dirName, "LogException.txt");
            BufferedReader fileIn = new BufferedReader(new FileReader(f));
            String strLine = null;

            // Copies every line of LogException.txt into the debug frame in file order; a missing
            // file is logged as an IOException.
            do {
                strLine = fileIn.readLine();
                if (strLine != null) {
                    appendStringFrameDebug(strLine, true, false);
                }
            } while (strLine != null);

            fileIn.close();

        } catch (IOException e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
        }

    }

}
