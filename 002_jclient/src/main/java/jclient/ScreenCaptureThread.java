/*
 * Captures either the whole screen or the application frame using Robot, in a thread started by
 * ScreenCapture. The image goes either to the system clipboard or to a JPEG file chosen through a
 * save dialog. For clipboard copies, the thread object itself is registered as the Transferable,
 * handing out the captured image through the image flavor only. In fixed-size mode, the frame is
 * first resized to a centred 1024x768 window, the capture is scaled to the configured snap size,
 * and the original bounds are restored at the end.
 */
package jclient;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

class ScreenCaptureThread extends Thread implements Transferable {

	private SharedObjects context;
	private int destination = 0;
	private int sizeType = 0;
	private boolean copiaDimFissa = false;
	/**
	 * Holds the captured image for the clipboard. getTransferData returns whatever this field
	 * holds when the clipboard is read.
	 */
	private Image image = null;

	ScreenCaptureThread(SharedObjects context, int destination, int sizeType, boolean copiaDimFissa) {
		this.context = context;
		this.destination = destination;
		this.sizeType = sizeType;
		this.copiaDimFissa = copiaDimFissa;

		setPriority(NORM_PRIORITY);
		setName("ScreenCaptureThread");
	}

	public void run() {
		Rectangle oldBounds = null;
		// Centres a 1024x768 frame. For a 1920x1080 screen, x = (1920-1024)/2 = 448 and y =
		// (1080-768)/2 = 156. The old bounds are saved so they can be restored after the capture.
		if (this.copiaDimFissa) {
			oldBounds = context.getFrameInterfaccia().getBounds();
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			int width = 1024;
			int height = 768;
			context.getFrameInterfaccia().setBounds((screen.width - width) / 2,
					(screen.height - height) / 2, width, height);
			context.getFrameInterfaccia().repaint();
			try {
				// The pause gives the resized frame time to repaint before the screen is read.
				Thread.sleep(1000);
			} catch (Exception e) {
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
			}
		}
		Rectangle rect = null;
		// Captures the full screen or only the frame's current bounds, depending on the requested
		// size type.
		if (this.sizeType == Constants.SCREENCAPTURE_SCREENSIZE) {
			rect = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		} else {
			rect = context.getFrameInterfaccia().getBounds();
		}
		try {
			if (this.destination == Constants.SCREENCAPTURE_MEMORY) {
				image = new Robot().createScreenCapture(rect);
				// Scales the capture to the configured snap width and height. It is then drawn
				// into an ARGB BufferedImage, so the clipboard receives a fully rendered image.
				if (copiaDimFissa) {
					int desideredW = context.getClientParameter().getSnapWidth();
					int desideredH = context.getClientParameter().getSnapHeight();
					image = image.getScaledInstance(desideredW, desideredH, Image.SCALE_SMOOTH);
					BufferedImage buffImg = new BufferedImage(desideredW, desideredH,
							BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = buffImg.createGraphics();
					g.drawImage(image, 0, 0, null);
					image = buffImg;
				}

				// image is already set at this point, so the clipboard serves the finished picture
				// through getTransferData.
				ClipboardManager.setContents(this, null);
				JOptionPane.showMessageDialog(context.getClientApplet(),
												"Copia terminata.\n"
												+ "Immagine disponibile nel block notes.\n"
												+ "E' possibile incollarla in altri programmi usando il relativo comando incolla.");
			} else if (this.destination == Constants.SCREENCAPTURE_FILE) {
				BufferedImage screencapture = new Robot().createScreenCapture(rect);
				// Save as JPEG
				FileDialog fileDialog = new FileDialog(context.getFrameInterfaccia(), "Salva con nome", FileDialog.SAVE);
				fileDialog.setDirectory(SharedObjects.getDefaultDirectory());
				fileDialog.setFile("AXJ5-scr.jpg");
				fileDialog.setVisible(true);
				String fileDestinationName = fileDialog.getFile();
				String pathDestination = fileDialog.getDirectory();
				boolean abort = false;
				// A cancelled dialog returns a null file or directory, and nothing is written.
				if (fileDestinationName == null || pathDestination == null) {
					abort = true;
				}
				if (!abort) {
					try {
						// The suffix check is case-sensitive. "shot" becomes "shot.jpg", while
						// "shot.JPG" becomes "shot.JPG.jpg".
						if (!fileDestinationName.endsWith(".jpg")) {
							fileDestinationName += ".jpg";
						}
						File file = new File(pathDestination + File.separator
								+ fileDestinationName);
						ImageIO.write(screencapture, "jpg", file);
					} catch (IOException e) {
						MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
						JOptionPane.showMessageDialog(context.getSessione(),
								"Impossibile creare il file:\n"
										+ pathDestination + File.separator
										+ fileDestinationName + "\n"
										+ e.getMessage(), "ERRORE",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} catch (AWTException e) {
			MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(context.getSessione(),
					"Impossibile creare l'immagine dello schermo.\n"
							+ e.getMessage(), "ERRORE",
					JOptionPane.ERROR_MESSAGE);
		}
		// Runs after either destination and after a capture failure too, so fixed-size mode always
		// puts the frame back. oldBounds is non-null here because it was set under the same
		// condition.
		if (this.copiaDimFissa) {
			context.getFrameInterfaccia().setBounds(oldBounds);
			context.getFrameInterfaccia().repaint();
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
			}
		}
	}

	// implementiamo l'interfaccia Transferable per poter inserire direttamente
	// l'immagine di uno screen capture nel clipboard.
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return DataFlavor.imageFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns the live image field.
		return image;
	}

}
