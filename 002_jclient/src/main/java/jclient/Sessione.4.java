package jclient;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import jclient.download.DownloaderListener;
import jclient.utility.MyLogger;

final public class Sessione extends JLayeredPane implements Runnable, KeyListener, DownloaderListener {

    private ArrayList<Maschera> maschere = null;
    private ArrayList<Comando> vettoreComandiDaInviare = new ArrayList<Comando>(1000);
    private SharedObjects context;
    private HashMap<String, Font> aj5Font = new HashMap<String, Font>();
    private HashMap<String, Font> fieldFont = new HashMap<String, Font>();
    private HashMap<String, Font> labelFont = new HashMap<String, Font>();
    private HashMap<String, Font> buttonFont = new HashMap<String, Font>();
    private HashMap<String, Font> titoloMascheraFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6CentralFont = new HashMap<String, Font>();
    private HashMap<String, Font> menuAJ6LateralFont = new HashMap<String, Font>();
    private HashMap<String, Font> fontDaFile = new HashMap<String, Font>(); //Font caricati da file, per nome
    private FrameDebug frameDebug = null;
    private FramePositions framePositions = new FramePositions();

    public void refreshMaschera(int processId, int numeroMaschera, boolean richiestaDalServer, boolean forzato) {

        // Must run on the event dispatch thread, since it reorders Swing components.
        // numeroMaschera -1 means all masks not yet visible are shown at once.
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

        if (numeroMaschera > -1) {
            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas == null) {
                return;
            }
            if (forzato) {
                mas.setAlwaysOnTop(true);
            }
            if (mas.getVisibile() == false) {
                mas.setVisibile(true);

                /**
                 *  Se ci sono maschere AOT sopra di maschere non AOT, porto sopra di queste tutte le maschere AOT
                 */
                //Layer massimo +1
                int layer = highestLayer() + 1;
                try {
                    add(mas, Integer.valueOf(layer));
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }

                //Cerco quante AOT ho sopra di maschere NON AOT
                int maschereAOT = 0;
                boolean esisteMascheraNonTop = false;
                boolean esisteMascheraCoperta = false;
                // Scanning runs from the top layer down, so a non-AOT mask met before an AOT one
                // means that AOT mask lies below a non-AOT mask. Only the first component in each
                // layer is checked, because each mask is expected to sit alone in its layer.
                // Components that are not Maschera are skipped by the empty catch.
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
                                // The AOT masks get layers above layer, from layer+maschereAOT
                                // down to layer+1, in the same top-to-bottom order they had. This
                                // puts them all above every non-AOT mask.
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
                int layerMaschera = getLayer(mas);

                if (forzato || richiestaDalServer == false || layerMaschera < layerMassimo) {
                    /**
                     *  Se sopra di lei ci sono maschere non AOT la porto sopra di esse
                     */
                    Maschera m = null;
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
                    if (layerMaschera < layerMassimo && esistonoMaschereSopra) {
                        // The flag keeps the overridden remove methods from hiding the mask when
                        // setLayer removes it and adds it back internally. It must be reset
                        // afterwards, or real removals would leave components visible.
                        setCambioLivello(true);
                        // The mask is raised one step above the current top. The AOT masks then go
                        // above it from layerMassimo+2 upward, so AOT masks stay on top. They keep
                        // their relative order, with the highest one placed lowest among them.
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
                            setCambioLivello(true);
                            // Every layer shifts up by masNonVisibili, which frees layers
                            // 1..masNonVisibili for the masks about to be added. The loop goes
                            // top-down so a moved mask never lands on a layer that has not been
                            // processed yet.
                            setLayer(m, i + masNonVisibili);
                            setCambioLivello(false);
                        } catch (Exception ex) {
                        }
                    }
                }

                int masAggiunte = 0;
                for (int i = 0; i < maschere.size(); i++) {
                    Maschera mas = maschere.get(i);
                    if (mas.getVisibile() == false) {
                        mas.setVisibile(true);
                        // Masks are added in list order at masNonVisibili, masNonVisibili-1 … 1,
                        // so earlier ones in the list end up higher. Layer 0 is never used here.
                        add(mas, Integer.valueOf(masNonVisibili - masAggiunte));
                        masAggiunte++;
                    }
                }
            }
        }

        // Porta sopra le maschere del programma attivo quelle degli altri processi che le coprono
        boolean found = false;
        int maschereOldPidOver = 0;
        int maschereCurPid = 0;
        // Counts the masks above the first mask of the active program's process, walking top-down.
        // Every mask at or below that one, of any process, is counted as maschereCurPid.
        for (int i = highestLayer(); i >= 0; i--) {
            Component comp[] = getComponentsInLayer(i);
            for (int j = 0; j < comp.length; j++) {
                try {
                    Maschera m = (Maschera) comp[j];
                    // Throws if there is no active program. The empty catch then silently skips
                    // that component.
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

        // The top maschereCurPid+maschereOldPidOver layers are assumed to be contiguous and one
        // mask each. Other-process masks are pushed below the block and active-process ones are
        // lifted by maschereOldPidOver. Several masks may then share a layer.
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
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        Component c = getComponent(index);
        //Durante un cambio di livello setLayer invoca remove: in quel caso il componente resta visibile.
        if (c != null && getCambioLivello() == false) {
            c.setVisible(false);
        }
        super.remove(index);
    }

    @Override
    public void remove(Component c) {
        assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
        if (c != null && getCambioLivello() == false) {
            c.setVisible(false);
        }
        super.remove(c);
    }

    /**
     * Returns null instead of throwing when the queue is empty. It is synchronized because
     * commands are queued and taken from more than one thread.
     */
    synchronized public Comando removeFirstVettoreComandi() {
        Comando c = null;
        try {
            c = vettoreComandiDaInviare.remove(0);
        } catch (IndexOutOfBoundsException e) {
        }
        return c;
    }

    public void saveConnectionsAndPositions() {
        ClientParameter clientParameter = context.getClientParameter();
        InitialParameters.saveLastConnections(
                clientParameter.getServerColloquio(), clientParameter.getAmbiente(), clientParameter.getPortaColloquio(), clientParameter.getDelayedAck(), context.getCommunicationSocket().isConnectionEstabilished(), getIsValidEnvironment());
        framePositions.save();
        clientParameter.saveParameters();
    }

    @Override
    public void run() {
        try {
            this.esegui();
            if (frameDebug != null) {
                getFramePositions().updatePosition("jclient", "FrameDebug.class", frameDebug);
            }

            if (context.getFrameEFA() != null) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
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


            saveConnectionsAndPositions();

            // Exits only after the close events are queued and positions are saved. Those queued
            // invokeLater tasks may never run before the exit.
            System.exit(0);
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            createExceptionLog(e);
            DebugListener debugListener = new DebugListener(context);
            debugListener.actionPerformed(new ActionEvent(this, 0, "Automatic-ActionPerformed"));
        }
    }

    /**
     * Clears any pending input state and queued commands before asking the server to repeat input
     * for the active process. The pid is -1 when no program is active.
     */
    public void sendRepeatInput() {
        setCampoInInput(null); //Annullo il campo in INPUT
        setMascheraInInput(null); //Annullo anche i flag di GETCHAR
        vettoreComandiDaInviare.clear(); //Pulisco il vettore dei comandi da inviare,
        Programma p = context.getProgrammaAttivo();
        int pid = -1;
        if (p != null) {
            pid = p.getProcessId();
        }
        String comando = (char) 0x0001 + "Rs|" + pid + "\n";
        addComandoInviato(comando);
        context.getCommunicationSocket().sendString(comando);
    }

    /**
     * When nothing is waiting for input, the command is queued and not sent. When input is
     * awaited, the oldest queued command goes first, and a new command goes to the back of the
     * queue, so order is kept.
     */
    synchronized public void sendCommand(Comando c) {

        Comando comando = c;
        try {
            if (getCampoInInput() == null) {
                Maschera mas = getMascheraInInput();
                if (mas != null) {
                    if (mas.getIsInGetChar() == true) {
                        //Vuol dire che su questa maschera sono in attesa di input
                        Comando firstCommand = removeFirstVettoreComandi();
                        if (firstCommand != null) {
                            if (comando == null) {
                                comando = firstCommand;
                            } else if (comando != null) {
                                addVettoreComandi(comando);
                                comando = firstCommand;
                            }
                        }
                        mas.annullaGetChar();
                    } else {
                        //Maschera non in GetChar: accodo il comando senza inviarlo
                        if (comando != null) {
                            addVettoreComandi(comando);
                        }
                        return;
                    }
                } else {
                    //Nessuna maschera in input: accodo il comando senza inviarlo
                    if (comando != null) {
                        addVettoreComandi(comando);
                    }
                    return;
                }
            } // [ in input || null || enter ]
            else if (getCampoInInput().getIsInInput() == true || comando == null || comando.getIsEnterDaBuffer()) {
                getCampoInInput().annullaInput();
            } else {
                // non in input && !null && !enter
                if (comando != null) {
                    addVettoreComandi(comando);
                }
                return;
            }
            // If the queue is empty and comando is still null, the next line throws
            // NullPointerException. That is caught and reported as a communication error.
            while (comando == null && getVettoreComandiSize() > 0) {
                comando = removeFirstVettoreComandi();
            }

            addComandoInviato(comando.toString());
            context.getCommunicationSocket().sendString(comando.toString());
            setCampoInInput(null); //Annullo il campo in INPUT
            getSelectionMouseListener().setCurrentRect(null); //Tolgo la selezione sullo schermo.
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(this, "Errore comunicazione col server." + "\n" + this.getClass() + "\n" + e.getClass() + " -4- " + e.getMessage());
        }
    }

    private String getKeyFontHashMap(int row, int col, int netWidth, int netHeight) {
        String key = "" + row + "_" + col + "_" + netWidth + "_" + netHeight;
        return key;
    }

    /**
     * This is the inverse of getKeyFontHashMap. A negative value turns "-" into an extra
     * separator, so the split and parse go wrong.
     */
    private int[] getDecodeKeyFontHashMap(String key) {
        int v[] = new int[4];
        String[] vett = key.split("_");
        for (int i = 0; i < vett.length && i < 4; i++) {
            v[i] = Integer.parseInt(vett[i]);
        }
        return v;
    }

    /**
     * The font is cached per row/col/size key and is never invalidated. A change of the selected
     * font name does not affect sizes already cached.
     */
    public Font getAj5Font(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = aj5Font.get(key);
        if (f == null) {
            f = getScaledFont(context.getClientApplet().getSelectedFontName(), false, Font.PLAIN, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            aj5Font.put(key, f);
        }
        return f;
    }

    public Font getButtonFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = buttonFont.get(key);
        if (f == null) {
            f = getScaledFont("Dialog", false, Font.BOLD, 0.65, 1.0, 1.0, row, col, netWidth, netHeight);
            buttonFont.put(key, f);
        }
        return f;
    }

    public Font getFieldFont(int row, int col, int netWidth, int netHeight) {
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
            f = getScaledFont(context.getFontMenuAJ6(), true, Font.BOLD, 0.8, 1.1, 1.1, row, col, netWidth, netHeight);
            menuAJ6CentralFont.put(key, f);
        }
        return f;
    }

    public Font getMenuAJ6LateralFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = menuAJ6LateralFont.get(key);
        if (f == null) {
            f = getScaledFont(context.getFontMenuAJ6(), true, Font.BOLD, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            menuAJ6LateralFont.put(key, f);
        }
        return f;
    }

    public Font getTitoloMascheraFont(int row, int col, int netWidth, int netHeight) {
        String key = getKeyFontHashMap(row, col, netWidth, netHeight);
        Font f = titoloMascheraFont.get(key);
        if (f == null) {
            f = getScaledFont(context.getClientApplet().getSelectedFontName(), false, Font.BOLD, 0.8, 1.0, 1.0, row, col, netWidth, netHeight);
            titoloMascheraFont.put(key, f);
        }
        return f;
    }

    private Font getScaledFont(String fontName, boolean fromFile, int type, double yScaleM, double xScaleMultiplier, double yScaleMultiplier, int row, int col, int netWidth, int netHeight) {
        // Integer division: a 645-pixel-wide area over 80 columns gives 8, not 8.06, before the
        // widening to double. A zero col or row throws ArithmeticException here, ahead of any
        // later guard on a zero cell size.
        double pixelcol = netWidth / col;
        double pixelrow = netHeight / row;

        Font font = null;
        if (fromFile) {
            try {
                font = fontDaFile.get(fontName);
                if (font == null) {
                    InputStream fin = this.getClass().getResourceAsStream(fontName);
                    font = Font.createFont(Font.TRUETYPE_FONT, fin);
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
            font = new Font(fontName, type, (int) (pixelcol * 10d));
        }
        FontMetrics fm = this.getFontMetrics(font);
        // A run of wide 'W' characters gives a worst-case per-column width. The string is doubled
        // until it holds at least col characters, then cut to exactly col, so the average width
        // over col characters can be compared with pixelcol.
        String s = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        double nCol = (double) col;
        while (s.length() < col) {
            s += s;
        }
        s = s.substring(0, col);
        Rectangle2D retStr = fm.getStringBounds(s, null);
        double larghezzaMaxReal = retStr.getWidth() / nCol;
        int altezzaMax = fm.getMaxAscent() + fm.getMaxDescent();

        double xScale = (double) pixelcol / larghezzaMaxReal;
        // yScaleM shrinks the height target below the full row. With 0.8, a 16-pixel row and a
        // 20-pixel ascent+descent gives 16/20*0.8 = 0.64.
        double yScale = ((double) pixelrow / (double) altezzaMax) * yScaleM;
        xScale *= xScaleMultiplier;
        yScale *= yScaleMultiplier;
        boolean ripeti;
        int count = 0;

        //Riduce progressivamente la scala finché il testo sta nella cella, al massimo 100 tentativi
        while (true) {
            AffineTransform at = new AffineTransform();
            at.setToScale(xScale, yScale);
            font = font.deriveFont(type, at);
            fm = this.getFontMetrics(font);
            larghezzaMaxReal = fm.getStringBounds(s, null).getWidth() / nCol;
            double altezzaMaxReal = fm.getStringBounds(s, null).getHeight();
            ripeti = false;
            if (larghezzaMaxReal > pixelcol) {
                // The step grows with count: 0 on the first pass, then 0.001, 0.002 and so on, so
                // after n passes the scale has dropped by 0.001*n*(n-1)/2. The first pass only
                // measures and never shrinks.
                xScale -= (0.001 * count);
                ripeti = true;
            }
            if (altezzaMaxReal > pixelrow) {
                yScale -= (0.001 * count);
                ripeti = true;
            }
            // Stops after 101 passes even if the text still overflows the cell, so the returned
            // font is not guaranteed to fit.
            if (count++ == 100) {
                ripeti = false;
            }
            if (!ripeti) {
                break;
            }
        }
        return font;
    }

}
