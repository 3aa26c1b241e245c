/*
 * Shows a status panel with the active program's license, user and nickname on the left, a message
 * label in the centre, and lock, notes, insert/replace mode, menu type and an EFA icon on the
 * right. The constructor builds the fixed layout once, and aggiornaView fills the texts and icons
 * from the shared context whenever it is called. Clicking the EFA label opens one FrameEFA, or
 * focuses the open one, whose reference is kept in the context. The message methods pass straight
 * through to the centre sliding label.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jclient.slidingMessage.JSlidingLabel;
import jclient.utility.ImageUtility;

public final class StatusBar extends JPanel implements MouseListener {
	private SharedObjects context;
	/**
	 * Fixed at construction; decides whether aggiornaView shows the lock or the no-lock icon.
	 */
	private boolean isCipher = false;

	private JLabel labelLicenza = null;
	private JLabel labelUtente = null;
	private JLabel labelNomignolo = null;
	private JLabel labelLock = null;
	private JLabel labelEFA = null;

	// impostazioni note cliente
	private JLabel labelNoteCliente = null;
	private JLabel labelMod = null;

	// tipologia menu blcmenu
	private JLabel labelMenuType = null;
	private JSlidingLabel labelInfo = null;

	/**
	 * Icons are built lazily on the first refresh that needs them and reused afterwards.
	 */
	private ImageIcon imageIconLock = null;
	private ImageIcon imageIconNoLock = null;
	private ImageIcon imageIconEFA = null;

	/**
	 * Grey is used for labels outside the AJ6 look; black marks notes present, the edit mode and
	 * the menu type.
	 */
	private final Color colorLabelDisabled = new Color(135, 126, 135);
	private final Color colorLabelEnabled = new Color(0, 0, 0);
	public static final int DEFAULT_HEIGHT = 30;
	private static final long serialVersionUID = 1L;

	// Costruttore
	public StatusBar(SharedObjects context, boolean isCipher) {
		this.context = context;
		this.isCipher = isCipher;
		if (Look.AJ6) {
			this.setBackground(Constants.AJ6_COLORE_STATUS_BAR);
		}

		// Under AJ6 the border stays null, so every label is drawn without one; otherwise each
		// gets a lowered bevel.
		Border border = null;
		if (!Look.AJ6) {
			border = BorderFactory.createLoweredBevelBorder();
		}

		// pannello sinistra
		this.setLayout(new BorderLayout());
		JPanel pannelloSinistra = new JPanel();
		if (Look.AJ6) {
			pannelloSinistra.setBackground(Constants.AJ6_COLORE_STATUS_BAR);
			pannelloSinistra.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		} else {
			pannelloSinistra.setLayout(new FlowLayout());
		}

		labelLicenza = new JLabel();
		labelLicenza.setBorder(border);
		if (Look.AJ6) {
			labelLicenza.setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
		} else {
			labelLicenza.setForeground(colorLabelDisabled);
		}
		pannelloSinistra.add(labelLicenza);
		if (Look.AJ6) {
			pannelloSinistra.add(new StatusBarSeparator());
		}

		labelUtente = new JLabel();
		labelUtente.setBorder(border);
		if (Look.AJ6) {
			labelUtente.setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
		} else {
			labelUtente.setForeground(colorLabelDisabled);
		}
		pannelloSinistra.add(labelUtente);
		if (Look.AJ6) {
			pannelloSinistra.add(new StatusBarSeparator());
		}

		labelNomignolo = new JLabel();
		labelNomignolo.setBorder(border);
		if (Look.AJ6) {
			labelNomignolo.setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
		} else {
			labelNomignolo.setForeground(colorLabelDisabled);
		}
		pannelloSinistra.add(labelNomignolo);

		labelInfo = new JSlidingLabel();
		labelInfo.setBorder(null);
		labelInfo.setForeground(new Color(255, 0, 0));

		// In the centre of the BorderLayout, the message label takes whatever width the west and
		// east panels leave.
		this.add(labelInfo, BorderLayout.CENTER);
		this.add(pannelloSinistra, BorderLayout.WEST);

		// pannello destra
		JPanel pannelloDestra = new JPanel();
		if (Look.AJ6) {
			pannelloDestra.setBackground(Constants.AJ6_COLORE_STATUS_BAR);
		}
		pannelloDestra.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		labelLock = new JLabel();
		labelLock.setBorder(border);
		if (Look.AJ6) {
			labelLock.setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
		} else {
			labelLock.setForeground(colorLabelDisabled);
		}
		pannelloDestra.add(labelLock);
		if (Look.AJ6) {
			pannelloDestra.add(new StatusBarSeparator());
		}

		// pannello note cliente
		labelNoteCliente = new JLabel();
		// The note colour is chosen only here, so a later refresh changes the note text but not
		// its colour.
		if (context.hasNoteCliente()) {
			labelNoteCliente.setForeground(this.colorLabelEnabled);
		} else {
			if (Look.AJ6) {
				labelNoteCliente.setForeground(Constants.AJ6_COLORE_LABEL_STATUS_BAR);
			} else {
				labelNoteCliente.setForeground(colorLabelDisabled);
			}
		}
		labelNoteCliente.setBorder(border);
		pannelloDestra.add(labelNoteCliente);

		// pannello inserimento/ sostituzione
		if (Look.AJ6) {
			pannelloDestra.add(new StatusBarSeparator());
		}
		labelMod = new JLabel();
		labelMod.setBorder(border);
		labelMod.setForeground(this.colorLabelEnabled);
		pannelloDestra.add(labelMod);

		// pannello tipologia menu blcmenu
		if (Look.AJ6) {
			pannelloDestra.add(new StatusBarSeparator());
			// This label exists only when AJ6 is active at construction; aggiornaView touches it
			// under the same flag, so the flag must not change in between.
			labelMenuType = new JLabel();
			labelMenuType.setBorder(border);
			labelMenuType.setForeground(this.colorLabelEnabled);
			pannelloDestra.add(labelMenuType);
			pannelloDestra.add(new StatusBarSeparator());
		}
		labelEFA = new JLabel();

		// The click listener is added whenever tablet mode is off, even without AJ6, where no EFA
		// icon is loaded.
		if (!context.getClientParameter().isTabletMode()) {
			labelEFA.addMouseListener(this);
		}

		pannelloDestra.add(labelEFA);
		this.add(pannelloDestra, BorderLayout.EAST);

		// First refresh, so the bar is filled before it is shown.
		aggiornaView();
	}

	/**
	 * Can be called repeatedly; it rereads the active program, the notes flag, the replace mode
	 * and the menu setting, then revalidates so the layout follows the new text widths.
	 */
	public void aggiornaView() {

		String strLicenza = "";
		String strUserName = "";
		String strNomignolo = "";

		// With no active program the three left labels are set to empty text.
		if (context.getProgrammaAttivo() != null) {
			strLicenza = context.getProgrammaAttivo().getLicenzaAxis();
			strUserName = context.getProgrammaAttivo().getUserName();
			strNomignolo = context.getProgrammaAttivo().getNomignolo();
		}

		labelLicenza.setText(strLicenza);
		labelUtente.setText(strUserName);
		labelNomignolo.setText(strNomignolo);

		Image img, newImg;
		if (isCipher) {// cifrata
			if (imageIconLock == null) {
				img = ImageUtility.getJARImage("lock.png");
				newImg = ImageUtility.getScaledInstance(img, 16, 16, 16);
				imageIconLock = new ImageIcon();
				imageIconLock.setImage(newImg);
			}
			if (imageIconLock != null) {
				labelLock.setIcon(imageIconLock);
			}
		} else {// non cifrata

			// The no-lock icon is set only on the call that first loads it; later calls leave it
			// on the label. Under AJ6 it is read through getJARImage, otherwise through a class
			// resource URL, and if neither finds the image the label stays without an icon.
			if (imageIconNoLock == null) {
				if (Look.AJ6) {
					Image image = ImageUtility.getJARImage("nolock.png");
					if (image != null) {
						newImg = ImageUtility.getScaledInstance(image, 16, 16, 16);
						imageIconNoLock = new ImageIcon();
						imageIconNoLock.setImage(newImg);
					}
				} else {// AJ5

					URL url = Constants.class.getResource(ImageUtility.getABSPathImage("nolock.png"));
					if (url != null) {
						img = Toolkit.getDefaultToolkit().getImage(url);
						newImg = ImageUtility.getScaledInstance(img, 16, 16, 16);
						imageIconNoLock = new ImageIcon();
						imageIconNoLock.setImage(newImg);
					}
				}

				if (imageIconNoLock != null) {
					labelLock.setIcon(imageIconNoLock);
				}
			}
		}

		// Loaded only under AJ6 outside tablet mode, scaled to 41 by 21 pixels.
		if ((imageIconEFA == null) && (!context.getClientParameter().isTabletMode()) && Look.AJ6) {
			URL url = Constants.class.getResource(ImageUtility.getABSPathImage("efa.png"));
			if (url != null) {
				img = Toolkit.getDefaultToolkit().getImage(url);
				newImg = ImageUtility.getScaledInstance(img, 41, 21, 16);
				imageIconEFA = new ImageIcon();
				imageIconEFA.setImage(newImg);
			}
			if (imageIconEFA != null) {
				labelEFA.setIcon(imageIconEFA);
			}
		}

		// pannello note cliente
		if (context.hasNoteCliente()) {
			labelNoteCliente.setText("Note");
		} else {
			// Four spaces keep the label from collapsing to zero width when there are no notes.
			labelNoteCliente.setText("    ");
		}

		// pannello inserimento/ sostituzione
		if (context.getSessione().isInReplaceMode()) {
			labelMod.setText("MOD");
		} else {
			labelMod.setText("INS");
		}

		// pannello visualizzazione tipologia menu
		if (Look.AJ6) {

			// -1 shows "I"; 1 shows "R"; any other value, for example 0, shows "P".
			int restrittivo = context.getClientParameter().getMenuRestrittivo();

			if (restrittivo != -1) {
				if (restrittivo == 1) {
					labelMenuType.setText("R");// restrittivo
					labelMenuType.setToolTipText("<html>Blcmenu criterio base impostazioni "
							+ "accessi: Restrittivo<br>"
							+ "I nuovi nodi men&ugrave; NON sono abilitati di default</html>");
				} else {
					labelMenuType.setText("P"); // permissivo
					labelMenuType.setToolTipText("<html>Blcmenu criterio base impostazioni "
							+ "accessi: Permissivo<br>"
							+ "I nuovi nodi men&ugrave; SONO abilitati di default</html>");
				}
			} else { // indefinito -->> blcmenu obsoleto
				labelMenuType.setText("I");
				labelMenuType.setToolTipText("<html>Blcmenu criterio base impostazioni "
						+ "accessi: Indefinito<br/>"
						+ "(versione minima blcmenu: 03.15)</html>");
			}
		}
		revalidate();
	}

	/**
	 * Clears the centre message; synchronized like the show methods, so it does not interleave
	 * with them.
	 */
	protected synchronized void delMessage() {
		labelInfo.setText("");
		repaint();
	}

	public JSlidingLabel getJSlidingLabel() {
		return labelInfo;
	}

	/**
	 * Dropping the context reference lets the next click create a new frame.
	 */
	public void setFrameEFAClosed() {
		context.setFrameEFA(null);
	}

	/**
	 * Works on the context passed in, not the field; only one frame is tracked, so a second click
	 * just asks the existing one for focus.
	 */
	public void showFrameEFA(SharedObjects context) {

		FrameEFA frameEFA = context.getFrameEFA();
		if (frameEFA == null) {

			context.setFrameEFA(new FrameEFA(context));
		} else {
			frameEFA.requestFocus();
			frameEFA.requestFocusInWindow();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		showFrameEFA(context);

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	public synchronized void showPermanentMessage(String mess) {
		labelInfo.showPermanentMessage(mess);
	}

	public synchronized void showMessage(String mess, int delay) {
		labelInfo.showFixedMessage(mess, delay);
	}

	public synchronized void showSlidingMessage(String mess) {
		// Sliding messages always use red and the fixed values 2 and 25 given to the sliding
		// label.
		labelInfo.showSlidingMessage(mess, 2, Color.RED, 25);
	}

}
