/*
 * Supplies the "Blu" theme, a blue palette with values filled in for both looks. Most colours are
 * fixed at construction. The row-highlight and input-field getters pick their AJ5 or AJ6 field by
 * reading Look.AJ6 on each call, and isOnlyAJ6 reports false. Several colours repeat the RGB
 * values of other fields but as separate Color objects.
 */
package jclient.temi;

import java.awt.Color;

import jclient.Look;

public class TemaBlu implements Tema {

	private String NOME = "Blu";

	private Color EVIDENZ_BASE_AJ5 = new Color(7, 88, 140);
	private Color EVIDENZ_BASE_AJ6 = new Color(34, 85, 136);

	private String AJ5_IMG_ICON_FULL = "iconfull_b.png";
	private String AJ6_IMG_ICON_FULL = "iconfull_blu.png";

	/**
	 * These reuse the RGB of EVIDENZ_BASE_AJ6, (34, 85, 136), with alpha 128 for the left menu and
	 * 78 for the right. The base must be declared above for these lines to see it.
	 */
	private Color EVIDENZ_MENU_LEFT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),128);
	private Color EVIDENZ_MENU_RIGHT = new Color(EVIDENZ_BASE_AJ6.getRed(),EVIDENZ_BASE_AJ6.getGreen(),EVIDENZ_BASE_AJ6.getBlue(),78); 

	private Color BACKGROUND_BOTTONI_AVISFUNZ = new Color(122, 122, 122);
	private Color FOREGROUND_BOTTONI_AVISFUNZ = Color.WHITE;

	private Color SFONDO_FIELD_EVIDENZ = new Color(215, 238, 253); // Sfondo dei campi evidenti
	private Color SFONDO_FIELD_INPUT_AJ5 = new Color(190, 227, 252);
	private Color SFONDO_FIELD_INPUT_AJ6 = new Color(204, 221, 255);

	private Color SFONDO_BOTTONE_PANMAS_BASE = new Color(200, 222, 254);
	private Color SFONDO_JBUTTONHTML_BASE = new Color(158, 186, 215);
	/**
	 * This filter colour has the same RGB as SFONDO_FIELD_INPUT_AJ6, and the title colour the same
	 * as EVIDENZ_BASE_AJ5, but each is its own object, so editing one of those fields leaves these
	 * unchanged.
	 */
	private Color COLORE_FILTRO_RGB_TEMA = new Color(204, 221, 255);
	private Color COLORE_TITOLO_MASCHERA = new Color(7, 88, 140);
	/**
	 * Unlike the two lines above, this one aliases the AJ6 base object.
	 */
	private Color COLORE_BOTTONE_FLOATING_PANEL = EVIDENZ_BASE_AJ6;


	private double HUE_INCREMENT = 0.015;
	private String IMG_SFONDO_DITTA = "winditta2.jpg";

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
	 * Returns the JButtonHTML colour (158, 186, 215); SFONDO_BOTTONE_PANMAS_BASE is returned only
	 * by getColoreSfondoBottonePanMas.
	 */
	@Override
	public Color getColoreSfondoMasButton() {
		return SFONDO_JBUTTONHTML_BASE;
	}

	/**
	 * With Look.AJ6 true this yields (34, 85, 136), the same object as the borders; when it is
	 * false it yields (7, 88, 140).
	 */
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
		return false;
	}
	
	@Override
	public String getNomeFileCSSHelp() {
		return "mystyle_aloe.css";
	}
}
