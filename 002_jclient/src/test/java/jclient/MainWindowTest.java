package jclient;

import static jclient.ClientDiProva.attendi;
import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.comando;
import static jclient.ClientDiProva.contesto;
import static jclient.ClientDiProva.finestraPrincipale;
import static jclient.ClientDiProva.maschere;
import static jclient.ClientDiProva.suEdt;
import static jclient.ClientDiProva.voce;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Finestra principale: il pannello laterale si sposta da un lato all'altro con il menu del tasto
 * destro.
 */
class MainWindowTest {

    static {
        // MouseEvent is initialised here, before any window: its class init takes the AWT lock and
        // would deadlock with the toolkit thread if it first ran on the event thread.
        MouseEvent.getMouseModifiersText(0);
    }

    /** Tasto destro sul pannello laterale, poi clic sulla voce del menu che si apre. */
    private static void scegli(LateralSplitPane pannello, String voce) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A right-button press at (1,1) marked as a popup trigger opens the panel's context
            // menu.
            pannello.dispatchEvent(new MouseEvent(pannello, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 1, 1, 1, true, MouseEvent.BUTTON3));
            // The popup opens while this event-thread task runs, so it is already the first
            // element of the selected path.
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component c : popup.getComponents()) {
                // Every item with that label is clicked. doClick(0) skips the pressed-look delay.
                if (c instanceof JMenuItem && voce.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick(0);
                }
            }
        });
    }

    /** Il pannello laterale si vede, ha una larghezza e sta dal lato scelto della Sessione. */
    private static void alLato(SplittablePanel split, Component laterale, boolean sinistra) throws Exception {
        // The placement in the split is checked at once; the visible position is waited for below,
        // because layout follows later.
        assertSame(laterale, sinistra ? split.getLeftComponent() : split.getRightComponent());
        Component sessione = sinistra ? split.getRightComponent() : split.getLeftComponent();
        // On the left, the panel's right edge must not pass the session's x. On the right, the
        // panel's x must be at or past the session's right edge.
        attendi(laterale, () -> laterale.isShowing() && laterale.getWidth() > 0
                && (sinistra ? laterale.getX() + laterale.getWidth() <= sessione.getX()
                        : laterale.getX() >= sessione.getX() + sessione.getWidth()));
    }

    /**
     * A static field, so one folder serves every test of the class as user.home.
     */
    @TempDir
    static File tmp;

    @Test
    void ilPannelloLateraleSiSpostaDaUnLatoAllAltro() throws Exception {
        casa(tmp);
        SharedObjects context = contesto(new ArrayList<String>());
        ClientParameter cp = context.getClientParameter();
        cp.setWebMessageEnabled(false);
        // La finestra come la costruisce il programma (init), senza avviare il thread di sessione.
        SwingUtilities.invokeAndWait(() -> finestraPrincipale(context, true));
        Sessione sessione = context.getSessione();
        // Must come before the commands, which work on the list of maschere.
        maschere(sessione);
        // Il primo comando dopo "ip" mostra la finestra, della dimensione delle impostazioni.
        comando(sessione, "ip\t30\tclienti\t01.00\t01/01/24\t0\t0");
        comando(sessione, "nm\t30\t1\t5\t3\t70\t16\t0\tCLIENTI");
        // voce runs on the test thread. If a label is missing, building the method reference
        // throws NullPointerException here.
        suEdt(voce(context.getClientApplet(), "Impostazioni", "Generali", "Split sempre attivo")::doClick);
        SplittablePanel split = context.getSplittablePanel();
        LateralSplitPane pannello = split.getLateralSplitPane();
        // The side panel placed in the split is the JScrollPane around pannello, not pannello
        // itself.
        Component laterale = SwingUtilities.getAncestorOfClass(JScrollPane.class, pannello);
        alLato(split, laterale, true);

        scegli(pannello, "Sposta a destra");
        // The click ran inside invokeAndWait, so the new side is already stored in the parameters.
        assertEquals(Constants.SPLIT_RIGHT, cp.getSplitSide());
        alLato(split, laterale, false);

        scegli(pannello, "Sposta a sinistra");
        assertEquals(Constants.SPLIT_LEFT, cp.getSplitSide());
        alLato(split, laterale, true);
    }
}
