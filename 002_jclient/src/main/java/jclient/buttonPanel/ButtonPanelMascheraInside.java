/*
 * A titled vertical column of buttons and separators that a ButtonPanelMaschera shows next to its
 * siblings. Each button or separator is added as three named children, and the delete methods find
 * them again by those names. Whether a button is enabled depends on three things: the panel flag,
 * the freeze state, and an "EnabledButton" client property that remembers the button's own
 * requested state, so a selective re-enable restores only buttons not disabled one by one.
 * Visibility likewise combines isShowed, isHideFromClient and freezedNotVisible, and the last of
 * these overrides setVisible. Button colours vary in hue with the panel's index in its parent and
 * in saturation and brightness with the button's position.
 */
package jclient.buttonPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jclient.Constants;
import jclient.JButtonHtml;
import jclient.Look;
import jclient.Maschera;
import jclient.SharedObjects;

public class ButtonPanelMascheraInside extends JPanel implements ButtonPanelInterface {

	private String name;
	private String titolo;
	private ArrayList<JButtonHtml> vettoreBottoni;
	private ArrayList<JSeparator> vettoreSeparatori;
	private int pid = 0;
	private boolean isHideFromClient = false;
	private ArrayList<Maschera> vettoreMaschere;
	/**
	 * 0 means not frozen. Otherwise it holds the fromClient value of the freeze, and defreeze only
	 * unfreezes with a value at least that large.
	 */
	private int freezed;
	private boolean enabledPanel;
	private Font titleFont;
	private int titleWidth;
	private boolean isShowed;
	/**
	 * While above 0, the overridden setVisible always hides the panel.
	 */
	private int freezedNotVisible;
	private ButtonPanelMaschera buttonPanelMaschera;
	private Color coloreAbilitato;
	private Color coloreDisabilitato;
	private double hueIncrement=0;
	/**
	 * Per-position steps: the button at index 4 gets saturation -0.1 and brightness +0.04.
	 */
	private static float BRIGHT_INCREMENT = 0.01f;
	private static float SATURATION_INCREMENT = -0.025f;
	private static final long serialVersionUID = 1L;
	private ArrayList<JPanel> vettorePannelli = new ArrayList<JPanel>(10);
	private int indicePannello = 0;
	private SharedObjects context;
	
	public ButtonPanelMascheraInside( SharedObjects context,String name,String titolo,int pid ){
		this.name = name;
		this.titolo = titolo;
		vettoreBottoni = new ArrayList<JButtonHtml>(20);
		vettoreSeparatori = new ArrayList<JSeparator>(10);
		vettoreMaschere = new ArrayList<Maschera>(10);
		this.pid = pid;
		this.context = context;
		freezed = 0;
		enabledPanel = true;
		isShowed = false;
		freezedNotVisible = 0;
		hueIncrement = context.getClientParameter().getTemaCorrente().getHueIncrement();

		if( Look.AJ6 ){
			coloreAbilitato = Color.GRAY;
			coloreDisabilitato = Color.LIGHT_GRAY;
			setOpaque(false);			
		}else{
			coloreAbilitato = Color.BLACK;
			coloreDisabilitato = Color.GRAY;
		}
		
		JLabel titoloLabel = new JLabel(titolo);
		Font f = titoloLabel.getFont();
		titleFont = new Font(f.getName(),Font.BOLD,f.getSize()+3);
		setTitle(coloreAbilitato);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setAlignmentY(Component.TOP_ALIGNMENT);
		setFocusable(false);
		// Calls the superclass directly so the panel starts hidden without going through the
		// override.
		super.setVisible( false );
		buttonPanelMaschera = null;
	}

	public void setIndicePannello( int indice ){
		this.indicePannello = indice;
	}
	
	public void setPid( int p ){
		pid = p;
	}
	
	public void setNome( String n ){
		name = n;
	}
	
	public void associaButtonPanelMaschera( ButtonPanelMaschera bpm ){
		this.buttonPanelMaschera = bpm;
	}
	
	/**
	 * The colour depends on enabledPanel alone, because the if/else runs last and picks the
	 * disabled colour only when the panel is disabled.
	 */
	private void setTitle(){
		if( freezed==0 ) setTitle( coloreAbilitato );
		if( !enabledPanel ) setTitle( coloreDisabilitato );
		else setTitle( coloreAbilitato );
	}
	
