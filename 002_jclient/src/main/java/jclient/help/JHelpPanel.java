/*
 * Shows an HTML help page inside a Swing panel by embedding a JavaFX WebView, with BACK, FORWARD
 * and PRINT buttons above it. The constructor first copies the stylesheet variants for the
 * interface type and the current theme onto fixed file names, and stamps the page's css references
 * with the current time. It then reads the page's anchor map to find the anchor for the given mask
 * and field, and builds the FX scene that loads the page at that anchor. Work crosses threads:
 * engine calls run on the JavaFX thread through Platform.runLater, and button states return to
 * Swing through SwingUtilities.invokeLater. A load-state listener keeps the buttons in step with
 * the engine's history.
 */
package jclient.help;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.MasCampo;
import jclient.Maschera;
import jclient.SharedObjects;
import jclient.TastiAttiviAxis;
import jclient.temi.Tema;
import jclient.utility.FileUtility;

/**
 * Also acts as a MasCampo with fixed geometry, so a mask can host it like one of its fields.
 */
public class JHelpPanel extends javax.swing.JPanel implements MasCampo, KeyListener, ActionListener{
    /**
     * Swing component that hosts the JavaFX scene; its key listener catches END to leave the help.
     */
    JFXPanel fxPanel;
    private final String absPath;
	
	//Memorizza l'ultima combinazione di completo e tema applicata dentro l'editor html help
	private int lastCompleto=-1;
    private Tema lastTema=null;
    
    private final SharedObjects context;
	/**
	 * Set by Browser on the FX thread once the scene exists; until then it is null, which is why
	 * all three buttons start disabled.
	 */
	private WebEngine webEngine;
    private Scene scene;

    private JButton buttonBack;
    
    private JButton buttonForward;

    private JButton buttonPrint;

	
    public JHelpPanel(SharedObjects context, String absPath, String nomeMaschera, String nomeCampo, int completo) {
		this.absPath=absPath;
        this.context=context;

		//Applica solo se diverso rispetto a prima
		if(lastCompleto!=completo || lastTema!=context.getClientParameter().getTemaCorrente()) {
			// Rewrites the css files in the cache before the page loads, so the page's fixed
			// stylesheet names pick up the right variant.
			applicaCSS(context, completo);
			
			//Metti il riferimento random per aggiornare il css ogni volta che lo si apre
			inserisciURLCSSCasuale(absPath);
			
			lastCompleto=completo;
			 this.lastTema=context.getClientParameter().getTemaCorrente();
		}
		
		//Ricava l'ancora corretta per dove si trova il componente attuale selezionato
		String ancora=ricavaAncora(absPath, nomeMaschera, nomeCampo);
		
        setAlignmentX(CENTER_ALIGNMENT);
        
        fxPanel = new JFXPanel();
        // NORTH holds the button bar and CENTER the web view; the 10 pixel gaps separate them.
        setLayout(new BorderLayout(10,10));
        
        //Inserisco i bottoni BACK, FORWARD e PRINT
        JPanel pannelloSuperiore=new JPanel();
        pannelloSuperiore.setLayout(new FlowLayout());
        buttonBack=new JButton("BACK");
        buttonForward=new JButton("FORWARD");
        buttonPrint=new JButton("PRINT");
        
        // The names, not the labels, are what actionPerformed compares to choose the action.
        buttonBack.setName("back");
        buttonForward.setName("forward");
        buttonPrint.setName("print");
        
        buttonForward.setEnabled(false);
        buttonBack.setEnabled(false);
        buttonPrint.setEnabled(false);
        
        buttonBack.addActionListener(this);
        buttonForward.addActionListener(this);
        buttonPrint.addActionListener(this);
        
        pannelloSuperiore.add(buttonBack);
        pannelloSuperiore.add(buttonForward);
        pannelloSuperiore.add(buttonPrint);
        add(pannelloSuperiore, BorderLayout.NORTH);
        
        add(fxPanel, BorderLayout.CENTER);
        
        setVisible(true);
        
        fxPanel.addKeyListener(this);
        
        /* Il runtime JavaFX resta attivo anche dopo la chiusura dell'ultima finestra JavaFX */
        Platform.setImplicitExit(false);
        
        // JavaFX nodes must be created on the FX thread, so the scene is built there; the anchor
        // is captured here because it was read on the Swing thread.
        Platform.runLater(() -> {
             scene = new Scene(new Browser( ancora,JHelpPanel.this), 750, 750, Color.web("#666970"));
            fxPanel.setScene(scene);
        });
    }

