package jclient;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Finestra non modale di avanzamento di un download o di un upload: nome del file, tentativo,
 * byte trasferiti sul totale e barra in percentuale. I thread di trasferimento la aggiornano;
 * le modifiche passano dall'event dispatch thread.
 */
public class JTrasferDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JLabel labelTentativo = new JLabel(" ");
    private final JLabel labelByte = new JLabel(" ");
    private final JProgressBar barra = new JProgressBar(0, 100);
    /**
     * Volatile because it is written by one thread and read in update from the transfer threads.
     */
    private volatile long totalByte;

    public JTrasferDialog(SharedObjects context, String titolo, String nomeFile) {
        super(context.getFrameInterfaccia(), titolo, false);
        JPanel p = new JPanel(new GridLayout(0, 1, 0, 4));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(new JLabel(nomeFile));
        p.add(labelTentativo);
        p.add(labelByte);
        barra.setStringPainted(true);
        p.add(barra);
        getContentPane().add(p, BorderLayout.CENTER);
        // The user cannot close the dialog; only dispose removes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Sizing and showing are queued to the event dispatch thread, since the constructor may
        // run on a transfer thread.
        SwingUtilities.invokeLater(() -> {
            pack();
            // Width is at least 350 px, even for a short file name.
            setSize(Math.max(getWidth(), 350), getHeight());
            setLocationRelativeTo(getOwner());
            setVisible(true);
        });
    }

    /** Tentativo in corso, contato da 0. */
    public void setNTries(int n) {
        // Worked example: n = 0 shows a blank, and n = 1 shows "Tentativo 2".
        SwingUtilities.invokeLater(() -> labelTentativo.setText(n > 0 ? "Tentativo " + (n + 1) : " "));
    }

    public void setTotalByte(long totale) {
        totalByte = totale;
        update(0);
    }

    public void update(long byteTrasferiti) {
        // Read once, so the label and the percentage use the same total.
        long totale = totalByte;
        // Multiplying before dividing, in long, avoids truncating to 0: 512 of 2048 gives 25. The
        // value is capped at 100, and a total of 0 shows 0%.
        int perc = totale > 0 ? (int) Math.min(100, byteTrasferiti * 100 / totale) : 0;
        SwingUtilities.invokeLater(() -> {
            labelByte.setText(byteTrasferiti + " di " + totale + " byte");
            barra.setValue(perc);
        });
    }

    /** Chiude la finestra dall'event dispatch thread, senza attenderlo. */
    @Override
    public void dispose() {
        if (SwingUtilities.isEventDispatchThread()) {
            super.dispose();
        } else {
            // Queued after any earlier invokeLater calls, so it runs after the constructor's
            // setVisible and any pending updates.
            SwingUtilities.invokeLater(super::dispose);
        }
    }
}
