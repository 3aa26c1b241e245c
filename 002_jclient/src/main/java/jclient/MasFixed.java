package jclient;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * oggetto di tipo stringa campo della maschera
 */

public final class MasFixed extends JLabel implements MasCampo, MasPrintableObject
{
  private Maschera maschera; //codice della maschera a cui appartiene
  private int col=0; //colonna posizionamento campo
  private int row=0; //riga posizionamento campo
  private boolean fixedTitoloPedice = false;

  private static final long serialVersionUID = 1L;
  private Color colorePermanente = null;
  private boolean isSchedulato = false;
  private boolean isSchedulabile = false;
  private boolean nodoDisabilitato = false;
  private java.awt.geom.AffineTransform transformSchedulato;
  private java.awt.geom.AffineTransform transformSchedulabile;
  private int hSchedulato;
  private int wSchedulato;
  private int hSchedulabile;
  private int wSchedulabile;
  private Image immagineSchedulato = null;
  private Image immagineSchedulabile = null;
  private SharedObjects context;
  private boolean flFreccia;

  private int lastXFather = -1;
  private int lastYFather = -1;
  private int lastWFather = -1;
  private int lastHFather = -1;

  private boolean isLine = false;

  public MasFixed(SharedObjects context,
                  Maschera mas,
                  int c,
                  int r,
                  String s)
  {
    this.context = context;
    this.setForeground(mas.getColoreFontFixed());
    maschera = mas;
    col = c;
    row = r;
    this.setText(s);
    this.setFont(mas.getLabelFont());

    if(row == 0 && ! maschera.isMascheraTastiFondo() && (s.indexOf('[') > -1 || s.indexOf(']') > -1))
    {
      maschera.setHasTitolo(true);
      setIsTitoloPedice(true);
    }

    int maxRow = maschera.getMaxExtendedRow();

    if(maxRow == 0)
      maxRow = maschera.getMaxRow();

    if(row == (maxRow - 1) && ! maschera.isMascheraTastiFondo() && (s.indexOf('[') > -1 || s.indexOf(']') > -1))
    {
      maschera.setHasPedice(true);
      setIsTitoloPedice(true);
    }
    if(isFixedTitoloPedice())
      putStr(s);
  }

  public java.awt.Rectangle getCharacterBounds(int col)
  {
    java.awt.FontMetrics fm = this.maschera.getFontMetrics(this.getFont());
    String s =  new String(new char[col]).replace('\u0000', 'w');

    java.awt.geom.Rectangle2D rect = fm.getStringBounds(s, null);
    java.awt.geom.Rectangle2D rect2 = fm.getStringBounds("w", null);

    java.awt.Rectangle r = new java.awt.Rectangle( (int)rect.getWidth() ,0 ,
                                                   (int)rect2.getWidth(), this.getHeight());
    return r;
  }


  public int getCol()
  {
    return col;
  }
  public int getMaxLen()
  {
    return getText().length();
  }
  public int getMaxHeigth()
  {
    return 1;
  }

  @Override
  public String getPrintableText()
  {
    return getText();
  }

  public int getRow()
  {
    return row;
  }

  public String getStr()
  {
    return getText();
  }

  public boolean isFixedTitoloPedice()
  {
    return fixedTitoloPedice;
  }

  public boolean isNodoDisabilitato()
  {
    return nodoDisabilitato;
  }

  @Override
  public void setBounds(int x,
                        int y,
                        int width,
                        int height)
  {
    assert (x >= 0 && y >= 0 && width >= 0 && height >= 0) :
    new RuntimeException("MasFixed.setBounds x=" + x + " y=" + y +
                         " width=" + width + " height=" + height);

    super.setBounds(x, y, width, height);
    if(this.immagineSchedulato != null)
    {
      this.wSchedulato = maschera.getPixelCol();
      this.hSchedulato = height;
      if(this.hSchedulato > this.wSchedulato)
        this.hSchedulato = this.wSchedulato;
      else
        this.wSchedulato = this.hSchedulato;

      this.transformSchedulato
              = java.awt.geom.AffineTransform.getScaleInstance( (double)this.wSchedulato /
                this.immagineSchedulato.getWidth(this),
                (double)this.hSchedulato / this.immagineSchedulato.getHeight(null));
    }

    if(this.immagineSchedulabile != null)
    {
      this.wSchedulabile = maschera.getPixelCol();
      this.hSchedulabile = height;
      if(this.hSchedulabile > this.wSchedulabile)
        this.hSchedulabile = this.wSchedulabile;
      else
      this.wSchedulabile = this.hSchedulabile;

      this.transformSchedulabile
              = java.awt.geom.AffineTransform.getScaleInstance( (double)this.wSchedulabile /
                this.immagineSchedulabile.getWidth(this),
                (double)this.hSchedulabile / this.immagineSchedulabile.getHeight(null));
    }
  }

