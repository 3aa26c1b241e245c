/*
 * Draws the client's top bar and shows one of two content panels inside it. The constructor builds
 * pannelloMenu, holding the logo, the company label and an END button, and pannelloProgramma,
 * holding the menu bar row, the toolbar and, in the AJ6 look, another END button. pannelloMenu is
 * shown until setShowBarraMenu(false) swaps the two. setBarraMenu, setBarraPulsanti and
 * setLogoCliente refill those panels later. paintComponent paints the background, a gray bottom
 * border and a rounded bottom-right corner, taking its colors from the active program and the
 * session alert state.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jclient.utility.ImageUtility;

public class TopBarAJ6 extends JPanel
{
	private JPanel jPanelBottoneFine;
	private JPanel leftPanel;
	private JLabel labelDitta;
	private JMenuBar barraMenu;
	private Image logoCliente=null;
	private boolean showBarraMenu = true;
	private JPanel pannelloMenu;
	private JPanel pannelloProgramma;
	private JPanel pannelloBottoni;
	private JPanel pannelloJMenu;
	private JToolBar jToolBar;
	private SharedObjects context;
	private final int ICON_GAP = 5;
	private FloatingPanel pannelloFine = null; 
	private static final long serialVersionUID = 1L;

	public TopBarAJ6(SharedObjects context)
	{
		this.context = context;
		setOpaque(false);
		pannelloMenu = creaPannelloMenu();
		// pannelloJMenu is created only below, after creaPannelloProgramma; barraMenu is still
		// null here, so that method skips the menu row and leaves it to setBarraMenu.
		pannelloProgramma = creaPannelloProgramma();

		this.setLayout(new BorderLayout());
		this.setFocusable(false);
		this.add(pannelloMenu);
		this.setPreferredSize(new Dimension(2000, getBarHeight()));
		this.setMinimumSize(new Dimension(1, getBarHeight()));

		pannelloJMenu = new JPanel();
		pannelloJMenu.setName("pannelloJMenu");
		pannelloJMenu.setOpaque(false);
		pannelloJMenu.setFocusable(false);
		
		pannelloJMenu.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}


	public JPanel creaPannelloMenu()
	{		
		JPanel pannello = new JPanel();
		pannello.setFocusable(false);
		pannello.setOpaque(false);

		labelDitta = new JLabel();
		labelDitta.setOpaque(false);
		labelDitta.setName("labelDitta");
		labelDitta.setFont(new Font("Arial", Font.BOLD, 20));

		leftPanel=new JPanel();
		leftPanel.setFocusable(false);
		leftPanel.setOpaque(false);
		leftPanel.setName("leftPanel");
		leftPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		leftPanel.add(new JLabel(""));
		leftPanel.add(labelDitta);

		pannello.setLayout(new GridBagLayout());
		GridBagConstraints cons1 = new GridBagConstraints();



		jPanelBottoneFine = new JPanel();
		jPanelBottoneFine.setFocusable(false);
		jPanelBottoneFine.setBorder(null);
		jPanelBottoneFine.setOpaque(false);
		jPanelBottoneFine.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));

		jPanelBottoneFine.add(context.getClientApplet().creaToolButtonAJ6(null, "bottone_exit.png", "", "END", "Fine", null, "END"));
		jPanelBottoneFine.add(Box.createHorizontalStrut(7));


		cons1.gridx = 0 ;
		cons1.gridy = 0 ;
		cons1.weightx = 0.0 ;
		cons1.fill = GridBagConstraints.NONE ;
		cons1.anchor = GridBagConstraints.WEST ;
		pannello.add(leftPanel, cons1);



		cons1.gridx = 1 ;
		cons1.gridy = 0 ;
		cons1.weightx = 0.0 ;
		cons1.fill = GridBagConstraints.BOTH;
		cons1.anchor = GridBagConstraints.EAST ;
		pannello.add(Box.createGlue(), cons1);


		cons1.gridx = 2 ;
		cons1.gridy = 0 ;
		cons1.fill = GridBagConstraints.NONE;
		// Only this cell has weight, so it takes all the spare width and its EAST anchor pushes
		// the exit button to the right edge while leftPanel stays at the left.
		cons1.weightx = 1.0 ;
		cons1.anchor = GridBagConstraints.EAST ;
		pannello.add(jPanelBottoneFine, cons1);




		pannello.setName("pannelloMenu");

		return pannello;
	}


	private JPanel creaPannelloProgramma()
	{
		pannelloBottoni = new JPanel();
		pannelloBottoni.setName("pannelloBottoni");
		pannelloBottoni.setFocusable(false);
		pannelloBottoni.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		pannelloBottoni.setOpaque(false);

		JPanel pan = new JPanel();
		pan.setFocusable(false);
		pan.setOpaque(false);
		pan.setLayout(new BorderLayout());


		if(barraMenu !=null) 
		{
			pannelloJMenu.add(barraMenu);
			pannelloJMenu.add(Box.createHorizontalGlue());
			pan.add(pannelloJMenu, BorderLayout.NORTH);
		}
	
		pan.add(pannelloBottoni, BorderLayout.CENTER);

		if (Look.AJ6) {
			JPanel p = new JPanel();
			p.setFocusable(false);
			p.setOpaque(false);
			p.setBorder(null);
			p.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
			p.add(context.getClientApplet().creaToolButtonAJ6(null, "bottone_exit.png", "", "END", "Fine", null, "END"));
			p.add(Box.createHorizontalStrut(7));
			pan.add(p, BorderLayout.EAST);
		}
		pan.setName("pannelloProgramma");
		return pan; 
	}

	public void setBarraPulsanti(JToolBar b)
	{
		jToolBar = b;
		jToolBar.setName("jToolBar");
		jToolBar.setBackground(Color.WHITE);
		jToolBar.setBorder(null);
		jToolBar.setOpaque(false);
		// The toolbar gets the bar height minus the current menu row height, e.g. 55 - 25 = 30
		// pixels; before the first layout the row height is 0 and the toolbar asks for the whole
		// bar.
		jToolBar.setPreferredSize(new Dimension(2000, getBarHeight()-pannelloJMenu.getHeight()));
		// Clearing first keeps repeated calls from stacking toolbars; the trailing glue keeps the
		// toolbar left-aligned.
		pannelloBottoni.removeAll();
		if (jToolBar != null) {
			pannelloBottoni.add(jToolBar);
		}
		pannelloBottoni.add(Box.createHorizontalGlue());
		revalidate();
		repaint();
	}



	public void setBarraMenu(JMenuBar barraMenu)
	{
		this.barraMenu = barraMenu;
		this.barraMenu.setName("barraMenu");
		this.barraMenu.setBorder(BorderFactory.createEmptyBorder());

		// Clearing pannelloJMenu and re-adding it to NORTH, which replaces any earlier NORTH
		// child, keeps repeated calls from stacking menu bars.
		pannelloJMenu.removeAll();
		pannelloJMenu.add(this.barraMenu);
		pannelloJMenu.add(Box.createHorizontalGlue());
		pannelloProgramma.add(pannelloJMenu, BorderLayout.NORTH);
		// Laying out now gives pannelloJMenu a current size for the toolbar size below, e.g. a
		// 55-pixel bar with a 25-pixel menu row leaves 55 - 25 - 1 = 29 pixels of toolbar height,
		// 26 pixels narrower than the row.
		pannelloProgramma.doLayout();

		if (jToolBar != null) {
			jToolBar.setPreferredSize(new Dimension(pannelloJMenu.getWidth()-26, getBarHeight()-pannelloJMenu.getHeight()-1));
		}

		this.revalidate();
		this.repaint();
	}



	public void setLogoCliente(Image logo)
	{
		ImageIcon imgIcon = null;
		logoCliente = logo;
		if (logo != null) {

			// The logo is scaled to 10 pixels less than the bar height, keeping its aspect ratio:
			// a 200x100 logo in a 55-pixel bar becomes 90x45.
			int hNew=getBarHeight()-10;
			int wNew = (logo.getWidth(this)*hNew)/logo.getHeight(this);
			Image newImg = ImageUtility.getScaledInstance(logo, wNew, hNew, java.awt.Image.SCALE_AREA_AVERAGING);
			imgIcon = new ImageIcon(newImg);

		}

		// Rebuilding leftPanel drops any earlier logo and puts the new one left of the company
		// label; the label text is refreshed after logoCliente is set because it depends on it.
		leftPanel.removeAll();
		if (imgIcon!=null) leftPanel.add(new JLabel(imgIcon));
		updateLabelDitta();
		leftPanel.add(labelDitta);
		leftPanel.revalidate();
		this.revalidate();
		this.repaint();
	}	

	public void updateLabelDitta() {
		// With the company-description option off and a logo set, the label keeps only two spaces
		// of padding; otherwise it shows the active program's company name, or an empty name when
		// no program is active, plus that padding.
		if (!context.getClientParameter().isAj6VisuaDescrizioneDitta() && logoCliente != null) {
			labelDitta.setText("  ");
		} else {
			Programma p = context.getProgrammaAttivo();
			String ragSoc = "";
			if (p != null) {
				ragSoc = p.getRagioneSocialeDitta();
			}
			labelDitta.setText(ragSoc.trim()+"  "); 
		}
	}

	public void applicaTema()
	{
		if(pannelloFine!=null){pannelloFine.applicaTema();}
		this.repaint();
	}

	public void setLogoAJ6(Image logoAJ6)
	{
		
	}

	public int getBarHeight() 
	{ 
		if (context.getClientParameter().isTabletMode()) return 75; 
		return 55; 
	}


	protected void paintComponent(Graphics g)
	{
		Graphics2D graphics = (Graphics2D) g;
		super.paintComponent(g);
		Rectangle r = getBounds();
		Programma p = context.getProgrammaAttivo();
		// Only an active program with a colored title bar gets this background: the title color
		// when the split side is left or the divider sits at or beyond the bar width, else red on
		// a session alert, else white.
		if (p != null && p.hasBarraTitoloColorata()) {
			boolean showBarraTitolo = true;
			if (context.getClientParameter().getSplitSide() != Constants.SPLIT_LEFT) {
				if (context.getSplittablePanel().getDividerLocation() < r.width) {
					showBarraTitolo = false;
				}
			}
			if (showBarraTitolo) {
				g.setColor(Constants.AJ6_COLORE_TITOLO_MASCHERA);
				Area area = new Area(new Rectangle(0, 0, r.width, r.height));
				graphics.fill(area);
			} else if (context.getSessione().isAllertaJclient()) { 
				g.setColor(Color.RED);
				Area area = new Area(new Rectangle(0, 0, r.width, r.height));
				graphics.fill(area);
			} else {
				g.setColor(Color.WHITE);
				Area area = new Area(new Rectangle(0, 0, r.width, r.height));
				graphics.fill(area);				
			}
		}

		// The outline joins a rounded rectangle, a rectangle missing the rightmost 26 pixels and a
		// 13-pixel strip along the top, so only the bottom-right corner stays rounded, with a
		// 13-pixel radius from the 26-pixel arcs.
		RoundRectangle2D.Float roundRect = new RoundRectangle2D.Float(0.0f, 0.0f, r.width, r.height, 26.0f, 26.0f);
		Rectangle rett1 = new Rectangle(0, 0, r.width-26, r.height);
		Rectangle rett2 = new Rectangle(0, 0, r.width, 13);
		Area area = new Area(roundRect);
		area.add(new Area(rett1));
		area.add(new Area(rett2));

		if (context.getSessione().isAllertaJclient()) {
			g.setColor(Color.RED);
		} else {
			g.setColor(Color.WHITE);
		}
		graphics.fill(area);

		// Subtracting the same shape one pixel shorter leaves a one-pixel line along the bottom
		// edge and around the rounded corner, which is filled gray as a border.
		RoundRectangle2D.Float roundRectI = new RoundRectangle2D.Float(0.0f, 0.0f, r.width,  r.height-1, 26.0f, 26.0f);
		Rectangle rett1I = new Rectangle(0, 0, r.width-26, r.height-1);
		Rectangle rett2I = new Rectangle(0, 0, r.width, 13);
		Area area2 = new Area(roundRectI);
		area2.add(new Area(rett1I));
		area2.add(new Area(rett2I));

		area.subtract(area2);
		g.setColor(new Color(170, 170, 170)); 
		graphics.fill(area);

		// While pannelloProgramma is shown, a strip as tall as the menu row is painted in the menu
		// bar's color, or in the current gray when no menu bar is set; starting at y = -50 hides
		// its top corners so only its bottom corners look rounded.
		if (!showBarraMenu)
		{
			if(barraMenu!=null){g.setColor(barraMenu.getBackground());} 
			Area area1 = new Area(new RoundRectangle2D.Double(0, -50, this.getWidth(), pannelloJMenu.getHeight()+50, 26, 26));
			graphics.fill(area1);
		}
	}


	public void setShowBarraMenu(boolean status)
	{
		this.showBarraMenu = status;
		// Adding without a constraint uses the BorderLayout CENTER slot, so the two panels take
		// turns in the same place.
		if (showBarraMenu) {
			this.remove(pannelloProgramma);
			this.add(pannelloMenu);
		} else {
			this.remove(pannelloMenu);
			this.add(pannelloProgramma);
		}
		this.validate();
		this.repaint();
	}


	public void setBounds(int x, int y, int width, int height)
	{
		// Checked only when assertions are enabled; a negative coordinate or size then throws an
		// AssertionError.
		assert x >= 0 && y >= 0 && width >= 0 && height >=0 : new RuntimeException("TopBarAJ6.setBounds x="+x+" y="+y+" width="+width+" height="+height);
		super.setBounds(x, y, width, height);
		repaint();
	}
	
}
