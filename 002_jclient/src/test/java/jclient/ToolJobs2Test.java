/*
 * Drives the menu items and keys of the main window, built once in avvia, and checks their effects
 * on the open masks, on the lines the client sends and on the settings reloaded by riletti. All
 * tests share the static context, param and inviati, and svuota empties inviati and the session's
 * queued commands before each test. A test that needs a mask first calls programma, which feeds
 * the session a small program and waits for its layout. Clicks and keys go through suEdt or apri,
 * and attendi polls for effects the event thread reaches later.
 */
package jclient;

import static jclient.ClientDiProva.apri;
import static jclient.ClientDiProva.bottone;
import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.componenti;
import static jclient.ClientDiProva.elabora;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.maschere;
import static jclient.ClientDiProva.suEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Local tools of the menus and keys, second half: fonts, themes, zoom, colour calibration,
 * appearance, toolbar, cipher, reset, help, maschera info, releases, debug window, print screen,
 * printer choice, break and menu path, each through the item or key as the window joins it. The
 * settings are read back as the next start reads them.
 */
class ToolJobs2Test {

    /**
     * Static, so one temporary directory serves the whole class; avvia hands it to casa before
     * anything else is built.
     */
    @TempDir
    static File tmp;

    static SharedObjects context;
    static ClientParameter param;
    /**
     * Only interruzioneSuUnaConnessioneASe accepts on this socket, after pointing the client at
     * its address and port.
     */
    static ServerSocket server;
    /**
     * Every line the recorded socket sends, in order; riceviComando reads its last entry, so a
     * reply is only asked for after the client has sent something.
     */
    static final List<String> inviati = new ArrayList<String>();
    /** The server's np to the printer dialog, which reads the socket itself: -2 (close) after OK. */
    static String np;

    /** The whole window (init, menus), without the session thread; the server is a local socket. */
    @BeforeAll
    static void avvia() throws Exception {
        casa(tmp);
        // Port 0 lets the system pick a free port, and the backlog of 1 is enough for the single
        // connection a test accepts.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // invokeAndWait builds the parameters, socket and window on the event thread and blocks
        // until they exist, so maschere below sees the session.
        SwingUtilities.invokeAndWait(() -> {
            context = new SharedObjects();
            param = new ClientParameter(context);
            param.setWebMessageEnabled(false);
            context.setClientParameter(param);
            context.setCommunicationSocket(new ClientDiProva.SocketRegistrato(param, inviati) {
                @Override
                public String riceviComando() {
                    // It answers with the orientation that the client sent, as a focus change may send INPUT_FIELD after a click.
                    String ultimo = inviati.get(inviati.size() - 1);
                    // Example: after the client sends a line containing "|O|", the "\tV\t" of np
                    // becomes "\tO\t"; after a line starting with "\001OK" the reply ends in "-2"
                    // instead of "0", which closes the printer dialog.
                    return "\001" + (ultimo.contains("|O|") ? np.replace("\tV\t", "\tO\t") : np) + (ultimo.startsWith("\001OK") ? "-2" : "0");
                }
            });
            finestraPrincipale(context, true);
        });
        maschere(context.getSessione());
        // The release the Help item "Release server" shows, checked as "Release: 03.16" in
        // helpInfoMascheraERelease.
        context.getCommunicationSocket().getCommunicationParameter().setReleaseServer("03.16");
    }

    @BeforeEach
    void svuota() throws Exception {
        inviati.clear();
        // The loop ends when removeFirstVettoreComandi returns null; leftovers would otherwise
        // count in percorsoMenuSoloDalMenu, which asserts that nothing is queued.
        while (context.getSessione().removeFirstVettoreComandi() != null) {
        }
    }

    /**
     * A program with the maschera CLIENTI: a label, two fields and a button, CODICE in input. A menu
     * program gets no label (its menu font file is not in the jar).
     */
    private static Maschera programma(int pid, int menu) throws Exception {
        // Program pid, name clienti, release 01.00 of 01/01/24 and the menu flag; Alt_R later
        // reports these as "Programma: clienti\nRelease: 01.00 del: 01/01/24".
        comando("ip\t" + pid + "\tclienti\t01.00\t01/01/24\t0\t" + menu);
        comando("nm\t" + pid + "\t1\t5\t3\t70\t16\t0\tCLIENTI");
        // The label at column 2, row 3 and the button at 40, 14 are what findFixed(2, 3) and
        // findButton(40, 14) look up in the tests.
        if (menu == 0) {
            comando("xa\t" + pid + "\t1\t2\t3\tCodice:");
            comando("ba\t" + pid + "\t1\t40\t14\tSalva\tSALVA");
        }
        comando("fa\t" + pid + "\t1\t20\t3\tCODICE\t1\t3\tXXXXXX\t");
        comando("fa\t" + pid + "\t1\t20\t5\tRAGSOC\t1\t3\tXXXXXXXXXX\t");
        comando("rf\t" + pid + "\t1");
        // Puts CODICE in input, which Info maschera reports as "Campo: CODICE" and the debug
        // window as "campoInInput = CODICE".
        comando("fi\t" + pid + "\t1\tCODICE");
        Maschera m = context.getSessione().getMaschera(pid, 1);
        // The result of attendi is not checked; it only gives the event thread up to 5 s to lay
        // the mask out.
        attendi(() -> m.getPixelRow() != 0); // laid out by the shown window
        // An empty task through suEdt is reached only after the events already queued on the event
        // thread, so clicks that follow act on a settled window.
        suEdt(() -> {
        });
        // Drops the lines the setup sent, so each test's assertion on inviati sees only those of
        // its own action.
        inviati.clear();
        return m;
    }

