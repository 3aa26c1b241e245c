package jclient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Aspetto AJ6 dei JButton comuni (registrato con UIManager.put("ButtonUI", ...)): sfondo
 * arrotondato nel colore dei bottoni del tema corrente, piu' chiaro al passaggio del mouse e piu'
 * scuro quando premuto. Il contesto da cui leggere il tema va impostato prima di creare i bottoni.
 */
public class JclientButtonUI extends MetalButtonUI {

    private static final int ARCO = 8;

    /**
     * Static and shared by every button. While it is null, the plain Metal look is used.
     */
    public static SharedObjects context;

    public static ComponentUI createUI(JComponent c) {
        return new JclientButtonUI();
    }

    @Override
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // Checked when each button is created, so buttons made before context is set stay opaque.
        if (context != null) {
            // gli angoli fuori dall'arrotondamento lasciano vedere il contenitore
            LookAndFeel.installProperty(b, "opaque", Boolean.FALSE);
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // Buttons whose content area is not filled keep the Metal painting.
        if (context != null && b.isContentAreaFilled()) {
            Color base = context.getClientParameter().getTemaCorrente().getColoreSfondoJButtonHTML();
            ButtonModel m = b.getModel();
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Pressed counts only while armed, so dragging off a held button shows the rollover or
            // base color again.
            g2.setColor(m.isArmed() && m.isPressed() ? base.darker() : m.isRollover() ? base.brighter() : base);
            // Width and height minus 1 keep the one-pixel outline inside the bounds.
            g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARCO, ARCO);
            g2.setColor(base.darker());
            g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARCO, ARCO);
            g2.dispose();
            // Calls paint directly, because super.update would paint the Metal background over the
            // rounded one.
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    /** Il colore di pressione lo disegna update. */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // With context set it draws nothing; otherwise the pressed fill would cover the rounded
        // shape with a rectangle.
        if (context == null) {
            super.paintButtonPressed(g, b);
        }
    }
}
