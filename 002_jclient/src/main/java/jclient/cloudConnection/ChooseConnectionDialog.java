/*
 * Builds a window listing each connection from a parsed CloudConnectionResponse as one grid row of
 * plain labels: company name, environment, release and TCP port in columns 0 to 3. The constructor
 * lays out, sizes and shows the window, so creating the object is enough to display it, and the
 * rows have no mouse handling.
 */
package jclient.cloudConnection;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.MyJDialog;

public class ChooseConnectionDialog extends MyJDialog implements ActionListener
{


	private static final long	serialVersionUID = 1L;

	/**
	 * The row index i becomes gridy, so rows appear in the same order as the response's connection
	 * list; an empty list yields an empty panel.
	 */
	public ChooseConnectionDialog(CloudConnectionResponse cloudConnectionResponse)
	{
		this.setTitle("Scegliere la connessione");
		JPanel panelClient = new JPanel();
		panelClient.setLayout(new GridBagLayout());

		ArrayList<CloudConnectionElement> arrayConnessioni = cloudConnectionResponse.getArrayConnessioni();

		for(int i=0;i<arrayConnessioni.size();i++)
		{
			CloudConnectionElement cce = arrayConnessioni.get(i);
			GridBagConstraints gridBagConstraints = null;
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			// The WEST anchor left-aligns each cell within its column, and the insets leave a
			// 2-pixel gap on every side.
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			panelClient.add(new JLabel(cce.getCompanyName()), gridBagConstraints);

			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			panelClient.add(new JLabel(cce.getEnvironment()), gridBagConstraints);
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			panelClient.add(new JLabel(cce.getRelease()), gridBagConstraints);
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			// The port is an int, so it is concatenated with an empty string to get label text.
			panelClient.add(new JLabel(""+cce.getTcpPort()), gridBagConstraints);
			
			
			
		}
		this.getContentPane().add(panelClient);
		// Fixed bounds place the window at 100,100 with a size of 700 by 700; setVisible comes
		// last so the window appears only after every row is added.
		this.setBounds(100,100,700,700);
		this.setVisible(true);
		
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.notify();
		throw new UnsupportedOperationException("Not supported yet."); 
	}

}
