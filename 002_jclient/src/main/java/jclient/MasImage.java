/*
 * A JLabel that shows an image as a field of a Maschera, placed by grid column and row, with its
 * size given in grid columns and rows. setBoundsMasCampo turns that grid position and size into
 * pixels through the Maschera's pixel metrics and the border insets, then calls setBounds. The
 * overridden setBounds does the loading: it reads the image as a classpath resource or, when
 * downloaded, from a file path. It waits for the image to load, scales it to the area inside the
 * border and sets it as the icon. A new image is read and scaled on each setBounds call where the
 * name is set and both sizes are nonzero.
 */
package jclient;

import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

/**
 * oggetto di tipo immagine campo della maschera
 */

public class MasImage extends JLabel implements MasCampo
{
  private Maschera maschera; //codice della maschera a cui appartiene
  private int col = 0; //colonna posizionamento immagine
  private int row = 0; //riga posizionamento immagine
  private int width = 0; //lunghezza immagine
  private int heigth = 0; //altezza immagine
  private String imageName; //nome file immagine
  /**
   * Chooses the image source in setBounds: false looks up a classpath resource, true reads a file
   * path, with names ending in .bmp read through ImageIO.
   */
  private boolean isDownloaded = false;

  private static final long serialVersionUID = 1L;
  /**
   * When true, setBounds keeps the image's aspect ratio and centres the label within the requested
   * bounds.
   */
  private boolean mantieniProporzioni = false;

  /**
   * Only stores position, size and name; nothing is loaded until setBounds receives a nonzero
   * width and height.
   */
  public MasImage(Maschera mas,
                  int c,
                  int r,
                  int w,
                  int h,
                  String imgName)
  {
    maschera = mas;
    col = c;
    row = r;
    width = w;
    heigth = h;
    imageName = imgName;
  }

  public MasImage(Maschera mas,
                  int c,
                  int r,
                  int w,
                  int h,
                  String imgName,
                  boolean isDownloaded, 
                  boolean proporzioniFisse)
  {
    this(mas, c, r, w, h, imgName);
    this.isDownloaded = isDownloaded;
    this.mantieniProporzioni = proporzioniFisse;
  }

  public int getCol()
  {
    return col;
  }

  /**
   * Width in grid columns, not pixels; setBoundsMasCampo passes it to getWidthFromCol as the
   * column count.
   */
  public int getMaxLen()
  {
    return width;
  }

  public int getMaxHeigth()
  {
    return heigth;
  }

  public Maschera getMaschera()
  {
    return maschera;
  }

  public int getRow()
  {
    return row;

  }
  /**
   * An image field has no text, so getStr returns null and putStr ignores what it is given.
   */
  public String getStr()
  {
    return null;

  }
  public void putStr(String msg)
  {
  }
public void setBoundsMasCampo(int xFather, int yFather,
                                int widthFather, int heigthFather)
    {
      assert (xFather >= 0 && yFather >= 0 && widthFather >= 0 && heigthFather >= 0) :
          new RuntimeException("MasImage.setBoundsMasCampo xFather=" + xFather + " yFather=" + yFather +
                               " widthFather=" + widthFather + " heigthFather=" + heigthFather);


      maschera.getPixelCol();
      int pixelrow = maschera.getPixelRow();
      int pixelBordoLaterale = 0;
      int pixelBordoSuperiore = 0;
      int pixXStart = maschera.getPixelStartCol(col);
      int widthObj = maschera.getWidthFromCol(col, getMaxLen());
      Border b1 = this.getBorder();
      Insets ist1 = null;
      if (b1 != null)
        ist1 = b1.getBorderInsets(MasImage.this);
      if (ist1 != null)
      {
        pixelBordoLaterale = ist1.right + ist1.left;
        pixelBordoSuperiore = ist1.top + ist1.bottom;
      }
      // Each row is pixelrow pixels tall, counted down from the Maschera's starting y.
      int yCoord = maschera.getStartY() + (row * pixelrow);

      int imgLarghezza = 0;
      int imgAltezza = 0;

      // A width equal to the Maschera's column count means full width: the father's width minus
      // the border. Otherwise the pixel width of its columns plus the border is used.
      if (maschera.getMaxCol() != MasImage.this.getMaxLen())
        imgLarghezza = widthObj + pixelBordoLaterale;
      else
        imgLarghezza = widthFather - pixelBordoLaterale;

      // Same rule for height, e.g. pixelrow 20, height 3 rows and a border of 1 top and 1 bottom
      // give 20*3+2 = 62 pixels.
      if (maschera.getMaxRow() != MasImage.this.getMaxHeigth())
        imgAltezza = (pixelrow * getMaxHeigth()) + pixelBordoSuperiore;
      else
        imgAltezza = heigthFather - pixelBordoSuperiore;

      setBounds(pixXStart, yCoord, imgLarghezza, imgAltezza);
    }


