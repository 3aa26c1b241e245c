/*
 * Operations a session performs on a button panel: adding and removing buttons and separators,
 * showing or hiding the panel, layered freezing, tying the panel to masks, and styling individual
 * buttons by code. ButtonPanelAction reaches the panel through this type to read its name and
 * check mask association before sending a click.
 */
package jclient.buttonPanel;

import java.awt.Color;

import jclient.Maschera;

public interface ButtonPanelInterface {
	public void setPid(int processId);
	public void setNome(String nome);
	public String getNome();
	public void hidePanel();
	public void showPanel();
	public void buttonAdd(String code, String descri);
	public void buttonDel(String code);
	public void separatorAdd(String nome);
	public void separatorDel(String nome);
	/**
	 * When selettivo is true, only buttons whose individual enable request is still on are
	 * re-enabled.
	 */
	public void enablePanel(boolean selettivo);
	public void disablePanel();
	public void enableButton(String code);
	public void disableButton(String code);
	public void defreeze(int level);
	/**
	 * Freeze levels pair with defreeze, which clears only when its level does not exceed the
	 * frozen one.
	 */
	public void freeze(int level);
	public void defreezeNotVisible(int level);
	public void freezeNotVisible(int level);
	public int getPid();
	public void setHideFromClient(boolean status);
	public boolean esisteMascheraAssociata();
	public void addMascheraAssociata(Maschera m);
	public void delMascheraAssociata(Maschera m);
    /** Ritorna TRUE se è associata dalla maschera data */
	public boolean isMascheraAssociata(Maschera m);
	public void destroy();
	public void setPanelText(String text);
	public void setButtonForegroundColor(String code, Color c);
	public void setButtonBackgroundColor(String code, Color c);
	public void setButtonText(String code, String text);
	public void setButtonTooltip(String code, String tooltip);
	public void setButtonIcon(String code, int type);
	/**
	 * Reapplies button icons, for example after a theme change.
	 */
	public void applicaTema();
}
