package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import jclient.AES;

/**
 * Stand-in for the application server that jclient is a terminal of. It speaks the client's real
 * protocol: the handshake (READABLE and CIPHER), a session that plays a script of server commands
 * and waits for the client's messages, and the side connections on the same port (downloads, file
 * information, audio list, local messages from messaggi.txt, uploads, break). HTTP and HTTPS
 * (cloud lookup, web messages, e-invoice) are served by {@link WebStandIn}. terminal.jar and
 * jscanner.jar are built at start into the download folder from the stand-in programs
 * standin.terminale and standin.scanner.
 *
 * Usage: java standin.server.ServerStandIn script [settings.properties] [name=value ...]
 */
public class ServerStandIn {

    private static final String[] DEFAULT = {
        "porta=13013", "release=03.16", "cifratura=SI", "delay=AUTOMATIC",
        "portaDownload=0", "portaUpload=0", "ipDownload=", "ipUpload=", "msgInterval=0",
        "blajversion=5", "serverSedeBL=NO", "dircli=", "barreRosse=SI",
        "cartellaDownload=scaricabili", "cartellaUpload=ricevuti",
        "httpPort=80", "httpsPort=443", "keystore=standin.p12", "keystorePassword=standin",
        "utentiCloud=cloud.users",
        "nomiHost=www.vendor.example,messages.example,wolconn.cloudhost.example,"
            + "ieriwolconn.cloudhost.example,smartbkconn.cloudhost.example"};

    final Properties imp;
    private final List<String> script;
    private final PrintStream log;
    private KeyPair rsa;
    private int sessioni;
    int porta;

    public ServerStandIn(Properties impostazioni, List<String> script, PrintStream log) {
        this.imp = impostazioni;
        this.script = script;
        this.log = log;
    }

