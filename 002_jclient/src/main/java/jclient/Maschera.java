/*
 * Maschera keeps the server's elements (fixed texts, input fields, buttons, images and button
 * panels) as children of a panel with no layout manager, each placed by grid cell. The constructor
 * sorts the window into a kind from its position and size on the session grid: function-key mask,
 * full-screen program, or an AJ6 menu window on the left, centre or right. That kind then decides
 * its border, background, fonts and highlight colours. The geometry methods turn cells into
 * pixels, and setBounds moves every child again whenever the panel's bounds change. evidenziaRiga
 * and eseguiGetChar set the state that paintComponent and paint draw from, and toCharMatrix turns
 * the children back into a grid of characters.
 */
package jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.temi.Tema;

/**
 * Maschera (finestra) disegnata dal server: una griglia di celle con fixed, campi, bottoni, immagini
 * e pannelli, posizionata in celle sulla griglia 80x24 della sessione.
 */
public class Maschera extends JPanel
{
  private static final long serialVersionUID = 1L;

  private SharedObjects context;
  private Sessione sessione;
  private TastiAttiviAxis tastiAttivi;
  /**
   * Holds this maschera and is repainted after getchar and highlight changes, so the cursor and
   * the highlight band are redrawn.
   */
  private MascheraPainter mascheraPainter;

  private String nome;
  private int processId;
  private int numero;
  /**
   * Position on the session grid and size, in cells, not pixels.
   */
  private int posCol;
  private int posRow;
  private int maxCol;
  private int maxRow;
  // Righe e colonne forzate: 0 quando la griglia interna coincide con quella della sessione.
  private int maxExtendedRow;
  private int maxExtendedCol;

  /**
   * Set from the W_AOT attribute at construction and changeable later through setAlwaysOnTop.
   */
  private boolean alwaysOnTop = false;
  private boolean visibile = false;
  private boolean hasTitolo = false;
  private boolean hasPedice = false;
  /**
   * -1 means no highlighted row; clear resets it to -1.
   */
  private int rigaEvidenziata = -1;

  private boolean isInGetChar = false;
  private boolean showCursorOnGetchar = false;
  /**
   * Cell of the getchar cursor; it stays -1 until the first eseguiGetChar.
   */
  private int rigaGetChar = -1;
  private int colGetChar = -1;
  // Velatura disegnata all'ultimo paint.
  private boolean velata = false;

  /**
   * These kind flags are computed once in the constructor. The three menu-side flags stay false
   * unless this is an AJ6 menu window that is neither full screen nor the function-key mask, and
   * then exactly one of them is true.
   */
  private boolean tastiFondo;
  private boolean programmaTuttoSchermo;
  private boolean sfondoMenu;
  private boolean menuAJ6;
  private boolean menuLeft;
  private boolean menuCenter;
  private boolean menuRight;

