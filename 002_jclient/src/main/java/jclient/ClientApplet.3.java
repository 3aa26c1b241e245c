package jclient;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import jclient.utility.MyLogger;

/**
 * Panel that builds and drives the client's menu bar and toolbars, and dispatches their clicks by
 * action command or by identity of the menu item clicked.
 */
public class ClientApplet extends javax.swing.JPanel
        implements java.awt.event.ActionListener, javax.swing.event.MenuListener, java.awt.event.MouseListener {

  private JMenuBar barraMenuOrizzontale;
  private javax.swing.JToolBar barraPulsanti;
  private javax.swing.JToolBar barraPulsantiEFun;

  /**
   * Function-key buttons; indexes 0 to 11 are read when Shift is toggled outside the AJ6 look, so
   * the array must hold at least twelve buttons before Shift is pressed.
   */
  private JButton keyFun[] = null;

  private jclient.Sessione sessione1;
  /**
   * Shift state is kept here rather than read from the keyboard: each click on the Shift button
   * flips it, and the listeners on the function keys are swapped to match.
   */
  private boolean shiftPremuto = false;
  /**
   * Each list holds the radio items of one menu group; actionPerformed finds the group of a
   * clicked item by reference equality against these lists.
   */
  private ArrayList<JMenuItem> vectorFontMenu = new ArrayList<JMenuItem>(50);
  private ArrayList<JMenuItem> vectorLabelFontMenuO = new ArrayList<JMenuItem>(50);
  private ArrayList<JMenuItem> vectorLabelFontMenuV = new ArrayList<JMenuItem>(50);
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
  private JMenu fontMenu = null;
  private JMenu labelFontMenuO = null;
  private JMenu labelFontMenuV = null;
  private ButtonGroup groupFont = null;
  private ButtonGroup groupLabelFontO = null;
  private ButtonGroup groupLabelFontV = null;

  private TopBarAJ6 topBarAJ6 = null;

  private TexturePanel pannelloTrama;

  private SharedObjects context;

  /**
   * Menu items and toolbar buttons share this listener; text-matched commands are tried first,
   * then button clicks, then menu items matched by identity in a fixed order of groups.
   */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent evt) {
    ClientParameter clientParameter = context.getClientParameter();
    // In tablet mode a click on a bar can leave no component with focus; focus goes back to the
    // field in input only when neither the focus owner nor the permanent focus owner is set.
    if (clientParameter.isTabletMode()) {
      MasInputField campo = context.getSessione().getCampoInInput();
      if (campo != null) {
        KeyboardFocusManager fm =
                FocusManager.getCurrentKeyboardFocusManager();
        Component compFocusOwner = fm.getFocusOwner();
        Component compPermFocusOwner = fm.getPermanentFocusOwner();
        if (compFocusOwner == null && compPermFocusOwner == null) {
          JComponent jc = (JComponent) campo;
          jc.requestFocusInWindow();
          jc.requestFocus(false);
        }
      }
    }
    String azione = evt.getActionCommand();

    // Only this command and "Reset impostazioni" do not return, so the event then falls through to
    // the source-type checks below.
    if (azione.equals("Copia schermo in memoria (dim fissa)")) {
      ScreenCapture screenCapt = new ScreenCapture(context, 0, 1,
              true);
      screenCapt.actionPerformed(new ActionEvent(this, 0,
              "Simulato da programma"));
    }
    if (azione.equals("Colore righe lettura maschera...")) {
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (righe lettura maschera)", clientParameter.
              getColoreRigheLetturaFacilitata());
      if (c != null) {
        clientParameter.setColoreRigheLetturaFacilitata(c);
      }
      return;
    }
    if (azione.equals("Colore bordo campi...")) {
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (colore bordo campi)",
              ClientParameter.
              getColoreBordoCampi());
      if (c != null) {
        ClientParameter.setColoreBordoCampi(c);
      }
      return;
    }
    if (azione.equals("Colore sfondo maschera...")) {
      Color c = JColorChooser.showDialog(this,
              "Scegliere un colore (colore sfondo maschera)",
              ClientParameter.
              getColoreSfondoMaschera());
      if (c != null) {
        ClientParameter.setColoreSfondoMaschera(c);
      }
      return;
    }
    if (azione.equals("Opacità righe lettura maschera...")) {
      int i = 0;
      boolean ripeti = true;
      // The dialog repeats until a whole number from 0 to 255 is typed; Cancel returns null and
      // leaves the old opacity unchanged. For example "300" shows "Numero non valido", "abc" is
      // logged and shows "Formato non valido", and "128" is stored.
      while (ripeti) {
        String s = JOptionPane.
                showInputDialog(
                "Inserire un valore da 0 a 255\n( 0 => trasparente; 255=>colore pieno)",
                clientParameter.
                getOpacitaRigheLetturaFacilitata());
        if (s == null) {
          return;
        }
        try {
          i = Integer.parseInt(s);
          if (i >= 0 && i <= 255) {
            ripeti = false;
          } else {
            JOptionPane.showMessageDialog(null, "Numero non valido");
          }
        } catch (NumberFormatException e) {
          MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
          JOptionPane.showMessageDialog(null, "Formato non valido");
        }
      }
      clientParameter.setOpacitaRigheLetturaFacilitata(i);
      return;
    }
    if (azione.equals("Reset impostazioni")) {
      clientParameter.setResetParametri(true);
      JOptionPane.
              showMessageDialog(
              this,
              "Uscendo dall'applicazione saranno resettati i parametri.\nAl prossimo accesso verranno utilizzati i valori di default.");

    }

    if (azione.equals("Taglia")) {
      if (context.getSessione().getCampoInInput() != null) {
        MasInputField masInputField = context.getSessione().
                getCampoInInput();
        CutFieldValueAction ca = new CutFieldValueAction(context);
        ca.actionPerformed(new ActionEvent(masInputField, 0, null));
      }
      return;
    }
    if (azione.equals("Incolla")) {
      if (context.getSessione().getCampoInInput() != null) {
        MasInputField masInputField = context.getSessione().
                getCampoInInput();
        PasteActionOnGetChar pa = new PasteActionOnGetChar(context);
        pa.actionPerformed(new ActionEvent(masInputField, 0, null));
      }
      return;
    }

    // A JButton source is a toolbar or function key, never a menu item, so this branch always
    // returns.
    if (evt.getSource() instanceof JButton) { // non e' un item di menu dinamico
      TastiAttiviAxis tastiAttiviAxis = context.getSessione().
              getTastiAttiviAxis();
      AbstractAction current;
      AbstractAction previous;
      // matches with a regular expression that has no special characters behaves like equals, so
      // only the exact text "Shift" counts.
      if (azione.matches("Shift")) {
        if (!Look.AJ6) {
          // Outside AJ6 all twelve keys change label between Fn and SFn; the listener of the old
          // state is removed before the new one is added, so each key keeps exactly one
          // function-key action.
          if (shiftPremuto) { // rimuove azioni associate per SF1-SF12
            shiftPremuto = false;
            for (int i = 0; i < 12; i++) {
              keyFun[i].setText("F" + (i + 1));
              previous = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          } else {
            shiftPremuto = true;
            for (int i = 0; i < 12; i++) {
              keyFun[i].setText("SF" + (i + 1));
              previous = tastiAttiviAxis.getAbstractAction(
                      "F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          }
        } else { // (Look.AJ6)
          // In AJ6 the labels stay the same and the shifted state shows as red text; only the
          // first ten keys are rebound.
          JButton shiftButton = (JButton) evt.getSource();
          Color color;
          if (shiftPremuto) {
            shiftPremuto = false;
            color = Color.BLACK;
          } else {
            shiftPremuto = true;
            color = Color.RED;
          }
          shiftButton.setForeground(color);
          for (int i = 0; i < 10; i++) {
            keyFun[i].setForeground(color);
            if (shiftPremuto) { // rimuove azioni associate per F1-F10
              previous = tastiAttiviAxis.getAbstractAction("F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].addActionListener(current);
            } else {
              previous = tastiAttiviAxis.getAbstractAction(
                      "Shift_F" + (i + 1));
              keyFun[i].removeActionListener(previous);
              current = tastiAttiviAxis.getAbstractAction("F" + (i + 1));
              keyFun[i].addActionListener(current);
            }
          }
        }

      } //  shift
      else { // riporta il focus sul campo in input (sulle tastiere touch se clicca un pulsante va perso il focus sul campo)
        if (context.getClientParameter().
                isTabletMode()) {
          MasInputField campo = context.getSessione().getCampoInInput();
          if (campo != null) {
            JComponent jc = (JComponent) campo;
            jc.requestFocusInWindow();
            jc.requestFocus(
                    false);
          }
        }
      }
      return;
    }// gestisco il click solo sui tasti funzionali

    if (!(evt.getSource() instanceof JMenuItem)) {
      return; // solo su item di menu
    }
    JMenuItem item;
    item = (JMenuItem) evt.getSource();
    int i;
    // For these display-option groups, every item whose text matches the clicked one is selected;
    // no parameter is written here.
    for (i = 0; i < vectorBarraPulsanti.size(); i++) {
      if (item == vectorBarraPulsanti.get(i)) {
        // barra dei pulsanti
        String arrotStr = vectorBarraPulsanti.get(i).
                getText();
        Iterator<JMenuItem> it = vectorBarraPulsanti.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorVisuaMenu.size(); i++) {
      if (item == vectorVisuaMenu.get(i)) {
        // Visualizzazione menu
        String arrotStr = vectorVisuaMenu.get(i).
                getText();
        Iterator<JMenuItem> it = vectorVisuaMenu.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorAreaBordo.size(); i++) {
      if (item == vectorAreaBordo.get(i)) {
        // Evidenzia area fuori dal bordo
        String arrotStr = vectorAreaBordo.get(i).getText();
        Iterator<JMenuItem> it = vectorAreaBordo.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorSottolineaturaCampo.size();
            i++) {
      if (item == vectorSottolineaturaCampo.get(i)) {
        // Sottolineatura campo
        String arrotStr = vectorSottolineaturaCampo.get(i).getText();
        Iterator<JMenuItem> it = vectorSottolineaturaCampo.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorStileBottoni.size(); i++) {
      if (item == vectorStileBottoni.get(i)) {
        // Stile Bottoni
        String arrotStr = vectorStileBottoni.get(i).
                getText();
        Iterator<JMenuItem> it = vectorStileBottoni.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorIndicazioneSf1.size();
            i++) {
      if (item == vectorIndicazioneSf1.get(i)) {
        // Indicatori su SF1
        String arrotStr = vectorIndicazioneSf1.get(i).getText();
        Iterator<JMenuItem> it = vectorIndicazioneSf1.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorPuntiniFixed.size(); i++) {
      if (item == vectorPuntiniFixed.get(i)) {
        // Puntini lunghezza fissa
        String arrotStr = vectorPuntiniFixed.get(i).
                getText();
        Iterator<JMenuItem> it = vectorPuntiniFixed.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorArrotondamentoBordi.size(); i++) {
      if (item == vectorArrotondamentoBordi.get(
              i)) {
        // Arrotondamento bordi
        String arrotStr = vectorArrotondamentoBordi.get(
                i).getText();
        Iterator<JMenuItem> it = vectorArrotondamentoBordi.
                iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(arrotStr)) {
            itemCurr.setSelected(true);
          }
        }
        // Rounding of borders shows at once, so the panel is repainted.
        repaint();
        return;
      }
    }
    for (i = 0; i < vectorTemi.size(); i++) {
      if (item == vectorTemi.get(i)) {
        // temi
        String temaStr = vectorTemi.get(i).getText();
        // The theme name is stored before applyTema runs, because applyTema applies the current
        // theme held in the parameters.
        clientParameter.setTemaCorrente(
                temaStr);
        sessione1.applicaTema(); // applica il tema corrente
        Iterator<JMenuItem> it = vectorTemi.iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(temaStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }
    for (i = 0; i < vectorZoom.size(); i++) {
      if (item == vectorZoom.get(i)) {
        // Zoom
        String zoomStr = vectorZoom.get(i).getText();
        // Zoom item texts must parse as doubles, otherwise parseDouble throws
        // NumberFormatException; the new value only takes effect on the next run.
        clientParameter.setZoomCorrente(Double.
                parseDouble(zoomStr));
        JOptionPane.showMessageDialog(context.getFrameInterfaccia(),
                "Le modifiche avranno effetto a partire dalla prossima esecuzione.");
        Iterator<JMenuItem> it = vectorZoom.iterator();
        while (it.hasNext()) {
          JMenuItem itemCurr = it.next();
          if (itemCurr.getText().equals(zoomStr)) {
            itemCurr.setSelected(true);
          }
        }
        return;
      }
    }

    // The layout is validated before the selected font name is read, and the repaint runs on its
    // own SessionePainterThread rather than on the event thread.
    for (i = 0; i < vectorFontMenu.size(); i++) {
      if (item == vectorFontMenu.get(i)) {
        invalidate();
        validate();
        clientParameter.setFontName(getSelectedFontName());
        SessionePainterThread painter = new SessionePainterThread(sessione1);
        painter.start();
        return;
      }
    }
    // Pass 0 checks the menus for orientation O and pass 1 those for orientation V; the first item
    // that matches stores its font and returns.
    for (int j = 0; j < 2; j++) {
      ArrayList<JMenuItem> vectorLabelFontMenu;
      ArrayList<JMenuItem> vectorFieldFontMenu;
      if (j == 0) {
        vectorLabelFontMenu = vectorLabelFontMenuO;
        vectorFieldFontMenu = vectorFieldFontMenuO;
      } else {
        vectorLabelFontMenu = vectorLabelFontMenuV;
        vectorFieldFontMenu = vectorFieldFontMenuV;
      }

      for (i = 0; i < vectorLabelFontMenu.size(); i++) {
        if (item == vectorLabelFontMenu.get(i)) {

          invalidate();
          validate();

          clientParameter.setLabelFontName(
                  getSelectedLabelFontName());
          SessionePainterThread painter = new SessionePainterThread(sessione1);
          painter.start();
          return;
        }
      }
      for (i = 0; i < vectorFieldFontMenu.size(); i++) {
        if (item == vectorFieldFontMenu.get(i)) {

          invalidate();
          validate();

          clientParameter.setFieldFontName(
                  getSelectedFieldFontName());
          SessionePainterThread painter = new SessionePainterThread(sessione1);
          painter.start();
          return;
        }
      }
    }

  }

  /**
   * Rebuilds the toolbar area from the bar type: 1 shows only the buttons, 2 shows buttons with
   * function keys, any other value shows no toolbar. Outside AJ6 both bars are removed first so
   * only one is ever docked at PAGE_START.
   */
  public void aggiornaBarraPulsanti() {
    if (Look.AJ6) {
      // In AJ6 the bars are handed to topBarAJ6 instead of being added to the textured panel, so
      // topBarAJ6 must be set before this is called.
      topBarAJ6.setBarraMenu(barraMenuOrizzontale);
    }
    ClientParameter clientParameter = context.getClientParameter();
    int tipoBarra = clientParameter.getTipoBarra();
    Container pannelloContenitore = pannelloTrama;
    if (!Look.AJ6) {
      pannelloContenitore.remove(barraPulsantiEFun);
      pannelloContenitore.remove(barraPulsanti);
      pannelloContenitore.validate();
    }
    if (tipoBarra == 1) {
      if (!Look.AJ6) {
        pannelloContenitore.add(barraPulsanti, BorderLayout.PAGE_START);
        pannelloContenitore.validate();
      }
      else { // AJ6
        topBarAJ6.setBarraPulsanti(barraPulsanti);
      }
    }
    if (tipoBarra == 2) {
      if (!Look.AJ6) {
        pannelloContenitore.add(barraPulsantiEFun, BorderLayout.PAGE_START);
        pannelloContenitore.validate();

      } else { // AJ6
        topBarAJ6.setBarraPulsanti(barraPulsantiEFun);
      }
    }
  }

  /**
   * Adds a font choice unless an item with the same name is already present; the search starts at
   * index 2 because the first two items of the menu are not font entries.
   */
  public void aggiungiFontMenu(String name, Font f, boolean selected) {
// aggiunge il font solo se non e' gia' presente nel menu
    boolean found = false;
    for (int i = 2; i < fontMenu.getItemCount() && !found;
            i++) {
      JMenuItem item = fontMenu.getItem(i);
      if (name.equals(item.getText())) {
        found = true;
      }
    }
    if (!found) {
      JRadioButtonMenuItem radio = creaJRadioButtonMenuItem(
              name, selected, f);
      // The action finds the item by name rather than using the clicked radio, selects it, and
      // marks the session font as changed.
      Action action = new AbstractAction("aggiornaFont") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          JRadioButtonMenuItem radio = (JRadioButtonMenuItem) e.
                  getSource();
          String name = radio.getText();
          for (int i = 2; i < fontMenu.
                  getItemCount(); i++) {
            JMenuItem item = fontMenu.getItem(i);
            if (name.equals(item.getText())) {
              item.setSelected(true);
              sessione1.setFontCambiato();
              break;
            }
          }
        }
      };
      radio.addActionListener(action);
      // The item is put in the dispatch list, in the button group so only one font stays selected,
      // and in the menu.
      vectorFontMenu.add(radio);
      groupFont.add(radio);
      fontMenu.add(radio);
    }
  }

  /**
   * Orientation 0 targets the O label-font menu and every other value targets the V menu; as with
   * fonts, a name already present from index 2 on is not added again.
   */
  public void aggiungiLabelFontMenu(String name, Font f,
          boolean selected, int orientamento) {

    boolean found = false;
    JMenu labelFontMenu;
    ArrayList<JMenuItem> vectorLabelFontMenu;
    ButtonGroup groupLabelFont;
    if (orientamento == 0) {
      labelFontMenu = labelFontMenuO;
      vectorLabelFontMenu = vectorLabelFontMenuO;
      groupLabelFont = groupLabelFontO;
    } else {
      labelFontMenu = labelFontMenuV;
      vectorLabelFontMenu = vectorLabelFontMenuV;
      groupLabelFont = groupLabelFontV;
    }

    for (int i = 2;
            i < labelFontMenu.getItemCount() && !found; i++) {
// evita di aggiungere doppioni
      JMenuItem item = labelFontMenu.getItem(i);
      if (name.equals(item.getText())) {
        found = true;
      }
    }
    if (!found) {
      JRadioButtonMenuItem radio = creaJRadioButtonMenuItem(
              name, selected, f);
      Action action = new AbstractAction("aggiornaFontLabel") {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(ActionEvent e) {
          JRadioButtonMenuItem radio = (JRadioButtonMenuItem) e.
                  getSource();
          // The name is searched first in the O menu and then in the V menu; the labelled break
          // stops at the first match, so only one item is selected and setFontCambiato runs once
          // per click.
          jmenu1:
          for (int j = 0; j < 2; j++) {
            JMenu labelFontMenu;
            if (j == 0) {
              labelFontMenu = labelFontMenuO;
            } else {
              labelFontMenu = labelFontMenuV;
            }

            String name = radio.getText();
            for (int i = 2; i < labelFontMenu.getItemCount(); i++) {
              JMenuItem item = labelFontMenu.getItem(i);
              if (name.equals(item.getText())) {
                item.setSelected(true);
                sessione1.setFontCambiato();
                break jmenu1;
              }
            }
          }
        }
      };
      radio.addActionListener(action);
      vectorLabelFontMenu.add(radio);
      groupLabelFont.add(radio);
      labelFontMenu.add(radio);
    }
  }

}
