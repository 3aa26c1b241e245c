package jclient;

/**
 * Oggetto stampabile con posizione e testo
 */
interface MasPrintableObject {
  /**
   * Column and row are grid positions on the mask, not pixels.
   */
  int getCol();
  String getPrintableText();
  int getRow();
}
