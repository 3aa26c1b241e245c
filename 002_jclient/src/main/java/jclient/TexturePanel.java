/*
 * When the AJ6 look is on, the panel tiles trama.png over its area, shifting the pattern so it
 * lines up with the height of the session's top bar.
 */
package jclient;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import jclient.utility.ImageUtility;

/**
 * Pannello con la trama
 * 
 */
public class TexturePanel extends JPanel {

  private BufferedImage imageTextureAJ6; // Immagine della trama AJ6
  private SharedObjects context;
  private static final long serialVersionUID = 1L;

  public TexturePanel(SharedObjects context) {
    super();
    this.context = context;
    setFocusable(false);
    if (Look.AJ6)
      imageTextureAJ6 = ImageUtility.getJARBufferedImage("trama.png");
   
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (Look.AJ6) {
      TopBarAJ6 tb = context.getSessione().getTopBarAJ6();
      int altezzaBarra = tb.getHeight();
      int altezzaImmagine = imageTextureAJ6.getHeight();
      // Punto di partenza
      int offsetStart = altezzaBarra % altezzaImmagine;
      Insets ins = getInsets();
      Graphics2D g2 = (Graphics2D) g;
      Rectangle r = new Rectangle(0, altezzaImmagine - offsetStart, imageTextureAJ6.getWidth(), altezzaImmagine);
      g2.setPaint(new TexturePaint(imageTextureAJ6, r));
      Rectangle rect = new Rectangle(ins.left, ins.top+offsetStart, getWidth() - (ins.left + ins.right), getHeight() - (ins.top + ins.bottom)+offsetStart);
      // getClipBounds overwrites rect with the current clip bounds whenever a clip is set, so the
      // fill then covers the clip area.
      rect = g.getClipBounds(rect);
      g2.fill(rect);
    }
  }
}
