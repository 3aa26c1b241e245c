package jclient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Opens a file or URL with the configured, associated or system default program.
 */
public class Starter
{
	private boolean substitutePath = false;
	private String fileName = "";
	private String comandoExec = "";
	private SharedObjects context;
	
   public Starter(SharedObjects context, String fileName )
   {
		this( context, fileName, false );
	}

   public Starter( SharedObjects context, String fileName, boolean substitutePath )
   {
   	this.context = context;
		this.fileName = fileName;
		this.substitutePath = substitutePath;
	}
	
	public String getComandoExec()
	{
		return this.comandoExec;
	}
	
	/**
	 * Restituisce il nome del file con il path del client.
	 * 
	 * @return String
	 */
	public String getFileName()
	{
		String ret = fileName;
		// 0 = Windows
		if( Constants.getCurrentOS() != Constants.OSWINDOWS && substitutePath )
		{
			ClientParameter param = context.getClientParameter();
			String clientPath = param.getClientPathFromServerPath( fileName );
			if( clientPath != null )
				ret = clientPath;
		}
		if( Constants.getCurrentOS() != Constants.OSWINDOWS )
			ret = ret.replace( "\\", "/" );
		
		// A bare name with no separator is resolved against user.home only when that path is an
		// existing directory, e.g. "Documenti" becomes <user.home>/Documenti.
		if( !ret.contains( File.separator ) )
		{
			String ret2 = System.getProperty("user.home") + File.separator + ret;
			File f = new File( ret2 );
			if( f.exists() && f.isDirectory() )
				ret = ret2;
		}
		
		return ret;
	}
	
