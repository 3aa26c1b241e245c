/*
 * Sends the function-key command for the bound keystroke to the session, marked as buffer input
 * when the session is in buffer input mode.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class RequestPathAction extends AbstractAction
{
 private KeyStroke keyStroke;
 private static final long serialVersionUID = 1L;
 private SharedObjects context;

 public RequestPathAction(SharedObjects context,int tasto, int modificatore)
 {
  this.context  = context;
  keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
 }

 public void actionPerformed(ActionEvent e)
 {
   Programma p = context.getProgrammaAttivo();
  // The command also goes out when there is no active program; only a non-menu active program
  // blocks it.
  if (p != null && !p.isMenu())           // consentito solo dal menu
    return;
  boolean inputDaBuffer = false;
  if (context.getSessione().isInInputDaBuffer())
  {
   inputDaBuffer = true;
  }
  Comando cmd = new Comando(context,"Fk.^T"," ",keyStroke);
  cmd.setIsEnterDaBuffer(inputDaBuffer);
  context.getSessione().sendCommand(cmd);
 }
}