	private void setTitle(Color color){
		Border border;
		Border titled;
		if( Look.AJ6 ){
			border = BorderFactory.createEmptyBorder(5,5,5,5);

			titled = BorderFactory.createTitledBorder(
				border,
				titolo,
				TitledBorder.CENTER,
				TitledBorder.TOP,
				titleFont,
				color
			);
		}else{
			border = BorderFactory.createEtchedBorder();
			titled = BorderFactory.createTitledBorder(
				border,
				titolo,
				TitledBorder.CENTER,
				TitledBorder.TOP,
				titleFont,
				color
			);
		}
		JLabel label = new JLabel(titolo);
		label.setFont(titleFont);
		// Title text width plus 20 px; getPreferredSize never goes below it, so the title fits.
		titleWidth = label.getPreferredSize().width+20;
		setBorder( titled );
	}

	public void hidePanel() {
		isShowed = false;
		setVisible( false );
	}
	
	public void showPanel() {
		boolean force = false;
		// On the first show, force is set so the parent pushes sizes even when this panel's
		// buttons do not raise the running maximum.
		if( !isShowed ) force = true;
		isShowed = true;
		if( buttonPanelMaschera!=null ){
			int maxW = 0;
			int maxH = 0;
			// Measures the largest preferred width and height among this panel's buttons; the
			// parent keeps the maximum across all its panels.
			for( JButton b : vettoreBottoni ){
				if( maxW<b.getPreferredSize().width )
					maxW = b.getPreferredSize().width;
				if( maxH<b.getPreferredSize().height )
					maxH = b.getPreferredSize().height;
			}
			buttonPanelMaschera.setMaxPreferredSize( maxW,maxH,force );
		}
		// Sizing still runs when the client has hidden the panel, but the panel stays invisible.
		if( isHideFromClient ) return;
		setVisible( true );
	}

	
	public void buttonAdd( String code,String descri ){
		JButtonHtml button = new JButtonHtml( context,descri,JButtonHtml.PANMAS );
		button.applicaTema();
		button.setFocusable( false );
		// Records the requested state; the real enabled state also needs the panel unfrozen and
		// enabled.
		button.putClientProperty( "EnabledButton","true" );
		button.setEnabled( freezed==0 && enabledPanel );
		button.setName( code );
		button.addActionListener( new ButtonPanelAction( context,this,code ) );
		button.addMouseListener( new ButtonPanelMouseListener( context,this,code) );
		vettoreBottoni.add(button);
		setButtonColor(button,vettoreBottoni.size() - 1);
		// Setting ICON_NONE stores an IconType, so applicaTema can reload the icon later.
		setButtonIcon(code,Constants.ICON_NONE );
		
		// Each button adds the strut code+"0", the panel code+"panel" and the strut code+"1";
		// buttonDel removes them by these names.
		Component c0 = Box.createVerticalStrut(2);
		c0.setName( code+"0" );
		add(c0);
		
		JPanel panelButton = new JPanel();
		panelButton.setName( code+"panel" );
		
		panelButton.setLayout(new BoxLayout(panelButton, BoxLayout.X_AXIS));
		panelButton.add(Box.createHorizontalStrut(2));
		JPanel panel1 = new JPanel();
		if( Look.AJ6 ) panel1.setOpaque( false );
		panel1.setLayout( new GridLayout());
		panel1.add( button );
		panelButton.add( panel1 );
		panelButton.add(Box.createHorizontalStrut(2));
		Dimension di = panelButton.getPreferredSize();
		// A 2000 px maximum width lets the BoxLayout stretch the row sideways while the height
		// stays fixed.
		panelButton.setMaximumSize( new Dimension( 2000,(int)di.getHeight()));

		if( Look.AJ6 ) panelButton.setOpaque( false );
		panelButton.setPreferredSize( new Dimension( (int)(di.getWidth()+20.0),(int)di.getHeight() ) );
		vettorePannelli.add( panelButton );
		add(panelButton);

		Component c1 = Box.createVerticalStrut(2);
		c1.setName( code+"1" );
		add(c1);
	}

