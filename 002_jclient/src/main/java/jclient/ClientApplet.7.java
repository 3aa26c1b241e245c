package jclient;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuListener;
import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

public class ClientApplet extends JPanel implements ActionListener, MenuListener, MouseListener {
	
	private JToolBar barraPulsanti, barraPulsantiEFun;
	private JButton keyFun[] = null;
	private JCheckBoxMenuItem finestraDebugAttivaO, finestraDebugAttivaV;
	private JCheckBoxMenuItem richiediComunicazioneCifrataO, richiediComunicazioneCifrataV;
	private JCheckBoxMenuItem messaggiScorrevoliO, messaggiScorrevoliV;
	private JCheckBoxMenuItem previewOnScanO, previewOnScanV;
	private JCheckBoxMenuItem velaturaO, velaturaV;
	private JCheckBoxMenuItem indicazioneMenuSuccessiviO, indicazioneMenuSuccessiviV;
	private JCheckBoxMenuItem convertiMenuO, convertiMenuV;
	private JCheckBoxMenuItem righeLetturaMascheraO, righeLetturaMascheraV;
	private JCheckBoxMenuItem visuaDesDittaO, visuaDesDittaV;
	JCheckBoxMenuItem splitAlwaysOnO, splitAlwaysOnV;

	private SplittablePanel splittablePanel;	
	private TopBarAJ6 topBarAJ6 = null;

	private SharedObjects context;
	
