package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The field driven as Sessione drives it on "fi": it becomes the session's field in input, then
 * eseguiInput; typing goes through its document and Enter through the key bindings taken from
 * TastiAttiviAxis. What reaches the server is read from the communication socket.
 */
class MasFieldTest {
    private static final List<String> inviati = new ArrayList<>();
    private static SharedObjects context;
    private static TastiAttiviAxis tasti;

    @BeforeAll
    static void creaSessione() {
        context = ClientDiProva.contesto(inviati);
        context.setSessione(new Sessione(context));
        tasti = new TastiAttiviAxis(context);
    }

    @BeforeEach
    void svuota() {
        inviati.clear();
    }

    private static MasField inInput(int tipo, String formato, String attributi) {
        MasField campo = new MasField(context, null, 0, 0, "CAMPO", tipo, formato, attributi, tasti);
        context.getSessione().setCampoInInput(campo);
        campo.eseguiInput(0);
        return campo;
    }

    /** Typed on the event thread, as the keyboard does: the caret follows the text only there. */
    private static void digita(MasField campo, String testo) throws Exception {
        for (char c : testo.toCharArray()) {
            SwingUtilities.invokeAndWait(() -> campo.replaceSelection(String.valueOf(c)));
        }
    }

    private static void premiInvio(MasField campo) {
        Object nome = campo.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        campo.getActionMap().get(nome).actionPerformed(new ActionEvent(campo, 0, "invio"));
    }

    @Test
    void testoConfermatoConInvioVaAlServer() throws Exception {
        MasField campo = inInput(3, "XXXXX", "");
        digita(campo, "ab c");
        premiInvio(campo);
        assertEquals(1, inviati.size());
        assertTrue(inviati.get(0).startsWith("\u0001In|") && inviati.get(0).endsWith("|ab c\n"), inviati.get(0));
        assertTrue(!campo.getIsInInput() && context.getSessione().getCampoInInput() == null);
    }

    @Test
    void ogniTipoRifiutaCioCheNonAmmette() throws Exception {
        MasField numero = inInput(4, "999,99", "N");
        digita(numero, "1a2");
        assertEquals("12", numero.getText());
        // "999,99" holds three integer digits: the fourth is refused.
        digita(numero, "34");
        assertEquals("123", numero.getText());
        MasField lettere = inInput(1, "XXXX", "N");
        digita(lettere, "a1b");
        assertEquals("ab", lettere.getText());
        // 32/01/24 does not exist: the automatic Enter is refused and the field stays in input.
        MasField data = inInput(11, "99/99/99", "");
        digita(data, "320124");
        assertTrue(inviati.isEmpty() && data.getIsInInput());
        data.setText("");
        digita(data, "310124");
        assertEquals(1, inviati.size());
        assertTrue(inviati.get(0).endsWith("|310124\n"), inviati.get(0));
    }

    @Test
    void campoPienoInviaDaSoloSalvoSenzaInvioAutomatico() throws Exception {
        digita(inInput(3, "XXX", ""), "abc");
        assertEquals(1, inviati.size());
        assertTrue(inviati.get(0).endsWith("|abc\n"), inviati.get(0));
        inviati.clear();
        MasField senzaInvio = inInput(3, "XXX", "N");
        digita(senzaInvio, "abc");
        assertTrue(inviati.isEmpty() && senzaInvio.getIsInInput());
    }
}
