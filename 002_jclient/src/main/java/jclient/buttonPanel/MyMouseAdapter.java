/*
 * Mouse listener that hands the point of each mouse press to the ButtonPanelAction it was built
 * with.
 */
package jclient.buttonPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MyMouseAdapter extends MouseAdapter
{
  private ButtonPanelAction bpa;

  MyMouseAdapter(ButtonPanelAction bpa)
  {
    this.bpa = bpa;
  }
  
  public void mousePressed(MouseEvent e)
  {
    bpa.setClickPoint(e.getPoint());
  }
}
