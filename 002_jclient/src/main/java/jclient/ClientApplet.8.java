package jclient;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.plaf.metal.MetalButtonUI;

import jclient.buttonPanel.ButtonPanelInterface;
import jclient.slidingMessage.JSlidingLabel;
import jclient.slidingPanel.JSlidingMenuPanelAgendaScadenze;
import jclient.slidingPanel.JSlidingMenuPanelGeovista;
import jclient.slidingPanel.JSlidingMenuPanelPreferitiUltimiVisitati;
import jclient.slidingPanel.JSlidingMenuPanelSchedulatore;
import jclient.slidingPanel.JSlidingMenuPanelTrova;
import jclient.utility.ImageUtility;

/*
 * Pannello che implementa l'interfaccia utente del client
 * 
 */
public class ClientApplet extends JPanel implements ActionListener,MenuListener, MouseListener
{
	private JMenu modificaOrizzontale, modificaVerticale;

	private JMenu utilitaOrizzontale, utilitaVerticale;

	private JMenu helpOrizzontale, helpVerticale;

	private JMenuItem tagliaMenuO = null, tagliaMenuV = null, copiaMenuO = null, copiaMenuV = null;

	private JMenuItem incollaMenuO = null, incollaMenuV = null;

	private Sessione sessione1;

	private JMenuItem itemHelpTastiMenuO = null, itemHelpTastiMenuV = null;

	private JMenuItem infoMascheraO = null, infoMascheraV = null;

	private JMenuItem noteProgrammaO = null, noteProgrammaV = null;

	private ArrayList<JMenuItem> vectorFontMenu = new ArrayList<JMenuItem>(50);

	private ArrayList<JMenuItem> vectorLabelFontMenuO = new ArrayList<JMenuItem>(50);

	private ArrayList<JMenuItem> vectorLabelFontMenuV = new ArrayList<JMenuItem>(50);

	private ArrayList<JMenuItem> vectorFieldFontMenuO = new ArrayList<JMenuItem>(50);

	private ArrayList<JMenuItem> vectorFieldFontMenuV = new ArrayList<JMenuItem>(50);

	private JMenu fontMenu = null;

	private JMenuItem ricercaFont = null;

	private JMenuItem ricercaLabelFontO = null;

	private JMenuItem ricercaLabelFontV = null;

	private JMenuItem ricercaFieldFontO = null;

	private JMenuItem ricercaFieldFontV = null;

	private ButtonGroup groupFont = null;

	private Border bEntered = null;

	private Border bExited = null;

	private Border bPressed = null;

	private FrameInterfaccia frameInterfaccia = null;

	private boolean isFinished = false;

	private JButton[] vettToolButton = new JButton[50];

	private int lastIndToolButton = 0;

	private SplittablePanel splittablePanel;

	private StatusBar statusBar;

	private JSlidingMenuPanelPreferitiUltimiVisitati preferitiEUltimiVis; // JSlidingPanel

	// preferiti/ultimi
	// visitati

	private JSlidingMenuPanelTrova trova; // JSlidingPanel trova comandi e filtri elenco

	private FloatingPanel cruscotto; // FloatingPanel cruscotto

	private JSlidingMenuPanelAgendaScadenze agendaScadenzePan; // JSlidingPanel

	// agenda scadenze

	private JSlidingMenuPanelGeovista geovistaPan; // JSlidingPanel geovista

	private JSlidingMenuPanelSchedulatore schedulatorePan; // JSlidingPanel

	// schedulatore

	private TopBarAJ6 topBarAJ6 = null; // TopBar

	private SharedObjects context;
	
	/*
	 * Crea un toolbutton grafico AJ5
	 */
	public JButton creaToolButtonAJ5(JToolBar jtb, String imgName, String etichetta, 
			String comando, String toolTip, String prgStart, String etichettaTastoAzione)
	{
		ClientParameter clientParameter = context.getClientParameter();
		
		// Default icon side is 24 pixels; in tablet or forced-height mode it follows the toolbar's
		// preferred height so the icons fill the bar.
		int height = 24;
		if ( (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced()) && jtb != null)
		{
			Dimension dim = jtb.getPreferredSize();
			height = (int) dim.getHeight();
		}
		URL url = null;
		if (imgName != null)
			url = Constants.class.getResource(ImageUtility.getABSPathImage(imgName));

		JButton button;
		// With no image found the button shows the text label instead.
		if (url == null)
			button = new JButton(etichetta);
		else
		{
			Image imgOri = null;
			imgOri = Toolkit.getDefaultToolkit().getImage(url);
			// Leaves 8 pixels of margin, e.g. a 24-pixel toolbar gives a 16x16 icon.
			int pxlVuoti = 8;
			Image newImg = ImageUtility.getScaledInstance(imgOri, height - pxlVuoti, height - pxlVuoti,
					Image.SCALE_AREA_AVERAGING);

			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
			button = new JButton(imageIcon);
		}
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced() )
		{
			button.setAlignmentY((float) 0.5);
			// Icon buttons are capped to a square of the toolbar height; text buttons keep their
			// natural width but are capped in height.
			if (imgName != null)
				button.setMaximumSize(new Dimension(height, height));
			else
				button.setMaximumSize(new Dimension(
						button.getPreferredSize().width, height));
		}

