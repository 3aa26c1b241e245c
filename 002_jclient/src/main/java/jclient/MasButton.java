package jclient;

import java.awt.Font;
import java.awt.Insets;

/**
 * bottone della maschera (comando ba): al click invia al server il suo valore come comando CMD
 */
public class MasButton extends JButtonHtml implements MasCampo, MasPrintableObject
{
  private static final long serialVersionUID = 1L;

  private SharedObjects context;
  private Maschera maschera;
  private int col;
  private int row;
  private String etichetta;

  public MasButton(SharedObjects context, Maschera mas, int c, int r, String etichetta, String valore)
  {
    super(context, etichetta);
    this.context = context;
    maschera = mas;
    col = c;
    row = r;
    this.etichetta = etichetta;
    setMargin(new Insets(0, 0, 0, 0));
    // The field in input keeps the focus while the button is clicked.
    setFocusable(false);
    // Each click sends valore. putStr can change the label shown, but the value sent stays the
    // same.
    addActionListener(new ButtonCmdAction(context, valore));
  }

  public int getCol()
  {
    return col;
  }

  public int getRow()
  {
    return row;
  }

  public int getMaxLen()
  {
    // The width in cells is the label length, so a longer label from putStr widens the button at
    // the next setBoundsMasCampo.
    return etichetta.length();
  }

  public int getMaxHeigth()
  {
    return 1;
  }

  public String getStr()
  {
    return etichetta;
  }

  public String getPrintableText()
  {
    return etichetta;
  }

  public void putStr(String s)
  {
    etichetta = s;
    setText(s);
  }

  public Maschera getMaschera()
  {
    return maschera;
  }

  /**
   * The button covers its label's cells on its row; the font is scaled to fit those cells.
   */
  public void setBoundsMasCampo(int xFather, int yFather, int widthFather, int heigthFather)
  {
    int w = maschera.getWidthFromCol(col, getMaxLen());
    int h = maschera.getPixelRow();
    // The button is always one row high, placed from the maschera's startY like the other
    // elements.
    setBounds(maschera.getPixelStartCol(col), maschera.getStartY() + row * h, w, h);
    // The font is fitted only with at least one pixel per character and a non-empty label;
    // otherwise the previous font stays.
    if (w >= getMaxLen() && h > 0 && getMaxLen() > 0)
    {
      Font f = context.getSessione().getButtonFont(1, getMaxLen(), w, h);
      setFont(f);
    }
  }

  @Override
  public String toString()
  {
    return "Col=" + col + " Row=" + row + " Button=[" + etichetta + "] ";
  }
}
