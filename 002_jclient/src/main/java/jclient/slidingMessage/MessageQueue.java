package jclient.slidingMessage;

import java.util.LinkedList;

import jclient.SharedObjects;

/**
 * Coda dei messaggi in attesa di scorrere nella barra di stato; MessageShowThread li preleva uno
 * alla volta.
 */
public class MessageQueue {
    private final SharedObjects context;
    private final LinkedList<String> messaggi = new LinkedList<String>();

    public MessageQueue(SharedObjects context) {
        this.context = context;
    }

    SharedObjects getContext() {
        return context;
    }

    /**
     * Check and append hold separate locks; MessageSchedulator keeps them together.
     */
    synchronized boolean contiene(String messaggio) {
        return messaggi.contains(messaggio);
    }

    synchronized void accoda(String messaggio) {
        messaggi.addLast(messaggio);
        // Wakes preleva if it is waiting for a message.
        notifyAll();
    }

    /**
     * Attende che ci sia un messaggio e lo toglie dalla coda.
     */
    synchronized String preleva() throws InterruptedException {
        // Rechecks after every wake-up. On an empty queue it blocks until a message arrives or the
        // thread is interrupted.
        while (messaggi.isEmpty()) {
            wait();
        }
        return messaggi.removeFirst();
    }

    synchronized void svuota() {
        messaggi.clear();
    }
}