  @Override
  public void setBounds(Rectangle r)
  {
    this.setBounds(r.x, r.y, r.width, r.height);
  }


  public void putStr(String s)
  {
    if(row == 0 && ! maschera.isMascheraTastiFondo() && (s.indexOf('[') > -1 || s.indexOf(']') > -1))
    {
      maschera.setHasTitolo(true);
      setIsTitoloPedice(true);
    }

    if(row == (maschera.getMaxRow() - 1) && ! maschera.isMascheraTastiFondo() && (s.indexOf('[') > -1 || s.indexOf(']') > -1))
    {
      maschera.setHasPedice(true);
      setIsTitoloPedice(true);
    }


    if (isFixedTitoloPedice()) //toglie le parentesi quadre di titolo e pedice
    {
      s = s.replace(']', ' ');
      s = s.replace('[', ' ');
    }

    if(! s.equals(this.getText()))
      setText(s);
  }

  public Maschera getMaschera()
  {
    return maschera;
  }

  public void setBoundsMasCampo(final int xFather, final int yFather,
                                final int widthFather, final int heigthFather)
  {
      {
        assert (xFather >= 0 && yFather >= 0 && widthFather >= 0 && heigthFather >= 0) :
        new RuntimeException("MasFixed.setBoundsMasCampo xFather=" + xFather + " yFather=" + yFather +
                             " widthFather=" + widthFather + " heigthFather=" + heigthFather);
        if((lastXFather == xFather) && (lastYFather == yFather) &&
           (lastWFather == widthFather) && (lastHFather == heigthFather))
          return ;
        lastXFather = xFather;
        lastYFather = yFather;
        lastWFather = widthFather;
        lastHFather = heigthFather;

        int pixXStart = maschera.getPixelCol();
        int pixelrow = maschera.getPixelRow();
        int maxRow = maschera.getMaxExtendedRow();

        if(maxRow == 0)
          maxRow = maschera.getMaxRow();

        int pixelBordoLaterale = 0;

        Border b1 = getBorder();
        Insets ist1 = null;
        if(b1 != null)
          ist1 = b1.getBorderInsets(MasFixed.this);

        if(ist1 != null)
          pixelBordoLaterale = ist1.right + ist1.left;

        int yCoord = 0;
        if(isFixedTitoloPedice())
        {
          int rowNumber = maxRow - row;
          if(row > (maxRow / 2))
          {
            if(heigthFather > 0)
              yCoord = heigthFather - maschera.getStartY() - (rowNumber * pixelrow);
          }
          else
            yCoord = maschera.getStartY() + (row * pixelrow);
        }
        else
          yCoord = maschera.getStartY() + (row * pixelrow);

        if(pixelrow > 0)
          pixelrow--;

        int numeroColonne = MasFixed.this.getMaxLen();
        if(maschera.isAj6IsMenuCenterWindows() || maschera.isAj6IsMenuLeftWindows() ||
           maschera.isAj6IsMenuRightWindows()) //menu verticale
        {
          int maxCol = maschera.getMaxExtendedCol();
          if(maxCol == 0)
            maxCol = maschera.getMaxCol();

          numeroColonne = maxCol + maschera.getPosCol() - (col + 1);
        }

        pixXStart = maschera.getPixelStartCol(col);
        int widthObj = maschera.getWidthFromCol(col, numeroColonne);

        setBounds(pixXStart, yCoord, widthObj + pixelBordoLaterale, pixelrow);
        if(widthObj != 0 && pixelrow != 0)
        {
          if(isFixedTitoloPedice())
            setFont(maschera.getFontTitoloMaschera());
          else
            setFont(maschera.getLabelFont());
        }
      }
  }

  public void setIsNodoDisabilitato(boolean isNodoDisabilitato)
  {
    this.nodoDisabilitato = isNodoDisabilitato;
    if(isNodoDisabilitato)
      setForeground(Constants.COLORE_NODI_NON_ATTIVI);
    else
      setColoreFont();
  }

  @Override
  public String toString()
  {
    return "Col=" + col + " Row=" + row + " Str=[" + getText() + "] ";
  }

  @Override
  public void setText(String str)
  {
    String s = JUtility.adaptStringFullStopLabel(str);
    if(maschera != null && maschera.getShowCursorOnGetchar())
      s = str;

    this.flFreccia = false;
    if(Look.AJ6 && 
      ClientParameter.getTipoVisualizzazioneMenuDaFile() == 0)
    {
      if(s.endsWith(">"))
      {
        s=s.substring(0,s.lastIndexOf('>'))+" ";
        this.flFreccia=true;
      }
    }
    this.isLine = false;
    if(s.matches("--*") || s.matches("__*"))
       this.isLine = true;
    super.setText(s);
  }

  public void setColoreSfondo()
  {
  }

  public void setColoreSfondoEvid()
  {
  }

