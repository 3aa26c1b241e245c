/*
 * Name field for the authentication dialog with the same 60-character limit, transparency and
 * empty/non-empty images, but with key handling in an inner listener. End does not exit: it sets
 * the dialog's action to "Fine" and wakes one thread waiting on the shared notifier, leaving that
 * thread to act on it. Enter moves focus to the component set with setNextComponent.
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
import javax.swing.border.EmptyBorder;

import jclient.utility.ImageUtility;

class CampoInputNomeAut extends JTextField
{
	private static final long serialVersionUID = 1L;
	private Image imgEmpty;
	private Image imgNotEmpty;
	private JComponent nextComponent;
	private SharedObjects context;
	private AutenticationDialog ad;
	/**
	 * Monitor shared with the code waiting on the dialog; being final, every synchronized block
	 * locks the same object.
	 */
	private final Object notifier;

	public void setNextComponent(JComponent nextComponent)
	{
		this.nextComponent = nextComponent;
	}

	public CampoInputNomeAut(SharedObjects context, AutenticationDialog ad, Object notifier)
	{
		this.context = context;
		this.ad = ad;
		this.notifier = notifier;
		imgNotEmpty = ImageUtility.getJARImage("field_nome_ne.png");
		imgEmpty = ImageUtility.getJARImage("field_nome_e.png");
		setBorder(new EmptyBorder(new Insets(5, 10, 2, 10)));
		setBackground(new Color(255, 255, 255, 0));
		setFont(new Font("Arial", Font.BOLD, 16));
		setDocument(new LengthRestrictedDocument(60));
		addKeyListener(new MyKeyListener());
	}

	// all'avvio lo sfondo e' vuoto
	public void paintComponent(Graphics g)
	{
		if (getText().trim().length() > 0)
			g.drawImage(imgNotEmpty, 0, 0, this);
		else
			g.drawImage(imgEmpty, 0, 0, this);
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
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
			if (evt.getKeyCode() == KeyEvent.VK_END)
			{
				ad.setAction("Fine");
				// Calling notify requires holding the notifier's monitor, otherwise
				// IllegalMonitorStateException is thrown.
				synchronized (notifier)
				{
					notifier.notify();
				}
			}
			if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				nextComponent.requestFocus();
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
		}

	};

}
