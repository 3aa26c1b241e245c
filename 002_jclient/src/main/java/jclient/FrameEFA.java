/*
 * Builds a window onto which the user drags XML or .p7m e-invoice files, and passes each accepted
 * file to HTTPVisualizzaEFattura.start for display. The constructor restores the bounds saved
 * under the "jclient"/"FrameEFA.class" key, or else centres a 750x550 window over the main frame.
 * It then stacks two logos and two text lines in a block that glue boxes centre both ways. A
 * FileDrop listener on the content pane checks the drop size against MAX_FILE, expands dropped
 * directories one level, filters by extension and pauses between files. Closing the window saves
 * its bounds for the next opening and tells the status bar.
 */
package jclient;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jclient.upload.HTTPVisualizzaEFattura;
import jclient.utility.FileDrop;
import jclient.utility.ImageUtility;

public class FrameEFA extends MyJFrame {

    public static final Color COLORE_SFONDO_FINESTRA = new Color(62, 62, 62);
    public static final Color COLORE_SFONDO_FINESTRA_DRAG_ON = new Color(100, 100, 100);
    public static final Color COLORE_RETT_TRATTEGGIATO = new Color(121, 117, 118);

    private static final long serialVersionUID = 1L;
    private SharedObjects context = null;
    
    /**
     * Upper bound on the number of entries a single drop may contain; a drop that counts more is
     * refused as a whole, and none of its files is shown.
     */
    public static final int MAX_FILE = 20;
    