    /** The settings as the next start reads them. */
    private static ClientParameter riletti() {
        // Saving first and loading into a fresh ClientParameter on a new SharedObjects makes the
        // assertions check what was stored, not the values held in memory.
        param.saveParameters();
        ClientParameter letti = new ClientParameter(new SharedObjects());
        letti.load();
        letti.loadCommon();
        return letti;
    }

    @Test
    void fontSceltiDalMenuVannoSuEtichetteECampi() throws Exception {
        Maschera m = programma(40, 0);
        param.setTryAllFonts(true);
        suEdt(voce("Impostazioni", "Programmi", "Font", "Font Etichette", "Ricerca font...")::doClick);
        // The font search fills the menus later, so the items are looked up only once SansSerif
        // has appeared under Font Campi.
        attendi(() -> voce("Impostazioni", "Programmi", "Font", "Font Campi", "SansSerif") != null);
        suEdt(voce("Impostazioni", "Programmi", "Font", "Font Etichette", "Serif")::doClick);
        suEdt(voce("Impostazioni", "Programmi", "Font", "Font Campi", "SansSerif")::doClick);
        // The fixed text at 2, 3 is the "Codice:" label of programma, so the label font is checked
        // on a label and the field font on RAGSOC.
        assertEquals("Serif", m.findFixed(2, 3).getFont().getName());
        assertEquals("SansSerif", ((Component) m.findField("RAGSOC")).getFont().getName());
        assertEquals("Serif", riletti().getLabelFontName());
        assertEquals("SansSerif", riletti().getFieldFontName());
    }

    @Test
    void temaApplicatoAOgniMaschera() throws Exception {
        Maschera prima = programma(41, 0);
        Maschera seconda = programma(42, 0);
        suEdt(voce("Impostazioni", "Generali", "Colore", "Verde")::doClick);
        Color verde = param.getTemaCorrente().getColoreSfondoJButtonHTML();
        assertEquals("Verde", param.getTemaCorrente().getName());
        // Both masks are checked, so the theme must reach every open mask and not only the current
        // one.
        assertEquals(verde, prima.findButton(40, 14).getBackground());
        assertEquals(verde, seconda.findButton(40, 14).getBackground());
        assertEquals("Verde", riletti().getTemaCorrente().getName());
    }

    @Test
    void zoomECifraturaAlProssimoAvvio() throws Exception {
        // The zoom item opens a dialog, closed at once here; the stored zoom is read back through
        // the static loadZoom rather than riletti.
        suEdt(apri(null, voce("Impostazioni", "Generali", "Zoom", "2.0")::doClick)::dispose);
        JMenuItem cifrata = voce("Impostazioni", "Generali", "Comunicazione cifrata");
        // The click toggles the item, so the expected value is the opposite of its state now,
        // whatever earlier runs left stored.
        boolean richiesta = !cifrata.isSelected();
        suEdt(apri(null, cifrata::doClick)::dispose);
        assertEquals(richiesta, riletti().isPreferredCipherModality());
        assertEquals(2.0, ClientParameter.loadZoom());
    }

    /** The chosen colour stands for red in the fields the server colours, also after a restart. */
    @Test
    void calibrazioneDelRosso() throws Exception {
        Maschera m = programma(43, 0);
        JDialog d = apri("Calibrazione Colori", voce("Impostazioni", "Programmi", "Calibrazione colori...")::doClick);
        JDialog scelta = apri("Scegliere un colore", bottone(d, "ROSSO")::doClick);
        Color nuovo = new Color(200, 0, 60);
        suEdt(() -> componenti(scelta, JColorChooser.class).get(0).setColor(nuovo));
        suEdt(scelta.getRootPane().getDefaultButton()::doClick);
        suEdt(bottone(d, "Ok")::doClick);
        // The server colours RAGSOC pure red (255, 0, 0); after calibration the field must show
        // the colour chosen for ROSSO instead.
        comando("cf\t43\t1\tRAGSOC\t255\t0\t0");
        assertEquals(nuovo, ((Component) m.findField("RAGSOC")).getForeground());
        assertEquals(nuovo, new TrascodificaColore(context).getRealColor("ROSSO"));
    }

