/*
 * Writes the client's current state into the session's debug frame whenever an action fires. It
 * reports the field and mask in input, every queued command, the sent and received command logs
 * when command logging is enabled, and the exception log when one exists. In tablet mode it first
 * gives focus back to the field in input if no component holds focus. Parameters and session are
 * taken from the SharedObjects on each event.
 */
package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;

class DebugListener implements ActionListener {
	/**
	 * Parameters and session are fetched from this context on every event, so the listener sees
	 * whatever the context holds at that moment.
	 */
	private SharedObjects context;

  public DebugListener(SharedObjects context) {
    this.context = context;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    ClientParameter clientParameter = context.getClientParameter();
    Sessione sessione = context.getSessione();

    if (clientParameter.isTabletMode()) {
      MasInputField campo = sessione.getCampoInInput();
      if (campo != null) {
        KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
        Component compFocusOwner = fm.getFocusOwner();
        Component compPermFocusOwner = fm.getPermanentFocusOwner();      	
        // Focus is requested only when there is neither a focus owner nor a permanent focus owner,
        // so focus already held by another component is left alone.
        if (compFocusOwner == null && compPermFocusOwner == null) {
        	// The cast requires the field in input to be a JComponent. Both requests are made, and
        	// the second asks for non-temporary focus.
        	JComponent jc = (JComponent)campo;
        	jc.requestFocusInWindow();
        	jc.requestFocus(false);
        }
      }
    }

    MasInputField campoInInput = sessione.getCampoInInput();
    Maschera masInInput = sessione.getMascheraInInput();
    if (campoInInput != null) {
      sessione.appendStringFrameDebug("campoInInput = " + campoInInput.getNome(), true, true);
      sessione.appendStringFrameDebug("             getIsInInput()=" + campoInInput.getIsInInput(), true, true);
    }
    else {
      sessione.appendStringFrameDebug("campoInInput = null", true, true);
    }
    if (masInInput != null) {
      sessione.appendStringFrameDebug("masInInput = " + masInInput.getNome(), true, true);
      sessione.appendStringFrameDebug("           getIsInGetChar()=" + masInInput.getIsInGetChar(), true, true);
    }
    else {
      sessione.appendStringFrameDebug("masInInput = null", true, true);
    }
    // dump del vettore comandi
    int size = sessione.getVettoreComandiSize();
    sessione.appendStringFrameDebug("===================================================", true, true);
    sessione.appendStringFrameDebug("Buffer dei comandi: (" + size + " comandi presenti)", true, true);
    sessione.appendStringFrameDebug("===================================================", true, true);
    // Positions are read 0-based but printed from 1. An empty buffer prints only the header,
    // showing 0 commands.
    for (int i=0; i<size; i++) {
      sessione.appendStringFrameDebug("" + (i+1) + ") " + sessione.getVettoreComandiAtPos(i), false, true);
    }

    // log dei comandi
    if (clientParameter.isLogComandiAbilitato()) {
      sessione.appendStringFrameDebug("===================================================", true, true);
      // The 5 in this header is a fixed literal, not counted from the log text returned by the
      // session.
      sessione.appendStringFrameDebug("ULTIMI " + 5 + " comandi Ricevuti: ", true, true);
      sessione.appendStringFrameDebug("===================================================", true, true);
      sessione.appendStringFrameDebug(sessione.getComandiRicevuti(), false, true);
      sessione.appendStringFrameDebug("===================================================", true, true);
      sessione.appendStringFrameDebug("ULTIMI " + 5 + " comandi Inviati: ", true, true);
      sessione.appendStringFrameDebug("===================================================", true, true);
      sessione.appendStringFrameDebug(sessione.getComandiInviati(), false, true);
    }

    // carica la exception.log
    if (sessione.getExistException()) {
      // The separator is written only when an exception exists, followed by the session's own
      // loading of the exception log.
      sessione.appendStringFrameDebug("===================================================", true, true);
      sessione.loadExceptionLog();
    }
  }
}
