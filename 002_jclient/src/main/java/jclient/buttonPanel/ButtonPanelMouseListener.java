package jclient.buttonPanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import jclient.SharedObjects;

/**
 * Attached to every panel button; its only active handler is the Ctrl+click that shows
 * identifiers.
 */
public class ButtonPanelMouseListener implements MouseListener {
  private final SharedObjects context;
  private final ButtonPanelInterface bpi;
  private final String codiceBottone;

  /**
   * Costruisce un MouseListener per i pulsanti del pannello dei pulsanti.
   * 
   * @param context contesto
   * @param bpi interfaccia del pannello
   * @param codiceBottone codice del pulsante
   */
  public ButtonPanelMouseListener(SharedObjects context, ButtonPanelInterface bpi, String codiceBottone) {
    this.context = context;
    this.bpi = bpi;
    this.codiceBottone = codiceBottone;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Ctrl+click mostra pannello e codice del bottone
    if ((e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK) {
      // Shows the technical panel name and the button code, which are the identifiers used by the
      // ButtonPanelInterface calls.
      JOptionPane.showMessageDialog(context.getSessione(), 
              "Pannello: " + bpi.getNome() + "\nBottone: " + codiceBottone, "Messaggio",
              JOptionPane.INFORMATION_MESSAGE);
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    
  }

  @Override
  public void mouseExited(MouseEvent e) {
    
  }

  @Override
  public void mousePressed(MouseEvent e) {
    
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    
  }

}
