package jclient;

import javax.swing.JPanel;

/**
 * Pannello laterale dello SplittablePanel in cui si impilano i pannelli bottoni di tipo s.
 */
public class LateralSplitPane extends JPanel {
    private static final long serialVersionUID = 1L;

    public LateralSplitPane(SharedObjects context) {
        // Outside the AJ6 look the panel keeps the look and feel's default background.
        if (Look.AJ6) {
            setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
        }
    }
}
