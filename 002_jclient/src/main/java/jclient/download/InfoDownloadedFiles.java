package jclient.download;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.AES;
import jclient.ClientParameter;
import jclient.CommunicationSocket;
import jclient.FileInfo;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/******************************************
 *
 * Questa classe serve per accedere alle informazioni riguardo i file scaricati nella cache.
 * Dato il nome del file, dovrà cercare le informazioni in una tabella.
 * Se non le trova nella tabella le cerchera sul server.
 * Questa classe serve per evitare di andare su server ogni volta per reperire info
 * riguardo un file scaricato in cache.
 * La classe invece di scaricare il file direttamente, scarica un file contenenete le sue
 * info (# FILEINFO NOME_FILE)
 *
 *
 ******************************************************/
public class InfoDownloadedFiles
{


	// Variabili
	private final HashMap<String, FileInfo> elencoServer = 
		new HashMap<String, FileInfo>( 50 );

	// Inizia la tabella con la possibilita' di contener 50 elementi con un
	// fattore di carico comunemente accetato
	private final HashMap<String, FileInfo> elencoClient = 
		new HashMap<String, FileInfo>( 50 );

	// Oggetti settati nel costruttore
	private final CommunicationSocket communicationSocket;

	private final ClientParameter clientParameter;

	public InfoDownloadedFiles(SharedObjects context)
	{

		this.communicationSocket = context.getCommunicationSocket();
		this.clientParameter = context.getClientParameter();

	}


	/** Aggiungi una coppia (nome file e classe che contiene le info sul file)
	 *
	 * @param nomeFile String
	 * @param info FileInfo
	 */
	public void addServerInfo( String nomeFile, FileInfo info )
	{
		elencoServer.put( nomeFile, info );
	}


	/** Aggiungi una coppia (nome file e classe che contiene le info sul file)
	 *
	 * @param nomeFile String
	 * @param info fileInfo
	 */
	public void addClientInfo( String nomeFile, FileInfo info )
	{
		elencoClient.put( nomeFile, info );
	}