    public static void main(String[] args) throws Exception {
        Properties p = impostazioni();
        String script = null;
        for (String a : args) {
            if (a.contains("=")) {
                p.setProperty(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
            } else if (a.endsWith(".properties")) {
                try (InputStream in = new FileInputStream(a)) {
                    p.load(in);
                }
            } else {
                script = a;
            }
        }
        if (script == null) {
            System.err.println("uso: ServerStandIn script [impostazioni.properties] [nome=valore ...]");
            System.exit(1);
        }
        new ServerStandIn(p, Files.readAllLines(Paths.get(script), StandardCharsets.ISO_8859_1), System.out).avvia();
    }

    /** The default settings. */
    public static Properties impostazioni() {
        Properties p = new Properties();
        for (String s : DEFAULT) {
            p.setProperty(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        }
        return p;
    }

    /** Opens the ports and returns the main one (a free one when porta=0). */
    public int avvia() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        cartella("cartellaUpload");
        costruisciJar("terminal.jar", "standin/terminale/", "standin.terminale.Terminale");
        costruisciJar("jscanner.jar", "standin/scanner/", "standin.scanner.Scanner");
        porta = ascolta(intero("porta"));
        stampa("server stand-in in ascolto sulla porta " + porta + ", release " + imp.getProperty("release"));
        for (String k : new String[] {"portaDownload", "portaUpload"}) {
            if (intero(k) > 0 && !(k.equals("portaUpload") && intero(k) == intero("portaDownload"))) {
                stampa(k + ": " + ascolta(intero(k)));
            }
        }
        new WebStandIn(this).avvia();
        return porta;
    }

    private int ascolta(int n) throws IOException {
        ServerSocket ss = new ServerSocket(n);
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> servi(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        return ss.getLocalPort();
    }

    /** Tells a connection apart by its first line (README, "Running the client against the server stand-in") and serves it. */
    private void servi(Socket s) {
        try (s) {
            Linea l = new Linea(s);
            l.cs = Charset.defaultCharset();
            String prima = l.leggi();
            if (prima == null) {
                return;
            }
            if (prima.startsWith("rel_")) {
                l.cs = StandardCharsets.ISO_8859_1;
                sessione(l, prima);
            } else if (prima.startsWith("# SIGINT")) {
                stampa("interruzione richiesta: " + prima);
            } else if (prima.startsWith("# FILEAMBINFO ") || prima.startsWith("# FILEINFO ")) {
                infoFile(l, prima);
            } else if (prima.equals("# GETELEFILEEXT")) {
                elencoFile(l);
            } else if (prima.equals("# GETMESSAGES")) {
                File f = new File(cartella("cartellaDownload"), "messaggi.txt");
                l.scriviDati(f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                stampa("messaggi locali (" + l.leggi() + ", " + l.leggi() + ", " + l.leggi() + "): " + (f.isFile() ? f : "nessuno"));
            } else if (prima.startsWith("*") || Character.isDigit(prima.charAt(0))) {
                if (!prima.startsWith("*")) {
                    l.aes = new AES(chiave(prima.replaceAll("_.*", "")));
                }
                String r = l.leggi();
                if ("# UPLOAD".equals(r)) {
                    upload(l);
                } else {
                    download(l, r);
                }
            } else {
                stampa("richiesta sconosciuta: " + prima);
            }
        } catch (Exception e) {
            stampa("connessione interrotta: " + e);
        }
    }

    // ---------------------------------------------------------------- sessione

    private void sessione(Linea l, String prima) throws IOException {
        String pre;
        synchronized (this) {
            pre = "[" + (++sessioni) + "] ";
        }
        stampa(pre + "C: " + prima);
        String rel = imp.getProperty("release");
        boolean cifra = prima.endsWith(" CIPHER");
        if (cifra && !imp.getProperty("cifratura").equalsIgnoreCase("SI")) {
            l.scrivi("rel_" + rel + " MOD_REFUSED");
            ricevi(pre, l);
            cifra = false;
        }
        l.scrivi("rel_" + rel + " MOD_ACCEPTED");
        if (rel.compareTo("02.01") > 0) {
            ricevi(pre, l);
            l.scrivi("DELAY=" + imp.getProperty("delay"));
        }
        if (cifra) {
            ricevi(pre, l);
            l.scrivi(((RSAPublicKey) rsa.getPublic()).getModulus().toString());
            l.aes = new AES(chiave(ricevi(pre, l)));
            stampa(pre + "chiave di sessione ricevuta: comunicazione cifrata");
        }
        ricevi(pre, l);
        if (rel.compareTo("01.01") >= 0) {
            ricevi(pre, l);
        }
        manda(l, rel, "02.04", "PORT_DOWNLOAD=" + imp.getProperty("portaDownload"));
        manda(l, rel, "02.24", "PORT_UPLOAD=" + imp.getProperty("portaUpload"));
        manda(l, rel, "02.24", "IP_DOWNLOAD=" + imp.getProperty("ipDownload"));
        manda(l, rel, "02.24", "IP_UPLOAD=" + imp.getProperty("ipUpload"));
        manda(l, rel, "02.16", "MSG_INTERVAL=" + imp.getProperty("msgInterval"));
        for (String r : new String[] {"02.21", "03.01", "03.02"}) {
            if (rel.compareTo(r) >= 0) {
                ricevi(pre, l);
            }
        }
        if (rel.compareTo("03.04") >= 0) {
            l.scrivi("BLAJVERSION=" + imp.getProperty("blajversion"));
            ricevi(pre, l);
        }
        for (String r : new String[] {"03.05", "03.08"}) {
            if (rel.compareTo(r) >= 0) {
                ricevi(pre, l);
            }
        }
        manda(l, rel, "03.15", "SERVERSEDEBL=" + imp.getProperty("serverSedeBL"));
        manda(l, rel, "03.15", "DIRCLI=" + imp.getProperty("dircli"));
        manda(l, rel, "03.16", "CONSENTI_BARRE_ROSSE=" + imp.getProperty("barreRosse"));
        stampa(pre + "collegamento stabilito");

        String ultimo = null;
        for (String riga : script) {
            riga = riga.replaceAll("\r$", "");
            if (riga.isBlank() || riga.startsWith("#")) {
                continue;
            }
            if (riga.startsWith("<")) {
                if (!attendi(pre, l, ultimo)) {
                    return;
                }
                continue;
            }
            ultimo = comando(riga);
            l.scrivi(ultimo);
            stampa(pre + "S: " + visibile(ultimo));
        }
        stampa(pre + "fine dello script: chiudo la connessione");
    }

    private void manda(Linea l, String rel, String da, String riga) throws IOException {
        if (rel.compareTo(da) >= 0) {
            l.scrivi(riga);
        }
    }

    private String ricevi(String pre, Linea l) throws IOException {
        String s = l.leggi();
        if (s == null) {
            throw new IOException("il client ha chiuso la connessione");
        }
        stampa(pre + "C: " + s);
        return s;
    }

    /**
     * Waits for the client's next message and prints it. The upload negotiation (OK/REWRITE), the
     * screen lines of ps (DATA=) and a repeat request (Rs) are answered here and the wait goes on.
     * False when the client has gone.
     */
    private boolean attendi(String pre, Linea l, String ultimo) throws IOException {
        while (true) {
            String m = l.leggi();
            if (m == null) {
                stampa(pre + "il client ha chiuso la connessione");
                return false;
            }
            if (m.isEmpty()) {
                continue;
            }
            stampa(pre + "C: " + visibile(m));
            if (m.startsWith("\1OK ")) {
                String r = new File(cartella("cartellaUpload"), m.substring(4)).exists() ? "\1EXISTS" : "\1OK";
                l.scrivi(r);
                stampa(pre + "S: " + visibile(r));
            } else if (m.startsWith("\1Rs|") && ultimo != null) {
                l.scrivi(ultimo);
                stampa(pre + "S: " + visibile(ultimo));
            } else if (!m.startsWith("\1REWRITE ") && !m.startsWith("\1DATA=")) {
                return !m.equals("\1\1\1");
            }
        }
    }

    /** A script line as a command: \t, \xHH and \\ escapes decoded, 0x01 put in front if missing. */
    static String comando(String riga) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < riga.length(); i++) {
            char c = riga.charAt(i);
            if (c == '\\' && i + 1 < riga.length()) {
                c = riga.charAt(++i);
                if (c == 't') {
                    c = '\t';
                } else if (c == 'x' && i + 2 < riga.length()) {
                    c = (char) Integer.parseInt(riga.substring(i + 1, i + 3), 16);
                    i += 2;
                }
            }
            b.append(c);
        }
        return b.length() > 0 && b.charAt(0) == 1 ? b.toString() : "\1" + b;
    }

    static String visibile(String s) {
        return s.replace("\1", "\\x01").replace("\t", "\\t");
    }

    /** The session key the client encrypted with the RSA public key, as 32 hex digits. */
    private String chiave(String numero) {
        BigInteger k = new BigInteger(numero.trim()).modPow(((RSAPrivateKey) rsa.getPrivate()).getPrivateExponent(),
                ((RSAPublicKey) rsa.getPublic()).getModulus());
        String s = k.toString(16).toUpperCase();
        return "0".repeat(Math.max(0, 32 - s.length())) + s;
    }

    // ---------------------------------------------------------------- connessioni laterali

    /** Skips the request lines the client sends after the first ones, by release. */
    private void saltaRighe(Linea l, String cosa) throws IOException {
        String rel = imp.getProperty("release");
        int n = (rel.compareTo("02.15") >= 0 ? 1 : 0) + (rel.compareTo("02.24") >= 0 ? 2 : 0)
            + (rel.compareTo("03.00") >= 0 ? 1 : 0);
        for (int i = 0; i < n; i++) {
            cosa += " | " + l.leggi();
        }
        stampa(cosa);
    }

    private File file(String percorso) {
        File f = new File(cartella("cartellaDownload"), percorso);
        return f.isFile() ? f : new File(cartella("cartellaDownload"), new File(percorso).getName());
    }

    private void download(Linea l, String percorso) throws IOException {
        String chiave = l.leggi();
        String cancella = l.leggi();
        saltaRighe(l, "download " + percorso + " | chiave " + chiave + " | " + cancella);
        File f = file(percorso);
        if (!f.isFile()) {
            l.scriviDati(("File non trovato sul server: " + percorso + "\n").getBytes());
            stampa("download: file non trovato " + f);
            return;
        }
        byte[] dati = Files.readAllBytes(f.toPath());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(("<" + dati.length + ">\n").getBytes());
        b.write(dati);
        l.scriviDati(b.toByteArray());
        stampa("download servito: " + f + " (" + dati.length + " byte)");
        if (cancella.equals("delete=YES") && f.delete()) {
            stampa("download: cancellato " + f);
        }
    }

    private void infoFile(Linea l, String prima) throws IOException {
        String nome = prima.substring(prima.indexOf(' ', 2) + 1);
        if (prima.startsWith("# FILEAMBINFO ")) {
            prima += " | " + l.leggi() + " | " + l.leggi();
        }
        File f = file(nome);
        String r = f.isFile() ? new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date(f.lastModified())) + " " + f.length() : "";
        l.scriviDati(r.getBytes());
        stampa(prima + " -> " + (r.isEmpty() ? "non disponibile" : r));
    }

