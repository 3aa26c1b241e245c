/*
 * Runs Sessione's transfer commands against a loopback port the test serves itself, each command
 * fed through comando as a line the reader thread hands over. The main socket is recorded: sent
 * lines go into inviati, reads poll risposte, and cipher mode follows the cifrato flag with one
 * shared AES key. servi plays the server side on another thread, accepting one connection per Lato
 * and returning every request line read; Conn reads those lines, decrypts frames and stores upload
 * bodies in ricevuto. intestati builds the size header the client expects, and chiudi answers the
 * next modal window as a user would. Each test clears inviati and risposte first, and the
 * parameterized ones run in readable and cipher mode.
 */
package jclient;

import static jclient.ClientDiProva.attendi;
import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.rigaLetta;
import static jclient.ClientDiProva.sitoHttps;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.download.FileDownloader;
import jclient.download.InfoDownloadedFiles;
import jclient.utility.FileUtility;

/**
 * File downloads and uploads as Sessione runs the server's dw, up, ud, uu, us and vf, against the
 * test's own download/upload port, in readable and cipher mode; then their error paths.
 */
class TransferJobsTest {

    /**
     * One key for both sides: the client gets it through setSimmetricKey and getAES, and Conn uses
     * the same AES object, so frames cipher and decipher alike.
     */
    private static final String CHIAVE = "0123456789ABCDEF0123456789ABCDEF";
    private static final AES AES = new AES(CHIAVE);

    @TempDir
    static File tmp;

    static SharedObjects context;
    static ServerSocket porta;
    /**
     * Volatile because the test thread sets it while the client's transfer threads and the servi
     * thread read it.
     */
    static volatile boolean cifrato;
    /**
     * A copy-on-write list, since transfer threads add lines while the test thread polls and
     * compares the list.
     */
    static final List<String> inviati = new CopyOnWriteArrayList<String>();
    /**
     * Replies handed to the client's reads in order; an empty queue yields null after 10 s.
     */
    static final BlockingQueue<String> risposte = new LinkedBlockingQueue<String>();