	/**
	 * Inserisce alla fine del riferimento del css "?" seguito dall'istante corrente in millisecondi
	 * @param absPath 
	 */
	private void inserisciURLCSSCasuale(String absPath) {
		Path path = Paths.get(absPath);
		// ISO-8859-1 maps every byte to one char and back, so all bytes other than the replaced
		// text are written back unchanged whatever the page's real encoding.
		Charset charset = StandardCharsets.ISO_8859_1;
		try {
			String content = new String(Files.readAllBytes(path), charset);
			// Turns every css" into css?<millis>", e.g. href="res/mystyle.css" becomes
			// href="res/mystyle.css?123456". The pattern has no regex metacharacters, so it
			// matches literally.
			content = content.replaceAll("css\"", "css?"+System.currentTimeMillis()+"\"");
			Files.write(path, content.getBytes(charset));
		} catch (Exception e) {
		}
	}

	/**
	 * Applica i CSS corretti in base al tipo di interfaccia e al tema in uso
	 */
	private void applicaCSS(SharedObjects context, int completo) {
		//Ricava percorso file originale e destinazione
		File cssFileOrig=null;
		// completo equal to 1 picks the full stylesheet; any other value, including 0 or -1, picks
		// the other variant.
		if(completo==1) cssFileOrig=new File(FileUtility.getAbsoluteCachePath("res/mystyle_completo.css"));
		else cssFileOrig=new File(FileUtility.getAbsoluteCachePath("res/mystyle_bielle.css"));
		
		File cssFileDest=new File(FileUtility.getAbsoluteCachePath("res/mystyle.css"));
		
		//SOVRASCRIVE COPIANDO 
		try {
		// REPLACE_EXISTING overwrites the copy made for an earlier help page; on failure the error
		// is only logged and the old mystyle.css stays in use.
		Files.copy( cssFileOrig.toPath(), cssFileDest.toPath(), StandardCopyOption.REPLACE_EXISTING );
		} catch (IOException ex) {
		Logger.getLogger(JHelpPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		//Applicato ora il tema corrente
		Tema tema=context.getClientParameter().getTemaCorrente();
		String nomeFileCSSHelp=tema.getNomeFileCSSHelp();
		
		// The theme supplies only a file name, resolved under res/ in the cache and copied to
		// mystyle_themed.css.
		cssFileOrig=new File(FileUtility.getAbsoluteCachePath("res/"+nomeFileCSSHelp));
		cssFileDest=new File(FileUtility.getAbsoluteCachePath("res/mystyle_themed.css"));
		
		//SOVRASCRIVE COPIANDO 
		try {
		Files.copy( cssFileOrig.toPath(), cssFileDest.toPath(), StandardCopyOption.REPLACE_EXISTING );
		} catch (IOException ex) {
		Logger.getLogger(JHelpPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Cerca nella mappa delle ancore del file l'ancora relativa a maschera e campo; restituisce "" se non trovata
	 * @param nomeMaschera
	 * @param nomeCampo 
	 */
	private String ricavaAncora(String absPath, String nomeMaschera, String nomeCampo) {
		boolean found=false;
		// Key format is the mask upper-cased, an underscore, the field lower-cased and "="; e.g.
		// mask "clienti" and field "CODICE" give "CLIENTI_codice=".
		String toFind=nomeMaschera.toUpperCase()+"_"+nomeCampo.toLowerCase()+"=";
		try (BufferedReader reader = new BufferedReader(new FileReader(absPath))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Marker lines must match exactly, with no trimming; before the START marker no
				// line is tested.
				if (line.equals("MAPPA ANCORE START")) {
					found=true;
				}
				if(found) {
					if (line.equals("MAPPA ANCORE END")) {
						break;
                    }
					
					//Trovata l'ancora
					if(line.startsWith(toFind)) {
						// Returns the text after the key, so the line "CLIENTI_codice=sez3" gives
						// "sez3".
						return line.substring(toFind.length(),line.length());
					} 
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also reached if the file has no map, no matching line or cannot be read; the page then
		// loads with an empty fragment, at its top.
		return "";
	}
	
    /**
     * The fixed values below are the row, column and size the hosting mask uses to place this
     * panel.
     */
    @Override
    public int getCol() {
        return 0;
    }

    @Override
    public int getMaxLen() {
        return 80;
    }

    @Override
    public int getMaxHeigth() {
        return 200;
    }

    @Override
    public int getRow() {
        return 22;
    }

    @Override
    public String getStr() {
        return "help";
    }

    @Override
    public void putStr(String s) {
    }

    @Override
    public void setBoundsMasCampo(int xFather, int yFather, int widthFather, int heigthFather) {
        super.setBounds(xFather, yFather, widthFather, heigthFather);
    }

    @Override
    public Maschera getMaschera() {
        return null;
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        switch(ke.getKeyCode()) {
            case KeyEvent.VK_END:
                // Consumed so the key is not also handled elsewhere; the same END action is
                // triggered by HelpHTMLWorker when the help file cannot be downloaded.
                ke.consume();
				// Focus moves back to the main frame before the END action runs.
				context.getFrameInterfaccia().requestFocus();
				TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
				AbstractAction aa = tastiAttiviAxis.getAbstractAction("END");
				aa.actionPerformed(null);
                break;
        }
    }

    @Override
    public void keyReleased(KeyEvent ke) {
    }
	
    /**
     * Region that holds the WebView and stretches it over all of its own area.
     */
    class Browser extends Region {
        WebView browser = null;
        WebEngine webEngine = null;

        public Browser(String ancora, JHelpPanel jHelpPanel) {
            browser = new WebView();
            webEngine = browser.getEngine();
            // The engine is handed to the panel, which adds its load listener, before load() is
            // called, so the state change for the first page is not missed.
            jHelpPanel.setWebEngine(webEngine);
            getStyleClass().add("browser");
			// The fragment after "#" scrolls to the anchor found by ricavaAncora.
			webEngine.load("file:///" + JHelpPanel.this.absPath+"#"+ancora);
			getChildren().add(browser);
        }

        private Node createSpacer() {
            Region spacer = new Region();
            HBox.setHgrow(spacer, Priority.ALWAYS);
            return spacer;
        }

        @Override
        protected void layoutChildren() {
            double w = getWidth();
            double h = getHeight();
            // Stretches the WebView over the whole region, so it follows the size of the Swing
            // panel.
            layoutInArea(browser, 0, 0, w, h, 0, HPos.CENTER, VPos.CENTER);
        }

        @Override
        protected double computePrefWidth(double height) {
            // Preferred size only; the actual size comes from the Scene and the hosting Swing
            // layout.
            return 1500;
        }

        @Override
        protected double computePrefHeight(double width) {
            return 1000;
        }
    }
	
	/**
     * Gestisce i bottoni BACK, FORWARD e PRINT in base al nome del bottone premuto
     * @param e 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JButton b=(JButton) e.getSource();
        // WebEngine must be used on the FX thread, so history navigation is posted there.
        if(b.getName().equals("back")) Platform.runLater(() -> webEngine.executeScript("history.back()"));
        if(b.getName().equals("forward")) Platform.runLater(() -> webEngine.executeScript("history.forward()"));
        if(b.getName().equals("print")) Platform.runLater(new Runnable() {
            @Override
            public void run()
            {
                // createPrinterJob returns null when no printer is available, and showPrintDialog
                // returns false if the user cancels; in both cases nothing is printed.
                PrinterJob job = PrinterJob.createPrinterJob();
                Window w=scene.getWindow();
                if(job != null && job.showPrintDialog(w))
                {
                    webEngine.print(job);
                    job.endJob();
                }
            }
        });
    }
    
    public void setWebEngine(WebEngine webEngine) {
        this.webEngine = webEngine;
        // The listener runs on the FX thread at each load state change, including pages reached by
        // BACK, FORWARD or links.
        webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {
            @Override
            public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldValue, Worker.State newValue) {
                if (newValue == Worker.State.SUCCEEDED) {
                    final boolean forwardEnabled;
                    // Forward is off when the current entry is the last one; e.g. with 3 entries,
                    // index 2 disables it, while index 1 enables both buttons.
                    if (webEngine.getHistory().getCurrentIndex() == webEngine.getHistory().getEntries().size() - 1) forwardEnabled = false;
                    else forwardEnabled = true;
                    
                    final boolean backEnabled;
                    if (webEngine.getHistory().getCurrentIndex() == 0) backEnabled = false;
                    else backEnabled = true;

                    // Swing buttons must change on the Event Dispatch Thread, so the results
                    // computed here are posted there.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            buttonForward.setEnabled(forwardEnabled);
                            buttonBack.setEnabled(backEnabled);
                            buttonPrint.setEnabled(true);
                        }
                    });
                } else {
                    // During any state other than SUCCEEDED only PRINT is disabled; BACK and
                    // FORWARD keep their last state.
                    SwingUtilities.invokeLater(new Runnable() {                   
                        public void run() {
                            buttonPrint.setEnabled(false);
                        }
                    });
                }
            }
        });
    }

}