	/**
	 * Builds a check-box menu item bound to a boolean setting by reflection. A propertyName
	 * containing a dot names a public static boolean field on Look, taken from the text after the
	 * first dot. Any other propertyName names an is<Name>/set<Name> pair on ClientParameter. If
	 * reading the value fails, the error is logged and the item starts checked.
	 */
	private JCheckBoxMenuItem creaJCheckBoxMenuItem(String title, final String propertyName, char chrMnemonic, final boolean doRepainting, final String message) {
		
		ClientParameter clientParameter = context.getClientParameter();
		final String propertyN = propertyName;
		final boolean repaint = doRepainting;
		final String msg = message;
		boolean state = true;
		final String fieldName;
		if (propertyName.indexOf('.') >= 0) {
			fieldName = propertyName.substring(propertyName.indexOf('.') + 1);
			try {
				Field f = Look.class.getField(fieldName);
				// The field is static, so the object argument passed to getBoolean is ignored.
				boolean b = f.getBoolean(Look.class);
				state = b;
			} catch (Exception e) {
				MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il valore del campo " + fieldName + " sulla classe Look.", e);
			}
		} else {
			fieldName = null;
			try {
				Method method = ClientParameter.class.getMethod("is" + propertyName);
				Boolean b = (Boolean)method.invoke(clientParameter);
				state = b.booleanValue();
			} catch (Exception e) {
				MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il metodo is" + propertyName + " sulla classe ClientParameter.", e);
			}
		}
		// The item shows the stored value even for SplitAlwaysOn. The AJ6 override below only
		// changes what is pushed to the split panel.
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(title, state);
		if (propertyN.equals("SplitAlwaysOn")) {
			if (Look.AJ6) {
				// The override happens after the item has been built, so in AJ6 the menu may show
				// checked while the panel starts unsplit.
				state = false; // In AJ6 non deve partire attivo mai lo split
			}
			context.getSplittablePanel().setSplitAlwaysOn(state);
		}
		Font f = item.getFont();
		// Menu zoom scales the font size and the cast truncates it. For example, 12 * 1.5 gives
		// 18, and 11 * 1.3 = 14.3 gives 14.
		f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		// A space means "no mnemonic".
		if (chrMnemonic != ' ') {
			item.setMnemonic(chrMnemonic);
		}
		Action action = new AbstractAction("title") {
			private static final long serialVersionUID = 1L;

			// The new state is written back through the same route used to read it: the Look field
			// when fieldName is set, otherwise ClientParameter.set<Name>.
			public void actionPerformed(ActionEvent e) {
				JCheckBoxMenuItem source = (JCheckBoxMenuItem)e.getSource();
				if (fieldName != null) {
					try {
						Field f = Look.class.getField(fieldName);
						f.setBoolean(Look.class, source.getState());
					} catch (Exception e2) {
						MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile impostare il valore del campo " + fieldName + " sull'oggetto Look.", e2);
					}
				} else {
					try {
						Method method = ClientParameter.class.getMethod("set" + propertyN, boolean.class);
						method.invoke(clientParameter, source.getState());
					} catch (Exception e2) {
						MyLogger.log(getClass().getName(), Level.SEVERE, "Impossibile ottenere il metodo set" + propertyN + " sulla classe ClientParameter.", e2);
					}
				}
				// Each setting may appear in two menus, with the O and V variants. Ticking one
				// mirrors the state onto its twin when that twin exists. setState does not fire
				// actionPerformed, so mirroring does not re-enter this action or write the setting
				// twice.
				if (e.getSource() instanceof JCheckBoxMenuItem) {
					JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
					if (item == finestraDebugAttivaO) {
						if (finestraDebugAttivaV != null)
							finestraDebugAttivaV.setState(finestraDebugAttivaO.getState());
					} else if (item == finestraDebugAttivaV) {
						if (finestraDebugAttivaO != null)
							finestraDebugAttivaO.setState(finestraDebugAttivaV.getState());
					}
					if (item == richiediComunicazioneCifrataO) {
						if (richiediComunicazioneCifrataV != null)
							richiediComunicazioneCifrataV.setState(richiediComunicazioneCifrataO.getState());
					} else if (item == richiediComunicazioneCifrataV) {
						if (richiediComunicazioneCifrataO != null)
							richiediComunicazioneCifrataO.setState(richiediComunicazioneCifrataV.getState());
					}
					if (item == messaggiScorrevoliO) {
						if (messaggiScorrevoliV != null)
							messaggiScorrevoliV.setState(messaggiScorrevoliO.getState());
					} else if (item == messaggiScorrevoliV) {
						if (messaggiScorrevoliO != null)
							messaggiScorrevoliO.setState(messaggiScorrevoliV.getState());
					}
					if (item == previewOnScanO) {
						if (previewOnScanV != null)
							previewOnScanV.setState(previewOnScanO.getState());
					} else if (item == previewOnScanV) {
						if (previewOnScanO != null)
							previewOnScanO.setState(previewOnScanV.getState());
					}
					if (item == velaturaO) {
						if (velaturaV != null)
							velaturaV.setState(velaturaO.getState());
					} else if (item == velaturaV) {
						if (velaturaO != null)
							velaturaO.setState(velaturaV.getState());
					}
					if (item == indicazioneMenuSuccessiviO) {
						if (indicazioneMenuSuccessiviV != null)
							indicazioneMenuSuccessiviV.setState(indicazioneMenuSuccessiviO.getState());
					} else if (item == indicazioneMenuSuccessiviV) {
						if (indicazioneMenuSuccessiviO != null)
							indicazioneMenuSuccessiviO.setState(indicazioneMenuSuccessiviV.getState());
					}
					if (item == convertiMenuO) {
						if (convertiMenuV != null)
							convertiMenuV.setState(convertiMenuO.getState());
					} else if (item == convertiMenuV) {
						if (convertiMenuO != null)
							convertiMenuO.setState(convertiMenuV.getState());
					}
					if (item == righeLetturaMascheraO) {
						if (righeLetturaMascheraV != null)
							righeLetturaMascheraV.setState(righeLetturaMascheraO.getState());
					} else if (item == righeLetturaMascheraV) {
						if (righeLetturaMascheraO != null)
							righeLetturaMascheraO.setState(righeLetturaMascheraV.getState());
					}
					if (item == visuaDesDittaO) {
						if (visuaDesDittaV != null)
							visuaDesDittaV.setState(visuaDesDittaO.getState());
					} else if (item == visuaDesDittaV) {
						if (visuaDesDittaO != null)
							visuaDesDittaO.setState(visuaDesDittaV.getState());
					}
				}
				// Settings that change painting ask for a repaint of the whole panel.
				if (repaint)
					repaint();
				if (msg != null)
					JOptionPane.showMessageDialog(context.getClientApplet(), msg);
				// The company-description toggle needs the AJ6 top bar to rebuild its label and
				// re-lay out. This code assumes topBarAJ6 has been created whenever this item
				// exists.
				if (propertyN.equals("Aj6VisuaDescrizioneDitta")) {
					topBarAJ6.updateLabelDitta();
					topBarAJ6.invalidate();
					topBarAJ6.revalidate();
				}
				// SplitAlwaysOn is not mirrored above. gestisciClickSplit keeps both of its items
				// in step instead.
				if (propertyN.equals("SplitAlwaysOn"))
					gestisciClickSplit(source.getState());
			}
		};
		item.addActionListener(action);
		return item;
	}

