/*
 * Sends the print-screen function-key command for the bound keystroke to the session, after
 * refusing it inside the menu program when the Look.AJ6 flag is set and ignoring repeats within
 * two seconds.
 */
package jclient;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PrintScreenAction extends AbstractAction
{
 private KeyStroke keyStroke;
 private static final long serialVersionUID = 1L;
 private SharedObjects context;

 public PrintScreenAction(SharedObjects context,int tasto,int modificatore)
 {
  this.context  = context;
  keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
 }

 public void actionPerformed(ActionEvent e)
 {
  if (Look.AJ6 && context.getProgrammaAttivo().isMenu())
  {
   JOptionPane.showMessageDialog(context.getFrameInterfaccia(),
                                 "Funzionalit\u00e0 non consentita nel blcmenu.","Attenzione",
                                 JOptionPane.INFORMATION_MESSAGE);
   // Focus goes back to the main frame so keyboard input continues there after the dialog closes.
   context.getFrameInterfaccia().requestFocusInWindow();
   context.getFrameInterfaccia().requestFocus();
   return;
  }
  // evita stampe ravvicinate (entro 2 secondi)
  long now = System.currentTimeMillis();
  // Example: a last press at 10000 ms and a new one at 11500 ms gives 1500, at most 2000, so it
  // only beeps; the stored time is not updated then.
  if ((now - context.getSessione().getLastPrintScreenAction()) <= 2000L)
  {
   Toolkit.getDefaultToolkit().beep();
   return;
  }
  context.getSessione().setLastPrintScreenAction(now);
  boolean inputDaBuffer = false;
  if (context.getSessione().isInInputDaBuffer())
  {
   // The flag is set only while the session is in buffer input mode, so only those commands are
   // marked as entered from the buffer.
   inputDaBuffer = true;
  }
  Comando cmd = new Comando(context,"Fk.^P"," ",keyStroke);
  cmd.setIsEnterDaBuffer(inputDaBuffer);
  context.getSessione().sendCommand(cmd);
 }

}
