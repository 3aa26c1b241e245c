package jclient;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts between numeric date strings and Calendar. The format codes 11 to 17 mean the same
 * layouts in toDate and toString.
 */
public class DateConverter {

  /**
   * Restituisce la data trasformandola dalla forma STRINGA nella forma GregorianCalendar.
   * <br> Se la data iniziale e' vuota, restituisce la data corrente.
   * <br> Se la data iniziale non ha un formato corretto, restituisce la data corrente.
   * @param date  	Data in forma stringa, nel formato indicato da tipo.
   * @param tipo  	Formato della data.
   * @return GregorianCalendar
   */
  public static Calendar toDate(String date, int tipo) {
    // Starts as the current date and time. It is returned unchanged for empty input, an unknown
    // length or a non-numeric part, so a bad string looks the same as today.
    GregorianCalendar calendar = new GregorianCalendar();
    // check data vuota
    if (date.trim().length() == 0) return calendar;
    // estrae e verifica la data
    int giorno = 1;
    // Holds the month as written, 1 to 12, and is lowered by one for Calendar at the end. Day and
    // month are not range checked, so a lenient calendar rolls day 32 of January into 1 February.
    int mese   = 0;
    // Any year below 100 is widened before setting: 51 to 99 become 19xx and 0 to 50 become 20xx.
    // So "010150" gives 1 January 2050, and "01010099" with four digits gives 1999.
    int anno   = 0;
    boolean dataValida = true;
    try {
      switch (tipo) {
        // Day first. The five-digit form has a one-digit day, so "10524" gives 1 May 2024.
        case 11:
          // GGMMAA o GMMAA
          if (date.length() == 6) {
            giorno = Integer.parseInt(date.substring(0, 2)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = Integer.parseInt(date.substring(4, 6)); // AA
          }
          else if (date.length() == 5) {
            giorno = Integer.parseInt(date.substring(0, 1)); // G
            mese   = Integer.parseInt(date.substring(1, 3)); // MM
            anno   = Integer.parseInt(date.substring(3, 5)); // AA
          }
          else {
            dataValida = false;
          }
          break;
        // The string length alone picks between the four-digit and two-digit year forms.
        case 12:
          // GGMMAAAA o GMMAAAA o GGMMAA o GMMAA
          if (date.length() == 8) {
            giorno = Integer.parseInt(date.substring(0, 2)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = Integer.parseInt(date.substring(4, 8)); // AAAA
          }
          else if (date.length() == 7) {
            giorno = Integer.parseInt(date.substring(0, 1)); // G
            mese   = Integer.parseInt(date.substring(1, 3)); // MM
            anno   = Integer.parseInt(date.substring(3, 7)); // AAAA
          }
          else if (date.length() == 6) {
            giorno = Integer.parseInt(date.substring(0, 2)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = Integer.parseInt(date.substring(4, 6)); // AA
          }
          else if (date.length() == 5) {
            giorno = Integer.parseInt(date.substring(0, 1)); // G
            mese   = Integer.parseInt(date.substring(1, 3)); // MM
            anno   = Integer.parseInt(date.substring(3, 5)); // AA
          }
          else {
            dataValida = false;
          }
          break;
        // Year first, then month and day.
        case 13:
          // AAMMGG
          if (date.length() == 6) {
            giorno = Integer.parseInt(date.substring(4, 6)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = Integer.parseInt(date.substring(0, 2)); // AA
          }
          else {
            dataValida = false;
          }
          break;
        case 14:
          // AAAAMMGG oppure AAMMGG
          if (date.length() == 8) {
            giorno = Integer.parseInt(date.substring(6, 8)); // GG
            mese   = Integer.parseInt(date.substring(4, 6)); // MM
            anno   = Integer.parseInt(date.substring(0, 4)); // AAAA
          }
          else if (date.length() == 6) {
            giorno = Integer.parseInt(date.substring(4, 6)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = Integer.parseInt(date.substring(0, 2)); // AA
          }
          else {
            dataValida = false;
          }
          break;
        // Has no year, so the current year is used. "305" gives 3 May of this year.
        case 15:
          // GGMM o GMM
          if (date.length() == 3) {
            giorno = Integer.parseInt(date.substring(0, 1)); // G
            mese   = Integer.parseInt(date.substring(1, 3)); // MM
            anno   = calendar.get(Calendar.YEAR);
          }
          else if (date.length() == 4) {
            giorno = Integer.parseInt(date.substring(0, 2)); // GG
            mese   = Integer.parseInt(date.substring(2, 4)); // MM
            anno   = calendar.get(Calendar.YEAR);
          }
          else {
            dataValida = false;
          }
          break;
        // Has no day, so the day is fixed to 1. "524" gives 1 May 2024.
        case 16:
          // MMAA o MAA
          if (date.length() == 3) {
            giorno = 1;
            mese   = Integer.parseInt(date.substring(0, 1)); // M
            anno   = Integer.parseInt(date.substring(1, 3)); // AA
          }
          else if (date.length() == 4) {
            giorno = 1;
            mese   = Integer.parseInt(date.substring(0, 2)); // MM
            anno   = Integer.parseInt(date.substring(2, 4)); // AA
          }
          else {
            dataValida = false;
          }
          break;
        case 17:
          // MMAAAA o MAAAA
          if (date.length() == 5) {
            giorno = 1;
            mese   = Integer.parseInt(date.substring(0, 1)); // M
            anno   = Integer.parseInt(date.substring(1, 5)); // AAAA
          }
          else if (date.length() == 6) {
            giorno = 1;
            mese   = Integer.parseInt(date.substring(0, 2)); // MM
            anno   = Integer.parseInt(date.substring(2, 6)); // AAAA
          }
          else {
            dataValida = false;
          }
          break;
       }
    }
    catch (NumberFormatException e) {
      dataValida = false;
    }
    // se la data non e' valida, esce
    if (! dataValida) return calendar;
    // anno
    if (anno < 100)
      if (anno > 50)
        anno += 1900;
      else
        anno += 2000;
    // porta la data
    calendar.set(anno, mese-1, giorno);
    // Only year, month and day were set, so hour, minute and second keep the current time.
    return calendar;
  }

  /**
   * Unknown codes give an empty string. Every part is zero padded, so the short one-digit forms
   * are never produced, and toDate reads back any result. Two-digit years come back unchanged only
   * for 1951 to 2050.
   */
  public static String toString(Calendar calendar, int tipo) {
    int giorno = calendar.get(Calendar.DATE);
    // Calendar months are 0-based, so 1 is added.
    int mese	 = calendar.get(Calendar.MONTH) +1;
    int anno	 = calendar.get(Calendar.YEAR);
    String strGiorno = "";
    String strMese	 = "";
    String strAnno	 = "";
    String strData	 = "";
    switch (tipo) {
      case 11:
        // GGMMAA
        strGiorno = editaInteger(giorno, 2);
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 2);
        strData   = strGiorno + strMese + strAnno;
        break;
      case 12:
        // GGMMAAAA
        strGiorno = editaInteger(giorno, 2);
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 4);
        strData   = strGiorno + strMese + strAnno;
        break;
      case 13:
        // AAMMGG
        strGiorno = editaInteger(giorno, 2);
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 2);
        strData   = strAnno + strMese + strGiorno;
        break;
      case 14:
        // AAAAMMGG
        strGiorno = editaInteger(giorno, 2);
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 4);
        strData   = strAnno + strMese + strGiorno;
        break;
      case 15:
        // GGMM
        strGiorno = editaInteger(giorno, 2);
        strMese   = editaInteger(mese, 2);
        strAnno   = "";
        strData   = strGiorno + strMese;
        break;
      case 16:
        // MMAA
        strGiorno = "";
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 2);
        strData   = strMese + strAnno;
        break;
      case 17:
        // MMAAAA
        strGiorno = "";
        strMese   = editaInteger(mese, 2);
        strAnno   = editaAnno(anno, 4);
        strData   = strMese + strAnno;
        break;
    }
    // restituisce la data nella forma STRINGA
    return strData;
  }

  // Edita un int e restituisce una Stringa di lunghezza fissa
  private static String editaInteger(int val, int cifre) {
    // Pads on the left with zeros up to cifre digits. A longer value is kept whole, not cut.
    String s = Integer.toString(val);
    while (s.length() < cifre)
        s = "0" + s;
    return s;
  }

  // Edita un int relativo all'anno e restituisce una Stringa di lunghezza fissa
  private static String editaAnno(int val, int cifre) {
    // estrae le due cifre dall'anno
    if (cifre == 2)
      val = val % 100;
    // edita l'anno restituendo una stringa di lunghezza fissa
    String s = Integer.toString(val);
    // With two digits only the last two are kept: 2007 gives 7, then "07". With four digits, 987
    // gives "0987".
    while (s.length() < cifre)
      s = "0" + s;
    return s;
  }
}
