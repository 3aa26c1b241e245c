/*
 * A Swing menu serves as a button panel, with each menu item identified by its component name, the
 * button code. Whether an item is enabled depends on three things: the panel flag enabledPanel,
 * the freeze level freezed, and a per-item "EnabledButton" client property. That property records
 * the state the item should have, so the item can be restored after a freeze or a panel disable.
 * Visibility likewise combines isShowed, isHideFromClient and freezedNotVisible, and the
 * setVisible override applies the last of these. The constructor registers the menu with the
 * client applet, and destroy unregisters it.
 */
package jclient.buttonPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import jclient.Constants;
import jclient.Maschera;
import jclient.SharedObjects;

public class ButtonPanelMenu extends JMenu implements ButtonPanelInterface {
  private String name;
  private SharedObjects context;
  private ArrayList<JMenuItem> vettoreBottoni;
  private ArrayList<JSeparator> vettoreSeparatori;
  private int pid = 0;
  private boolean isHideFromClient = false;
  private ArrayList<Maschera> vettoreMaschere;
  /**
   * Freeze level; 0 means not frozen, and while it is positive items cannot be re-enabled.
   */
  private int freezed;
  private boolean enabledPanel;
  private boolean isShowed;
  /**
   * While this is positive, the menu stays hidden whatever visibility is requested.
   */
  private int freezedNotVisible;
  private static final long serialVersionUID = 1L;

  /**
   * Crea un pannello menu.
   * 
   * @param context contesto
   * @param name nome tecnico del pannello
   * @param titolo titolo del pannello
   * @param pid process ID del pannello
   */
  public ButtonPanelMenu(SharedObjects context, String name, String titolo, int pid) {
    super(titolo);
    this.context = context;
    this.name = name;
    vettoreBottoni = new ArrayList<>(20);
    vettoreSeparatori = new ArrayList<>(10);
    vettoreMaschere = new ArrayList<>(20);
    this.pid = pid;
    freezed = 0;
    freezedNotVisible = 0;
    enabledPanel = true;
    isShowed = true;
    
    Font f = getFont();
    // Scales the inherited font size by the menu zoom factor and truncates the result, so 12 with
    // factor 1.25 gives 15.
    f = new Font(f.getName(), f.getStyle(), (int) (f.getSize() * context.getClientParameter().getMenuZoomFactor()));
    setFont(f);
    
    context.getClientApplet().addNewMenu(this);
  }

  @Override
  public void setPid(int processId) {
    pid = processId;
  }
  
  @Override
  public void setNome(String nome) {
    name = nome;
  }
  
  @Override
  public void hidePanel() {
    isShowed = false;
    setVisible(false);
  }
  
  @Override
  public void showPanel() {
    isShowed = true;
    // isShowed is updated even when the client hides the menu, so a later setHideFromClient(false)
    // knows to show it.
    if (isHideFromClient) return;
    setVisible(true);
  }

  @Override
  public void buttonAdd(String code, String descri) {
    JMenuItem jMenuItem = new JMenuItem(descri);
    // Marks the item as meant to be enabled, which enablePanel(true) relies on when it restores
    // items.
    jMenuItem.putClientProperty("EnabledButton", "true");
    jMenuItem.setName(code);
    jMenuItem.addActionListener(new ButtonPanelAction(context, this, code));
    jMenuItem.addMouseListener(new ButtonPanelMouseListener(context, this, code));
    vettoreBottoni.add(jMenuItem);
    // Must follow the add to vettoreBottoni, because setButtonIcon finds the item there by code;
    // it also records the IconType that applicaTema reuses.
    setButtonIcon(code, Constants.ICON_NONE);
    
    Font f = jMenuItem.getFont();
    f = new Font(f.getName(), f.getStyle(), (int) (f.getSize() * context.getClientParameter().getMenuZoomFactor()));
    jMenuItem.setFont(f);
    
    add(jMenuItem);
  }

