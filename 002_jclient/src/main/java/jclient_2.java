/*
 * Program entry point: applies any saved zoom as the Java2D UI scale, builds the SharedObjects
 * context and client parameters, parses the command line, and rejects a zero port. When no server
 * is given, or the arguments ask for it, server, environment and port come from InitialParameters.
 * It then opens and initialises the CommunicationSocket, loads the full parameters, and creates
 * the ClientApplet and FrameInterfaccia, storing each in the context; any failure there is logged,
 * shown and ends the program.
 */
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.ToolTipManager;

import jclient.ClientApplet;
import jclient.ClientParameter;
import jclient.CommunicationSocket;
import jclient.Constants;
import jclient.FrameInterfaccia;
import jclient.InitialDialog;
import jclient.InitialParameters;
import jclient.JUtility;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.download.InfoDownloadedFiles;
import jclient.utility.CheckingRepaintManager;
import jclient.utility.MyLogger;

public class jclient_2 extends ClientApplet
{
	private final static long serialVersionUID = 1;

	static private ClientApplet clientApplet;

	public static void main(String[] args)
	{
		boolean askParameter = false;

		// letto prima di loadCommon
		double zoom = ClientParameter.loadZoom();

		// -1.0 means no saved zoom; for example a zoom of 1.25 sets sun.java2d.uiScale to "1.25".
		if (Double.compare(zoom, -1.0d) != 0)
		{
			System.setProperty("sun.java2d.uiScale.enabled", "true");
			System.setProperty("sun.java2d.uiScale", "" + zoom);
		}

		boolean assertionEnabled = false;
		// The assignment inside assert runs only when assertions are enabled, so only then is the
		// checking repaint manager installed.
		assert assertionEnabled = true;
		if (assertionEnabled)
		{
			RepaintManager.setCurrentManager(new CheckingRepaintManager());
		}

		SharedObjects context = new SharedObjects();
		JUtility.setContext(context);

		ClientParameter clientParameter = new ClientParameter(context);
		clientParameter.loadCommon();
		context.setClientParameter(clientParameter);

		// The saved zoom replaces whatever current zoom loadCommon produced.
		if (Double.compare(zoom, -1.0d) != 0)
			clientParameter.setZoomCorrente(zoom);

		if (Constants.getCurrentOS() == Constants.OSMAC)
		{
			System.setProperty("apple.awt.graphics.UseQuartz", "true");
		}
		ToolTipManager.sharedInstance().setDismissDelay(300000);
		// A true result forces the parameter dialog below even when a server was given.
		askParameter = ClientApplet.valutaParametriMain(args, clientParameter);

		// Tablet mode uses menu zoom 1.5 and a 35-pixel toolbar unless those values were forced.
		if (clientParameter.isTabletMode())
		{
			if (!clientParameter.isMenuZoomFactorForced())
				clientParameter.setMenuZoomFactor(1.5d);
			if (!clientParameter.isToolbarHeightForced())
				clientParameter.setToolbarHeight(35);
		}
		// Port 0 counts as a missing or wrong -p option and ends the program.
		if (clientParameter.getPortaColloquio() == 0)
		{
			JOptionPane.showMessageDialog(null,
					"L'indicazione della porta tcp a cui connettersi e' errata\nopzione -p numero_porta",
					"Errore argomenti", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		if (clientParameter.getServerColloquio() == null || askParameter)
		{
			InitialParameters initialParameters = InitialParameters.create(clientParameter.getServerColloquio(),
					clientParameter.getAmbiente(), clientParameter.getPortaColloquio());
			if (!initialParameters.isInitialized())
				System.exit(0);
			clientParameter.setServerColloquio(initialParameters.getServer());
			clientParameter.setAmbiente(initialParameters.getAmbiente());
			clientParameter.setPortaColloquio(initialParameters.getPorta());
			clientParameter.setDelayedAck(initialParameters.getDelayedAck());
		}
		else
		{
			// With a server given and no environment, "jclient" is used.
			if (clientParameter.getAmbiente() == null)
				clientParameter.setAmbiente("jclient");
		}

		InitialDialog initialDialog = new InitialDialog();
		context.setInitialDialog(initialDialog);
		try
		{
			int profilingType = 0;
			if (Sessione.PROFILING)
				profilingType = CommunicationSocket.DEBUG_READ;

			CommunicationSocket com = new CommunicationSocket(clientParameter, profilingType);
			com.openConnection();
			com.doInitialConnection();
			// Full parameters are loaded only after the initial connection, and the command-line
			// options are applied after them.
			clientParameter.load();
			clientParameter.applicaParametriLineaComando();
			context.setCommunicationSocket(com);

			InfoDownloadedFiles infoDownloadedFiles = new InfoDownloadedFiles(context);
			context.setInfoDownloadedFiles(infoDownloadedFiles);

			clientApplet = new ClientApplet(context);

			context.setClientApplet(clientApplet);
			FrameInterfaccia frameInterfaccia = new FrameInterfaccia(context);
			context.setFrameInterfaccia(frameInterfaccia);
		}
		catch (Exception e)
		{
			String message = e.getMessage();
			// A plain "Connection refused: connect" message is not logged, but the dialog is still
			// shown and the program exits as for any other failure.
			if (message != null && message.equals("Connection refused: connect"))
			{
			}
			else
				MyLogger.log(jclient_2.class.getName(), Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(null,
					"Collegamento al server fallito\n\n" + "Server: " + clientParameter.getServerColloquio()
							+ "\nPorta: " + clientParameter.getPortaColloquio() + "\nAmbiente: "
							+ clientParameter.getAmbiente() + "\n" + e.getMessage(),
					"Errore", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
}
