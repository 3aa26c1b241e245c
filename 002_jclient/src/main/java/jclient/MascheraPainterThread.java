package jclient;

/**
 * thread che aggiorna il disegno di una maschera
 */

class MascheraPainterThread extends Thread
{
  private Maschera maschera;
  public MascheraPainterThread(Maschera m)
  {
    super();
    this.maschera=m;
    setPriority(Thread.NORM_PRIORITY);
    setName("MascheraPainterThread");
  }
  public void run()
  {
       maschera.repaint();
       // The reference is dropped after a single use, so a second run would throw a
       // NullPointerException.
       maschera=null;
  }
}
