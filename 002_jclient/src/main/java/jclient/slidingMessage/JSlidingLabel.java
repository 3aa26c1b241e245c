package jclient.slidingMessage;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Etichetta della barra di stato: mostra un messaggio permanente, un messaggio fisso per un certo
 * tempo, oppure un messaggio che scorre da destra a sinistra finche' non esce dall'etichetta.
 */
public class JSlidingLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    private Timer timer;
    /**
     * volatile because paintComponent reads it without taking the lock.
     */
    private volatile String messaggioScorrevole;
    private Color coloreScorrevole;
    private int x;

    public JSlidingLabel() {
        super("");
    }

    public synchronized void showPermanentMessage(String mess) {
        // Every show method stops the previous timer first, so at most one timer runs and any
        // sliding text is cleared.
        ferma();
        setText(mess);
    }

    /**
     * Mostra il messaggio per delay millisecondi, poi lo cancella.
     */
    public synchronized void showFixedMessage(String mess, int delay) {
        ferma();
        setText(mess);
        timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ferma();
                setText("");
            }
        });
        // A one-shot timer clears the text once, after delay milliseconds.
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Fa entrare il messaggio da destra spostandolo di passo pixel ogni delay millisecondi, nel
     * colore dato, finche' non e' uscito del tutto a sinistra.
     */
    public synchronized void showSlidingMessage(String mess, final int passo, Color colore, int delay) {
        ferma();
        setText("");
        coloreScorrevole = colore;
        // The text starts at the right edge; before the label has a size the width is 0, so it
        // starts at the left.
        x = getWidth();
        messaggioScorrevole = mess;
        timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scorri(passo);
            }
        });
        timer.start();
    }

    private synchronized void scorri(int passo) {
        String mess = messaggioScorrevole;
        if (mess == null) {
            return;
        }
        x -= passo;
        // Stops once the text's right end passes the left edge, e.g. 100 px of text stops at x =
        // -101.
        if (x + getFontMetrics(getFont()).stringWidth(mess) < 0) {
            ferma();
        }
        repaint();
    }

    /**
     * Il messaggio che sta scorrendo, null quando nessun messaggio scorre.
     */
    public String getMessaggioScorrevole() {
        return messaggioScorrevole;
    }

    private synchronized void ferma() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        messaggioScorrevole = null;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String mess = messaggioScorrevole;
        if (mess != null) {
            FontMetrics fm = g.getFontMetrics(getFont());
            g.setColor(coloreScorrevole);
            // Centres the text vertically: its top sits at (height - text height) / 2 and the
            // baseline one ascent lower.
            g.drawString(mess, x, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
