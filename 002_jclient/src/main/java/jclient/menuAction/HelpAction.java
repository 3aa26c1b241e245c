/*
 * Sends the "Fk.^Z" command to the current session, carrying the key stroke built in the
 * constructor and a flag telling whether the session is reading input from its buffer. Events
 * whose action command is "Sessione-manual-creation" send nothing.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import jclient.Comando;
import jclient.Sessione;
import jclient.SharedObjects;

/**
 * Utilizzo:<br>
 * - invia il comando Fk.^Z alla sessione...<br>
 * <br>
 */
public class HelpAction extends AbstractAction {
  private SharedObjects context;
  private KeyStroke keyStroke;
  
  private static final long serialVersionUID = 1L;
    
  public HelpAction(SharedObjects context, int tasto, int modificatore) {
    this.context = context;
    keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
  }
  
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Sessione-manual-creation")) {
      // evento di creazione manuale della sessione: nessun comando da inviare...
      return;
    }
    Sessione sessione = context.getSessione();
    boolean inputDaBuffer = false;
    // Buffer state is read when the action fires, so the command reflects the session at that
    // moment.
    if (sessione.isInInputDaBuffer()) {
      inputDaBuffer = true;
    }
    
    Comando cmd = new Comando(context, "Fk.^Z", " ", keyStroke);
    cmd.setIsEnterDaBuffer(inputDaBuffer);
    sessione.sendCommand(cmd);
  }
}
