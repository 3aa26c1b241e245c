package jclient;

import static jclient.ClientDiProva.appunti;
import static jclient.ClientDiProva.attendi;
import static jclient.ClientDiProva.bottone;
import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.contesto;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.maschere;
import static jclient.ClientDiProva.registratore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.media.MP3Player;
import jclient.slidingMessage.JSlidingLabel;
import jclient.slidingMessage.MessageQueue;
import jclient.slidingMessage.MessageShowThread;
import jclient.slidingPanel.JSlidingMenuPanel;

/**
 * Server-driven jobs (messages, sliding messages, clipboard, screen text, files, mail,
 * audio, calendar, AJ6 panels), each as the client joins it: a command line given to Sessione's
 * own command handler in a whole main window (init run, session thread not started); what goes to
 * the server is read from the communication socket, the dialogs are read and closed.
 */
class ScreenJobs2Test {

    @TempDir
    static File tmp;

    static SharedObjects context;
    static Sessione sessione;
    static final List<String> inviati = new ArrayList<String>();

    @BeforeAll
    static void avvia() throws Exception {
        // MouseEvent is initialised here, before any window: its class init takes the AWT lock and
        // would deadlock with the toolkit thread if it first ran on the event thread.
        MouseEvent.getMouseModifiersText(0);
        casa(tmp);
        SwingUtilities.invokeAndWait(() -> {
            context = contesto(inviati);
            context.getClientParameter().setWebMessageEnabled(false);
            finestraPrincipale(context, true);
            sessione = context.getSessione();
        });
        maschere(sessione);
        context.getCommunicationSocket().getCommunicationParameter().setReleaseServer("03.16");
        comando("ip\t1\tprova\t01.00\t01/01/24\t0\t0");
    }

    @BeforeEach
    void svuota() {
        inviati.clear();
    }

    @Test
    void messaggiDelServerEMessaggioBloccante() throws Exception {
        assertEquals("Messaggio|Cliente registrato con codice 7.",
                conDialogo(() -> comando("he\t1\tjserver\t01.00\t01/01/24\tCliente registrato\t con codice 7\t.")));
        String errore = conDialogo(() -> comando("he\t1\tprova\t01.02\t02/02/24\tRiga uno\tRiga due\tRiga tre"));
        assertTrue(errore.startsWith("Errore interno al programma|Programma: prova    Release: 01.02  del: 02/02/24"), errore);
        assertEquals("Attendere|<html><b>Elaborazione</b></html>",
                conDialogo(() -> comando("mb\t1\t3\tAttendere\t<html><b>Elaborazione</b></html>\t40")));
        assertEquals(Arrays.asList("\001Mb|1|DONE\n"), inviati);
    }

