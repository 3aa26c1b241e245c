/*
 * Builds one client window for the whole class and runs server command lines against it, then
 * checks the Swing components, the program stack and the lines captured in inviati. The window,
 * context and sessione are static and shared by every test, so pulisci must undo each test's
 * programs, pending input and queued keys before the next one starts. cmd feeds lines through
 * ClientDiProva.comando, while the tests that expect a malformed line to throw call elabora
 * directly to see the exception.
 */
package jclient;

import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.comando;
import static jclient.ClientDiProva.componenti;
import static jclient.ClientDiProva.contesto;
import static jclient.ClientDiProva.elabora;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.maschere;
import static jclient.ClientDiProva.trova;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.buttonPanel.ButtonPanelMenu;
import jclient.download.InfoDownloadedFiles;
import jclient.help.JHelpPanel;
import jclient.utility.FileUtility;

/**
 * Screen jobs driven by server command lines through Sessione's own command handler, in a
 * whole client window (the applet is initialised, nothing connects); what goes to the server is
 * read from the communication socket.
 */
class ScreenJobsTest {

    /**
     * Static so that the single window built in avvia can use it; casa is given it before anything
     * else is created.
     */
    @TempDir
    static File tmp;

    static SharedObjects context;
    static Sessione sessione;
    /**
     * Passed to contesto, so it collects every line the communication socket sends; pulisci
     * empties it before each test.
     */
    static final List<String> inviati = new ArrayList<String>();

    @BeforeAll
    static void avvia() throws Exception {
        casa(tmp);
        // Context and window are created on the event thread, as Swing components must be.
        SwingUtilities.invokeAndWait(() -> {
            context = contesto(inviati);
            context.getClientParameter().setWebMessageEnabled(false);
            finestraPrincipale(context, true);
        });
        // Read only after the window exists, since finestraPrincipale is what gives the context
        // its Sessione.
        sessione = context.getSessione();
        maschere(sessione);
    }

