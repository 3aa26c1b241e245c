package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JSpinner;

/**
 * Quando lo spinner riceve il focus lo passa al campo di testo del suo editor.
 * Se il focus arriva proprio da quel campo, lo sposta sul componente precedente.
 */
class
MyFocusSpinnerListener
implements
FocusListener 
{

    /**
     * When the spinner gets focus it hands it to the editor's text field; when the focus comes
     * back from that field, it goes to the previous component so Shift+Tab can get past the
     * spinner.
     */
    public void
    focusGained(FocusEvent e)
    {
        JSpinner js = (JSpinner)e.getComponent();
        JComponent jc = js.getEditor();

        Component oppositeComp = e.getOppositeComponent();

        // Assumes the editor is a JSpinner.DefaultEditor; a custom editor makes this cast throw.
        Component comp = ((JSpinner.DefaultEditor)jc).getTextField();

        if (oppositeComp != comp)
            comp.requestFocus();
        else
        {
            KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
            fm.focusPreviousComponent(js);
        }
    }

    public void
    focusLost(FocusEvent e){}


}