    private void elencoFile(Linea l) throws IOException {
        String rel = l.leggi();
        String amb = l.leggi();
        String ext = l.leggi();
        File[] v = cartella("cartellaDownload").listFiles((d, n) -> n.toLowerCase().endsWith("." + ext.toLowerCase()));
        StringBuilder b = new StringBuilder();
        for (File f : v) {
            b.append(f.getName()).append('\n');
        }
        l.scriviDati(b.toString().getBytes());
        stampa("elenco file ." + ext + " (" + rel + ", " + amb + "): " + v.length);
    }

    private void upload(Linea l) throws IOException {
        String dirServer = l.leggi();
        String nome = l.leggi();
        saltaRighe(l, "upload " + dirServer + " | " + nome);
        l.scrivi("READY");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (l.aes == null) {
            for (int c = l.leggiByte(); c != -1; c = l.leggiByte()) {
                b.write(c);
            }
        } else {
            for (byte[] f = l.leggiFrame(); f != null; f = l.leggiFrame()) {
                b.write(f);
            }
        }
        byte[] d = b.toByteArray();
        int fine = new String(d, StandardCharsets.ISO_8859_1).indexOf('>') + 1;
        File dest = new File(cartella("cartellaUpload"), new File(nome).getName());
        if (d.length > 3 && d[1] == 'D') {
            multifile(Arrays.copyOfRange(d, fine, d.length), dest);
        } else {
            Files.write(dest.toPath(), Arrays.copyOfRange(d, fine, d.length));
        }
        stampa("upload ricevuto: " + dest + " (" + (d.length - fine) + " byte)");
    }

