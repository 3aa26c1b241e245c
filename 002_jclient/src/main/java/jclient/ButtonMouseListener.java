/*
 * Mouse listener that switches a button's border among three supplied borders for hover, press and
 * exit, remembering the last one applied. In tablet mode a click also restores focus to the
 * session's input field when nothing owns focus, and otherwise sends focus to the button's
 * grandparent container.
 */
package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class ButtonMouseListener implements MouseListener
{
	private JButton bottone = null;
	private Border borderEntered = null;
	private Border borderPressed = null;
	private Border borderExited = null;
	/**
	 * Border last applied through setBorder; mouseReleased reads it to tell whether the pointer
	 * has left.
	 */
	private Border current = null;

	private SharedObjects context;

	public ButtonMouseListener(SharedObjects context, JButton bottone, Border bEntered, Border bPressed,
			Border bExited)
	{
		this.context = context;
		this.bottone = bottone;
		this.borderEntered = bEntered;
		this.borderPressed = bPressed;
		this.borderExited = bExited;
	}

	@Override
	public void mouseClicked(MouseEvent e)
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
					JComponent jc = (JComponent) campo;
					jc.requestFocusInWindow();
					jc.requestFocus(false);
				}
				else
					bottone.getParent().getParent().requestFocus();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		setBorder(borderEntered);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		setBorder(borderExited);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		setBorder(borderPressed);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// After a press current is the pressed border, so a release restores the hover border; if
		// the pointer left while pressed, mouseExited already set the exit border and it is kept.
		if (current != borderExited)
			setBorder(borderEntered);
	}

	private void setBorder(Border b)
	{
		bottone.setBorder(b);
		current = b;
	}
}
