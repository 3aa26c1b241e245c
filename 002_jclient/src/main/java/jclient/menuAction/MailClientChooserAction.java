/*
 * Opens mail client selection by constructing a new MailDialog with the shared context each time
 * the action fires; the event itself is ignored.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
 * Utilizzo:<br>
 * - selezione mail client abituale...<br>
 * <br>
 */
public class MailClientChooserAction extends AbstractAction {
  private SharedObjects context;
  
  private static final long serialVersionUID = 1L;
    
  public MailClientChooserAction(SharedObjects context) {
    this.context = context;
  }
  
  public void actionPerformed(ActionEvent e) {
    // No reference is kept, so every firing creates a fresh dialog.
    new MailDialog(context);
  }
}
