/*
 * Supplies the Turchese theme through the Tema getters: colours, image file names, a hue step and
 * flags, all from fields set once at construction. Unlike the null-based themes, both AJ5 and AJ6
 * variants are filled in. The two getters that branch on jclient.Look.AJ6 therefore always return
 * a colour. The highlight and floating panel colours derive from the AJ6 base.
 */
package jclient.temi;

public class TemaTurchese implements Tema
{  
  
  private String NOME="Turchese";
  
  /**
   * Non-null here, so getColoreSfondoRigaEvid returns (129,205,214) when jclient.Look.AJ6 is
   * false.
   */
  private java.awt.Color EVIDENZ_BASE_AJ5=new java.awt.Color(129,205,214);

  /**
   * Has to precede the fields built from it. Initialisers run in declaration order, and an earlier
   * simple-name use is an illegal forward reference.
   */
  private java.awt.Color EVIDENZ_BASE_AJ6=new java.awt.Color(136,204,221);
      
  private java.lang.String AJ5_IMG_ICON_FULL="iconfull_t.png";

  private java.lang.String AJ6_IMG_ICON_FULL="iconfull_turchese.png";
  
  private java.awt.Color BACKGROUND_BOTTONI_AVISFUNZ=new java.awt.Color(122,122,122);
  
  private java.awt.Color COLORE_BOTTONE_FLOATING_PANEL=EVIDENZ_BASE_AJ6;
  
  private java.awt.Color COLORE_FILTRO_RGB_TEMA=EVIDENZ_BASE_AJ6;
  
  /**
   * Same RGB as EVIDENZ_BASE_AJ5 but a separate object. Changing the AJ5 base does not change the
   * title colour.
   */
  private java.awt.Color COLORE_TITOLO_MASCHERA=new java.awt.Color(129,205,214);
    
  /**
   * AJ6 base with alpha 128: (136,204,221,128), roughly half opaque.
   */
  private java.awt.Color EVIDENZ_MENU_LEFT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 128);
      
  /**
   * Alpha 78, so the right highlight is fainter than the left one at 128.
   */
  private java.awt.Color EVIDENZ_MENU_RIGHT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 78);
  
  private java.awt.Color FOREGROUND_BOTTONI_AVISFUNZ=java.awt.Color.WHITE;
  
  /**
   * Three times the 0.005 used by TemaTerra and TemaHelloKetty.
   */
  private double HUE_INCREMENT=0.015;
  
  private java.lang.String IMG_SFONDO_DITTA="winditta1.jpg";
  
  private java.awt.Color SFONDO_BOTTONE_PANMAS_BASE=new java.awt.Color(178,216,223);
    
  private java.awt.Color SFONDO_FIELD_EVIDENZ=new java.awt.Color(223,242,244);
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ5=new java.awt.Color(208,237,240);
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ6=new java.awt.Color(187,245,251);
  
  private java.awt.Color SFONDO_JBUTTONHTML_BASE=new java.awt.Color(121,199,204);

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
   * The flag is read on every call. AJ6 gives (187,245,251), otherwise (208,237,240).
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
    // False, so by the comment above this theme is listed in the general theme dialog too, not
    // only in AJ6.
    return false;
  }
  
  public String getNomeFileCSSHelp()
  {
    return "mystyle_aloe.css";
  }
}
