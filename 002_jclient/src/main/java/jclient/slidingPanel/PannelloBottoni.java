/*
 * Keeps a vertical list of buttons and separators under a title label, which the server fills and
 * drives through ButtonPanelInterface; each button carries its code as its component name, and
 * later calls find it that way. Enabling combines three states: the whole panel being enabled, a
 * freeze level that disables the buttons until a matching defreeze, and a per-button
 * "EnabledButton" property. Visibility likewise combines the server's show and hide, the client's
 * own hide flag and a freeze that also hides. destroy clears buttons, separators and associated
 * Maschera objects so the instance can be filled again.
 */
package jclient.slidingPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import jclient.Constants;
import jclient.Maschera;
import jclient.SharedObjects;
import jclient.buttonPanel.ButtonPanelAction;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMouseListener;

/**
 * Elenco verticale di bottoni dentro un pannello scorrevole AJ6 (preferiti, ultimi visitati,
 * schedulatore): il server lo riempie come ogni pannello di bottoni e ogni bottone gli rimanda
 * "nome|codice". Essendo fisso nell'applet, destroy lo svuota per il prossimo uso.
 */
class PannelloBottoni extends JPanel implements ButtonPanelInterface {
    private static final long serialVersionUID = 1L;
    private final SharedObjects context;
    private final JLabel titolo;
    private final ArrayList<JButton> vettoreBottoni = new ArrayList<>(20);
    private final ArrayList<JSeparator> vettoreSeparatori = new ArrayList<>(10);
    private final ArrayList<Maschera> vettoreMaschere = new ArrayList<>(10);
    private String nome;
    private int pid;
    /**
     * Current freeze level; zero means not frozen, and while it is nonzero abilita leaves buttons
     * disabled.
     */
    private int freezed;
    /**
     * Level of a freeze that also hides the panel; while it is nonzero the setVisible override
     * passes false.
     */
    private int freezedNotVisible;
    private boolean enabledPanel = true;
    /**
     * Whether the server wants the list shown; the client's hiding is tracked separately, so
     * either can be undone without losing the other.
     */
    private boolean isShowed = true;
    private boolean isHideFromClient;

    PannelloBottoni(SharedObjects context, String nome, String testo) {
        this.context = context;
        this.nome = nome;
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        titolo = new JLabel(testo);
        titolo.setForeground(Constants.AJ6_COLORE_MENU_FOREGROUND);
        add(titolo);
    }

    /**
     * Linear search by component name that returns the first match or null, so with duplicate
     * codes later calls reach only the first button.
     */
    private JButton cerca(String code) {
        for (JButton b : vettoreBottoni) {
            if (b.getName().equals(code)) {
                return b;
            }
        }
        return null;
    }

    @Override
    public void setPid(int processId) {
        pid = processId;
    }

    @Override
    public int getPid() {
        return pid;
    }

    @Override
    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String getNome() {
        return nome;
    }

    @Override
    public void hidePanel() {
        isShowed = false;
        setVisible(false);
    }

    @Override
    public void showPanel() {
        isShowed = true;
        // Shows the list only if the client has not hidden it; the setVisible override also keeps
        // it hidden while a freeze that hides is active.
        setVisible(!isHideFromClient);
    }

    @Override
    public void setVisible(boolean status) {
        // Un congelamento "non visibile" tiene nascosto l'elenco fino al defreeze
        super.setVisible(status && freezedNotVisible == 0);
    }

    @Override
    public void buttonAdd(String code, String descri) {
        JButton b = new JButton(descri);
        b.setName(code);
        abilita(b);
        b.setHorizontalAlignment(SwingConstants.LEFT);
        // The very wide maximum lets BoxLayout stretch the button across the column while keeping
        // its preferred height.
        b.setMaximumSize(new Dimension(2000, b.getPreferredSize().height));
        b.addActionListener(new ButtonPanelAction(context, this, code));
        b.addMouseListener(new ButtonPanelMouseListener(context, this, code));
        vettoreBottoni.add(b);
        // Called after the button is in vettoreBottoni, because setButtonIcon finds it through
        // cerca; the call also stores the icon type that applicaTema reuses.
        setButtonIcon(code, Constants.ICON_NONE);
        add(b);
        revalidate();
    }

    @Override
    public void buttonDel(String code) {
        JButton b = cerca(code);
        if (b != null) {
            vettoreBottoni.remove(b);
            remove(b);
            revalidate();
            repaint();
        }
    }

    @Override
    public void separatorAdd(String nome) {
        JSeparator s = new JSeparator();
        s.setName(nome);
        vettoreSeparatori.add(s);
        add(s);
        revalidate();
    }

    @Override
    public void separatorDel(String nome) {
        // Iterates over a copy so matching separators can be removed from the list during the
        // loop; every separator with that name is removed.
        for (JSeparator s : new ArrayList<>(vettoreSeparatori)) {
            if (s.getName().equals(nome)) {
                vettoreSeparatori.remove(s);
                remove(s);
            }
        }
        revalidate();
        repaint();
    }

