/*
 * Background thread that opens a new socket to the conversation server and port taken from the
 * client parameters, writes one command line carrying the stored pid, and closes the connection.
 * breakProcess stores the pid and starts the thread. Connection and write failures are logged and
 * shown in a dialog over the session.
 */
package jclient;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

// invia al server il cmd di sigint per l'operazione in corso
public class Breaker extends Thread
{
	private SharedObjects context;
	private BufferedInputStream ricevi;
	private BufferedWriter trasmetti;
	private Socket sock;
	private int pid = 0;

	public Breaker(SharedObjects context)
	{
		this.context = context;
		this.setPriority(Thread.NORM_PRIORITY);
		this.setName("BreakerThread");
	}

	public void breakProcess(int pid)
	{
		this.pid = pid;
		// A Thread can be started only once, so calling this twice on one instance makes start
		// throw IllegalThreadStateException.
		start();
	}

	public void run()
	{
		// Without a session the thread returns at once, without connecting.
		if (context.getSessione() == null)
			return;
		int porta = context.getClientParameter().getPortaColloquio();
		String server = context.getClientParameter().getServerColloquio();
		try
		{
			sock = new Socket(server, porta);
			ricevi = new BufferedInputStream(sock.getInputStream());
			trasmetti = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream()));
		}
		catch (Exception e)
		{
			MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(context.getSessione(),
					"Impossibile richiedere al server l'interruzione dell'operazione in corso.\n\n" + "Server: "
							+ server + "\n" + "Porta: " + porta + "\n" + e.getMessage(),
					"Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Example: pid 4321 is sent as the line "# SIGINT 4321" followed by a newline.
		sendString("# SIGINT " + pid);

		try
		{
			ricevi.close();
			trasmetti.close();
			sock.shutdownInput();
			sock.shutdownOutput();
			sock.close();
		}
		catch (IOException e)
		{
			MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
		}
	}

	// invia una stringa al server
	private void sendString(String s)
	{
		try
		{
			// The newline ends the command line; flush pushes it out before run closes the
			// streams.
			trasmetti.write(s + "\n");
			trasmetti.flush();
		}
		catch (Exception e)
		{
			MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(context.getSessione(),
					"Errore comunicazione col server.\n" + this.getClass() + "\n" + e.getClass() + " " + e.getMessage());
		}
	}
}