    public FrameEFA(final SharedObjects context){
        super();
        
        this.context = context;
        
        Image immagineIcona; if(Look.AJ6) immagineIcona=ImageUtility.getJARImage("jlogoAJ6small.png"); else immagineIcona=ImageUtility.getJARImage("iconaaj5.jpg"); 
        setIconImage(immagineIcona);
        setTitle("Visualizza XML E-FATTURE");
        
        int x,y,width,height;
        
        // The saved rectangle is null until a FrameEFA has been closed once, which leads to the
        // centred default; after that it holds the bounds written by windowClosing.
        Rectangle r = context.getSessione().getFramePositions().getPosition("jclient", "FrameEFA.class");
        if (r==null){
            r = context.getFrameInterfaccia().getBounds();
            width=750; height=550;
            // Worked example: a main frame at x=100, y=50, sized 1350x850, gives
            // x=(1350-750)/2+100=400 and y=(850-550)/2+50=200, which centres this window over it.
            x = (int)((r.getWidth()-width)/2 + r.getX());
            y = (int)((r.getHeight()-height)/2 + r.getY());
        }
        else{
            x=r.x; y=r.y; width=r.width; height=r.height;
        }
	setBounds(x, y, width, height);
        
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e){
                // Stores the current bounds under the same key the constructor reads, so the next
                // FrameEFA opens where this one was closed.
                context.getSessione().getFramePositions().updatePosition("jclient", "FrameEFA.class", e.getWindow()); 
                context.getClientApplet().getStatusBar().setFrameEFAClosed();
            }
        });

        Container parent_panel = getContentPane();
        parent_panel.setBackground( COLORE_SFONDO_FINESTRA );
        
        JPanel pannelloVerticale = new JPanel();
        pannelloVerticale.setOpaque(false);
        pannelloVerticale.setLayout( new BoxLayout( pannelloVerticale, BoxLayout.Y_AXIS ) );
        
        Image imgLogoBlEFA=null,imgLogoEFA=null;
        
        URL url;
        url= Constants.class.getResource(ImageUtility.getABSPathImage( "logoBLEFA.png" ));
        if (url!=null) imgLogoBlEFA = Toolkit.getDefaultToolkit().getImage(url);

        url= Constants.class.getResource(ImageUtility.getABSPathImage( "logoEFA.png" ));
        if (url!=null) imgLogoEFA = Toolkit.getDefaultToolkit().getImage(url);

        JLabel labelLogoBielle = new JLabel(new ImageIcon(imgLogoBlEFA));
        labelLogoBielle.setOpaque(false);
        pannelloVerticale.add(createCenteredBox(labelLogoBielle));
        
        pannelloVerticale.add(Box.createVerticalStrut(30));        
        
        EFATextLabel efaTextLabel1 = new EFATextLabel("Trascina il tuo documento XML",32);
        pannelloVerticale.add(createCenteredBox(efaTextLabel1));

        EFATextLabel efaTextLabel2 = new EFATextLabel("in questa finestra per visualizzare la tua E-fattura",20);
        pannelloVerticale.add(createCenteredBox(efaTextLabel2));
        
        pannelloVerticale.add(Box.createVerticalStrut(30));        
        
        JLabel labelLogoEFA = new JLabel(new ImageIcon(imgLogoEFA));
        labelLogoEFA.setOpaque(false);
        pannelloVerticale.add(createCenteredBox(labelLogoEFA));
        
        parent_panel.setLayout(new BoxLayout(parent_panel, BoxLayout.Y_AXIS));
     
        // Glue on both sides of the block, and above and below that row, takes up the spare space,
        // so the logos and text stay in the middle of the window as it is resized.
        Box horizontalBox = Box.createHorizontalBox();
        
        horizontalBox.add(Box.createHorizontalGlue());
        horizontalBox.add(pannelloVerticale);
        horizontalBox.add(Box.createHorizontalGlue());
        
        horizontalBox.setOpaque(false);
        
        Box verticalBox = Box.createVerticalBox();
        
        verticalBox.add(Box.createVerticalGlue());
        verticalBox.add(horizontalBox);
        verticalBox.add(Box.createVerticalGlue());
        
        verticalBox.setOpaque(false);
        
        JPanelEFA jPanelEFA = new JPanelEFA(); 
        jPanelEFA.setLayout(new BoxLayout(jPanelEFA, BoxLayout.Y_AXIS));
        
        jPanelEFA.add(verticalBox);
        
        parent_panel.add(jPanelEFA);
        
        final Container parent_panel2 = parent_panel;

        // DragDrop
        new FileDrop(context,parent_panel2, new FileDrop.Listener(){
            
            public void filesDropped( java.io.File[] files ){
                
                // The first pass only counts. A dropped directory adds every entry listFiles
                // returns, including subdirectories and dot-files that showFiles later skips; for
                // example, one file plus a folder of 25 entries counts 26 and is refused.
                int count=0;
                for( int i=0; i<files.length; i++ ){
                    File f = new File(files[i].getAbsolutePath());
                    if (f.isDirectory()){
                        File[] filesDir = f.listFiles();
                        count+=filesDir.length;
                    }
                    else count++;
                }
                if (count>MAX_FILE){
                    JOptionPane.showMessageDialog(context.getFrameEFA(), "Sono stati selezionati "+count+" file.\nPossono essere visualizzate contemporaneamente al massimo "+MAX_FILE+" E-fatture.", "Attenzione", JOptionPane.ERROR_MESSAGE);            
                    return;
                }
                
                // The second pass shows files in drop order and sends a directory's entries
                // through showFiles. A file whose canonical path cannot be resolved raises
                // IOException and is passed over without a message.
                for( int i=0; i<files.length; i++ ){
                    try{    
                        File f = new File(files[i].getCanonicalPath());
                        if (f.isDirectory()){
                            File[] filesDir=f.listFiles();
                            showFiles(filesDir);
                        }
                        else
                            showFile(context,files[i].getCanonicalPath());
                    }
                    catch(java.io.IOException e){
                    }
                }
            }
            
            public void showFile(SharedObjects context,String nomeFile){
                // controlliamo estensione
               
                int ind = nomeFile.lastIndexOf(".");
                // The extension runs from the last dot and is compared case-insensitively, so
                // "FATTURA.XML" and "x.P7M" pass. With no dot, or a dot only at index 0, ext stays
                // empty and the file is refused.
                String ext="";
                if (ind>0) ext=nomeFile.substring(ind);

                if (!ext.equalsIgnoreCase(".p7m")&&!ext.equalsIgnoreCase(".xml")){
                        JOptionPane.showMessageDialog(context.getFrameEFA(), "File non valido (estensione diversa da \".p7m\" e \".xml\")\n"+nomeFile, "Attenzione", JOptionPane.ERROR_MESSAGE);            
                        return;
                }
                
                // Starts the display of one file. The 1.5 second sleep that follows delays the
                // next file of the same drop, and an interrupt is only logged.
                HTTPVisualizzaEFattura.start(context,nomeFile);
                
        	try {
                    Thread.sleep(1500);
                }
                catch (InterruptedException ex) {
                    Logger.getLogger(FrameEFA.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // Handles the entries of one dropped directory: nested directories are reported but
            // not entered, names starting with a dot are skipped silently, and every other file
            // goes to showFile by canonical path.
            public void showFiles(File[] files){
                        for (File file : files){
                            if (file.isDirectory()){
                                JOptionPane.showMessageDialog(context.getFrameEFA(), file.getAbsolutePath()+"\nE' una directory (verrà ignorata)", "Attenzione", JOptionPane.ERROR_MESSAGE);            
                            }
                            else{
                                try {
                                    if (!file.getName().startsWith("."))
                                        showFile(context,file.getCanonicalPath());
                                }
                                catch (IOException ex) {
                                    Logger.getLogger(FrameEFA.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
            }

            // FileDrop calls this while a drag is over the pane; the lighter colour marks the drop
            // area, and setDragModeOff restores the normal background.
            public void setDragModeOn() {
                parent_panel2.setBackground( COLORE_SFONDO_FINESTRA_DRAG_ON );
            }
            
            public void setDragModeOff() {
                parent_panel2.setBackground( COLORE_SFONDO_FINESTRA );
            }
            
        }); // end FileDrop.Listener
        
        setVisible(true);
    }
    
    /**
     * Wraps a label between two horizontal glues, so that inside the vertical BoxLayout it sits
     * centred across the panel width instead of against one side.
     */
    private Box createCenteredBox(JLabel label){
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(label);
        box.add(Box.createHorizontalGlue());
        box.setOpaque(false);
        return box;
    }
}
