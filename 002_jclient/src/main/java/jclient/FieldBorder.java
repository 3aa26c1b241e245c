/*
 * Matte border for input fields with two painting styles, picked by Look.AJ6 on every paint and on
 * every insets or opacity query. The AJ5 style paints the matte border and adds a bottom line in
 * the matte color. The AJ6 style draws its own outline using the colour from ClientParameter and
 * corners shaped by Look.pixelArrotondamentoBordoCampi. It can add an underline chosen by
 * Look.sottolineaturaCampo, and it saves and restores antialiasing, colour and clip around its
 * drawing.
 */
package jclient;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.border.MatteBorder;

public class FieldBorder extends MatteBorder {
  /**
   * Matte colour kept for the underline and gradient lines drawn by both painting styles.
   */
  private Color myColor = null;	
  /**
   * When true, the AJ6 style may recolour the outline or leave out its right edge, depending on
   * Look.indicazioneSF1.
   */
  private boolean sf1Abilitato = false;
  
  private static final long serialVersionUID = 1L;

  public FieldBorder(int top, int left, int bottom, int right, Color matteColor, boolean sf1Abilitato) {
    super(top, left, bottom, right, matteColor);
    this.myColor = matteColor;
    this.sf1Abilitato = sf1Abilitato;
  }

  public FieldBorder(int top, int left, int bottom, int right, Color matteColor) {
    this(top, left, bottom, right, matteColor, false);
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    if (Look.AJ6)
      paintBorderAJ6(c, g, x, y, width, height);
    else
      paintBorderAJ5(c, g, x, y, width, height);
  }

  private void paintBorderAJ5(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    super.paintBorder(c, g, x, y, width, height);
    if (g != null) {
      g.setColor(myColor);
      // Coordinates are relative to the graphics origin, not offset by x and y. The line runs from
      // column 1 to width-2 on the bottom row.
      g.drawLine(1, height - 1, width - 2, height - 1);
    }
    g.setColor(oldColor);
  }

