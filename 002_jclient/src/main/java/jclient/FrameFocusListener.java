package jclient;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/*
 * Gestisce il focus di FrameInterfaccia
 */
// il listener viene installato in FrameInterfaccia
class FrameFocusListener implements FocusListener {
    
    private Sessione sessione=null;
    
    public FrameFocusListener(Sessione sessione) {
        this.sessione=sessione;
    }

    /**
     * When the frame regains focus, the field being edited gets it first and the mask being edited
     * only if no field is active.
     */
    public void focusGained(FocusEvent e) {
        Component comp = (Component) sessione.getCampoInInput();
        
        if (comp != null)
          // richiedo al campo il focus
          comp.requestFocusInWindow();
        else {
            Maschera mas = sessione.getMascheraInInput();

            if (mas != null)
              // richiedo alla maschera il focus
              mas.requestFocusInWindow();        
        }
    }

    public void focusLost(FocusEvent e) {
    }
}