  @Override
  public void buttonDel(String code) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem button = vettoreBottoni.get(i);
      if (button.getName().equals(code)) {
        vettoreBottoni.remove(i);
        remove(button);
      }
    }
  }

  @Override
  public void separatorAdd(String nome) {
    JSeparator jSeparator = new JSeparator();
    jSeparator.setName(nome);
    vettoreSeparatori.add(jSeparator);
    add(jSeparator);
  }

  @Override
  public void separatorDel(String nome) {
    for (int i = 0; i < vettoreSeparatori.size(); i++) {
      JSeparator jSeparator = vettoreSeparatori.get(i);
      if (jSeparator.getName().equals(nome)) {
        vettoreSeparatori.remove(i);
        remove(jSeparator);
      }
    }
  }  
	
	@Override
	public void enablePanel(boolean selective) {
    enabledPanel = true;
    // The menu itself is enabled only when not frozen; enableButton applies the same rule to each
    // item.
    if (freezed == 0) setEnabled(true);
		for (int i = 0; i < vettoreBottoni.size(); i++) {
			JMenuItem b = vettoreBottoni.get(i);
      // A non-selective call marks every item as enabled, while a selective call restores only
      // items whose property is "true" or unset.
      if (!selective) enableButton(b);
      else {
        Object val = b.getClientProperty("EnabledButton");
        if (val == null || val.equals("true")) enableButton(b);
      }
    }
	}
	
	@Override
	public void disablePanel() {
    enabledPanel = false;
    // The items' "EnabledButton" properties are left alone, so a later enablePanel(true) brings
    // back each item's own state.
    setEnabled(false);
		for (int i = 0; i < vettoreBottoni.size(); i++) {
			JMenuItem b = vettoreBottoni.get(i);
      b.setEnabled(false);
    }
	}
	
	@Override
	public void setPanelText(String text) {
		
	}
  
  @Override
  public void enableButton(String code) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) enableButton(b);
    }
  }
  
  private void enableButton(JMenuItem b) {
    b.putClientProperty("EnabledButton", "true");
    // The intent is always recorded, but the item is enabled only if the panel is neither frozen
    // nor disabled; for example, with freezed 2 it stays disabled until defreeze.
    if (freezed == 0 && enabledPanel) b.setEnabled(true);
  }
	
  @Override
  public void disableButton(String code) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) disableButton(b);
    }    
  }
  
  private void disableButton(JMenuItem b) {
    b.putClientProperty("EnabledButton", "false");
    // Disabling takes effect at once, whatever the freeze or panel state.
    b.setEnabled(false);
  }
	
	@Override
	public void defreeze(int level) {
    // Only a level at or below the freeze level lifts the freeze; a higher level leaves it in
    // place.
    if (level > freezed) return;
    // Clears both kinds of freeze, so the setVisible override no longer forces the menu hidden.
    freezed = 0;
    freezedNotVisible = 0;
    if (isShowed && !isHideFromClient) {
      Maschera masInput = context.getSessione().getMascheraInInput();
      // The menu reappears only if it has no associated masks, or if the mask currently in input
      // is one of them.
      if (!esisteMascheraAssociata() || isMascheraAssociata(masInput)) setVisible(true);
    }
    if (!enabledPanel) return;
    // Selective re-enable, so items that were disabled individually stay disabled.
    enablePanel(true);
	}
  
  @Override
	public void defreezeNotVisible(int level) {
    // Visible and not-visible freezes share the same level, so lifting one works the same way as
    // lifting the other.
    defreeze(level);
 	}
	
	@Override
	public void freeze(int level) {
		// While frozen, further freezes are ignored; after freeze(3), defreeze(4) does nothing,
		// but defreeze(3) or defreeze(1) lifts the freeze.
		if (this.freezed > 0) return;
    freezed = level;
		setEnabled(false);
		for (int i = 0; i < vettoreBottoni.size(); i++) {
			JMenuItem b = vettoreBottoni.get(i);
			b.setEnabled(false);
		}
	}
  
  @Override
  public void freezeNotVisible(int level) {
    // Only hides the menu and sets the level; items are not disabled, though freezed still blocks
    // re-enabling them.
    if (this.freezed > 0) return;
		setVisible(false);
    freezedNotVisible = level;
    freezed = level;
  }
  
  @Override
  public int getPid() {
    return pid;
  }

  @Override
  public void setHideFromClient(boolean status) {
    // Repeating the current status does nothing; if hidePanel is in effect, only the flag changes.
    if (isHideFromClient == status) return;
    isHideFromClient = status;
    if (!isShowed) return;
    setVisible(!status);
  }
  
  @Override
  public boolean esisteMascheraAssociata() {
    if (vettoreMaschere.size() > 0) return true;
    else return false;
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
  public String getNome() {
    return name;
  }
  
  @Override
  public void destroy() {
    context.getClientApplet().delNewMenu(this);
  }
  
  @Override
  public boolean isMascheraAssociata(Maschera m) {
    for (int i = 0; i < vettoreMaschere.size(); i++) if (vettoreMaschere.get(i).equals(m)) return true;
    return false;
  }
  
  @Override
  public void setButtonForegroundColor(String code, Color c) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) b.setForeground(c);
    }    
  }
  
  @Override
  public void setButtonBackgroundColor(String code, Color c) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem button = vettoreBottoni.get(i);
      if (button.getName().equals(code)) button.setBackground(c);
    }    
  }
  
  @Override
  public void setButtonText(String code, String text) {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) b.setText(text);
    }    
  }
  
  @Override
  public void setButtonTooltip(String code, String tip) {
    String str = null;
    // An empty or all-blank tip becomes null, which removes the tooltip.
    if (tip.trim().length() > 0) str = tip;
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) b.setToolTipText(str);
    }    
  }
    
  @Override
  public void setButtonIcon(String code, int type) {
    // The image is fetched once per call and shared by every item with a matching code.
    Image img = context.getSessione().getButtonImageIcon(type);
    ImageIcon imageIcon = new ImageIcon(img);

    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      if (b.getName().equals(code)) {
        b.putClientProperty("IconType", type);
        b.setIcon(imageIcon);
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setHorizontalTextPosition(SwingConstants.TRAILING);
      }
    }
  }
  
  @Override
  public void applicaTema() {
    for (int i = 0; i < vettoreBottoni.size(); i++) {
      JMenuItem b = vettoreBottoni.get(i);
      // Items never given an icon have no IconType and are skipped; the others fetch their image
      // again, for instance after a theme change.
      Integer val = (Integer) b.getClientProperty("IconType");
      if (val != null) setButtonIcon(b.getName(), val);
    }    
  }
  
  @Override
  public void setVisible(boolean status) {
    // Any request to show the menu, including those from showPanel, setHideFromClient or defreeze,
    // becomes a hide while a not-visible freeze is active.
    if (freezedNotVisible > 0) status = false;
    super.setVisible(status);
  }
}