    /** A session whose main socket is recorded: what the client sends is kept, its reads take the queued replies. */
    @BeforeAll
    static void avvia() throws Exception {
        casa(tmp);
        // The 10 s timeout makes accept throw if the client never connects, so the servi future
        // fails instead of hanging; the backlog of 5 leaves room for retried connections.
        porta = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        porta.setSoTimeout(10000);
        SwingUtilities.invokeAndWait(() -> {
            context = new SharedObjects();
            ClientParameter param = new ClientParameter(context);
            param.setServerColloquio(porta.getInetAddress().getHostAddress());
            param.setAmbiente("demo");
            context.setClientParameter(param);
            context.setCommunicationSocket(new ClientDiProva.SocketRegistrato(param, inviati) {
                @Override
                public String riceviComando() {
                    try {
                        return risposte.poll(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return null;
                    }
                }

                @Override
                public boolean isCipherComunication() {
                    return cifrato;
                }

                @Override
                public AES getAES() {
                    return AES;
                }
            });
            CommunicationParameter cp = context.getCommunicationSocket().getCommunicationParameter();
            cp.setReleaseServer("03.00");
            // Download and upload share the one port, so servi answers both kinds of connection.
            cp.setPortDownload(porta.getLocalPort());
            cp.setPortUpload(porta.getLocalPort());
            cp.setSimmetricKey(CHIAVE);
            cp.setPublicKey("3233");
            finestraPrincipale(context, false);
        });
        // the first commands of a session (ip, nm, ...) have already shown the window
        Field visibile = Sessione.class.getDeclaredField("frameVisibile");
        visibile.setAccessible(true);
        visibile.set(context.getSessione(), true);
    }

    @BeforeEach
    void pulisci() {
        inviati.clear();
        risposte.clear();
    }

    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void dwSalvaIlFileNelPercorsoIndicato(boolean c) throws Exception {
        cifrato = c;
        // casuali seeds Random with the length, so each size gives the same bytes on every run.
        byte[] dati = casuali(3000);
        File dir = new File(tmp, "giu" + c);
        // The server answers the request with the 3000 bytes after a "<3000>\n" header.
        CompletableFuture<List<String>> server = servi(k -> k.dati(intestati(dati, 0)));

        comando("dw\t1\tdoc/a.bin\tK1\t1\t" + dir + "\ta.bin\tnull\t2");
        assertEquals(Arrays.asList("doc/a.bin", "K1", "delete=YES"), server.get(10, TimeUnit.SECONDS).subList(1, 4));
        File f = new File(dir, "a.bin");
        attendi(inviati, () -> f.length() == dati.length);
        assertArrayEquals(dati, Files.readAllBytes(f.toPath()));
    }

    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void dwConferma4AggiornaLaCopiaInCache(boolean c) throws Exception {
        cifrato = c;
        // A fresh InfoDownloadedFiles, so no information cached by an earlier run decides whether
        // the file is current.
        context.setInfoDownloadedFiles(new InfoDownloadedFiles(context));
        String nome = "logo" + c + ".png";
        byte[] dati = casuali(1500);
        // Two connections: the first reads one line, the FILEINFO request, and answers date, time
        // and size; the second serves the file.
        CompletableFuture<List<String>> server = servi(k -> {
            k.riga();
            k.scrivi(("20240101 100000 " + dati.length).getBytes());
        },
                k -> k.dati(intestati(dati, 0)));

        comando("dw\t1\t" + nome + "\t0\t0\t*\t*\tnull\t4");
        List<String> righe = server.get(10, TimeUnit.SECONDS);
        // righe spans both connections: index 0 is the one FILEINFO line, and indexes 2 and 3 are
        // the second and third request lines of the download that follows.
        assertEquals(Arrays.asList("# FILEINFO " + nome, nome, "0"), Arrays.asList(righe.get(0), righe.get(2), righe.get(3)));
        File info = new File(FileUtility.getAbsoluteCachePath(nome + "_info"));
        attendi(inviati, () -> info.length() > 0);
        assertArrayEquals(dati, Files.readAllBytes(new File(FileUtility.getAbsoluteCachePath(nome)).toPath()));
        // The cache's info file keeps the date, time and size line the server gave.
        assertEquals("20240101 100000 1500", Files.readString(info.toPath()).trim());
    }

    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void upCaricaIlFileScelto(boolean c) throws Exception {
        cifrato = c;
        File f = scrivi(new File(tmp, "su" + c + ".bin"), casuali(2500));
        // The one reply the client reads from the main socket during the upload.
        risposte.add("\1OK");
        CompletableFuture<List<String>> server = servi(Conn::ricevi);
        // Fills the file dialog with the directory and name of f and closes it, as a user picking
        // that file.
        chiudi(w -> {
            FileDialog d = (FileDialog) w;
            d.setDirectory(f.getParent());
            d.setFile(f.getName());
        });

        comando("up\t1\tdirserver\t*\t*\t0");
        assertEquals(Arrays.asList("# UPLOAD", "dirserver", f.getName()), server.get(10, TimeUnit.SECONDS).subList(1, 4));
        // The client's body starts with "<size>" and no newline, which intestati builds with salto
        // -1.
        assertArrayEquals(intestati(Files.readAllBytes(f.toPath()), -1), ricevuto);
        attendi(inviati, () -> inviati.equals(Arrays.asList("\1OK " + f.getName() + "\n", "\1DONE\n")));
    }

    /** The directory goes up as a multifile, and the same multifile comes back with dw 3. */
    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void udCaricaLaDirectoryEDwLaEstrae(boolean c) throws Exception {
        cifrato = c;
        File dir = new File(tmp, "dir" + c);
        dir.mkdirs();
        byte[] uno = casuali(700);
        byte[] due = casuali(1300);
        scrivi(new File(dir, "uno.bin"), uno);
        scrivi(new File(dir, "due.bin"), due);
        risposte.add("\1OK");
        CompletableFuture<List<String>> server = servi(Conn::ricevi);

        // ud with the local directory; dw 3 later unpacks the same data.
        comando("ud\t1\t3\tdirserver\t" + dir + "\t1");
        server.get(10, TimeUnit.SECONDS);
        attendi(inviati, () -> inviati.contains("\1DONE\n"));
        // The directory must be empty after the upload.
        assertEquals(0, dir.listFiles().length);
        String testo = new String(ricevuto, StandardCharsets.ISO_8859_1);
        // The body opens with "<DIRn>", n being the bytes after '>': the total length minus the
        // index of '>' minus one.
        assertTrue(testo.startsWith("<DIR" + (ricevuto.length - testo.indexOf('>') - 1) + ">"));

        byte[] multifile = Arrays.copyOfRange(ricevuto, testo.indexOf('>') + 1, ricevuto.length);
        File estratti = new File(tmp, "estratti" + c);
        // The ud already sent DONE, so without this the wait below would end at once.
        inviati.clear();
        // Not awaited: the DONE in inviati marks the end of the extraction.
        servi(k -> k.dati(intestati(multifile, 0)));
        comando("dw\t1\tpacco\tK\t0\t" + estratti + "\t*\tnull\t3");
        attendi(inviati, () -> inviati.contains("\1DONE\n"));
        assertArrayEquals(uno, Files.readAllBytes(new File(estratti, "uno.bin").toPath()));
        assertArrayEquals(due, Files.readAllBytes(new File(estratti, "due.bin").toPath()));
    }

    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void uuCaricaIlFileDellUrl(boolean c) throws Exception {
        cifrato = c;
        File f = scrivi(new File(tmp, "url" + c + ".bin"), casuali(1800));
        risposte.add("\1OK");
        CompletableFuture<List<String>> server = servi(Conn::ricevi);

        comando("uu\t1\tdirserver\t*\t*\t0\t" + f.toURI());
        assertEquals(f.getName(), server.get(10, TimeUnit.SECONDS).get(3));
        assertArrayEquals(intestati(Files.readAllBytes(f.toPath()), -1), ricevuto);
        attendi(inviati, () -> inviati.contains("\1DONE\n"));
    }

    /** jscanner.jar, already current in the cache, runs Scanner below in a child JVM. */
    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void usCaricaLaPaginaAcquisita(boolean c) throws Exception {
        cifrato = c;
        // A jar with only a manifest, whose main class is Scanner and whose class path is where
        // the test classes load from, so the child JVM finds it.
        File jar = new File(FileUtility.getAbsoluteCachePath("jscanner.jar"));
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Scanner.class.getName());
        m.getMainAttributes().put(Attributes.Name.CLASS_PATH,
                Scanner.class.getProtectionDomain().getCodeSource().getLocation().toString());
        new JarOutputStream(new FileOutputStream(jar), m).close();
        // The same date, time and size go into the cache's info file and into the server
        // information, so the jar counts as current and is not downloaded.
        FileInfo info = new FileInfo("20240101", "100000", (int) jar.length());
        Files.writeString(new File(jar.getPath() + "_info").toPath(), info + "\n");
        context.getInfoDownloadedFiles().addServerInfo("jscanner.jar", info);
        // nanoTime keeps the page name apart from pages of earlier runs in the system temp
        // directory.
        String nome = "scan" + System.nanoTime();
        risposte.add("\1OK");
        CompletableFuture<List<String>> server = servi(Conn::ricevi);

        comando("us\t1\tdirserver\t" + nome + "\tjpg\t-\t0");
        // A longer wait, as a child JVM has to start before the upload.
        assertEquals(nome + ".jpg", server.get(20, TimeUnit.SECONDS).get(3));
        // Scanner writes the page into the system temp directory, which is not the @TempDir, hence
        // the delete at the end.
        File pagina = new File(System.getProperty("java.io.tmpdir"), nome + ".jpg");
        assertArrayEquals(intestati(Files.readAllBytes(pagina.toPath()), -1), ricevuto);
        attendi(inviati, () -> inviati.equals(Arrays.asList("\1OK " + nome + ".jpg\n", "\1DONE\n")));
        pagina.delete();
    }

