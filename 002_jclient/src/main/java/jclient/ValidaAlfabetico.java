/*
 * Filters text typed into an input field's document by character class and length, and sends Enter
 * once the field is full. The constructor derives the maximum length and the case options.
 * insertString then applies, in order, the class check, the case change, the replace-mode
 * overwrite, the insert-mode room-making and the overflow check before inserting.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ValidaAlfabetico extends PlainDocument
{
    private MasInputField field;
    private String formato;
    private String attributi;
    private int tipo;
    private int lunghezzaMassima;
    private boolean maiuscoloAutomatico = false;
	private boolean minuscoloAutomatico = false;
	private SharedObjects context;
    private static final long serialVersionUID = 1L;


    public ValidaAlfabetico(SharedObjects context, MasInputField fl, String f, String atrb, int tp)
    {
        this.field = fl;
        this.formato = f;
        this.attributi = atrb;
        this.tipo = tp;
        this.context = context;
        // The format length is the limit unless the field reports an extended size above 0. With
        // both M and m present, lowercase wins because it is applied second.
        this.lunghezzaMassima = formato.length();
        if (field.getExtendedTextSize() > 0)
        {
        	lunghezzaMassima = field.getExtendedTextSize();
        }
        if (attributi.indexOf('M') >= 0)
        {
        	maiuscoloAutomatico = true;
        }
        if (attributi.indexOf('m') >= 0)
        {
        	minuscoloAutomatico = true;
        }
    }


    public void insertString(int offs, String text, AttributeSet attributes)  throws BadLocationException
    {
        if (text == null)
            return;

        // Outside input mode, text goes in with no length, class or case handling.
        if (!context.getSessione().isInInputDaBuffer() && !field.getIsInInput())
        {
            super.insertString(offs, text, attributes);
            return;
        }

        if (offs >= lunghezzaMassima) {
            return;
        }


        // Type 1 allows letters and spaces, 2 also digits, 3 printable ASCII plus 0xA1-0xFF when
        // full ASCII is enabled; 6 accepts nothing, and other types skip the class check.
        if (tipo == 1 && !text.matches("[a-zA-Z ]*")) {
        	return;
        }

        if (tipo == 2 && !text.matches("[a-zA-Z0-9 ]*")) {
        	return;
        }

        String regexp;
        if (context.getClientParameter().isAsciiFullEnabled()) {
        	regexp = "[\\x20-\\x7e\\xa1-\\xff]*";
        } else {
        	regexp = "[\\x20-\\x7e]*";
        }
        if (tipo == 3 && !text.matches(regexp)) {
            return;
        }

        if (tipo == 6) {
            return;
        }


        if (maiuscoloAutomatico) {
            text = text.toUpperCase();
        }
        if (minuscoloAutomatico) {
            text = text.toLowerCase();
        }

        if (context.getSessione().isInReplaceMode())
        {
        	if (offs + text.length() <= getLength())
        	{
        		super.remove(offs, text.length());
        	}
        }

        String testoAttuale = getText(0, getLength());
        String testoProposto = testoAttuale.substring(0, offs) + text + testoAttuale.substring(offs);

        // In insert mode a full field makes room by dropping its last characters: with limit 5 and
        // text ABCDE, inserting X at offset 1 removes E and yields AXBCD.
        if (!context.getSessione().isInReplaceMode() && testoProposto.length() == lunghezzaMassima + text.length()
        	&& offs + text.length() <= lunghezzaMassima)
        {
            super.remove(lunghezzaMassima - text.length(), text.length());
            testoAttuale = getText(0, getLength());
            testoProposto = testoAttuale.substring(0, offs) + text + testoAttuale.substring(offs);
        }

		// Overflow made only of spaces is allowed; anything else past the limit rejects the whole
		// insert.
		if (testoProposto.length() > lunghezzaMassima
				&& testoProposto.substring(lunghezzaMassima).trim().length() > 0) {
			return;
		}

        super.insertString(offs, text, attributes);

        // Enter is sent only when the insertion ends exactly at the last position of a full field
        // and the field allows automatic Enter.
        if (!field.getNoEnterAutomatico() && (context.getSessione().isInInputDaBuffer() || field.getIsInInput()) && testoProposto.length() == lunghezzaMassima
        	&& offs + text.length() == lunghezzaMassima
        	) {
			SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
			action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
        }
    }

}
