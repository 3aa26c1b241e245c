/*
 * Shows a server-driven button panel as a non-focusable dialog holding a vertical list of buttons
 * and separators. Add and delete calls name every wrapper and spacer after the button code or
 * separator name, and deletion finds them again by those names. A button is enabled only when the
 * panel is not frozen, the panel is enabled, and the button's own "EnabledButton" property allows
 * it. freeze and defreeze change these states by level. Visibility follows showPanel, hidePanel,
 * the client-side hide flag, any associated masks and the not-visible freeze. The dialog's
 * position is saved on dispose and reused when the next one opens.
 */
package jclient.buttonPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

import jclient.Constants;
import jclient.Look;
import jclient.Maschera;
import jclient.MyJDialog;
import jclient.MyScrollBarUI;
import jclient.SharedObjects;

public class ButtonPanelFrame extends MyJDialog implements ButtonPanelInterface {

    private String programma;
	private String name;
	private ArrayList<JButton> vettoreBottoni;
	private ArrayList<JSeparator> vettoreSeparatori;
	/**
	 * Id of the owning process, only stored and returned here.
	 */
	private int pid = 0;
	/**
	 * When true, the dialog stays hidden even after showPanel, until setHideFromClient(false).
	 */
	private boolean isHideFromClient = false;
	/**
	 * Masks this panel is tied to; when the list is empty the panel counts as valid for any mask.
	 */
	private ArrayList<Maschera> vettoreMaschere;
	private JPanel centralPanel;
	/**
	 * Frame insets, top plus bottom and left plus right, added to the preferred content size when
	 * the dialog is sized.
	 */
	private int topDown = 0;
	private int leftRight = 0;
	/**
	 * Set by the first buttonAdd, so only the first button positions the dialog; later additions
	 * keep its current location.
	 */
	private boolean xInizializzato;
	private JScrollPane jScrollPane;
	/**
	 * Freeze level, 0 when not frozen; buttonAdd and enableButton read it so new or re-enabled
	 * buttons stay disabled while it is nonzero.
	 */
	private int freezed;
	private boolean enabledPanel;
	/**
	 * Whether the server last asked for the panel to be shown; defreeze and setHideFromClient use
	 * it to decide whether to make the dialog visible again.
	 */
	private boolean isShowed;

	private static final long serialVersionUID = 1L;
	/**
	 * Nonzero while frozen with freezeNotVisible; the setVisible override then forces the dialog
	 * hidden.
	 */
	private int freezedNotVisible;

    private SharedObjects context;
	
	public ButtonPanelFrame(SharedObjects context, String programma, String nome, String titolo, int processId) {
        
        this.context = context;
        this.programma = programma;
        this.name = nome;
		this.vettoreBottoni = new ArrayList<JButton>(20);
		this.vettoreSeparatori = new ArrayList<JSeparator>(10);
		this.vettoreMaschere = new ArrayList<Maschera>(10);
		this.pid = processId;
		this.freezed = 0;
		this.freezedNotVisible = 0;
		this.enabledPanel = true;
		this.isShowed = false;
		this.setTitle(titolo);
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    
        Container panel = getContentPane();

        this.centralPanel = new JPanel ();
        centralPanel.setLayout(new BoxLayout(centralPanel, BoxLayout.PAGE_AXIS));

        jScrollPane = new JScrollPane(centralPanel);

		if (Look.AJ6) {
			JScrollBar sbv = jScrollPane.getVerticalScrollBar();
			sbv.setUI(new MyScrollBarUI(context, MyScrollBarUI.VERTICALE));
			sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
			
			JScrollBar sbo = jScrollPane.getHorizontalScrollBar();
			sbo.setUI(new MyScrollBarUI(context, MyScrollBarUI.ORIZZONTALE));
			sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR);
		}
        panel.add(jScrollPane);
        xInizializzato = false;
        
