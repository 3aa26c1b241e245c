/*
 * Two tests drive sliding messages end to end. The first moves a message from MessageSchedulator
 * through a MessageQueue to a MessageShowThread that writes it into a JSlidingLabel. It checks
 * that the message waits while the client parameter disables sliding messages, then appears and
 * later clears once they are enabled. The second serves a text with a blank line between "Primo"
 * and "Secondo" from a local HTTP server and checks two things: LookForWebMessageThread makes no
 * request while web messages are disabled, and once enabled it fills the session's queue with the
 * two lines in order.
 */
package jclient.slidingMessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import jclient.ClientParameter;
import jclient.Sessione;
import jclient.SharedObjects;

/**
 * Messaggi scorrevoli: dalla coda all'etichetta della barra di stato, e dal web alla coda.
 */
class SlidingMessageTest {

    private static SharedObjects contesto() {
        SharedObjects context = new SharedObjects();
        context.setClientParameter(new ClientParameter(context));
        return context;
    }

    /**
     * Polls cond every 20 ms and throws an AssertionError once the deadline taken from nanoTime
     * has passed, so a condition that never holds fails the test after about d plus one sleep
     * instead of hanging.
     */
    private static void attendi(Duration d, java.util.function.BooleanSupplier cond) throws InterruptedException {
        long fine = System.nanoTime() + d.toNanos();
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > fine) {
                throw new AssertionError("condizione non raggiunta in " + d);
            }
            Thread.sleep(20);
        }
    }

    @Test
    void unMessaggioInCodaScorreEPoiEsceDallEtichetta() throws Exception {
        SharedObjects context = contesto();
        ClientParameter cp = context.getClientParameter();
        cp.setMessaggiScorrevoliAbilitati(false);
        JSlidingLabel label = new JSlidingLabel();
        label.setSize(60, 20);
        MessageQueue queue = new MessageQueue(context);
        MessageSchedulator scheduler = new MessageSchedulator(queue);
        MessageShowThread show = new MessageShowThread(queue, label);
        show.start();
        show.setReady(true);
        scheduler.schedula(List.of("Avviso"));

        // con i messaggi scorrevoli disabilitati il messaggio resta in attesa
        Thread.sleep(300);
        assertNull(label.getMessaggioScorrevole());

        // Once enabled, the waiting message must reach the label within 5 s, then scroll out and
        // be cleared within a further 10 s.
        cp.setMessaggiScorrevoliAbilitati(true);
        attendi(Duration.ofSeconds(5), () -> "Avviso".equals(label.getMessaggioScorrevole()));
        attendi(Duration.ofSeconds(10), () -> label.getMessaggioScorrevole() == null);
        show.interrupt();
    }

    @Test
    void iMessaggiWebSiLeggonoQuandoLaRicercaVieneAbilitata() throws Exception {
        AtomicInteger richieste = new AtomicInteger();
        // Port 0 makes the system pick a free port, read back into the URL below; a backlog of 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/messaggi.txt", ex -> {
            // Counts the requests that reach the server, so the check below can prove the disabled
            // thread fetched nothing.
            richieste.incrementAndGet();
            byte[] corpo = "Primo\n\nSecondo\n".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, corpo.length);
            ex.getResponseBody().write(corpo);
            ex.close();
        });
        server.start();
        try {
            SharedObjects context = contesto();
            ClientParameter cp = context.getClientParameter();
            cp.setWebMessageEnabled(false);
            cp.setWebMessageURL("http://127.0.0.1:" + server.getAddress().getPort() + "/messaggi.txt");
            Sessione sessione = new Sessione(context);
            context.setSessione(sessione);
            LookForWebMessageThread thread = new LookForWebMessageThread(context, cp.getMsgWebMutex());
            thread.start();
            Thread.sleep(300);
            assertEquals(0, richieste.get());

            // abilitare (come fa Ok in "Opzioni messaggi...") risveglia il thread sul mutex web
            cp.setWebMessageEnabled(true);
            // The thread writes into the queue of the session set on the context, so the messages
            // are read from there.
            MessageQueue queue = sessione.getMessageSchedulator().messageQueue;
            // Runs the two takes on a separate thread and aborts them after 10 s, so a missing
            // message fails the test rather than blocking it.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
                assertEquals("Primo", queue.preleva());
                assertEquals("Secondo", queue.preleva());
            });
            thread.stopRunning();
        } finally {
            // Stops the server at once, even when an assertion above has failed.
            server.stop(0);
        }
    }
}
