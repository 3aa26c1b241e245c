/*
 * Drives the client's local tools through their real menu items, keys and settings dialogs on one
 * main window built once for the class. Each test checks one of four results: the system
 * clipboard, the messages collected in inviati, the client parameters, or the arguments a
 * recording script received. Server commands are fed in with comando and menu items found with
 * voce; dialogs are opened with apri and filled with scrivi and premi, and every Swing step runs
 * on the event thread through suEdt. External programs such as the calculator, terminal, browser,
 * mail client and a new JVM are pointed at the script, which writes its arguments into registro
 * for avviato to read back. The tests share context, inviati, registro and the session's command
 * queue, so svuota resets them before each test.
 */
package jclient;

import static jclient.ClientDiProva.apri;
import static jclient.ClientDiProva.appunti;
import static jclient.ClientDiProva.bottone;
import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.componenti;
import static jclient.ClientDiProva.contesto;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.maschere;
import static jclient.ClientDiProva.registratore;
import static jclient.ClientDiProva.suEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Local tools of the menus, toolbar and keys (cut/copy/paste, screen capture, calculator, euro,
 * notes, terminal, new session, web site, support mail, about, settings dialogs), each through
 * the action the menu runs; desktop programs are a script that records its arguments.
 */
class ToolJobsTest {

    /**
     * Static, so the window, home folder and recording script set up in avvia stay valid for every
     * test of the class.
     */
    @TempDir
    static File tmp;

    /**
     * Built once on the event thread in avvia; every helper and test reaches the session, applet
     * and parameters through it.
     */
    static SharedObjects context;
    /**
     * Receives what the session would send to the server; it is cleared before each test, so index
     * 0 is the first message of the current test.
     */
    static final List<String> inviati = new ArrayList<String>();
    /**
     * File the recording script writes its arguments into; deleting it before each test makes
     * avviato wait for a fresh write instead of reading an older one.
     */
    static File registro;
    static String script;

    /** The whole main window, menus included, started with -RUN_FROM_INSTALLER; nothing connects. */
    @BeforeAll
    static void avvia() throws Exception {
        // MouseEvent is initialised here, before any window: its class init takes the AWT lock and
        // would deadlock with the toolkit thread if it first ran on the event thread.
        MouseEvent.getMouseModifiersText(0);
        casa(tmp);
        registro = registratore(tmp, "avviati");
        script = new File(tmp, "avviati.sh").getAbsolutePath();
        SwingUtilities.invokeAndWait(() -> {
            context = contesto(inviati);
            // These arguments fill the client parameters with server, port and the installer flag;
            // nuovaSessioneConGliStessiArgomenti expects exactly them back, and the terminal test
            // expects the server name.
            ClientApplet.valutaParametriMain(new String[] { "-s", "server.example", "-p", "14400", "-RUN_FROM_INSTALLER" },
                    context.getClientParameter());
            // Web messages start disabled for the class; opzioniMessaggi enables them itself
            // before unticking the box.
            context.getClientParameter().setWebMessageEnabled(false);
            // The window is built whole (init, with its menus), without starting the session thread.
            finestraPrincipale(context, true);
        });
        maschere(context.getSessione());
    }

    @BeforeEach
    void svuota() throws Exception {
        inviati.clear();
        registro.delete();
        // Drains commands queued by the previous test, so euroENoteInvianoIlTastoMaNonDentroLeNote
        // can expect a queue size of zero.
        while (context.getSessione().removeFirstVettoreComandi() != null) {
        }
    }

