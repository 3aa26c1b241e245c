/*
 * Button whose text is a colour name and whose foreground holds the colour value, so getColor and
 * setColor read and write the foreground. Its action command is "JButtonColor_" followed by the
 * name, letting a shared listener tell buttons apart.
 */
package jclient.menuAction;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class JButtonColor extends JButton {
  private String name;
  
  private static final long serialVersionUID = 1L;
    
  public JButtonColor(String colore, Color color, ActionListener listener) {
    super(colore);
    name = colore;
    setForeground(color);
    setActionCommand("JButtonColor_" + colore);
    addActionListener(listener);
  }
  
  /**
   * Overrides Component.getName to return the colour label given at construction.
   */
  public String getName() {
    return name;
  }
  
  public Color getColor() {
    return getForeground();
  }
  
  public void setColor(Color color) {
    setForeground(color);
  }
}
