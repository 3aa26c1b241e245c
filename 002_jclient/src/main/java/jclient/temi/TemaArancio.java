/*
 * Supplies the "Arancio" theme, an orange palette with separate values for both looks, so every
 * getter here returns a non-null value whichever way Look.AJ6 is set. Colours and names are fixed
 * at construction. Only the row-highlight and input-field getters choose between AJ5 and AJ6
 * fields, and they read Look.AJ6 on each call.
 */
package jclient.temi;

import java.awt.Color;

import jclient.Look;

public class TemaArancio implements Tema {

	private String NOME = "Arancio";

	private Color EVIDENZ_BASE_AJ5 = new Color(247, 133, 37);
	/**
	 * The menu highlights below derive from this value, so it must be declared first: (255, 136,
	 * 0) becomes (255, 136, 0, 128) for the left menu and (255, 136, 0, 78) for the right.
	 */
	private Color EVIDENZ_BASE_AJ6 = new Color(0xff, 0x88, 0x00);

	private String AJ5_IMG_ICON_FULL = "iconfull_a.png";
	private String AJ6_IMG_ICON_FULL = "iconfull_arancio.png";

	private Color EVIDENZ_MENU_LEFT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),128);
	private Color EVIDENZ_MENU_RIGHT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),78); 

	/**
	 * Grey background with white text, the reverse of the Acqua theme's pairing.
	 */
	private Color BACKGROUND_BOTTONI_AVISFUNZ = new Color(122, 122, 122);
	private Color FOREGROUND_BOTTONI_AVISFUNZ = Color.WHITE;

	private Color SFONDO_FIELD_EVIDENZ = new Color(254, 232, 214); // Sfondo dei campi evidenti
	private Color SFONDO_FIELD_INPUT_AJ5 = new Color(253, 226, 207);
	private Color SFONDO_FIELD_INPUT_AJ6 = new Color(255, 193, 0);

	private Color SFONDO_BOTTONE_PANMAS_BASE = new Color(237, 205, 167);
	private Color SFONDO_JBUTTONHTML_BASE = new Color(238, 128, 55);
	private Color COLORE_FILTRO_RGB_TEMA = EVIDENZ_BASE_AJ6;
	/**
	 * Takes the AJ5 base (247, 133, 37) even under the AJ6 look, because getColoreTitoloMaschera
	 * does not consult Look.AJ6.
	 */
	private Color COLORE_TITOLO_MASCHERA = EVIDENZ_BASE_AJ5;
	private Color COLORE_BOTTONE_FLOATING_PANEL = EVIDENZ_BASE_AJ6;

	private double HUE_INCREMENT = 0.015;
	private String IMG_SFONDO_DITTA = "winditta0.jpg";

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
	 * Returns the same colour as getColoreSfondoJButtonHTML, (238, 128, 55), rather than the
	 * PanMas base.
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

	/**
	 * False here, and every AJ5 field above is filled.
	 */
	@Override
	public boolean isOnlyAJ6() {
		return false;
	}
		
	/**
	 * This help stylesheet differs from the one named by the other three themes shown, which all
	 * return mystyle_aloe.css.
	 */
	@Override
	public String getNomeFileCSSHelp() {
		return "mystyle_corallo.css";
	}

}
