package jclient.download;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.AES;
import jclient.ClientParameter;
import jclient.CommunicationSocket;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

/******************************************
 *
 * Questa classe invia al server un comando per ottenere
 * l'elenco dei file audio da scaricare di un determinato file di
 * colloquio
 *
 *
 ******************************************************/
public class InfoElencoAudio
{

	// Variabili per la connessione
	private Socket sock;
	/**
	 * Streams and socket are fields, so an instance must not run getElencoAudio from two threads
	 * at once; a later call overwrites them.
	 */
	private BufferedInputStream ricevi;
	private BufferedWriter trasmetti;
	private OutputStream trasmettiCifrato;
	private CommunicationSocket communicationSocket;

	private ClientParameter clientParameter;

	public InfoElencoAudio(SharedObjects context)
	{

		this.communicationSocket = context.getCommunicationSocket();
		this.clientParameter = context.getClientParameter();

	}

	/**
	 * Restituisci l'elenco dei file audio (.mp3) da scaricare
	 *
	 * @return ArrayList
	 */
	public ArrayList<String> getElencoAudio()
	{
		String server = "";
		String serverDownload = "";
		String serverConnection = "";
		ArrayList<String> vett_result = new ArrayList<String>( 20 );

		/************************************
		 * APRI CONNESSIONE
		 ********************************/

		// Verifica di avere una versione server che me lo permetta
		if( communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase(
			"03.10" ) >= 0 )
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
					if( serverDownload != null )
					{
						sock = new Socket( serverConnection,
							communicationSocket.getCommunicationParameter().getPortDownload() );
						server = serverConnection;
					}
					else
					{
						JOptionPane.showMessageDialog( null,
							"Collegamento al server per download fallito.\n"
							+ "Elenco file audio non reperibile.\n\nServer: " + serverConnection
							+ "\nPorta: " + communicationSocket.getCommunicationParameter().getPortDownload()
							+ "\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
						return vett_result;
					}
				}


				// Costruisci gli array di I/O
				ricevi = new BufferedInputStream( sock.getInputStream() );
				trasmetti = new BufferedWriter( new OutputStreamWriter(
					sock.getOutputStream() ) );
				trasmettiCifrato = sock.getOutputStream();


				// Invia il comando per scaricare l'elenco dei file audio
				this.sendString( "# GETELEFILEEXT", true );

				// Invia la versione del client
				this.sendString( Sessione.getReleaseClient(), true );

				// Invia il codice di ID dell'ambiente
				this.sendString( clientParameter.getAmbiente(), true );

				//Invia l'estensione dei file da scaricare
				this.sendString( "mp3", true );

				// A second reader over the same socket input stream; it works because ricevi is
				// never read.
				BufferedReader in = new BufferedReader( new InputStreamReader( sock.getInputStream() ) );

				String str = "";
				do
				{
					// Lines are collected until the server closes the connection, so each non-null
					// line becomes one list entry.
					str = in.readLine();
					if( str != null )
						vett_result.add( str );
				}
				while( str != null );

			}
			catch( IOException e )
			{
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog( null,
					"Collegamento al server per download fallito-1-.\n"
					+ "Elenco file audio non reperibile.\n\nServer: " + server
					+ "\nPorta: " + communicationSocket.getCommunicationParameter().getPortDownload()
					+ "\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
			}
			finally
			{
				// Closing the first stream closes the socket, so the shutdown calls throw and the
				// empty catch absorbs them.
				try
				{
					// Chiudi le connessioni
					if( ricevi != null )
						ricevi.close();
					if( trasmetti != null )
						trasmetti.close();
					if( trasmettiCifrato != null )
						trasmettiCifrato.close();

					// Chiudi la socket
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
		return vett_result;
	}


	/**********************************************************************************************
	 *
	 * Funzione per l'invio di stringhe sul socket.
	 * Tratta anche la cifratura dei dati.
	 *
	 * @param str stringa da inviare
	 * @param inChiaro true per inviare senza cifratura
	 **********************************************************************************************/
	private void sendString(String str, boolean inChiaro)
	{
		try
		{

			// Devo verificare il tipo di comunicazione
			if( communicationSocket.isCipherComunication() && inChiaro == false ) {
				AES aes = communicationSocket.getAES();

				// Cifra la stringa
				int[] vett = aes.cifra( str );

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
				trasmetti.write( str + "\n" );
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
