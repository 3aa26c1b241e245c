/*
 * A horizontal JSplitPane with a scrollable vertical box of button panels on one side and the
 * session component on the other. The side comes from the client parameters' split side, and
 * setSplitSide swaps the two components when it changes. The divider starts at size 0. It is shown
 * again when addLateralPanel adds a panel or split-always-on is set, and collapsed when
 * delLateralPanel removes the last panel. numeroPannelliLaterali counts the panels, and the
 * lateral width is saved into the split size for setSplitAlwaysOn to reuse. Under Look.AJ6 a
 * custom split UI draws the divider from two images and follows this pane's bounds.
 */
package jclient;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.buttonPanel.ButtonPanelSplit;
import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

/**
 * un JSplitPane in cui c'è un JPanel laterale in cui posizionare i bottoni degli
 * aggiuntivi. In questo modo si può posizionare un numero arbitrario di bottoni degli
 * aggiuntivi a lato dell'area di lavoro
 * 
 */
public class SplittablePanel extends JSplitPane 
{
	/**
	 * Box that holds the button panels; the split itself holds the JScrollPane wrapping it, not
	 * the box.
	 */
	private LateralSplitPane pannelloContenitoreLaterale = null;
	/**
	 * Raised by addLateralPanel and lowered by delLateralPanel; at zero the divider collapses
	 * unless split-always-on is set.
	 */
	private int numeroPannelliLaterali;
	private boolean forzaVisualizzaPannelliMaschera = false;
	/**
	 * Divider width chosen by the UI, saved before it is set to 0 so addLateralPanel and
	 * setSplitAlwaysOn can restore it.
	 */
	private int defaultDividerSize;
	private Image imgLeft = null;
	private Image imgRight = null;
	/**
	 * Created only under Look.AJ6, and setBounds and setSplitSide use it only under that same
	 * flag.
	 */
	private MYBasicSplitPaneUI divisore;
	private SharedObjects context;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Costruttore.
	 */
	public SplittablePanel(SharedObjects context) 
	{
		super();
		this.context = context;
		pannelloContenitoreLaterale = new LateralSplitPane(context);
		pannelloContenitoreLaterale.addMouseListener(new SplitMouseListener(context));
		pannelloContenitoreLaterale.setLayout(new BoxLayout(pannelloContenitoreLaterale, BoxLayout.PAGE_AXIS));
		// This scroll pane, not the box, becomes the split's left or right component.
		JScrollPane jScrollPane = new JScrollPane(pannelloContenitoreLaterale);
		if( Look.AJ6 )
		{
			JScrollBar sbv = jScrollPane.getVerticalScrollBar();
			sbv.setUI(new MyScrollBarUI(context, MyScrollBarUI.VERTICALE));
			sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
			JScrollBar sbo = jScrollPane.getHorizontalScrollBar();
			sbo.setUI(new MyScrollBarUI(context, MyScrollBarUI.ORIZZONTALE));
			sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
		}
		if( Look.AJ6 )
		{
			pannelloContenitoreLaterale.setBorder(null);
			jScrollPane.setBorder(null);
		}
		// sopprime la preferred size del pannello laterale
		jScrollPane.setMinimumSize(new Dimension(0,0));
		setOrientation( JSplitPane.HORIZONTAL_SPLIT );
		// lato 0 = pannello laterale a sinistra
		if( context.getClientParameter().getSplitSide() == Constants.SPLIT_LEFT )
		{
			// Resize weight 0 gives all extra width to the session on the right, so the lateral
			// panel keeps its width; location -1 lets the split use the preferred sizes.
			setLeftComponent( jScrollPane);
			setRightComponent( context.getSessione());
			setDividerLocation( -1);
			setResizeWeight( 0.0);
		}
		else
		{
			// Mirror case: weight 1.0 gives extra width to the session on the left.
			setLeftComponent( context.getSessione());
			setRightComponent( jScrollPane);
			setDividerLocation( -1);
			setResizeWeight( 1.0);
		}
		// Saved before the next line hides the divider, so no divider shows while there are no
		// panels.
		defaultDividerSize = getDividerSize();
		setDividerSize( 0);
		if( Look.AJ6 )
		{
			setOpaque( false );
			setBorder( null );
			imgLeft = ImageUtility.getJARImage("splitterSX.png");
			imgRight = ImageUtility.getJARImage("splitterDX.png");
			// Both images go to the UI; which one applies follows setSide in setSplitSide.
			divisore = new MYBasicSplitPaneUI(context, imgLeft, imgRight );
			setUI( divisore );
		}
	}
	