	/**
	 * @return true se il nome di file passato e'
	 * composto da xxx/yyy.zzz
	 */
	private boolean isPathAndFile() 
	{
		// True only when there is a separator and the part after the last one contains a dot.
		String file = getFileName();
		int lastSeparator = file.lastIndexOf( File.separatorChar );
		if( lastSeparator != -1 )
		{
			String nomeFile = file.substring( lastSeparator + 1);
			if(nomeFile.contains( "." ) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return solo la parte di path del file (es. da c:/xyz/pippo.zzz rende c:/xyz )
	 */
	private String getOnlyPath()
	{
		String file = getFileName();
		int lastSeparator = file.lastIndexOf( File.separatorChar );
		if( lastSeparator != -1 )
			return file.substring( 0, lastSeparator );
		return "";
	}
	
	/**
	 * @return solo la parte di nome file escluso il path 
	 * (es. da c:/xyz/pippo.zzz rende pippo.zzz )
	 */
	private String getOnlyFileName()
	{
		String file = getFileName();
		int lastSeparator = file.lastIndexOf( File.separatorChar );
		if( lastSeparator != -1 )
			return file.substring( lastSeparator + 1 );
		return "";
	}
	
	/**
	 * @return true se il nome contiene caratteri che non possono stare
	 * all'interno di un argomento tra apici della riga di comando di cmd
	 */
	private static boolean hasCaratteriNonQuotabili( String nome )
	{
		for( int i = 0; i < nome.length(); i++ )
		{
			char c = nome.charAt( i );
			// These characters cannot appear inside a quoted argument of the cmd command line.
			if( c == '\"' || c == '\r' || c == '\n' || c == '\0' )
				return true;
		}
		return false;
	}
	
	
	/**
	 * Inizia la creazione del processo.
	 *
	 * @throws IOException
	 */
   public void run() throws IOException
   {
   	final String apice = "\"";		// apice per racchiudere nomi e path
   	String[] strArray = null;
   	int ind = 0;
      if(Constants.getCurrentOS() != Constants.OSWINDOWS)
      {
			// per linux o mac os
			ClientParameter param = context.getClientParameter();
			// The program is chosen from the file suffix; with no match, web addresses fall back
			// to the browser command.
			String comando = param.getCommandForSuffix( getFileName() );
			// devo considerare il caso in cui comando è null o zero length perché non ho associata nessuna estensione
			// nell'elenco: posso trattare due casi in cui debba andare nella rete
			if( comando == null || comando.length() == 0 )
			{
				String file = getFileName();
				if( file.startsWith("http") || file.startsWith("https") || file.startsWith("www"))
				{
					comando = param.getComandoStartBrowser();
					if( comando != null )
						comando = comando.replace( "%url", file );
				}
			}
			boolean emetti_output = true;
			if( comando == null || comando.length() == 0 )
			{
				// prova con il default
				comando = "xdg-open " + getFileName();
				emetti_output = false;
			}
			// controllo se il comando è tra apici
         String appoggio = comando.trim();
			String cmd = null;
			int indApici = appoggio.indexOf( '\"', 0);
			if( indApici == 0 )
			{
				int indApici2 = appoggio.indexOf( '\"', indApici + 1);
				if( indApici2 > 0)
				{
					cmd = appoggio.substring( indApici + 1, indApici2);
					appoggio = appoggio.substring( indApici2 + 1);
					appoggio = appoggio.trim();
				}
				else
				{
					JOptionPane.showMessageDialog(context.getClientApplet(), "Errore nelle parametrazioni del comando per lancio da estensione.", "Errore", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// sostituisco il nome file nella stringa con un segnaposto
			appoggio = appoggio.replace( getFileName(), "###!###" );
	      StringTokenizer st = new StringTokenizer(appoggio, " ");
			if( cmd == null )
				cmd = st.nextToken();
			// elenco parametri
			ArrayList<String> vettoreParam = new ArrayList<String>(10);
			while( st.hasMoreTokens() )
			{
				String s = st.nextToken();
				if( s.equals("###!###") )
					s = getFileName();
				vettoreParam.add( s );
			}
			strArray = new String[1 + vettoreParam.size() ];
			int ind1 = 0;
			strArray[ ind1++ ] = cmd;
			for( int i = 0; i < vettoreParam.size(); i++)
			{
				strArray[ ind1++ ] = vettoreParam.get( i );
				this.comandoExec = strArray[i] + " ";
			}
			ExecuteCommand.exec( context, strArray, emetti_output);
      } 
      else 
      {
     		if( hasCaratteriNonQuotabili( getFileName() ) )
     		{
				JOptionPane.showMessageDialog(context.getClientApplet(), "Nome file non valido.", "Errore", JOptionPane.ERROR_MESSAGE);
				return;
     		}
     		if( isPathAndFile() )
     		{
				strArray = new String[7];
				ind = 0;
				// start takes the first quoted argument as the window title, hence the name twice;
				// /D sets the file's folder as working directory, e.g. cmd /C start "a.pdf" /D
				// "C:\doc" "a.pdf".
				strArray[ ind++ ] = "cmd";
				strArray[ ind++ ] = "/C";
				strArray[ ind++ ] = "start";
				strArray[ ind++ ] = apice + getOnlyFileName() + apice;
				strArray[ ind++ ] = "/D";
				strArray[ ind++ ] = apice + getOnlyPath() + apice;
				strArray[ ind++ ] = apice + getOnlyFileName() + apice;
				this.comandoExec = strArray[0] + " " + strArray[1] + " " + strArray[2] + " " + strArray[3] + " " + strArray[4] + " " + strArray[5] + " " + strArray[6];
     		}
     		else
     		{
				strArray = new String[5];
				ind = 0;
				strArray[ ind++ ] = "cmd";
				strArray[ ind++ ] = "/C";
				strArray[ ind++ ] = "start";
				strArray[ ind++ ] = apice + getFileName() + apice;
				strArray[ ind++ ] = apice + getFileName() + apice;
				this.comandoExec = strArray[0] + " " + strArray[1] + " " + strArray[2] + " " + strArray[3] + " " + strArray[4];
     		}
			try
			{
				ExecuteCommand.exec( context, strArray, true );
			}
			catch( IOException e2 )
			{
				// prova ulteriore con start file
				strArray = new String[2];
				ind = 0;
				strArray[ind++] = "start";
				strArray[ind++] = apice + getFileName() + apice;
				this.comandoExec = strArray[0] + " " + strArray[1];
				ExecuteCommand.exec( context, strArray, true );
			}
      }
   }
}
