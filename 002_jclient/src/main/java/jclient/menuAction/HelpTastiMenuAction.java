/*
 * Sends the "Fk.F1" command to the current session with an unmodified F1 key stroke, flagged by
 * whether the session is in buffered input. Unlike HelpAction, the key stroke is fixed and no
 * event is filtered out.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import jclient.Comando;
import jclient.Sessione;
import jclient.SharedObjects;

/**
 * Utilizzo:<br>
 * - invia il tasto F1 (help tasti) alla sessione...<br>
 * <br>
 */
public class HelpTastiMenuAction extends AbstractAction {
  private SharedObjects context;
  
  private static final long serialVersionUID = 1L;
    
  public HelpTastiMenuAction(SharedObjects context) {
    this.context = context;
  }
  
  public void actionPerformed(ActionEvent e) {
    Sessione sessione = context.getSessione();
    boolean inputDaBuffer = false;
    // Sampled at each firing, so the flag follows the session's current input mode.
    if (sessione.isInInputDaBuffer()) {
      inputDaBuffer = true;
    }
    
    Comando cmd = new Comando(context, "Fk.F1", " ", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    cmd.setIsEnterDaBuffer(inputDaBuffer);
    sessione.sendCommand(cmd);
  }
}
