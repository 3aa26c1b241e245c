/*
 * A Swing container that occupies a row and column region of a Maschera and shows the
 * ButtonPanelMascheraInside panels added to it side by side, in a strip that scrolls horizontally.
 * The constructor registers the container with its Maschera and leaves it hidden. visualizza shows
 * it, and destroy hides it and unregisters it. Inner panels are kept in insertion order and given
 * consecutive indexes, which are renumbered when one is removed. setBoundsMasCampo turns the grid
 * region into pixels through the Maschera. setMaxPreferredSize keeps the largest button size
 * reported and pushes it to every inner panel, so all their buttons share one size.
 */
package jclient.buttonPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.AbstractBorder;

import jclient.Constants;
import jclient.Look;
import jclient.MasCampo;
import jclient.Maschera;
import jclient.MyScrollBarUI;
import jclient.SharedObjects;

public class ButtonPanelMaschera extends JPanel implements MasCampo {

	private String name;
	private int pid = 0;
	private ArrayList<ButtonPanelInterface> vettorePannelli;
	private int startCol;
	private int startRow;
	private int endRow;
	private int endCol;
	private int colNumber;
	private int rowNumber;
	private Maschera maschera;
	private JPanel pannelloCentrale;
	/**
	 * Starting at -1 makes the first reported height always count as larger. Widths start at 40,
	 * so a smaller reported width never replaces it.
	 */
	private int maxButtonHeight = -1;
	private int maxButtonWidth = 40;
	private int lastIndex = 0;
	
	private static final long serialVersionUID = 1L;
	
	public ButtonPanelMaschera(SharedObjects context,Maschera maschera,String name,int pid,int startRow,int startCol,int endRow,int endCol) {
		if( Look.AJ6 ){
			// Under the AJ6 look the region grows by one column before it is stored, so both
			// colNumber and the pixel width include the extra column.
			endCol++;
			setOpaque( false );
			
			AbstractBorder aj6Border = new AbstractBorder() {
				private Color coloreBordo = Color.WHITE;
				private static final long serialVersionUID = 1L;
				@Override
				public void paintBorder(Component comp,Graphics g,int posx,int posy,int width,int height) {
					g.setColor(coloreBordo);
					g.fillRect(0,5,width-10, 2);
				}
					
				@Override
				public Insets getBorderInsets(Component comp) {
					return new Insets(18,0,0,0);
				}
				
				@Override
				public boolean isBorderOpaque() {
					return true;
				}
			};
			setBorder( aj6Border );
		}
		
		this.maschera = maschera;
		this.name = name;
		this.pid = pid;
		this.startRow = startRow;
		this.startCol = startCol;
		this.endCol = endCol;
		this.endRow = endRow;
		colNumber = endCol-startCol;
		rowNumber = endRow-startRow;
		vettorePannelli = new ArrayList<ButtonPanelInterface>(20);
		setLayout(new BorderLayout());
		
		pannelloCentrale = new JPanel();
		pannelloCentrale.setLayout(new BoxLayout(pannelloCentrale,BoxLayout.X_AXIS));
		JScrollPane scrollPane = new JScrollPane(pannelloCentrale);
		if( Look.AJ6 ){
			JScrollBar sbv = scrollPane.getVerticalScrollBar();
			sbv.setUI(new MyScrollBarUI(context,MyScrollBarUI.VERTICALE));
			sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
			JScrollBar sbo = scrollPane.getHorizontalScrollBar();
			sbo.setUI(new MyScrollBarUI(context,MyScrollBarUI.ORIZZONTALE));
			sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
		}
		add(scrollPane,BorderLayout.CENTER);
		
		if( Look.AJ6 ){
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.setOpaque(false);				
			scrollPane.getViewport().setOpaque(false);
			pannelloCentrale.setOpaque(false);
		}
		setFocusable(false);
		setVisible( false );
		maschera.addButtonPanelMaschera( this );
	}
	
	public int getCol(){
		return startCol;
	}
	