  /**
   * scroll is the server's scroll mode; the client does not use it. The attribute W_AOT makes
   * the maschera always on top.
   */
  public Maschera(SharedObjects context, String nome, int processId, int numero, int posCol, int posRow,
                  int maxCol, int maxRow, int numeroRigheForzato, int numeroColonneForzato, int scroll,
                  TastiAttiviAxis tastiAttivi, String attributi, final SelectionMouseListener selectionMouseListener)
  {
    this.context = context;
    this.sessione = context.getSessione();
    this.tastiAttivi = tastiAttivi;
    this.nome = nome;
    this.processId = processId;
    this.numero = numero;
    this.posCol = posCol;
    this.posRow = posRow;
    this.maxCol = maxCol;
    this.maxRow = maxRow;
    this.maxExtendedRow = numeroRigheForzato;
    this.maxExtendedCol = numeroColonneForzato;
    // Null attributes mean no always-on-top; the attribute is found anywhere in the string.
    alwaysOnTop = attributi != null && attributi.indexOf("W_AOT") >= 0;

    // Program masks use rows 0-21; the two bottom rows hold the function-key mask.
    tastiFondo = posRow >= Constants.MAX_ROW_MASCHERE_PRG && posRow + maxRow <= Constants.MAX_ROW_MASCHERE;
    // Full screen means placed at the grid origin and covering at least the whole width and the
    // program rows.
    programmaTuttoSchermo = posCol == 0 && posRow == 0 && maxCol >= Constants.MAX_COL_MASCHERE
        && maxRow >= Constants.MAX_ROW_MASCHERE_PRG;
    Programma p = context.getProgrammaAttivo();
    // The active program is read only here, so a later change of program does not change the kind
    // of an existing maschera.
    boolean menu = p != null && p.isMenu();
    sfondoMenu = menu && programmaTuttoSchermo;
    menuAJ6 = Look.AJ6 && menu;
    // AJ6 menu windows are told apart by where their centre falls in thirds of the 80 columns.
    if (menuAJ6 && !programmaTuttoSchermo && !tastiFondo)
    {
      // Doubling the centre avoids half columns. With 80 columns the limits are 53 and 106: posCol
      // 0 and maxCol 30 give 30, a left window; posCol 50 and maxCol 30 give 130, a right window.
      int centro = posCol * 2 + maxCol;
      menuLeft = centro < Constants.MAX_COL_MASCHERE * 2 / 3;
      menuRight = centro > Constants.MAX_COL_MASCHERE * 4 / 3;
      menuCenter = !menuLeft && !menuRight;
    }

    // With no layout manager the children keep the pixel bounds set by their setBoundsMasCampo.
    setLayout(null);
    setOpaque(true);
    setFocusable(true);
    setFocusTraversalKeysEnabled(false); // Tab and Shift+Tab go to the server
    // Stays hidden until setVisibile(true).
    setVisible(false);
    mascheraPainter = new MascheraPainter(this);
    addContainerListener(new MascheraListener());

    // Presses, drags and clicks go to the session's selection listener, so a text selection can be
    // made over the maschera as well as over its fields.
    MouseAdapter selezione = new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        selectionMouseListener.mouseClicked(e);
      }

      @Override
      public void mousePressed(MouseEvent e)
      {
        selectionMouseListener.mousePressed(e);
      }

      @Override
      public void mouseReleased(MouseEvent e)
      {
        selectionMouseListener.mouseReleased(e);
      }