    @Override
    public void enablePanel(boolean selettivo) {
        enabledPanel = true;
        for (JButton b : vettoreBottoni) {
            // Selettivo: si riaccendono solo i bottoni non spenti uno per uno
            if (!selettivo || !"false".equals(b.getClientProperty("EnabledButton"))) {
                abilita(b);
            }
        }
    }

    @Override
    public void disablePanel() {
        enabledPanel = false;
        for (JButton b : vettoreBottoni) {
            b.setEnabled(false);
        }
    }

    private void abilita(JButton b) {
        b.putClientProperty("EnabledButton", "true");
        // The button is enabled only when no freeze is active and the whole panel is enabled;
        // otherwise it is marked enabled but stays off until defreeze or enablePanel.
        b.setEnabled(freezed == 0 && enabledPanel);
    }

    @Override
    public void enableButton(String code) {
        JButton b = cerca(code);
        if (b != null) {
            abilita(b);
        }
    }

    @Override
    public void disableButton(String code) {
        JButton b = cerca(code);
        if (b != null) {
            b.putClientProperty("EnabledButton", "false");
            b.setEnabled(false);
        }
    }

    @Override
    public void freeze(int level) {
        // Il primo livello di congelamento resta fino al defreeze
        if (freezed > 0) {
            return;
        }
        // Example: freeze(3) then freeze(5) leaves the level at 3, since the second call returns
        // early.
        freezed = level;
        for (JButton b : vettoreBottoni) {
            b.setEnabled(false);
        }
    }

    @Override
    public void defreeze(int level) {
        // A defreeze applies only when its level is not above the current one. After freeze(3),
        // defreeze(2) or defreeze(3) unfreezes and defreeze(5) is ignored; with no freeze active,
        // only level zero gets through.
        if (level > freezed) {
            return;
        }
        freezed = 0;
        freezedNotVisible = 0;
        if (isShowed) {
            setVisible(!isHideFromClient);
        }
        if (enabledPanel) {
            // Selective re-enable, so buttons turned off one by one stay off after the freeze
            // ends.
            enablePanel(true);
        }
    }

    @Override
    public void freezeNotVisible(int level) {
        if (freezed > 0) {
            return;
        }
        // Recorded so that later show requests are refused by the setVisible override until
        // defreeze resets it.
        freezedNotVisible = level;
        freeze(level);
        setVisible(false);
    }

    @Override
    public void defreezeNotVisible(int level) {
        defreeze(level);
    }

    @Override
    public void setHideFromClient(boolean status) {
        isHideFromClient = status;
        if (isShowed) {
            setVisible(!status);
        }
    }

    @Override
    public boolean esisteMascheraAssociata() {
        return !vettoreMaschere.isEmpty();
    }

    @Override
    public void addMascheraAssociata(Maschera m) {
        vettoreMaschere.add(m);
    }

    @Override
    public void delMascheraAssociata(Maschera m) {
        vettoreMaschere.remove(m);
    }

    @Override
    public boolean isMascheraAssociata(Maschera m) {
        return vettoreMaschere.contains(m);
    }

    @Override
    public void destroy() {
        // Only buttons and separators are removed; the title label stays, as do the name, the pid
        // and the shown and client-hidden flags.
        for (Component c : new ArrayList<Component>(vettoreBottoni)) {
            remove(c);
        }
        for (Component c : vettoreSeparatori) {
            remove(c);
        }
        vettoreBottoni.clear();
        vettoreSeparatori.clear();
        vettoreMaschere.clear();
        freezed = 0;
        freezedNotVisible = 0;
        enabledPanel = true;
        revalidate();
        repaint();
    }

    @Override
    public void setPanelText(String text) {
        titolo.setText(text);
    }

    @Override
    public void setButtonForegroundColor(String code, Color c) {
        JButton b = cerca(code);
        if (b != null) {
            b.setForeground(c);
        }
    }

    @Override
    public void setButtonBackgroundColor(String code, Color c) {
        JButton b = cerca(code);
        if (b != null) {
            b.setBackground(c);
        }
    }

    @Override
    public void setButtonText(String code, String text) {
        JButton b = cerca(code);
        if (b != null) {
            b.setText(text);
        }
    }

    @Override
    public void setButtonTooltip(String code, String tooltip) {
        JButton b = cerca(code);
        if (b != null) {
            // Blank or whitespace-only text removes the tooltip; the argument must not be null,
            // because trim is called on it.
            b.setToolTipText(tooltip.trim().length() > 0 ? tooltip : null);
        }
    }

    @Override
    public void setButtonIcon(String code, int type) {
        JButton b = cerca(code);
        Image img = context.getSessione().getButtonImageIcon(type);
        if (b != null) {
            // Il tipo resta sul bottone perche' applicaTema ricarichi l'icona del tema corrente
            b.putClientProperty("IconType", type);
            // A null image from the session clears the icon.
            b.setIcon(img == null ? null : new ImageIcon(img));
        }
    }

    @Override
    public void applicaTema() {
        for (JButton b : vettoreBottoni) {
            Integer type = (Integer) b.getClientProperty("IconType");
            if (type != null) {
                setButtonIcon(b.getName(), type);
            }
        }
    }
}