  private void paintBorderAJ6(Component c, Graphics g, int x, int y, int width, int height) {
    Graphics2D graphics = (Graphics2D) g;
    // Antialiasing, colour and clip are saved because they are changed below and restored at the
    // end.
    Object originalAntiAliasing = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Color originalColor = g.getColor();
    Shape originalClip = g.getClip();

    // For an external border the origin shifts up and left by one pixel and width and height grow
    // by one, so the outline sits one pixel outside the field. The clip is widened too: a 100x20
    // clip becomes 103x23, starting one pixel up and left.
    if (Look.areaBordoCampi == Constants.BORDO_CAMPO_ESTERNO) {
	    //espande la zona per il bordo in basso
	    g.translate(-1, -1);
	    width++;
	    height++;
	    // getBounds needs a clip to be set on g when this branch runs.
	    Rectangle ret = originalClip.getBounds();
	    ret.x--;
	    ret.y--;
	    ret.width += 3;
	    ret.height += 3;
	    g.setClip(ret);
    }
    else {
	    //riduce la zona per il bordo in basso
	    width--;
	    height--;
    }

    Color coloreBordoCampo = ClientParameter.getColoreBordoCampi();
    // A coloured-border SF1 indicator replaces the configured colour with COLORE_RIGHE_INTERR_DARK
    // for this field.
    if (sf1Abilitato && Look.indicazioneSF1 == Constants.INDICAZIONE_SF1_BORDO_COLORATO)
      coloreBordoCampo = Constants.COLORE_RIGHE_INTERR_DARK;

    //bordo, con arrotondamento
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_OFF);
    // Antialiasing was turned off just above so the one-pixel lines and corner dots land on exact
    // pixels.
    graphics.setColor(coloreBordoCampo);
    if (Look.areaBordoCampi != Constants.BORDO_NONE) {
      // Each side is shortened by the rounding value r at both ends. With r=2 and width 99, the
      // top line runs from column 2 to column 97.
      g.drawLine(0 + Look.pixelArrotondamentoBordoCampi, 0, width - Look.pixelArrotondamentoBordoCampi, 0);
      g.drawLine(0, 0 + Look.pixelArrotondamentoBordoCampi, 0, height - Look.pixelArrotondamentoBordoCampi);
      g.drawLine(0 + Look.pixelArrotondamentoBordoCampi, height, width - Look.pixelArrotondamentoBordoCampi, height);
      // The right edge is left out for an SF1 field whose indicator is graduated, graduated
      // external or OUT.
      if (!sf1Abilitato || (Look.indicazioneSF1 != Constants.INDICAZIONE_SF1_GRADUALE && Look.indicazioneSF1 != Constants.INDICAZIONE_SF1_GRADUALE_ESTERNA && Look.indicazioneSF1 != Constants.INDICAZIONE_SF1_OUT))
        g.drawLine(width, 0 + Look.pixelArrotondamentoBordoCampi, width, height - Look.pixelArrotondamentoBordoCampi);
      // With r=2 one diagonal dot fills each corner gap, and with r=3 two dots do. Other values
      // add no corner pixels.
      if (Look.pixelArrotondamentoBordoCampi == 2) {
        g.drawLine(0 + 1, 0 + 1, 0 + 1, 0 + 1);
        g.drawLine(0 + 1, height - 1, 0 + 1, height - 1);
        g.drawLine(width - 1, 0 + 1, width - 1, 0 + 1);
        g.drawLine(width - 1, height - 1, width - 1, height - 1);
      }
      if (Look.pixelArrotondamentoBordoCampi == 3) {
        g.drawLine(0 + 1, 0 + 2, 0 + 1, 0 + 2);
        g.drawLine(0 + 2, 0 + 1, 0 + 2, 0 + 1);
        g.drawLine(0 + 1, height - 2, 0 + 1, height - 2);
        g.drawLine(0 + 2, height - 1, 0 + 2, height - 1);
        g.drawLine(width - 2, 0 + 1, width - 2, 0 + 1);
        g.drawLine(width - 1, 0 + 2, width - 1, 0 + 2);
        g.drawLine(width - 2, height - 1, width - 2, height - 1);
        g.drawLine(width - 1, height - 2, width - 1, height - 2);
      }
    }
    // This underline redraws the bottom edge in the matte colour over the outline colour.
    if (Look.sottolineaturaCampo == Constants.SOTTOLINEATURA_CAMPO_AJ5) {
      g.setColor(myColor);
      g.drawLine(0 + Look.pixelArrotondamentoBordoCampi, height, width - Look.pixelArrotondamentoBordoCampi, height);
    }
    if (Look.sottolineaturaCampo == Constants.SOTTOLINEATURA_CAMPO_OMBRA1) {
      g.setColor(myColor);
      // One pixel shorter at each end than the bottom edge, with a dot at the bottom-right corner
      // for r of 2 or 3.
      g.drawLine(1 + Look.pixelArrotondamentoBordoCampi, height, width - 1 - Look.pixelArrotondamentoBordoCampi, height);
      if (Look.pixelArrotondamentoBordoCampi == 2)
        g.drawLine(width - 1, height - 1, width - 1, height - 1);
      if (Look.pixelArrotondamentoBordoCampi == 3)
        g.drawLine(width - 2, height - 1, width - 2, height - 1);
    }
    if (Look.sottolineaturaCampo == Constants.SOTTOLINEATURA_CAMPO_SFUMATA) {
      // Three segments are drawn over a base line in the outline colour. Example with width 104
      // and r=2: len=100, x1=20, x2=80, x3=100. The line fades from grey over the first 20 pixels,
      // stays solid up to 80, then fades back to grey.
      int len = width - Look.pixelArrotondamentoBordoCampi * 2;
      Color colmas = new Color(192, 192, 192);
      
      int x0 = x + Look.pixelArrotondamentoBordoCampi;
      int x1 = (int)(len / 100.0D * 20.0D);
      int x2 = len - x1;
      int x3 = len;
      Paint oldPaint = graphics.getPaint();
      
      // linea di base
      g.drawLine(0 + Look.pixelArrotondamentoBordoCampi, height, width - Look.pixelArrotondamentoBordoCampi, height);
      
      // --- linea rinforzata
      GradientPaint gp = new GradientPaint(x0, height, colmas, x1, height, myColor);
      graphics.setPaint(gp);
      g.drawLine(x0, height, x0 + x1, height);
      
      gp = new GradientPaint(x0 + x1, height, myColor, x0 + x2, height, myColor);
      graphics.setPaint(gp);
      g.drawLine(x0 + x1, height, x0 + x2, height);
      
      gp = new GradientPaint(x0 + x2, height, myColor, x0 + x3, height, colmas);
      graphics.setPaint(gp);
      g.drawLine(x0 + x2, height, x0 + x3, height);
      // ---
      graphics.setPaint(oldPaint);
    }
    // The translation done for an external border is not undone here. Only the hint, colour and
    // clip are restored.
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntiAliasing);
    g.setColor(originalColor);
    //riporta la zona
    g.setClip(originalClip);
  }

  @Override
  public boolean isBorderOpaque() {
    // In the AJ6 style the border reports not opaque, so Swing does not assume it paints every
    // pixel of its insets.
    if (!Look.AJ6)
      return super.isBorderOpaque();
    return false;
  }

  @Override
  public  Insets getBorderInsets(Component c) {
    // The AJ6 insets ignore the constructor widths: top and bottom 2, right 0, left 1 for an
    // internal border or no border, otherwise 0.
    if (Look.AJ6) {
      int lf = 0;
      if (Look.areaBordoCampi == Constants.BORDO_CAMPO_INTERNO || Look.areaBordoCampi == Constants.BORDO_NONE)
        lf++;
      return new Insets(2, lf, 2, 0);
    }
    return super.getBorderInsets(c);
  }
}
