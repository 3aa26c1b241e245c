/*
 * Supplies the "Executive" theme, a grey-blue palette for the AJ6 look only: isOnlyAJ6 reports
 * true and the AJ5 colour and icon fields are null. The filter, title, floating-panel and border
 * colours all share the one AJ6 base object. The menu highlights, by contrast, are translucent
 * white rather than tints of that base. The row-highlight and input-field getters read Look.AJ6 on
 * each call and return null when it is false.
 */
package jclient.temi;

import java.awt.Color;

import jclient.Look;

public class TemaExecutive implements Tema {

	private String NOME = "Executive";

	private Color EVIDENZ_BASE_AJ5 = null;
	private Color EVIDENZ_BASE_AJ6 = new Color(0xbb, 0xc8, 0xd5);

	private String AJ5_IMG_ICON_FULL = null;
	private String AJ6_IMG_ICON_FULL = "iconfull_executive.png";

	/**
	 * Fixed white with alpha 128 (about 50% opaque) and alpha 78 (about 31%), independent of
	 * EVIDENZ_BASE_AJ6, so recolouring the theme leaves the menu highlights unchanged.
	 */
	private Color EVIDENZ_MENU_LEFT = new Color(255,255,255,128);
	private Color EVIDENZ_MENU_RIGHT = new Color(255,255,255,78); 

	private Color BACKGROUND_BOTTONI_AVISFUNZ = new Color(122, 122, 122);
	private Color FOREGROUND_BOTTONI_AVISFUNZ = Color.WHITE;

	private Color SFONDO_FIELD_EVIDENZ = new Color(239, 243, 245); // Sfondo dei campi evidenti
	private Color SFONDO_FIELD_INPUT_AJ5 = null;
	private Color SFONDO_FIELD_INPUT_AJ6 = new Color(231, 242, 249);

	private Color SFONDO_BOTTONE_PANMAS_BASE = new Color(197, 205, 212);
	private Color SFONDO_JBUTTONHTML_BASE = new Color(198, 206, 213);
	/**
	 * All three alias EVIDENZ_BASE_AJ6, (187, 200, 213), and must stay below it because instance
	 * initializers run in order.
	 */
	private Color COLORE_FILTRO_RGB_TEMA = EVIDENZ_BASE_AJ6;
	private Color COLORE_TITOLO_MASCHERA = EVIDENZ_BASE_AJ6;
	private Color COLORE_BOTTONE_FLOATING_PANEL = EVIDENZ_BASE_AJ6;

	/**
	 * Same step as Acqua, a third of the 0.015 used by Arancio and Blu.
	 */
	private double HUE_INCREMENT = 0.005;
	/**
	 * Null: this theme names no background image.
	 */
	private String IMG_SFONDO_DITTA = null;

	@Override
	public String getAJ5ImgIconFullName() {
		return AJ5_IMG_ICON_FULL;
	}
	
	@Override
	public String getAJ6ImgIconFullName() {
		return AJ6_IMG_ICON_FULL;
	}

	@Override
	public Color getBackgroundBottoniAvisfunz() {
		return BACKGROUND_BOTTONI_AVISFUNZ;
	}

	@Override
	public Color getColoreBordoCampi() {
		return EVIDENZ_BASE_AJ6;
	}

	@Override
	public Color getColoreBordoCampiSF1() {
		return EVIDENZ_BASE_AJ6;
	}

	@Override
	public Color getColoreBottoneFloatingPanel() {
		return COLORE_BOTTONE_FLOATING_PANEL;
	}

	@Override
	public Color getColoreEvidenziaturaMenuDestra() {
		return EVIDENZ_MENU_RIGHT;
	}

	@Override
	public Color getColoreEvidenziaturaMenuSinistra() {
		return EVIDENZ_MENU_LEFT;
	}

	@Override
	public Color getColoreFiltroRGBTema() {
		return COLORE_FILTRO_RGB_TEMA;
	}

	@Override
	public Color getColoreSfondoBottonePanMas() {
		return SFONDO_BOTTONE_PANMAS_BASE;
	}

	@Override
	public Color getColoreSfondoFieldEvid() {
		return SFONDO_FIELD_EVIDENZ;
	}

	@Override
	public Color getColoreSfondoFieldInInput() {
		if (Look.AJ6) {
			return SFONDO_FIELD_INPUT_AJ6;
		}
		else{
			return SFONDO_FIELD_INPUT_AJ5;
		}
	}

	@Override
	public Color getColoreSfondoJButtonHTML() {
		return SFONDO_JBUTTONHTML_BASE;
	}

	/**
	 * Returns (198, 206, 213), the JButtonHTML colour, not the PanMas base (197, 205, 212).
	 */
	@Override
	public Color getColoreSfondoMasButton() {
		return SFONDO_JBUTTONHTML_BASE;
	}

	@Override
	public Color getColoreSfondoRigaEvid() {
		if (Look.AJ6) {
			return EVIDENZ_BASE_AJ6;
		}
		else{
			return EVIDENZ_BASE_AJ5;
		}
	}

	@Override
	public Color getColoreTitoloMaschera() {
		return COLORE_TITOLO_MASCHERA;
	}

	@Override
	public Color getForegroundBottoniAvisfunz() {
		return FOREGROUND_BOTTONI_AVISFUNZ;
	}

	@Override
	public double getHueIncrement() {
		return HUE_INCREMENT;
	}

	@Override
	public String getName() {
		return this.NOME;
	}

	@Override
	public String getNomeImmagineSfondoDitta() {
		return IMG_SFONDO_DITTA;
	}

	@Override
	public boolean isOnlyAJ6() {
		return true;
	}
	
	@Override
	public String getNomeFileCSSHelp() {
		return "mystyle_aloe.css";
	}

}