		if (prgStart == null)
		{
			button.setActionCommand(comando);
		} else
		{
			// The command becomes comando + "_" + prgStart, e.g. "CMD" and "DASHBOARD" give
			// "CMD_DASHBOARD"; setProgramOnOff matches buttons on exactly this "CMD_" + program
			// form.
			button.setActionCommand(comando + "_" + prgStart);
			button.addActionListener(new ButtonCmdAction(context, prgStart));
			// Program buttons start disabled and are turned on later through setProgramOnOff when
			// the matching program becomes available.
			button.setEnabled(false);
			// Only the first 50 program buttons are tracked; any beyond that still work but are
			// ignored by setProgramOnOff, so they stay disabled.
			if (lastIndToolButton < 50)
				vettToolButton[lastIndToolButton++] = button;
		}
		// Toolbar buttons never take the focus, so clicking one leaves it on the field in input.
		button.setFocusable(false);

		TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
		AbstractAction aa = tastiAttiviAxis.getAbstractAction(etichettaTastoAzione);
        // A key action registered for etichettaTastoAzione replaces this panel as listener, so the
        // button fires the same action as the keyboard shortcut instead of going through
        // actionPerformed.
        if (aa != null) {
        	button.addActionListener(aa);
        }
        else
		button.addActionListener(this);
		// toolTip must not be null; an empty string means no tooltip.
		if (toolTip.length() > 0)
			button.setToolTipText(toolTip);

		if (jtb != null)
			jtb.add(button);

