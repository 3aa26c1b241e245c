package jclient.slidingMessage;

import java.util.List;

/**
 * Mette in coda i messaggi trovati dai thread di ricerca (server e web), senza accodare un
 * messaggio che e' gia' in attesa; reset scarta quelli in attesa quando le ricerche ripartono.
 */
public class MessageSchedulator {
    final MessageQueue messageQueue;

    public MessageSchedulator(MessageQueue messageQueue) {
        this.messageQueue = messageQueue;
    }

    /**
     * Synchronized so the two finder threads cannot both queue the same text. Only waiting
     * messages count, so one already taken for display can be queued again.
     */
    public synchronized void schedula(List<String> messaggi) {
        for (String m : messaggi) {
            if (!messageQueue.contiene(m)) {
                messageQueue.accoda(m);
            }
        }
    }

    public synchronized void reset() {
        messageQueue.svuota();
    }
}
