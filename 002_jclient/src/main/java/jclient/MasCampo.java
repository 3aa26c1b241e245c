package jclient;

/**
 * interfaccia di ogni oggetto inseribile nella maschera (fixed, campo, bottone, immagine, pannello)
 */
public interface MasCampo
{
  /**
   * Column and row are grid positions on the maschera, not pixels.
   */
  int getCol();
  int getRow();
  /**
   * Width and height in grid cells.
   */
  int getMaxLen();
  int getMaxHeigth();
  String getStr();
  /**
   * putStr replaces the text shown; anything else it resets depends on the implementation.
   */
  void putStr(String s);
  /**
   * Places the element in pixels from its grid position; the arguments are the maschera bounds.
   */
  void setBoundsMasCampo(int xFather, int yFather, int widthFather, int heigthFather);
  /**
   * This can be null, since MasField checks for a null maschera before using it.
   */
  Maschera getMaschera();
}