		// The button starts with the "exited" border; the mouse listener switches among the
		// entered, pressed and exited borders during hover and click.
		button.setBorder(bExited);
		ButtonMouseListener buttonMouseListener = new ButtonMouseListener(context, button, bEntered, bPressed, bExited);
		button.addMouseListener(buttonMouseListener);
		button.setContentAreaFilled(false);
		return button;
	}

	public JButton creaToolButtonAJ6(JToolBar jtb, String imgName, String etichetta, 
			String comando, String toolTip, String prgStart, String etichettaTastoAzione)
	{
		ClientParameter clientParameter = context.getClientParameter();
		
		int height = 24;
		if ( ( clientParameter.isTabletMode()  || clientParameter.isToolbarHeightForced() ) && jtb != null)
		{
			Dimension dim = jtb.getPreferredSize();
			height = (int) dim.getHeight();
		}
		// A button created without a toolbar in tablet mode has no toolbar height to copy, so it
		// uses a fixed 35 pixels.
		if (jtb == null && clientParameter.isTabletMode())
			height = 35;
		Image imgOri = null;
		if (imgName != null)
			imgOri = ImageUtility.getJARImage(imgName);

		JButton button;
		if (imgOri == null)
			button = new JButton(etichetta);
		else
		{
			int zoomW = 1;
			// The button whose tooltip is "Fine" gets an image twice as wide as it is tall, e.g.
			// 70x35 in tablet mode without a toolbar.
			if (toolTip.equals("Fine"))
				zoomW = 2;
			int pxlVuoti = 0;
			Image newImg = ImageUtility.getScaledInstance(imgOri, (height - pxlVuoti) * zoomW, height - pxlVuoti, Image.SCALE_AREA_AVERAGING);

			ImageIcon imageIcon = new ImageIcon();
			imageIcon.setImage(newImg);
			button = new JButton(etichetta, imageIcon);
		}
		if (Look.AJ6)
		{
			button.setUI(new MetalButtonUI());
			button.setBorderPainted(true);
		}

		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		if (clientParameter.isTabletMode())
			button.setFont(button.getFont().deriveFont(12.f));
		else
			button.setFont(button.getFont().deriveFont(10.f));
		if (clientParameter.isTabletMode() || clientParameter.isToolbarHeightForced() )
		{
			button.setAlignmentY((float) 0.5);
			button.setMaximumSize(new Dimension(height + 1, height + 1));
		}

		if (prgStart == null)
		{
			button.setActionCommand(comando);
		} else
		{
			button.setActionCommand(comando + "_" + prgStart);
			button.addActionListener(new ButtonCmdAction(context, prgStart));
			// Unlike the AJ5 variant, the AGENDASCA button starts enabled; every other program
			// button starts disabled.
			if (!prgStart.equals("AGENDASCA"))
				button.setEnabled(false);
			if (lastIndToolButton < 50)
				vettToolButton[lastIndToolButton++] = button;
		}
		button.setFocusable(false);

		TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
		AbstractAction aa = tastiAttiviAxis.getAbstractAction(etichettaTastoAzione);
        if (aa != null) {
        	button.addActionListener(aa);
        }
        else
		button.addActionListener(this);
		if (toolTip.length() > 0)
			button.setToolTipText(toolTip);

		if (jtb != null)
			jtb.add(button);

		button.setBorder(bExited);
		ButtonMouseListener buttonMouseListener = new ButtonMouseListener(context, button, bEntered, bPressed, bExited);
		button.addMouseListener(buttonMouseListener);
		button.setContentAreaFilled(false);
		return button;
	}

	public void deleteAllFontMenu()
	{
		JMenuItem item = null;
		// Each item is removed from the list, the button group and the menu together so none of
		// the three keeps a stale entry.
		while (vectorFontMenu.size() > 0)
		{
			item = (JMenuItem) vectorFontMenu.get(0);
			vectorFontMenu.remove(item);
			groupFont.remove(item);
			fontMenu.remove(item);
		}
	}

	public void destroy()
	{
		sessione1.saveConnectionsAndPositions();
	}

	public String getSelectedFontName()
	{
		JRadioButtonMenuItem tmp;
		for (int i = 0; i < vectorFontMenu.size(); i++)
		{
			tmp = (JRadioButtonMenuItem) vectorFontMenu.get(i);
			if (tmp.isSelected())
			{
				return tmp.getText();
			}
		}
		// With no font item selected, or an empty list, the font falls back to "Monospaced".
		return "Monospaced"; // font di default
	}

	public String getSelectedLabelFontName()
	{
		JRadioButtonMenuItem tmp;
		ArrayList<JMenuItem> vectorLabelFontMenu;
		// Horizontal and vertical menus are checked in that order; the first selected item wins,
		// so a selection in the horizontal menu takes precedence.
		for (int j = 0; j < 2; j++)
		{
			if (j == 0)
				vectorLabelFontMenu = vectorLabelFontMenuO;
			else
				vectorLabelFontMenu = vectorLabelFontMenuV;
			for (int i = 0; i < vectorLabelFontMenu.size(); i++)
			{
				tmp = (JRadioButtonMenuItem) vectorLabelFontMenu.get(i);
				if (tmp.isSelected())
				{
					return tmp.getText();
				}
			}
		}
		return "Monospaced"; // font di default
	}

	public String getSelectedFieldFontName()
	{
		JRadioButtonMenuItem tmp;
		ArrayList<JMenuItem> vectorFieldFontMenu;
		for (int j = 0; j < 2; j++)
		{
			if (j == 0)
				vectorFieldFontMenu = vectorFieldFontMenuO;
			else
				vectorFieldFontMenu = vectorFieldFontMenuV;
			for (int i = 0; i < vectorFieldFontMenu.size(); i++)
			{
				tmp = (JRadioButtonMenuItem) vectorFieldFontMenu.get(i);
				if (tmp.isSelected())
				{
					return tmp.getText();
				}
			}
		}
		return "Monospaced"; // font di default
	}

	public void deleteMessageOnStatusBar()
	{
		statusBar.delMessage();
	}

	public void showPermanentMessageOnStatusBar(String mess)
	{
		statusBar.showPermanentMessage(mess);
	}

	public void showMessageOnStatusBar(String mess, int delay)
	{
		statusBar.showMessage(mess, delay);
	}

	public void aggiornaStatusBarView()
	{
		statusBar.aggiornaView();
	}

	private boolean isFinished()
	{
		return isFinished;
	}

	public void menuCanceled(MenuEvent e)
	{
	}

	public void menuDeselected(MenuEvent e)
	{
	}

	public void menuSelected(MenuEvent e)
	{
		Object source = e.getSource();

		if (source == utilitaOrizzontale || source == utilitaVerticale)
		{
			// Program notes cannot be reopened while they are already shown.
			if (context.getIsInNoteProgramma())
			{
				if (noteProgrammaO != null)
					noteProgrammaO.setEnabled(false);
				if (noteProgrammaV != null)
					noteProgrammaV.setEnabled(false);
			} else
			{
				if (noteProgrammaO != null)
					noteProgrammaO.setEnabled(true);
				if (noteProgrammaV != null)
					noteProgrammaV.setEnabled(true);
			}
		} else if (source == helpOrizzontale || source == helpVerticale)
		{
			Programma p = context.getProgrammaAttivo();

			// Key help applies only when the active program is a menu.
			if (p != null && p.isMenu())
			{
				if (itemHelpTastiMenuO != null)
					itemHelpTastiMenuO.setEnabled(true);
				if (itemHelpTastiMenuV != null)
					itemHelpTastiMenuV.setEnabled(true);
			} else
			{
				if (itemHelpTastiMenuO != null)
					itemHelpTastiMenuO.setEnabled(false);
				if (itemHelpTastiMenuV != null)
					itemHelpTastiMenuV.setEnabled(false);
			}

			Maschera m = sessione1.getMascheraTopLevel();

			// Mask info needs a top-level mask that has a name.
			if (m != null && m.getNome() != null)
			{
				if (infoMascheraO != null)
					infoMascheraO.setEnabled(true);
				if (infoMascheraV != null)
					infoMascheraV.setEnabled(true);
			} else
			{
				if (infoMascheraO != null)
					infoMascheraO.setEnabled(false);
				if (infoMascheraV != null)
					infoMascheraV.setEnabled(false);
			}
		} else if (source == modificaOrizzontale || source == modificaVerticale)
		{
			boolean cutEnabled = false;
			boolean copyEnabled = false;
			boolean pasteEnabled = false;

			// Cut and copy are enabled only while a field is in input; copy is also enabled by a
			// non-empty mouse selection rectangle.
			if (sessione1.getCampoInInput() != null)
			{
				cutEnabled = true;
				copyEnabled = true;
			}

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable t = clipboard.getContents(ClientApplet.this);
			// Paste is enabled only when the clipboard holds text.
			if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				pasteEnabled = true;
			}

			Rectangle rect = sessione1.getSelectionMouseListener().getCurrentRect();
			if (rect != null && (rect.getWidth() > 0 || rect.getHeight() > 0))
			{
				copyEnabled = true;
			}

			// Horizontal and vertical menus share one state; each item is null-checked because
			// only the menus that were built exist.
			if (tagliaMenuO != null)
				tagliaMenuO.setEnabled(cutEnabled);
			if (tagliaMenuV != null)
				tagliaMenuV.setEnabled(cutEnabled);
			if (copiaMenuO != null)
				copiaMenuO.setEnabled(copyEnabled);
			if (copiaMenuV != null)
				copiaMenuV.setEnabled(copyEnabled);
			if (incollaMenuO != null)
				incollaMenuO.setEnabled(pasteEnabled);
			if (incollaMenuV != null)
				incollaMenuV.setEnabled(pasteEnabled);
		}
	}

	public void setIsFinished(boolean value)
	{
		isFinished = value;
	}

	public void setFrameInterfaccia(FrameInterfaccia frameInterfaccia)
	{
		this.frameInterfaccia = frameInterfaccia;
	}

	public void setMenuAggiornaFont()
	{
		// The classic look has a single font menu; the AJ6 look has separate label and field font
		// menus in both orientations.
		if (!Look.AJ6)
		{
			ricercaFont.setText("Ricrea elenco font...");
		} else
		{
			ricercaLabelFontO.setText("Ricrea elenco font...");
			ricercaLabelFontV.setText("Ricrea elenco font...");
			ricercaFieldFontO.setText("Ricrea elenco font...");
			ricercaFieldFontV.setText("Ricrea elenco font...");
		}
	}

	public void setTitle(String title)
	{
		context.getFrameInterfaccia().setTitle(title);
	}

	// Richiede il focus sul campo o sulla maschera in input (massimo qualche tentativo)
	public boolean richiediFocus()
	{
		boolean ripeti = true;
		int count = 0;
		// Loops until the target owns the focus or six passes are done (count 1..6), sleeping 50
		// ms after each pass, so the call can block for about 300 ms; it always returns true
		// whether or not focus arrived.
		while (ripeti)
		{
			Sessione sessione = context.getSessione();
			JComponent componente = (JComponent) sessione.getCampoInInput();
			Component compFocusOwner;
			if (componente != null)
			{
				// Both focus requests are issued because requestFocusInWindow alone may not move
				// focus when the window is not active; requestFocus(false) marks the request as
				// non-temporary.
				componente.requestFocusInWindow();
				componente.requestFocus(false);
			} else
			{
				// With no field in input, focus goes to the mask in input; if both are null the
				// loop compares the focus owner against null and keeps retrying until the pass
				// limit.
				componente = sessione.getMascheraInInput();
				if (componente != null)
				{
					componente.requestFocusInWindow();
					componente.requestFocus(false);
				}
			}
			KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
			compFocusOwner = fm.getFocusOwner();
			if (compFocusOwner == componente)
				ripeti = false;
			count++;
			if (count > 5)
				ripeti = false;
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
			}
		}
		return true;
	}

	// Indica se mostrare il messaggio di uscita
	public boolean showExitMessage()
	{
		// The exit message is shown only while the session has not been marked finished.
		if (isFinished())
			return false;
		else
			return true;
	}

	// Abilita o disabilita i pulsanti dei programmi nella toolbar
	public void setProgramOnOff(String program, boolean state)
	{
		for (int i = 0; i < lastIndToolButton; i++)
		{
			final JButton jButton = vettToolButton[i];
			String action = jButton.getActionCommand();
			// Matching relies on the "comando_prgStart" command built when the button was created,
			// so only buttons made with comando "CMD" can be toggled here.
			if (action != null && action.equals("CMD_" + program))
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						jButton.setEnabled(state);
					}
				});
		}
		if (Look.AJ6 && program.equals("DASHBOARD"))
			cruscotto.setButtonState(state);

		if (Look.AJ6 && program.equals("AGENDASCA"))
			agendaScadenzePan.setButtonEnabled(state);

		if (Look.AJ6 && program.equals("GEOVISTA"))
			geovistaPan.setButtonEnabled(state);
	}

	// In modalita' tablet riporta il focus sul campo in input se nessun componente lo possiede
	public void mouseClicked(MouseEvent e)
	{
		if (context.getClientParameter().isTabletMode())
		{
			MasInputField campo = context.getSessione().getCampoInInput();
			if (campo != null)
			{
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				Component compFocusOwner = fm.getFocusOwner();
				Component compPermFocusOwner = fm.getPermanentFocusOwner();
				// In tablet mode a click restores focus to the field in input only when neither a
				// focus owner nor a permanent focus owner exists, so focus held by another
				// component is left alone.
				if (compFocusOwner == null && compPermFocusOwner == null)
				{
					JComponent jc = (JComponent) campo;
					jc.requestFocusInWindow();
					jc.requestFocus(false);
				}
			}
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
	}

	private JRadioButtonMenuItem creaJRadioButtonMenuItem(String name, boolean selected, Font font)
	{
		JRadioButtonMenuItem item;
		item = new JRadioButtonMenuItem(name);
		item.setSelected(selected);
		if (font != null)
			item.setFont(font);
		Font f = item.getFont();
		// The font size is multiplied by the menu zoom factor and truncated, e.g. 12 with a factor
		// of 1.5 gives 18.
		f = new Font(f.getName(), f.getStyle(), (int) (f.getSize() * context.getClientParameter().getMenuZoomFactor()));
		item.setFont(f);
		item.addActionListener(this);
		return item;
	}

	public StatusBar getStatusBar()
	{
		return statusBar;
	}

	public JSlidingLabel getJSlidingLabel()
	{
		return statusBar.getJSlidingLabel();
	}

	public SplittablePanel getSplittablePanel()
	{
		return splittablePanel;
	}

	public ButtonPanelInterface getPannelloPreferiti()
	{
		return preferitiEUltimiVis.getPreferiti();
	}

	public ButtonPanelInterface getPannelloUtlimiVisitati()
	{
		return preferitiEUltimiVis.getUtlimiVisitati();
	}

	public ButtonPanelInterface getPannelloSchedulatoreMenu()
	{
		return schedulatorePan;
	}

	public TopBarAJ6 getTopBarAJ6()
	{
		return topBarAJ6;
	}

	public FloatingPanel getCruscottoPanel()
	{
		return cruscotto;
	}

	public void setTrovaPrecedenteEnabled(boolean status)
	{
		trova.setTrovaPrecedenteEnabled(status);
	}

	public void setFiltroEnabled(boolean status, String tip)
	{
		trova.setElencoEnabled(status, tip);
	}
	
	
}
