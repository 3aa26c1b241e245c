/*
 * Shows a borderless, fixed-size splash window centred on the screen, with a "work in progress"
 * message and, when the image resource is found, an animated loading GIF. The window becomes
 * visible asynchronously on the Swing event thread.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.utility.ImageUtility;

/**
 * Dialog iniziale che indica le operazioni in corso
 *
 */
public class InitialDialog extends MyJDialog {
    private static final long serialVersionUID = 1L;
    /**
     * The minimum, preferred and maximum sizes are all pinned to 285 by 180, so the later pack()
     * keeps this size.
     */
    private static final int FIXWIDTH = 285;       // dimensioni fisse
    private static final int FIXHEIGHT = 180;
    private JLabel labelMessage;
    private static final Color coloreBackgroud = Color.WHITE;
    private static final Color coloreBordo = new Color(191, 204, 221);
    private static final int spessoreBordo = 3;

    /**
     * Costruttore
     */
    public InitialDialog() {
        this.setUndecorated(true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle r = new Rectangle(d);
        // Centres the window: on a 1920x1080 screen, x = (1920-285)/2 = 817 and y = (1080-180)/2 =
        // 450.
        setBounds((r.width-FIXWIDTH)/2, (r.height-FIXHEIGHT)/2, FIXWIDTH, FIXHEIGHT);
        setMinimumSize(new Dimension(FIXWIDTH, FIXHEIGHT));
        setPreferredSize(new Dimension(FIXWIDTH, FIXHEIGHT));
        setMaximumSize(new Dimension(FIXWIDTH, FIXHEIGHT));
        JPanel pan = new JPanel();
        pan.setBorder(BorderFactory.createLineBorder(coloreBordo, spessoreBordo));
        pan.setBackground(coloreBackgroud);
        // Because four rows are given, GridLayout ignores the column count; the four components
        // added below form one column of equal rows: blank, message, image, blank.
        pan.setLayout(new GridLayout(4, 2));   // lascio due spaziature sopra e sotto
        
        pan.add(new JLabel());   // spaziatura
        
        JPanel pan1 = new JPanel();
        pan1.setBackground(coloreBackgroud);
        pan1.setLayout(new FlowLayout(FlowLayout.CENTER));
        pan1.add(new JLabel("Preparazione ambiente in corso..."));
        pan.add(pan1);
        
        pan1 = new JPanel();
        pan1.setBackground(coloreBackgroud);
        pan1.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The image path is resolved on the classpath through Constants; if it is not found, an
        // empty label still occupies the row.
        URL url = Constants.class.getResource(ImageUtility.getABSPathImage("loading.gif"));
        if (url != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(url);
            labelMessage = new JLabel(new ImageIcon(img));
        }
        else {
            labelMessage = new JLabel("");
        }
        pan1.add(labelMessage);
        pan.add(pan1);
        
        pan1 = new JPanel();
        pan1.setBackground(coloreBackgroud);
        pan1.setLayout(new FlowLayout(FlowLayout.CENTER));
        pan1.add(new JLabel(""));
        pan.add(pan1);

        add(pan);

        // Showing is queued on the event thread, so the constructor returns before the window is
        // visible.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                pack();
            }
        });
    }
    
    public void setMessage(String s) {
    }
}
