package jclient.slidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import jclient.Comando;
import jclient.Constants;
import jclient.SharedObjects;

/**
 * Pannello scorrevole del look AJ6, posato sul LayeredPaneAJ6 (layout nullo) contro il bordo
 * sinistro. Chiuso (stato 0) lascia vedere solo la linguetta; un click sulla linguetta lo apre
 * (stato 1): scorre verso destra mostrando il contenuto e chiude gli altri pannelli aperti.
 * Posizione e misure sono in moduli di 20 pixel, scalati dallo zoom dei menu. Un pannello senza
 * contenuto e' solo un bottone (la linguetta) che non scorre.
 */
public abstract class JSlidingMenuPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    public static final int STATO_CHIUSO = 0;
    public static final int STATO_APERTO = 1;
    private static final int MODULO = 20;

    protected final SharedObjects context;
    protected final JButton linguetta;
    private final JComponent contenuto;
    private final int x;
    private final int larghezza;
    private int stato = STATO_CHIUSO;
    private final Timer timer;

    protected JSlidingMenuPanel(SharedObjects context, int x, int y, int larghezza, int altezza,
            String titolo, JComponent contenuto) {
        this.context = context;
        this.x = x;
        this.larghezza = larghezza;
        // Must be assigned before setBounds, because xArrivo reads it.
        this.contenuto = contenuto;
        setLayout(new BorderLayout());
        setOpaque(false);
        int m = modulo();
        // With content the tab is one module wide, so the title is split into one character per
        // line and reads vertically: "Trova" becomes T, r, o, v, a on five lines.
        linguetta = new JButton(contenuto == null ? titolo : "<html>" + String.join("<br>", titolo.split("")) + "</html>");
        linguetta.setToolTipText(titolo);
        linguetta.setFocusable(false);
        linguetta.setMargin(new Insets(1, 1, 1, 1));
        linguetta.addActionListener(e -> clickLinguetta());
        if (contenuto != null) {
            contenuto.setBackground(Constants.AJ6_COLORE_SLIDINGPANEL);
            linguetta.setPreferredSize(new Dimension(m, 0));
            add(contenuto, BorderLayout.CENTER);
            add(linguetta, BorderLayout.EAST);
        } else {
            add(linguetta, BorderLayout.CENTER);
        }
        // Starts at the closed position. x, y, width and height are all in modules.
        setBounds(xArrivo(), y * m, larghezza * m, altezza * m);
        // Ogni scatto avvicina il pannello di un modulo alla posizione del suo stato
        timer = new Timer(15, e -> {
            int dx = xArrivo() - getX();
            if (Math.abs(dx) <= modulo()) {
                setLocation(xArrivo(), getY());
                ((Timer) e.getSource()).stop();
            } else {
                setLocation(getX() + Integer.signum(dx) * modulo(), getY());
            }
        });
    }

    private int modulo() {
        // Truncated to int: zoom 1.5 gives 30 pixels, zoom 1.03 gives 20.
        return (int) (MODULO * context.getClientParameter().getMenuZoomFactor());
    }

    /** Ascissa del pannello nel suo stato: da chiuso sporge solo la linguetta. */
    private int xArrivo() {
        int m = modulo();
        if (contenuto == null || stato == STATO_APERTO) {
            return x * m;
        }
        // Closed, the panel is shifted left by its width minus one module. Example: x 0, width 10,
        // module 20 gives -180, so only the 20-pixel tab stays on screen.
        return (x - larghezza + 1) * m;
    }

    /** Click sulla linguetta: apre o chiude il pannello. */
    protected void clickLinguetta() {
        setStato(stato == STATO_APERTO ? STATO_CHIUSO : STATO_APERTO);
    }

    public int getStato() {
        return stato;
    }

    /** Apre (1) o chiude (0) il pannello; aprendolo chiude gli altri pannelli aperti. */
    public void setStato(int stato) {
        // Any value other than STATO_APERTO acts as closed in xArrivo.
        this.stato = stato;
        if (stato == STATO_APERTO) {
            context.getClientApplet().chiudiPannelliScorrevoli(this);
        }
        if (contenuto != null) {
            // Without content there is nothing to slide, so only the state changes.
            timer.start();
        }
    }

    /** Indica se il pannello va chiuso quando si torna al menu. */
    public boolean chiudiRitornoMenu() {
        return true;
    }

    /** Il pannello delle impostazioni resta visibile anche quando si nascondono gli altri. */
    public boolean isPannelloImpostazioni() {
        return false;
    }

    public void applicaTema() {
        Color c = context.getClientParameter().getTemaCorrente().getColoreBottoneFloatingPanel();
        linguetta.setBackground(c);
        linguetta.setForeground(Constants.AJ6_COLORE_MENU_FOREGROUND);
    }

    /** Invia al server un comando, marcato come da buffer se la sessione e' in input da buffer. */
    protected void inviaComando(String tipo, String testo) {
        Comando cmd = new Comando(context, tipo, testo, null);
        if (context.getSessione().isInInputDaBuffer()) {
            cmd.setIsEnterDaBuffer(true);
        }
        context.getSessione().sendCommand(cmd);
    }
}
