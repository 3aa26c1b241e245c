/*
 * Swing action that interrupts the active program's process by handing its process id to a new
 * Breaker thread, or shows an error dialog when no program is active or the id is negative.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class BreakAction extends AbstractAction
{
	private SharedObjects context;

	public BreakAction(SharedObjects context)
	{
		this.context = context;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Programma p = context.getProgrammaAttivo();
		int pid = -1;
		if (p != null)
			pid = p.getProcessId();

		if (pid >= 0)
		{
			Breaker breaker = new Breaker(context);
			breaker.breakProcess(pid);
		}
		else
			JOptionPane.showMessageDialog(context.getSessione(),
					"Impossibile ricavare il pid per interrompere l'operazione corrente.\n", "Errore",
					JOptionPane.ERROR_MESSAGE);
	}
}
