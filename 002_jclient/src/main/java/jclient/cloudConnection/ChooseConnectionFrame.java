/*
 * Shows the connections from a CloudConnectionResponse as clickable rows, lets the user pick one,
 * and then wakes any thread waiting on that same response object. Each row is four MYJLabel cells
 * that share the row index; their mouse events call selectLine, enterLine and exitLine, which
 * recolour whole rows through arrayRighe. Connetti, Annulla or closing the window calls notifyAll
 * on the response while holding its lock. The waiting caller then reads
 * getSelectedConnectionElement, which returns an element only after Connetti with a row selected
 * and null otherwise.
 */
package jclient.cloudConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.MyJFrame;

public class ChooseConnectionFrame extends MyJFrame implements ActionListener
{
	private final CloudConnectionResponse		cloudConnectionResponse;
	/**
	 * One label list per connection, in the order of the response's connection list, so a row
	 * index is also an index into getArrayConnessioni.
	 */
	private final ArrayList<ArrayList<MYJLabel>> arrayRighe;
	/**
	 * -1 means no row is chosen; otherwise it holds the index of the row last clicked.
	 */
	private int									lineSelected = -1;
	private final JButton						annullaButton;
	private final JButton						connettiButton;
	/**
	 * Set only when Connetti is pressed with a row selected, so closing the window or pressing
	 * Annulla leaves it false.
	 */
	private boolean								okPressed = false;
	
	
	private static final long serialVersionUID = 1L;
	
	public ChooseConnectionFrame(final CloudConnectionResponse cloudConnectionResponse)
	{
		this.cloudConnectionResponse = cloudConnectionResponse;
		
		this.setTitle("Scegliere la connessione");
		JPanel panelClient = new JPanel();
		panelClient.setLayout(new GridBagLayout());

		
		
		ArrayList<CloudConnectionElement> arrayConnessioni = cloudConnectionResponse.getArrayConnessioni();
		
		arrayRighe = new ArrayList<ArrayList<MYJLabel>>();
		for(int i=0;i<arrayConnessioni.size();i++)
		{
			ArrayList<MYJLabel> riga = new ArrayList<MYJLabel>();
			CloudConnectionElement cce = arrayConnessioni.get(i);
			GridBagConstraints gridBagConstraints = null;
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);

			// Each cell gets the row index i so its mouse listener can report which row it belongs
			// to.
			MYJLabel labelCompany =new MYJLabel(this,i,cce.getCompanyName());
			panelClient.add(labelCompany, gridBagConstraints);
			riga.add(labelCompany);

			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			MYJLabel labelEnvironment = new MYJLabel(this,i,cce.getEnvironment());
			panelClient.add(labelEnvironment, gridBagConstraints);
			riga.add(labelEnvironment);
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			MYJLabel labelRelease = new MYJLabel(this,i,cce.getRelease());
			panelClient.add(labelRelease, gridBagConstraints);
			riga.add(labelRelease);
			
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);			
			MYJLabel labelTcpPort = new MYJLabel(this,i,""+cce.getTcpPort());
			panelClient.add(labelTcpPort, gridBagConstraints);
			riga.add(labelTcpPort);


