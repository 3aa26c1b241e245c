package jclient;

import java.io.File;
import java.util.Stack;

import jclient.download.InfoDownloadedFiles;
import jclient.media.MP3Player;

/**
 * Contiene gli oggetti che sono condivisi tra i vari componenti dell'applicativo.
 * Avere un riferimento a questa classe da' la possibilita' di raggiungere
 * tutti gli altri oggetti condivisi.
 */
public class SharedObjects
{
	private ClientParameter clientParameter;
	private CommunicationSocket communicationSocket;
	private InfoDownloadedFiles infoDownloadedFiles;
	/**
	 * The top of the stack is the active program. An empty stack means there is none.
	 */
	private Stack<Programma> pilaProgrammi = new Stack<Programma>();
	private FrameInterfaccia frameInterfaccia;
	private FrameEFA frameEFA = null;
	private Sessione sessione;
	private SplittablePanel splittablePanel;
	private ClientApplet clientApplet;

	// Nome della printer di U_WINPRT.
	private String u_winprtPath = "";

	// Nome della printer locale.
	private String localPrinter = null;

	// Flag per l'anteprima di stampa.
	private boolean isPreview = false;

	// Dialog iniziale.
	private InitialDialog initialDialog = null;
	private MP3Player mp3Player;

	private LayeredPaneAJ6 layeredPaneAJ6;
	// Nome del font da utilizzare per il menu.
	private String fontMenuAJ6;

	// Indica se nei files in cache e' stato trovato l'archivio di tutte le immagini.
	private boolean existZipAllImages = false;
	
	/**
	 * Restituisce il FrameEFA.
	 * @return FrameEFA
	 */
	public FrameEFA getFrameEFA()
	{
		return frameEFA;
	}

	/**
	 * Serve per indicare che e' stato trovato l'archivio di tutte le immagini.
	 * @param status boolean
	 */
	public void setExistZipAllImages(boolean status)
	{
		this.existZipAllImages = status;
	}

	/**
	 * Restituisce se nei files in cache e' stato trovato l'archivio
	 * di tutte le immagini.
	 * @return boolean
	 */
	public boolean existZipAllImages()
	{
		return this.existZipAllImages;
	}

	/**
	 * Imposta il FrameEFA.
	 * @param frameEFA FrameEFA
	 */
	public void setFrameEFA(FrameEFA frameEFA)
	{
		this.frameEFA = frameEFA;
	}

	/**
	 * Imposta l'InitialDialog.
	 * @param initialDialog
	 */
	public void setInitialDialog(InitialDialog initialDialog)
	{
		this.initialDialog = initialDialog;
	}

	/**
	 * Imposta l'MP3Player.
	 * @param player MP3Player
	 */
	public void setMP3Player(MP3Player player)
	{
		this.mp3Player = player;
	}

	/**
	 * Restituisce l'MP3Player.
	 * @return MP3Player
	 */
	public MP3Player getMP3Player()
	{
		return mp3Player;
	}

	/**
	 * Restituisce l'InitialDialog.
	 * @return InitialDialog
	 */
	public InitialDialog getInitialDialog()
	{
		return initialDialog;
	}

	/**
	 * Restituisce la stringa indicante il nome del font da utilizzare
	 * per il menu.
	 * @return String
	 */
	public String getFontMenuAJ6()
	{
		return fontMenuAJ6;
	}

	/**
	 * Imposta il nome del font.
	 * @param font String
	 */
	public void setFontMenuAJ6(String font)
	{
		this.fontMenuAJ6 = font;
	}

	/**
	 * Restituisce il LayeredPaneAJ6.
	 * @return LayeredPaneAJ6.
	 */
	public LayeredPaneAJ6 getLayeredPaneAJ6()
	{
		return layeredPaneAJ6;
	}

	/**
	 * Imposta il LayeredPaneAJ6.
	 * @param layeredPaneAJ6 LayeredPaneAJ6
	 */
	public void setLayeredPaneAJ6(LayeredPaneAJ6 layeredPaneAJ6)
	{
		this.layeredPaneAJ6 = layeredPaneAJ6;
	}

	/**
	 * Restituisce se l'anteprima di stampa e' abilitata.
	 * @return boolean -> se true preview abilitata.
	 */
	public boolean isPreview()
	{
		return isPreview;
	}

	/**
	 * Imposta la printer fisica locale.
	 * @param name
	 * @param isPreview se true abilita la preview di stampa.
	 */
	public void setLocalPrinter(String name, boolean isPreview)
	{
		localPrinter = name;
		this.isPreview = isPreview;
	}

	/**
	 * Restituisce la stringa indicante la printer fisica locale.
	 * @return String
	 */
	public String getLocalPrinter()
	{
		return localPrinter;
	}

	/**
	 * Imposta la printer di U_WINPRT.
	 * @param path String
	 */
	public void setU_winprtPath(String path)
	{
		u_winprtPath = path;
	}

	/**
	 * Restituisce il nome della printer di U_WINPRT.
	 * @return String.
	 */
	public String getU_winprtPath()
	{
		return u_winprtPath;
	}

	/**
	 * Restituisce il ClientApplet.
	 * @return ClientApplet
	 */
	public ClientApplet getClientApplet()
	{
		return clientApplet;
	}

	/**
	 * Imposta il ClientApplet.
	 * @param clientApplet ClientApplet
	 */
	public void setClientApplet(ClientApplet clientApplet)
	{
		this.clientApplet = clientApplet;
	}

	/**
	 * Restituisce il SplittablePanel.
	 * @return SplittablePanel
	 */
	public SplittablePanel getSplittablePanel()
	{
		return splittablePanel;
	}

