/*
 * Declares what a visual theme supplies to the client: colours for field borders, highlighted rows
 * and fields, menu highlights, buttons and titles, the icon, background-image and help-stylesheet
 * file names, a hue increment, and whether the theme needs the AJ6 look. The shown implementations
 * return values fixed when the theme object is built.
 */
package jclient.temi;

import java.awt.Color;

public interface Tema {
	
	public String getName();
	
	public Color getColoreBordoCampi();
	
	public Color getColoreBordoCampiSF1();
	
	public Color getColoreSfondoRigaEvid();
	
	public Color getColoreSfondoMasButton();
	
	public Color getForegroundBottoniAvisfunz();
	
	public Color getBackgroundBottoniAvisfunz();
	
	public Color getColoreSfondoFieldEvid();
	
	public Color getColoreSfondoFieldInInput();
	
	public double getHueIncrement();
	
	public Color getColoreEvidenziaturaMenuSinistra();
	
	public Color getColoreEvidenziaturaMenuDestra();
	
	public Color getColoreSfondoBottonePanMas();

	public Color getColoreSfondoJButtonHTML();

	public Color getColoreFiltroRGBTema();
	
	public Color getColoreTitoloMaschera(); 
	
	public Color getColoreBottoneFloatingPanel();
	
	public String getAJ5ImgIconFullName();
	
	public String getAJ6ImgIconFullName();
	
	public String getNomeImmagineSfondoDitta();
	
	public boolean isOnlyAJ6();
	
	public String getNomeFileCSSHelp();
	
}
