/*
 * Paints a transparent panel with a dashed, round-cornered rectangle inset from every edge.
 */
package jclient;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Pannello della finestra E-fatture: trasparente, con il rettangolo tratteggiato che indica
 * l'area in cui trascinare i file.
 */
public class JPanelEFA extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final int MARGINE = 20;

    public JPanelEFA() {
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawing on a copy keeps the stroke and hints off the caller's Graphics; the copy is
        // disposed when drawing ends.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(FrameEFA.COLORE_RETT_TRATTEGGIATO);
        g2.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, new float[] { 12, 8 }, 0));
        // The inset applies on both sides, so a 300x200 panel gets a 260x160 rectangle at (20,
        // 20).
        g2.drawRoundRect(MARGINE, MARGINE, getWidth() - 2 * MARGINE, getHeight() - 2 * MARGINE, 30, 30);
        g2.dispose();
    }
}