    @Test
    void copiaDellaSelezioneEIncollaComeTastiInGetchar() throws Exception {
        comando("ip\t30\tclienti\t01.00\t01/01/24\t0\t0");
        comando("nm\t30\t1\t5\t3\t70\t16\t0\tCLIENTI");
        comando("xa\t30\t1\t2\t1\tANAGRAFICA");
        comando("rf\t30\t1");
        Maschera m = context.getSessione().getMascheraTopLevel();
        // The shown window lays the maschera out on the event thread.
        for (int i = 0; i < 50 && m.getPixelRow() == 0; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        // An empty task on the event thread returns only after the layout work queued before it
        // has run.
        suEdt(() -> {
        });
        // Dragged over row 1 from column 2 to 12, as on the screen.
        SelectionMouseListener sel = context.getSessione().getSelectionMouseListener();
        // One pixel inside the start of column 2 and of row 1, since row 1 begins at one row
        // height.
        int x0 = m.getPixelStartCol(2) + 1, y0 = m.getPixelRow() + 1;
        sel.mousePressed(mouse(m, MouseEvent.MOUSE_PRESSED, x0, y0));
        // Released one pixel before column 12 and before the bottom of row 1 (2 × row height − 1),
        // so the selection covers columns 2 to 11 of a single row.
        sel.mouseReleased(mouse(m, MouseEvent.MOUSE_RELEASED, m.getPixelStartCol(12) - 1, 2 * m.getPixelRow() - 1));
        suEdt(() -> tasto("Copia"));
        assertEquals("ANAGRAFICA\n", appunti());

        // The clipboard is set directly, so the paste below has a known content.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("AB"), null);
        comando("gc\t30\t1\t3\t20");
        suEdt(() -> tasto("Incolla"));
        // Polls up to 5 s for the first message; the expected one carries A, the first character
        // of the pasted text.
        for (int i = 0; i < 50 && inviati.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("\001Ch|30|-1||A\n", inviati.get(0));
    }

    @Test
    void tagliaCampoDalMenuEIncollaNelCampo() throws Exception {
        comando("ip\t31\tclienti\t01.00\t01/01/24\t0\t0");
        comando("nm\t31\t1\t5\t3\t70\t16\t0\tCLIENTI");
        comando("fa\t31\t1\t20\t3\tCODICE\t1\t3\tXXXXXX\t");
        comando("fp\t31\t1\tCODICE\tAB12");
        comando("fi\t31\t1\tCODICE");
        suEdt(() -> ((MasField) context.getSessione().getCampoInInput()).setCaretPosition(0));
        suEdt(voce("Modifica", "Taglia campo")::doClick);
        // Taglia campo puts the field's value AB12 on the clipboard and sends a message for
        // program 31.
        assertEquals("AB12", appunti());
        assertEquals("\001In|31|-1||\n", inviati.get(0));
        // The field is put into input again before pasting it back.
        comando("fi\t31\t1\tCODICE");
        suEdt(voce("Modifica", "Incolla")::doClick);
        // Trimmed, so blanks around the value in the field do not affect the comparison.
        assertEquals("AB12", ((JTextComponent) context.getSessione().getCampoInInput()).getText().trim());
    }

    @Test
    void copiaSchermoInMemoriaADimensioneFissa() throws Exception {
        // The fixed snap size decides the captured image size: 40 × 30 pixels on the clipboard.
        context.getClientParameter().setSnapWidth(40);
        context.getClientParameter().setSnapHeight(30);
        // The capture ends with a dialog, which is closed before the clipboard is read.
        JDialog fatto = apri(null, voce("Modifica", "Copia schermo in memoria (dim fissa)")::doClick);
        suEdt(fatto::dispose);
        Image img = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        assertEquals(40, img.getWidth(null));
        assertEquals(30, img.getHeight(null));
    }

    @Test
    void calcolatriceScelteNelleOpzioniEAvviata() throws Exception {
        JDialog d = apri("Opzioni Calcolatrice", voce("Impostazioni", "Parametrazioni", "Opzioni calcolatrice...")::doClick);
        // The path is quoted so it stays one program name; everything after it becomes the
        // arguments the script records.
        scrivi(d, 0, "\"" + script + "\" calc 2+2");
        premi(d, "Ok");
        suEdt(voce("Utilit\u00e0", "Calcolatrice")::doClick);
        // The script records only its arguments, so the program path is not part of the expected
        // line.
        assertEquals("calc 2+2", avviato());
    }

    @Test
    void euroENoteInvianoIlTastoMaNonDentroLeNote() throws Exception {
        comando("ip\t32\tclienti\t01.00\t01/01/24\t0\t0");
        comando("nm\t32\t1\t5\t3\t70\t16\t0\tCLIENTI");
        comando("fa\t32\t1\t20\t3\tCODICE\t1\t3\tXXXXXX\t");
        comando("fi\t32\t1\tCODICE");
        suEdt(() -> tasto("Control_E"));
        // Each key message needs a field in input, so the field is given input again before the
        // menu item.
        comando("fi\t32\t1\tCODICE");
        suEdt(voce("Utilit\u00e0", "Note programma")::doClick);
        // The key and the menu item each send one message, in the order they were triggered.
        assertEquals(Arrays.asList("\001Fk.^E|32|-1|| \n", "\001Fk.^N|32|-1|| \n"), inviati);

        comando("ip\t33\tu_gesnot\t01.00\t01/01/24\t0\t0");
        suEdt(() -> tasto("Control_N"));
        // Inside the u_gesnot program the same key sends nothing and queues nothing.
        assertEquals(0, context.getSessione().getVettoreComandiSize());
        comando("en\t33");
    }

    @Test
    void terminaleConIlComandoScelto() throws Exception {
        JDialog d = apri("Opzioni Terminale", voce("Impostazioni", "Parametrazioni", "Opzioni terminale...")::doClick);
        premi(d, "Comando");
        // %ind is filled with the server name from the startup arguments, server.example, as the
        // expected line shows.
        scrivi(d, 0, script + " term %ind");
        premi(d, "Ok");
        suEdt(voce("Utilit\u00e0", "Terminale")::doClick);
        assertEquals("term server.example", avviato());
    }

    /** The JVM to start is java.home/bin/java: here a script in a folder named as java.home. */
    @Test
    void nuovaSessioneConGliStessiArgomenti() throws Exception {
        File bin = new File(tmp, "jre/bin");
        bin.mkdirs();
        // The copied script becomes jre/bin/java, so starting a new session runs it instead of a
        // real JVM.
        Files.copy(new File(script).toPath(), new File(bin, "java").toPath());
        new File(bin, "java").setExecutable(true);
        String javaHome = System.getProperty("java.home");
        // java.home is changed only around the click and restored in finally, so later tests see
        // the real value.
        System.setProperty("java.home", new File(tmp, "jre").getAbsolutePath());
        try {
            suEdt(voce("Utilit\u00e0", "Nuova sessione")::doClick);
        } finally {
            System.setProperty("java.home", javaHome);
        }
        // Expects -jar with a path ending in jclient.jar, followed by the startup arguments of
        // avvia in their order.
        assertTrue(avviato().matches("-jar .*jclient\\.jar -s server\\.example -p 14400 -RUN_FROM_INSTALLER"));
    }

    /** With no browser set, Opzioni Internet asks for it; the web site then opens in it. */
    @Test
    void sitoWebNelBrowserChiestoDalleOpzioniInternet() throws Exception {
        // An empty browser command makes the web site item open Opzioni Internet first.
        context.getClientParameter().setComandoStartBrowser("");
        JDialog d = apri("Opzioni Internet", voce("Bielle", "www.softwarehouse.example")::doClick);
        // Text fields 1, 2 and 3 hold browser command, proxy address and proxy port; %url becomes
        // the site address with https, as the first assertion shows.
        scrivi(d, 1, "\"" + script + "\" browser %url");
        scrivi(d, 2, "proxy.example");
        scrivi(d, 3, "3128");
        premi(d, "Ok");
        assertEquals("browser https://www.softwarehouse.example", avviato());
        assertEquals("proxy.example", context.getClientParameter().getProxyAddress());
        assertEquals(3128, context.getClientParameter().getProxyPort());
    }

    @Test
    void mailAllAssistenza() throws Exception {
        context.getClientParameter().setComandoStartClientMail("\"" + script + "\" mail %ind -c %cc -b %bcc");
        suEdt(voce("Bielle", "assistenza@softwarehouse.example")::doClick);
        // The recorded line shows how each of %ind, %cc and %bcc was filled for this menu item.
        assertEquals("mail assistenza@esempio.example -c %20 -b %20", avviato());
    }

    @Test
    void aboutMostraLaDitta() throws Exception {
        JDialog d = apri("About", voce("Bielle", "About")::doClick);
        assertTrue(componenti(d, JTextComponent.class).stream().anyMatch(t -> t.getText().contains("S.r.l.")));
        suEdt(d::dispose);
    }

    /** Impostazioni start...: the path mapping and the extension's command typed in its tables are kept at Ok. */
    @Test
    void impostazioniStartDalleTabelleDelDialogo() throws Exception {
        ClientParameter param = context.getClientParameter();
        // Both tables are emptied, so row 0 of each is the row typed here and get(0) reads it back
        // after Ok.
        param.getPathTable().clear();
        param.getSuffixTable().clear();
        JDialog d = apri("Impostazioni start", voce("Impostazioni", "Parametrazioni", "Impostazioni start...")::doClick);
        List<JTable> tabelle = componenti(d, JTable.class);
        suEdt(() -> {
            tabelle.get(0).setValueAt("/usr/dati", 0, 0);
            tabelle.get(0).setValueAt(tmp + "/dati", 0, 1);
            tabelle.get(1).setValueAt("pdf", 0, 0);
            tabelle.get(1).setValueAt("pdfview %f", 0, 1);
        });
        premi(d, "Ok");
        // Each row is kept as a two-element array of source and target, in the order typed.
        assertArrayEquals(new String[] { "/usr/dati", tmp + "/dati" }, param.getPathTable().get(0));
        assertArrayEquals(new String[] { "pdf", "pdfview %f" }, param.getSuffixTable().get(0));
    }

    @Test
    void opzioniMessaggi() throws Exception {
        ClientParameter param = context.getClientParameter();
        // Starting enabled means pressing the box unticks it, so the assertion expects false.
        param.setWebMessageEnabled(true);
        JDialog d = apri("Opzioni Messaggi", voce("Impostazioni", "Parametrazioni", "Opzioni messaggi...")::doClick);
        premi(d, "Consenti la ricerca di messaggi sul web");
        scrivi(d, 0, "http://messages.example/nuovi.txt");
        premi(d, "Ok");
        assertEquals("http://messages.example/nuovi.txt", param.getWebMessageURL());
        assertFalse(param.isWebMessageEnabled());
    }

    @Test
    void opzioniAudio() throws Exception {
        // Audio starts enabled, so pressing the box once leaves it disabled after Ok.
        context.getClientParameter().setAudioEnabled(true);
        JDialog d = apri("Opzioni Audio", voce("Impostazioni", "Parametrazioni", "Opzioni audio...")::doClick);
        premi(d, "Consenti la riproduzione di contenuti audio a questa applicazione");
        premi(d, "Ok");
        assertFalse(context.getClientParameter().isAudioEnabled());
    }

    @Test
    void bufferTastiera() throws Exception {
        ClientParameter param = context.getClientParameter();
        JDialog d = apri("Buffer tastiera", voce("Impostazioni", "Parametrazioni", "Buffer tastiera...")::doClick);
        JSlider slider = componenti(d, JSlider.class).get(0);
        suEdt(() -> slider.setValue(80));
        premi(d, "Segnalazione acustica avvenuto riempimento");
        // Read after pressing the box but before Ok, so it holds the negation of the value still
        // stored; the assertion then shows the toggle is applied at Ok.
        boolean beep = !param.isBeepOnBufferFull();
        premi(d, "Ok");
        assertEquals(80, param.getBufferCapacity());
        assertEquals(beep, param.isBeepOnBufferFull());
    }

    @Test
    void impostazioniTelefono() throws Exception {
        ClientParameter param = context.getClientParameter();
        JDialog d = apri("Opzioni telefono", voce("Impostazioni", "Parametrazioni", "Impostazioni telefono...")::doClick);
        // Text fields 0, 1 and 2 are channel, prefix and timeout, matched in that order by the
        // assertions.
        scrivi(d, 0, "204");
        scrivi(d, 1, "0");
        scrivi(d, 2, "15000");
        premi(d, "Ok");
        assertEquals("204", param.getChannelPhone());
        assertEquals("0", param.getPrefixPhone());
        assertEquals(15000, param.getTimeoutPhone());
    }

    // ------------------------------------------------------------------ helpers

    private static void comando(String testo) throws Exception {
        ClientDiProva.comando(context.getSessione(), testo);
    }

    private static JMenuItem voce(String... etichette) {
        return ClientDiProva.voce(context.getClientApplet(), etichette);
    }

    private static void tasto(String etichetta) {
        ClientDiProva.tasto(context.getSessione(), etichetta);
    }

    private static MouseEvent mouse(Component c, int id, int x, int y) {
        // Left-button event with click count 1, no modifiers and no popup trigger, at coordinates
        // relative to the component.
        return new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    private static void scrivi(JDialog d, int indice, String testo) throws Exception {
        // The index counts text fields in the order componenti returns them from the dialog.
        JTextField campo = componenti(d, JTextField.class).get(indice);
        suEdt(() -> campo.setText(testo));
    }

    private static void premi(JDialog d, String testo) throws Exception {
        suEdt(bottone(d, testo)::doClick);
    }

    /** The arguments the recording script was started with. */
    private static String avviato() throws Exception {
        // Polls up to 100 × 100 ms = 10 s for the script to write; the exists check then fails
        // with a readable message.
        for (int i = 0; i < 100 && registro.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(registro.exists(), "programma non avviato");
        // Only the first line is returned, since the script is expected to write one line.
        return Files.readAllLines(registro.toPath()).get(0);
    }
}