      @Override
      public void mouseDragged(MouseEvent e)
      {
        selectionMouseListener.mouseDragged(e);
      }
    };
    addMouseListener(selezione);
    addMouseMotionListener(selezione);

    // Keys active on the maschera run their action while it has the focus (getchar).
    Iterator<TastoAzione> iter = tastiAttivi.getIteratore();
    while (iter.hasNext())
    {
      TastoAzione ta = iter.next();
      if (ta.isAttivoSuMaschera())
      {
        // WHEN_FOCUSED bindings fire only while the maschera itself holds the focus, which
        // eseguiGetChar requests.
        getInputMap(WHEN_FOCUSED).put(ta.getKeyStroke(), ta.getEtichetta());
        getActionMap().put(ta.getEtichetta(), ta.getAbstractAction());
      }
    }
    // Typed characters go to the session as "Ch" commands, as from the main frame.
    addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyTyped(KeyEvent evt)
      {
        // Only keys typed with no modifier, Shift, AltGr or Shift+AltGr get through; for example a
        // key typed with Ctrl held is dropped here.
        int mod = evt.getModifiers();
        if (evt.isActionKey() || (mod != 0 && mod != KeyEvent.SHIFT_MASK && mod != KeyEvent.ALT_GRAPH_MASK
            && mod != (KeyEvent.SHIFT_MASK | KeyEvent.ALT_GRAPH_MASK)))
          return;
        char c = evt.getKeyChar();
        // Control characters such as the ones typed by Enter or Backspace are not sent as Ch
        // commands.
        if (Character.getType(c) != Character.CONTROL)
          Maschera.this.context.getSessione().sendCommand(new Comando(Maschera.this.context, "Ch", "" + c, null));
      }
    });

    // Initial bounds on the session grid; Sessione.setBounds places it again on every resize.
    setBounds(posCol * sessione.getTruncatedPixCol(), posRow * sessione.getTruncatedPixRow(),
              (int)(maxCol * sessione.getPixCol()), (int)(maxRow * sessione.getPixRow()));
    // At construction there are no children yet, so the loops inside these two calls only set the
    // panel's own border and background.
    applicaBordo();
    applicaTema();
  }

  // ------------------------------------------------------------------ identita' e posizione

  public String getNome()
  {
    return nome;
  }

  public int getProcessId()
  {
    return processId;
  }

  public int getNumero()
  {
    return numero;
  }

  public int getPosCol()
  {
    return posCol;
  }

  public int getPosRow()
  {
    return posRow;
  }

  public int getMaxCol()
  {
    return maxCol;
  }

  public int getMaxRow()
  {
    return maxRow;
  }

  public int getMaxExtendedCol()
  {
    // Returns the grid actually in use: the forced column count when it is greater than 0,
    // otherwise maxCol.
    return getNumeroColonne();
  }

  public int getMaxExtendedRow()
  {
    return getNumeroRighe();
  }

  private int getNumeroColonne()
  {
    return maxExtendedCol > 0 ? maxExtendedCol : maxCol;
  }

  private int getNumeroRighe()
  {
    return maxExtendedRow > 0 ? maxExtendedRow : maxRow;
  }

  // ------------------------------------------------------------------ geometria in pixel

  public int getPixelCol()
  {
    // Integer division, so cells are whole pixels: a width of 805 with 80 columns gives 10 pixels
    // a column and 5 pixels left over. A grid of 0 cells gives 0 instead of dividing by zero.
    return getNumeroColonne() > 0 ? getWidth() / getNumeroColonne() : 0;
  }

  public int getPixelRow()
  {
    return getNumeroRighe() > 0 ? getHeight() / getNumeroRighe() : 0;
  }

  /**
   * The pixels left over by the whole-pixel cells are split evenly above and below the grid.
   */
  public int getStartY()
  {
    // Example: height 250 and 24 rows give 10-pixel rows and 10 spare pixels, so the grid starts
    // at y = 5.
    return (getHeight() - getNumeroRighe() * getPixelRow()) / 2;
  }

  public int getPixelStartCol(int col)
  {
    // Same centring across the width: width 805 with 80 columns gives a left margin of (805 - 800)
    // / 2 = 2, so col 3 starts at 32.
    return (getWidth() - getNumeroColonne() * getPixelCol()) / 2 + col * getPixelCol();
  }

  /**
   * Width of numCol cells from col, cut at the right edge of the maschera.
   */
  public int getWidthFromCol(int col, int numCol)
  {
    // Example: width 805, col 75, 10 cells: 100 pixels are asked for but only 805 - 752 = 53
    // remain. A column past the right edge gives 0 rather than a negative width.
    return Math.max(0, Math.min(numCol * getPixelCol(), getWidth() - getPixelStartCol(col)));
  }

  @Override
  public void setBounds(int x, int y, int width, int height)
  {
    // The comparison has to come before super.setBounds, because after it the getters already
    // return the new values.
    boolean cambiate = x != getX() || y != getY() || width != getWidth() || height != getHeight();
    super.setBounds(x, y, width, height);
    // Children are placed and their fonts recomputed only when something changed, so repeated
    // identical calls cost nothing.
    if (cambiate)
    {
      for (MasCampo c : getCampi())
        c.setBoundsMasCampo(x, y, width, height);
    }
  }

  // ------------------------------------------------------------------ tipi di maschera

  public boolean isMascheraTastiFondo()
  {
    return tastiFondo;
  }

  public boolean isMascheraProgrammaTuttoSchermo()
  {
    return programmaTuttoSchermo;
  }

  public boolean isMascheraSfondoMenu()
  {
    return sfondoMenu;
  }

  public boolean isMascheraMenuAJ6()
  {
    return menuAJ6;
  }

  public boolean isAj6IsMenuLeftWindows()
  {
    return menuLeft;
  }

  public boolean isAj6IsMenuCenterWindows()
  {
    return menuCenter;
  }

  public boolean isAj6IsMenuRightWindows()
  {
    return menuRight;
  }

  private boolean isMenuWindow()
  {
    // A menu window is one of the three AJ6 menu sides; full-screen menus and the function-key
    // mask are not.
    return menuLeft || menuCenter || menuRight;
  }

  public boolean isAlwaysOnTop()
  {
    return alwaysOnTop;
  }

  public void setAlwaysOnTop(boolean status)
  {
    alwaysOnTop = status;
  }

  /**
   * True once the maschera has been put on the session pane.
   */
  public boolean getVisibile()
  {
    return visibile;
  }

  public void setVisibile(boolean status)
  {
    // The flag and the Swing visibility are always changed together here.
    visibile = status;
    setVisible(status);
  }

  public void setHasTitolo(boolean status)
  {
    hasTitolo = status;
  }

  public void setHasPedice(boolean status)
  {
    hasPedice = status;
  }

  // ------------------------------------------------------------------ contenuto

  /**
   * Every child that is a MasCampo, in insertion order.
   */
  public ArrayList<MasCampo> getCampi()
  {
    // The list is built anew on each call, so callers may remove children while iterating over it.
    ArrayList<MasCampo> campi = new ArrayList<MasCampo>();
    for (Component c : getComponents())
    {
      if (c instanceof MasCampo)
        campi.add((MasCampo)c);
    }
    return campi;
  }

  public void addFixed(int col, int row, String s)
  {
    // Writing to a cell that already holds a fixed updates it in place, so repeated writes never
    // stack components on one cell.
    MasFixed f = findFixed(col, row);
    if (f != null)
      f.putStr(s);
    else
      add(new MasFixed(context, this, col, row, s));
  }

  /**
   * Menu entry: the characters before '#' mark the node as scheduled (S), schedulable (s) or
   * disabled (D).
   */
  public void addFixed(int col, int row, String s, String extraCharMenu)
  {
    addFixed(col, row, s);
    // This relies on the call above having left a fixed at this cell; extraCharMenu must not be
    // null.
    MasFixed f = findFixed(col, row);
    // All three flags are set on every call, so an entry redrawn without 'S' loses its scheduled
    // mark.
    f.setIsSchedulato(extraCharMenu.indexOf('S') >= 0);
    f.setIsSchedulabile(extraCharMenu.indexOf('s') >= 0);
    f.setIsNodoDisabilitato(extraCharMenu.indexOf('D') >= 0);
  }

  public MasFixed findFixed(int col, int row)
  {
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasFixed && c.getCol() == col && c.getRow() == row)
        return (MasFixed)c;
    }
    return null;
  }

  public void deleteFixed(MasFixed f)
  {
    remove(f);
    repaint();
  }

  /**
   * sostituisci drops a field with the same name before adding the new one.
   */
  public void addField(int col, int row, String nome, int tipo, String formato, String attributi, boolean sostituisci)
  {
    // Without sostituisci a second field with the same name is still added, and findField then
    // returns the earlier one.
    if (sostituisci && findField(nome) != null)
      deleteField(findField(nome));
    add(new MasField(context, this, col, row, nome, tipo, formato, attributi, tastiAttivi));
  }

  public MasInputField findField(String nome)
  {
    for (MasCampo c : getCampi())
    {
      // The first match in child order wins.
      if (c instanceof MasInputField && ((MasInputField)c).getNome().equals(nome))
        return (MasInputField)c;
    }
    return null;
  }

  public void deleteField(MasInputField campo)
  {
    // Every MasInputField is added as a Swing component, as MasField is, so the cast holds for
    // fields added by addField.
    remove((Component)campo);
    repaint();
  }

  public void addButton(int col, int row, String etichetta, String valore)
  {
    add(new MasButton(context, this, col, row, etichetta, valore));
  }

  public MasButton findButton(int col, int row)
  {
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasButton && c.getCol() == col && c.getRow() == row)
        return (MasButton)c;
    }
    return null;
  }

  public void deleteButton(MasButton b)
  {
    remove(b);
    repaint();
  }

  public void addImmagine(int col, int row, int width, int heigth, String imgName, boolean isDownloaded,
                          boolean proporzioniFisse)
  {
    add(new MasImage(this, col, row, width, heigth, imgName, isDownloaded, proporzioniFisse));
  }

  public void deleteAllImmagini()
  {
    // Removing components here does not disturb the loop, because it runs over the separate list
    // from getCampi.
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasImage)
        remove((Component)c);
    }
    repaint();
  }

  public void addButtonPanelMaschera(ButtonPanelMaschera bpm)
  {
    add(bpm);
  }

  public void delButtonPanelMaschera(ButtonPanelMaschera bpm)
  {
    remove(bpm);
    repaint();
  }

  /**
   * Empties the maschera and resets its getchar, highlighted row, title and foot.
   */
  public void clear()
  {
    // Removes every child, button panels included; the getchar cell is kept but no longer drawn,
    // because isInGetChar is false.
    removeAll();
    isInGetChar = false;
    rigaEvidenziata = -1;
    hasTitolo = false;
    hasPedice = false;
    repaint();
  }

  // ------------------------------------------------------------------ getchar

  /**
   * Waits for one key on the maschera: it takes the focus and, if keys were typed beforehand,
   * the oldest queued command is sent at once.
   */
  public void eseguiGetChar(int row, int col)
  {
    isInGetChar = true;
    rigaGetChar = row;
    colGetChar = col;
    // The cursor is shown only for a cell inside the grid: row 3, col 90 on an 80-column grid, or
    // any -1, gives no cursor.
    showCursorOnGetchar = row >= 0 && col >= 0 && row < getNumeroRighe() && col < getNumeroColonne();
    // The focus is needed because both the keyTyped listener and the WHEN_FOCUSED bindings work
    // only on the focused maschera.
    requestFocusInWindow();
    if (sessione.getVettoreComandiSize() > 0)
      sessione.sendCommand(null);
    mascheraPainter.repaint();
  }

  public void annullaGetChar()
  {
    isInGetChar = false;
    mascheraPainter.repaint();
  }

  public boolean getIsInGetChar()
  {
    return isInGetChar;
  }

  public boolean getShowCursorOnGetchar()
  {
    return showCursorOnGetchar;
  }

  // ------------------------------------------------------------------ riga evidenziata

  /**
   * Highlights row riga (-1 for none). In the AJ6 centre menu every fixed takes the highlight
   * colours, the highlighted row in white.
   */
  public void evidenziaRiga(int riga)
  {
    rigaEvidenziata = riga;
    for (MasCampo c : getCampi())
    {
      // With riga -1 no child counts as highlighted, so every field and every fixed outside the
      // centre menu gets its normal colours back.
      boolean evid = riga >= 0 && c.getRow() == riga;
      if (c instanceof MasFixed)
      {
        if (evid || (riga >= 0 && menuCenter))
          ((MasFixed)c).setColoreFontEvid();
        else
          ((MasFixed)c).setColoreFont();
      }
      else if (c instanceof MasInputField)
      {
        // Input fields change both background and font colour, but only on the highlighted row
        // itself.
        MasInputField f = (MasInputField)c;
        if (evid)
        {
          f.setColoreSfondoEvid();
          f.setColoreFontEvid();
        }
        else
        {
          f.setColoreSfondo();
          f.setColoreFont();
        }
      }
    }
    // The band itself is drawn in paintComponent from rigaEvidenziata.
    mascheraPainter.repaint();
  }

  public int getRigaEvidenziata()
  {
    return rigaEvidenziata;
  }

  // ------------------------------------------------------------------ temi, bordi, colori e font

  private Tema getTema()
  {
    return context.getClientParameter().getTemaCorrente();
  }

  public void applicaTema()
  {
    // Outside AJ6 the look-and-feel panel colour is used; in AJ6 menu windows get the menu colour,
    // and the others get the configured maschera colour.
    if (!Look.AJ6)
      setBackground(UIManager.getColor("Panel.background"));
    else if (isMenuWindow())
      setBackground(Constants.AJ6_COLORE_SFONDO_MENU);
    else
      setBackground(ClientParameter.getColoreSfondoMaschera());
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasButton)
        ((MasButton)c).applicaTema();
    }
    // Applying the highlight again lets the children pick up the colours of the new theme.
    evidenziaRiga(rigaEvidenziata);
  }

  /**
   * Full-screen program masks and the function-key mask have no border; windows have a flat or
   * raised one, as chosen in the settings.
   */
  public void applicaBordo()
  {
    // The settings choice of a raised border counts only outside AJ6; AJ6 windows always get a
    // dark grey line border.
    if (programmaTuttoSchermo || tastiFondo || isMenuWindow())
      setBorder(null);
    else if (!Look.AJ6 && context.getClientParameter().getTipoBordoMaschere() == Constants.BORDO_RILIEVO)
      setBorder(BorderFactory.createRaisedBevelBorder());
    else
      setBorder(BorderFactory.createLineBorder(Look.AJ6 ? Constants.GRIGIO_SCURO_BORDO_MASCHERA : Constants.COLORE_BORDO_MASCHERA));
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasFixed && ((MasFixed)c).isFixedTitoloPedice())
        ((MasFixed)c).setIsTitoloPedice(true);
    }
    repaint();
  }

  public void applicaForegroundTemporaneo(Color color)
  {
    for (MasCampo c : getCampi())
    {
      if (c instanceof MasFixed)
        ((MasFixed)c).setTemporaryForeground(color);
    }
    repaint();
  }

  public Border getBordoFixedTitolo()
  {
    if (context.getClientParameter().getTipoBordoMaschere() == Constants.BORDO_RILIEVO)
      return BorderFactory.createLoweredBevelBorder();
    return BorderFactory.createLineBorder(Constants.COLORE_BORDO_MASCHERA);
  }

  public Border getBordoFieldInInput(boolean sf1Abilitato)
  {
    Tema tema = getTema();
    // Fields with an SF1 list get the theme's SF1 border colour, and the border is told about SF1
    // so it can mark it.
    return new FieldBorder(1, 1, 1, 1, sf1Abilitato ? tema.getColoreBordoCampiSF1() : tema.getColoreBordoCampi(), sf1Abilitato);
  }

  public Color getColoreSfondoFieldInInput()
  {
    return getTema().getColoreSfondoFieldInInput();
  }

  public Color getColoreFontFixed()
  {
    if (isMenuWindow())
      return Constants.AJ6_COLORE_MENU_FOREGROUND;
    return Look.AJ6 ? Constants.TESTO_SCURO : Color.BLACK;
  }

  /**
   * White on the highlight band; in the AJ6 centre menu the other rows keep the normal colour.
   */
  public Color getColoreFontFixedEvid()
  {
    return menuCenter ? getColoreFontFixed() : Color.WHITE;
  }

  public Color getColoreFontTitolo()
  {
    return Look.AJ6 ? getTema().getColoreTitoloMaschera() : Color.BLACK;
  }

  public Font getLabelFont()
  {
    int pc = getPixelCol();
    int pr = getPixelRow();
    // Before the maschera has a size the cells are 0 pixels, and the current font is kept.
    if (pc == 0 || pr == 0)
      return getFont();
    // The font is sized to the grid's whole-pixel area, without the leftover margins: 10-pixel
    // columns on 80 columns give w = 800.
    int w = pc * getNumeroColonne();
    int h = pr * getNumeroRighe();
    if (menuCenter)
      return sessione.getMenuAJ6CentralFont(getNumeroRighe(), getNumeroColonne(), w, h);
    if (menuLeft || menuRight)
      return sessione.getMenuAJ6LateralFont(getNumeroRighe(), getNumeroColonne(), w, h);
    return sessione.getLabelFont(getNumeroRighe(), getNumeroColonne(), w, h);
  }

  public Font getFontTitoloMaschera()
  {
    int pc = getPixelCol();
    int pr = getPixelRow();
    if (pc == 0 || pr == 0)
      return getFont();
    return sessione.getTitoloMascheraFont(getNumeroRighe(), getNumeroColonne(), pc * getNumeroColonne(), pr * getNumeroRighe());
  }

  // ------------------------------------------------------------------ velatura e disegno

  /**
   * In AJ6 with the veiled state on, every maschera but the one in input is veiled.
   */
  private boolean isVelata()
  {
    // The function-key mask is never veiled, and neither is the maschera the session has in input.
    return Look.AJ6 && context.getClientParameter().isAj6VeiledState() && !tastiFondo
        && sessione.getMascheraInInput() != this;
  }

  public boolean isChangeVeiled()
  {
    // Compares the wanted state with the one drawn at the last paint, so callers can repaint only
    // the masks whose veil has to change.
    return isVelata() != velata;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    // The background image is drawn only on non-AJ6 full-screen menus.
    Image sfondo = sfondoMenu && !Look.AJ6 ? sessione.getImmagineSfondoMenu() : null;
    if (sfondo != null)
      g.drawImage(sfondo, 0, 0, getWidth(), getHeight(), this);
    int pr = getPixelRow();
    int pc = getPixelCol();
    int x0 = getPixelStartCol(0);
    int y0 = getStartY();
    int w = getNumeroColonne() * pc;
    if (Look.AJ6 && Look.righeMascheraletturaFacilitataCampi && !isMenuWindow())
    {
      g.setColor(context.getClientParameter().getColoreRigheLetturaFacilitata());
      // Odd rows (1, 3, 5, ...) get the stripe, row 0 does not.
      for (int r = 1; r < getNumeroRighe(); r += 2)
        g.fillRect(x0, y0 + r * pr, w, pr);
    }
    if (Look.AJ6)
    {
      g.setColor(Constants.AJ6_COLORE_TITOLO_MASCHERA);
      int arco = Constants.AJ6_ARCO_CURVA_TITOLO;
      // The title band covers row 0 and the foot band the last row, with rounded corners.
      if (hasTitolo)
        g.fillRoundRect(x0, y0, w, pr, arco, arco);
      if (hasPedice)
        g.fillRoundRect(x0, y0 + (getNumeroRighe() - 1) * pr, w, pr, arco, arco);
    }
    if (rigaEvidenziata >= 0)
    {
      Tema tema = getTema();
      // Left and right AJ6 menus have their own highlight colours; every other maschera uses the
      // theme's highlighted-row background.
      g.setColor(menuLeft ? tema.getColoreEvidenziaturaMenuSinistra()
                 : menuRight ? tema.getColoreEvidenziaturaMenuDestra() : tema.getColoreSfondoRigaEvid());
      g.fillRect(x0, y0 + rigaEvidenziata * pr, w, pr);
    }
    if (isInGetChar && showCursorOnGetchar)
    {
      g.setColor(getColoreFontFixed());
      // The cursor is a 2-pixel underline at the bottom of the cell: with 10-pixel rows, row 3 is
      // drawn at y0 + 38.
      g.fillRect(getPixelStartCol(colGetChar), y0 + (rigaGetChar + 1) * pr - 2, pc, 2);
    }
  }

  @Override
  public void paint(Graphics g)
  {
    // The veil is drawn after super.paint, so it covers the children as well; in paintComponent
    // they would be drawn over it.
    super.paint(g);
    velata = isVelata();
    if (velata)
    {
      g.setColor(Constants.COLORE_VELATURA);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

  // ------------------------------------------------------------------ testo

  /**
   * The text of the maschera as a grid of its rows and columns; showFrames draws the border of a
   * framed maschera with '+', '-' and '|'. Password fields show '*'.
   */
  public char[][] toCharMatrix(boolean showFrames)
  {
    int righe = getNumeroRighe();
    int colonne = getNumeroColonne();
    char[][] ret = new char[righe][colonne];
    for (char[] riga : ret)
      Arrays.fill(riga, ' ');
    // The frame is drawn only when the maschera has a border and is at least 2 by 2 cells; the
    // corners are '+'.
    if (showFrames && getBorder() != null && righe > 1 && colonne > 1)
    {
      // The top and bottom rows are filled with '-' and then have their end cells replaced with
      // '+' by the loop below.
      Arrays.fill(ret[0], '-');
      Arrays.fill(ret[righe - 1], '-');
      for (int i = 0; i < righe; i++)
      {
        ret[i][0] = (i == 0 || i == righe - 1) ? '+' : '|';
        ret[i][colonne - 1] = ret[i][0];
      }
    }
    for (MasCampo c : getCampi())
    {
      String s = null;
      // Printable children come first; input fields give their text. Any other child leaves s null
      // and is skipped.
      if (c instanceof MasPrintableObject)
        s = ((MasPrintableObject)c).getPrintableText();
      else if (c instanceof MasInputField)
      {
        MasInputField f = (MasInputField)c;
        // A password field shows one '*' for each of its characters.
        s = f.isPasswordField() ? f.getText().replaceAll(".", "*") : f.getText();
      }
      int r = c.getRow();
      if (s == null || r < 0 || r >= righe)
        continue;
      // Characters outside the grid are dropped, and where children overlap the later child in
      // insertion order overwrites the earlier one.
      for (int j = 0; j < s.length(); j++)
      {
        int col = c.getCol() + j;
        if (col >= 0 && col < colonne)
          ret[r][col] = s.charAt(j);
      }
    }
    return ret;
  }

  @Override
  public String toString()
  {
    // Gives the name, process id and number, which is enough to tell masks apart in logs.
    return "Maschera " + nome + " pid=" + processId + " numero=" + numero;
  }
}
