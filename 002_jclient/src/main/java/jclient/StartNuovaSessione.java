/*
 * Starts a second client process with java -jar, using jclient.jar from the folder of the jar that
 * loaded Sessione. It passes the arguments this client was started with.
 */
package jclient;

import java.io.File;
import java.io.IOException;
import java.security.CodeSource;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

/**
 * Oggetto per l'avvio della nuova sessione del client.
 */
public class StartNuovaSessione 
{
	private SharedObjects context;

	public StartNuovaSessione( SharedObjects context )
	{
		this.context = context;
	}

	public void start( String server )
	{
		String file = "";
		try
		{
			// jar del client nella stessa cartella del jar corrente
			CodeSource codeSource = Sessione.class.getProtectionDomain().getCodeSource();
			// The code-source URI becomes a file path, and its parent folder is where jclient.jar
			// is looked for. A failure is logged and shown, and the launch still goes on.
			File jarFile = new File(codeSource.getLocation().toURI().getPath());
			String jarDir = jarFile.getParentFile().getPath();
			file = jarDir + System.getProperty( "file.separator" ) + "jclient.jar";
		} 
		catch (Exception e) 
		{
			MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
			JOptionPane.showMessageDialog( context.getSessione(), "Eccezione:\n" + e.getMessage());
		}
		String[] start_arguments = ClientApplet.getStartArguments();
		// Three fixed slots (java, -jar, jar path) come before the copied start arguments.
		String[] strArray = new String[ start_arguments.length + 3 ];
		int ind = 0;
		String path = "";
		// uso il jre che arriva dalle system properties
		if( System.getProperty("java.home") != null )
			path = System.getProperty("java.home") + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator");
		// With java.home set, this is the full path to bin/java of the running JRE; otherwise just
		// java.
		path = path + "java";
		strArray[ ind++ ] = path;
		strArray[ ind++ ] = "-jar";
		strArray[ ind++ ] = file;
		for( int i = 0; i < start_arguments.length; i++ )
			strArray[ ind++ ] = start_arguments[ i ];
		try
		{
			ExecuteCommand.exec( context, strArray, true );
		}
		catch( IOException e )
		{
			MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
			JOptionPane.showMessageDialog( context.getSessione(), "Errore esecuzione comando nuova sessione.\n" +e.getMessage() );
		}
	}
}