	/**
	 * Syncs both SplitAlwaysOn menu items and applies the state to the split panel. Turning split
	 * on is ignored for the panel in AJ6 while the active program is a menu, though the check
	 * boxes still show it on. Turning it off always reaches the panel.
	 */
	public void gestisciClickSplit(final boolean status) {
		if (splitAlwaysOnO != null) {
			splitAlwaysOnO.setState(status);
		}
		if (splitAlwaysOnV != null) {
			splitAlwaysOnV.setState(status);
		}
		Programma prog = context.getProgrammaAttivo();
		if (status && Look.AJ6 && prog != null && prog.isMenu()) {
		} else {
			try {
				// The panel change is queued on the event thread, so it runs after the current
				// menu event has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						splittablePanel.setSplitAlwaysOn(status);
					}
				});
			} catch (Exception e1) {
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e1);
			}
		}
	}
	
	/**
	 * Creates a menu item with an optional icon scaled to 16x16. When the image name resolves to
	 * an empty value or to no resource, the item has text only.
	 */
	private JMenuItem creaJMenuItem(String text, String imgName, char chrMnemonic) {
		URL url = null;
		imgName = ImageUtility.getABSPathImage(imgName);
		if (imgName != null && imgName.length() > 0) {
			url = FrameInterfaccia.class.getResource(imgName);
		}
		JMenuItem item;
		if (url != null) {
			if (imgName.length() > 0) {
				Image img = Toolkit.getDefaultToolkit().getImage(url);
				Image newImg = ImageUtility.getScaledInstance(img, 16, 16, 16);
				ImageIcon imageIcon = new ImageIcon();
				imageIcon.setImage(newImg);
				item = new JMenuItem(text, imageIcon);
			} else {
				ImageIcon imageIcon = new ImageIcon();
				item = new JMenuItem(text, imageIcon);
			}
		} else {
			item = new JMenuItem(text);
		}
		Font f = item.getFont();
		// Same truncating zoom as for the check-box items.
		f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		if (chrMnemonic != ' ') {
			item.setMnemonic(chrMnemonic);
		}
		return item;
	}
	
	/**
	 * A type of 1 gives a HorizontalMenu; any other value gives a plain JMenu. The icon is looked
	 * up relative to Constants, not FrameInterfaccia as in creaJMenuItem.
	 */
	private JMenu creaJMenu(String text, String imgName, char chrMnemonic, int type) {
		URL url = null;
		JMenu item;
		if (type == 1) {
			item = new HorizontalMenu(text); 
		} else {
			item = new JMenu(text);
		}
		if (imgName != null && imgName.length() > 0) {
			url = Constants.class.getResource(ImageUtility.getABSPathImage(imgName));
		}
		if (url != null) {
			if (imgName.length() > 0) {
				Image img = Toolkit.getDefaultToolkit().getImage(url);
				Image newImg = ImageUtility.getScaledInstance(img, 16, 16, 16);
				ImageIcon imageIcon = new ImageIcon();
				imageIcon.setImage(newImg);
				item.setIcon(imageIcon);
			} else {
				ImageIcon imageIcon = new ImageIcon();
				item.setIcon(imageIcon);
			}
		}
		// Zoom is applied only when context is set, so this method can be called before the shared
		// objects exist.
		if (context != null) {
			Font f = item.getFont();
			f = new Font(f.getName(), f.getStyle(), (int)(f.getSize() * context.getClientParameter().getMenuZoomFactor()));
			item.setFont(f);
		}
		if (chrMnemonic != ' ')
			item.setMnemonic(chrMnemonic);
		// In AJ6 the menu is made opaque so that its background is painted.
		if (Look.AJ6) {
			item.setOpaque(true);
		}
		return item;
	}
	
	/**
	 * The two builders both fill barraPulsanti and barraPulsantiEFun. Only the layout and the
	 * icons differ.
	 */
	private void creaToolBars() {
		if (Look.AJ6) {
			creaToolBarsAJ6();
		} else {
			creaToolBarsAJ5();
		}
	}
	
	/**
	 * keyFun must already hold at least 12 slots, because indices 0..11 are filled for F1..F12.
	 * The Shift and Enter buttons are not stored.
	 */
	private void creaToolBarsAJ5() {
		ClientParameter clientParameter = context.getClientParameter();
		JToolBar jtb = new JToolBar("Barra TastiFunzione");
		JToolBar jtbF = new JToolBar("Barra TastiFunzione");
		// A forced height applies to both bars. The width of 100 is only a nominal preferred
		// width.
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) {
			jtbF.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
			jtb.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
		}
		jtb.setFloatable(false);
		jtbF.setFloatable(false);
		String eti;
		creaToolButtonAJ5(jtbF, null, "S", "Shift", "", null, null);
		jtbF.addSeparator();
		keyFun[0] = creaToolButtonAJ5(jtbF,null,"F1","F1","",null,"F1");
		keyFun[1] = creaToolButtonAJ5(jtbF,null,"F2","F2","",null,"F2");
		keyFun[2] = creaToolButtonAJ5(jtbF,null,"F3","F3","",null,"F3");
		keyFun[3] = creaToolButtonAJ5(jtbF,null,"F4","F4","",null,"F4");
		keyFun[4] = creaToolButtonAJ5(jtbF,null,"F5","F5","",null,"F5");
		keyFun[5] = creaToolButtonAJ5(jtbF,null,"F6","F6","",null,"F6");
		keyFun[6] = creaToolButtonAJ5(jtbF,null,"F7","F7","",null,"F7");
		keyFun[7] = creaToolButtonAJ5(jtbF,null,"F8","F8","",null,"F8");
		keyFun[8] = creaToolButtonAJ5(jtbF,null,"F9","F9","",null,"F9");
		keyFun[9] = creaToolButtonAJ5(jtbF,null,"F10","F10","",null,"F10");
		keyFun[10] = creaToolButtonAJ5(jtbF,null,"F11","F11","",null,"F11");
		keyFun[11] = creaToolButtonAJ5(jtbF,null,"F12","F12","",null,"F12");
		jtbF.addSeparator();
		eti = "Invio";
		if (Look.AJ6)
			eti = "Inv";
		creaToolButtonAJ5(jtbF,null,eti,"ENTER","",null,"invio");
		jtbF.addSeparator();
		// The navigation and edit buttons are built twice. The first pass adds them after the
		// function keys on jtbF, and the second builds them on jtb, so each bar is complete on its
		// own.
		for (int i=0; i<2; i++) {
			JToolBar j;
			if (i == 0)
				j = jtbF;
			else
				j = jtb;
			creaToolButtonAJ5(j, "home.png", null, "HOM", "Home", null, "Home");
			creaToolButtonAJ5(j, "keyleft.png", null, "FLF", "Sinistra", null, "SinistraCampo");
			creaToolButtonAJ5(j, "keyright.png", null, "FRG", "Destra", null, "DestraCampo");
			creaToolButtonAJ5(j, "keyup.png", null, "FUP", "Su", null, "Su");
			creaToolButtonAJ5(j, "keydown.png", null, "FDN", "Giu", null, "Giu");
			creaToolButtonAJ5(j, "pgup.png", null, "PUP", "Pagina su", null, "PUP");
			creaToolButtonAJ5(j, "pgdown.png", null, "PDN", "Pagina giù", null, "PDN");
			j.addSeparator();
			creaToolButtonAJ5(j, "cut.png", null, "Taglia", "Taglia campo", null, "TagliaCampo");
			creaToolButtonAJ5(j, "copy.png", null, "Copia", "Copia", null, "Copia");
			creaToolButtonAJ5(j, "paste.png", null, "Incolla", "Incolla", null, "Incolla");
			
			j.addSeparator();
			creaToolButtonAJ5(j, "dashboard.png", null, "CMD", "Cruscotto", "DASHBOARD", null);
			creaToolButtonAJ5(j, "help.png", null, "^Z", "Help", null, "Control_Z");
			j.addSeparator();
			// Only the AJ5 layout has the Dashboard and End buttons.
			creaToolButtonAJ5(j, "exit.png", null, "END", "Fine", null, "END");
		}
		barraPulsanti = jtb;
		barraPulsantiEFun = jtbF;
	}

	/**
	 * keyFun needs at least 10 slots here: only F1..F10 are created, and keyFun[10] and keyFun[11]
	 * are left unset.
	 */
	private void creaToolBarsAJ6() {
		ClientParameter clientParameter = context.getClientParameter();
		JToolBar jtb = new JToolBar("Barra TastiFunzione");
		JToolBar jtbF = new JToolBar("Barra TastiFunzione");
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) {
			jtbF.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
			jtb.setPreferredSize(new Dimension(100, clientParameter.getToolbarHeight()));
		}
		jtb.setFloatable(false);
		jtbF.setFloatable(false);
		String eti;
		creaToolButtonAJ6(jtbF, "keyempty.png", "S", "Shift", "", null, null);
		jtbF.addSeparator();
		for (int i=1; i<=10; i++) {
			// In tablet or forced-height mode, a 2-pixel strut follows each key so that the larger
			// buttons do not touch.
			keyFun[i-1] = creaToolButtonAJ6(jtbF, "keyempty.png", "F"+i, "F"+i, "", null, "F"+i);
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
		}
		jtbF.addSeparator();
		eti = "Invio";
		if (Look.AJ6)
			eti = "Inv";
		creaToolButtonAJ6(jtbF, "keyempty.png", eti, "ENTER", "", null, "invio");
		jtbF.addSeparator();
		for (int i=0; i<2; i++) {
			JToolBar j;
			if (i == 0)
				j = jtbF;
			else
				j = jtb;
			// The spacing struts in this loop are always added to jtbF, on both passes. They are
			// not added to j.
			creaToolButtonAJ6(j, "home.png", "", "HOM", "Home", null, "Home");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyleft.png", "", "FLF", "Sinistra", null, "SinistraCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyright.png", "", "FRG", "Destra", null, "DestraCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keyup.png", "", "FUP", "Su", null, "Su");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "keydown.png", "", "FDN", "Giu", null, "Giu");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "pgup.png", "", "PUP", "Pagina su", null, "PUP");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "pgdown.png", "", "PDN", "Pagina giù", null, "PDN");
			j.addSeparator();
			creaToolButtonAJ6(j, "cut.png", "", "Taglia", "Taglia campo", null, "TagliaCampo");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "copy.png", "", "Copia", "Copia", null, "Copia");
			if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced())
				jtbF.add(Box.createHorizontalStrut(2));
			creaToolButtonAJ6(j, "paste.png", "", "Incolla", "Incolla", null, "Incolla");
			j.addSeparator();
			creaToolButtonAJ6(j, "help.png", "", "^Z", "Help", null, "Control_Z");
			j.addSeparator();
			// Only the AJ6 layout has the Agenda scadenze button. Like the dashboard in AJ5, it
			// passes a command name instead of a key.
			creaToolButtonAJ6(j, "keyspillo.png", "", "CMD", "Agenda scadenze", "AGENDASCA", null);
			j.addSeparator();
		}
		barraPulsanti = jtb;
		barraPulsantiEFun = jtbF;
	}

}
