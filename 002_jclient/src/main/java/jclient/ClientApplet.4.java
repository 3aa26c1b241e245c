package jclient;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;
import jclient.utility.MyLogger;

public class ClientApplet extends JPanel implements ActionListener, MenuListener, MouseListener {

	private Sessione sessione1;

	private ArrayList<JMenuItem> vectorFieldFontMenuO = new ArrayList<JMenuItem>(50);
	private ArrayList<JMenuItem> vectorFieldFontMenuV = new ArrayList<JMenuItem>(50);
	
	private ArrayList<JMenuItem> vectorTemi = new ArrayList<JMenuItem>(20);
	private ArrayList<JMenuItem> vectorZoom = new ArrayList<JMenuItem>(20);

	private ArrayList<JMenuItem> vectorArrotondamentoBordi = new ArrayList<JMenuItem>(15);
	private ArrayList<JMenuItem> vectorBarraPulsanti = new ArrayList<JMenuItem>(4);
	private ArrayList<JMenuItem> vectorVisuaMenu = new ArrayList<JMenuItem>(4);
	private ArrayList<JMenuItem> vectorAreaBordo = new ArrayList<JMenuItem>(6);
	private ArrayList<JMenuItem> vectorSottolineaturaCampo = new ArrayList<JMenuItem>(8);
	private ArrayList<JMenuItem> vectorStileBottoni = new ArrayList<JMenuItem>(3);
	private ArrayList<JMenuItem> vectorIndicazioneSf1 = new ArrayList<JMenuItem>(10);
	private ArrayList<JMenuItem> vectorPuntiniFixed = new ArrayList<JMenuItem>(6);

	private JMenu fieldFontMenuO = null;
	private JMenu fieldFontMenuV = null;
	private ButtonGroup groupFieldFontO = null;
	private ButtonGroup groupFieldFontV = null;

	private SharedObjects context;

