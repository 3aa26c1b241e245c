package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Classe ValidaDigit.<br>
 * Documento per i campi a sole cifre: non accetta spazi bianchi tra le cifre.<br>
 */
public class ValidaDigit extends PlainDocument {

    private MasField field;
    private String formato;
    private int tipo;
    private int lunghezzaMassima;
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    /**
     * Only the format length is used here, so one character of the format admits one character of
     * text; the attribute string is not read.
     */
    public ValidaDigit(SharedObjects context, MasField fl, String f, String atrb, int tp) {
        field = fl;
        this.context = context;
        formato = f;
        tipo = tp;
        // La lunghezza massima è quella del formato.
        lunghezzaMassima = formato.length();
    }

    /**
     * Checks apply only while the field or session buffer is in input; outside input any text is
     * inserted unchanged.
     */
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        } else if (!context.getSessione().isInInputDaBuffer() && (!field.getIsInInput())) {
            // Non faccio controlli se non sono in input.
            super.insertString(offs, str, a);
            return;
        } else if (offs >= lunghezzaMassima) {
            // La stringa ha già superato la lunghezza consentita: skippa.
            return;
        } else {
            // Controlla il formato: i caratteri validi solo per questi tipi sono [0-9 ].
            if (!str.matches("[0-9 ]*")) {
                // An inserted string with anything but digits and spaces is dropped whole, so a
                // paste of "12a" inserts nothing.
                return;
            } else {
                String testoAttuale = getText(0, getLength());
                // Check on the text as it would be after insertion, since a space is only wrong
                // once digits stand on both sides of it.
                String testoProposto = testoAttuale.substring(0, offs) + str + testoAttuale.substring(offs);

                // Non sono ammessi spazi tra le cifre.
                if (testoProposto.trim().matches("[0-9]+[ ]+[0-9]+")) {
                    return;
                }

                if (context.getSessione().isInReplaceMode()) {
                    // In replace mode characters are overwritten only when the whole string fits
                    // inside the existing text; past the end it is a plain insert.
                    if (offs + str.length() <= getLength()) {
                        // Se sono in modalità sostituzione, cancella automaticamente una quantità di caratteri pari alla lunghezza della stringa proposta.
                        super.remove(offs, str.length());
                        // Quindi ricalcola la stringa.
                        testoAttuale = getText(0, getLength());
                        testoProposto = testoAttuale.substring(0, offs) + str + testoAttuale.substring(offs);
                    }
                }
                if (!context.getSessione().isInReplaceMode()) {
                    // Insert mode on a full field: text of length lunghezzaMassima plus str is cut
                    // from the tail, e.g. format length 5, text "12345", typing "6" at 2 first
                    // drops "5".
                    if ((testoProposto.length() == lunghezzaMassima + str.length()) && (offs + str.length() <= lunghezzaMassima)) {
                        // Se sono in formula, non in replace e con la nuova stringa ho superato la lunghezza massima (di una quantità pari alla lunghezza della stringa) allora cancella automaticamente un equivalente per la lunghezza della stringa iniziando dalla fine e non dall'offset.
                        super.remove(lunghezzaMassima - str.length(), str.length());
                        // Quindi ricalcola la stringa.
                        testoAttuale = getText(0, getLength());
                        testoProposto = testoAttuale.substring(0, offs) + str + testoAttuale.substring(offs);
                    }
                }

                // Overflow beyond the format length is tolerated only when it is all spaces.
                if ((testoProposto.length() <= lunghezzaMassima) || (testoProposto.substring(lunghezzaMassima).trim().length() <= 0)) {
                    super.insertString(offs, str, a);
                } else {
                    return;
                }

                // Automatic Enter is sent only after a successful insert, and only when the last
                // typed character lands exactly on the last useful position.
                if (!field.getNoEnterAutomatico()) {
                    if ((context.getSessione().isInInputDaBuffer()) || (field.getIsInInput())) {
                        // For types 11 to 17 only the digit positions of the format count: format
                        // "99/99" gives lunMax 4; trailing spaces do not count.
                        if ((tipo >= 11) && (tipo <= 17)) {
                            int lunMax = lunghezzaMassima;
                            for (int i = 0; i < formato.length(); i++) {
                                char chr = formato.charAt(i);
                                if (!((chr >= '0') && (chr <= '9'))) {
                                    // Se non sono caratteri numerici, diminuisci la lunghezza massima.
                                    lunMax--;
                                }
                            }
                            // Cancella gli spazi in coda alle stringhe, se presenti.
                            while ((testoProposto.length() > 0) && (testoProposto.charAt(testoProposto.length() - 1) == ' ')) {
                                testoProposto = testoProposto.substring(0, testoProposto.length() - 1);
                            }
                            if (testoProposto.length() == lunMax) {
                                // Se lunghezza esatta: anticipato [10].
                            	// Altra condizione deve essere soddisfatta: l'ultimo carattere della stringa deve essere acceduto di recente.
                            	if (offs + str.length() == lunMax) { 
                                	SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
		                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
		                        }
							}
                        } else if ((tipo >= 18) && (tipo <= 19)) {
                            // For types 18 and 19 both digits and 'X' positions count, and leading
                            // spaces are trimmed too, unless the text is only spaces.
                            int lunMax = lunghezzaMassima;
                            // Toglie spazi bianchi all'inizio e alla fine.
                            // Potrebbero causare una terminazione prematura della maschera.
                            if (testoProposto.trim().length() > 0) {
                                testoProposto = testoProposto.trim();
                            }
                            for (int i = 0; i < formato.length(); i++) {
                                char chr = formato.charAt(i);
                                if (!(((chr >= '0') && (chr <= '9'))) && (chr != 'X')) {
                                    // Se non sono i caratteri [0-9 X], diminuisci la lunghezza massima.
                                    lunMax--;
                                }
                            }
                            if (testoProposto.length() == lunMax) {
                                // Se lunghezza esatta: anticipato [10].
                            	// Altra condizione deve essere soddisfatta: l'ultimo carattere della stringa deve essere acceduto di recente.
                            	if (offs + str.length() == lunMax) { 
                                	SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
		                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
		                        }
                            }
                        } else if (testoProposto.length() == lunghezzaMassima) {
                            // Se lunghezza esatta: anticipato [10].
                        	// Altra condizione deve essere soddisfatta: l'ultimo carattere della stringa deve essere acceduto di recente.
                            if (offs + str.length() == lunghezzaMassima) { 
	                            SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
	                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
	                        }
						}
                    }
                }
            }
        }
    }
}
