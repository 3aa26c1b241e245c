/*
 * Shows a borderless login window drawn from a bundled image, with a name field and a password
 * field placed on it. The password field receives the notifier object, and getUser and getPassword
 * return the trimmed texts. The constructor centres the window on the screen and decides how to
 * make the area around the image look transparent. When the default screen supports all three
 * translucency kinds, the background is made almost fully transparent. Otherwise the screen area
 * behind the window is captured, and paint draws that capture under the image. The window is shown
 * later on the event thread.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

public class FrameLogin extends MyJFrame {

    private SharedObjects context;
    private Image immagine;
    private CampoInputNome nameField;
    private CampoInputPassword passwordField;
    private JPanel pannelloInput = new JPanel();
    private static final long serialVersionUID = 1L;
    private BufferedImage screenCapture = null;

    public FrameLogin(SharedObjects context, Object notifier) {
        super();
        this.context = context;
        Image immagineIcona = ImageUtility.getJARBufferedImage("jlogoAJ6small.png");
        setIconImage(immagineIcona);
        nameField = new CampoInputNome(context);
        passwordField = new CampoInputPassword(context);
        nameField.setNextComponent(passwordField);
        passwordField.setObjectNotify(notifier);
        immagine = ImageUtility.getJARBufferedImage("login_iniziale.png");
        setUndecorated(true);
        int width = ImageUtility.getWidth(immagine);
        int height = ImageUtility.getHeight(immagine);
        // setta il frame al centro dello schermo
        Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        // Example: a 1920x1080 screen and an 800x500 image give the origin (560, 290), and
        // rettangoloScreenShot below uses the same rectangle.
        setBounds((r.width - width) / 2, (r.height - height) / 2, width, height);
        setSize(new Dimension(width, height));
        pannelloInput.setLayout(new BoxLayout(pannelloInput, BoxLayout.Y_AXIS));
        pannelloInput.add(nameField);
        pannelloInput.add(Box.createVerticalStrut(15));
        pannelloInput.add(passwordField);
        pannelloInput.setOpaque(false);
        // With no layout manager, the input panel keeps exactly the bounds set below.
        getContentPane().setLayout(null);
        getContentPane().add(pannelloInput);
        int prefW = 160;
        int prefH = 75;
        // The 160x75 panel sits 100 px from the right edge and 80 px from the bottom edge of the
        // image; for an 800x500 image it lands at (540, 345).
        pannelloInput.setBounds(width - (prefW + 100), height - (prefH + 80), prefW, prefH);
        pannelloInput.setSize(new Dimension(prefW, prefH));
        
        Rectangle rettangoloScreenShot = new Rectangle((r.width - width) / 2, (r.height - height) / 2, width, height);
        
        boolean okTrasparenza=false;
        
        // If the runtime lacks the translucency API, the NoClassDefFoundError is swallowed,
        // okTrasparenza stays false, and the screenshot path is taken.
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            boolean isUniformTranslucencySupported = gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
            boolean isPerPixelTranslucencySupported = gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
            boolean isShapedWindowSupported = gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT);
             
            if (isUniformTranslucencySupported && isPerPixelTranslucencySupported && isShapedWindowSupported)
                okTrasparenza=true;
        }
        catch (NoClassDefFoundError e){
        }

        if (okTrasparenza){
            try{
                setBackground(new Color(1, 1, 1, 1)); // sfondo quasi del tutto trasparente
            }
            catch (Exception e_l){
                // sfondo trasparente non applicabile: si usa una cattura dello schermo
                try{
                    Robot robot = new Robot();
                    screenCapture = robot.createScreenCapture(rettangoloScreenShot);
                }    
                catch (Exception e_i) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e_i);
                }
            }
        }
        else{
            // The capture is taken in the constructor, before setVisible runs, so it records what
            // lies behind the window and not the window itself.
            try{
                Robot robot = new Robot();
                screenCapture = robot.createScreenCapture(rettangoloScreenShot);
            }    
            catch (Exception e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            }
        }
        
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(true);
            }
        });
    }

    public String getUser() {
        return (nameField.getText().trim());
    }

    public String getPassword() {
        return (passwordField.getText().trim());
    }

    /**
     * Paint order matters: the capture goes first as a backdrop, then the login image over it,
     * then both fields are repainted so they appear above the image just drawn.
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (screenCapture!=null) {
            try{
                g.drawImage(screenCapture, 0, 0, this);  
            }
            catch (Exception e_c) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e_c);
            }
        }

        try{
            g.drawImage(immagine, 0, 0, this);
            
            nameField.repaint();
            passwordField.repaint();
        }
        catch (Exception e_s) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e_s);
        }
    }
}