    @Test
    void righeLetturaEOpacita() throws Exception {
        // The old value is kept only to check that the click changed it, so the test holds from
        // either starting state.
        boolean righe = Look.righeMascheraletturaFacilitataCampi;
        suEdt(voce("Impostazioni", "Programmi", "Righe lettura", "Righe lettura maschera")::doClick);
        assertNotEquals(righe, Look.righeMascheraletturaFacilitataCampi);
        JDialog d = apri(null, voce("Impostazioni", "Programmi", "Righe lettura", "Opacit\u00e0 colore righe lettura maschera...")::doClick);
        JTextField valore = componenti(d, JTextField.class).get(0);
        suEdt(() -> valore.setText("128"));
        suEdt(componenti(d, JButton.class).get(0)::doClick); // OK
        // The opacity is set once the dialog's OK has been handled, so it is polled rather than
        // read at once.
        assertTrue(attendi(() -> param.getOpacitaRigheLetturaFacilitata() == 128));
        assertEquals(128, riletti().getOpacitaRigheLetturaFacilitata());
    }

    @Test
    void barraConBottoniETastiFunzione() throws Exception {
        suEdt(voce("Impostazioni", "Programmi", "Barra dei pulsanti", "Bottoni e tasti funzione")::doClick);
        assertEquals(Constants.BARRA_BOTTONI_E_FUN, param.getTipoBarra());
        // Reflection on private fields shows that the applet and the top bar hold the very same
        // toolbar object.
        assertSame(campo(ClientApplet.class, context.getClientApplet(), "barraPulsantiEFun"),
                campo(TopBarAJ6.class, context.getClientApplet().getTopBarAJ6(), "jToolBar"));
        assertEquals(Constants.BARRA_BOTTONI_E_FUN, riletti().getTipoBarra());
    }

    @Test
    void resetImpostazioniAllUscita() throws Exception {
        // A zoom other than 1.0, so that the reset back to 1.0 is visible in the reloaded
        // settings.
        param.setZoomCorrente(3.0);
        suEdt(apri(null, voce("Impostazioni", "Reset impostazioni")::doClick)::dispose);
        try {
            ClientParameter letti = riletti();
            assertEquals(1.0, ClientParameter.loadZoom());
            assertEquals("Executive", letti.getTemaCorrente().getName());
        } finally {
            // In finally, so the reset flag is cleared even when an assertion fails and does not
            // carry into the saves of later tests.
            param.setResetParametri(false);
        }
    }

    @Test
    void helpInfoMascheraERelease() throws Exception {
        programma(44, 0);
        // The message names the mask and the field in input that programma set up.
        assertEquals("Maschera: CLIENTI\nCampo: CODICE", messaggio(voce("Help", "Info maschera")::doClick));
        suEdt(voce("Help", "Help contestuale")::doClick);
        assertEquals(Arrays.asList("\001Fk.^Z|44|-1|| \n"), inviati);
        // The key goes through messaggio, which waits for the dialog Alt_R opens, reads its text
        // and closes it.
        assertTrue(messaggio(() -> tasto("Alt_R")).startsWith("Programma: clienti\nRelease: 01.00 del: 01/01/24"));
        assertEquals("Release Server: 03.16", messaggio(voce("Help", "Release server")::doClick));
    }

