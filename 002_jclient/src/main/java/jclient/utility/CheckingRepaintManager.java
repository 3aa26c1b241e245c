/*
 * Catches Swing repaint and revalidation requests made off the event dispatch thread for
 * components already on screen. Both overridden RepaintManager entry points pass the component to
 * checkEDTRule before calling the superclass. The request is therefore always carried out, and a
 * violation only prints the current stack. A violation is not reported when it came through a
 * listed text or repaint method called directly from a jclient class, or through
 * ImageFetcher.java.
 */
package jclient.utility;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

public class CheckingRepaintManager extends RepaintManager {
	@Override
	public synchronized void addDirtyRegion( JComponent c, int x, int y, int w, int h ) {
		checkEDTRule( c );
		super.addDirtyRegion( c, x, y, w, h );
	}

	@Override
	public synchronized void addInvalidComponent( JComponent invalidComponent ) {
		checkEDTRule( invalidComponent );
		super.addInvalidComponent( invalidComponent );
	}

	protected void checkEDTRule( Component component ) {
		if( violatesEDTRule( component )) {
			boolean ignore = false;
			Thread curr = Thread.currentThread();
			// The current thread's trace is taken from the map of all traces. Index 0 is the most
			// recent frame, so vettSte[i-1] is the method that frame i called.
			Map<Thread,StackTraceElement[]> hash = Thread.getAllStackTraces();
			StackTraceElement[] vettSte = hash.get( curr );
			for( int i=1; i<vettSte.length && ! ignore; ++i ) {
				StackTraceElement stePre = vettSte[i-1];
				StackTraceElement steCur = vettSte[i];
				// Skipped when a jclient frame directly called a listed method, e.g. jclient code
				// sitting just below JTextArea.append in the trace.
				if( isJClientClass( steCur.getClassName() ) && isThreadSafeMethods( stePre.getFileName(), stePre.getMethodName() ) ) {
					ignore = true;
				}
				if( "ImageFetcher.java".equals( steCur.getFileName() ) ) {
					ignore = true;
				}
			}
			if( ! ignore ) {
				// Prints to standard error and throws nothing, so the repaint still goes ahead.
				Thread.dumpStack();
			}
		}
	}

	/**
	 * Indica se il metodo appartiene ad una classe che necessita del rispetto del thread EDT (Swing)
	 * @param element
	 * @return ritorna se e` sensibile a problemi di threading
	 * @throws Exception
	 */
	protected boolean isLiableToEDTRule( StackTraceElement element ) throws Exception {
		return Component.class.isAssignableFrom( Class.forName( element.getClassName() ));
	}

	/**
	 * In automatico ritorna se c'e` una violazione 
	 * @param component
	 */
	protected boolean violatesEDTRule( Component component ) {
		// A component that is not yet showing may be changed from any thread; only showing
		// components count.
		return( ! SwingUtilities.isEventDispatchThread() && component.isShowing() );
	}

	/**
	 * Metodi che non danno problemi se vengono usati andando in violazione di EDT
	 * @param nomeFile
	 * @param method
	 * @return
	 */
	private boolean isThreadSafeMethods( String nomeFile, String method ) {
		// frame senza informazioni sul file sorgente
		if( nomeFile == null ) {
			return false;
		}
		// The match is on source file name plus method name, so every overload with that name
		// counts.
		if( nomeFile.equals( "Component.java" ) && method.equals( "repaint" ) 
				|| nomeFile.equals( "JEditorPane.java" ) && method.equals( "replaceSelection" ) 
				|| nomeFile.equals( "JEditorPane.java" ) && method.equals( "setText" ) 
				|| nomeFile.equals( "JTextArea.java" ) && method.equals( "append" ) 
				|| nomeFile.equals( "JTextArea.java" ) && method.equals( "insert" ) 
				|| nomeFile.equals( "JTextArea.java" ) && method.equals( "replaceRange" ) 
				|| nomeFile.equals( "JTextComponent.java" ) && method.equals( "replaceSelection" ) 
				|| nomeFile.equals( "JTextComponent.java" ) && method.equals( "setText" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "insertComponent" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "insertIcon" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "insertLogicalStyle" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "replaceSelection" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "setCharacterAttributes" ) 
				|| nomeFile.equals( "JTextPane.java" ) && method.equals( "setParagraphAttributes" ) 
				|| nomeFile.equals( "PlainDocument.java" ) && method.equals( "setText" ) 
				) {
			return true;
		}
		return false;
	}

	private boolean isJClientClass( String classe ) {
		// A prefix test on the fully qualified name, so any class whose name starts with jclient
		// matches, subpackages included.
		if( classe.startsWith( "jclient" ) ) {
			return true;
		}
		return false;
	}
}