    /** The server's message is shown, the retries stop and no file is left under the asked name. */
    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void fileCheIlServerNonHa(boolean c) throws Exception {
        cifrato = c;
        File dir = new File(tmp, "manca" + c);
        // The server reads the request and answers with a message line in place of the size
        // header.
        servi(k -> {
            k.richiesta();
            k.scrivi("File non trovato sul server\n".getBytes());
        });
        FileDownloader fd = scaricato("manca.txt", dir, 10);
        assertTrue(fd.getSwError());
        assertTrue(fd.getMsgError().startsWith("File non trovato sul server\nFile: manca.txt"), fd.getMsgError());
        assertFalse(new File(dir, "manca.txt").exists());

        // a cache file: the server closes without its information
        servi(k -> k.riga());
        assertThrows(DownloadException.class, () -> new DownloadFileIfMoreRecent(context, "manca" + c + ".png"));
    }

    @Test
    void uploadRifiutatoConExists() throws Exception {
        cifrato = false;
        File f = scrivi(new File(tmp, "esiste.bin"), casuali(100));
        // The client is told the file exists; chiudi then answers No in the confirmation that
        // follows.
        risposte.add("\1EXISTS");
        // The dialog's first component is taken as its JOptionPane, whose value is set to
        // NO_OPTION before the dialog is hidden.
        chiudi(w -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION));

