/*
 * Modal, undecorated dialog centred on the interface frame, holding a name field above a password
 * field inside a white-bordered panel. Both fields share the notifier object, so a thread waiting
 * on it can then read getAction, getUser and getPassword.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AutenticationDialog extends MyJDialog
{
	private final SharedObjects context;

	private final CampoInputNomeAut nameField;
	private final CampoInputPasswordAuth passwordField;
	private final JPanel pannelloInput = new JPanel();
	private static final long serialVersionUID = 1L;
	private String action;

	public AutenticationDialog(final SharedObjects context, Object notifier, String user, boolean fixed)
	{
		super(context.getFrameInterfaccia(), true);

		this.context = context;
		nameField = new CampoInputNomeAut(context, this, notifier);
		passwordField = new CampoInputPasswordAuth(context, this, notifier);

		// Enter in the name field moves focus to the password field.
		nameField.setNextComponent(passwordField);
		// A blank user leaves the field empty; user must not be null or trim throws.
		if (user.trim().length() > 0)
			nameField.setText(user);
		// When fixed, the preset name can be neither edited nor focused.
		if (fixed)
		{
			nameField.setEditable(false);
			nameField.setFocusable(false);
		}
		setUndecorated(true);
		int width = 220;
		int height = 135;
		
		Rectangle r = context.getFrameInterfaccia().getBounds();
		// Centres the 220x135 dialog on the frame: for a frame at x=100 and 1020 wide, x = (1020 -
		// 220) / 2 + 100 = 500.
		setBounds(((r.width - width) / 2) + r.x, ((r.height - height) / 2) + r.y, width, height);
		setSize(new Dimension(width, height));
		pannelloInput.setLayout(new BoxLayout(pannelloInput, BoxLayout.PAGE_AXIS));
		pannelloInput.add(nameField);
		pannelloInput.add(Box.createVerticalStrut(15));
		pannelloInput.add(passwordField);
		pannelloInput.setOpaque(false);
		getContentPane().setLayout(null);
		JPanel pannelloBordo = new JPanel();
		pannelloBordo.setBounds(0, 0, width, height);
		pannelloBordo.setSize(new Dimension(width, height));
		pannelloBordo.setBorder(BorderFactory.createLineBorder(java.awt.Color.WHITE, 4, true));
		pannelloBordo.setLayout(null);
		pannelloBordo.add(pannelloInput);
		getContentPane().add(pannelloBordo);
		int prefW = 160;
		int prefH = 75;
		// Places the 160x75 input panel 30 pixels in from the right and bottom edges: 220 - 190 =
		// 30 and 135 - 105 = 30, so it sits at (30, 30).
		pannelloInput.setBounds(width - (prefW + 30), height - (prefH + 30), prefW, prefH);
		pannelloInput.setSize(new Dimension(prefW, prefH));
		// A modal dialog's setVisible(true) blocks until it closes, so deferring it to the event
		// thread lets the constructor return first.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setVisible(true);
			}
		});
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public String getUser()
	{
		return nameField.getText().trim();
	}

	public String getAction()
	{
		return action;
	}

	public String getPassword()
	{
		return passwordField.getText().trim();
	}
}
