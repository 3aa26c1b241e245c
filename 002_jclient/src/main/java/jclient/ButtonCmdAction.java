/*
 * Button listener that sends a CMD command with its fixed action string through the session,
 * flagged as an Enter from buffer when the session is taking input from its buffer. In tablet mode
 * it first returns focus to the session's input field when no component owns focus.
 */
package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;

public class ButtonCmdAction implements ActionListener
{
	private String action;
	private SharedObjects context;

	private static final long serialVersionUID = 1L;

	public ButtonCmdAction(SharedObjects context, String action)
	{
		this.context = context;
		this.action = action;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (context.getClientParameter().isTabletMode())
		{
			MasInputField campo = context.getSessione().getCampoInInput();
			if (campo != null)
			{
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				Component compFocusOwner = fm.getFocusOwner();
				Component compPermFocusOwner = fm.getPermanentFocusOwner();

				if (compFocusOwner == null && compPermFocusOwner == null)
				{
					// The cast requires the input field to be a JComponent; requestFocus(false)
					// asks for a permanent, not temporary, focus change.
					JComponent jc = (JComponent) campo;
					jc.requestFocusInWindow();
					jc.requestFocus(false);
				}
			}
		}

		Comando cmd = new Comando(context, "CMD", action, null);
		if (context.getSessione().isInInputDaBuffer())
			cmd.setIsEnterDaBuffer(true);
		context.getSessione().sendCommand(cmd);
	}
}
