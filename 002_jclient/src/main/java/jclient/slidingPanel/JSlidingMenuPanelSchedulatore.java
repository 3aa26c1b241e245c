/*
 * Presents a sliding panel whose content is one scrollable list of buttons registered under the
 * panel name "blcmenu_sch". The class is itself a ButtonPanelInterface, and every interface method
 * is forwarded unchanged to the inner PannelloBottoni. The server therefore drives it like any
 * button panel, while opening, closing and the tab come from JSlidingMenuPanel.
 */
package jclient.slidingPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.Maschera;
import jclient.SharedObjects;
import jclient.buttonPanel.ButtonPanelInterface;

/**
 * Pannello scorrevole AJ6 dello schedulatore del menu: e' esso stesso il pannello di bottoni
 * "blcmenu_sch" che il blcmenu riempie; ogni richiesta passa all'elenco di bottoni interno.
 */
public class JSlidingMenuPanelSchedulatore extends JSlidingMenuPanel implements ButtonPanelInterface {
    private static final long serialVersionUID = 1L;
    private final PannelloBottoni bottoni;

    public JSlidingMenuPanelSchedulatore(SharedObjects context, int x, int y, int larghezza, int altezza) {
        // The content panel is created before super runs so that the same instance can be filled
        // after the superclass constructor returns.
        this(context, new JPanel(new BorderLayout()), x, y, larghezza, altezza);
    }

    private JSlidingMenuPanelSchedulatore(SharedObjects context, JPanel contenuto, int x, int y, int larghezza, int altezza) {
        super(context, x, y, larghezza, altezza, "Schedulatore", contenuto);
        bottoni = new PannelloBottoni(context, "blcmenu_sch", "Schedulatore");
        JScrollPane scroll = new JScrollPane(bottoni);
        // Both the scroll pane and its viewport are made non-opaque, so the background colour that
        // the superclass sets on the content shows through around the buttons.
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        contenuto.add(scroll, BorderLayout.CENTER);
    }

    @Override
    public void applicaTema() {
        // The superclass colours the tab; the inner list then reloads its button icons for the
        // current theme.
        super.applicaTema();
        bottoni.applicaTema();
    }

    /**
     * The process id is kept on the inner list, so this panel and the list report the same value.
     */
    @Override public void setPid(int processId) { bottoni.setPid(processId); }
    @Override public int getPid() { return bottoni.getPid(); }
    @Override public void setNome(String nome) { bottoni.setNome(nome); }
    @Override public String getNome() { return bottoni.getNome(); }
    /**
     * Hiding and showing act on the inner list only; the sliding panel and its tab stay visible.
     */
    @Override public void hidePanel() { bottoni.hidePanel(); }
    @Override public void showPanel() { bottoni.showPanel(); }
    /**
     * Adding, removing, enabling and freezing buttons all act on the inner list, keyed by button
     * code.
     */
    @Override public void buttonAdd(String code, String descri) { bottoni.buttonAdd(code, descri); }
    @Override public void buttonDel(String code) { bottoni.buttonDel(code); }
    @Override public void separatorAdd(String nome) { bottoni.separatorAdd(nome); }
    @Override public void separatorDel(String nome) { bottoni.separatorDel(nome); }
    @Override public void enablePanel(boolean selettivo) { bottoni.enablePanel(selettivo); }
    @Override public void disablePanel() { bottoni.disablePanel(); }
    @Override public void enableButton(String code) { bottoni.enableButton(code); }
    @Override public void disableButton(String code) { bottoni.disableButton(code); }
    @Override public void defreeze(int level) { bottoni.defreeze(level); }
    @Override public void freeze(int level) { bottoni.freeze(level); }
    @Override public void defreezeNotVisible(int level) { bottoni.defreezeNotVisible(level); }
    @Override public void freezeNotVisible(int level) { bottoni.freezeNotVisible(level); }
    @Override public void setHideFromClient(boolean status) { bottoni.setHideFromClient(status); }
    @Override public boolean esisteMascheraAssociata() { return bottoni.esisteMascheraAssociata(); }
    @Override public void addMascheraAssociata(Maschera m) { bottoni.addMascheraAssociata(m); }
    @Override public void delMascheraAssociata(Maschera m) { bottoni.delMascheraAssociata(m); }
    @Override public boolean isMascheraAssociata(Maschera m) { return bottoni.isMascheraAssociata(m); }
    /**
     * Empties the inner list for reuse; the sliding panel itself is kept.
     */
    @Override public void destroy() { bottoni.destroy(); }
    @Override public void setPanelText(String text) { bottoni.setPanelText(text); }
    @Override public void setButtonForegroundColor(String code, Color c) { bottoni.setButtonForegroundColor(code, c); }
    @Override public void setButtonBackgroundColor(String code, Color c) { bottoni.setButtonBackgroundColor(code, c); }
    @Override public void setButtonText(String code, String text) { bottoni.setButtonText(code, text); }
    @Override public void setButtonTooltip(String code, String tooltip) { bottoni.setButtonTooltip(code, tooltip); }
    @Override public void setButtonIcon(String code, int type) { bottoni.setButtonIcon(code, type); }
}
