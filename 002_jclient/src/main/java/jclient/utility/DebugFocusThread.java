/*
 * A background thread that waits ten seconds and then, once per second, writes a focus snapshot to
 * DEBUGFOCUS.txt in the temp folder. Each snapshot gives the focus owner, the permanent focus
 * owner and the focused window, each with its class or null.
 */
package jclient.utility;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.swing.FocusManager;

public class DebugFocusThread extends Thread {

	@Override
	public void run() {
		try {
			File f = new File( FileUtility.getTmpDir() + File.separator + "DEBUGFOCUS.txt" );

			// The FileWriter truncates any earlier file, and autoflush makes each println reach
			// the file at once.
			PrintWriter fileOut = new PrintWriter( new FileWriter( f ), true );
			//Ogni secondo stampa l'elemento che ha il focus
			boolean ripeti = true;
			Thread.sleep( 10000 );
			while( ripeti ) {
				try {
					Thread.sleep( 1000 );
					fileOut.println( "==============================================================================" );
					Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
					if( focusOwner != null ) {
						fileOut.println( "FocusOwner: " + focusOwner.getClass() + " " + focusOwner );
					} else {
						fileOut.println( "FocusOwner: null" );
					}
					Component permanentFocusOwner = FocusManager.getCurrentManager().getPermanentFocusOwner();
					if( permanentFocusOwner != null ) {
						fileOut.println( "PermanentFocusOwner: " + permanentFocusOwner.getClass() + " " + permanentFocusOwner );
					} else {
						fileOut.println( "PermanentFocusOwner: null" );
					}
					Window focusedWindow = FocusManager.getCurrentManager().getFocusedWindow();
					if( focusedWindow != null ) {
						fileOut.println( "FocusedWindow: " + focusedWindow.getClass() + " " + focusedWindow );
					} else {
						fileOut.println( "FocusedWindow: null" );
					}
				} catch( Exception e ) {
					// A failure in one pass is printed, and the loop carries on with the next
					// second.
					System.out.println( "EXception e" + e );
				}
			}
			fileOut.close();
		} catch( Exception e ) {
			// A failure to open the file, or an interrupt during the first wait, ends the thread
			// and is logged through MyLogger.
			MyLogger.log( this.getClass().getName(), Level.SEVERE, null, e );
		}
	}
}
