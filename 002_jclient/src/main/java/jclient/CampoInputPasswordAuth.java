package jclient;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

import jclient.utility.ImageUtility;

/**
 * Password field of the authentication dialog. Enter confirms ("Inv") and End gives up ("Fine");
 * both hand control back to the thread waiting on notifier, which reads the dialog's action.
 */
class CampoInputPasswordAuth extends JPasswordField
{
	private static final long serialVersionUID = 1L;
	private Image imgEmpty;
	private Image imgNotEmpty;
	private SharedObjects context;
	private AutenticationDialog ad;
	private final Object notifier;

	public CampoInputPasswordAuth(SharedObjects context, AutenticationDialog ad, Object notifier)
	{
		this.context = context;
		this.ad = ad;
		this.notifier = notifier;
		imgNotEmpty = ImageUtility.getJARImage("field_password_ne.png");
		imgEmpty = ImageUtility.getJARImage("field_password_e.png");
		setBorder(new EmptyBorder(new Insets(5, 10, 2, 10)));
		// With alpha 0 the background fill is invisible, so the image drawn before
		// super.paintComponent stays visible behind the text.
		setBackground(new Color(255, 255, 255, 0));
		setFont(new Font("Arial", Font.BOLD, 16));
		setDocument(new LengthRestrictedDocument(60));
		addKeyListener(new MyKeyListener());
	}

	// all'avvio lo sfondo e' vuoto
	public void paintComponent(Graphics g)
	{
		// Text made only of spaces counts as empty.
		if (new String(getPassword()).trim().length() > 0)
			g.drawImage(imgNotEmpty, 0, 0, this);
		else
			g.drawImage(imgEmpty, 0, 0, this);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The images are drawn first so that the text and caret paint over them.
		super.paintComponent(g);
	}

	private class MyKeyListener implements KeyListener
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
		}

		@Override
		public void keyPressed(KeyEvent evt)
		{
			// The action is set before notify, so the woken thread reads it.
			if (evt.getKeyCode() == KeyEvent.VK_END)
				ad.setAction("Fine");
			else if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				ad.setAction("Inv");
			else
				return;
			// notify requires holding the notifier monitor. It wakes a single waiting thread,
			// which then reads the action set just above.
			synchronized (notifier)
			{
				notifier.notify();
			}
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
		}
	}
}
