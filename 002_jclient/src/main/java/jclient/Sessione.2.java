package jclient;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import jclient.buttonPanel.ButtonPanelFrame;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.buttonPanel.ButtonPanelMascheraInside;
import jclient.buttonPanel.ButtonPanelMenu;
import jclient.buttonPanel.ButtonPanelSplit;
import jclient.buttonPanel.ButtonPanelSplitNested;
import jclient.download.BitmapDownloader;
import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.download.DownloaderListener;
import jclient.download.FileDownloader;
import jclient.help.HelpHTMLWorker;
import jclient.upload.FileUploader;
import jclient.upload.HTTPVisualizzaEFattura;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public final class Sessione extends JLayeredPane implements Runnable, KeyListener, DownloaderListener {

    private SelectionMouseListener selectionMouseListener = null;
    private SplittablePanel splittablePanel;
    private static boolean previewMessage = false;
    private ArrayList<Maschera> maschere = null;
    private TastiAttiviAxis tastiAttivi = null;
    /* La maschera su cui e' attiva la richiesta di input */
    private Maschera mascheraInInput = null;
    private PrinterSet printerSet = null;
    private TrascodificaColore trascodificaColore;
    private boolean swLogProgramma = false;
    private int processIdStartLog = -1;
    private PrintWriter fileProgrammaLog = null;
    private HashMap<Integer, ArrayList<ButtonPanelInterface>> pidButtonPanel = new HashMap<Integer, ArrayList<ButtonPanelInterface>>(10);
    private boolean isValidEnvironment = false;
    private SharedObjects context;
    private boolean frameVisibile = false;
    private boolean verificaAbilitazionePrecedente = true;
    private boolean verificaAbilitazioneFiltro = true;
    private String textToClipBoard = null;

    /** Elabora un comando ricevuto dal server, con gli argomenti separati da tabulazione.
     */
    private void elaboraComando1(String stringaComando) {

        StringTokenizer st = new StringTokenizer(stringaComando, "\t");
        String comando = st.nextToken();
        /************************************************
         * Rende visibile l'applet e l'interfaccia
         * al primo comando diverso da lg/ip
         ************************************************/
        if (!frameVisibile
                && !comando.equalsIgnoreCase("lg")
                && !comando.equalsIgnoreCase("ip")) {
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

            if (st.hasMoreTokens()) {
                nome = st.nextToken();
                if (st.hasMoreTokens()) {
                    attributi = st.nextToken();
                }
            }

            int numeroRigheForzato = 0;
            if (st.hasMoreElements()) {
                numeroRigheForzato = Integer.parseInt(st.nextToken());
            }

            int numeroColonneForzato = 0;
            if (st.hasMoreElements()) {
                numeroColonneForzato = Integer.parseInt(st.nextToken());
            }

            Maschera mas = new Maschera(context, nome, processId, numeroMaschera, posc, posr, maxc, maxr, numeroRigheForzato, numeroColonneForzato, scroll, tastiAttivi, attributi, selectionMouseListener);


            maschere.add(mas);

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

            st.nextToken();

            String txt = st.nextToken();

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

            if (red >= 0 && green >= 0 && blue >= 0) {
                colorRGB = trascodificaColore.getRealColor(red, green, blue);
                if (colorRGB == null) {
                    colorRGB = new Color(red, green, blue);
                }
            }

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nomeCampo);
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

            int numArgs = Integer.parseInt(st.nextToken());
            String cmd = "";
            if (numArgs > 0 && st.hasMoreTokens()) {
                cmd = st.nextToken();
            }

            /****************************************
             * PREVIEW_MESSAGES
             ****************************************/
            if (cmd.equals("PREVIEW_MESSAGES_ON")) {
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

                JCall jcall = new JCall(context, number, ditta, persona);
                jcall.call();
            }

            /****************************************
             * EMAIL_1 - Aggiunge l'indirizzo alla
             * finestra della mail
             ****************************************/
            if (cmd.startsWith("EMAIL_1_")) {
                String email = cmd.substring("EMAIL_1_".length());

                appendAddressFrameMail(email);

            }

            /****************************************
             * BLASCIIFULL - DISATTIVA O ATTIVA
             ****************************************/
            if (cmd.startsWith("BLASCIIFULL=")) {
                String attiva = cmd.substring("BLASCIIFULL=".length());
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
                context.getClientParameter().setLocalPhoneEnabled(true);
            }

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
            boolean persistente = false;
            try {
                if (Integer.parseInt(st.nextToken()) == 1) {
                    persistente = true;
                }
            } catch (NumberFormatException x) {
            }

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    Color colorRGB = null;
                    if (red >= 0 && green >= 0 && blue >= 0) {
                        colorRGB = trascodificaColore.getRealColor(red, green, blue);
                        if (colorRGB == null) {
                            colorRGB = new Color(red, green, blue);
                        }
                    }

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
            String attributi = st.nextToken("\n");

            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {
                /****************************************************
                 * Un campo con piu' occorrenze viene scomposto
                 * in un campo per ogni occorrenza, con nome
                 * "nome.indice" su righe consecutive
                 ****************************************************/
                if (occurs > 1) {
                    for (int i = 0; i < occurs; i++) {
                        String nomei = nome + "." + i;
                        mas.addField(posc, posr + i, nomei, tipo, formato, attributi, false);
                    }
                } else {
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

            boolean alto = false;
            if (scroll > 0) {
                alto = true;
            } else {
                scroll = 0 - scroll;
            }

            for (int volte = 0; volte < scroll; volte++) {

                if (alto) {
                    for (int i = 1; i < occurs; i++) {
                        MasInputField campod = mas.findField(nome + "." + (i - 1));
                        MasInputField campos = mas.findField(nome + "." + i);
                        if (campod != null && campos != null) {
                            campod.putStr(campos.getStr());
                            campod.setForegroundForzato(campos.getForegroundForzato());
                            campod.setForegroundColorList(campos.getForegroundColorList());
                        }
                    }
                    MasInputField campod = mas.findField(nome + "." + (occurs - 1));
                    campod.setForegroundForzato(null);
                } else {
                    for (int i = occurs - 2; i >= 0; i--) {
                        MasInputField campod = mas.findField(nome + "." + (i + 1));
                        MasInputField campos = mas.findField(nome + "." + i);
                        if (campod != null && campos != null) {
                            campod.putStr(campos.getStr());
                            campod.setForegroundForzato(campos.getForegroundForzato());
                            campod.setForegroundColorList(campos.getForegroundColorList());
                        }
                    }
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

            Maschera mas = getMaschera(processId, numeroMaschera);

            /**************************************************
             * Toglie la scritta centrale (sfondo con BiElle)
             * dalla visualizzazione con LOOK AJ6.
             **************************************************/
            if (Look.AJ6) {
                if (posr == 0 && stringa.equals("[ BiElle ]")) {
                    return;
                }
            }

            if (mas != null) {
                if (mas.isMascheraMenuAJ6() && ClientParameter.getTipoVisualizzazioneMenuDaFile() == 1) {
                    posc++;
                }

                String extraCharMenu = "";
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

            refreshMaschera(processId, numeroMaschera, false, false);

            Maschera mas = getMaschera(processId, numeroMaschera);

            if (mas != null && mas.isAj6IsMenuCenterWindows()) {
                context.getClientApplet().showSlidingPanels(false);
            } else {
                context.getClientApplet().hideSlidingPanels(false);
            }
            if (mas != null && mas.getNome() != null && (mascheraInInput != mas || splittablePanel.isForzaVisualizzaPannelliMaschera())) {
                splittablePanel.setForzaVisualizzaPannelliMaschera(false);
                splittablePanel.visualizzaPannelliBottoniMaschera(mas);
            }
            if (mas == null) {
                Programma p = context.getProgrammaAttivo();
                JOptionPane.showMessageDialog(this, "\nProgramma: " + p.getName() + "    Release: " + p.getRelease() + "  del: " + p.getDataRelease() + "\n\nRichiesta di getchar su maschera inesistente (mas=" + numeroMaschera + ").\n", "Errore interno al programma", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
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
                synchronized (this) {

                    char[][] matrice = toCharMatrix(true);

                    int last_row = 0;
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
                        s1 = s1.replaceAll("\\s+$", "");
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

            if (Constants.getCurrentOS() == 0) {
                PrintService vett[] = PrintServiceLookup.lookupPrintServices(null, null);
                for (int i = 0; i < vett.length; i++) {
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

            setCampoInInput(null);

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
            int posizioneInput = 0;

            int processId = Integer.parseInt(st.nextToken());
            checkOldPid(processId);
            int numeroMaschera = Integer.parseInt(st.nextToken());
            String nome = st.nextToken();

            if (st.hasMoreTokens()) {
                posizioneInput = Integer.parseInt(st.nextToken());
            }

            refreshMaschera(processId, numeroMaschera, false, false);

            Maschera mas = getMaschera(processId, numeroMaschera);
            context.getClientApplet().hideSlidingPanels(false);

            if (mas != null) {
                if (mas.getNome() != null && (mascheraInInput != mas || splittablePanel.isForzaVisualizzaPannelliMaschera())) {
                    splittablePanel.setForzaVisualizzaPannelliMaschera(false);
                    splittablePanel.visualizzaPannelliBottoniMaschera(mas);
                }

                MasInputField campo = mas.findField(nome);
                if (campo != null) {
                    setCampoInInput(campo);

                    /*******************************************************************
                     * Memorizza la maschera che attiva la richiesta di input
                     *******************************************************************/
                    setMascheraInInput(mas);

                    campo.eseguiInput(posizioneInput);
                    return;
                }
            }

            MasInputField campo = new MasField(context, mas, 0, 0, nome, 3, "X", "", tastiAttivi);
            setCampoInInput(campo);
            Comando cmd = new Comando(context, "In", "", null);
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
            if (forzato == 1) {
                swForzato = true;
            }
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

            ToolTipManager.sharedInstance().mouseExited(new MouseEvent(this, 0, 0, 0, 0, 0, 0, true));

            int processId = Integer.parseInt(st.nextToken());

            checkOldPid(processId);

            Programma p = context.getProgrammaAttivo();

            /**************************************************
             * Il garbage collector viene chiamato solo se
             * il programma ha creato oggetti
             **************************************************/
            boolean swRunGC = false;
            if (p.isOggettiCreati()) {
                swRunGC = true;
            }

            /**************************************************
             * Controlla se deve far terminare il log sul
             * programma
             **************************************************/
            if (p.getProcessId() == processIdStartLog) {
                swLogProgramma = false;
                processIdStartLog = -1;
                if (fileProgrammaLog != null) {
                    fileProgrammaLog.close();
                }
                fileProgrammaLog = null;
            }

            Stack<Programma> pilaProgrammi = context.getPilaProgrammi();

            if (!pilaProgrammi.empty() && (p != null) && p.getProcessId() == processId) {
                /****************************************
                 * elimino il programma attivo
                 ****************************************/
                pilaProgrammi.pop();
            }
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
                if (p != null && p.isMenu()) {
                    for (Maschera m : maschere) {
                        m.setVisible(true);
                    }
                    context.getClientApplet().scopriPannelliScorrevoli();
                    context.getClientApplet().chiudiPannelliScorrevoliAJ6RitornoMenu();
                }
            }

            context.getClientApplet().aggiornaStatusBarView();

            visuaRagioneSocialeDitta();

            if (swRunGC) {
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
                context.getSplittablePanel().setSplitAlwaysOn(true);
            }
            context.getClientApplet().hideDescrizioneBottoneIcone();

            String name = st.nextToken();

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
                if (p.isMenu() && !swMenu) {
                    context.getClientApplet().nascondiPannelliScorrevoli();
                }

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
                    context.getClientApplet().aggiornaBarraPulsanti();
                }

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
                pilaProgrammi.push(prog);

                /****************************************************
                 * Bisogna sapere se inizia LOG di questo programma
                 ****************************************************/
                if (context.getClientParameter().isLogProgrammaAbilitato()
                        && processIdStartLog == -1
                        && name.equals(context.getClientParameter().getNomeProgrammaLog())) {
                    swLogProgramma = true;
                    processIdStartLog = processId;

                    String dirName = SharedObjects.getDefaultDirectory();

                    File dir = new File(dirName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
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
                        fileProgrammaLog = new PrintWriter(new FileWriter(f), true);

                        fileProgrammaLog.println("=========================================================");
                        fileProgrammaLog.println("server=" + context.getClientParameter().getServerColloquio());
                        fileProgrammaLog.println("ambiente=" + context.getClientParameter().getAmbiente());
                        fileProgrammaLog.println("=========================================================");

                    } catch (IOException e) {
                        MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                        JOptionPane.showMessageDialog(this, "Impossibile creare il file di log in " + dirName + " \n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    }

                }
            }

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
                        if (!(o instanceof MasInputField)) {
                            continue;
                        }
                        MasInputField campo = (MasInputField) o;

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

            isValidEnvironment = true;

            String info = st.nextToken();

            if (info.equalsIgnoreCase("lc")) {
                String myLicenzaAxis = "";
                if (st.hasMoreTokens()) {
                    myLicenzaAxis = st.nextToken();
                }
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
                    visuaRagioneSocialeDitta();
                    context.getClientApplet().aggiornaStatusBarView();
                }
            }
            if (info.equalsIgnoreCase("dn")) {
                int myNumeroDitta = 0;
                try {
                    if (st.hasMoreTokens()) {
                        String s = st.nextToken();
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
            boolean proporzioniFisse = false;
            if (st.hasMoreTokens()) {
                int fix = Integer.parseInt(st.nextToken());
                if (fix == 1) {
                    proporzioniFisse = true;
                }
            }
            Maschera mas = getMaschera(processId, numeroMaschera);
            if (mas != null) {

                int width = endCol - startCol;
                int heigth = endRow - startRow;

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

            boolean swDelete;
            if (strServerDelete == 1) {
                swDelete = true;
            } else {
                swDelete = false;
            }

            if (strConf != null) {
                try {
                    numConferma = Integer.parseInt(strConf);
                } catch (NumberFormatException e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                }
            }
            if (pathDestinazione != null && pathDestinazione.equals("*")) {
                pathDestinazione = null;
            }
            if (nomeDestinazione != null && nomeDestinazione.equals("*")) {
                nomeDestinazione = null;
            }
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
                fileDownloader.setDeleteOnExit(true);
                fileDownloader.setNumeroTentativo(numConferma);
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
            Integer.parseInt(strNumArg);

            String nomeFile = st.nextToken();
            String nomeMaschera = st.nextToken();
            String nomeCampo = st.nextToken();
            String strCompleto = st.nextToken();
            int completo = Integer.parseInt(strCompleto);

            HelpHTMLWorker hd;
            hd = new HelpHTMLWorker(context, nomeFile, this, nomeMaschera, nomeCampo, completo);
            hd.execute();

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

            FileUploader fileUploader = new FileUploader(context, path, name, ext, forzato);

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
            if (numArgs > 2) {
                if (Integer.parseInt(st.nextToken()) == 1) {
                    deleteDir = true;
                }
            }

            if (directoryClient.equals("*")) {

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
            String url = null;
            if (st.hasMoreTokens()) {
                url = st.nextToken();
                if (url.equals("*")) {
                    url = null;
                }
            }
            FileUploader fu = new FileUploader(context, path, name, url, forzato, true);
            fu.uploadFromURL();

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

            if (st.hasMoreTokens()) {
                st.nextToken();
            }

            long size = 0;
            if (st.hasMoreTokens()) {
                size = Long.parseLong(st.nextToken());
            }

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
                titolo = st.nextToken().substring(1);
            }
            char tipo = 'f';
            if (numArgs > 2 && st.hasMoreTokens()) {
                tipo = st.nextToken().charAt(0);
            }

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
                    titolo = "Menu";
                }
                ButtonPanelInterface bpi = new ButtonPanelMenu(context, nome, titolo, processId);
                this.addButtonPanel(bpi);
            } else if (tipo == 's') {
                ButtonPanelInterface bpi = new ButtonPanelSplit(context, nome, titolo, processId);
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
            char tipo = 't';
            if (numArgs > 2 && st.hasMoreTokens()) {
                tipo = st.nextToken().charAt(0);
            }

            boolean startOpen = false;
            if (numArgs > 3 && st.hasMoreTokens()) {
                if (Integer.parseInt(st.nextToken()) == 0) {
                    startOpen = false;
                } else {
                    startOpen = true;
                }
            }


            boolean closeClick = false;
            if (numArgs > 4 && st.hasMoreTokens()) {
                if (Integer.parseInt(st.nextToken()) == 0) {
                    closeClick = false;
                } else {
                    closeClick = true;
                }
            }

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
            desButton = convertStringForPannelliAggiuntivi(desButton);

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);
            if (bpi == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo " + nomePannello, "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }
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

            String codeButton = "";
            if (numArgs > 1 && st.hasMoreTokens()) {
                codeButton = st.nextToken();
            }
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

            st.nextToken(); // Si deve buttare

            String nomePanmas = st.nextToken();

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
                numMas = 9999 + getButtonPanmasNumber();
                mas = new Maschera(context, "fake", processId, numMas, startCol, startRow, (endCol - startCol), (endRow - startRow), 0, 0, 1, tastiAttivi, "W_AOT", selectionMouseListener);
                maschere.add(mas);
                refreshMaschera(processId, numMas, false, true);
            } else {
                mas = getMaschera(processId, numMas);
            }

            endRow = endRow - mas.getPosRow();
            startRow = startRow - mas.getPosRow();
            endCol = endCol - mas.getPosCol();
            startCol = startCol - mas.getPosCol();

            ButtonPanelMaschera bpm = new ButtonPanelMaschera(context, mas, nomePanmas, processId, startRow, startCol, endRow, endCol);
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

            ButtonPanelMaschera bpm = getButtonPanmas(processId, nomePanmas);

            ButtonPanelInterface bpi = getButtonPanel(processId, nomePannello);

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

            int levelFreeze = 1;
            if (numArgs > 0) {
                levelFreeze = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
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

            int levelFreezeNotVisible = 1;
            if (numArgs > 0) {
                levelFreezeNotVisible = Integer.parseInt(st.nextToken());
            }

            ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(processId);

            if (elencoPannelli != null) {

                for (int i = 0; i < elencoPannelli.size(); i++) {
                    ButtonPanelInterface bpi = elencoPannelli.get(i);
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
            if (red != -1 && green != -1 && blue != -1) {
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

            int numeroMaschera = -1;
            if (numArgs > 1 && st.hasMoreTokens()) {
                numeroMaschera = Integer.parseInt(st.nextToken());
            }
            Maschera m = getMaschera(processId, numeroMaschera);
            if (m == null) {
                JOptionPane.showMessageDialog(this, "Impossibile trovare la maschera numero " + numeroMaschera + " da associare al pannello di bottoni aggiuntivo.", "Errore", JOptionPane.ERROR_MESSAGE);
                return;
            }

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

            final StringTokenizer st1 = st;

            final Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    boolean showFrameInterfaccia = false;
                    if (context.getFrameInterfaccia() != null && context.getFrameInterfaccia().isVisible()) {
                        try {
                            SwingUtilities.invokeAndWait(new Runnable() {

                                @Override
                                public void run() {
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
                            obj.wait();
                        } catch (InterruptedException e) {
                            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                        }
                    }

                    String user = f.getUser();
                    String password = f.getPassword();
                    if (password.length() == 0) {
                        password = new String("       ");
                    }

                    
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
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
            final StringTokenizer st1 = st;

            final Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    int processId = Integer.parseInt(st1.nextToken());
                    checkOldPid(processId);
                    Integer.parseInt(st1.nextToken());
                    String user = st1.nextToken();
                    if (user.equals("*")) {
                        user = "";
                    }
                    boolean fixed = false;
                    if (Integer.parseInt(st1.nextToken()) == 1) {
                        fixed = true;
                    }

                    Object obj = new Object();

                    final AutenticationDialog ad = new AutenticationDialog(context, obj, user, fixed);
                    synchronized (obj) {
                        try {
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
            elem = elem.replace((char) 7, (char)10);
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
            if (numArgs > 1) {
                String mode = st1.nextToken();
                if (mode.equals("1")) {
                    repeat = true;
                }
            }

            final boolean ripeti = repeat;

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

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

            int indexsep = abspath.lastIndexOf("/");

            final String nomefile = abspath.substring(indexsep + 1);

            FileDownloader fileDownloader = new FileDownloader(context, abspath, FileUtility.getTmpDir(), nomefile, key);
            fileDownloader.setComando("*");
            fileDownloader.setDeleteOnServer(false);
            fileDownloader.setDeleteOnExit(true);
            fileDownloader.setNumeroTentativo(2);
            fileDownloader.addDownloaderListener(new DownloaderListener() {
                @Override
                public void onDownloadTerminated() {
                    File f = new File(FileUtility.getTmpDir() + nomefile);
                    f.deleteOnExit();
                    HTTPVisualizzaEFattura.start(context, FileUtility.getTmpDir() + nomefile);
                }
            });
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
            JBlockingMessage jbm=new JBlockingMessage(context,title,message,percent);
            jbm.show();
            context.getCommunicationSocket().sendString((char) 1 + "Mb|" + processId + "|DONE" + (char) 10);
            return;
        }


    }
    
}
