package jclient;

import static jclient.ClientDiProva.suEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The maschera driven as Sessione drives it: built as on "nm" and put in getchar as on "gc", on
 * the event dispatch thread as Sessione does. What reaches the server is read from the
 * communication socket.
 */
class MascheraTest {
    private static final List<String> inviati = new ArrayList<>();
    private static SharedObjects context;
    private static Sessione sessione;

    @BeforeAll
    static void creaSessione() {
        context = ClientDiProva.contesto(inviati);
        sessione = new Sessione(context);
        context.setSessione(sessione);
        sessione.createTastiAttiviAxis();
        sessione.setMaxVettoreComandi(50);
    }

    @BeforeEach
    void svuota() throws Throwable {
        inviati.clear();
        suEdt(() -> sessione.setMascheraInInput(null));
        while (sessione.removeFirstVettoreComandi() != null) {
        }
    }

    /** As on "nm"; the session is not laid out, so the maschera keeps a zero size. */
    private static Maschera nuova(int posc, int posr, int maxc, int maxr) {
        return new Maschera(context, "MAS", 1, 0, posc, posr, maxc, maxr, 0, 0, 0,
                sessione.getTastiAttiviAxis(), null, sessione.getSelectionMouseListener());
    }

    /** A key typed while the maschera has the focus (the test's maschera is not on screen). */
    private static void digita(Maschera m, char c) {
        KeyEvent e = new KeyEvent(m, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
        for (KeyListener l : m.getKeyListeners()) {
            l.keyTyped(e);
        }
    }

    @Test
    void getcharInviaUnSoloTasto() throws Throwable {
        suEdt(() -> {
            Maschera m = nuova(0, 0, 80, 22);
            sessione.setMascheraInInput(m);
            m.eseguiGetChar(3, 4);
            assertTrue(m.getIsInGetChar() && inviati.isEmpty());
            digita(m, 'x');
            assertEquals(1, inviati.size());
            assertTrue(inviati.get(0).startsWith("\u0001Ch|") && inviati.get(0).endsWith("|x\n"), inviati.get(0));
            assertFalse(m.getIsInGetChar());
            // Without a new getchar the next key waits in the queue.
            digita(m, 'y');
            assertEquals(1, inviati.size());
            assertEquals(1, sessione.getVettoreComandiSize());
        });
    }

    @Test
    void getcharInviaSubitoIlTastoGiaBattuto() throws Throwable {
        suEdt(() -> {
            Maschera m = nuova(0, 0, 80, 22);
            sessione.setMascheraInInput(m);
            sessione.addVettoreComandi(new Comando(context, "Ch", "q", null));
            m.eseguiGetChar(0, 0);
            assertEquals(1, inviati.size());
            assertTrue(inviati.get(0).endsWith("|q\n"), inviati.get(0));
            assertFalse(m.getIsInGetChar());
        });
    }
}
