package jclient;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jclient.jcalendar.JCalendarFrame;

/**
 * Campo di input della maschera (comando "fa"). Il documento che valida la digitazione dipende dal
 * tipo: 1, 2, 3, 6 alfabetici (ValidaAlfabetico), 11-17 date e 18-19 cifre (ValidaDigit), gli
 * altri numerici: con virgola, punti o segno nel formato ValidaNumero, altrimenti ValidaDigit.
 * La lunghezza del formato e' la lunghezza massima del dato. Attributi: 'i' evidenzia il campo in
 * input, 'M'/'m' maiuscolo/minuscolo automatico, 'N' niente invio automatico a campo pieno, 'P'
 * campo password, 'S' campo con elenco su SF1.
 * Estende JPasswordField solo per poter nascondere il testo dei campi password: gli altri campi
 * hanno il carattere di eco nullo e mostrano il testo.
 */
public class MasField extends JPasswordField implements MasInputField
{
    private static final long serialVersionUID = 1L;

    private final SharedObjects context;
    private final Maschera maschera;
    private final int col;
    private final int row;
    private final String nome;
    private final int tipo;
    private final String formato;
    private String attributi;
    /**
     * True only between eseguiInput and annullaInput. impostaTesto clears it while writing, so
     * that the write is not checked as typing.
     */
    private boolean isInInput = false;
    // Ultimo valore ricevuto dal server o confermato con invio: il testo diverso e' "in modifica".
    private String datoFlat = "";
    /**
     * When set, this colour overrides both the normal and the highlight text colour.
     */
    private Color foregroundForzato = null;
    /**
     * After addForegroundInterval the ranges never overlap; setForegroundColorList stores its
     * array as given.
     */
    private final ArrayList<ForegroundColorAttribute> intervalliColore = new ArrayList<>();

