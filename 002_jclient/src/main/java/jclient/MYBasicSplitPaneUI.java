package jclient;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * UI AJ6 dello SplittablePanel: il divisore disegna, alto quanto il pannello, l'immagine del lato
 * (0 = sinistra, 1 = destra) in cui sta il pannello laterale.
 */
public class MYBasicSplitPaneUI extends BasicSplitPaneUI {
    private final Image imgLeft;
    private final Image imgRight;
    /**
     * Only Constants.SPLIT_LEFT selects the left image; any other value draws the right one.
     */
    private int side;
    private int altezza;

    public MYBasicSplitPaneUI(SharedObjects context, Image imgLeft, Image imgRight) {
        this.imgLeft = imgLeft;
        this.imgRight = imgRight;
        this.side = context.getClientParameter().getSplitSide();
    }

    public void setSide(int side) {
        this.side = side;
        // divider is null until the UI has built its divider, so a change made before that only
        // stores the side.
        if (divider != null) {
            divider.repaint();
        }
    }

    /**
     * Riceve i limiti dello SplittablePanel; l'altezza serve a stendere l'immagine del divisore.
     */
    public void setBounds(int x, int y, int width, int height) {
        // Only the height is kept; the position and width are ignored.
        altezza = height;
    }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        return new BasicSplitPaneDivider(this) {
            private static final long serialVersionUID = 1L;

            @Override
            public void paint(Graphics g) {
                Image img = (side == Constants.SPLIT_LEFT) ? imgLeft : imgRight;
                if (img != null) {
                    // Until setBounds has given a positive height, the divider's own height is
                    // used.
                    g.drawImage(img, 0, 0, getWidth(), altezza > 0 ? altezza : getHeight(), null);
                }
            }
        };
    }
}