	/**
	 * Override del metodo setBounds per potere accettare solo valori positivi di width, height, x e y.
	 * Con le asserzioni attive, valori negativi fanno fallire l'assert.
	 */
	@Override
	public void setBounds( int x, int y, int width, int height )
	{
		// The RuntimeException is only the assert's detail message. With -ea, a negative value
		// throws AssertionError; without it, negative values reach super.setBounds.
		assert (x >= 0 && y >= 0 && width >= 0 && height >= 0) : new RuntimeException("SplittablePanel.setBounds x=" +x +" y=" +y +" width=" +width +" height=" +height);
		super.setBounds(x, y, width, height);
		// The AJ6 divider UI gets the same bounds as the pane.
		if( Look.AJ6 )
			this.divisore.setBounds( x, y, width, height);
	}

	public boolean isForzaVisualizzaPannelliMaschera() 
	{
		return forzaVisualizzaPannelliMaschera;
	}

	public void setForzaVisualizzaPannelliMaschera(
			boolean forzaVisualizzaPannelliMaschera) 
	{
		this.forzaVisualizzaPannelliMaschera = forzaVisualizzaPannelliMaschera;
	}

	/**
	 * Sposta il pannello bottoni aggiuntivi da dx a sx in base a side
	 * @param side
	 */
	public void setSplitSide( int side ) 
	{
		// Any side other than SPLIT_LEFT is treated as right.
		boolean newIsLeft = false;
		if( side == Constants.SPLIT_LEFT )
		{
			newIsLeft = true;
			if( Look.AJ6 )
				this.divisore.setSide( Constants.SPLIT_LEFT );
		}
		else
		{
			newIsLeft = false;
			if( Look.AJ6 )
				this.divisore.setSide( Constants.SPLIT_RIGHT );
		}
		// If the side is already the requested one, only the divider UI side is updated.
		if( isLeftSplit() != newIsLeft )
		{
			// Read before the swap, so the panel's distance from the other edge can be restored.
			int originalDividerLocation = getDividerLocation();
			Component left = getLeftComponent();
			Component right = getRightComponent();
			// Hidden while components are swapped and the divider moved, and shown again at the
			// end.
			setVisible( false );
			// Putting a fresh JPanel on the right first detaches the old right component so it can
			// become the left one; the placeholder is replaced two lines below.
			setRightComponent( new JPanel());
			setLeftComponent( right);
			setRightComponent( left);
			if( newIsLeft )
			{
				context.getClientParameter().setSplitSide( Constants.SPLIT_LEFT );
				setResizeWeight( 0.0);
			}
			else
			{
				context.getClientParameter().setSplitSide( Constants.SPLIT_RIGHT );
				setResizeWeight( 1.0);
			}
			if( Look.AJ6 )
			{
				context.getSessione().getTopBarAJ6().repaint();
				context.getSessione().revalidate();
				context.getSessione().repaint();
			}
			validate();
			context.getClientParameter().setSplitSide( side );
			// se è lo SplitAlwaysOn si ripristina l'ultima posizione corrente del divisore
			if( Look.AJ6 && context.getClientParameter().isSplitAlwaysOn() )
			{
				Rectangle r = context.getClientApplet().getBounds();
				Dimension appDim = new Dimension( r.width, r.height);
				// Mirrors the divider so the panel keeps its width. For example, with the applet
				// 1000 wide and the divider at 800 (panel 200 wide on the right), the divider goes
				// to 200 on the left.
				setDividerLocation( appDim.width - originalDividerLocation);
			}
			else
			{	
				int w;
				if( newIsLeft )
				{
					// right is the lateral scroll pane, now on the left; a preferred width of 150
					// puts the divider at 155.
					int maxWidth = right.getPreferredSize().width;
					w = maxWidth + 5;
				}
				else
				{
					// left is the lateral scroll pane, now on the right; an applet 1000 wide and a
					// preferred width of 150 give 1000 - 165 = 835.
					int maxWidth = left.getPreferredSize().width;
					Rectangle r = context.getClientApplet().getBounds();
					Dimension appDim = new Dimension( r.width, r.height);
					w = appDim.width - (maxWidth + 15);
				}
				setDividerLocation( w);
			}	
			// Weight is set again after the divider move so extra width keeps going to the
			// session.
			if( newIsLeft )
				setResizeWeight( 0.0);
			else
				setResizeWeight( 1.0);
			setVisible( true );
		}
	}

