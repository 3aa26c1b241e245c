package jclient;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Sottile separatore verticale tra le etichette della barra di stato AJ6.
 */
public class StatusBarSeparator extends JComponent {
    private static final long serialVersionUID = 1L;

    public StatusBarSeparator() {
        // Only the width of 1 matters for drawing; the line spans whatever height the layout
        // gives.
        setPreferredSize(new Dimension(1, 16));
        setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getForeground());
        g.drawLine(0, 0, 0, getHeight());
    }
}
