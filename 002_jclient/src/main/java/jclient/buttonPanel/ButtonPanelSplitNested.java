/*
 * A collapsible group of buttons nested inside a parent ButtonPanelSplit. The first button added
 * goes into pannelloTop and is the control button. Later buttons and all separators go into
 * pannelloDown, which changeCollapseStatus shows and hides. Buttons are looked up by their
 * component name, which is their code. The freeze level, the enabledPanel flag and each button's
 * "EnabledButton" client property together decide whether a button can be enabled. The overridden
 * setVisible keeps the panel hidden while it is frozen-not-visible or hidden from the client.
 */
package jclient.buttonPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import jclient.Constants;
import jclient.JButtonHtml;
import jclient.Look;
import jclient.Maschera;
import jclient.SharedObjects;
import jclient.SplittablePanel;
import jclient.temi.Tema;

public class ButtonPanelSplitNested extends JPanel implements ButtonPanelInterface
{
  private String name;
  private String titolo;
  private boolean startOpen = false;
  private boolean closeClick = true;
  private ArrayList <JButtonHtml> vettoreBottoni;
  private ArrayList <JSeparator> vettoreSeparatori;
  private int pid = 0;
  private boolean isHideFromClient = false;
  private ArrayList<Maschera> vettoreMaschere;
  /**
   * Freeze level, where 0 means not frozen; while it is non-zero, enableButton enables nothing and
   * paintComponent uses the grey colour.
   */
  private int freezed;
  /**
   * Becomes false only through disablePanel(true); while it is false, enablePanel calls that do
   * not come from the program are ignored.
   */
  private boolean enabledPanel;
  private Font titleFont;
  /**
   * Records that the panel was asked to be shown, even while it is hidden, so defreeze and
   * setHideFromClient can restore it later.
   */
  private boolean isShowed;
  /**
   * Non-zero forces setVisible to hide the panel until defreeze resets it to 0.
   */
  private int freezedNotVisible;
  private SplittablePanel splittablePanel;
  private Color coloreAbilitato;
  private Color coloreDisabilitato;
  private SharedObjects context;
  /**
   * Holds only the control button; pannelloDown holds the other buttons and the separators, and is
   * the part that collapses.
   */
  private JPanel pannelloTop = null;
  private JPanel pannelloDown = null;
	private static final Color COLORE_DISABILITATO = new Color(0xbe,0xbe,0xbe);
	private static final long serialVersionUID = 1L;
  private boolean sendClickToServer = false;
  /**
   * Stays null if the parent lookup fails; defreeze checks for that before reading the parent's
   * enabled state.
   */
  private ButtonPanelSplit padre;
  