	public void buttonDel( String code ){
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButtonHtml button = vettoreBottoni.get(i);
			if( button.getName().equals( code ) ){
				vettoreBottoni.remove(i);
				Component[] vett = this.getComponents();
				for( int j=0; j<vett.length; j++ ){
					Component c = vett[j];
					String n = c.getName();
					if( n!=null && n.equals( code+"panel" ) ) remove(c);
					if( n!=null && n.equals( code+"0" ) ) remove(c);
					if( n!=null && n.equals( code+"1" ) ) remove(c);
				}
				// Buttons after the removed one are recoloured so the saturation and brightness
				// steps follow their new positions.
				for( int j=i; j<vettoreBottoni.size(); j++ ){
					button = vettoreBottoni.get(j);
					setButtonColor( button,j );
				}
				revalidate();
				repaint();
			}
		}
	}

	public void separatorAdd( String nome ){
		JSeparator jSeparator = new JSeparator();
		jSeparator.setName( nome );
		vettoreSeparatori.add(jSeparator);
		Dimension d = jSeparator.getPreferredSize();
		jSeparator.setMaximumSize( new Dimension( 2000,(int)d.getHeight()) );

		// Separators use the same three-child pattern with the suffixes "s0", "spanel" and "s1".
		Component c0 = Box.createVerticalStrut(2);
		c0.setName( nome+"s0" );
		add(c0);
		
		JPanel panelSep = new JPanel();
		panelSep.setName( nome+"spanel" );
		panelSep.setLayout(new BoxLayout(panelSep, BoxLayout.X_AXIS));
		panelSep.add(Box.createHorizontalStrut(2));
		panelSep.add(jSeparator);
		panelSep.add(Box.createHorizontalStrut(2));
		Dimension di = panelSep.getPreferredSize();
		panelSep.setMaximumSize( new Dimension( 2000,(int)di.getHeight()) );
		add(panelSep);

		Component c1 = Box.createVerticalStrut(2);
		c1.setName( nome+"s1" );
		add(c1);
	}
	
	public void separatorDel( String nome ){
		for( int i=0; i<vettoreSeparatori.size(); i++ ){
			JSeparator jSeparator = vettoreSeparatori.get(i);
			if( jSeparator.getName().equals( nome ) ){
				vettoreSeparatori.remove(i);
				Component[] vett = this.getComponents();
				for( int j=0; j<vett.length; j++ ){
					Component c = vett[j];
					String n = c.getName();
					if( n!=null && n.equals( nome+"spanel" ) ) remove(c);
					if( n!=null && n.equals( nome+"s0" ) ) remove(c);
					if( n!=null && n.equals( nome+"s1" ) ) remove(c);
				}
				revalidate();
				repaint();
			}
		}
	}
	
	/**
	 * With selective true, only buttons whose EnabledButton is null or "true" are re-enabled. With
	 * false, every button is re-enabled and its property reset to "true". The title turns back to
	 * the enabled colour only when not frozen.
	 */
	public void enablePanel(boolean selective) {
		enabledPanel = true;
		if( freezed==0 ) setTitle( coloreAbilitato );
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( !selective ) enableButton( b );
			else{
				Object val = b.getClientProperty("EnabledButton");
				if( val==null || val.equals("true") )
					enableButton( b );
			}
		}
	}
	
	public void disablePanel() {
		enabledPanel = false;
		setTitle( coloreDisabilitato );
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			b.setEnabled( false );
		}
	}
	
	public void enableButton( String code ){
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ) enableButton( b );
		}
	}
	
	private void enableButton( JButton b ){
		b.putClientProperty("EnabledButton", "true");
		// A button stays disabled while frozen or while the panel is disabled, but its requested
		// state is still remembered.
		if( freezed==0 && enabledPanel ) b.setEnabled(true);
	}
	
	public void disableButton( String code ){
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ) disableButton( b );
		}
	}
	
	private void disableButton( JButton b ){
		b.putClientProperty( "EnabledButton","false" );
		b.setEnabled( false );
	}
	
	public void defreeze( int fromClient ){
		// A smaller fromClient leaves the panel frozen: after freeze(2), defreeze(1) does nothing
		// while defreeze(2) unfreezes. When not frozen, any positive value returns here.
		if( fromClient>freezed ) return;
		freezed = 0;
		freezedNotVisible = 0;
		if( isShowed && !isHideFromClient ){
			Maschera masInput = context.getSessione().getMascheraInInput();
			// The panel reappears only if it has no associated Maschera or is associated with the
			// Maschera currently in input.
			if( !esisteMascheraAssociata() || isMascheraAssociata( masInput ) )
				setVisible( true );
		}
		if( !enabledPanel ) return;
		// Selective, so buttons disabled one by one stay disabled.
		enablePanel(true);
	}

	public void defreezeNotVisible( int fromClient ){
		defreeze( fromClient );
	}
	
	public void freeze( int fromClient ){
		// Only the first freeze counts; later ones are ignored until defreeze.
		if( freezed>0 ) return;
		freezed = fromClient;
		setTitle( coloreDisabilitato );
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			b.setEnabled( false );
		}
	}
	
	/**
	 * Hides the panel and sets freezedNotVisible, so setVisible(true) keeps it hidden until
	 * defreeze. It changes neither the title nor the buttons' enabled state.
	 */
	public void freezeNotVisible( int fromClient ){
		if( freezed>0 ) return;
		setVisible( false );
		freezedNotVisible = fromClient;
		freezed = fromClient;
	}

	public int getPid(){
		return pid;
	}
	
	public void setHideFromClient( boolean status ){
		if( isHideFromClient==status ) return;
		isHideFromClient = status;
		// The new state is stored even while not shown; showPanel applies it later.
		if( !isShowed ) return;
		setVisible( !status );
	}
	
	public boolean esisteMascheraAssociata(){
		if( vettoreMaschere.size()>0 ) return true;
		return false;
	}
	
	public void addMascheraAssociata( Maschera m ){
		vettoreMaschere.add( m );
	}
	
	public void delMascheraAssociata( Maschera m ){
		vettoreMaschere.remove( m );
	}
	
	public String getNome(){
		return name;
	}
	
	public void destroy(){
		// Sends a synthetic mouse-exit to the shared tooltip manager so any tooltip still showing
		// for this panel is dismissed.
		MouseEvent e = new MouseEvent(this,0,0L,0,0,0,0,true);
		ToolTipManager.sharedInstance().mouseExited(e);
		
		if( buttonPanelMaschera==null ) return;
		buttonPanelMaschera.del( this );
	}
	
	public boolean isMascheraAssociata( Maschera m ){
		for( int i=0; i<vettoreMaschere.size(); i++ ){
			if( vettoreMaschere.get(i).equals( m ) ){
				return true;
			}
		}
		return false;
	}
	
	public void setButtonForegroundColor( String code,Color c ){
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButtonHtml b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ) b.setForegroundColor(c);
		}
	}

	public void setButtonText( String code,String text ){
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ) b.setText(text);
		}
	}
	
	public void setButtonTooltip( String code,String tip ){
		String str = null;
		// tip must not be null. A blank tip becomes null, which removes the tooltip.
		if( tip.trim().length()>0 ) str = tip;
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ) b.setToolTipText( str );
		}
	}

	public Dimension getPreferredSize(){
		Dimension d = super.getPreferredSize();
		if (d.width<titleWidth) {
			d.width = titleWidth;
		}
		return d;
	}
	
	public void setButtonIcon( String code,int tipo ){
		Image img = context.getSessione().getButtonImageIcon(tipo);
		ImageIcon imageIcon = new ImageIcon( img );
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButton b = vettoreBottoni.get(i);
			if( b.getName().equals( code ) ){
				// The preferred size is taken before the icon is set and restored afterwards, so
				// adding an icon does not resize the button.
				Dimension dim = b.getPreferredSize();
				b.putClientProperty( "IconType",tipo );
				b.setIcon( imageIcon );
				b.setHorizontalAlignment( JButton.LEFT );
				b.setHorizontalTextPosition( JButton.TRAILING );
				b.setPreferredSize( dim );
			}
		}
	}
	
	public void applicaTema(){
		hueIncrement = context.getClientParameter().getTemaCorrente().getHueIncrement();
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButtonHtml b = vettoreBottoni.get(i);
			b.applicaTema();
			// controllo se setto un'icona
			Integer val = (Integer)b.getClientProperty( "IconType" );
			if( val!=null ) setButtonIcon( b.getName(),val );
			setButtonColor( b,i );
		}
	}
	
	public void setButtonColor( JButtonHtml b,int ind ){
		float fInd = ind;
		// With hueIncrement 0.05, panel index 2 and button index 3: hue 0.1, saturation -0.075,
		// brightness 0.03.
		float hv = (float)(hueIncrement*indicePannello);
		float sv = fInd*SATURATION_INCREMENT;
		float bv = fInd*BRIGHT_INCREMENT;
		b.setButtonHSBVariation( hv,sv,bv );
	}
	
	public void setVisible( boolean status ){
		if( freezedNotVisible>0 ) status = false;
		super.setVisible( status );
	}
	
	public void setMaxButtonSize( int maxButtonWidth,int maxButtonHeight ){
		Iterator<JPanel> iter = vettorePannelli.iterator();
		while( iter.hasNext() ){
			JPanel p = iter.next();
			// Adds 30 px to the shared maximum button width. A maximum width of 2000 still lets
			// each row stretch sideways.
			p.setPreferredSize( new Dimension( maxButtonWidth+30,maxButtonHeight ));
			p.setMinimumSize( new Dimension( maxButtonWidth+30,maxButtonHeight ));
			p.setMaximumSize( new Dimension( 2000, maxButtonHeight));
		}
	}

	public void setPanelText(String text) {
		titolo = text;
		// Rebuilds the titled border with the new text and recomputes titleWidth.
		setTitle();		
	}

	public void setButtonBackgroundColor(String code, Color c) {
		for( int i=0; i<vettoreBottoni.size(); i++ ){
			JButtonHtml button = vettoreBottoni.get(i);
			if( button.getName().equals( code ) ) button.setBackground(c);
		}
	}
}
