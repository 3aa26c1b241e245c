/*
 * Reads scrolling messages from the web address in the client parameters whenever web lookup is
 * enabled, taking one non-blank line per message, and hands them to the session's
 * MessageSchedulator. After each pass the thread waits on the shared mutex until other code
 * notifies it, and then checks again; it waits whether or not lookup was enabled. stopRunning ends
 * the loop by clearing the flag and interrupting the wait.
 */
package jclient.slidingMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.logging.Level;

import jclient.ClientParameter;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

/**
 * Legge i messaggi (uno per riga) dall'indirizzo web di "Opzioni messaggi..." quando la ricerca
 * sul web e' abilitata e li passa al MessageSchedulator della sessione; poi attende sul mutex web,
 * che la riabilitazione risveglia per una nuova lettura.
 */
public class LookForWebMessageThread extends Thread {
    /**
     * Connect and read timeout in milliseconds, so a host that does not answer releases the thread
     * after ten seconds.
     */
    private static final int TIMEOUT = 10000;
    private final SharedObjects context;
    private final Object mutex;
    private volatile boolean running = true;

    public LookForWebMessageThread(SharedObjects context, Object mutex) {
        this.context = context;
        this.mutex = mutex;
        setName("LookForWebMessageThread");
        setDaemon(true);
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        ClientParameter clientParameter = context.getClientParameter();
        try {
            while (running) {
                if (clientParameter.isWebMessageEnabled()) {
                    ArrayList<String> messaggi = leggiMessaggi(clientParameter.getWebMessageURL());
                    // Skips scheduling when stopRunning was called while the page was downloading.
                    if (running) {
                        context.getSessione().getMessageSchedulator().schedula(messaggi);
                    }
                }
                synchronized (mutex) {
                    mutex.wait();
                }
            }
        } catch (InterruptedException e) {
            // fermato da stopRunning
        }
    }

    private ArrayList<String> leggiMessaggi(String indirizzo) {
        ArrayList<String> messaggi = new ArrayList<String>();
        try {
            URLConnection conn = new URL(indirizzo).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                String riga;
                while ((riga = in.readLine()) != null) {
                    if (riga.trim().length() > 0) {
                        messaggi.add(riga);
                    }
                }
            }
        } catch (IOException e) {
            // Any failure is logged and yields the empty list, so schedula adds nothing; this
            // includes a malformed address, because MalformedURLException is an IOException.
            MyLogger.log(getClass().getName(), Level.WARNING, null, e);
        }
        return messaggi;
    }
}
