/*
 * Starts an HTTP server, an HTTPS server or both, on the ports set in the shared settings, each
 * sending every request to one root handler on a cached thread pool. A path under
 * /index.php/home/index/ gets XML with one connection per environment on each matching users-file
 * line. Any other path is read from the upload folder (under /efattura/) or the download folder,
 * giving 404 when no such file exists. The TLS context is loaded from the PKCS12 store before the
 * HTTPS server starts.
 */
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the web services the client reaches over HTTP(S): the cloud connection lookup
 * (&lt;base&gt;/&lt;user&gt;/&lt;password&gt;, answered from the users file), the e-invoice upload
 * of HTTPVisualizzaEFattura (the file is kept, a page URL is answered) and plain files such as the
 * web message file, served from the download folder. The fixed host names are pointed at this
 * machine from outside (a hosts file); for HTTPS a self-signed key is made with keytool.
 */
class WebStandIn {

    private final ServerStandIn s;

    WebStandIn(ServerStandIn s) {
        this.s = s;
    }

    void avvia() throws Exception {
        if (s.intero("httpPort") > 0) {
            HttpServer h = HttpServer.create(new InetSocketAddress(s.intero("httpPort")), 0);
            avvia(h);
        }
        if (s.intero("httpsPort") > 0) {
            HttpsServer h = HttpsServer.create(new InetSocketAddress(s.intero("httpsPort")), 0);
            h.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            avvia(h);
        }
    }

    private void avvia(HttpServer h) {
        h.createContext("/", x -> {
            try (x) {
                rispondi(x);
            } catch (Exception e) {
                s.stampa("http: errore " + e);
            }
        });
        h.setExecutor(Executors.newCachedThreadPool());
        h.start();
        s.stampa((h instanceof HttpsServer ? "https" : "http") + " in ascolto sulla porta " + h.getAddress().getPort());
    }

    private void rispondi(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        String base = "/index.php/home/index/";
        byte[] r = null;
        if (p.startsWith(base)) {
            String[] up = x.getRequestURI().getRawPath().substring(base.length()).split("/");
            r = cloud(URLDecoder.decode(up[0], StandardCharsets.UTF_8),
                up.length > 1 ? URLDecoder.decode(up[1], StandardCharsets.UTF_8) : "").getBytes(StandardCharsets.UTF_8);
        } else if (p.equals("/index.php/efattura/acquisisci_file") && x.getRequestMethod().equals("POST")) {
            r = efattura(x).getBytes(StandardCharsets.UTF_8);
        } else {
            File f = p.startsWith("/efattura/") ? new File(s.cartella("cartellaUpload"), p.substring(10))
                : new File(s.cartella("cartellaDownload"), p);
            if (f.isFile()) {
                r = Files.readAllBytes(f.toPath());
            }
        }
        s.stampa("http: " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + (r == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK));
        x.sendResponseHeaders(r == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, r == null || r.length == 0 ? -1 : r.length);
        if (r != null) {
            x.getResponseBody().write(r);
        }
    }

    /** The XML of CloudConnectionResponse: one connection per environment of the user, or status 4. */
    private String cloud(String utente, String password) throws IOException {
        StringBuilder c = new StringBuilder();
        for (String riga : Files.readAllLines(new File(s.imp.getProperty("utentiCloud")).toPath())) {
            String[] v = riga.trim().split("\\s+");
            if (v.length > 2 && !v[0].startsWith("#") && v[0].equals(utente) && v[1].equals(password)) {
                for (int i = 2; i < v.length; i++) {
                    c.append("<connection><environment>").append(v[i]).append("</environment><TCPPort>").append(s.porta)
                        .append("</TCPPort><companyName>Ditta ").append(v[i]).append("</companyName><release>")
                        .append(s.imp.getProperty("release")).append("</release></connection>");
                }
            }
        }
        String stato = c.length() > 0 ? "<status>0</status><statusDescription>OK</statusDescription>"
            : "<status>4</status><statusDescription>Utente o password errati</statusDescription>";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>" + stato + c + "</response>\n";
    }

    /** Keeps the multipart part "userfile" in the upload folder; the last line is the page URL. */
    private String efattura(HttpExchange x) throws IOException {
        String tipo = x.getRequestHeaders().getFirst("Content-Type");
        String limite = "\r\n--" + tipo.substring(tipo.indexOf("boundary=") + 9);
        String corpo = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int i = corpo.indexOf("filename=\"", corpo.indexOf("name=\"userfile\"")) + 10;
        String nome = new File(corpo.substring(i, corpo.indexOf('"', i))).getName();
        int a = corpo.indexOf("\r\n\r\n", i) + 4;
        File f = new File(s.cartella("cartellaUpload"), nome);
        Files.write(f.toPath(), corpo.substring(a, corpo.indexOf(limite, a)).getBytes(StandardCharsets.ISO_8859_1));
        s.stampa("e-fattura ricevuta: " + f + " (" + f.length() + " byte)");
        String url = (x instanceof HttpsExchange ? "https://" : "http://") + x.getRequestHeaders().getFirst("Host") + "/efattura/" + nome;
        return "<html><body>E-fattura acquisita</body></html>\n" + url + "\n";
    }

    /** The TLS context from the key store, made with keytool (self-signed, for the host names) if missing. */
    private SSLContext ssl() throws Exception {
        File ks = new File(s.imp.getProperty("keystore"));
        char[] pw = s.imp.getProperty("keystorePassword").toCharArray();
        if (!ks.exists()) {
            String san = "SAN=dns:localhost,dns:" + s.imp.getProperty("nomiHost").replace(",", ",dns:");
            new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", new String(pw), "-dname", "CN=server stand-in", "-ext", san)).inheritIO().start().waitFor();
        }
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            k.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }
}
