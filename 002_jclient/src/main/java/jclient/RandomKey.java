package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.KeyStroke;

/**
 * Azione "Genera tasti random" del menu Debug: avvia un thread che preme tasti a caso (tasti
 * funzione anche con shift, frecce, pagine, invio, lettere e cifre) sulla sessione che ha il
 * focus, per metterla alla prova; scelta di nuovo, ferma il thread.
 */
public class RandomKey implements ActionListener {

    private static final String[] TASTI = { "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12",
            "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9", "f10", "f11", "f12",
            "PUP", "PDN", "HOM", "END", "ENTER", "FLF", "FRG", "FUP", "FDN" };
    private static final String CARATTERI = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private Thread thread = null;

    public void actionPerformed(ActionEvent e) {
        // Choosing the action again stops the generator, because the interrupt also wakes it from
        // its sleep.
        if (thread != null) {
            thread.interrupt();
            thread = null;
            return;
        }
        thread = new Thread(this::genera, "RandomKey");
        // A daemon thread never keeps the JVM running at exit while keys are still being
        // generated.
        thread.setDaemon(true);
        thread.start();
    }

    // One key every 200 ms; two keys out of three are letters or digits, the rest are
    // command keys, so fields are filled as well as confirmed.
    private void genera() {
        Random random = new Random();
        while (!Thread.currentThread().isInterrupted()) {
            if (random.nextInt(3) == 0) {
                RoboKey.premi(TASTI[random.nextInt(TASTI.length)], false);
            } else {
                // The character is used as the key code: for A-Z and 0-9 these equal the VK_
                // constants, e.g. 'A' is VK_A.
                RoboKey.premi(KeyStroke.getKeyStroke((int) CARATTERI.charAt(random.nextInt(CARATTERI.length())), 0));
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // Sleep clears the interrupt flag when it throws, so the loop test would miss the
                // stop request; return instead.
                return;
            }
        }
    }
}
