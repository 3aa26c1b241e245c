package standin.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import jclient.ClientApplet;
import jclient.ClientParameter;
import jclient.CommunicationSocket;
import jclient.FrameInterfaccia;
import jclient.JUtility;
import jclient.MasInputField;
import jclient.SharedObjects;
import jclient.download.InfoDownloadedFiles;

/** The client's own CommunicationSocket and Sessione against the server stand-in. */
class ServerStandInTest {

    @TempDir
    Path dir;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    private int avvia(String... script) throws Exception {
        Properties p = ServerStandIn.impostazioni();
        p.setProperty("porta", "0");
        p.setProperty("httpPort", "0");
        p.setProperty("httpsPort", "0");
        p.setProperty("cartellaDownload", dir.resolve("giu").toString());
        p.setProperty("cartellaUpload", dir.resolve("su").toString());
        return new ServerStandIn(p, Arrays.asList(script), new PrintStream(log, true)).avvia();
    }

    private void attendi(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(c.getAsBoolean(), log.toString());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void handshakeInChiaroECifrato(boolean cifrato) throws Exception {
        int porta = avvia("ip\\t10\\tlogin\\t01.00\\t01/01/24\\t0\\t0", "<");
        ClientParameter cp = new ClientParameter(new SharedObjects());
        cp.setServerColloquio("127.0.0.1");
        cp.setPortaColloquio(porta);
        cp.setAmbiente("demo");
        cp.setPreferredCipherModality(cifrato);
        CommunicationSocket cs = new CommunicationSocket(cp);
        cs.openConnection();
        cs.doInitialConnection();

        assertEquals(cifrato, cs.isCipherComunication());
        assertEquals("03.16", cs.getCommunicationParameter().getReleaseServer());
        assertEquals(porta, cs.getCommunicationParameter().getPortDownload());
        assertEquals("\1ip\t10\tlogin\t01.00\t01/01/24\t0\t0", cs.riceviComando());
        cs.sendString("\1Mb|10|DONE\n");
        attendi(() -> log.toString().contains("[1] C: \\x01Mb|10|DONE"));
        assertTrue(log.toString().contains("[1] C: demo"));
        assertNull(cs.riceviComando());
    }

    @Test
    void mascheraDisegnataETestoDigitatoRitorna() throws Exception {
        int porta = avvia("ip\\t10\\tlogin\\t01.00\\t01/01/24\\t0\\t0", "nm\\t10\\t1\\t20\\t7\\t40\\t9\\t0\\tLOGIN",
            "xa\\t10\\t1\\t2\\t3\\tUtente  :", "fa\\t10\\t1\\t12\\t3\\tUTENTE\\t1\\t3\\tXXXXXXXXXXXXXXXXXXXX\\t",
            "rf\\t10\\t1", "fi\\t10\\t1\\tUTENTE", "<", "<");
        SharedObjects context = new SharedObjects();
        JUtility.setContext(context);
        ClientParameter cp = new ClientParameter(context);
        context.setClientParameter(cp);
        ClientApplet.valutaParametriMain(new String[] {"-s", "127.0.0.1", "-p", "" + porta, "-a", "demo",
            "-PARAM_CONF_1", "DEBUG=false"}, cp);
        CommunicationSocket cs = new CommunicationSocket(cp);
        cs.openConnection();
        cs.doInitialConnection();
        cp.applicaParametriLineaComando();
        context.setCommunicationSocket(cs);
        context.setInfoDownloadedFiles(new InfoDownloadedFiles(context));
        context.setClientApplet(new ClientApplet(context));
        SwingUtilities.invokeAndWait(() -> context.setFrameInterfaccia(new FrameInterfaccia(context)));

        attendi(() -> context.getSessione() != null && context.getSessione().getCampoInInput() != null);
        StringBuilder schermo = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            for (char[] riga : context.getSessione().toCharMatrix()) {
                schermo.append(riga).append('\n');
            }
        });
        assertTrue(schermo.toString().contains("Utente  :"), schermo.toString());

        MasInputField campo = context.getSessione().getCampoInInput();
        assertEquals("UTENTE", campo.getNome());
        SwingUtilities.invokeAndWait(() -> {
            JComponent c = (JComponent) campo;
            ((JTextComponent) c).setText("MARIO");
            Object invio = c.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            c.getActionMap().get(invio).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
        });
        attendi(() -> List.of(log.toString().split("\n")).stream()
            .anyMatch(r -> r.startsWith("[1] C: \\x01In|") && r.contains("MARIO")));
    }
}
