/*
 * Shows one month of a date as a grid of day buttons and lets the user pick a day. The constructor
 * works on a copy of the given Calendar. The arrow buttons move that copy by a month or a year and
 * rebuild the grid through aggiornaGriglia. Clicking a day sets that day on the copy, marks the
 * choice confirmed and disposes the enclosing window, after which the caller reads isConfirmed and
 * getCalendar.
 */
package jclient.jcalendar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Griglia del mese di JCalendarFrame: i bottoni cambiano mese e anno, il click su un giorno
 * conferma la data e chiude la finestra che contiene il pannello.
 */
public class JCalendarPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Locale ITALIANO = Locale.ITALIAN;

    private final Calendar calendar;
    private boolean confirmed = false;
    private final JLabel titolo = new JLabel("", SwingConstants.CENTER);
    private final JPanel griglia = new JPanel(new GridLayout(0, 7));

    public JCalendarPanel(Calendar data) {
        super(new BorderLayout());
        // Cloned so that browsing months never moves the caller's Calendar.
        calendar = (Calendar) data.clone();
        JPanel testata = new JPanel(new BorderLayout());
        JPanel indietro = new JPanel(new GridLayout(1, 2));
        indietro.add(bottoneSposta("<<", Calendar.YEAR, -1));
        indietro.add(bottoneSposta("<", Calendar.MONTH, -1));
        JPanel avanti = new JPanel(new GridLayout(1, 2));
        avanti.add(bottoneSposta(">", Calendar.MONTH, 1));
        avanti.add(bottoneSposta(">>", Calendar.YEAR, 1));
        testata.add(indietro, BorderLayout.WEST);
        testata.add(titolo, BorderLayout.CENTER);
        testata.add(avanti, BorderLayout.EAST);
        add(testata, BorderLayout.NORTH);
        add(griglia, BorderLayout.CENTER);
        aggiornaGriglia();
    }

    private JButton bottoneSposta(String testo, final int campo, final int quanto) {
        JButton b = new JButton(testo);
        b.addActionListener(e -> {
            // Calendar.add keeps the day inside the new month, so day 31 moved forward one month
            // into a 30-day month becomes day 30.
            calendar.add(campo, quanto);
            aggiornaGriglia();
        });
        return b;
    }

    /**
     * Weeks start on Monday; the cells before the first day of the month are left empty and the
     * day of the current date is shown selected.
     */
    private void aggiornaGriglia() {
        griglia.removeAll();
        String[] mesi = new DateFormatSymbols(ITALIANO).getMonths();
        titolo.setText(mesi[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        String[] giorni = new DateFormatSymbols(ITALIANO).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Short weekday names are indexed 1 for Sunday to 7 for Saturday, so (i + 1) % 7 + 1
            // gives 2 (Monday) for i = 0 and wraps to 1 (Sunday) for i = 6.
            griglia.add(new JLabel(giorni[(i + 1) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar primo = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // Turns DAY_OF_WEEK into the number of empty cells before day 1 in a Monday-first week:
        // Monday (2) gives 0 and Sunday (1) gives 6.
        int vuoti = (primo.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < vuoti; i++) {
            griglia.add(new JLabel());
        }
        int ultimo = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int g = 1; g <= ultimo; g++) {
            final int giorno = g;
            JButton b = new JButton(Integer.toString(g));
            // Highlights the calendar's day number, which stays the same after moving to another
            // month.
            b.setSelected(g == calendar.get(Calendar.DAY_OF_MONTH));
            b.addActionListener(e -> scegli(giorno));
            griglia.add(b);
        }
        // revalidate is needed because cells were removed and added; without it the grid keeps its
        // old layout.
        revalidate();
        repaint();
    }

    private void scegli(int giorno) {
        calendar.set(Calendar.DAY_OF_MONTH, giorno);
        confirmed = true;
        // With no enclosing window the choice is still recorded, but nothing closes.
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.dispose();
        }
    }

    /**
     * True only after a day was clicked; closing the window leaves it false.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
