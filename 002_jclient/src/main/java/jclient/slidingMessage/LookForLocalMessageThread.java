package jclient.slidingMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.logging.Level;

import jclient.ClientParameter;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

/**
 * Chiede al server, ogni intervallo (MSG_INTERVAL), i messaggi da far scorrere nella barra di
 * stato, con una connessione di servizio al server di download come l'elenco dei file audio, e
 * li passa al MessageSchedulator della sessione.
 */
public class LookForLocalMessageThread extends Thread {
    private final SharedObjects context;
    private final long intervallo;
    private volatile boolean running = true;

    public LookForLocalMessageThread(SharedObjects context, long intervallo) {
        this.context = context;
        this.intervallo = intervallo;
        setName("LookForLocalMessageThread");
        // A daemon thread, so one still sleeping or waiting for the server does not keep the JVM
        // alive.
        setDaemon(true);
    }

    public void stopRunning() {
        running = false;
        // The interrupt ends the sleep at once. A read already in progress on the socket is not
        // interrupted and finishes first.
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (running) {
                ArrayList<String> messaggi = chiediMessaggi();
                // Checked again because stopRunning may arrive while the server is still
                // answering. Messages fetched after a stop are dropped.
                if (running) {
                    context.getSessione().getMessageSchedulator().schedula(messaggi);
                }
                // Senza intervallo i messaggi si chiedono una volta sola.
                if (intervallo <= 0) {
                    return;
                }
                Thread.sleep(intervallo);
            }
        } catch (InterruptedException e) {
            // fermato da stopRunning
        }
    }

    /**
     * Invia "# GETMESSAGES", la release del client, l'ambiente e se il server ha chiesto
     * l'anteprima dei messaggi (PREVIEW_MESSAGES_ON); riceve un messaggio per riga fino alla
     * chiusura.
     */
    private ArrayList<String> chiediMessaggi() {
        ArrayList<String> messaggi = new ArrayList<String>();
        ClientParameter clientParameter = context.getClientParameter();
        // The download address takes precedence; without it the conversation server is used,
        // always on the download port.
        String server = context.getCommunicationSocket().getCommunicationParameter().getIpAddressDownload();
        if (server == null) {
            server = clientParameter.getServerColloquio();
        }
        int porta = context.getCommunicationSocket().getCommunicationParameter().getPortDownload();
        try (Socket sock = new Socket(server, porta)) {
            Writer out = new OutputStreamWriter(sock.getOutputStream(), "ISO-8859-1");
            // Four request lines: command, client release, environment, preview flag.
            out.write("# GETMESSAGES\n" + Sessione.getReleaseClient() + "\n" + clientParameter.getAmbiente() + "\n"
                    + (Sessione.getPreviewMessage() ? "PREVIEW=SI" : "PREVIEW=NO") + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "ISO-8859-1"));
            String riga;
            // The server ends the list by closing the connection. Blank lines are skipped.
            while ((riga = in.readLine()) != null) {
                if (riga.trim().length() > 0) {
                    messaggi.add(riga);
                }
            }
        } catch (IOException e) {
            // On failure the lines read so far are still returned. A broken answer can schedule a
            // partial list, and an unreachable server an empty one.
            MyLogger.log(getClass().getName(), Level.WARNING, null, e);
        }
        return messaggi;
    }
}
