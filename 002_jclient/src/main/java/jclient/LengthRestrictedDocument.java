package jclient;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento dei campi di login: non accetta testo oltre la lunghezza massima. Un inserimento che
 * la supererebbe viene scartato intero.
 */
public class LengthRestrictedDocument extends PlainDocument
{
    private static final long serialVersionUID = 1L;
    private final int lunghezzaMassima;

    public LengthRestrictedDocument(int lunghezzaMassima)
    {
        this.lunghezzaMassima = lunghezzaMassima;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // Null text is ignored. The limit counts the whole document: with a limit of 8 and 6
        // characters present, a 3-character paste adds nothing, but a 2-character one is kept.
        if (str != null && getLength() + str.length() <= lunghezzaMassima)
            super.insertString(offs, str, a);
    }
}