  public ButtonPanelSplitNested( SharedObjects context , String name, String titolo, boolean startOpen, boolean closeClick, String nomePadre, int pid)
  {
    this.name = name;
    this.titolo = titolo;
    this.startOpen = startOpen;
    this.closeClick = closeClick;
    vettoreBottoni = new ArrayList<JButtonHtml>(20);
    vettoreSeparatori = new ArrayList<JSeparator>(10);
    vettoreMaschere = new ArrayList<Maschera>(10);
    this.pid = pid;
    this.context = context;
    freezed = 0;
    enabledPanel = true;
    isShowed = false;
    freezedNotVisible = 0;
    this.splittablePanel = context.getSplittablePanel();

    coloreAbilitato = Color.GRAY;
    coloreDisabilitato = Color.LIGHT_GRAY;
    JLabel titoloLabel = new JLabel(titolo);
    Font f = titoloLabel.getFont();
    titleFont = new Font(f.getName(),Font.BOLD,f.getSize()+3);
    
    // Goes through the overridden setVisible, so the panel starts hidden until showPanel is
    // called.
    this.setVisible(false);
    setTitle(coloreAbilitato);
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); 
    this.setFocusable(false);

    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder());
    
    pannelloTop = new JPanel();
    pannelloTop.setLayout(new BoxLayout(pannelloTop,BoxLayout.PAGE_AXIS));
    pannelloTop.setBorder(BorderFactory.createEmptyBorder());
    pannelloTop.setOpaque(false);

    pannelloDown = new JPanel();
    pannelloDown.setLayout(new BoxLayout(pannelloDown,BoxLayout.PAGE_AXIS));
    pannelloDown.setBorder(BorderFactory.createEmptyBorder());
    pannelloDown.setOpaque(false);
    
    this.add(pannelloTop);
    this.add(pannelloDown);
    
    // The parent is looked up by pid and name in the session; if it is missing the dialog is
    // shown and the panel is not registered with any parent.
    padre = (ButtonPanelSplit)context.getSessione().getButtonPanel(pid,nomePadre);
    if (padre == null)
    {
      JOptionPane.showMessageDialog(this,"Impossibile trovare il pannello " + nomePadre + ".","Errore",JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      padre.addNestedPanel(this);
    }
    
    
    // pannelloDown starts visible, so one toggle collapses it; no button exists yet, so no control
    // button is updated.
    if (startOpen == false)
    {
      changeCollapseStatus();
    }
  }

  public boolean isInviaClickAlServer()
  {
    return sendClickToServer;
  }

  public void setInviaClickAlServer(boolean s)
  {
    this.sendClickToServer = s;
  }
  
  public boolean isCloseClick()
  {
    return closeClick;
  }


  /**
   * Returns the first button in the list, which is the one placed in pannelloTop, or null when the
   * list is empty.
   */
  public JButtonHtml getControlButton()
  {
    if ((vettoreBottoni == null) || (vettoreBottoni.size() == 0))
    {
      return null;
    }
    return vettoreBottoni.get(0);
  }


  /**
   * Flips pannelloDown's visibility and passes the new state to the control button, so its open
   * indicator matches.
   */
  public void changeCollapseStatus()
  {
    pannelloDown.setVisible( ! pannelloDown.isVisible());
    JButtonHtml controlButton = getControlButton();
    if (controlButton != null)
    {
      controlButton.setNestedPanelOpen(pannelloDown.isVisible());
    }
  }


  public boolean isCollapsed()
  {
    return !pannelloDown.isVisible();
  }

  public void setPid(int pid)
  {
    this.pid = pid;
  }

  public void setNome(String nome)
  {
    name = nome;
  }

  /**
   * The second if/else always sets the title colour last, so the result depends only on
   * enabledPanel.
   */
  private void setTitle()
  {
    if (freezed == 0)
    {
        setTitle(coloreAbilitato);
    }

    if (enabledPanel == false)
    {
      setTitle(coloreDisabilitato);
    }
    else
    {
        setTitle(coloreAbilitato);
    }
  }

  private void setTitle(Color color)
  {
  }

  public void hidePanel()
  {
    isShowed = false;
    this.setVisible(false);
  }

  /**
   * isShowed is set before the hidden check, so a later setHideFromClient(false) can still make
   * the panel visible.
   */
  public void showPanel()
  {
    isShowed = true;
    if (isHideFromClient == true)
    {
      return;
    }

    this.setVisible(true);
  }

  /**
   * Wraps the new button in a named row panel with struts and adds it to the top or lower panel.
   * It then widens the split divider if the panel no longer fits.
   */
  public void buttonAdd(String code, String descri)
  {
    JButtonHtml button = null;

    // the first button is the control button that opens and closes the nested panel
    if (vettoreBottoni.size() == 0)
    {
      button = new JButtonHtml(context,descri,JButtonHtml.FIRST_CLOSABLE_LATERAL);
      button.setNestedPanelOpen(pannelloDown.isVisible());
    }
    else
    {
      button = new JButtonHtml(context,descri,JButtonHtml.CLOSABLE_LATERAL);
    }
    button.applicaTema();
    button.setFocusable(false);
    button.putClientProperty("EnabledButton","true");
    // EnabledButton "true" records the program-set state, so a later selective enable can turn the
    // button on even if it starts disabled because of a freeze.
    button.setEnabled((freezed == 0) && (enabledPanel == true));

    Dimension d;


    // The name is the code, which every by-code method, and componentDelete through the suffixed
    // names, uses for lookup.
    button.setName(code);

    ButtonPanelAction bpa = new ButtonPanelAction(context,this,code);
    button.addActionListener(bpa);


    button.addMouseListener(new ButtonPanelMouseListener(context,this,code));


    // Shares bpa with the action listener, so the action can read where the button was pressed.
    button.addMouseListener(new MyMouseAdapter(bpa));


    vettoreBottoni.add(button);

    // The icon is set before the sizes are measured, so the preferred height includes it.
    setButtonIcon(code,Constants.ICON_NONE);


    d = button.getPreferredSize();
    // A width of 2000 lets BoxLayout stretch the button horizontally while keeping its natural
    // height.
    button.setMaximumSize(new Dimension(2000,(int) d.getHeight()));

    
    // The struts and wrapper are named code+"0", code+"1" and code+"panel", so componentDelete can
    // find and remove them by code.
    Component c0 = Box.createVerticalStrut(2);
    c0.setName(code+"0");
    Component c1 = Box.createVerticalStrut(2);
    c1.setName(code+"1");

    JPanel panelButton = new JPanel();
    panelButton.setName(code+"panel");
    
    panelButton.setLayout( new BoxLayout(panelButton, BoxLayout.LINE_AXIS));
    panelButton.add(Box.createHorizontalStrut(2));
    panelButton.add(button);
    panelButton.add(Box.createHorizontalStrut(2));

    Dimension di = panelButton.getPreferredSize();
    panelButton.setMaximumSize(new Dimension(2000,(int) di.getHeight()));
    panelButton.setPreferredSize(new Dimension((int)(di.getWidth()+20),(int) di.getHeight()));
    panelButton.setOpaque(false);

    // A size of 1 means this is the first button, so it becomes the control row at the top.
    if (vettoreBottoni.size() == 1)
    {
      pannelloTop.add(c0);
      pannelloTop.add(panelButton);
      pannelloTop.add(c1);
    }
    else
    {
      pannelloDown.add(c0);
      pannelloDown.add(panelButton);
      pannelloDown.add(c1);
      pannelloDown.invalidate();
    }


    // Width currently given to this side of the split. For a left split it is the divider
    // location; otherwise it is the applet width minus that location, for example 1000 - 700 =
    // 300.
    int actualSplitSize = 0;
    if (splittablePanel.isLeftSplit())
    {
      actualSplitSize = splittablePanel.getDividerLocation();
    }
    else
    {
      Rectangle r = context.getClientApplet().getBounds();
      actualSplitSize =  r.width - splittablePanel.getDividerLocation();
    }

    // The width needed is the largest of this panel's preferred width and each subpanel's
    // preferred width plus 8.
    int panelSize = getPreferredSize().width;
    int panelTopSize = pannelloTop.getPreferredSize().width + 8;
    int panelDownSize = pannelloDown.getPreferredSize().width + 8;
    if (panelSize < panelTopSize) 
      panelSize = panelTopSize;
    if (panelSize < panelDownSize)
      panelSize = panelDownSize;
      
    // Unless the split is always on, the divider moves only when the panel is wider than its side.
    // Example: panelSize 320 with a right split in a 1000-wide applet puts the divider at 1000 -
    // 335 = 665; with a left split it goes to 325.
    if (context.getClientParameter().isSplitAlwaysOn() == false)
    {
      if (panelSize > actualSplitSize)
      {
        int w = 0;
        if (splittablePanel.isLeftSplit())
        {
          w = panelSize + 5;
        }
        else
        {
          Rectangle r = context.getClientApplet().getBounds();
          w = r.width - (panelSize + 15);
        }
        splittablePanel.setDividerLocation(w);
      }
    }

  }

  /**
   * Removes every listed button named code, then strips its wrapper and struts from the component
   * tree; the panel is revalidated only if something was removed.
   */
  public void buttonDel(String code)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton button = vettoreBottoni.get(i);
      String nome = button.getName();
      if ( nome.equals(code) )
      {
        vettoreBottoni.remove(i);

        if (componentDelete(this,code) == true)
        {
          revalidate();
          repaint();
        }
      }
    }
  }

  /**
   * Walks the tree depth-first and removes direct children named target+"panel", "0" or "1"; the
   * button goes with its wrapper. It iterates over a snapshot array, so removals do not shift the
   * loop. Returns true if anything was removed at any depth.
   */
  private boolean componentDelete(Container cont, String target)
  {
    boolean ret = false;
    Component [] vett = cont.getComponents();
    for(int j=0;j<vett.length;j++)
    {
      Component c = vett[j];

      if (c instanceof Container)
      {
        if (componentDelete((Container)c,target) == true)
        {
          ret = true;
        }
      }

      String n = c.getName();
      if ((n != null) && n.equals(target+"panel"))
      {
        cont.remove(c);
        ret = true;
      }
      if ((n != null) && n.equals(target+"0"))
      {
        cont.remove(c);
        ret = true;
      }
      if ((n != null) && n.equals(target+"1"))
      {
        cont.remove(c);
        ret = true;
      }
    }

    return ret;
  }

  /**
   * Separators always go into pannelloDown, indented by a 40-pixel strut, inside a wrapper named
   * nome+"spanel" for separatorDel.
   */
  public void separatorAdd(String nome)
  {
    JSeparator jSeparator = new JSeparator();
    

    jSeparator.setName(nome);

    vettoreSeparatori.add(jSeparator);

    Dimension d;


    d = jSeparator.getPreferredSize();
    jSeparator.setMaximumSize(new Dimension(2000,(int) d.getHeight()));

    
    JPanel panelSep = new JPanel();
    panelSep.setName(nome+"spanel");
    
    panelSep.setLayout( new BoxLayout(panelSep, BoxLayout.LINE_AXIS));
    panelSep.add(Box.createHorizontalStrut(40));
    panelSep.add(jSeparator);
    panelSep.add(Box.createHorizontalStrut(2));

    Dimension di = panelSep.getPreferredSize();
    panelSep.setMaximumSize(new Dimension(2000,(int) di.getHeight()));
    panelSep.setPreferredSize(new Dimension((int)(di.getWidth()+20),(int) di.getHeight()));
    panelSep.setOpaque(false);

    pannelloDown.add(panelSep);
    pannelloDown.invalidate();
  }

  /**
   * Only pannelloDown's direct children are searched, which matches where separatorAdd puts the
   * wrapper.
   */
  public void separatorDel(String nome)
  {
    for(int i=0;i<vettoreSeparatori.size();i++)
    {
      JSeparator jSeparator = vettoreSeparatori.get(i);
      String nomeSep = jSeparator.getName();
      if ( nomeSep.equals(nome) )
      {
        vettoreSeparatori.remove(i);

        Component [] vett = pannelloDown.getComponents();
        for(int j=0;j<vett.length;j++)
        {
          Component c = vett[j];
          String n = c.getName();
          if ((n != null) && n.equals(nome+"spanel"))
          {
            pannelloDown.remove(c);
          }
        }

        revalidate();
        repaint();
      }
    }
  }

  public void enablePanel(boolean selective)
  {
    enablePanel(selective,true);
  }

  /**
   * A call that is not from the program cannot override a program disable. Selective mode forces
   * fromProgram to false, so the flags are kept and only buttons flagged "true" are enabled. A
   * non-selective program call sets every flag to true.
   */
  public void enablePanel(boolean selective,boolean fromProgram)
  {
    if ( (enabledPanel == false) && (fromProgram==false) )
    {
      return;
    }

    enabledPanel = true;
    if (freezed == 0)
    {
        setTitle(coloreAbilitato);
    }

    if (selective == true)
    {
      fromProgram = false;
    }

    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      enableButton(b,selective,fromProgram);
    }
  }

  public void disablePanel()
  {
    disablePanel(true);
  }

  /**
   * Buttons are disabled without touching their EnabledButton flag, so a later selective enable
   * brings back each button's earlier state.
   */
  public void disablePanel(boolean fromProgram)
  {
    if (fromProgram == true)
    {
      enabledPanel = false;
    }

    setTitle(coloreDisabilitato);

    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      disableButton(b,false);
    }
  }

  public void enableButton(String code)
  {
    enableButton(code,false,true);
  }

  public void enableButton(String code,boolean selective,boolean fromProgram)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        enableButton(b,selective,fromProgram);
        return;
      }
    }
  }

  /**
   * A program call first sets the flag to "true". The button is then enabled only when not frozen,
   * and only if it is flagged or the call is not selective; this method never disables a button.
   */
  private void enableButton(JButton b,boolean selective,boolean fromProgram)
  {
    if (fromProgram == true)
    {
      b.putClientProperty("EnabledButton","true");
    }

    Object s = b.getClientProperty ("EnabledButton");

    boolean enabled = false;
    if ((s != null) && (s.equals("true")))
    {
      enabled = true;
    }

    if (freezed == 0)
    {
      if ((enabled) || (selective == false))
      {
        b.setEnabled(true);
      }
    }
  }

  public void disableButton(String code)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        disableButton(b,true);
        return;
      }
    }
  }

  /**
   * The flag is set to "false" only for program calls; freeze and disablePanel pass false so the
   * remembered state survives.
   */
  private void disableButton(JButton b,boolean fromProgram)
  {
    if (fromProgram == true)
    {
      b.putClientProperty("EnabledButton","false");
    }

    b.setEnabled(false);
  }

  /**
   * Ignored when level is above the current freeze, for example freezed 2 with defreeze(3).
   * Otherwise it clears both freeze levels. While the parent is disabled, visibility and buttons
   * are left untouched. A shown panel with associated masks becomes visible again only if the
   * input mask is one of them. It ends with a selective enable that restores the flagged buttons.
   */
  public void defreeze(int level)
  {
    if (level > freezed)
    {
      return;
    }
    freezed = 0;
    freezedNotVisible = 0;

    if ((padre != null) && (padre.isEnabledPanel() == false))
      return;

    if ((isShowed == true) && (isHideFromClient == false))
    {
      Maschera masInput = context.getSessione().getMascheraInInput();
      if (esisteMascheraAssociata() == false)
      {
        this.setVisible(true);
      }
      else
      {
        if (isMascheraAssociata(masInput))
        {
          this.setVisible(true);
        }
      }
    }

    enablePanel(true,false);

  }

  public void defreezeNotVisible(int level)
  {
    defreeze(level);
  }

  /**
   * Only the first freeze takes effect; further freezes are ignored until defreeze, and buttons
   * are disabled with their flags kept.
   */
  public void freeze(int level)
  {
    if (freezed > 0)
    {
      return;
    }

    freezed = level;
    setTitle(coloreDisabilitato);

    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      disableButton(b,false);
    }

  }

  /**
   * Once freezedNotVisible is set, the setVisible override keeps the panel hidden through later
   * show calls until defreeze.
   */
  public void freezeNotVisible(int level)
  {
    if (freezed > 0)
    {
      return;
    }

    this.setVisible(false);
    freezedNotVisible = level;
    freezed = level;
  }



  public int getPid()
  {
      return pid;
  }
  /**
   * Visibility changes only if the panel was shown; un-hiding still stays hidden while
   * freezedNotVisible is non-zero.
   */
  public void setHideFromClient(boolean status)
  {
    if (isHideFromClient == status)
    {
      return;
    }

    isHideFromClient = status;
    if (isShowed == false)
      return;

    this.setVisible(!status);
  }


  public boolean esisteMascheraAssociata()
  {
    if (vettoreMaschere.size()>0)
      return true;
    else
      return false;
  }


  public void addMascheraAssociata(Maschera m)
  {
    vettoreMaschere.add(m);
  }

  public void delMascheraAssociata(Maschera m)
  {
    vettoreMaschere.remove(m);
  }

  public String getNome()
  {
    return this.name;
  }

  /**
   * Sends a synthetic mouse-exit to the shared ToolTipManager, so a tooltip showing for this panel
   * is dismissed.
   */
  public void destroy()
  {
    
    ToolTipManager.sharedInstance().mouseExited(new MouseEvent(this,0, 0,0, 0, 0,0, true));
  }


  /**
   * Matches with equals, not identity.
   */
  public boolean isMascheraAssociata(Maschera m)
  {
    Maschera mas;
    for(int i=0;i<vettoreMaschere.size();i++)
    {
      mas = vettoreMaschere.get(i);
      if ( mas.equals(m))
      {
        return true;
      }
    }

    return false;
  }

  public void setButtonForegroundColor(String code,Color c)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButtonHtml b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        b.setForegroundColor(c);
      }
    }
  }

  public void setButtonText(String code,String text)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        // When Look.AJ6 is set, text equal to the current text is not assigned again.
        if(Look.AJ6 && b.getText().equals(text))
          return;
        b.setText(text);
        return;
      }
    }
  }

  /**
   * A blank or whitespace-only tip becomes null, which removes the tooltip from matching buttons.
   */
  public void setButtonTooltip(String code,String tip)
  {
    String str = null;
    if (tip.trim().length() > 0)
    {
      str = tip;
    }

    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        b.setToolTipText(str);
      }
    }
  }





  /**
   * Widens the default preferred width to the widest descendant plus 30 when the default is
   * narrower. Example: 150 against a widest child of 200 gives 230.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();

    int maxW = 0;
    for(Component comp:getComponents())
    {
      if (maxW < comp.getPreferredSize().width)
        maxW = comp.getPreferredSize().width;
    }
    
    
    maxW = getPreferredSizeAllChilds(getComponents());

    if (d.width<maxW )
    {
      d.width = maxW + 30;
    }

    return d;
  }

  /**
   * Recursive maximum of the preferred widths over the whole subtree; returns 0 for null or empty
   * input.
   */
  private int getPreferredSizeAllChilds(Component [] c)
  {
    int max = 0;
    if (c == null)
      return max;
    for(Component comp:c)
    {
      if (max<comp.getPreferredSize().width)
        max = comp.getPreferredSize().width;
      if (comp instanceof Container)
      {
        Container comp2 = (Container)comp;
        int maxFigli = getPreferredSizeAllChilds(comp2.getComponents());
        if (max<maxFigli)
          max = maxFigli;
      }
    }

    return max;
  }
  
  
  
  
  /**
   * Stores the icon type in "IconType" so applicaTema can reload it. The preferred size is saved
   * before setIcon and restored, so changing the icon does not resize the button.
   */
  public void setButtonIcon(String code,int type)
  {
    Image img = context.getSessione().getButtonImageIcon(type);
    ImageIcon imageIcon = new ImageIcon(img);

    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButton b = vettoreBottoni.get(i);
      if (b.getName().equals(code))
      {
        Dimension dim = b.getPreferredSize();
        b.putClientProperty("IconType",type);
        b.setIcon(imageIcon);
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setHorizontalTextPosition(SwingConstants.TRAILING);
        b.setPreferredSize(dim);
      }
    }
  }


  /**
   * After the theme is reapplied, each button's icon is reloaded from the session using its stored
   * type.
   */
  public void applicaTema()
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButtonHtml b = vettoreBottoni.get(i);
      b.applicaTema();
      Integer val = (Integer)b.getClientProperty("IconType");
      if (val != null)
      {
        setButtonIcon(b.getName(),val.intValue());
      }
    }

    }
  
    
  /**
   * Freeze-not-visible and hidden-from-client always win over the requested state.
   */
  public void setVisible(boolean status)
  {
    if (freezedNotVisible > 0)
    {
      status = false;
    }
    
    if (isHideFromClient == true)
    {
      status = false;
    }
     
    
    super.setVisible(status);
  }


  public void setPanelText(String text)
  {
    titolo = text;
    setTitle();
  }

  public void setButtonBackgroundColor(String code, Color c)
  {
    for(int i=0;i<vettoreBottoni.size();i++)
    {
      JButtonHtml button = vettoreBottoni.get(i);
      if (button.getName().equals(code))
      {
        button.setBackground(c);
      }
    }
  }  

  
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    Tema tema = context.getClientParameter().getTemaCorrente();
    Color colore = tema.getColoreSfondoJButtonHTML();
    
    
    // Frozen panels draw the line in fixed grey; otherwise it uses the current theme's button
    // background colour.
    if (freezed>0)
    {
      g.setColor(COLORE_DISABILITATO);
    }
    else
    {
      g.setColor(colore);
    }

    Rectangle r = g.getClipBounds();


    int offsetX = r.x;
    int offsetY = r.y;


    // Shifts the clip rectangle to the origin and grows it by the old offset; for example, a clip
    // of (5,10,100,200) becomes (0,0,105,210).
    r = new Rectangle(r.x - offsetX,r.y - offsetY,r.width + offsetX,r.height + offsetY);


    // two-pixel vertical guide line to the left of the nested buttons
    g.drawLine(r.x + 9, r.y + 5, r.x + 9, r.height - 8);
    g.drawLine(r.x + 10, r.y + 5, r.x + 10, r.height - 8);


  } 

}
