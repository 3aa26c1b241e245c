/*
 * Builds the About content: a scaled logo and fixed contact text on top, then a database logo and
 * caption chosen from the active program, in a GridBagLayout panel sized 350x320 and centred on
 * the main frame. The dialog itself is never made visible. Its content pane is instead passed to a
 * plain JOptionPane message dialog, queued on the event thread.
 */
package jclient.menuAction;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jclient.Constants;
import jclient.MyJDialog;
import jclient.Programma;
import jclient.SharedObjects;
import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

public class AboutPanel extends MyJDialog {

    private static final long serialVersionUID = 1L;


    public AboutPanel(SharedObjects context) {
        super();
        
        Programma prog = context.getProgrammaAttivo();
        // isFaircom defaults to true, so a null program, a null library name or any other name
        // picks the first logo and caption. Only a case-insensitive match on the compared name
        // flips it to false.
        boolean isFaircom = true; 
        if (prog != null && prog.getLibFilName() != null && 
                prog.getLibFilName().equalsIgnoreCase("MYSQL")) {
            isFaircom = false;
        }

        JLabel jLabelLogoBielle = new JLabel();
        JLabel jLabelLogoDatabase = new JLabel();
        JTextArea jTextAreaBielle = new JTextArea();
        JLabel jLabelDatabase = new JLabel();

        Insets insetsAround = new Insets(10, 10, 10, 10);

        // LOGO AZIENDA---------------------------------------------------------
        ImageIcon imageIconLogoBielleAbout = null;
        // A missing resource gives a null URL, so the icon stays null and the label shows nothing
        // instead of failing. A found image is scaled to 120x82 pixels.
        URL url = Constants.class.getResource(ImageUtility.getABSPathImage("logobielleabout.gif"));
        if (url != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(url);
            Image newImg = ImageUtility.getScaledInstance(img, 120, 82,
                    java.awt.Image.SCALE_SMOOTH);

            imageIconLogoBielleAbout = new ImageIcon();
            imageIconLogoBielleAbout.setImage(newImg);
        }
        jLabelLogoBielle.setIcon(imageIconLogoBielleAbout);

        // Componenti del pannello about----------------------------------------
        GridBagLayout grid = new GridBagLayout();
        JPanel panelAbout = new JPanel();
        panelAbout.setLayout(grid);

        // logo azienda
        GridBagConstraints cons1 = new GridBagConstraints();
        // Only this constraint carries weights, so any extra room in the panel goes to the logo's
        // cells while the other components keep their preferred size.
        cons1.weightx = 100.00;
        cons1.weighty = 100.00;

        // The logo spans a 2x2 block at the top left and the text takes the next three columns of
        // the same rows. Row 2 holds the database logo in column 0 and its caption across columns
        // 1 to 4.
        cons1.gridx = 0;
        cons1.gridy = 0;
        cons1.gridwidth = 2;
        cons1.gridheight = 2;
        cons1.fill = GridBagConstraints.NONE;
        cons1.ipadx = 5;
        cons1.ipady = 5;
        cons1.insets = insetsAround;
        cons1.anchor = GridBagConstraints.CENTER;
        panelAbout.add(jLabelLogoBielle, cons1);

        // Dati azienda
        GridBagConstraints cons2 = new GridBagConstraints();
        cons2.gridx = 2;
        cons2.gridy = 0;
        cons2.gridwidth = 3;
        cons2.gridheight = 2;
        cons2.fill = GridBagConstraints.NONE;
        cons2.ipadx = 5;
        cons2.ipady = 5;
        cons2.insets = insetsAround;
        cons2.anchor = GridBagConstraints.CENTER;

        jTextAreaBielle.setColumns(20);
        jTextAreaBielle.setEditable(false);
        jTextAreaBielle.setFont(new java.awt.Font("Times", Font.BOLD, 14));

        jTextAreaBielle.setRows(5);
        jTextAreaBielle.setText("Esempio S.r.l.\n\ntel: (+39)000-0000000\n\n"
                + "info@esempio.example\nhttps://www.esempio.example");

        // borders
        jTextAreaBielle.setBorder(null);
        jTextAreaBielle.setOpaque(false);

        panelAbout.add(jTextAreaBielle, cons2);

        // logo database utilizzato---------------------------------------------
        ImageIcon imageIconLogoDatabase = null;

        // recupero l'immagine del logo del database
        if (isFaircom) {
            // url is reused here. Either lookup may return null, which leaves the database label
            // without an icon; a found image is scaled to 60x60.
            url = Constants.class.getResource(ImageUtility.getABSPathImage("logofaircom.gif"));
        }
        else {
            url = Constants.class.getResource(ImageUtility.getABSPathImage("logomysql.gif"));
        }    
        
        if (url != null) {
            Image img = Toolkit.getDefaultToolkit().getImage(url);

            Image newImg = ImageUtility.getScaledInstance(img, 60, 60,
                    java.awt.Image.SCALE_SMOOTH);

            imageIconLogoDatabase = new ImageIcon();
            imageIconLogoDatabase.setImage(newImg);
        }
        jLabelLogoDatabase.setIcon(imageIconLogoDatabase);

        // Logo database
        GridBagConstraints cons3 = new GridBagConstraints();
        cons3.gridx = 0;
        cons3.gridy = 2;
        cons3.gridwidth = 1;
        cons3.gridheight = 1;
        cons3.fill = GridBagConstraints.NONE;
        cons3.ipadx = 5;
        cons3.ipady = 5;
        cons3.insets = insetsAround;
        cons3.anchor = GridBagConstraints.CENTER;
        panelAbout.add(jLabelLogoDatabase, cons3);

        // Message 
        GridBagConstraints cons4 = new GridBagConstraints();
        cons4.gridx = 1;
        cons4.gridy = 2;
        cons4.gridwidth = 4;
        cons4.gridheight = 1;
        cons4.fill = GridBagConstraints.BOTH;
        cons4.ipadx = 5;
        cons4.ipady = 5;
        cons4.insets = insetsAround;
        cons4.anchor = GridBagConstraints.CENTER;

        jLabelDatabase.setFont(new java.awt.Font("Times", Font.PLAIN, 14));
        if (isFaircom) {
            jLabelDatabase.setText("Base dati su tecnologia Faircom.");
        }
        else {
            jLabelDatabase.setText("Base dati su tecnologia MySQL.");
        }
        panelAbout.add(jLabelDatabase, cons4);

        // Pannello----------------------------------------------------
        this.setTitle("About");
        this.setResizable(false);
        this.getContentPane().add(panelAbout);

        // Aggiusto la posizione del pannello
        Rectangle r = context.getFrameInterfaccia().getBounds();
        int width = 350;
        int height = 320;
        // For a 1024x768 main frame, offX is (1024-350)/2 = 337 and offY is (768-320)/2 = 224. A
        // frame smaller than the box gives negative offsets, placing the dialog above and to the
        // left of the frame's origin.
        int offX = (r.width - width) / 2;
        int offY = (r.height - height) / 2;

        this.setBounds(r.x + offX, r.y + offY, width, height);

        try {
            // The message dialog is queued, so the constructor returns at once. The content pane
            // becomes the message component, and PLAIN_MESSAGE with a null icon shows no icon.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    Icon icon = null;
                    JOptionPane.showMessageDialog(null, AboutPanel.this.getContentPane(), "About", JOptionPane.PLAIN_MESSAGE, icon);
                }
            });

        } catch (Exception e) {
            MyLogger.log(getClass().getName(), java.util.logging.Level.SEVERE, null, e);
        }
    }
}
