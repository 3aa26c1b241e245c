/*
 * Action that moves the caret of the session's current input field by one position, to the left
 * when the left flag is set and to the right otherwise. It does nothing when there is no field or
 * when the caret is already at either end of the text.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

public class MoveCaretField extends AbstractAction {
    private final SharedObjects context;

    private final boolean left;

	private static final long serialVersionUID = 1L;

	public MoveCaretField( SharedObjects context, boolean left ) {
        this.context = context;
        this.left = left;
    }

    public void actionPerformed( ActionEvent evt ) {
        // The cast requires the current input field to be a JTextField.
        JTextField campo = (JTextField)(context.getSessione().getCampoInInput());
        if( campo != null ) {
            int pos = campo.getCaretPosition();
            if( !left ) {
                if( pos < campo.getText().length() ) {
                    campo.setCaretPosition( pos + 1 );
                }
            }
            else {
                if( pos > 0 ) {
                    campo.setCaretPosition( pos - 1 );
                }
            }
        }
    }
}