    public MasField(SharedObjects context, Maschera maschera, int col, int row, String nome,
                    int tipo, String formato, String attributi, TastiAttiviAxis tastiAttivi)
    {
        this.context = context;
        this.maschera = maschera;
        this.col = col;
        this.row = row;
        this.nome = nome;
        this.tipo = tipo;
        this.formato = formato;
        this.attributi = attributi;
        // The document depends on tipo, formato and attributi, and it must be in place before
        // applicaAttributi and before any text is set.
        setDocument(creaDocumento());
        applicaAttributi();
        // A field starts inert: only eseguiInput makes it editable and focusable.
        setEditable(false);
        setFocusable(false);
        setFocusTraversalKeysEnabled(false); // Tab and Shift+Tab go to the server
        setBorder(null);
        setColoreSfondo();
        setColoreFont();
        if (maschera != null)
            setFont(maschera.getLabelFont());

        // In the field only the keys active on fields work; the others keep the editing behaviour.
        if (tastiAttivi != null)
        {
            Iterator<TastoAzione> it = tastiAttivi.getIteratore();
            while (it.hasNext())
            {
                TastoAzione ta = it.next();
                if (ta.isAttivoSuField())
                {
                    // Actions are keyed by label, so two active keys with the same label share the
                    // last action put.
                    getInputMap().put(ta.getKeyStroke(), ta.getEtichetta());
                    getActionMap().put(ta.getEtichetta(), ta.getAbstractAction());
                }
            }
        }
        // Insert nel campo passa dalla modalita' inserimento a sostituzione e viceversa.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "CambiaModoSostituzione");
        getActionMap().put("CambiaModoSostituzione", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
            {
                // The mode belongs to the session, so switching it affects every field.
                MasField.this.context.getSessione().switchReplaceMode();
            }
        });
        // Il doppio click su un campo data in input apre il calendario; gli altri eventi vanno alla
        // selezione dello schermo, come quelli della maschera.
        MouseAdapter mouse = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A double click opens the calendar only on date types 11-17 while in input.
                if (e.getClickCount() == 2 && isDateField() && isInInput)
                    scegliData();
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                MasField.this.context.getSessione().getSelectionMouseListener().mousePressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                MasField.this.context.getSessione().getSelectionMouseListener().mouseReleased(e);
            }

            @Override
            public void mouseDragged(MouseEvent e)
            {
                MasField.this.context.getSessione().getSelectionMouseListener().mouseDragged(e);
            }
        };
        // The listener is also added for motion, or drags would not reach the selection.
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private Document creaDocumento()
    {
        if (tipo == 1 || tipo == 2 || tipo == 3 || tipo == 6)
            return new ValidaAlfabetico(context, this, formato, attributi, tipo);
        // Types 11-19 always take digits. Other types need ValidaNumero only if the format has a
        // comma, dot, plus, minus or S: "999" gives ValidaDigit, "9,99" gives ValidaNumero.
        if ((tipo >= 11 && tipo <= 19) || !formato.matches(".*[,.+S-].*"))
            return new ValidaDigit(context, this, formato, attributi, tipo);
        return new ValidaNumero(context, this, formato, attributi, tipo);
    }

    private void applicaAttributi()
    {
        // An echo char of 0 makes JPasswordField show the text as typed; only 'P' fields hide it.
        setEchoChar(isPasswordField() ? '*' : (char) 0);
        // Password fields refuse cut and copy; other fields allow them.
        putClientProperty("JPasswordField.cutCopyAllowed", !isPasswordField());
    }

    /**
     * Scrive il testo senza i controlli dell'input, come fa il programma fuori input.
     */
    private void impostaTesto(String testo)
    {
        // Writing the same text is skipped, so no document events fire.
        if (testo.equals(getText()))
            return;
        // The previous state is restored, so a call made during input leaves the field in input.
        boolean inInput = isInInput;
        isInInput = false;
        setText(testo);
        isInInput = inInput;
    }

    private void scegliData()
    {
        Point p = getLocationOnScreen();
        JCalendarFrame calendario = new JCalendarFrame(DateConverter.toDate(getText().trim(), tipo),
                JOptionPane.getFrameForComponent(this), p.x, p.y + getHeight());
        // A null choice leaves the text unchanged.
        Calendar scelta = calendario.getValue();
        if (scelta != null)
            setText(DateConverter.toString(scelta, tipo));
    }

    /**
     * A date is valid when converting it and writing it back gives the same digits, so a day or
     * month out of range (rolled over by the calendar) is refused. A short form with a one-digit
     * first part is compared with a leading zero; a two-digit year in a four-digit-year type
     * (12, 14) is compared with the two-digit layout (11, 13).
     */
    private boolean isDataValida(String data)
    {
        // An odd length gets a leading zero, so 5 digits are compared as 6.
        String s = (data.length() % 2 == 1) ? "0" + data : data;
        Calendar c = DateConverter.toDate(data, tipo);
        String atteso = DateConverter.toString(c, tipo);
        if (s.length() < atteso.length())
            atteso = DateConverter.toString(c, tipo - 1);
        return s.equals(atteso);
    }

    /**
     * Lettore di barcode (-CS): CTRL+tasto di inizio attiva la lettura; da li' i tasti sono raccolti
     * dalla sessione, che alla fine li rigioca nell'ordine in cui sono arrivati.
     */
    @Override
    protected void processKeyEvent(KeyEvent e)
    {
        Sessione s = context.getSessione();
        KeyStroke inizio = context.getClientParameter().getKeyInizioInputBarcode();
        // avvio is true only for the start key pressed while no barcode read is running.
        boolean avvio = inizio != null && !s.isInInputDaBarcode() && inizio.equals(KeyStroke.getKeyStrokeForEvent(e));
        if (!avvio && !s.isInInputDaBarcode())
        {
            super.processKeyEvent(e);
            return;
        }
        if (avvio)
        {
            // A CTRL press is recorded first, ahead of the start key itself.
            s.addBarcodeCharacter(KeyEvent.VK_CONTROL, true);
            s.setInputDaBarcode(true);
        }
        // KEY_TYPED events carry no key code, so only presses and releases are recorded.
        if (e.getID() != KeyEvent.KEY_TYPED)
            s.addBarcodeCharacter(e.getKeyCode(), e.getID() == KeyEvent.KEY_PRESSED);
        // The event is consumed so the field does not also act on keys collected for the barcode.
        e.consume();
    }

    public boolean controlliDopoEnter()
    {
        // Only date fields are checked here; any other field passes.
        if (!isDateField())
            return true;
        String data = getText().trim();
        // An empty date is accepted.
        if (data.length() == 0 || isDataValida(data))
            return true;
        // On an invalid date the field beeps and selects its text, so the next key replaces it,
        // and the caller gets false.
        getToolkit().beep();
        selectAll();
        return false;
    }

    public void eseguiInput(int codTasto)
    {
        isInInput = true;
        setEditable(true);
        setFocusable(true);
        // The field changes look in input only with attribute 'i'; annullaInput always restores no
        // border and white.
        if (attributi.indexOf('i') >= 0 && maschera != null)
        {
            setBorder(maschera.getBordoFieldInInput(isSf1Abilitato()));
            setBackground(maschera.getColoreSfondoFieldInInput());
        }
        // codTasto is clamped to the text to give the caret position: 12 on a 5-character text
        // gives 5, and -3 gives 0.
        setCaretPosition(Math.max(0, Math.min(codTasto, getDocument().getLength())));
        // Focus is asked for only after setFocusable(true), since an unfocusable field would
        // refuse it.
        requestFocusInWindow();
        // Keys typed while nothing was waiting for input answer this request.
        if (context.getSessione().getVettoreComandiSize() > 0)
            context.getSessione().sendCommand(null);
    }

    public void annullaInput()
    {
        isInInput = false;
        setEditable(false);
        setFocusable(false);
        setBorder(null);
        setColoreSfondo();
    }

    public boolean getIsInInput()
    {
        return isInInput;
    }

    public boolean isChanged()
    {
        // Outside input the text always counts as unchanged.
        return isInInput && !getText().equals(datoFlat);
    }

    public boolean getNoEnterAutomatico()
    {
        return attributi.indexOf('N') >= 0;
    }

    public boolean isPasswordField()
    {
        return attributi.indexOf('P') >= 0;
    }

    public boolean isSf1Abilitato()
    {
        return attributi.indexOf('S') >= 0;
    }

    public boolean isDateField()
    {
        return tipo >= 11 && tipo <= 17;
    }

    public String getAttributi()
    {
        return attributi;
    }

    /**
     * The validators read the attributes when built, so the document is rebuilt keeping the text.
     */
    public void setAttributi(String attributi)
    {
        this.attributi = attributi;
        // The text is read before the swap, because the new document starts empty.
        String testo = getText();
        setDocument(creaDocumento());
        applicaAttributi();
        impostaTesto(testo);
    }

    public String getNome()
    {
        return nome;
    }

    public String getStr()
    {
        return getText();
    }

    /**
     * Valore dal server: i colori non persistenti valgono solo per il valore precedente.
     */
    public void putStr(String dato)
    {
        // datoFlat is set first, so right after this call isChanged is false.
        datoFlat = dato;
        impostaTesto(dato);
        intervalliColore.removeIf(f -> !f.isPersistente());
        repaint();
    }

    public void setDatoFlat(String dato)
    {
        // Like putStr, but the colour ranges are kept.
        datoFlat = dato;
        impostaTesto(dato);
    }

    public int getExtendedTextSize()
    {
        return 0;
    }

    public Color getForegroundForzato()
    {
        return foregroundForzato;
    }

    public void setForegroundForzato(Color coloreForzato)
    {
        foregroundForzato = coloreForzato;
        setColoreFont();
    }

    /**
     * A range without colour clears the ranges it touches (all of them when it starts below 0);
     * a coloured one replaces them.
     */
    public void addForegroundInterval(ForegroundColorAttribute intervallo)
    {
        if (intervallo.getStart() < 0)
            intervalliColore.clear();
        else
            intervalliColore.removeIf(f -> f.intersects(intervallo));
        if (intervallo.getColor() != null)
            intervalliColore.add(intervallo);
        repaint();
    }

    public void setForegroundColorList(ForegroundColorAttribute[] colorInterval)
    {
        intervalliColore.clear();
        // A null array only clears the ranges. The array is stored as given, overlaps included.
        if (colorInterval != null)
            for (ForegroundColorAttribute f : colorInterval)
                intervalliColore.add(f);
        repaint();
    }

    public ForegroundColorAttribute[] getForegroundColorList()
    {
        // This is a new array: changing it does not touch the field.
        return intervalliColore.toArray(new ForegroundColorAttribute[0]);
    }

    public void setColoreSfondo()
    {
        // The background is always white whatever the theme; only the highlight and the input
        // state use theme colours.
        setBackground(Color.WHITE);
    }

    public void setColoreSfondoEvid()
    {
        setBackground(context.getClientParameter().getTemaCorrente().getColoreSfondoFieldEvid());
    }

    public void setColoreFont()
    {
        setForeground(foregroundForzato != null ? foregroundForzato : Color.BLACK);
    }

    public void setColoreFontEvid()
    {
        // A forced colour also overrides the highlight. Without a maschera the normal colour is
        // used.
        if (foregroundForzato != null || maschera == null)
            setColoreFont();
        else
            setForeground(maschera.getColoreFontFixedEvid());
    }

    /**
     * Ridisegna con il loro colore i caratteri degli intervalli colorati.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Password fields never draw coloured text, since drawString would show the real
        // characters.
        if (intervalliColore.isEmpty() || isPasswordField())
            return;
        String testo = getText();
        FontMetrics fm = g.getFontMetrics(getFont());
        for (ForegroundColorAttribute f : intervalliColore)
        {
            // getEnd is inclusive and cut at the end of the text. The range 2-4 paints "cde" on
            // "abcdef" and "c" on "abc".
            int fine = Math.min(f.getEnd() + 1, testo.length());
            // A range that starts at or after the end of the text is skipped.
            if (f.getStart() >= fine)
                continue;
            try
            {
                Rectangle da = modelToView2D(f.getStart()).getBounds();
                Rectangle a = modelToView2D(fine).getBounds();
                // The glyphs already painted are covered with the background first, so they do not
                // show under the coloured ones.
                g.setColor(getBackground());
                g.fillRect(da.x, da.y, a.x - da.x, da.height);
                g.setColor(f.getColor());
                g.drawString(testo.substring(f.getStart(), fine), da.x, da.y + fm.getAscent());
            }
            catch (BadLocationException e)
            {
            }
        }
    }

    public int getCol()
    {
        return col;
    }

    public int getRow()
    {
        return row;
    }

    public int getMaxLen()
    {
        // The length in cells comes from the format, not from the current text.
        return formato.length();
    }

    public int getMaxHeigth()
    {
        return 1;
    }

    public Maschera getMaschera()
    {
        return maschera;
    }

    /**
     * Come MasFixed: posizione e larghezza dalle colonne della maschera, altezza di una riga, font
     * dei campi alla dimensione del font della maschera.
     */
    public void setBoundsMasCampo(int xFather, int yFather, int widthFather, int heigthFather)
    {
        if (maschera == null)
            return;
        int pixelRow = maschera.getPixelRow();
        int yCoord = maschera.getStartY() + (row * pixelRow);
        // The border insets widen the field so its text area still holds getMaxLen cells. Without
        // a border nothing is added.
        int bordo = 0;
        Border b = getBorder();
        if (b != null)
        {
            Insets ist = b.getBorderInsets(this);
            bordo = ist.left + ist.right;
        }
        setBounds(maschera.getPixelStartCol(col), yCoord,
                  maschera.getWidthFromCol(col, getMaxLen()) + bordo, pixelRow > 0 ? pixelRow - 1 : 0);
        int w = maschera.getWidthFromCol(col, getMaxLen());
        // The font is fitted only with at least one pixel per character.
        if (w >= getMaxLen() && pixelRow > 0)
            setFont(context.getSessione().getFieldFont(1, getMaxLen(), w, pixelRow));
    }

    @Override
    public String toString()
    {
        return "Nome=" + nome + " Col=" + col + " Row=" + row + " Tipo=" + tipo + " Formato=" + formato +
               " Str=[" + getText() + "] ";
    }
}
