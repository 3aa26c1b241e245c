package jclient;

/**
 * avvia il thread di aggiornamento disegno maschera
 */
public class MascheraPainter
{
  private Maschera maschera;
  public MascheraPainter(Maschera m)
  {
    maschera=m;
  }

  public void repaint()
  {
    // Each call starts a new thread. The repaint itself is only queued by Swing, so no waiting
    // happens here.
    new MascheraPainterThread(maschera).start();
  }
}
