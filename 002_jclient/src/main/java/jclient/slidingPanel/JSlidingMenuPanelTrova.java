package jclient.slidingPanel;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.SharedObjects;

/**
 * Pannello scorrevole "Trova" del menu AJ6: il testo scritto nel campo va al blcmenu, che cerca
 * il comando (Trova, anche con Invio), torna al precedente trovato (Precedente, dal blcmenu
 * 02.67) o filtra l'elenco delle maschere (Elenco, dal blcmenu 02.75). Ogni richiesta e' un
 * comando CMD con testo "AZIONE|testo cercato".
 */
public class JSlidingMenuPanelTrova extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;
    private final JTextField campo;
    private final JButton trovaPrecedente;
    private final JButton elenco;

    /**
     * Private because the content panel must exist before the super call; create builds it.
     */
    private JSlidingMenuPanelTrova(SharedObjects context, JPanel contenuto, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "Trova", contenuto);
        contenuto.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The field width in columns equals the panel width in modules.
        campo = new JTextField(larghezza);
        JButton trova = new JButton("Trova");
        trovaPrecedente = new JButton("Precedente");
        elenco = new JButton("Elenco");
        // Fino a che il blcmenu non dichiara la sua release le funzioni nuove restano spente
        trovaPrecedente.setEnabled(false);
        elenco.setEnabled(false);
        // Enter in the field searches just like the Trova button.
        campo.addActionListener(e -> cerca("TROVA"));
        trova.addActionListener(e -> cerca("TROVA"));
        trovaPrecedente.addActionListener(e -> cerca("TROVAPREC"));
        elenco.addActionListener(e -> cerca("ELENCO"));
        contenuto.add(campo);
        contenuto.add(trova);
        contenuto.add(trovaPrecedente);
        contenuto.add(elenco);
    }

    public static JSlidingMenuPanelTrova create(SharedObjects context, int x, int y, int larghezza, int altezza) {
        return new JSlidingMenuPanelTrova(context, new JPanel(), x, y, larghezza, altezza);
    }

    private void cerca(String azione) {
        // The text goes as typed, so a "|" inside it reaches the server unchanged. Example:
        // searching ordini sends "TROVA|ordini".
        inviaComando("CMD", azione + "|" + campo.getText());
    }

    public void setTrovaPrecedenteEnabled(boolean status) {
        trovaPrecedente.setEnabled(status);
    }

    /** Abilita il filtro dell'elenco; da spento il tooltip ne dice il motivo (null lo toglie). */
    public void setElencoEnabled(boolean status, String tip) {
        elenco.setEnabled(status);
        elenco.setToolTipText(tip);
    }

    /** Aprendo il pannello si scrive subito nel campo di ricerca. */
    @Override
    public void setStato(int stato) {
        // Focus is requested after super, so the state changes and the slide starts first.
        super.setStato(stato);
        if (stato == STATO_APERTO) {
            requestFocus();
        }
    }

    @Override
    public void requestFocus() {
        campo.requestFocus();
    }
}
