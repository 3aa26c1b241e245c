/*
 * Runs on its own thread to rebuild the font menus. It shows a non-modal, non-focusable waiting
 * dialog centred on the interface frame, clears the existing font menus, then walks every
 * installed font family and adds those that pass a fixed-width test. With the AJ6 look, label and
 * field fonts are tracked separately and each accepted font goes into four menu calls; otherwise
 * it goes into one menu with a single selected font. The dialog is shown synchronously on the
 * event thread before the scan and disposed later on it, after setMenuAggiornaFont.
 */
package jclient.menuAction;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jclient.Look;
import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

/**
 * Esegue una ricerca dei font disponibili nel sistema e aggiorna i menu dei font.
 * Durante la ricerca mostra un JDialog di attesa...
 */
class FontThread extends Thread {
  private SharedObjects context;
  /**
   * Assigned inside run and read by the event-thread runnables, so it must be set before those
   * runnables execute.
   */
  private MyJDialog jDialog = null;
  
  FontThread(SharedObjects context) {
    this.context = context;
    setPriority(Thread.NORM_PRIORITY);
  }
  
  public void run() {
     // creo e mostro il JDialog di attesa...
    Runnable runner = new Runnable() {
      public void run() {
        jDialog.setVisible(true);
      }
    };
     
    jDialog = new MyJDialog(context.getFrameInterfaccia(), "Ricerca font disponibili in corso", false);
    Box verticalBox = Box.createVerticalBox();
    verticalBox.add(Box.createGlue());
    verticalBox.add(Box.createGlue());
    verticalBox.add(new JLabel("Attendere prego"));
    verticalBox.add(Box.createGlue());
    verticalBox.add(Box.createGlue());
    Box horizontalBox = Box.createHorizontalBox();
    horizontalBox.add(Box.createGlue());
    horizontalBox.add(Box.createGlue());
    horizontalBox.add(verticalBox);
    horizontalBox.add(Box.createGlue());
    horizontalBox.add(Box.createGlue());
    jDialog.getContentPane().add(horizontalBox);
    jDialog.setFocusableWindowState(false);
    Rectangle r = context.getFrameInterfaccia().getBounds();
    int w = 280;
    int h = 100;
    // Centres the 280x100 dialog on the frame: a frame at x=0 with width 800 gives
    // x=(800-280)/2=260.
    jDialog.setBounds(r.x + (r.width - w) / 2, r.y + (r.height - h) / 2, w, h);
    try{
      // Blocks until the dialog is visible, so it is on screen before the scan starts;
      // interruption or failure is only logged and the scan continues.
      EventQueue.invokeAndWait(runner);
    } catch (InterruptedException e) {
      MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
    } catch (InvocationTargetException e) {
      MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
    }
              
    context.getClientApplet().deleteAllFontMenu();
    
    // trovo names di tutti i font installati nel sistema...
    String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    FontMetrics fm = null;
    Font fx = null;
    boolean selected = false, selectedField = false, selectedLabel = false;
    // The strings for the unused mode stay empty, so no family name matches them and their flags
    // stay false.
    String font = "", fontLabel = "", fontField = "";
    if (!Look.AJ6) {
      font = context.getClientParameter().getFontName();
    } else { // AJ6 - font distinti per label e field...
      fontLabel = context.getClientParameter().getLabelFontName();
      fontField = context.getClientParameter().getFieldFontName();
    }
    // Each flag is recomputed for every family, marking whether that family is the one configured
    // for its menu.
    for (int i = 0; i < fontNames.length; i++) {
      if (fontNames[i].equals(font)) {
        selected = true;
      } else {
        selected = false;
      }
      if (fontNames[i].equals(fontLabel)) {
        selectedLabel = true;
      } else {
        selectedLabel = false;
      }
      if (fontNames[i].equals(fontField)) {
        selectedField = true;
      } else {
        selectedField = false;
      }
      // The test font is measured at size 100, while the menu item is built at size 12.
      fx = new Font(fontNames[i], Font.PLAIN, 100);
      fm = context.getClientApplet().getFontMetrics(fx);
      int larghezzaMax = fm.charWidth('W');
      int larghezzaMin = fm.charWidth('I');
      // solo font a larghezza fissa (W e I larghe uguali), salvo isTryAllFonts,
      // che devono anche saper mostrare 'w'...
      if ((larghezzaMax == larghezzaMin || context.getClientParameter().isTryAllFonts()) && fx.canDisplay('w')) {
        fx = new Font(fontNames[i], Font.PLAIN, 12);
        if (!Look.AJ6) {
          context.getClientApplet().aggiungiFontMenu(fontNames[i], fx, selected);
        } else { // AJ6 - font distinti per label e field...
          // Each font goes into both label and field menus twice, with last argument 0 and 1.
          context.getClientApplet().aggiungiLabelFontMenu(fontNames[i], fx, selectedLabel, 0);
          context.getClientApplet().aggiungiFieldFontMenu(fontNames[i], fx, selectedField, 0);
          context.getClientApplet().aggiungiLabelFontMenu(fontNames[i], fx, selectedLabel, 1);
          context.getClientApplet().aggiungiFieldFontMenu(fontNames[i], fx, selectedField, 1);
        }
      }
    }
    context.getClientApplet().setMenuAggiornaFont();
    // invokeLater disposes the dialog on the event thread without making this thread wait.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        jDialog.dispose();
      }
    });  
  }
}
