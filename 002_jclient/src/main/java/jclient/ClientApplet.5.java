package jclient;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;
import jclient.menuAction.AboutAction;
import jclient.menuAction.AssistenzaAction;
import jclient.menuAction.AudioOptionAction;
import jclient.menuAction.CalcAction;
import jclient.menuAction.CalcChooserAction;
import jclient.menuAction.CalibraColoriAction;
import jclient.menuAction.DatiMascheraAction;
import jclient.menuAction.EuroAction;
import jclient.menuAction.FontFinderAction;
import jclient.menuAction.HelpAction;
import jclient.menuAction.HelpTastiMenuAction;
import jclient.menuAction.MailClientChooserAction;
import jclient.menuAction.MessageOptionAction;
import jclient.menuAction.NavigateAction;
import jclient.menuAction.NoteProgrammaAction;
import jclient.menuAction.NuovaSessioneAction;
import jclient.menuAction.PhoneOptionAction;
import jclient.menuAction.ReleaseAction;
import jclient.menuAction.ReleaseClientAction;
import jclient.menuAction.ReleaseJVMAction;
import jclient.menuAction.ReleaseServerAction;
import jclient.menuAction.RitrasmissioneTCPAction;
import jclient.menuAction.ShellStartChooserAction;
import jclient.menuAction.SpeedChooserAction;
import jclient.menuAction.TerminalChooserAction;
import jclient.menuAction.TerminaleAction;
import jclient.temi.Tema;