	public void addButtonPanelMascheraInside( ButtonPanelMascheraInside bpmi ){
		vettorePannelli.add( bpmi );
		bpmi.associaButtonPanelMaschera( this );
		// lastIndex only grows. The index drives the hue shift of the inner panel's buttons in its
		// setButtonColor.
		bpmi.setIndicePannello( lastIndex++ );
		pannelloCentrale.add( bpmi );
	}

	public void del( Component comp ){
		// comp must be a ButtonPanelInterface or the cast throws. The remaining inner panels are
		// renumbered from 0: removing the middle one of indexes 0,1,2 leaves 0,1.
		vettorePannelli.remove( (ButtonPanelInterface)comp );
		int ind = 0;
		Iterator<ButtonPanelInterface> iter = vettorePannelli.iterator();
		while( iter.hasNext() ) {
			ButtonPanelInterface bpi = iter.next();
			if( bpi instanceof ButtonPanelMascheraInside ) {
				ButtonPanelMascheraInside pan = (ButtonPanelMascheraInside)bpi;
				pan.setIndicePannello( ind++ );
			}
		}
		pannelloCentrale.remove( comp );
	}
	
	public Maschera getMaschera() {
		return maschera;
	}

	public int getMaxLen() {
		return colNumber;
	}

	public int getMaxHeigth() {
		return rowNumber;
	}

	public int getRow() {
		return startRow;
	}

	public String getStr() {
		return "";
	}

	public void putStr( String s1 ){
	}

	public void setBoundsMasCampo(int xFather,int yFather,int widthFather,int heigthFather) {
		assert( xFather>=0 && yFather>=0 && widthFather>=0 && heigthFather>=0 ):new RuntimeException("ButtonPanelMaschera.setBoundsMasCampo xFather="+xFather+" yFather="+yFather+" widthFather="+widthFather+" heigthFather="+heigthFather);
		int pixelrow = maschera.getPixelRow();
		int yCoord = startRow*pixelrow;
		int altezzaPannello = rowNumber*pixelrow;
		int pixXStart = maschera.getPixelStartCol(startCol);
		int widthObj = maschera.getWidthFromCol(startCol,endCol-startCol);
		// A region that reaches the Maschera's last row stretches down to the parent's bottom:
		// with pixelrow 20, startRow 3 and parent height 400 the height becomes 340.
		if( maschera.getMaxRow()==endRow ) altezzaPannello = heigthFather-pixelrow*startRow;
		yCoord+=maschera.getStartY();
		// startY is added at the top and taken twice from the height, which leaves the same margin
		// above and below.
		altezzaPannello-=(maschera.getStartY()*2);
		setBounds(pixXStart,yCoord,widthObj,altezzaPannello);
	}

	public String toString(){
		return "";
	}
	
	public int getPid(){
		return pid;
	}

	public String getNome() {
		return name;
	}
	
	public void visualizza(){
		setVisible( true );
	}

	public void destroy() {
		setVisible( false );
		maschera.delButtonPanelMaschera( this );
	}
	
	public void setMaxPreferredSize( int maxW,int maxH,boolean forced ){
		boolean changed = false;
		if( maxButtonWidth<maxW ){
			maxButtonWidth = maxW;
			changed = true;
		}
		if( maxButtonHeight<maxH ){
			maxButtonHeight = maxH;
			changed = true;
		}
		if( changed || forced ){
			// The 40 px minimum height applies only when a size is propagated.
			if( maxButtonHeight<40 ) maxButtonHeight = 40;
			for( int i=0; i<vettorePannelli.size(); i++ ){
				// Each entry is cast to ButtonPanelMascheraInside, the only type
				// addButtonPanelMascheraInside puts in the list.
				ButtonPanelMascheraInside bpmi = (ButtonPanelMascheraInside)vettorePannelli.get(i);
				bpmi.setMaxButtonSize( maxButtonWidth,maxButtonHeight );
			}
		}
	}
	
}