  public void setColoreFont()
  {
    if(isFixedTitoloPedice())
      setForeground(maschera.getColoreFontTitolo());
    else
      setForeground(maschera.getColoreFontFixed());
  }

  public void setColoreFontEvid()
  {
    if(maschera.isAj6IsMenuCenterWindows())
    {
      if(maschera.getRigaEvidenziata() == row)
        setForeground(Color.WHITE);
      else
        setForeground(maschera.getColoreFontFixedEvid());
    }
    else
      setForeground(maschera.getColoreFontFixedEvid());
  }


  public void setIsTitoloPedice(boolean status)
  {
    fixedTitoloPedice = status;
    setColoreSfondo();
    if (status
        && (maschera.isMascheraProgrammaTuttoSchermo() || Look.AJ6))
    {
      setBorder(null);
    }
    else if (status)
    {
      setBorder(maschera.getBordoFixedTitolo());
      setFont(maschera.getFontTitoloMaschera());
    }
    else
    {
      setBorder(javax.swing.BorderFactory.createEmptyBorder());
      setFont(maschera.getLabelFont());
    }
  }

  public void setTemporaryForeground(Color newTemporary)
  {
    if(newTemporary != null)
    {
      if(colorePermanente == null)
        colorePermanente = getForeground();
      setForeground(newTemporary);
    }
    else
    {
      if(colorePermanente != null)
        setForeground(colorePermanente);

      colorePermanente = null;
    }
  }
  
  public void setIsSchedulato(boolean status)
  {
    this.isSchedulato = status;
    if(status)
      this.immagineSchedulato = context.getSessione().getImmagineSchedulato();
    else
      this.immagineSchedulato = null;
  }

  public void setIsSchedulabile(boolean status)
  {
    this.isSchedulabile = status;
    if(status)
      this.immagineSchedulabile = context.getSessione().getImmagineSchedulabile();
    else
      this.immagineSchedulabile = null;
  }

  @Override
  public void paintComponent(Graphics g)
  {
    if(this.isLine)
    {
      Rectangle r = this.getBounds();
      if(Look.AJ6)
        g.setColor(new Color(152,152,152));
      else
        g.setColor(java.awt.Color.BLACK);
        
      g.drawLine(0, r.height/2, r.width, r.height/2);
      return;
    }
    
    if(maschera.isAj6IsMenuCenterWindows() || maschera.isAj6IsMenuLeftWindows() ||
       maschera.isAj6IsMenuRightWindows())
    {
      super.paintComponent(g);
    }
    else
    {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(   RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    FontMetrics fontMetrics = g2d.getFontMetrics(getFont());
    String text = this.getText();
    for(int i = 0; i < text.length(); i++){
      char currentChar = text.charAt(i);
      int x = i * maschera.getPixelCol();
      int y = (getHeight()  + fontMetrics.getAscent() - fontMetrics.getDescent()) / 2;
      g2d.drawString(String.valueOf(currentChar), x, y);
    }
    }
    if (this.flFreccia)
    {
        java.awt.Polygon p = new java.awt.Polygon();
      Rectangle r = this.getBounds();
      int altezzaTriangolo = r.height / 2;
      int pixelVuoti = 2;
      p.addPoint( 
                  (int) (r.getWidth() - pixelVuoti),
                  (int) (r.getHeight() / 2.0)
                  );      
      p.addPoint( 
                  (int) (r.getWidth() - (pixelVuoti + altezzaTriangolo)),
                  (int) (r.getHeight() / 2.0 - altezzaTriangolo / 2)
                  );      
      p.addPoint( 
                  (int) (r.getWidth() - (pixelVuoti + altezzaTriangolo)),
                  (int) (r.getHeight() / 2.0 + altezzaTriangolo / 2)
                  );      
      if (this.maschera.getRigaEvidenziata() == this.row)
        g.setColor(Color.WHITE);
      else
        g.setColor(Color.GRAY);
      g.fillPolygon(p);
    }
    java.awt.Shape oldClip = g.getClip();
    g.setClip(null);
    if(this.isSchedulabile)
    {
      g.translate(- (maschera.getPixelCol()), ( (this.getHeight() - this.hSchedulabile) / 2));
      ( (java.awt.Graphics2D)g).drawImage(this.immagineSchedulabile, this.transformSchedulabile, null);
      g.translate(maschera.getPixelCol(), - ( (this.getHeight() - this.hSchedulabile) / 2));
    }
    if(this.isSchedulato)
    {
      g.translate(- (maschera.getPixelCol()), ( (this.getHeight() - this.hSchedulato) / 2));
      ( (java.awt.Graphics2D)g).drawImage(this.immagineSchedulato, this.transformSchedulato, null);
      g.translate(maschera.getPixelCol(), - ( (this.getHeight() - this.hSchedulato) / 2));
    }

    g.setClip(oldClip);
  }
}
