/*
 * Focus listener that, when its component gains focus, passes keyboard focus on to the session's
 * current input field or, if there is none, to the Maschera the session reports as in input.
 */
package jclient;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class AppletFocusListener implements FocusListener
{
	private Sessione sessione = null;

	public AppletFocusListener(Sessione sessione)
	{
		this.sessione = sessione;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		// The cast requires the input field to be a Component.
		Component comp = (Component) sessione.getCampoInInput();
		if (comp != null)
		{
			comp.requestFocusInWindow();
		}
		else
		{
			Maschera mas = sessione.getMascheraInInput();
			if (mas != null)
				mas.requestFocusInWindow();
		}
	}

	@Override
	public void focusLost(FocusEvent e)
	{
	}
}