	public void aggiungiFieldFontMenu(String s, Font f, boolean selezionato, int orientamento) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		JMenu fieldFontMenu = null;
		ArrayList<JMenuItem> vectorFieldFontMenu = null;
		ButtonGroup groupFieldFont = null;
		// Any value other than 0 selects the vertical menu, list and button group.
		if (orientamento == 0) {
			fieldFontMenu = fieldFontMenuO;
			vectorFieldFontMenu = vectorFieldFontMenuO;
			groupFieldFont = groupFieldFontO;
		} else {
			fieldFontMenu = fieldFontMenuV;
			vectorFieldFontMenu = vectorFieldFontMenuV;
			groupFieldFont = groupFieldFontV;
		}
		// The scan starts at index 2, so the first two items of the menu are never compared, and a
		// text already present from index 2 on is not added again.
		for (int i = 2; i < fieldFontMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = fieldFontMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, f);
			Action a = new AbstractAction("aggiornaFontField") {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					JRadioButtonMenuItem r = (JRadioButtonMenuItem) e.getSource();
					// A click is mirrored into both the horizontal and vertical font menus, so the
					// same font text stays selected in each; the loop stops at the first matching
					// item per menu.
					for (int j = 0; j < 2; j++) {
						JMenu fieldFontMenu = null;
						if (j == 0)
							fieldFontMenu = fieldFontMenuO;
						else
							fieldFontMenu = fieldFontMenuV;
						String s = r.getText();
						for (int i = 2; i < fieldFontMenu.getItemCount(); i++) {
							JMenuItem it = fieldFontMenu.getItem(i);
							if (s.equals(it.getText())) {
								it.setSelected(true);
								// This runs once per menu in which the text is found, so it can
								// run twice for one click.
								sessione1.setFontCambiato();
								break;
							}
						}
					}
				}
			};
			r.addActionListener(a);
			vectorFieldFontMenu.add(r);
			groupFieldFont.add(r);
			fieldFontMenu.add(r);
		}
	}

	public void aggiungiTemaMenu(JMenu temaMenu, ButtonGroup groupTemi, String s, boolean selezionato) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		for (int i = 2; i < temaMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = temaMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, null);
			vectorTemi.add(r);
			groupTemi.add(r);
			temaMenu.add(r);
		}
	}

	public void aggiungiZoomMenu(JMenu zoomMenu, ButtonGroup groupZoom, String s, boolean selezionato) {
		boolean trovato = false;
		JRadioButtonMenuItem r = null;
		// Unlike the theme and font menus, the zoom scan starts at index 1.
		for (int i = 1; i < zoomMenu.getItemCount() && trovato == false; i++) {
			JMenuItem it = zoomMenu.getItem(i);
			if (s.equals(it.getText()))
				trovato = true;
		}
		if (trovato == false) {
			r = creaJRadioButtonMenuItem(s, selezionato, null);
			vectorZoom.add(r);
			groupZoom.add(r);
			zoomMenu.add(r);
		}
	}

	private JMenu aggiungiSottomenuRadioButton(final String text, String imgName, char chrMnemonic, int type,
			String[] vettDescr, int[] vettVal, String propertyName) {
		int valore = 0;
		Field f = null;
		Method m = null;
		final ClientParameter p = context.getClientParameter();
		final String textF = text;
		String fieldName = null;
		String propertyN = null;
		// A name with a dot is read as a static int field of Look, using the part after the first
		// dot; otherwise it is read through the getter "get" plus the name on ClientParameter.
		// With no match, or on failure, the value stays 0, so an item whose value is 0 is then
		// shown as selected.
		if (propertyName.indexOf('.') >= 0) {
			fieldName = propertyName.substring(propertyName.indexOf('.') + 1);
			try {
				f = Look.class.getField(fieldName);
				Integer valoreIntero = f.getInt(Look.class);
				valore = valoreIntero.intValue();
			} catch (Exception exc) {
				MyLogger.log(getClass().getName(), Level.SEVERE,
						"Impossibile ottenere il valore del campo " + propertyName + " sulla classe Look.", exc);
			}
		} else {
			propertyN = propertyName;
			try {
				m = ClientParameter.class.getMethod("get" + propertyName);
				Integer valoreIntero = (Integer) m.invoke(p);
				valore = valoreIntero.intValue();
			} catch (Exception exc) {
				MyLogger.log(getClass().getName(), Level.SEVERE,
						"Impossibile ottenere il metodo get" + propertyName
								+ " sulla classe ClientParameter.", exc);
			}                
		}
		ButtonGroup currentGroup = new ButtonGroup();
		JMenu currentMenu = creaJMenu(text, imgName, chrMnemonic, type);
		for (int i = 0; i < vettDescr.length; i++) {
			String descrizione = vettDescr[i];
			// vettVal must be at least as long as vettDescr, since it is indexed by the same
			// position.
			final int val = vettVal[i];
			boolean selected = false;
			if (val == valore)
				selected = true;
			final String fieldNameF = fieldName;
			final String propertyNF = propertyN;
			JRadioButtonMenuItem r = creaJRadioButtonMenuItem(descrizione, selected, null);
			// Items are kept in a per-setting list chosen by the full property name or by the
			// exact submenu title, so renaming a title drops its items from that list.
			if (propertyName.equals("Look.pixelArrotondamentoBordoCampi"))
				vectorArrotondamentoBordi.add(r);
			if (textF.equals("Barra dei pulsanti"))
				vectorBarraPulsanti.add(r);
			if (textF.equals("Visualizzazione menu"))
				vectorVisuaMenu.add(r);
			if (textF.equals("Area bordo"))
				vectorAreaBordo.add(r);
			if (textF.equals("Sottolineatura campo"))
				vectorSottolineaturaCampo.add(r);
			if (textF.equals("Stile bottoni"))
				vectorStileBottoni.add(r);
			if (textF.equals("Indicazione elenco"))
				vectorIndicazioneSf1.add(r);
			if (textF.equals("Puntini su etichette"))
				vectorPuntiniFixed.add(r);
			Action a = new AbstractAction(descrizione) {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					// For the menu display style, the notice is shown only when the chosen value
					// differs from the current one, and it is shown before the new value is
					// stored.
					if (textF.equals("Visualizzazione menu"))
						if (ClientParameter.getTipoVisualizzazioneMenu() != val)
							JOptionPane.showMessageDialog(sessione1,
									"Le modifiche verranno applicate al prossimo avvio.", "Avviso",
									JOptionPane.INFORMATION_MESSAGE);
					if (fieldNameF != null) {
						try {
							Field f = Look.class.getField(fieldNameF);
							f.setInt(Look.class, val);
						} catch (Exception ex) {
							MyLogger.log(getClass().getName(), Level.SEVERE,
									"Impossibile impostare il valore del campo "
											+ fieldNameF + " sull'oggetto Look.", ex);
						}
					} else {
						try {
							// The setter must take a primitive int, because it is looked up with
							// Integer.TYPE.
							Method m = ClientParameter.class.getMethod("set" + propertyNF, Integer.TYPE);
							m.invoke(p, Integer.valueOf(val));
						} catch (Exception ex) {
							MyLogger.log(getClass().getName(), Level.SEVERE,
									"Impossibile ottenere il metodo set" + propertyNF
											+ " sulla classe ClientParameter.", ex);
						}
					}
					if (textF.equals("Barra dei pulsanti"))
						aggiornaBarraPulsanti();
					// The title "Bordi" has no list of its own, but choosing one of its items also
					// sets the form border type and applies it to the session.
					if (textF.equals("Bordi")) {
						p.setTipoBordoMaschere(val);
						sessione1.applicaBordo();
					}
				}
			};
			r.addActionListener(a);
			currentGroup.add(r);
			currentMenu.add(r);
		}
		return currentMenu;
	}

	private JMenuBar creaJMenuBar(Color coloreBackground, int layoutType) {
		JMenuBar jMenuBar = new JMenuBar();
		if (Look.AJ6)
			jMenuBar.setBackground(coloreBackground);
		if (layoutType == BoxLayout.PAGE_AXIS)
			jMenuBar.setLayout(new BoxLayout(jMenuBar, BoxLayout.PAGE_AXIS));
		// F10 non deve attivare la barra dei menu
		jMenuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("F10"), "none");
		jMenuBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("F10"), "doNothing");
		Action myAction = new AbstractAction("doNothing") {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
			}
			
			// This overload takes no event, so Swing never calls it.
			public void actionPerformed() {
			}
		};
		jMenuBar.getActionMap().put("doNothing", myAction);
		return jMenuBar;
	}

	private void creaMenu() {
		// The menus are built differently depending on whether Look.AJ6 is set.
		if (Look.AJ6 == false)
			creaMenuAJ5();
		else
			creaMenuAJ6();
	}

}
