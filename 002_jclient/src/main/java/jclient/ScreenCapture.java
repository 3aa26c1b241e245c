/*
 * A Swing action that captures the screen or the application frame, sending the image to memory or
 * to a file. Each time it fires, it starts a new background thread built from the settings fixed
 * in the constructor.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ScreenCapture extends AbstractAction {

	private SharedObjects context;
	private int destination = 0;
	private int sizeType = 0;
	private boolean copiaDimFissa = false;
	private ScreenCaptureThread screenCaptureThread = null;
	private static final long serialVersionUID = 1L;

	public ScreenCapture(SharedObjects context, int destination, int size) {
		this(context, destination, size, false);
	}

	public ScreenCapture(SharedObjects context, int destination, int sizeType, boolean copiaDimFissa) {
		this.destination = destination;
		this.sizeType = sizeType;
		this.copiaDimFissa = copiaDimFissa;
		this.context = context;
	}

	/**
	 * Every trigger creates a fresh thread, so the field only refers to the most recently started
	 * one.
	 */
	public void actionPerformed(ActionEvent e) {
		this.screenCaptureThread = new ScreenCaptureThread(this.context, this.destination, this.sizeType, 
				                                           this.copiaDimFissa);
		this.screenCaptureThread.start();
	}

}
