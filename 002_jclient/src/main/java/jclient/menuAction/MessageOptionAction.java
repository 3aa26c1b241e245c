package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

/**
* Classe che scatena la gestione delle opzioni settate dall'utente per il client.
*
*/
public class MessageOptionAction extends AbstractAction
{
  // Riferimento alle variabili condivise
  private SharedObjects context;

  // Serial Version UID
  private static final long serialVersionUID = 1L;


  // Costruttore
  public MessageOptionAction(SharedObjects context)
  {
    // Memorizza il riferimento al contesto
    this.context = context;
  }

  /**
   * Each activation opens a new options dialog. Its constructor shows it and blocks, because it is
   * modal.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    new MsgDialog(context);
  }
}
