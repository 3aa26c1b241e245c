/*
 * Drives the client's start-up and connection paths through a single session that avoid builds
 * once on the event thread. That session's socket reports itself connected and records every line
 * in inviati, and comando feeds it server lines. Other tests build their own ClientParameter and
 * run against a one-connection loopback server (collega) or a local HTTPS site behind a tunnelling
 * proxy (cloud). Windows are found by polling the showing components (trova, cerca), and option
 * panes are read and closed by messaggio. Paths that call System.exit run inside esce.
 * logDelProgrammaNonCreabile runs first and chiusuraDellaFinestra runs last, because the home
 * folder, context and inviati are shared by every test.
 */
package jclient;

import static jclient.ClientDiProva.attendi;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.rigaLetta;
import static jclient.ClientDiProva.sitoHttps;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import jclient.cloudConnection.CloudConnection;
import jclient.cloudConnection.UserPasswordFrame;

/**
 * Start-up and connection: the options, the connection dialog and its history, the cloud lookup,
 * the handshake, login and authentication, settings kept between runs, logs, red bars and exit;
 * then the checks that stop the client.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartupJobsTest {

    /**
     * One folder serves the whole class as user.home, so the settings, the LOG folder and the
     * cloud keystore made by one test are still there for the next.
     */
    @TempDir
    static File casa;
    /**
     * Assigned in avvia on the event thread and used by every test that goes through comando; esce
     * also hands it back to JUtility once it finishes.
     */
    static SharedObjects context;
    /**
     * Lines are added from the event thread and from session threads while attendi polls on the
     * test thread, so the list must allow reads during writes.
     */
    static final List<String> inviati = new CopyOnWriteArrayList<String>();

    /** A session as the client builds it; what it sends to the server is recorded. */
    @BeforeAll
    static void avvia() throws Exception {
        // MouseEvent is initialised here, before any window: its class init takes the AWT lock and
        // would deadlock with the toolkit thread if it first ran on the event thread.
        MouseEvent.getMouseModifiersText(0);
        // Must be set before any ClientParameter exists, so that the settings and log folders
        // resolve inside the temporary folder.
        System.setProperty("user.home", casa.getAbsolutePath());
        // The session, applet and frame are Swing objects, so they are built on the event thread
        // and only the test thread waits.
        SwingUtilities.invokeAndWait(() -> {
            context = new SharedObjects();
            ClientParameter cp = new ClientParameter(context);
            cp.setServerColloquio("127.0.0.1");
            // The environment name set here is the one the program log must contain:
            // logDelProgrammaERosseBarrePerLUtenteBielle checks for "ambiente=demo".
            cp.setAmbiente("demo");
            cp.setWebMessageEnabled(false);
            context.setClientParameter(cp);
            // Reports a connection so the session sends its commands, which SocketRegistrato
            // records. close does nothing, so no code path here reaches for a real socket.
            context.setCommunicationSocket(new ClientDiProva.SocketRegistrato(cp, inviati) {
                @Override
                public boolean isConnectionEstabilished() {
                    return true;
                }

                @Override
                public void close() {
                }
            });
            // an older server: the side requests of later releases (audio list, messages) are not asked for
            context.getCommunicationSocket().getCommunicationParameter().setReleaseServer("02.00");
            // With init true the applet builds its menus, but start is overridden, so no session
            // thread reads a socket; lines arrive only through comando.
            context.setSessione(new Sessione(context));
            finestraPrincipale(context, true);
        });
    }

    @Test
    void opzioniDiAvvio() {
        // A fresh ClientParameter on its own SharedObjects, so the parsed options never touch the
        // shared context.
        ClientParameter cp = new ClientParameter(new SharedObjects());
        // false means start-up may go on. Trace of the values: "-SCREENPOS 800x600+10+20" yields
        // width 800, height 600, x 10 and y 20; "-CB j" yields control J; "-ZOOM_MENU_FACTOR 2"
        // reads back as 2.0.
        assertFalse(ClientApplet.valutaParametriMain(new String[] {"-s", "srv", "-p", "14000", "-a", "prova", "-YD",
            "-TABLET_MODE", "-SCREENPOS", "800x600+10+20", "-TEMA", "Verde", "-ZOOM_MENU_FACTOR", "2", "-TOOLBAR_HEIGHT", "50",
            "-CS", "B", "-CB", "j", "-BARCODE_DELAY", "7", "-LOGPROGRAMMA", "login", "-LOGDRAGDROPFAT", "-RUN_FROM_INSTALLER"}, cp));
        assertEquals("srv 14000 prova 2", cp.getServerColloquio() + " " + cp.getPortaColloquio() + " " + cp.getAmbiente() + " " + cp.getDelayedAck());
        assertTrue(cp.isTabletMode() && cp.isTemaParameterSetted() && cp.isRunFromInstaller() && cp.isLogDragDropFatAbilitato());
        assertEquals("800 600 10 20", cp.getWidth() + " " + cp.getHeight() + " " + cp.getStartX() + " " + cp.getStartY());
        assertEquals("2.0 50 login 7", cp.getMenuZoomFactor() + " " + cp.getToolbarHeight() + " " + cp.getNomeProgrammaLog() + " " + cp.getBarcodeInterCharacterDelay());
        assertEquals(KeyStroke.getKeyStroke("control J"), cp.getKeyFineInputBarcode());
        // With a port that is not a number plus -ASK_PARAM the call answers true, and the port
        // read back afterwards is 0.
        assertTrue(ClientApplet.valutaParametriMain(new String[] {"-p", "x", "-ASK_PARAM"}, cp));
        assertEquals(0, cp.getPortaColloquio());
    }

    @Test
    void parametriDiConnessioneEStorico() throws Exception {
        // Stores one history entry, which the connection dialog then lists first as
        // "srv1:14000,2". create waits for the dialog to close, so it runs in a future off the
        // test thread.
        InitialParameters.saveLastConnections("srv1", "amb1", 14000, 2, true, true);
        CompletableFuture<InitialParameters> d = CompletableFuture.supplyAsync(() -> InitialParameters.create(null, null, 13013));
        JComboBox<?> server = trova(JComboBox.class, c -> c.getItemCount() > 0 && "srv1:14000,2".equals(c.getItemAt(0).toString()));
        // The environment combo is told apart from the server combo only by sharing the server
        // combo's parent.
        JComboBox<?> ambiente = trova(JComboBox.class, c -> c != server && c.getParent() == server.getParent());
        assertEquals("amb1", ambiente.getItemAt(0).toString());
        // Only the environment is changed, so the result pairs the server, port and delayed ack
        // from history with the new environment.
        SwingUtilities.invokeAndWait(() -> ambiente.setSelectedItem("amb2"));
        premi("Connetti");
        InitialParameters p = d.get(10, TimeUnit.SECONDS);
        assertTrue(p.isInitialized());
        assertEquals("srv1 14000 2 amb2", p.getServer() + " " + p.getPorta() + " " + p.getDelayedAck() + " " + p.getAmbiente());
    }

    @Test
    void connessioneCloudConSceltaDellAmbiente() throws Throwable {
        ClientParameter cp = new ClientParameter(new SharedObjects());
        // The site answers this user with two environments, so the client shows a choice; clicking
        // the label picks it, and Connetti ends the lookup.
        cloud(() -> {
            CompletableFuture<Void> f = CompletableFuture.runAsync(() -> ClientApplet.valutaParametriMain(
                new String[] {"-CLOUDSERVICE", "WOL", "-CLOUDUSER", "anna", "-CLOUDPWD", "segreta"}, cp));
            JLabel prova = trova(JLabel.class, l -> "prova".equals(l.getText()));
            SwingUtilities.invokeAndWait(() -> prova.dispatchEvent(new MouseEvent(prova, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
            premi("Connetti");
            f.get(10, TimeUnit.SECONDS);
        });
        // Port 14199 is the TCPPort written by connessione, and the environment is the label that
        // was clicked.
        assertEquals("wol.cloudhost.example 14199 prova", cp.getServerColloquio() + " " + cp.getPortaColloquio() + " " + cp.getAmbiente());
    }

    @Test
    void handshakeInChiaroConLeImpostazioniDelServer() throws Exception {
        ClientParameter cp = new ClientParameter(new SharedObjects());
        cp.setDelayedAck(Constants.DELACK_YES);
        cp.setTabletDevice(true);
        List<String> ricevuti = new ArrayList<String>();
        // Each "<" reads one line the client sent. The remaining lines are server answers: the
        // release acceptance, the delayed ack, the ports and addresses, the message interval and
        // the start-up settings.
        CommunicationSocket cs = collega(cp, ricevuti, "<", "rel_03.16 MOD_ACCEPTED", "<", "DELAY=YES", "<", "<",
            "PORT_DOWNLOAD=0", "PORT_UPLOAD=14150", "IP_DOWNLOAD=127.0.0.2", "IP_UPLOAD=", "MSG_INTERVAL=2", "<", "<", "<",
            "BLAJVERSION=5", "<", "<", "<", "SERVERSEDEBL=SI", "DIRCLI=/srv/c", "CONSENTI_BARRE_ROSSE=NO");
        CommunicationParameter p = cs.getCommunicationParameter();
        // PORT_DOWNLOAD=0 leaves the download port on the colloquio port. MSG_INTERVAL=2 becomes
        // 120000, that is 2 × 60000. DELAY=YES gives delayed ack 2.
        assertEquals(cp.getPortaColloquio() + " 14150 127.0.0.2 120000 2",
            p.getPortDownload() + " " + p.getPortUpload() + " " + p.getIpAddressDownload() + " " + p.getMessageInterval() + " " + p.getDelayedAck());
        assertTrue(cp.isServerSedeBL() && "/srv/c".equals(cp.getDircli()) && !cp.isBarreRosseAbilitate());
        // The ten "<" entries collect exactly these ten lines, in the order the client sends them.
        // The plain "READABLE" request comes first because no cipher was preferred, and YESDELAY
        // follows because the delayed ack was set before connecting.
        assertEquals(List.of("rel_07.88 READABLE", "YESDELAY", "demo", p.getClientId(), "LOCAL_IP=127.0.0.1", "CLISYSOP=LIN",
            "DEVICE=TABLET", "TIPOVIS=" + ClientParameter.getTipoVisualizzazioneMenu(), "WINLOGIN=" + JUtility.getOnlyASCIICharacters(
            System.getProperty("user.name")), "SERVERPUBLICNAME=127.0.0.1"), ricevuti);
    }

    /** lg and at as Sessione runs them: the user answers the frame and the dialog with Enter. */
    @Test
    void loginEAutenticazioneRispondonoAlServer() throws Exception {
        // The login frame opens from the tab-separated lg line. Its fields are found by class, and
        // Enter on the password field makes the client send an Inv line ending with user and
        // password.
        comando("lg\t1\t2");
        JTextField nome = trova(CampoInputNome.class, c -> true);
        JTextField pwd = trova(CampoInputPassword.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            nome.setText("MARIO");
            pwd.setText("pw");
            invio(pwd);
        });
        attendi(inviati, () -> inviati.stream().anyMatch(s -> s.startsWith("\1Inv|") && s.endsWith("||MARIO|pw\n")));

        // Here the server names the user, so the dialog asks only for the password, and the sent
        // line carries the server's user.
        comando("at\t1\t4\tmario\t1");
        JTextField pwdAut = trova(CampoInputPasswordAuth.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            pwdAut.setText("segreto");
            invio(pwdAut);
        });
        attendi(inviati, () -> inviati.stream().anyMatch(s -> s.startsWith("\1Inv|") && s.endsWith("||mario|segreto\n")));
    }

    @Test
    void impostazioniEPosizioneTenuteTraUnAvvioELAltro() throws Exception {
        // The frame bounds and the zoom are written by saveParameters and read back by a new
        // ClientParameter below.
        SwingUtilities.invokeAndWait(() -> context.getFrameInterfaccia().setBounds(120, 80, 900, 640));
        context.getClientParameter().setZoomCorrente(1.5);
        context.getClientParameter().saveParameters();
        assertEquals(1.5, ClientParameter.loadZoom());

        ClientParameter cp = new ClientParameter(new SharedObjects());
        // load runs before applicaParametriLineaComando, so the command line wins: x 120, y 80 and
        // width 900 come from the file, while the saved height 640 gives way to 555.
        ClientApplet.valutaParametriMain(new String[] {"-PARAM_CONF_1", "HEIGHT=555"}, cp);
        cp.load();
        cp.applicaParametriLineaComando();
        assertEquals("120 80 900 555", cp.getStartX() + " " + cp.getStartY() + " " + cp.getWidth() + " " + cp.getHeight());

        ClientParameter senzaFile = new ClientParameter(new SharedObjects());
        // -NO_FILE_CONF makes load skip the saved file, so the x of 120 stored above must not come
        // back.
        ClientApplet.valutaParametriMain(new String[] {"-NO_FILE_CONF"}, senzaFile);
        senzaFile.load();
        assertFalse(senzaFile.getStartX() == 120);
    }

    @Test
    void logDelProgrammaERosseBarrePerLUtenteBielle() throws Exception {
        context.getClientParameter().setLogProgrammaAbilitato(true);
        context.getClientParameter().setNomeProgrammaLog("login");
        // Starts program 10 under the name the log was enabled for. The si line after it sets the
        // session's alert flag.
        comando("ip\t10\tlogin\t01.00\t01/01/24\t0\t0");
        comando("si\tut\t0001    bielle");
        File log = new File(casa, ".jclient/LOG");
        // Passes once the LOG folder holds exactly one file and the alert is on; until then it
        // waits up to 10 s and reports inviati if it fails.
        attendi(inviati, () -> log.list() != null && log.list().length == 1 && context.getSessione().isAllertaJclient());
        assertTrue(Files.readString(log.listFiles()[0].toPath()).contains("ambiente=demo"));
    }

    /** A program log that can't be made (a file stands where its folder goes) is reported; commands still reach the server. */
    @Test
    @Order(1)
    void logDelProgrammaNonCreabile() throws Exception {
        // Order 1 runs this before any test that makes the LOG folder. An empty plain file in its
        // place stops the folder from being made.
        File log = new File(casa, ".jclient/LOG");
        log.getParentFile().mkdirs();
        Files.writeString(log.toPath(), "");
        context.getClientParameter().setLogProgrammaAbilitato(true);
        context.getClientParameter().setNomeProgrammaLog("senzalog");
        Sessione s = context.getSessione();
        try {
            // Runs off the test thread because the error is a modal pane; messaggio reads it and
            // presses its button so the command can finish.
            CompletableFuture.runAsync(() -> {
                try {
                    comando("ip\t30\tsenzalog\t01.00\t01/01/24\t0\t0");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertTrue(messaggio().startsWith("Impossibile creare il file di log"));
            // The field is put in input and its In command sent on the event thread. 30 in the
            // expected line is the program number from the ip line.
            MasField campo = new MasField(context, null, 0, 0, "CAMPO", 3, "XXX", "", s.getTastiAttiviAxis());
            SwingUtilities.invokeLater(() -> {
                s.setCampoInInput(campo);
                campo.eseguiInput(0);
                s.sendCommand(new Comando(context, "In", "abc", null));
            });
            attendi(inviati, () -> inviati.contains("\1In|30|-1||abc\n"));
        } finally {
            comando("en\t30");
            log.delete();
        }
    }

    /** -CS: CTRL+start key in a field turns barcode reading on; the keys that follow are collected, not typed. */
    @Test
    void lettoreDiBarcodeRaccoglieITasti() throws Exception {
        // Plays the -CS setting directly: control B becomes the key that starts barcode input.
        context.getClientParameter().setKeyInizioInputBarcode(KeyStroke.getKeyStroke("control B"));
        MasField campo = new MasField(context, null, 0, 0, "CODICE", 3, "XXXXXX", "", null);
        Sessione s = context.getSessione();
        SwingUtilities.invokeAndWait(() -> {
            campo.setEditable(true);
            // Key events go to processKeyEvent on the event thread as the keyboard would send
            // them. The flag is reset in the same block so no later test inherits barcode mode.
            campo.processKeyEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_B, 'b'));
            assertTrue(s.isInInputDaBarcode());
            campo.processKeyEvent(new KeyEvent(campo, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7'));
            s.setInputDaBarcode(false);
        });
        // The typed '7' went to the barcode buffer instead of the document, which is why its
        // length is 0.
        assertEquals(0, campo.getDocument().getLength());
    }

    /** Closing the window on a menu program: no question, the server is told, settings saved, exit. */
    @Test
    @Order(Integer.MAX_VALUE)
    void chiusuraDellaFinestra() throws Exception {
        // The ip line starts a program and the wait ends only once it is active and is a menu, the
        // case in which closing asks nothing.
        comando("ip\t20\tdemomenu\t01.00\t01/01/24\t0\t1");
        attendi(inviati, () -> context.getProgrammaAttivo() != null && context.getProgrammaAttivo().isMenu());
        esce(() -> new MyWindowAdapter(context).windowClosing(new WindowEvent(context.getFrameInterfaccia(), WindowEvent.WINDOW_CLOSING)));
        // The close sends its own line and saves the connection history and the settings file
        // under the home folder; MAX_VALUE keeps this last because the session is closed
        // afterwards.
        assertTrue(inviati.contains("\1\1\1"));
        assertTrue(new File(casa, ".jclient/connection.txt").isFile() && new File(casa, ".jclient/jclient6.cfg").isFile());
    }

    // ------------------------------------------------------------------ what stops the client

    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {"-rel; Release Client: 07.88", "-CS B; obbligatorio il parametro \"-CB\"",
        "-s srv -p 0; porta tcp a cui connettersi e' errata"})
    void ilClientSiFermaConUnMessaggio(String argomenti, String messaggio) throws Exception {
        // The launcher class is in the default package, so it is reached by name. Each CSV row
        // splits its arguments on spaces and names a part of the message shown before exit.
        Method main = Class.forName("jclient_2").getMethod("main", String[].class);
        try {
            String m = esce(() -> main.invoke(null, (Object) argomenti.split(" ")));
            assertTrue(m.contains(messaggio), m);
        } finally {
            // Restores the default RepaintManager, so a manager installed during a run does not
            // reach later tests.
            RepaintManager.setCurrentManager(null);
        }
    }

    @Test
    void passwordCloudErrataRichiestaDiNuovo() throws Throwable {
        // The first lookup is answered with status 4 and its description, which the client shows.
        // The user and password frame then takes a pair the site accepts.
        ClientParameter cp = new ClientParameter(new SharedObjects());
        cp.setCloudService("WOL");
        cp.setCloudUser("mario");
        cp.setCloudPwd("errata");
        cloud(() -> {
            CompletableFuture<CloudConnection> f = CompletableFuture.supplyAsync(() -> new CloudConnection(cp));
            assertEquals("Utente o password errati", messaggio());
            JTextField utente = trova(JTextField.class, t -> !(t instanceof JPasswordField) && SwingUtilities.getWindowAncestor(t) instanceof UserPasswordFrame);
            JPasswordField pwd = trova(JPasswordField.class, t -> SwingUtilities.getWindowAncestor(t) instanceof UserPasswordFrame);
            SwingUtilities.invokeAndWait(() -> {
                utente.setText("mario");
                pwd.setText("secret");
            });
            premi("Ok");
            assertTrue(f.get(10, TimeUnit.SECONDS).okConnection());
        });
        assertEquals("demo", cp.getAmbiente());
        // After the successful lookup a settings file named after the cloud service and user is
        // saved in the home folder.
        assertTrue(new File(casa, ".jclient/WOL_mario.xml").isFile());
    }

    /** A password with characters that a URL reserves reaches the lookup whole. */
    @Test
    void passwordCloudConCaratteriRiservati() throws Throwable {
        // The handler accepts this user only when the raw path holds the password percent-encoded,
        // so the lookup succeeds only if every reserved character was encoded.
        ClientParameter cp = new ClientParameter(new SharedObjects());
        cp.setCloudService("WOL");
        cp.setCloudUser("luca");
        cp.setCloudPwd("p#ss/ 1");
        cloud(() -> assertTrue(CompletableFuture.supplyAsync(() -> new CloudConnection(cp)).get(10, TimeUnit.SECONDS).okConnection()));
        assertEquals("demo", cp.getAmbiente());
    }

    @Test
    void ilServerRifiutaLaCifratura() throws Exception {
        // The client asks for cipher first. The server refuses it, the client shows a message and
        // asks again in plain, then sends the environment, giving the three recorded lines.
        ClientParameter cp = new ClientParameter(new SharedObjects());
        cp.setPreferredCipherModality(true);
        List<String> ricevuti = new ArrayList<String>();
        CompletableFuture<CommunicationSocket> f = CompletableFuture.supplyAsync(() -> {
            try {
                return collega(cp, ricevuti, "<", "rel_01.00 MOD_REFUSED", "<", "rel_01.00 MOD_ACCEPTED", "<");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(messaggio().contains("cifrata non e' accettata"));
        assertFalse(f.get(10, TimeUnit.SECONDS).isCipherComunication());
        assertEquals(List.of("rel_07.88 CIPHER", "READABLE", "demo"), ricevuti);
    }

    // ------------------------------------------------------------------ helpers

    /** The handshake against a server of one connection that plays the lines ("<" = read the client's next line). */
    private static CommunicationSocket collega(ClientParameter cp, List<String> ricevuti, String... righe) throws Exception {
        // Port 0 takes a free port on loopback, with a backlog of one. The listener closes when
        // the handshake returns.
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cp.setServerColloquio("127.0.0.1");
            cp.setPortaColloquio(ss.getLocalPort());
            cp.setAmbiente("demo");
            CompletableFuture<Void> server = CompletableFuture.runAsync(() -> {
                try (Socket s = ss.accept()) {
                    // ISO-8859-1 both ways maps each byte to one character. print with an explicit
                    // "\n" keeps the line end independent of the platform.
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                    PrintStream out = new PrintStream(s.getOutputStream(), true, "ISO-8859-1");
                    for (String r : righe) {
                        if (r.equals("<")) {
                            ricevuti.add(in.readLine());
                        } else {
                            out.print(r + "\n");
                        }
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            CommunicationSocket cs = new CommunicationSocket(cp);
            cs.openConnection();
            cs.doInitialConnection();
            // Waits for the script to finish, so every "<" line is in ricevuti before the socket
            // is returned; a script that doesn't match the client ends in a timeout or the
            // server's exception.
            server.get(10, TimeUnit.SECONDS);
            return cs;
        }
    }

    /** Runs the cloud lookup against the test's own HTTPS site: the fixed host names reach it through its proxy. */
    private static void cloud(Executable e) throws Throwable {
        // The answer depends only on the end of the raw path. An empty c gives the status 4 error;
        // otherwise status 0 plus the connections.
        ServerSocket proxy = sitoHttps(casa, "wolconn.cloudhost.example", x -> {
            String p = x.getRequestURI().getRawPath();
            String c = p.endsWith("/anna/segreta") ? connessione("demo") + connessione("prova")
                : p.endsWith("/mario/secret") || p.endsWith("/luca/p%23ss%2F%201") ? connessione("demo") : "";
            byte[] r = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>" + (c.isEmpty() ? "<status>4</status>"
                + "<statusDescription>Utente o password errati</statusDescription>" : "<status>0</status><statusDescription>OK</statusDescription>") + c + "</response>")
                .getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, r.length);
            x.getResponseBody().write(r);
            x.close();
        }, new ArrayList<String>());
        // Every URI goes to the proxy, which tunnels any CONNECT to the local site whatever the
        // host. The finally block restores the previous selector and closes the proxy, which stops
        // the site.
        ProxySelector prima = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            e.execute();
        } finally {
            ProxySelector.setDefault(prima);
            proxy.close();
        }
    }

    /**
     * One connection element per environment; the 14199 in it is the port that the cloud tests
     * assert.
     */
    private static String connessione(String ambiente) {
        return "<connection><environment>" + ambiente + "</environment><TCPPort>14199</TCPPort><companyName>Ditta " + ambiente
            + "</companyName><release>03.16</release></connection>";
    }

    /**
     * Runs code of the client that ends the process: the exit is stopped, the message shown on the
     * way (if any) is read and closed, and returned.
     */
    private static String esce(Executable e) throws Exception {
        // Every permission is allowed and only checkExit throws, so System.exit becomes a
        // SecurityException in the thread that called it.
        SecurityManager sm = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkPermission(Permission p, Object c) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            // Runs on another thread so the test thread can close the panes shown before exit; the
            // throwable is returned, not rethrown.
            CompletableFuture<Throwable> f = CompletableFuture.supplyAsync(() -> {
                try {
                    e.execute();
                    return null;
                } catch (Throwable t) {
                    return t;
                }
            });
            String m = null;
            // Polls for up to 200 × 50 ms = 10 s while the code runs. Each option pane found is
            // read and closed, and the last message is kept.
            for (int i = 0; i < 200 && !f.isDone(); i++) {
                if (cerca(JOptionPane.class, o -> true) != null) {
                    m = messaggio();
                }
                Thread.sleep(50);
            }
            Throwable t = f.get(10, TimeUnit.SECONDS);
            // main.invoke wraps the exit in an InvocationTargetException, so the cause chain is
            // walked until the SecurityException is found.
            while (t != null && !(t instanceof SecurityException)) {
                t = t.getCause();
            }
            assertNotNull(t, "il client non termina");
            return m;
        } finally {
            // Restores the previous manager, clears the UI scale properties so they don't carry
            // over to later windows, and points JUtility back at the shared context.
            System.setSecurityManager(sm);
            System.clearProperty("sun.java2d.uiScale");
            System.clearProperty("sun.java2d.uiScale.enabled");
            JUtility.setContext(context);
        }
    }

    /** Reads the message of the option pane that shows and presses its button. */
    private static String messaggio() throws Exception {
        // Waits for a showing pane and clicks its first button on the event thread. String.valueOf
        // also covers a message that is not a String.
        JOptionPane o = trova(JOptionPane.class, p -> true);
        JButton b = cerca(o, JButton.class, x -> true);
        SwingUtilities.invokeAndWait(b::doClick);
        return String.valueOf(o.getMessage());
    }

    private static void premi(String testo) throws Exception {
        JButton b = trova(JButton.class, x -> testo.equals(x.getText()));
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Dispatches a bare KEY_PRESSED Enter; the callers run it inside invokeAndWait so the key
     * bindings fire on the event thread.
     */
    private static void invio(Component c) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /**
     * The line reaches Sessione as read from the server, on the calling thread, so a modal pane it
     * opens blocks that thread.
     */
    private static void comando(String testo) throws Exception {
        rigaLetta(context.getSessione(), testo);
    }

    /** The first showing component of class c that p accepts, waiting up to 10 s. */
    private static <T extends Component> T trova(Class<T> c, Predicate<T> p) throws Exception {
        // 200 polls of 50 ms give the 10 s wait. The AssertionError names the class that never
        // showed.
        for (int i = 0; i < 200; i++) {
            T t = cerca(c, p);
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(c.getSimpleName() + " non compare");
    }

    private static <T extends Component> T cerca(Class<T> c, Predicate<T> p) {
        // Hidden windows are skipped entirely, and the first match is taken in the order of
        // Window.getWindows.
        for (Window w : Window.getWindows()) {
            T t = w.isShowing() ? cerca(w, c, p) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static <T extends Component> T cerca(Component x, Class<T> c, Predicate<T> p) {
        // Depth first, each node tested before its children. A component that is not a Container
        // has no children to search.
        if (c.isInstance(x) && x.isShowing() && p.test(c.cast(x))) {
            return c.cast(x);
        }
        for (Component y : x instanceof Container ? ((Container) x).getComponents() : new Component[0]) {
            T t = cerca(y, c, p);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
