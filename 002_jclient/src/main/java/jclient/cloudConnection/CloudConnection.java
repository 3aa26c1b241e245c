/*
 * Resolves the server, environment and TCP port the client should use for a cloud service, storing
 * them in the shared ClientParameter. The constructor first tries an XML file cached per service
 * and user in the default directory; if it is missing, stale or unusable, it downloads a fresh
 * response over HTTPS into a temp file and parses it through CloudConnectionResponse. When the
 * response names exactly one connection, the temp file becomes the new cache. Several connections
 * open a chooser frame and rejected credentials open a login frame; the constructor blocks on both
 * by waiting on the shared response object.
 */
package jclient.cloudConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JOptionPane;

import jclient.ClientParameter;
import jclient.SharedObjects;

public class CloudConnection
{
	private       ClientParameter				clientParameter;
	/**
	 * Set only by getParametriDaFile or by a chooser selection, and never reset to false
	 * afterwards; okConnection() exposes it.
	 */
	private       boolean						okConnection = false;
	/**
	 * Compared against CloudConnectionResponse.getResponseCode() after a download is parsed.
	 */
	private final int							RESPONSE_OK = 0;
	private final int							RESPONSE_INVALID_ARGUMENTS = 1;
	private final int							RESPONSE_NO_ENVIRNMENT = 2;
	private final int							RESPONSE_NET_RESTRICTION = 3;
	private final int							RESPONSE_USER_PWD_INVALID = 4;
	/**
	 * Replaced on every getParametriDaFile call; the frames receive this same object, and it is
	 * also the monitor the constructor waits on.
	 */
	private CloudConnectionResponse				cloudConnectionResponse = null;

