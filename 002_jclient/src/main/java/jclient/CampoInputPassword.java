/*
 * Transparent password field, limited to 60 characters, that paints one of two bundled images
 * chosen by whether its trimmed text is empty. End sends a Fine command, closes the connection and
 * ends the program after a one-second pause; Enter wakes one thread waiting on the object given to
 * setObjectNotify, which must be set before Enter is pressed.
 */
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
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import jclient.utility.ImageUtility;

class CampoInputPassword extends JPasswordField implements KeyListener
{
	private static final long serialVersionUID = 1L;
	private Image imgEmpty;
	private Image imgNotEmpty;
	/**
	 * Monitor a waiting thread blocks on until the user confirms with Enter.
	 */
	private Object objectNotify;
	private SharedObjects context;

	public void setObjectNotify(Object objectNotify)
	{
		this.objectNotify = objectNotify;
	}

	public CampoInputPassword(SharedObjects context)
	{
		this.context = context;
		imgNotEmpty = ImageUtility.getJARImage("field_password_ne.png");
		imgEmpty = ImageUtility.getJARImage("field_password_e.png");
		setBorder(new EmptyBorder(new Insets(5, 10, 2, 10)));
		setBackground(new Color(255, 255, 255, 0));
		setFont(new Font("Arial", Font.BOLD, 16));
		setDocument(new LengthRestrictedDocument(60));
		addKeyListener(this);
	}

	// all'avvio lo sfondo e' vuoto
	public void paintComponent(Graphics g)
	{
		// getText on a password field returns the typed characters as a String; only whether it is
		// empty matters here.
		if (getText().trim().length() > 0)
			g.drawImage(imgNotEmpty, 0, 0, this);
		else
			g.drawImage(imgEmpty, 0, 0, this);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_END)
		{
			Comando comando = new Comando(context, "Fine", "|", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0));
			context.getCommunicationSocket().sendString(comando.toString());
			context.getCommunicationSocket().close();
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e)
			{
			}
			System.exit(0);
		}
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			synchronized (objectNotify)
			{
				objectNotify.notify();
			}
	}

	public void keyReleased(KeyEvent e)
	{
	}
}
