/*
 * Restricts a Swing text document to numbers laid out by a picture string, where '0', '9' and '.'
 * stand for digit places, ',' starts the decimal part and '-', '+' or 'S' allow a sign. The
 * constructor derives the digit limits from that picture once. insertString and remove then build
 * the text each edit would produce, count sign, comma, integer and decimal digits, and silently
 * drop the edit if a limit is broken. Insertion checks apply only while the session reads input
 * from a buffer or the field is in input; otherwise insertions go through unchanged. After an
 * accepted insertion, reaching certain lengths fires an automatic Enter through SendEnterAction.
 */
package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ValidaNumero extends PlainDocument {

    /**
     * field supplies the input state and the no-auto-Enter flag, while context supplies the
     * session's buffer-input and replace-mode states.
     */
    private MasField field;
    private String formato;
    /**
     * Limits derived once from formato in the constructor; lunghezzaMassima is the full picture
     * length, including separators and sign marks.
     */
    private int lunghezzaMassima, maxInteri, maxDecimali, puntiSeparatori;
    private SharedObjects context;

    private static final long serialVersionUID = 1L;

    public ValidaNumero(SharedObjects context, MasField fl, String f, String atrb, int tp) {
        this.context = context;
        field = fl;
        formato = f;
        lunghezzaMassima = formato.length();

        // Conta le cifre intere e decimali e i punti separatori ammessi dal formato.
        boolean separatoreDecimali = false;
        // Worked example: picture "9.999,99" gives lunghezzaMassima 8, maxInteri 5 (four digits
        // plus the dot), maxDecimali 2 and puntiSeparatori 1. Any other picture character, such as
        // a sign mark, counts only in lunghezzaMassima.
        for (int i = 0; i < lunghezzaMassima; i++) {
            switch (formato.charAt(i)) {

                case '0':
                case '9':
                    if (separatoreDecimali) {
                        maxDecimali++;
                    } else {
                        maxInteri++;
                    }
                    break;
                // A dot takes one place on its side of the comma and is also counted in
                // puntiSeparatori, which the last auto-Enter test subtracts.
                case '.':
                    puntiSeparatori++;
                    if (separatoreDecimali) {
                        maxDecimali++;
                    } else {
                        maxInteri++;
                    }
                    break;
                // Every digit place after the first comma counts as decimal.
                case ',':
                    separatoreDecimali = true;
                    break;
            }
        }
    }

    /**
     * Inserts str at offs only if the resulting text still fits the picture; a rejected insertion
     * returns without changing the document or raising an error.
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

            // Viene accettato il punto come separatore: viene trasformato in virgola.
            if (str.equals(".")) {
                // A lone dot is taken as the decimal separator; a dot inside a longer string fails
                // the character check below.
                str = ",";
            }
            // Controlla il formato: i caratteri validi sono [0-9 ,+-].
            if (!str.matches("[0-9 \\x2b\\x2c\\x2d]*")) {
                return;
            }

            String testoAttuale = getText(0, getLength());
            String testoProposto = "";

            // In replace mode the new text overwrites as many characters as str holds, e.g. text
            // "123" with "9" at offset 1 gives "193"; past the end it simply appends.
            if (context.getSessione().isInReplaceMode()) {
                testoProposto = testoAttuale.substring(0, offs) + str;
                if (testoAttuale.length() >= offs + str.length()) {
                    testoProposto += testoAttuale.substring(offs + str.length());
                }
            } else {
                testoProposto = testoAttuale.substring(0, offs) + str + testoAttuale.substring(offs);
                // In insert mode, text that is over-full by exactly str's length is cut back to
                // lunghezzaMassima, dropping its tail. E.g. with 4 places, text "1234" and "5" at
                // offset 0 gives "51234", then "5123".
                if (testoProposto.length() == lunghezzaMassima + str.length()) {
                    testoProposto = testoProposto.substring(0, (lunghezzaMassima));
                }
            }

            // Non sono ammessi spazi tra i caratteri del numero.
            if (testoProposto.trim().matches("[0-9\\x2b\\x2c\\x2d]+[ ]+[0-9\\x2b\\x2c\\x2d]+")) {
                return;
            }
            // Text beyond the picture length is allowed only if it is all spaces.
            if ((testoProposto.length() > lunghezzaMassima) && (testoProposto.substring(lunghezzaMassima).trim().length() > 0)) {
                return;
            }

            int numSegno = 0;			// "+-" max 1.
            int numVirgola = 0;			// "," max 1.
            int numInteri = 0;		// [0-9]* maxInteri.
            int numDecimali = 0;	// [0-9]* maxDecimali.

            // Counts characters left to right; digits after the first comma count as decimals, and
            // spaces are ignored.
            for (int i = 0; i < testoProposto.length(); i++) {

                switch (testoProposto.charAt(i)) {

                    // A sign is accepted only as the first character, so "-12" passes but "1-2"
                    // rejects the whole insertion.
                    case '+':
                    // Se segno non in prima posizione: skippa.
                    case '-':
                        if (i > 0) {

                            return;
                        }
                        numSegno++;
                        break;
                    case ',':
                        numVirgola++;
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        if (numVirgola > 0) {
                            numDecimali++;
                        } else {
                            numInteri++;
                        }
                        break;
                    default:
                        break;
                }
            }
            // At most one sign and one comma are allowed. A sign also needs a sign mark ('-', '+'
            // or 'S') in the picture, and a comma needs a comma there.
            if ((numSegno > 1) || (numVirgola > 1)) {
                return;
            } else if (numSegno > 0) {
                if ((formato.indexOf('-') < 0) && (formato.indexOf('+') < 0) && ((formato.indexOf('S') < 0))) {
                    // Il numero non può contenere un segno.
                    return;
                }
            }
            if (numVirgola > 0) {
                if (formato.indexOf(',') < 0) {
                    // Il numero non può contenere una virgola.
                    return;
                }
            }
            if (numDecimali > maxDecimali) {
                // Il numero ha più decimali di quelli ammessi: skippa.
                return;
            }
            if (numInteri > maxInteri) {
                // Il numero ha più interi di quelli ammessi: skippa.
                return;
            }
            // When the picture allows a sign, one place is kept for it, so at most
            // lunghezzaMassima - 1 integer digits are accepted.
            if (!
                    ((formato.indexOf('-') >= 0) || (formato.indexOf('+') >= 0) || (formato.indexOf('S') >= 0))
                    || (numInteri <= lunghezzaMassima - 1)) {
                // The replace-mode overwrite is applied here to the document, matching how
                // testoProposto was built; when str would run past the end, nothing is removed
                // first.
                if (context.getSessione().isInReplaceMode()) {
                    if (offs + str.length() <= getLength()) {
                        // Se sono in modalità sostituzione, cancella automaticamente una quantità di caratteri pari alla lunghezza della stringa proposta.
                        super.remove(offs, str.length());
                    }
                }
                super.insertString(offs, str, a);
                // Anything the document holds past testoProposto's length, such as the tail
                // dropped in insert mode, is removed so the document equals the checked text.
                if (getLength() > testoProposto.length()) {
                    super.remove(testoProposto.length(), getLength() - testoProposto.length());
                }

                // Automatic Enter is skipped when the field's getNoEnterAutomatico flag is set.
                if (!field.getNoEnterAutomatico()) {
                    if ((context.getSessione().isInInputDaBuffer()) || (field.getIsInInput())) {
                        // The auto-Enter tests are tried in order and fire at most once. They are:
                        // the text fills the picture with a single character typed at the last
                        // place; all decimal places are filled, e.g. "12,34" in picture "999,99";
                        // a signed picture holds lunghezzaMassima - 1 integer digits; or the
                        // integer digits equal lunghezzaMassima minus the dot places.
                        if (testoProposto.length() == lunghezzaMassima && offs + str.length() == lunghezzaMassima && str.length() == 1) {
                            // Se lunghezza esatta: anticipato [10].
                            SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
                        } else if (numDecimali == maxDecimali && numDecimali != 0) {
                            // Se max decimali: anticipato [10].
                            SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
                        } else if (((formato.indexOf('-') >= 0) || (formato.indexOf('+') >= 0) || (formato.indexOf('S') >= 0))
                                && numInteri == lunghezzaMassima - 1) {
                            // Se il formato ammette il segno: anticipato [10].
                            SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
                        } else if (numInteri == (lunghezzaMassima - puntiSeparatori)) {
                            // Se lunghezza massima con punti: anticipato [10].
                            SendEnterAction action = new SendEnterAction(context, KeyEvent.VK_ENTER, 0);
                            action.actionPerformed(new ActionEvent(this, 0, "Enter automatico."));
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Deletes only if the remaining text is still a valid number for the picture. The checks run
     * in every input state, and the integer-digit limit is not tested, since a deletion never adds
     * digits.
     */
    @Override
    public void remove(int offs, int len) throws BadLocationException {

        String testoAttuale = getText(0, getLength());
        // testoProposto is the text with len characters from offs removed; if the range runs past
        // the end, only the prefix is kept.
        String testoProposto = testoAttuale.substring(0, offs);
        if (offs + len <= testoAttuale.length()) {
            testoProposto += testoAttuale.substring(offs + len, testoAttuale.length());
        }

        // Non sono ammessi nuovi spazi iniziali né spazi tra i caratteri del numero.
        if (testoProposto.matches("^[ ]+[0-9\\x2b\\x2c\\x2d]+") && !testoAttuale.startsWith(" ")) {
            // A deletion is refused if it leaves spaces followed by the number while the current
            // text did not start with a space; text that already starts with spaces can still be
            // edited.
            return;
        }
        // As in insertString, a deletion that would leave spaces between characters of the number
        // is refused.
        if (testoProposto.trim().matches("[0-9\\x2b\\x2c\\x2d]+[ ]+[0-9\\x2b\\x2c\\x2d]+")) {
            return;
        }

        int numSegno = 0;
        int numVirgola = 0;
        int numInteri = 0;
        int numDecimali = 0;

        for (int i = 0; i < testoProposto.length(); i++) {

            switch (testoProposto.charAt(i)) {

                case '+':
                // Se segno non in prima posizione: skippa.
                case '-':
                    if (i > 0) {

                        return;
                    }
                    numSegno++;
                    break;
                case ',':
                    numVirgola++;
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    if (numVirgola > 0) {
                        numDecimali++;
                    } else {
                        numInteri++;
                    }
                    break;
                default:
                    break;
            }
        }
        // The same sign-position, sign-count, comma and decimal rules as insertString are applied
        // to the shortened text.
        if ((numSegno > 1) || (numVirgola > 1)) {
            return;
        } else if (numSegno > 0) {
            if ((formato.indexOf('-') < 0) && (formato.indexOf('+') < 0) && (formato.indexOf('S') < 0)) {
                // Il numero non può contenere un segno.
                return;
            }
        }
        if (numVirgola > 0) {
            if (formato.indexOf(',') < 0) {
                // Il numero non può contenere una virgola.
                return;
            }
        }
        if (numDecimali > maxDecimali) {
            // Il numero ha più decimali di quelli ammessi: skippa.
            return;
        }
        if (
        // Se il formato non ammette il segno.
        !((formato.indexOf('-') >= 0) || (formato.indexOf('+') >= 0) || (formato.indexOf('S') >= 0))
                // Oppure se le cifre intere sono meno della lunghezza massima.
                || (numInteri <= lunghezzaMassima - 1)) {
            // The deletion is applied only under the same sign-place rule used by insertString;
            // otherwise the text stays unchanged.
            super.remove(offs, len);
            return;
        }
        return;
    }
}
