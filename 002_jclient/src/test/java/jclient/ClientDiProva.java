package jclient;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import jclient.download.InfoDownloadedFiles;
import jclient.utility.FileUtility;

/**
 * The client of the tests, built as the program builds it but connected to nothing: its socket
 * records what it would send; server lines go to Sessione's own command handler; the windows it
 * opens are found and worked on the event thread.
 */
final class ClientDiProva {

    private ClientDiProva() {
    }

    /** The socket of the tests: each line the client would send to the server is kept in inviati. */
    static class SocketRegistrato extends CommunicationSocket {
        private final List<String> inviati;

        SocketRegistrato(ClientParameter cp, List<String> inviati) {
            super(cp);
            this.inviati = inviati;
        }

        @Override
        public void sendString(String s) {
            inviati.add(s);
        }
    }

    /** The settings folder (user.home) of the run, with its cache folder. */
    static void casa(File cartella) {
        System.setProperty("user.home", cartella.getAbsolutePath());
        new File(FileUtility.getCacheDir()).mkdirs();
    }

    /** A script nome.sh in cartella that writes its arguments as one line to the file nome, which it returns. */
    static File registratore(File cartella, String nome) throws Exception {
        File out = new File(cartella, nome);
        File script = new File(cartella, nome + ".sh");
        Files.writeString(script.toPath(), "#!/bin/sh\necho \"$*\" >> " + out.getPath() + "\n");
        script.setExecutable(true);
        return out;
    }

    /** Settings and a recording socket; the caller adds the session or the window. */
    static SharedObjects contesto(List<String> inviati) {
        SharedObjects context = new SharedObjects();
        ClientParameter cp = new ClientParameter(context);
        context.setClientParameter(cp);
        context.setCommunicationSocket(new SocketRegistrato(cp, inviati));
        return context;
    }

    /**
     * The main window on the event thread, without starting the session thread; with init the
     * applet builds its session and menus, without it the session is made here and no menu.
     */
    static void finestraPrincipale(SharedObjects context, boolean init) {
        context.setInfoDownloadedFiles(new InfoDownloadedFiles(context));
        if (!init) {
            context.setSessione(new Sessione(context));
        }
        context.setClientApplet(init ? new ClientApplet(context) {
            @Override
            public void start() {
            }
        } : new ClientApplet(context) {
            @Override
            public void init() {
            }

            @Override
            public void start() {
            }
        });
        context.setFrameInterfaccia(new FrameInterfaccia(context));
    }

    /** The list of maschere that the session thread makes when it starts (esegui() is not run). */
    static void maschere(Sessione sessione) throws Exception {
        Field f = Sessione.class.getDeclaredField("maschere");
        f.setAccessible(true);
        f.set(sessione, new ArrayList<Maschera>());
    }

