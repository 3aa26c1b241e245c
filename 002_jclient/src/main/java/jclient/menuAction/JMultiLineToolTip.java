/*
 * Sizes and paints a tooltip whose text is split at newlines. The preferred width is the widest
 * line and the height is one font line per text line, both plus insets and the padding that
 * paintComponent uses to place the text.
 */
package jclient.menuAction;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolTip;

/**
 * Tooltip su piu' righe: il testo viene spezzato a ogni "\n" e ogni riga e' disegnata sotto la
 * precedente.
 */
public class JMultiLineToolTip extends JToolTip {

    private static final long serialVersionUID = 1L;

    private String[] getRighe() {
        String testo = getTipText();
        // Null tip text yields no lines, so the preferred height shrinks to the insets plus 2.
        return testo == null ? new String[0] : testo.split("\n");
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int larghezza = 0;
        String[] righe = getRighe();
        for (String riga : righe) {
            larghezza = Math.max(larghezza, fm.stringWidth(riga));
        }
        return new Dimension(larghezza + in.left + in.right + 6, righe.length * fm.getHeight() + in.top + in.bottom + 2);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets in = getInsets();
        int y = in.top + 1 + fm.getAscent();
        for (String riga : getRighe()) {
            // The 3-pixel left margin and the 1-pixel top offset match the +6 width and +2 height
            // padding in getPreferredSize.
            g.drawString(riga, in.left + 3, y);
            y += fm.getHeight();
        }
    }
}