        // Keeps the dialog from taking keyboard focus away from the session window.
        this.setFocusableWindowState(false);
        this.setResizable(false);
	}

	@Override
	public void setPid(int processId) {
		pid = processId;
	}
	
	@Override
	public void setNome(String nome) {
		name = nome;
	}

	@Override
	public void hidePanel() {
		this.isShowed = false;
		this.setVisible(false);
    }
    
	@Override
	public void showPanel() {
		this.isShowed = true;
		if (isHideFromClient) {
			return;
		}
		this.setVisible(true);
		// The dialog is sized here only when an inset sum is still 0, which is the case when no
		// button has been added yet.
		if (topDown == 0 || leftRight == 0) {
			Insets i = getInsets();
			leftRight = i.left + i.right;
			Rectangle r = getBounds();
			FontMetrics fm2 = getFontMetrics(getFont());
			int larghezza_titolo = SwingUtilities.computeStringWidth(fm2, this.getTitle());
			r.height = getPreferredSize().height + topDown;
			r.width = getPreferredSize().width + leftRight;
			// The width has a floor of the title width plus 150, so a title 80 pixels wide gives a
			// width of at least 230.
			if (r.width < larghezza_titolo + 150) {
				r.width = larghezza_titolo + 150;
			}
			this.setBounds(r);
		}
	}
	
	@Override
	public void buttonAdd(String code, String descri) {
		JButton button = new JButton(descri);
		// "EnabledButton" records whether the server wants this button on, separate from the Swing
		// enabled state, which also depends on freezing and on the panel being enabled.
		button.putClientProperty("LeftAlignment", "true");
		button.putClientProperty("EnabledButton", "true");
		button.setEnabled(freezed == 0 && enabledPanel);
		button.setName(code);
		button.addActionListener(new ButtonPanelAction(context, this, code));
        button.addMouseListener(new ButtonPanelMouseListener(context, this, code));
		vettoreBottoni.add(button);

		// This must come after the add to vettoreBottoni, because setButtonIcon finds the button
		// by searching that list.
		this.setButtonIcon(code, Constants.ICON_NONE);

		Dimension d = button.getPreferredSize();
		button.setMaximumSize(new Dimension(2000, (int) d.getHeight()));

		
		// Each button takes up three components in centralPanel: a strut named code+"0", a wrapper
		// panel named code+"panel", then a strut named code+"1". buttonDel finds them again by
		// these names.
		Component c0 = Box.createVerticalStrut(2);
		c0.setName(code+"0");
		centralPanel.add(c0);
		
		JPanel panelButton = new JPanel();
		panelButton.setName(code + "panel");
		panelButton.setLayout(new BoxLayout(panelButton, BoxLayout.LINE_AXIS));
		panelButton.add(Box.createHorizontalStrut(2));
		panelButton.add(button);
		panelButton.add(Box.createHorizontalStrut(2));
		
		Dimension di = panelButton.getPreferredSize();
		panelButton.setMaximumSize(new Dimension(2000, (int) di.getHeight()));

		centralPanel.add(panelButton);
		Component c1 = Box.createVerticalStrut(2);
		c1.setName(code+"1");
		centralPanel.add(c1);

		// Insets are read again after the components are added, so the new preferred size plus the
		// frame borders gives the outer size.
		Insets i = getInsets();
		topDown = i.top + i.bottom;
		leftRight = i.left + i.right;

		d = getPreferredSize();
		int w = (int) d.getWidth() + leftRight;
		int h = (int) d.getHeight() + topDown;

		int x = 0;
		int y = 0;

		if (!xInizializzato) {
            // The dialog is placed at the position saved by dispose for this program and panel
            // name. With none saved, it is aligned to the top-right corner of the applet. For
            // example, an applet at screen (100,50) with bounds x 0 and width 800, and w 200,
            // gives x = 0 + 800 - 200 + 100 = 700 and y = 50.
            Rectangle r = context.getSessione().getFramePositions().getPosition(programma, name);
			if (r == null) {
				r = context.getClientApplet().getBounds();
				Point topLeft = context.getClientApplet().getLocationOnScreen();
				x = r.x + r.width - w + topLeft.x;
				y = topLeft.y;
			} else {
				x = r.x;
				y = r.y;
			}
			xInizializzato = true;
		} else {
			Rectangle r = getBounds();
			x = r.x;
			y = r.y;
		}

		// The width has a floor of 190 pixels, but the x above was computed with the unclamped w.
		if (w < 190) {
			w = 190;
		}
		setBounds(x, y, w, h);
		jScrollPane.revalidate();
	    jScrollPane.repaint();
	}
	
	@Override
	public void buttonDel(String code) {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName ().equals(code)) {
				vettoreBottoni.remove(i);

				// Every component in centralPanel is checked, and the ones whose names match the
				// code's two struts and its wrapper are removed.
				Component [] vett = centralPanel.getComponents();
				Component up = null;
				Component down = null;
				Component panel = null;
				for (int j=0; j<vett.length; j++) {
					if (vett[j].getName().equals(code+ "0")) {
						up = vett[j];
					}
					if (vett[j].getName().equals(code+ "1")) {
						down = vett[j];
					}
					if (vett[j].getName().equals(code+ "panel")) {
						panel = vett[j];
					}
				}
				if (up != null) {
					centralPanel.remove(up);
				}
				if (down != null) {
					centralPanel.remove(down);
				}
				if (panel != null) {
					centralPanel.remove(panel);
				}
				
				centralPanel.validate();
				centralPanel.repaint();
			}
		}
	}
	
	@Override
	public void separatorAdd(String nome) {
		JSeparator jSeparator = new JSeparator();
		jSeparator.setName(nome);

		vettoreSeparatori.add(jSeparator);

		Dimension d = jSeparator.getPreferredSize();
		jSeparator.setMaximumSize(new Dimension(2000, (int) d.getHeight()));

		Component c0 = Box.createVerticalStrut(2);
		c0.setName(nome + "s0");
		centralPanel.add(c0);
		
		JPanel panelSeparator = new JPanel();
		panelSeparator.setName(nome + "spanel");
		panelSeparator.setLayout(new BoxLayout(panelSeparator, BoxLayout.LINE_AXIS));
		panelSeparator.add(Box.createHorizontalStrut(2));
		panelSeparator.add(jSeparator);
		panelSeparator.add(Box.createHorizontalStrut(2));
		
		Dimension di = panelSeparator.getPreferredSize();
		panelSeparator.setMaximumSize(new Dimension(2000, (int) di.getHeight()));

		centralPanel.add(panelSeparator);
		Component c1 = Box.createVerticalStrut(2);
		c1.setName(nome + "s1");
		centralPanel.add(c1);
        jScrollPane.revalidate();
        jScrollPane.repaint();
	}

	@Override
	public void separatorDel(String nome) {
		for (int i=0; i<vettoreSeparatori.size(); i++) {
			JSeparator js = vettoreSeparatori.get(i);
			if (js.getName().equals(nome)) {
				vettoreSeparatori.remove(i);

				Component [] vett = centralPanel.getComponents();
				Component up = null;
				Component down = null;
				Component panel = null;
				for (int j=0; j<vett.length; j++) {
					// Separators use the suffixes "s0", "s1" and "spanel", so a separator name
					// cannot collide with a button code's "0", "1" and "panel" components.
					if (vett[j].getName().equals(nome+ "s0")) {
						up = vett[j];
					}
					if (vett[j].getName().equals(nome+ "s1")) {
						down = vett[j];
					}
					if (vett[j].getName().equals(nome + "spanel")) {
						panel = vett[j];
					}
				}
				if (up != null) {
					centralPanel.remove(up);
				}
				if (down != null) {
					centralPanel.remove(down);
				}
				if (panel != null) {
					centralPanel.remove(panel);
				}
				
				centralPanel.validate();
				centralPanel.repaint();
			}
		}
	}

	@Override
	public void enablePanel(boolean selective) {
        this.enabledPanel = true;
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			// In the non-selective case every button's "EnabledButton" flag is reset to "true". In
			// the selective case only buttons not marked "false" are turned back on.
			if (!selective) {
				enableButton(b);
			} else {
				Object val = b.getClientProperty("EnabledButton");
				if (val == null || val.equals("true")) {
					enableButton(b);
				}
			}
		}
	}

	@Override
	public void disablePanel() {
        this.enabledPanel = false;
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			b.setEnabled(false);
		}
	}
	
	@Override
	public void enableButton(String code) {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				enableButton(b);
			}
		}
	}

	private void enableButton(JButton b) {
		b.putClientProperty("EnabledButton", "true");
		// The flag is always recorded, but the button is actually enabled only when the panel is
		// neither frozen nor disabled; otherwise a later defreeze or enablePanel(true) applies it.
		if (freezed == 0 && enabledPanel) {
			b.setEnabled(true);
		}
	}
	
	@Override
	public void disableButton(String code) {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				disableButton(b);
			}
		}
	}

	private void disableButton(JButton b) {
		b.putClientProperty("EnabledButton", "false");
		b.setEnabled(false);
	}
	
	@Override
	public void defreeze(int level) {
        /* se il livello da pulire e' superiore a quello associato al pannello esco */
        if (level > freezed) {
            return;
        }

		this.freezed = 0;
		this.freezedNotVisible = 0;
        if (isShowed && !isHideFromClient) {
            Maschera masInput = context.getSessione().getMascheraInInput();
            // The dialog reappears only if no masks are associated or the mask now in input is one
            // of them.
            if (!esisteMascheraAssociata() || isMascheraAssociata(masInput)) {
                this.setVisible(true);
            }
        }
		if (!enabledPanel) {
			return;
		}
		// The selective enable restores only the buttons whose "EnabledButton" flag was not set to
		// "false" while frozen.
		enablePanel(true);
	}

	@Override
	public void defreezeNotVisible(int level) {
		defreeze(level);
	}

	@Override
	public void freeze(int level) {
		// The first freeze wins: a nested freeze at any level is ignored until defreeze clears the
		// level.
		if (this.freezed > 0) {
			return;
        }

		this.freezed = level;
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			b.setEnabled(false);
		}
	}

	@Override
	public void freezeNotVisible(int level) {
		if (this.freezed > 0) {
			return;
		}

		// This hides the dialog before the level is stored; from then on the setVisible override
		// keeps it hidden until defreeze resets freezedNotVisible.
		this.setVisible(false);

        this.freezedNotVisible = level;
		this.freezed = level;
	}

	@Override
	public int getPid() {
		return pid;
	}

	@Override
	public void setHideFromClient(boolean status) {
		if (this.isHideFromClient == status) {
			return;
		}
		this.isHideFromClient = status;
		
		// If the server has not shown the panel, only the flag changes; showPanel applies it
		// later.
		if (!isShowed) {
			return;
		}
		this.setVisible(!status);
	}

	@Override
	public boolean esisteMascheraAssociata() {
		if (this.vettoreMaschere.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void addMascheraAssociata(Maschera m) {
		vettoreMaschere.add(m);
	}

	@Override
	public void delMascheraAssociata(Maschera m) {
		vettoreMaschere.remove(m);
	}
	
	@Override
	public String getNome() {
		return this.name;
	}

	@Override
	public void destroy() {
		// A synthetic mouse-exit is sent to the shared tooltip manager, so no tooltip of this
		// dialog stays on screen after dispose.
		ToolTipManager.sharedInstance().mouseExited (new MouseEvent(this, 0, 0, 0, 0, 0, 0, true));

		this.dispose();
	}
	
	@Override
	public boolean isMascheraAssociata(Maschera m) {
		for (int i=0; i<vettoreMaschere.size(); i++) {
			if ((vettoreMaschere.get(i)).equals(m)) {
				return true;
            }
		}
		return false;
	}

    @Override
    public void dispose() {
        // Saves the current bounds for this program and panel name; buttonAdd reads them back to
        // place the next dialog with the same names.
        context.getSessione().getFramePositions().updatePosition(programma, name, this);
        super.dispose();
    }

	@Override
	public void setPanelText(String text) {
	}

	@Override
	public void setButtonForegroundColor(String code, Color c) {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				b.setForeground(c);
			}
		}
	}

	@Override
	public void setButtonBackgroundColor(String code, Color c) {
		for (int i = 0; i < vettoreBottoni.size(); i++) {
			JButton button = vettoreBottoni.get(i);
			if (button.getName().equals(code)) {
				button.setBackground(c);
			}
		}
	}

	@Override
	public void setButtonText(String code, String text) {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				b.setText(text);
			}
		}
	}

	@Override
	public void setButtonTooltip(String code, String tip) {
		String str = null;
		// A blank or whitespace-only tip becomes null, which removes the button's tooltip.
		if (tip.trim().length() > 0) {
			str = tip;
		}
		
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				b.setToolTipText(str);
			}
		}
	}
	

	@Override
	public void setButtonIcon(String code, int type) {
        Image img = context.getSessione().getButtonImageIcon(type);
		ImageIcon imageIcon = new ImageIcon(img);
		
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			if (b.getName().equals(code)) {
				// "IconType" keeps the icon type so applicaTema can reload the image for the
				// current theme.
				b.putClientProperty("IconType", type);
				b.setIcon(imageIcon);
				b.setHorizontalAlignment(SwingConstants.LEFT);
				b.setHorizontalTextPosition(SwingConstants.TRAILING);
			}
		}
	}

	@Override
	public void applicaTema() {
		for (int i=0; i<vettoreBottoni.size(); i++) {
			JButton b = vettoreBottoni.get(i);
			Integer val = (Integer) b.getClientProperty("IconType");
			if (val != null) {
				setButtonIcon(b.getName(), val.intValue());
			}
		}
	}
	
	@Override
	public void setVisible(boolean status) {
        // While a not-visible freeze is active, every request to show the dialog, including those
        // from showPanel and defreeze paths, is turned into a hide.
        if (this.freezedNotVisible > 0) {
			status = false;
        }
		super.setVisible(status);
	}
}