    /** A command line as the reader thread hands it over (without the leading 0x01); its failure is thrown as is. */
    static void elabora(Sessione sessione, String riga) {
        try {
            Method m = Sessione.class.getDeclaredMethod("elaboraComando1", String.class);
            m.setAccessible(true);
            m.invoke(sessione, riga);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The same on the event thread, as Sessione runs it. */
    static void comando(Sessione sessione, String riga) throws Exception {
        suEdt(() -> elabora(sessione, riga));
    }

    /** A line as read from the server, with its 0x01, on the calling thread (Sessione.elaboraComando). */
    static void rigaLetta(Sessione sessione, String testo) throws Exception {
        Method m = Sessione.class.getDeclaredMethod("elaboraComando", String.class);
        m.setAccessible(true);
        m.invoke(sessione, testo);
    }

    /** Runs r on the event thread; what r throws is thrown here. */
    static void suEdt(Runnable r) throws Exception {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /** The item of the horizontal menu bar by the labels down to it, or null. */
    static JMenuItem voce(ClientApplet applet, String... etichette) {
        try {
            Field f = ClientApplet.class.getDeclaredField("barraMenuOrizzontale");
            f.setAccessible(true);
            MenuElement e = (JMenuBar) f.get(applet);
            for (String etichetta : etichette) {
                MenuElement figlio = null;
                for (MenuElement m : e.getSubElements()) {
                    for (MenuElement v : m instanceof JPopupMenu ? m.getSubElements() : new MenuElement[] { m }) {
                        if (etichetta.equals(((JMenuItem) v).getText())) {
                            figlio = v;
                        }
                    }
                }
                if (figlio == null) {
                    return null;
                }
                e = figlio;
            }
            return (JMenuItem) e;
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** The key's action as TastiAttiviAxis binds it (the same the toolbar buttons run). */
    static void tasto(Sessione sessione, String etichetta) {
        sessione.getTastiAttiviAxis().getAbstractAction(etichetta).actionPerformed(new ActionEvent(sessione, 0, etichetta));
    }

    /** Runs the action on the event thread (a modal dialog waits there) and finds the new dialog. */
    static JDialog apri(String titolo, Runnable azione) throws Exception {
        List<Window> prima = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(azione);
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !prima.contains(w) && ((JDialog) w).isModal()
                        && (titolo == null || titolo.equals(((JDialog) w).getTitle()))) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("dialogo non aperto: " + titolo);
    }

    /** Every component of the class inside c, in the order they are laid in. */
    static <T extends Component> List<T> componenti(Container c, Class<T> tipo) {
        List<T> trovati = new ArrayList<T>();
        for (Component figlio : c.getComponents()) {
            if (tipo.isInstance(figlio)) {
                trovati.add(tipo.cast(figlio));
            }
            if (figlio instanceof Container) {
                trovati.addAll(componenti((Container) figlio, tipo));
            }
        }
        return trovati;
    }

    /** The first component of the class inside c; a button only with the text, when testo is given. */
    static <T extends Component> T trova(Container c, Class<T> tipo, String testo) {
        for (Component k : c.getComponents()) {
            if (tipo.isInstance(k) && (testo == null || (k instanceof AbstractButton && testo.equals(((AbstractButton) k).getText())))) {
                return tipo.cast(k);
            }
            if (k instanceof Container) {
                T t = trova((Container) k, tipo, testo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The button with the text (any button when null) inside c, or null. */
    static AbstractButton bottone(Container c, String testo) {
        return trova(c, AbstractButton.class, testo);
    }

    /** Waits up to 10 s for the condition; when it fails, dettaglio (say, what was sent) is shown. */
    static void attendi(Object dettaglio, BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean(), String.valueOf(dettaglio));
    }

    static String appunti() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /**
     * The test's HTTPS site for a fixed host name, behind a proxy that tunnels each CONNECT to it
     * (the CONNECT line is kept in connect). Its key is made by keytool in cartella, and the
     * client's https connections trust it. Closing the returned proxy stops the site.
     */
    static ServerSocket sitoHttps(File cartella, String host, HttpHandler risposta, List<String> connect) throws Exception {
        File chiavi = new File(cartella, host + ".p12");
        char[] pw = "segreta".toCharArray();
        if (!chiavi.exists()) {
            assertTrue(new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                    chiavi.getPath(), "-storepass", "segreta", "-alias", "web", "-keyalg", "RSA", "-dname",
                    "CN=" + host, "-ext", "SAN=dns:" + host).start().waitFor(30, TimeUnit.SECONDS));
        }
        KeyStore ks = KeyStore.getInstance(chiavi, pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        HttpsServer web = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.setHttpsConfigurator(new HttpsConfigurator(ssl));
        web.createContext("/", risposta);
        web.start();
        ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread tunnel = new Thread(() -> {
            try {
                while (true) {
                    Socket a = proxy.accept();
                    StringBuilder testa = new StringBuilder();
                    int c;
                    while (!testa.toString().endsWith("\r\n\r\n") && (c = a.getInputStream().read()) != -1) {
                        testa.append((char) c);
                    }
                    connect.add(testa.toString().split("\r\n")[0]);
                    a.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    Socket w = new Socket(InetAddress.getLoopbackAddress(), web.getAddress().getPort());
                    new Thread(() -> copia(a, w)).start();
                    new Thread(() -> copia(w, a)).start();
                }
            } catch (IOException chiuso) {
                web.stop(0);
            }
        });
        tunnel.setDaemon(true);
        tunnel.start();
        return proxy;
    }

    private static void copia(Socket da, Socket a) {
        try {
            da.getInputStream().transferTo(a.getOutputStream());
            a.shutdownOutput();
        } catch (IOException chiuso) {
        }
    }
}