  public String toString()
  {
    return "Col=" + col + " Row=" + row + "Width=" + width + "Heigth=" + heigth + " Image=[" + imageName + "] ";
  }

  // Ridefinito setBounds per gestire gli spessori rettangoli delle immagini
  @Override
  public void setBounds(int x, int y, int width, int height)
  {

    assert (x >= 0 && y >= 0 && width >= 0 && height >= 0) :
        new RuntimeException("MasImage.setBounds x=" + x + " y=" + y +
                             " width=" + width + " height=" + height);

    int offsetX = 0;
    int offsetY = 0;

    // With no name or a zero size, no icon is set and the bounds are applied with no offset.
    if (imageName != null && width != 0 && height != 0)
    {

      Image img = null;
      if (!isDownloaded)
      {
        URL url = MasImage.class.getResource(ImageUtility.
                                             getABSPathImage(imageName));
        if (url != null)
        {
          img = Toolkit.getDefaultToolkit().getImage(url);

        }
      }
      else
      {
        if (imageName.endsWith(".bmp"))
        {
          try
          {
            img = javax.imageio.ImageIO.read(new File(imageName));
          }
          catch (IOException ex)
          {
            Logger.getLogger(MasImage.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
        else
          img = Toolkit.getDefaultToolkit().getImage(ImageUtility.
                                                     getABSPathImage(imageName));

      }

      if (img != null)
      {
        // Blocks until the image is loaded, so the getWidth and getHeight calls below return real
        // sizes; an interruption is only logged.
        MediaTracker tracker = new MediaTracker(MasImage.this);
        tracker.addImage(img, 0);
        try
        {
          tracker.waitForID(0);
        }
        catch (InterruptedException e)
        {
          MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
        }

        // Elimina spessori bordi
        int pixelBordoLaterale = 0;
        int pixelBordoSuperiore = 0;
        Border b = this.getBorder();
        Insets ist = null;
        if (b != null)
          ist = b.getBorderInsets(MasImage.this);
        if (ist != null)
        {
          pixelBordoLaterale = ist.right + ist.left;
          pixelBordoSuperiore = ist.top + ist.bottom;
        }
        
        // Area inside the border, which is the size the image is scaled to.
        int hNet = height-pixelBordoSuperiore;
        int wNet = width - pixelBordoLaterale;

        // Mantieni proporzioni
        if (this.mantieniProporzioni)
        {
          int wImg = img.getWidth(MasImage.this);
          int hImg = img.getHeight(MasImage.this);

          int hCalcolata = hNet;
          int wCalcolata = wNet;

          // First fits the height, then falls back to fitting the width, e.g. net 150x100 and
          // image 400x200 give width 100*400/200 = 200 > 150, so width 150 and height 150*200/400
          // = 75. With no border, offsetY = (100-75)/2 = 12.
          if (hImg != 0)
          {
            wCalcolata = (hNet * wImg) / hImg;
            if ( ( (wCalcolata > wNet || hCalcolata > hNet)) && wImg != 0)
            {
              wCalcolata = wNet;
              hCalcolata = (wNet * hImg) / wImg;
            }
          }

          hNet = hCalcolata;
          wNet = wCalcolata;
          offsetX = ( (width - wNet) / 2);
          offsetY = ( (height - hNet) / 2);
        }

        Image newImg = ImageUtility.getScaledInstance(img, wNet, hNet,
            java.awt.Image.SCALE_AREA_AVERAGING);

        ImageIcon imageIcon = new ImageIcon(newImg); // load the image to a imageIcon

        setIcon(imageIcon);

      } //end if !=null

    } //end if condizioni

    // The offsets shrink the label on both sides, so the scaled image sits centred in the
    // requested area.
    super.setBounds(x + offsetX, y + offsetY, width - (2 * offsetX), height - (2 * offsetY));
  }

}
