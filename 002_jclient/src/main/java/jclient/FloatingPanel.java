/*
 * Shows one image button on a transparent panel, over a rounded rectangle painted in the theme's
 * color, or in a fixed dark red for the exit image. The constructor loads the image from the JAR
 * and scales it to 27 pixels high, keeping its proportions. It then wraps the image in a button
 * whose hit test uses the rounded rectangle that paintComponent stores. Clicks go to the inner
 * listener, which picks its action by image name: the dashboard image sends a DASHBOARD command,
 * and the exit image runs the actions bound to the END key. applicaTema can be called again later
 * to reload the background color from the current theme.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalButtonUI;

import jclient.temi.Tema;
import jclient.utility.ImageUtility;

/**
 * Pannello utilizzato per poter mettere un bottone su un Panel con colore trasparente
 *
 */
public class FloatingPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * getPreferredSize always reports these 85x31 pixels; altezzaBottone is the height the image
     * is scaled to.
     */
    private int altezza = 31;
    private int larghezza = 85;
    private int altezzaBottone = 27;
    private SharedObjects context;
    private Image immagineBottone;
    private JButton bottone;
    private String imgName;
    private Color coloreSfondo;
    /**
     * Written by paintComponent and read by the button's contains; while it is still null, before
     * the first paint, the image button accepts no point.
     */
    private RoundRectangle2D.Double roundrect;
    private boolean isFine = false;
    private static final Color COLORE_BACKGROUND_FINE = new Color(153, 0, 2);
    private static final Color COLORE_FOREGROUND_FINE = Color.WHITE;

    public FloatingPanel(SharedObjects context, String imgName) {
        this.context = context;
        this.imgName = imgName;

        setOpaque(false);

        // FINE
        if (imgName.equals("bottone_exit.png")) {
            // The exit variant gets white text, the fixed background COLORE_BACKGROUND_FINE
            // instead of the theme color, and the END-key action on click.
            isFine = true;
        }
        // open the image files from the JAR file
        immagineBottone = ImageUtility.getJARImage(imgName);

        if (immagineBottone != null) {
            // resize the image (zoom out)
            int originalH = ImageUtility.getHeight(immagineBottone);
            // Width keeps the aspect ratio: a 100x54 image gives 100*27/54 = 50, so it becomes
            // 50x27; integer division drops any remainder.
            int newW = (ImageUtility.getWidth(immagineBottone) * altezzaBottone) / originalH;
            immagineBottone = ImageUtility.getScaledInstance(immagineBottone,
                    newW, altezzaBottone, Image.SCALE_AREA_AVERAGING);

            bottone = new JButton(new ImageIcon(immagineBottone)) {
                private static final long serialVersionUID = 1L;
                // Il bottone risponde solo ai punti interni al rettangolo arrotondato del pannello

                @Override
                public boolean contains(int x, int y) {
                    if (roundrect != null) {
                        // contains receives button-local coordinates, so the button's offset
                        // inside its parent panel is added before testing against roundrect.
                        x += getX();
                        y += getY();
                        return roundrect.contains(x, y);
                    }
                    return false;
                }
            };
        } else {
            // Without an image the button is empty and keeps the default rectangular hit test.
            bottone = new JButton();
        }

        if (Look.AJ6) {
            bottone.setUI(new MetalButtonUI());
            bottone.setBorderPainted(true);
        }

        bottone.setContentAreaFilled(false);
        // One listener serves every panel; MyKeyListener decides what to do from imgName.
        bottone.addActionListener(new MyKeyListener());
        // Rende come prefered size quella del contenuto
        bottone.setMargin(new Insets(0, 0, 0, 0));
        // Toglie la riga sulla disposizione del focus
        bottone.setFocusable(false);
        bottone.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        if (isFine) {
            bottone.setForeground(COLORE_FOREGROUND_FINE);
        }


        setLayout(new BorderLayout());
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        p.add(bottone);
        add(p, BorderLayout.CENTER);
        // Runs last because it reads isFine, which is set above.
        applicaTema();
    }

    /* Attivo il comando dashboard qualunque sia la maschera in cui mi trovo */
    private class MyKeyListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // CRUSCOTTO
            if (imgName.equals("cruscotto.png")) {
                Comando cmd = new Comando(context, "CMD",
                        "DASHBOARD", null);
                // When the session is taking input from its buffer, the command is flagged so it
                // is sent as an enter from the buffer.
                if (context.getSessione().isInInputDaBuffer()) {
                    cmd.setIsEnterDaBuffer(true);
                }
                context.getSessione().sendCommand(cmd);
            }
            // FINE
            if (imgName.equals("bottone_exit.png")) {
                TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();

                Iterator<TastoAzione> iterator = tastiAttiviAxis.getIteratore();
                while (iterator.hasNext()) {
                    TastoAzione ta = iterator.next();
                    // Reference comparison works because KeyStroke.getKeyStroke hands back shared
                    // instances for the same key and modifiers; every matching entry's action
                    // runs, with a null event.
                    if (ta.getKeyStroke() == KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)) {
                        AbstractAction aa = ta.getAbstractAction();
                        aa.actionPerformed(null);
                    }
                }
            }
        }
    }

    public final void applicaTema() {
        Tema tema = context.getClientParameter().getTemaCorrente();

        if (isFine) {
            coloreSfondo = COLORE_BACKGROUND_FINE;
        } else {
            coloreSfondo = tema.getColoreBottoneFloatingPanel();
        }
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(larghezza, altezza);
    }

    public void setButtonState(boolean state) {
        // The check runs only when assertions are enabled; otherwise calls from other threads pass
        // through.
        assert SwingUtilities.isEventDispatchThread() : new RuntimeException("FloatingPanel.setButtonState not in EventDispatchThread");
        bottone.setEnabled(state);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets ins = getInsets();
        // Recomputed on every paint so the button's hit area follows resizes; width and height
        // exclude the insets and the corner arcs are 10 pixels.
        roundrect = new RoundRectangle2D.Double(0, 0, getWidth() - (ins.left + ins.right), getHeight() - (ins.top + ins.bottom), 10, 10);

        final Graphics2D graphics = (Graphics2D) g;
        graphics.setColor(coloreSfondo);
        graphics.fillRoundRect(0, 0, getWidth() - (ins.left + ins.right), getHeight() - (ins.top + ins.bottom), 10, 10);
    }
}
