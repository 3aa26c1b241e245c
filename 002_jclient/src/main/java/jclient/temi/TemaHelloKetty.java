/*
 * Supplies the Hello Ketty theme through the Tema getters: fixed colours, image file names, a hue
 * step and flags. Each getter returns a field set once at construction, and no method changes
 * state. Most colours come from one pink base, reused directly or with lower alpha. Two getters
 * choose by the static jclient.Look.AJ6 flag, and every AJ5 field here is null, so they return
 * null when that flag is false.
 */
package jclient.temi;

public class TemaHelloKetty implements Tema
{  
  
  private String NOME="Hello Ketty";
  
  /**
   * Left null, so getColoreSfondoRigaEvid returns null whenever jclient.Look.AJ6 is false.
   */
  private java.awt.Color EVIDENZ_BASE_AJ5=null;

  /**
   * Must stay above the fields that read it. Initialisers run in declaration order, and naming it
   * earlier by its simple name is an illegal forward reference.
   */
  private java.awt.Color EVIDENZ_BASE_AJ6=new java.awt.Color(255,204,255);
      
  private java.lang.String AJ5_IMG_ICON_FULL=null;

  private java.lang.String AJ6_IMG_ICON_FULL="iconfull_helloketty.png";
  
  private java.awt.Color BACKGROUND_BOTTONI_AVISFUNZ=java.awt.Color.WHITE;
  
  /**
   * The floating panel, RGB filter and title fields hold this same Color object, which is harmless
   * because Color is immutable.
   */
  private java.awt.Color COLORE_BOTTONE_FLOATING_PANEL=EVIDENZ_BASE_AJ6;
  
  private java.awt.Color COLORE_FILTRO_RGB_TEMA=EVIDENZ_BASE_AJ6;
  
  private java.awt.Color COLORE_TITOLO_MASCHERA=EVIDENZ_BASE_AJ6;
    
  /**
   * Same RGB as the base with alpha 128 of 255, about half opaque: (255,204,255,128).
   */
  private java.awt.Color EVIDENZ_MENU_LEFT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 128);
      
  /**
   * Alpha 78 of 255, about 31 percent opaque, makes the right menu highlight fainter than the left
   * one.
   */
  private java.awt.Color EVIDENZ_MENU_RIGHT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 78);
  
  private java.awt.Color FOREGROUND_BOTTONI_AVISFUNZ=new java.awt.Color(122,122,122);
  
  private double HUE_INCREMENT=0.005;
  
  private java.lang.String IMG_SFONDO_DITTA=null;
  
  private java.awt.Color SFONDO_BOTTONE_PANMAS_BASE=new java.awt.Color(253,203,254);
    
  private java.awt.Color SFONDO_FIELD_EVIDENZ=new java.awt.Color(255,244,255);
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ5=null;
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ6=new java.awt.Color(255,244,255);
  
  private java.awt.Color SFONDO_JBUTTONHTML_BASE=new java.awt.Color(242,196,243);

  public java.lang.String getAJ5ImgIconFullName()
  {
    return AJ5_IMG_ICON_FULL;
  }
  
  public java.lang.String getAJ6ImgIconFullName()
  {
    return AJ6_IMG_ICON_FULL;
  }
      
  public java.awt.Color getBackgroundBottoniAvisfunz()
  {
    return BACKGROUND_BOTTONI_AVISFUNZ;
  }
  
  public java.awt.Color getColoreBordoCampi()
  {
    return EVIDENZ_BASE_AJ6;
  }
  
  public java.awt.Color getColoreBordoCampiSF1()
  {
    return EVIDENZ_BASE_AJ6;
  }  
  
  public java.awt.Color getColoreBottoneFloatingPanel()
  {
    return COLORE_BOTTONE_FLOATING_PANEL;
  }
  
  public java.awt.Color getColoreEvidenziaturaMenuDestra()
  {
    return EVIDENZ_MENU_RIGHT;
  }
  
  public java.awt.Color getColoreEvidenziaturaMenuSinistra()
  {
    return EVIDENZ_MENU_LEFT;
  }
  
  public java.awt.Color getColoreFiltroRGBTema()
  {
    return COLORE_FILTRO_RGB_TEMA;
  }
  
  public java.awt.Color getColoreSfondoBottonePanMas()
  {
    return SFONDO_BOTTONE_PANMAS_BASE;
  }
  
  public java.awt.Color getColoreSfondoFieldEvid()
  {
    return SFONDO_FIELD_EVIDENZ;
  }
  
  /**
   * Reads the flag on every call. With the flag false the result here is null, so callers get no
   * colour.
   */
  public java.awt.Color getColoreSfondoFieldInInput()
  {
    if (jclient.Look.AJ6)
      return SFONDO_FIELD_INPUT_AJ6;
    else
      return SFONDO_FIELD_INPUT_AJ5;
  }
    
  public java.awt.Color getColoreSfondoJButtonHTML()
  {
    return SFONDO_JBUTTONHTML_BASE;
  }
  
  /**
   * Returns the same object as getColoreSfondoJButtonHTML.
   */
  public java.awt.Color getColoreSfondoMasButton()
  {
    return SFONDO_JBUTTONHTML_BASE;
  }
  
  
  public java.awt.Color getColoreSfondoRigaEvid()
  {
    if(jclient.Look.AJ6)
      return EVIDENZ_BASE_AJ6;
    else
      return EVIDENZ_BASE_AJ5;
  }
  
  public java.awt.Color getColoreTitoloMaschera()
  {
    return COLORE_TITOLO_MASCHERA;
  }
  
  public java.awt.Color getForegroundBottoniAvisfunz()
  {
    return FOREGROUND_BOTTONI_AVISFUNZ;
  }
  
  /**
   * Restituisce l' increment nuance nel tema HSV.
   * 
   * @return double
   */
  public double getHueIncrement()
  {
    return HUE_INCREMENT;
  }
      
  public java.lang.String getName()
  {
    return NOME;
  }
  
  public java.lang.String getNomeImmagineSfondoDitta()
  {
    return IMG_SFONDO_DITTA;
  }
  
   /**
   * serve a capiere se questo tema va visualizzato nella finestra di dialogo generale dei temi, oppure solo nella versione AJ6
   * true solo AJ6, false sempre
   * @return boolean
   */
  public boolean isOnlyAJ6()
  {
    // True, so by the comment above this theme is offered only in the AJ6 version.
    return true;
  }
  
  public String getNomeFileCSSHelp()
  {
    return "mystyle_aloe.css";
  }
}