	/**
	 * Aggiunge newPanel nel pannello laterale e ajusta il divider.
	 */
	public void addLateralPanel( ButtonPanelSplit newPanel ) 
	{
		pannelloContenitoreLaterale.add(newPanel);
		numeroPannelliLaterali++;
		// Every added panel makes the divider visible again.
		setDividerSize( defaultDividerSize );
		int w = 0;
		pannelloContenitoreLaterale.validate();
		try
		{
			// The split's first child is validated and repainted; any exception is only logged.
			Component c0 = getComponent(0);
			c0.validate();
			c0.repaint();
		}
		catch( Exception e )
		{
			MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
		}
		if( isLeftSplit() )
		{
			// The first panel leaves the divider where it is; from the second on it is recomputed
			// from the box's preferred width.
			if( numeroPannelliLaterali > 1)
			{
				w = (int) pannelloContenitoreLaterale.getPreferredSize().getWidth();
			}
		}
		else
		{
			Rectangle r =  context.getClientApplet().getBounds();
			Dimension appDim = new Dimension( r.width, r.height);
			if( numeroPannelliLaterali > 1)
			{
				// For example, an applet 1000 wide and a box 180 wide give 1000 - 210 = 790.
				w = (int) (appDim.width - (pannelloContenitoreLaterale.getPreferredSize().getWidth() + 30 ));
			}
		}
		if( numeroPannelliLaterali > 1)
			setDividerLocation( w);
	}

	/**
	 * Elimina dal pannelloContenitoreLaterale il pannello newPanel e ajusta il divider
	 */
	public void delLateralPanel( ButtonPanelSplit newPanel ) 
	{
		// Before removal, and with more than one panel, stores the lateral width as split size:
		// the divider location on the left, applet width minus location on the right (1000 - 790 =
		// 210). setSplitAlwaysOn reads this value.
		if( isLeftSplit() )
		{
			if( numeroPannelliLaterali > 1)
				context.getClientParameter().setSplitSize( getDividerLocation() );
		}
		else
		{
			Rectangle r =  context.getClientApplet().getBounds();
			Dimension appDim = new Dimension( r.width, r.height);
			if( numeroPannelliLaterali > 1)
				context.getClientParameter().setSplitSize( appDim.width - getDividerLocation() );
		}
		newPanel.setVisible( false );
		pannelloContenitoreLaterale.remove( newPanel );
		numeroPannelliLaterali--;
		// Removing the last panel collapses the split, unless split-always-on keeps it open:
		// location 0 on the left, 2000 (pushed to the far side) on the right, divider width 0.
		if( numeroPannelliLaterali == 0 && !context.getClientParameter().isSplitAlwaysOn() )
		{
			if( context.getClientParameter().getSplitSide() == Constants.SPLIT_LEFT )
			{
				setDividerLocation( 0 );
				setResizeWeight( 0.0);
			}
			else
			{
				setDividerLocation( 2000);
				setResizeWeight( 1.0);
			}
			setDividerSize( 0 );
		}
		pannelloContenitoreLaterale.validate();
		try
		{
			Component c0 = getComponent(0);
			c0.validate();
		}
		catch( Exception e )
		{
			MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
		}
	}

