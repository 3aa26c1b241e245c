/*
 * Declares what a Maschera input field offers beyond MasCampo: running, cancelling and checking
 * input after Enter, attributes, text and change state, password and date kinds, forced and
 * interval foreground colours, normal and highlighted colouring, and the caret position.
 */
package jclient;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * interfaccia del campo di input inseribile nella maschera
 */
public interface MasInputField extends MasCampo
{
  boolean isSf1Abilitato();
  void annullaInput();
  boolean controlliDopoEnter();
  void eseguiInput(int codTasto);
  String getAttributi();
  Color getForegroundForzato();
  boolean getIsInInput();
  String getNome();
  String getText();
  boolean isChanged();
  boolean isPasswordField();
  boolean isDateField();
  void setAttributi(String attributi);
  void setDatoFlat(String dato);
  void setForegroundForzato(Color coloreForzato);
  void addForegroundInterval(ForegroundColorAttribute intervallo);
  void setForegroundColorList(ForegroundColorAttribute[] colorInterval);
  ForegroundColorAttribute[] getForegroundColorList();
  void setColoreSfondo();
  void setColoreSfondoEvid();
  void setColoreFont();
  void setColoreFontEvid();
  /**
   * Re-declares putStr from MasCampo for input fields.
   */
  @Override
  void putStr(String dato);
  boolean getNoEnterAutomatico();
  int getCaretPosition();
  void setBackground(Color c);
  void setForeground(Color c);
  void setBorder(Border b);
  int getExtendedTextSize();

}
