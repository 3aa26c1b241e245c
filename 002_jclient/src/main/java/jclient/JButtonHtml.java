/*
 * Swing button that, when Look.AJ6 is set, paints itself as a rounded shape with an optional
 * shadow and border. Its colours come from the current Tema and depend on the type constant passed
 * at construction. setBounds caches the last bounds and calls initShape, which rebuilds the
 * shadow, background, border and arrow shapes used by the paint routines. paintComponent picks a
 * disabled, hover/pressed or normal routine and then lets JButton draw the text. The text combines
 * a function key and an action label, and with certain Look settings the key is drawn small in the
 * bottom-right corner. Enabling follows whether either string is non-empty.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

import jclient.temi.Tema;

public class JButtonHtml extends JButton
{
  private static final long serialVersionUID = 1L;

  /**
   * One of the six type constants; it selects theme colours, corner radii, whether a shadow and
   * border exist, and how each paint routine draws.
   */
  private int type;

  public static final int NORMAL = 0;
  public static final int LATERAL = 1;
  public static final int PANMAS = 2;
  public static final int FONDO = 3;
  public static final int FIRST_CLOSABLE_LATERAL = 4;
  public static final int CLOSABLE_LATERAL = 5;

  private static final int ARCWIDTH_FONDO = 5;
  private static final int ARCHEIGHT_FONDO = 5;

  private static final int ARCWIDTH_LATERAL = 5;
  private static final int ARCHEIGHT_LATERAL = 5;

  private static final int ARCWIDTH_PANMAS = 15;
  private static final int ARCHEIGHT_PANMAS = 15;

  /**
   * Half-transparent black drawn under NORMAL and PANMAS buttons, offset by SPESSORE_OMBRA.
   */
  private static final Color COLORE_OMBRA = new Color(0, 0, 0, 128);
  private static final Color COLORE_DISABILITATO = new Color(190, 190, 190);

  private static final int SPESSORE_OMBRA = 1;
  /**
   * initShape sets this to 2 for FONDO, NORMAL and PANMAS and never sets it back to 0.
   */
  private int spessoreBordo = 0;

  private Shape shapeShadow;
  private Area shapeBorder;
  private Shape shapeBackground;
  private Shape shapeArrow = null;
  private Shape shapeBounds = null;
  private Color coloreBase;

  /**
   * Offsets added to coloreBase's hue, saturation and brightness by setButtonColor; each result is
   * clamped to 0–1.
   */
  private float hueVariation = 0.0f;
  private float saturationVariation = 0.0f;
  private float brightnessVariation = 0.0f;

  private String azione = "";
  private String tastoFunzione = "";

  private SharedObjects context;
  private Tema lastTema = null;

  /**
   * Last values given to setBounds; starting at -1 makes the first call always go through, and
   * identical repeats return early without reshaping.
   */
  private int lastX = -1;
  private int lastY = -1;
  private int lastWidth = -1;
  private int lastHeight = -1;

  /**
   * When non-null, this colour replaces the theme foreground each time the button is enabled.
   */
  private Color foregroundForzato;

  /**
   * For FIRST_CLOSABLE_LATERAL, true draws the arrow polygon and false draws three stacked dots.
   */
  private boolean nestedPanelOpen = true;

  /**
   * Costruttore che crea un bottone di tipo NORMAL
   */
  public JButtonHtml(SharedObjects context, String s)
  {
    this(context, s, NORMAL);
  }

  /**
   * Costruttore
   *
   * @param s
   * @param type
   */
  public JButtonHtml(SharedObjects context, String s, int type)
  {
    super(s);
    if (Look.AJ6)
    {
      setUI(new MetalButtonUI());
      setBorderPainted(true);
    }
    this.context = context;
    this.type = type;

    if (Look.AJ6)
    {
      setFocusable(false);
      setContentAreaFilled(false);

      if (type == FONDO)
      {
        // FONDO buttons start disabled; setAzione or setTastoFunzione enables them once either
        // string is non-empty.
        setEnabled(false);
      }

      Tema tema = context.getClientParameter().getTemaCorrente();
      if (type == PANMAS)
      {
        coloreBase = tema.getColoreSfondoBottonePanMas();
      }
      else if (type == FONDO)
      {
        coloreBase = tema.getBackgroundBottoniAvisfunz();
        setForeground(tema.getForegroundBottoniAvisfunz());
      }
      else
      {
        coloreBase = tema.getColoreSfondoJButtonHTML();
      }

      setBackground(coloreBase);
    }
  }

  public int getType()
  {
    return type;
  }

  public void setAzione(String azione)
  {
    this.azione = azione;
    // A blank action also clears the function key, so setting a blank action drops the key from
    // both the text and the tooltip.
    if (azione.trim().length() == 0)
    {
      tastoFunzione = "";
    }
    // With AJ7 and a non-legacy button style, the text is the action alone and the key moves to a
    // tooltip such as "[F3]"; otherwise the text is key, four spaces, then action, e.g. "F3
    // Esci".
    if (Look.AJ7 && (Look.stileBottone != Constants.STILE_BOTTONE_LEGACY))
    {
      setText(azione);
      if (tastoFunzione.length() > 0)
      {
        setToolTipText("[" + tastoFunzione + "]");
      }
      else
      {
        setToolTipText(null);
      }
    }
    else
    {
      setText(tastoFunzione + "    " + azione);
    }
    
    // Enabled when the key and action together have any characters, so "" and "" disables the
    // button.
    if ((tastoFunzione.length() + this.azione.length()) > 0)
    {
      setEnabled(true);
    }
    else
    {
      setEnabled(false);
    }
  }

  public void setTastoFunzione(String tasto)
  {
    tastoFunzione = tasto;
    // Always uses the combined key-plus-action text, whatever the AJ7 style.
    setText(tastoFunzione + "    " + azione);
    
    if ((tastoFunzione.length() + azione.length()) > 0)
    {
      setEnabled(true);
    }
    else
    {
      setEnabled(false);
    }
  }

  public String getAzione()
  {
    return azione;
  }

  public String getTastoFunzione()
  {
    return tastoFunzione;
  }

  /**
   * Legge il nuovo tema e aggiorna, in base al tipo, il colore base del bottone
   */
  public void applicaTema()
  {
    if (Look.AJ6)
    {
      Tema tema = context.getClientParameter().getTemaCorrente();
      // Records the theme last applied, which getLastTema returns.
      lastTema = tema;

      if (type == PANMAS)
      {
        coloreBase = tema.getColoreSfondoBottonePanMas();
      }
      else if (type == FONDO)
      {
        coloreBase = tema.getBackgroundBottoniAvisfunz();
        setForeground(tema.getForegroundBottoniAvisfunz());
      }
      else
      {
        coloreBase = tema.getColoreSfondoJButtonHTML();
      }

      // A non-null colour goes straight to super.setBackground, so any HSB variation is not
      // reapplied here.
      setBackground(coloreBase);
    }
  }

  /**
   * Modifica il colore base del bottone permettendo di variarne l'aspetto secondo i parametri: Hue Saturation
   * Brightness
   *
   * @param hue valore da applicare alla componente Hue
   * @param saturation valore da applicare alla componente Saturation
   * @param brightness valore da applicare alla componente Brightness
   */
  public void setButtonHSBVariation(float hue, float saturation, float brightness)
  {
    if (Look.AJ6)
    {
      hueVariation = hue;
      saturationVariation = saturation;
      brightnessVariation = brightness;

      // per applicare immediatamente il colore
      setButtonColor();
    }
  }

  /**
   * Somma l'incremento al valore, limitando il risultato tra 0 e 1
   */
  private float applicaVariazione(float val, float increment)
  {
    // Example: brightness 0.9 plus 0.2 clamps to 1.0. Hue is clamped too, so it does not wrap
    // around.
    if (Look.AJ6)
    {
      float ret = val + increment;

      if (ret < 0)
      {
        ret = 0;
      }
      else if (ret > 1)
      {
        ret = 1;
      }

      return ret;
    }
    else
    {
      // Reached only when AJ6 is off; setButtonColor calls this method only under AJ6.
      return 0f; // dummy
    }
  }

  public Tema getLastTema()
  {
    return lastTema;
  }

  /**
   * Applica al colore base del bottone un'adeguata variazione
   */
  private void setButtonColor()
  {
    if (Look.AJ6)
    {
      Color c = coloreBase;

      int red = c.getRed();
      int green = c.getGreen();
      int blue = c.getBlue();
      int alpha = c.getAlpha();

      // The variation works in HSB space and the colour is then rebuilt as RGB with the original
      // alpha, because HSBtoRGB discards alpha.
      float[] hsb = Color.RGBtoHSB(red, green, blue, null);
      float hue = hsb[0];
      float saturation = hsb[1];
      float brightness = hsb[2];
      hue = applicaVariazione(hue, hueVariation);
      brightness = applicaVariazione(brightness, brightnessVariation);
      saturation = applicaVariazione(saturation, saturationVariation);

      Color c2 = new Color(Color.HSBtoRGB(hue, saturation, brightness));
      red = c2.getRed();
      green = c2.getGreen();
      blue = c2.getBlue();
      Color ret = new Color(red, green, blue, alpha);

      setBackground(ret);
    }
  }

  @Override
  public void setBounds(int x, int y, int width, int height)
  {
    if ((lastX == x) && (lastY == y) && (lastWidth == width) && (lastHeight == height))
    {
      return;
    }
    else
    {
      lastX = x;
      lastY = y;
      lastWidth = width;
      lastHeight = height;
    }

    assert ((x >= 0) && (y >= 0) && (width >= 0) && (height >= 0)) : new RuntimeException("JButtonHtml.setBounds x="
        + x + " y=" + y + " w=" + width + " h=" + height);

    // FONDO is shifted 2 px right and down and shrunk by 2 px, so its right and bottom edges stay
    // put: (0,0,100,30) becomes (2,2,98,28).
    if (type == FONDO)
    {
      x += 2;
      y += 2;
      width -= 2;
      height -= 2;
    }
    super.setBounds(x, y, width, height);
    // Shapes are rebuilt after super.setBounds because initShape reads the new getWidth, getHeight
    // and getBounds.
    initShape();
  }

  @Override
  public void setBounds(Rectangle r)
  {
    setBounds(r.x, r.y, r.width, r.height);
  }

  protected void initShape()
  {
    if (Look.AJ6)
    {
      int arcWidth = 0;
      int arcHeight = 0;

      // NORMAL and CLOSABLE_LATERAL keep radii of 0 and so get square corners.
      if ((type == LATERAL) || (type == FIRST_CLOSABLE_LATERAL))
      {
        arcWidth = ARCWIDTH_LATERAL;
        arcHeight = ARCHEIGHT_LATERAL;
      }

      if (type == PANMAS)
      {
        arcWidth = ARCWIDTH_PANMAS;
        arcHeight = ARCHEIGHT_PANMAS;
      }

      if (type == FONDO)
      {
        arcWidth = ARCWIDTH_FONDO;
        arcHeight = ARCHEIGHT_FONDO;
      }

      // Shapes are built in local coordinates but cached against the parent-relative bounds, so a
      // move without a resize still rebuilds them.
      if (!getBounds().equals(shapeBounds))
      {
        shapeBounds = getBounds();
        shapeShadow = null;

        int pxlOmbra = 0;
        // The background is 1 px smaller than the component and the shadow is offset by 1 px, so
        // for a width of 100 the background covers 0–99 and the shadow 1–100, showing only at the
        // right and bottom.
        if ((type == PANMAS) || (type == NORMAL))
        // l'ombra viene fatta solo per questi 2 tipi di bottoni
        {
          pxlOmbra = SPESSORE_OMBRA;

          shapeShadow = new RoundRectangle2D.Float(pxlOmbra, pxlOmbra, getWidth() - pxlOmbra, getHeight() - pxlOmbra,
              arcWidth, arcHeight);
        }

        shapeBackground = new RoundRectangle2D.Float(0, 0, getWidth() - pxlOmbra, getHeight() - pxlOmbra, arcWidth,
            arcHeight);

        if ((type == FONDO) || (type == NORMAL) || (type == PANMAS))
        {
          spessoreBordo = 2;
        }

        // The border is the ring between the background and a shape inset by 2 px: for a 100×30
        // NORMAL button, the outer shape is 99×29 and the inner one 95×25 at (2,2).
        if (spessoreBordo > 0)
        {
          shapeBorder = new Area(shapeBackground);
          shapeBorder.subtract(new Area(new RoundRectangle2D.Float(spessoreBordo, spessoreBordo, getWidth() - pxlOmbra
              - (spessoreBordo * 2), getHeight() - pxlOmbra - (spessoreBordo * 2), arcWidth, arcHeight)));
        }
      }

      // The arrow polygon is rebuilt on every call, outside the bounds check, and its stem runs
      // down to the current height.
      if (type == FIRST_CLOSABLE_LATERAL)
      {
        // freccia fissa
        Rectangle r = getBounds();
        final int[] vettx =
        {
            7, 9, 13, 13, 11, 10, 9, 9, 7, 7, 6, 5, 3, 3
        };
        final int vetty[] =
        {
            3, 3, 7, 9, 9, 8, 9, r.height, r.height, 9, 8, 9, 9, 7
        };
        shapeArrow = new Polygon(vettx, vetty, vettx.length);
      }
    }
  }

  public void setForegroundColor(Color c)
  {
    // Sets the colour directly and also stores it for setEnabled and setForegroundForzato.
    foregroundForzato = c;
    super.setForeground(c);
  }

  public void setForegroundForzato()
  {
    if (foregroundForzato != null)
    {
      setForeground(foregroundForzato);
    }
  }

  @Override
  public void setEnabled(boolean state)
  {
    Tema tema = context.getClientParameter().getTemaCorrente();

    // Order of choice: the stored forced colour when enabling, then theme or UIManager colours
    // under AJ6 (gray for a disabled FONDO), then UIManager label colours. Disabling never uses
    // the forced colour.
    if (state && (foregroundForzato != null))
    {
      setForeground(foregroundForzato);
    }
    else if (Look.AJ6)
    {
      if (state)
      {
        if (type == FONDO)
        {
          setForeground(tema.getForegroundBottoniAvisfunz());
        }
        else
        {
          setForeground((Color) UIManager.getDefaults().get("Label.foreground"));
        }
      }
      else
      {
        if (type == FONDO)
        {
          setForeground(Color.GRAY);
        }
        else
        {
          setForeground((Color) UIManager.getDefaults().get("Label.disabledForeground"));
        }
      }
    }
    else
    {
      if (state)
      {
        setForeground((Color) UIManager.getDefaults().get("Label.foreground"));
      }
      else
      {
        setForeground((Color) UIManager.getDefaults().get("Label.disabledForeground"));
      }
    }

    super.setEnabled(state);
  }

  public void setNestedPanelOpen(boolean nestedPanelOpen)
  {
    this.nestedPanelOpen = nestedPanelOpen;
  }

  /**
   * Override del paintComponent per disegnare il bottone arrotondato
   */
  @Override
  protected void paintComponent(Graphics g)
  {
    // Clip bounds limit the shadow fill to the area being repainted.
    Area areaClipBounds = new Area(g.getClipBounds());

    if (Look.AJ6)
    {
      Graphics2D graphics = (Graphics2D) g;

      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      if (shapeShadow != null)
      {
        graphics.setColor(COLORE_OMBRA);
        Area area = new Area(shapeShadow);
        area.intersect(areaClipBounds);
        graphics.fill(area);
      }

      // Checked in order: disabled, pressed (armed), hovered with rollover enabled, then normal;
      // pressed and hovered share one routine.
      if (!isEnabled())
      {
        paintDisabled(graphics);
      }
      else if (getModel().isArmed())
      {
        paintFocusAndRollover(graphics);
      }
      else if (isRolloverEnabled() && getModel().isRollover())
      {
        paintFocusAndRollover(graphics);
      }
      else
      {
        paintNormal(graphics);
      }

      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      // Antialiasing is switched off and the colour reset before super.paintComponent draws the
      // text; with setContentAreaFilled(false), the superclass adds no fill.
      graphics.setColor(getBackground());
    }

    super.paintComponent(g);

    // The key is drawn in white at half the font size, 2 px from the bottom-right corner, and
    // skipped when it equals the action. For example, a 12-point font gives 6 points.
    if (Look.AJ7 && (Look.stileBottone == Constants.STILE_BOTTONE_CON_TASTO_FUNZIONE) && (!tastoFunzione.equals(azione)))
    {
      Dimension d = getSize();
      int size = getFont().getSize();

      Font font = getFont().deriveFont((size / 100.0f) * 50.0f);
      FontMetrics fm = getFontMetrics(font);

      Rectangle2D rect = fm.getStringBounds(tastoFunzione, g);

      int xStartString = (int) (d.getWidth() - rect.getWidth()) - 2;
      int yStartString = (int) (d.getHeight() - rect.getHeight() - 2);

      g.setFont(font);
      g.setColor(new Color(255, 255, 255));
      g.drawString(tastoFunzione, xStartString, yStartString + fm.getAscent());
    }
  }

  private void paintDisabled(Graphics2D graphics)
  {
    Area areaClipBounds = new Area(graphics.getClipBounds());

    // A disabled FONDO looks like a normal one apart from the gray foreground set in setEnabled; a
    // disabled CLOSABLE_LATERAL draws nothing here.
    if (type == FONDO)
    {
      paintNormal(graphics);
    }
    else if (type == CLOSABLE_LATERAL)
    {
      // do nothing
    }
    else
    {
      graphics.setColor(COLORE_DISABILITATO);
      Area area = new Area(shapeBackground);
      area.intersect(areaClipBounds);
      graphics.fill(area);

      if (type == FIRST_CLOSABLE_LATERAL)
      {
        graphics.setColor(Color.WHITE);
        if (nestedPanelOpen)
        {
          graphics.fill(shapeArrow);
        }
        else
        {
          Rectangle r = getBounds();
          // Three 5 px dots spaced 7 px apart span 19 px, so a height of 30 gives startY 5 and
          // dots at 5, 12 and 19.
          int startY = (r.height - 19) / 2;

          graphics.fillOval(6, startY, 5, 5);
          graphics.fillOval(6, startY + 7, 5, 5);
          graphics.fillOval(6, startY + 14, 5, 5);
        }
      }
    }
  }

  private void paintFocusAndRollover(Graphics2D graphics)
  {
    if (Look.AJ6)
    {
      if (type != CLOSABLE_LATERAL)
      {
        // sfondo
        Color coloreBackground = getBackground();
        if ((type == LATERAL) || (type == FIRST_CLOSABLE_LATERAL))
        {
          // Lateral types lighten on hover or press, using Color.brighter.
          coloreBackground = coloreBackground.brighter();
        }

        graphics.setColor(coloreBackground);
        graphics.fill(shapeBackground);
      }

      // bordo
      if (shapeBorder != null)
      {
        // The border ring is filled only in this routine, so it appears on hover or press; FONDO
        // uses the theme's highlighted-row colour instead of white.
        Color coloreBordo = Color.WHITE;
        if (type == FONDO)
        {
          coloreBordo = context.getClientParameter().getTemaCorrente().getColoreSfondoRigaEvid();
        }
        graphics.setColor(coloreBordo);
        graphics.fill(shapeBorder);
      }

      if (type == FIRST_CLOSABLE_LATERAL)
      {
        graphics.setColor(coloreBase);

        if (nestedPanelOpen)
        {
          graphics.fill(shapeArrow);
        }
        else
        {
          Rectangle r = getBounds();
          int startY = (r.height - 19) / 2;
          graphics.fillOval(6, startY, 5, 5);
          graphics.fillOval(6, startY + 7, 5, 5);
          graphics.fillOval(6, startY + 14, 5, 5);
        }
      }

      if (type == CLOSABLE_LATERAL)
      {
        graphics.setColor(coloreBase);

        // Two adjacent 1 px vertical lines at clip x+7 and x+8 form a 2 px bar, drawn from the
        // clip top down to a y equal to the clip height.
        graphics.drawLine(graphics.getClipBounds().x + 7, graphics.getClipBounds().y, graphics.getClipBounds().x + 7,
            graphics.getClipBounds().height);
        graphics.drawLine(graphics.getClipBounds().x + 8, graphics.getClipBounds().y, graphics.getClipBounds().x + 8,
            graphics.getClipBounds().height);
      }
    }
  }

  private void paintNormal(Graphics2D graphics)
  {
    if (Look.AJ6)
    {
      // This fills the shadow again, this time without the clip-area intersection that
      // paintComponent applies.
      if (shapeShadow != null)
      {
        graphics.setColor(COLORE_OMBRA);
        graphics.fill(shapeShadow);
      }

      if (type != CLOSABLE_LATERAL)
      {
        // sfondo
        Color coloreBackground = getBackground();
        graphics.setColor(coloreBackground);
        graphics.fill(shapeBackground);
      }

      if (type == FIRST_CLOSABLE_LATERAL)
      {
        graphics.setColor(Color.WHITE);
        if (nestedPanelOpen)
        {
          graphics.fill(shapeArrow);
        }
        else
        {
          Rectangle r = getBounds();
          int startY = (r.height - 19) / 2;
          graphics.fillOval(6, startY, 5, 5);
          graphics.fillOval(6, startY + 7, 5, 5);
          graphics.fillOval(6, startY + 14, 5, 5);
        }
      }

      if (type == CLOSABLE_LATERAL)
      {
        if (isEnabled())
        {
          graphics.setColor(coloreBase);
        }
        else
        {
          graphics.setColor(COLORE_DISABILITATO);
        }

        graphics.drawLine(graphics.getClipBounds().x + 7, graphics.getClipBounds().y, graphics.getClipBounds().x + 7,
            graphics.getClipBounds().height);
        graphics.drawLine(graphics.getClipBounds().x + 8, graphics.getClipBounds().y, graphics.getClipBounds().x + 8,
            graphics.getClipBounds().height);
      }
    }
  }

  /**
   * Override per disegnare il bordo
   */
  @Override
  protected void paintBorder(Graphics g)
  {
    // Under AJ6 no border is painted, because the rounded outline comes from shapeBorder.
    if (!Look.AJ6)
    {
      super.paintBorder(g);
    }
  }

  /**
   * Override del metodo che permette al componente di gestire correttamente l'area sensibile al mouse
   */
  @Override
  public boolean contains(int x, int y)
  {
    // The AJ6 shape is tested in parent coordinates because shapeBounds holds getBounds(); it is
    // null until setBounds has run.
    if (Look.AJ6)
    {
      return shapeBounds.contains(x + getX(), y + getY());
    }
    else
    {
      return super.contains(x, y);
    }
  }

  public boolean isSf1()
  {
    // Returns true only under AJ6, and only when the text starts with "SF1" or the key equals
    // "SF1".
    if (Look.AJ6)
    {
      if (getText().startsWith("SF1") || tastoFunzione.equals("SF1"))
      {
        return true;
      }
    }
    else
    {
      return false;
    }

    return false;
  }

  /**
   * Con colore null riapplica il colore base con le variazioni HSB impostate
   */
  @Override
  public void setBackground(Color c)
  {
    // Example: after setButtonHSBVariation(0, 0, -0.2f), passing null gives coloreBase with
    // brightness lowered by 0.2.
    if (c == null)
    {
      setButtonColor();
    }
    else
    {
      super.setBackground(c);
    }
  }
}
