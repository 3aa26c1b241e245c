/*
 * Supplies the Terra theme through the Tema getters: fixed colours, image file names, a hue step
 * and flags, each returned from a field set once at construction. Most colours reuse one
 * grey-beige base, some at reduced alpha. The AJ5 fields are null, so the getters that branch on
 * jclient.Look.AJ6 return null when it is false.
 */
package jclient.temi;

public class TemaTerra implements Tema
{  
  
  private String NOME="Terra";
  
  /**
   * Null, so getColoreSfondoRigaEvid gives null when jclient.Look.AJ6 is false.
   */
  private java.awt.Color EVIDENZ_BASE_AJ5=null;

  /**
   * Declared before every field that copies or reads it. Field initialisers run top to bottom, and
   * a simple-name reference above this line would not compile.
   */
  private java.awt.Color EVIDENZ_BASE_AJ6=new java.awt.Color(191,189,170);
      
  private java.lang.String AJ5_IMG_ICON_FULL=null;

  private java.lang.String AJ6_IMG_ICON_FULL="iconfull_terra.png";
  
  /**
   * Grey background with white text, the reverse of TemaHelloKetty's pairing.
   */
  private java.awt.Color BACKGROUND_BOTTONI_AVISFUNZ=new java.awt.Color(122,122,122);
  
  private java.awt.Color COLORE_BOTTONE_FLOATING_PANEL=EVIDENZ_BASE_AJ6;
  
  private java.awt.Color COLORE_FILTRO_RGB_TEMA=EVIDENZ_BASE_AJ6;
  
  private java.awt.Color COLORE_TITOLO_MASCHERA=EVIDENZ_BASE_AJ6;
    
  /**
   * Base RGB with alpha 128, giving (191,189,170,128), about half opaque over the menu.
   */
  private java.awt.Color EVIDENZ_MENU_LEFT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 128);
      
  /**
   * Alpha 78 instead of 128, so the right highlight is the more transparent of the two.
   */
  private java.awt.Color EVIDENZ_MENU_RIGHT= new java.awt.Color(EVIDENZ_BASE_AJ6.getRed(), EVIDENZ_BASE_AJ6.getGreen(), EVIDENZ_BASE_AJ6.getBlue(), 78);
  
  private java.awt.Color FOREGROUND_BOTTONI_AVISFUNZ=java.awt.Color.WHITE;
  
  private double HUE_INCREMENT=0.005;
  
  /**
   * Null, so getNomeImmagineSfondoDitta returns no image name for this theme.
   */
  private java.lang.String IMG_SFONDO_DITTA=null;
  
  private java.awt.Color SFONDO_BOTTONE_PANMAS_BASE=new java.awt.Color(190,187,169);
    
  private java.awt.Color SFONDO_FIELD_EVIDENZ=new java.awt.Color(240,240,236);
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ5=null;
  
  private java.awt.Color SFONDO_FIELD_INPUT_AJ6=new java.awt.Color(234,236,227);
  
  private java.awt.Color SFONDO_JBUTTONHTML_BASE=new java.awt.Color(173,179,166);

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
  
  /**
   * Both border getters ignore jclient.Look.AJ6 and return the AJ6 base.
   */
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
   * Selected on each call from the static flag. AJ6 gives (234,236,227), otherwise null.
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
   * Shares SFONDO_JBUTTONHTML_BASE with getColoreSfondoJButtonHTML.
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
    // True, so by the comment above Terra appears only in the AJ6 version.
    return true;
  }
  
  public String getNomeFileCSSHelp()
  {

    return "mystyle_aloe.css";
  }
}