    /** Unpacks a multifile: for each file &lt;nameLength;size&gt; + name + content. */
    private void multifile(byte[] d, File dir) throws IOException {
        dir.mkdirs();
        String s = new String(d, StandardCharsets.ISO_8859_1);
        int i = 0;
        while (i < d.length) {
            int f = s.indexOf('>', i);
            String[] n = s.substring(i + 1, f).split(";");
            int ln = Integer.parseInt(n[0]);
            int lc = Integer.parseInt(n[1]);
            File out = new File(dir, s.substring(f + 1, f + 1 + ln));
            Files.write(out.toPath(), Arrays.copyOfRange(d, f + 1 + ln, f + 1 + ln + lc));
            stampa("  " + out + " (" + lc + " byte)");
            i = f + 1 + ln + lc;
        }
    }

    // ---------------------------------------------------------------- varie

    /** Writes a runnable jar of the stand-in program in package dir pacchetto into the download folder. */
    private void costruisciJar(String nome, String pacchetto, String main) throws Exception {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main);
        Path origine = Paths.get(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(new File(cartella("cartellaDownload"), nome)), m)) {
            if (Files.isDirectory(origine)) {
                try (Stream<Path> st = Files.walk(origine.resolve(pacchetto))) {
                    for (Path p : (Iterable<Path>) st.filter(Files::isRegularFile)::iterator) {
                        j.putNextEntry(new JarEntry(origine.relativize(p).toString().replace(File.separatorChar, '/')));
                        j.write(Files.readAllBytes(p));
                    }
                }
            } else {
                try (JarFile jf = new JarFile(origine.toFile())) {
                    for (JarEntry e : (Iterable<JarEntry>) jf.stream()::iterator) {
                        if (e.getName().startsWith(pacchetto) && !e.isDirectory()) {
                            j.putNextEntry(new JarEntry(e.getName()));
                            j.write(jf.getInputStream(e).readAllBytes());
                        }
                    }
                }
            }
        }
    }

    File cartella(String chiave) {
        File f = new File(imp.getProperty(chiave));
        f.mkdirs();
        return f;
    }

    int intero(String chiave) {
        return Integer.parseInt(imp.getProperty(chiave).trim());
    }

    void stampa(String s) {
        log.println(s);
    }
}
