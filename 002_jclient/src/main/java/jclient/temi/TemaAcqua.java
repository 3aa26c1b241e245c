/*
 * Supplies the "Acqua" theme, a cyan-tinted palette built mostly around one AJ6 base colour, from
 * which the border, row-highlight, filter, title and translucent menu colours are taken. Every
 * getter returns a field fixed at construction, except the row-highlight and input-field getters.
 * Those two read Look.AJ6 on each call and fall back to null AJ5 fields when it is false, while
 * isOnlyAJ6 reports true.
 */
package jclient.temi;

import java.awt.Color;

import jclient.Look;

public class TemaAcqua implements Tema {

	private String NOME = "Acqua";

	/**
	 * Null, like the other AJ5 fields here; it is returned only by getColoreSfondoRigaEvid when
	 * Look.AJ6 is false.
	 */
	private Color EVIDENZ_BASE_AJ5 = null;
	private Color EVIDENZ_BASE_AJ6 = new Color(0xcb, 0xfe, 0xfd);

	private String AJ5_IMG_ICON_FULL = null;
	private String AJ6_IMG_ICON_FULL = "iconfull_acqua.png";

	/**
	 * Instance initializers run top to bottom, so these must stay below EVIDENZ_BASE_AJ6. They
	 * copy its RGB (203, 254, 253) with alpha 128, about 50% opaque, and alpha 78, about 31%.
	 */
	private Color EVIDENZ_MENU_LEFT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),128);
	private Color EVIDENZ_MENU_RIGHT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),78); 

	private Color BACKGROUND_BOTTONI_AVISFUNZ = Color.WHITE;
	private Color FOREGROUND_BOTTONI_AVISFUNZ = new Color(122, 122, 122);

	private Color SFONDO_FIELD_EVIDENZ = new Color(243, 255, 255); // Sfondo dei campi evidenti
	private Color SFONDO_FIELD_INPUT_AJ5 = null;
	private Color SFONDO_FIELD_INPUT_AJ6 = new Color(241, 255, 255);

	private Color SFONDO_BOTTONE_PANMAS_BASE = new Color(184, 219, 218);
	private Color SFONDO_JBUTTONHTML_BASE = new Color(195, 242, 239);
	/**
	 * Both refer to the same Color object as EVIDENZ_BASE_AJ6, so editing that initializer
	 * recolours the filter, the title, the borders and the AJ6 row highlight together.
	 */
	private Color COLORE_FILTRO_RGB_TEMA = EVIDENZ_BASE_AJ6;
	private Color COLORE_TITOLO_MASCHERA = EVIDENZ_BASE_AJ6;
	private Color COLORE_BOTTONE_FLOATING_PANEL = new Color(98, 196, 201, 92);

	private double HUE_INCREMENT = 0.005;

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
	 * Returns the JButtonHTML colour, not SFONDO_BOTTONE_PANMAS_BASE, which is reached only
	 * through getColoreSfondoBottonePanMas.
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