    /** Each test starts with no program, no input pending and an empty keyboard buffer. */
    @BeforeEach
    void pulisci() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Ends programs from the top of the stack down; the loop relies on each "en" removing
            // the top program, as it only stops once the stack is empty.
            while (!context.getPilaProgrammi().empty()) {
                int pid = context.getPilaProgrammi().peek().getProcessId();
                elabora(sessione, "en\t" + pid);
            }
            // A field or maschera left in input by the previous test would otherwise take this
            // test's keys and answer its "fi" or "gc".
            sessione.setCampoInInput(null);
            sessione.setMascheraInInput(null);
            // Drains the queue of keys typed while nothing waited: removeFirstVettoreComandi
            // returns null once it is empty.
            while (sessione.removeFirstVettoreComandi() != null) {
            }
        });
        // Cleared last, after the cleanup on the event thread, so nothing the cleanup sends is
        // seen by the next test.
        inviati.clear();
    }

    /** Command lines as the reader thread hands them over (without the leading 0x01), on the EDT. */
    static void cmd(String... righe) throws Exception {
        // Lines run in the given order, and order matters: a program's "ip" must come before any
        // command that names its pid.
        for (String r : righe) {
            comando(sessione, r);
        }
    }

    @Test
    void programmiTitoloEBarraDiStato() throws Exception {
        // The tokens after "BL" in the first "ip" give program 10 its library release, read back
        // at the end; "ip 11" pushes a second program on top of 10.
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0\tBL\t05.10\t01/02/24", "si\tut\tUTENTE  mario", "si\tnm\tMARIOR",
                "si\tdd\tDemo S.r.l.", "ro\t10\t2\tDASHBOARD\t0", "cc\t10\t1\tBLASCIIFULL=SI",
                "ip\t11\tsecondo\t02.00\t02/02/24\t0\t0");
        Programma p = context.getProgrammaAttivo();
        // Program 11 started after the "si" lines, yet it reports the user name they set.
        assertEquals(11, p.getProcessId());
        assertEquals("UTENTE  mario", p.getUserName());
        assertTrue(context.getFrameInterfaccia().getTitle().endsWith("Demo S.r.l."));
        List<String> barra = new ArrayList<String>();
        componenti(context.getClientApplet().getStatusBar(), JLabel.class).forEach(l -> barra.add(l.getText()));
        assertTrue(barra.containsAll(List.of("UTENTE  mario", "MARIOR")), barra.toString());
        assertTrue(context.getClientParameter().isAsciiFullEnabled());
        // Ending 11 makes 10 active again, and 10 still holds the "05.10" from its own "ip" line.
        cmd("en\t11");
        assertEquals("05.10", context.getProgrammaAttivo().getLibBielleRelease());
    }

    @Test
    void maschereNuoveMostrateEcancellate() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t2\t2\t40\t12\t0\tUNO", "nm\t10\t2\t30\t8\t40\t10\t0\tDUE",
                "xa\t10\t2\t1\t1\tTesto");
        Maschera uno = sessione.getMaschera(10, 1);
        Maschera due = sessione.getMaschera(10, 2);
        // A maschera created by "nm" stays hidden until its "rf".
        assertFalse(uno.getVisibile());
        // The extra 1 on the second "rf" is what makes maschera 2 always on top, checked just
        // below.
        cmd("rf\t10\t1", "rf\t10\t2\t1");
        assertTrue(uno.getVisibile() && uno.getParent() == sessione);
        assertTrue(due.isAlwaysOnTop());
        cmd("cm\t10\t2");
        assertEquals(0, due.getCampi().size());
        // "dm" both forgets the maschera and detaches it from its parent.
        cmd("dm\t10\t2");
        assertNull(sessione.getMaschera(10, 2));
        assertNull(due.getParent());
        // After "da", a lookup with -1 as the number no longer finds any maschera of program 10.
        cmd("da\t10");
        assertNull(sessione.getMaschera(10, -1));
    }

    /** The menu maschera of a menu program (ip ... menu=1) draws its texts and its field. */
    @Test
    void mascheraDiMenuConTestiECampo() throws Exception {
        cmd("ip\t20\tdemomenu\t01.00\t01/01/24\t0\t1", "nm\t20\t1\t10\t4\t60\t12\t0\tMENU",
                "xa\t20\t1\t4\t3\tS#1 - Anagrafica clienti", "fa\t20\t1\t12\t7\tSCELTA\t1\t2\tX\t", "rf\t20\t1");
        Maschera m = sessione.getMaschera(20, 1);
        // The "S#" prefix does not reach the label, and the text is found one column to the right
        // of the 4 given in "xa".
        assertEquals("1 - Anagrafica clienti", m.findFixed(4 + 1, 3).getText());
        assertTrue(m.findFixed(5, 3).getFont().getSize2D() > 0);
        assertNotNull(m.findField("SCELTA"));
    }

    @Test
    void testiFissiEBottoni() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t2\t2\t40\t12\t0\tUNO", "xa\t10\t1\t2\t2\tDa togliere",
                "ba\t10\t1\t2\t9\tBottone\tPREMUTO", "ba\t10\t1\t20\t9\tAltro\tALTRO", "xd\t10\t1\t2\t2", "xd\t10\t1\t20\t9",
                "rf\t10\t1", "gc\t10\t1\t5\t5");
        Maschera m = sessione.getMaschera(10, 1);
        // Both "xd" lines removed their element: the text at 2,2 and the second button at 20,9.
        assertNull(m.findFixed(2, 2));
        assertNull(m.findButton(20, 9));
        SwingUtilities.invokeAndWait(() -> m.findButton(2, 9).doClick(0));
        // The click answers the pending "gc" with a CMD line carrying pid 10, -1, an empty field
        // and the button's value.
        assertEquals(List.of("\001CMD|10|-1||PREMUTO\n"), inviati);
    }

    @Test
    void campiDefinitiRiempitiEColorati() throws Exception {
        // "fa" with 3 rows makes fields RIGA.0 to RIGA.2; "fb" gives attributes, "cf" a forced
        // colour (0,0,255 is blue), "es" a coloured span, "fd" deletes VIA and "er" highlights row
        // 3.
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t2\t30\t8\t40\t10\t0\tDUE",
                "fa\t10\t2\t10\t1\tRIGA\t3\t3\tXXXXXXXXXX\t", "fp\t10\t2\tRIGA.0\tuno", "fp\t10\t2\tRIGA.1\tdue",
                "fp\t10\t2\tRIGA.2\ttre", "fs\t10\t2\tRIGA\t1\t3", "fa\t10\t2\t10\t6\tCOLORE\t1\t3\tXXXXXXXXXXXX\t",
                "fp\t10\t2\tCOLORE\trossoverde", "cf\t10\t2\tCOLORE\t0\t0\t255", "es\t10\t2\tCOLORE\t0\t4\t255\t0\t0\t1",
                "fa\t10\t2\t10\t7\tVIA\t1\t3\tXXXX\t", "fd\t10\t2\tVIA", "fb\t10\t2\tRIGA\tM", "er\t10\t2\t3", "rf\t10\t2");
        Maschera m = sessione.getMaschera(10, 2);
        assertEquals("due", m.findField("RIGA.0").getText());
        assertEquals("tre", m.findField("RIGA.2").getText());
        assertEquals("M", m.findField("RIGA.1").getAttributi());
        assertEquals(Color.BLUE, m.findField("COLORE").getForegroundForzato());
        // The single "es" line gives COLORE one entry in its colour list.
        assertEquals(1, m.findField("COLORE").getForegroundColorList().length);
        assertNull(m.findField("VIA"));
        assertEquals(3, m.getRigaEvidenziata());
        // The field font is the session's field font scaled to the cells, not the raw size.
        MasField f = (MasField) m.findField("RIGA.0");
        // The ascent fitting the field height shows the font was shrunk to fit the cell.
        assertTrue(f.getHeight() > 0 && f.getFontMetrics(f.getFont()).getAscent() <= f.getHeight());
    }

    @Test
    void tastiEInputSulCampo() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t10\t5\t50\t10\t0\tTASTI",
                "fa\t10\t1\t12\t3\tCAMPO\t1\t3\tXXXXXXXXXX\t", "rf\t10\t1", "fi\t10\t1\tNONCE");
        // "fi" on a field that does not exist still answers at once, with an empty In line.
        assertEquals(List.of("\001In|10|-1||\n"), inviati);
        cmd("fi\t10\t1\tCAMPO");
        MasField campo = (MasField) sessione.getMaschera(10, 1).findField("CAMPO");
        SwingUtilities.invokeAndWait(() -> campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED)));
        // Tab in the field in input is sent as a function key, and the field leaves input.
        assertEquals("\001Fk.TB|10|-1||\n", inviati.get(1));
        // Keys pressed while nothing waits are queued; the next input request answers with the oldest.
        SwingUtilities.invokeAndWait(() -> {
            // With no field in input these two go to the queue, which is why inviati stays at two
            // lines.
            sessione.sendCommand(new Comando(context, "Ch", "x", null));
            sessione.sendCommand(new Comando(context, "Fk.F3", " ", null));
        });
        assertEquals(2, inviati.size());
        cmd("fi\t10\t1\tCAMPO");
        // The next "fi" is answered from the queue with the oldest key, leaving the F3 behind.
        assertEquals("\001Ch|10|-1||x\n", inviati.get(2));
        assertEquals(1, sessione.getVettoreComandiSize());
    }

    /** A signed number with a separator point: filling its integer digits sends one Enter, and none is queued. */
    @Test
    void numeroConSegnoMandaUnSoloInvio() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t10\t5\t50\t10\t0\tNUMERI",
                "fa\t10\t1\t12\t3\tIMPORTO\t1\t4\t-9.999\t", "rf\t10\t1", "fi\t10\t1\tIMPORTO");
        MasField campo = (MasField) sessione.getMaschera(10, 1).findField("IMPORTO");
        // Each digit is typed on the event thread, where the caret follows the text.
        for (char c : "12345".toCharArray()) {
            SwingUtilities.invokeAndWait(() -> campo.replaceSelection(String.valueOf(c)));
        }
        assertEquals(1, inviati.size());
        // The text sent holds all five digits, so the automatic Enter fired only once the last one
        // was in.
        assertTrue(inviati.get(0).endsWith("|12345\n"), inviati.get(0));
        // Nothing queued means no second Enter came after the field left input.
        assertEquals(0, sessione.getVettoreComandiSize());
    }

    @Test
    void immaginiScaricateMostrateECancellate() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t10\t3\t60\t16\t0\tIMMAGINI", "rf\t10\t1");
        File png = new File(tmp, "foto.png");
        // A real 40x20 PNG, so loading the image gives an icon of non-zero width.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Maschera m = sessione.getMaschera(10, 1);
        // As BitmapDownloader does once the download of "sb" is over.
        SwingUtilities.invokeAndWait(() -> m.addImmagine(2, 3, 18, 9, png.getAbsolutePath(), true, true));
        MasImage img = trova(m, MasImage.class, null);
        assertTrue(img.getIcon().getIconWidth() > 0);
        // "db" removes the maschera's images.
        cmd("db\t10\t1");
        assertNull(trova(m, MasImage.class, null));
    }

    @Test
    void pannelliDiBottoni() throws Exception {
        // "pn" defines the panels, "pb" adds buttons, "pf" disables B2, "pv" shows TOOLS, "te"
        // hangs FIGLIO under LATO; "gt" then sends the first line and "fi" puts CAMPO in input.
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t20\t5\t40\t8\t0\tPANNELLI",
                "fa\t10\t1\t2\t3\tCAMPO\t1\t3\tXXXXXXXXXX\t", "pn\t10\t3\tTOOLS\t_Strumenti\tf",
                "pb\t10\t3\tTOOLS\tB1\tprimo.bottone", "pb\t10\t3\tTOOLS\tB2\tsecondo", "pf\t10\t2\tTOOLS\tB2",
                "pv\t10\t1\tTOOLS", "pn\t10\t3\tLATO\t_Laterale\ts", "te\t10\t6\tFIGLIO\t_Tendina\tt\t1\t1\tLATO",
                "rf\t10\t1", "gt\t10\t1\tFIGLIO", "fi\t10\t1\tCAMPO");
        assertEquals("\001Gt|10|FIGLIO|1\n", inviati.get(0));
        Container tools = (Container) sessione.getButtonPanel(10, "TOOLS");
        assertTrue(tools.isVisible());
        // Button labels are shown with dots as spaces and a capital first letter: "secondo"
        // becomes "Secondo", "primo.bottone" becomes "Primo bottone".
        assertFalse(trova(tools, AbstractButton.class, "Secondo").isEnabled());
        SwingUtilities.invokeAndWait(() -> trova(tools, AbstractButton.class, "Primo bottone").doClick(0));
        // The button line names pid, maschera, the field in input, the panel and the button.
        assertEquals("\001Fk.JBUT|10|1|CAMPO|TOOLS|B1\n", inviati.get(1));
        // "pr" removes the panel, so the session no longer returns it.
        cmd("pr\t10\t1\tTOOLS");
        assertNull(sessione.getButtonPanel(10, "TOOLS"));
    }

    @Test
    void menuDelServerPrimaDiBielleEHelp() throws Exception {
        // Type "m" puts the panel in the menu bar instead of on a maschera.
        cmd("ip\t20\tdemomenu\t01.00\t01/01/24\t0\t0", "pn\t20\t3\tMENUAPP\t_Applicazioni\tm",
                "pb\t20\t3\tMENUAPP\tCLI\tAnagrafica.clienti", "nm\t20\t1\t10\t4\t60\t12\t0\tMENU",
                "fa\t20\t1\t12\t7\tSCELTA\t1\t2\tXX\t", "fi\t20\t1\tSCELTA");
        ButtonPanelMenu menu = (ButtonPanelMenu) sessione.getButtonPanel(20, "MENUAPP");
        JMenuBar barra = (JMenuBar) menu.getParent();
        int n = barra.getComponentCount();
        // The server menu sits third from the end of the bar, with Help as the last entry.
        assertEquals(menu, barra.getComponent(n - 3));
        assertEquals("Help", ((AbstractButton) barra.getComponent(n - 1)).getText());
        SwingUtilities.invokeAndWait(() -> menu.getItem(0).doClick(0));
        assertEquals(List.of("\001Fk.JBUT|20|1|SCELTA|MENUAPP|CLI\n"), inviati);
        // Ending the program takes its menu off the bar.
        cmd("en\t20");
        assertNull(menu.getParent());
    }

    @Test
    void pannelliDiMaschera() throws Exception {
        // "mn" defines the maschera panel PM1, "mp" puts INTERNO in it and "ms" shows it on
        // maschera 1.
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t1\t10\t3\t60\t16\t0\tCONPANNELLI",
                "pn\t10\t3\tINTERNO\t_Interno\ta", "pb\t10\t3\tINTERNO\tI1\tinterno.uno", "mn\t10\t0\tPM1\t1\t8\t12\t14\t40",
                "mp\t10\t2\tPM1\tINTERNO", "pv\t10\t1\tINTERNO", "ms\t10\t1\tPM1", "rf\t10\t1");
        Maschera m = sessione.getMaschera(10, 1);
        ButtonPanelMaschera pm = trova(m, ButtonPanelMaschera.class, null);
        assertTrue(pm.isVisible());
        assertTrue(trova(pm, AbstractButton.class, "Interno uno").isShowing());
        // "md" removes PM1 from the maschera.
        cmd("md\t10\t1\tPM1");
        assertNull(trova(m, ButtonPanelMaschera.class, null));
    }

    /**
     * "dh": the style zip comes from the download port and is unpacked with its res/ folder; the
     * page, already current in the cache, is shown with the full and the theme's style sheets.
     */
    @Test
    void helpContestualeNellaMaschera() throws Exception {
        String tema = context.getClientParameter().getTemaCorrente().getNomeFileCSSHelp();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            zos.putNextEntry(new ZipEntry("res/"));
            // Each style sheet holds its own name as content, so the assertions at the end can
            // tell which file ended up under which name.
            for (String css : new String[] { "mystyle_completo.css", "mystyle_bielle.css", tema }) {
                zos.putNextEntry(new ZipEntry("res/" + css));
                zos.write(css.getBytes(StandardCharsets.US_ASCII));
            }
        }
        byte[] dati = zip.toByteArray();
        // Backlog of one on loopback, and the thread below accepts one connection only, so only
        // one file can be fetched.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                for (int i = 0; i < 4; i++) {
                    in.readLine(); // *, file name, key, delete=NO
                }
                // The reply is the zip's length in angle brackets on its own line, then the zip
                // bytes.
                s.getOutputStream().write(("<" + dati.length + ">\n").getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().write(dati);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        CommunicationParameter cp = context.getCommunicationSocket().getCommunicationParameter();
        cp.setReleaseServer("01.00");
        cp.setIpAddressDownload("localhost");
        cp.setPortDownload(server.getLocalPort());
        InfoDownloadedFiles info = context.getInfoDownloadedFiles();
        // The server-side size matches the zip, so the zip is fetched and unpacked.
        info.addServerInfo("css_help.zip", new FileInfo("01/01/2024", "10:00", dati.length));
        File pagina = new File(FileUtility.getAbsoluteCachePath("aiuto.html"));
        Files.writeString(pagina.toPath(), "<html><body>Aiuto</body></html>");
        FileInfo fi = new FileInfo("01/01/2024", "10:00", (int) pagina.length());
        info.addServerInfo("aiuto.html", fi);
        // Giving the page the same FileInfo on the server and client side makes the cached copy
        // count as current, so the one connection is left for the zip.
        info.putClientInfo("aiuto.html", fi);
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "nm\t10\t0\t0\t0\t80\t22\t0\tHELP", "rf\t10\t0",
                "dh\t10\t4\taiuto.html\tHELP\tCAMPO\t1");
        Maschera m = sessione.getMaschera(10, 0);
        // The download runs on another thread: the panel is polled for up to 100 times 100 ms, ten
        // seconds.
        for (int i = 0; i < 100 && trova(m, JHelpPanel.class, null) == null; i++) {
            Thread.sleep(100);
        }
        server.close();
        assertNotNull(trova(m, JHelpPanel.class, null));
        assertEquals("mystyle_completo.css", Files.readString(new File(FileUtility.getAbsoluteCachePath("res/mystyle.css")).toPath()));
        assertEquals(tema, Files.readString(new File(FileUtility.getAbsoluteCachePath("res/mystyle_themed.css")).toPath()));
    }

    @Test
    void comandiDiCampoSuMascheraInesistenteNonFannoNulla() throws Exception {
        // Every line names maschera 7, which is never created.
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0", "fa\t10\t7\t1\t1\tC\t1\t3\tXX\t", "fp\t10\t7\tC\tx", "fd\t10\t7\tC",
                "fb\t10\t7\tC\tM", "cf\t10\t7\tC\t1\t2\t3", "es\t10\t7\tC\t0\t1\t1\t2\t3\t1", "xa\t10\t7\t1\t1\tx", "db\t10\t7");
        assertNull(sessione.getMaschera(10, 7));
        // None of these commands sends anything when its maschera is missing.
        assertTrue(inviati.isEmpty());
    }

    /** A malformed line loses only that command; "fa" without the tab after the format is one. */
    @Test
    void rigaMalformataPerdeSoloQuelComando() throws Exception {
        cmd("ip\t10\tprova\t01.00\t01/01/24\t0\t0");
        // "uno" where a number is expected throws, and the exception reaches elabora's caller.
        assertThrows(NumberFormatException.class, () -> elabora(sessione, "nm\t10\tuno\t2\t2\t40\t12\t0"));
        cmd("nm\t10\t1\t2\t2\t40\t12\t0\tUNO");
        // Without the tab after the format the line runs out of tokens, and the field is not
        // added.
        assertThrows(NoSuchElementException.class, () -> elabora(sessione, "fa\t10\t1\t1\t1\tC\t1\t3\tXX"));
        assertNull(sessione.getMaschera(10, 1).findField("C"));
        cmd("fa\t10\t1\t1\t1\tC\t1\t3\tXX\t");
        assertNotNull(sessione.getMaschera(10, 1).findField("C"));
    }

    @Test
    void bufferDiTastieraPienoScartaITasti() throws Exception {
        // A capacity of two: the third key is dropped instead of queued.
        sessione.setMaxVettoreComandi(2);
        try {
            SwingUtilities.invokeAndWait(() -> {
                for (String c : new String[] { "a", "b", "c" }) {
                    sessione.sendCommand(new Comando(context, "Ch", c, null));
                }
            });
            assertEquals(2, sessione.getVettoreComandiSize());
            assertTrue(inviati.isEmpty());
        } finally {
            // Restored from the client parameters so later tests get the normal buffer size.
            sessione.setMaxVettoreComandi(context.getClientParameter().getBufferCapacity());
        }
    }

    /** A command for a program lower in the stack pops the programs above it with their maschere. */
    @Test
    void checkOldPidTogliePrgrammiSopra() throws Exception {
        cmd("ip\t10\tprimo\t01.00\t01/01/24\t0\t0", "ip\t11\tsecondo\t01.00\t01/01/24\t0\t0",
                "nm\t11\t1\t2\t2\t40\t12\t0\tDUE", "ip\t12\tterzo\t01.00\t01/01/24\t0\t0", "ip\t99\tignoto\t01.00\t01/01/24\t0\t0");
        // Pid 77 is not on the stack, so nothing is popped and 99 stays active.
        cmd("bl\t77");
        assertEquals(99, context.getProgrammaAttivo().getProcessId());
        // 10 is lowest on the stack: 99, 12 and 11 are popped, and 11's maschera goes with it.
        cmd("bl\t10");
        assertEquals(10, context.getProgrammaAttivo().getProcessId());
        assertEquals(1, context.getPilaProgrammi().size());
        assertNull(sessione.getMaschera(11, -1));
    }
}
