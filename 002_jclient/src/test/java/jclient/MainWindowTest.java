package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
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
            pannello.dispatchEvent(new MouseEvent(pannello, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 1, 1, 1, true, MouseEvent.BUTTON3));
            JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            for (Component c : popup.getComponents()) {
                if (c instanceof JMenuItem && voce.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick(0);
                }
            }
        });
    }

    @TempDir
    static File tmp;

    @Test
    void ilPannelloLateraleSiSpostaDaUnLatoAllAltro() throws Exception {
        System.setProperty("user.home", tmp.getAbsolutePath());
        SharedObjects context = new SharedObjects();
        ClientParameter cp = new ClientParameter(context);
        cp.setWebMessageEnabled(false);
        context.setClientParameter(cp);
        context.setCommunicationSocket(new CommunicationSocket(cp));
        // La finestra si costruisce per intero (init), ma senza avviare il thread di sessione.
        context.setClientApplet(new ClientApplet(context) {
            @Override
            public void start() {
            }
        });
        new FrameInterfaccia(context);
        SplittablePanel split = context.getSplittablePanel();
        LateralSplitPane laterale = split.getLateralSplitPane();
        // Si mostra solo il pannello laterale: le barre di scorrimento AJ6 e la Sessione non si
        // dispongono senza le immagini del jar, che mancano.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(laterale);
            frame.setSize(200, 200);
            frame.setVisible(true);
        });
        Component contenitore = split.getLeftComponent();
        assertEquals(0, cp.getSplitSide());

        scegli(laterale, "Sposta a destra");
        assertEquals(1, cp.getSplitSide());
        assertSame(contenitore, split.getRightComponent());

        scegli(laterale, "Sposta a sinistra");
        assertEquals(0, cp.getSplitSide());
        assertSame(contenitore, split.getLeftComponent());
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
