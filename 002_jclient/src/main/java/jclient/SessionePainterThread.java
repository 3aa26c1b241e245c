package jclient;

// Thread che richiede il ridisegno della sessione.
class SessionePainterThread extends Thread
{
	private Sessione s;

	public SessionePainterThread(Sessione s)
	{
		this.s = s;
		this.setPriority(Thread.NORM_PRIORITY);
		this.setName("SessionePainterThread");
	}

	/**
	 * Each thread only asks for a repaint, and repaint itself only schedules the painting.
	 */
	public void run()
	{
		s.repaint();
	}
}
