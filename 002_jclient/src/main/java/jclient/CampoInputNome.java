/*
 * Transparent name field, limited to 60 characters, that paints one of two bundled background
 * images, chosen by whether its trimmed text is empty, beneath the normal text. It handles its own
 * keys: Enter moves focus to the component given by setNextComponent, which must be set
 * beforehand, and End sends a Fine command, closes the connection and ends the program.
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

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import jclient.utility.ImageUtility;

class CampoInputNome extends JTextField implements KeyListener
{
	private static final long serialVersionUID = 1L;
	private Image imgEmpty;
	private Image imgNotEmpty;
	private JComponent nextComponent;
	private SharedObjects context;

	public void setNextComponent(JComponent nextComponent)
	{
		this.nextComponent = nextComponent;
	}

	public CampoInputNome(SharedObjects context)
	{
		this.context = context;
		imgNotEmpty = ImageUtility.getJARImage("field_nome_ne.png");
		imgEmpty = ImageUtility.getJARImage("field_nome_e.png");
		setBorder(new EmptyBorder(new Insets(5, 10, 2, 10)));
		// Alpha 0 makes the field background fully transparent so the image drawn in
		// paintComponent shows through.
		setBackground(new Color(255, 255, 255, 0));
		setFont(new Font("Arial", Font.BOLD, 16));
		setDocument(new LengthRestrictedDocument(60));
		addKeyListener(this);
	}

	// all'avvio lo sfondo e' vuoto
	public void paintComponent(Graphics g)
	{
		if (getText().trim().length() > 0)
			g.drawImage(imgNotEmpty, 0, 0, this);
		else
			g.drawImage(imgEmpty, 0, 0, this);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Painting the image first and the text afterwards keeps the text on top.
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
				// Waits one second after closing the connection before ending the program; an
				// interrupted sleep is ignored.
				Thread.sleep(1000);
			}
			catch (Exception e)
			{
			}
			System.exit(0);
		}
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			nextComponent.requestFocus();
	}

	public void keyReleased(KeyEvent e)
	{
	}
}
