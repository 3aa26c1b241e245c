package jclient;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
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
import jclient.menuAction.FontFinderAction;
import jclient.menuAction.HelpAction;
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

public class ClientApplet extends JPanel implements ActionListener, MenuListener, MouseListener {

	private JMenu modificaOrizzontale, modificaVerticale;
	private JMenu impostazioniOrizzontale, impostazioniVerticale;
	private JMenu utilitaOrizzontale, utilitaVerticale;
	private JMenu bielleOrizzontale;
	private JMenu bielleVerticale;
	private JMenu helpOrizzontale;
	private JMenu helpVerticale;
	private JMenuItem tagliaMenuO = null;
	private JMenuItem tagliaMenuV = null;
	private JMenuItem copiaMenuO = null;
	private JMenuItem copiaMenuV = null;
	private JMenuItem incollaMenuO = null;
	private JMenuItem incollaMenuV = null;
	private JMenuItem releaseProgrammaO = null;
	private JMenuItem releaseProgrammaV = null;
	private JMenuItem infoMascheraO = null;
	private JMenuItem infoMascheraV = null;
	private JMenuItem noteProgrammaO = null;
	private JMenuItem noteProgrammaV = null;
	private JCheckBoxMenuItem finestraDebugAttivaO, finestraDebugAttivaV;
	private JCheckBoxMenuItem richiediComunicazioneCifrataO, richiediComunicazioneCifrataV;
	private JCheckBoxMenuItem messaggiScorrevoliO, messaggiScorrevoliV;
	private JCheckBoxMenuItem previewOnScanO, previewOnScanV;
	private JCheckBoxMenuItem velaturaO, velaturaV;
	private JCheckBoxMenuItem righeLetturaMascheraO, righeLetturaMascheraV;
	private JCheckBoxMenuItem visuaDesDittaO, visuaDesDittaV;
	private JMenu labelFontMenuO = null;
	private JMenu fieldFontMenuO = null;
	private JMenu labelFontMenuV = null;
	private JMenu fieldFontMenuV = null;
	private JMenuItem ricercaLabelFontO = null;
	private JMenuItem ricercaLabelFontV = null;
	private JMenuItem ricercaFieldFontO = null;
	private JMenuItem ricercaFieldFontV = null;
	JCheckBoxMenuItem splitAlwaysOnO;
	JCheckBoxMenuItem splitAlwaysOnV;
	private ButtonGroup groupTemiO = null;
	private ButtonGroup groupTemiV = null;
	private ButtonGroup groupZoomO = null;
	private ButtonGroup groupZoomV = null;
	private JMenuBar barraMenuOrizzontale;
	private JMenuBar barraMenuVerticale;
	private SharedObjects context;
	
