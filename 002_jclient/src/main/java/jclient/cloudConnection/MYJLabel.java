/*
 * Label for one cell of a ChooseConnectionFrame row. It shows its text in a plain 15-point version
 * of its default font and forwards clicks, mouse entry and mouse exit to the frame together with
 * its row index, so hovering over or clicking any cell recolours the whole row.
 */
package jclient.cloudConnection;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class MYJLabel extends JLabel
{
	private final ChooseConnectionFrame chooseConnectionFrame;
	private final int						   index;

	
	private static final long serialVersionUID = 1L;

	
	public MYJLabel(ChooseConnectionFrame chooseConnectionFrame,int index,String text)
	{
		super(text);

		final Font labelFont = getFont();
		setFont(new Font(labelFont.getName(), Font.PLAIN, 15));
		this.chooseConnectionFrame = chooseConnectionFrame;
		this.index = index;
		this.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				MYJLabel.this.chooseConnectionFrame.selectLine(MYJLabel.this.index);
			}
			@Override
			public void mouseEntered(MouseEvent e)
			{
				MYJLabel.this.chooseConnectionFrame.enterLine(MYJLabel.this.index);
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{
				MYJLabel.this.chooseConnectionFrame.exitLine(MYJLabel.this.index);
			}			
		});
	}
	

}
