package jclient.slidingPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jclient.ClientParameter;
import jclient.Sessione;
import jclient.SharedObjects;

/**
 * Il pannello Trova del menu AJ6 manda al server, tramite la sessione, il testo cercato; il filtro
 * dell'elenco parte solo dopo che il blcmenu lo ha abilitato.
 */
class SlidingPanelTest {

    private static <T extends Component> T trova(Container c, Class<T> tipo, String testo) {
        for (Component figlio : c.getComponents()) {
            if (tipo.isInstance(figlio) && (testo == null || testo.equals(((JButton) figlio).getText()))) {
                return tipo.cast(figlio);
            }
            if (figlio instanceof Container) {
                T t = trova((Container) figlio, tipo, testo);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    void trovaEFiltroInvianoIlTestoCercatoAlServer() {
        SharedObjects context = new SharedObjects();
        context.setClientParameter(new ClientParameter(context));
        Sessione sessione = new Sessione(context);
        sessione.setMaxVettoreComandi(context.getClientParameter().getBufferCapacity());
        context.setSessione(sessione);
        JSlidingMenuPanelTrova pannello = JSlidingMenuPanelTrova.create(context, 0, 16, 20, 6);

        JTextField campo = trova(pannello, JTextField.class, null);
        campo.setText("fattura");
        campo.postActionEvent(); // Invio nel campo di ricerca
        JButton elenco = trova(pannello, JButton.class, "Elenco");
        elenco.doClick(); // spento finche' il blcmenu non e' almeno 02.75: non parte nulla
        pannello.setElencoEnabled(true, null);
        elenco.doClick();

        // Senza campo in input la sessione accoda i comandi per il prossimo input
        assertEquals(2, sessione.getVettoreComandiSize());
        assertTrue(sessione.getVettoreComandiAtPos(0).toString().matches("\u0001CMD\\|.*\\|TROVA\\|fattura\n"));
        assertTrue(sessione.getVettoreComandiAtPos(1).toString().matches("\u0001CMD\\|.*\\|ELENCO\\|fattura\n"));
    }
}
