/*
 * Opens a terminal in one of two ways. When the terminal parameter is exactly "Default", the
 * configured command goes to a TerminalDownloader, which is started. Otherwise %ind in the command
 * is replaced with the server, and the command is split into program and arguments and run through
 * ExecuteCommand.exec. Errors are shown in dialogs.
 */
package jclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

/**
 * Oggetto per l'attivazione del terminale con due metodi di avvio 
 * 	- terminale di default (TerminalDownloader)
 * 	- attraverso comando generico esterno
 */
public class StartTerminal 
{
	private final SharedObjects context;

	public StartTerminal( SharedObjects context )
	{
		this.context = context;
	}
	
	/**
	 * @param server
	 */
	public void start(String server) 
	{
		ClientParameter param = context.getClientParameter();
		String comando = param.getComandoStartTerminal();
		// equals is case-sensitive, so only "Default" selects the TerminalDownloader.
		if( param.getTerminal().equals("Default"))
		{
			new TerminalDownloader( context, comando ).start();
		}
		else
		{
			startByCommand( server, comando );
		}
	}

	/**
	 * @param server
	 */
	private void startByCommand(String server, String comandoPar) 
	{
		// replaceAll takes %ind as a pattern and server as a regex replacement, so $ or \ in
		// server are read as group references or escapes. For example, "ssh %ind" with server
		// host1 gives "ssh host1".
		String comando = comandoPar.replaceAll("%ind", server );
		String cmd = null;
		comando = comando.trim();
		// controllo se il terminale è tra apici
		int indApici = comando.indexOf( '\"', 0);
		// A leading quoted part is the program, spaces included; the rest after the closing quote
		// are arguments.
		if( indApici == 0 )
		{
			int indApici2 = comando.indexOf( '\"', indApici + 1);
			if( indApici2 > 0)
			{
				cmd = comando.substring( indApici + 1, indApici2);
				comando = comando.substring( indApici2 + 1);
				comando = comando.trim();
			}
			else
			{
				JOptionPane.showMessageDialog(context.getClientApplet(), "Errore nelle opzioni del terminale.", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// The remaining text is split on spaces; with no quoted program, the first token is the
		// program.
		StringTokenizer st = new StringTokenizer(comando, " ");
		if( cmd == null )
		{
			if( st.hasMoreTokens() )
				cmd = st.nextToken(); 
			else
			{
				JOptionPane.showMessageDialog(context.getClientApplet(), "Parametrazioni terminale mancanti.", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// elenco parametri
		ArrayList<String> vettoreParam = new ArrayList<String>(10);
		while( st.hasMoreTokens() )
			vettoreParam.add( st.nextToken() );
		// Program in slot 0, then the arguments in order.
		String[] strArray = new String[1 + vettoreParam.size() ];
		int ind = 0;
		strArray[ ind++ ] = cmd;
		for( int i = 0; i < vettoreParam.size(); i++)
			strArray[ ind++ ] = vettoreParam.get( i );
		try
		{
			ExecuteCommand.exec( context, strArray, true);
		}
		catch( IOException e )
		{
			MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
			JOptionPane.showMessageDialog(context.getClientApplet(), "Impossibile creare il terminale.\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
		}
	}
}