public class ClientApplet extends JPanel
                          implements ActionListener, MenuListener, MouseListener  {
    //menu
    private JMenuBar barraMenuOrizzontale;

    private JMenu modificaOrizzontale;
    private JMenu impostazioniOrizzontale;
    private JMenu utilitaOrizzontale;
    private JMenu bielleOrizzontale;
    private JMenu helpOrizzontale;

    
    private JMenuItem tagliaMenuO = null;
    private JMenuItem copiaMenuO = null;
    private JMenuItem incollaMenuO = null;
    private JMenuItem itemHelpTastiMenuO = null;
    private JMenuItem releaseProgrammaO = null;
    private JMenuItem infoMascheraO = null;
    private JMenuItem noteProgrammaO = null;

    private JCheckBoxMenuItem finestraDebugAttivaO;
    private JCheckBoxMenuItem richiediComunicazioneCifrataO;
    private JCheckBoxMenuItem messaggiScorrevoliO;
    private JCheckBoxMenuItem previewOnScanO;

    private JMenu fontMenu = null;
    private JMenuItem ricercaFont = null;
    
    JCheckBoxMenuItem splitAlwaysOnO;
    
    private ButtonGroup groupTemiO     = null;
    private ButtonGroup groupZoomO     = null;
    

    private FrameInterfaccia frameInterfaccia = null;
    private SharedObjects context;


    
    /**
     * Builds the horizontal menu bar and installs it on frameInterfaccia. Needs context,
     * frameInterfaccia and the menu fields already set. Tablet mode drops every item that opens a
     * desktop tool, a file or a browser; items that depend on the OS check getCurrentOS() against
     * 0.
     */
    private void creaMenuAJ5() {
        ClientParameter clientParameter = context.getClientParameter();

        // The bar is installed on the frame right away, before any menu is attached; menus added
        // later still show up, because Swing components are live and not copies.
        barraMenuOrizzontale = creaJMenuBar(Constants.AJ6_COLORE_MENU_BACKGROUND, 2);
        frameInterfaccia.setJMenuBar(barraMenuOrizzontale);

        // The debug menu is added to the bar before the five main menus, which are only appended
        // at the end of this method, so it appears leftmost; it exists only when the client
        // release string ends with "DEBUG".
        if(Sessione.getReleaseClient().endsWith("DEBUG")) {
            JMenu debug = new JMenu("Debug");
            JMenuItem random = new JMenuItem("Genera tasti random");
            random.addActionListener(new RandomKey());
            debug.add(random);
            barraMenuOrizzontale.add(debug);
        }
        
        //menu "modifica"
        tagliaMenuO = creaJMenuItem("Taglia campo", "cut.png", 'T');
        tagliaMenuO.setActionCommand("Taglia");
        tagliaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0));
        tagliaMenuO.addActionListener(this);
        modificaOrizzontale.add(tagliaMenuO);

        copiaMenuO = creaJMenuItem("Copia", "copy.png", 'C');
        copiaMenuO.setActionCommand("Copia");
        copiaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COPY, 0));
        // Copy and paste do not go through this panel's actionPerformed: they reuse the
        // AbstractAction of the same name from the session's active keys, so the menu and the
        // keyboard share one behaviour. Cut, in contrast, is handled by this panel under the
        // "Taglia" command.
        TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
        AbstractAction aa = tastiAttiviAxis.getAbstractAction("Copia");
        copiaMenuO.addActionListener(aa);
        modificaOrizzontale.add(copiaMenuO);

        incollaMenuO = creaJMenuItem("Incolla", "paste.png", 'I');
        incollaMenuO.setActionCommand("Incolla");
        incollaMenuO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PASTE, 0));
        aa = tastiAttiviAxis.getAbstractAction("Incolla");
        incollaMenuO.addActionListener(aa);
        modificaOrizzontale.add(incollaMenuO);

        if (!clientParameter.isTabletMode()) {
            modificaOrizzontale.addSeparator();
            JMenuItem copiaSchermoMemoria = creaJMenuItem("Copia schermo in memoria", "copyscreen.png", 'o');
            // The two integer arguments pick the capture mode: memory here uses 0,1, the file
            // capture below uses 1,1.
            copiaSchermoMemoria.addActionListener(new ScreenCapture(context, 0, 1));
            modificaOrizzontale.add(copiaSchermoMemoria);

            JMenuItem copiaSchermoMemoriaFix = creaJMenuItem("Copia schermo in memoria (dim fissa)", "copyscreen.png", 'o');
            // This item has no action command of its own, so actionPerformed receives its label
            // text; renaming the label changes which branch handles it.
            copiaSchermoMemoriaFix.addActionListener(this);
            modificaOrizzontale.add(copiaSchermoMemoriaFix);

            JMenuItem copiaSchermoFile = creaJMenuItem("Copia schermo su file", "savescreen.png", 'p');
            copiaSchermoFile.addActionListener(new ScreenCapture(context, 1, 1));
            modificaOrizzontale.add(copiaSchermoFile);
        }

        // This panel listens to the modifica, utilita and help menus, presumably to update their
        // items when they open; impostazioni and the bielle menu have no listener.
        modificaOrizzontale.addMenuListener(this);

        /*menu "impostazioni         " */

        if (!clientParameter.isTabletMode()) {
            finestraDebugAttivaO = creaJCheckBoxMenuItem("Finestra debug", "DebugModality", ' ', false, null);
            impostazioniOrizzontale.add(finestraDebugAttivaO);
        }

        splitAlwaysOnO = creaJCheckBoxMenuItem("Split sempre attivo", "SplitAlwaysOn" , 'S', false,null);
        impostazioniOrizzontale.add(splitAlwaysOnO);
        
        // The cipher option only takes effect on the next run, and only if the server accepts it;
        // the text passed here is the note shown to the user about this.
        richiediComunicazioneCifrataO = creaJCheckBoxMenuItem("Comunicazione cifrata", "PreferredCipherModality", ' ', false,"Le modifiche avranno effetto a partire dalla prossima esecuzione \n(se il server cui ci si collega accetta la modalita' richiesta).");
        impostazioniOrizzontale.add(richiediComunicazioneCifrataO);

        messaggiScorrevoliO = creaJCheckBoxMenuItem("Messaggi scorrevoli", "MessaggiScorrevoliAbilitati", ' ', false, null);
        impostazioniOrizzontale.add(messaggiScorrevoliO);

        // The scan preview is offered only when getCurrentOS() returns 0 and not in tablet mode;
        // the shell-start and calculator options below need the opposite, a value other than 0.
        if(!clientParameter.isTabletMode() && Constants.getCurrentOS() == 0) {
            previewOnScanO = creaJCheckBoxMenuItem("Anteprima e setup scansione", "PreviewOnScanModality", ' ', false, null);
            impostazioniOrizzontale.add(previewOnScanO);
        }

        if (!clientParameter.isTabletMode()) {
            JMenu barreMenu = aggiungiSottomenuRadioButton("Barra dei pulsanti", null, 'D',0, Constants.BARRE_TIPI, Constants.BARRE_VALORI, "TipoBarra");
            impostazioniOrizzontale.add(barreMenu);
        }

        impostazioniOrizzontale.addSeparator();
        
        if (!clientParameter.isTabletMode()) {
            JMenuItem mailClientMenu = creaJMenuItem("Opzioni internet...", "internet.png", 'o');
            mailClientMenu.addActionListener(new MailClientChooserAction(context));
            impostazioniOrizzontale.add(mailClientMenu);
            
        }
        
        if (!clientParameter.isTabletMode()) {
            JMenuItem terminalMenu = creaJMenuItem("Opzioni terminale...", "optterm.png", 'p');
            terminalMenu.addActionListener(new TerminalChooserAction(context));
            impostazioniOrizzontale.add(terminalMenu);
            
        }
        
        JMenuItem messageMenu = creaJMenuItem("Opzioni messaggi...", "optmess.png", 'm');
        messageMenu.addActionListener(new MessageOptionAction(context));
        impostazioniOrizzontale.add(messageMenu);
        
        JMenuItem audioMenu = creaJMenuItem("Opzioni audio...", "sound.png", 'm');
        audioMenu.addActionListener(new AudioOptionAction(context));
        impostazioniOrizzontale.add(audioMenu);
        
        if(Constants.getCurrentOS() != 0) {
            if (!clientParameter.isTabletMode()) {
                JMenuItem shellStartMenu = creaJMenuItem("Impostazioni start...", "optstart.png", 'I');
                shellStartMenu.addActionListener(new ShellStartChooserAction(context));
                impostazioniOrizzontale.add(shellStartMenu);
            }
         	if (!clientParameter.isTabletMode()) {
	            JMenuItem calcMenu = creaJMenuItem("Opzioni calcolatrice...", "optcalc.png", 'c');
	            calcMenu.addActionListener(new CalcChooserAction(context));
	            impostazioniOrizzontale.add(calcMenu);
         	}
        }
        
        JMenuItem speedMenu = creaJMenuItem("Buffer tastiera...", "optkeyboard.png", 'u');
        speedMenu.addActionListener(new SpeedChooserAction(context));
        impostazioniOrizzontale.add(speedMenu);
        
        JMenuItem phoneMenu = creaJMenuItem("Impostazioni telefono...", "telefono.png", 't');
        phoneMenu.addActionListener(new PhoneOptionAction(context));
        impostazioniOrizzontale.add(phoneMenu);
        
        if (Constants.getCurrentOS() == 0) {
            JMenuItem ritrasmissioneTCPMenu = creaJMenuItem("Ritrasmissione TCP...", "ritrasmissionetcp.png", 'r');
            ritrasmissioneTCPMenu.addActionListener(new RitrasmissioneTCPAction(context));
            impostazioniOrizzontale.add(ritrasmissioneTCPMenu);
        }
        
        impostazioniOrizzontale.addSeparator();

        fontMenu = creaJMenu("Font", "font.png", 'F', 0);

        // ricercaFont is used here without being created in this method, so it must already hold
        // an item before this call, or this line throws a NullPointerException; the same holds for
        // the five menu fields and the two button groups used below.
        ricercaFont.addActionListener(new FontFinderAction(context));
        fontMenu.add(ricercaFont);
    	fontMenu.addSeparator();
    	// Only the current font is listed, at 12 points and plain style, marked as selected; other
    	// fonts are reached through the search item above.
    	Font fx = new Font(clientParameter.getFontName(), Font.PLAIN, 12);
    	aggiungiFontMenu(clientParameter.getFontName(),fx, true);
        
        impostazioniOrizzontale.add(fontMenu);

        
        JMenu temaMenu = creaJMenu("Colore", "tema.png", 'C', 0);
        // A theme forced by parameter leaves the Colore menu in the bar but disabled, so it cannot
        // be changed for this run.
        if(clientParameter.isTemaParameterSetted()) {
        	temaMenu.setEnabled(false); //tema forzato da parametro: menu' disabilitato
        } else {
	    	ArrayList<Tema> vett = clientParameter.getTemiDisponibili();
        	for(Tema t:vett) {
        		if (t.isOnlyAJ6()) { //i temi solo di aj6 vanno esclusi
        			continue;
        		}
        		boolean selected;
        		// The current theme is matched by reference, not by equals: a Tema equal in
        		// content but from a different instance would not be marked as selected.
        		if(t == clientParameter.getTemaCorrente()) {
        			selected = true;
        		} else {
        			selected = false;
        		}
	    	    // All themes share groupTemiO, so at most one can be selected; if the current
	    	    // theme is AJ6-only or not in the list, none is marked.
	    	    aggiungiTemaMenu(temaMenu, 
	    	    		         groupTemiO, 
				    	    	 t.getName(), 
				    	    	 selected
				    	    	);
        	}
	    }
        impostazioniOrizzontale.add(temaMenu);
        
        JMenu zoomMenu = creaJMenu("Zoom", "zoom.png", 'Z', 0);
	    ArrayList<Double> vett = clientParameter.getZoomDisponibili();
    	for(Double z:vett) {
    		boolean selected;
    		// Double.compare is used instead of == so that an unboxed current zoom is matched by
    		// value; for example 1.0 matches 1.0, and NaN would match NaN.
    		if(Double.compare(z,clientParameter.getZoomCorrente()) == 0) {
    			selected = true;
    		} else {
    			selected = false;
    		}
    	    aggiungiZoomMenu(zoomMenu, 
    	    		         groupZoomO, 
			    	    	 ""+z, 
			    	    	 selected
			    	    	);
    	}
        impostazioniOrizzontale.add(zoomMenu);

        JMenu bordiMenu = aggiungiSottomenuRadioButton("Bordi", "bordi.png", 'B', 0, Constants.BORDI_TIPI, Constants.BORDI_VALORI, "TipoBordoMaschere");
        impostazioniOrizzontale.add(bordiMenu);

        JMenuItem calibrazioneMenu = creaJMenuItem("Calibrazione colori...", "calibra.png", 'l');
        calibrazioneMenu.addActionListener(new CalibraColoriAction(context));
        impostazioniOrizzontale.add(calibrazioneMenu);

        /*menu utilita' */
        JMenuItem euro = creaJMenuItem("Convertitore euro", "euro.png", 'C');
        euro.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        // The euro action gets the same key as its accelerator, Ctrl-E, so that pressing it again
        // closes the converter; the program notes below do the same with Ctrl-N.
        euro.addActionListener(new EuroAction(context, KeyEvent.VK_E,ActionEvent.CTRL_MASK)); //chiusura funzione euro con CTRL-E
        utilitaOrizzontale.add(euro);

        if (!clientParameter.isTabletMode()) {
            JMenuItem calcolatriceO = creaJMenuItem("Calcolatrice", "calc.png", 'a');
            calcolatriceO.addActionListener(new CalcAction(context));
            utilitaOrizzontale.add(calcolatriceO);
        }

        utilitaOrizzontale.addSeparator();
        noteProgrammaO = creaJMenuItem("Note programma", "note.png", 'N');
        noteProgrammaO.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, ActionEvent.CTRL_MASK)); //chiusura note programma con CTRL-N
        noteProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        utilitaOrizzontale.add(noteProgrammaO);
        utilitaOrizzontale.addMenuListener(this);

        if (!clientParameter.isTabletMode()) {
            utilitaOrizzontale.addSeparator();
            JMenuItem terminale = creaJMenuItem("Terminale", "term.png", 'T');
            terminale.addActionListener(new TerminaleAction(context));
            utilitaOrizzontale.add(terminale);
        }
        
        // Nuova sessione is offered only when the client was started from the installer, whatever
        // the tablet setting.
        if (clientParameter.isRunFromInstaller()) {
            utilitaOrizzontale.addSeparator();
            JMenuItem nuovaSessione = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
            nuovaSessione.addActionListener(new NuovaSessioneAction(context));
            utilitaOrizzontale.add(nuovaSessione);
        }

        if (!clientParameter.isTabletMode()) {
            JMenuItem www = creaJMenuItem("www.vendor.example", "bielleweb.png", 'W');
            www.addActionListener(new NavigateAction(context, "https://www.vendor.example"));
            bielleOrizzontale.add(www);
        }

        if (!clientParameter.isTabletMode()) {
            JMenuItem richiesta = creaJMenuItem("assistenza@vendor.example", "assistenza.png", 'A');
            richiesta.addActionListener(new AssistenzaAction(context));
            bielleOrizzontale.add(richiesta);
        }

        // about
        JMenuItem about = creaJMenuItem("About", "info.png", 'B');
        about.addActionListener(new AboutAction(context));
        bielleOrizzontale.add(about);
        
        /*menu help */
        itemHelpTastiMenuO = creaJMenuItem("Tasti attivi nel men\u00f9", "helptastimenu.png", 'a');
        itemHelpTastiMenuO.addActionListener(new HelpTastiMenuAction(context));
        helpOrizzontale.add(itemHelpTastiMenuO);


        JMenuItem itemHelp = creaJMenuItem("Help contestuale", "help.png", 'H');
        // Ctrl-Z opens the contextual help here instead of undoing, and it is also passed to
        // HelpAction, presumably so the same key closes the help.
        itemHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK)); //attiva help con CTRL-Z
        itemHelp.addActionListener(new HelpAction(context, KeyEvent.VK_Z,ActionEvent.CTRL_MASK));
        helpOrizzontale.add(itemHelp);

        helpOrizzontale.addSeparator();
        releaseProgrammaO = creaJMenuItem("Release programma", null, 'P');
        releaseProgrammaO.addActionListener(new ReleaseAction(context));
        releaseProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK)); //attiva release programma con ALT-R
        helpOrizzontale.add(releaseProgrammaO);


        infoMascheraO = creaJMenuItem("Info maschera", null, 'M');
        infoMascheraO.addActionListener(new DatiMascheraAction(context));
        infoMascheraO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK)); //attiva info maschera con CTRL-M
        helpOrizzontale.add(infoMascheraO);

        helpOrizzontale.addSeparator();
        JMenuItem releaseClient = creaJMenuItem("Release client", null, 'C');
        releaseClient.addActionListener(new ReleaseClientAction(context));
        helpOrizzontale.add(releaseClient);


        JMenuItem releaseServer = creaJMenuItem("Release server", null, 'S');
        releaseServer.addActionListener(new ReleaseServerAction(context));
        helpOrizzontale.add(releaseServer);

        JMenuItem releaseJVM = creaJMenuItem("Release JVM", "jvm.png", 'J');
        releaseJVM.addActionListener(new ReleaseJVMAction(context));
        helpOrizzontale.add(releaseJVM);

        if (!clientParameter.isTabletMode()) {
            JMenuItem visuaStato = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
            visuaStato.addActionListener(new DebugListener(context));
            helpOrizzontale.add(visuaStato);
        }

        helpOrizzontale.addMenuListener(this);

        // add menu in order
        barraMenuOrizzontale.add(modificaOrizzontale);
        barraMenuOrizzontale.add(impostazioniOrizzontale);
        barraMenuOrizzontale.add(utilitaOrizzontale);
        barraMenuOrizzontale.add(bielleOrizzontale);
        barraMenuOrizzontale.add(helpOrizzontale);
        
    }





}