			// Rows are added in loop order, which keeps arrayRighe indexes aligned with gridy and
			// with the connection list.
			arrayRighe.add(riga);
		}
		
		// The scroll pane keeps long lists reachable inside the fixed 700 by 700 window.
		JScrollPane jScrollPane = new JScrollPane(panelClient);
		
		this.getContentPane().add(jScrollPane);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		
		connettiButton = new JButton("Connetti");
		connettiButton.addActionListener(this);
		annullaButton = new JButton("Annulla");
		annullaButton.addActionListener(this);
		
		southPanel.add(connettiButton);
		southPanel.add(annullaButton);
		
		this.getContentPane().add(southPanel,BorderLayout.SOUTH);
		
		int width = 700;
		int height = 700;
		
		Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()); 
		// Centres the window, e.g. on a 1920 by 1080 screen x = (1920-700)/2 = 610 and y =
		// (1080-700)/2 = 190.
		this.setBounds((r.width - width) / 2, (r.height - height) / 2, width, height);
		this.setSize(new Dimension(width,height));
		
		// Shown from the event thread (MyJFrame asserts it)
		SwingUtilities.invokeLater(() -> setVisible(true));
		
		final CloudConnectionResponse response = cloudConnectionResponse;
	    
	    // Wake up the thread waiting for a choice when the window is closed
	    this.addWindowListener(new WindowAdapter()
		{
	        @Override
	        public void windowClosing(WindowEvent e)
			{
	          // notifyAll requires owning the monitor of the object being waited on, hence the
	          // synchronized block on the response; okPressed stays false, so the woken caller
	          // gets null.
	          synchronized(response)
			  {
	            response.notifyAll();
	          }
	        }
	      });
		
	}
	
	/**
	 * Resets every row to black, then paints the clicked row blue, so at most one row is blue;
	 * lineSelected then records that row.
	 */
	void selectLine(int line)
	{
		for(int j=0;j<arrayRighe.size();j++)
		{
			ArrayList<MYJLabel> riga = arrayRighe.get(j);
			
			for(int i=0;i<riga.size();i++)
			{
				MYJLabel label = riga.get(i);
				label.setForeground(Color.BLACK);
			}
			
		}
		
		
		lineSelected = line;
		
		ArrayList<MYJLabel> riga = arrayRighe.get(line);
		
		for(int i=0;i<riga.size();i++)
		{
			MYJLabel label = riga.get(i);
			label.setForeground(Color.BLUE);
		}
	
	}
	
	/**
	 * Hover highlight in green, skipped for the selected row so it keeps its blue.
	 */
	void enterLine(int line)
	{
		if(line != lineSelected)
		{
			ArrayList<MYJLabel> riga = arrayRighe.get(line);
			
			for(int i=0;i<riga.size();i++)
			{
				MYJLabel label = riga.get(i);
				label.setForeground(Color.GREEN);
			}
		}
		
	
	}
	
	/**
	 * Restores black when the mouse leaves, except on the selected row, which stays blue.
	 */
	void exitLine(int line)
	{
		if(line != lineSelected)
		{
			ArrayList<MYJLabel> riga = arrayRighe.get(line);
			
			for(int i=0;i<riga.size();i++)
			{
				MYJLabel label = riga.get(i);
				label.setForeground(Color.BLACK);
			}
		}
	
	
	
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Annulla clears the selection, so the caller gets null even if a row had been clicked.
		if(e.getSource() == annullaButton)
		{
			lineSelected = -1;
		}
		
		// Connetti with no row chosen shows an error and returns early, leaving the window open
		// and no waiting thread woken.
		if( e.getSource() == connettiButton && lineSelected == -1)
		{
			JOptionPane.showMessageDialog(null, "Nessuna connessione selezionata. Fare click su una riga.", "Attenzione", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(e.getSource() == connettiButton)
		{
			okPressed = true;
		}
		
		// Locks the response object, which the waiting caller waits on, because notifyAll needs
		// its monitor; the window is hidden and disposed inside the same block.
		synchronized(cloudConnectionResponse)
		{
			cloudConnectionResponse.notifyAll();
			this.setVisible(false);
			this.dispose();
		}
		
		
	}

	/**
	 * For example, clicking row 2 and then Connetti returns arrayConnessioni.get(2); any other
	 * outcome returns null.
	 */
	public CloudConnectionElement getSelectedConnectionElement()
	{
		if(lineSelected >= 0 && okPressed)
		{
			ArrayList<CloudConnectionElement> arrayConnessioni = cloudConnectionResponse.getArrayConnessioni();
			return arrayConnessioni.get(lineSelected);
		}else{
			return null;
		}
	}

}
