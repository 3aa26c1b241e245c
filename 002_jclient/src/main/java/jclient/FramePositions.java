/*
 * Remembers the on-screen bounds of secondary windows, keyed by a program name and a window name
 * joined with an underscore. The map is filled lazily from jposition.cfg on the first call to
 * getPosition, updatePosition or save. save writes the whole map back as key=x|y|width|height
 * lines. Both file accesses run only while holding the lock that FileUtility.lockFile returns for
 * connection.txt in the same directory; without that lock, load reads nothing and save writes
 * nothing.
 */
package jclient;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
 * Classe che permette di memorizzare la posizione degli infoMsgFrame a seconda
 * dell'id.
 */
public class FramePositions {

    /**
     * Keys are programma + "_" + nome, e.g. "ordini_info" for programma "ordini" and nome "info";
     * values are the last bounds recorded for that window.
     */
    private HashMap<String, Rectangle> table;
    /**
     * Set once a load has been attempted, whether or not it succeeded, so the file is read at most
     * once per instance.
     */
    private boolean init = false;

    public FramePositions() {
        table = new HashMap<String, Rectangle>(10);
        init = false;
    }

    /**
     * restituisce la posizione corrente del pannello
     *
     * @param programma
     * @param nome
     * @return rectangle
     */
    public Rectangle getPosition(String programma, String nome) {
        if (!init) {
            load();
        }
        // Returns null when no bounds were ever stored for this pair, for instance on first run or
        // when jposition.cfg is missing.
        return table.get(programma + "_" + nome);
    }

    /**
     * aggiorna la posizione del pannello
     *
     * @param programma
     * @param nome
     * @param jFrame
     */
    public void updatePosition(String programma, String nome, Window jFrame) {
        if (!init) {
            load();
        }
        // The bounds are captured at this moment; later moves of the window are recorded only if
        // this is called again before save.
        Rectangle r = jFrame.getBounds();
        table.put(programma + "_" + nome, r);
    }

    /**
     * Carica la tabella delle posizioni dei pannelli secondari
     */
    @SuppressWarnings("UseSpecificCatch")
    private void load() {
        // Raised before any point that can fail, so a missing file or lock does not make every
        // later get or update retry the read.
        init = true;   // va fatto in ogni caso, anche se in errore

        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if (!dir.exists() || !dir.isDirectory()) {
            // Se la directory non esiste uso semplicemente la root dell'utente
            dir.mkdirs();
            // When the default directory is missing it is created, but this read then uses the
            // user's home directory, while save keeps the default directory.
            dirName = System.getProperty("user.home");
        }

        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, "connection.txt");
        if (lockFileSemaforo != null) {
            try {
                File f = new File(dirName, "jposition.cfg");
                BufferedReader fileIn = new BufferedReader(new FileReader(f));

                String strLine = null;
                do {
                    strLine = fileIn.readLine();
                    if (strLine != null) {
                        // Both '=' and '|' act as separators, so "ordini_info=10|20|300|200"
                        // yields the key and four integers; a line with fewer tokens or a
                        // non-numeric value throws here and only that line is skipped.
                        try {
                            StringTokenizer st = new StringTokenizer(strLine, "=|");
                            String nome = st.nextToken();
                            int x = Integer.parseInt(st.nextToken());
                            int y = Integer.parseInt(st.nextToken());
                            int width = Integer.parseInt(st.nextToken());
                            int height = Integer.parseInt(st.nextToken());
                            table.put(nome, new Rectangle(x, y, width, height));
                        } catch (Exception e) {
                        }
                    }
                } while (strLine != null);

                fileIn.close();
            } catch (IOException e) {
            } finally {
                try {
                    // The lock is released whether reading succeeded or not; an IOException from
                    // opening the file, such as a missing jposition.cfg, is swallowed and leaves
                    // the map as it was.
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Salva la tabella delle posizioni dei pannelli secondari
     */
    @SuppressWarnings("UseSpecificCatch")
    public void save() {
        // Loading first puts the entries from the file into the map, since the writer below
        // replaces the file with only what the map holds.
        if (!init) {
            load();
        }

        String dirName = SharedObjects.getDefaultDirectory();
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileLock lockFileSemaforo = FileUtility.lockFile(dirName, "connection.txt");
        if (lockFileSemaforo != null) {
            try {
                File f = new File(dirName, "jposition.cfg");
                // FileWriter truncates jposition.cfg, and each entry is printed in the same form
                // that load parses.
                PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);

                Set<String> set = table.keySet();
                Iterator<String> iter = set.iterator();
                while (iter.hasNext()) {
                    String name = iter.next();
                    Rectangle r = table.get(name);
                    fileOut.println(name + "=" + r.x + "|" + r.y + "|" + r.width + "|" + r.height);
                }
                fileOut.close();
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                // A write failure is logged and also shown to the user in a modal error box.
                JOptionPane.showMessageDialog(null,
                        "Impossibile salvare le posizioni correnti dei pannelli aggiuntivi\n"
                        + e.getMessage(),
                        "Errore",
                        JOptionPane.ERROR_MESSAGE);
            } finally {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, ex);
                }
            }
        }
    }

}