        comando("uu\t1\tdirserver\t*\t*\t0\t" + f.toURI());
        // The client first offers the name, then sends ABORTED after the refusal.
        assertEquals(Arrays.asList("\1OK esiste.bin\n", "\1ABORTED\n"), inviati);
    }

    /** A server that closes before the header: every try is made, and the download is a failure. */
    @Test
    void downloadSenzaIntestazioneFallisce() throws Exception {
        cifrato = false;
        // richiesta returns a String but fits Lato as a method reference; the connection closes
        // right after the request.
        Lato chiude = Conn::richiesta;
        // Six connections: the future completes only once six tries have been accepted, within the
        // accept timeout.
        CompletableFuture<List<String>> server = servi(chiude, chiude, chiude, chiude, chiude, chiude);
        FileDownloader fd = scaricato("vuoto.txt", tmp, 20);
        assertTrue(fd.getSwError());
        server.get(10, TimeUnit.SECONDS);
    }

    /** An archive of dw 3 that can't be read: the server is still told DONE. */
    @Test
    void dwDiUnArchivioIlleggibileRispondeDone() throws Exception {
        cifrato = false;
        // The body is plain text, not an archive, so extraction fails.
        servi(k -> k.dati(intestati("nessun archivio".getBytes(), 0)));
        comando("dw\t1\tpacco\tK\t0\t" + new File(tmp, "illeggibile") + "\t*\tnull\t3");
        attendi(inviati, () -> inviati.contains("\1DONE\n"));
    }

    /** A file where the directory should be: the warning is closed and the server told ABORTED. */
    @Test
    void udDiUnFileAnnullaPerIlServer() throws Exception {
        cifrato = false;
        File f = scrivi(new File(tmp, "nondir.bin"), casuali(10));
        // An empty action: the warning is only hidden.
        chiudi(w -> {
        });
        // The path is a regular file, not a directory.
        comando("ud\t1\t3\tdirserver\t" + f + "\t0");
        attendi(inviati, () -> inviati.contains("\1ABORTED\n"));
    }

    /** A page sent without its length (chunked) is fetched whole and goes up. */
    @Test
    void uuDaUnServerSenzaLunghezza() throws Exception {
        cifrato = false;
        byte[] dati = casuali(1700);
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", x -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(dati);
            x.close();
        });
        web.start();
        risposte.add("\1OK");
        CompletableFuture<List<String>> server = servi(Conn::ricevi);
        // The command runs on another thread while this one waits on the server future.
        CompletableFuture.runAsync(() -> {
            try {
                comando("uu\t1\tdirserver\t*\t*\t0\thttp://127.0.0.1:" + web.getAddress().getPort() + "/pagina.bin");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("pagina.bin", server.get(10, TimeUnit.SECONDS).get(3));
        assertArrayEquals(intestati(dati, -1), ricevuto);
        web.stop(0);
    }

    /** The second connection asks from where the first one stopped. */
    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void downloadInterrottoRiprende(boolean c) throws Exception {
        cifrato = c;
        byte[] dati = casuali(3000);
        File dir = new File(tmp, "ripresa" + c);
        // The first connection gets only the first 1000 bytes of the headed data, then closes.
        CompletableFuture<List<String>> server = servi(k -> k.dati(Arrays.copyOf(intestati(dati, 0), 1000)), k -> {
            // The last request line of the second connection says where to resume.
            int da = Integer.parseInt(k.richiesta().substring("BYTESTART=".length()));
            // The rest goes out headed with its own size: from 993 of 3000 that is "<2007>\n" and
            // 2007 bytes.
            k.invia(intestati(Arrays.copyOfRange(dati, da, dati.length), 0));
        });

        comando("dw\t1\tgrande.bin\tK\t0\t" + dir + "\tgrande.bin\tnull\t2");
        List<String> righe = server.get(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("BYTESTART=0", "BYTESTART=" + (1000 - "<3000>\n".length())),
                Arrays.asList(righe.get(7), righe.get(15)));
        File f = new File(dir, "grande.bin");
        attendi(inviati, () -> f.length() == dati.length);
        assertArrayEquals(dati, Files.readAllBytes(f.toPath()));
    }

    /**
     * The e-invoice goes up through the proxy of the Internet options: the test is that proxy, and
     * tunnels the CONNECT to its own HTTPS site (a keytool key for the vendor host); the last line
     * of the page it answers goes to the browser command.
     */
    @Test
    void vfInviaLaFatturaEApreLaPaginaResa() throws Exception {
        cifrato = false;
        String pagina = "https://visualizza.vendor.example/efattura/42";
        CompletableFuture<String> corpo = new CompletableFuture<String>();
        List<String> connect = new CopyOnWriteArrayList<String>();
        // sitoHttps answers as the proxy and records each CONNECT line in connect; the handler
        // keeps the path and body the client posts.
        ServerSocket proxy = sitoHttps(tmp, "www.vendor.example", x -> {
            corpo.complete(x.getRequestURI() + "\n" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The page's last line is the URL the client must hand to the browser command.
            byte[] r = ("<html>fattura</html>\n" + pagina + "\n").getBytes();
            x.sendResponseHeaders(200, r.length);
            x.getResponseBody().write(r);
            x.close();
        }, connect);
        File registro = new File(tmp, "browser.txt");
        // The script writes its arguments into registro, so the test reads what the browser was
        // given.
        File browser = scrivi(new File(tmp, "browser.sh"), ("#!/bin/sh\necho \"$@\" > " + registro + "\n").getBytes());
        browser.setExecutable(true);
        ClientParameter param = context.getClientParameter();
        param.setProxyAddress(proxy.getInetAddress().getHostAddress());
        param.setProxyPort(proxy.getLocalPort());
        param.setComandoStartBrowser(browser + " %url");
        String xml = "<FatturaElettronica>" + System.nanoTime() + "</FatturaElettronica>";
        CompletableFuture<List<String>> server = servi(k -> k.dati(intestati(xml.getBytes(), 0)));

        comando("vf\t1\t2\tfatture/IT01_001.xml\tKF");
        // For vf the request asks delete=NO.
        assertEquals(Arrays.asList("fatture/IT01_001.xml", "KF", "delete=NO"), server.get(10, TimeUnit.SECONDS).subList(1, 4));
        String ricevuta = corpo.get(20, TimeUnit.SECONDS);
        assertTrue(connect.get(0).startsWith("CONNECT www.vendor.example:443 "), connect.toString());
        assertTrue(ricevuta.startsWith("/index.php/efattura/acquisisci_file\n"), ricevuta);
        // The XML goes as a multipart part named after the file, with no change to its bytes.
        assertTrue(ricevuta.contains("filename=\"IT01_001.xml\"\r\nContent-Type: application/octet-stream\r\n\r\n" + xml + "\r\n--"), ricevuta);
        // echo adds a newline, so the file outgrows the URL only once fully written.
        attendi(inviati, () -> registro.length() > pagina.length());
        assertEquals(pagina, Files.readString(registro.toPath()).trim());
        proxy.close();
    }

    // ------------------------------------------------------------------ the server side

    static byte[] ricevuto;

    /** One connection of the download/upload port: its request lines and the data, readable or cipher. */
    static class Conn {
        final InputStream in;
        final OutputStream out;
        final List<String> righe;

        Conn(Socket s, List<String> righe) throws Exception {
            in = new BufferedInputStream(s.getInputStream());
            out = s.getOutputStream();
            this.righe = righe;
        }

        /** A line; a cipher frame (byte 1 first) is decrypted. */
        String riga() throws Exception {
            // Reads up to the newline, which is dropped.
            byte[] b = fino(10);
            // A frame's first byte 1 marks cipher; the bytes after it become unsigned ints for
            // decifra.
            String r = b.length > 0 && b[0] == 1 ? AES.decifra(interi(Arrays.copyOfRange(b, 1, b.length)))
                    : new String(b, StandardCharsets.ISO_8859_1);
            righe.add(r);
            return r;
        }

        byte[] fino(int fine) throws Exception {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Stops at the end byte or at end of stream, so an empty array means nothing more
            // came.
            for (int x = in.read(); x != fine && x != -1; x = in.read()) {
                b.write(x);
            }
            return b.toByteArray();
        }

        void scrivi(byte[] b) throws Exception {
            out.write(b);
            out.flush();
        }

        /** The eight request lines of a download or an upload (release 03.00); the last one comes back. */
        String richiesta() throws Exception {
            // Seven lines are read and kept, and the eighth is returned as well as kept.
            for (int i = 0; i < 7; i++) {
                riga();
            }
            return riga();
        }

        void dati(byte[] d) throws Exception {
            richiesta();
            invia(d);
        }

        /** Data: raw, or cipher frames of 400 bytes at most. */
        void invia(byte[] d) throws Exception {
            if (!cifrato) {
                scrivi(d);
                return;
            }
            // Example: 3000 bytes go as 8 frames, seven of 400 and one of 200.
            for (int i = 0; i < d.length; i += 400) {
                frame(AES.cifra(interi(Arrays.copyOfRange(d, i, Math.min(d.length, i + 400)))));
            }
        }

        void frame(int[] v) throws Exception {
            // Each frame is byte 1, the cipher values one byte each, then a newline; write keeps
            // the low 8 bits of each int.
            out.write(1);
            for (int x : v) {
                out.write(x);
            }
            out.write(10);
            out.flush();
        }

        /** The request lines of an upload, READY, and the data up to the end into ricevuto. */
        void ricevi() throws Exception {
            richiesta();
            if (cifrato) {
                // The client sends its data only after READY, ciphered in cipher mode.
                frame(AES.cifra("READY\n"));
            } else {
                scrivi("READY\n".getBytes());
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (!cifrato) {
                // Readable data run until the client closes; the frame loop then finds end of
                // stream at once and adds nothing.
                b.write(in.readAllBytes());
            }
            for (byte[] f = fino(10); f.length > 0; f = fino(10)) {
                // Each frame's leading 1 is skipped before decifraStream; an empty line or end of
                // stream ends the loop.
                b.write(AES.decifraStream(interi(Arrays.copyOfRange(f, 1, f.length))));
            }
            ricevuto = b.toByteArray();
        }
    }

    interface Lato {
        void servi(Conn k) throws Exception;
    }

    /** Serves the next connections in turn, one for each lato; the lines they read come back. */
    private static CompletableFuture<List<String>> servi(Lato... lati) {
        // A failing Lato is wrapped so the future completes exceptionally and get throws.
        return CompletableFuture.supplyAsync(() -> {
            List<String> righe = new ArrayList<String>();
            for (Lato l : lati) {
                // Closing each socket after its Lato is what ends the data on the client side.
                try (Socket s = porta.accept()) {
                    l.servi(new Conn(s, righe));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            return righe;
        });
    }

    /** The data after their header: &lt;size&gt; and the byte the client skips (salto 0), or &lt;size&gt; alone (salto -1). */
    private static byte[] intestati(byte[] d, int salto) {
        // Example: 3 bytes with salto 0 give "<3>\n" then the data; with salto -1, "<3>" then the
        // data.
        byte[] t = ("<" + d.length + ">" + (salto == 0 ? "\n" : "")).getBytes();
        byte[] r = Arrays.copyOf(t, t.length + d.length);
        System.arraycopy(d, 0, r, t.length, d.length);
        return r;
    }

    private static int[] interi(byte[] b) {
        int[] v = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            // Masking keeps each value in 0..255 instead of a negative byte.
            v[i] = b[i] & 0xff;
        }
        return v;
    }

    // ------------------------------------------------------------------ the client side

    /** A line from the server, handled as the reader thread hands it over. */
    private static void comando(String testo) throws Exception {
        rigaLetta(context.getSessione(), testo);
    }

    /** The download of nome into dir (attempt 2, no command after it), waited for up to secondi. */
    private static FileDownloader scaricato(String nome, File dir, int secondi) throws Exception {
        // Downloads nome into dir under the same name with key K.
        FileDownloader fd = new FileDownloader(context, nome, dir.getPath(), nome, "K");
        fd.setComando("null");
        fd.setNumeroTentativo(2);
        CountDownLatch fine = new CountDownLatch(1);
        // The listener fires when the download ends, successful or not, and releases the latch.
        fd.addDownloaderListener(fine::countDown);
        fd.download();
        // Fails the test if the download does not end within the given seconds.
        assertTrue(fine.await(secondi, TimeUnit.SECONDS));
        return fd;
    }

    /** As the user would: the next modal window that shows is filled in by azione and closed. */
    private static void chiudi(Consumer<Window> azione) {
        new Thread(() -> {
            // 200 rounds of 50 ms give 10 s; the first showing FileDialog or modal JDialog found
            // is the one answered.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && (w instanceof FileDialog || w instanceof JDialog && ((JDialog) w).isModal())) {
                        try {
                            // On the event thread; hiding the window ends the modal wait so the
                            // client's call returns.
                            SwingUtilities.invokeAndWait(() -> {
                                azione.accept(w);
                                w.setVisible(false);
                            });
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        // Only one window is answered per call.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    private static byte[] casuali(int n) {
        byte[] b = new byte[n];
        // Seeded with n, so the same size always gives the same bytes.
        new Random(n).nextBytes(b);
        return b;
    }

    private static File scrivi(File f, byte[] d) throws Exception {
        Files.write(f.toPath(), d);
        return f;
    }

    /** The scanner program of the test: -outFile f -fileName n [-extension e] ...; writes a page and FILE=n.e into f. */
    public static class Scanner {
        public static void main(String[] a) throws Exception {
            List<String> l = Arrays.asList(a);
            // The page name joins the values after -fileName and -extension.
            String nome = l.get(l.indexOf("-fileName") + 1) + "." + l.get(l.indexOf("-extension") + 1);
            byte[] b = new byte[2200];
            new Random().nextBytes(b);
            Files.write(new File(System.getProperty("java.io.tmpdir"), nome).toPath(), b);
            // The client reads the name of the page from the FILE= line in the out file.
            Files.writeString(new File(l.get(l.indexOf("-outFile") + 1)).toPath(), "FILE=" + nome + "\n");
        }
    }
}
