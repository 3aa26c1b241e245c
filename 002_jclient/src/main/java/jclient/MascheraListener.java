package jclient;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;

/**
 *  listener inserimento componenti su maschera visuale
 */
public class MascheraListener implements ContainerListener
{

  public MascheraListener()
  {
  }

  // ContainerListener
  public void componentAdded(ContainerEvent e)
  {

    // Every child added to a mask container must implement MasCampo, otherwise the cast throws a
    // ClassCastException.
    MasCampo campo = (MasCampo)e.getChild();
    Maschera m = campo.getMaschera();
    if (m != null)
    {
      // Imposta dimensioni del campo relative alla dimensione della finestra
      campo.setBoundsMasCampo(m.getX(), m.getY(), m.getWidth(), m.getHeight());
    }
    else
    {
      // Without a mask, the field is positioned against a zero-sized parent.
      campo.setBoundsMasCampo(0,0,0,0);
    }


    // E' un JComponent, forza revalidate
    Component comp = e.getChild();
    // revalidate applies only to Swing components, while repaint works on any Component.
    if (comp instanceof JComponent)
    {
      ((JComponent)comp).revalidate();
    }

    // Schedula repaint
    comp.repaint();

  }

  public void componentRemoved(ContainerEvent e)
  {
  }

}
