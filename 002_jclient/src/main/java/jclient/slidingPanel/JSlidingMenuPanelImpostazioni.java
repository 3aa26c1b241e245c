package jclient.slidingPanel;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

import jclient.SharedObjects;

/**
 * Pannello scorrevole AJ6 "Impostazioni" che ospita la barra dei menu verticale (Modifica,
 * Impostazioni, Utilita', Bielle, Help e i menu del server). Resta visibile quando si nascondono
 * gli altri pannelli e non si chiude tornando al menu.
 */
public class JSlidingMenuPanelImpostazioni extends JSlidingMenuPanel {
    private static final long serialVersionUID = 1L;

    public JSlidingMenuPanelImpostazioni(SharedObjects context, JMenuBar barraMenu, int x, int y, int larghezza, int altezza) {
        this(context, new JPanel(new BorderLayout()), barraMenu, x, y, larghezza, altezza);
    }

    /**
     * The public constructor builds the content panel so it can be passed to super and still be
     * filled here with the menu bar.
     */
    private JSlidingMenuPanelImpostazioni(SharedObjects context, JPanel contenuto, JMenuBar barraMenu, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "Impostazioni", contenuto);
        contenuto.add(barraMenu, BorderLayout.NORTH);
    }

    @Override
    public boolean isPannelloImpostazioni() {
        return true;
    }

    @Override
    public boolean chiudiRitornoMenu() {
        return false;
    }

    /** Con le impostazioni in vista la barra in alto mostra la ditta, senza la barra dei menu del programma. */
    @Override
    public void setVisible(boolean visibile) {
        super.setVisible(visibile);
        // Every visibility change, including hiding all the panels, is reported to the applet so
        // the top bar stays in step.
        context.getClientApplet().setPannelloImpostazioniVisibile(visibile);
    }
}
