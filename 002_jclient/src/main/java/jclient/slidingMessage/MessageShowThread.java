/*
 * Waits until setReady(true) and takes the next message from the MessageQueue. It then waits on
 * the parameter mutex until scrolling messages are enabled and starts the message on the
 * JSlidingLabel. It polls until the label holds a different message before taking another, so only
 * one message scrolls at a time.
 */
package jclient.slidingMessage;

import jclient.ClientParameter;

/**
 * Preleva i messaggi dalla coda e li fa scorrere uno alla volta nell'etichetta della barra di
 * stato, quando la sessione e' pronta e i messaggi scorrevoli sono abilitati.
 */
public class MessageShowThread extends Thread {
    private static final int PASSO = 2;
    private static final int RITARDO = 25;
    private final MessageQueue messageQueue;
    private final JSlidingLabel label;
    private boolean ready = false;

    public MessageShowThread(MessageQueue messageQueue, JSlidingLabel label) {
        this.messageQueue = messageQueue;
        this.label = label;
        setName("MessageShowThread");
        setDaemon(true);
    }

    public synchronized void setReady(boolean ready) {
        this.ready = ready;
        notifyAll();
    }

    @Override
    public void run() {
        ClientParameter clientParameter = messageQueue.getContext().getClientParameter();
        Object mutex = clientParameter.getMsgEnabledMutex();
        try {
            while (true) {
                synchronized (this) {
                    while (!ready) {
                        wait();
                    }
                }
                // The message is taken before the enabled check, so while scrolling is off it is
                // held here and shown first once scrolling is enabled.
                String messaggio = messageQueue.preleva();
                synchronized (mutex) {
                    while (!clientParameter.isMessaggiScorrevoliAbilitati()) {
                        mutex.wait();
                    }
                }
                label.showSlidingMessage(messaggio, PASSO, label.getForeground(), RITARDO);
                // Reference comparison: the loop ends when the label's current message is no
                // longer this same String object, checked every 100 ms.
                while (label.getMessaggioScorrevole() == messaggio) {
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            // thread terminato
        }
    }
}
