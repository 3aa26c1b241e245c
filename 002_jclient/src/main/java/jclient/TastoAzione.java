package jclient;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Memorizza le relazioni tra tasti e chiamate di routine
 *
 */
public class TastoAzione {

  private KeyStroke key = null;
  private AbstractAction action = null;
  private String command = null;
  private boolean attivoSuMaschera = false;
  private boolean attivoSuField = false;
  private String etichetta;

  /**
   * Costruttore
   * @param attMaschera True se è attivo quando la maschera ha il focus
   * @param attField True se è attivo quando un campo ha il focus
   * @param etichetta Etichetta
   * @param keyStroke Tasto
   * @param abstractAction Azione
   */
  public TastoAzione(boolean attMaschera, boolean attField, String etichetta, KeyStroke keyStroke, AbstractAction abstractAction) {
    attivoSuMaschera = attMaschera;
    attivoSuField = attField;
    this.etichetta = etichetta;
    key = keyStroke;
    action = abstractAction;
    // The command string is fixed here from KeyStroke.toString, so it does not track later
    // changes; a null key gives "null".
    command = "" + key;
  }

  /**
   * Ritorna l'etichetta
   * @return  Etichetta
   */
  public String getEtichetta() {
    return etichetta;
  }
  /**
   * Ritorna l'Action associata al tasto
   * @return Action
   */
  public AbstractAction getAbstractAction() {
    return action;
  }

  /**
   * Ritorna la key
   * @return key
   */
  public KeyStroke getKeyStroke() {
    return key;
  }

  /**
   * Ritorna il comando associato al tasto
   * @return Comando
   */
  public String getCommand() {
    return command;
  }

  /**
   * Ritorna true se può essere attivato quando uno dei campi di input ha il focus
   * @return True se attivo
   */
  public boolean isAttivoSuField() {
    return attivoSuField;
  }

  /**
   * Ritorna true se può essere attivato quando una maschera ha il focus
   * @return True se attivo
   */
  public boolean isAttivoSuMaschera() {
    return attivoSuMaschera;
  }

}