	/**
	 * Builds two parallel menu trees with the same content, one for a horizontal bar and one for a
	 * vertical bar, and stores the items that other code must reach in paired O/V fields. The
	 * JMenu roots (modifica, impostazioni, utilita, bielle, help) must already exist when this
	 * runs, since items are added to them before they are attached to the bars.
	 */
	private void creaMenuAJ6() {
		
		ClientParameter clientParameter = context.getClientParameter();
		
		barraMenuOrizzontale = creaJMenuBar(Constants.AJ6_COLORE_MENU_BACKGROUND, GridBagConstraints.HORIZONTAL);
		barraMenuVerticale = creaJMenuBar(new Color(0, 0, 0, 0), GridBagConstraints.VERTICAL);
		
		//menu debug ===================================================================================
		if(Sessione.getReleaseClient().endsWith("DEBUG")) {
			
			JMenu debugO = new JMenu("Debug");
			JMenuItem randomO = new JMenuItem("Genera tasti random");
			randomO.addActionListener(new RandomKey());
			debugO.add(randomO);
			barraMenuOrizzontale.add(debugO);
			
			JMenu debugV = new JMenu("Debug");
			JMenuItem randomV = new JMenuItem("Genera tasti random");
			randomV.addActionListener(new RandomKey());
			debugV.add(randomV);
			barraMenuVerticale.add(debugV);
		}
		
		//menu modifica================================================================================

		for(int i=0; i<2; i++) {
			JMenuItem tagliaMenu = creaJMenuItem("Taglia campo", "cut.png", 'T');
			tagliaMenu.setActionCommand("Taglia");
			tagliaMenu.setAccelerator(KeyStroke.getKeyStroke(65489, 0));
			tagliaMenu.addActionListener(this);
			if(i == 0) {
				modificaOrizzontale.add(tagliaMenu);
				tagliaMenuO = tagliaMenu;
			}
			else {
				modificaVerticale.add(tagliaMenu);
				tagliaMenuV = tagliaMenu;
			}
		}

		for(int i=0; i<2; i++) {
			JMenuItem copiaMenu = creaJMenuItem("Copia", "copy.png", 'C');
			copiaMenu.setActionCommand("Copia");
			copiaMenu.setAccelerator(KeyStroke.getKeyStroke(65485, 0));
			// The copy item is driven by the session's shared "Copia" action, not by this panel,
			// so the menu and the key binding run the same handler. The session and its
			// TastiAttiviAxis must already be set on context.
			TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
			AbstractAction aa = tastiAttiviAxis.getAbstractAction("Copia");
			copiaMenu.addActionListener(aa);
			if(i == 0) {
				modificaOrizzontale.add(copiaMenu);
				copiaMenuO = copiaMenu;
			}
			else {
				modificaVerticale.add(copiaMenu);
				copiaMenuV = copiaMenu;
			}
		}

		for(int i=0; i<2; i++) {
			JMenuItem incollaMenu = creaJMenuItem("Incolla", "paste.png", 'I');
			incollaMenu.setActionCommand("Incolla");
			incollaMenu.setAccelerator(KeyStroke.getKeyStroke(65487, 0));
			incollaMenu.addActionListener(this);
			if(i == 0) {
				modificaOrizzontale.add(incollaMenu);
				incollaMenuO = incollaMenu;
			}
			else {
				modificaVerticale.add(incollaMenu);
				incollaMenuV = incollaMenu;
			}
		}
		
		//solo se non siamo in modalita' Tablet Mode
		if(!clientParameter.isTabletMode()) {

			for(int i=0; i<2; i++) {
				JMenu modifica;
				if(i == 0)
					modifica = modificaOrizzontale;
				else
					modifica = modificaVerticale;

				//menu modifica -> [separatore] copia schermo in memoria, schermo in memoria, salva screenshot su disco
				modifica.addSeparator();
				JMenuItem copiaSchermoMemoria = creaJMenuItem("Copia schermo in memoria", "copyscreen.png", 'o');
				// The ScreenCapture arguments (0, 1) and (1, 1) select the memory and file
				// variants respectively.
				copiaSchermoMemoria.addActionListener(new ScreenCapture(context, 0, 1));
				modifica.add(copiaSchermoMemoria);
				
				JMenuItem copiaSchermoMemoriaFix = creaJMenuItem("Copia schermo in memoria (dim fissa)", "copyscreen.png", 'o');
				// The fixed-size capture item has no explicit action command and is handled by
				// this panel's actionPerformed, presumably matched by its label.
				copiaSchermoMemoriaFix.addActionListener(this);
				modifica.add(copiaSchermoMemoriaFix);

				JMenuItem copiaSchermoFile = creaJMenuItem("Copia schermo su file", "savescreen.png", 'p');
				copiaSchermoFile.addActionListener(new ScreenCapture(context, 1, 1));
				modifica.add(copiaSchermoFile);
			}
		}

		// The menu listeners are registered once per root, after the items are added. They let
		// this panel react when these menus are opened, for example to refresh item state.
		modificaOrizzontale.addMenuListener(this);
		modificaVerticale.addMenuListener(this);

		//menu impostazioni==============================================================================

		for(int i=0; i<2; i++) {
			// type is 0 for the horizontal tree and 1 for the vertical tree, and it is passed to
			// creaJMenu for the submenus of this pass.
			int type = 0;
			if(i == 1)
				type = 1;

			//impostazioni -> generali
			JMenu generali = creaJMenu("Generali", null, 'G', type);
			
			// In tablet mode velatura stays null and is stored that way in velaturaO/velaturaV, so
			// any reader of those fields must handle null.
			JCheckBoxMenuItem richiediComunicazioneCifrata = creaJCheckBoxMenuItem("Comunicazione cifrata", "PreferredCipherModality", ' ', false, "Le modifiche avranno effetto a partire dalla prossima esecuzione \n(se il server cui ci si collega accetta la modalita' richiesta).");
			generali.add(richiediComunicazioneCifrata);
			
			JCheckBoxMenuItem visuaDesDitta = creaJCheckBoxMenuItem("Descrizione ditta", "Aj6VisuaDescrizioneDitta", ' ', false, null);
			generali.add(visuaDesDitta);
			
			JCheckBoxMenuItem velatura = null;
			if(!clientParameter.isTabletMode()) {
				velatura = creaJCheckBoxMenuItem("Velatura", "Aj6VeiledState", ' ', true, null);
				generali.add(velatura);
			}

			JCheckBoxMenuItem messaggiScorrevoli = creaJCheckBoxMenuItem("Messaggi scorrevoli", "MessaggiScorrevoliAbilitati", ' ', false, null);
			generali.add(messaggiScorrevoli);
			
			JCheckBoxMenuItem splitAlwaysOn = creaJCheckBoxMenuItem("Split sempre attivo", "SplitAlwaysOn", 'S', false, null);
			generali.add(splitAlwaysOn);
			
			// The preview item is always created and stored, even when it is not added to the
			// menu. The field is therefore non-null, but the item may not be visible.
			JCheckBoxMenuItem previewOnScan = creaJCheckBoxMenuItem("Anteprima e setup scansione", "PreviewOnScanModality", ' ', false, null);
			//lo mostro solo se non siamo in tablet e se Windows
			if(!clientParameter.isTabletMode() && Constants.getCurrentOS() == 0) {
				generali.add(previewOnScan);
			}

			JCheckBoxMenuItem finestraDebugAttiva = creaJCheckBoxMenuItem("Finestra debug", "DebugModality", ' ', false, null);
			if(!clientParameter.isTabletMode()) {
				generali.add(finestraDebugAttiva);
			}
			
			generali.addSeparator();
			
			ButtonGroup groupTemi;
			if(i == 0)
				groupTemi = groupTemiO;
			else
				groupTemi = groupTemiV;
			
			//temi
			JMenu temaMenu = creaJMenu("Colore", "tema.png", 'C', 0);
			
			//se e' impostato il parametro del tema lo disabilito
			if(clientParameter.isTemaParameterSetted()) {
				temaMenu.setEnabled(false);
			}
			else {
				ArrayList<Tema> vett = clientParameter.getTemiDisponibili();
				for(Tema t: vett) {
	
					boolean selected;
					// Selection uses reference identity, so the current theme must be the same
					// instance found in getTemiDisponibili(). An equal but separate copy would
					// leave no item selected.
					if(t == clientParameter.getTemaCorrente())
						selected = true;
					else
						selected = false;
	
					aggiungiTemaMenu(temaMenu, groupTemi, t.getName(), selected);
				}
			}
			generali.add(temaMenu);
			
			//zoom
			JMenu zoomMenu = creaJMenu("Zoom", "zoom.png", 'Z', type);
			ButtonGroup groupZoom;
			if(i == 0)
				groupZoom = groupZoomO;
			else
				groupZoom = groupZoomV;

			ArrayList<Double> vett = clientParameter.getZoomDisponibili();
			for(Double z: vett) {

				boolean selected;
				// Double.compare is used because it gives exact, total ordering. For example, zoom
				// 1.0 matches current 1.0, while 1.0 and 1.05 do not match.
				if(Double.compare(z, clientParameter.getZoomCorrente()) == 0)
					selected = true;
				else
					selected = false;

				// The label is the Double's default string form, so a zoom of 1.0 shows as "1.0".
				aggiungiZoomMenu(zoomMenu, groupZoom, z+"", selected);
			}
			
			generali.add(zoomMenu);

			// Only the first pass fills the O fields and attaches to the horizontal impostazioni
			// menu. The second pass fills the V fields.
			if(i == 0) {

				richiediComunicazioneCifrataO = richiediComunicazioneCifrata;
				visuaDesDittaO = visuaDesDitta;
				velaturaO = velatura;
				messaggiScorrevoliO = messaggiScorrevoli;
				splitAlwaysOnO = splitAlwaysOn;
				previewOnScanO = previewOnScan;
				finestraDebugAttivaO = finestraDebugAttiva;
				impostazioniOrizzontale.add(generali);
			}
			else {
				richiediComunicazioneCifrataV = richiediComunicazioneCifrata;
				visuaDesDittaV = visuaDesDitta;
				velaturaV = velatura;
				messaggiScorrevoliV = messaggiScorrevoli;
				splitAlwaysOnV = splitAlwaysOn;
				previewOnScanV = previewOnScan;
				finestraDebugAttivaV = finestraDebugAttiva;
				impostazioniVerticale.add(generali);
			}

			//impostazioni -> menu
			JMenu aspettoMenu = creaJMenu("Menu", null, 'M', type);
			
			JCheckBoxMenuItem convertiMenu = creaJCheckBoxMenuItem("Converti voci menu", "AJ6ConvertiNodiMenu", ' ', false, null);
			aspettoMenu.add(convertiMenu);

			JCheckBoxMenuItem indicazioneMenuSuccessivi = creaJCheckBoxMenuItem("Indicazione menu successivi", "Aj6IndicazioneMenuSuccessivi", ' ', false, null);
			aspettoMenu.add(indicazioneMenuSuccessivi);

			if(i == 0) impostazioniOrizzontale.add(aspettoMenu);
			else impostazioniVerticale.add(aspettoMenu);

			//impostazioni -> programmi
			JMenu aspettoProgrammi = creaJMenu("Programmi", null, 'P', type);

			//font
			JMenu font = creaJMenu("Font", null, 'F', type);

			JMenu fieldFontMenu = creaJMenu("Font Campi", "font.png", 'F', 0);
			JMenuItem ricercaFieldFont = creaJMenuItem("Ricerca font...", null, 'R');
			ricercaFieldFont.addActionListener(new FontFinderAction(context));
			fieldFontMenu.add(ricercaFieldFont);
			fieldFontMenu.addSeparator();
			// The font is built from the configured name at size 12, only for the preview entry of
			// the current font.
			Font fxf = new Font(clientParameter.getFieldFontName(), Font.PLAIN, 12);
			// The O/V font menu fields are assigned before aggiungiFieldFontMenu, which receives
			// only the index i and presumably picks the target menu from these fields. Swapping
			// the two steps would leave that call without the menu for this pass.
			if(i == 0) {
				fieldFontMenuO = fieldFontMenu;
				ricercaFieldFontO = ricercaFieldFont;
			}
			else {
				fieldFontMenuV = fieldFontMenu;
				ricercaFieldFontV = ricercaFieldFont;
			}
			aggiungiFieldFontMenu(clientParameter.getFieldFontName(), fxf, true, i);
			font.add(fieldFontMenu);
			
			
			JMenu labelFontMenu = creaJMenu("Font Etichette", "font.png", 'F', 0);
			JMenuItem ricercaLabelFont = creaJMenuItem("Ricerca font...", null, 'R');
			ricercaLabelFont.addActionListener(new FontFinderAction(context));
			labelFontMenu.add(ricercaLabelFont);
			labelFontMenu.addSeparator();

			Font fxl = new Font(clientParameter.getLabelFontName(), Font.PLAIN, 12);
			// The same ordering rule applies here: assign the label font fields before
			// aggiungiLabelFontMenu is called with i.
			if(i == 0) {
				labelFontMenuO = labelFontMenu;
				ricercaLabelFontO = ricercaLabelFont;
			}
			else {
				labelFontMenuV = labelFontMenu;
				ricercaLabelFontV = ricercaLabelFont;
			}
			aggiungiLabelFontMenu(clientParameter.getLabelFontName(), fxl, true, i);
			font.add(labelFontMenu);

			aspettoProgrammi.add(font);

			//bordi
			JMenu bordi = creaJMenu("Bordo campi", null, 'B', type);

			// Each radio submenu pairs a list of labels with a list of values and binds them to
			// the named setting key. The two Constants arrays are taken to match in length and
			// order.
			JMenu areaBordo = aggiungiSottomenuRadioButton("Area bordo", null, ' ', 0, Constants.AREA_BORDO_TIPI, Constants.AREA_BORDO_VALORI, "Look.areaBordoCampi");
			bordi.add(areaBordo);

			JMenu arrotondamentoBordo = aggiungiSottomenuRadioButton("Arrotondamento bordo", null, ' ', 0, Constants.ARROTONDAMENTO_BORDO_TIPI, Constants.ARROTONDAMENTO_BORDO_VALORI, "Look.pixelArrotondamentoBordoCampi");
			bordi.add(arrotondamentoBordo);

			JMenuItem coloreBordoCampi = creaJMenuItem("Colore bordo campi...", "", ' ');
			coloreBordoCampi.addActionListener(this);
			bordi.add(coloreBordoCampi);

			aspettoProgrammi.add(bordi);
	
				//righe lettura

				JMenu righeLettura = creaJMenu("Righe lettura", null, 'R', type);

				JCheckBoxMenuItem righeLetturaMaschera = creaJCheckBoxMenuItem("Righe lettura maschera", "Look.righeMascheraletturaFacilitataCampi", ' ', false, null);
				righeLettura.add(righeLetturaMaschera);
				
				JMenuItem coloreRigheLetturaMaschera = creaJMenuItem("Colore righe lettura maschera...", "", ' ');
				coloreRigheLetturaMaschera.addActionListener(this);
				righeLettura.add(coloreRigheLetturaMaschera);

				JMenuItem opacitaRigheLetturaMaschera = creaJMenuItem("Opacità colore righe lettura maschera...", "", ' ');
				opacitaRigheLetturaMaschera.addActionListener(this);
				righeLettura.add(opacitaRigheLetturaMaschera);

				aspettoProgrammi.add(righeLettura);

				if(i==0) {
					righeLetturaMascheraO = righeLetturaMaschera;
				}
				else {
					righeLetturaMascheraV = righeLetturaMaschera;
				}

			// aspettoProgramma -> Stile bottoni (solo AJ7)
			if (Look.AJ7) {
				JMenu tastoFunzioneSuBottoni =  aggiungiSottomenuRadioButton("Stile bottoni", null, ' ', 0, Constants.STILE_BOTTONI_TIPI, Constants.STILE_BOTTONI_VALORI, "Look.stileBottone");
				aspettoProgrammi.add(tastoFunzioneSuBottoni);
			}
			
			//sottolineatura campi
			JMenu sottolineaturaCampo = aggiungiSottomenuRadioButton("Sottolineatura campo", null, ' ', 0, Constants.SOTTOLINEATURA_CAMPO_TIPI, Constants.SOTTOLINEATURA_CAMPO_VALORI, "Look.sottolineaturaCampo");
			aspettoProgrammi.add(sottolineaturaCampo);
			
			//indicazione SF1
			JMenu indicazioneSF1 = aggiungiSottomenuRadioButton("Indicazione elenco", null, ' ', 0, Constants.INDICAZIONE_SF1_TIPI, Constants.INDICAZIONE_SF1_VALORI, "Look.indicazioneSF1");
			aspettoProgrammi.add(indicazioneSF1);

			//puntini su label
			JMenu puntinisuLabel = aggiungiSottomenuRadioButton("Puntini su etichette", null, ' ', 0, Constants.PUNTINI_SU_FIXED_TIPI, Constants.PUNTINI_SU_FIXED_VALORI, "Look.letturaFacilitataCampi");
			aspettoProgrammi.add(puntinisuLabel);

			//impostazioni -> programmi -> barra pulsanti
			if (!clientParameter.isTabletMode()) {
				JMenu barraDeiPulsanti = aggiungiSottomenuRadioButton("Barra dei pulsanti", null, 'D', 0, Constants.BARREAJ6_TIPI, Constants.BARREAJ6_VALORI, "TipoBarra");
				aspettoProgrammi.add(barraDeiPulsanti);
			}
		
			//colore sfondo maschera
			JMenuItem coloreSfondoMaschera = creaJMenuItem("Colore sfondo maschera...", "", ' ');
			coloreSfondoMaschera.addActionListener(this);
			aspettoProgrammi.add(coloreSfondoMaschera);

			//calibrazione colori
			JMenuItem calibrazioneColori = creaJMenuItem("Calibrazione colori...", "calibra.png", 'l');
			calibrazioneColori.addActionListener(new CalibraColoriAction(context));
			aspettoProgrammi.add(calibrazioneColori);
			
			if(i == 0) impostazioniOrizzontale.add(aspettoProgrammi);
			else impostazioniVerticale.add(aspettoProgrammi);

			//parametrazioni
			JMenu parametrazioni = creaJMenu("Parametrazioni", null, 'A', type);

			if(!clientParameter.isTabletMode()) {
				JMenuItem mailClientMenu = creaJMenuItem("Opzioni internet...", "internet.png", 'o');
				mailClientMenu.addActionListener(new MailClientChooserAction(context));
				parametrazioni.add(mailClientMenu);
			}
			
			//il menu "Impostazioni start" lo mostro solo se non sono in Windows e non siamo in modalita' Tablet Mode
			if(Constants.getCurrentOS() != 0 && !clientParameter.isTabletMode()) {
				JMenuItem shellStartMenu = creaJMenuItem("Impostazioni start...", "optstart.png", 'I');
				shellStartMenu.addActionListener(new ShellStartChooserAction(context));
				parametrazioni.add(shellStartMenu);
			}
			
			//il menu "Opzioni terminale" lo mostro se non siamo in modalita' Tablet Mode
			if(!clientParameter.isTabletMode()) {
				JMenuItem terminalMenu = creaJMenuItem("Opzioni terminale...", "optterm.png", 'p');
				terminalMenu.addActionListener(new TerminalChooserAction(context));
				parametrazioni.add(terminalMenu);
			}
			
			//il menu "Calcolatrice..." lo mostro solo se non sono in Windows e se non siamo in modalita' Tablet Mode
			if(Constants.getCurrentOS() != 0 && !clientParameter.isTabletMode()) {
				JMenuItem calcMenu = creaJMenuItem("Opzioni calcolatrice...", "optcalc.png", 'c');
				calcMenu.addActionListener(new CalcChooserAction(context));
				parametrazioni.add(calcMenu);
			}
			
			JMenuItem messageMenu = creaJMenuItem("Opzioni messaggi...", "optmess.png", 'm');
			messageMenu.addActionListener(new MessageOptionAction(context));
			parametrazioni.add(messageMenu);

			JMenuItem audioMenu = creaJMenuItem("Opzioni audio...", "sound.png", 'm');
			audioMenu.addActionListener(new AudioOptionAction(context));
			parametrazioni.add(audioMenu);

			JMenuItem speedMenu = creaJMenuItem("Buffer tastiera...", "optkeyboard.png", 'u');
			speedMenu.addActionListener(new SpeedChooserAction(context));
			parametrazioni.add(speedMenu);

			JMenuItem phoneMenu = creaJMenuItem("Impostazioni telefono...", "telefono.png", 't');
			phoneMenu.addActionListener(new PhoneOptionAction(context));
			parametrazioni.add(phoneMenu);

			// TCP retransmission is offered only on Windows, in tablet mode as well.
			if(Constants.getCurrentOS() == 0) {
				JMenuItem ritrasmissioneTCPMenu = creaJMenuItem("Ritrasmissione TCP...", "ritrasmissionetcp.png", 'r');
				ritrasmissioneTCPMenu.addActionListener(new RitrasmissioneTCPAction(context));
				parametrazioni.add(ritrasmissioneTCPMenu);
			}
			
			if(i == 0) impostazioniOrizzontale.add(parametrazioni);
			else impostazioniVerticale.add(parametrazioni);

			//resetImpostazioniAJ6
			JMenuItem resetImpostazioniAJ6 = creaJMenuItem("Reset impostazioni", null, ' ');
			resetImpostazioniAJ6.addActionListener(this);
			if(i == 0) {
				impostazioniOrizzontale.addSeparator();
				impostazioniOrizzontale.add(resetImpostazioniAJ6);
			}
			else {
				impostazioniVerticale.addSeparator();
				impostazioniVerticale.add(resetImpostazioniAJ6);
			}
		}
		
		//menu utilita==============================================================================

		if(!clientParameter.isTabletMode()) {

			//calcolatrice
			JMenuItem calcolatriceO = creaJMenuItem("Calcolatrice", "calc.png", 'a');
			calcolatriceO.addActionListener(new CalcAction(context));
			utilitaOrizzontale.add(calcolatriceO);
	
			JMenuItem calcolatriceV = creaJMenuItem("Calcolatrice", "calc.png", 'a');
			calcolatriceV.addActionListener(new CalcAction(context));
			utilitaVerticale.add(calcolatriceV);
		}
		
		// This separator is added even in tablet mode, so the utilities menu then starts with it.
		utilitaOrizzontale.addSeparator();
		utilitaVerticale.addSeparator();
		
		//note programma
		noteProgrammaO = creaJMenuItem("Note programma", "note.png", 'N');
		// The note action receives the same Ctrl+N that is set as its accelerator, so the shortcut
		// and the click go to the same key handling.
		noteProgrammaO.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		noteProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		utilitaOrizzontale.add(noteProgrammaO);
		utilitaOrizzontale.addMenuListener(this);
		
		noteProgrammaV = creaJMenuItem("Note programma", "note.png", 'N');
		noteProgrammaV.addActionListener(new NoteProgrammaAction(context, KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		noteProgrammaV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		utilitaVerticale.add(noteProgrammaV);
		utilitaVerticale.addMenuListener(this);

		if(!clientParameter.isTabletMode()) {
		
			utilitaOrizzontale.addSeparator();
			utilitaVerticale.addSeparator();
		
			//terminale
			JMenuItem terminaleO = creaJMenuItem("Terminale", "term.png", 'T');
			terminaleO.addActionListener(new TerminaleAction(context));
			utilitaOrizzontale.add(terminaleO);
	
			JMenuItem terminaleV = creaJMenuItem("Terminale", "term.png", 'T');
			terminaleV.addActionListener(new TerminaleAction(context));
			utilitaVerticale.add(terminaleV);
		}

		//nuova sessione
		if(clientParameter.isRunFromInstaller()) {
			
			utilitaOrizzontale.addSeparator();
			utilitaVerticale.addSeparator();

			JMenuItem nuovaSessioneO = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
			nuovaSessioneO.addActionListener(new NuovaSessioneAction(context));
			utilitaOrizzontale.add(nuovaSessioneO);
	
			JMenuItem nuovaSessioneV = creaJMenuItem("Nuova sessione", "newsess.png", 'S');
			nuovaSessioneV.addActionListener(new NuovaSessioneAction(context));
			utilitaVerticale.add(nuovaSessioneV);
		}

		//menu sito web===================================================================
		
		if(!clientParameter.isTabletMode()) {
			
			JMenuItem wwwO = creaJMenuItem("www.softwarehouse.example", "bielleweb.png", 'W');
			wwwO.addActionListener(new NavigateAction(context, "https://www.softwarehouse.example"));
			bielleOrizzontale.add(wwwO);
	
			JMenuItem wwwV = creaJMenuItem("www.softwarehouse.example", "bielleweb.png", 'W');
			wwwV.addActionListener(new NavigateAction(context, "https://www.softwarehouse.example"));
			bielleVerticale.add(wwwV);
		}

		if(!clientParameter.isTabletMode()) {
		
			//assistenza
			JMenuItem richiestaO = creaJMenuItem("assistenza@softwarehouse.example", "assistenza.png", 'A');
			richiestaO.addActionListener(new AssistenzaAction(context));
			bielleOrizzontale.add(richiestaO);
	
			JMenuItem richiestaV = creaJMenuItem("assistenza@softwarehouse.example", "assistenza.png", 'A');
			richiestaV.addActionListener(new AssistenzaAction(context));
			bielleVerticale.add(richiestaV);
		}

		//about
		JMenuItem aboutO = creaJMenuItem("About", "info.png", 'B');
		aboutO.addActionListener(new AboutAction(context));
		bielleOrizzontale.add(aboutO);
	
		JMenuItem aboutV = creaJMenuItem("About", "info.png", 'B');
		aboutV.addActionListener(new AboutAction(context));
		bielleVerticale.add(aboutV);

		//menu help=================================================================================

		JMenuItem itemHelpO = creaJMenuItem("Help contestuale", "help.png", 'H');
		// Ctrl+Z opens contextual help here, not undo.
		itemHelpO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		itemHelpO.addActionListener(new HelpAction(context, KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		helpOrizzontale.add(itemHelpO);

		JMenuItem itemHelpV = creaJMenuItem("Help contestuale", "help.png", 'H');
		itemHelpV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		itemHelpV.addActionListener(new HelpAction(context, KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		helpVerticale.add(itemHelpV);

		helpOrizzontale.addSeparator();
		helpVerticale.addSeparator();

		//release programma
		releaseProgrammaO = creaJMenuItem("Release programma", null, 'P');
		releaseProgrammaO.addActionListener(new ReleaseAction(context));
		// Release info is bound to Alt+R and screen info to Ctrl+M, on both bars.
		releaseProgrammaO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
		helpOrizzontale.add(releaseProgrammaO);

		releaseProgrammaV = creaJMenuItem("Release programma", null, 'P');
		releaseProgrammaV.addActionListener(new ReleaseAction(context));
		releaseProgrammaV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK));
		helpVerticale.add(releaseProgrammaV);

		//info maschera
		infoMascheraO = creaJMenuItem("Info maschera", null, 'M');
		infoMascheraO.addActionListener(new DatiMascheraAction(context));
		infoMascheraO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
		helpOrizzontale.add(infoMascheraO);

		infoMascheraV = creaJMenuItem("Info maschera", null, 'M');
		infoMascheraV.addActionListener(new DatiMascheraAction(context));
		infoMascheraV.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
		helpVerticale.add(infoMascheraV);

		helpOrizzontale.addSeparator();
		helpVerticale.addSeparator();

		//release client, server e jvm
		JMenuItem releaseClientO = creaJMenuItem("Release client", null, 'C');
		releaseClientO.addActionListener(new ReleaseClientAction(context));
		helpOrizzontale.add(releaseClientO);

		JMenuItem releaseClientV = creaJMenuItem("Release client", null, 'C');
		releaseClientV.addActionListener(new ReleaseClientAction(context));
		helpVerticale.add(releaseClientV);

		JMenuItem releaseServerO = creaJMenuItem("Release server", null, 'S');
		releaseServerO.addActionListener(new ReleaseServerAction(context));
		helpOrizzontale.add(releaseServerO);

		JMenuItem releaseServerV = creaJMenuItem("Release server", null, 'S');
		releaseServerV.addActionListener(new ReleaseServerAction(context));
		helpVerticale.add(releaseServerV);

		JMenuItem releaseJVMO = creaJMenuItem("Release JVM", "jvm.png", 'J');
		releaseJVMO.addActionListener(new ReleaseJVMAction(context));
		helpOrizzontale.add(releaseJVMO);

		JMenuItem releaseJVMV = creaJMenuItem("Release JVM", "jvm.png", 'J');
		releaseJVMV.addActionListener(new ReleaseJVMAction(context));
		helpVerticale.add(releaseJVMV);

		if(!clientParameter.isTabletMode()) {
		
			//visualizza stato interno
			JMenuItem visuaStatoO = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
			// DebugListener shows the internal state, and it is hidden in tablet mode.
			visuaStatoO.addActionListener(new DebugListener(context));
			helpOrizzontale.add(visuaStatoO);
		
			JMenuItem visuaStatoV = creaJMenuItem("Visualizza stato interno", "statointerno.png", 'V');
			visuaStatoV.addActionListener(new DebugListener(context));
			helpVerticale.add(visuaStatoV);
		}
		
		helpOrizzontale.addMenuListener(this);
		helpVerticale.addMenuListener(this);
		
		//aggiungo i "root menu"
		barraMenuOrizzontale.add(modificaOrizzontale);
		barraMenuOrizzontale.add(impostazioniOrizzontale);
		barraMenuOrizzontale.add(utilitaOrizzontale);	
		barraMenuOrizzontale.add(bielleOrizzontale);
		barraMenuOrizzontale.add(helpOrizzontale);
		
		barraMenuVerticale.add(modificaVerticale);
		barraMenuVerticale.add(impostazioniVerticale);
		barraMenuVerticale.add(utilitaVerticale);	
		barraMenuVerticale.add(bielleVerticale);
		barraMenuVerticale.add(helpVerticale);

	}

}
