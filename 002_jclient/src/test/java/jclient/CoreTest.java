package jclient;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import jclient.download.DownloadFileIfMoreRecent;
import jclient.download.InfoDownloadedFiles;
import jclient.utility.FileUtility;

/** Cifratura della comunicazione, testo dei comandi per il server e aggiornamento della cache. */
class CoreTest {

    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    private static SharedObjects context(int porta) {
        SharedObjects context = new SharedObjects();
        ClientParameter cp = new ClientParameter(context);
        cp.setServerColloquio(HOST);
        cp.setPortaColloquio(porta);
        cp.setAmbiente("demo");
        context.setClientParameter(cp);
        context.setCommunicationSocket(new CommunicationSocket(cp));
        return context;
    }

    /** Legge una trama cifrata (byte 1, dati, byte 10) e ne restituisce i dati. */
    private static int[] leggiTrama(InputStream in) throws Exception {
        assertEquals(1, in.read());
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != 10; c = in.read()) {
            b.write(c);
        }
        byte[] dati = b.toByteArray();
        int[] v = new int[dati.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = dati[i] & 0xFF;
        }
        return v;
    }

    private static String leggiRiga(InputStream in) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            s.append((char) c);
        }
        return s.toString();
    }

    @Test
    void comunicazioneCifrataAndataERitorno() throws Exception {
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                SharedObjects context = context(ss.getLocalPort());
                context.getClientParameter().setPreferredCipherModality(true);
                CommunicationSocket cs = context.getCommunicationSocket();
                cs.openConnection();
                try (Socket server = ss.accept()) {
                    InputStream in = server.getInputStream();
                    OutputStream out = server.getOutputStream();
                    CompletableFuture<Void> handshake = CompletableFuture.runAsync(cs::doInitialConnection);

                    assertTrue(leggiRiga(in).endsWith(" CIPHER"));
                    out.write("rel_01.00 MOD_ACCEPTED\n".getBytes(StandardCharsets.ISO_8859_1));
                    assertEquals("GET_PUBLIC_KEY", leggiRiga(in));
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
                    kpg.initialize(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4));
                    KeyPair kp = kpg.generateKeyPair();
                    RSAPrivateKey priv = (RSAPrivateKey) kp.getPrivate();
                    out.write((priv.getModulus() + "\n").getBytes(StandardCharsets.ISO_8859_1));
                    BigInteger k = new BigInteger(leggiRiga(in)).modPow(priv.getPrivateExponent(), priv.getModulus());
                    String chiave = String.format("%32s", k.toString(16).toUpperCase()).replace(' ', '0');
                    AES aes = new AES(chiave);

                    // dopo lo scambio della chiave l'ambiente arriva gia' cifrato
                    assertEquals("demo", aes.decifra(leggiTrama(in)));
                    handshake.get();
                    assertTrue(cs.isCipherComunication());

                    StringBuilder tutti = new StringBuilder();
                    for (char c = 0; c < 256; c++) {
                        tutti.append(c);
                    }
                    String testo = tutti.toString();
                    cs.sendString(testo);
                    int[] trama = leggiTrama(in);
                    assertEquals(testo, aes.decifra(trama));

                    // il server chiude il testo con un carattere che il client toglie
                    out.write(1);
                    for (int v : aes.cifra(testo + "\n")) {
                        out.write(v);
                    }
                    out.write(10);
                    out.flush();
                    assertEquals(testo, cs.riceviComando());

                    AES altra = new AES("0123456789ABCDEF0123456789ABCDEF");
                    assertThrows(AESException.class, () -> altra.decifra(trama));
                }
            }
        });
    }

    @Test
    void testoDeiComandiPerIlServer() {
        SharedObjects context = new SharedObjects();
        context.getPilaProgrammi().push(new Programma(7, "clienti", "01.00", "01/01/24", false, false,
                "BL", "02.75", "01/01/24", "fil", "01.00", "01/01/24"));

        // Invio su un campo in input, come SendEnterAction
        Comando invio = new Comando(context, "In", "C001", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        assertEquals("\u0001In|7|-1||C001\n", invio.toString());

        // tasto funzione legato a un campo, come SendGenericKeyAction
        Comando f3 = new Comando(context, "Fk." + Tastiera.fKeyToString(KeyEvent.VK_F3, false, false), "C001",
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        f3.setNomeCampo("CODICE");
        assertEquals("\u0001Fk.F3|7|-1|CODICE|C001\n", f3.toString());

        // bottone di un pannello, come ButtonPanelAction: il testo contiene il separatore
        Comando bottone = new Comando(context, "Fk.JBUT", "MENUAPP" + "|" + "CLI", null);
        bottone.setNomeCampo("SCELTA");
        bottone.setNumeroMaschera(1);
        assertEquals("\u0001Fk.JBUT|7|1|SCELTA|MENUAPP|CLI\n", bottone.toString());
    }

    @Test
    void copiaInCacheAttualeOScaduta() throws Exception {
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                SharedObjects context = context(13013);
                context.getCommunicationSocket().getCommunicationParameter().setPortDownload(ss.getLocalPort());
                InfoDownloadedFiles info = new InfoDownloadedFiles(context);
                context.setInfoDownloadedFiles(info);
                String nome = "coretest_" + System.nanoTime() + ".txt";
                File file = new File(FileUtility.getAbsoluteCachePath(nome));
                File fileInfo = new File(file.getPath() + "_info");
                try {
                    file.getParentFile().mkdirs();
                    Files.writeString(file.toPath(), "VECCHIO");
                    Files.writeString(fileInfo.toPath(), "01/02/24 10:00:00 7\n");

                    // stessi data, ora e dimensione del server: la copia e' attuale
                    info.addServerInfo(nome, new FileInfo("01/02/24", "10:00:00", 7));
                    assertTrue(new DownloadFileIfMoreRecent(context, nome, true).isCached());

                    // il server ha un file piu' recente: si scarica e si aggiorna il file _info
                    InfoDownloadedFiles info2 = new InfoDownloadedFiles(context);
                    context.setInfoDownloadedFiles(info2);
                    info2.addServerInfo(nome, new FileInfo("02/02/24", "11:30:00", 5));
                    CompletableFuture<String[]> server = CompletableFuture.supplyAsync(() -> {
                        try (Socket s = ss.accept()) {
                            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            String[] richiesta = {r.readLine(), r.readLine(), r.readLine(), r.readLine()};
                            s.getOutputStream().write("<5>\nNUOVO".getBytes(StandardCharsets.ISO_8859_1));
                            return richiesta;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                    assertFalse(new DownloadFileIfMoreRecent(context, nome, true).isCached());
                    assertArrayEquals(new String[] {"*", nome, "0", "delete=NO"}, server.get());
                    assertEquals("NUOVO", Files.readString(file.toPath()));
                    assertEquals("02/02/24 11:30:00 5", Files.readString(fileInfo.toPath()).trim());
                } finally {
                    file.delete();
                    fileInfo.delete();
                }
            }
        });
    }
}