    /** The internal state goes to the debug window; Sblocca asks the server for the input again. */
    @Test
    void statoInternoESblocca() throws Exception {
        programma(45, 0);
        suEdt(voce("Help", "Visualizza stato interno")::doClick);
        // The debug window opens later on the event thread; it is found among all windows by type
        // once it shows.
        attendi(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FrameDebug && w.isShowing()));
        Window debug = Arrays.stream(Window.getWindows()).filter(w -> w instanceof FrameDebug && w.isShowing()).findFirst().get();
        assertTrue(componenti(debug, JTextComponent.class).stream().anyMatch(t -> t.getText().contains("campoInInput = CODICE")));
        JDialog conferma = apri(null, bottone(debug, "Sblocca")::doClick);
        // The first button of the confirmation is taken as Yes.
        suEdt(componenti(conferma, JButton.class).get(0)::doClick); // Yes
        attendi(() -> !inviati.isEmpty());
        assertEquals(Arrays.asList("\001Rs|45\n"), inviati);
        suEdt(() -> {
            debug.dispose();
            // Also clears the session's reference, so a later test opening the debug window does
            // not reach the disposed one.
            context.getSessione().setFrameDebug(null);
        });
    }

    /** Ctrl+P asks the server, which then reads the screen with ps; a second Ctrl+P at once is refused. */
    @Test
    void stampaSchermo() throws Exception {
        programma(46, 0);
        suEdt(() -> tasto("Control_P"));
        // The fi in between puts CODICE back in input, yet the second Ctrl+P sends nothing, as the
        // single line expected in inviati shows.
        comando("fi\t46\t1\tCODICE");
        suEdt(() -> tasto("Control_P"));
        assertEquals(Arrays.asList("\001Fk.^P|46|-1|| \n"), inviati);
    }

    @Test
    void sceltaStampanteEOrientamento() throws Exception {
        programma(47, 0);
        // Registers buttonprinter.txt with no server information, as the note says.
        context.getInfoDownloadedFiles().addServerInfo("buttonprinter.txt", null); // not on the server
        comando("pi\t47");
        comando("pl\t47\t1\tLaser ufficio");
        comando("pl\t47\t2\tAghi magazzino");
        comando("pe\t47");
        // Set before the reader thread starts, because riceviComando builds its replies from np.
        np = "np\t47\t2\t1\t10\t1\t66\t1\t6\t1\t1\t1\t0\t1\tV\t1\t0\t1\t";
        // np runs on the session's reader thread, which waits for the dialog.
        JDialog d = apri("Stampa", () -> new Thread(() -> elabora(context.getSessione(), np + "0")).start());
        // Choosing Orizzontale makes the client's OK line carry O, and riceviComando turns the V
        // of np into O to match.
        suEdt(bottone(d, "Orizzontale")::doClick);
        suEdt(bottone(d, "Stampa")::doClick);
        // Copies, lines, orientation and the rest come back in the OK line; the third argument
        // prints all sent lines on failure.
        assertEquals("\001OK|2|10|66|6|1|0|O|0\n", inviati.get(inviati.size() - 1), inviati.toString());
        // The reply to the OK ends in -2, so the dialog must have closed itself.
        assertFalse(d.isShowing());
    }

    @Test
    void interruzioneSuUnaConnessioneASe() throws Exception {
        // The same -s and -p arguments main reads, so the break goes to this test's loopback
        // socket.
        ClientApplet.valutaParametriMain(new String[] { "-s", server.getInetAddress().getHostAddress(), "-p", "" + server.getLocalPort() }, param);
        comando("ip\t48\tclienti\t01.00\t01/01/24\t0\t0");
        suEdt(() -> tasto("Control_D"));
        // accept blocks until the client opens its connection for the break.
        try (Socket s = server.accept()) {
            assertEquals("# SIGINT 48", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
        }
    }

    /** Only a menu program asks for its menu path. */
    @Test
    void percorsoMenuSoloDalMenu() throws Exception {
        programma(49, 0);
        suEdt(() -> tasto("Control_T"));
        // The sum is zero only if Ctrl+T neither queued a command nor sent a line for a program
        // with menu 0.
        assertEquals(0, context.getSessione().getVettoreComandiSize() + inviati.size());
        programma(50, 1);
        suEdt(() -> tasto("Control_T"));
        assertEquals(Arrays.asList("\001Fk.^T|50|-1|| \n"), inviati);
    }

    // ------------------------------------------------------------------ helpers

    /** Waits up to 5 s for the condition, which the event thread may still be working towards. */
    private static boolean attendi(java.util.function.BooleanSupplier condizione) throws Exception {
        // 50 rounds of 100 ms make the 5 s; the last check's result is returned so callers can
        // assert on it.
        for (int i = 0; i < 50 && !condizione.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condizione.getAsBoolean();
    }

    private static void comando(String testo) throws Exception {
        ClientDiProva.comando(context.getSessione(), testo);
    }

    private static Object campo(Class<?> classe, Object o, String nome) throws Exception {
        // getDeclaredField sees only fields declared in that class, which is why each call names
        // the class; setAccessible opens private ones.
        Field f = classe.getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }

    private static JMenuItem voce(String... etichette) {
        return ClientDiProva.voce(context.getClientApplet(), etichette);
    }

    private static void tasto(String etichetta) {
        ClientDiProva.tasto(context.getSessione(), etichetta);
    }

    /** The text of the message the action shows; the message is then closed. */
    private static String messaggio(Runnable azione) throws Exception {
        JDialog d = apri(null, azione);
        // String.valueOf also covers a message that is not a String; the first JOptionPane in the
        // dialog holds the text.
        String testo = String.valueOf(componenti(d, JOptionPane.class).get(0).getMessage());
        suEdt(d::dispose);
        return testo;
    }
}
