package jclient;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Ordine di attraversamento del focus secondo il layout, con il focus iniziale sul componente
 * indicato invece che sul primo della finestra.
 */
public class LayoutFocusStartComp extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = 1L;
    private final Component startComp;

    /**
     * The start component is checked each time a default is asked for, so a component enabled
     * later becomes the default again.
     */
    public LayoutFocusStartComp(Component startComp) {
        this.startComp = startComp;
    }

    @Override
    public Component getDefaultComponent(Container root) {
        // A disabled or hidden start component cannot take the focus: the layout order decides.
        return accept(startComp) ? startComp : super.getDefaultComponent(root);
    }
}