	/**
	 * Imposta l'oggetto SplittablePanel.
	 * @param splittablePanel SplittablePanel.
	 */
	public void setSplittablePanel(SplittablePanel splittablePanel)
	{
		this.splittablePanel = splittablePanel;
	}

	/**
	 * Restituisce la Sessione.
	 * @return Sessione
	 */
	public Sessione getSessione()
	{
		return sessione;
	}

	/**
	 * Imposta l'oggetto Sessione.
	 * @param sessione Sessione
	 */
	public void setSessione(Sessione sessione)
	{
		this.sessione = sessione;
	}

	/**
	 * Restituisce il riferimento al FrameInterfaccia.
	 * @return FrameInterfaccia
	 */
	public FrameInterfaccia getFrameInterfaccia()
	{
		return frameInterfaccia;
	}

	/**
	 * Imposta il FrameInterfaccia.
	 * @param frameInterfaccia FrameInterfaccia
	 */
	public void setFrameInterfaccia(FrameInterfaccia frameInterfaccia)
	{
		this.frameInterfaccia = frameInterfaccia;
	}

	/**
	 * Restituisce la pila dei programmi in esecuzione.
	 * @return Stack<Programma>
	 */
	public Stack<Programma> getPilaProgrammi()
	{
		return pilaProgrammi;
	}

	/**
	 * Imposta la pila di programmi.
	 * @param pilaProgrammi Stack<Programma>
	 */
	public void setPilaProgrammi(Stack<Programma> pilaProgrammi)
	{
		this.pilaProgrammi = pilaProgrammi;
	}

	/**
	 * Restituisce l'oggetto di gestione dei file scaricati.
	 * @return InfoDownloadedFiles
	 */
	public InfoDownloadedFiles getInfoDownloadedFiles()
	{
		return infoDownloadedFiles;
	}

	/**
	 * Imposta l'oggetto di gestione dei file scaricati.
	 * @param infoDownloadedFiles InfoDownloadedFiles
	 */
	public void setInfoDownloadedFiles(InfoDownloadedFiles infoDownloadedFiles)
	{
		this.infoDownloadedFiles = infoDownloadedFiles;
	}

	/**
	 * Restituisce l'oggetto di comunicazione col socket.
	 * @return CommunicationSocket
	 */
	public CommunicationSocket getCommunicationSocket()
	{
		return communicationSocket;
	}

	/**
	 * Imposta l'oggetto di comunicazione col socket.
	 * @param communicationSocket CommunicationSocket
	 */
	public void setCommunicationSocket(CommunicationSocket communicationSocket)
	{
		this.communicationSocket = communicationSocket;
	}

	/**
	 * Restituisce l'insieme di parametri del client.
	 * @return ClientParameter
	 */
	public ClientParameter getClientParameter()
	{
		return clientParameter;
	}

	/**
	 * Imposta l'insieme dei parametri del client.
	 * @param clientParameter ClientParameter
	 */
	public void setClientParameter(ClientParameter clientParameter)
	{
		this.clientParameter = clientParameter;
	}

	/**
	 * Restituisce l'ultimo percorso di navigazione su filesystem del
	 * programma attivo, o la directory di default.
	 * @return String
	 */
	public String getLastPath()
	{
		// The saved path is looked up by the active program's name. Without an active program, or
		// with no saved path, the default directory is used.
		String path = null;
		Programma prog = getProgrammaAttivo();
		// clientParameter must be set before this is called with a program on the stack.
		if (prog != null)
			path = clientParameter.getLastPath(prog.getName());

		if (path == null)
			path = new String(getDefaultDirectory());

		return path;
	}

	/**
	 * Restituisce il percorso di default su filesystem.
	 */
	public static String getDefaultDirectory()
	{
		// Example: with user.home "/home/u" and a non-zero OS code the result is
		// "/home/u/.jclient". With code 0 it is the same without the dot.
		String dirName = System.getProperty("user.home") + File.separator;

		// Only the value 0 skips the leading dot.
		if (Constants.getCurrentOS() != Constants.OSWINDOWS)
			// Sistema Operativo di tipo Unix: directory nascosta.
			dirName += ".";

		dirName += "jclient";

		return dirName;
	}

	/**
	 * Restituisce l'oggetto programma attivo, ossia
	 * il programma in cima alla pila.
	 * @return Programma
	 */
	public Programma getProgrammaAttivo()
	{
		Programma p = null;

		if (pilaProgrammi.empty())
			p = null;
		else
			p = pilaProgrammi.peek();

		return p;
	}

	/**
	 * This returns -1 when no program is on the stack.
	 */
	public int getCurrentPid()
	{
		if (pilaProgrammi.empty())
			return -1;

		Programma p = pilaProgrammi.peek();

		return p.getProcessId();
	}

	/**
	 * @return true se il programma attivo e' un programma note
	 */
	public boolean getIsInNoteProgramma()
	{
		// With an empty stack the answer is false, not an exception.
		if (pilaProgrammi.empty())
			return false;

		Programma p = pilaProgrammi.peek();

		return p.isProgrammaNote();
	}


	/**
	 * @return true se il programma attivo ha note cliente
	 */
	public boolean hasNoteCliente()
	{
		if (pilaProgrammi.empty())
			return false;
		Programma p = pilaProgrammi.peek();
		return p.hasNoteCliente();
	}

	/**
	 * Imposta l'ultimo path di accesso al filesystem.
	 * @param path String
	 */
	public void setLastPath(String path)
	{
		// With no active program the path is silently not saved.
		Programma prog = getProgrammaAttivo();
		if (prog != null)
			clientParameter.setLastPath(prog.getName(), path);
	}
}