	/** Restituisci le info su un file (cercando sul server), il parametro
	 *  passato non deve contenere caratteri come * (e quindi il filtro)
	 *
	 * @param nomeFile String
	 * @return FileInfo
	 */
	public FileInfo getServerInfo( String nomeFile )
	{

		String server = "";
		String serverDownload = "";
		String serverConnection = "";

		// A null result alone does not mean "never asked": a null value stored after an empty
		// reply also counts as cached, so the containsKey check stops the server from being
		// queried again for that name.
		FileInfo info = elencoServer.get( nomeFile );
		Socket sock = null;
		BufferedInputStream ricevi = null;
		BufferedWriter trasmetti = null;
		OutputStream trasmettiCifrato = null;

		// Verifica se le informazioni non le hai memorizzate
		if( info == null && !( elencoServer.containsKey( nomeFile ) ) )
		{
			try
			{

				// Leggi l'ip per download e collegati
				serverDownload = communicationSocket.getCommunicationParameter().getIpAddressDownload();

				// Leggi l'ip per connetterti
				serverConnection = clientParameter.getServerColloquio();

				// Leggi la porta e collegati al server
				try
				{
					// A null download address means none was configured, so the conversation
					// server is used directly on the same download port.
					if( serverDownload != null )
					{
						sock = new Socket( serverDownload,
							communicationSocket.getCommunicationParameter().getPortDownload() );
						server = serverDownload;
					}
					else
					{
						sock = new Socket( serverConnection,
							communicationSocket.getCommunicationParameter().getPortDownload() );
						server = serverConnection;
					}
				}
				catch( Exception e )
				{

					// Se ho dichiararo un server di download prova a collegarti a server di colloquio
					if( serverDownload == null )
					{
						JOptionPane.showMessageDialog( null,
							"Collegamento al server per download fallito.\n"
							+ nomeFile
							+ "\n\nServer: " + serverConnection
							+ "\nPorta: " + communicationSocket.getCommunicationParameter().getPortDownload()
							+ "\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
						return info;
					}
					else
					{
						// A failure of this second attempt is not caught here and ends in the
						// outer IOException handler, where server is still empty.
						sock = new Socket( serverConnection,
							communicationSocket.getCommunicationParameter().getPortDownload() );
						server = serverConnection;
					}
				}


				// Costruisci gli array di I/O
				ricevi = new BufferedInputStream( sock.getInputStream() );
				trasmetti = new BufferedWriter( new OutputStreamWriter(
					sock.getOutputStream() ) );
				trasmettiCifrato = sock.getOutputStream();



				// Nuovo interfacciamento
				if( communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase( "03.03" ) >= 0 )
				{


					// Invia il nome del file e gli altri argomenti
					this.sendString( "# FILEAMBINFO " + nomeFile, true,
						trasmetti, trasmettiCifrato );

					// Invia la versione del client
					this.sendString( Sessione.getReleaseClient(), true,
						trasmetti, trasmettiCifrato );

					// Invia il codice di ID dell'ambiente
					this.sendString( clientParameter.getAmbiente(), true,
						trasmetti, trasmettiCifrato );

				}
				// Interfacciamento originale
				else
				{

					this.sendString( "# FILEINFO " + nomeFile, true,
						trasmetti, trasmettiCifrato );
				}


				// A single read of at most 1000 bytes: a reply split across TCP segments is parsed
				// only as far as the first chunk.
				byte[] buff = new byte[1000];

				// Rileggiamo il file

				int result = ricevi.read( buff, 0, buff.length );


				// Verifico se ho ricevuto dati
				if( result > 0 )
				{
					// The whole buffer is decoded, including unread zero bytes after result;
					// trim() removes them because they count as whitespace.
					String str = new String( buff );

					// Tolgo i campi non importanti
					str = str.trim();

					if( str.length() > 0 )
					{

						// Ricevo queste informazioni:
						// Data Ora Dimensione
						// I dati sono separati da 1 spazio

						StringTokenizer st = new StringTokenizer( str, " " );

						// Tokens are positional: date, time, size. Extra tokens are skipped, and
						// missing ones leave "" or 0.
						int i = 0;
						int fileSize = 0;
						String strDate = "";
						String strTime = "";

						while( st.hasMoreTokens() )
						{
							if( i == 0 )
								strDate = st.nextToken();
							else if( i == 1 )
								strTime = st.nextToken();
							else if( i == 2 )
							{
								try
								{
									// A size that is not an integer, or exceeds int range, becomes
									// 0 instead of failing the lookup.
									fileSize = Integer.parseInt( st.nextToken() );
								}
								catch( NumberFormatException e )
								{
									fileSize = 0;
								}
							}

							i++;
						}

						// Salva le nuove info
						info = new FileInfo( strDate, strTime, fileSize );

					}

					// Salva le info su server
					addServerInfo(nomeFile, info );

				}

			}
			catch( IOException e )
			{
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog( null,
					"Collegamento al server per download fallito.\n"
					+ nomeFile
					+ "\n\nServer: " + server
					+ "\nPorta: " + communicationSocket.getCommunicationParameter().getPortDownload()
					+ "\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
			}
			finally
			{
				// Closing the streams closes the socket first, so the shutdown calls that follow
				// throw and are swallowed by the empty catch.
				try
				{
					if( ricevi != null )
						ricevi.close();

					if( trasmetti != null )
						trasmetti.close();

					if( trasmettiCifrato != null )
						trasmettiCifrato.close();

					if( sock != null )
					{
						sock.shutdownInput();
						sock.shutdownOutput();
						sock.close();
					}
				}
				catch( IOException e1 )
				{
				}
			}
		}
		sock = null;

		return info;

	}


	/** Leggi le informazioni da un file in cache
	 *
	 * @param nomeFile String
	 * @return FileInfo
	 */
	public FileInfo getClientInfo( String nomeFile )
	{

		// A miss reads the cache file "<nomeFile>_info"; every line is parsed and only the last
		// one is kept and cached.
		FileInfo info = elencoClient.get( nomeFile );
		if( info == null )
		{
			try
			{

				// A missing or unreadable file is swallowed, so null is returned and nothing is
				// cached; the next call tries the file again.
				File f = new File( FileUtility.getAbsoluteCachePath( nomeFile + "_info" ) );
				BufferedReader fileIn = new BufferedReader( new FileReader( f ) );

				String strLine = null;
				do
				{

					strLine = fileIn.readLine();

					if( strLine != null )
					{

						// Ricevo queste informazioni:
						// Data Ora Dimensione
						// I dati sono separati da 1 spazio

						StringTokenizer st = new StringTokenizer( strLine, " " );

						int i = 0;
						int fileSize = 0;
						String strDate = "";
						String strTime = "";

						while( st.hasMoreTokens() )
						{
							if( i == 0 )
								strDate = st.nextToken();
							else if( i == 1 )
								strTime = st.nextToken();
							else if( i == 2 )
							{
								try
								{
									fileSize = Integer.parseInt( st.nextToken() );
								}
								catch( NumberFormatException e )
								{
									fileSize = 0;
								}
							}

							i++;
						}

						// Salva le nuove info
						info = new FileInfo( strDate, strTime, fileSize );
						// Cached for each line parsed, so the map ends up holding the info from
						// the last line of the file.
						addClientInfo( nomeFile, info );

					}
				}
				while( strLine != null );

				fileIn.close();
			}
			catch( IOException e )
			{
				// ignore
			}

		}
		return info;
	}


	/** Funzione che sostituisce il file
	 *
	 * @param nomeFile String
	 * @param info fileInfo
	 */
	public void putClientInfo( String nomeFile, FileInfo info )
	{

		// Verifica che esistano delle informazioni sul file
		FileInfo infoTmp = elencoClient.get( nomeFile );

		// Verifica se l'informazione esiste, per poterla eliminare dalla memoria
		if( infoTmp != null )
			elencoClient.remove( nomeFile );

		// Aggiungi l'informazione
		addClientInfo( nomeFile, info );
	}


	/**********************************************************************************************
	 *
	 * Funzione per l'invio di stringhe sul socket.
	 * Tratta anche la cifratura dei dati.
	 *
	 * @param s stringa da inviare
	 * @param inChiaro true per inviare senza cifratura
	 * @param trasmetti stream per i dati in chiaro
	 * @param trasmettiCifrato stream per i dati cifrati
	 **********************************************************************************************/
	private void sendString(String s, boolean inChiaro,
	                        BufferedWriter trasmetti,
	                        OutputStream trasmettiCifrato)
	{
		try
		{

			// Devo verificare il tipo di comunicazione
			if( communicationSocket.isCipherComunication() && inChiaro == false ) {
				// Encrypted framing is a 1 byte, then each int of the cipher output written as one
				// byte (low 8 bits only), then a newline.
				AES aes = communicationSocket.getAES();

				// Cifra la stringa
				int[] vett = aes.cifra( s );

				// Invia dati cifrati
				trasmettiCifrato.write( 1 );

				for( int i=0; i<vett.length; i++ )
				{
					trasmettiCifrato.write( vett[i] );
				}

				// Il carattere di fine messaggio e' un a capo (ascii 10)
				trasmettiCifrato.write( 10 );
			}
			else
			{
				// Invia dati in chiaro
				trasmetti.write( s + "\n" );
				// The flush is needed because trasmetti is buffered; without it the server would
				// wait for the command forever.
				trasmetti.flush();
			}
		}
		catch( Exception e )
		{
			MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog( null,
				"Errore comunicazione col server.\n"
				+ getClass() + "\n"
				+ e.getClass() + " " + e.getMessage() );
		}
	}



}