    @Test
    void iMessaggiDelServerRichiestiConLAnteprimaScorronoNellaBarra() throws Exception {
        List<String> richiesta = new ArrayList<String>();
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread download = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                for (int i = 0; i < 4; i++) {
                    richiesta.add(in.readLine());
                }
                s.getOutputStream().write("Chiusura alle 18\n".getBytes(StandardCharsets.ISO_8859_1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        download.start();
        CommunicationParameter cp = context.getCommunicationSocket().getCommunicationParameter();
        cp.setIpAddressDownload("localhost");
        cp.setPortDownload(server.getLocalPort());
        // The show thread that esegui starts, on the session's queue and the status bar label.
        Field coda = Sessione.class.getDeclaredField("messageQueue");
        coda.setAccessible(true);
        JSlidingLabel label = context.getClientApplet().getJSlidingLabel();
        MessageShowThread show = new MessageShowThread((MessageQueue) coda.get(sessione), label);
        Field thread = Sessione.class.getDeclaredField("messageShowThread");
        thread.setAccessible(true);
        thread.set(sessione, show);
        show.start();

        comando("cc\t1\t1\tPREVIEW_MESSAGES_ON");
        attendi(inviati, () -> "Chiusura alle 18".equals(label.getMessaggioScorrevole()));
        download.join(5000);
        server.close();
        assertEquals("PREVIEW=SI", richiesta.get(3));
        show.interrupt();
    }

    @Test
    void testoDelServerNegliAppunti() throws Exception {
        comando("tp\t1\t1\tIT01234567890");
        assertEquals("IT01234567890", appunti());

        comando("ci\t1\t0");
        comando("ca\t1\t1\tRossi Mario\007Via Roma 1");
        comando("ca\t1\t1\t  20100 Milano  ");
        assertTrue(conDialogo(() -> comando("ce\t1\t0"))
                .endsWith("|Contenuto copiato negli appunti.|E' possibile incollarlo in altri programmi."));
        assertEquals("Rossi Mario\nVia Roma 1\n20100 Milano", appunti());
    }

    @Test
    void testoDelloSchermoMandatoAlServer() throws Exception {
        comando("nm\t1\t5\t2\t1\t30\t4\t0\tSTAMPA");
        comando("xa\t1\t5\t2\t1\tTotale");
        comando("fa\t1\t5\t9\t1\tTOT\t1\t3\tXXXXXX\t");
        comando("fp\t1\t5\tTOT\t100,00");
        comando("rf\t1\t5");
        comando("ps\t1");
        comando("dm\t1\t5");
        assertEquals(Arrays.asList("\001DATA=\n", "\001DATA=  +----------------------------+\n",
                "\001DATA=  | Totale 100,00              |\n", "\001DATA=  |                            |\n",
                "\001DATA=  +----------------------------+\n", "\001END\n"),
                inviati);
    }

    @Test
    void fileEIndirizziApertiColComandoImpostato() throws Exception {
        File out = registratore(tmp, "apri");
        ClientParameter param = context.getClientParameter();
        param.setPathServer(0, "/u/dati/");
        param.setPathClient(0, "/tmp/dati/");
        param.setSuffixExtention(0, ".pdf");
        param.setSuffixCommand(0, out.getPath() + ".sh pdf %f");
        param.setComandoStartBrowser(out.getPath() + ".sh web %url");

        comando("st\t1\t/u/dati/fattura.pdf");
        comando("st\t1\thttp://www.example.com/ordine?id=7");
        attendi(inviati, () -> righe(out).size() == 2);
        assertTrue(righe(out).containsAll(Arrays.asList("pdf /tmp/dati/fattura.pdf", "web http://www.example.com/ordine?id=7")));
    }

    @Test
    void indirizziRaccoltiEMailInviata() throws Exception {
        File out = registratore(tmp, "posta");
        ClientParameter param = context.getClientParameter();
        param.setClientMail("Altro");
        param.setComandoStartClientMail(out.getPath() + ".sh -to %ind -cc %cc");

        comando("cc\t1\t1\tEMAIL_1_mario.rossi@acme.example");
        comando("cc\t1\t1\tEMAIL_1_ufficio@acme.example");
        comando("cc\t1\t1\tEMAIL_1_mario.rossi@acme.example");
        Window frameMail = finestra(w -> { });
        SwingUtilities.invokeAndWait(() -> bottone(frameMail, "Invia mail").doClick());
        attendi(inviati, () -> righe(out).size() == 1);
        assertEquals("-to mario.rossi@acme.example,ufficio@acme.example -cc %20", righe(out).get(0));
    }

    /** Without an audio device no file plays here: the check before playing, told at the next command. */
    @Test
    void audioNonInCacheSegnalatoAlComandoSuccessivo() throws Exception {
        context.setMP3Player(new MP3Player(context));
        comando("au\t1\t1\tmancante.mp3");
        Thread.sleep(500);
        Method m = Sessione.class.getDeclaredMethod("elaboraComando", String.class);
        m.setAccessible(true);
        String messaggio = conDialogo(() -> m.invoke(sessione, "bl\t1"));
        assertTrue(messaggio.contains("File non presente nella cartella cache."), messaggio);
    }

    @Test
    void dataSceltaSulCalendarioDelCampo() throws Exception {
        MasField campo = new MasField(context, null, 0, 0, "DATA", 12, "99999999", "", sessione.getTastiAttiviAxis());
        JFrame f = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            f.add(campo);
            f.setSize(200, 60);
            f.setVisible(true);
            campo.setText("15032024");
            sessione.setCampoInInput(campo);
            campo.eseguiInput(0);
        });
        Thread clic = new Thread(() -> finestra(w -> {
            bottone(w, ">").doClick();
            bottone(w, "22").doClick();
        }));
        clic.start();
        SwingUtilities.invokeAndWait(() -> campo.dispatchEvent(new MouseEvent(campo, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
        clic.join();
        assertEquals("22042024", campo.getText());
        SwingUtilities.invokeAndWait(f::dispose);
    }

    @Test
    void pannelliAJ6ChiedonoIProgrammiEdEscLiChiude() throws Exception {
        comando("ro\t1\t2\tDASHBOARD\t1");
        sessione.setCampoInInput(null);
        while (sessione.removeFirstVettoreComandi() != null) {
        }
        SwingUtilities.invokeAndWait(() -> bottone(context.getClientApplet().getCruscottoPanel(), null).doClick());
        assertTrue(sessione.getVettoreComandiAtPos(0).toString().matches("\u0001CMD\\|.*\\|DASHBOARD\n"));

        JSlidingMenuPanel trova = context.getClientApplet().getPannelloScorrevoleTrova();
        Component campo = bottone(trova, null).getParent().getComponent(0);
        SwingUtilities.invokeAndWait(() -> trova.setStato(JSlidingMenuPanel.STATO_APERTO));
        // Esc pressed in the find field, not on the frame.
        SwingUtilities.invokeAndWait(() -> campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(JSlidingMenuPanel.STATO_CHIUSO, trova.getStato());
    }

    // ------------------------------------------------------------------ helpers

    interface Azione {
        void esegui() throws Exception;
    }

    private static void comando(String testo) throws Exception {
        ClientDiProva.comando(sessione, testo);
    }

    /** Runs the action while the modal dialog it opens is read (title|texts) and closed. */
    private static String conDialogo(Azione azione) throws Exception {
        AtomicReference<String> visto = new AtomicReference<String>();
        Thread t = new Thread(() -> finestra(w -> {
            StringBuilder b = new StringBuilder(((JDialog) w).getTitle());
            testi(w, b);
            visto.set(b.toString());
            w.dispose();
        }));
        t.start();
        azione.esegui();
        t.join();
        return visto.get();
    }

    /** Waits for a new modal dialog (or the mail window) and works on it on the event thread. */
    private static Window finestra(Consumer<Window> lavoro) {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && (w instanceof JDialog && ((JDialog) w).isModal() || w instanceof FrameMail)) {
                    try {
                        SwingUtilities.invokeAndWait(() -> lavoro.accept(w));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return w;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        throw new AssertionError("nessuna finestra");
    }

    private static void testi(Container c, StringBuilder b) {
        for (Component figlio : c.getComponents()) {
            if (figlio instanceof JLabel && ((JLabel) figlio).getText() != null && !((JLabel) figlio).getText().isEmpty()) {
                b.append('|').append(((JLabel) figlio).getText());
            } else if (figlio instanceof Container) {
                testi((Container) figlio, b);
            }
        }
    }

    private static List<String> righe(File f) {
        try {
            return f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>();
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }
}