	public CloudConnection(ClientParameter clientParameter)
	{
		this.clientParameter = clientParameter;
		
		cloudConnectionResponse = null;
		String file = this.getAbsolutePathFileConnection();
		File f = new File(file);
		boolean tryToUpdateFile = false;
		if(f.exists())
		{
			// A cache file dated today is used without going online; an older one is kept as a
			// fallback while a download is attempted with its error dialogs hidden.
			if(okFileDate(f))
			{
				this.getParametriDaFile(f);
				if(okConnection)
				{
					return;
				}
				// Deleting an unusable same-day file lets the download below recreate it.
				f.delete();
			}
			else
			{
				tryToUpdateFile = true;
			}
		}
		
		
		boolean ripeti = true;
		// Repeats only after a credential retry; every other branch returns, or drops out when an
		// exception is swallowed during a refresh.
		while(ripeti)
		{
			ripeti = false;
			try
			{
				File fileOutTemp = File.createTempFile("connection", ".xml");
				fileOutTemp.deleteOnExit();
				
				if(createTempFileConnection(fileOutTemp, tryToUpdateFile))
				{
					
					this.getParametriDaFile(fileOutTemp);
					
					if(cloudConnectionResponse.getResponseCode() == RESPONSE_OK)
					{
						ArrayList<CloudConnectionElement> arrayConnessioni = cloudConnectionResponse.getArrayConnessioni();
						// With a single usable element, getParametriDaFile has already filled
						// ClientParameter, so the temp file only has to replace the cache for the
						// next start.
						if(arrayConnessioni.size() == 1)
						{
							FileChannel src = new FileInputStream(fileOutTemp).getChannel();
				            FileChannel dest = new FileOutputStream(f).getChannel();
				            dest.transferFrom(src, 0, src.size());
							
							return;
							
						}
						else
						{
							// Wait until the frame notifies the user's choice
							ChooseConnectionFrame ccf = new ChooseConnectionFrame(cloudConnectionResponse);
							synchronized(cloudConnectionResponse)
							{
								cloudConnectionResponse.wait();
							}
							// Null means the user cancelled. A chosen connection is not written to
							// the cache file.
							CloudConnectionElement connection = ccf.getSelectedConnectionElement();
							if(connection != null)
							{
								clientParameter.setServerColloquio(getServerConnection(clientParameter.getCloudService()));
								clientParameter.setAmbiente(connection.getEnvironment());
								clientParameter.setPortaColloquio(connection.getTcpPort());
	
								okConnection = true;
								return;
							}
							else
							{
								JOptionPane.showMessageDialog(null, "Si è scelto di annullare la connessione, il programma verrà terminato.","Informazione",JOptionPane.INFORMATION_MESSAGE);
								return;
							}
							
						}
					}
					else if(cloudConnectionResponse.getResponseCode() == RESPONSE_USER_PWD_INVALID)
					{
						JOptionPane.showMessageDialog(null, cloudConnectionResponse.getResponseDescription(),"Attenzione",JOptionPane.ERROR_MESSAGE);
						
						UserPasswordFrame upf = new UserPasswordFrame(cloudConnectionResponse,clientParameter.getCloudService());
						synchronized(cloudConnectionResponse)
						{
							cloudConnectionResponse.wait();
						}
						// On valid input the new credentials are stored and ripeti makes the loop
						// download again with them.
						if(upf.isValidInput() )
						{
							ripeti = true;
							clientParameter.setCloudUser(upf.getUser());
							clientParameter.setCloudPwd(upf.getPassword());
						}
						else
						{
							JOptionPane.showMessageDialog(null, "Si è scelto di annullare la procedura di autenticazione, il programma verrà terminato.","Informazione",JOptionPane.INFORMATION_MESSAGE);
							return;
						}
						
					}
					else
					{
						JOptionPane.showMessageDialog(null, cloudConnectionResponse.getResponseDescription(),"Attenzione",JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else
				{
					// When refreshing a stale cache fails, the old file is used instead; it is
					// deleted and an error shown only if it is unusable too.
					if(tryToUpdateFile)
					{
						this.getParametriDaFile(f);
						if(okConnection == false)
						{
							f.delete();
							JOptionPane.showMessageDialog(null, "Impossibile ottenere le informazioni per la connessione ai servizi cloud","Attenzione",JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					return;
				}
			}
			catch (Exception e)
			{
				// During a refresh, exceptions are dropped silently and the loop ends.
				if(tryToUpdateFile == false)
				{
					JOptionPane.showMessageDialog(null, e.getMessage(),"Attenzione",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		if(tryToUpdateFile == false)
		{
			this.getParametriDaFile(f);
			if(okConnection == false)
			{
				f.delete();
				JOptionPane.showMessageDialog(null, "Impossibile ottenere le informazioni per la connessione ai servizi cloud","Attenzione",JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	
	}
	
	
	
	/**
	 * Returns true only for HTTP 200 with the body fully copied into fileOutTemp; hideMessage
	 * suppresses the error dialogs, which the constructor does while refreshing a stale cache.
	 */
	private boolean createTempFileConnection(File fileOutTemp, boolean hideMessage)
	{
		try
		{
			// Example: user "a b+c" is encoded by URLEncoder as "a+b%2Bc", and the replace turns
			// it into "a%20b%2Bc"; a literal plus is already %2B, so only spaces change.
			String baseURL = getBaseURL(clientParameter.getCloudService());
			// User and password are path segments: each is encoded whole, a space as %20.
			URL url = new URL(baseURL + URLEncoder.encode(clientParameter.getCloudUser(), StandardCharsets.UTF_8).replace("+", "%20") + "/"
				+ URLEncoder.encode(clientParameter.getCloudPwd(), StandardCharsets.UTF_8).replace("+", "%20"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			int responseCode = con.getResponseCode();
			if(responseCode != HttpURLConnection.HTTP_OK)
			{
				if(hideMessage == false)
				{
					JOptionPane.showMessageDialog(null, "Impossibile ottenere le informazioni per la connessione\n" + "HTTP response code " + responseCode,"Attenzione",JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
			InputStream instream = con.getInputStream();
			BufferedInputStream BISin = new BufferedInputStream(instream);
			FileOutputStream FOSfile = new FileOutputStream(fileOutTemp.getAbsolutePath());
			BufferedOutputStream out = new BufferedOutputStream(FOSfile);
			int i; 
			// Copies one byte at a time; the buffered streams on both sides keep this from
			// reaching the network or disk per byte.
			while ((i = BISin.read()) != -1)
			{
				out.write(i);
			}
			out.flush();
			out.close();
			con.disconnect();
			return true;
		}
		catch (Exception e)
		{
			if(hideMessage == false)
			{
				JOptionPane.showMessageDialog(null, e.getMessage(),"Attenzione",JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
	}
	
	
	/**
	 * Only for exactly one connection with a non-null environment and a non-zero port does this
	 * copy server, environment and port into ClientParameter and set okConnection; otherwise the
	 * parameters and the flag are left as they were.
	 */
	private void getParametriDaFile(File f)
	{
		cloudConnectionResponse = new CloudConnectionResponse(f.getAbsolutePath());
		
		if(cloudConnectionResponse.getArrayConnessioni().size() == 1)
		{
			CloudConnectionElement cce = cloudConnectionResponse.getArrayConnessioni().get(0);
			if(cce.getEnvironment() != null && cce.getTcpPort() != 0)
			{
				clientParameter.setServerColloquio(getServerConnection(clientParameter.getCloudService()));
				clientParameter.setAmbiente(cce.getEnvironment());
				clientParameter.setPortaColloquio(cce.getTcpPort());
				okConnection = true;
			}
		}	
	}
	
	
	/**
	 * Maps the three known service codes to the base URL of their connection-info endpoint; any
	 * other code gives null.
	 */
	private static String getBaseURL(String cloudService)
	{
		if(cloudService.equals("WOL"))
		{
			return "https://wolconn.cloudhost.example/index.php/home/index/";
		}
		if(cloudService.equals("IERIWOL"))
		{
			return "https://ieriwolconn.cloudhost.example/index.php/home/index/";
		}
		if(cloudService.equals("SMARTBK"))
		{
			return "https://smartbkconn.cloudhost.example/index.php/home/index/";
		}
		
		return null;
		
	}
	
	/**
	 * Maps the same codes to the host the client itself connects to; null for any other code.
	 */
	private static String getServerConnection(String cloudService)
	{
		if(cloudService.equals("WOL"))
		{
			return "wol.cloudhost.example";
		}
		if(cloudService.equals("IERIWOL"))
		{
			return "ieriwol.cloudhost.example";
		}
		if(cloudService.equals("SMARTBK"))
		{
			return "smartbk.cloudhost.example";
		}
		
		return null;
		
	}
	

	
	/**
	 * Creates the directory if it is missing. Example: directory "/data", service WOL and user u1
	 * give "/data/WOL_u1.xml"; the separator check avoids a doubled separator when the directory
	 * already ends with one.
	 */
	private String getAbsolutePathFileConnection()
	{
		String dirName = SharedObjects.getDefaultDirectory();
		File dir = new File(dirName);
		if(dir.exists() == false)
		{
			dir.mkdirs();
		}
		if(dirName.endsWith(File.separator) == false)
		{
			dirName = dirName + File.separator;
		}

		return dirName + clientParameter.getCloudService() + "_" + clientParameter.getCloudUser() + ".xml";	
	}

	public boolean okConnection()
	{
		return okConnection; 
	}
	
	// The cached file is accepted only if its modification date is not before today
	private boolean okFileDate(File f)
	{
		// Example: a file written earlier today has the same year, month and day as now, so all
		// three <= tests hold and it is accepted; one written yesterday in the same month has a
		// smaller day and is rejected.
		Calendar fCalendar = Calendar.getInstance();
		fCalendar.setTimeInMillis(f.lastModified()); 
		int fYear = fCalendar.get(Calendar.YEAR);
		int fMonth = fCalendar.get(Calendar.MONTH);
		int fDay = fCalendar.get(Calendar.DAY_OF_MONTH);

		Calendar nCalendar = Calendar.getInstance();
		nCalendar.setTimeInMillis(System.currentTimeMillis());
		int nYear = nCalendar.get(Calendar.YEAR);
		int nMonth = nCalendar.get(Calendar.MONTH);
		int nDay = nCalendar.get(Calendar.DAY_OF_MONTH);
		
		
		if(nYear <= fYear && nMonth <= fMonth && nDay <= fDay)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	
}