	/**
	 * With no panels, true reopens the divider at the saved split size and false collapses it.
	 * With panels present, only the divider width changes (on true) before validate.
	 */
	public void setSplitAlwaysOn( boolean state )
	{
		if( state )
		{
			setDividerSize( defaultDividerSize );
			if( numeroPannelliLaterali == 0 )
			{
				if( context.getClientParameter().getSplitSide() == Constants.SPLIT_LEFT )
				{
					setDividerLocation( context.getClientParameter().getSplitSize());
					setResizeWeight( 0.0);
				}
				else
				{
					Rectangle r =  context.getClientApplet().getBounds();
					Dimension appDim = new Dimension( r.width, r.height);
					int wApp = appDim.width;
					// When the applet reports width 0, the width from the parameters is used. For
					// example, width 1000 and split size 210 put the divider at 790.
					if( appDim.width == 0 )
						wApp = context.getClientParameter().getWidth();
					setDividerLocation( wApp  - context.getClientParameter().getSplitSize() );
					setResizeWeight( 1.0);
				}
			}
		}
		else
		{
			if( numeroPannelliLaterali == 0 )
			{
				if( context.getClientParameter().getSplitSide() == Constants.SPLIT_LEFT )
					setDividerLocation( 0 );
				else
					setDividerLocation( 2000 );
				setDividerSize( 0 );
			}
		}
		validate();
	}

	/**
	 * Ritorna true se il pannello aggiuntivo è a sx, false altrimenti.
	 */
	public boolean isLeftSplit()
	{
		// Read from the parameters on each call, so it follows what setSplitSide stores there.
		if( context.getClientParameter().getSplitSide() == Constants.SPLIT_LEFT )
			return true;
		else
			return false;
	}
	
	/**
	 * For the mask's process, panels tied to some mask are shown only if tied to m, and panels
	 * with no mask are always shown. A null list does nothing.
	 */
	public void visualizzaPannelliBottoniMaschera( Maschera m )
	{
		Integer pid = m.getProcessId(); 
		ArrayList<ButtonPanelInterface> elencoPannelli = context.getSessione().getPidButtonPanel( pid );
		if( elencoPannelli != null )
		{
			for( int i = 0; i < elencoPannelli.size(); i++) 
			{
				ButtonPanelInterface bpi = elencoPannelli.get( i );
				if( bpi.esisteMascheraAssociata() )
				{
					if( !bpi.isMascheraAssociata( m ))
						bpi.setHideFromClient( true );
					else
						bpi.setHideFromClient( false );
				}
				else
				{
					bpi.setHideFromClient( false );
				}
			}
		}
	}	
	
	/**
	 * Always removes entry 0 through the session; the loop ends only if delButtonPanel drops that
	 * entry from this same list.
	 */
	public void eliminaPannelliBottoni( int processId )
	{
		Integer pid = processId; 
		ArrayList<ButtonPanelInterface> elencoPannelli = context.getSessione().getPidButtonPanel( pid );
		if( elencoPannelli != null )
		{
			while( elencoPannelli.size() > 0 )
			{
				ButtonPanelInterface bpi = elencoPannelli.get( 0 );
				context.getSessione().delButtonPanel( bpi.getPid(), bpi.getNome() );
			}
		}
	}	

	/**
	 * Same loop for mask panels; it needs delButtonPanmas to shrink the returned list.
	 */
	public void eliminaPanmas( int processId )
	{
		Integer pid = processId; 
		ArrayList<ButtonPanelMaschera> elencoPanmas = context.getSessione().getPidButtonPanmas( pid );
		if( elencoPanmas != null )
		{
			while( elencoPanmas.size() > 0 )
			{
				ButtonPanelMaschera bpm = elencoPanmas.get( 0 );
				context.getSessione().delButtonPanmas( bpm.getPid(), bpm.getNome() );
			}
		}
	}	
	
	public LateralSplitPane getLateralSplitPane() 
	{
		return pannelloContenitoreLaterale;
	}

	public int getNumeroPannelliLaterali() 
	{
		return numeroPannelliLaterali;
	}
}
