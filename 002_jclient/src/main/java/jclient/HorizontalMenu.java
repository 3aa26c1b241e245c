package jclient;

import java.awt.Point;

import javax.swing.JMenu;

/**
 * JMenu di tipo LATERAL_POPUP: il popup si apre a fianco della voce (in orizzontale) anche quando
 * la voce sta in una barra dei menu, come nella barra verticale delle impostazioni AJ6.
 */
public class HorizontalMenu extends JMenu {
    private static final long serialVersionUID = 1L;

    public HorizontalMenu(String text) {
        super(text);
    }

    @Override
    protected Point getPopupMenuOrigin() {
        // Relative to the item: its right edge at the top, so the popup opens to the side even
        // inside a menu bar.
        return new Point(getWidth(), 0);
    }
}
