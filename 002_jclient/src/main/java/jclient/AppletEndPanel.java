/*
 * Panel that paints itself white and, when its text is not empty, draws that text in bold red
 * monospaced type centred on the panel.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class AppletEndPanel extends JPanel
{
	private Font font = new Font("monospaced", Font.BOLD, 16);
	private String string = "";

	private static final long serialVersionUID = 1L;

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, (int) d.getWidth(), (int) d.getHeight());
		if (string.length() > 0)
		{
			FontMetrics fm = getFontMetrics(font);
			g.setFont(font);
			g.setColor(Color.red);
			Rectangle2D rect = fm.getStringBounds(string, g);
			double stringWidth = rect.getWidth();
			double stringHeight = rect.getHeight();
			// Centring example: on a 400-pixel-wide panel with text 100 pixels wide, x is (400 -
			// 100) / 2 = 150; the same rule applied to the heights gives the baseline y.
			int xStartString = (int) (d.getWidth() - stringWidth) / 2;
			int yStartString = (int) (d.getHeight() - stringHeight) / 2;
			g.drawString(string, xStartString, yStartString);
		}
	}
}
