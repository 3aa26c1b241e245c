/*
 * Translates a Java key code, together with the Shift state and whether a text field has focus,
 * into the short code string for that key; any key it does not map yields an empty string.
 */
package jclient;

import java.awt.event.KeyEvent;

public class Tastiera {

  /**
   * Traduce il codice della key (funzione) in stringa
   * @param tastoPremuto Codice tasto
   * @param shiftDown Se il tasto shift è premuto
   * @param campoTesto Se è in un campo di inserimento
   * @return Stringa codice tasto
   */
  public static String fKeyToString(int tastoPremuto, boolean shiftDown, boolean campoTesto) {
    String etiTasto = "";
    // Each case overwrites the initial empty string at most once; a key code with no case, such as
    // VK_F13 or a letter, skips the switch and returns empty.
    switch (tastoPremuto) {
      case KeyEvent.VK_INSERT:
        etiTasto = "INS";
        break;

      case KeyEvent.VK_DELETE:
        etiTasto = "DEL";
        break;

      case KeyEvent.VK_BACK_SPACE:
        etiTasto = "BK";
        break;

      // Shift selects lower case for F1 to F12: VK_F5 with shiftDown gives "f5", without it "F5".
      // Apart from Tab, shiftDown affects no other key.
      case KeyEvent.VK_F1:
        if (shiftDown)
          etiTasto = "f1";
        else
          etiTasto = "F1";
        break;

      case KeyEvent.VK_F2:
        if (shiftDown)
          etiTasto = "f2";
        else
          etiTasto = "F2";
        break;

      case KeyEvent.VK_F3:
        if (shiftDown)
          etiTasto = "f3";
        else
          etiTasto = "F3";
        break;

      case KeyEvent.VK_F4:
        if (shiftDown)
          etiTasto = "f4";
        else
          etiTasto = "F4";
        break;

      case KeyEvent.VK_F5:
        if (shiftDown)
          etiTasto = "f5";
        else
          etiTasto = "F5";
        break;

      case KeyEvent.VK_F6:
        if (shiftDown)
          etiTasto = "f6";
        else
          etiTasto = "F6";
        break;

      case KeyEvent.VK_F7:
        if (shiftDown)
          etiTasto = "f7";
        else
          etiTasto = "F7";
        break;

      case KeyEvent.VK_F8:
        if (shiftDown)
          etiTasto = "f8";
        else
          etiTasto = "F8";
        break;

      case KeyEvent.VK_F9:
        if (shiftDown)
          etiTasto = "f9";
        else
          etiTasto = "F9";
        break;

      case KeyEvent.VK_F10:
        if (shiftDown)
          etiTasto = "f10";
        else
          etiTasto = "F10";
        break;

      case KeyEvent.VK_F11:
        if (shiftDown)
          etiTasto = "f11";
        else
          etiTasto = "F11";
        break;

      case KeyEvent.VK_F12:
        if (shiftDown)
          etiTasto = "f12";
        else
          etiTasto = "F12";
        break;

      // Shift+Tab becomes "BTB" and plain Tab "TB".
      case KeyEvent.VK_TAB:
        if (shiftDown)
          etiTasto = "BTB";
        else
          etiTasto = "TB";
        break;

        // Left and Right yield a code only outside a text field; with campoTesto true they return
        // the empty string.
        case KeyEvent.VK_LEFT:
        if (!campoTesto)
          etiTasto = "FLF";
        break;

      case KeyEvent.VK_RIGHT:
        if (!campoTesto)
          etiTasto = "FRG";
        break;

      // Up, Down and the remaining cases ignore both flags.
      case KeyEvent.VK_UP:
        etiTasto = "FUP";
        break;

      case KeyEvent.VK_DOWN:
        etiTasto = "FDN";
        break;

      case KeyEvent.VK_PAGE_DOWN:
        etiTasto = "PDN";
        break;

      case KeyEvent.VK_PAGE_UP:
        etiTasto = "PUP";
        break;

      case KeyEvent.VK_END:
        etiTasto = "END";
        break;

      case KeyEvent.VK_HOME:
        etiTasto = "HOM";
        break;


    }

    return etiTasto;
  }
}
