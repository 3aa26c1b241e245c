package jclient;

import java.awt.Component;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Pannello a livelli dell'area di lavoro sotto la barra superiore AJ6: al livello 0 lo
 * SplittablePanel, che occupa tutta l'area, e sopra i pannelli scorrevoli, che si posizionano da
 * soli.
 */
public class LayeredPaneAJ6 extends JLayeredPane {
    private static final long serialVersionUID = 1L;

    public LayeredPaneAJ6(SharedObjects context) {
        super();
    }

    /**
     * Con il layout nullo i componenti del livello 0 vengono adattati qui a tutta l'area.
     */
    @Override
    public void doLayout() {
        // Only layer 0 is stretched to the whole area; panels on higher layers keep the bounds
        // they set themselves.
        for (Component c : getComponentsInLayer(DEFAULT_LAYER)) {
            c.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Nasconde la descrizione (tooltip) del bottone icona rimasta a video, per esempio quella del
     * bottone che ha avviato il programma.
     */
    public void hideDescrizioneBottoneIcone() {
        // This is queued on the event thread, so it runs after the events already pending.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ToolTipManager ttm = ToolTipManager.sharedInstance();
                // Turning the shared manager off and on drops the tooltip on screen. When tooltips
                // are disabled nothing is showing, so nothing is done.
                if (ttm.isEnabled()) {
                    ttm.setEnabled(false);
                    ttm.setEnabled(true);
                }
            }
        });
    }
}
